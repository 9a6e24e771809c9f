<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Členové</h1>
<ul data-list="/ajax/usersJSON?pos=1&amp;limit=100"></ul>
</body>
</html>
