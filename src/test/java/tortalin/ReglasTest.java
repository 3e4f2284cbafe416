/*
 * Unit checks of three sale rules that need no server: editing a line's total in the sale table
 * model, the cell editor's number check, and the ticket's column padding.
 */
package tortalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import xCore.Inventario;

public class ReglasTest {

    /**
     * Builds a sale line whose total equals price times quantity, as an added line would have.
     */
    static Inventario linea(int agranel, double precio, double cantidad) {
        Inventario in = new Inventario();
        in.producto.agranel = agranel;
        in.ventaPrecio = precio;
        in.ventaCantidad = cantidad;
        in.ventaTotal = precio * cantidad;
        return in;
    }

    @Test
    public void elTotalEditadoDespejaLaCantidadAGranelOElPrecio() {
        jVentasTableModel m = new jVentasTableModel(new JTable());
        Inventario granel = linea(1, 20, 1);
        Inventario pieza = linea(0, 10, 4);
        m.listaAdd(granel);
        m.listaAdd(pieza);
        // Column 5 is the line total. For the bulk line, 30 / 20 gives quantity 1.5 and keeps the
        // price; for the piece line, 30 / 4 gives price 7.5 and keeps the quantity. The sale total
        // is then 30 + 30 = 60.
        m.setValueAt("30", 0, 5);
        m.setValueAt("30", 1, 5);
        assertEquals(1.5, granel.ventaCantidad, 1e-9);
        assertEquals(20.0, granel.ventaPrecio, 0);
        assertEquals(7.5, pieza.ventaPrecio, 1e-9);
        assertEquals(4.0, pieza.ventaCantidad, 0);
        assertEquals(60.0, m.listaVentaTotal(), 1e-9);
    }

    @Test
    public void elEditorRechazaTextoNegativoONoNumerico() {
        jVentasTableModel m = new jVentasTableModel(new JTable());
        // The editor for row 0, column 3 starts with the value's text; stopCellEditing refuses a
        // negative or non-numeric entry and accepts zero.
        JTextField editor = (JTextField) m.getTableCellEditorComponent(null, 2.5, true, 0, 3);
        assertEquals("2.5", editor.getText());
        editor.setText("-1");
        assertFalse(m.stopCellEditing());
        editor.setText("abc");
        assertFalse(m.stopCellEditing());
        editor.setText("0");
        assertTrue(m.stopCellEditing());
    }

    @Test
    public void elTicketAjustaCadaColumna() {
        // leftPad fills on the right up to the width or cuts the tail. rightPad fills on the left
        // or keeps the last characters, so "1234.56" at width 5 becomes "34.56".
        assertEquals("ABC..", jVentas.leftPad("ABC", 5, '.'));
        assertEquals("ABCD", jVentas.leftPad("ABCDEF", 4, '.'));
        assertEquals("  12.5", jVentas.rightPad("12.5", 6, ' '));
        assertEquals("34.56", jVentas.rightPad("1234.56", 5, ' '));
    }
}
