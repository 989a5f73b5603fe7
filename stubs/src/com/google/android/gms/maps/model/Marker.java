/*
 * Stand-in for Google Maps v2's Marker, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public class Marker {

	private final String titulo;

	public Marker(String titulo) {
		this.titulo = titulo;
	}

	public String getTitle() {
		return titulo;
	}
}
