/*
 * Checks the settings screen. It opens from the home with the recommended choice checked. Saving
 * another choice stores it in the preference string and closes the screen. When the user comes
 * back, the home reloads its slots for the new choice. Each test starts the backend once and
 * clears the app's static state first.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.RadioGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConfiguracionTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void guardarAlmacenaLaPreferenciaYElInicioSeRecarga() {
		TurismoAsturiasActivity home = Recorrido.inicio();
		home.findViewById(R.id.btnConfiguracion).performClick();
		configActivity config = Recorrido.siguiente(home);

		RadioGroup preferencia = (RadioGroup) config.findViewById(R.id.rbPreferencia);
		assertEquals(R.id.rbRecomendado, preferencia.getCheckedRadioButtonId());
		preferencia.check(R.id.rbLuxe);
		config.findViewById(R.id.btnGuardarConfiguracion).performClick();
		// The stored string joins a leading flag with the chosen option. The flag is 1 here
		// because the start had network location on, as LanzamientoTest shows with "1,recomendado"
		// and "0,recomendado".
		assertEquals("1,luxe", config.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaConfiguracion", ""));
		assertTrue(config.isFinishing());

		Recorrido.volver(home);
		// Right after resuming, the first slot is empty while the home loads again. After the wait
		// it shows a different ficha than Playa de Salinas, which the recommended choice gives in
		// InicioTest.
		assertEquals("", Recorrido.texto(home, R.id.txtNombre1));
		Recorrido.esperarInicio(home);
		assertEquals("Playa del Silencio", Recorrido.texto(home, R.id.txtNombre1));
	}
}
