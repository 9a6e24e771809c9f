package control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import model.Client;

import org.junit.Test;

public class UserActionTest extends DatabaseTestCase {

    @Test
    public void verifyLoginKeepsTheMemberInTheSessionOnlyWithTheRightPassword() throws Exception {
        Client client = member("Karel", "heslo", 1);

        assertEquals("/gallery/home", run("/user/verifyLogin", "userName", "junit Karel", "pwd", "spatne"));
        assertNull(request.getSession().getAttribute("client"));

        assertEquals("/gallery/home", run("/user/verifyLogin", "userName", "junit Karel", "pwd", "heslo"));
        assertEquals(client, request.getSession().getAttribute("client"));
    }
}
