package control;

import com.opensymphony.xwork2.ActionSupport;

import java.util.List;

import jpa.control.StatsManager;
import jpa.control.WebManager;

public class StatsAction extends ActionSupport {

    private List news;
    private List topComment;

    public String home() throws Exception {
        StatsManager sm = new StatsManager();
        WebManager wm = new WebManager();
        news = wm.getNews();
        topComment = sm.getTOPComment(5);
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
     * @return the topComment
     */
    public List getTopComment() {
        return topComment;
    }

    /**
     * @param topComment the topComment to set
     */
    public void setTopComment(List topComment) {
        this.topComment = topComment;
    }
}
