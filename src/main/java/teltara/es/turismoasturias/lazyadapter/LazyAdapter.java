package teltara.es.turismoasturias.lazyadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import teltara.es.turismoasturias.R;
import teltara.es.turismoasturias.baseActivity;
import teltara.es.turismoasturias.clases.cFichas;

/**
 * List adapter for cFichas rows; with a ListView it pages the data in blocks of five as the user
 * scrolls to the end.
 */
public class LazyAdapter extends BaseAdapter
{
	private Activity activity;
	private cFichas[] data;
	/**
	 * Static, so each new adapter replaces the inflater used by every instance.
	 */
	private static LayoutInflater inflater = null;
	private boolean usarGeolocalizacion = false;

	public ImageLoader imageLoader;

	// Ruta base de las imagenes
	private String RUTA_IMAGENES;

	// Definir las fuentes a usar
	private Typeface estilo1, estilo2;

	// Implementar lazy loading (carga por paginas) de datos
	boolean cargandoDatos;
	private ListView listFichas;
	boolean listadoPequenio;

	// Variables para hacer que el listado se pueda paginar
	private List<cFichas> datosMostradosList;
	private cFichas[] datosMostrados;
	int contadorPaginas;
	LinearLayout footerView;

	public LazyAdapter(Activity actividad, cFichas[] datos, String rutaImagenes, Typeface pEstilo1, Typeface pEstilo2, boolean usarGeoloca)
	{
		activity = actividad;
		data = datos;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity);
		RUTA_IMAGENES = rutaImagenes;

		estilo1 = pEstilo1;
		estilo2 = pEstilo2;

