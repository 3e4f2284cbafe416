/*
 * Serves a list of Ventas to one JTable as both its model and its cell renderer. The constructor
 * installs the object on the given table and sets minimum widths for the first five columns.
 * getValueAt maps each Ventas to eight columns from its sucursal, folio, fecha and ventaDetail
 * fields, and the renderer stripes rows and formats the three numeric columns. The lista methods
 * change the rows and notify the listeners in tml, which include the table that setModel
 * registers.
 */
package tortalin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import xCore.Ventas;
import xCore.xVariables.OperaUtils;

public class jDevolucionBusquedaTableModel  implements TableCellRenderer,TableModel{             
    JTable          tablaOrigen     =null;
    JLabel          renderLabel     =new JLabel();
    JTextField      editorText      =new JTextField();  

    /**
     * Rows shown by the table, one per Ventas; listaSet stores the caller's list itself, not a
     * copy, so both share it.
     */
    ArrayList<Ventas> lista=new ArrayList<Ventas>();
    DecimalFormat df = OperaUtils.getDecimalFormat();
    DateFormat     dfTimeStamp  = OperaUtils.getDateTimeFormated();
    DecimalFormat dfAgranel = OperaUtils.getDecimalFormatAgranel();
    /**
     * Notified in insertion order by both fireTableDataChanged methods.
     */
    ArrayList<TableModelListener> tml=new ArrayList<TableModelListener>();//lista de "escuchas" 
    /**
     * Background for even unselected rows; odd unselected rows are white.
     */
    Color colorGridBack=new Color(0xDF,0xFC,0xEE);
    Color colorGridSele=new Color(0x4B,0xFF,0xA6);    

    public jDevolucionBusquedaTableModel(JTable tabla){        
        tablaOrigen=tabla;
        
        // setModel registers the table in tml through addTableModelListener and builds eight
        // columns from getColumnCount, so the column lookups below depend on it running first.
        tablaOrigen.setModel(this);
        // Because getColumnClass answers String for every column, this renderer draws all cells,
        // the numeric ones included.
        tablaOrigen.setDefaultRenderer(String.class, this);
        tablaOrigen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // JLabel is not opaque by default; without this the row backgrounds set in the renderer
        // would not be painted.
        renderLabel.setOpaque(true); 
        renderLabel.setFont(new Font(null,Font.PLAIN,18));
                
        tablaOrigen.setRowHeight(22);
    
        tablaOrigen.getColumnModel().getColumn(0).setMinWidth(30);    
        tablaOrigen.getColumnModel().getColumn(1).setMinWidth(28);    
        tablaOrigen.getColumnModel().getColumn(2).setMinWidth(172);    
        tablaOrigen.getColumnModel().getColumn(3).setMinWidth(315);    
        tablaOrigen.getColumnModel().getColumn(4).setMinWidth(115);    
 
        tablaOrigen.setShowHorizontalLines(false);
        tablaOrigen.setShowVerticalLines(false);         
     }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection wins over striping: unselected row 3 is white, unselected row 4 uses
        // colorGridBack.
        if(isSelected)
            renderLabel.setBackground(colorGridSele);
        else if(row % 2 == 0)
            renderLabel.setBackground(colorGridBack);
        else
            renderLabel.setBackground(Color.WHITE);
        
        // One shared label is reused for every cell, so each case sets both alignment and text to
        // avoid carrying over the previous cell's settings.
        switch(column){
            case 0:
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
            break;
            case 1:
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
            break;            
            case 2:
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
            break;
            case 3:
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
            break;
            case 4:
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
            break;
            // Price, quantity and total use dfAgranel when the row's product has agranel equal to
            // 1, otherwise df; value must be a Number for DecimalFormat.format.
            case 5:
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                if(lista.get(row).ventaDetail.pr_.agranel==1)
                    renderLabel.setText(dfAgranel.format(value));
                else
                    renderLabel.setText(df.format(value));
            break;
            case 6:
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                if(lista.get(row).ventaDetail.pr_.agranel==1)
                    renderLabel.setText(dfAgranel.format(value));
                else
                    renderLabel.setText(df.format(value));
            break;
            case 7:
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                if(lista.get(row).ventaDetail.pr_.agranel==1)
                    renderLabel.setText(dfAgranel.format(value));
                else
                    renderLabel.setText(df.format(value));
            break;
            default:
                renderLabel.setHorizontalAlignment(SwingConstants.CENTER);
                renderLabel.setText((String)value);
            break;
        }
        return renderLabel;
    }
    @Override
    public int getRowCount() {        
        return lista.size();
    }

    @Override
    public int getColumnCount() {
        // Fixed at eight; getColumnName, getValueAt and the renderer each handle indexes 0 to 7.
        return 8;
    }

    @Override
    public String getColumnName(int columnIndex) {
        switch(columnIndex){
            case 0: return "Sucursal";
            case 1: return "Folio";
            case 2: return "Fecha";
            case 3: return "Producto";                
            case 4: return "Departamento";
            case 5: return "Precio";                
            case 6: return "Cantidad";                  
            case 7: return "Total";
            // Fallback title carrying the index, so column 9 would be titled "(9)".
            default:    return "("+columnIndex+")";
        }        
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Returning false keeps the table from starting an edit on any cell.
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        switch(columnIndex){
            // Column 0 reads sucursal.nombre and columns 3 to 7 read ventaDetail.pr_ or
            // ventaDetail, so each Ventas needs those objects set.
            case 0: return lista.get(rowIndex).sucursal.nombre;
            case 1: return lista.get(rowIndex).folio;
            // The date is formatted here, so the renderer receives it as a String.
            case 2: return dfTimeStamp.format(lista.get(rowIndex).fecha);
            case 3: return lista.get(rowIndex).ventaDetail.pr_.nombre;                
            case 4: return lista.get(rowIndex).ventaDetail.pr_.departamento;
            case 5: return lista.get(rowIndex).ventaDetail.vd_venta_precio; 
            case 6: return lista.get(rowIndex).ventaDetail.vd_venta_cantidad;                   
            case 7: return lista.get(rowIndex).ventaDetail.vd_venta_total;
            default:    return null;
        }            
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // Stores nothing; it only fires the single-row update for rowIndex.
        fireTableDataChanged(rowIndex);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        tml.add(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        tml.remove(l);
    }

    public void listaSet(ArrayList<Ventas> datalista){
        // Replaces all rows by reference and sends a whole-table change.
        lista=datalista;
        fireTableDataChanged();
    }

    public ArrayList<Ventas> listaGet(){
        return lista;
    }

    /**
     * The index normally comes from the table's selected row; anything outside 0..size-1 throws
     * from ArrayList.get.
     */
    public Ventas listaGet(int index){
        return lista.get(index);
    }

    public void listaAdd( Ventas venta_producto){
        // Each list change fires the whole-table event, so the view re-reads every row.
        lista.add(venta_producto);
        fireTableDataChanged();
    }

    public void listaRemove(int index){
        lista.remove(index);
        fireTableDataChanged();
    }

    public void listaNew(){
        lista.clear();
        fireTableDataChanged();
    }

    public void fireTableDataChanged(){
        // TableModelEvent(source) reports that any row may have changed, so listeners re-read the
        // whole table.
        TableModelEvent e=new TableModelEvent(this);
        for(TableModelListener t : tml)
            t.tableChanged(e);
    }

    public void fireTableDataChanged(int index) {
        // TableModelEvent(source, row) reports an update to that one row only; setValueAt passes
        // its rowIndex here.
        TableModelEvent e=new TableModelEvent(this,index);
        for(TableModelListener t : tml)
            t.tableChanged(e);
    }
}
