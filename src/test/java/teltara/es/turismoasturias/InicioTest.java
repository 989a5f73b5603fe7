package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InicioTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void muestraLaRecomendadaMasCercanaDeCadaCategoria() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		for (int i = 1; i <= 4; i++) {
			System.out.println(Recorrido.texto(home, home.getResources().getIdentifier("txtNombre" + i, "id", home.getPackageName()))
					+ " | " + Recorrido.texto(home, home.getResources().getIdentifier("txtCategoria" + i, "id", home.getPackageName()))
					+ " | " + Recorrido.texto(home, home.getResources().getIdentifier("txtDistancia" + i, "id", home.getPackageName())));
		}
		home.findViewById(R.id.btnFicha1).performClick();
		fichaActivity ficha = Recorrido.siguiente(home);
		System.out.println(Recorrido.texto(ficha, R.id.txtTituloFicha));
	}
}
