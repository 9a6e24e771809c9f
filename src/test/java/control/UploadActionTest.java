/*
 * Checks that uploads write a picture at each size under its file name and store a waiting art
 * linked to section 1. A clashing file name gets a new name, and a file name with a space keeps
 * it.
 */
package control;

import static org.junit.Assert.assertEquals;

import model.Client;

import org.junit.Test;

import utils.C;

public class UploadActionTest extends DatabaseTestCase {

    @Test
    public void saveWritesEveryPictureSizeAndANewWaitingArtInTheRootSection() throws Exception {
        Client karel = member("Karel", "heslo", 1);
        login(karel);

        // The art name is trimmed before it is saved.
        assertEquals("/upload/home", upload("/upload/save", "artImage", "obraz.jpg", 1400, 900, "artName", " Junit Kůň ", "artDescription", "popis"));
        assertEquals(C.THUMB_W + "x" + C.THUMB_H, size(C.THUMB_P, "obraz.jpg"));
        assertEquals(C.SLIDER_W + "x" + C.SLIDER_H, size(C.SLIDER_P, "obraz.jpg"));
        // 1400x900 scaled to a height of 250 gives 1400 * 250 / 900 = 388.9, shown as 389.
        assertEquals("389x250", size(C.PREDETAIL_P, "obraz.jpg"));
        // Scaled to a width of 700, the height is 900 * 700 / 1400 = 450.
        assertEquals("700x450", size(C.DETAIL_P, "obraz.jpg"));
        // The art stores the detail size and no approved time, and is linked to section 1.
        assertEquals("Junit Kůň 700 450 null 1", value("SELECT CONCAT_WS(' ', a.name, a.width, a.height, IFNULL(a.approved_time, 'null'), l.link_con) FROM art a JOIN art_link l ON l.art_con = a.id WHERE a.name_rewrite = 'junit-kun'"));
    }

    @Test
    public void aSecondPictureOfTheSameNameAndANameWithASpaceGetTheirOwnPictures() throws Exception {
        login(member("Karel", "heslo", 1));
        upload("/upload/save", "artImage", "obraz.jpg", 1400, 900, "artName", "junit prvni", "artDescription", "");
        upload("/upload/save", "artImage", "obraz.jpg", 800, 1000, "artName", "junit druhy", "artDescription", "");
        upload("/upload/save", "artImage", "moje foto.jpg", 600, 600, "artName", "junit treti", "artDescription", "");

        // The clashing file name gets a 1_ prefix. 800x1000 scaled to a height of 450 gives a
        // width of 800 * 450 / 1000 = 360.
        assertEquals("1_obraz.jpg 360 450", value("SELECT CONCAT_WS(' ', file_path, width, height) FROM art WHERE name_rewrite = 'junit-druhy'"));
        assertEquals("360x450", size(C.DETAIL_P, "1_obraz.jpg"));
        assertEquals("200x250", size(C.PREDETAIL_P, "1_obraz.jpg"));
        // The first upload's detail picture is not overwritten by the second.
        assertEquals("700x450", size(C.DETAIL_P, "obraz.jpg"));
        assertEquals(C.THUMB_W + "x" + C.THUMB_H, size(C.THUMB_P, "moje foto.jpg"));
        assertEquals("450x450", size(C.DETAIL_P, "moje foto.jpg"));
    }
}
