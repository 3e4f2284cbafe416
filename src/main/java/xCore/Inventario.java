package xCore;

import java.util.Date;

/**
 * The stock record of a product in a branch. The venta* values also hold the product's line while
 * it is in a sale.
 */
public class Inventario {
    public int id;
    public Producto producto = new Producto();
    public Sucursal sucursal = new Sucursal();
    public Terminal terminal = new Terminal();
    public Usuario usuario = new Usuario();
    //entrada
    public double entradaCantidad;
    public double entradaCosto;
    public Date entradaFecha;
    public double entradaTotal;
    //inventario
    public double inventarioPrecio;
    public double inventarioMayoreo;
    public double inventarioExistencia;
    public double inventarioMinimo;
    public double inventarioFaltantes;
    public double ajustePositivo;
    public double ajusteNegativo;
    //ventas
    public double ventaCantidad;
    public double ventaPrecio;
    public double ventaTotal;
    public Date ventaUltima;
    public Date modificado;
    public double rContador;
}
