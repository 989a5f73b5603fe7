package teltara.es.turismoasturias;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.ImageView;

import com.google.analytics.tracking.android.Tracker;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

import teltara.es.turismoasturias.clases.cCaracteristicas;
import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;

/**
 * Base activity holding app-wide state in static fields, shared by every screen that extends it.
 */
public class baseActivity extends Activity {
	public static boolean pantallaGrande = false;
	public static final String RUTA_BASE = "http://app-server.example/turismo/";
	public static final String RUTA_IMAGENES = "http://app-server.example/turismo/imagenes/1/";
	public static final String RUTA_IMAGENES_CATEGORIAS = "http://app-server.example/turismo/imagenes/categorias/";
	public final static String CONSULTA_INICIO = "http://app-server.example/turismo/inicio.aspx?idProvincia=1";
	public final static String CONSULTA_CATEGORIAS = "http://app-server.example/turismo/categorias.aspx?idProvincia=1";
	public final static String CONSULTA_FICHAS_CATEGORIA = "http://app-server.example/turismo/categoriascompletas.aspx?categoria=";
	public final static String PAGINA_COMENTARIOS = "http://app-server.example/turismo/comentarios.aspx";
	public final static String PAGINA_ACTUALIZAR_CONTADOR = "http://app-server.example/turismo/actualizar_contador.aspx";
	public final static String ID_PROVINCIA = "1";

	// contenedor de todos los listados de datos desde el inicio de la app
	public static List<cCategorias> listadoCategorias;
	public static List<cFichas> listadoFichasInicio;
	public static List<cFichas> listadoFichasCategoria;
	public static List<cFichas> listadoFichasCercanas;

	/**
	 * Stay null until a position is known; code that unboxes them must check first.
	 */
	public static Double latitudGlobalUsuario = null;
	public static Double longitudGlobalUsuario = null;
	public static String cadenaPreferenciasActual = "";
	public static boolean usarGeolocalizacion = false;
	public static int limiteNoLocalizacion = 60;
	public static boolean noLocalizacion = false;
	
	public LocationManager locationManagerNoMapa = null;
	
	public static Tracker trackAnalytics;


	/**
	 * METODOS BASE ---------------------------------------------------------------------------------------------------------------------------
	 */

	public static void grabar(String mensajeMostrar, boolean nuevo) {
		// Rewrites the whole log file on every call. When nuevo is false, old lines are read back
		// and kept one per line before the new message. IOExceptions are swallowed, so logging
		// never interrupts the caller.
		try {
			File tarjeta = Environment.getExternalStorageDirectory();

			// Fichero de registro con fecha
			String fechaHoy = "";
			String keyId = "";
			File file = new File(tarjeta.getAbsolutePath(), "TurismoAsturias.txt");

			DateFormat custom = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
			Date fechaauxiliar = new Date();
			fechaHoy = custom.format(fechaauxiliar);

			// existe el fichero, aniadimos la informacion a continuacion
			if (file.exists()) {
				// Si no es nuevo se conserva el contenido existente
				if (!nuevo) {
					FileInputStream fIn = new FileInputStream(file);
					InputStreamReader archivo = new InputStreamReader(fIn);
					BufferedReader br = new BufferedReader(archivo);
					// leer el contenido actual del fichero
					String linea = br.readLine();
					while (linea != null) {
						keyId += linea + "\n";
						linea = br.readLine();
					}
					br.close();
					archivo.close();
				}
				BufferedWriter osw = new BufferedWriter(new FileWriter(file));
				osw.write(keyId + mensajeMostrar + " - " + fechaHoy);
				osw.flush();
				osw.close();
			} else {
				// crear el fichero de nuevo
				BufferedWriter osw = new BufferedWriter(new FileWriter(file));
				osw.write(mensajeMostrar + " - " + fechaHoy);
				osw.flush();
				osw.close();
			}

		} catch (IOException ioe) {
		}
	}

	/**
	 * Obtiene el tamanio de pantalla y marca si es una tableta
	 */
	public void obtenerTamanioPantalla() {
		Resources resources = getResources();
		// Informamos de que tipo de pantalla es
		int screenSize = (resources.getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK);

		if (screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE) {
			grabar("Tamanio de pantalla GRANDE", false);
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_NORMAL) {
			grabar("Tamanio de pantalla MEDIANO", false);
		} else if (screenSize == Configuration.SCREENLAYOUT_SIZE_SMALL) {
			grabar("Tamanio de pantalla PEQUENIO", false);
		} else {
			pantallaGrande = true;
			grabar("Tamanio de pantalla TABLETA", false);
		}
	}
	
