/*
 * Stand-in for the app's backend, which can't be had here. A small HTTP server on the JDK's
 * com.sun.net.httpserver that serves the same URLs as the real one from its own data (datos.txt
 * and the images under imagenes/, beside this file):
 *   GET  /turismo/categorias.aspx?idProvincia=N   categories of the province, with their features
 *   GET  /turismo/inicio.aspx?idProvincia=N       fichas of the province, with gallery and features
 *   POST /turismo/actualizar_contador.aspx        idFicha=N adds one visit to that ficha
 *   GET  /turismo/imagenes/...                    the image file at that path, 404 when there is none
 * Run it on its own with: java stubs/servidor/backend/ServidorTurismo.java [puerto]  (80 by default)
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServidorTurismo {

	/** Una categoria: provincia, nombre y sus caracteristicas por id. */
	static class Categoria {
		int id, provincia;
		String nombre;
		Map<String, String> caracteristicas = new LinkedHashMap<>();
	}

	/** Una ficha: los campos del feed por nombre de atributo, mas sus caracteristicas y galeria. */
	static class Ficha {
		int id, provincia, categoria;
		int visitas;
		Map<String, String> atributos = new LinkedHashMap<>();
		List<String> caracteristicas = new ArrayList<>();
		List<String[]> galeria = new ArrayList<>();
	}

	private static final String[] CAMPOS_FICHA = {"nombre", "direccion", "localidad", "telefono", "movil", "mail", "web",
			"precioMax", "precioMin", "horario", "latitud", "longitud"};

	private final Path carpeta;
	private final Map<Integer, Categoria> categorias = new LinkedHashMap<>();
	private final Map<Integer, Ficha> fichas = new LinkedHashMap<>();
	private HttpServer servidor;

	public ServidorTurismo(Path carpeta) throws IOException {
		this.carpeta = carpeta;
		for (String linea : Files.readAllLines(carpeta.resolve("datos.txt"), StandardCharsets.UTF_8)) {
			if (linea.isEmpty() || linea.startsWith("#")) {
				continue;
			}
			String[] c = linea.split("\\|", -1);
			if (c[0].equals("categoria")) {
				Categoria cat = new Categoria();
				cat.id = Integer.parseInt(c[1]);
				cat.provincia = Integer.parseInt(c[2]);
				cat.nombre = c[3];
				for (String car : lista(c[4])) {
					String[] par = car.split(":", 2);
					cat.caracteristicas.put(par[0], par[1]);
				}
				categorias.put(cat.id, cat);
			} else if (c[0].equals("ficha")) {
				Ficha f = new Ficha();
				f.id = Integer.parseInt(c[1]);
				f.provincia = Integer.parseInt(c[2]);
				f.categoria = Integer.parseInt(c[3]);
				for (int i = 0; i < CAMPOS_FICHA.length; i++) {
					f.atributos.put(CAMPOS_FICHA[i], c[4 + i]);
				}
				f.visitas = Integer.parseInt(c[16]);
				f.atributos.put("recomendado", c[17]);
				f.atributos.put("lowcost", c[18]);
				f.atributos.put("luxe", c[19]);
				f.caracteristicas = lista(c[20]);
				for (String foto : lista(c[21])) {
					f.galeria.add(foto.split(":", 2));
				}
				f.atributos.put("descripcion1", c[22]);
				f.atributos.put("descripcion2", c[23]);
				fichas.put(f.id, f);
			}
		}
	}

	private static List<String> lista(String campo) {
		List<String> retorno = new ArrayList<>();
		for (String s : campo.split(";")) {
			if (!s.isEmpty()) {
				retorno.add(s);
			}
		}
		return retorno;
	}

	public void arrancar(int puerto) throws IOException {
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", puerto), 0);
		servidor.createContext("/turismo/", this::atender);
		servidor.start();
	}

	public void parar() {
		servidor.stop(0);
	}

	private void atender(HttpExchange peticion) throws IOException {
		String ruta = peticion.getRequestURI().getPath();
		Map<String, String> parametros = parametros(peticion.getRequestURI().getRawQuery());
		try {
			if (ruta.equals("/turismo/categorias.aspx")) {
				responder(peticion, 200, "text/xml; charset=utf-8", categoriasXml(provincia(parametros)).getBytes(StandardCharsets.UTF_8));
			} else if (ruta.equals("/turismo/inicio.aspx")) {
				responder(peticion, 200, "text/xml; charset=utf-8", inicioXml(provincia(parametros)).getBytes(StandardCharsets.UTF_8));
			} else if (ruta.equals("/turismo/actualizar_contador.aspx") && peticion.getRequestMethod().equals("POST")) {
				String cuerpo = new String(peticion.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				Ficha ficha = fichas.get(Integer.parseInt(parametros(cuerpo).get("idFicha")));
				if (ficha == null) {
					responder(peticion, 404, "text/plain", new byte[0]);
					return;
				}
				synchronized (ficha) {
					ficha.visitas++;
				}
				responder(peticion, 200, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
			} else if (ruta.startsWith("/turismo/imagenes/")) {
				Path base = carpeta.resolve("imagenes").normalize();
				Path fichero = base.resolve(ruta.substring("/turismo/imagenes/".length())).normalize();
				if (fichero.startsWith(base) && Files.isRegularFile(fichero)) {
					responder(peticion, 200, "image/png", Files.readAllBytes(fichero));
				} else {
					responder(peticion, 404, "text/plain", new byte[0]);
				}
			} else {
				responder(peticion, 404, "text/plain", new byte[0]);
			}
		} catch (NumberFormatException | NullPointerException e) {
			responder(peticion, 400, "text/plain", new byte[0]);
		}
	}

	private static int provincia(Map<String, String> parametros) {
		return Integer.parseInt(parametros.get("idProvincia"));
	}

	private static Map<String, String> parametros(String texto) {
		Map<String, String> retorno = new HashMap<>();
		if (texto != null) {
			for (String par : texto.split("&")) {
				String[] kv = par.split("=", 2);
				if (kv.length == 2) {
					retorno.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
				}
			}
		}
		return retorno;
	}

	private static void responder(HttpExchange peticion, int codigo, String tipo, byte[] cuerpo) throws IOException {
		peticion.getResponseHeaders().set("Content-Type", tipo);
		peticion.sendResponseHeaders(codigo, cuerpo.length == 0 ? -1 : cuerpo.length);
		try (OutputStream salida = peticion.getResponseBody()) {
			salida.write(cuerpo);
		}
	}

	String categoriasXml(int provincia) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<categorias>\n");
		for (Categoria cat : categorias.values()) {
			if (cat.provincia != provincia) {
				continue;
			}
			xml.append("<categoria").append(atributo("id", cat.id)).append(atributo("nombre", cat.nombre)).append(">\n<caracteristicas>\n");
			for (Map.Entry<String, String> car : cat.caracteristicas.entrySet()) {
				xml.append("<caracteristica").append(atributo("id", car.getKey())).append(atributo("nombre", car.getValue())).append("/>\n");
			}
			xml.append("</caracteristicas>\n<carga_caracteristicas/>\n<carga_categoria/>\n</categoria>\n");
		}
		return xml.append("</categorias>\n").toString();
	}

	String inicioXml(int provincia) {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<fichas>\n");
		for (Ficha f : fichas.values()) {
			if (f.provincia != provincia) {
				continue;
			}
			Categoria cat = categorias.get(f.categoria);
			xml.append("<ficha").append(atributo("id", f.id)).append(atributo("categoria", f.categoria)).append(atributo("categoria_nombre", cat.nombre));
			for (Map.Entry<String, String> a : f.atributos.entrySet()) {
				xml.append(atributo(a.getKey(), a.getValue()));
			}
			synchronized (f) {
				xml.append(atributo("visitas", f.visitas));
			}
			xml.append(">\n<galerias>\n");
			for (int i = 0; i < f.galeria.size(); i++) {
				String[] foto = f.galeria.get(i);
				xml.append("<galeria").append(atributo("id", f.id * 100 + i + 1)).append(atributo("foto", foto[0])).append(atributo("descripcion", foto[1])).append("/>\n");
			}
			xml.append("</galerias>\n<carga_galeria/>\n<caracteristicas>\n");
			for (String idCar : f.caracteristicas) {
				xml.append("<caracteristica").append(atributo("id", idCar)).append(atributo("nombre", cat.caracteristicas.get(idCar))).append("/>\n");
			}
			xml.append("</caracteristicas>\n<carga_caracteristicas/>\n<carga_ficha/>\n</ficha>\n");
		}
		return xml.append("</fichas>\n").toString();
	}

	private static String atributo(String nombre, Object valor) {
		String texto = String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
		return " " + nombre + "=\"" + texto + "\"";
	}

	public static void main(String[] args) throws IOException {
		int puerto = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		Path carpeta = Paths.get(System.getProperty("datos", "stubs/servidor/backend"));
		new ServidorTurismo(carpeta).arrancar(puerto);
		System.out.println("Servidor de prueba en http://127.0.0.1:" + puerto + "/turismo/");
	}
}
