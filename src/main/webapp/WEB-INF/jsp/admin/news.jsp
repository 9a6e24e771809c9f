<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Novinka</h1>
<form action="/admin/newsSave" method="post" enctype="multipart/form-data">
<s:if test="news != null"><input type="hidden" name="id" value="<s:property value="news.id"/>"></s:if>
<p>Titulek <input name="headline" value="<s:property value="news.headline"/>"></p>
<p>Text <textarea name="body"><s:property value="news.body"/></textarea></p>
<p>Obrázek <input type="file" name="img"></p>
<p><button>Uložit</button></p>
</form>
</body>
</html>
