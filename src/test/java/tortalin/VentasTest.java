/*
 * Drives the Ventas tab against a server loaded with seeded data, through the real components and
 * the PruebaTerminal helpers. The tests cover the starting branch and stock list, the search
 * filter, and Enter adding the first match. They also cover keys that change a line's quantity or
 * price or remove it, editing a line total in the table, and selling a bulk product through its
 * dialog. The rest check what closing a sale saves, F1 opening the product editor, and a search
 * with the server stopped.
 */
package tortalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import servidor.ServidorTienda;
import xCore.Inventario;

public class VentasTest extends PruebaTerminal {

    @Test
    public void arrancaEnLaSucursalDeLaTerminalConSuInventario() throws Exception {
        // The terminal opened by @Before is closed and opened again with tortalin.sucursal set to
        // 2. The property is cleared afterwards so later tests start the usual way.
        cerrarVentanas();
        System.setProperty("tortalin.sucursal", "2");
        try {
            abrirTerminal();
        } finally {
            System.clearProperty("tortalin.sucursal");
        }
        assertEquals("Terminal - Centro", terminal.getTitle());
        assertEquals("Ventas", ((JTabbedPane) campo(terminal, "jTabbedVentanas")).getTitleAt(0));
        JTable busqueda = campo(ventas(), "tableBusqueda");
        // Before any search the table lists every stock row on the server, from every branch, so
        // row 4 belongs to Centro.
        assertEquals(servidor.inventarios.size(), (int) edt(busqueda::getRowCount));
        assertEquals("Refresco Cola 600ml", edt(() -> busqueda.getValueAt(0, 1)));
        assertEquals("Centro", edt(() -> busqueda.getValueAt(4, 0)));
    }

