/*
 * Modal Swing form that shows one inventory record for a branch, lets the user edit its product
 * data, stock levels and prices, and sends the result to the server. Callers open it through
 * setVisible(Inventario), which reloads the branch list, fills the branch combo in the same order
 * as that list, and copies the record into the fields before the dialog blocks. The Guardar
 * handler validates every text field, writes the values back into the same Inventario held in
 * invProduct, adds the terminal and user from OperaGlobal, and calls Communication.InventarioSet.
 * A successful save or Cancelar disposes the dialog.
 */
package tortalin;

import java.util.ArrayList;

import javax.swing.JOptionPane;

import tortalin.jsonClasses.Communication;

import xCore.Inventario;
import xCore.Sucursal;
import xCore.xVariables.OperaGlobal;
import xCore.xVariables.OperaUtils;

public class jProductoDialog extends javax.swing.JDialog 
{
    /**
     * Session context, read only on save to stamp the record with the current terminal and user.
     */
    private OperaGlobal og;
    /**
     * Branch list from the most recent opening; its indices line up with the combo items, which is
     * how the save turns the selected index back into a Sucursal.
     */
    ArrayList<Sucursal> sucs = null;
    /**
     * Record being shown; replaced on every opening and mutated in place by the save, so the
     * caller's object ends up carrying the edited values.
     */
    Inventario invProduct = new Inventario();
    
    /**
     * Components are built once here and the dialog is reused across openings; og must be non-null
     * before Guardar is pressed.
     */
    public jProductoDialog(java.awt.Frame parent, boolean modal,OperaGlobal operacioGlobal)
    {
        super(parent, modal);
        initComponents();
        og=operacioGlobal;
    }
    
     /**
      * Hiding disposes instead of just hiding; showing with plain true opens the form with a
      * freshly constructed Inventario. The overload ends with super.setVisible, so it never
      * re-enters this override and never resets the form it just filled.
      */
     @Override
    public void setVisible(boolean visible) 
     {
        if(!visible)
        {
            this.dispose();
            return;
        }
        setVisible(new Inventario());
        
    }  
    /**
     * Any non-zero id opens in edit mode, where the branch combo is locked and the active checkbox
     * can change; id 0 opens as a new product, where the branch is chosen and the active checkbox
     * is locked.
     */
    public void setVisible(Inventario in) 
     {
         if(in.id!=0)
        {
            setTitle("Editar Producto");
            jComboBox1.setEnabled(false);
            checkActivo.setEnabled(true);
            
        }
        else
        {
            setTitle("Producto Nuevo");
            jComboBox1.setEnabled(true);
            checkActivo.setEnabled(false);
        }
         
        // Branches are fetched on every opening; if that fails, the error is shown and the dialog
        // is disposed without appearing, and invProduct keeps the previous record.
        try
        {
            sucs = Communication.SucursalesGet();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Imposible obtener sucursales", "Producto", JOptionPane.ERROR_MESSAGE);
            this.dispose();
            return;
        }
         
        
        
        // Clears the design-time placeholder names or the previous opening's list, then adds names
        // in list order, so combo index i always matches sucs index i.
        jComboBox1.removeAllItems();
        
        //Llenamos combo de sucursales 
        for(Sucursal s : sucs)
        {
            jComboBox1.addItem(s.nombre);
        }
        invProduct=in;
        //Llenamos los campos con su respectivo dato
        txtCodigoBarras.setText(invProduct.producto.codigoBarras);
        txtNombre.setText(invProduct.producto.nombre);
        txtDepartamento.setText(invProduct.producto.departamento);
        txtProveedor.setText(invProduct.producto.proveedor);
        // Flags are stored as ints; only the value 1 checks a box, so 0 or any other value leaves
        // it clear.
        checkAgranel.setSelected((invProduct.producto.agranel==1));
        // Selection is by name; for a non-editable combo a name not in the list leaves the
        // selection unchanged, which after the refill is the first branch added.
        jComboBox1.setSelectedItem(invProduct.sucursal.nombre);
        checkActivo.setSelected((invProduct.producto.activo==1));
        // Numbers are shown with String.valueOf, so 5.0 appears as "5.0", which still passes the
        // save's digits-and-dot check.
        txtExistencia.setText(String.valueOf(invProduct.inventarioExistencia));
        txtExisMin.setText(String.valueOf(invProduct.inventarioMinimo));
        txtPrecioPublico.setText(String.valueOf(invProduct.inventarioPrecio));
        txtPrecioMayoreo.setText(String.valueOf(invProduct.inventarioMayoreo));
        
       // Without a last sale date the field reads "No disponible"; otherwise it shows the
       // formatted date followed by the day count from OperaUtils.getDaysOf.
       if(invProduct.ventaUltima==null)
        {
            txtVentaUltima.setText("No disponible");
        }
        else
        {
            txtVentaUltima.setText(OperaUtils.getDateFormated(invProduct.ventaUltima)+" Hace "+OperaUtils.getDaysOf(invProduct.ventaUltima)+" Días.");
        }
       
       
        //Pasamos a mostrar Diálogo.
        super.setVisible(true);
         
    }
    /**
     * Lays out a fixed 560 by 560 form with absolute coordinates; the combo's initial names and
     * the "0.00" and "DD/MM/AAAA" texts are placeholders that setVisible(Inventario) overwrites.
     */
    @SuppressWarnings("unchecked")
 
