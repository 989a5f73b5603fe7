/*
 * Checks the map. It shows one marker per ficha with a position, and a marker's dialog gives the
 * name, address and distance with links to the web and to the ficha. The category filter redraws
 * the markers, and the filtered set stays after the user comes back from another screen.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapaTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void unMarcadorPorFichaGeolocalizadaSuDialogoYElFiltro() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		home.findViewById(R.id.btnMapa).performClick();
		mapaNuevoActivity mapa = Recorrido.siguiente(home);

		ViewGroup envoltorio = (ViewGroup) mapa.getSupportFragmentManager().findFragmentById(R.id.map).getView();
		// The fragment's view wraps a layer whose children are the markers.
		ViewGroup marcadores = (ViewGroup) envoltorio.getChildAt(0);
		Recorrido.esperar(() -> marcadores.getChildCount() > 0);
		assertEquals(12, marcadores.getChildCount());

		marcadores.getChildAt(0).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Playa de San Lorenzo", Recorrido.texto(dialogo.getWindow().getDecorView(), R.id.txtNombreMapa));
		assertEquals("Paseo del Muro de San Lorenzo, Gijón", Recorrido.texto(dialogo.getWindow().getDecorView(), R.id.txtDireccionMapa));
		int metros = baseActivity.distanciaEntreDosPuntos(Recorrido.LATITUD, Recorrido.LONGITUD, 43.5453, -5.6494);
		// The distance uses the same formula as the home: metres over 1000.0, plus " Km".
		assertEquals(metros / 1000.0 + " Km", Recorrido.texto(dialogo.getWindow().getDecorView(), R.id.txtDistanciaMapa));
		dialogo.findViewById(R.id.imgWeb).performClick();
		// The web icon starts an activity whose data is the ficha's web address. The dialog and
		// the ficha screen give the same address.
		assertEquals("https://www.gijon.example/playas", shadowOf(mapa).getNextStartedActivity().getDataString());
		dialogo.findViewById(R.id.txtNombreMapa).performClick();
		fichaActivity ficha = Recorrido.siguiente(mapa);
		assertEquals("Playa de San Lorenzo", Recorrido.texto(ficha, R.id.txtTituloFicha));
		ficha.findViewById(R.id.imgWeb).performClick();
		assertEquals("https://www.gijon.example/playas", shadowOf(ficha).getNextStartedActivity().getDataString());
		dialogo.dismiss();

		mapa.findViewById(R.id.btnOpcionesMapa).performClick();
		AlertDialog filtro = ShadowAlertDialog.getLatestAlertDialog();
		ViewGroup categorias = (ViewGroup) filtro.findViewById(R.id.capaScrollCat);
		// There is one checkbox row per category. Unchecking the second and third leaves only the
		// first category's markers, so 12 drop to 6.
		assertEquals(3, categorias.getChildCount());
		((CheckBox) ((ViewGroup) categorias.getChildAt(1)).getChildAt(0)).setChecked(false);
		((CheckBox) ((ViewGroup) categorias.getChildAt(2)).getChildAt(0)).setChecked(false);
		filtro.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// An always-true condition skips the wait loop and idles the main looper once, so the
		// filter's redraw runs.
		Recorrido.esperar(() -> true);
		assertEquals(6, marcadores.getChildCount());

		// Back from another screen, the filtered markers stay as they were
		Recorrido.volver(mapa);
		// Two seconds of running let any work started by the resume finish before the count is
		// checked.
		Recorrido.dejarCorrer(2000);
		assertEquals(6, marcadores.getChildCount());
	}
}