	/**
	 * METODOS DE APOYO ---------------------------------------------------------------------------------------------------------------------------
	 */

	/**
	 * Devuelve la categoria con el identificador indicado, o null si no existe
	 */
	public cCategorias buscarCategoria(int pIdCategoria) {
		cCategorias retorno = null;
		// Requires listadoCategorias to be loaded; a null list throws here. Returns the first
		// match, or null if no category has that id.
		for (cCategorias categoria : listadoCategorias) {
			if (categoria.getId() == pIdCategoria) {
				retorno = categoria;
				break;
			}
		}
		return retorno;
	}

	/**
	 * Me devuelve un listado con todas las fichas que cumplen una serie de
	 * caracteristicas. Une el texto que se quiera buscar, con la categoria seleccionada, y
	 * aquella caracteristica que se quiera filtrar
	 */
	public List<cFichas> buscarFichas(String pTexto, int pIdCategoria, String nomCaracteristica) {
		List<cFichas> listadoFichasRetorno = new ArrayList<cFichas>();
		List<cFichas> listadoFichasCaracteristicas = new ArrayList<cFichas>();
		if (nomCaracteristica.equals("Todos")) {
			for (cFichas ficha : listadoFichasInicio) {
				if (ficha.getId_categoria() == pIdCategoria) {
					listadoFichasCaracteristicas.add(ficha);
				}
			}
		} else {
			for (cFichas ficha : listadoFichasInicio) {
				if (ficha.getId_categoria() == pIdCategoria) {
					if (ficha.getCaracteristicas() != null) {
						for (cCaracteristicas caracteristica : ficha.getCaracteristicas()) {
							if (caracteristica.getNombre().equals(nomCaracteristica)) {
								// Stops at the first matching characteristic so a ficha is never
								// added twice.
								listadoFichasCaracteristicas.add(ficha);
								break;
							}
						}
					}
				}
			}
		}

		for (cFichas ficha : listadoFichasCaracteristicas) {
			// Case-insensitive substring match on name or first description; an empty pTexto
			// matches every ficha. A null name or description throws.
			if (ficha.getNombre().toLowerCase().indexOf(pTexto.toLowerCase()) != -1 || ficha.getDescripcion1().toLowerCase().indexOf(pTexto.toLowerCase()) != -1) {
				listadoFichasRetorno.add(ficha);
			}
		}
		
		return listadoFichasRetorno;
	}
	
	/**
	 * Me devuelve el listado de fichas más cercanas a un punto. Este metodo se hace recibiendo una categoria (se hara la busqueda dentro de esta categoria) y una ficha
	 * origen que será desde la que se coja el punto para ser comparada las distancias
	 */
	public List<cFichas> buscarFichasCategoriaCercanos(String pNomCategoria, cFichas pFichaOrigen) {
		List<cFichas> listadoFichasRetorno = new ArrayList<cFichas>();
		List<cFichas> listadoFichasTmp = new ArrayList<cFichas>();
		int contadorCercanos = 0, limiteFichas = 14;
		if (pNomCategoria.equals("Todos")) {
			// Aliases the shared list rather than copying it, so the distances and the sort below
			// change listadoFichasInicio itself.
			listadoFichasTmp = listadoFichasInicio;
		} else {
			listadoFichasTmp = buscarFichasCategoriaNombre(pNomCategoria);
		}
		
		// por cada una de las fichas se rellena la distancia en metros a la que esta del punto de la ficha principal
		for (cFichas ficha : listadoFichasTmp) {
			// Overwrites distanciaUsuario on the shared ficha objects. Afterwards it holds the
			// distance from pFichaOrigen, not from the user, until something recalculates it.
			ficha.setDistanciaUsuario(distanciaEntreDosPuntos(pFichaOrigen.getLatitud(), pFichaOrigen.getLongitud(), ficha.getLatitud(), ficha.getLongitud()));
		}
		
		// Ordenamos la lista de fichas por cercania
		Collections.sort(listadoFichasTmp, new ordenDistancia());
		
		// Caps the loop at min(14, number of fichas).
		if (listadoFichasTmp.size() < limiteFichas) {
			limiteFichas = listadoFichasTmp.size();
		}

		for (cFichas ficha : listadoFichasTmp) {
			if (contadorCercanos > limiteFichas) {
				break;
			}
			
			// The origin ficha is left out of the result but still advances the counter.
			if (pFichaOrigen.getId() != ficha.getId()) {		
				listadoFichasRetorno.add(ficha);
			}
			contadorCercanos++;
		}
		
		return listadoFichasRetorno;
	}
	
