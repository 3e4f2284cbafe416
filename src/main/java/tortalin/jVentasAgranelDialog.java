/*
 * Shows a modal-capable dialog for editing the price, quantity and total of one bulk sale of an
 * Inventario item, and writes the values back onto that same object. setVisible(Inventario) fills
 * the fields and opens the dialog. Document listeners on Precio, Cantidad and Total keep the three
 * fields consistent as the user types, and they share the noChange flag so that one field's update
 * does not set off the others in turn. Guardar parses all three fields and copies them into
 * invProduct only if every one parses, then disposes. Cancelar disposes without writing anything.
 */
package tortalin;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.text.DecimalFormat;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import xCore.Inventario;
import xCore.xVariables.OperaUtils;

public class jVentasAgranelDialog extends JDialog {
    /**
     * Set by setVisible(Inventario) and edited in place by Guardar, so the caller reads the
     * results from its own object or from getInvProduct.
     */
    Inventario            invProduct;
    DecimalFormat         df2        = OperaUtils.getDecimalFormat();
    DecimalFormat         df2Agranel = OperaUtils.getDecimalFormatAgranel();
    /**
     * Guard shared by the three document listeners. While one listener is writing another field,
     * it is true, so that field's listener returns at once. Without it, typing in Cantidad would
     * set Total, and Total's listener would then set Cantidad while Cantidad's document is still
     * sending its notification.
     */
    boolean               noChange   = false;

    /** Creates new form jVentasAgranelDialog */
    public jVentasAgranelDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        
        // Campo Precio
        txtPrecio.addFocusListener(new FocusListener() {   
            // Selecting the whole field on focus lets a typed value replace the old one instead of
            // being appended to it.
            @Override public void focusGained(FocusEvent e)        { txtPrecio.selectAll();   }
            @Override public void focusLost(FocusEvent e)          { }
        });

        // Campo Cantidad
        txtCantidad.addFocusListener(new FocusListener() {   
            @Override public void focusGained(FocusEvent e)        { txtCantidad.selectAll();   }
            @Override public void focusLost(FocusEvent e)          { }
        });

        // Campo Total
        txtTotal.addFocusListener(new FocusListener() {   
            @Override public void focusGained(FocusEvent e)        { txtTotal.selectAll();   }
            @Override public void focusLost(FocusEvent e)          { }
        });

