<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Administrace</h1>
<ul>
<li><a href="/admin/artList">Obrazy ke schválení</a></li>
<li><a href="/admin/editorial">Nový editorial</a> <a href="/admin/list?section=editorial">Editorialy</a></li>
<li><a href="/admin/news">Nová novinka</a> <a href="/admin/list?section=news">Novinky</a></li>
<li><a href="/admin/ban">Zablokovat člena</a> <a href="/admin/list?section=ban">Blokovaní</a></li>
<li><a href="/admin/post">Oběžník</a></li>
</ul>
</body>
</html>
