/*
 * Tests the user actions end to end against a database. Each test seeds members through the
 * inherited helpers and dispatches requests by path with name/value parameter pairs. It then
 * checks the returned forward path, the session, values the action exposed, or rows read back with
 * SQL. State carried between requests lives in the shared request session and the database.
 */
package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import model.Client;
import model.Friend;

import org.junit.Test;

public class UserActionTest extends DatabaseTestCase {

    @Test
    public void verifyLoginKeepsTheMemberInTheSessionOnlyWithTheRightPassword() throws Exception {
        Client client = member("Karel", "heslo", 1);

        // A wrong password still forwards home, so only the empty session attribute shows that the
        // login failed.
        assertEquals("/gallery/home", run("/user/verifyLogin", "userName", "junit Karel", "pwd", "spatne"));
        assertNull(request.getSession().getAttribute("client"));

        assertEquals("/gallery/home", run("/user/verifyLogin", "userName", "junit Karel", "pwd", "heslo"));
        assertEquals(client, request.getSession().getAttribute("client"));
        // A successful login must also set last_action on the member's row.
        assertEquals(1L, value("SELECT COUNT(*) FROM client WHERE last_action IS NOT NULL AND id = ?", client.getId()));

        assertEquals("/gallery/home", run("/user/logout"));
        assertNull(request.getSession().getAttribute("client"));
        // Logout clears last_action but leaves last_entry set, so the row keeps a past visit
        // without an active one.
        assertEquals(1L, value("SELECT COUNT(*) FROM client WHERE last_action IS NULL AND last_entry IS NOT NULL AND id = ?", client.getId()));
    }

    @Test
    public void registerSavesANewMemberWhoseNameIsFreeAndHashesAllOfThePassword() throws Exception {
        assertEquals("/gallery/home", run("/user/register", "userName", "junit Kůň", "pwd", "a"));
        // The rewritten name folds case, spaces and diacritics, so "junit Kůň" becomes
        // "junit-kun". The stored pwd is a fixed digest of "a", and the member starts at 1, 1 and
        // 10.
        assertEquals("junit Kůň 0cc175b9c0f1b6a831c399e269772661 1 1 10", value("SELECT CONCAT_WS(' ', user_name, pwd, rank_con, style_con, reputation_pool) FROM client WHERE user_name_rewrite = 'junit-kun'"));
        // "JUNIT KUN" rewrites to the same key, so this registration must not add a row and the
        // count stays at one.
        run("/user/register", "userName", "JUNIT KUN", "pwd", "b");
        assertEquals(1L, value("SELECT COUNT(*) FROM client WHERE user_name_rewrite = 'junit-kun'"));

        // The two passwords differ only after a non-ASCII character, so a login with "kůň2"
        // failing shows the whole string decides the match.
        run("/user/register", "userName", "junit Jana", "pwd", "kůň1");
        run("/user/verifyLogin", "userName", "junit Jana", "pwd", "kůň2");
        assertNull(request.getSession().getAttribute("client"));
        run("/user/verifyLogin", "userName", "junit Jana", "pwd", "kůň1");
        assertEquals("junit Jana", ((Client) request.getSession().getAttribute("client")).getUserName());
    }

    @Test
    public void homeWritesTheNamesOfAllMembers() throws Exception {
        member("Karel", "heslo", 1);
        member("Jana", "heslo", 1);

        String names = run("/user/home");
        // The listing must start with "xxx, " and give each member after a comma. Their order is
        // not checked.
        assertEquals(true, names.startsWith("xxx, ") && names.contains(", junit Karel") && names.contains(", junit Jana"));
    }

    @Test
    public void profileShowsTheMemberAndTheFriendsWhoAccepted() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        Client petr = member("Petr", "heslo", 1);
        // Karel and Jana accepted each other, Karel accepted Petr, but Petr's offer to Karel is
        // pending. Only Jana appears, as offerFrom, so the profile lists accepted offers made to
        // the member.
        sql("INSERT INTO friend (offer_from_con, offer_to_con, is_accepted, created) VALUES (?, ?, 1, NOW()), (?, ?, 1, NOW()), (?, ?, 1, NOW()), (?, ?, 0, NOW())",
            karel.getId(), jana.getId(), jana.getId(), karel.getId(), karel.getId(), petr.getId(), petr.getId(), karel.getId());

        assertEquals("/WEB-INF/jsp/user/profile.jsp", run("/user/profile", "clientId", "junit-karel"));
        assertEquals(karel, findValueAfterExecute("client"));
        List friends = (List) findValueAfterExecute("friends");
        assertEquals(1, friends.size());
        assertEquals(jana, ((Friend) friends.get(0)).getOfferFrom());
    }

    @Test
    public void aFriendRequestWaitsForTheOtherMemberWhoAcceptsOrDeniesIt() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        Client petr = member("Petr", "heslo", 1);
        login(karel);
        assertEquals("/WEB-INF/jsp/user/friends.jsp", run("/user/sendFriendRequest", "name", "junit-jana"));
        run("/user/sendFriendRequest", "name", "junit-jana");
        run("/user/sendFriendRequest", "name", "junit-petr");
        // Four rows from three requests, with rows later found offered from Jana and from Petr,
        // fit one row per direction per pair, with the repeat to Jana adding none.
        assertEquals(4L, value("SELECT COUNT(*) FROM friend WHERE offer_from_con IN (?, ?, ?)", karel.getId(), jana.getId(), petr.getId()));

        login(petr);
        // Petr accepts Jana's row, yet Jana still sees it waiting below, so this accept must leave
        // it unchanged.
        run("/user/accept", "id", "" + value("SELECT id FROM friend WHERE offer_from_con = ?", jana.getId()), "clientId", "junit-jana");
        login(jana);
        run("/user/friends", "clientId", "junit-jana");
        List waiting = (List) findValueAfterExecute("clientWaiting");
        assertEquals(1, waiting.size());
        assertEquals(karel, ((Friend) waiting.get(0)).getOfferTo());
        run("/user/accept", "id", "" + ((Friend) waiting.get(0)).getId(), "clientId", "junit-jana");
        run("/user/profile", "clientId", "junit-karel");
        assertEquals(jana, ((Friend) ((List) findValueAfterExecute("friends")).get(0)).getOfferFrom());

        login(petr);
        run("/user/deny", "id", "" + value("SELECT id FROM friend WHERE offer_from_con = ?", petr.getId()), "clientId", "junit-petr");
        // Denying removes every row that involves Petr in either direction, not only the one
        // denied.
        assertEquals(0L, value("SELECT COUNT(*) FROM friend WHERE ? IN (offer_from_con, offer_to_con)", petr.getId()));
    }
}
