package control;

import com.opensymphony.xwork2.ActionSupport;

import java.io.Writer;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jpa.control.ClientManager;
import jpa.control.FriendManager;

import model.Client;
import model.Friend;

import org.apache.struts2.interceptor.ServletRequestAware;
import org.apache.struts2.interceptor.ServletResponseAware;

import utils.Tool;

/**
 * Class responsible for displaying data about client(profil, friends, waiting list of friends)
 */
public class UserAction extends ActionSupport implements ServletRequestAware, ServletResponseAware {

    private static final String HOME = "home";
    private static final String FRIENDS = "friends";

    private String pwd;
    private String userName;
    private Client client;
    private List clientWaiting, friends;
    private HttpServletRequest request;
    private HttpServletResponse response;

    /**
     * Function writing the names of all clients to the response
     *
     * @throws Exception
     */
    public String home() throws Exception {
        ClientManager cm = new ClientManager();

        String names = "xxx";
        List items = cm.getItems();
        for (Iterator it = items.iterator(); it.hasNext();) {
            client = (Client) it.next();
            names = names.concat(", " + client.getUserName());
        }
        Writer pw = response.getWriter();
        pw.write(names);
        pw.flush();

        return null;
    }

    public String accept() {
        FriendManager fm = new FriendManager();
        ClientManager cm = new ClientManager();
        Client owner = (Client) request.getSession().getAttribute("client");
        String id = request.getParameter("id");
        client = cm.checkName(request.getParameter("clientId"));
        fm.accept(owner, Integer.valueOf(id));
        return FRIENDS;
    }

    /**
     * Function canceling propose of friendship
     *
     * @return JSP destination
     */
    public String deny() {
        FriendManager fm = new FriendManager();
        ClientManager cm = new ClientManager();
        HttpSession session = request.getSession();
        // get client (from session)
        Client owner = (Client) session.getAttribute("client");
        // get id of friend proposal
        String id = request.getParameter("id");
        client = cm.checkName(request.getParameter("clientId"));
        fm.deny(owner, Integer.valueOf(id));

        return FRIENDS;
    }

    /**
     * Function proposing client friendship
     */
    public String sendFriendRequest() {
        FriendManager fm = new FriendManager();
        ClientManager cm = new ClientManager();
        Friend friend = new Friend();

        HttpSession session = request.getSession();
        client = (Client) session.getAttribute("client");

        String username = request.getParameter("name");
        Client offerTo = cm.checkName(username);
        if (fm.hasFriend(client, offerTo)) {
            return FRIENDS;
        }
        // create new relation between them
        friend.setOfferFrom(client);
        friend.setOfferTo(offerTo);
        friend.setIsAccepted(true);
        friend.setCreated(new Date());
        friend.setComment("");
        fm.save(friend);
        // save the reverse link as a new record
        friend.setId(0);
        friend.setOfferFrom(offerTo);
        friend.setOfferTo(client);
        // set that friendship is not accepted
        friend.setIsAccepted(false);
        fm.save(friend);
        return FRIENDS;
    }

    /**
     * Function showing client's friends waiting
     */
    public String friends() {
        ClientManager cm = new ClientManager();
        FriendManager fm = new FriendManager();
        client = cm.checkName(request.getParameter("clientId"));
        clientWaiting = fm.getFriendsWaiting(client);
        return FRIENDS;
    }

    /**
     * Function showing clients profile
     */
    public String profile() {
        ClientManager cm = new ClientManager();
        FriendManager fm = new FriendManager();
        client = cm.checkName(request.getParameter("clientId"));
        // page for friends of one of clients
        friends = fm.getFriends(client);
        return SUCCESS;
    }

    /**
     * Things to do after login by client
     *
     * @return JSP Destination
     * @throws Exception
     */
    public String verifyLogin() throws Exception {
        ClientManager cm = new ClientManager();
        client = cm.verifyLogin(Tool.urlRewrite(getUserName()), getPwd());
        if (client != null) {
            // store the logged-in client in the session
            HttpSession ses = request.getSession(true);
            ses.setAttribute("client", client);
        }
        return HOME;
    }

    /**
     * Registration of a new client; a name that clientNameCheck reports taken is not saved again
     *
     * @return JSP Destination
     * @throws Exception
     */
    public String register() throws Exception {
        ClientManager cm = new ClientManager();
        String userNameRewrite = Tool.urlRewrite(getUserName());
        if (cm.checkName(userNameRewrite) == null) {
            Client newClient = new Client();
            newClient.setUserName(getUserName());
            newClient.setUserNameRewrite(userNameRewrite);
            newClient.setPwd(Tool.md5(getPwd()));
            cm.save(newClient);
        }
        return HOME;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwd() {
        return pwd;
    }

    /**
     * @return the friends
     */
    public List getFriends() {
        return friends;
    }

    /**
     * @param friends the friends to set
     */
    public void setFriends(List friends) {
        this.friends = friends;
    }

    /**
     * @return the clientWaiting
     */
    public List getClientWaiting() {
        return clientWaiting;
    }

    /**
     * @param clientWaiting the clientWaiting to set
     */
    public void setClientWaiting(List clientWaiting) {
        this.clientWaiting = clientWaiting;
    }

    /**
     * Things after logout by client
     * @throws Exception 
     */
    public String logout() throws Exception {
        ClientManager cm = new ClientManager();
        HttpSession ses = request.getSession(true);
        Client client = (Client) ses.getAttribute("client");
        cm.logout(client);
        request.getSession().invalidate();
        return HOME;
    }

    /**
     * @return the client
     */
    public Client getClient() {
        return client;
    }

    /**
     * @param client the client to set
     */
    public void setClient(Client client) {
        this.client = client;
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
