package teltara.es.turismoasturias;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric's showDialog calls onPrepareDialog before the dialog has built its content, where
 * Android creates the dialog first: this one does as Android does, so that onPrepareDialog finds
 * the dialog's views (registered in robolectric.properties).
 */
@Implements(Activity.class)
public class ShadowActividad extends ShadowActivity {

	@RealObject
	private Activity actividad;

	private final Map<Integer, Dialog> dialogos = new HashMap<>();

	@Implementation
	@Override
	protected boolean showDialog(int id, Bundle argumentos) {
		// Dialogs are kept per id, so onCreateDialog runs once for each id and later calls reuse
		// that dialog.
		Dialog dialogo = dialogos.get(id);
		if (dialogo == null) {
			dialogo = ReflectionHelpers.callInstanceMethod(actividad, "onCreateDialog",
					ClassParameter.from(int.class, id), ClassParameter.from(Bundle.class, argumentos));
			// When onCreateDialog gives no dialog, this returns false without calling
			// onPrepareDialog, as Android does.
			if (dialogo == null) {
				return false;
			}
			// The content must be built here, before onPrepareDialog looks for its views.
			dialogo.create();
			dialogos.put(id, dialogo);
		}
		ReflectionHelpers.callInstanceMethod(actividad, "onPrepareDialog",
				ClassParameter.from(int.class, id), ClassParameter.from(Dialog.class, dialogo), ClassParameter.from(Bundle.class, argumentos));
		dialogo.show();
		return true;
	}
}
