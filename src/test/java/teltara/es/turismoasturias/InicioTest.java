/*
 * Checks the home screen. Each category gets a slot showing its nearest recommended ficha, with a
 * shortened name and a distance. Back on the home asks before leaving, and after a screen turn
 * only one location listener is left. The popular choice without geolocation is checked too. So
 * are the two error dialogs that Back can't close, and that a ficha without a carga_ficha element
 * is left out.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void muestraLaRecomendadaMasCercanaDeCadaCategoriaYAbreSuFicha() {
		TurismoAsturiasActivity home = Recorrido.inicio();

		// Salinas is the nearest recommended beach from the Oviedo fix that Recorrido.inicio sets.
		assertEquals("Playa de Salinas", Recorrido.texto(home, R.id.txtNombre1));
		assertEquals("Playas", Recorrido.texto(home, R.id.txtCategoria1));
		int metros = baseActivity.distanciaEntreDosPuntos(Recorrido.LATITUD, Recorrido.LONGITUD, 43.5781, -5.9597);
		// The expected text is built the same way: metres from distanciaEntreDosPuntos, divided by
		// 1000.0, plus " Km". For example, 12345 metres gives "12.345 Km".
		assertEquals(metros / 1000.0 + " Km", Recorrido.texto(home, R.id.txtDistancia1));
		// Long names are cut and end in "...". The cut is 19 characters in slots 1 and 2 and 11 in
		// slot 3, as "Sidrería Ti..." shows.
		assertEquals("Museo de Bellas Art...", Recorrido.texto(home, R.id.txtNombre2));
		// The museum's distance is shown in metres with " mts" rather than in km.
		assertTrue(Recorrido.texto(home, R.id.txtDistancia2).endsWith(" mts"));
		assertEquals("Sidrería Ti...", Recorrido.texto(home, R.id.txtNombre3));
		// No ficha fills the fourth slot.
		assertEquals("", Recorrido.texto(home, R.id.txtNombre4));

		home.findViewById(R.id.btnFicha1).performClick();
		fichaActivity ficha = Recorrido.siguiente(home);
		assertEquals("Playa de Salinas", Recorrido.texto(ficha, R.id.txtTituloFicha));

		// Back asks to confirm leaving instead of closing the home.
		home.onBackPressed();
		AlertDialog salir = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("\u00bf Desea salir de la aplicaci\u00f3n ?", shadowOf(salir).getMessage().toString());
	}

	@Test
	public void alGirarLaPantallaSoloLaNuevaEscuchaLaPosicion() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		// After recreation, the location manager holds exactly one listener, so the old activity's
		// listener was removed.
		Recorrido.girar(home);
		assertEquals(1, shadowOf(Recorrido.localizacion()).getLocationUpdateListeners().size());
	}

	@Test
	public void sinProximidadLaPopularEsLaMasVisitada() {
		// "0,popular" turns geolocation off and picks the popular choice. Each slot then shows its
		// category's most-visited ficha, and the distances are hidden.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).edit()
				.putString("cadenaConfiguracion", "0,popular").commit();
		TurismoAsturiasActivity home = Recorrido.inicio();

		assertEquals("Playa de San Lorenz...", Recorrido.texto(home, R.id.txtNombre1));
		assertEquals("Museo del Jurásico ...", Recorrido.texto(home, R.id.txtNombre2));
		assertEquals("Sidrería Ti...", Recorrido.texto(home, R.id.txtNombre3));
		assertEquals(View.GONE, home.findViewById(R.id.txtDistancia1).getVisibility());
	}

	@Test
	public void sinServidorMuestraElErrorDeAccesoADatos() {
		// With the backend stopped, the feed request fails.
		Recorrido.pararServidor();
		Recorrido.abrirInicio();

		assertEquals("Error de acceso a datos", Recorrido.esperarAviso());
		// Only Accept closes it: Back would leave the home half loaded
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void sinPosicionEnElLimiteMuestraElProblemaDeGeolocalizacion() {
		// The limit drops from its default of 60 to 1. No fix is ever simulated, so the limit is
		// reached early.
		baseActivity.limiteNoLocalizacion = 1;
		Recorrido.abrirInicio();

		assertEquals("Problema de geolocalizaci\u00f3n", Recorrido.esperarAviso());
		// Only Accept closes it: Back would leave the home half loaded
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void unaFichaSinCargaFichaNoSePublica() throws Exception {
		// Stopping the shared backend frees port 80 for a server with a two-ficha feed.
		Recorrido.pararServidor();
		// Both fichas share these attributes, and the coordinates use a decimal comma. Only the
		// first ficha gets a carga_ficha element before its closing tag.
		String ficha = " categoria=\"1\" categoria_nombre=\"Playas\" direccion=\"\" localidad=\"1\" telefono=\"\" movil=\"\" mail=\"\" web=\"\""
				+ " precioMax=\"\" precioMin=\"\" horario=\"\" latitud=\"43,5\" longitud=\"-5,6\" descripcion1=\"\" descripcion2=\"\""
				+ " visitas=\"1\" recomendado=\"true\" lowcost=\"false\" luxe=\"false\">"
				+ "<galerias/><carga_galeria/><caracteristicas/><carga_caracteristicas/>";
		String inicio = "<fichas><ficha id=\"1\" nombre=\"Completa\"" + ficha + "<carga_ficha/></ficha>"
				+ "<ficha id=\"2\" nombre=\"Sin marca\"" + ficha + "</ficha></fichas>";
		String categorias = "<categorias><categoria id=\"1\" nombre=\"Playas\"><caracteristicas/><carga_caracteristicas/><carga_categoria/></categoria></categorias>";
		HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		servidor.createContext("/turismo/", peticion -> {
			// Requests ending in inicio.aspx get the fichas, and every other path gets the single
			// category.
			byte[] cuerpo = (peticion.getRequestURI().getPath().endsWith("inicio.aspx") ? inicio : categorias).getBytes(StandardCharsets.UTF_8);
			peticion.sendResponseHeaders(200, cuerpo.length);
			peticion.getResponseBody().write(cuerpo);
			peticion.close();
		});
		servidor.start();
		try {
			TurismoAsturiasActivity home = Recorrido.inicio();
			assertEquals("Completa", Recorrido.texto(home, R.id.txtNombre1));
			// The home's static list holds only the ficha with carga_ficha.
			assertEquals(1, baseActivity.listadoFichasInicio.size());
		} finally {
			// The server stops in finally, so port 80 is freed even when an assertion fails.
			servidor.stop(0);
		}
	}
}
