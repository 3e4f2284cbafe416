/*
 * Serves as the model, cell renderer and cell editor for a JTable that shows a list of Inventario
 * rows in six columns. The constructor wires this one instance into the table. An edit runs from
 * the text field through stopCellEditing to the table's editor listeners, and the table then calls
 * setValueAt, which rewrites the row's price, quantity or total. Every fire method first re-sums
 * ventaTotal over all rows and then notifies the table listeners. Rows should change only through
 * the lista methods, because direct changes to the list from listaGet leave the cached total stale
 * until the next fire.
 */
package tortalin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Iterator;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.LineBorder;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

import xCore.Inventario;
import xCore.xVariables.OperaUtils;

/**
 * A single object plays all three Swing roles, so the same label and text field are reused for
 * every cell that is painted or edited.
 */
public class jVentasTableModel implements TableCellRenderer, TableModel, TableCellEditor {
    JTable tablaOrigen = null;
    /**
     * Reused for every cell, so each render call must reset the background, the alignment and the
     * text, or the previous cell's values carry over.
     */
    JLabel renderLabel = new JLabel();
    JTextField editorText = new JTextField();
    /**
     * listaSet replaces this with the caller's own list object, and listaGet hands the same object
     * back out.
     */
    ArrayList<Inventario> lista = new ArrayList<>();
    DecimalFormat df = OperaUtils.getDecimalFormat();
    DecimalFormat dfAgranel = OperaUtils.getDecimalFormatAgranel();
    Color colorGridBack = new Color(228, 248, 226); //-- Color de 1 celda en cada 2 en el grid
    Color colorGridSele = new Color(154, 208, 149); //-- Color de seleccion
    ArrayList<TableModelListener> tml = new ArrayList<>();
    ArrayList<CellEditorListener> cel = new ArrayList<>();
    /**
     * Cached grand total, written only by listaCalculaTotal and therefore only as current as the
     * last fire call.
     */
    double ventaTotal = 0.0;

