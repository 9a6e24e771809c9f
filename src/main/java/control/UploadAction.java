/*
 * Handles the upload of an art image by the logged-in client. save writes the uploaded file to the
 * full-size directory. It then reuses one ImgTool to write four scaled copies: thumbnail, slider,
 * pre-detail and detail. Finally it stores an Art record linked to the session client through
 * ArtManager. home only loads news for the upload form. Struts binds the name, description, file
 * and original file name through the setters before save runs.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.ArtManager;
import jpa.control.WebManager;

import model.Art;
import model.Client;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.C;
import utils.ImgTool;
import utils.Tool;

public class UploadAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final String ACTIONHOME = "actionHome";

    private HttpServletRequest request;
    private HttpServletResponse response;
    private List news;
    private String artName;
    private String artDescription;
    private File artImage;
    private String artImageFileName;

    /**
     * Metoda odpowiadajaca za skopiowanie pliku na dysk oraz zapis informacji o nim do bazy danych
     *
     * @throws Exception
     */
    public String save() throws Exception {
        // Needs a logged-in client in the session under "client"; the new Art is linked to that
        // client.
        HttpSession ses = request.getSession();
        Client client = (Client) ses.getAttribute("client");
        ArtManager am = new ArtManager();
        String fileName = artImage.getName();
        String path = ServletActionContext.getServletContext().getRealPath("/") + "/"; // Jetty vraci koren bez koncoveho lomitka
        // The file is saved here first, and the name Tool.saveFile returns is then used for every
        // scaled copy and for the Art record.
        String fileFull = path + C.FULL_P;
        // uloz plik i pobierz jego aktualny adres

        fileName = Tool.saveFile(artImage, fileFull, artImageFileName);
        //obrazek w artNails
        String fileThumb = path + C.THUMB_P + "/".concat(fileName);
        //obrazek w artSlider
        String fileSlider = path + C.SLIDER_P + "/".concat(fileName);
        //obrazek w preDetail
        String filePreDetail = path + C.PREDETAIL_P + "/".concat(fileName);
        //obrazek w detail
        String fileDetail = path + C.DETAIL_P + "/".concat(fileName);
        // Dodawanie miniaturki do katalogu widocznego przez klientow
        ImgTool im = new ImgTool(new File(fileFull, fileName), fileThumb);
        // One ImgTool is reused for all copies. Each step changes the target with setPath, scales
        // the full-size source, then saves. Thumbnail and slider use scale, while pre-detail and
        // detail use scaleNoBg.
        im.scale(C.THUMB_W, C.THUMB_H);
        im.save();
        // zmiana na obrazek do slidera
        im.setPath(fileSlider);
        im.scale(C.SLIDER_W, C.SLIDER_H);
        im.save();
        //zmiana na obrazek do preDetail
        im.setPath(filePreDetail);
        im.scaleNoBg(C.PREDETAIL_W, C.PREDETAIL_H);
        im.save();
        //zmiana na obrazek do detail
        im.setPath(fileDetail);
        // The detail copy is saved only after width and height have been read from im, so the Art
        // stores the dimensions of this last scaling.
        im.scaleNoBg(C.DETAIL_W, C.DETAIL_H);
        
        // Trimming first means the stored name and its urlRewrite form, which are built from the
        // same value, carry no outer spaces.
        artName = artName.trim();
        Art art = new Art(0, artName, Tool.urlRewrite(artName), fileName, 0, 0);
        art.setWidth(im.getWidth());
        art.setHeight(im.getHeight());
        im.save();
        // artDescription must be non-null because it is trimmed.
        art.setDescription(artDescription.trim());
        art.setClient(client);
        am.save(art);
        // Returns the "actionHome" result without loading news, unlike home.
        return ACTIONHOME;
    }

    /**
     * Loads the news list for the upload form page and returns "success".
     */
    public String home() throws Exception {
        WebManager wm = new WebManager();
        news = wm.getNews();
        return "success";
    }

    public void setArtName(String artName) {
        this.artName = artName;
    }

    public String getArtName() {
        return artName;
    }

    public void setArtDescription(String artDescription) {
        this.artDescription = artDescription;
    }

    public String getArtDescription() {
        return artDescription;
    }

    public void setArtImage(File artImage) {
        this.artImage = artImage;
    }

    public File getArtImage() {
        return artImage;
    }

    public void setArtImageFileName(String artImageFileName) {
        this.artImageFileName = artImageFileName;
    }

    public String getArtImageFileName() {
        return artImageFileName;
    }

    public List getNews() {
        return news;
    }



    public void setServletRequest(HttpServletRequest request) {
        this.request = request;
    }

    public HttpServletRequest getServletRequest() {
        return this.request;
    }

    public void setServletResponse(HttpServletResponse response) {
        this.response = response;
    }

    public HttpServletResponse getServletResponse() {
        return this.response;
    }
}
