package teltara.es.turismoasturias.clases;

/**
 * One photo of a ficha's gallery; foto is the file name under the ficha's image folder.
 */
public class cGalerias {

    private int id;
    private String foto;
    private String descripcion;

    public void setId(int id) {
        this.id = id;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }
    /**
     * Holds only the file name; the caller joins it to the ficha's image folder before loading it.
     */
    public String getFoto() {
        return foto;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

}
