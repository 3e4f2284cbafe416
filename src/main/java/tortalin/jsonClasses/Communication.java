/*
 * Exchanges point-of-sale data with a remote HTTP server as JSON: branches, inventory search and
 * update, new sales, and searches for sales to return. Each public method builds a JSONObject of
 * parameters and passes it with an endpoint URL to getToServer. That method POSTs the JSON as a
 * form field and parses the reply, and the caller then maps its fields onto Ventas, Inventario or
 * Sucursal objects. The number and date formatters are static and shared by every method, and so
 * is the server base URL, read once from the tortalin.servidor system property when the class
 * loads.
 */
package tortalin.jsonClasses;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

import xCore.Inventario;
import xCore.Producto;
import xCore.Sucursal;
import xCore.Terminal;
import xCore.Usuario;
import xCore.Ventas;

public class Communication {
    /**
     * Two-decimal format used for the price fields sent by InventarioSet; "#0" keeps at least one
     * integer digit, so 12.5 becomes "12.50" and 0.5 becomes "0.50".
     */
    static NumberFormat fNumPre = new DecimalFormat("#0.00");
    /**
     * Three-decimal format for quantities such as stock on hand and minimum, so 3 becomes "3.000"
     * and 2.5 becomes "2.500".
     */
    static NumberFormat fNumCan = new DecimalFormat("#0.000"); 
    
    /**
     * Every date string read from the server goes through this one pattern; text that does not
     * match throws ParseException, which ends the whole call except where InventarioGet wraps the
     * parse in try/catch.
     */
    static SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    //servidor de la tienda: la propiedad tortalin.servidor
    static String servidor = System.getProperty("tortalin.servidor", "http://203.0.113.10:8080");
    
