package teltara.es.turismoasturias.lazyadapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.clases.cGalerias;

/**
 * Gallery adapter for one ficha's photos, with the cover image placed first.
 */
public class LazyAdapterGaleria extends BaseAdapter
{
	private Activity activity;
    private cFichas fichaSel;
    private cGalerias [] datosGaleria;

    public ImageLoader imageLoader;
    
    private String RUTA_IMAGENES_TMP;

    public LazyAdapterGaleria(Activity actividad, cFichas ficha, String rutaImagenes)
    {
        activity = actividad;
        fichaSel = ficha;
        
        // Agregar la foto de la portada manualmente
        cGalerias galeriaPortada = new cGalerias();
        galeriaPortada.setFoto("portada.png");
        // The cover goes into the ficha's own gallery list only for the snapshot, and is taken
        // out again, so a second adapter for the same ficha adds it once.
        fichaSel.getGaleria().add(0, galeriaPortada);
        
        // A snapshot is taken here; later changes to the gallery list are not shown.
        datosGaleria = fichaSel.getGaleria().toArray(new cGalerias[0]);
        fichaSel.getGaleria().remove(0);
        imageLoader = new ImageLoader(activity.getApplicationContext());
        
        RUTA_IMAGENES_TMP = rutaImagenes;
    }

    public int getCount()
    {
        return datosGaleria.length;
    }

    public Object getItem(int position)
    {
        return position;
    }

    public long getItemId(int position)
    {
        return position;
    }
    
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	// A new ImageView is created on every call, and convertView is never reused.
    	ImageView imagen = new ImageView(activity);
    	
    	// The path is the base path, then the ficha id, then "/", then the file name, for example
    	// base + "12/portada.png".
    	String rutaImagenesTmp = RUTA_IMAGENES_TMP + fichaSel.getId() + "/" + datosGaleria[position].getFoto();
    	
    	// Establecemos la imagen
    	imageLoader.DisplayImage(rutaImagenesTmp, activity, imagen);
    	
    	imagen.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Each cell has a fixed size of 150 by 100 pixels.
        imagen.setLayoutParams(new Gallery.LayoutParams(150, 100));
        
        return imagen;
    }
}
