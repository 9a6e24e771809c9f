<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Nastavení</h1>
<form action="/settings/save" method="post">
<p>Heslo <input type="password" name="pwd"></p>
<p>E-mail <input name="mail" value="<s:property value="#session.client.mail"/>"></p>
<p><button>Uložit</button></p>
</form>
<form action="/settings/saveDetails" method="post">
<p>Jméno <input name="firstName" value="<s:property value="#session.client.firstName"/>"></p>
<p>Příjmení <input name="surName" value="<s:property value="#session.client.surname"/>"></p>
<p>ICQ <input name="icq" value="<s:property value="#session.client.icq"/>"></p>
<p>Jabber <input name="jabber" value="<s:property value="#session.client.jabber"/>"></p>
<p>O mně <textarea name="about"><s:property value="#session.client.about"/></textarea></p>
<p><button>Uložit</button></p>
</form>
<form action="/settings/avatar" method="post" enctype="multipart/form-data">
<p>Avatar <input type="file" name="avatar"> <button>Nahrát</button></p>
</form>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