    /**
     * Sends the search text and branch ids, then builds one Ventas per element of
     * jBusquedaDevolucion. Each element carries exactly one detail line with its product and
     * subdepartment, and rows sharing the same vi_id are not merged, so they stay separate
     * entries.
     */
    public static ArrayList<Ventas> VentasForDevolucionGet(String Busqueda, List<Sucursal> Sucursales) throws Exception{
        
        //arma json
        JSONObject jParam = new JSONObject();
        jParam.put("vBusqueda", Busqueda);
        //sucursales
        JSONArray arraySucursales = new JSONArray();
        for (Sucursal su : Sucursales) {
            // Only the branch ids travel to the server; an empty branch list sends an empty array.
            arraySucursales.add(su.id);
        }
        jParam.put("vSucursales", arraySucursales);
        
        JSONObject json = Communication.getToServer(jParam, servidor + "/pos112b/tdsj/VentasDevolucion");
        
        //lista json parse
        ArrayList<Ventas> lista = new ArrayList<>();
        // A reply without this key gives null here, and the call then fails on iterator().
        JSONArray arrBusqueda = (JSONArray)json.get("jBusquedaDevolucion");
        
        Iterator it = arrBusqueda.iterator();
        while(it.hasNext()){
            JSONObject oi = (JSONObject) it.next();
            //crea venta
            Ventas ve = new Ventas();
            // String.valueOf turns whatever json-simple produced (Long, Double or String) into
            // text before parsing; a missing key becomes the text "null", which makes parseInt
            // throw NumberFormatException and abandons the whole list.
            ve.id = Integer.parseInt(String.valueOf(oi.get("vi_id")));
            // Unlike InventarioGet, this method never assigns sucursal, terminal, usuario or
            // ventaDetail, so it writes into nested objects that already exist on the new Ventas
            // instance.
            ve.sucursal.id = Integer.parseInt(String.valueOf(oi.get("sv_id")));
            ve.sucursal.nombre = String.valueOf(oi.get("sv_nombre"));
            ve.terminal.id = Integer.parseInt(String.valueOf(oi.get("vi_terminal_id")));
            ve.usuario.id = Integer.parseInt(String.valueOf(oi.get("vi_usuario_id")));
            ve.folio = String.valueOf(oi.get("vi_folio"));
            // Money values arrive as numbers or numeric text, for example "125.5" parses to 125.5.
            ve.total = Double.parseDouble(String.valueOf(oi.get("vi_total")));
            ve.efectivo = Double.parseDouble(String.valueOf(oi.get("vi_efectivo")));
            ve.cambio = Double.parseDouble(String.valueOf(oi.get("vi_cambio")));
            ve.fecha = formatDate.parse(String.valueOf(oi.get("vi_fecha")));
            ve.ventaDetail.vd_id = Integer.parseInt(String.valueOf(oi.get("vd_id")));
            ve.ventaDetail.vd_sucursal_id = Integer.parseInt(String.valueOf(oi.get("vd_sucursal_id")));
            ve.ventaDetail.vd_terminal_id = Integer.parseInt(String.valueOf(oi.get("vd_terminal_id")));
            ve.ventaDetail.vd_usuario_id = Integer.parseInt(String.valueOf(oi.get("vd_usuario_id")));
            ve.ventaDetail.vd_venta_id =Integer.parseInt(String.valueOf(oi.get("vd_venta_id")));
            ve.ventaDetail.vd_producto_id = Integer.parseInt(String.valueOf(oi.get("vd_producto_id")));
            ve.ventaDetail.vd_inventario_id = Integer.parseInt(String.valueOf(oi.get("vd_inventario_id")));
            ve.ventaDetail.vd_venta_cantidad = Double.parseDouble(String.valueOf(oi.get("vd_venta_cantidad")));
            ve.ventaDetail.vd_venta_precio = Double.parseDouble(String.valueOf(oi.get("vd_venta_precio")));
            ve.ventaDetail.vd_venta_total = Double.parseDouble(String.valueOf(oi.get("vd_venta_total")));
            //productos
            ve.ventaDetail.pr_.id = Integer.parseInt(String.valueOf(oi.get("pr_id")));
            ve.ventaDetail.pr_.codigoBarras = String.valueOf(oi.get("pr_codigobarras"));
            ve.ventaDetail.pr_.nombre = String.valueOf(oi.get("pr_nombre"));
            ve.ventaDetail.pr_.departamento = String.valueOf(oi.get("pr_departamento"));
            ve.ventaDetail.pr_.agranel = Integer.parseInt(String.valueOf(oi.get("pr_agranel")));
            ve.ventaDetail.pr_.activo = Integer.parseInt(String.valueOf(oi.get("pr_activo")));
            ve.ventaDetail.pr_.fecha_creado = formatDate.parse(String.valueOf(oi.get("pr_fecha_creado")));
            ve.ventaDetail.pr_.fecha_modificado = formatDate.parse(String.valueOf(oi.get("pr_fecha_modificado")));
            //subdepartamentos
            ve.ventaDetail.sd_.id = Integer.parseInt(String.valueOf(oi.get("sd_id")));
            ve.ventaDetail.sd_.nombre = String.valueOf(oi.get("sd_nombre"));
            ve.ventaDetail.sd_.activo = Integer.parseInt(String.valueOf(oi.get("sd_activo")));
            
            lista.add(ve);
        }
        return lista;
    }
    
