/*
 * Returns SUCCESS without loading any data for the view.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

public class UsersAction extends ActionSupport {

    
    public String home() throws Exception {
        return SUCCESS;
    }
}
