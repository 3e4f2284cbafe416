package xCore;

/**
 * The subdepartment of a sold product.
 */
public class Subdepartamento {
    public int id;
    public String nombre = "";
    public int activo;
}