    /**
     * Posts the sale header and one entry per inventory line, then writes the server-assigned
     * folio, id and date back into the venta passed in. Totals, cash and change must already be
     * set on venta and on each Inventario before calling.
     */
    public static void VentasAdd(List<Inventario> Productos,Ventas venta) throws Exception{
        //armar jparam
        JSONObject jParam = new JSONObject();
        jParam.put("venta_sucursal_id", venta.sucursal.id);
        jParam.put("venta_terminal_id", venta.terminal.id);
        jParam.put("venta_usuario_id", venta.usuario.id);
        jParam.put("venta_total", venta.total);
        jParam.put("venta_efectivo", venta.efectivo);
        jParam.put("venta_cambio", venta.cambio);
        //array de productos
        JSONArray array = new JSONArray();
        // Quantities and prices go out as raw doubles here, while InventarioSet sends its amounts
        // as formatted strings.
        for(int k = 0; k < Productos.size(); k++){
            JSONObject jParamProduc = new JSONObject();
            jParamProduc.put("productos_inventario_id", Productos.get(k).id);
            jParamProduc.put("productos_producto_id", Productos.get(k).producto.id);
            jParamProduc.put("productos_ventaCantidad", Productos.get(k).ventaCantidad);
            jParamProduc.put("productos_ventaPrecio", Productos.get(k).ventaPrecio);
            jParamProduc.put("productos_ventaTotal", Productos.get(k).ventaTotal);
            array.add(jParamProduc);
        }
        jParam.put("productos", array);
        JSONObject resp = Communication.getToServer(jParam, servidor + "/pos112b/tdsj/Ventas");
        //actualiza folio
        venta.folio = String.valueOf(resp.get("venta_folio"));
        venta.id = Integer.parseInt(String.valueOf(resp.get("venta_id")));
        venta.fecha = formatDate.parse(String.valueOf(resp.get("venta_fecha")));
    }
    
