/*
 * Settings page actions for the logged-in client, who is taken from the session attribute
 * "client". The actions edit that client: save changes the password and mail, saveDetails changes
 * the profile fields, and avatar stores an uploaded image and a scaled copy. Each action saves the
 * client through ClientManager.edit and then puts the same object back into the session. Struts
 * fills the form fields through the setters and injects the request before an action method runs.
 * The save actions also reload the news list and set menuItemActive for the view.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.io.File;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.ClientManager;
import jpa.control.WebManager;

import model.Client;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.C;
import utils.ImgTool;
import utils.Tool;

public class SettingsAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final String ACTIONHOME = "actionHome";

    private HttpServletRequest request;
    private HttpServletResponse response;
    private List news;
    private String pwd;
    private String mail;
    private String firstName;
    private String surName;
    private String about;
    private String icq;
    private String jabber;
    private String menuItemActive;
    private File avatar;
    private String avatarFileName;

    /**
     * Only loads the news list so the settings form page can render its side panel.
     */
    public String home() throws Exception {
        WebManager wm = new WebManager();
        news = wm.getNews();
        return "success";
    }

    /**
     * @param news the news to set
     */
    public void setNews(List news) {
        this.news = news;
    }

    /**
     * @return the news
     */
    public List getNews() {
        return news;
    }

    /**
     * Expects a Client in the session under "client" and non-null pwd and mail, because both
     * values are trimmed before use.
     */
    public String save() throws Exception {
        WebManager wm = new WebManager();
        news = wm.getNews();

        ClientManager cm = new ClientManager();
        HttpSession session = request.getSession();
        Client client = (Client) session.getAttribute("client");
        // The password is stored as the Tool.md5 of its trimmed value, so a login check must hash
        // the password the same way to match it.
        client.setPwd(Tool.md5(pwd.trim()));
        client.setMail(mail.trim());
        cm.edit(client);
        // Puts the edited object back under the same key, so later requests read the updated
        // fields from the session.
        session.setAttribute("client", client);
        // The value is exposed through getMenuItemActive: "0" after save and "1" after
        // saveDetails, so the view can tell which of the two saves ran.
        menuItemActive = "0";
        return "success";
    }

    /**
     * Metoda odpowiadajaca za skopiowanie pliku na dysk oraz zapis informacji
     * o nim do bazy danych
     *
     * @throws Exception
     */
    public String avatar() throws Exception {
        // Needs a logged-in client in the session and the uploaded file plus its original name,
        // both bound by Struts through setAvatar and setAvatarFileName.
        ClientManager cm = new ClientManager();
        HttpSession session = request.getSession();
        Client client = (Client) session.getAttribute("client");

        String path = ServletActionContext.getServletContext().getRealPath("/") + "/"; // Jetty vraci koren bez koncoveho lomitka
        String fileName = avatarFileName;
        // The upload is stored under the full-size directory, and Tool.saveFile returns the name
        // it was actually saved as. That returned name, not avatarFileName, is used for the avatar
        // copy and is stored on the client.
        String fileFull = path + C.FULL_P;
        // uloz plik i pobierz jego aktualny adres

        fileName = Tool.saveFile(avatar, fileFull, avatarFileName);
        //obrazek w ico
        String fileAvatar = path + C.AVATAR_P + "/".concat(fileName);
        // Dodawanie miniaturki okladki do katalogu widocznego przez klientow
        ImgTool im = new ImgTool(new File(fileFull, fileName), fileAvatar);
        // Scales the full-size file to the avatar width and height from C, then writes the result
        // to the avatar directory path given to ImgTool.
        im.scaleNoBg(C.AVATAR_W, C.AVATAR_H);
        im.save();

        // Only the bare file name is stored; the directory comes from the C constants when the
        // paths are built.
        client.setAvatarPath(fileName.trim());
        cm.edit(client);
        session.setAttribute("client", client);
        // Unlike save and saveDetails, this action does not load news, and it returns the
        // "actionHome" result instead of "success".
        return ACTIONHOME;
    }

    /**
     * Copies the five profile fields without trimming them, so a field the form leaves out is set
     * to null on the client.
     */
    public String saveDetails() throws Exception {
        WebManager wm = new WebManager();
        news = wm.getNews();

        ClientManager cm = new ClientManager();
        HttpSession session = request.getSession();
        Client client = (Client) session.getAttribute("client");
        client.setIcq(icq);
        client.setFirstName(firstName);
        client.setJabber(jabber);
        client.setSurname(surName);
        client.setAbout(about);
        cm.edit(client);
        session.setAttribute("client", client);
        menuItemActive = "1";
        return "success";
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getMail() {
        return mail;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getIcq() {
        return icq;
    }

    public void setIcq(String icq) {
        this.icq = icq;
    }

    public String getJabber() {
        return jabber;
    }

    public void setJabber(String jabber) {
        this.jabber = jabber;
    }

    public String getSurName() {
        return surName;
    }

    public void setSurName(String surName) {
        this.surName = surName;
    }

    /**
     * @return the menuItemActive
     */
    public String getMenuItemActive() {
        return menuItemActive;
    }

    /**
     * @param menuItemActive the menuItemActive to set
     */
    public void setMenuItemActive(String menuItemActive) {
        this.menuItemActive = menuItemActive;
    }

    /**
     * @return the avatar
     */
    public File getAvatar() {
        return avatar;
    }

    /**
     * @param avatar the avatar to set
     */
    public void setAvatar(File avatar) {
        this.avatar = avatar;
    }

    /**
     * @return the avatarFileName
     */
    public String getAvatarFileName() {
        return avatarFileName;
    }

    /**
     * @param avatarFileName the avatarFileName to set
     */
    public void setAvatarFileName(String avatarFileName) {
        this.avatarFileName = avatarFileName;
    }

    /**
     * Struts calls this before the action method because the class implements ServletRequestAware;
     * every save action reads the session from this request.
     */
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
