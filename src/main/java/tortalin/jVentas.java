/*
 * Drives a point-of-sale panel in which the cashier types into one search field and steers two
 * tables from it: a search table on tab 1 and the current sale on tab 0. Typing starts a
 * one-second delayed inventory lookup, Enter moves the selected search row into the sale, and
 * arrow, F8, Delete and F1 keys edit the selected rows. A second field holds the cash received,
 * and each edit to it recomputes the change. Closing the sale logs a receipt to the console, sends
 * the lines and a Ventas header to the server, shows the result in a status bar and starts an
 * empty sale. Subclasses decide what editing a bulk item or a product does.
 */
package tortalin;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import tortalin.jsonClasses.Communication;

import xCore.Inventario;
import xCore.Ventas;
import xCore.xVariables.OperaGlobal;
import xCore.xVariables.OperaUtils;

/**
 * The constructor must build the widgets before the models, because each model wraps a table
 * created there. Tab index 0 is always the sale and tab 1 the search, and both tables refuse
 * focus, so every table action goes through the keys typed in jTextField1.
 */
public abstract class jVentas extends javax.swing.JPanel {

    /**
     * Used for every total, the change and the status bar amounts. Because CerrarVenta parses the
     * change label back into a number, this format also decides whether that parse succeeds.
     */
    DecimalFormat df2 = OperaUtils.getDecimalFormat();
    jVentasTableModel tablaVenta = null;
    jVentasBusquedaTableModel tablaBuscar = null;
    /**
     * Light green background that marks which of the two text fields has the keyboard.
     */
    Color colorFocusBack = new Color(204, 255, 153);
    /**
     * Pending delayed-search timer. It is null when no search is waiting, and the Enter handler
     * relies on that to decide whether to run the search at once.
     */
    Timer myTimerSearch = null;
    /**
     * Supplies the branch, terminal and user recorded on each sale, and the branch access passed
     * to inventory searches.
     */
    OperaGlobal og;

    /**
     * Called for a search row whose product.agranel is 1, after its quantity and price are reset
     * and before it is added to the sale.
     */
    public abstract void editAgranel(Inventario ii);

    /**
     * Called by F1 on the selected search row. That row is repainted afterwards, so changes made
     * to the Inventario object show up.
     */
    public abstract void editProducto(Inventario ii);

