<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1>Nápověda</h1>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
