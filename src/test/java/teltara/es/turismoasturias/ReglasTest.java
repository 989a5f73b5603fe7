/*
 * Robolectric tests that check the app's rules through a running activity: search results and
 * their order, nearby fichas, gallery size, favourites, distance in metres and the log file.
 * Before each test, arrancarServidor and then limpiarEstado are called. Each test then gets its
 * activity from Recorrido.inicio, except the distance and log tests, which call static methods
 * directly.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.lazyadapter.LazyAdapterGaleria;

@RunWith(RobolectricTestRunner.class)
public class ReglasTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	/**
	 * Keeps the fichas' order, so an equality check on the result also checks the order of the
	 * search results.
	 */
	private static List<Integer> ids(List<cFichas> fichas) {
		List<Integer> ids = new ArrayList<>();
		for (cFichas ficha : fichas) {
			ids.add(ficha.getId());
		}
		return ids;
	}

	@Test
	public void busquedasPorCaracteristicaTextoIndicadorYPopularidad() {
		TurismoAsturiasActivity home = Recorrido.inicio();

		assertEquals(List.of(1, 2, 5), ids(home.buscarFichas("", 1, "Surf")));
		assertEquals(List.of(3), ids(home.buscarFichas("ACANTILADOS", 1, "Todos")));
		assertEquals(List.of(2, 4, 6), ids(home.buscarFichasCategoriaParametro(1, "lowcost")));
		assertEquals(List.of(12, 13), ids(home.buscarFichasCategoriaParametro(3, "luxe")));
		// The expected order is not ascending by id, so this checks the order that "popular"
		// returns and not just which fichas it includes.
		assertEquals(List.of(1, 3, 5, 2, 6, 4, 7), ids(home.buscarFichasCategoriaParametro(1, "popular")));
	}

	@Test
	public void cercanosDejaFueraElOrigenYSeQuedaEnCatorce() {
		baseActivity actividad = Recorrido.inicio();
		List<cFichas> fichas = new ArrayList<>();
		for (int i = 1; i <= 20; i++) {
			cFichas ficha = new cFichas();
			ficha.setId(i);
			// Ficha i sits at latitude 43 + i/100 on one meridian, so ficha 1 is at 43.01 and
			// ficha 2 at 43.02, and the distance from ficha 1 grows with the id.
			ficha.setLatitud(43 + i / 100.0);
			ficha.setLongitud(-5);
			fichas.add(ficha);
		}
		// Replaces the shared static list, so the search sees only these 20 fichas.
		baseActivity.listadoFichasInicio = fichas;
		cFichas origen = fichas.get(0);

		List<cFichas> cercanas = actividad.buscarFichasCategoriaCercanos("Todos", origen);
		// The 20 fichas minus the origin leave 19, so a size of 14 shows the result is capped.
		assertEquals(14, cercanas.size());
		assertFalse(cercanas.contains(origen));
		// Ficha 2 is only 0.01 degrees from the origin, which makes it the nearest.
		assertEquals(2, cercanas.get(0).getId());
	}

	@Test
	public void laGaleriaPoneLaPortadaUnaSolaVez() {
		baseActivity actividad = Recorrido.inicio();
		cFichas ficha = baseActivity.buscarFichaId(1);
		// The first adapter is built and dropped. The second must still count 3, the 2 gallery
		// photos plus the cover, and the gallery must stay at 2, so building an adapter does not
		// add the cover to the ficha itself.
		new LazyAdapterGaleria(actividad, ficha, "");
		assertEquals(3, new LazyAdapterGaleria(actividad, ficha, "").getCount());
		assertEquals(2, ficha.getGaleria().size());
	}

	@Test
	public void favoritosInsertaQuitaYCasaIdsEnteros() {
		baseActivity actividad = Recorrido.inicio();
		actividad.gestionarFavoritos("insertar", "1");
		actividad.gestionarFavoritos("insertar", "12");
		assertTrue(actividad.esFavorito("12"));
		// After "1" and "12" are inserted, "2" must not match, which would be the case if ids were
		// matched as substrings.
		assertFalse(actividad.esFavorito("2"));

		actividad.gestionarFavoritos("eliminar", "1");
		assertFalse(actividad.esFavorito("1"));
		assertTrue(actividad.esFavorito("12"));
	}

	@Test
	public void distanciaEnMetrosEntreDosPuntos() {
		// Moving 0.01 degrees of latitude is about 1.1 km, since a degree of latitude is roughly
		// 111 km; the result is compared as a whole number of metres.
		assertEquals(1111, baseActivity.distanciaEntreDosPuntos(43.0, -5.0, 43.01, -5.0));
	}

	@Test
	public void elRegistroGuardaCadaMensajeEnSuLinea() throws Exception {
		// One call with true and one with false must still give two lines, in call order, each
		// starting with its message followed by " - ".
		baseActivity.grabar("uno", true);
		baseActivity.grabar("dos", false);
		List<String> lineas = Files.readAllLines(new File(Environment.getExternalStorageDirectory(), "TurismoAsturias.txt").toPath());
		assertEquals(2, lineas.size());
		assertTrue(lineas.get(0).startsWith("uno - "));
		assertTrue(lineas.get(1).startsWith("dos - "));
	}
}
