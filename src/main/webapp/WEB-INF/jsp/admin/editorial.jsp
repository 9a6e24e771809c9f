<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Editorial</h1>
<form action="/admin/editorialSave" method="post" enctype="multipart/form-data">
<s:if test="editorial != null"><input type="hidden" name="id" value="<s:property value="editorial.id"/>"></s:if>
<p>Titulek <input name="headline" value="<s:property value="editorial.headline"/>"></p>
<p>Text <textarea name="body"><s:property value="editorial.body"/></textarea></p>
<p>Obrázek <input type="file" name="img"></p>
<p><button>Uložit</button></p>
</form>
</body>
</html>
