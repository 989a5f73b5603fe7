/*
 * Shows an array of categories as a two-column list: row n puts the category at index n*2 in the
 * left panel and, when it exists, the one at n*2+1 in the right panel. getCount gives how many
 * rows that takes, and getView fills each panel with a name, an icon and an image through the
 * ImageLoader. Tapping a panel opens paginadorListadoActivity with that category's id and name,
 * then finishes the current activity.
 */
package teltara.es.turismoasturias.lazyadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import teltara.es.turismoasturias.R;
import teltara.es.turismoasturias.baseActivity;
import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.paginadorListadoActivity;

public class LazyAdapterCategorias extends BaseAdapter
{
	private Activity activity;
	private cCategorias[] data;
	/**
	 * Static, so it is shared by every instance, and each constructor call replaces it with the
	 * inflater of the latest activity.
	 */
	private static LayoutInflater inflater = null;

	public ImageLoader imageLoader;
	private String RUTA_IMAGENES;

	// Definimos la fuente que aplicaremos en los controles
	private Typeface estilo1;

	public LazyAdapterCategorias(Activity actividad, cCategorias[] datos, String rutaImagenes, Typeface pEstilo1)
	{
		activity = actividad;
		data = datos;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		RUTA_IMAGENES = rutaImagenes;
		estilo1 = pEstilo1;
	}

	public int getCount()
	{
		// Halves the number of categories, rounding up, because each row holds two: 5 categories
		// become 6/2 = 3 rows, the last with only a left panel; 4 give 2 rows and 0 give none.
		int numPasosBucle = data.length;
		if (data.length % 2 != 0)
			numPasosBucle++;
		
		return numPasosBucle / 2;
	}

	public Object getItem(int position)
	{
		return position;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
	    View vi=convertView;
	    if(convertView==null)
	        vi=inflater.inflate(R.layout.estructura_categorias, null);

	    // Obtenemos el control izquierdo
	    TextView txtIzq =  (TextView)vi.findViewById(R.id.txtIzq);
	    txtIzq.setTypeface(estilo1);

	    // Si el nombre es muy largo se le trunca
	    String nombreCatIzq;
	    
	    // On large screens the name is shown whole; otherwise a name longer than 14 characters
	    // keeps its first 14 plus "...", so a 20-character name becomes 17 characters.
	    if(baseActivity.pantallaGrande)
	    	nombreCatIzq = data[position * 2].getNombre();
	    else if (data[position * 2].getNombre().length() > 14)
	    	nombreCatIzq = data[position * 2].getNombre().substring(0, 14) + "...";
	    else
	    	nombreCatIzq = data[position * 2].getNombre();
	    
	    txtIzq.setText(nombreCatIzq);
	    
	    // Both file names come from the category id and are appended to RUTA_IMAGENES: id 7 gives
	    // "7_icono.png" and "7_imagen.png".
	    String iconoCategoria = data[position * 2].getId() + "_icono.png";
	    String imagenCategoria = data[position * 2].getId() + "_imagen.png";
	    
	    ImageView imgCategoriaIzq = (ImageView) vi.findViewById(R.id.imgCatIzq);
	    imageLoader.DisplayImage(RUTA_IMAGENES + iconoCategoria, activity, imgCategoriaIzq);
	    
	    ImageView imgIzq = (ImageView) vi.findViewById(R.id.imgCategoriaIzq);
	    imageLoader.DisplayImage(RUTA_IMAGENES + imagenCategoria, activity, imgIzq);
	    
	    final LinearLayout btnIzq =  (LinearLayout) vi.findViewById(R.id.panelIzquierdo);
        // The listener is set again on every getView call, so a recycled row opens the category of
        // its current position, captured through the final parameter.
        btnIzq.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	Intent intent = new Intent(activity, paginadorListadoActivity.class);

            	Bundle parametros = new Bundle();
            	parametros.putInt("id", data[position * 2].getId());
            	parametros.putString("nombre", data[position * 2].getNombre());
            	intent.putExtras(parametros);

            	activity.startActivity(intent);
            	// Closing the current activity means going back from the listing does not return
            	// to this categories screen.
            	activity.finish();
            }
        });
	    
	    // Solo se rellena el panel derecho si existe el segundo elemento de la fila
	    if (((position * 2) + 1) < this.data.length)
	    {
	    	// Primero hacemos visible el panel derecho
		    LinearLayout panelDerecho =  (LinearLayout) vi.findViewById(R.id.panelDerecho);
		    // This must be reset here because the else branch may have hidden the panel while the
		    // recycled view served a shorter last row.
		    panelDerecho.setVisibility(View.VISIBLE);
		    
	    	// Obtenemos el control derecho
		    TextView txtDerecho =  (TextView)vi.findViewById(R.id.txtDer);
		    txtDerecho.setTypeface(estilo1);

		    // Si el nombre es muy largo se le trunca
		    String nombreCatDer;
		    
			if(baseActivity.pantallaGrande)
				nombreCatDer = data[(position * 2) + 1].getNombre();
		    else if (data[(position * 2) + 1].getNombre().length() > 14)
		    	nombreCatDer = data[(position * 2) + 1].getNombre().substring(0, 14) + "...";
		    else
		    	nombreCatDer = data[(position * 2) + 1].getNombre();
		    
		    txtDerecho.setText(nombreCatDer);

		    String iconoCategoriaDer = data[(position * 2) + 1].getId() + "_icono.png";
		    String imagenCategoriaDer = data[(position * 2) + 1].getId() + "_imagen.png";

		    ImageView imgCategoriaDer = (ImageView) vi.findViewById(R.id.imgCatDer);
		    imageLoader.DisplayImage(RUTA_IMAGENES + iconoCategoriaDer, activity, imgCategoriaDer);
		    
		    ImageView imgDer = (ImageView) vi.findViewById(R.id.imgCategoriaDer);
		    imageLoader.DisplayImage(RUTA_IMAGENES + imagenCategoriaDer, activity, imgDer);

		    // This is the same panelDerecho view, looked up again to attach the click handler.
		    final LinearLayout btnDer =  (LinearLayout) vi.findViewById(R.id.panelDerecho);
	        btnDer.setOnClickListener(new View.OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	            	Intent intent = new Intent(activity, paginadorListadoActivity.class);

	            	Bundle parametros = new Bundle();
	            	// The right panel sends the odd index, so for row 2 it opens category 5 while
	            	// the left panel opens category 4.
	            	parametros.putInt("id", data[(position * 2) + 1].getId());
	            	parametros.putString("nombre", data[(position * 2) + 1].getNombre());
	            	intent.putExtras(parametros);

	            	activity.startActivity(intent);
	            	activity.finish();
	            }
	        });
	    }
	    else
	    {
	    	// A recycled view may still show the right-hand category of another row
	    	vi.findViewById(R.id.panelDerecho).setVisibility(View.INVISIBLE);
	    }

	    return vi;
	}
}
