/*
 * Plain data holder for one comment on a ficha: its own id, the id of the ficha it belongs to, the
 * text, the author name, a star rating and a date. Each value has a getter and setter pair with no
 * checks or conversion.
 */
package teltara.es.turismoasturias.clases;

public class cComentarios {

    private int id;
    private int id_ficha;
    private String comentario;
    private String usuario;
    /**
     * The rating is a double, so fractional values pass through unchanged, and no range is
     * enforced here.
     */
    private double estrellas;
    private String fecha;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    public void setId_ficha(int id_ficha) {
        this.id_ficha = id_ficha;
    }
    public int getId_ficha() {
        return id_ficha;
    }
    public void setComentario(String comentario) {
        this.comentario = comentario;
    }
    public String getComentario() {
        return comentario;
    }
    public void setEstrellas(double estrellas) {
        this.estrellas = estrellas;
    }
    public double getEstrellas() {
        return estrellas;
    }
    public void setFecha(String fecha) {
        this.fecha = fecha;
    }
    public String getFecha() {
        return fecha;
    }
    public void setUsuario(String usuario) {
        this.usuario = usuario;
    }
    public String getUsuario() {
        return usuario;
    }

}
