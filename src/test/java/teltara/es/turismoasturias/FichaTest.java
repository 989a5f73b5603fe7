/*
 * Walks through the ficha behind the home's second slot. It checks the ficha's texts, the dialogs
 * behind the address, timetable and price icons, and the gallery's taps and swipes. It also checks
 * the favourite star, the visit count kept by the backend, the "see all" link and the list of
 * nearby fichas. abrirBellasArtes must run first in each test, because it sets both fields.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FichaTest {

	/**
	 * Both fields are set only by abrirBellasArtes.
	 */
	private TurismoAsturiasActivity home;
	private fichaActivity ficha;

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	private void abrirBellasArtes() {
		home = Recorrido.inicio();
		home.findViewById(R.id.btnFicha2).performClick();
		ficha = Recorrido.siguiente(home);
	}

	/**
	 * Taps an icon and returns the latest alert dialog's title and instruction text as "Title:
	 * text", so each dialog is checked with one string.
	 */
	private String dialogo(int boton) {
		ficha.findViewById(boton).performClick();
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialogo).getTitle() + ": " + Recorrido.texto(dialogo.getWindow().getDecorView(), R.id.txt_instrucciones);
	}

	@Test
	public void muestraLaFichaSusDialogosGaleriaYFavorito() throws Exception {
		abrirBellasArtes();
		assertEquals("Museo de Bellas Artes de Asturias", Recorrido.texto(ficha, R.id.txtTituloFicha));
		assertEquals("Museos", Recorrido.texto(ficha, R.id.txtCategoriaFicha));
		assertEquals("Arte", Recorrido.texto(ficha, R.id.txtSubCategoriaFicha));
		assertEquals("Pintura asturiana y española", Recorrido.texto(ficha, R.id.txtEsloganFicha));
		assertEquals("Ver todo Museos", Recorrido.texto(ficha, R.id.txtVerMas));
		assertEquals("Dirección: Calle Santa Ana 1, Oviedo", dialogo(R.id.imgDireccion));
		assertEquals("Horarios: Martes a domingo de 10:30 a 14:00 y de 16:30 a 20:30", dialogo(R.id.imgHorario));
		assertEquals("Precios: 5 \u20ac", dialogo(R.id.imgPrecio));

		ViewFlipper galeria = (ViewFlipper) ficha.findViewById(R.id.imgGaleria);
		// The photos load in the background, so the test waits until both are in the flipper,
		// within Recorrido.esperar's twenty-second limit.
		Recorrido.esperar(() -> galeria.getChildCount() == 2);
		// A tap, with down and up at the same point, also moves on, from photo 0 to photo 1.
		galeria.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		galeria.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertEquals(1, galeria.getDisplayedChild());
		// A swipe from right to left shows the next photo, once
		galeria.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 10, 0));
		galeria.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 10, 0));
		// With only two photos, the next after photo 1 wraps back to photo 0.
		assertEquals(0, galeria.getDisplayedChild());

		View estrella = ficha.findViewById(R.id.btnFavoritos);
		// Each tap toggles the star. The first sets the tag to "1" and adds id 8 to the
		// comma-wrapped string. The second sets "0" and removes it, leaving just ",".
		estrella.performClick();
		assertEquals("1", estrella.getTag());
		assertEquals(",8,", ficha.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaFavoritos", ""));
		estrella.performClick();
		assertEquals("0", estrella.getTag());
		assertEquals(",", ficha.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaFavoritos", ""));
	}

	@Test
	public void abrirLaFichaSumaUnaVisitaEnElServidor() throws Exception {
		// The count is read from the backend's feed before the ficha opens. Opening counts the
		// visit in the background, so the test waits for the feed to show one more.
		int antes = Recorrido.visitas(8);
		abrirBellasArtes();
		Recorrido.esperar(() -> {
			try {
				return Recorrido.visitas(8) == antes + 1;
			} catch (Exception e) {
				// A failed fetch ends the test at once instead of being retried until the timeout.
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void verTodoAbreElListadoDeSuCategoria() {
		abrirBellasArtes();
		ficha.findViewById(R.id.txtVerMas).performClick();
		paginadorListadoActivity listado = Recorrido.siguiente(ficha);
		assertEquals("Museos", Recorrido.texto(listado, R.id.txtTituloListadoCat));
	}

	@Test
	public void cercanosMuestraLasMasProximasSinLaElegida() {
		abrirBellasArtes();
		ficha.findViewById(R.id.txtVerCercanos).performClick();
		paginadorCercanosActivity cercanos = Recorrido.siguiente(ficha);
		assertEquals("Museo de Bellas Artes de Asturias", Recorrido.texto(cercanos, R.id.txtTituloFichaSeleccionada));
		ViewPager paginas = (ViewPager) cercanos.findViewById(R.id.paginador);
		assertEquals(4, paginas.getAdapter().getCount());
		assertEquals("Todos", Recorrido.texto(cercanos, R.id.titulosPaginador));

		ListView lista = Recorrido.paginaActual(paginas);
		// The nearest ficha comes first; the chosen museum itself is not in the list.
		assertEquals("Sidrería Tierra Astur", Recorrido.texto(lista.getChildAt(0), R.id.txtNombre));
		lista.performItemClick(lista.getChildAt(0), 0, 0);
		fichaActivity cercana = Recorrido.siguiente(cercanos);
		assertEquals("Sidrería Tierra Astur", Recorrido.texto(cercana, R.id.txtTituloFicha));
		// A ficha opened from the nearby list hides its own nearby link.
		assertEquals(View.GONE, cercana.findViewById(R.id.txtVerCercanos).getVisibility());
	}
}
