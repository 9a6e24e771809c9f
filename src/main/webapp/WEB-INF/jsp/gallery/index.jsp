<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Obrazárna</h1>
<s:iterator value="slider">
<a href="/detail/home?id=<s:property value="nameRewrite"/>"><img src="/gallery/slider/<s:property value="filePath"/>" alt="<s:property value="name"/>"></a>
</s:iterator>
<s:if test="editorial != null">
<h2><s:property value="editorial.headline"/></h2>
<s:if test="editorial.img != null && editorial.img != ''"><img src="/gallery/editorial/<s:property value="editorial.img"/>" alt=""></s:if>
<p><s:property value="editorial.body"/></p>
</s:if>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
