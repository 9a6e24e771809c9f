/*
 * Checks the art detail page. An approved art is shown with its average rating and the reader's
 * own rating. An unapproved art is shown only to a rank 3 member, and an unknown or empty id
 * redirects to the gallery.
 */
package control;

import static org.junit.Assert.assertEquals;

import model.Art;
import model.Client;
import model.Rating;

import org.junit.Test;

public class DetailActionTest extends DatabaseTestCase {

    @Test
    public void homeShowsAnArtWithItsAverageAndTheReadersRating() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        Client jana = member("Jana", "heslo", 1);
        int id = art(karel, "junit strom", true);
        // The ratings 2 and 5 average 3.5, and the page is expected to show 4.
        sql("INSERT INTO rating (value, art_con, client_con) VALUES (2, ?, ?), (5, ?, ?)", id, karel.getId(), id, jana.getId());
        login(jana);

        // The id is given with a different letter case from the stored rewrite and still finds the
        // art.
        assertEquals("/WEB-INF/jsp/detail/home.jsp", run("/detail/home", "id", "Junit-Strom"));
        assertEquals("junit strom", ((Art) findValueAfterExecute("art")).getName());
        assertEquals(4, findValueAfterExecute("rating"));
        // ratingValue is the logged-in reader's own rating, here 5.
        assertEquals(5, ((Rating) findValueAfterExecute("ratingValue")).getValue());
    }

    @Test
    public void anUnapprovedArtIsShownOnlyToTheHeadReviewerAndAnUnknownOneGoesHome() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        art(karel, "junit cekajici", false);

        assertEquals("/gallery/home", run("/detail/home", "id", "junit-cekajici"));
        login(karel);
        // The art's own author, at rank 1, is still redirected.
        assertEquals("/gallery/home", run("/detail/home", "id", "junit-cekajici"));
        login(member("Hlavni", "heslo", 3));
        assertEquals("/WEB-INF/jsp/detail/home.jsp", run("/detail/home", "id", "junit-cekajici"));

        assertEquals("/gallery/home", run("/detail/home", "id", "junit-nikde"));
        // An empty id also redirects home.
        assertEquals("/gallery/home", run("/detail/home", "id", ""));
    }
}
