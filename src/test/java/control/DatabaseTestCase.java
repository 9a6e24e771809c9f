/*
 * Base class for the action tests. It starts the Struts dispatcher on a fresh temporary webapp
 * folder and gives each test helpers over a local MariaDB database. run drives one request through
 * the shared mock request and a new response. upload wraps run for multipart posts. member, art
 * and login seed data and the session, while sql and value run raw statements on a new connection
 * each time. After each test, deleteJunitRows removes every row tied to junit members. The mock
 * session persists across run calls within a test, while parameters, the value stack and the
 * response are reset for each call.
 */
package control;

import com.opensymphony.xwork2.ActionContext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import jpa.control.ClientManager;

import model.Client;

import javax.imageio.ImageIO;

import org.apache.struts2.ServletActionContext;
import org.apache.struts2.StrutsJUnit4TestCase;
import org.apache.struts2.dispatcher.Dispatcher;
import org.junit.After;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;

import utils.C;
import utils.Tool;

/**
 * Requests go through struts.xml and the Common interceptor against the obrazarna database.
 * Every member a test makes is named junit..., and all rows hanging on such members are deleted
 * after each test.
 */
public abstract class DatabaseTestCase extends StrutsJUnit4TestCase<Object> {

    /**
     * Subquery of the ids of every junit member. It relies on member() prefixing each user name
     * with junit, so that the rewrite starts with junit.
     */
    private static final String JUNIT = "(SELECT id FROM client WHERE user_name_rewrite LIKE 'junit%')";

    /** The webapp root the actions write pictures into: a new folder with the folders of C. */
    protected File webapp;

    @Override
    protected void setupBeforeInitDispatcher() throws Exception {
        // A new temporary folder is created for each setup, so pictures written by one test do not
        // affect the size checks of another.
        webapp = Files.createTempDirectory("webapp").toFile();
        // The picture folders must exist before the actions write into them.
        for (String dir : new String[] {C.FULL_P, C.THUMB_P, C.SLIDER_P, C.PREDETAIL_P, C.DETAIL_P, C.EDITORIAL_P, C.NEWS_P, C.AVATAR_P, "js/autocompleter"}) {
            new File(webapp, dir).mkdirs();
        }
        // Points the servlet context at the folder, so paths the actions resolve in the webapp
        // land under webapp.
        servletContext = new MockServletContext("file:" + webapp.getPath());
    }

    /** Runs one request; returns the redirect, the forwarded JSP or what the action wrote. */
    protected String run(String uri, String... params) throws Exception {
        // The mock request object is reused across calls, so parameters from the previous call are
        // cleared first.
        request.removeAllParameters();
        // params are name and value pairs; an odd count fails with an index exception.
        for (int i = 0; i < params.length; i += 2) {
            request.setParameter(params[i], params[i + 1]);
        }
        // Dropping the old value stack and action context makes Struts build a fresh action for
        // this call, so findValueAfterExecute reads the latest one.
        request.removeAttribute(ServletActionContext.STRUTS_VALUESTACK_KEY);
        ActionContext.setContext(null);
        request.setCharacterEncoding("UTF-8");
        request.setRequestURI(uri);
        // A new response for each call keeps answers from piling up in one body.
        response = new MockHttpServletResponse();
        response.setCharacterEncoding("UTF-8");
        Dispatcher.getInstance().serviceAction(Dispatcher.getInstance().wrapRequest(request), response, getActionMapping(request));
        // Checked in this order: a redirect first, then a forwarded JSP, then the written body.
        if (response.getRedirectedUrl() != null) {
            return response.getRedirectedUrl();
        }
        return response.getForwardedUrl() != null ? response.getForwardedUrl() : response.getContentAsString();
    }

    /** A new member through ClientManager.save, with the given rank id (1 member, 2 admin, 3 head reviewer). */
    protected Client member(String name, String pwd, int rankId) throws Exception {
        Client client = new Client();
        client.setUserName("junit " + name);
        client.setUserNameRewrite(Tool.urlRewrite(client.getUserName()));
        // The password is stored as its md5 hash.
        client.setPwd(Tool.md5(pwd));
        client = new ClientManager().save(client);
        // The rank is set in SQL after the save.
        sql("UPDATE client SET rank_con = ? WHERE id = ?", rankId, client.getId());
        // The member is reloaded by rewrite name so the returned client holds the rank written in
        // SQL.
        return new ClientManager().checkName(client.getUserNameRewrite());
    }

