package tortalin;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.rules.Timeout;

import servidor.ServidorTienda;

/**
 * Test helper: the shop server stand-in on a free loopback port, the terminal opened by
 * jTerminal.main, and the means to drive its real components.
 */
public abstract class PruebaTerminal {
    static ServidorTienda servidor;
    jTerminal terminal;

    // A modal dialog that nobody answers would otherwise hold the test for ever.
    @Rule
    public Timeout limite = Timeout.seconds(60);

    interface Accion {
        void hacer() throws Exception;
    }

    @BeforeClass
    public static void iniciarServidor() throws Exception {
        if (servidor == null) {
            servidor = new ServidorTienda(0);
            System.setProperty("tortalin.servidor", "http://127.0.0.1:" + servidor.server.getAddress().getPort());
        }
    }

    @Before
    public void abrirTerminal() throws Exception {
        servidor.sembrar();
        jTerminal.main(new String[0]);
        terminal = ventana(jTerminal.class);
        // Keys pressed while the focus is still on its way would wait for it.
        esperar("el foco", () -> terminal.getFocusOwner() != null);
    }

    @After
    public void cerrarVentanas() throws Exception {
        hacer(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
    }

    /** The Ventas panel of the first tab. */
    jVentas ventas() throws Exception {
        return (jVentas) ((javax.swing.JTabbedPane) campo(terminal, "jTabbedVentanas")).getComponentAt(0);
    }

    /** A field of the object or of its classes, private or not. */
    @SuppressWarnings("unchecked")
    static <T> T campo(Object o, String nombre) throws Exception {
        for (Class<?> c = o.getClass(); ; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(nombre);
                f.setAccessible(true);
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                if (c == Object.class) {
                    throw e;
                }
            }
        }
    }

    /** Runs on the event thread and waits for it. */
    static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    static void hacer(Accion a) throws Exception {
        edt(() -> {
            a.hacer();
            return null;
        });
    }

    /** Runs on the event thread without waiting: for what opens a modal dialog. */
    static void despues(Accion a) {
        SwingUtilities.invokeLater(() -> {
            try {
                a.hacer();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    static void esperar(String que, Callable<Boolean> condicion) throws Exception {
        long fin = System.currentTimeMillis() + 10000;
        while (!edt(condicion)) {
            if (System.currentTimeMillis() > fin) {
                fail("Nunca: " + que);
            }
            Thread.sleep(50);
        }
    }

    /** Counts the changes to the table's model made off the event thread. */
    static AtomicInteger fueraDelHiloDeEventos(JTable tabla) throws Exception {
        AtomicInteger cambios = new AtomicInteger();
        hacer(() -> tabla.getModel().addTableModelListener(e -> {
            if (!SwingUtilities.isEventDispatchThread()) {
                cambios.incrementAndGet();
            }
        }));
        return cambios;
    }

    /** Waits for a showing window of the class. */
    static <T extends Window> T ventana(Class<T> clase) throws Exception {
        Window[] hallada = new Window[1];
        esperar(clase.getSimpleName(), () -> {
            for (Window w : Window.getWindows()) {
                if (clase.isInstance(w) && w.isShowing()) {
                    hallada[0] = w;
                }
            }
            return hallada[0] != null;
        });
        return clase.cast(hallada[0]);
    }

    /** Waits for a message dialog, answers it and returns its text. */
    static String mensaje() throws Exception {
        JOptionPane[] panel = new JOptionPane[1];
        esperar("un mensaje", () -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    panel[0] = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                }
            }
            return panel[0] != null;
        });
        hacer(() -> panel[0].setValue(JOptionPane.OK_OPTION));
        return String.valueOf(panel[0].getMessage());
    }

    /** A key pressed in the component; call it inside hacer or despues. */
    static void tecla(Component c, int codigo) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo,
                codigo == KeyEvent.VK_ENTER ? '\n' : KeyEvent.CHAR_UNDEFINED));
    }
}