        // Cambiar precio
        jComboPrecio.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) { txtPrecio.setText( (String)jComboPrecio.getSelectedItem() ); }});
        
        // Mantener recalculando Total
        txtPrecio.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e)   { warn(); }
            @Override public void removeUpdate(DocumentEvent e)    { warn(); }
            @Override public void insertUpdate(DocumentEvent e)    { warn(); }
            // Total = Cantidad × Precio, formatted with df2. If either field does not parse
            // (empty, "abc"), Total is left as it was and the Precio text is selected for
            // retyping. setText on a non-empty field fires a remove and then an insert, so the
            // empty state in between also ends up here.
            public void warn() {
               if (!noChange) {
                  noChange = true;
                  try { txtTotal.setText(df2.format( Double.parseDouble(txtCantidad.getText()) * Double.parseDouble(txtPrecio.getText()) )); } 
                  catch (Exception ex) { txtPrecio.selectAll(); }
                  noChange = false;
               }
            }
          });
        
        // Mantener recalculando Total
        txtCantidad.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e)   { warn(); }
            @Override public void removeUpdate(DocumentEvent e)    { warn(); }
            @Override public void insertUpdate(DocumentEvent e)    { warn(); }
            // Same calculation as the Precio listener, but driven by Cantidad. On a parse failure,
            // the Cantidad text is selected instead.
            public void warn() {
               if (!noChange) {
                  noChange = true;
                  try { txtTotal.setText(df2.format( Double.parseDouble(txtCantidad.getText()) * Double.parseDouble(txtPrecio.getText()) )); } 
                  catch (Exception ex) { txtCantidad.selectAll(); }
                  noChange = false;
               }
            }
        });
        
        // Mantener recalculando Cantidad con el total
        txtTotal.getDocument().addDocumentListener(new DocumentListener() {
            @Override public void changedUpdate(DocumentEvent e)   { warn(); }
            @Override public void removeUpdate(DocumentEvent e)    { warn(); }
            @Override public void insertUpdate(DocumentEvent e)    { warn(); }
            // Cantidad = Total / Precio, formatted with df2Agranel; e.g. 100 / 40 gives 2.5. With
            // Precio 0 no quantity gives the total, so Cantidad keeps its value.
            public void warn() {
               if (!noChange) {
                  noChange = true;
                  // The zero check avoids dividing by a zero price. A Precio that does not parse
                  // throws before the check and falls into the catch.
                  try { if (Double.parseDouble(txtPrecio.getText()) != 0)
                     txtCantidad.setText(df2Agranel.format( Double.parseDouble(txtTotal.getText()) / Double.parseDouble(txtPrecio.getText()) )); } 
                  catch (Exception ex) { txtTotal.selectAll(); }
                  noChange = false;
               }
            }
        });

        // Campo Precio
        txtPrecio.addActionListener(new ActionListener() {
            // Pressing Enter moves focus along Precio → Cantidad → Total → Guardar, so the whole
            // entry can be done from the keyboard.
            public void actionPerformed(ActionEvent e) {
               txtCantidad.requestFocus();
            }
        });

        // Campo Cantidad
        txtCantidad.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               txtTotal.requestFocus();
            }
        });
        
        // Campo Total Agranel
        txtTotal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               jButtonGuardar.requestFocus();
            }
        });

        setTitle("Agregar producto agranel");
    }


    @Override
    @Deprecated
    public void setVisible(boolean visible) {
       // Only a false argument has an effect, which is to dispose the dialog. A true argument is
       // ignored, so the dialog opens only through setVisible(Inventario), which needs a product.
       if(!visible)
          dispose();
    }
    
    
    public void setVisible(Inventario iProducto) 
    {
       // The reference is kept, not a copy, so Guardar changes the caller's Inventario.
       invProduct = iProducto;
       
       txtCodigoBarras.setText(invProduct.producto.codigoBarras);
       txtNombre.setText(invProduct.producto.nombre);
       txtDepartamento.setText(invProduct.producto.departamento);
       // Replaces the designer's placeholder items with the item's regular and wholesale prices,
       // formatted with df2, so the user can pick either as the sale price.
       jComboPrecio.removeAllItems();
       jComboPrecio.addItem( df2.format(invProduct.inventarioPrecio) );
       jComboPrecio.addItem( df2.format(invProduct.inventarioMayoreo) );
       
       // Set in the order Precio, Cantidad, Total, and each setText runs its listener. Setting
       // Total last recomputes Cantidad as ventaTotal / ventaPrecio through df2Agranel. For
       // example, ventaTotal 100.0 and ventaPrecio 40.0 put df2Agranel's form of 2.5 into
       // Cantidad.
       txtPrecio.setText(String.valueOf(invProduct.ventaPrecio));
       txtCantidad.setText(String.valueOf(invProduct.ventaCantidad));
       txtTotal.setText(String.valueOf(invProduct.ventaTotal));
     
       txtCantidad.requestFocus();
       // When the dialog was built modal, this call blocks until dispose, so the caller can read
       // invProduct right after setVisible(Inventario) returns.
       super.setVisible(true);
    }
    
    
    /**
     * Returns the same object passed to setVisible(Inventario). It holds the new values only after
     * a successful Guardar.
     */
    public Inventario getInvProduct() {
        return invProduct;
    }
    

   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      jLabel1 = new JLabel();
      txtCodigoBarras = new JTextField();
      jLabel2 = new JLabel();
      txtNombre = new JTextField();
      jLabel3 = new JLabel();
      txtDepartamento = new JTextField();
      jLabel4 = new JLabel();
      txtPrecio = new JTextField();
      jLabel5 = new JLabel();
      txtCantidad = new JTextField();
      jLabel6 = new JLabel();
      txtTotal = new JTextField();
      jButtonGuardar = new JButton();
      jButtonCancelar = new JButton();
      jComboPrecio = new JComboBox<>();

      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      setMaximumSize(new Dimension(550, 380));
      setMinimumSize(new Dimension(550, 380));
      setPreferredSize(new Dimension(550, 380));
      getContentPane().setLayout(new AbsoluteLayout());

      jLabel1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel1.setText("Código de Barras");
      getContentPane().add(jLabel1, new AbsoluteConstraints(20, 30, -1, -1));

      txtCodigoBarras.setEditable(false);
      txtCodigoBarras.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      // The read-only fields and the combo are not focusable, so Tab and Enter move only among
      // Precio, Cantidad, Total and the buttons.
      txtCodigoBarras.setFocusable(false);
      getContentPane().add(txtCodigoBarras, new AbsoluteConstraints(140, 20, 364, -1));

      jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel2.setText("Nombre");
      getContentPane().add(jLabel2, new AbsoluteConstraints(20, 70, 104, -1));

      txtNombre.setEditable(false);
      txtNombre.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtNombre.setFocusable(false);
      getContentPane().add(txtNombre, new AbsoluteConstraints(140, 60, 364, -1));

      jLabel3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel3.setText("Departamento");
      getContentPane().add(jLabel3, new AbsoluteConstraints(20, 110, 104, -1));

      txtDepartamento.setEditable(false);
      txtDepartamento.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtDepartamento.setFocusable(false);
      getContentPane().add(txtDepartamento, new AbsoluteConstraints(140, 100, 364, -1));

      jLabel4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel4.setText("Precio");
      getContentPane().add(jLabel4, new AbsoluteConstraints(20, 160, 101, -1));

      txtPrecio.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtPrecio.setHorizontalAlignment(SwingConstants.RIGHT);
      txtPrecio.setText("0.00");
      getContentPane().add(txtPrecio, new AbsoluteConstraints(140, 150, 110, -1));

      jLabel5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel5.setText("Cantidad");
      getContentPane().add(jLabel5, new AbsoluteConstraints(20, 200, 101, -1));

      txtCantidad.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtCantidad.setHorizontalAlignment(SwingConstants.RIGHT);
      txtCantidad.setText("0.00");
      getContentPane().add(txtCantidad, new AbsoluteConstraints(140, 190, 110, -1));

      jLabel6.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel6.setText("Total");
      getContentPane().add(jLabel6, new AbsoluteConstraints(20, 240, 101, -1));

      txtTotal.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotal.setText("0.00");
      getContentPane().add(txtTotal, new AbsoluteConstraints(140, 230, 110, -1));

      jButtonGuardar.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      jButtonGuardar.setText("Guardar");
      jButtonGuardar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButtonGuardarActionPerformed(evt);
         }
      });
      getContentPane().add(jButtonGuardar, new AbsoluteConstraints(410, 280, -1, -1));

      jButtonCancelar.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      jButtonCancelar.setText("Cancelar");
      jButtonCancelar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButtonCancelarActionPerformed(evt);
         }
      });
      getContentPane().add(jButtonCancelar, new AbsoluteConstraints(20, 280, -1, -1));

      jComboPrecio.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      // Placeholder items. setVisible(Inventario) removes them and adds the real prices.
      jComboPrecio.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
      jComboPrecio.setFocusable(false);
      getContentPane().add(jComboPrecio, new AbsoluteConstraints(270, 150, 230, -1));

      pack();
   }// </editor-fold>//GEN-END:initComponents

    private void jButtonGuardarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonGuardarActionPerformed

       // Each field is tested separately, so the warning appears if any one of the three does not
       // parse after trimming. In that case invProduct stays unchanged and the dialog remains
       // open.
       boolean paso = true;
       try { Double.parseDouble( txtPrecio.getText().trim() ); }
       catch (Exception ex) { paso = false; }

       try { Double.parseDouble( txtCantidad.getText().trim() ); }
       catch (Exception ex) { paso = false; }

       try { Double.parseDouble( txtTotal.getText().trim() ); }
       catch (Exception ex) { paso = false; }

       if (!paso) {
          JOptionPane.showMessageDialog(this, "Imposible actualizar producto, los datos son inválidos.", "Producto", JOptionPane.WARNING_MESSAGE);
          return;
       }

       // Parsed again here. The earlier checks guarantee these calls succeed, because the field
       // texts cannot change in between on the event thread.
       invProduct.ventaPrecio   = Double.parseDouble( txtPrecio.getText().trim()   );
       invProduct.ventaCantidad = Double.parseDouble( txtCantidad.getText().trim() );
       invProduct.ventaTotal    = Double.parseDouble( txtTotal.getText().trim()    );

       dispose();

    }//GEN-LAST:event_jButtonGuardarActionPerformed

    private void jButtonCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCancelarActionPerformed
       // Closes without touching invProduct, so the caller keeps the values it passed in.
       dispose();
    }//GEN-LAST:event_jButtonCancelarActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton jButtonCancelar;
   private JButton jButtonGuardar;
   private JComboBox<String> jComboPrecio;
   private JLabel jLabel1;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JTextField txtCantidad;
   private JTextField txtCodigoBarras;
   private JTextField txtDepartamento;
   private JTextField txtNombre;
   private JTextField txtPrecio;
   private JTextField txtTotal;
   // End of variables declaration//GEN-END:variables

}
