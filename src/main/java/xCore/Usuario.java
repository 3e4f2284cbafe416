package xCore;

/**
 * A user who works a terminal.
 */
public class Usuario {
    public int id;
    public String nombre = "";
    public String email = "";
}
