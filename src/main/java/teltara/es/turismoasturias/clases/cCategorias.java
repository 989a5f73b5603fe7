package teltara.es.turismoasturias.clases;

import java.util.List;

/**
 * A category of fichas, with the features (caracteristicas) its fichas can carry. The home, the
 * guide, the pagers and the map filter are built from these.
 */
public class cCategorias {

    private int id;
    private String nombre;
    /**
     * Null until the feed attaches a list at carga_caracteristicas.
     */
    private List<cCaracteristicas> caracteristicas;

    public void setId(int id) {
        this.id = id;
    }
    /**
     * Fichas name their category by this id, as in categoria="1".
     */
    public int getId() {
        return id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public String getNombre() {
        return nombre;
    }

    public void setCaracteristicas(List<cCaracteristicas> caracteristicas) {
        this.caracteristicas = caracteristicas;
    }
    /**
     * Null until a list is attached, so code that walks it has to check for null first.
     */
    public List<cCaracteristicas> getCaracteristicas() {
        return caracteristicas;
    }

}
