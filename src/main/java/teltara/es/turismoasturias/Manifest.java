package teltara.es.turismoasturias;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
    /**
     * Declares the app's custom permission string used for map data reception.
     */
    public static final class permission {
        public static final String MAPS_RECEIVE="teltara.es.turismoasturias.permission.MAPS_RECEIVE";
    }
}
