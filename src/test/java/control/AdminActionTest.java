/*
 * Drives the admin and ajax actions end to end against the database through helpers from
 * DatabaseTestCase. In these tests, member creates a client, login switches the acting client
 * (null acting as a guest), run executes a path with name and value pairs and returns its result
 * string, and value or sql query the tables directly. Each test builds its own members, acts as
 * one of them, and then checks both the returned result and the stored rows. Guests and non-admins
 * are checked for redirects without side effects, and admins for writing, editing, listing and
 * deleting content, bans and circulars.
 */
package control;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import model.Actuality;
import model.Art;
import model.Ban;
import model.Client;
import model.Editorial;

import org.junit.Test;

import utils.C;

public class AdminActionTest extends DatabaseTestCase {

    @Test
    public void aGuestAndAMemberAreSentHomeFromTheAdminPagesAndDeleteNothing() throws Exception {
        Client admin = member("Admin", "heslo", 2);
        sql("INSERT INTO editorial (headline, created, client_con) VALUES ('junit', NOW(), ?)", admin.getId());
        sql("INSERT INTO actuality (headline, created, client_con) VALUES ('junit', NOW(), ?)", admin.getId());
        sql("INSERT INTO ban (created, client_con) VALUES (NOW(), ?)", admin.getId());
        // Each page gets the same id, section, name and text parameters, so a page that reads any
        // of them still finds it; every page must still send the visitor to /gallery/home.
        String[] pages = {"home", "art", "editorial", "editorialSave", "news", "newsSave", "ban", "post", "list", "artSave", "banSave", "postSend"};
        for (Client client : new Client[] {null, member("Karel", "heslo", 1)}) {
            login(client);
            for (String page : pages) {
                assertEquals(page, "/gallery/home", run("/admin/" + page, "id", "1", "section", "news", "name", "x", "text", "x"));
            }
            // The ajax deletes return no checked value here; the stored rows checked below show
            // whether they acted.
            run("/ajax/editorialDelete", "id", "" + value("SELECT id FROM editorial WHERE client_con = ?", admin.getId()));
            run("/ajax/newsDelete", "id", "" + value("SELECT id FROM actuality WHERE client_con = ?", admin.getId()));
            run("/ajax/banDelete", "id", "" + value("SELECT id FROM ban WHERE client_con = ?", admin.getId()));
        }
        // One editorial and one news row were inserted for the admin, so the join gives one row:
        // '0 0 1' means neither is marked deleted and the ban still exists.
        assertEquals("0 0 1", value("SELECT CONCAT_WS(' ', e.is_deleted, a.is_deleted, (SELECT COUNT(*) FROM ban WHERE client_con = e.client_con)) FROM editorial e JOIN actuality a ON a.client_con = e.client_con WHERE e.client_con = ?", admin.getId()));
        login(admin);
        assertEquals("/WEB-INF/jsp/admin/home.jsp", run("/admin/home"));
    }

    @Test
    public void aReviewerCommentsApprovesUnapprovesAndDeletesAnArt() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        int id = art(karel, "junit strom", false);
        art(karel, "junit les", true);
        Client admin = member("Admin", "heslo", 2);
        login(admin);
        assertEquals("/WEB-INF/jsp/admin/artList.jsp", run("/admin/artList"));

        // The approve flag makes this save an approval; the next save omits the flag and withdraws
        // it.
        run("/admin/artSave", "id", "" + id, "name", "Junit Dub", "description", "popis", "approve", "true", "commentText", "Pěkné");
        assertEquals("/WEB-INF/jsp/admin/art.jsp", run("/admin/art", "id", "" + id));
        assertEquals("Pěkné", ((model.Comment) findValueAfterExecute("comment")).getBody());
        assertEquals("Junit Dub popis " + admin.getId(), value("SELECT CONCAT_WS(' ', name, description, approved_by_con) FROM art WHERE approved_time IS NOT NULL AND id = ?", id));
        // The autocompleter file must list both names in quotes: the renamed art and the second
        // art, created with true.
        String tokens = new String(Files.readAllBytes(new File(webapp, C.AUTOCOMPLETER_P).toPath()), "UTF-8");
        assertEquals(true, tokens.contains("\"Junit Dub\"") && tokens.contains("\"junit les\""));

        run("/admin/artSave", "id", "" + id, "name", "Junit Les", "description", "popis", "commentText", "Ještě ne");
        // The name stays Junit Dub although Junit Les was sent, approved_time is null again, and
        // two saves with a comment leave one summary comment.
        assertEquals("Junit Dub null 1", value("SELECT CONCAT_WS(' ', name, IFNULL(approved_time, 'null'), (SELECT COUNT(*) FROM comment WHERE is_summary = 1 AND art_con = ?)) FROM art WHERE id = ?", id, id));
        // Withdrawing approval also drops the name from the autocompleter file.
        assertEquals(false, new String(Files.readAllBytes(new File(webapp, C.AUTOCOMPLETER_P).toPath()), "UTF-8").contains("Dub"));

