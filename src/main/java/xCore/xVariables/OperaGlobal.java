package xCore.xVariables;

import java.util.ArrayList;

import xCore.Sucursal;
import xCore.Terminal;
import xCore.Usuario;

/**
 * The terminal's session: the branch it sells in, the branches whose stock and sales it searches,
 * the terminal and the user.
 */
public class OperaGlobal {
    public Sucursal sucursal;
    public ArrayList<Sucursal> sucursalAcceso;
    public Terminal terminal = new Terminal();
    public Usuario usuario = new Usuario();

    /**
     * The branch is picked by its id from the branch list, which is also the list it searches.
     */
    public OperaGlobal(ArrayList<Sucursal> sucursales, int sucursalId, int terminalId, int usuarioId) throws Exception {
        sucursalAcceso = sucursales;
        for (Sucursal s : sucursales) {
            if (s.id == sucursalId) {
                sucursal = s;
            }
        }
        if (sucursal == null) {
            throw new Exception("No existe la sucursal " + sucursalId);
        }
        terminal.id = terminalId;
        usuario.id = usuarioId;
    }

    public Sucursal getSucursal() {
        return sucursal;
    }

    public ArrayList<Sucursal> getSucursalAcceso() {
        return sucursalAcceso;
    }

    public Terminal getTerminal() {
        return terminal;
    }

    public Usuario getUsuario() {
        return usuario;
    }
}
