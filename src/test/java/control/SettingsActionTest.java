/*
 * Checks that a logged-in member's settings actions store a new password, mail and details, and a
 * resized avatar. Each change is checked in the client row, and the avatar in the session client
 * as well.
 */
package control;

import static org.junit.Assert.assertEquals;

import model.Client;

import org.junit.Test;

import utils.C;
import utils.Tool;

public class SettingsActionTest extends DatabaseTestCase {

    @Test
    public void aMemberChangesPasswordMailDetailsAndAvatar() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        login(karel);

        // The password is sent with surrounding spaces; the stored hash must be of the trimmed
        // value.
        assertEquals("/WEB-INF/jsp/settings/home.jsp", run("/settings/save", "pwd", " nové heslo ", "mail", "karel@example.cz"));
        run("/settings/saveDetails", "firstName", "Karel", "surName", "Čapek", "icq", "1", "jabber", "k@j.cz", "about", "Spisovatel");
        assertEquals("/settings/home", upload("/settings/avatar", "avatar", "ja.jpg", 300, 300));

        // All the saved fields are read back in one CONCAT_WS row.
        assertEquals(Tool.md5("nové heslo") + " karel@example.cz Karel Čapek 1 k@j.cz Spisovatel ja.jpg",
            value("SELECT CONCAT_WS(' ', pwd, mail, first_name, surname, icq, jabber, about, avatar_path) FROM client WHERE id = ?", karel.getId()));
        // A 300 by 300 upload ends up square at AVATAR_W.
        assertEquals(C.AVATAR_W + "x" + C.AVATAR_W, size(C.AVATAR_P, "ja.jpg"));
        assertEquals("ja.jpg", ((Client) request.getSession().getAttribute("client")).getAvatarPath());
    }
}
