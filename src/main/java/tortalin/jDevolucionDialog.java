/*
 * Shows one sale and one of its lines in read-only text fields. The caller builds the dialog with
 * a parent frame and the session, then calls setVisible(Ventas). That call copies the sale's
 * branch, folio, date and amounts, and the line's product, department, price, quantity and total,
 * into the fields before the dialog appears. Money has two decimals and a bulk product's quantity
 * has three, both with a '.' point and no grouping. Cerrar, the window's close box and
 * setVisible(false) all dispose the dialog rather than hide it.
 */
package tortalin;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import xCore.Ventas;
import xCore.xVariables.OperaGlobal;
import xCore.xVariables.OperaUtils;

/**
 * Read-only view of one sale and the line chosen in the returns search. It records nothing.
 */
public class jDevolucionDialog extends JDialog {
    private OperaGlobal   og;
    /**
     * The sale last passed to setVisible(Ventas), and null until that call.
     */
    Ventas                venta;
    /**
     * Two decimals, no grouping and a '.' point whatever the locale, so 18.5 shows as "18.50" and
     * 1234.5 as "1234.50".
     */
    DecimalFormat         df2        = OperaUtils.getDecimalFormat();
    /**
     * Three decimals for bulk quantities, so 2.5 shows as "2.500".
     */
    DecimalFormat         df2Agranel = OperaUtils.getDecimalFormatAgranel();

    /** Creates new form jDevolucionDialog */
    public jDevolucionDialog(Frame parent, boolean modal, OperaGlobal operacioGlobal) {
        super(parent, modal);
        // Every field must exist before setVisible(Ventas) fills it, so components are built here
        // in the constructor.
        initComponents();
        og = operacioGlobal;
        setTitle("Detalle de venta");
    }

    /**
     * Hiding disposes the dialog; the only way to show it is setVisible(Ventas).
     */
    @Override
    public void setVisible(boolean visible) {
       // True is ignored here, so only setVisible(Ventas) can show the dialog, because it goes
       // straight to JDialog's own setVisible.
       if(!visible)
          dispose();
    }

    /**
     * Loads the sale and its ventaDetail line into the fields and shows the dialog. With a modal
     * dialog this blocks until Cerrar disposes it.
     */
    public void setVisible(Ventas ventaDetalle) {
       // A null sale throws NullPointerException on the next line, before anything is shown.
       venta = ventaDetalle;

       txtSucursal.setText(venta.sucursal.nombre);
       txtFolio.setText(venta.folio);
       // A new SimpleDateFormat on each call gives day/month/year and 24-hour time in the JVM's
       // default zone.
       txtFecha.setText(OperaUtils.getDateTimeFormated().format(venta.fecha));
       // Total, efectivo and cambio are shown as stored, and cambio is not worked out again from
       // the other two.
       txtTotal.setText(df2.format(venta.total));
       txtEfectivo.setText(df2.format(venta.efectivo));
       txtCambio.setText(df2.format(venta.cambio));

       // Product name and department come from the line's own pr_ object, not from a lookup by
       // vd_producto_id.
       txtProducto.setText(venta.ventaDetail.pr_.nombre);
       txtDepartamento.setText(venta.ventaDetail.pr_.departamento);
       txtPrecio.setText(df2.format(venta.ventaDetail.vd_venta_precio));
       // A bulk product's quantity keeps three decimals, as in the search.
       if (venta.ventaDetail.pr_.agranel == 1)
          txtCantidad.setText(df2Agranel.format(venta.ventaDetail.vd_venta_cantidad));
       else
          txtCantidad.setText(df2.format(venta.ventaDetail.vd_venta_cantidad));
       // The line total is shown as stored, not recomputed as price times quantity.
       txtTotalProducto.setText(df2.format(venta.ventaDetail.vd_venta_total));

       // Called last so that every field is filled before the dialog becomes visible.
       super.setVisible(true);
    }

