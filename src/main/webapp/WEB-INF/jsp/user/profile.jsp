<%@ include file="/WEB-INF/jsp/header.jsp" %>
<s:if test="client != null">
<h1><s:property value="client.userName"/></h1>
<s:if test="client.avatarPath != null"><img src="/ico/<s:property value="client.avatarPath"/>" alt=""></s:if>
<p><s:property value="client.firstName"/> <s:property value="client.surname"/></p>
<p>ICQ: <s:property value="client.icq"/> Jabber: <s:property value="client.jabber"/></p>
<p><s:property value="client.about"/></p>
<h2>Přátelé</h2>
<ul>
<s:iterator value="friends"><li><a href="/user/profile?clientId=<s:property value="offerFrom.userNameRewrite"/>"><s:property value="offerFrom.userName"/></a></li></s:iterator>
</ul>
<p><a href="/user/sendFriendRequest?name=<s:property value="client.userNameRewrite"/>">Požádat o přátelství</a> <a href="/user/friends?clientId=<s:property value="client.userNameRewrite"/>">Čekající žádosti</a></p>
</s:if>
</body>
</html>
