<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib prefix="s" uri="/struts-tags" %>
<!DOCTYPE html>
<html lang="cs">
<head>
<meta charset="UTF-8">
<title><s:property value="#request.title"/></title>
<script src="/js/list.js"></script>
</head>
<body>
<p>Online: <s:property value="#request.onlineCount"/></p>
<s:if test="#session.client == null">
<form action="/user/verifyLogin" method="post">Jméno <input name="userName"> Heslo <input type="password" name="pwd"> <button>Přihlásit</button></form>
<form action="/user/register" method="post">Jméno <input name="userName"> Heslo <input type="password" name="pwd"> <button>Registrovat</button></form>
</s:if>
<s:else>
<p><a href="/user/profile?clientId=<s:property value="#session.client.userNameRewrite"/>"><s:property value="#session.client.userName"/></a> <a href="/user/logout">Odhlásit</a></p>
</s:else>
<form action="/gallery/search">Hledat <input name="searchValue" value="<s:property value="#session.searchToShow"/>"> <button>Hledat</button></form>
<p><a href="/gallery/home">Úvod</a> <a href="/gallery/section?id=galerie">Galerie</a> <a href="/upload/home">Nahrát obraz</a> <a href="/users/home">Členové</a> <a href="/settings/home">Nastavení</a> <a href="/stats/home">Statistiky</a> <a href="/help/home">Nápověda</a> <a href="/bonus/home">Bonus</a> <a href="/admin/home">Administrace</a></p>