    /**
     * Posts the full item, with branch, terminal, user, product fields and stock figures, to the
     * same URL that InventarioGet uses. This request carries the InventarioSet marker key and item
     * fields rather than vBuscar and vOrderBy.
     */
    public static void InventarioSet(Inventario i) throws Exception{
        //arma parametro json
        JSONObject oParam = new JSONObject();
        oParam.put("InventarioSet", "InventarioSet");
        oParam.put("sucursal_id", i.sucursal.id);
        oParam.put("terminal_id", i.terminal.id);
        oParam.put("usuario_id", i.usuario.id);
        //inventario
        oParam.put("id", i.id);
        //producto
        oParam.put("producto_id", i.producto.id);
        oParam.put("producto_codigoBarras", i.producto.codigoBarras);
        oParam.put("producto_nombre", i.producto.nombre);
        oParam.put("producto_departamento", i.producto.departamento);
        oParam.put("producto_proveedor", i.producto.proveedor);
        oParam.put("producto_activo", i.producto.activo);
        oParam.put("producto_agranel", i.producto.agranel);
        //inventario
        oParam.put("inventarioPrecio", fNumPre.format(i.inventarioPrecio));
        oParam.put("inventarioMayoreo", fNumPre.format(i.inventarioMayoreo));
        oParam.put("inventarioExistencia", fNumCan.format(i.inventarioExistencia));
        oParam.put("inventarioMinimo", fNumCan.format(i.inventarioMinimo));
        
        // The parsed reply is discarded; only a connection, HTTP or JSON parse failure reaches the
        // caller, as an exception.
        Communication.getToServer(oParam, servidor + "/pos112b/tdsj/Inventario");
    }
    
    
    /**
     * Searches inventory by text and sort order across the given branches, and builds a fresh
     * Inventario with new Producto, Usuario, Sucursal and Terminal objects for each element of
     * jBusquedaProductos.
     */
    public static ArrayList<Inventario> InventarioGet(String Busqueda, String OrderBy,List<Sucursal> Sucursales) throws Exception{
        //arma json interno
        JSONObject jParam = new JSONObject();
        jParam.put("vBuscar", Busqueda);
        jParam.put("vOrderBy", OrderBy);
        jParam.put("vLimiteMaximo", "0");
        //sucursales
        JSONArray arraySucursales = new JSONArray();
        for (Sucursal su : Sucursales) {
            arraySucursales.add(su.id);
        }
        jParam.put("vSucursales", arraySucursales);
        
        JSONObject json = Communication.getToServer(jParam, servidor + "/pos112b/tdsj/Inventario");
        
        //lista json parse
        ArrayList<Inventario> lista = new ArrayList<>();
        JSONArray arrBusqueda = (JSONArray)json.get("jBusquedaProductos");
        
        Iterator it = arrBusqueda.iterator();
        while(it.hasNext()){
            JSONObject oi = (JSONObject) it.next();
            //crea inventario
            Inventario inv = new Inventario();
            inv.id = Integer.parseInt(String.valueOf(oi.get("inv_id")));
            //producto
            inv.producto = new Producto();
            inv.producto.id = Integer.parseInt(String.valueOf(oi.get("p_id")));
            inv.producto.codigoBarras = String.valueOf(oi.get("p_codigobarras"));
            inv.producto.nombre = String.valueOf(oi.get("p_nombre"));
            inv.producto.departamento = String.valueOf(oi.get("p_departamento"));
            inv.producto.proveedor = String.valueOf(oi.get("p_proveedor"));
            inv.producto.agranel = Integer.parseInt(String.valueOf(oi.get("p_agranel")));
            inv.producto.activo = Integer.parseInt(String.valueOf(oi.get("p_activo")));
            inv.producto.fecha_creado = formatDate.parse(String.valueOf(oi.get("p_fecha_creado")));
            inv.producto.fecha_modificado = formatDate.parse(String.valueOf(oi.get("p_fecha_modificado")));
            //entrada
            inv.entradaCantidad = Double.parseDouble(String.valueOf(oi.get("inv_entradaCantidad")));
            inv.entradaCosto = Double.parseDouble(String.valueOf(oi.get("inv_entradaCosto")));
            // The entry date may be absent or malformed: the parse failure is swallowed and
            // entradaFecha keeps whatever value the new Inventario already had.
            try{
                inv.entradaFecha = formatDate.parse(String.valueOf(oi.get("inv_entradaFecha")));
            }catch(Exception ex){}
            // Unlike the dates, every numeric field is required; one missing or non-numeric value
            // throws and no list is returned.
            inv.entradaTotal = Double.parseDouble(String.valueOf(oi.get("inv_entradaTotal")));
            //inventario
            inv.inventarioPrecio = Double.parseDouble(String.valueOf(oi.get("inv_inventarioPrecio")));
            inv.inventarioMayoreo = Double.parseDouble(String.valueOf(oi.get("inv_inventarioMayoreo")));
            inv.inventarioExistencia = Double.parseDouble(String.valueOf(oi.get("inv_inventarioExistencia")));
            inv.inventarioMinimo = Double.parseDouble(String.valueOf(oi.get("inv_inventarioMinimo")));
            inv.inventarioFaltantes = Double.parseDouble(String.valueOf(oi.get("inv_inventarioFaltantes")));
            inv.ajustePositivo = Double.parseDouble(String.valueOf(oi.get("inv_ajustePositivo")));
            inv.ajusteNegativo = Double.parseDouble(String.valueOf(oi.get("inv_ajusteNegativo")));
            //ventas
            inv.ventaCantidad = Double.parseDouble(String.valueOf(oi.get("inv_ventaCantidad")));
            inv.ventaPrecio = Double.parseDouble(String.valueOf(oi.get("inv_ventaPrecio")));
            inv.ventaTotal = Double.parseDouble(String.valueOf(oi.get("inv_ventaTotal")));
            try{
                // The last sale date and the modification date follow the same optional rule as
                // the entry date.
                inv.ventaUltima = formatDate.parse(String.valueOf(oi.get("inv_ventaUltima")));
            }catch(Exception ex){}
            try{
                inv.modificado = formatDate.parse(String.valueOf(oi.get("inv_modificado")));
            }catch(Exception e){}
            // The server's inv_contador value is stored in rContador.
            inv.rContador = Double.parseDouble(String.valueOf(oi.get("inv_contador")));
            //usuario
            inv.usuario = new Usuario();
            inv.usuario.id = Integer.parseInt(String.valueOf(oi.get("inv_usuario_id")));
            inv.usuario.nombre = String.valueOf(oi.get("inv_us_nombre"));
            inv.usuario.email = String.valueOf(oi.get("inv_us_email"));
            //sucursal
            inv.sucursal = new Sucursal();
            inv.sucursal.id = Integer.parseInt(String.valueOf(oi.get("suc_id")));
            inv.sucursal.nombre = String.valueOf(oi.get("suc_nombre"));
            //terminal
            inv.terminal = new Terminal();
            inv.terminal.id = Integer.parseInt(String.valueOf(oi.get("inv_terminal_id")));
            //agrega a lista
            lista.add(inv);
        }
        return lista;
    }
    