        // With delete set, the art is only flagged and the row remains.
        run("/admin/artSave", "id", "" + id, "name", "Junit Dub", "description", "popis", "delete", "true", "commentText", "");
        assertEquals(true, value("SELECT is_deleted FROM art WHERE id = ?", id));
    }

    @Test
    public void anAdminWritesEditsListsAndDeletesAnEditorial() throws Exception {
        Client admin = member("Admin", "heslo", 2);
        login(admin);
        assertEquals("/admin/home", upload("/admin/editorialSave", "img", "uvod.jpg", 1400, 900, "headline", "junit Úvodník", "body", "Vítejte"));
        int id = ((Number) value("SELECT id FROM editorial WHERE client_con = ?", admin.getId())).intValue();
        // 220x141 keeps the 1400x900 ratio: 900 × 220 / 1400 = 141.4, cut to 141.
        assertEquals("220x141", size(C.EDITORIAL_P, "uvod.jpg"));

        run("/admin/editorial", "id", "" + id);
        assertEquals("junit Úvodník", ((Editorial) findValueAfterExecute("editorial")).getHeadline());
        // A save without an upload keeps the stored image name uvod.jpg.
        run("/admin/editorialSave", "id", "" + id, "headline", "junit Nový", "body", "Text");
        assertEquals("junit Nový Text uvod.jpg", value("SELECT CONCAT_WS(' ', headline, body, img) FROM editorial WHERE id = ?", id));
        run("/admin/list", "section", "editorial");
        assertEquals(id, (int) ((Editorial) ((List) findValueAfterExecute("itemList")).get(0)).getId());

        // The ajax delete answers with the string 1 and only sets is_deleted.
        assertEquals("1", run("/ajax/editorialDelete", "id", "" + id));
        assertEquals(true, value("SELECT is_deleted FROM editorial WHERE id = ?", id));
    }

    @Test
    public void anAdminWritesEditsListsAndDeletesNews() throws Exception {
        Client admin = member("Admin", "heslo", 2);
        login(admin);
        assertEquals("/admin/home", upload("/admin/newsSave", "img", "zprava.jpg", 1400, 900, "headline", "junit Zpráva", "body", "Nové"));
        // This second item has no image, which gives the admin two live news rows for the list
        // check.
        run("/admin/newsSave", "headline", "junit Bez obrázku", "body", "Text");
        int id = ((Number) value("SELECT id FROM actuality WHERE img = 'zprava.jpg' AND client_con = ?", admin.getId())).intValue();
        assertEquals(C.NEWS_W + "x" + C.NEWS_H, size(C.NEWS_P, "zprava.jpg"));

        run("/admin/news", "id", "" + id);
        assertEquals("junit Zpráva", ((Actuality) findValueAfterExecute("news")).getHeadline());
        run("/admin/newsSave", "id", "" + id, "headline", "junit Nová", "body", "Text");
        assertEquals("junit Nová Text zprava.jpg", value("SELECT CONCAT_WS(' ', headline, body, img) FROM actuality WHERE id = ?", id));
        run("/admin/list", "section", "news");
        // The list holds every live news row; subtracting the other authors' live rows leaves the
        // admin's two.
        assertEquals(2, ((List) findValueAfterExecute("itemList")).size() - ((Number) value("SELECT COUNT(*) FROM actuality WHERE is_deleted = 0 AND client_con <> ?", admin.getId())).intValue());

        assertEquals("1", run("/ajax/newsDelete", "id", "" + id));
        assertEquals(true, value("SELECT is_deleted FROM actuality WHERE id = ?", id));
    }

    @Test
    public void anAdminBansAMemberOnceButNeverHimselfAndLiftsTheBan() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client admin = member("Admin", "heslo", 2);
        login(admin);
        assertEquals("/WEB-INF/jsp/admin/ban.jsp", run("/admin/ban"));
        assertEquals("/admin/home", run("/admin/banSave", "name", "Junit Karel", "reason", "Spam"));
        // A second ban for the same member, with the name in different case, and a self-ban both
        // leave the ban table unchanged, so only the reason Spam is found.
        run("/admin/banSave", "name", "junit karel", "reason", "Znovu");
        run("/admin/banSave", "name", "junit Admin", "reason", "Já");
        assertEquals("Spam", value("SELECT GROUP_CONCAT(reason) FROM ban WHERE client_con IN (?, ?)", karel.getId(), admin.getId()));

        run("/admin/list", "section", "ban");
        Ban ban = (Ban) ((List) findValueAfterExecute("itemList")).get(0);
        // These are equal through Client.equals, which compares ids, not instances.
        assertEquals(karel, ban.getClient());
        run("/ajax/banDelete", "id", "" + ban.getId());
        // Lifting a ban deletes the row outright, unlike the soft deletes of editorials and news.
        assertEquals(0L, value("SELECT COUNT(*) FROM ban WHERE client_con = ?", karel.getId()));
    }

    @Test
    public void aCircularReachesEveryMemberOrOnlyTheAdmins() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client admin = member("Admin", "heslo", 2);
        Client head = member("Hlavni", "heslo", 3);
        login(admin);
        assertEquals("/WEB-INF/jsp/admin/post.jsp", run("/admin/post"));
        assertEquals("/admin/home", run("/admin/postSend", "text", "Všem"));
        run("/admin/postSend", "text", "Adminům", "adminsOnly", "1");

        // Matches the recipient's copy of each circular: an empty subject, sent by the admin,
        // owned by its recipient; ORDER BY id keeps the send order.
        String inboxes = "SELECT GROUP_CONCAT(body ORDER BY id) FROM post WHERE subject = '' AND sender_con = ? AND recipient_con = ? AND owner_con = recipient_con";
        assertEquals("Všem", value(inboxes, admin.getId(), karel.getId()));
        // The member made with 3 also gets the admins-only circular, while the one made with 1
        // gets only the first.
        assertEquals("Všem,Adminům", value(inboxes, admin.getId(), head.getId()));
        login(admin);
        // The sending admin is a recipient too: the admins-only circular reaches his own inbox.
        assertEquals(true, run("/ajax/receiveMailsJSON", "pos", "1", "limit", "10", "type", "recipient").contains("\"body\":\"Adminům\""));
    }
}
