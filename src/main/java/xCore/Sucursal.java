package xCore;

/**
 * A branch of the shop.
 */
public class Sucursal {
    public int id;
    public String nombre = "";
    public int activo;
}