    private void initComponents() 
    {

        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        txtCodigoBarras = new javax.swing.JTextField();
        txtNombre = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jButtonCancelar = new javax.swing.JButton();
        jButtonGuardar = new javax.swing.JButton();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jComboBox1 = new javax.swing.JComboBox<>();
        jLabel7 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        txtDepartamento = new javax.swing.JTextField();
        txtExisMin = new javax.swing.JTextField();
        txtExistencia = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtPrecioPublico = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        txtPrecioMayoreo = new javax.swing.JTextField();
        checkAgranel = new javax.swing.JCheckBox();
        checkActivo = new javax.swing.JCheckBox();
        jLabel8 = new javax.swing.JLabel();
        txtProveedor = new javax.swing.JTextField();
        jLabel13 = new javax.swing.JLabel();
        txtVentaUltima = new javax.swing.JTextField();

        // Closing the window disposes it, the same as Cancelar, without sending anything.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMaximumSize(new java.awt.Dimension(560, 560));
        setMinimumSize(new java.awt.Dimension(560, 560));
        setPreferredSize(new java.awt.Dimension(560, 560));
        getContentPane().setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        jLabel1.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel1.setText("Código de Barras");
        getContentPane().add(jLabel1, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 23, -1, -1));

        jLabel2.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel2.setText("Nombre");
        getContentPane().add(jLabel2, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 85, 104, -1));

        txtCodigoBarras.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        getContentPane().add(txtCodigoBarras, new org.netbeans.lib.awtextra.AbsoluteConstraints(132, 16, 364, -1));

        txtNombre.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        getContentPane().add(txtNombre, new org.netbeans.lib.awtextra.AbsoluteConstraints(132, 78, 364, -1));

        jLabel4.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel4.setText("Existencia");
        getContentPane().add(jLabel4, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 330, 101, -1));

        jButtonCancelar.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jButtonCancelar.setText("Cancelar");
        jButtonCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelarActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonCancelar, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 480, -1, -1));

        jButtonGuardar.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jButtonGuardar.setText("Guardar");
        jButtonGuardar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonGuardarActionPerformed(evt);
            }
        });
        getContentPane().add(jButtonGuardar, new org.netbeans.lib.awtextra.AbsoluteConstraints(400, 480, -1, -1));

        jLabel5.setFont(new java.awt.Font("Tahoma", 2, 12)); // NOI18N
        jLabel5.setText("Ejm, 075846141354");
        getContentPane().add(jLabel5, new org.netbeans.lib.awtextra.AbsoluteConstraints(132, 45, 364, -1));

        jLabel6.setFont(new java.awt.Font("Tahoma", 2, 12)); // NOI18N
        jLabel6.setText("Ejm, [Marca y/o Producto] [Presentación]");
        getContentPane().add(jLabel6, new org.netbeans.lib.awtextra.AbsoluteConstraints(132, 112, 566, -1));

        jComboBox1.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jComboBox1.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Matriz", "WEB", "Tienda 3", "Local 4" }));
        getContentPane().add(jComboBox1, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 270, 370, -1));

        jLabel7.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel7.setText("Sucursal");
        getContentPane().add(jLabel7, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 280, 101, -1));

        jLabel9.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel9.setText("Existencia mínima");
        getContentPane().add(jLabel9, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 320, 130, 30));

        jLabel3.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel3.setText("Proveedor");
        getContentPane().add(jLabel3, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 200, 104, -1));

        txtDepartamento.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        getContentPane().add(txtDepartamento, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 150, 360, -1));

        txtExisMin.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        txtExisMin.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtExisMin.setText("0.00");
        getContentPane().add(txtExisMin, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 320, 110, -1));

        txtExistencia.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        txtExistencia.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtExistencia.setText("0.00");
        getContentPane().add(txtExistencia, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 320, 110, -1));

        jLabel11.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel11.setText("Última venta");
        getContentPane().add(jLabel11, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 420, 101, 20));

        txtPrecioPublico.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        txtPrecioPublico.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPrecioPublico.setText("0.00");
        getContentPane().add(txtPrecioPublico, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 370, 110, -1));

        jLabel12.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel12.setText("Precio Mayoreo");
        getContentPane().add(jLabel12, new org.netbeans.lib.awtextra.AbsoluteConstraints(250, 370, 130, 30));

        txtPrecioMayoreo.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        txtPrecioMayoreo.setHorizontalAlignment(javax.swing.JTextField.RIGHT);
        txtPrecioMayoreo.setText("0.00");
        getContentPane().add(txtPrecioMayoreo, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 370, 110, -1));

        checkAgranel.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        checkAgranel.setText("A granel");
        getContentPane().add(checkAgranel, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 230, 120, -1));

        checkActivo.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        checkActivo.setText("Activo");
        getContentPane().add(checkActivo, new org.netbeans.lib.awtextra.AbsoluteConstraints(390, 230, 100, -1));

        jLabel8.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel8.setText("Departamento");
        getContentPane().add(jLabel8, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 152, 104, -1));

        txtProveedor.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        getContentPane().add(txtProveedor, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 190, 360, -1));

        jLabel13.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabel13.setText("Precio público");
        getContentPane().add(jLabel13, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 380, 101, -1));

        // Last sale field is display only: not editable, disabled and unfocusable, and the save
        // never reads it.
        txtVentaUltima.setEditable(false);
        txtVentaUltima.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        txtVentaUltima.setText("DD/MM/AAAA");
        txtVentaUltima.setEnabled(false);
        txtVentaUltima.setFocusable(false);
        getContentPane().add(txtVentaUltima, new org.netbeans.lib.awtextra.AbsoluteConstraints(130, 420, 370, -1));

        pack();
    }                

    /**
     * Discards the form; invProduct is changed only by the save, so typed edits are lost.
     */
    private void jButtonCancelarActionPerformed(java.awt.event.ActionEvent evt) {                                                
        this.dispose();
    }                                               

    /**
     * Every check runs before the decision, so a single warning covers all bad fields; any
     * exception on the save path, including a server failure, keeps the dialog open with the
     * message so the user can retry.
     */
    private void jButtonGuardarActionPerformed(java.awt.event.ActionEvent evt) {                                               
        try
        {
            boolean paso = true;
            // Text fields must hold 1 to 255 characters after trimming; an empty or
            // whitespace-only entry fails, as does anything longer than 255.
            if(!txtCodigoBarras.getText().trim().matches(".{1,255}+"))
                paso=false;
            if(!txtNombre.getText().trim().matches(".{1,255}+"))
                paso=false;
            if(!txtDepartamento.getText().trim().matches(".{1,255}+"))
                paso=false;
            if(!txtProveedor.getText().trim().matches(".{1,255}+"))
                paso=false;
            
            // Numeric fields allow only digits and dots, 1 to 13 characters, so signs and negative
            // values fail; the parse below runs regardless of the pattern and rejects text such as
            // "1.2.3" that matches it, while "12.50" passes both.
            if(!txtExistencia.getText().trim().matches("[0-9.]{1,13}+"))
                paso=false;
                try{Double.parseDouble(txtExistencia.getText().trim());}catch(Exception e){paso=false;}
         
            if(!txtExisMin.getText().trim().matches("[0-9.]{1,13}+"))
                paso=false;
                try{Double.parseDouble(txtExisMin.getText().trim());}catch(Exception e){paso=false;}
            if(!txtPrecioPublico.getText().trim().matches("[0-9.]{1,13}+"))
                paso=false;
                try{Double.parseDouble(txtPrecioPublico.getText().trim());}catch(Exception e){paso=false;}
            if(!txtPrecioMayoreo.getText().trim().matches("[0-9.]{1,13}+"))
                paso=false;
                try{Double.parseDouble(txtPrecioMayoreo.getText().trim());}catch(Exception e){paso=false;}
            if(!paso)
            {
                JOptionPane.showMessageDialog(this, "Imposible crear producto, almenos 1 caractéres alfanuméricos son requeridos en los campos.", "Producto", JOptionPane.WARNING_MESSAGE);
                return;
            }
            
            
            // Stamps the record with the session's terminal and user before sending.
            invProduct.terminal =og.getTerminal();
            invProduct.usuario=og.getUsuario();
            invProduct.producto.codigoBarras = txtCodigoBarras.getText().trim().replaceAll("'", "\\'");
            invProduct.producto.nombre = txtNombre.getText().trim().replaceAll("'", "\\'");
            invProduct.producto.departamento = txtDepartamento.getText().trim().replaceAll("'", "\\'");
            invProduct.producto.proveedor = txtProveedor.getText().trim().replaceAll("'", "\\'");
            // Checkboxes go back to 1 or 0, the same int form read when the dialog opened.
            invProduct.producto.agranel =  (checkAgranel.isSelected())?1:0;
            invProduct.producto.activo = (checkActivo.isSelected())?1:0;
            // Maps the combo position back to the Sucursal fetched on opening; with an empty list
            // the index is -1, get throws, and the catch reports it.
            invProduct.sucursal = sucs.get(jComboBox1.getSelectedIndex());
            // These parses cannot fail here, since the same trimmed texts already parsed during
            // validation.
            invProduct.inventarioExistencia=Double.parseDouble(txtExistencia.getText().trim());
            invProduct.inventarioMinimo=Double.parseDouble(txtExisMin.getText().trim());
            invProduct.inventarioPrecio=Double.parseDouble(txtPrecioPublico.getText().trim());
            invProduct.inventarioMayoreo=Double.parseDouble(txtPrecioMayoreo.getText().trim());
            
            // Sends the updated record; if this throws, the dialog stays open and invProduct
            // already holds the new values.
            Communication.InventarioSet(invProduct);
            
            this.dispose();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this,"Imposible crear producto. "+ ex.getMessage(),"Producto", JOptionPane.ERROR_MESSAGE);
        }
        
    }  
  
    /**
     * Components created in initComponents and reused on every opening.
     */
    private javax.swing.JCheckBox checkActivo;
    private javax.swing.JCheckBox checkAgranel;
    private javax.swing.JButton jButtonCancelar;
    private javax.swing.JButton jButtonGuardar;
    private javax.swing.JComboBox<String> jComboBox1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JTextField txtCodigoBarras;
    private javax.swing.JTextField txtDepartamento;
    private javax.swing.JTextField txtExisMin;
    private javax.swing.JTextField txtExistencia;
    private javax.swing.JTextField txtNombre;
    private javax.swing.JTextField txtPrecioMayoreo;
    private javax.swing.JTextField txtPrecioPublico;
    private javax.swing.JTextField txtProveedor;
    private javax.swing.JTextField txtVentaUltima;
    
}