	/**
	 * Este metodo permite devolver todas aquellas fichas de una categoria que sean lowcost, recomendado o luxe,
	 * o las mas populares
	 */
	public List<cFichas> buscarFichasCategoriaParametro(int pIdCategoria, String pParametro) {
		List<cFichas> listadoFichasRetorno = new ArrayList<cFichas>();
		
		// Las fichas más populares se rellenan aqui por el orden de visitas
		if (pParametro.equals("popular")) {
			List<cFichas> listadoFichasTmp = new ArrayList<cFichas>();
			// Ordenamos las fichas de la app que estan en memoria por numero de visitas
			Collections.sort(listadoFichasInicio, new ordenVisitas());
			
			for (cFichas ficha : listadoFichasInicio) {
				if (ficha.getId_categoria() == pIdCategoria) {
					listadoFichasTmp.add(ficha);
				}
			}
			int cont = 0;
			for (int i = 0; i < listadoFichasTmp.size(); i++) {
				listadoFichasRetorno.add(listadoFichasTmp.get(i));
				
				// Returns at most 10 fichas.
				if (++cont == 10) {
					break;
				}
			}
			
		}
		// Las demas disponibilidades se hacen por el orden en el que estan en memoria
		else {
			// Keeps list order. A parameter other than recomendado, lowcost or luxe returns an
			// empty list.
			for (cFichas ficha : listadoFichasInicio) {
				if (ficha.getId_categoria() == pIdCategoria) {
					if (pParametro.equals("recomendado") && ficha.isRecomendado()) {
						listadoFichasRetorno.add(ficha);
					}
					if (pParametro.equals("lowcost") && ficha.isLowcost()) {
						listadoFichasRetorno.add(ficha);
					}
					if (pParametro.equals("luxe") && ficha.isLuxe()) {
						listadoFichasRetorno.add(ficha);
					}
				}
			}
		}
		
		return listadoFichasRetorno;
	}
	
	/**
	 * Me devuelve un listado con todas las fichas de una categoria en especial. Idcategoria
	 */
	public List<cFichas> buscarFichasCategoria(int pIdCategoria) {
		List<cFichas> listadoFichasRetorno = new ArrayList<cFichas>();

		for (cFichas ficha : listadoFichasInicio) {
			if (ficha.getId_categoria() == pIdCategoria) {
				listadoFichasRetorno.add(ficha);
			}
		}
		
		return listadoFichasRetorno;
	}

	/**
	 * Me devuelve un listado con todas las fichas de una categoria en especial.
	 */
	public List<cFichas> buscarFichasCategoriaNombre(String pNomCategoria) {
		List<cFichas> listadoFichasRetorno = new ArrayList<cFichas>();

		for (cFichas ficha : listadoFichasInicio) {
			if (ficha.getCategoria_nombre().equals(pNomCategoria)) {
				listadoFichasRetorno.add(ficha);
			}
		}
		
		return listadoFichasRetorno;
	}

	/**
	 * Me devuelve un objeto de ficha en especial a traves de su identificador.
	 */
	public static cFichas buscarFichaId(int pIdFicha) {
		cFichas retorno = null;
		// Linear scan by id; returns null when the id is absent. Throws if the list has not been
		// loaded.
		for (cFichas ficha : listadoFichasInicio) {
			if (ficha.getId() == pIdFicha) {
				retorno = ficha;
				break;
			}
		}
		return retorno;
	}

	public static boolean isEmailValid(String email) {
	    boolean isValid = false;

	    // Local part uses word characters, dots and hyphens; the domain needs at least one label
	    // plus a 2 to 4 letter ending. Letter case is ignored.
	    String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";

	    Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
	    Matcher matcher = pattern.matcher(email);
	    if (matcher.matches()) {
	        isValid = true;
	    }
	    return isValid;
	}
	
	/**
	 * Se guardan de forma local un listado o cadena de comentarios con los identificadores de fichas para las que se ha
	 * dejado comentario. Esto nos servira para identificar cuando se repita la accion de dejar un comentario
	 */
	public void guardarComentarios(String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		String cadenaComentarios = sharedPreferences.getString("cadenaComentarios", "");
		
		// Starting the string with ";" keeps every id wrapped in delimiters, so
		// recuperarComentarios can match ";id;" exactly. Example: "" then 5 gives ";5;", then 12
		// gives ";5;12;"; looking up 1 does not match 12.
		if (cadenaComentarios.equals("")) {
			cadenaComentarios += ";";
		}
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		cadenaComentarios += (value + ";");
		editor.putString("cadenaComentarios", cadenaComentarios);
		// commit writes synchronously, so the value is stored before the method returns.
		editor.commit();
	}

