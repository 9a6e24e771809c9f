<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Oběžník</h1>
<form action="/admin/postSend" method="post">
<p><textarea name="text"></textarea></p>
<p><label><input type="checkbox" name="adminsOnly" value="1"> Jen administrátorům</label></p>
<p><button>Odeslat</button></p>
</form>
</body>
</html>
