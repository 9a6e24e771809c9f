/*
 * Fills two lists for the statistics view, the site news from WebManager and the newest clients
 * from StatsManager, then returns "success".
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import jpa.control.StatsManager;
import jpa.control.WebManager;

public class StatsAction extends ActionSupport {

    private List news;
    private List newestClients;

    public String home() throws Exception {
        StatsManager sm = new StatsManager();
        WebManager wm = new WebManager();
        news = wm.getNews();
        // The 5 is the number of clients requested; change it here to list more or fewer newest
        // clients.
        newestClients = sm.getNewestClients(5);
        return "success";
    }

    /**
     * @return the news
     */
    public List getNews() {
        return news;
    }

    /**
     * @param news the news to set
     */
    public void setNews(List news) {
        this.news = news;
    }

    /**
     * @return the newestClients
     */
    public List getNewestClients() {
        return newestClients;
    }

    /**
     * @param newestClients the newestClients to set
     */
    public void setNewestClients(List newestClients) {
        this.newestClients = newestClients;
    }
}
