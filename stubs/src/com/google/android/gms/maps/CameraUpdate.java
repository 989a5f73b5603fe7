/*
 * Stand-in for Google Maps v2's CameraUpdate, which no registry here serves: the stand-in map
 * draws no map, so a camera move carries nothing.
 */
package com.google.android.gms.maps;

public class CameraUpdate {
}
