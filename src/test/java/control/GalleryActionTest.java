/*
 * Checks the gallery pages. The home page shows approved arts in the slider, the newest editorial
 * and the three newest news items. A search keeps a filter in the session that narrows the ajax
 * art lists. A known section is shown, and an unknown one redirects to the home page.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import model.Actuality;
import model.Art;
import model.Client;
import model.Editorial;
import model.Link;

import org.json.simple.JSONObject;
import org.junit.Test;

public class GalleryActionTest extends DatabaseTestCase {

    @Test
    public void homeShowsApprovedArtsTheNewestEditorialAndThreeNewestNews() throws Exception {
        Client admin = member("Admin", "heslo", 2);
        int approved = art(admin, "junit schvaleny", true);
        int waiting = art(admin, "junit cekajici", false);
        // Both editorials are dated in the future so they come before any existing rows, and the
        // later-dated one must be chosen.
        sql("INSERT INTO editorial (headline, created, client_con) VALUES ('junit starsi', NOW() + INTERVAL 1 DAY, ?), ('junit novy', NOW() + INTERVAL 2 DAY, ?)", admin.getId(), admin.getId());
        // Four news items are dated one to four days ahead.
        for (int day = 1; day <= 4; day++) {
            sql("INSERT INTO actuality (headline, created, client_con) VALUES (?, NOW() + INTERVAL ? DAY, ?)", "junit " + day, day, admin.getId());
        }

        assertEquals("/WEB-INF/jsp/gallery/index.jsp", run("/gallery/home"));
        String slider = "";
        // The slider's art ids are joined, each with a leading space, for the contains checks
        // below.
        for (Object art : (List) findValueAfterExecute("slider")) {
            slider += " " + ((Art) art).getId();
        }
        assertTrue(slider.contains(" " + approved));
        assertTrue(!slider.contains(" " + waiting));
        assertEquals("junit novy", ((Editorial) findValueAfterExecute("editorial")).getHeadline());
        List news = (List) findValueAfterExecute("news");
        // Only three of the four news items are kept, newest first.
        assertEquals(3, news.size());
        assertEquals("junit 4", ((Actuality) news.get(0)).getHeadline());
    }

    @Test
    public void searchKeepsTheFilterSoThatArtListsShowOnlyMatchingArts() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        art(karel, "junit strom", true);
        art(jana, "junit les", true);

        // The search value is trimmed and rewritten, stored in the session as a rewrite, and then
        // matches the arts of the member with that name.
        assertEquals("/gallery/home", run("/gallery/search", "searchValue", " Junit Karel "));
        assertEquals("junit-karel", request.getSession().getAttribute("search"));
        List items = AjaxActionTest.items(run("/ajax/artJSON", "pos", "1", "limit", "10"));
        assertEquals(1, items.size());
        assertEquals("junit-strom", ((JSONObject) items.get(0)).get("nameRewrite"));
        // The count follows the same session filter as the list.
        assertEquals("1", run("/ajax/artCount"));

        // A new search replaces the stored filter.
        run("/gallery/search", "searchValue", "junit les");
        assertEquals("junit-les", ((JSONObject) AjaxActionTest.items(run("/ajax/artJSON", "pos", "1", "limit", "10")).get(0)).get("nameRewrite"));
    }

    @Test
    public void sectionShowsAKnownSectionAndSendsAnUnknownOneHome() throws Exception {
        // The section hangs under parent 1 and is removed by deleteJunitRows.
        sql("INSERT INTO link (name, name_rewrite, level, parent_con) VALUES ('Junit krajina', 'junit-krajina', 1, 1)");

        assertEquals("/WEB-INF/jsp/gallery/section.jsp", run("/gallery/section", "id", "junit-krajina"));
        assertEquals("Junit krajina", ((Link) findValueAfterExecute("section")).getName());
        assertEquals("/gallery/home", run("/gallery/section", "id", "junit-nikde"));
    }
}
