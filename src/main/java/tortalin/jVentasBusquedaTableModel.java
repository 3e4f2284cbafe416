/*
 * Serves as both the TableModel and the cell renderer for a JTable of inventory search results,
 * with one row per Inventario in lista. The constructor attaches itself to the given table as its
 * model and as the renderer for String.class. Because getColumnClass reports String for every
 * column, this renderer paints every cell, including the numeric ones. The lista* methods change
 * the backing list, and each one notifies the listeners kept in tml so the table repaints.
 */
package tortalin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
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

import xCore.Inventario;
import xCore.xVariables.OperaUtils;

public class jVentasBusquedaTableModel implements TableCellRenderer, TableModel {
   JTable      tablaOrigen   = null;
   /**
    * One label is reused for every cell. Each call sets its background, alignment and text, so no
    * value carries over from the previously painted cell.
    */
   JLabel      renderLabel   = new JLabel();
   JTextField  editorText    = new JTextField( );
    
   ArrayList<Inventario> lista = new ArrayList<>();    
    
   DecimalFormat                 df  = OperaUtils.getDecimalFormat();
   ArrayList<TableModelListener> tml = new ArrayList<>();
   Color                         colorGridBack = new Color( 234,247,255 );
   Color                         colorGridSele = new Color( 147,201,234 );
    

   
   // Constructor
   public jVentasBusquedaTableModel(JTable tabla) {
      // setModel comes first because the table builds its columns from this model, and
      // getColumn(0..2) below needs those columns to exist.
      tablaOrigen = tabla;
      
      // Establecer el modelo
      tablaOrigen.setModel(this);
      
      // Establecer el Renderer para las columnas tipo String.class
      tablaOrigen.setDefaultRenderer(String.class, this);

      // Establecer que sea simple la selección
      tablaOrigen.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      
      // Configurar label
      renderLabel.setOpaque(true);
      // setOpaque(true) above is required for the alternating and selected background colours to
      // appear on the label.
      renderLabel.setFont( new Font(null,Font.PLAIN,18));
      
      // Informacion grid
      tablaOrigen.setRowHeight( 22 );
      tablaOrigen.getColumnModel().getColumn(0).setMinWidth( 30);   // Sucursal
      tablaOrigen.getColumnModel().getColumn(1).setMinWidth(330);   // Nombre
      tablaOrigen.getColumnModel().getColumn(2).setMinWidth(190);   // Departamento
      tablaOrigen.setShowHorizontalLines(false);
      tablaOrigen.setShowVerticalLines(false);
   }



    
    // Renderer de la tabla
   @Override
   public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
      // Pintar
      if (isSelected) renderLabel.setBackground( colorGridSele ); else {
         // Selected rows use colorGridSele. Otherwise even rows (0, 2, …) get colorGridBack and
         // odd rows get white, giving striped rows.
         if (row%2==0) renderLabel.setBackground( colorGridBack ); else  renderLabel.setBackground( Color.WHITE );
      }

      // Poner datos
      switch (column) {
       case 0:  // Sucursal
       case 1:  // Nombre
       case 2:  // Departamento
          renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
          renderLabel.setText( (String)value );
          break;
          
       case 3:  // Precio
       case 4:  // Mayoreo
       case 5:  // Existencia
       case 6:  // Minima
          renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
          // Columns 3 to 6 hold numeric Inventario values rather than Strings, so they are
          // formatted with df and right-aligned, not cast.
          renderLabel.setText( df.format(value) );
          break;

       default:
          renderLabel.setHorizontalAlignment(SwingConstants.CENTER);
          renderLabel.setText( (String)value );
      }

      // Regresar render
      return renderLabel;
   }

    
    
    // Interfaz del TableModel

   @Override public int getRowCount()                   { return lista.size(); }
   @Override public int getColumnCount()                { return 7; }
   @Override public String getColumnName(int columnIndex) { switch(columnIndex) {
                                                            case 0:   return "Sucursal";
                                                            case 1:   return "Nombre";
                                                            case 2:   return "Departamento";
                                                            case 3:   return "Precio";
                                                            case 4:   return "Mayoreo";
                                                            case 5:   return "Existencia";
                                                            case 6:   return "Minima";
                                                            default:  return "("+columnIndex+")";
                                                          }}

   /**
    * Every column reports String.class, including the numeric ones, so the String.class renderer
    * set in the constructor is used for all seven.
    */
   @Override public Class<?> getColumnClass(int columnIndex) { return String.class; }
   @Override public boolean isCellEditable(int rowIndex, int columnIndex){ return false; }

   @Override
   public Object getValueAt(int rowIndex, int columnIndex) 
   {
      switch (columnIndex)
      {
        case 0:  // Sucursal
           return lista.get(rowIndex).sucursal.nombre;
           
        case 1:  // Descripcion
           return lista.get(rowIndex).producto.nombre;
           
        case 2:  // Departamento
           return lista.get(rowIndex).producto.departamento;
           
        case 3:  // Precio
           return lista.get(rowIndex).inventarioPrecio;
           
        case 4:  // Mayoreo
           return lista.get(rowIndex).inventarioMayoreo;
           
        case 5:  // Existencia
           return lista.get(rowIndex).inventarioExistencia;
           
        case 6:  // Minimo
           return lista.get(rowIndex).inventarioMinimo;
      }
      // Reached only for a column index outside 0 to 6.
      return null;
   }
   
   
   /**
    * Stores nothing and only announces a change to that row. isCellEditable is always false, so
    * the table itself never calls this.
    */
   @Override public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
      fireTableDataChanged( rowIndex );
   }
    
    
   @Override 
   public void addTableModelListener(TableModelListener tl) {
      tml.add(tl);
   }
   @Override 
   public void removeTableModelListener(TableModelListener tl) {
      tml.remove(tl);
   }

    
    
    
    /* ****************************** */
    /* Control de cambios en la tabla */
    /* ****************************** */
   public void listaSet(ArrayList<Inventario> datalista) {
      // Keeps the caller's list itself, not a copy. Later changes made through that reference show
      // up in the table only after a fire call.
      lista = datalista;
      fireTableDataChanged();
   }
   
   /**
    * Returns the backing list itself, so changes made to it bypass the notifications.
    */
   public ArrayList<Inventario> listaGet() {
      return lista;
   }
   public Inventario listaGet(int index) {
      return lista.get(index);
   }
   
   public void listaAdd( Inventario inv_producto ) {
      // Even a single addition or removal sends a whole-table change event rather than a row
      // insert or delete event.
      lista.add( inv_producto );
      fireTableDataChanged();
   }
   
   public void listaRemove(int index) {
      lista.remove(index);
      fireTableDataChanged();
   }
   
   public void listaNew() {
      lista.clear();
      fireTableDataChanged();
   }
   
   
   /**
    * An event built from only the source tells listeners that all row data may have changed, and
    * the table re-reads every row.
    */
   public void fireTableDataChanged() {
      TableModelEvent e = new TableModelEvent( this );
      for (TableModelListener t : tml)  t.tableChanged(e);
   }
   
   
   public void fireTableDataChanged(int index) {
      // Builds an event for one row, which repaints only that row.
      TableModelEvent e = new TableModelEvent( this,index );
      for (TableModelListener t : tml)  t.tableChanged(e);
   }

}
