<%@ include file="/WEB-INF/jsp/header.jsp" %>
<h1><s:property value="section.name"/></h1>
<ul data-list="/ajax/artJSON?pos=1&amp;limit=100&amp;section=<s:property value="section.nameRewrite"/>" data-link="/detail/home?id=" data-key="nameRewrite" data-img="/gallery/thumb/"></ul>
<%@ include file="/WEB-INF/jsp/news.jsp" %>
</body>
</html>
