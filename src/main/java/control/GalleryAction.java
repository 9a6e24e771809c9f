package control;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.ArtManager;
import jpa.control.WebManager;

import model.Editorial;
import model.Link;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.Tool;

/**
 * Class responsible for showing gallery data like: gallery, search, details, details of client
 */
public class GalleryAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final String HOME = "home";
    private static final String INDEX = "index";

    private List slider, news;
    private Editorial editorial;
    private Link section;
    private String searchValue;
    private HttpServletRequest request;
    private HttpServletResponse response;

    /**
     * Action for display default site look
     *
     * @return JSP destination = "INDEX"
     * @throws Exception
     */
    public String home() throws Exception {
        ArtManager am = new ArtManager();
        WebManager wm = new WebManager();
        slider = am.getArtForSlider();
        editorial = wm.getEditorial();
        news = wm.getNews();
        return INDEX;
    }

    /**
     * Action, which filters data and show gallery from specific client/search
     *
     * @return JSP destination
     */
    public String search() {
        if (searchValue == null) {
            return HOME;
        }
        HttpSession ses = request.getSession();
        // remember value of filter
        ses.setAttribute("search", Tool.urlRewrite(searchValue.trim()));
        // remember search value for display on site
        ses.setAttribute("searchToShow", searchValue.trim());
        return HOME;
    }

    /**
     * Action sending user to detail area, where data about client/art is showed
     *
     * @return JSP destination
     * @throws Exception
     */
    public String section() throws Exception {
        ArtManager am = new ArtManager();
        // get id name of link
        String name = request.getParameter("id");
        // does it exists?
        Link link = am.checkSectionName(name);
        WebManager wm = new WebManager();
        news = wm.getNews();
        if (link == null) {
            return HOME;
        }
        section = link;
        return "success";
    }

    /**
     * @return List of arts displayed on slider
     */
    public List getSlider() {
        return slider;
    }

    /**
     * @return Data of editorial panel
     */
    public Editorial getEditorial() {
        return editorial;
    }

    /**
     * @return List of news displayed on right panel of site
     */
    public List getNews() {
        return news;
    }

    public Link getSection() {
        return section;
    }

    public void setSearchValue(String searchValue) {
        this.searchValue = searchValue;
    }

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
