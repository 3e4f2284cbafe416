/*
 * Main terminal window: a tabbed frame whose Archivo menu opens sales, catalog and returns tabs
 * and the product dialog. main builds the OperaGlobal session from the server's branch list before
 * any window exists. The constructor creates the product, jVentasAgranelDialog and returns dialogs
 * once, so every tab shares them. Tabs are anonymous subclasses whose callbacks center those
 * shared dialogs over this frame and open them.
 */
package tortalin;

import xCore.Inventario;
import xCore.Ventas;
import xCore.xVariables.OperaGlobal;

public class jTerminal extends javax.swing.JFrame 
{   
    /**
     * Session handed to every dialog and tab created here.
     */
    OperaGlobal og;
    
    
    /**
     * Single instances made in the constructor; each callback reuses them instead of building new
     * windows.
     */
    jProductoDialog jproductoDialog;
    jCatalogo jcatalogo;
    jDevolucionDialog jdevolucionDialog;
    jVentasAgranelDialog jvagranelDialog;
   
    /**
     * initComponents runs first so pack has set the frame size before centering; a 1920 by 1080
     * screen and a 1000 by 700 frame give a location of 460, 190.
     */
    jTerminal(OperaGlobal oGlobal) 
    {
        
      
        initComponents();
        
        og=oGlobal;
        // The title uses the session branch's name, so og.getSucursal() must be non-null.
        this.setTitle("Terminal - "+og.getSucursal().nombre);
         // Prints the operating-system login name to standard output.
         System.out.println("Yo soy la máquina:"+System.getProperty("user.name"));
         java.awt.Dimension dim = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation(dim.width / 2 - this.getSize().width / 2, dim.height / 2 - this.getSize().height / 2);
            
        
        //Crear PRODUCTO.
        jproductoDialog= new jProductoDialog(this, true,og);
        // Each dialog is sized once up front.
        jproductoDialog.pack();
        
        //Ventas agranel.
        jvagranelDialog = new jVentasAgranelDialog(this, true);
        jvagranelDialog.pack();
        
        //Devoluciones Detail.
        jdevolucionDialog = new jDevolucionDialog(this, true, og);
        jdevolucionDialog.pack();
        
        
        //Crear catalogo...
        jcatalogo = new jCatalogo(og) 
        {
                // Catalog selections open the shared product dialog, which is modal, so this call
                // blocks until the dialog closes; the result is always false.
                @Override
                public boolean showProduct(Inventario producto) 
                {
                    jproductoDialog.setLocationRelativeTo(jTerminal.this);
                    jproductoDialog.setVisible(producto);
                    return false;
                }
        };
        //Final de crear Catalogo.
        
        
        
        
        jMenuVentasActionPerformed(null);
    }

    
    /**
     * Builds the menu and a tab pane filling the frame's center; closing the frame exits the JVM.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jTabbedVentanas = new javax.swing.JTabbedPane();
        jMenuBar1 = new javax.swing.JMenuBar();
        jMenu1 = new javax.swing.JMenu();
        jMenuVentas = new javax.swing.JMenuItem();
        jMenuProductoNuevo = new javax.swing.JMenuItem();
        jMenuProductoCatalogo = new javax.swing.JMenuItem();
        jMenuDevoluciones = new javax.swing.JMenuItem();
        jSeparator1 = new javax.swing.JPopupMenu.Separator();
        jMenuSalir = new javax.swing.JMenuItem();

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
        setTitle("Terminal");
        setMinimumSize(new java.awt.Dimension(1000, 700));

        jTabbedVentanas.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR));
        jTabbedVentanas.setFocusable(false);
        jTabbedVentanas.setFont(new java.awt.Font("Tahoma", 1, 18)); // NOI18N
        getContentPane().add(jTabbedVentanas, java.awt.BorderLayout.CENTER);

        jMenu1.setText("Archivo");

        jMenuVentas.setText("Ventas...");
        jMenuVentas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuVentasActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuVentas);

        jMenuProductoNuevo.setText("Nuevo Producto...");
        jMenuProductoNuevo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProductoNuevoActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuProductoNuevo);

        jMenuProductoCatalogo.setText("Catálogo de productos...");
        jMenuProductoCatalogo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuProductoCatalogoActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuProductoCatalogo);

        jMenuDevoluciones.setText("Devoluciones...");
        jMenuDevoluciones.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuDevolucionesActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuDevoluciones);
        jMenu1.add(jSeparator1);

        jMenuSalir.setText("Salir");
        jMenuSalir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jMenuSalirActionPerformed(evt);
            }
        });
        jMenu1.add(jMenuSalir);

        jMenuBar1.add(jMenu1);

        setJMenuBar(jMenuBar1);

        pack();
    }                        

    /**
     * Disposes the frame, then ends the process with status 0.
     */
    private void jMenuSalirActionPerformed(java.awt.event.ActionEvent evt) {                                           
        this.dispose();
          System.exit(0);
    }                                          

