<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Zablokovat člena</h1>
<form action="/admin/banSave" method="post">
<p>Jméno <input name="name"></p>
<p>Důvod <textarea name="reason"></textarea></p>
<p><button>Zablokovat</button></p>
</form>
</body>
</html>