    public jVentasTableModel(JTable tabla) {
        tablaOrigen = tabla;
        // The table registers itself as a listener through addTableModelListener here, and the
        // width settings below need columns 0 to 2 to exist, so the model is set first.
        tablaOrigen.setModel(this);
        tablaOrigen.setDefaultRenderer(String.class, this);
        tablaOrigen.setDefaultRenderer(Double.TYPE, this);
        // getColumnClass answers String for every column, so this editor covers the editable
        // columns 3 to 5.
        tablaOrigen.setDefaultEditor(String.class, this);
        tablaOrigen.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
        renderLabel.setOpaque(true);
        renderLabel.setFont(new java.awt.Font(null, Font.PLAIN, 18));
        tablaOrigen.setRowHeight(22);
        tablaOrigen.getColumnModel().getColumn(0).setMinWidth(30);
        tablaOrigen.getColumnModel().getColumn(1).setMinWidth(330);
        tablaOrigen.getColumnModel().getColumn(2).setMinWidth(190);
        tablaOrigen.setShowHorizontalLines(false);
        tablaOrigen.setShowVerticalLines(false);

        editorText.setFont(new java.awt.Font(null, Font.PLAIN, 18));
        editorText.setText("");
        editorText.setBorder(new LineBorder(new Color(0, 0, 0), 2, true));
        // Gaining focus selects all the text so typing replaces the old value, while losing focus
        // reports a cancel, so uncommitted text is dropped when the user clicks away.
        editorText.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                editorText.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {
                ChangeEvent ce = new ChangeEvent(this);
                // Iterates over a copy so a listener that removes itself during the callback
                // cannot disturb the loop.
                ArrayList<CellEditorListener> cel2 = (ArrayList<CellEditorListener>)cel.clone();
                for (Iterator<CellEditorListener> i = cel2.iterator(); i.hasNext();) i.next().editingCanceled(ce);
            }
        });
        // Pressing Enter tries to commit; invalid text leaves the editor open because
        // stopCellEditing then returns false.
        editorText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stopCellEditing();
            }
        });
    }

    //------------------------------- TableCellRenderer ------------------------
    public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection colour wins; otherwise even rows are white and odd rows use colorGridBack, so
        // row 3 is tinted and row 4 is white.
        if (isSelected == true) {
            renderLabel.setBackground(colorGridSele);
        }
        else if ((row % 2) == 0) {
            renderLabel.setBackground(Color.white);
        }
        else if ((row % 2) != 0) {
            renderLabel.setBackground(colorGridBack);
        }

        switch (column) {
            case 0:{ //-- sucursal
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
                break;
            }
            case 1:{ //-- producto
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
                break;
            }
            case 2:{ //-- departamento
                renderLabel.setHorizontalAlignment(SwingConstants.LEFT);
                renderLabel.setText((String)value);
                break;
            }
            case 3:{ //-- precio
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                renderLabel.setText(df.format(value));
                // Exact double comparison against the row's prices: with inventarioPrecio 20 and
                // inventarioMayoreo 18, a ventaPrecio of 18 shows "(M) " before the formatted
                // number, and 19 shows "(L) ".
                if (lista.get(row).ventaPrecio == lista.get(row).inventarioPrecio) {
                    renderLabel.setText(df.format(value));
                }
                else if (lista.get(row).ventaPrecio == lista.get(row).inventarioMayoreo) {
                    renderLabel.setText("(M) " + df.format(value));
                }
                else {
                    renderLabel.setText("(L) " + df.format(value));
                }
                break;
            }
            case 4:{ //-- Cantidad
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                // Rows with agranel equal to 1 show the quantity through dfAgranel; all other rows
                // use df.
                if (lista.get(row).producto.agranel == 1) {
                    renderLabel.setText(dfAgranel.format(value));
                }
                else {
                    renderLabel.setText(df.format(value));
                }
                break;
            }
            case 5:{ //-- Total
                renderLabel.setHorizontalAlignment(SwingConstants.RIGHT);
                renderLabel.setText(df.format(value));
                break;
            }
            default:{
                renderLabel.setHorizontalAlignment(SwingConstants.CENTER);
                renderLabel.setText((String)value);
                break;
            }
        }
        return renderLabel;
    }

    //--------------------------- TableModel -----------------------------------
    public int getRowCount() {
        return lista.size();
    }

    public int getColumnCount() {
        // Fixed at six, and this count must match the cases in getColumnName, getValueAt,
        // setValueAt and the renderer.
        return 6;
    }

    public String getColumnName(int columnIndex) {
        switch (columnIndex) {
            case 0: {
                return "Sucursal";
            }
            case 1: {
                return "Nombre";
            }
            case 2: {
                return "Departamento";
            }
            case 3: {
                return "Precio";
            }
            case 4: {
                return "Cantidad";
            }
            case 5: {
                return "Total";
            }
        }
        return "(" + columnIndex + ")";
    }

    public Class<?> getColumnClass(int columnIndex) {
        switch (columnIndex) {
            case 0: {
                return String.class;
            }
            case 1: {
                return String.class;
            }
            case 2: {
                return String.class;
            }
            case 3: {
                return String.class;
            }
            case 4: {
                return String.class;
            }
            case 5: {
                return String.class;
            }
        }
        return String.class;
    }

    /**
     * Even these columns open the editor only when isCellEditable(EventObject) also agrees, which
     * needs a double click.
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 0: {
                return false;
            }
            case 1: {
                return false;
            }
            case 2: {
                return false;
            }
            case 3: {
                return true;
            }
            case 4: {
                return true;
            }
            case 5: {
                return true;
            }
        }
        return false;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Columns 0 to 2 return names as Strings, which the renderer casts; columns 3 to 5 return
        // the row's numeric fields boxed, which df formats.
        switch (columnIndex) {
            case 0: {
                return lista.get(rowIndex).sucursal.nombre;
            }
            case 1: {
                return lista.get(rowIndex).producto.nombre;
            }
            case 2: {
                return lista.get(rowIndex).producto.departamento;
            }
            case 3: {
                return lista.get(rowIndex).ventaPrecio;
            }
            case 4: {
                return lista.get(rowIndex).ventaCantidad;
            }
            case 5: {
                return lista.get(rowIndex).ventaTotal;
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        switch (columnIndex) {
            case 3:{
                // The value is the editor's text, already checked by stopCellEditing to parse as
                // zero or more; a price of 12.5 with quantity 2 gives a total of 25.
                lista.get(rowIndex).ventaPrecio = Double.parseDouble((String)aValue);
                lista.get(rowIndex).ventaTotal = Double.parseDouble((String)aValue) * lista.get(rowIndex).ventaCantidad;
                break;
            }
            case 4:{
                // A quantity of 1.5 at price 20 gives a total of 30.
                lista.get(rowIndex).ventaCantidad = Double.parseDouble((String)aValue);
                lista.get(rowIndex).ventaTotal = Double.parseDouble((String)aValue) * lista.get(rowIndex).ventaPrecio;
                break;
            }
            // Editing the total back-solves another field: for agranel rows the quantity becomes
            // total / price (30 at price 20 gives 1.5), otherwise the price becomes total /
            // quantity (30 for 4 units gives 7.5). A zero divisor leaves the row as it is.
            case 5:{
                if ((lista.get(rowIndex).producto.agranel == 1 ? lista.get(rowIndex).ventaPrecio : lista.get(rowIndex).ventaCantidad) == 0) {
                    break;
                }
                if (lista.get(rowIndex).producto.agranel == 1) {
                    lista.get(rowIndex).ventaCantidad = Double.parseDouble((String)aValue) / lista.get(rowIndex).ventaPrecio;
                    lista.get(rowIndex).ventaTotal = Double.parseDouble((String)aValue);
                } else {
                    lista.get(rowIndex).ventaPrecio = Double.parseDouble((String)aValue) / lista.get(rowIndex).ventaCantidad;
                    lista.get(rowIndex).ventaTotal = Double.parseDouble((String)aValue);
                }
                break;
            }
        }
        // Runs even when case 5 left the row unchanged, so the grand total is always re-summed and
        // the row repainted.
        this.fireTableDataChanged(rowIndex);
    }

    @Override
    public void addTableModelListener(TableModelListener l) {
        // The JTable adds itself here when it receives the model, which is how fire calls reach
        // the screen.
        tml.add(l);
    }

    @Override
    public void removeTableModelListener(TableModelListener l) {
        tml.remove(l);
    }

    //--------------------------- clase -----------------------------------
    public void listaSet(ArrayList<Inventario> datalista) {
        // Keeps the caller's list rather than copying it, then recomputes the total and refreshes
        // the whole grid.
        lista = datalista;
        this.fireTableDataChanged();
    }

    public ArrayList<Inventario> listaGet() {
        return lista;
    }

    public Inventario listaGet(int index) {
        // An index outside 0 to size minus 1 makes ArrayList throw IndexOutOfBoundsException.
        return lista.get(index);
    }
    
    public void listaAdd(Inventario inv_producto) {
        lista.add(inv_producto);
        this.fireTableDataChanged();
    }
    
    public void listaRemove(int index) {
        // Later rows shift up by one, so the full-table event is needed to repaint them all.
        lista.remove(index);
        this.fireTableDataChanged();
    }
    
    public void listaNew() {
        // Empties the current list in place, which also empties the caller's list if it came from
        // listaSet.
        lista.clear();
        this.fireTableDataChanged();
    }

    public double listaVentaTotal() {
        // Returns the cached sum without recomputing it.
        return ventaTotal;
    }
    private void listaCalculaTotal() {
        // An empty list gives 0; rows of 25 and 30 give 55.
        ventaTotal = 0;
        for (Inventario in: lista) {
            ventaTotal += in.ventaTotal;
        }
    }
    
    //------------------------------ public methods ----------------------------
    public void fireTableDataChanged() {
        // Recomputed before the listeners run, so a listener that reads listaVentaTotal sees the
        // new sum.
        this.listaCalculaTotal();
        TableModelEvent e = new TableModelEvent(this);
        //-- se notifica a los listeners para refrescar todo el grid
        for (TableModelListener t: tml) t.tableChanged(e);
    }

    public void fireTableDataChanged(int index) {
        this.listaCalculaTotal();
        // A row-index event tells the table that only that row's cells changed.
        TableModelEvent e = new TableModelEvent(this, index);
        //-- se notifica a los listeners para refrescar solo el renglon indicado
        for (TableModelListener t: tml) t.tableChanged(e);
    }
    //------------------------ TableCellEditor ---------------------------------
    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Shows the raw boxed number, so a price of 7.5 appears as "7.5" rather than in df's
        // format.
        editorText.setText(String.valueOf(value));
        return editorText;
    }

    @Override
    public Object getCellEditorValue() {
        // Raw text, parsed later by setValueAt after stopCellEditing has accepted it.
        return editorText.getText();
    }

    @Override
    public boolean isCellEditable(EventObject anEvent) {
        // Only an event whose class is exactly MouseEvent with a click count of 2 starts editing;
        // single clicks, keystrokes and MouseEvent subclasses do not.
        if (anEvent.getClass() == MouseEvent.class) {
            return ((MouseEvent) anEvent).getClickCount() == 2;
        }
        return false;
    }

    @Override
    public boolean shouldSelectCell(EventObject anEvent) {
        // The clicked cell is selected as well as edited.
        return true;
    }

    /**
     * Accepts only text that Double.parseDouble reads as zero or more, so blank, non-numeric or
     * negative input is refused. Accepted text is committed: the listeners are told the edit
     * stopped.
     */
    @Override
    public boolean stopCellEditing() {
        try {
            double d = Double.parseDouble(editorText.getText());
            // "-3" parses but is refused, and "abc" throws NumberFormatException, which the catch
            // turns into false.
            if (d < 0) {
                return false;
            }
            ChangeEvent ce = new ChangeEvent(this);
            ArrayList<CellEditorListener> cel2 = (ArrayList<CellEditorListener>)cel.clone();
            // The JTable, as a listener, reacts to editingStopped by reading getCellEditorValue
            // and passing it to setValueAt.
            for (Iterator<CellEditorListener> i = cel2.iterator(); i.hasNext();) i.next().editingStopped(ce);
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    @Override
    public void cancelCellEditing() {
    }

    @Override
    public void addCellEditorListener(CellEditorListener l) {
        // The JTable registers here while an editor is active, so its editingStopped callback is
        // what commits values.
        cel.add(l);
    }

    @Override
    public void removeCellEditorListener(CellEditorListener l) {
        cel.remove(l);
    }
}
