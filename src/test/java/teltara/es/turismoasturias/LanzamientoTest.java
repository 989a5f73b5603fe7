/*
 * Checks the splash. With network location on, it stores "1,recomendado", starts the home and
 * finishes. With it off, it shows a dialog that Back can't close. Only after Accept does it store
 * "0,recomendado" and start the home.
 */
package teltara.es.turismoasturias;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanzamientoTest {

	@Before
	public void preparar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
	}

	@Test
	public void conAntenasGuardaLaConfiguracionYAbreElInicio() {
		Recorrido.antenas(true);
		splashActivity splash = Recorrido.lanzarSplash();
		// The home starts only after the splash's fade-ins, so the clock must run first.
		Recorrido.animaciones();

		assertEquals("1,recomendado", splash.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaConfiguracion", ""));
		assertEquals(TurismoAsturiasActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void sinAntenasAvisaYSigueConAceptar() {
		Recorrido.antenas(false);
		splashActivity splash = Recorrido.lanzarSplash();

		AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Activar Geolocalización", shadowOf(aviso).getTitle().toString());
		// Even after the animations have run, nothing starts while the dialog is open.
		Recorrido.animaciones();
		assertEquals(null, shadowOf(splash).getNextStartedActivity());
		aviso.onBackPressed();
		assertTrue(aviso.isShowing());

		aviso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Recorrido.animaciones();
		assertEquals("0,recomendado", splash.getSharedPreferences("MY_SHARED_PREF", Context.MODE_PRIVATE).getString("cadenaConfiguracion", ""));
		assertEquals(TurismoAsturiasActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}
}
