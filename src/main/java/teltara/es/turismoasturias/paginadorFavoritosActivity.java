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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.lazyadapter.LazyAdapter;
import teltara.es.turismoasturias.paginador.TitlePageIndicator;
import teltara.es.turismoasturias.paginador.TitleProvider;

public class paginadorFavoritosActivity extends baseActivity {
	
	//Parametros paginador:
	//--------------------------------------------------------------------
	private ViewPager paginadorListas;
	/**
	 * Each instance keeps its own, set in onCreate; the adapter reads it as its
	 * page count, so it must be set before setAdapter.
	 */
	private int NUM_PAGINAS = 0;
	
    private paginadorFavoritosAdapter adapterPaginador;
	private Context context;
	
	List<String> listaCategoriasFavoritos = null;
	
	//############################ Primer nivel de ejecucion ############################
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paginador_favoritos);
		
		trackAnalytics.sendView("Favoritos");

		//Variables globales del contexto de la clase
		//-----------------------------------------------------
	    context = this;
		
		// Cargamos los datos en la variable temporal:
		listaCategoriasFavoritos = new ArrayList<String>(); 
		// Fixed first page; its title is also the value buscarFavoritos receives when page 0 is
		// built.
		listaCategoriasFavoritos.add("Todos");
		for (cCategorias categoria : listadoCategorias) {
			listaCategoriasFavoritos.add(categoria.getNombre());
		}	
		
		NUM_PAGINAS = listaCategoriasFavoritos.size();

        adapterPaginador = new paginadorFavoritosAdapter();
        paginadorListas = (ViewPager)findViewById(R.id.paginador);
        paginadorListas.setAdapter(adapterPaginador);
        TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.titulosPaginador);
        
        titleIndicator.setViewPager(paginadorListas);
		//--------------------------------------------------------------------
		
    	//Establecemos las fuentes y textos del menu:
    	Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
    	Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
    	Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
    	Typeface tf4 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
    	Typeface tf5 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
    	TextView txtbtnHome = (TextView)findViewById(R.id.txtbtnHome);
		TextView txtbtnGuia = (TextView)findViewById(R.id.txtbtnGuia); 
		TextView txtbtnMapa = (TextView)findViewById(R.id.txtbtnMapa);
		TextView txtbtnFavoritos = (TextView)findViewById(R.id.txtbtnFavoritos);
		TextView txtbtnConfiguracion = (TextView)findViewById(R.id.txtbtnConfiguracion);
		txtbtnHome.setTypeface(tf1);
		txtbtnGuia.setTypeface(tf2);
		txtbtnMapa.setTypeface(tf3);
		txtbtnFavoritos.setTypeface(tf4);
		txtbtnConfiguracion.setTypeface(tf5);
		
		//Accion boton HOME
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Home only finishes this activity, returning to whatever lies beneath it in the
				// back stack; the other buttons start their target first and then finish this one.
				paginadorFavoritosActivity.this.finish();
			}
		});  
		
		//Accion boton Guia
		ImageButton btnGuia = (ImageButton) findViewById(R.id.btnGuia);
		btnGuia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorFavoritosActivity.this,lstCategoriasActivity.class);
	            startActivity(intent);	
	            paginadorFavoritosActivity.this.finish();
			}
		});
		
		//Accion boton Mapa
		ImageButton btnMapa = (ImageButton) findViewById(R.id.btnMapa);
		btnMapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorFavoritosActivity.this,mapaNuevoActivity.class);
		    	  Bundle extras = new Bundle();
		    	  // The map gets fixed extras, position 0, idCategoria 0 and origin "listado",
		    	  // whatever page is on screen.
		    	  extras.putInt("posicionFicha", 0);
		    	  extras.putInt("idCategoria", 0);
		    	  extras.putString("origen", "listado");
		    	  intent.putExtras(extras);
		    	  startActivity(intent);
		    	  paginadorFavoritosActivity.this.finish();
			}
		});
		
		//Accion boton Configuracion
		ImageButton btnConfiguracion = (ImageButton) findViewById(R.id.btnConfiguracion);
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorFavoritosActivity.this,configActivity.class);
	            startActivity(intent);	
	            paginadorFavoritosActivity.this.finish();
			}
		});
	}
	
    private class paginadorFavoritosAdapter extends PagerAdapter implements TitleProvider{

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE tells the ViewPager that every page is stale, so after
            // notifyDataSetChanged it destroys and rebuilds all pages instead of keeping them.
            return POSITION_NONE;
        }

		/**
		 * The object is the LinearLayout that instantiateItem returned, so the cast matches and
		 * the same view is removed from the pager.
		 */
		@Override
		public void destroyItem(View collection, int position, Object view) {
		
			((ViewPager)collection).removeView((LinearLayout) view);
		}

		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// Reads the activity field, so the count equals the number of titles fixed in
			// onCreate.
			return NUM_PAGINAS;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// This first inflated view is replaced inside the loop when a title index matches
			// position, which holds for every position below getCount.
			LinearLayout v = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listado_fichas, null);
			
			//Recorremos la lista de categorias:		
			int contadorCategorias = 0;
			for (String categoria : listaCategoriasFavoritos) { 
			    if (position == contadorCategorias) {
			        	v = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.listado_fichas, null);

						// Rellenamos el listado de fichas
						ListView lstFichas = (ListView) v.findViewById(R.id.listFichasCategorias);
						
						// buscarFavoritos must return a non-null list, since isEmpty is called on
						// it; when the list is empty the page keeps an empty ListView with no
						// adapter and no click handler.
						List<cFichas> listadoFavoritos = buscarFavoritos(categoria);

						if (!listadoFavoritos.isEmpty()) {
							// With geolocation on, each ficha first gets its distance from the
							// user's stored coordinates so ordenDistancia has a value to compare;
							// otherwise the fichas are sorted by name with ordenAlfabetico.
							if (usarGeolocalizacion) {							
						    	// Calculamos la distancia a cada ficha:
						    	for (cFichas ficha : listadoFavoritos) {
						    		ficha.setDistanciaUsuario(distanciaEntreDosPuntos(latitudGlobalUsuario, longitudGlobalUsuario, ficha.getLatitud(), ficha.getLongitud()));
						    	}	
						    	// Ordenamos la lista por distancia:
						    	Collections.sort(listadoFavoritos, new ordenDistancia()); 
							} else {
								// Ordenamos la lista por nombre:
						    	Collections.sort(listadoFavoritos, new ordenAlfabetico());
							}

					    	// Rellenamos el array con los datos de la busqueda:
					    	cFichas [] datosFichasFavoritos = listadoFavoritos.toArray(new cFichas[0]);

							//Establecemos las fuentes un TextStyle para el LazyAdapter:
					    	Typeface tfEstilo1 = Typeface.createFromAsset(getAssets(), "fonts/VERDANAB.TTF");
					    	Typeface tfEstilo2 = Typeface.createFromAsset(getAssets(), "fonts/VERDANA.TTF");
							
							// Insertamos la imagen del "Cargando Datos..." al final de la lista:
							LinearLayout footerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pie_loading_list, null);
							
							// Added before setAdapter, the order that older ListView versions
							// require for footers; it is removed again once the adapter is set.
							lstFichas.addFooterView(footerView, null, false);
							
							LazyAdapter adapter = new LazyAdapter(paginadorFavoritosActivity.this,datosFichasFavoritos,"http://www.hosting.example/turismo/imagenes/1/",tfEstilo1,tfEstilo2,usarGeolocalizacion,lstFichas);
							lstFichas.setAdapter(adapter);

							//Ya hemos terminado la carga de datos. Quitamos la imagen de "cargando" del final de la lista:
							lstFichas.removeFooterView(footerView);
							
				            lstFichas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				            	// This position is the tapped row and shadows the page position.
				            	// It is sent as posicionFicha, together with the page title as
				            	// nombreCategoria, idCategoria 0 and origin "favoritos".
				            	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {                       
				            		Intent intent = new Intent(paginadorFavoritosActivity.this,fichaActivity.class);
			                    									  
			                  	  Bundle extras = new Bundle();
			                  	  extras.putInt("idCategoria", 0);
			                  	  extras.putString("nombreCategoria", categoria);                  			                  	  
			                  	  extras.putInt("posicionFicha", position);
			                  	  extras.putString("origen", "favoritos");
			                  	  extras.putString("fichasCercanas", "0");
			                  	  extras.putString("caracteristica", "");
			                  	  intent.putExtras(extras);
			                  	  
			                  	  startActivity(intent);
				            	}
				            });
						}						
			    }
			    contadorCategorias++;
			}

			((ViewPager) collection).addView(v,0);

			// The returned view is both the page and its key, which isViewFromObject compares by
			// identity and destroyItem removes.
			return v;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		
		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved and restoreState ignores its input, so pages are always
			// rebuilt from the lists.
			return null;
		}

		public void startUpdate(View container) {

		}
		
		@Override
		public String getTitle(int position) {	
			// position must be below NUM_PAGINAS; the count and the titles come from the same
			// list, so every valid page has a title.
			return listaCategoriasFavoritos.get(position);
		}
    }
}
