package teltara.es.turismoasturias;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (mvn -B test -Dtest=Arranque): does the host's part and no more, then prints
 * the home screen's texts and saves a picture of its window as target/inicio.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

	@Test
	public void arrancar() throws Exception {
		Recorrido.arrancarServidor();
		Recorrido.limpiarEstado();
		// The home screen opens before any position exists; the fix comes afterwards, as it would
		// from the device.
		TurismoAsturiasActivity home = Recorrido.abrirInicio();
		// The latitude and longitude system properties override the default position in Oviedo.
		Recorrido.fijarPosicion(Double.parseDouble(System.getProperty("latitud", String.valueOf(Recorrido.LATITUD))),
				Double.parseDouble(System.getProperty("longitud", String.valueOf(Recorrido.LONGITUD))));
		Recorrido.esperarInicio(home);
		// The slots' images arrive after the texts
		Recorrido.dejarCorrer(3000);

		View ventana = home.getWindow().getDecorView();
		imprimirTextos(ventana);
		// The window must already be laid out; with a width or height of 0, createBitmap throws.
		Bitmap imagen = Bitmap.createBitmap(ventana.getWidth(), ventana.getHeight(), Bitmap.Config.ARGB_8888);
		ventana.draw(new Canvas(imagen));
		// The target folder must exist, and each run overwrites the file.
		try (FileOutputStream salida = new FileOutputStream("target/inicio.png")) {
			imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
		}
		System.out.println("Imagen de la pantalla: target/inicio.png");
	}

	private static void imprimirTextos(View vista) {
		// Only texts that are on screen and not empty are printed.
		if (vista instanceof TextView && vista.isShown() && ((TextView) vista).getText().length() > 0) {
			System.out.println(((TextView) vista).getText());
		}
		if (vista instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
				imprimirTextos(((ViewGroup) vista).getChildAt(i));
			}
		}
	}
}
