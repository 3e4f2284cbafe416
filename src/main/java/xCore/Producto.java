package xCore;

import java.util.Date;

/**
 * A product of the catalogue. Flags are 1/0 integers; a new product is active.
 */
public class Producto {
    public int id;
    public String codigoBarras = "";
    public String nombre = "";
    public String departamento = "";
    public String proveedor = "";
    public int agranel;
    public int activo = 1;
    public Date fecha_creado;
    public Date fecha_modificado;
}
