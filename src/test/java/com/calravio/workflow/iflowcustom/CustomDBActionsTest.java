/*
 * Runs CustomDBActions against an H2 in-memory database through the same LegacyIEC and
 * ServerEnactmentContext objects the server hands it. setUp writes three data source rows and sets
 * the static SystemEnvironment fields. It also creates and fills an emp table over a separate
 * connection, which table() and the session count read directly. Other tests cover HTTP loading of
 * the definition and drivers taken from a lib/ext jar under the server root. Because
 * SystemEnvironment is static, each test that changes it relies on setUp to set it again before
 * the next test.
 */
package com.calravio.workflow.iflowcustom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calravio.workflow.XMLDataSrcProperties;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.common.exceptions.ServerOperationFailed;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CustomDBActionsTest
{
    /**
     * This counter gives each test its own database name, so rows and tables from one test never
     * reach another, even though DB_CLOSE_DELAY=-1 keeps each database alive.
     */
    private static int databases;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Connection db;
    private File definition;
    private ServerEnactmentContext sec = new ServerEnactmentContext();
    private LegacyIEC iec = new LegacyIEC(sec);
    private CustomDBActions action = new CustomDBActions();

    @Before
    public void setUp() throws Exception
    {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after the action closes its
        // connection; the test's own connection keeps it alive too until tearDown runs.
        String url = "jdbc:h2:mem:actions" + (++databases) + ";DB_CLOSE_DELAY=-1";
        File config = tmp.newFolder("Config");
        Vector rows = new Vector();
        rows.add(new Vector(Arrays.asList("db", "sa", "", url, "org.h2.Driver")));
        // The nodriver row has an empty driver class, and the libext row names a class that exists
        // only in the jar one test compiles. Both rows point at the same database as db.
        rows.add(new Vector(Arrays.asList("nodriver", "sa", "", url, "")));
        rows.add(new Vector(Arrays.asList("libext", "sa", "", url, "LibExtDriver")));
        new XMLDataSrcProperties(config.getPath()).saveXMLValues(rows, config.getPath());
        definition = new File(config, "DataSourceDefinition.xml");
        // These static fields are reset before every test, because some tests below switch the
        // server type and root.
        SystemEnvironment.vServerType = "LE";
        SystemEnvironment.vTWFServerRoot = "";
        SystemEnvironment.vDMSRoot = tmp.getRoot() + File.separator + "FormsRepository";

        db = DriverManager.getConnection(url, "sa", "");
        // Row 7 is fully filled, while row 8 has nulls in name, hired and salary for the SQL-null
        // case.
        db.createStatement().execute("create table emp (id int, name varchar(20), hired date, salary decimal(8,2))");
        db.createStatement().execute("insert into emp values (7, 'Ford', date '2020-03-04', 3000.50), (8, null, null, null)");
    }

    @After
    public void tearDown() throws Exception
    {
        db.close();
    }

    private static String mappings(String inputs, String outputs)
    {
        return "<DataMappings><InputQueryParam type=\"1\">" + inputs + "</InputQueryParam><OutputQueryParam type=\"2\">" + outputs
                + "</OutputQueryParam></DataMappings>";
    }

    private static String position(String type, String attribute)
    {
        return "<Position type=\"" + type + "\" value=\"" + attribute + "\"/>";
    }

    /**
     * The output positions store the selected columns in order into name, outId, hired and salary.
     * outId is kept apart from the input attribute id so the test can see the select's own value.
     */
    private String selectEmployee(String id) throws Exception
    {
        sec.setProcessAttribute("id", id);
        action.executeQuery("select name, id, hired, salary from emp where id = ?", mappings(position("Integer", "id"),
                position("String", "name") + position("Integer", "outId") + position("Date", "hired") + position("BigDecimal", "salary")), "db", iec);
        // The four attributes are joined with "|", so for row 7 the result is name, 7, date and
        // 3000.50 in that order.
        return sec.getProcessAttribute("name") + "|" + sec.getProcessAttribute("outId") + "|" + sec.getProcessAttribute("hired") + "|"
                + sec.getProcessAttribute("salary");
    }

    /**
     * This reads the table over the test's own connection, not the action's, and lists it as
     * "id=name" pairs in id order; a null name prints as "null".
     */
    private String table() throws Exception
    {
        StringBuilder rows = new StringBuilder();
        ResultSet rs = db.createStatement().executeQuery("select id, name from emp order by id");
        while (rs.next())
        {
            rows.append(rs.getInt(1)).append('=').append(rs.getString(2)).append(' ');
        }
        return rows.toString().trim();
    }

    @Test
    public void selectStoresFirstRowIntoAttributesThroughLegacyIEC() throws Exception
    {
        assertEquals("Ford|7|2020-03-04|3000.50", selectEmployee("7"));
    }

    @Test
    public void selectStoresSqlNullAsEmptyOrZero() throws Exception
    {
        // For row 8 the null name is stored as an empty string, and the null date and decimal are
        // each stored as "0", which gives "|8|0|0".
        assertEquals("|8|0|0", selectEmployee("8"));
    }

    @Test
    public void insertUpdateAndDeleteChangeTheTable() throws Exception
    {
        String inputs = position("Integer", "id") + position("String", "name");
        sec.setProcessAttribute("id", "9");
        sec.setProcessAttribute("name", "King");
        action.executeQuery("insert into emp (id, name) values (?, ?)", mappings(inputs, ""), "db", "insert", iec);
        assertEquals("7=Ford 8=null 9=King", table());

        sec.setProcessAttribute("name", "Blake");
        // The update binds name first and id second, matching "set name = ? where id = ?", so only
        // row 9 changes.
        action.executeQuery("update emp set name = ? where id = ?", mappings(position("String", "name") + position("Integer", "id"), ""), "db",
                "update", iec);
        assertEquals("7=Ford 8=null 9=Blake", table());

        action.executeQuery("delete from emp where id = ?", mappings(position("Integer", "id"), ""), "db", "delete", iec);
        assertEquals("7=Ford 8=null", table());
    }

    @Test
    public void mappingsWrittenOverSeveralLinesBindAndStore() throws Exception
    {
        sec.setProcessAttribute("id", "7");
        // The mappings have newlines and indents around every element, and the action must still
        // find the one input and one output position.
        String dataMappings = "<DataMappings>\n  <InputQueryParam type=\"1\">\n    " + position("Integer", "id") + "\n  </InputQueryParam>\n"
                + "  <OutputQueryParam type=\"2\">\n    " + position("String", "name") + "\n  </OutputQueryParam>\n</DataMappings>\n";

        action.executeQuery("select name from emp where id = ?", dataMappings, "db", iec);

        assertEquals("Ford", sec.getProcessAttribute("name"));
    }

    @Test
    public void connectionIsClosedAfterEachCallThatSucceedsOrFails() throws Exception
    {
        selectEmployee("7");
        try
        {
            // An unknown column makes the call fail with ServerOperationFailed. Its connection
            // must still be closed afterwards, just like the one from the successful select before
            // it.
            action.executeQuery("select nosuch from emp", mappings("", ""), "db", iec);
            fail();
        }
        catch (ServerOperationFailed expected)
        {
        }

        // After both calls only the test's own connection may be open, so H2's session table must
        // count exactly 1.
        ResultSet rs = db.createStatement().executeQuery("select count(*) from information_schema.sessions");
        rs.next();
        assertEquals(1, rs.getInt(1));
    }

    @Test
    public void unknownDataSourceOrMissingDriverFailsWith18142() throws Exception
    {
        // An unknown name and a row with an empty driver must both fail with the same error, whose
        // text mentions the missing driver class.
        for (String dataSource : new String[] { "nosuch", "nodriver" })
        {
            try
            {
                action.executeQuery("select name from emp", mappings("", ""), dataSource, iec);
                fail(dataSource);
            }
            catch (ServerOperationFailed e)
            {
                assertTrue(e.getMessage(), e.getMessage().startsWith("Error 18142:"));
                assertTrue(e.getMessage(), e.getMessage().contains("configuration missing driver class"));
            }
        }
    }

    @Test
    public void fullServerLoadsDriverFromLibExtJarNotOnClassPath() throws Exception
    {
        // The H2 jar is copied into lib/ext under the server root. SERVER type plus that root make
        // the action take its driver from there.
        File libExt = tmp.newFolder("lib", "ext");
        Files.copy(Paths.get(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()),
                new File(libExt, "jdbcdriver.jar").toPath());
        SystemEnvironment.vServerType = "SERVER";
        SystemEnvironment.vTWFServerRoot = tmp.getRoot().getPath();

        // "select 6*7" returns one row whose single column is stored into answer as 42.
        action.executeQuery("select 6*7", mappings("", position("Integer", "answer")), "db", iec);

        assertEquals("42", sec.getProcessAttribute("answer"));
    }

    @Test
    public void fullServerReleasesTheLibExtJarItLoadedTheDriverFrom() throws Exception
    {
        // LibExtDriver is compiled against the H2 jar and packed alone into
        // lib/ext/libextdriver.jar. The class exists only in that jar, so the call can load it
        // from there and nowhere else.
        File source = new File(tmp.newFolder("driver"), "LibExtDriver.java");
        Files.write(source.toPath(), "public class LibExtDriver extends org.h2.Driver {}".getBytes("UTF-8"));
        String h2 = Paths.get(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).toString();
        // A compiler exit code of 0 means LibExtDriver.class was written next to its source, where
        // the jar step below reads it.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", h2, source.getPath()));
        File jar = new File(tmp.newFolder("lib", "ext"), "libextdriver.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar)))
        {
            out.putNextEntry(new JarEntry("LibExtDriver.class"));
            out.write(Files.readAllBytes(new File(source.getParentFile(), "LibExtDriver.class").toPath()));
        }
        SystemEnvironment.vServerType = "SERVER";
        SystemEnvironment.vTWFServerRoot = tmp.getRoot().getPath();

        action.executeQuery("select 6*7", mappings("", position("Integer", "answer")), "libext", iec);

        assertEquals("42", sec.getProcessAttribute("answer"));
        // Each entry under /proc/self/fd is an open descriptor of this process, and none of them
        // may still point at the jar after the call returns.
        for (File fd : new File("/proc/self/fd").listFiles())
        {
            assertNotEquals(jar.getCanonicalFile(), fd.getCanonicalFile());
        }
    }

    @Test
    public void definitionIsFetchedOverHttpWithoutLocalRepository() throws Exception
    {
        // The definition bytes written in setUp are served unchanged by a JDK HttpServer at
        // /Config/DataSourceDefinition.xml on a free loopback port; port 0 asks the system to
        // choose one.
        byte[] body = Files.readAllBytes(definition.toPath());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/Config/DataSourceDefinition.xml", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try
        {
            SystemEnvironment.vDMSRoot = "";
            SystemEnvironment.vServerType = "SERVER";
            // The server root is the HTTP address, so the definition must come from the handler
            // above. The select must then give the same result as when the file is read locally.
            SystemEnvironment.vTWFServerRoot = "http://localhost:" + server.getAddress().getPort();

            assertEquals("Ford|7|2020-03-04|3000.50", selectEmployee("7"));
        }
        finally
        {
            server.stop(0);
        }
    }
}
