/*
 * Round-trip tests for the four config tables. Each test saves rows through one table object, then
 * compares them with what a new object parses from the written file. The agents table is opened
 * through a page path but saved into a folder given separately. The file listener is saved and
 * read through the same file path, while data sources and trigger events use a folder. Further
 * cases cover a hand-written data source file and saves that must throw.
 */
package com.calravio.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConfigTablesTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Vector row(Object... columns)
    {
        return new Vector(Arrays.asList(columns));
    }

    private static Vector rows(Vector... rows)
    {
        return new Vector(Arrays.asList(rows));
    }

    /**
     * This opens the document and parses its rows again, so assertEquals compares whole Vectors of
     * rows, including their order and column types.
     */
    private static Vector reopened(XMLDataIntf table)
    {
        return table.getXMLValues(table.getXMLDocument());
    }

    @Test
    public void agentsRoundTripThroughPagePathWithPlatformSeparator() throws Exception
    {
        // The page path is built with File.separator so the table receives it in the platform's
        // own form; the agents folder beside it must exist before the save.
        File agents = new File(tmp.getRoot(), "WEB-INF/Server/agents");
        agents.mkdirs();
        String page = tmp.getRoot() + File.separator + "admin.jsp";
        Vector saved = rows(row("A1", "first", "60", "300", "a.Agent", "a.jar", "a.xml"),
                row("A2", "second", "30", "600", "b.Agent", "b.jar", "b.xml"));

        new XMLAgentProperties(page).saveXMLValues(saved, agents.getPath());

        // The save lands in agentsConfig.xml inside the folder passed to saveXMLValues, and a new
        // object opened only through the page path finds it there.
        assertTrue(new File(agents, "agentsConfig.xml").isFile());
        assertEquals(saved, reopened(new XMLAgentProperties(page)));
    }

    @Test
    public void dataSourcesRoundTrip()
    {
        String folder = tmp.getRoot().getPath();
        Vector saved = rows(row("ds1", "sa", "pw", "jdbc:h2:mem:a", "org.h2.Driver"),
                row("ds2", "u", "", "jdbc:h2:mem:b", "org.h2.Driver"));

        new XMLDataSrcProperties(folder).saveXMLValues(saved, folder);

        assertEquals(saved, reopened(new XMLDataSrcProperties(folder)));
    }

    @Test
    public void dataSourcesReadFromLowerCaseRoot() throws Exception
    {
        // The file is written by hand with a Datasources root and no driver property; it reads
        // back as one row whose fifth column, the driver, is empty.
        Files.write(new File(tmp.getRoot(), "DataSourceDefinition.xml").toPath(), ("<Datasources><DataSource name=\"ds\">"
                + "<property name=\"UserName\">u</property><property name=\"Password\">p</property>"
                + "<property name=\"URL\">jdbc:x</property></DataSource></Datasources>").getBytes("UTF-8"));

        assertEquals(rows(row("ds", "u", "p", "jdbc:x", "")), reopened(new XMLDataSrcProperties(tmp.getRoot().getPath())));
    }

    @Test
    public void fileListenerRoundTripWithDeleteAndMove()
    {
        String file = new File(tmp.getRoot(), "FileListener.xml").getPath();
        // The listener keeps one directory, so each case is saved on its own; the second has empty
        // fields and empty move targets.
        for (Vector saved : new Vector[] { rows(row("/in", "10", "5", "h.Handler", Boolean.TRUE, "", Boolean.FALSE, "/error")),
                rows(row("", "10", "", "h.Handler", Boolean.FALSE, "", Boolean.FALSE, "")) })
        {
            new XMLFileListenerProperties(file).saveXMLValues(saved, file);

            assertEquals(saved, reopened(new XMLFileListenerProperties(file)));
        }
    }

    @Test
    public void triggerEventsRoundTripKeepsListenerDataSourceInItsColumn()
    {
        String folder = tmp.getRoot().getPath();
        // These rows mix empty fields with a filled last column. Row four is empty up to its rule
        // and data source, and the last row has an empty seventh column but ds3 in the eighth, so
        // a shifted column would fail the comparison.
        Vector saved = rows(row("1", "Order", "p.Panel", "ds1", "LN", "host1", "r.Rule", "ds2"),
                row("2", "Ship", "p.Panel2", "ds1", "LN", "host1", "", "ds3"),
                row("3", "Bill", "p.Panel3", "ds1", "LN", "host1", "", ""),
                row("", "", "", "", "", "", "r.Rule", "ds2"), row("4", "", "p.Panel", "", "LN", "", "", "ds3"));

        new XMLTriggerEventProperties(folder).saveXMLValues(saved, folder);

        assertEquals(saved, reopened(new XMLTriggerEventProperties(folder)));
    }

    @Test
    public void failedSavesAreReportedToTheCaller()
    {
        String folder = tmp.getRoot().getPath();
        String missing = new File(tmp.getRoot(), "missing").getPath();
        String page = folder + File.separator + "admin.jsp";
        String file = new File(tmp.getRoot(), "FileListener.xml").getPath();

        // Three saves must throw: agents into a folder that does not exist, a trigger row with
        // only two of its eight columns, and a listener row with the string "yes" where a Boolean
        // belongs.
        assertThrows(RuntimeException.class, () -> new XMLAgentProperties(page).saveXMLValues(
                rows(row("A1", "first", "60", "300", "a.Agent", "a.jar", "a.xml")), missing));
        assertThrows(RuntimeException.class, () -> new XMLTriggerEventProperties(folder).saveXMLValues(rows(row("1", "Order")), folder));
        assertThrows(RuntimeException.class, () -> new XMLFileListenerProperties(file).saveXMLValues(
                rows(row("/in", "10", "5", "h.Handler", "yes", "", Boolean.FALSE, "/error")), file));
    }
}
