package xCore;

/**
 * A sales terminal of a branch.
 */
public class Terminal {
    public int id;
}
