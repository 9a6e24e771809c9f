<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Žádosti o přátelství</h1>
<ul>
<s:iterator value="clientWaiting">
<li><s:property value="offerTo.userName"/> <a href="/user/accept?id=<s:property value="id"/>&amp;clientId=<s:property value="client.userNameRewrite"/>">Přijmout</a> <a href="/user/deny?id=<s:property value="id"/>&amp;clientId=<s:property value="client.userNameRewrite"/>">Odmítnout</a></li>
</s:iterator>
</ul>
<p><a href="/user/profile?clientId=<s:property value="client.userNameRewrite"/>">Profil</a></p>
</body>
</html>
