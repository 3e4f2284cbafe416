/*
 * Catalog search model: jVentasBusquedaTableModel behaviour with colorGridBack and colorGridSele
 * reassigned after the parent constructor runs.
 */
package tortalin;

import java.awt.Color;

import javax.swing.JTable;

public class jCatalogoBusquedaTableModel  extends jVentasBusquedaTableModel{             
    public jCatalogoBusquedaTableModel(JTable tabla){                
        super(tabla); 
        colorGridBack=new Color(0xF9,0xE4,0xFF);
        colorGridSele=new Color(0xE4,0xB3,0xE4); 
    }
}
