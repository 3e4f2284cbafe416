package xCore;

/**
 * One line of a sale, with its product and subdepartment.
 */
public class VentaDetalle {
    public int vd_id;
    public int vd_sucursal_id;
    public int vd_terminal_id;
    public int vd_usuario_id;
    public int vd_venta_id;
    public int vd_producto_id;
    public int vd_inventario_id;
    public double vd_venta_cantidad;
    public double vd_venta_precio;
    public double vd_venta_total;
    public Producto pr_ = new Producto();
    public Subdepartamento sd_ = new Subdepartamento();
}
