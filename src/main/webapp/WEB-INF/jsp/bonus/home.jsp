<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Bonus</h1>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
