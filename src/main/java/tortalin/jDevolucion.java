/*
 * Shows a search panel that loads sales rows from Communication.VentasForDevolucionGet into a
 * table bound to jDevolucionBusquedaTableModel. Each edit of the text field restarts a one-second
 * timer in myTimerSearch. When that timer fires with non-empty text, it calls buscarEnInventario.
 * Enter runs any pending search immediately and then passes the selected Ventas to the abstract
 * showVentaDetail, ignoring its result. Up and Down in the field move the table selection with
 * wrap-around, since the table never takes focus.
 */
package tortalin;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import tortalin.jsonClasses.Communication;

import xCore.Ventas;
import xCore.xVariables.OperaGlobal;
import xCore.xVariables.OperaUtils;

public abstract class jDevolucion extends JPanel{
    DecimalFormat df2 = OperaUtils.getDecimalFormat();
    jDevolucionBusquedaTableModel tablaBuscar=null;
    /**
     * Set while a search waits to fire and nulled when it fires or is flushed; Enter reads it to
     * flush.
     */
    Timer myTimerSearch=null;
    OperaGlobal og=null;

    public jDevolucion(OperaGlobal oGlobal){
        initComponents();
        og=oGlobal;
        // Components first: this model constructor calls setModel on tableBusqueda, so the table
        // must exist.
        tablaBuscar=new jDevolucionBusquedaTableModel(tableBusqueda);
        
        jTextField1.getDocument().addDocumentListener(new DocumentListener() {
            @Override
            public void changedUpdate(DocumentEvent e) {
                warn();
            }
          @Override
            public void removeUpdate(DocumentEvent e) {
                warn();
            }
          @Override
            public void insertUpdate(DocumentEvent e) {
                warn();
            }

          public void warn() {
                System.out.println("Delay: "+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));
                // Replacing the timer on every change debounces typing: five quick keystrokes give
                // one search, 1000 ms after the last.
                if(myTimerSearch!=null)
                    myTimerSearch.stop();
             // A one-shot Swing timer: the search runs on the event thread and no thread is left.
             myTimerSearch=new Timer(1000, new ActionListener(){
                    @Override
                    public void actionPerformed(ActionEvent e){
                       // Reset before searching so that Enter will not run this search again.
                       myTimerSearch=null;
                        System.out.println("Delay -> Fire : "+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));

                        // Erasing the field triggers no query, leaving the previous rows visible.
                        if(jTextField1.getText().length() == 0){
                            return;
                        }else{
                            buscarEnInventario();
                        }                
                    }               
                });
             myTimerSearch.setRepeats(false);
             myTimerSearch.start();
          }
        });

        jTextField1.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Flushes a pending search so the row chosen below comes from results for the
                // current text.
                if(myTimerSearch!=null){
                    myTimerSearch.stop();
                    myTimerSearch=null;
                    buscarEnInventario();                    
                }
                if(tableBusqueda.getSelectedRow() < 0 ){
                    return;
                }else{
                    // The boolean from showVentaDetail is not used, so no row is refreshed
                    // afterwards.
                    showVentaDetail(tablaBuscar.listaGet(tableBusqueda.getSelectedRow()));
                    return;
                }
            }            
        });
 
        // The table and scroll pane are non-focusable, so navigation keys reach the text field and
        // are applied to the table here.
        jTextField1.addKeyListener(new KeyAdapter(){
            @Override
            public void keyPressed(KeyEvent e) {
                System.out.println("KeyEvent >"+e.getKeyCode()+new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S").format(Calendar.getInstance().getTime()));
                JTable jt=tableBusqueda;  
                if(e.getKeyCode() == KeyEvent.VK_UP){
                    if(jt.getModel().getRowCount()==0) return;  
                    // With 3 rows: row 2 goes to 1, while row 0 or no selection goes to 2.
                    if(jt.getSelectedRow()>0){
                        jt.setRowSelectionInterval(jt.getSelectedRow()-1, jt.getSelectedRow()-1);
                    }else{
                        jt.setRowSelectionInterval(jt.getModel().getRowCount()-1, jt.getModel().getRowCount()-1);
                    }
                }
                if(e.getKeyCode() == KeyEvent.VK_DOWN){
                    if(jt.getModel().getRowCount()==0) return;  
                    // With 3 rows: row 0 goes to 1, row 2 wraps to 0, and no selection (-1)
                    // becomes row 0.
                    if(jt.getSelectedRow()<jt.getModel().getRowCount()-1){
                        jt.setRowSelectionInterval(jt.getSelectedRow()+1, jt.getSelectedRow()+1);
                    }else{
                        jt.setRowSelectionInterval(0,0);
                    }
                }   
               // Keeps the selected row visible after any key.
               jt.scrollRectToVisible(new Rectangle(jt.getCellRect(jt.getSelectedRow(),0, true)));     
               }
           });
        
        // Loads results for the initial empty text, which the timer path would skip.
        buscarEnInventario();
    }

    public void buscarEnInventario(){          
        try {
            // listaSet replaces the whole list and fires a full table change.
            tablaBuscar.listaSet(Communication.VentasForDevolucionGet(jTextField1.getText(),og.getSucursalAcceso()));
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, "Imposible obtener búsqueda: "+ex.getMessage(), "Ventas", JOptionPane.ERROR_MESSAGE);
        }
    }
    /**
     * Receives the Ventas of the selected row each time Enter is pressed with a row selected.
     */
    public abstract boolean showVentaDetail(Ventas venta);
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JScrollPane jScrollPane1;
    private JTextField jTextField1;
    private JTable tableBusqueda;
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextField1 = new JTextField();
        jScrollPane1 = new JScrollPane();
        tableBusqueda = new JTable();

        setLayout(new BorderLayout());

        jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
        jPanel1.setLayout(new BorderLayout(30, 30));

        jLabel1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jLabel1.setText("Buscar:");
        jPanel1.add(jLabel1, BorderLayout.WEST);

        jTextField1.setFont(new Font("Tahoma", 0, 18)); // NOI18N
        jPanel1.add(jTextField1, BorderLayout.CENTER);

        add(jPanel1, BorderLayout.NORTH);

        jScrollPane1.setFocusable(false);

        tableBusqueda.setFocusable(false);
        jScrollPane1.setViewportView(tableBusqueda);

        add(jScrollPane1, BorderLayout.CENTER);
    }
}
