<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Statistiky</h1>
<h2>Nejnovější členové</h2>
<ul>
<s:iterator value="newestClients"><li><a href="/user/profile?clientId=<s:property value="userNameRewrite"/>"><s:property value="userName"/></a></li></s:iterator>
</ul>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
