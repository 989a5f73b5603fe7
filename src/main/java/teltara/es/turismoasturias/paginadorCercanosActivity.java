package teltara.es.turismoasturias;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.lazyadapter.LazyAdapter;
import teltara.es.turismoasturias.paginador.TitlePageIndicator;
import teltara.es.turismoasturias.paginador.TitleProvider;

public class paginadorCercanosActivity extends baseActivity {
		
	private Context context;	
	private paginadorCercanosAdapter adapterPaginador;
	List<String> listaCategoriasCercanos = null;
	/**
	 * Origin record id from the "id" extra; getInt gives 0 when the key is absent.
	 */
	int idFichaOrigen=0;
	cFichas fichaOrigen = null;
	/**
	 * Each instance keeps its own, set when onCreate runs.
	 */
	private int NUM_PAGINAS = 0;
	private ViewPager paginadorListas;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);        
       
        setContentView(R.layout.paginador_cercanos);
        
		context = this;
		idFichaOrigen = getIntent().getExtras().getInt("id");		
		fichaOrigen = buscarFichaId (idFichaOrigen);
		
		Typeface tfTitulo = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");	
		Typeface tfSubTitulo = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");	
		TextView txtTitulo  = (TextView) findViewById(R.id.txtTituloListadoCat);
		TextView txtSubTitulo  = (TextView) findViewById(R.id.txtTituloFichaSeleccionada);
		txtTitulo.setTypeface(tfTitulo);
		txtSubTitulo.setTypeface(tfSubTitulo);
		
		// fichaOrigen must be non-null here and in the row click handler, which reads its id.
		txtSubTitulo.setText(fichaOrigen.getNombre());
		
		//Extraemos las categorías, precedidas de "Todos"
		listaCategoriasCercanos = new ArrayList<String>();
		listaCategoriasCercanos.add("Todos");

		for (cCategorias categoria: listadoCategorias) {
							
			listaCategoriasCercanos.add(categoria.getNombre());			
		}		
		
		NUM_PAGINAS = listaCategoriasCercanos.size();
		
		adapterPaginador = new paginadorCercanosAdapter();
		paginadorListas = (ViewPager) findViewById(R.id.paginador);
	    paginadorListas.setAdapter( adapterPaginador );
	    
	    TitlePageIndicator titleIndicator = (TitlePageIndicator)findViewById(R.id.titulosPaginador);
		titleIndicator.setViewPager(paginadorListas);
		
		//Boton Cerrar
		ImageView btnCerrar = (ImageView) findViewById(R.id.imgFlechaVolver);
		btnCerrar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View view) {	
				finish();				
			}			
		});    
    }
	
	private class paginadorCercanosAdapter extends PagerAdapter implements TitleProvider
	{

		public int getItemPosition (Object object)
	    {
	        // POSITION_NONE tells the ViewPager to drop and rebuild every page on a data change
	        // instead of reusing existing views.
	        return POSITION_NONE;
	    }

	    /**
	     * object is the LinearLayout that instantiateItem returned and added to the pager.
	     */
	    public void destroyItem(View container, int position, Object object) {
	        //Remueve la página
	        ((ViewPager)container).removeView((LinearLayout)object);
	    }

	    public void finishUpdate(View container) {
	    }

	    public int getCount() {
	        //Tamaño de la colección
	        return NUM_PAGINAS;
	    }

	    public Object instantiateItem(View container, final int position) {
	    	
	    	LinearLayout v;
	    	
	    	// If no title matches the position, this empty layout is the page that gets returned.
	    	v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listado_fichas, null);
	    	
	    	int contadorCategorias = 0;
	    	for (final String categoria: listaCategoriasCercanos) {
	    			    	
	            if (position == contadorCategorias) {     
	            	
	            	//Solo insertamos una vista de tipo LinearLayout				
	            	v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listado_fichas, null);
					ListView lstFichas = (ListView) v.findViewById(R.id.listFichasCategorias);
	
					
					//LISTA LAS FICHAS POTENCIALMENTE CERCANAS
					List<cFichas> listadoCercanas = buscarFichasCategoriaCercanos(categoria,fichaOrigen);
					
					// An empty result leaves the page with a list that has no adapter, so it shows
					// no rows.
					if(!listadoCercanas.isEmpty()) {
						cFichas[] datosFichasCercanas = 	listadoCercanas.toArray(new cFichas[0]);
											
						Typeface tfEstilo1 = Typeface.createFromAsset(getAssets(), "fonts/VERDANAB.TTF");
						Typeface tfEstilo2 = Typeface.createFromAsset(getAssets(), "fonts/VERDANA.TTF");
						
						LinearLayout footerView =  (LinearLayout)((LayoutInflater)context.getSystemService(context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pie_loading_list, null, false);
						// The footer is added before setAdapter, as older ListView versions
						// require footers to be added before the adapter is set, then removed once
						// the adapter is in place.
						lstFichas.addFooterView(footerView,null,false);
						
						// The adapter receives the list itself and the current geolocation flag
						// along with the records and two typefaces.
						LazyAdapter adapter = new LazyAdapter(paginadorCercanosActivity.this, datosFichasCercanas, "http://www.img-host.example/turismo/imagenes/1/",tfEstilo1,tfEstilo2,usarGeolocalizacion,lstFichas);		
						lstFichas.setAdapter(adapter);					
						
						lstFichas.removeFooterView(footerView);
						
						lstFichas.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							// Here position is the tapped row index in this page's list, not the
							// page index of instantiateItem.
							public void onItemClick(AdapterView<?> a, View v, int position, long id) {
								
								Intent intent = new Intent(paginadorCercanosActivity.this, fichaActivity.class);
								Bundle parametros = new Bundle ();
								// The detail screen gets category id 0 plus the category name, the
								// row position, origin "cercana", the near flag "1" and the origin
								// record id.
								parametros.putInt("idCategoria", 0);
								parametros.putString("nombreCategoria", categoria);
								parametros.putInt("posicionFicha", position);
								parametros.putString("origen", "cercana");					
								parametros.putString("fichasCercanas", "1");
								parametros.putString("caracteristica", "");
								parametros.putInt("idFichaOrigen", fichaOrigen.getId());									
			    				intent.putExtras(parametros);
								startActivity(intent);
							}			
						});	
					}					
				}
	            contadorCategorias++;
	        }
	    	
	        //Inserta la página en el contenedor
	        ((ViewPager) container).addView(v,0);
	        return v;
	    }

	    public boolean isViewFromObject(View view, Object object) {
	        // Pages are matched by identity because instantiateItem returns the view itself as the
	        // key object.
	        return view == object;
	    }

	    public void restoreState(Parcelable arg0, ClassLoader arg1) {
	    }

	    public Parcelable saveState() {
	        // No pager state is saved, so pages are rebuilt from the current lists after a
	        // restore.
	        return null;
	    }

	    public void startUpdate(View container) {
	
	    }

		public String getTitle(int position) 
		{
			// The indicator title is the same string used to search for that page's records, so
			// positions line up with instantiateItem.
			return listaCategoriasCercanos.get(position);
		}

	}
}