   @SuppressWarnings("unchecked")
   // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
   private void initComponents() {

      // Each label is paired with a read-only field. The constraints below are absolute pixels (x,
      // y, width, height), and -1 means the component's preferred size.
      jLabel1 = new JLabel();
      txtSucursal = new JTextField();
      jLabel2 = new JLabel();
      txtFolio = new JTextField();
      jLabel3 = new JLabel();
      txtFecha = new JTextField();
      jLabel4 = new JLabel();
      txtTotal = new JTextField();
      jLabel5 = new JLabel();
      txtEfectivo = new JTextField();
      jLabel6 = new JLabel();
      txtCambio = new JTextField();
      jLabel7 = new JLabel();
      txtProducto = new JTextField();
      jLabel8 = new JLabel();
      txtDepartamento = new JTextField();
      jLabel9 = new JLabel();
      txtPrecio = new JTextField();
      jLabel10 = new JLabel();
      txtCantidad = new JTextField();
      jLabel11 = new JLabel();
      txtTotalProducto = new JTextField();
      jButtonCerrar = new JButton();

      // The close box disposes too, the same as Cerrar and setVisible(false).
      setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
      // Minimum, maximum and preferred are all 550 by 460, so the window cannot be resized away
      // from the fixed positions, and pack() at the end keeps this size.
      setMaximumSize(new Dimension(550, 460));
      setMinimumSize(new Dimension(550, 460));
      setPreferredSize(new Dimension(550, 460));
      getContentPane().setLayout(new AbsoluteLayout());

      jLabel1.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel1.setText("Sucursal");
      getContentPane().add(jLabel1, new AbsoluteConstraints(20, 30, 104, -1));

      // Every field is neither editable nor focusable, so the dialog only displays data and no
      // field takes the keyboard focus.
      txtSucursal.setEditable(false);
      txtSucursal.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtSucursal.setFocusable(false);
      getContentPane().add(txtSucursal, new AbsoluteConstraints(140, 20, 364, -1));

      jLabel2.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel2.setText("Folio");
      getContentPane().add(jLabel2, new AbsoluteConstraints(20, 70, 104, -1));

      txtFolio.setEditable(false);
      txtFolio.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtFolio.setFocusable(false);
      getContentPane().add(txtFolio, new AbsoluteConstraints(140, 60, 100, -1));

      jLabel3.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel3.setText("Fecha");
      getContentPane().add(jLabel3, new AbsoluteConstraints(255, 70, 50, -1));

      txtFecha.setEditable(false);
      txtFecha.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtFecha.setFocusable(false);
      getContentPane().add(txtFecha, new AbsoluteConstraints(305, 60, 199, -1));

      jLabel4.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel4.setText("Total");
      getContentPane().add(jLabel4, new AbsoluteConstraints(20, 110, 104, -1));

      txtTotal.setEditable(false);
      txtTotal.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      // Amounts are right-aligned in fields of equal width, so their decimal points line up.
      txtTotal.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotal.setFocusable(false);
      getContentPane().add(txtTotal, new AbsoluteConstraints(140, 100, 110, -1));

      jLabel5.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel5.setText("Efectivo");
      getContentPane().add(jLabel5, new AbsoluteConstraints(270, 110, 104, -1));

      txtEfectivo.setEditable(false);
      txtEfectivo.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtEfectivo.setHorizontalAlignment(SwingConstants.RIGHT);
      txtEfectivo.setFocusable(false);
      getContentPane().add(txtEfectivo, new AbsoluteConstraints(394, 100, 110, -1));

      jLabel6.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel6.setText("Cambio");
      getContentPane().add(jLabel6, new AbsoluteConstraints(20, 150, 104, -1));

      txtCambio.setEditable(false);
      txtCambio.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtCambio.setHorizontalAlignment(SwingConstants.RIGHT);
      txtCambio.setFocusable(false);
      getContentPane().add(txtCambio, new AbsoluteConstraints(140, 140, 110, -1));

      jLabel7.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel7.setText("Producto");
      getContentPane().add(jLabel7, new AbsoluteConstraints(20, 200, 104, -1));

      txtProducto.setEditable(false);
      txtProducto.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtProducto.setFocusable(false);
      getContentPane().add(txtProducto, new AbsoluteConstraints(140, 190, 364, -1));

      jLabel8.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel8.setText("Departamento");
      getContentPane().add(jLabel8, new AbsoluteConstraints(20, 240, 104, -1));

      txtDepartamento.setEditable(false);
      txtDepartamento.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtDepartamento.setFocusable(false);
      getContentPane().add(txtDepartamento, new AbsoluteConstraints(140, 230, 364, -1));

      jLabel9.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel9.setText("Precio");
      getContentPane().add(jLabel9, new AbsoluteConstraints(20, 280, 104, -1));

      txtPrecio.setEditable(false);
      txtPrecio.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtPrecio.setHorizontalAlignment(SwingConstants.RIGHT);
      txtPrecio.setFocusable(false);
      getContentPane().add(txtPrecio, new AbsoluteConstraints(140, 270, 110, -1));

      jLabel10.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel10.setText("Cantidad");
      getContentPane().add(jLabel10, new AbsoluteConstraints(270, 280, 104, -1));

      txtCantidad.setEditable(false);
      txtCantidad.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtCantidad.setHorizontalAlignment(SwingConstants.RIGHT);
      txtCantidad.setFocusable(false);
      getContentPane().add(txtCantidad, new AbsoluteConstraints(394, 270, 110, -1));

      jLabel11.setFont(new Font("Tahoma", 0, 14)); // NOI18N
      jLabel11.setText("Total");
      getContentPane().add(jLabel11, new AbsoluteConstraints(20, 320, 104, -1));

      txtTotalProducto.setEditable(false);
      txtTotalProducto.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      txtTotalProducto.setHorizontalAlignment(SwingConstants.RIGHT);
      txtTotalProducto.setFocusable(false);
      getContentPane().add(txtTotalProducto, new AbsoluteConstraints(140, 310, 110, -1));

      jButtonCerrar.setFont(new Font("Tahoma", 0, 18)); // NOI18N
      jButtonCerrar.setText("Cerrar");
      jButtonCerrar.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent evt) {
            jButtonCerrarActionPerformed(evt);
         }
      });
      // With -1, -1 the button takes its preferred size at (410, 370).
      getContentPane().add(jButtonCerrar, new AbsoluteConstraints(410, 370, -1, -1));

      pack();
   }// </editor-fold>//GEN-END:initComponents

    private void jButtonCerrarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonCerrarActionPerformed
       // Disposing lets a modal setVisible(Ventas) return to its caller.
       dispose();
    }//GEN-LAST:event_jButtonCerrarActionPerformed

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private JButton jButtonCerrar;
   /**
    * Labels run in display order, from jLabel1 for Sucursal down to jLabel11 for the line's Total.
    */
   private JLabel jLabel1;
   private JLabel jLabel10;
   private JLabel jLabel11;
   private JLabel jLabel2;
   private JLabel jLabel3;
   private JLabel jLabel4;
   private JLabel jLabel5;
   private JLabel jLabel6;
   private JLabel jLabel7;
   private JLabel jLabel8;
   private JLabel jLabel9;
   /**
    * Fields filled by setVisible(Ventas). txtTotal holds the sale total and txtTotalProducto holds
    * the line total.
    */
   private JTextField txtCambio;
   private JTextField txtCantidad;
   private JTextField txtDepartamento;
   private JTextField txtEfectivo;
   private JTextField txtFecha;
   private JTextField txtFolio;
   private JTextField txtPrecio;
   private JTextField txtProducto;
   private JTextField txtSucursal;
   private JTextField txtTotal;
   private JTextField txtTotalProducto;
   // End of variables declaration//GEN-END:variables

}
