/*
 * Struts actions answering AJAX calls. Each method reads request parameters and the session's
 * "client" and calls a jpa manager. Most then write a short plain body straight to the response
 * writer: a "0"/"1" flag, a number or a JSON string built by the manager. All return null, so
 * Struts renders no result page. Methods that need a logged-in client return before writing
 * anything when the session has none; the news, editorial and ban deletions also require a rank
 * number of 2 or lower. Count and JSON methods work in pairs for paging: the count gives the total
 * and the JSON method takes pos and limit.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.io.Writer;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.AdminManager;
import jpa.control.ArtManager;
import jpa.control.ClientManager;
import jpa.control.CommentManager;
import jpa.control.PostManager;
import jpa.control.WebManager;

import model.Art;
import model.Client;
import model.Link;
import model.Post;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.Tool;

/**
 * Holds only the injected request and response; everything else is local to each call.
 */
public class AjaxAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private HttpServletRequest request;
	private HttpServletResponse response;
	
	/**
	 * The old password arrives in the "name" parameter. Its MD5 hash from Tool.md5 is compared
	 * with the stored hash: "0" means they match and "1" means they differ. Without a session
	 * client nothing is written.
	 */
	public String clientPasswordCheck() throws Exception {
		String oldPwd = request.getParameter("name");
		
		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		if (client == null) return null;

		Writer pw = response.getWriter();
		pw.write(client.getPwd().equals(Tool.md5(oldPwd)) ? "0" : "1");
		pw.flush();
		return null;
	}
	
	/**
	 * Writes "0" when checkName finds no client for the rewritten name, meaning the name is free,
	 * and "1" when it finds one.
	 */
	public String clientNameCheck() throws Exception {
		
		ClientManager cm = new ClientManager();
		Client client = cm.checkName(Tool.urlRewrite(request.getParameter("name")));
		
		Writer pw = response.getWriter();
		pw.write(client == null ? "0" : "1");
		pw.flush();
		return null;
	}

	
	/**
	 * Same check as clientNameCheck, but against art names: "0" means free and "1" means taken.
	 */
	public String artNameCheck() throws Exception {
		
		ArtManager am = new ArtManager();
		Art art = am.checkName(Tool.urlRewrite(request.getParameter("name")));
		
		Writer pw = response.getWriter();
		pw.write(art == null ? "0" : "1");
		pw.flush();
		return null;
	}
	
	/**
	 * Always answers "1". The id and value parameters are parsed, and the rating saved, only when
	 * a client is logged in, so an anonymous call with bad parameters does not throw.
	 */
	public String artSaveRating() throws Exception {
		
		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		String artId = request.getParameter("id");
		String value = request.getParameter("value");
		
		ArtManager am = new ArtManager();
		if (client != null) am.saveRating(Integer.valueOf(artId), Integer.valueOf(value), client);
		
		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}

	/**
	 * Character encoding is set before any parameter is read, because it only affects decoding
	 * done after it is set.
	 */
	public String commentSave() throws Exception {
		
		request.setCharacterEncoding("UTF8");
		
		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		String artId = request.getParameter("id");
		String value = request.getParameter("value");
		String parent = request.getParameter("parent");
		String edit = request.getParameter("edit");
		
		// The edit parameter is parsed on every call, even without a client, so a missing or
		// non-numeric value throws. Below 1 means a new comment under parent; above 0 means an
		// edit of that comment id. For example, edit=0 with parent=5 saves a reply to 5, and
		// edit=12 edits comment 12.
		int editId = Integer.valueOf(edit).intValue();
		
		CommentManager cm = new CommentManager();
		
		if (client != null && editId < 1) 
			cm.saveComment(Integer.valueOf(artId), value, Integer.valueOf(parent), client);
		
		if (client != null && editId > 0)
			cm.editComment(Integer.valueOf(artId), value, editId, client);
		
		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}

	/**
	 * The id is parsed before the client check; deletion happens only for a logged-in client, and
	 * the answer is always "1".
	 */
	public String commentDelete() throws Exception {

		request.setCharacterEncoding("UTF8");
		
		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		String delete = request.getParameter("id");
		
		int deleteId = Integer.valueOf(delete).intValue();
		
		CommentManager cm = new CommentManager();
		
		if (client != null) cm.deleteComment(deleteId, client);
		
		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}
	
	/**
	 * Writes the number of comments for the art id as plain text.
	 */
	public String artCommentCount() throws Exception {
		
		CommentManager cm = new CommentManager();
		String artId = request.getParameter("id");
		
		Writer pw = response.getWriter();
		pw.write(String.valueOf(cm.getItemCount(Integer.valueOf(artId).intValue())));
		pw.flush();
		return null;
	}
	
	/**
	 * The session client, possibly null, is passed to the manager along with art id, pos and
	 * limit.
	 */
	public String artCommentJSON() throws Exception {

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		CommentManager cm = new CommentManager();
		String artId = request.getParameter("id");
		String pos = request.getParameter("pos"); 
		String limit = request.getParameter("limit");
		
		Writer pw = response.getWriter();
		pw.write(cm.getJSONItems(Integer.valueOf(artId).intValue(), 
				                 Integer.valueOf(pos).intValue(), 
				                 Integer.valueOf(limit).intValue(),
				                 client));
		pw.flush();
		return null;
	}

	/**
	 * Filters must match artJSON so the total agrees with the pages. The section parameter is
	 * resolved to a Link (null when absent), mode defaults to 0, and search comes from the session
	 * key "search".
	 */
	public String artCount() throws Exception {

		HttpSession ses = request.getSession();
		String search = (String)ses.getAttribute("search");

		ArtManager am = new ArtManager();
		Link link = request.getParameter("section") == null ? null : am.checkSectionName(request.getParameter("section")); 
		int mode = request.getParameter("mode") == null ? 0 : Integer.valueOf(request.getParameter("mode"));
		
		Writer pw = response.getWriter();
		pw.write(String.valueOf(am.getItemCount(link, mode, search)));
		pw.flush();
		return null;
	}
	
	/**
	 * Builds the page of arts with the same section, mode and search filters as artCount, plus
	 * pos, limit and the session client.
	 */
	public String artJSON() throws Exception {

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
		String search = (String)ses.getAttribute("search");

		ArtManager am = new ArtManager();
		String pos = request.getParameter("pos"); 
		String limit = request.getParameter("limit");
		Link link = request.getParameter("section") == null ? null : am.checkSectionName(request.getParameter("section")); 
		int mode = request.getParameter("mode") == null ? 0 : Integer.valueOf(request.getParameter("mode"));
		
		Writer pw = response.getWriter();
		pw.write(am.getJSONItems(Integer.valueOf(pos).intValue(), 
				                 Integer.valueOf(limit).intValue(),
				                 client, link, mode, search));
		pw.flush();
		return null;
	}

	/**
	 * Writes the gallery menu JSON from WebManager; no session or parameters are read.
	 */
	public String galleryMenuJSON() throws Exception {

		WebManager wm = new WebManager();
		
		Writer pw = response.getWriter();
		pw.write(wm.getJSONGalleryMenu());
		pw.flush();
		return null;
	}
	
	
	/**
	 * Writes the count of the client's messages of the given type; the type parameter is passed
	 * through unchanged, even when null.
	 */
	public String receiveMailsCount() throws Exception {

		PostManager pm = new PostManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");
		
		if (client == null) return null;
		
		String type = request.getParameter("type");
		Writer pw = response.getWriter();
		pw.write(String.valueOf(pm.getItemCount(client, type)));
		pw.flush();
		return null;
	}
	
	/**
	 * Page of the client's messages for pos and limit; both must be numeric or Integer.valueOf
	 * throws.
	 */
	public String receiveMailsJSON() throws Exception {
		
		PostManager pm = new PostManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");
		
		if(client == null) return null;
			
		String pos = request.getParameter("pos");
		String limit = request.getParameter("limit");
		String type = request.getParameter("type");

		Writer pw = response.getWriter();

		pw.write(pm.getJSONItems(client, Integer.valueOf(pos).intValue(),
				Integer.valueOf(limit).intValue(), type));
		
		pw.flush();
		return null;
	}
	
	/**
	 * Stores two Post records with the same subject and body, one owned by the sender and one
	 * owned by the recipient, so each party has a separate copy. The recipient is looked up by
	 * rewritten name, and no response body is written.
	 */
	public String sendPost() throws Exception{
		
		PostManager pm = new PostManager();
		ClientManager cm = new ClientManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");
		
		if(client == null) return null;
		String body = request.getParameter("body");
		String subject = request.getParameter("subject");
		String to = request.getParameter("to");

		Client recipient = cm.checkName(Tool.urlRewrite(to));
		
		Post post = new Post();
		post.setSubject(subject);
		post.setBody(body);
		post.setRecipient(recipient);
		post.setSender(client);
		post.setOwner(client);

		pm.save(post);
		
		post = new Post();
		post.setSubject(subject);
		post.setBody(body);
		post.setRecipient(recipient);
		post.setSender(client);
		post.setOwner(recipient);

		pm.save(post);
		
		return null;
	}
	
	/**
	 * Marks the message id as read for the session client; Integer.parseInt throws on a missing or
	 * non-numeric id.
	 */
	public String setIsRead() throws Exception {
		
		PostManager pm = new PostManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");

		if(client == null) return null;

		Integer id = Integer.parseInt(request.getParameter("id"));
		
		pm.setIsRead(id, client);
		return null;		
	}
	
	/**
	 * Deletes the message id for the session client; a missing id throws in parseInt before the
	 * manager is called.
	 */
	public String deleteMsg() throws Exception {
		
		PostManager pm = new PostManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");

		if(client == null) return null;

		Integer id = Integer.parseInt(request.getParameter("id"));
		
		pm.deleteMsg(id, client);
		return null;		
	}

	/**
	 * Validates a message recipient, inverted compared with clientNameCheck: "1" means unusable
	 * (no such client, or the sender's own name) and "0" means a valid other user.
	 */
	public String clientExistsNameCheck() throws Exception {

		ClientManager cm = new ClientManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");
		
		if (client == null) return null;

		String name = request.getParameter("name");
		name = Tool.urlRewrite(name);
		Client recipient = cm.checkName(name);
		
		Writer pw = response.getWriter();
		pw.write((recipient == null || recipient.getUserNameRewrite().equals(client.getUserNameRewrite())) ? "1" : "0");
		pw.flush();
		return null;		
	}
	
	/**
	 * A value above 0 grants positive reputation, and zero or below grants negative. Only when
	 * insertReputation reports success is the session client's pool reduced by one and the client
	 * put back under "client". The answer is always "1".
	 */
	public String grantReputation() throws Exception {

		CommentManager cm = new CommentManager();
		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");
		
		if (client == null) return null;

		String id = request.getParameter("id");
		String value = request.getParameter("value");
		
		if (cm.insertReputation(Integer.valueOf(id), Integer.valueOf(value).intValue() > 0, client)) {
			client.setReputationPool(client.getReputationPool() - 1);
			session.setAttribute("client", client);
		}
			
		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;		
	}

	/**
	 * Writes the total number of clients; no session is read.
	 */
	public String usersCount() throws Exception {

		ClientManager cm = new ClientManager();

		Writer pw = response.getWriter();
		pw.write(String.valueOf(cm.getItemCount()));
		pw.flush();
		return null;
	}
	
	/**
	 * Writes a page of clients for pos and limit; no session is read.
	 */
	public String usersJSON() throws Exception {

		ClientManager cm = new ClientManager();
		String pos = request.getParameter("pos"); 
		String limit = request.getParameter("limit");
		
		Writer pw = response.getWriter();
		pw.write(cm.getJSONItems(Integer.valueOf(pos).intValue(), 
				                 Integer.valueOf(limit).intValue()));
		pw.flush();
		return null;
	}

	/**
	 * Deletes the news item by id and answers "1"; no client, or a rank number above 2, returns
	 * before anything is written.
	 */
	public String newsDelete() throws Exception {

		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");

		if (client == null || client.getRank().getRank() > 2) return null;

		AdminManager am = new AdminManager();
		String id = request.getParameter("id");
		am.deleteNews(Integer.valueOf(id));

		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}

	/**
	 * Same guard and reply as newsDelete, applied to an editorial id.
	 */
	public String editorialDelete() throws Exception {

		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");

		if (client == null || client.getRank().getRank() > 2) return null;

		AdminManager am = new AdminManager();
		String id = request.getParameter("id");
		am.deleteEditorial(Integer.valueOf(id));

		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}

	/**
	 * Same guard and reply as newsDelete, applied to a ban id.
	 */
	public String banDelete() throws Exception {

		HttpSession session = request.getSession();
		Client client = (Client) session.getAttribute("client");

		if (client == null || client.getRank().getRank() > 2) return null;

		AdminManager am = new AdminManager();
		String id = request.getParameter("id");
		am.deleteBan(Integer.valueOf(id));

		Writer pw = response.getWriter();
		pw.write("1");
		pw.flush();
		return null;
	}

	/**
	 * Injected by Struts before any action method; every method reads parameters or the session
	 * through it.
	 */
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getServletRequest() {
		return request;
	}

	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}
}
