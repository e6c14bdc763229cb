/*
 * Runs the SQL java action the way the workflow server does, against an H2 in-memory database.
 * First it writes a one-row data source definition and sets the static SystemEnvironment fields
 * the action reads. Only then does it call executeQuery, so those fields must be set before the
 * first call. Each call reads its inputs from process attributes through the LegacyIEC around the
 * shared ServerEnactmentContext, and select results are written back into attributes. The print
 * after each step shows those attributes.
 */
package com.calravio.workflow.examples;

import com.calravio.workflow.XMLDataSrcProperties;
import com.calravio.workflow.iflowcustom.CustomDBActions;
import com.fujitsu.iflow.common.SystemEnvironment;
import com.fujitsu.iflow.server.impl.LegacyIEC;
import com.fujitsu.iflow.server.intf.ServerEnactmentContext;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

/**
 * Does the workflow server's part for the SQL java action: writes the data source definition for
 * an H2 database, sets the server environment, and runs the action through the enactment context
 * of a process whose attributes it prints after each step.
 */
public class SqlActionExample
{
    /**
     * These are the names of the process attributes the example sets and prints; setAttributes
     * fills them from the front, so it never touches the output attributes and remaining.
     */
    private static final String[] ATTRIBUTES = { "orderId", "customer", "placed", "amount", "outCustomer", "outId", "outPlaced", "outAmount", "remaining" };

    public static void main(String[] args) throws Exception
    {
        File root = Files.createTempDirectory("server").toFile();
        File config = new File(root, "Config");
        config.mkdirs();
        // One definition row has five columns: name, user, password, URL and driver class.
        // DB_CLOSE_DELAY=-1 keeps the H2 in-memory database alive between calls; otherwise the
        // table would be lost once each call's connection closes.
        Vector definition = new Vector();
        definition.add(new Vector(Arrays.asList("orders", "sa", "", "jdbc:h2:mem:orders;DB_CLOSE_DELAY=-1", "org.h2.Driver")));
        new XMLDataSrcProperties(config.getPath()).saveXMLValues(definition, config.getPath());
        // Config, which holds the definition, and the FormsRepository root sit side by side under
        // the same temporary folder, the same layout CustomDBActionsTest uses.
        SystemEnvironment.vServerType = "LE";
        SystemEnvironment.vDMSRoot = root + File.separator + "FormsRepository";

        ServerEnactmentContext sec = new ServerEnactmentContext();
        LegacyIEC iec = new LegacyIEC(sec);
        CustomDBActions action = new CustomDBActions();

        // Calls that return no rows pass a kind argument, and the create statement goes through as
        // an update with empty mappings.
        action.executeQuery("create table orders (id int, customer varchar(40), placed date, amount decimal(10,2))", mappings("", ""), "orders", "update", iec);
        // Positions bind the ? markers in order: orderId goes to the first, customer to the
        // second, placed to the third and amount to the fourth, each tagged with its type name.
        String insertInputs = position("Integer", "orderId") + position("String", "customer") + position("Date", "placed") + position("BigDecimal", "amount");
        setAttributes(sec, "1", "Smith", "2026-12-01", "120.50");
        action.executeQuery("insert into orders values (?, ?, ?, ?)", mappings(insertInputs, ""), "orders", "insert", iec);
        setAttributes(sec, "2", "Jones", "2026-12-02", "75.00");
        action.executeQuery("insert into orders values (?, ?, ?, ?)", mappings(insertInputs, ""), "orders", "insert", iec);
        print("after two inserts", sec);

        // Only the amount differs from the first insert; the update binds amount then orderId,
        // matching "set amount = ? where id = ?", so order 1's amount becomes 99.95.
        setAttributes(sec, "1", "Smith", "2026-12-01", "99.95");
        action.executeQuery("update orders set amount = ? where id = ?", mappings(position("BigDecimal", "amount") + position("Integer", "orderId"), ""), "orders", "update", iec);
        print("after updating order 1", sec);

        // The select has no kind argument; its output positions store the selected columns in
        // order into outCustomer, outId, outPlaced and outAmount.
        action.executeQuery("select customer, id, placed, amount from orders where id = ?", mappings(position("Integer", "orderId"),
                position("String", "outCustomer") + position("Integer", "outId") + position("Date", "outPlaced") + position("BigDecimal", "outAmount")), "orders", iec);
        print("after selecting order 1", sec);

        action.executeQuery("delete from orders where id = ?", mappings(position("Integer", "orderId"), ""), "orders", "delete", iec);
        // Two rows were inserted and one deleted, so count(*) stores 1 into remaining.
        action.executeQuery("select count(*) from orders", mappings("", position("Integer", "remaining")), "orders", iec);
        print("after deleting order 1", sec);
    }

    /**
     * Passing more values than ATTRIBUTES holds would throw ArrayIndexOutOfBoundsException.
     */
    private static void setAttributes(ServerEnactmentContext sec, String... values)
    {
        for (int i = 0; i < values.length; i++)
        {
            sec.setProcessAttribute(ATTRIBUTES[i], values[i]);
        }
    }

    private static String position(String type, String attribute)
    {
        return "<Position type=\"" + type + "\" value=\"" + attribute + "\"/>";
    }

    /**
     * Input positions go inside the InputQueryParam element and output positions inside the
     * OutputQueryParam element; either may be empty when a statement binds or returns nothing.
     */
    private static String mappings(String inputs, String outputs)
    {
        return "<DataMappings><InputQueryParam type=\"1\">" + inputs + "</InputQueryParam><OutputQueryParam type=\"2\">" + outputs
                + "</OutputQueryParam></DataMappings>";
    }

    private static void print(String step, ServerEnactmentContext sec)
    {
        System.out.println(step + ":");
        for (String name : ATTRIBUTES)
        {
            System.out.println("  " + name + " = " + sec.getProcessAttribute(name));
        }
    }
}
