<%@ include file="/WEB-INF/jsp/header.jsp" %>
<s:set var="section">${param.section}</s:set>
<h1>Seznam</h1>
<ul>
<s:iterator value="itemList">
<s:if test="#section == 'ban'">
<li><s:property value="client.userName"/>: <s:property value="reason"/> <a href="/ajax/banDelete?id=<s:property value="id"/>">Odblokovat</a></li>
</s:if>
<s:else>
<li><a href="/admin/${param.section}?id=<s:property value="id"/>"><s:property value="headline"/></a> <a href="/ajax/${param.section}Delete?id=<s:property value="id"/>">Smazat</a></li>
</s:else>
</s:iterator>
</ul>
</body>
</html>
