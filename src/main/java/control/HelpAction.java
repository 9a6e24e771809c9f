/*
 * Loads the news list through WebManager into a field that the view reads with getNews, then
 * returns the "success" result.
 */
package control;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import jpa.control.WebManager;

public class HelpAction extends ActionSupport {

    private List news;

    public String home() throws Exception {
        WebManager wm = new WebManager();
        news = wm.getNews();
        return "success";
    }

    public List getNews() {
        return news;
    }

    public void setNews(List news) {
        this.news = news;
    }
}