    /** Posts a form with a JPEG of the given size under fileField as fileName. */
    protected String upload(String uri, String fileField, String fileName, int width, int height, String... fields) throws Exception {
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        // The image is an all-black JPEG of exactly width by height pixels.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", image);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Each name and value pair in fields becomes a form part, using the boundary B that is
        // declared in the content type.
        for (int i = 0; i < fields.length; i += 2) {
            body.write(("--B\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1] + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--B\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\"\r\nContent-Type: image/jpeg\r\n\r\n").getBytes("UTF-8"));
        body.write(image.toByteArray());
        // The closing boundary ends the multipart body.
        body.write("\r\n--B--\r\n".getBytes("UTF-8"));
        request.setMethod("POST");
        request.setContentType("multipart/form-data; boundary=B");
        request.setContent(body.toByteArray());
        try {
            return run(uri);
        } finally {
            // Restored in finally, so later run calls are plain GET requests even if this one
            // threw.
            request.setMethod("GET");
            request.setContentType(null);
            request.setContent(null);
        }
    }

    /** The width x height of a picture the actions wrote. */
    protected String size(String dir, String fileName) throws Exception {
        // ImageIO.read returns null for a file it cannot decode, and the next line then fails with
        // a null pointer exception.
        BufferedImage image = ImageIO.read(new File(new File(webapp, dir), fileName));
        return image.getWidth() + "x" + image.getHeight();
    }

    /** An art of the client in the root section, inserted in SQL; returns its id. */
    protected int art(Client client, String name, boolean approved) throws Exception {
        // approved_time is NOW() for an approved art and NULL for a waiting one.
        sql("INSERT INTO art (name, name_rewrite, file_path, width, height, created, approved_time, client_con) VALUES (?, ?, 'x.jpg', 1, 1, NOW(), " + (approved ? "NOW()" : "NULL") + ", ?)",
            name, Tool.urlRewrite(name), client.getId());
        // Takes the newest art id, assuming no other insert happened in between.
        int id = ((Number) value("SELECT MAX(id) FROM art")).intValue();
        // Every art made here is linked to section 1.
        sql("INSERT INTO art_link (art_con, link_con) VALUES (?, 1)", id);
        return id;
    }

    protected void login(Client client) {
        // The session attribute client is the one the actions read the member from.
        request.getSession().setAttribute("client", client);
    }

    protected static Connection connect() throws Exception {
        return DriverManager.getConnection("jdbc:mariadb://localhost:3306/obrazarna", "root", "");
    }

    protected static void sql(String statement, Object... values) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(statement)) {
            // Values are bound in order to the 1-based placeholders.
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ps.execute();
        }
    }

    /** The first column of the first row, or null. */
    protected static Object value(String query, Object... values) throws Exception {
        try (Connection c = connect(); PreparedStatement ps = c.prepareStatement(query)) {
            for (int i = 0; i < values.length; i++) {
                ps.setObject(i + 1, values[i]);
            }
            ResultSet rs = ps.executeQuery();
            // Only the first column of the first row is read; no row gives null.
            return rs.next() ? rs.getObject(1) : null;
        }
    }

    @After
    public void deleteJunitRows() throws Exception {
        // Foreign key checks are switched off only on this connection, so every statement runs on
        // that same connection. art_link comes first because it finds its rows through art, which
        // is deleted later in the list.
        String[] statements = {
            "SET FOREIGN_KEY_CHECKS = 0",
            "DELETE FROM art_link WHERE art_con IN (SELECT id FROM art WHERE client_con IN " + JUNIT + ")",
            "DELETE FROM last_entry WHERE client_con IN " + JUNIT,
            "DELETE FROM rating WHERE client_con IN " + JUNIT,
            "DELETE FROM reputation WHERE client_con IN " + JUNIT,
            "DELETE FROM comment WHERE client_con IN " + JUNIT,
            "DELETE FROM art WHERE client_con IN " + JUNIT,
            "DELETE FROM editorial WHERE client_con IN " + JUNIT,
            "DELETE FROM actuality WHERE client_con IN " + JUNIT,
            "DELETE FROM ban WHERE client_con IN " + JUNIT,
            "DELETE FROM friend WHERE offer_from_con IN " + JUNIT,
            "DELETE FROM post WHERE owner_con IN " + JUNIT,
            "DELETE FROM link WHERE name_rewrite LIKE 'junit%'",
            "DELETE FROM client WHERE user_name_rewrite LIKE 'junit%'"};
        try (Connection c = connect()) {
            for (String statement : statements) {
                c.createStatement().execute(statement);
            }
        }
    }
}