	public boolean recuperarComentarios(String value) {
		boolean encontrado = false;
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		String cadenaComentarios = sharedPreferences.getString("cadenaComentarios", "");
		
		// Needs the same leading and trailing ";" layout that guardarComentarios writes.
		if (cadenaComentarios.contains(";" + value + ";")) {
			encontrado = true;
		}
		
		return encontrado;
	}
	
	public List<cFichas> buscarFavoritos(String pNomCategoria) {
		List<cFichas> listadoRetorno = new ArrayList<cFichas>();
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		String cadenaFavoritos = sharedPreferences.getString("cadenaFavoritos", "");
		// The stored string starts with ",", so the first element is empty; the empty check below
		// skips it. A non-numeric element makes parseInt throw NumberFormatException.
		String[] temp = cadenaFavoritos.split(",");
		
		if (pNomCategoria.equals("Todos")) {
			for (int i = 0; i < temp.length; i++) {
				if (!temp[i].equals("")) {
					if (buscarFichaId(Integer.parseInt(temp[i])) != null) {
						listadoRetorno.add(buscarFichaId(Integer.parseInt(temp[i])));
					} else {
						// Borramos de la cadena favoritos de almacenamiento local aquella ficha que ya no existe
						gestionarFavoritos("eliminar", temp[i]);
					}
				}
			}
		} else {
			for (int i = 0; i < temp.length; i++) {
				if (!temp[i].equals("")) {
					if (buscarFichaId(Integer.parseInt(temp[i])) != null) {
						if (buscarFichaId(Integer.parseInt(temp[i])).getCategoria_nombre().equals(pNomCategoria)) {
							listadoRetorno.add(buscarFichaId(Integer.parseInt(temp[i])));
						}
					} else {
						// Borramos de la cadena favoritos de almacenamiento local aquella ficha que ya no existe
						gestionarFavoritos("eliminar", temp[i]);
					}
				}
			}
		}
		
		return listadoRetorno;
	}
	
	/**
	 * gestionarFavoritos adminsitra los favoritos que ha guardado el usuario. Estos se guardan de forma local en el
	 * dispositivo y se puede acceder a ellos aunque la aplicacion se cierre
	 * @param accion 
	 * 		  eliminar o insertar
	 * @param value
	 * 		  código de dato a insertar
	 */
	public void gestionarFavoritos(String accion, String value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		String cadenaFavoritos = sharedPreferences.getString("cadenaFavoritos", "");
		
		if (cadenaFavoritos.equals("")) {
			// Same delimiter rule as the comments string: ids sit between commas so that ",id,"
			// matches whole ids only.
			cadenaFavoritos += ",";
		}
		
		if (accion.equals("insertar")) {
			// Inserting does not check for duplicates.
			cadenaFavoritos += (value + ",");
		} else if (accion.equals("eliminar")) {
			// Replacing ",id," with "," keeps the surrounding commas, so the other entries stay
			// delimited.
			cadenaFavoritos = cadenaFavoritos.replace("," + value + ",", ",");
		}
		
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString("cadenaFavoritos", cadenaFavoritos);
		editor.commit();
	}
	
	public boolean esFavorito(String value) {
		boolean encontrado = false;
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		String cadenaFavoritos = sharedPreferences.getString("cadenaFavoritos", "");
		
		// Matches whole ids only, thanks to the comma wrapping; 1 does not match ",12,".
		if (cadenaFavoritos.contains("," + value + ",")) {
			encontrado = true;
		}
		
		return encontrado;
	}

