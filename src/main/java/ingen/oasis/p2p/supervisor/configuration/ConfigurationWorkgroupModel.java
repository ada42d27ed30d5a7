/*
 * Presents one manufacturer's workgroup setups as a three-column table: territory ID, then
 * editable quote and order flags. The array is loaded once in the constructor. Table edits change
 * those same objects in memory, and nothing persists until each setup's save is called, either
 * here or by the dialog.
 */
package ingen.oasis.p2p.supervisor.configuration;

import istad.chs.UserContext;
import istad.swing.jtable.CheckEditor;
import istad.swing.jtable.TextEditor;

import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

public class ConfigurationWorkgroupModel implements TableModel
{
    WorkgroupSetup[] ws;
    
    public static final int COL_Workgroup = 0;
    public static final int COL_SELECT_QUOTE = 1;
    public static final int COL_SELECT_ORDER = 2;
    public static final int COLS = 3;
    
    public ConfigurationWorkgroupModel(UserContext context, String strManufacturerID) throws Exception
    {
        ws = WorkgroupSetup_factory.getFactory().getAllForManufacturer(context,strManufacturerID);
    }
    
    public WorkgroupSetup[] getAll()
    {
        return ws;
    }
    
    /**
     * Returns the first setup whose quote flag is set, otherwise the first setup. It needs at
     * least one setup to be loaded.
     */
    public WorkgroupSetup getSelected()
    {
        // find selected
        for(WorkgroupSetup w : ws)
        {
            if(w.isSendQuote()) { return w; }
        }
                
        return ws[0]; // default to first
    }
    
    public void setAll(boolean b)
    {
        for(WorkgroupSetup w  : ws)
        {
            w.setSendQuote(b);
        }
    }
    
    /**
     * Saves the setups in array order. The first failure stops the loop and reaches the caller, so
     * later setups are not saved.
     */
    public void save(UserContext context) throws Exception
    {
        for(WorkgroupSetup w : ws)
        {
            w.save();
        }
    }
    
    @Override
    public int getRowCount() 
    {
        return ws.length;
    }

    @Override
    public int getColumnCount() 
    {
        return COLS;
    }

    @Override
    public String getColumnName(int nCol) 
    {
        switch(nCol)
        {
            case COL_Workgroup: { return "Workgroup"; }
            case COL_SELECT_QUOTE: { return "Quotes"; }   
            case COL_SELECT_ORDER: { return "Orders"; }               
        }
        
        return "";
    }

    /**
     * Returns an editor class for each column rather than the cell value's type; any other column
     * number returns null.
     */
    @Override
    public Class getColumnClass(int nCol) 
    {
        switch(nCol)
        {
            case COL_Workgroup: { return TextEditor.class; }
            case COL_SELECT_QUOTE: { return CheckEditor.class; } 
            case COL_SELECT_ORDER: { return CheckEditor.class; }                
            default: { return null; }                   
        }
    }

    @Override
    public boolean isCellEditable(int nRow, int nCol) 
    {
        switch(nCol)
        {
            case COL_Workgroup: { return false; }
            case COL_SELECT_QUOTE: { return true; }
            case COL_SELECT_ORDER: { return true; }                
            default: { return false; }                    
        }
    }

    /**
     * The flags come back as boxed Boolean values; an unknown column returns an empty string.
     */
    @Override
    public Object getValueAt(int nRow, int nCol) 
    {
        switch(nCol)
        {
            case COL_Workgroup: { return ws[nRow].getTerritoryID(); }
            case COL_SELECT_QUOTE: { return ws[nRow].isSendQuote(); } 
            case COL_SELECT_ORDER: { return ws[nRow].isSendOrder(); }                
        }
        
        return "";
    }

    /**
     * Only the two flag columns accept a value, and it must be a Boolean. The workgroup column and
     * unknown columns ignore the call.
     */
    @Override
    public void setValueAt(Object o, int nRow, int nCol) 
    {
        switch(nCol)
        {
            case COL_SELECT_QUOTE:
               ws[nRow].setSendQuote((Boolean)o);
               break;
                
            case COL_SELECT_ORDER:
               ws[nRow].setSendOrder((Boolean)o);
          
        }
    }

    /**
     * Listeners are not stored, so this model never sends change events to the table.
     */
    @Override
    public void addTableModelListener(TableModelListener tableModelListener) 
    {
    }

    @Override
    public void removeTableModelListener(TableModelListener tableModelListener) 
    {
    }
    
}
