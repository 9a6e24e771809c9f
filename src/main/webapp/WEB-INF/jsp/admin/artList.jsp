<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Obrazy ke schválení</h1>
<ul data-list="/ajax/artJSON?pos=1&amp;limit=100&amp;mode=1" data-link="/admin/art?id=" data-key="id" data-img="/gallery/thumb/"></ul>
</body>
</html>
