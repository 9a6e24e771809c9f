/*
 * Struts action behind the administration pages. Every public String method except artList first
 * reads the Client stored under the session key "client" and returns "home" when there is none or
 * its rank number is above 2. Struts fills the private fields from request parameters through the
 * setters before an action method runs, and the loaded news, art, editorial, comment and item list
 * are exposed through the getters afterwards. Save methods hand form data to AdminManager, store
 * uploaded images and return "actionHome". View methods load one record by id, or a list by
 * section, and return SUCCESS.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.AdminManager;
import jpa.control.ArtManager;
import jpa.control.WebManager;

import model.Actuality;
import model.Art;
import model.Client;
import model.Comment;
import model.Editorial;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.C;
import utils.ImgTool;
import utils.Tool;

/**
 * Control class for administration module.
 *
 */
public class AdminAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	/**
	 * Result returned when the access check fails or a requested record does not exist.
	 */
	private static final String HOME = "home";
	/**
	 * Result returned after a save action has finished its work.
	 */
	private static final String ACTIONHOME = "actionHome";
	/**
	 * Injected by setServletRequest and used by every action for the session and, in list and
	 * newsSave, for raw parameters.
	 */
	private HttpServletRequest request;
	private HttpServletResponse response;
	private String headline;
	private String body;
	/**
	 * Uploaded image, paired with imgFileName as the name sent by the browser; null when the form
	 * carried no file, which leaves the stored image name empty.
	 */
	private File img;
	private String imgFileName;
	/**
	 * Record id as text. In the save methods a null value means a new record. It is parsed with
	 * Integer.valueOf, so a non-numeric value throws NumberFormatException.
	 */
	private String id;
	private String text;
	/**
	 * Only whether this is null matters to postSend; its content is never read.
	 */
	private String adminsOnly;
	private String name;
	private String reason;
	private String description;
	private String commentText;
	/**
	 * approve, delete and top are form flags passed unchanged to AdminManager.saveArt.
	 */
	private boolean approve;
	private boolean delete;
	private boolean top;
	private Actuality news;
	private Art art;
	private Comment comment;
	private Editorial editorial;
	/**
	 * Raw list filled by list() with news, bans or editorials, depending on the section parameter.
	 */
	private List itemList;


	/**
	 * Only clients whose rank number is 2 or lower reach SUCCESS; a rank of 3, or no logged-in
	 * client, gives HOME.
	 */
	public String home() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
	
		// access check
		if(client ==  null) return HOME;				
		if(client.getRank().getRank() > 2) return HOME;

		return SUCCESS;
	}

	
	/**
	 * Passes the review decision for art id to AdminManager.saveArt. It then rebuilds the
	 * autocompleter token file from WebManager, so search suggestions follow the approval state
	 * just saved.
	 */
	public String artSave() throws Exception {
		
		// access check
		HttpSession ses = request.getSession();
		Client client = (Client) ses.getAttribute("client");

		if (client == null)
			return HOME; // home
		if (client.getRank().getRank() > 2)
			return HOME; // home

		AdminManager am = new AdminManager();
		am.saveArt(approve, delete, client, Integer.valueOf(id), name, description, top, commentText);

		// tokeny pro autocompleter vyhledavani: nazvy schvalenych obrazu
		String path = ServletActionContext.getServletContext().getRealPath("/") + "/";
		// The token file sits under the web application's real root path; opening it creates or
		// overwrites it, and the text is written as UTF-8 bytes.
		FileOutputStream tokens = new FileOutputStream(path + C.AUTOCOMPLETER_P);
		tokens.write(new WebManager().getAutocompleterTokens().getBytes("UTF-8"));
		tokens.close();
		
		return ACTIONHOME;
	}
	

	/**
	 * Only checks access and shows the form; the submitted message is handled by postSend.
	 */
	public String post() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
	
		// access check
		if(client ==  null) return HOME;
		if(client.getRank().getRank() > 2) return HOME;

		return SUCCESS;
	}

	/**
	 * Only checks access and shows the ban form; the submission is handled by banSave.
	 */
	public String ban() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
				
		// access check
		if(client ==  null) return HOME;
		if(client.getRank().getRank() > 2) return HOME;

		return SUCCESS;
	}

	/**
	 * With an id, loads that editorial so the form opens prefilled. Without an id, no record is
	 * loaded and the form is used for a new entry.
	 */
	public String editorial() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
	
		// access check
		if(client ==  null) return HOME;				
		if(client.getRank().getRank() > 2) return HOME;
		
		if (id != null) {
			AdminManager am = new AdminManager();
			editorial = am.getEditorial(Integer.valueOf(id).intValue());
		}
		
		return SUCCESS;
	}
	

	/**
	 * Same pattern as editorial(): an id loads the news item for editing, and no id leaves the
	 * form for a new one.
	 */
	public String news() throws Exception {

		HttpSession ses = request.getSession();
		Client client = (Client) ses.getAttribute("client");

		// access check
		if (client == null)
			return HOME;
		if (client.getRank().getRank() > 2)
			return HOME;
		
		if (id != null) {
			AdminManager am = new AdminManager();
			news = am.getNews(Integer.valueOf(id).intValue());
		}
		return SUCCESS;
	}

	public Actuality getNews() {
		return news;
	}

	
	/**
	 * Loads the art by numeric id and the comment this reviewer already left on it. An id that
	 * finds no art returns HOME instead of showing an empty form.
	 */
	public String art() throws Exception {

		HttpSession ses = request.getSession();
		Client client = (Client) ses.getAttribute("client");

		// access check
		if (client == null)
			return HOME;
		if (client.getRank().getRank() > 2)
			return HOME;
		
		if (id != null) {
			ArtManager arm = new ArtManager();
			art = arm.getArt(Integer.valueOf(id));
			if (art == null) return HOME;
			comment = arm.getReviewersComment(art, client);
		}	
		return SUCCESS;
	}
	

	public Art getArt() {
		return art;
	}
	
	/**
	 * Builds a fresh Editorial with id 0 and an empty image name, replaces the image name when a
	 * file was uploaded, then the presence of id decides between editing the existing record and
	 * saving a new one.
	 */
	public String editorialSave() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
		
		// access check
		if(client ==  null) return HOME;
		if(client.getRank().getRank() > 2) return HOME;

		AdminManager am = new AdminManager();
		editorial = new Editorial(0, headline, body);
		editorial.setImg("");

		if (img != null) {

			String path = ServletActionContext.getServletContext().getRealPath("/") + "/"; // Jetty vraci koren bez koncoveho lomitka 
			String fileName = imgFileName;
			String fileFull = path + C.FULL_P;
			// Tool.saveFile returns the name the file was stored under; the scaled copy and the
			// record use this returned name rather than imgFileName.
			fileName = Tool.saveFile(img, fileFull, imgFileName);
			
			// "/".concat adds the separator between the editorial image directory and the file
			// name.
			String fileEditorial = path + C.EDITORIAL_P + "/".concat(fileName);
			// The scaled copy is made from the full-size file just stored, using scaleNoBg with
			// the editorial width and height constants.
			ImgTool im = new ImgTool(new File(fileFull, fileName), fileEditorial);
			im.scaleNoBg(C.EDITORIAL_W, C.EDITORIAL_H);
			im.save();

			editorial.setImg(fileName);
		}

		editorial.setBody(body);
		editorial.setClient(client);
		
		// With an id, the new object takes that id and replaces the stored editorial. Without one,
		// it is saved as a new record with id 0.
		if (id != null) {
			editorial.setId(Integer.valueOf(id));
			am.editEditorial(editorial);
		} else am.saveEditorial(editorial);
		
		return ACTIONHOME;
	}

	/**
	 * Follows the editorialSave flow for an Actuality, but scales the image with scale() and the
	 * news size constants into the news image directory.
	 */
	public String newsSave() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
		
		// access check
		if(client ==  null) return HOME;
		if(client.getRank().getRank() > 2) return HOME;

		AdminManager am = new AdminManager();
		Actuality act = new Actuality(0, headline);
		act.setImg("");

		if(img != null) {

			String path = ServletActionContext.getServletContext().getRealPath("/") + "/"; // Jetty vraci koren bez koncoveho lomitka 
			String fileName = imgFileName;
			String fileFull = path + C.FULL_P;
			fileName = Tool.saveFile(img, fileFull, fileName);
			
			String fileAct = path + C.NEWS_P + "/".concat(fileName);
			ImgTool im = new ImgTool(new File(fileFull, fileName), fileAct);
			im.scale(C.NEWS_W, C.NEWS_H);
			im.save();

			act.setImg(fileName);
		}
		
		act.setBody(body);
		act.setClient(client);
		
		// Edit versus new is decided by the raw "id" request parameter, while the value used is
		// the id field that Struts binds from that same parameter.
		if (request.getParameter("id") != null) {
			act.setId(Integer.valueOf(id));
			am.editNews(act);
		} else am.saveNews(act);
		
		return ACTIONHOME;
	}

	/**
	 * Sends text as an admin post; any non-null adminsOnly value marks it as admins-only.
	 */
	public String postSend() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");
		
		// access check
		if(client ==  null) return HOME;				
		if(client.getRank().getRank() > 2) return HOME;

		AdminManager am = new AdminManager();
		if (adminsOnly != null) am.sendPost(text, true, client);
		else am.sendPost(text, false, client);
		
		return ACTIONHOME;
	}
	
	
	/**
	 * The section parameter picks the list. "news" gives news and "ban" gives bans; any other
	 * value gives editorials, and a missing section returns HOME.
	 */
	public String list() {

		AdminManager am = new AdminManager();
		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		// access check
		if(client ==  null) return HOME;				
		if(client.getRank().getRank() > 2) return HOME;
		
		String section = request.getParameter("section");
		if (section == null) return HOME;
		
		if (section.equals("news"))
			itemList = am.getNews();
		else if (section.equals("ban"))
			itemList = am.getBan();
		else itemList = am.getEditorial();
		
		return SUCCESS;
	}
	

	public void setAdminsOnly(String adminsOnly) {
		this.adminsOnly = adminsOnly;
	}

	public String getAdminsOnly() {
		return adminsOnly;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	/**
	 * The name is normalised with Tool.urlRewrite and compared with the client's own rewritten
	 * user name, so an administrator's ban of their own name is silently skipped.
	 */
	public String banSave() throws Exception{

		HttpSession ses = request.getSession();
		Client client = (Client)ses.getAttribute("client");

		// access check
		if(client ==  null) return HOME;				
		if(client.getRank().getRank() > 2) return HOME;

		AdminManager am = new AdminManager();
		name = Tool.urlRewrite(name);
		if (!name.equals(client.getUserNameRewrite())) am.saveBan(name, reason);
		
		return ACTIONHOME;
	}

	/**
	 * Returns SUCCESS without reading the session or any parameter.
	 */
	public String artList() {
		return SUCCESS;
	}
	
	public void setHeadline(String headline) {
		this.headline = headline;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setImg(File img) {
		this.img = img;
	}

	public void setImgFileName(String imgFileName) {
		this.imgFileName = imgFileName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public void setEditorial(Editorial editorial) {
		this.editorial = editorial;
	}

	public Editorial getEditorial() {
		return editorial;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public Comment getComment() {
		return comment;
	}

	public void setComment(Comment comment) {
		this.comment = comment;
	}

	public void setApprove(boolean approve) {
		this.approve = approve;
	}

	public void setCommentText(String commentText) {
		this.commentText = commentText;
	}

	public void setDelete(boolean delete) {
		this.delete = delete;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isTop() {
		return top;
	}

	public void setTop(boolean top) {
		this.top = top;
	}

	public List getItemList() {
		return itemList;
	}
	
	/**
	 * Called by Struts before the action method runs; every action above dereferences request, so
	 * it must be set first.
	 */
	@Override
	public void setServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletRequest getServletRequest() {
		return request;
	}

	@Override
	public void setServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public HttpServletResponse getServletResponse() {
		return response;
	}

}
