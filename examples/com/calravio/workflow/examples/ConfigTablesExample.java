/*
 * Shows how the admin page fills and reads the four config tables, without a web container. Each
 * table object is built from the path it reads, and is then given rows and the folder or file to
 * write them to. Fresh table objects then open each table again, and print shows what they read
 * back. The rows and row helpers turn varargs into the raw Vector of Vectors that XMLDataIntf
 * passes around. This makes each print a check that a table's saved rows survive a round trip.
 */
package com.calravio.workflow.examples;

import com.calravio.workflow.XMLAgentProperties;
import com.calravio.workflow.XMLDataIntf;
import com.calravio.workflow.XMLDataSrcProperties;
import com.calravio.workflow.XMLFileListenerProperties;
import com.calravio.workflow.XMLTriggerEventProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * Does the admin page's part for the four config tables: saves two rows into each table in a
 * folder (a temporary one, or the path given as argument), opens each table again from that
 * folder and prints its description, column names and rows.
 */
public class ConfigTablesExample
{
    public static void main(String[] args) throws Exception
    {
        // Without an argument a new temporary folder is made, so each run starts with no tables in
        // it.
        String folder = args.length > 0 ? args[0] : Files.createTempDirectory("config").toString();
        // mkdirs builds the whole WEB-INF/Server/agents chain first, because ConfigTablesTest
        // shows that saving agents into a missing folder throws.
        String agentsFolder = folder + File.separator + "WEB-INF" + File.separator + "Server" + File.separator + "agents";
        new File(agentsFolder).mkdirs();
        String page = folder + File.separator + "admin.jsp";
        String listenerFile = folder + File.separator + "FileListener.xml";

        // The agents table is built from the page path but saved into the agents folder given as
        // the second argument; ConfigTablesTest reads agentsConfig.xml back from there through the
        // page path alone.
        new XMLAgentProperties(page).saveXMLValues(rows(
                row("Mailer", "Sends mail", "60", "300", "com.example.MailAgent", "lib/mail.jar", "mail.xml"),
                row("Printer", "Prints forms", "30", "600", "com.example.PrintAgent", "lib/print.jar", "print.xml")), agentsFolder);
        new XMLDataSrcProperties(folder).saveXMLValues(rows(
                row("orders", "sa", "secret", "jdbc:h2:mem:orders", "org.h2.Driver"),
                row("stock", "reader", "", "jdbc:h2:mem:stock", "org.h2.Driver")), folder);
        // The file listener holds a single directory: only the first row is kept.
        new XMLFileListenerProperties(listenerFile).saveXMLValues(rows(
                row("/srv/in", "10", "5", "com.example.Handler", Boolean.TRUE, "", Boolean.FALSE, "/srv/error"),
                row("/srv/in2", "20", "5", "com.example.Handler2", Boolean.FALSE, "/srv/done", Boolean.TRUE, "")), listenerFile);
        new XMLTriggerEventProperties(folder).saveXMLValues(rows(
                row("1", "Order", "com.example.OrderPanel", "orders", "LN", "erp1", "com.example.OrderRule", "stock"),
                row("2", "Ship", "com.example.ShipPanel", "orders", "LN", "erp1", "", "stock")), folder);

        System.out.println("Tables saved in " + folder);
        // Each print gets a new table object, so what is printed comes from the files the saves
        // left in the folder, not from the objects that wrote them.
        print(new XMLAgentProperties(page));
        print(new XMLDataSrcProperties(folder));
        print(new XMLFileListenerProperties(listenerFile));
        print(new XMLTriggerEventProperties(folder));
    }

    private static void print(XMLDataIntf table)
    {
        System.out.println();
        System.out.println(table.getConfigDescription());
        System.out.println("  " + table.getXMLColNames());
        // Each row prints through Vector.toString, as its columns in square brackets separated by
        // commas.
        for (Object row : table.getXMLValues(table.getXMLDocument()))
        {
            System.out.println("  " + row);
        }
    }

    private static Vector rows(Vector... rows)
    {
        // The config tables take raw Vectors with one inner Vector per row, and these two helpers
        // let the rows be written inline.
        return new Vector(Arrays.asList(rows));
    }

    private static Vector row(Object... columns)
    {
        return new Vector(Arrays.asList(columns));
    }
}
