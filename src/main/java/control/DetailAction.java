/*
 * Struts action for an art detail page. home finds the art by the rewritten name in the "id"
 * parameter, and returns "home" when that name is missing or empty, matches nothing, or names
 * unapproved art while the viewer is anonymous or has a rank number above 1. On success it fills
 * the art, its rating and, for a logged-in client, that client's own Rating, all exposed through
 * getters.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.ArtManager;

import model.Art;
import model.Client;
import model.Rating;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

/**
 * Action class for detail page.
 *
 */
public class DetailAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

	private static final String HOME = "home";
	
	private HttpServletRequest request;
	private HttpServletResponse response;

	/**
	 * Set to true only on the success path, so it stays false whenever home returns HOME.
	 */
	private boolean styleDetailException;
	private int rating;
	private Art art;
	private Rating ratingValue;
	
	public String home() throws Exception{
		
		String artNameRewrite = request.getParameter("id");
		
		if (artNameRewrite == null || "".equals(artNameRewrite)) return HOME; // home

		HttpSession ses = request.getSession();		
		Client client = (Client)ses.getAttribute("client");
		
		ArtManager am = new ArtManager();
		// The name is lowercased and trimmed before lookup, so " My-Art " is looked up as
		// "my-art".
		art = am.getArtByRewriteName(artNameRewrite.toLowerCase().trim());
		
		if (art == null) return HOME;
		
		// unapproved art is visible only to reviewers
		if (art.getApprovedTime() == null && (client == null || client.getRank().getRank() > 1)) 
			return HOME; // home

		styleDetailException = true;
		// Rating value for the art as computed by ArtManager.getRating.
		rating = am.getRating(art);

		// Stays null for anonymous viewers; otherwise it holds the Rating returned by
		// ratedByClient for this art and client.
		if (client != null) ratingValue = am.ratedByClient(art, client);		
		
		return SUCCESS;
	}

	public boolean getStyleDetailException() {
		return styleDetailException;
	}

	public void setStyleDetailException(boolean styleDetailException) {
		this.styleDetailException = styleDetailException;
	}

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public Art getArt() {
		return art;
	}

	public void setArt(Art art) {
		this.art = art;
	}

	public Rating getRatingValue() {
		return ratingValue;
	}

	public void setRatingValue(Rating ratingValue) {
		this.ratingValue = ratingValue;
	}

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
