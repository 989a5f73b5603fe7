/*
 * Stand-in for Google Maps v2's MarkerOptions, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public class MarkerOptions {

	private BitmapDescriptor icono;
	private String titulo;

	/**
	 * The position is dropped here, while the real MarkerOptions keeps it.
	 */
	public MarkerOptions position(LatLng posicion) {
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icono) {
		this.icono = icono;
		return this;
	}

	public MarkerOptions title(String titulo) {
		this.titulo = titulo;
		return this;
	}

	public BitmapDescriptor getIcon() {
		return icono;
	}

	public String getTitle() {
		return titulo;
	}
}
