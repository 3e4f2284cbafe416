/*
 * Drives the product dialog from the terminal's menus and checks what reaches the server.
 * nuevoProducto opens Nuevo Producto and fills every field for a product in Centro. One test saves
 * that product and finds it through the Ventas search. Another breaks one field at a time and
 * checks the warning and that nothing is sent, and the third edits an existing product's public
 * price from the catalogue tab.
 */
package tortalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.json.simple.JSONObject;
import org.junit.Test;

public class ProductosTest extends PruebaTerminal {

    /** Opens Nuevo Producto and fills it with a valid product in Centro. */
    jProductoDialog nuevoProducto() throws Exception {
        // despues, not hacer, because the menu opens a modal dialog and waiting for it would hang
        // until the timeout.
        despues(() -> ((JMenuItem) campo(terminal, "jMenuProductoNuevo")).doClick());
        jProductoDialog d = ventana(jProductoDialog.class);
        // Each pair is a field name and its text; all of them, plus the branch combo, are set in
        // one event-thread call.
        String[][] valores = {{"txtCodigoBarras", "7501000000042"}, {"txtNombre", "Arroz Blanco 1kg"}, {"txtDepartamento", "Granos"},
            {"txtProveedor", "Campo Sur"}, {"txtExistencia", "40"}, {"txtExisMin", "8"}, {"txtPrecioPublico", "27.50"}, {"txtPrecioMayoreo", "25"}};
        hacer(() -> {
            for (String[] v : valores) {
                ((JTextField) campo(d, v[0])).setText(v[1]);
            }
            ((JComboBox<?>) campo(d, "jComboBox1")).setSelectedItem("Centro");
        });
        return d;
    }

    @Test
    public void nuevoProductoSeGuardaActivoEnLaSucursalElegida() throws Exception {
        jProductoDialog d = nuevoProducto();
        assertEquals("Producto Nuevo", d.getTitle());
        despues(() -> ((JButton) campo(d, "jButtonGuardar")).doClick());
        esperar("que se cierre", () -> !d.isShowing());
        // The server holds four products before saving, as the next test checks, so index 4 is the
        // new one and index 5 is its stock row.
        JSONObject producto = servidor.productos.get(4);
        assertEquals("Arroz Blanco 1kg", producto.get("p_nombre"));
        assertEquals(1L, producto.get("p_activo"));
        JSONObject inventario = servidor.inventarios.get(5);
        // Branch id 2 is Centro, the same id VentasTest uses to open the terminal titled Centro.
        assertEquals(2L, inventario.get("suc_id"));
        // The text 27.50 reaches the server as the double 27.5.
        assertEquals(27.5, inventario.get("inv_inventarioPrecio"));
        // The Ventas search finds it in that branch.
        JTextField buscar = campo(ventas(), "jTextField1");
        JTable busqueda = campo(ventas(), "tableBusqueda");
        hacer(() -> buscar.setText("arroz"));
        esperar("la búsqueda", () -> busqueda.getRowCount() == 1);
        // Column 0 of the search table holds the branch name.
        assertEquals("Centro", edt(() -> busqueda.getValueAt(0, 0)));
    }

    @Test
    public void unCampoInvalidoAvisaYNoEnviaNada() throws Exception {
        jProductoDialog d = nuevoProducto();
        // A blank text, a number with a sign and a number that does not parse.
        String[][] casos = {{"txtNombre", "   ", "Arroz Blanco 1kg"}, {"txtExistencia", "-5", "40"}, {"txtPrecioPublico", "1.2.3", "27.50"}};
        // Each case sets a bad value, checks that saving warns and leaves the dialog open with
        // still four products on the server, then restores the good value. That way the next case
        // fails only on its own field.
        for (String[] caso : casos) {
            JTextField campo = campo(d, caso[0]);
            hacer(() -> campo.setText(caso[1]));
            despues(() -> ((JButton) campo(d, "jButtonGuardar")).doClick());
            // All three cases show a warning that starts with this same prefix.
            assertTrue(mensaje().startsWith("Imposible crear producto, almenos 1 caractéres"));
            assertTrue(edt(d::isShowing));
            assertEquals(4, servidor.productos.size());
            hacer(() -> campo.setText(caso[2]));
        }
    }

    @Test
    public void elCatalogoActualizaElProductoAbierto() throws Exception {
        hacer(() -> {
            ((JMenuItem) campo(terminal, "jMenuProductoCatalogo")).doClick();
            ((JTabbedPane) campo(terminal, "jTabbedVentanas")).setSelectedComponent(terminal.jcatalogo);
        });
        JTextField buscar = campo(terminal.jcatalogo, "jTextField1");
        JTable tabla = campo(terminal.jcatalogo, "tableBusqueda");
        // The catalogue search, too, must change its table only on the event thread.
        AtomicInteger fuera = fueraDelHiloDeEventos(tabla);
        hacer(() -> buscar.setText("jabon"));
        esperar("la búsqueda", () -> tabla.getRowCount() == 1);
        assertEquals(0, fuera.get());
        // Down then Enter on the search field opens the single row in the editor, which is modal,
        // hence despues.
        despues(() -> {
            tecla(buscar, KeyEvent.VK_DOWN);
            tecla(buscar, KeyEvent.VK_ENTER);
        });
        jProductoDialog d = ventana(jProductoDialog.class);
        assertEquals("Editar Producto", d.getTitle());
        hacer(() -> ((JTextField) campo(d, "txtPrecioPublico")).setText("25"));
        despues(() -> ((JButton) campo(d, "jButtonGuardar")).doClick());
        esperar("que se cierre", () -> !d.isShowing());
        // Only the price changed: stock row 4 now holds 25, and product 3 keeps its name.
        assertEquals(25.0, servidor.inventarios.get(4).get("inv_inventarioPrecio"));
        assertEquals("Jabon de Tocador", servidor.productos.get(3).get("p_nombre"));
    }
}
