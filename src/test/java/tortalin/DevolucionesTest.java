/*
 * Checks that a saved sale can be found in the returns search by its folio and opened in the
 * detail dialog. Two sales are rung up in the Ventas tab, and the second one's stored time is
 * changed on the server. The returns tab is opened, and typing the folio filters the table to one
 * row, with no model change made off the event thread. Down and Enter then open jDevolucionDialog,
 * whose folio, date-time, product and line total are checked before Cerrar closes it.
 */
package tortalin;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class DevolucionesTest extends PruebaTerminal {

    @Test
    public void unaVentaGuardadaSeHallaPorSuFolio() throws Exception {
        jVentas v = ventas();
        JTextField buscar = campo(v, "jTextField1");
        // Each pass adds one product by name and closes the sale, so the server ends up with two
        // sales.
        for (String producto : new String[] {"refresco", "galletas"}) {
            hacer(() -> {
                buscar.setText(producto);
                tecla(buscar, KeyEvent.VK_ENTER);
                ((JButton) campo(v, "jButton1")).doClick();
            });
        }
        // An afternoon sale keeps its hour.
        servidor.ventas.get(1).put("vi_fecha", "2026-12-17 12:30:00");
        JTabbedPane pestanas = campo(terminal, "jTabbedVentanas");
        hacer(() -> {
            ((JMenuItem) campo(terminal, "jMenuDevoluciones")).doClick();
            pestanas.setSelectedIndex(1);
        });
        jDevolucion devolucion = (jDevolucion) pestanas.getComponentAt(1);
        JTextField texto = campo(devolucion, "jTextField1");
        JTable tabla = campo(devolucion, "tableBusqueda");
        // Both sales are listed before any text is typed.
        assertEquals(2, (int) edt(tabla::getRowCount));
        // Counts any model change made outside the event thread; the search must make none.
        AtomicInteger fuera = fueraDelHiloDeEventos(tabla);
        hacer(() -> texto.setText("00002"));
        esperar("la búsqueda", () -> tabla.getRowCount() == 1);
        assertEquals(0, fuera.get());
        // despues rather than hacer, because Enter opens a modal dialog that would block a waiting
        // call.
        despues(() -> {
            tecla(texto, KeyEvent.VK_DOWN);
            tecla(texto, KeyEvent.VK_ENTER);
        });
        jDevolucionDialog d = ventana(jDevolucionDialog.class);
        assertEquals("00002", ((JTextField) campo(d, "txtFolio")).getText());
        // The 12:30 hour appears as 12:30:00, on the 24-hour clock.
        assertEquals("17/12/2026 12:30:00", ((JTextField) campo(d, "txtFecha")).getText());
        assertEquals("Galletas Maria 170g", ((JTextField) campo(d, "txtProducto")).getText());
        assertEquals("18.50", ((JTextField) campo(d, "txtTotalProducto")).getText());
        hacer(() -> ((JButton) campo(d, "jButtonCerrar")).doClick());
    }
}
