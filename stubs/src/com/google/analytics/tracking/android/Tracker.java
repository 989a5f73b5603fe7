/*
 * Stand-in for Google Analytics v2's Tracker, which no registry here serves: each hit is written
 * to the log and sent nowhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	void registrar(String hit) {
		Log.i("Analytics", hit);
	}

	public void sendView(String pantalla) {
		registrar("view " + pantalla);
	}

	public void sendEvent(String categoria, String accion, String etiqueta, Long valor) {
		registrar("event " + categoria + " / " + accion + " / " + etiqueta + " / " + valor);
	}

	public void close() {
		registrar("close");
	}
}
