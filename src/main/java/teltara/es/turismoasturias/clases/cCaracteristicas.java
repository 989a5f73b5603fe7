package teltara.es.turismoasturias.clases;

/**
 * A feature of a category or ficha; the listing pages are titled and filtered by its name.
 */
public class cCaracteristicas {

    private int id;
    private String nombre;

    public void setId(int id) {
        this.id = id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    /**
     * The listing pages use this name as both their title and their filter, so two features with
     * the same name look alike.
     */
    public String getNombre() {
        return nombre;
    }

}
