package xCore;

import java.util.Date;

/**
 * A sale. In the returns search it carries one of its lines in ventaDetail.
 */
public class Ventas {
    public int id;
    public Sucursal sucursal = new Sucursal();
    public Terminal terminal = new Terminal();
    public Usuario usuario = new Usuario();
    public String folio = "";
    public double total;
    public double efectivo;
    public double cambio;
    public Date fecha;
    public VentaDetalle ventaDetail = new VentaDetalle();
}
