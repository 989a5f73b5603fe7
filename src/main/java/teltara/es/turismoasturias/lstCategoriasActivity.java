/*
 * Shows the category list held in the inherited listadoCategorias, each row drawn by
 * LazyAdapterCategorias with a shared typeface and images loaded from a fixed base URL. onCreate
 * builds the list only when there is at least one category, then styles the header and footer
 * labels. The footer buttons close this screen or start the map, favourites or configuration
 * screens, always finishing this one.
 */
package teltara.es.turismoasturias;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.lazyadapter.LazyAdapterCategorias;

public class lstCategoriasActivity extends baseActivity {

	baseActivity.CategoriasImagenesDownloaderTask categoriaImagenDownloader;
	/**
	 * Array snapshot of the categories taken in onCreate; later changes to listadoCategorias do
	 * not reach the adapter.
	 */
	private cCategorias[] datosCategorias = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.listado_categorias);
				
		//Google Analytics
		trackAnalytics.sendView("Categorias");
		
		// Passing a zero-length array lets toArray allocate one of the right size, for example 7
		// categories give a 7-element array.
		datosCategorias = listadoCategorias.toArray(new cCategorias[0]);
						
		// With no categories the list gets no adapter and stays empty, but the header and footer
		// are still set up below.
		if(datosCategorias.length>0) {  
			Typeface tfTexto = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
						
			// The adapter is given the base folder for category images, the typeface for row text
			// and the category array.
			LazyAdapterCategorias adapter = new LazyAdapterCategorias(this, datosCategorias, "http://www.img-host.example/turismo/imagenes/categorias/",tfTexto);
			
			ListView lstOpciones = (ListView)findViewById(R.id.listGeneralCat);
			lstOpciones.setAdapter(adapter);			
		} 
		
		Typeface tfCab = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		TextView txtbtnCab = (TextView) findViewById(R.id.txtTituloListadoCat);
		txtbtnCab.setTypeface(tfCab);
		
		//Footer
		Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");	
		Typeface tf2 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		Typeface tf3 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		Typeface tf4 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		Typeface tf5 = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		
		TextView txtbtnHome = (TextView) findViewById(R.id.txtbtnHome);
		TextView txtbtnGuia = (TextView) findViewById(R.id.txtbtnGuia);
		TextView txtbtnMapa = (TextView) findViewById(R.id.txtbtnMapa);
		TextView txtbtnFavoritos = (TextView) findViewById(R.id.txtbtnFavoritos);
		TextView txtbtnConfiguracion = (TextView) findViewById(R.id.txtbtnConfiguracion);

		txtbtnHome.setTypeface(tf1);
		txtbtnGuia.setTypeface(tf2);
		txtbtnMapa.setTypeface(tf3);
		txtbtnFavoritos.setTypeface(tf4);
		txtbtnConfiguracion.setTypeface(tf5);
			
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Home only closes this screen, returning to the activity that opened it.
				finish();
			}
		});
		
		ImageButton btnMapa = (ImageButton) findViewById(R.id.btnMapa);
		
		btnMapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(lstCategoriasActivity.this, mapaNuevoActivity.class);
    			Bundle parametros = new Bundle ();
				
				// Same extras as the map button on the configuration screen: position 0, category
				// 0, origin "listado".
				parametros.putInt("posicionFicha", 0);
				parametros.putInt("idCategoria", 0);
				parametros.putString("origen", "listado");
				intent.putExtras(parametros);
				startActivity(intent);
				finish();
			}
		});
				
		ImageButton btnFavoritos = (ImageButton) findViewById(R.id.btnFavoritos);
		
		btnFavoritos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(lstCategoriasActivity.this, paginadorFavoritosActivity.class);
				startActivity(intent);
				finish();
			}
		});
		
		ImageButton btnConfiguracion = (ImageButton) findViewById(R.id.btnConfiguracion);
		
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The configuration screen closes itself on save, so after finish here the user
				// goes back to whatever was below this list.
				Intent intent = new Intent(lstCategoriasActivity.this, configActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
