/*
 * Struts interceptor that runs before each action. It refreshes the session client's last action
 * time, puts the online count and the action's class name on the request as attributes, and then
 * passes control to the rest of the invocation chain, whose result string it returns.
 */
package interceptor;

import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.AbstractInterceptor;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jpa.control.ClientManager;
import jpa.control.WebManager;

import model.Client;

import org.apache.struts2.ServletActionContext;

public class Common extends AbstractInterceptor{

    @Override
    public String intercept(ActionInvocation actionInvocation) throws Exception {
        WebManager wm = new WebManager();
        ClientManager cm = new ClientManager();
        HttpServletRequest request = ServletActionContext.getRequest();
        HttpSession ses = request.getSession();
        // This is null when no client is stored in the session, so anonymous requests skip the
        // timestamp update but still get both request attributes.
        Client client = (Client) ses.getAttribute("client");
        if(client != null){
            // user is connected; which mean every user who is connected and doing something, will be renew with action time
            cm.renewLastAction(client, new Date());
        }
        // count online client's
        request.setAttribute("onlineCount", wm.getOnlineCount());
        // The title is the action's fully qualified class name, taken from the action instance
        // that the invocation is about to run.
        request.setAttribute("title", actionInvocation.getAction().getClass().getName());
        return actionInvocation.invoke();
    }
}