		usarGeolocalizacion = usarGeoloca;
	}

	// Este constructor se usará mediante lazy loading (carga paginada)
	public LazyAdapter(Activity actividad, cFichas[] datos, String rutaImagenes, Typeface pEstilo1, Typeface pEstilo2, boolean usarGeoloca, ListView _listFichas)
	{
		activity = actividad;
		data = datos;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = new ImageLoader(activity);
		RUTA_IMAGENES = rutaImagenes;

		estilo1 = pEstilo1;
		estilo2 = pEstilo2;

		usarGeolocalizacion = usarGeoloca;

		listFichas = _listFichas;
		
		cargandoDatos = false;
		listadoPequenio = false;

		// Page size; it must match the multiplier of 5 in LoadNextPage, or pages will overlap or
		// leave gaps.
		int itemsPorCarga = 5;
		contadorPaginas = 1;
		
		datosMostradosList = new ArrayList<cFichas>();

		footerView =  (LinearLayout)LayoutInflater.from(activity).inflate(R.layout.pie_loading_list,null);

		// With 3 items, i = 3 and 4 fall past the end, so the list is marked small and scrolling
		// never asks for more.
		for (int i = 0; i < itemsPorCarga; i++)
		{
			// Marcar el listado como pequenio si no hay mas datos
			if (i < data.length)
				datosMostradosList.add(data[i]);
			else
			{
				listadoPequenio= true;
			}
		}

		// Once this array exists, getCount uses it instead of the full data length.
		datosMostrados = datosMostradosList.toArray(new cFichas[0]);

		// Agregar el evento de scroll (ListView)
		listFichas.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			boolean lastItem = false;
			boolean moreRows = false;

			// Al hacer scroll en el ListView
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// True only when the last child is fully on screen, not merely when the last row
				// is partly visible.
				lastItem = firstVisibleItem + visibleItemCount == totalItemCount 
						&& listFichas.getChildAt(visibleItemCount-1) != null
						&& listFichas.getChildAt(visibleItemCount-1).getBottom() <= listFichas.getHeight();
				// getCount on the ListView includes any header or footer rows.
				moreRows = listFichas.getCount() < data.length;
			}

			// Al cambiar el estado del scroll
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				// cargandoDatos blocks a second page request while one is still running.
				if (!cargandoDatos && lastItem && moreRows && !listadoPequenio)
				{
					cargandoDatos = true;
					++contadorPaginas;
					// The footer is added before the task starts and is removed in onPostExecute.
					listFichas.addFooterView(footerView, null, false);
					listFichas.setSelection(listFichas.getCount() - 1);
					new LoadNextPage().execute(String.valueOf(contadorPaginas));  
				}
			}
		});
	}

	/**
	 * Without paging, every row shows; with paging, only the rows loaded so far.
	 */
	public int getCount()
	{
		// Sin paginacion se muestran todos los datos
		if (datosMostrados == null)
			return data.length;
		return datosMostrados.length;
	}

	/**
	 * Returns the position, not the cFichas, so callers must index data themselves.
	 */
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
		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.estructura_fichas, null);

		// Obtener todos los controles disponibles
		TextView lblNombre = (TextView) vi.findViewById(R.id.txtNombre);
		TextView lblDireccion = (TextView) vi.findViewById(R.id.txtDireccion);
		TextView lblDistancia = (TextView) vi.findViewById(R.id.txtDistancia);
		ImageView imgFicha = (ImageView) vi.findViewById(R.id.imgListadoFicha);

		// Clears the recycled view's old picture before the new one loads.
		imgFicha.setImageDrawable(null);
		imgFicha.setBackgroundDrawable(null);
		
		// Aplicar el tipo de letra
		lblNombre.setTypeface(estilo1);
		lblNombre.setText(data[position].getNombre());

		lblDireccion.setTypeface(estilo2);

		// Mostrar una abreviatura de la descripcion si es muy extensa
		String descripcion = data[position].getDescripcion1().replace("\\n", "\n");
		if(descripcion.length() > 125)
			descripcion = descripcion.substring(0, 125) + "...";

		lblDireccion.setText(descripcion);

		// Aplicar el tipo de letra
		lblDistancia.setTypeface(estilo1);

		if (usarGeolocalizacion)
		{
			// For example, 2500 is shown as "2.5 Km" and 800 as "800 mts".
			if (data[position].getDistanciaUsuario() > 1000)
			{
				double distTmp = data[position].getDistanciaUsuario() / 1000.0;
				lblDistancia.setText(distTmp + " Km");
			}
			else
				lblDistancia.setText(data[position].getDistanciaUsuario() + " mts");
		}
		else
			lblDistancia.setVisibility(View.GONE);

		String rutaImagenesTmp;
		// Large screens use the cover image; other screens use the smaller list image.
		if(baseActivity.pantallaGrande)
			rutaImagenesTmp = data[position].getId() + "/portada.png";
		else
			rutaImagenesTmp = data[position].getId() + "/xlarge/listado.png";

		// Establecer la imagen en el campo designado
		imageLoader.DisplayImage(RUTA_IMAGENES + rutaImagenesTmp, activity, imgFicha);
		return vi;
	}

	// Task asincrona para cargar el siguiente listado de datos
	class LoadNextPage extends AsyncTask<String, Void, String>
	{
		private List<cFichas> newData = null;

		@Override
	    protected String doInBackground(String... parametros)
	    {
			// Simular la carga de datos
			try
			{
				// A fixed pause stands in for a real fetch.
				Thread.sleep(1500);
			}
			catch(InterruptedException e)
			{
				Log.e("EndlessListView", e.getMessage());
			}

			// Cargar una serie de 5 elementos de datos para ser mostrados
			newData = new ArrayList<cFichas>();
			// The loop starts at the count minus one, which leaves out the footer row. For page 2
			// with 5 rows plus the footer, it covers i = 5 to 9.
			for(int i = listFichas.getCount() - 1; i < Integer.valueOf(parametros[0]) * 5; i++)
			{
				// Marcar el listado como pequenio si no hay mas datos
				if (i < data.length)
					newData.add(data[i]);
				else
				{
					listadoPequenio = true;
				}
			}

			return null;
	    }

		@Override
	    protected void onPostExecute(String result)
	    {
            // Runs on the UI thread, so the shown list and the adapter are changed only here.
            for (cFichas ficha : newData)
            	datosMostradosList.add(ficha);

            datosMostrados = datosMostradosList.toArray(new cFichas[0]);

			notifyDataSetChanged();

			// The footer goes after the data refresh, and the flag is cleared last so another page
			// can load.
			listFichas.removeFooterView(footerView);
            cargandoDatos = false;
        }
	}
}