    /**
     * Creates the sales panel.
     */
    public jVentas(OperaGlobal oGlobal) {
        initComponents();
        og = oGlobal;
        tablaBuscar = new jVentasBusquedaTableModel(tableBusqueda);
        tablaVenta = new jVentasTableModel(tableVenta);
        tablaVenta.addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                // Runs on every sale-model change (adding, removing, a quantity or price edit, a
                // new sale), so the large total label always shows the current sum.
                jLabel2.setText(df2.format(tablaVenta.listaVentaTotal()));
            }
        });
        jTextField1.addFocusListener(new java.awt.event.FocusListener() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextField1.setBackground(colorFocusBack);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField1.setBackground(Color.white);
            }
        });
        jTextField2.addFocusListener(new java.awt.event.FocusListener() {
            @Override
            public void focusGained(java.awt.event.FocusEvent evt) {
                jTextField2.setBackground(colorFocusBack);
            }

            @Override
            public void focusLost(java.awt.event.FocusEvent evt) {
                jTextField2.setBackground(Color.white);
            }
        });
        // Debounces the search: each insert or removal throws away the pending timer and starts a
        // new one-second timer. For example, typing "pan" quickly runs one lookup, one second
        // after the "n".
        jTextField1.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                warn();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                warn();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                warn();
            }

            public void warn() {
                System.out.println("Delay: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));
                if (myTimerSearch != null) {
                    myTimerSearch.stop();
                }
                myTimerSearch = new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        // This one-shot Swing timer runs on the event thread. Clearing the field
                        // first tells the Enter handler that no search is pending. An empty field
                        // skips the lookup, so the previous results stay in the search table.
                        myTimerSearch = null;
                        System.out.println("Delay -> Fire : " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));
                        if (jTextField1.getText().length() == 0) {
                            return;
                        }
                        buscarEnInventario();
                    }
                });
                // One-shot, so a pause runs exactly one lookup instead of one every second.
                myTimerSearch.setRepeats(false);
                myTimerSearch.start();
            }
        });
        // Enter in the search field has three jobs: jump to the cash field, finish a pending
        // search, or add the selected result to the sale.
        jTextField1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // On the sale tab with nothing typed, Enter means "go to payment", so focus moves
                // to the received-cash field.
                if (jTabbedPane1.getSelectedIndex() == 0 && jTextField1.getText().length() == 0) {
                    jTextField2.requestFocus();
                    return;
                }
                // If the debounce timer has not fired yet, the search runs right away, so the row
                // added below matches the text the cashier sees and not older results.
                if (myTimerSearch != null) {
                    myTimerSearch.stop();
                    myTimerSearch = null;
                    buscarEnInventario();
                }
                if (tableBusqueda.getSelectedRow() < 0) {
                    return;
                }
                Inventario ii = tablaBuscar.listaGet(tableBusqueda.getSelectedRow());
                // Each added row starts as one unit at the regular inventory price. For example, a
                // price of 12.50 gives a quantity of 1, a sale price of 12.50 and a total of
                // 12.50.
                ii.ventaCantidad = 1;
                ii.ventaTotal = ii.inventarioPrecio;
                ii.ventaPrecio = ii.inventarioPrecio;
                if (ii.producto.agranel == 1) {
                    editAgranel(ii);
                }
                tablaVenta.listaAdd(ii);
                // Clearing the text fires the document listener and starts another delayed search.
                // When that timer fires the field is empty, so it returns without a lookup.
                jTextField1.setText("");
                jTextField1.requestFocus();
                jTabbedPane1.setSelectedIndex(0);
            }
        });
        // The tables cannot take focus, so this listener on the search field maps keys onto them.
        // Editing keys act on the sale only while the field is empty, and F1 acts on the search
        // only while it has text.
        jTextField1.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                System.out.println("KeyEvent >" + e.getKeyCode() + "< " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));
                // Right arrow (main or keypad) adds one unit to the selected sale row and
                // recomputes its total. For example, a quantity of 2 at 10.00 becomes 3 and 30.00.
                if (e.getKeyCode() == KeyEvent.VK_RIGHT | e.getKeyCode() == KeyEvent.VK_KP_RIGHT && jTextField1.getText().length() == 0 && tableVenta.getSelectedRow() > -1) {
                    int sel = tableVenta.getSelectedRow();
                    tablaVenta.listaGet(sel).ventaCantidad += 1;
                    tablaVenta.listaGet(sel).ventaTotal = tablaVenta.listaGet(sel).ventaCantidad * tablaVenta.listaGet(sel).ventaPrecio;
                    tablaVenta.fireTableDataChanged(sel);
                } else if (e.getKeyCode() == KeyEvent.VK_F8 && jTextField1.getText().length() == 0 && tableVenta.getSelectedRow() > -1) {
                    int sel = tableVenta.getSelectedRow();
                    // F8 switches between the regular and wholesale price. For example, with a
                    // regular price of 10, a wholesale price of 8 and a quantity of 3, the first
                    // press gives 8 and 24, and the next gives 10 and 30. If both prices are
                    // equal, nothing visibly changes.
                    if (tablaVenta.listaGet(sel).ventaPrecio == tablaVenta.listaGet(sel).inventarioPrecio) {
                        tablaVenta.listaGet(sel).ventaPrecio = tablaVenta.listaGet(sel).inventarioMayoreo;
                    } else {
                        tablaVenta.listaGet(sel).ventaPrecio = tablaVenta.listaGet(sel).inventarioPrecio;
                    }
                    tablaVenta.listaGet(sel).ventaTotal = tablaVenta.listaGet(sel).ventaCantidad * tablaVenta.listaGet(sel).ventaPrecio;
                    tablaVenta.fireTableDataChanged(sel);
                } else if (e.getKeyCode() == KeyEvent.VK_DELETE && jTextField1.getText().length() == 0 && tableVenta.getSelectedRow() > -1) {
                    int sel = tableVenta.getSelectedRow();
                    // Delete removes a bulk (agranel) row at once. Other rows lose one unit while
                    // more than zero would remain: 3 becomes 2, while 1 or 0.5 removes the row.
                    if (tablaVenta.listaGet(sel).producto.agranel == 1) {
                        tablaVenta.listaRemove(sel);
                    } else if (tablaVenta.listaGet(sel).ventaCantidad - 1.0 > 0.0) {
                        tablaVenta.listaGet(sel).ventaCantidad -= 1.0;
                        tablaVenta.listaGet(sel).ventaTotal = tablaVenta.listaGet(sel).ventaCantidad * tablaVenta.listaGet(sel).ventaPrecio;
                        tablaVenta.fireTableDataChanged(sel);
                    } else {
                        tablaVenta.listaRemove(sel);
                    }
                } else if (e.getKeyCode() == KeyEvent.VK_F1 && jTextField1.getText().length() > 0 && tableBusqueda.getSelectedRow() > -1 && jTabbedPane1.getSelectedIndex() == 1) {
                    int sel = tableBusqueda.getSelectedRow();
                    editProducto(tablaBuscar.listaGet(sel));
                    tablaBuscar.fireTableDataChanged(sel);
                } else {
                    // Any other key, including ordinary typing, brings the tab that matches the
                    // field to the front: the sale when the field is empty, the search when it has
                    // text. Up and Down then move the selection in that table.
                    JTable jt = tableBusqueda;
                    if (jTextField1.getText().length() == 0) {
                        jt = tableVenta;
                        if (jTabbedPane1.getSelectedIndex() != 0) {
                            jTabbedPane1.setSelectedIndex(0);
                        }
                    } else {
                        if (jTabbedPane1.getSelectedIndex() != 1) {
                            jTabbedPane1.setSelectedIndex(1);
                        }
                    }
                    if (e.getKeyCode() == KeyEvent.VK_UP) {
                        if (jt.getModel().getRowCount() == 0) {
                            return;
                        }
                        // Up wraps to the last row at the top or with no selection. With 5 rows,
                        // row 0 goes to row 4, and no selection (-1) also goes to row 4.
                        if (jt.getSelectedRow() > 0) {
                            jt.setRowSelectionInterval(jt.getSelectedRow() - 1, jt.getSelectedRow() - 1);
                        } else {
                            jt.setRowSelectionInterval(jt.getModel().getRowCount() - 1, jt.getModel().getRowCount() - 1);
                        }
                    }
                    if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                        if (jt.getModel().getRowCount() == 0) {
                            return;
                        }
                        // Down wraps to the first row at the bottom. With 5 rows, row 4 goes to
                        // row 0, and no selection (-1) goes to row 0, because -1 is less than 4.
                        if (jt.getSelectedRow() < jt.getModel().getRowCount() - 1) {
                            jt.setRowSelectionInterval(jt.getSelectedRow() + 1, jt.getSelectedRow() + 1);
                        } else {
                            jt.setRowSelectionInterval(0, 0);
                        }
                    }
                    // Keeps the selected row visible inside its scroll pane after the selection
                    // moves.
                    jt.scrollRectToVisible(new Rectangle(jt.getCellRect(jt.getSelectedRow(), 0, true)));
                }
            }
        });
        // Each edit to the received-cash field recomputes the change shown, including the clear
        // done by nuevaVenta.
        jTextField2.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                warn();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                warn();
            }

            @Override
            public void insertUpdate(DocumentEvent e) {
                warn();
            }

            public void warn() {
                CalculaTotal();
            }
        });
        // Selecting all the text on focus lets the cashier type the amount over the old one
        // without deleting it first.
        jTextField2.addFocusListener(new FocusListener() {
            @Override
            public void focusGained(FocusEvent e) {
                jTextField2.selectAll();
            }

            @Override
            public void focusLost(FocusEvent e) {

            }
        });
        // Enter in the cash field closes the sale, the same as the Cerrar Venta button.
        jTextField2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CerrarVenta();
            }
        });
        jButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                nuevaVenta();
            }
        });
        jButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                CerrarVenta();
            }
        });
        // Loads results for the empty search text at startup. This switches to tab 1, so
        // nuevaVenta must come after it to return to the sale tab.
        buscarEnInventario();
        nuevaVenta();
    }

    /**
     * Empties the sale and clears the received cash. That clear triggers CalculaTotal, which
     * replaces the placeholder change text. Focus then returns to the search field for the next
     * item.
     */
    public void nuevaVenta() {
        tablaVenta.listaNew();
        jTabbedPane1.setSelectedIndex(0);
        jTextField2.setText("");
        jTextField1.requestFocus();
    }

    /**
     * Replaces the search results with the server's matches for the current text and this branch,
     * then shows the search tab. The first match is preselected so that Enter can add it at once.
     * A failure keeps the previous results and shows an error dialog.
     */
    public void buscarEnInventario() {
        try {
            tablaBuscar.listaSet(Communication.InventarioGet(jTextField1.getText(), "", og.getSucursalAcceso()));
            jTabbedPane1.setSelectedIndex(1);
            if (tablaBuscar.getRowCount() > 0) {
                tableBusqueda.setRowSelectionInterval(0, 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Imposible obtener búsqueda: " + ex.getMessage(), "Inventario", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Change equals the cash received minus the sale total. Text that is empty or not a number
     * counts as 0, so for a total of 85.50, "100" shows 14.50 and "" shows -85.50.
     */
    public void CalculaTotal() {
        double tempRecibe = 0.0;
        try {
            tempRecibe = Double.valueOf(jTextField2.getText());
        } catch (Exception e) {
        }
        jLabelCambio.setText(df2.format((tempRecibe - tablaVenta.listaVentaTotal())));
    }

    /**
     * An empty sale only sends focus back to the search field. Otherwise the receipt is logged
     * first, then the sale is sent, and the panel resets only if sending succeeds. On an exception
     * the lines stay in place so the sale can be closed again.
     */
    public void CerrarVenta() {
        if (tablaVenta.getRowCount() == 0) {
            jTextField1.requestFocus();
            return;
        }
        try {
            zPrint(this.tablaVenta.listaGet());

            Ventas ven = new Ventas();
            ven.sucursal = og.getSucursal();
            ven.terminal = og.getTerminal();
            ven.usuario = og.getUsuario();
            ven.total = this.tablaVenta.listaVentaTotal();
            // Efectivo recibido
            try {
                // Cash that is empty or not a number leaves the Ventas default unchanged, and the
                // sale is still saved.
                ven.efectivo = Double.valueOf(jTextField2.getText());
            } catch (Exception e) {
            }
            // Cambio
            try {
                // The change is read back from its formatted label, not recomputed. It is kept
                // only when that text parses as a Java double, otherwise the Ventas default stays.
                ven.cambio = Double.valueOf(jLabelCambio.getText());
            } catch (Exception e) {
            }

            Communication.VentasAdd(this.tablaVenta.listaGet(), ven);

            // The status bar reads ven.folio only after VentasAdd has run with this object, so the
            // server call comes before the labels.
            this.lbVentaAnteriorFolio.setText(ven.folio);
            this.lbVentaAnteriorTotal.setText(df2.format(ven.total));
            this.lbVentaAnteriorEfectivo.setText(df2.format(ven.efectivo));
            this.lbVentaAnteriorCambio.setText(df2.format(ven.cambio));
            nuevaVenta();
        } catch (Exception ex) {
            JOptionPane.showMessageDialog(this, "Ocurrio un error al guardar: " + ex.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
            ex.printStackTrace();
        }
    }
    /**
     * A second decimal format, used only to build the receipt text.
     */
    DecimalFormat df = OperaUtils.getDecimalFormat();

    /**
     * Builds a fixed-width 40-column text receipt and writes it to standard output. Each item
     * takes two lines: a 13-character barcode and a 26-character name, then the price, quantity
     * and line total right-aligned in 8 columns each after 14 spaces. The total line ends with a
     * 10-column amount.
     */
    public void zPrint(List<Inventario> productos) {
        String ss = "-                                       " + System.lineSeparator();
        ss += "            MI TIENDA                   " + System.lineSeparator();
        ss += "                                        " + System.lineSeparator();
        for (Inventario in : productos) {
            ss += leftPad(in.producto.codigoBarras, 13, ' ') + " " + leftPad(in.producto.nombre, 26, ' ') + System.lineSeparator();
            ss += "              " + rightPad(df.format(in.ventaPrecio), 8, ' ') + " " + rightPad(df.format(in.ventaCantidad), 8, ' ') + " " + rightPad(df.format(in.ventaTotal), 8, ' ') + System.lineSeparator();
        }
        ss += "                                        " + System.lineSeparator();
        ss += "                   TOTAL      " + rightPad(df.format(this.tablaVenta.listaVentaTotal()), 10, ' ') + System.lineSeparator();
        ss += "                                        " + System.lineSeparator();
        ss += "                                       -" + System.lineSeparator();
        System.out.println("Impresion:");
        System.out.println(ss);
    }

    /**
     * Sends the string as UTF-8 bytes to the system default printer as one copy, letting the print
     * service detect the format. lookupDefaultPrintService returns null when no default printer
     * exists, so the getName call then throws.
     */
    public static void zPrint(String codigo) throws Exception {
        String defaultPrinter = PrintServiceLookup.lookupDefaultPrintService().getName();
        System.out.println("Default printer: " + defaultPrinter);
        PrintService service = PrintServiceLookup.lookupDefaultPrintService();
        InputStream is = new ByteArrayInputStream(codigo.getBytes("UTF8"));
        PrintRequestAttributeSet pras = new HashPrintRequestAttributeSet();
        pras.add(new Copies(1));
        DocFlavor flavor = DocFlavor.INPUT_STREAM.AUTOSENSE;
        Doc doc = new SimpleDoc(is, flavor, null);
        DocPrintJob job = service.createPrintJob();
        job.print(doc, pras);
        is.close();
    }

    /**
     * Keeps the first length characters and fills any remaining positions on the right. For
     * example, ("ABC", 5, '*') gives "ABC**" and ("ABCDEFG", 3, ' ') gives "ABC". A length of 0 or
     * less gives "".
     */
    public static String leftPad(String originalString, int length, char padCharacter) {
        String paddedString = "";
        for (int g = 0; g < length; g++) {
            if (g < originalString.length()) {
                paddedString = paddedString + originalString.charAt(g);
            } else {
                paddedString = paddedString + padCharacter;
            }
        }
        return paddedString;
    }

    /**
     * Keeps the last length characters and fills any remaining positions on the left, so numbers
     * line up on the right. For example, ("12.50", 8, ' ') gives "   12.50" and ("123456789", 4, '
     * ') gives "6789".
     */
    public static String rightPad(String originalString, int length, char padCharacter) {
        String paddedString = "";
        for (int g = originalString.length() - 1; g >= 0; g--) {
            if (paddedString.length() < length) {
                paddedString = originalString.charAt(g) + paddedString;
            }
        }
        while (paddedString.length() < length) {
            paddedString = padCharacter + paddedString;
        }
        return paddedString;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jTextField1 = new javax.swing.JTextField();
        jTabbedPane1 = new javax.swing.JTabbedPane();
        jPanel8 = new javax.swing.JPanel();
        jScrollPane2 = new javax.swing.JScrollPane();
        tableVenta = new javax.swing.JTable();
        jPanel2 = new javax.swing.JPanel();
        jPanel3 = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jPanel4 = new javax.swing.JPanel();
        jButton2 = new javax.swing.JButton();
        jPanel5 = new javax.swing.JPanel();
        jPanel6 = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jTextField2 = new javax.swing.JTextField();
        // Fixed-size spacers around the cash field that keep the payment panel from collapsing.
        filler1 = new javax.swing.Box.Filler(new java.awt.Dimension(200, 0), new java.awt.Dimension(200, 0), new java.awt.Dimension(32767, 0));
        filler2 = new javax.swing.Box.Filler(new java.awt.Dimension(200, 200), new java.awt.Dimension(0, 0), new java.awt.Dimension(0, 32767));
        jPanel7 = new javax.swing.JPanel();
        jLabel5 = new javax.swing.JLabel();
        jLabelCambio = new javax.swing.JLabel();
        jButton1 = new javax.swing.JButton();
        jPanelStatusBar = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        lbVentaAnteriorFolio = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        lbVentaAnteriorTotal = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        lbVentaAnteriorEfectivo = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        lbVentaAnteriorCambio = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tableBusqueda = new javax.swing.JTable();

        setLayout(new java.awt.BorderLayout());

        jPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 10, 20));
        jPanel1.setFocusable(false);
        jPanel1.setLayout(new java.awt.BorderLayout(30, 30));

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setText("Buscar:");
        jLabel1.setFocusable(false);
        jPanel1.add(jLabel1, java.awt.BorderLayout.WEST);

        jTextField1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jPanel1.add(jTextField1, java.awt.BorderLayout.CENTER);

        add(jPanel1, java.awt.BorderLayout.NORTH);

        // The tabs and both tables refuse focus, so the keyboard stays in the two text fields, and
        // the key listener on jTextField1 is the only way to move the table selection.
        jTabbedPane1.setFocusable(false);
        jTabbedPane1.setRequestFocusEnabled(false);

        jPanel8.setFocusable(false);
        jPanel8.setLayout(new java.awt.BorderLayout());

        jScrollPane2.setFocusable(false);

        // Placeholder model. The constructor then passes this table to jVentasTableModel.
        tableVenta.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        tableVenta.setFocusable(false);
        tableVenta.setRequestFocusEnabled(false);
        jScrollPane2.setViewportView(tableVenta);

        jPanel8.add(jScrollPane2, java.awt.BorderLayout.CENTER);

        jPanel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 20, 0, 20));
        jPanel2.setFocusable(false);
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel3.setFocusable(false);
        jPanel3.setLayout(new java.awt.BorderLayout());

        jLabel2.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        jLabel2.setForeground(new java.awt.Color(51, 0, 255));
        jLabel2.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel2.setText("0.00");
        jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(30, 30, 30, 30));
        jLabel2.setFocusable(false);
        jPanel3.add(jLabel2, java.awt.BorderLayout.CENTER);

        jPanel4.setFocusable(false);
        jPanel4.setLayout(new java.awt.BorderLayout());

        jButton2.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jButton2.setText("Nueva Venta");
        jButton2.setFocusable(false);
        jPanel4.add(jButton2, java.awt.BorderLayout.WEST);

        jPanel3.add(jPanel4, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel3, java.awt.BorderLayout.CENTER);

        jPanel5.setFocusable(false);
        jPanel5.setMaximumSize(new java.awt.Dimension(380, 220));
        jPanel5.setMinimumSize(new java.awt.Dimension(380, 220));
        jPanel5.setPreferredSize(new java.awt.Dimension(380, 220));
        jPanel5.setLayout(new java.awt.BorderLayout());

        jPanel6.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 10, 1));
        jPanel6.setFocusable(false);
        jPanel6.setMinimumSize(new java.awt.Dimension(120, 90));
        jPanel6.setLayout(new java.awt.BorderLayout());

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel3.setText("Recibe:");
        jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jLabel3.setFocusable(false);
        jPanel6.add(jLabel3, java.awt.BorderLayout.WEST);

        jTextField2.setFont(new java.awt.Font("Tahoma", 0, 48)); // NOI18N
        jTextField2.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        // Starting text. nuevaVenta clears it, and because it selects all on focus, typing
        // replaces it.
        jTextField2.setText("0");
        jPanel6.add(jTextField2, java.awt.BorderLayout.CENTER);
        jPanel6.add(filler1, java.awt.BorderLayout.PAGE_END);
        jPanel6.add(filler2, java.awt.BorderLayout.LINE_END);

        jPanel5.add(jPanel6, java.awt.BorderLayout.NORTH);

        jPanel7.setFocusable(false);
        jPanel7.setLayout(new java.awt.BorderLayout());

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 36)); // NOI18N
        jLabel5.setText("Cambio:");
        jLabel5.setBorder(javax.swing.BorderFactory.createEmptyBorder(20, 20, 20, 20));
        jLabel5.setFocusable(false);
        jPanel7.add(jLabel5, java.awt.BorderLayout.WEST);

        jLabelCambio.setFont(new java.awt.Font("Tahoma", 1, 48)); // NOI18N
        jLabelCambio.setForeground(new java.awt.Color(255, 0, 0));
        jLabelCambio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        // Placeholder shown only until the first CalculaTotal, which nuevaVenta triggers through
        // the cash field.
        jLabelCambio.setText("10000.00");
        jLabelCambio.setFocusable(false);
        jPanel7.add(jLabelCambio, java.awt.BorderLayout.CENTER);

        jPanel5.add(jPanel7, java.awt.BorderLayout.CENTER);

        jButton1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jButton1.setText("Cerrar Venta");
        jButton1.setFocusable(false);
        jPanel5.add(jButton1, java.awt.BorderLayout.SOUTH);

        jPanel2.add(jPanel5, java.awt.BorderLayout.EAST);

        // Shows the folio, total, cash and change of the last sale that closed successfully.
        // CerrarVenta fills these fields.
        jPanelStatusBar.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 1, 1, 1));
        jPanelStatusBar.setFocusable(false);

        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel6.setText("Última Venta");
        jLabel6.setFocusable(false);
        jPanelStatusBar.add(jLabel6);

        jLabel7.setText("Folio");
        jLabel7.setFocusable(false);
        jPanelStatusBar.add(jLabel7);

        lbVentaAnteriorFolio.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lbVentaAnteriorFolio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbVentaAnteriorFolio.setText("00000");
        lbVentaAnteriorFolio.setFocusable(false);
        lbVentaAnteriorFolio.setMaximumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorFolio.setMinimumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorFolio.setPreferredSize(new java.awt.Dimension(85, 18));
        jPanelStatusBar.add(lbVentaAnteriorFolio);

        jLabel9.setText("Total");
        jLabel9.setFocusable(false);
        jPanelStatusBar.add(jLabel9);

        lbVentaAnteriorTotal.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lbVentaAnteriorTotal.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbVentaAnteriorTotal.setText("0000.00");
        lbVentaAnteriorTotal.setFocusable(false);
        lbVentaAnteriorTotal.setMaximumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorTotal.setMinimumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorTotal.setPreferredSize(new java.awt.Dimension(85, 18));
        jPanelStatusBar.add(lbVentaAnteriorTotal);

        jLabel11.setText("Efectivo");
        jLabel11.setFocusable(false);
        jPanelStatusBar.add(jLabel11);

        lbVentaAnteriorEfectivo.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lbVentaAnteriorEfectivo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbVentaAnteriorEfectivo.setText("0000.00");
        lbVentaAnteriorEfectivo.setFocusable(false);
        lbVentaAnteriorEfectivo.setMaximumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorEfectivo.setMinimumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorEfectivo.setPreferredSize(new java.awt.Dimension(85, 18));
        jPanelStatusBar.add(lbVentaAnteriorEfectivo);

        jLabel13.setText("Cambio");
        jLabel13.setFocusable(false);
        jPanelStatusBar.add(jLabel13);

        lbVentaAnteriorCambio.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        lbVentaAnteriorCambio.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        lbVentaAnteriorCambio.setText("0000.00");
        lbVentaAnteriorCambio.setFocusable(false);
        lbVentaAnteriorCambio.setMaximumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorCambio.setMinimumSize(new java.awt.Dimension(85, 18));
        lbVentaAnteriorCambio.setPreferredSize(new java.awt.Dimension(85, 18));
        jPanelStatusBar.add(lbVentaAnteriorCambio);

        jPanel2.add(jPanelStatusBar, java.awt.BorderLayout.SOUTH);

        jPanel8.add(jPanel2, java.awt.BorderLayout.SOUTH);

        // Added first, so the sale tab is index 0, the index every handler uses for the sale.
        jTabbedPane1.addTab("Venta", jPanel8);

        jScrollPane1.setFocusable(false);

        tableBusqueda.setFocusable(false);
        tableBusqueda.setRequestFocusEnabled(false);
        jScrollPane1.setViewportView(tableBusqueda);

        // Added second, so the search tab is index 1.
        jTabbedPane1.addTab("Búsqueda", jScrollPane1);

        add(jTabbedPane1, java.awt.BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.Box.Filler filler1;
    private javax.swing.Box.Filler filler2;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelCambio;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JPanel jPanel6;
    private javax.swing.JPanel jPanel7;
    private javax.swing.JPanel jPanel8;
    private javax.swing.JPanel jPanelStatusBar;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JScrollPane jScrollPane2;
    /**
     * Tab index 0 holds the sale and index 1 the search. Several handlers switch tabs by these
     * fixed indices.
     */
    private javax.swing.JTabbedPane jTabbedPane1;
    /**
     * Search field. Its text also acts as a mode: when empty, the keys edit the sale, and when not
     * empty, they browse the results.
     */
    private javax.swing.JTextField jTextField1;
    /**
     * Received-cash field. Its text is parsed as a double both for the change and for the saved
     * cash amount.
     */
    private javax.swing.JTextField jTextField2;
    private javax.swing.JLabel lbVentaAnteriorCambio;
    private javax.swing.JLabel lbVentaAnteriorEfectivo;
    private javax.swing.JLabel lbVentaAnteriorFolio;
    private javax.swing.JLabel lbVentaAnteriorTotal;
    /**
     * Search results, fed by buscarEnInventario through tablaBuscar.
     */
    private javax.swing.JTable tableBusqueda;
    /**
     * Lines of the current sale, held by tablaVenta and summed into the large total label.
     */
    private javax.swing.JTable tableVenta;
    // End of variables declaration//GEN-END:variables
}
