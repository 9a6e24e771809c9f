package control;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

public class AjaxActionTest extends DatabaseTestCase {

    /** The "item" list of an ajax answer. */
    protected static List items(String json) {
        return (List) ((JSONObject) JSONValue.parse(json)).get("item");
    }

    @Test
    public void galleryMenuListsEachSectionWithItsUrl() throws Exception {
        sql("INSERT INTO link (name, name_rewrite, level, parent_con) VALUES ('Junit krajina', 'junit-krajina', 1, 1)");
        sql("INSERT INTO link (name, name_rewrite, level, parent_con) SELECT 'Junit hory', 'junit-hory', 2, link FROM link WHERE name_rewrite = 'junit-krajina'");

        Map urls = new HashMap();
        for (Object item : items(run("/ajax/galleryMenuJSON"))) {
            urls.put(((JSONObject) item).get("name"), ((JSONObject) item).get("url"));
        }
        assertEquals("galerie", urls.get("Galerie"));
        assertEquals("galerie/junit-krajina/", urls.get("Junit krajina"));
        assertEquals("galerie/junit-krajina/junit-hory/", urls.get("Junit hory"));
    }
}
