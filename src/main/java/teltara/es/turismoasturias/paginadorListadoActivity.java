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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import teltara.es.turismoasturias.clases.cCaracteristicas;
import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.lazyadapter.LazyAdapter;
import teltara.es.turismoasturias.paginador.TitlePageIndicator;
import teltara.es.turismoasturias.paginador.TitleProvider;

public class paginadorListadoActivity extends baseActivity {
	
	//Parametros paginador:
	//--------------------------------------------------------------------
	private ViewPager paginadorListas;
	/**
	 * Each instance keeps its own; onCreate sets it from listaCaracteristicas before the
	 * adapter is attached.
	 */
	private int NUM_PAGINAS = 0;
	int paginaActual = 0;
	
    private paginadorAdapter adapterPaginador;
	private Context context;
	
	List<String> listaCaracteristicas = null;
	
	/**
	 * Set from the "id" and "nombre" extras in onCreate. Reused for the icon download, the header
	 * text and every fichaActivity launch from this screen.
	 */
	int idCategoria = 0;
	String nombreCategoria = "";
	boolean cargandoDatos = false;
	

	//Imagen de la categoria:
	baseActivity.CategoriasImagenesDownloaderTask categoriaImagenDownloader;

	//############################ Primer nivel de ejecucion ############################
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paginador_subcategorias);

		//Cogemos el id de la categoria para cargar los datos y generar la consulta:
		Bundle extras = getIntent().getExtras();
		// getExtras returns null for an intent started without extras, so the caller must always
		// supply "id" and "nombre"; a missing "id" reads as 0.
		idCategoria = extras.getInt("id");
		nombreCategoria = extras.getString("nombre");
		
		trackAnalytics.sendView("Listado: "+nombreCategoria);
		
		//Variables globales del contexto de la clase
		//-----------------------------------------------------
	    context = this;
		
		// Cargamos los datos en la variable temporal:
		listaCaracteristicas = new ArrayList<String>(); 
		listaCaracteristicas.add("Todos");
		cCategorias categoriaSel = buscarCategoria(idCategoria);
		if (categoriaSel.getCaracteristicas() != null) {
			List<cCaracteristicas> listaTmp = categoriaSel.getCaracteristicas();
			Random rndm = new Random();
		    Collections.shuffle(listaTmp, rndm);
			for (cCaracteristicas caracteristica : listaTmp) {
				listaCaracteristicas.add(caracteristica.getNombre());
			}
		}
		
		NUM_PAGINAS = listaCaracteristicas.size();

        adapterPaginador = new paginadorAdapter();
        paginadorListas = (ViewPager)findViewById(R.id.paginador);
        paginadorListas.setAdapter(adapterPaginador);
        TitlePageIndicator titleIndicator = (TitlePageIndicator) findViewById(R.id.titulosPaginador);
        
        titleIndicator.setViewPager(paginadorListas);
		//--------------------------------------------------------------------
		
		// ################## Asignamos los controles ######################
		//----------------------------------------------------------------------------------

		int idImagenCategoria = ((ImageView)findViewById(R.id.imgCategoria)).getId();

		String imagenCategoria = "http://www.hosting.example/turismo/imagenes/categorias/";
		categoriaImagenDownloader = new baseActivity.CategoriasImagenesDownloaderTask();
		categoriaImagenDownloader.execute(imagenCategoria, Integer.toString(idCategoria), "icono", Integer.toString(idImagenCategoria));
		
		Typeface tfCab = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		TextView txtbtnCab = (TextView)findViewById(R.id.txtTituloListadoCat);
		txtbtnCab.setTypeface(tfCab);
		txtbtnCab.setText(nombreCategoria);
		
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
				// Home only finishes this activity; the other buttons start their target first and
				// then finish this one, so this listing is not left behind them.
				paginadorListadoActivity.this.finish();
			}
		});  
		
		//Accion boton Guia
		ImageButton btnGuia = (ImageButton) findViewById(R.id.btnGuia);
		btnGuia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorListadoActivity.this,lstCategoriasActivity.class);
	            startActivity(intent);	
	            paginadorListadoActivity.this.finish();
			}
		});
		
		//Accion boton Mapa
		ImageButton btnMapa = (ImageButton) findViewById(R.id.btnMapa);
		btnMapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorListadoActivity.this,mapaNuevoActivity.class);
		    	  Bundle extras = new Bundle();
		    	  extras.putInt("posicionFicha", 0);
		    	  extras.putInt("idCategoria", 0);
		    	  // The map receives fixed values, position 0, idCategoria 0 and origin "listado",
		    	  // independent of the category shown here.
		    	  extras.putString("origen", "listado");
		    	  intent.putExtras(extras);
		    	  startActivity(intent);
		    	  paginadorListadoActivity.this.finish();
			}
		});
		
		//Accion boton Mis Favoritos
		ImageButton btnFavoritos = (ImageButton) findViewById(R.id.btnFavoritos);
		btnFavoritos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorListadoActivity.this,paginadorFavoritosActivity.class);
	            startActivity(intent);	
	            paginadorListadoActivity.this.finish();
			}
		});
		
		//Accion boton Configuracion
		ImageButton btnConfiguracion = (ImageButton) findViewById(R.id.btnConfiguracion);
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(paginadorListadoActivity.this,configActivity.class);
	            startActivity(intent);	
	            paginadorListadoActivity.this.finish();
			}
		});
	}
	
    private class paginadorAdapter extends PagerAdapter implements TitleProvider{

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the ViewPager treat every page as stale, so after
            // notifyDataSetChanged all pages are destroyed and rebuilt rather than kept.
            return POSITION_NONE;
        }

		@Override
		public void destroyItem(View collection, int position, Object view) {
			//Cerramos el viewer del pager
			((ViewPager)collection).removeView((View)view);
		}

		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			// Reads the activity field set in onCreate, so it always matches the size of
			// listaCaracteristicas.
			return NUM_PAGINAS;
		}

		@Override
		public Object instantiateItem(View collection, int position) {
			// The layout is inflated once; for the matching title the loop fills the ListView
			// inside this same view.
			LinearLayout v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.listado_fichas, null);
			
			//Recorremos la lista de caracteristicas de la categoria:			
			int contadorCaracteristicas = 0;
			for (String caracteristica : listaCaracteristicas) { 		
			    if (position == contadorCaracteristicas) {
			        	// Rellenamos el listado de fichas
			        	ListView lstFichas = (ListView) v.findViewById(R.id.listFichasCategorias);
			        	
			        	// The tag is the page index, equal to position at this point.
			        	lstFichas.setTag(contadorCaracteristicas);
			    		
			    		// Shared inherited field; each page build overwrites it with the fichas of
			    		// the page built last, which is not always the one on screen.
			    		// Obtenemos las fichas de la categoria:
			    		listadoFichasCategoria = buscarFichas("", idCategoria, caracteristica);
			    		
			    		// Sorting works on the inherited listadoFichasCategoria, so buscarFichas
			    		// must return a non-null list. With geolocation on, each ficha first gets
			    		// its distance from the user's stored coordinates for ordenDistancia;
			    		// otherwise the fichas are sorted by name.
			    		if (usarGeolocalizacion) {							
					    	// Calculamos la distancia a cada ficha:
					    	for (cFichas ficha : listadoFichasCategoria) {
					    		ficha.setDistanciaUsuario(distanciaEntreDosPuntos(latitudGlobalUsuario, longitudGlobalUsuario, ficha.getLatitud(), ficha.getLongitud()));
					    	}	
					    	// Ordenamos la lista por distancia:
					    	Collections.sort(listadoFichasCategoria, new ordenDistancia()); 
						} else {
							// Ordenamos la lista por nombre:
					    	Collections.sort(listadoFichasCategoria, new ordenAlfabetico());
						}	    			    			    		
						
						// Rellenamos el array con los datos de la busqueda:
						cFichas [] datosFichasBusqueda = listadoFichasCategoria.toArray(new cFichas[0]);
		    			
						//Establecemos las fuentes un TextStyle para el LazyAdapter:
						Typeface tfEstilo1 = Typeface.createFromAsset(getAssets(), "fonts/VERDANAB.TTF");
						Typeface tfEstilo2 = Typeface.createFromAsset(getAssets(), "fonts/VERDANA.TTF");
						
						// Insertamos la imagen del "Cargando Datos..." al final de la lista:
						LinearLayout footerView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pie_loading_list, null);
						
						// Added before setAdapter, the order that older ListView versions require
						// for footers; it is taken off again right after the adapter is set.
						lstFichas.addFooterView(footerView, null, false);
						
						// The adapter is attached even when the search found nothing, so an empty
						// page still gets an adapter with no rows and the click listener below.
						LazyAdapter adapter = new LazyAdapter(paginadorListadoActivity.this,datosFichasBusqueda,"http://www.hosting.example/turismo/imagenes/1/",tfEstilo1,tfEstilo2,usarGeolocalizacion,lstFichas);
						lstFichas.setAdapter(adapter);

						//Ya hemos terminado la carga de datos. Quitamos la imagen de "cargando" del final de la lista:
						lstFichas.removeFooterView(footerView);
						
			            lstFichas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			            	public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {                       	
			            		Intent intent = new Intent(paginadorListadoActivity.this,fichaActivity.class);
		                    									  
		                  	  Bundle extras = new Bundle();
		                  	  extras.putInt("idCategoria", idCategoria);
		                  	  extras.putString("nombreCategoria", nombreCategoria);                  			                  	  
		                  	  extras.putInt("posicionFicha", position);
		                  	  extras.putString("origen", "listado");
		                  	  extras.putString("fichasCercanas", "0");
		                  	  extras.putString("caracteristica", caracteristica);
		                  	  intent.putExtras(extras);
		                  	  
		                  	  startActivity(intent);
			            	}
			            });
			    }
			    contadorCaracteristicas++;
			}

			((ViewPager) collection).addView(v,0);

			// The returned view is both the page and its key, which isViewFromObject compares by
			// identity.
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
			// No state is saved and restoreState ignores its input. When the activity is
			// recreated, onCreate runs again, so the characteristic order comes from a new
			// shuffle.
			return null;
		}

		public void startUpdate(View container) {

		}
		
		@Override
		public String getTitle(int position) {	
			// Titles follow the shuffled list, so each title names the characteristic that its
			// page searched for.
			return listaCaracteristicas.get(position);
		}		
    }
}
