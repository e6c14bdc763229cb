package com.calravio.workflow.clientbase;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.ActivityState;
import com.calravio.workflow.engineintf.ProcessPriorityType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The Worklist table model. Note that the values are a Java object array and for one of them, "State" which happens
 *         to be the first column we make that activity state object persist for the zero column.
 * 
 *         This should be a public class to allow users of the package to get access to the WorklistModel.
 * 
 */

public class WorklistModel
{

    /**
     * Headers are resolved once, when the class loads, in the default locale at that time. The
     * first two columns have blank headers.
     */
    public static final String[] columnNames = { " ", "  ", Resources.get( "TASK" ), Resources.get( "PROCESS" ),
            Resources.get( "TASK_STARTED" ), Resources.get( "PROCESS_STARTED" ) };

    /**
     * Each row has 11 slots, but only the first 6 are columns. Slots 6 to 10 hold the activity,
     * its id, the plan name, the initiator and the priority.
     */
    private Object[][] values = null; // Set afterwards in setWorkItems().

    private SSAWorkListClientBase wc; // Client controller

    private Collection listeners = new ArrayList();

    /**
     * Constructor
     * 
     * @param wc
     *            client control that created this model.
     */
    WorklistModel( SSAWorkListClientBase wc )
    {
        this.wc = wc;
    }

    /**
     * Returns the number of rows managed by the data source listener.
     * 
     * @return Number of rows managed by the data source listener
     */
    public int getRowCount()
    {
        // A null array means zero rows.
        return values != null ? values.length : 0;
    }

    /**
     * Returns the number of columns managed by the data source listener.
     * 
     * @return Number of columns managed by the data source listener
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Returns the value for the cell at column and row.
     * 
     * @param row
     *            Row ID for the cell.
     * @param column
     *            Column ID for the cell
     * 
     * @return Value for the cell.
     */
    public Object getValueAt( int row, int column )
    {

        // There is no bounds check, so columns past getColumnCount still reach the extra row
        // slots.
        return values[row][column];
    }

    /**
     * Returns the name of the column at columnIndex.
     * 
     * @param column
     *            column index.
     * 
     * @return column name.
     */
    public String getColumnName( int column )
    {
        return columnNames[column];
    }

    /**
     * Sets the object value for the cell at column and row.
     * 
     * @param new_value
     *            The new value
     * @param row
     *            The row whose value is to be changed.
     * @param column
     *            The column whose value is to be changed.
     * 
     */
    public void setValueAt( Object new_value, int row, int column )
    {
        {
            // Only column 0 is stored, but listeners are told the row changed whatever the column.
            if ( column == 0 ) // Only the status is changed currently.
            {
                values[row][column] = new_value;
            }

            tableRowDataChanged( row, row );
        }
    }

    /**
     * Sets the work items for the data model.
     * 
     * @param activities
     *            Array of activity objects.
     */
    void setWorkItems( Activity[] activities )
    {
        try {
            // A null or empty array clears the model, and listeners are still notified.
            if ( ( activities == null ) || ( activities.length == 0 ) ) {
                this.values = null;
            }
            else {
                // Rows are built apart and replace the old ones only once all are read.
                Object[][] values = new Object[activities.length][11];
                for ( int i = 0; i < activities.length; i++ ) {
                    Activity activity = activities[i];
                    
                    com.calravio.workflow.engineintf.Process process = activity.getProcess();
                    String activityName = activity.getName();
                    String processName = process.getName();
                    long activityID = activity.getId();
                    long startTime = activity.getCreationTime();
                    long processStartTime = process.getCreationTime();
                    ActivityState state = activity.getState();
                    // The count of attachments, not the attachments themselves, is kept as a Long
                    // in column 1.
                    long attachmentCount = activity.getAttachments().length;
                    String planName = activity.getPlan().getName();
                    String initiatorName = process.getInitiator();
                    ProcessPriorityType processPriority = process.getPriority();
                    

                    values[i][0] = state;
                    values[i][1] = new Long(attachmentCount);
                    values[i][2] = activityName;
                    values[i][3] = processName;
                    values[i][4] = new Long( startTime );
                    values[i][5] = new Long( processStartTime );
                    values[i][6] = activity;
                    values[i][7] = new Long(activityID);
                    values[i][8] = planName;
                    values[i][9] = initiatorName;
                    values[i][10] = processPriority;
                    
                }
                this.values = values;
            }

            // notify changed
            tableDataChanged();
        }
        catch ( Throwable e ) {
            // The old rows are kept, since the new ones replace them only after the last activity.
            // Listeners are not notified in that case, as nothing changed.
            wc.displayException( e );
        }

    }

    public void addWorklistModelListener(WorklistModelListener listener)
    {
        // Listeners are kept in an ArrayList, so a listener added twice is notified twice, and
        // each remove drops only one entry.
        listeners.add(listener);
    }
    
    public void removeWorklistModelListener(WorklistModelListener listener)
    {
        listeners.remove(listener);
    }
    
    private void tableDataChanged()
    {
        try {
            // A listener that throws ends the loop, so the listeners after it are not notified.
            for (Iterator i=listeners.iterator(); i.hasNext();)
            {
                WorklistModelListener listener = (WorklistModelListener)i.next();
                listener.worklistModelDataChanged();
            }
    
        }
        catch ( Throwable e ) {
            e.printStackTrace();
        }
    }

    private void tableRowDataChanged( int firstRowIndex, int lastRowIndex )
    {

        try {
            for (Iterator i=listeners.iterator(); i.hasNext();)
            {
                WorklistModelListener listener = (WorklistModelListener)i.next();
                listener.worklistModelRowsUpdated(firstRowIndex, lastRowIndex);
            }
        }
        catch ( Throwable e ) {
            e.printStackTrace();
        }
    }

}
