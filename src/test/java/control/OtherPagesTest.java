/*
 * Checks the help, bonus and stats pages for their news and newest members. It also checks that
 * each request renews the logged-in member's last action and sets the online count and title
 * attributes.
 */
package control;

import static org.junit.Assert.assertEquals;

import java.util.List;

import model.Actuality;
import model.Client;

import org.junit.Test;

public class OtherPagesTest extends DatabaseTestCase {

    @Test
    public void helpBonusAndStatsShowTheNewsAndStatsTheNewestMembers() throws Exception {
        Client admin = member("Admin", "heslo", 2);
        // The news item and the member's creation time are both set one day ahead, so they come
        // first in their newest-first lists.
        sql("INSERT INTO actuality (headline, created, client_con) VALUES ('junit zprava', NOW() + INTERVAL 1 DAY, ?)", admin.getId());
        sql("UPDATE client SET created = NOW() + INTERVAL 1 DAY WHERE id = ?", admin.getId());

        for (String page : new String[] {"help", "bonus", "stats"}) {
            assertEquals("/WEB-INF/jsp/" + page + "/home.jsp", run("/" + page + "/home"));
            // findValueAfterExecute reads the action of the latest run.
            assertEquals("junit zprava", ((Actuality) ((List) findValueAfterExecute("news")).get(0)).getHeadline());
        }
        // findValueAfterExecute reads the action of the latest run, the stats page, so
        // newestClients comes from that page.
        List newest = (List) findValueAfterExecute("newestClients");
        assertEquals(true, newest.size() <= 5);
        assertEquals(admin, newest.get(0));
    }

    @Test
    public void everyRequestRenewsTheMembersLastActionAndCountsWhoIsOnline() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        // last_action is set two hours back so its renewal by the request is visible.
        sql("UPDATE client SET last_action = NOW() - INTERVAL 2 HOUR WHERE id = ?", karel.getId());
        login(karel);

        run("/help/home");
        assertEquals(1L, value("SELECT COUNT(*) FROM client WHERE last_action > NOW() - INTERVAL 1 MINUTE AND id = ?", karel.getId()));
        // The expected online count covers every member not deleted who was active within the last
        // hour, across the whole table.
        assertEquals(((Number) value("SELECT COUNT(*) FROM client WHERE is_deleted = 0 AND last_action > NOW() - INTERVAL 1 HOUR")).intValue(), request.getAttribute("onlineCount"));
        // The title attribute holds the action's class name.
        assertEquals("control.HelpAction", request.getAttribute("title"));
    }
}