    /**
     * Opens the shared product dialog in new-product mode, centered on this frame.
     */
    private void jMenuProductoNuevoActionPerformed(java.awt.event.ActionEvent evt) {                                                    
        jproductoDialog.setLocationRelativeTo(this);
        jproductoDialog.setVisible(true);
    }                                                   

    /**
     * Each call adds a new jVentas tab, so choosing Ventas twice gives two independent sales tabs;
     * the constructor calls this with null to open the first one, which works because evt is
     * unused.
     */
    private void jMenuVentasActionPerformed(java.awt.event.ActionEvent evt) {                                            
          jVentas jv = new jVentas(og)
            {
                //Abrir ventana de venta agranel
                @Override
                public void editAgranel(Inventario iProducto)
                {
                    jvagranelDialog.setLocationRelativeTo(jTerminal.this);
                    jvagranelDialog.setVisible(iProducto);
                }
                
                //Abrir ventana de edición de producto.
                @Override
                public void editProducto(Inventario iProducto)
                {
                    jproductoDialog.setLocationRelativeTo(jTerminal.this);
                    jproductoDialog.setVisible(iProducto);
                }    
            };
            
            //Agregamos ventas.
            jTabbedVentanas.addTab("Ventas", jv);
        
    }                                           

    /**
     * Adds the one shared catalog instance; JTabbedPane removes a component's existing tab before
     * inserting it, so repeat clicks move the tab to the end instead of duplicating it.
     */
    private void jMenuProductoCatalogoActionPerformed(java.awt.event.ActionEvent evt) {                                                      
        jTabbedVentanas.addTab("Catálogo", jcatalogo);
    }                                                     

    /**
     * Like Ventas, each call builds a fresh jDevolucion tab; its callback opens the shared returns
     * dialog and always returns true.
     */
    private void jMenuDevolucionesActionPerformed(java.awt.event.ActionEvent evt) {                                                  
         jDevolucion dev = new jDevolucion(og)            
        {
           @Override
            public boolean showVentaDetail(Ventas productoVentaDetail)
            {
                jdevolucionDialog.setLocationRelativeTo(jTerminal.this);
                jdevolucionDialog.setVisible(productoVentaDetail);
                return true;
            }  
        };
        
        jTabbedVentanas.addTab("Devoluciones", dev);
    }                                                 

    /**
     * The branch, terminal and user ids are the properties tortalin.sucursal, tortalin.terminal
     * and tortalin.usuario; the branch is picked from the shop server's list.
     */
    public static void main(String args[]) throws Exception {
        // The branch list is fetched before Swing starts, and a failure propagates out of main;
        // Integer.getInteger falls back to 1 when a property is missing or not an integer.
        final OperaGlobal og = new OperaGlobal(tortalin.jsonClasses.Communication.SucursalesGet(),
                Integer.getInteger("tortalin.sucursal", 1), Integer.getInteger("tortalin.terminal", 1), Integer.getInteger("tortalin.usuario", 1));
        // Frame creation is queued on the event dispatch thread.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new jTerminal(og).setVisible(true);
            }
        });
    }

   
    private javax.swing.JMenu jMenu1;
    private javax.swing.JMenuBar jMenuBar1;
    private javax.swing.JMenuItem jMenuDevoluciones;
    private javax.swing.JMenuItem jMenuProductoCatalogo;
    private javax.swing.JMenuItem jMenuProductoNuevo;
    private javax.swing.JMenuItem jMenuSalir;
    private javax.swing.JMenuItem jMenuVentas;
    private javax.swing.JPopupMenu.Separator jSeparator1;
    private javax.swing.JTabbedPane jTabbedVentanas;
    
}
