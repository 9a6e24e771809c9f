<h2>Novinky</h2>
<s:iterator value="news">
<h3><s:property value="headline"/></h3>
<s:if test="img != null && img != ''"><img src="/gallery/news/<s:property value="img"/>" alt=""></s:if>
<p><s:property value="body"/></p>
</s:iterator>