    /**
     * Requests all branches with an empty JSON body and maps each element of sucursal_list to a
     * Sucursal with id, name and active flag.
     */
    public static ArrayList<Sucursal> SucursalesGet() throws Exception{
        ArrayList<Sucursal> sucs = new ArrayList<>();
        
        JSONObject jSucs = Communication.getToServer(new JSONObject(), servidor + "/pos112b/tdsj/Sucursales");
        //carga lista sucursales
        JSONArray aSucursales = (JSONArray) jSucs.get("sucursal_list");
        Iterator it = aSucursales.iterator();
        while(it.hasNext()){
            JSONObject o = (JSONObject)it.next();
            Sucursal s = new Sucursal();
            s.id = Integer.parseInt(String.valueOf(o.get("id")));
            // The name is cast rather than passed through String.valueOf, so a missing name stays
            // null instead of becoming "null", and a non-string value throws ClassCastException.
            s.nombre = (String) o.get("nombre");
            s.activo = Integer.parseInt(String.valueOf(o.get("activo")));
            sucs.add(s);
        }
        return sucs;
    }
    
    
    //getToServer(JSONObject params, String urlQuery): envia params por POST
    //y obtiene el JsonObject de respuesta del servidor
    public static JSONObject getToServer(JSONObject params, String urlQuery) throws Exception{
        
        // The whole parameter object travels URL-encoded as the single form field param1json, for
        // example {"a":1} is sent as param1json=%7B%22a%22%3A1%7D.
        String urlParameters  = "param1json="+URLEncoder.encode(params.toString(), "UTF-8");
        byte[] postData = urlParameters.getBytes(StandardCharsets.UTF_8 );
        
        // The URL-encoded body is plain ASCII, so its byte count equals its character count, and
        // that count is sent as Content-Length.
        int postDataLength = postData.length;        
        URL url = new URL (urlQuery);
        HttpURLConnection conn= (HttpURLConnection) url.openConnection();           
        conn.setDoOutput( true );
        // Redirects are not followed, so the reply to this exact URL is what gets read.
        conn.setInstanceFollowRedirects( false );
        conn.setRequestMethod( "POST" );
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded" );
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("Content-Length", Integer.toString( postDataLength ));
        conn.setUseCaches(false);
        
        // The body has to be written and closed before getInputStream below, because that call
        // sends the request and waits for the response.
        DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
        wr.write(postData);
        wr.flush();
        wr.close();
        
        // HttpURLConnection throws IOException here when the status is 400 or higher, so server
        // errors reach the caller as exceptions. The reply is decoded with the platform default
        // charset.
        BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
        String inputLine;
        StringBuffer response = new StringBuffer();
        // readLine drops line breaks, so the lines are joined without separators; JSON parsing is
        // unaffected, since line breaks between tokens are only whitespace.
        while ((inputLine = in.readLine()) != null) {
            response.append(inputLine);
        } in.close();
        conn.disconnect();
        
        // The reply must be a top-level JSON object; a top-level array causes a
        // ClassCastException, and text that is not JSON causes a ParseException.
        return (JSONObject) new JSONParser().parse(response.toString());
    }
}
