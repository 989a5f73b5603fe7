/*
 * Mutable data holder for one ficha: contact details, coordinates, two description texts,
 * category, price and opening-hours text, popularity and flag fields. It also holds lists of the
 * ficha's gallery items, offers, comments, characteristics and categories. Every setter only
 * assigns, with no validation, so callers fill the object field by field and readers get back
 * exactly what was stored.
 */
package teltara.es.turismoasturias.clases;

import java.util.List;

public class cFichas {

    private int id;
    private String nombre;
    private String direccion;
    private int id_localidad;
    private String telefono;
    private String movil;
    private String mail;
    private String web;
    /**
     * Latitude and longitude are primitive doubles, so an unset coordinate reads as 0.0 rather
     * than null and cannot be told apart from a real zero.
     */
    private double latitud;
    private double longitud;
    private String descripcion1;
    private String descripcion2;
    /**
     * The single category id and its name sit alongside the categorias list, and the setters keep
     * no link between them, so they can disagree if set separately.
     */
    private int id_categoria;
    private String categoria_nombre;
    /**
     * Both price bounds are Strings, so no numeric comparison or ordering is done here and any
     * text, including an empty one, is accepted.
     */
    private String precioMax;
    private String precioMin;
    private String horarios;
    /**
     * Distance and visit count are boxed Integers, so they are null until set; unboxing a null
     * getter result into an int throws NullPointerException.
     */
    private Integer distanciaUsuario;
    private Integer visitas;
    /**
     * These three flags are false until their setters are called.
     */
    private boolean recomendado;
    private boolean lowcost;
    private boolean luxe;

    /**
     * Each list setter stores the reference it is given, not a copy, so later changes the caller
     * makes to that list show up through the getter. Each getter returns null until its setter is
     * called.
     */
    private List<cGalerias> galeria;
    private List<cOfertas> ofertas;
    private List<cComentarios> comentarios;
    private List<cCaracteristicas> caracteristicas;
    private List<cCategorias> categorias;

    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
    public String getNombre() {
        return nombre;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }
    public String getDireccion() {
        return direccion;
    }

    public void setId_localidad(int id_localidad) {
        this.id_localidad = id_localidad;
    }
    public int getId_localidad() {
        return id_localidad;
    }

    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }
    public String getTelefono() {
        return telefono;
    }

    public void setMovil(String movil) {
        this.movil = movil;
    }
    public String getMovil() {
        return movil;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }
    public String getMail() {
        return mail;
    }

    public void setWeb(String web) {
        this.web = web;
    }
    public String getWeb() {
        return web;
    }

    public void setLatitud(double latitud) {
        this.latitud = latitud;
    }
    public double getLatitud() {
        return latitud;
    }

    public void setLongitud(double longitud) {
        this.longitud = longitud;
    }
    public double getLongitud() {
        return longitud;
    }

    public void setDescripcion1(String descripcion1) {
        this.descripcion1 = descripcion1;
    }
    public String getDescripcion1() {
        return descripcion1;
    }

    public void setDescripcion2(String descripcion2) {
        this.descripcion2 = descripcion2;
    }
    public String getDescripcion2() {
        return descripcion2;
    }

    public void setGaleria(List<cGalerias> galeria) {
        this.galeria = galeria;
    }
    public List<cGalerias> getGaleria() {
        return galeria;
    }

    public void setOfertas(List<cOfertas> ofertas) {
        this.ofertas = ofertas;
    }
    public List<cOfertas> getOfertas() {
        return ofertas;
    }

    public void setComentarios(List<cComentarios> comentarios) {
        this.comentarios = comentarios;
    }
    public List<cComentarios> getComentarios() {
        return comentarios;
    }

    public void setCaracteristicas(List<cCaracteristicas> caracteristicas) {
        this.caracteristicas = caracteristicas;
    }
    public List<cCaracteristicas> getCaracteristicas() {
        return caracteristicas;
    }

    public void setCategorias(List<cCategorias> categorias) {this.categorias = categorias;}
    public List<cCategorias> getCategorias() {return categorias;}

    public void setId_categoria(int id_categoria) {
        this.id_categoria = id_categoria;
    }
    public int getId_categoria() {
        return id_categoria;
    }

    public void setCategoria_nombre(String categoria_nombre) {
        this.categoria_nombre = categoria_nombre;
    }
    public String getCategoria_nombre() {
        return categoria_nombre;
    }

    public void setDistanciaUsuario(Integer distanciaUsuario) {
        this.distanciaUsuario = distanciaUsuario;
    }
    public Integer getDistanciaUsuario() {
        return distanciaUsuario;
    }

    public void setVisitas(Integer visitas) {
        this.visitas = visitas;
    }
    public Integer getVisitas() {
        return visitas;
    }

    public void setRecomendado(boolean recomendado) {
        this.recomendado = recomendado;
    }
    public boolean isRecomendado() {
        return recomendado;
    }

    public void setLowcost(boolean lowcost) {
        this.lowcost = lowcost;
    }
    public boolean isLowcost() {
        return lowcost;
    }

    public void setLuxe(boolean luxe) {
        this.luxe = luxe;
    }
    public boolean isLuxe() {
        return luxe;
    }

    public void setPrecioMax(String precioMax) {this.precioMax = precioMax;}
    public String getPrecioMax() {return precioMax;}

    public void setPrecioMin(String precioMin) {
        this.precioMin = precioMin;
    }
    public String getPrecioMin() {
        return precioMin;
    }

    public void setHorarios(String horarios) {
        this.horarios = horarios;
    }
    public String getHorarios() {
        return horarios;
    }

}
