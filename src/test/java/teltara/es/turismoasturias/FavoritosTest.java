/*
 * Checks the favourites screen built from a stored string of ids. Ids not found in the feed are
 * dropped from the stored string, and the list shows the rest. A ficha opened from the list has no
 * favourite star, and its "see all" link opens its category's listing.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritosTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void muestraLosFavoritosGuardadosYOlvidaLosQueYaNoEstan() {
		// Each id is wrapped in commas. The test expects 99 to be the id that is forgotten.
		RuntimeEnvironment.getApplication().getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).edit()
				.putString("cadenaFavoritos", ",11,99,8,").commit();
		TurismoAsturiasActivity home = Recorrido.inicio();
		home.findViewById(R.id.btnFavoritos).performClick();
		paginadorFavoritosActivity favoritos = Recorrido.siguiente(home);

		ViewPager paginas = (ViewPager) favoritos.findViewById(R.id.paginador);
		assertEquals(4, paginas.getAdapter().getCount());
		ListView lista = Recorrido.paginaActual(paginas);
		// The pager has four pages, and the page on screen lists two rows: the two stored ids that
		// were found.
		assertEquals(2, lista.getAdapter().getCount());
		assertEquals("Museo de Bellas Artes de Asturias", Recorrido.texto(lista.getChildAt(0), R.id.txtNombre));
		// After display, the string keeps only the found ids, in their stored order: ",11,99,8,"
		// becomes ",11,8,".
		assertEquals(",11,8,", favoritos.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaFavoritos", ""));

		lista.performItemClick(lista.getChildAt(0), 0, 0);
		fichaActivity ficha = Recorrido.siguiente(favoritos);
		assertEquals("Museo de Bellas Artes de Asturias", Recorrido.texto(ficha, R.id.txtTituloFicha));
		// The star is hidden when the ficha is opened from favourites.
		assertEquals(View.GONE, ficha.findViewById(R.id.btnFavoritos).getVisibility());

		ficha.findViewById(R.id.txtVerMas).performClick();
		paginadorListadoActivity listado = Recorrido.siguiente(ficha);
		assertEquals("Museos", Recorrido.texto(listado, R.id.txtTituloListadoCat));
	}
}
