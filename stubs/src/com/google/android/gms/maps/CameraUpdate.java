/*
 * Stand-in for Google Maps v2's CameraUpdate, which no registry here serves: it only holds the
 * target and the zoom.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdate {

	final LatLng destino;
	final float zoom;

	CameraUpdate(LatLng destino, float zoom) {
		this.destino = destino;
		this.zoom = zoom;
	}
}
