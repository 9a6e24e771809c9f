/*
 * Drives the ajax endpoints end to end and checks their JSON and plain-text answers. Each test
 * seeds rows through the inherited sql, member and art helpers, puts a member in the session with
 * login, and sends requests with run. The answers are parsed by items and item. The database and
 * the mock session are shared across every call in a test, so the order of login and run calls
 * decides who each request acts for. Covered areas: the gallery menu, art lists and counts, name
 * checks, rating, comments, unread tracking, reputation, messages and the member list.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import model.Client;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

public class AjaxActionTest extends DatabaseTestCase {

    /** The "item" list of an ajax answer. */
    protected static List items(String json) {
        // Casts the parsed answer to an object and returns its item array. An answer that is not a
        // JSON object fails with a cast exception, and an object without an item key gives null.
        return (List) ((JSONObject) JSONValue.parse(json)).get("item");
    }

    @Test
    public void galleryMenuListsEachSectionWithItsUrl() throws Exception {
        // The section hangs under parent 1 and starts with junit, so deleteJunitRows removes it
        // after the test.
        sql("INSERT INTO link (name, name_rewrite, level, parent_con) VALUES ('Junit krajina', 'junit-krajina', 1, 1)");
        // The child section takes its parent key from the link column of the section just
        // inserted, so this must run after the first insert.
        sql("INSERT INTO link (name, name_rewrite, level, parent_con) SELECT 'Junit hory', 'junit-hory', 2, link FROM link WHERE name_rewrite = 'junit-krajina'");

        // Maps each menu entry's name to its url; if two entries share a name, the later url wins.
        Map urls = new HashMap();
        for (Object item : items(run("/ajax/galleryMenuJSON"))) {
            urls.put(((JSONObject) item).get("name"), ((JSONObject) item).get("url"));
        }
        // The root entry's url has no trailing slash, while each nested url chains the rewrite
        // names and ends with a slash.
        assertEquals("galerie", urls.get("Galerie"));
        assertEquals("galerie/junit-krajina/", urls.get("Junit krajina"));
        assertEquals("galerie/junit-krajina/junit-hory/", urls.get("Junit hory"));
    }

    /** The item of the given id in an ajax answer. */
    protected static JSONObject item(String json, int id) {
        for (Object item : items(json)) {
            // json-simple gives numbers as Long, so the id is compared through intValue; the first
            // matching entry is returned.
            if (((Number) ((JSONObject) item).get("id")).intValue() == id) {
                return (JSONObject) item;
            }
        }
        // Tests use this null to assert that an art is absent from a list.
        return null;
    }

    @Test
    public void artListsTellApprovedWaitingAndTopArtsApart() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        int approved = art(karel, "junit schvaleny", true);
        int waiting = art(karel, "junit cekajici", false);
        int top = art(karel, "junit nejlepsi", true);
        // The art helper never sets the top flag, so it is set here in SQL.
        sql("UPDATE art SET is_top = 1 WHERE id = ?", top);
        // The search stores its filter in the session, which narrows the later art lists and
        // counts to the junit arts.
        run("/gallery/search", "searchValue", "junit");

        // Two approved arts match: the approved one and the top one. The waiting art is not
        // counted in the default mode.
        assertEquals("2", run("/ajax/artCount"));
        // The art helper links every art to section 1, so the approved art's url is the root
        // section's url with a trailing slash.
        JSONObject item = item(run("/ajax/artJSON", "pos", "1", "limit", "10", "section", "galerie"), approved);
        assertEquals("junit-karel", item.get("authorRewrite"));
        assertEquals("galerie/", item.get("url"));
        assertEquals(null, item(run("/ajax/artJSON", "pos", "1", "limit", "10"), waiting));

        String waitingList = run("/ajax/artJSON", "pos", "1", "limit", "1000", "mode", "1");
        assertTrue(item(waitingList, waiting) != null);
        assertEquals(null, item(waitingList, approved));
        // The expected waiting count is taken over the whole table, not only junit rows, so mode 1
        // is checked as not narrowed by the search filter.
        assertEquals(value("SELECT COUNT(*) FROM art WHERE approved_time IS NULL AND is_deleted = 0").toString(), run("/ajax/artCount", "mode", "1"));

        String topList = run("/ajax/artJSON", "pos", "1", "limit", "1000", "mode", "2");
        // Mode 2 lists only top arts and marks each with isTop.
        assertEquals(true, item(topList, top).get("isTop"));
        assertEquals(null, item(topList, approved));
    }

    @Test
    public void artNameCheckTellsATakenNameFromAFreeOne() throws Exception {
        // The art is left unapproved, yet its name still counts as taken.
        art(member("Karel", "heslo", 1), "junit strom", false);

        // The query differs from the stored name only in letter case and still answers 1.
        assertEquals("1", run("/ajax/artNameCheck", "name", "Junit Strom"));
        assertEquals("0", run("/ajax/artNameCheck", "name", "junit les"));
    }

    @Test
    public void aMemberRatesAnArtOnceAndTheAverageShowsAtOnce() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        int id = art(karel, "junit strom", true);
        // The author's own rating of 1 is seeded directly, before a second member logs in to rate.
        sql("INSERT INTO rating (value, art_con, client_con) VALUES (1, ?, ?)", id, karel.getId());
        login(member("Jana", "heslo", 1));

        run("/ajax/artSaveRating", "id", "" + id, "value", "5");
        // The second rating by the same member must be ignored. After these two calls the table
        // should hold the seed rating and the first new rating only.
        run("/ajax/artSaveRating", "id", "" + id, "value", "1");

        assertEquals(2L, value("SELECT COUNT(*) FROM rating WHERE art_con = ?", id));
        // The average is (1 + 5) / 2 = 3. Had the second call replaced the first, it would be (1 +
        // 1) / 2 = 1.
        assertEquals(3L, item(run("/ajax/artJSON", "pos", "1", "limit", "1000"), id).get("rating"));
    }

    @Test
    public void commentsAreSavedRepliedEditedAndDeletedByTheirAuthorOrAnAdmin() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        int art = art(karel, "junit strom", true);
        login(karel);
        // parent 0 and edit 0 make a new top-level comment.
        run("/ajax/commentSave", "id", "" + art, "value", "Pěkný", "parent", "0", "edit", "0");
        // Only one comment exists on the art at this point, so the single-row query finds it.
        Object first = value("SELECT id FROM comment WHERE art_con = ?", art);
        // A reply passes the first comment's id as parent and must store it in parent_con.
        run("/ajax/commentSave", "id", "" + art, "value", "Díky", "parent", "" + first, "edit", "0");
        assertEquals(first, value("SELECT parent_con FROM comment WHERE body = 'Díky' AND art_con = ?", art));

        login(member("Jana", "heslo", 1));
        // A member who is neither the author nor an admin tries to edit and delete the comment.
        // Both must leave the body and the deleted flag unchanged.
        run("/ajax/commentSave", "id", "" + art, "value", "Cizí", "parent", "0", "edit", "" + first);
        run("/ajax/commentDelete", "id", "" + first);
        assertEquals("Pěkný 0", value("SELECT CONCAT_WS(' ', body, is_deleted) FROM comment WHERE id = ?", first));

        login(karel);
        // The author's own edit changes the body but leaves edited NULL.
        run("/ajax/commentSave", "id", "" + art, "value", "Pěkný!", "parent", "0", "edit", "" + first);
        assertEquals("Pěkný! null", value("SELECT CONCAT_WS(' ', body, IFNULL(edited, 'null')) FROM comment WHERE id = ?", first));
        // The comment is backdated two hours; this is the setup under which the admin's edit is
        // expected to leave an edited note.
        sql("UPDATE comment SET created = NOW() - INTERVAL 2 HOUR WHERE id = ?", first);
        login(member("Admin", "heslo", 2));
        run("/ajax/commentSave", "id", "" + art, "value", "Upraveno", "parent", "0", "edit", "" + first);
        // The expected note carries the comment author's user name.
        assertTrue(((String) item(run("/ajax/artCommentJSON", "id", "" + art, "pos", "1", "limit", "10"), ((Number) first).intValue()).get("edited")).contains("Naposledy editoval(a) junit Karel"));

        run("/ajax/commentDelete", "id", "" + first);
        // The reply stays after the admin deletes the first comment, so one comment is still
        // counted.
        assertEquals("1", run("/ajax/artCommentCount", "id", "" + art));
    }

    @Test
    public void readingTheCommentsRecordsTheVisitSoThatOnlyNewerCommentsCountAsUnread() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        int art = art(karel, "junit strom", true);
        // The three inserts put one comment before the member's recorded visit and one after it:
        // two days ago, one day ago, one hour ago.
        sql("INSERT INTO comment (body, created, art_con, client_con) VALUES ('Starý', NOW() - INTERVAL 2 DAY, ?, ?)", art, karel.getId());
        sql("INSERT INTO last_entry (client_con, art_con, created) VALUES (?, ?, NOW() - INTERVAL 1 DAY)", jana.getId(), art);
        sql("INSERT INTO comment (body, created, art_con, client_con) VALUES ('Nový', NOW() - INTERVAL 1 HOUR, ?, ?)", art, karel.getId());
        login(jana);

        // The comment count includes read and unread comments alike.
        assertEquals("2", run("/ajax/artCommentCount", "id", "" + art));
        // com counts only comments newer than the last visit, which here is one.
        assertEquals(1L, item(run("/ajax/artJSON", "pos", "1", "limit", "1000"), art).get("com"));
        List comments = items(run("/ajax/artCommentJSON", "id", "" + art, "pos", "1", "limit", "10"));
        // The list is newest first. The comment made after the visit has isRead 1, and the older
        // one has -1.
        assertEquals("Nový 1", ((JSONObject) comments.get(0)).get("text") + " " + ((JSONObject) comments.get(0)).get("isRead"));
        assertEquals(-1L, ((JSONObject) comments.get(1)).get("isRead"));

        // The previous artCommentJSON call recorded a new visit, so the same newest comment now
        // reads -1 and com drops to 0.
        assertEquals(-1L, ((JSONObject) items(run("/ajax/artCommentJSON", "id", "" + art, "pos", "1", "limit", "10")).get(0)).get("isRead"));
        assertEquals(0L, item(run("/ajax/artJSON", "pos", "1", "limit", "1000"), art).get("com"));
    }

    @Test
    public void reputationSpendsOnePointOfTheGiversPoolUntilItIsEmpty() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        int art = art(karel, "junit strom", true);
        sql("INSERT INTO comment (body, created, art_con, client_con) VALUES ('Pěkný', NOW(), ?, ?)", art, karel.getId());
        int comment = ((Number) value("SELECT id FROM comment WHERE art_con = ?", art)).intValue();
        Client jana = member("Jana", "heslo", 1);
        // The giver's pool is set to 2 in SQL after member() loaded the client.
        sql("UPDATE client SET reputation_pool = 2 WHERE id = ?", jana.getId());
        // The client is reloaded so that the session object carries the pool of 2 rather than the
        // stale value.
        login(new jpa.control.ClientManager().checkName(jana.getUserNameRewrite()));

        run("/ajax/grantReputation", "id", "" + comment, "value", "1");
        run("/ajax/grantReputation", "id", "" + comment, "value", "1");
        // The pool is empty after the first two grants, so this third grant must change nothing.
        // The comment ends at 1 + 1 = 2; had the -1 gone through, it would be 1.
        run("/ajax/grantReputation", "id", "" + comment, "value", "-1");

        assertEquals(0, value("SELECT reputation_pool FROM client WHERE id = ?", jana.getId()));
        // Both the database row and the session client must show the spent pool.
        assertEquals(0, ((Client) request.getSession().getAttribute("client")).getReputationPool());
        assertEquals(2L, item(run("/ajax/artCommentJSON", "id", "" + art, "pos", "1", "limit", "10"), comment).get("reputation"));
    }

    @Test
    public void theNameAndPasswordChecksAnswerForTheRightAndTheWrongValue() throws Exception {
        login(member("Karel", "heslo", 1));
        member("Jana", "heslo", 1);

        // The password check answers 0 for the logged-in member's right password and 1 for a wrong
        // one.
        assertEquals("0", run("/ajax/clientPasswordCheck", "name", "heslo"));
        assertEquals("1", run("/ajax/clientPasswordCheck", "name", "jine"));
        // clientNameCheck answers 1 for a taken name even when the case differs, and 0 for a free
        // one.
        assertEquals("1", run("/ajax/clientNameCheck", "name", "Junit Jana"));
        assertEquals("0", run("/ajax/clientNameCheck", "name", "junit Nikdo"));
        // clientExistsNameCheck answers 0 only for another existing member. It answers 1 for an
        // unknown name and also for the logged-in member's own name.
        assertEquals("0", run("/ajax/clientExistsNameCheck", "name", "junit Jana"));
        assertEquals("1", run("/ajax/clientExistsNameCheck", "name", "junit Nikdo"));
        assertEquals("1", run("/ajax/clientExistsNameCheck", "name", "junit Karel"));
    }

    @Test
    public void aMessageShowsInTheRecipientsInboxAndTheSendersSentBoxUntilDeleted() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        login(karel);
        run("/ajax/sendPost", "to", "Junit Jana", "subject", "Ahoj", "body", "Jak se máš?");
        assertEquals("1", run("/ajax/receiveMailsCount", "type", "sender"));
        assertEquals("junit Jana", ((JSONObject) items(run("/ajax/receiveMailsJSON", "pos", "1", "limit", "10", "type", "sender")).get(0)).get("recipientName"));

        login(jana);
        // The row owned by the sender is the sender's copy of the message.
        Object sentCopy = value("SELECT id FROM post WHERE owner_con = ?", karel.getId());
        // The recipient marks and deletes the sender's copy; both flags must stay 0 on that row.
        run("/ajax/setIsRead", "id", "" + sentCopy);
        run("/ajax/deleteMsg", "id", "" + sentCopy);
        assertEquals("0 0", value("SELECT CONCAT_WS(' ', is_read, is_deleted) FROM post WHERE id = ?", sentCopy));
        assertEquals("1", run("/ajax/receiveMailsCount", "type", "recipient"));
        JSONObject post = (JSONObject) items(run("/ajax/receiveMailsJSON", "pos", "1", "limit", "10", "type", "recipient")).get(0);
        // The recipient's copy starts unread, and isRead is a JSON boolean here.
        assertEquals("junit Karel Ahoj Jak se máš? false", post.get("senderName") + " " + post.get("subject") + " " + post.get("body") + " " + post.get("isRead"));
        run("/ajax/setIsRead", "id", post.get("id").toString());
        assertEquals(true, item(run("/ajax/receiveMailsJSON", "pos", "1", "limit", "10", "type", "recipient"), ((Number) post.get("id")).intValue()).get("isRead"));
        run("/ajax/deleteMsg", "id", post.get("id").toString());
        // After the recipient deletes their copy, their inbox count drops to 0.
        assertEquals("0", run("/ajax/receiveMailsCount", "type", "recipient"));

        login(karel);
        // The sender's copy is untouched by the recipient's delete.
        assertEquals("1", run("/ajax/receiveMailsCount", "type", "sender"));
    }

    @Test
    public void theMembersPageListsTheMembersThatAreNotDeleted() throws Exception {
        // The count is taken before the new members exist, since the table holds other rows too.
        int count = Integer.parseInt(run("/ajax/usersCount"));
        Client karel = member("Karel", "heslo", 1);
        member("Jana", "heslo", 1);
        // One of the two new members is soft-deleted, so only one adds to the count.
        sql("UPDATE client SET is_deleted = 1 WHERE id = ?", karel.getId());

        assertEquals("/WEB-INF/jsp/users/home.jsp", run("/users/home"));
        assertEquals("" + (count + 1), run("/ajax/usersCount"));
        String names = run("/ajax/usersJSON", "pos", "1", "limit", "1000");
        // The name is searched with its quotes so it only matches a whole JSON string.
        assertEquals(true, names.contains("\"junit Jana\"") && !names.contains("junit Karel"));
    }
}
