package teltara.es.turismoasturias;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ServidorTurismo;

/**
 * Plays Android's part for the tests and the start command: starts the backend stand-in, plays
 * the device's network location, launches the splash as a launcher activity and builds each
 * activity the app asks for with the app's own Intent.
 */
public class Recorrido {

	/** Oviedo, by default. */
	public static final double LATITUD = 43.3614, LONGITUD = -5.8493;

	/**
	 * One backend serves the whole JVM. A test that stops it leaves this null, and the next
	 * arrancarServidor starts it again.
	 */
	private static ServidorTurismo servidor;
	/**
	 * Controllers by activity, so that girar and volver can drive them; cleared at each clean
	 * start.
	 */
	private static final Map<Activity, ActivityController<?>> controladores = new HashMap<>();

	public static synchronized void arrancarServidor() throws Exception {
		if (servidor == null) {
			servidor = new ServidorTurismo(Paths.get("stubs/servidor/backend"));
			// Port 80, the port the app's feed requests are sent to.
			servidor.arrancar(80);
		}
	}

	public static synchronized void pararServidor() {
		if (servidor != null) {
			servidor.parar();
			servidor = null;
		}
	}

	/** The app keeps its state in statics, which outlive one test: a new start begins clean. */
	public static void limpiarEstado() {
		controladores.clear();
		baseActivity.listadoCategorias = null;
		baseActivity.listadoFichasInicio = null;
		baseActivity.listadoFichasCategoria = null;
		baseActivity.listadoFichasCercanas = null;
		baseActivity.latitudGlobalUsuario = null;
		baseActivity.longitudGlobalUsuario = null;
		baseActivity.cadenaPreferenciasActual = "";
		baseActivity.usarGeolocalizacion = false;
		baseActivity.noLocalizacion = false;
		// Reset to 60 because some tests lower it.
		baseActivity.limiteNoLocalizacion = 60;
		baseActivity.pantallaGrande = false;
	}

	public static LocationManager localizacion() {
		Application app = RuntimeEnvironment.getApplication();
		return (LocationManager) app.getSystemService(Application.LOCATION_SERVICE);
	}

	public static void antenas(boolean activas) {
		shadowOf(localizacion()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, activas);
	}

	/** Launches the splash as Android launches a launcher activity. */
	public static splashActivity lanzarSplash() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, splashActivity.class);
		return construir(splashActivity.class, intent);
	}

	/** Lets the clock run through the animations: the splash's two fade-ins, a list's scroll. */
	public static void animaciones() {
		// Three seconds cover both of the splash's fades.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	/** Builds the activity that the given one asked for, with its own Intent. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T siguiente(Activity desde) {
		// Removes the intent from the queue, so a second call returns the next started activity or
		// fails.
		Intent intent = shadowOf(desde).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("No activity was started by " + desde.getClass().getSimpleName());
		}
		try {
			Class<T> clase = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return construir(clase, intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	private static <T extends Activity> T construir(Class<T> clase, Intent intent) {
		// setup takes the activity through create, start, resume and becomes visible.
		ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
		controladores.put(controlador.get(), controlador);
		return controlador.get();
	}

	/** Android builds the activity again, as when the screen turns. */
	public static void girar(Activity actividad) {
		// Works only for activities built through construir, since only those have a controller
		// here.
		controladores.get(actividad).recreate();
	}

	/** The user comes back to this activity from the one above it. */
	public static void volver(Activity actividad) {
		// Pause followed by resume is what the activity sees when the screen above it closes.
		controladores.get(actividad).pause().resume();
	}

	/** Runs the main looper, while background work goes on, until the condition holds. */
	public static void esperar(BooleanSupplier condicion) {
		// Gives up after 20 seconds.
		long limite = System.currentTimeMillis() + 20000;
		while (!condicion.getAsBoolean()) {
			if (System.currentTimeMillis() > limite) {
				throw new AssertionError("Timed out waiting");
			}
			// Runs what was posted to the main thread; the short sleep lets the background threads
			// move on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		// One more idle, so work posted as the condition turned true also runs.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper for a while, so that background work can end. */
	public static void dejarCorrer(long milisegundos) {
		long limite = System.currentTimeMillis() + milisegundos;
		esperar(() -> System.currentTimeMillis() > limite);
	}

	public static void fijarPosicion(double latitud, double longitud) {
		Location posicion = new Location(LocationManager.NETWORK_PROVIDER);
		posicion.setLatitude(latitud);
		posicion.setLongitude(longitud);
		// Stamped with the current time, as a fresh fix would be.
		posicion.setTime(System.currentTimeMillis());
		shadowOf(localizacion()).simulateLocation(posicion);
	}

	/** From the start, with network location on, to the home screen as it begins to load. */
	public static TurismoAsturiasActivity abrirInicio() {
		antenas(true);
		splashActivity splash = lanzarSplash();
		animaciones();
		return siguiente(splash);
	}

	/** From the start to the loaded home screen, with network location on and a fix in Oviedo. */
	public static TurismoAsturiasActivity inicio() {
		TurismoAsturiasActivity home = abrirInicio();
		fijarPosicion(LATITUD, LONGITUD);
		esperarInicio(home);
		return home;
	}

	public static void esperarInicio(TurismoAsturiasActivity home) {
		esperar(() -> texto(home, R.id.txtNombre1).length() > 0);
	}

	/** The visits that the backend's feed gives for a ficha. */
	public static int visitas(int idFicha) throws Exception {
		String feed = new String(new URL(baseActivity.CONSULTA_INICIO).openStream().readAllBytes(), StandardCharsets.UTF_8);
		// Expects id before visitas inside the same ficha tag, with no > between them.
		Matcher m = Pattern.compile("<ficha id=\"" + idFicha + "\"[^>]* visitas=\"(\\d+)\"").matcher(feed);
		if (!m.find()) {
			throw new AssertionError("No ficha " + idFicha + " in the feed");
		}
		return Integer.parseInt(m.group(1));
	}

	/** The list of the pager's page on screen. */
	public static ListView paginaActual(ViewPager paginas) {
		for (int i = 0; i < paginas.getChildCount(); i++) {
			// The page on screen is the child whose left edge equals the pager's scroll position.
			if (paginas.getChildAt(i).getLeft() == paginas.getScrollX()) {
				return (ListView) paginas.getChildAt(i).findViewById(R.id.listFichasCategorias);
			}
		}
		throw new AssertionError("No page on screen");
	}

	/** Waits for a dialog other than the loading one and gives its title. */
	public static String esperarAviso() {
		// The loading dialog is a ProgressDialog, which is also an AlertDialog, so it is excluded
		// by name.
		esperar(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
	}

	public static String texto(Activity actividad, int id) {
		return texto(actividad.getWindow().getDecorView(), id);
	}

	public static String texto(View vista, int id) {
		// Throws if the id is missing or is not a TextView.
		return ((TextView) vista.findViewById(id)).getText().toString();
	}
}
