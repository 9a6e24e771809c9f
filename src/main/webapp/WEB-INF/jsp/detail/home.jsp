<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1><s:property value="art.name"/></h1>
<img src="/gallery/detail/<s:property value="art.filePath"/>" width="<s:property value="art.width"/>" height="<s:property value="art.height"/>" alt="<s:property value="art.name"/>">
<p>Autor: <a href="/user/profile?clientId=<s:property value="art.client.userNameRewrite"/>"><s:property value="art.client.userName"/></a></p>
<p><s:property value="art.description"/></p>
<p>Hodnocení: <s:property value="rating"/></p>
<s:if test="ratingValue != null"><p>Vaše hodnocení: <s:property value="ratingValue.value"/></p></s:if>
</body>
</html>