	/**
	 * Sends a blocking POST on the calling thread, so it must not run on the main thread. The
	 * response body is never read, only closed, and failures are only logged.
	 */
	public static void enviarComentarios(ArrayList<NameValuePair> data) {
		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(PAGINA_COMENTARIOS);
			httppost.setEntity(new UrlEncodedFormEntity(data));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();
			is.close();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			Log.e("Info", "Error in http connection " + e.toString());
		}
	}
	
	/**
	 * Same blocking, fire-and-forget pattern as enviarComentarios, aimed at the visit counter
	 * page.
	 */
	public static void enviarContadorVisitas(ArrayList<NameValuePair> data) {
		try {
			HttpClient httpclient = new DefaultHttpClient();

			HttpPost httppost = new HttpPost(PAGINA_ACTUALIZAR_CONTADOR);
			httppost.setEntity(new UrlEncodedFormEntity(data));

			HttpResponse response = httpclient.execute(httppost);

			HttpEntity entity = response.getEntity();
			InputStream is = entity.getContent();	
			is.close();
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			Log.e("Info", "Error in http connection " + e.toString());
		}
	}

	/**
	 * Convertir una imagen de una url concreta en un BitMap
	 */
	public static Bitmap obtenerImagenUrl(String rutaBase, String urlImagen) {
		// Returns null if the URL is malformed, the download fails, or the data cannot be decoded
		// as an image. Callers must handle null.
		Bitmap bitmap = null;
		try {
			URL imgUrl = new URL(rutaBase + urlImagen);
			BufferedInputStream stream = new BufferedInputStream(imgUrl.openStream(), 8192);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	public static Bitmap obtenerImagenUrlTmp(String ruta) {
		Bitmap bitmap = null;
		try {
			URL imgUrl = new URL(ruta);
			BufferedInputStream stream = new BufferedInputStream(imgUrl.openStream(), 8192);
			bitmap = BitmapFactory.decodeStream(stream);
			stream.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	/**
	 * Haversine great-circle distance in whole metres, truncated. Example: 0.01 degrees of
	 * latitude gives about 1111 m. A null origin coordinate throws when unboxed.
	 */
	public static int distanciaEntreDosPuntos(Double latOrigen, Double lonOrigen, double latDestino, double lonDestino) {
		int Radius = 6371000;// radio de la tierra en metros
		double lat1 = latOrigen;
		double lon1 = lonOrigen;
		double lat2 = latDestino;
		double lon2 = lonDestino;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		double c = 2 * Math.asin(Math.sqrt(a));
		return (int) (Radius * c);
	}
	
	public boolean getAntenasStatus(Activity act) {
		boolean retorno;
		// Checks only the network location provider, using this activity's context.
		LocationManager lm = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			grabar("ESTA ACTIVO", false);
			retorno = true;
		} else {
			grabar("NOOOOOOOOOOOOOO ESTA ACTIVO", false);
			retorno = false;
		}
		
		return retorno;
	}
			
	/**
	 * CLASES ---------------------------------------------------------------------------------------------------------------------------
	 */
	
	public class CategoriasImagenesDownloaderTask extends AsyncTask<String, String, Boolean> {
		/**
		 * Shares the decoded image from the background thread to onProgressUpdate through this
		 * field.
		 */
		Bitmap imagen = null;

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread. values[0] is a view id passed as text; it must parse as an
			// integer and exist in the current layout.
			String idObjeto = values[0];
			ImageView imgCategoria = (ImageView) findViewById(Integer.valueOf(idObjeto));

			Drawable d = new BitmapDrawable(imagen);
			imgCategoria.setBackgroundDrawable(d);
		}

		@Override
		protected Boolean doInBackground(String... parametros) {
			// Parameters are: [0] base URL, [1] and [2] joined with "_" into the file name, and
			// [3] the target view id. Example: "a", "3" gives "a_3.png".
			String nombreImagen = parametros[1] + "_" + parametros[2] + ".png";
			imagen = obtenerImagenUrl(parametros[0], nombreImagen);

			publishProgress(parametros[3]);

			return true;
		}
	}
	
	/**
	 * Orders by name with String.compareTo, which is case-sensitive.
	 */
	public class ordenAlfabetico implements Comparator<cFichas> {

		@Override
		public int compare(cFichas arg0, cFichas arg1) {
			return arg0.getNombre().compareTo(arg1.getNombre());
		}

	}
	
	public class ordenDistancia implements Comparator<cFichas> {
		
		@Override
		public int compare(cFichas arg0, cFichas arg1) {
			// Ascending distance. Requires distanciaUsuario to be set on both fichas; a null value
			// throws.
			return arg0.getDistanciaUsuario().compareTo(arg1.getDistanciaUsuario());
		}
		
	}
	
	public class ordenVisitas implements Comparator<cFichas> {

		@Override
		public int compare(cFichas arg0, cFichas arg1) {
			// Descending by visit count, so the most visited come first.
			return arg1.getVisitas().compareTo(arg0.getVisitas());
		}

	}
	
}
