/*
 * STAND-IN for the shop server that tortalin talks to through tortalin.jsonClasses.Communication
 * (POST <server>/pos112b/tdsj/<Name>, form field param1json). The real server is not to be had
 * here: this is a small working replacement for running and testing the terminal on this machine.
 * It listens on 127.0.0.1 only and keeps its data in memory, seeded by sembrar().
 * Start: mvn -q test-compile exec:java -Dexec.mainClass=servidor.ServidorTienda -Dexec.classpathScope=test
 * (the port is 8080, or -Dexec.args=PORT).
 */
package servidor;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class ServidorTienda {
    public HttpServer server;
    public JSONArray sucursales;
    public List<JSONObject> usuarios, productos, inventarios, ventas, detalles;
    public List<String> departamentos;

    public ServidorTienda(int puerto) throws IOException {
        sembrar();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), puerto), 0);
        server.createContext("/pos112b/tdsj/", this::atender);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        ServidorTienda st = new ServidorTienda(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Servidor de la tienda en http://127.0.0.1:" + st.server.getAddress().getPort());
    }

    /**
     * Lays the data anew: three branches, two users, four products (one sold in bulk) with stock
     * in two branches, and no sales.
     */
    public synchronized void sembrar() {
        sucursales = new JSONArray();
        usuarios = new ArrayList<>();
        productos = new ArrayList<>();
        inventarios = new ArrayList<>();
        ventas = new ArrayList<>();
        detalles = new ArrayList<>();
        departamentos = new ArrayList<>();
        String[] nombres = {"Matriz", "Centro", "Norte"};
        for (int k = 0; k < nombres.length; k++) {
            sucursales.add(fila("id", (long) k + 1, "nombre", nombres[k], "activo", 1L));
        }
        usuarios.add(fila("id", 1L, "nombre", "Cajero", "email", "cajero@tienda.local"));
        usuarios.add(fila("id", 2L, "nombre", "Gerente", "email", "gerente@tienda.local"));
        Object[][] prods = {
            {"7501000000011", "Refresco Cola 600ml", "Bebidas", "Embotelladora del Valle", 0L},
            {"7501000000028", "Galletas Maria 170g", "Abarrotes", "Galletera Central", 0L},
            {"2000000000010", "Frijol Negro", "Granos", "Campo Sur", 1L},
            {"7501000000035", "Jabon de Tocador", "Limpieza", "Higiene del Norte", 0L}};
        for (Object[] p : prods) {
            productos.add(producto(fila("producto_codigoBarras", p[0], "producto_nombre", p[1], "producto_departamento", p[2],
                    "producto_proveedor", p[3], "producto_agranel", p[4], "producto_activo", 1L)));
        }
        // producto, sucursal, precio, mayoreo, existencia, minimo
        double[][] stock = {{1, 1, 15, 13.5, 48, 12}, {2, 1, 18.5, 16, 30, 10}, {3, 1, 32, 29, 25.5, 5}, {1, 2, 15.5, 14, 20, 6}, {4, 2, 22, 20, 15, 4}};
        for (double[] s : stock) {
            JSONObject inv = inventario((long) s[0], (long) s[1]);
            inv.putAll(fila("inv_inventarioPrecio", s[2], "inv_inventarioMayoreo", s[3], "inv_inventarioExistencia", s[4], "inv_inventarioMinimo", s[5]));
        }
    }

    void atender(HttpExchange ex) throws IOException {
        byte[] resp;
        int codigo = 200;
        try {
            String json = "{}";
            for (String par : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (par.startsWith("param1json=")) {
                    json = URLDecoder.decode(par.substring("param1json=".length()), StandardCharsets.UTF_8);
                }
            }
            String nombre = ex.getRequestURI().getPath().substring("/pos112b/tdsj/".length());
            resp = responder(nombre, (JSONObject) new JSONParser().parse(json)).toJSONString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            codigo = 500;
            resp = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(codigo, resp.length);
        ex.getResponseBody().write(resp);
        ex.close();
    }

    synchronized JSONObject responder(String nombre, JSONObject p) throws Exception {
        switch (nombre) {
            case "Sucursales":
                return fila("sucursal_list", sucursales);
            case "Inventario":
                return p.containsKey("InventarioSet") ? guardarInventario(p) : fila("jBusquedaProductos", buscarInventario(p));
            case "Ventas":
                return agregarVenta(p);
            case "VentasDevolucion":
                return fila("jBusquedaDevolucion", buscarVentas(p));
        }
        throw new Exception("No existe el servicio " + nombre);
    }

    /**
     * One row per stock record in the branches asked for whose product's name or barcode holds
     * the text; an empty text matches all.
     */
    JSONArray buscarInventario(JSONObject p) throws Exception {
        JSONArray filas = new JSONArray();
        for (JSONObject inv : inventarios) {
            JSONObject pr = buscar(productos, "p_id", inv.get("p_id"));
            if (!en((JSONArray) p.get("vSucursales"), inv.get("suc_id")) || !contiene(p.get("vBuscar"), pr.get("p_nombre"), pr.get("p_codigobarras"))) {
                continue;
            }
            JSONObject us = buscar(usuarios, "id", inv.get("inv_usuario_id"));
            JSONObject fila = fila("suc_nombre", buscar(sucursales, "id", inv.get("suc_id")).get("nombre"), "inv_us_nombre", us.get("nombre"), "inv_us_email", us.get("email"));
            fila.putAll(pr);
            fila.putAll(inv);
            filas.add(fila);
        }
        for (Object f : filas) {
            ((JSONObject) f).put("inv_contador", (double) filas.size());
        }
        return filas;
    }

    /**
     * id 0 creates the product and its stock record in sucursal_id; any other id updates that
     * stock record and its product.
     */
    JSONObject guardarInventario(JSONObject p) throws Exception {
        JSONObject inv;
        JSONObject pr = producto(p);
        if (numero(p.get("id")) == 0) {
            productos.add(pr);
            inv = inventario(pr.get("p_id"), p.get("sucursal_id"));
        } else {
            inv = buscar(inventarios, "inv_id", p.get("id"));
            JSONObject antes = buscar(productos, "p_id", inv.get("p_id"));
            pr.put("p_id", antes.get("p_id"));
            pr.put("p_fecha_creado", antes.get("p_fecha_creado"));
            antes.putAll(pr);
        }
        inv.putAll(fila("inv_inventarioPrecio", numero(p.get("inventarioPrecio")), "inv_inventarioMayoreo", numero(p.get("inventarioMayoreo")),
                "inv_inventarioExistencia", numero(p.get("inventarioExistencia")), "inv_inventarioMinimo", numero(p.get("inventarioMinimo")),
                "inv_usuario_id", p.get("usuario_id"), "inv_terminal_id", p.get("terminal_id"), "inv_modificado", ahora()));
        return fila("id", inv.get("inv_id"));
    }

    /**
     * Saves the sale and its lines, lowers each line's stock by the quantity sold and records the
     * date of its last sale.
     */
    JSONObject agregarVenta(JSONObject p) throws Exception {
        long id = ventas.size() + 1;
        String fecha = ahora();
        JSONObject venta = fila("vi_id", id, "sv_id", p.get("venta_sucursal_id"), "vi_terminal_id", p.get("venta_terminal_id"), "vi_usuario_id", p.get("venta_usuario_id"),
                "vi_folio", String.format("%05d", id), "vi_total", numero(p.get("venta_total")), "vi_efectivo", numero(p.get("venta_efectivo")),
                "vi_cambio", numero(p.get("venta_cambio")), "vi_fecha", fecha);
        List<JSONObject> lineas = new ArrayList<>();
        for (Object o : (JSONArray) p.get("productos")) {
            JSONObject l = (JSONObject) o;
            JSONObject inv = buscar(inventarios, "inv_id", l.get("productos_inventario_id"));
            lineas.add(fila("vd_id", (long) detalles.size() + lineas.size() + 1, "vd_sucursal_id", venta.get("sv_id"), "vd_terminal_id", venta.get("vi_terminal_id"),
                    "vd_usuario_id", venta.get("vi_usuario_id"), "vd_venta_id", id, "vd_producto_id", inv.get("p_id"), "vd_inventario_id", inv.get("inv_id"),
                    "vd_venta_cantidad", numero(l.get("productos_ventaCantidad")), "vd_venta_precio", numero(l.get("productos_ventaPrecio")),
                    "vd_venta_total", numero(l.get("productos_ventaTotal"))));
        }
        for (JSONObject l : lineas) {
            JSONObject inv = buscar(inventarios, "inv_id", l.get("vd_inventario_id"));
            inv.put("inv_inventarioExistencia", numero(inv.get("inv_inventarioExistencia")) - numero(l.get("vd_venta_cantidad")));
            inv.put("inv_ventaUltima", fecha);
        }
        ventas.add(venta);
        detalles.addAll(lineas);
        return fila("venta_folio", venta.get("vi_folio"), "venta_id", id, "venta_fecha", fecha);
    }

    /**
     * One row per line of each sale in the branches asked for whose folio or product name holds
     * the text, newest first.
     */
    JSONArray buscarVentas(JSONObject p) throws Exception {
        JSONArray filas = new JSONArray();
        for (int k = detalles.size() - 1; k >= 0; k--) {
            JSONObject vd = detalles.get(k);
            JSONObject vi = buscar(ventas, "vi_id", vd.get("vd_venta_id"));
            JSONObject pr = buscar(productos, "p_id", vd.get("vd_producto_id"));
            if (!en((JSONArray) p.get("vSucursales"), vi.get("sv_id")) || !contiene(p.get("vBusqueda"), vi.get("vi_folio"), pr.get("p_nombre"))) {
                continue;
            }
            if (!departamentos.contains((String) pr.get("p_departamento"))) {
                departamentos.add((String) pr.get("p_departamento"));
            }
            JSONObject fila = fila("sv_nombre", buscar(sucursales, "id", vi.get("sv_id")).get("nombre"),
                    "sd_id", departamentos.indexOf(pr.get("p_departamento")) + 1, "sd_nombre", pr.get("p_departamento"), "sd_activo", 1);
            for (Object c : pr.keySet()) {
                fila.put("pr_" + ((String) c).substring(2), pr.get(c));
            }
            fila.putAll(vi);
            fila.putAll(vd);
            filas.add(fila);
        }
        return filas;
    }

    /** A new product made from the producto_* fields of an InventarioSet request. */
    JSONObject producto(JSONObject p) {
        JSONObject pr = fila("p_id", (long) productos.size() + 1, "p_codigobarras", p.get("producto_codigoBarras"), "p_nombre", p.get("producto_nombre"),
                "p_departamento", p.get("producto_departamento"), "p_proveedor", p.get("producto_proveedor"), "p_agranel", p.get("producto_agranel"),
                "p_activo", p.get("producto_activo"), "p_fecha_creado", ahora(), "p_fecha_modificado", ahora());
        return pr;
    }

    /** Adds an empty stock record of the product in the branch. */
    JSONObject inventario(Object productoId, Object sucursalId) {
        JSONObject inv = fila("inv_id", (long) inventarios.size() + 1, "p_id", productoId, "suc_id", sucursalId, "inv_usuario_id", 1L, "inv_terminal_id", 1L,
                "inv_entradaFecha", null, "inv_ventaUltima", null, "inv_modificado", ahora());
        for (String c : new String[] {"entradaCantidad", "entradaCosto", "entradaTotal", "inventarioPrecio", "inventarioMayoreo", "inventarioExistencia",
                "inventarioMinimo", "inventarioFaltantes", "ajustePositivo", "ajusteNegativo", "ventaCantidad", "ventaPrecio", "ventaTotal"}) {
            inv.put("inv_" + c, 0.0);
        }
        inventarios.add(inv);
        return inv;
    }

    static JSONObject fila(Object... claves) {
        JSONObject o = new JSONObject();
        for (int k = 0; k < claves.length; k += 2) {
            o.put(claves[k], claves[k + 1]);
        }
        return o;
    }

    static JSONObject buscar(List<?> lista, String clave, Object valor) throws Exception {
        for (Object o : lista) {
            if (numero(((JSONObject) o).get(clave)) == numero(valor)) {
                return (JSONObject) o;
            }
        }
        throw new Exception("No existe " + clave + " " + valor);
    }

    static boolean en(JSONArray ids, Object id) {
        for (Object o : ids) {
            if (numero(o) == numero(id)) {
                return true;
            }
        }
        return false;
    }

    static boolean contiene(Object texto, Object... campos) {
        for (Object c : campos) {
            if (String.valueOf(c).toLowerCase().contains(String.valueOf(texto).toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    static double numero(Object o) {
        return Double.parseDouble(String.valueOf(o));
    }

    static String ahora() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