    @Test
    public void laBusquedaListaLoQueCoincideYEnterNoEspera() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        JTable busqueda = campo(v, "tableBusqueda");
        AtomicInteger fuera = fueraDelHiloDeEventos(busqueda);
        hacer(() -> buscar.setText("REFRESCO"));
        // The search ignores case, so REFRESCO matches two rows with the same product name.
        esperar("la búsqueda", () -> busqueda.getRowCount() == 2);
        assertEquals(0, fuera.get());
        assertEquals("Refresco Cola 600ml", edt(() -> busqueda.getValueAt(0, 1)));
        assertEquals("Refresco Cola 600ml", edt(() -> busqueda.getValueAt(1, 1)));
        // Enter adds the first match at once, within this same event-thread call, without waiting
        // for the filter to finish.
        hacer(() -> {
            buscar.setText("gall");
            tecla(buscar, KeyEvent.VK_ENTER);
        });
        assertEquals("Galletas Maria 170g", v.tablaVenta.listaGet(0).producto.nombre);
    }

    @Test
    public void laVentaSumaCambiaPrecioQuitaYSeEditaPorCelda() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        JTable venta = campo(v, "tableVenta");
        JLabel total = campo(v, "jLabel2");
        // A barcode adds one unit, and the total shows 15.00.
        hacer(() -> {
            buscar.setText("7501000000011");
            tecla(buscar, KeyEvent.VK_ENTER);
        });
        Inventario linea = v.tablaVenta.listaGet(0);
        assertEquals(1.0, linea.ventaCantidad, 0);
        assertEquals("15.00", total.getText());
        // Down then Right adds a unit: 2 x 15 = 30.00.
        hacer(() -> {
            tecla(buscar, KeyEvent.VK_DOWN);
            tecla(buscar, KeyEvent.VK_RIGHT);
        });
        assertEquals("30.00", total.getText());
        // F8 changes the line's price to 13.5, so the total becomes 2 x 13.50 = 27.00.
        hacer(() -> tecla(buscar, KeyEvent.VK_F8));
        assertEquals(13.5, linea.ventaPrecio, 0);
        assertEquals("27.00", total.getText());
        // Double click on the line's total, then Enter in its editor.
        hacer(() -> {
            // A two-click press on column 5 starts its editor. Entering 40 then solves the price
            // as 40 / 2 = 20, and the total becomes 40.00.
            Rectangle r = venta.getCellRect(0, 5, true);
            venta.dispatchEvent(new MouseEvent(venta, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK,
                    r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
        });
        hacer(() -> {
            JTextField editor = (JTextField) venta.getEditorComponent();
            editor.setText("40");
            tecla(editor, KeyEvent.VK_ENTER);
        });
        assertEquals(20.0, linea.ventaPrecio, 0);
        assertEquals("40.00", total.getText());
        // Delete takes off one unit (1 x 20 = 20.00); a second Delete removes the line, and the
        // total goes back to 0.00.
        hacer(() -> tecla(buscar, KeyEvent.VK_DELETE));
        assertEquals(1.0, linea.ventaCantidad, 0);
        assertEquals("20.00", total.getText());
        hacer(() -> tecla(buscar, KeyEvent.VK_DELETE));
        assertEquals(0, v.tablaVenta.getRowCount());
        assertEquals("0.00", total.getText());
    }

    @Test
    public void unProductoAGranelSeVendePorSuTotal() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        // despues, because Enter on a bulk product opens its modal dialog.
        despues(() -> {
            buscar.setText("frijol");
            tecla(buscar, KeyEvent.VK_ENTER);
        });
        jVentasAgranelDialog d = ventana(jVentasAgranelDialog.class);
        JTextField total = campo(d, "txtTotal");
        JButton guardar = campo(d, "jButtonGuardar");
        // A total that does not parse brings a warning and keeps the dialog open.
        hacer(() -> total.setText("abc"));
        despues(guardar::doClick);
        assertEquals("Imposible actualizar producto, los datos son inválidos.", mensaje());
        assertTrue(edt(d::isShowing));
        // Typing the total fills the quantity: 80 gives 2.500, so the unit price is 32.
        hacer(() -> total.setText("80"));
        assertEquals("2.500", ((JTextField) campo(d, "txtCantidad")).getText());
        hacer(guardar::doClick);
        // Saving adds one line of 2.5 units at a total of 80.
        esperar("la línea", () -> v.tablaVenta.getRowCount() == 1);
        assertEquals(2.5, v.tablaVenta.listaGet(0).ventaCantidad, 0);
        assertEquals(80.0, v.tablaVenta.listaGet(0).ventaTotal, 0);
        assertEquals("80.00", ((JLabel) campo(v, "jLabel2")).getText());
    }

    @Test
    public void cerrarLaVentaLaGuardaYEmpiezaOtra() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        JButton cerrar = campo(v, "jButton1");
        // Two products are added and 50 is typed as cash, so the change is 50 - 33.50 = 16.50.
        hacer(() -> {
            buscar.setText("refresco");
            tecla(buscar, KeyEvent.VK_ENTER);
            buscar.setText("galletas");
            tecla(buscar, KeyEvent.VK_ENTER);
            ((JTextField) campo(v, "jTextField2")).setText("50");
        });
        assertEquals("16.50", ((JLabel) campo(v, "jLabelCambio")).getText());
        // Closing saves one sale with two lines and empties the sale table, and the previous-sale
        // labels show its folio and amounts.
        hacer(cerrar::doClick);
        assertEquals("00001", ((JLabel) campo(v, "lbVentaAnteriorFolio")).getText());
        assertEquals("33.50", ((JLabel) campo(v, "lbVentaAnteriorTotal")).getText());
        assertEquals("50.00", ((JLabel) campo(v, "lbVentaAnteriorEfectivo")).getText());
        assertEquals("16.50", ((JLabel) campo(v, "lbVentaAnteriorCambio")).getText());
        assertEquals(0, v.tablaVenta.getRowCount());
        assertEquals(1, servidor.ventas.size());
        assertEquals(2, servidor.detalles.size());
        assertEquals(47.0, servidor.inventarios.get(0).get("inv_inventarioExistencia"));
        assertEquals(29.0, servidor.inventarios.get(1).get("inv_inventarioExistencia"));
        // Closing again with an empty sale saves nothing more.
        hacer(cerrar::doClick);
        assertEquals(1, servidor.ventas.size());
    }

    @Test
    public void f1AbreElEditorDelProductoBuscado() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        JTable busqueda = campo(v, "tableBusqueda");
        hacer(() -> buscar.setText("jabon"));
        // Waits for both the single row and its selection, since F1 acts on the selected row.
        esperar("la búsqueda", () -> busqueda.getRowCount() == 1 && busqueda.getSelectedRow() == 0);
        despues(() -> tecla(buscar, KeyEvent.VK_F1));
        jProductoDialog d = ventana(jProductoDialog.class);
        assertEquals("Editar Producto", d.getTitle());
        assertEquals("Jabon de Tocador", ((JTextField) campo(d, "txtNombre")).getText());
        // The editor receives the very Inventario object listed in the search.
        assertSame(v.tablaBuscar.listaGet(0), d.invProduct);
    }

    @Test
    public void sinServidorLaBusquedaAvisaYConservaLaTabla() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        JTable busqueda = campo(v, "tableBusqueda");
        int puerto = servidor.server.getAddress().getPort();
        // With the server stopped the search call fails: a warning is shown and the table keeps
        // its rows.
        servidor.server.stop(0);
        try {
            hacer(() -> buscar.setText("refresco"));
            assertTrue(mensaje().startsWith("Imposible obtener búsqueda: "));
            assertEquals(servidor.inventarios.size(), (int) edt(busqueda::getRowCount));
        } finally {
            // A new server on the same port keeps the address in the system property valid for the
            // tests that follow.
            servidor = new ServidorTienda(puerto);
        }
    }
}
