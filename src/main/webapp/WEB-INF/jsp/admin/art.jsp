<%@ include file="/WEB-INF/jsp/header.jsp" %>
<s:if test="art != null">
<h1><s:property value="art.name"/></h1>
<img src="/gallery/preDetail/<s:property value="art.filePath"/>" alt="">
<form action="/admin/artSave" method="post">
<input type="hidden" name="id" value="<s:property value="art.id"/>">
<p>Název <input name="name" value="<s:property value="art.name"/>"></p>
<p>Popis <textarea name="description"><s:property value="art.description"/></textarea></p>
<p><label><input type="checkbox" name="top" value="true"<s:if test="art.isTop"> checked</s:if>> Top</label>
<label><input type="checkbox" name="approve" value="true"<s:if test="art.approvedTime != null"> checked</s:if>> Schválit</label>
<label><input type="checkbox" name="delete" value="true"> Smazat</label></p>
<p>Komentář recenzenta <textarea name="commentText"><s:property value="comment.body"/></textarea></p>
<p><button>Uložit</button></p>
</form>
</s:if>
</body>
</html>
