package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import teltara.es.turismoasturias.paginador.TitleProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GuiaTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void laGuiaMuestraDosCategoriasPorFilaYAbreSuListado() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		home.findViewById(R.id.btnGuia).performClick();
		lstCategoriasActivity guia = Recorrido.siguiente(home);

		ListView filas = (ListView) guia.findViewById(R.id.listGeneralCat);
		// Three categories fill two rows, so the second row has only a left half and its right
		// panel is invisible.
		assertEquals(2, filas.getAdapter().getCount());
		View primera = filas.getChildAt(0);
		assertEquals("Playas", Recorrido.texto(primera, R.id.txtIzq));
		assertEquals("Museos", Recorrido.texto(primera, R.id.txtDer));
		assertEquals(View.INVISIBLE, filas.getChildAt(1).findViewById(R.id.panelDerecho).getVisibility());

		primera.findViewById(R.id.panelIzquierdo).performClick();
		paginadorListadoActivity listado = Recorrido.siguiente(guia);
		assertEquals("Playas", Recorrido.texto(listado, R.id.txtTituloListadoCat));

		// A second tap before the guide has gone opens a second listing; each keeps its own pages
		primera.findViewById(R.id.panelDerecho).performClick();
		paginadorListadoActivity museos = Recorrido.siguiente(guia);
		// Museos has three pages and Playas four. Each listing built its own page list, and the
		// second did not overwrite the first.
		assertEquals(3, ((ViewPager) museos.findViewById(R.id.paginador)).getAdapter().getCount());
		assertEquals(4, ((ViewPager) listado.findViewById(R.id.paginador)).getAdapter().getCount());

		// The first row's view, recycled for the last row, hides its right-hand category
		View reciclada = filas.getAdapter().getView(1, primera, filas);
		assertEquals(View.INVISIBLE, reciclada.findViewById(R.id.panelDerecho).getVisibility());
	}

	@Test
	public void elListadoPaginaLasCaracteristicasYCargaDeCincoEnCinco() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		home.findViewById(R.id.btnGuia).performClick();
		lstCategoriasActivity guia = Recorrido.siguiente(home);
		((ListView) guia.findViewById(R.id.listGeneralCat)).getChildAt(0).findViewById(R.id.panelIzquierdo).performClick();
		paginadorListadoActivity listado = Recorrido.siguiente(guia);

		ViewPager paginas = (ViewPager) listado.findViewById(R.id.paginador);
		assertEquals(4, paginas.getAdapter().getCount());
		assertEquals("Todos", Recorrido.texto(listado, R.id.titulosPaginador));
		ListView lista = (ListView) paginas.findViewWithTag(0);
		assertEquals(5, lista.getAdapter().getCount());

		// The user scrolls to the end of the list and lets go
		lista.setSelection(4);
		Recorrido.animaciones();
		// The list's scroll listener is private, so the test reads it by reflection. It then
		// reports an idle stop itself, which is what starts the next load.
		AbsListView.OnScrollListener desplazamiento = ReflectionHelpers.getField(lista, "mOnScrollListener");
		desplazamiento.onScrollStateChanged(lista, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The next load adds two fichas, taking the count from 5 to 7.
		Recorrido.esperar(() -> lista.getAdapter().getCount() == 7);

		String nombre = Recorrido.texto(lista.getChildAt(0), R.id.txtNombre);
		int posicion = lista.getFirstVisiblePosition();
		// The list has scrolled, so its first child sits at getFirstVisiblePosition rather than 0,
		// and the click passes that position.
		lista.performItemClick(lista.getChildAt(0), posicion, posicion);
		fichaActivity ficha = Recorrido.siguiente(listado);
		assertEquals(nombre, Recorrido.texto(ficha, R.id.txtTituloFicha));

		paginas.setCurrentItem(2);
		String titulo = ((TitleProvider) paginas.getAdapter()).getTitle(2);
		// Page titles come from the listing's feature list. Page 2 must show one of entries 1 to
		// 3, the entries after the first.
		assertTrue(listado.listaCaracteristicas.subList(1, 4).contains(titulo));
		assertEquals(titulo, Recorrido.texto(listado, R.id.titulosPaginador));
	}
}
