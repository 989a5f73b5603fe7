/*
 * Stand-in for Google Maps v2's CameraUpdateFactory, which no registry here serves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {

	/**
	 * Both arguments are ignored here, while the real factory makes an update that centres and
	 * zooms.
	 */
	public static CameraUpdate newLatLngZoom(LatLng destino, float zoom) {
		return new CameraUpdate();
	}
}
