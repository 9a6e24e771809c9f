<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Nahrát obraz</h1>
<form action="/upload/save" method="post" enctype="multipart/form-data">
<p>Název <input name="artName"></p>
<p>Popis <textarea name="artDescription"></textarea></p>
<p>Obrázek <input type="file" name="artImage"></p>
<p><button>Nahrát</button></p>
</form>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
