/*
 * Builds the home screen: a chain of background downloads fills up to ten panels with one featured
 * entry per category. onCreate starts the category XML download, and onResume starts it again when
 * the stored preference string has changed. When that task publishes success, its progress
 * callback starts the home-entries XML download, whose parser also waits for a location fix while
 * geolocation is on. That second task's progress callback reads the "cercania,parametro"
 * preference, takes the first entry of each category (ordered by distance when proximity is on)
 * and fills the panels, starting one image task per category icon and one per panel background.
 * Lists, coordinates and flags sit in shared fields that the tasks and the location listener read
 * and write, and a download failure or location timeout ends in a dialog whose only button exits
 * the process.
 */
package teltara.es.turismoasturias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import teltara.es.turismoasturias.clases.cCaracteristicas;
import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.clases.cGalerias;

/**
 * Relies on state it does not declare, such as listadoCategorias, listadoFichasInicio,
 * latitudGlobalUsuario, usarGeolocalizacion, pantallaGrande, limiteNoLocalizacion and
 * noLocalizacion, together with helpers such as grabar, obtenerImagenUrl and
 * buscarFichasCategoriaParametro, all reached through baseActivity.
 */
public class TurismoAsturiasActivity extends baseActivity {
	
	/**
	 * Static so that onDestroy can remove the listener registered by an earlier onCreate; both
	 * fields stay null unless the geolocation branch of onCreate ran.
	 */
	private static LocationManager lm;
	private static LocationListener locationListener;

	/**
	 * Non-cancelable spinner that blocks the home screen. onCreate shows it, onPreExecute of the
	 * category task shows it again, and only onPostExecute of the entries task dismisses it, so it
	 * covers both downloads and the wait for a location.
	 */
	private ProgressDialog dialog;

	/**
	 * Each field holds only the most recently started task; a new instance is created for every
	 * execute, because an AsyncTask can run only once.
	 */
	ImageDownloaderTask imagenesDownloader;
	CategoriasImagenesDownloaderTask categoriaImagenDownloader;
	XmlDownloaderTaskCat categoriasDownloader;
	XmlDownloaderTask inicioDownloader;
	

	/**
	 * Suppresses the compiler warning about reaching trackAnalytics through an instance rather
	 * than through its class.
	 */
	@SuppressWarnings("static-access")
	@Override
    protected void onDestroy()
    {
		trackAnalytics.close();       
		// Deja de escuchar la posicion que pidio onCreate
		if(locationListener != null)
			lm.removeUpdates(locationListener);
        super.onDestroy();        
    } 
	
	/**
	 * Reloads the home screen only when the preference string saved by the configuration screen
	 * differs from the one last applied, so returning from other screens without changing settings
	 * keeps the current panels.
	 */
	@Override
	protected void onResume()
	{
		SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
		
		String cadenaConfiguracion = prefs.getString("cadenaConfiguracion", "");
		
		if(!cadenaConfiguracion.equals(cadenaPreferenciasActual))
		{	
			//reseteo listados
			
			cadenaPreferenciasActual = cadenaConfiguracion;
			
			// Suffixes 1 to 10 match the ten panels; each view is found by its resource name at
			// runtime so one loop can clear them all. Names, distances and categories are emptied
			// and both background images are removed, so panels left unfilled by the next load
			// don't show stale entries.
			for(int i = 1; i < 11; i++)
			{
				int idNombre = this.getResources().getIdentifier("txtNombre" + i, "id", this.getPackageName());
	    		TextView txtNombre = (TextView) findViewById(idNombre);   		
	    		txtNombre.setText("");
	    		
				idNombre = this.getResources().getIdentifier("txtDistancia" + i, "id", this.getPackageName());
	    		TextView txtDistancia = (TextView) findViewById(idNombre);   		
	    		txtDistancia.setText("");
	    		
				idNombre = this.getResources().getIdentifier("txtCategoria" + i, "id", this.getPackageName());
	    		TextView txtCategoria = (TextView) findViewById(idNombre);   		
	    		txtCategoria.setText("");
	    		
	    		idNombre = this.getResources().getIdentifier("panel" + i, "id", this.getPackageName());
				LinearLayout panelImagen = (LinearLayout) findViewById(idNombre);
				panelImagen.setBackgroundDrawable(null);
				
				idNombre = this.getResources().getIdentifier("imgCategoria" + i, "id", this.getPackageName());
				ImageView imgCategoria = (ImageView) findViewById(idNombre);
				imgCategoria.setBackgroundDrawable(null);
				
			}
			
			// A fresh list is needed because the category parser only appends, and reusing the old
			// list would repeat every category.
			listadoCategorias = new ArrayList<cCategorias>();
			
			categoriasDownloader = new XmlDownloaderTaskCat();
		    // Restarts the whole chain: categories first, then entries from that task's progress
		    // callback, then the panels.
		    categoriasDownloader.execute("http://www.servidor-app.example/turismo/categorias.aspx?idProvincia=1");

		}
		super.onResume();
	}

	
	@Override
	protected void onStart()
	{	
		super.onStart();
				

	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        
        trackAnalytics.sendView("Home");
        

        // Both branches make sure a preference string exists, because onProgressUpdate of the
        // entries task splits it and reads two fields. The format is "proximity,parameter", for
        // example "1,recomendado" splits into "1" (proximity on) and "recomendado" (the value
        // passed to buscarFichasCategoriaParametro).
        if(usarGeolocalizacion)
        {	//Si el usuario marco la opcion en configuracion de mostrar elementos cercanos      	
        	
        	SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
    		String cadenaConfiguracion = prefs.getString("cadenaConfiguracion", "");
    		
    		if(cadenaConfiguracion.equals(""))
    		{
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putString("cadenaConfiguracion", "1,recomendado");
    			editor.commit();
    		}
    		else
    		{
    			// Only the first field is read here: "1" turns proximity on and any other value
    			// turns it off; the listener below is registered in either case.
    			String usarCercania = cadenaConfiguracion.split(",")[0]; 
    			if(usarCercania.equals("1"))
    				usarGeolocalizacion = true;
    			else
    				usarGeolocalizacion = false;
    		}
    		
        	lm = (LocationManager) getSystemService(LOCATION_SERVICE);
            locationListener = new MyLocationListener();
            // Network provider with minTime 0 and minDistance 0, so every fix it produces reaches
            // the listener, which overwrites the shared coordinates that the entries parser polls.
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0 , 0, locationListener);    
        }
        else        	
        {
        	SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
    		String cadenaConfiguracion = prefs.getString("cadenaConfiguracion", "");
    		
    		if(cadenaConfiguracion.equals(""))
    		{
    			SharedPreferences.Editor editor = prefs.edit();
    			editor.putString("cadenaConfiguracion", "0,recomendado");
    			editor.commit();
    		}
        	
        	//Si el usuario selecciono en configuracion no mostrar elementos cercanos
        	//no buscao activar el GPS.
        }
        
        obtenerTamanioPantalla();       
        
        // Indeterminate and not cancelable, so the user waits until the entries task finishes,
        // whether it succeeds or fails.
        dialog = new ProgressDialog(this);
        dialog.setIndeterminate(true);
        dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.anim_dialog));
        dialog.setCancelable(false);
        dialog.setMessage("Cargando datos y obteniendo ubicaci\u00f3n");
        dialog.show();
        
        //Temas de aspecto
        
        Typeface tf1 = Typeface.createFromAsset(this.getAssets(), "fonts/ARLRDBD.TTF");
        Typeface tf2 = Typeface.createFromAsset(this.getAssets(), "fonts/ARLRDBD.TTF");
        Typeface tf3 = Typeface.createFromAsset(this.getAssets(), "fonts/ARLRDBD.TTF");
        Typeface tf4 = Typeface.createFromAsset(this.getAssets(), "fonts/ARLRDBD.TTF");
        Typeface tf5 = Typeface.createFromAsset(this.getAssets(), "fonts/ARLRDBD.TTF");
        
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
        
        // Each name and distance view ends up with a face loaded from VERDANAB.TTF and each
        // category view with one from VERDANA.TTF; since the instances load the same files, which
        // numbered variable goes to which view doesn't change the rendering.
        Typeface tfNombre1 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria1 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        Typeface tfDistancia1 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF"); 
        
        Typeface tfNombre2 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria2 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre3 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria3 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre4 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria4 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
    
        Typeface tfNombre5 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria5 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
            
        Typeface tfNombre6 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria6 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre7 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria7 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre8 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria8 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre9 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria9 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
        
        Typeface tfNombre10 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANAB.TTF");
        Typeface tfCategoria10 = Typeface.createFromAsset(this.getAssets(), "fonts/VERDANA.TTF");
               
        TextView txtNombre1 = (TextView) findViewById(R.id.txtNombre1);
        TextView txtCategoria1 = (TextView) findViewById(R.id.txtCategoria1);
        TextView txtDistancia1 = (TextView) findViewById(R.id.txtDistancia1);
        
        TextView txtNombre2 = (TextView) findViewById(R.id.txtNombre2);
        TextView txtCategoria2 = (TextView) findViewById(R.id.txtCategoria2);
        TextView txtDistancia2 = (TextView) findViewById(R.id.txtDistancia2);
        
        TextView txtNombre3 = (TextView) findViewById(R.id.txtNombre3);
        TextView txtCategoria3 = (TextView) findViewById(R.id.txtCategoria3);
        TextView txtDistancia3 = (TextView) findViewById(R.id.txtDistancia3);
        
        TextView txtNombre4 = (TextView) findViewById(R.id.txtNombre4);
        TextView txtCategoria4 = (TextView) findViewById(R.id.txtCategoria4);
        TextView txtDistancia4 = (TextView) findViewById(R.id.txtDistancia4);

        TextView txtNombre5 = (TextView) findViewById(R.id.txtNombre5);
        TextView txtCategoria5 = (TextView) findViewById(R.id.txtCategoria5);
        TextView txtDistancia5 = (TextView) findViewById(R.id.txtDistancia5);
        
        TextView txtNombre6 = (TextView) findViewById(R.id.txtNombre6);
        TextView txtCategoria6 = (TextView) findViewById(R.id.txtCategoria6);
        TextView txtDistancia6 = (TextView) findViewById(R.id.txtDistancia6);

        TextView txtNombre7 = (TextView) findViewById(R.id.txtNombre7);
        TextView txtCategoria7 = (TextView) findViewById(R.id.txtCategoria7);
        TextView txtDistancia7 = (TextView) findViewById(R.id.txtDistancia7);
               
        TextView txtNombre8 = (TextView) findViewById(R.id.txtNombre8);
        TextView txtCategoria8 = (TextView) findViewById(R.id.txtCategoria8);
        TextView txtDistancia8 = (TextView) findViewById(R.id.txtDistancia8);
               
        TextView txtNombre9 = (TextView) findViewById(R.id.txtNombre9);
        TextView txtCategoria9 = (TextView) findViewById(R.id.txtCategoria9);
        TextView txtDistancia9 = (TextView) findViewById(R.id.txtDistancia9);
       
        TextView txtNombre10 = (TextView) findViewById(R.id.txtNombre10);
        TextView txtCategoria10 = (TextView) findViewById(R.id.txtCategoria10);
        TextView txtDistancia10 = (TextView) findViewById(R.id.txtDistancia10);
             
        txtNombre1.setTypeface(tfNombre1);
        txtCategoria1.setTypeface(tfCategoria1);
        txtDistancia1.setTypeface(tfDistancia1);
        
        txtNombre2.setTypeface(tfNombre2);
        txtCategoria2.setTypeface(tfCategoria2);
        txtDistancia2.setTypeface(tfNombre2);
        
        txtNombre3.setTypeface(tfNombre3);
        txtCategoria3.setTypeface(tfCategoria3);
        txtDistancia3.setTypeface(tfNombre3);
        
        txtNombre4.setTypeface(tfNombre4);
        txtCategoria4.setTypeface(tfCategoria4);
        txtDistancia4.setTypeface(tfNombre4);

        txtNombre5.setTypeface(tfNombre5);
        txtCategoria5.setTypeface(tfCategoria5);
        txtDistancia5.setTypeface(tfNombre5);

        txtNombre6.setTypeface(tfNombre6);
        txtCategoria6.setTypeface(tfCategoria6);
        txtDistancia6.setTypeface(tfNombre6);
        
        txtNombre7.setTypeface(tfNombre7);
        txtCategoria7.setTypeface(tfCategoria7);
        txtDistancia7.setTypeface(tfNombre7);

        txtNombre8.setTypeface(tfNombre7);
        txtCategoria8.setTypeface(tfCategoria8);
        txtDistancia8.setTypeface(tfNombre8);

        txtNombre9.setTypeface(tfNombre8);
        txtCategoria9.setTypeface(tfCategoria8);
        txtDistancia9.setTypeface(tfNombre9);

        txtNombre10.setTypeface(tfNombre9);
        txtCategoria10.setTypeface(tfCategoria9);
        txtDistancia10.setTypeface(tfNombre10);
              
        txtNombre1.setTypeface(tfNombre10);
        txtCategoria1.setTypeface(tfCategoria10);
        
        
        
        // The list must exist before the task starts, because cargarDatosCategorias adds to it on
        // the background thread.
        listadoCategorias = new ArrayList<cCategorias>();
        
        categoriasDownloader = new XmlDownloaderTaskCat();
        categoriasDownloader.execute("http://www.servidor-app.example/turismo/categorias.aspx?idProvincia=1");
 
     // *******************   Asignacion de Listener en botones ******************
        
        ImageButton btnGuia = (ImageButton) findViewById(R.id.btnGuia);
        // The navigation buttons only start other activities; the guide opens the category list
        // without extras.
        btnGuia.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
               	
            	Intent intent = new Intent(TurismoAsturiasActivity.this, lstCategoriasActivity.class);
            	TurismoAsturiasActivity.this.startActivity(intent);
            	
            }
        });
        
        ImageButton btnMapa = (ImageButton) findViewById(R.id.btnMapa);
        btnMapa.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
               	
            	Intent intent = new Intent(TurismoAsturiasActivity.this, mapaNuevoActivity.class);
            	
            	Bundle parametros = new Bundle();           	
                // mapaNuevoActivity receives position 0, category 0 and origin "listado"; the
                // panel buttons below send "portada" and a real entry id instead.
                parametros.putInt("posicionFicha",0);
                parametros.putInt("idCategoria",0);
                parametros.putString("origen", "listado");
                intent.putExtras(parametros);
            	
            	TurismoAsturiasActivity.this.startActivity(intent);
            	
            }
        });
        
        ImageButton btnFavoritos = (ImageButton) findViewById(R.id.btnFavoritos);
        btnFavoritos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
               	
            	Intent intent = new Intent(TurismoAsturiasActivity.this, paginadorFavoritosActivity.class);
            	TurismoAsturiasActivity.this.startActivity(intent);
            	
            }
        });
        
        ImageButton btnConfiguracion = (ImageButton) findViewById(R.id.btnConfiguracion);
        btnConfiguracion.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) 
            {
               	
            	Intent intent = new Intent(TurismoAsturiasActivity.this, configActivity.class);
            	TurismoAsturiasActivity.this.startActivity(intent);
            	
            }
        });       
        
    }    
  
    /**
     * Back on the home screen never simply finishes the activity: it asks for confirmation, and
     * confirming clears the shared lists and coordinates and then ends the whole process with
     * System.exit(0). Cancel only dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
          AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
          dialogo1.setTitle("Salir de la aplicaci\u00f3n");
          dialogo1.setMessage("\u00bf Desea salir de la aplicaci\u00f3n ?");
          dialogo1.setCancelable(false);
          dialogo1.setPositiveButton("Confirmar", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialogo1, int id) {
              
          listadoFichasInicio =  null;
          listadoCategorias =  null;
          listadoFichasCategoria =  null;
          listadoFichasCercanas =  null;
          latitudGlobalUsuario =  null;
          longitudGlobalUsuario =  null;
         
          System.exit(0);
                                           
             }
          });
          dialogo1.setNegativeButton("Cancelar", new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialogo1, int id) {
              dialogo1.dismiss();
             }
          });
          dialogo1.show();
       }
    
    /**
     * Builds the dialogs requested through showDialog: 1 from a failed category or entry download,
     * 2 from a location timeout. Any other id returns null.
     */
    @Override
	 protected Dialog onCreateDialog(int id) 
    {
    	Dialog dialogo = null;
    	
    	switch(id)
    	{
    		case 1: //Error de acceso a datos por parte de la aplicacion.
    		{
    			dialogo = crearDialogoNoConexion();
    		}
    		break;
    		
    		case 2: //Problema de geolocalizacion.
    		{
    			dialogo = crearDialogoTaskKiller();
    		}
    		break;
    		
    	}
    	return dialogo;
	 }
    
    /**
     * Shown when no location arrived within the limit. Accepting it, the only way out, ends the
     * process the same way as exiting the app.
     */
    private Dialog crearDialogoTaskKiller()
	 {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this)
		 .setTitle("Problema de geolocalizaci\u00f3n")
		 .setMessage("Existen problemas para poder utilizar la geolocalizaci\u00f3n del terminal. Por favor reinicielo y vuelva a intentarlo.")
		 .setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() 
		 {
			 public void onClick(DialogInterface dialog, int which) 
			 {
				 listadoFichasInicio =  null;
		          listadoCategorias =  null;
		          listadoFichasCategoria =  null;
		          listadoFichasCercanas =  null;
		          latitudGlobalUsuario =  null;
		          longitudGlobalUsuario =  null;
		         
		          System.exit(0);
			 }
		 });
		 // Back would leave the home without its data or position, so only Accept closes it
		 builder.setCancelable(false);

		 return builder.create();
	}
    
    /**
     * Shown when the category or entry download fails. Accepting it, the only way out, ends the
     * process.
     */
    private Dialog crearDialogoNoConexion()
	 {
		 // The message goes into an inflated layout rather than setMessage, so it takes that
		 // layout's text view and styling.
		 final View instruccionesLayout = getLayoutInflater().inflate(R.layout.mensaje_instrucciones, null);
		 final TextView txtDatos = (TextView)instruccionesLayout.findViewById(R.id.txt_instrucciones);
		 
		 txtDatos.setText("No se ha podido conectar con el servidor. Revise su conexi\u00f3n e int\u00e9ntelo m\u00e1s tarde.");
		 
		 AlertDialog.Builder builder = new AlertDialog.Builder(this)
		 .setTitle("Error de acceso a datos")
		 .setView(instruccionesLayout)
		 .setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() 
		 {
			 public void onClick(DialogInterface dialog, int which) 
			 {
				 	listadoFichasInicio =  null;
					listadoCategorias =  null;
					listadoFichasCategoria =  null;
					listadoFichasCercanas =  null;
					latitudGlobalUsuario =  null;
					longitudGlobalUsuario =  null;
					
					System.exit(0);
			 }
		 });
		 // Like the geolocation dialog, it cannot be dismissed with Back, so the only way out is
		 // the button that ends the process.
		 builder.setCancelable(false);

		 return builder.create();
	}
        
    /**
     * Expects three parameters: a base URL, a path relative to it and a panel number from 1 to 10.
     * doInBackground fetches the bitmap into the imagen field and publishes the panel number, so
     * the UI-thread callback knows which panel gets it; every instance has its own field, so
     * parallel tasks don't mix images.
     */
    private class ImageDownloaderTask extends AsyncTask<String, String, Boolean>
	{
		Bitmap imagen = null;

		@Override
		protected void onProgressUpdate(String... values) 
		{
			String numeroPanel = values[0];
			
			// The panel is found by name, for example panel number "3" resolves the view named
			// "panel3".
			int idNombrePanel = TurismoAsturiasActivity.this.getResources().getIdentifier("panel" + numeroPanel, "id", TurismoAsturiasActivity.this.getPackageName());
			LinearLayout panelImagen = (LinearLayout) findViewById(idNombrePanel);     	 	
			Drawable d = new BitmapDrawable(imagen);
			
			panelImagen.setBackgroundDrawable(d);
		}
	
		@Override
		protected Boolean doInBackground(String... parametros)
		{
			// Joins base URL and relative path through obtenerImagenUrl; the panel number is only
			// used to route the result.
			imagen = TurismoAsturiasActivity.obtenerImagenUrl(parametros[0], parametros[1]);
			
			publishProgress(parametros[2]);
		
			return true;
		}
	}
    
    /**
     * Downloads the home entries from parametros[0] and parses them into listadoFichasInicio.
     * Success and failure both arrive through publishProgress(Boolean): cargarDatosFichasInicio
     * publishes once at its end, and each catch publishes false, so onProgressUpdate, not
     * onPostExecute, decides what the screen shows.
     */
    private class XmlDownloaderTask extends AsyncTask <Object, Boolean, Boolean>
    {
    	@Override     	
    	 protected Boolean doInBackground(Object... parametros)  
    	 {        
    		  Boolean result = true;  
    		      		  
    		  String rutaArchivo = (String)parametros[0];
    		      		  
  	          XmlPullParserFactory pullParserFactory;  
  	          try     
  	          {            
  	        	  		URL xmlUrl = new URL(rutaArchivo);  
  	                    pullParserFactory = XmlPullParserFactory.newInstance();            
  	                    XmlPullParser archivoRetorno = pullParserFactory.newPullParser();  
  	                    InputStream entrada = xmlUrl.openStream();
  	                    // A null encoding lets the pull parser detect the document's encoding by
  	                    // itself.
  	                    archivoRetorno.setInput(entrada, null); 
  	                    cargarDatosFichasInicio(archivoRetorno);
  	                    entrada.close();
  	                    result = true;
  	          } 
  	          catch (XmlPullParserException e) 
  	          {            
  	        	  	e.printStackTrace();      
  	        	  	grabar("ERROR PARSEO Fichas: " + e.getMessage(), false);
  	        	  	result = false;
  	        	  	publishProgress(false); 
  	          } 
  	          catch (IOException e) 
  	          {            
  	        	  	e.printStackTrace();  
  	        	  	grabar("ERROR ARCHIVO Fichas: " + e.getCause(), false);
  	        	  	result = false;
  	        	  	publishProgress(false);      
  	          } 
  	          return result;       
  		  }    	 
    	 
  	 /**
  	  * Walks the XML as a flat stream of start tags and keeps the entry being built in fichaTmp. A
  	  * "ficha" tag starts a new entry, "galeria" and "caracteristica" tags fill temporary lists,
  	  * and the marker tags "carga_galeria", "carga_caracteristicas" and "carga_ficha" attach those
  	  * lists and append the entry. The markers therefore have to come after the items they close,
  	  * and nested tags have to come after their "ficha".
  	  */
  	 private void cargarDatosFichasInicio(XmlPullParser fichasXML) throws XmlPullParserException, IOException 
  	 {        
    	 // Starts at -1 so the first pass does no tag handling and simply advances the parser with
    	 // next().
    	 int evento = -1;        
    	 cFichas fichaTmp = null;        
    	 List<cGalerias> listadoGaleriaTmp = null;
    	 List<cCaracteristicas> listadoCaracteristicasTmp = null;
    	   		 
    	 while (evento != XmlPullParser.END_DOCUMENT) 
    	 {           
    		 if(evento == XmlPullParser.START_TAG)
    		 {   
    			 String strName = fichasXML.getName();               
    			 if (strName.equals("ficha")) 
    			 {                    
    				 fichaTmp = new cFichas();                    
    				 // Integer.parseInt needs id, categoria, localidad and visitas to hold
    				 // integers; the NumberFormatException it throws otherwise is not among the
    				 // exceptions caught in doInBackground.
    				 fichaTmp.setId(Integer.parseInt(fichasXML.getAttributeValue(null, "id")));
    				 fichaTmp.setId_categoria(Integer.parseInt(fichasXML.getAttributeValue(null, "categoria")));
    				 fichaTmp.setCategoria_nombre(fichasXML.getAttributeValue(null, "categoria_nombre"));
    				 fichaTmp.setNombre(fichasXML.getAttributeValue(null, "nombre"));
    				 fichaTmp.setDireccion(fichasXML.getAttributeValue(null, "direccion"));
    				 fichaTmp.setId_localidad(Integer.parseInt(fichasXML.getAttributeValue(null, "localidad")));
    				 fichaTmp.setTelefono(fichasXML.getAttributeValue(null, "telefono"));
    				 fichaTmp.setMovil(fichasXML.getAttributeValue(null, "movil"));
    				 fichaTmp.setMail(fichasXML.getAttributeValue(null, "mail"));
    				 fichaTmp.setWeb(fichasXML.getAttributeValue(null, "web"));
    				 fichaTmp.setPrecioMax(fichasXML.getAttributeValue(null, "precioMax"));
    				 fichaTmp.setPrecioMin(fichasXML.getAttributeValue(null, "precioMin"));
    				 fichaTmp.setHorarios(fichasXML.getAttributeValue(null, "horario"));
    				 
    				 // The server may send a decimal comma, which Double.parseDouble rejects, so
    				 // "43,36" becomes "43.36". An empty string leaves that coordinate unset on
    				 // the entry.
    				 String latitudTmp = fichasXML.getAttributeValue(null, "latitud").replace(",", ".");
    				 String longitudTmp = fichasXML.getAttributeValue(null, "longitud").replace(",", ".");
    				 
    				 if(!latitudTmp.equals("")){
    					 fichaTmp.setLatitud(Double.parseDouble(latitudTmp));
    				 }
    				 if(!longitudTmp.equals("")){
    					fichaTmp.setLongitud(Double.parseDouble(longitudTmp));
    				 }
    				 
    				 fichaTmp.setDescripcion1(fichasXML.getAttributeValue(null, "descripcion1"));
    				 fichaTmp.setDescripcion2(fichasXML.getAttributeValue(null, "descripcion2"));
    				 fichaTmp.setVisitas(Integer.parseInt(fichasXML.getAttributeValue(null, "visitas")));
    				 // Boolean.parseBoolean gives true only for "true" in any letter case; every
    				 // other value, including an absent attribute, gives false.
    				 fichaTmp.setRecomendado(Boolean.parseBoolean((fichasXML.getAttributeValue(null, "recomendado"))));
    				 fichaTmp.setLowcost(Boolean.parseBoolean((fichasXML.getAttributeValue(null, "lowcost"))));
    				 fichaTmp.setLuxe(Boolean.parseBoolean((fichasXML.getAttributeValue(null, "luxe"))));				 
    			 }
    			 
    			 if(strName.equals("galerias"))    			
    			 {        		        		       
    				 // A new gallery list is started only when the current entry has none yet;
    				 // otherwise the existing temporary list keeps collecting items.
    				 if(fichaTmp.getGaleria() == null)
    				 {
    					 listadoGaleriaTmp = new ArrayList<cGalerias>();
    				 }   				 
    			 }        		        	        		     		           
    			 
    			 if (strName.equals("galeria")) 
    			 {   
    				 cGalerias galeriaTmp = new cGalerias();
    				 galeriaTmp.setId(Integer.parseInt(fichasXML.getAttributeValue(null, "id")));   				
    				 galeriaTmp.setFoto(fichasXML.getAttributeValue(null, "foto"));  
    				 galeriaTmp.setDescripcion(fichasXML.getAttributeValue(null, "descripcion"));

    				 listadoGaleriaTmp.add(galeriaTmp);
    				
    			 }       	       		        	       		       		
    			 // Attaching at the marker rather than at "galerias" means the entry receives the
    			 // gallery only once all its "galeria" items have been added.
    			 if(strName.equals("carga_galeria"))
    			 {        		       
    				 if(listadoGaleriaTmp !=null)
    					 fichaTmp.setGaleria(listadoGaleriaTmp);        		      	   			        			    		        		
    			 }
    			         			    			 
    			 if(strName.equals("caracteristicas"))    			
    			 {        		        		       
    				 if(fichaTmp.getCaracteristicas() == null)
    				 {
    					 listadoCaracteristicasTmp = new ArrayList<cCaracteristicas>();
    				 }   				 
    			 }
    			 
    			 if (strName.equals("caracteristica")) 
    			 {   
    				 cCaracteristicas caracteristicaTmp = new cCaracteristicas();
    				 caracteristicaTmp.setId(Integer.parseInt(fichasXML.getAttributeValue(null, "id")));   				 
    				 caracteristicaTmp.setNombre(fichasXML.getAttributeValue(null, "nombre"));   				 
    				
    				 listadoCaracteristicasTmp.add(caracteristicaTmp);        				 
    			 }       	       		        	       		       		
    			 if(strName.equals("carga_caracteristicas"))
    			 {        		       
    				 if(listadoCaracteristicasTmp !=null)
    					 fichaTmp.setCaracteristicas(listadoCaracteristicasTmp);        		      	   			        			    		        		
    			 }
    			         			         			
    			 // Only here is the entry added to the shared list; an entry whose "carga_ficha"
    			 // marker never appears is dropped.
    			 if (strName.equals("carga_ficha")) 
    			 {
    				 listadoFichasInicio.add(fichaTmp);
    			 }	       	       		        	       			
    		}
    		evento = fichasXML.next();    		
    	} 
    	
    	// Runs on the background thread once parsing is done, so the spinner stays up while the
    	// wait lasts.
    	Date dateInicial = new Date();
    	Date dateActual;
    	
    	Calendar calendarInicial = Calendar.getInstance();
    	Calendar calendarActual = Calendar.getInstance();
    	
    	calendarInicial.setTime(dateInicial);
    	
    	Boolean retornoTmp = true;
     
        //Espera a obtener la ubicacion hasta agotar el limite de segundos
        if(usarGeolocalizacion)
    	{
    		// Busy-waits until the location listener sets latitudGlobalUsuario or
    		// limiteNoLocalizacion seconds pass. With a limit of 30, a fix at 12 s breaks out with
    		// retornoTmp still true; with no fix, the pass at 30 s sets noLocalizacion, makes
    		// retornoTmp false and leaves. Only the latitude is checked, since the listener sets
    		// both coordinates in the same callback.
    		do
    		{ 
    			if(latitudGlobalUsuario!=null)
    				break;
    			
    			dateActual = new Date();   		
    			calendarActual.setTime(dateActual);
    		
    			long millisecondsInicial = calendarInicial.getTimeInMillis();
    			long millisecondsActual = calendarActual.getTimeInMillis();
    		
    			// Whole seconds by integer division, for example 2999 ms gives 2, so the timeout
    			// fires only once a full limit of seconds has passed.
    			long diffSeconds = (millisecondsActual - millisecondsInicial) / 1000;
    			
    			if(diffSeconds >= limiteNoLocalizacion)
    			{
    				noLocalizacion = true;
    				retornoTmp = false;
    				break;
    			}
    		}while(latitudGlobalUsuario == null);
        
    	}
        
    	// When geolocation is off, the wait is skipped and true is published as soon as parsing
    	// ends.
    	publishProgress(retornoTmp);
  	 }
  	 
    /**
     * Dismisses the spinner after both success and failure, because doInBackground always returns
     * normally once an exception has been caught.
     */
    protected void onPostExecute(Boolean result) {
    	 dialog.dismiss();
    	  
	}

	/**
	 * Runs on the UI thread. With true it fills the panels; with false it opens dialog 2 when the
	 * location timed out and dialog 1 for a download failure. The success path needs the
	 * preference string to have two comma-separated fields, and listadoCategorias to be filled,
	 * which the category task ensures by starting this task only after its own parsing has
	 * finished.
	 */
	protected void onProgressUpdate(Boolean... values)
	 {
			if( values[0] == true)
			{
				SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
				String cadenaConfiguracion = prefs.getString("cadenaConfiguracion", "");
    		    
				String temp[] = cadenaConfiguracion.split(",");

				String cercaniaPreferencia = temp[0];
				String parametroPreferencia = temp[1];
				 
				List<cFichas> listadoFichasMostrar = new ArrayList<cFichas>();
				
				// Categories are visited in the order they were parsed, and that order decides
				// which panel each category's entry lands in.
				for(cCategorias categoria : listadoCategorias)
				{						
					// Returns the entries of this category that match the preference parameter;
					// only the first of them is shown.
					List<cFichas> listadoFichasCategorias = buscarFichasCategoriaParametro(categoria.getId(), parametroPreferencia);
			    	
		        	// Distances are computed only with a known position and proximity on; each
		        	// entry then stores its own distance and the list is sorted by it, so element
		        	// 0 below is the nearest. Without that, element 0 is the first entry in the
		        	// order the helper returned.
		        	if(latitudGlobalUsuario != null & cercaniaPreferencia.equals("1"))
		        	{
		        		if(listadoFichasCategorias.size() > 0)
		        		{	        			
		        			for(cFichas ficha : listadoFichasCategorias)
		        			{
		        				ficha.setDistanciaUsuario(distanciaEntreDosPuntos(latitudGlobalUsuario, longitudGlobalUsuario, ficha.getLatitud(), ficha.getLongitud()));
		        			}
		        			
		        			Collections.sort(listadoFichasCategorias, new ordenDistancia());
		        		}
		        	}
		        			        	
		        	if(listadoFichasCategorias.size() > 0)
		        	{	        		
		        		cFichas ficha = listadoFichasCategorias.get(0);	        		
		        		listadoFichasMostrar.add(ficha);
		        	}		        		
				}
				
			  	// One-based so that it matches the panel suffixes txtNombre1 to txtNombre10.
			  	int contador = 0;
				 
				for(cFichas fichaTmp : listadoFichasMostrar)
				{						
					contador++;
			 		int idNombre = TurismoAsturiasActivity.this.getResources().getIdentifier("txtNombre" + contador, "id", TurismoAsturiasActivity.this.getPackageName());
			 		TextView txtNombre = (TextView) findViewById(idNombre);
		 			
			 		String nombreFicha = "";
			 		
			 		// Panels 3, 4, 5, 8, 9 and 10 allow 11 characters and the rest allow 19, and
			 		// only on screens that are not large. A 25-character name in panel 1 becomes
			 		// its first 19 characters plus "..." (22 in all); in panel 3 it becomes 11
			 		// plus "...".
			 		if(contador != 3 && contador != 4 && contador != 5 && contador != 8 && contador != 9 && contador != 10)
			 		{			
			 			if(!pantallaGrande)
			 			{
			 				if(fichaTmp.getNombre().length() > 19)
			 					nombreFicha = fichaTmp.getNombre().substring(0,19) + "...";
			 				else
			 					nombreFicha = fichaTmp.getNombre();
			 			}
			 			else
			 				nombreFicha = fichaTmp.getNombre();
			 		}
			 		else
			 		{			
			 			if(!pantallaGrande)
			 			{
			 				if(fichaTmp.getNombre().length() > 11)
			 					nombreFicha = fichaTmp.getNombre().substring(0,11) + "...";
			 				else
			 					nombreFicha = fichaTmp.getNombre();
			 			}
			 			else
			 				nombreFicha = fichaTmp.getNombre();
			 		}

			 		txtNombre.setText(nombreFicha);
			 		 		
			 		idNombre = TurismoAsturiasActivity.this.getResources().getIdentifier("txtDistancia" + contador, "id", TurismoAsturiasActivity.this.getPackageName());
			 		final TextView txtDistancia = (TextView) findViewById(idNombre);
			 		
			 		// Reads the global flag and the stored preference; both must be on for the
			 		// distance to show.
			 		if(usarGeolocalizacion && cercaniaPreferencia.equals("1"))
			 		{	
			 			// The distance is hidden when proximity is off.
			 			txtDistancia.setVisibility(View.VISIBLE);
			 			
			 			// The distance is taken as metres: 2500 becomes 2500 / 1000.0 = 2.5, shown
			 			// as "2.5 Km", while 1000 or less is shown unchanged followed by " mts".
			 			if(fichaTmp.getDistanciaUsuario() > 1000)
		        		{
		        			double distTmp = fichaTmp.getDistanciaUsuario() / 1000.0;			        				
		        			txtDistancia.setText(distTmp + " Km");
		        		}
		        		else        			        		
		        		{			        		
		        			txtDistancia.setText(fichaTmp.getDistanciaUsuario() + " mts");
		        		}	
			 		
			 		}
			 		else
			 		{
			 			txtDistancia.setVisibility(View.GONE);
			 		}
			 		
			 		idNombre = TurismoAsturiasActivity.this.getResources().getIdentifier("txtCategoria" + contador, "id", TurismoAsturiasActivity.this.getPackageName());
			 		TextView txtCategoria = (TextView) findViewById(idNombre);  
			 		txtCategoria.setText(fichaTmp.getCategoria_nombre());
			 		
			 		int idImagenCategoria = TurismoAsturiasActivity.this.getResources().getIdentifier("imgCategoria" + contador, "id", TurismoAsturiasActivity.this.getPackageName());
			 					 		
			 		// The icon task receives the base URL, the category id, the file name "icono"
			 		// and the resolved ImageView id, so it can set the icon without another lookup
			 		// by name.
			 		categoriaImagenDownloader = new CategoriasImagenesDownloaderTask();
			 		categoriaImagenDownloader.execute("http://www.servidor-app.example/turismo/imagenes/categorias/", Integer.toString(fichaTmp.getId_categoria()), "icono", Integer.toString(idImagenCategoria));			 
				 				 			
			 		//Descargamos imagen del panel
			 		String rutaImagenesTmp;
			 		
			 		// Large screens take the xlarge cover; for entry 42 the path is
			 		// "42/xlarge/portada.png", otherwise "42/portada.png". The panel number passed
			 		// next tells ImageDownloaderTask where to put it.
			 		if(pantallaGrande == true)
			 			rutaImagenesTmp = fichaTmp.getId() + "/xlarge/portada.png";
			 		else
			 			rutaImagenesTmp = fichaTmp.getId() + "/portada.png";
			 					 		
			 		imagenesDownloader = new ImageDownloaderTask();
			 		imagenesDownloader.execute("http://www.servidor-app.example/turismo/imagenes/1/", rutaImagenesTmp, String.valueOf(contador));			 		 			 		
			 		
			 		//Listener de click
			 		idNombre = TurismoAsturiasActivity.this.getResources().getIdentifier("btnFicha" + contador, "id", TurismoAsturiasActivity.this.getPackageName());
			 		LinearLayout boton = (LinearLayout) findViewById(idNombre);

			 		// Each pass of the loop has its own fichaTmp, so every panel's listener opens
			 		// the entry shown in that panel.
			 		boton.setOnClickListener(new View.OnClickListener() {
			 			public void onClick(View v) 
		        		{
			 				//Evento de analitica al abrir la ficha
			 				trackAnalytics.sendEvent("Home", "Abrir Ficha", fichaTmp.getNombre() + " - Home", (long) 0);
		             		 
		            		Intent intent = new Intent(TurismoAsturiasActivity.this, fichaActivity.class);
		            		
		            		Bundle parametros = new Bundle();           	
		                    parametros.putInt("idCategoria",fichaTmp.getId_categoria());
		                    parametros.putString("nombreCategoria", fichaTmp.getCategoria_nombre());
		                    // Here posicionFicha carries the entry id, and origin "portada" tells
		                    // fichaActivity the entry came from the home screen.
		                    parametros.putInt("posicionFicha",fichaTmp.getId());
		                    parametros.putString("origen", "portada");
		                    parametros.putString("fichasCercanas", "0");
		                    intent.putExtras(parametros);
		            	
		                    TurismoAsturiasActivity.this.startActivity(intent);
		        		}
		        	});
			 		
		 			// Caps the display at ten panels; entries for any further categories are left
		 			// out.
		 			if(contador == 10)
		 				break;
				}
									  
				grabar("FICHAS cargadas correctamente", false);	
			}
			else
			{
				// noLocalizacion is set only by the wait loop in cargarDatosFichasInicio, so it
				// separates a location timeout from a failed download or parse.
				if(noLocalizacion)
		    	{
		    		grabar("ERROR con Geolocalizaci\u00f3n", false);
		    		showDialog(2);
		    	}
		    	else
		    	{
		    		grabar("ERROR Mostrando Fichas", false);
		    		showDialog(1); //AlertDialog no conexion.
		    	}
			}
			

	 }
	 

    }       
    
    /**
     * Downloads the categories from parametros[0] into listadoCategorias and reports through
     * publishProgress: true at the end of parsing, false from either catch. onProgressUpdate then
     * chains the entries download, so categories are always loaded before any panel is filled.
     */
    private class XmlDownloaderTaskCat extends AsyncTask <Object, Boolean, Boolean>
    {
    	@Override     	
    	 protected Boolean doInBackground(Object... parametros)  
    	 {        
    		      		  
    		  String rutaArchivo = (String)parametros[0];
    		  
    		  Boolean result = true; 
    		  
    		  XmlPullParserFactory pullParserFactory;  
  	          try     
  	          {            
  	        	  		URL xmlUrl = new URL(rutaArchivo);  
  	                    pullParserFactory = XmlPullParserFactory.newInstance();            
  	                    XmlPullParser archivoRetorno = pullParserFactory.newPullParser();  
  	                    InputStream entrada = xmlUrl.openStream();
  	                    archivoRetorno.setInput(entrada, null); 
  	                    cargarDatosCategorias(archivoRetorno);
  	                    entrada.close();
  	                    result = true;
  	          } 
  	          catch (XmlPullParserException e) 
  	          {            
  	        	  	e.printStackTrace();            		            		
  	        	  	grabar("ERROR PARSEO Categorias: " + e.getMessage(), false);
  	        	  	result = false;
  	        	  	publishProgress(false);
  	          } 
  	          catch (IOException e) 
  	          {            
  	        	  	e.printStackTrace();            		                		        		 
  	        	  	grabar("ERROR ARCHIVO Categorias: " + e.getMessage(), false);
  	        	  	result = false;
  	        	  	publishProgress(false);
  	          }
  	          
  	        return result;
    		  
     	 }
    	 
  	 	/**
  	 	 * Same flat start-tag walk as the entries parser: a "categoria" tag starts categoriaTmp,
  	 	 * "caracteristica" tags fill a temporary list that "carga_caracteristicas" attaches, and
  	 	 * "carga_categoria" appends the category. Markers must follow the items they close, and
  	 	 * "caracteristicas" needs a "categoria" before it.
  	 	 */
  	 	private void cargarDatosCategorias(XmlPullParser  categoriasXML) throws XmlPullParserException,IOException 
  	 	{        
	    	 int evento = -1;        
            
	    	 cCategorias categoriaTmp = null;  
	    	 
	    	 List<cCaracteristicas> listadoCaracteristicasTmp = null;
	    	 	    	 	    	 
	    	 while (evento != XmlPullParser.END_DOCUMENT) 
	    	 {           
	    		 if(evento == XmlPullParser.START_TAG)
	    		 {   
	    			 String strName = categoriasXML.getName();               
	    			 if (strName.equals("categoria")) 
	    			 {                    
	    				 categoriaTmp = new cCategorias();
	        				
	    				 categoriaTmp.setId(Integer.parseInt(categoriasXML.getAttributeValue(null, "id")));				
	    				 categoriaTmp.setNombre(categoriasXML.getAttributeValue(null, "nombre"));	    				 
	    			 }
	    			 
	    			 if (strName.equals("caracteristicas")) 
	    			 {
	    				 if(categoriaTmp.getCaracteristicas() == null)
	    					 listadoCaracteristicasTmp = new ArrayList<cCaracteristicas>();	    			
	    			 }
	    			 
	    			 if (strName.equals("caracteristica")) 
	    			 {
	    				 cCaracteristicas caracteristicaTmp = new cCaracteristicas();
	    				 
	    				 caracteristicaTmp.setId(Integer.parseInt(categoriasXML.getAttributeValue(null, "id")));
	    				 caracteristicaTmp.setNombre(categoriasXML.getAttributeValue(null, "nombre"));
	    				 
	    				 listadoCaracteristicasTmp.add(caracteristicaTmp);
	    			 }
	    			 
	    			 if(strName.equals("carga_caracteristicas"))		    		        		
		        	 {		    		        		    
		    			 if(listadoCaracteristicasTmp !=null)
		    				 categoriaTmp.setCaracteristicas(listadoCaracteristicasTmp);        	  	   			        			    		        		
		    		 }
	    			
	    			 if (strName.equals("carga_categoria")) 
	    			 {        				    				 
	    				 listadoCategorias.add(categoriaTmp);
	    			 }
	       	  
	        	 }
	    		 evento = categoriasXML.next();    		
	    	} 
	    	
	    	// Publishing from inside the parser means the entries download is started by the
	    	// UI-thread callback before this task's doInBackground returns and closes its stream.
	    	publishProgress(true);  
	    	 
	 	}
  	 	
  	 	/**
  	 	 * Left empty so the spinner stays up; the entries task dismisses it when it finishes.
  	 	 */
  	 	protected void onPostExecute(Boolean result) 
  	 	{  
  		
  	 	}
  	 
	 	protected void onProgressUpdate(Boolean... values)
  	 	{
  		  if( values[0] == true)
  		  {
  			  // A fresh list is created before the entries task starts, because its parser only
  			  // appends to it.
  			  listadoFichasInicio = new ArrayList<cFichas>();
  			  
  			  inicioDownloader = new XmlDownloaderTask();
  			  inicioDownloader.execute("http://www.servidor-app.example/turismo/inicio.aspx?idProvincia=1");

  			  grabar("CATEGORIAS cargadas correctamente", false);
  	  		}
  		  else
  		  {
  			grabar("No se han podido cargar las categorias", false);
  			showDialog(1); //AlertDialog no conexion.
  		  }	  
  		  
  	 	}
    	 
    	 /**
    	  * Shows the spinner again so that a reload started by onResume, after onCreate's dialog
    	  * has been dismissed, also blocks the screen until the entries load.
    	  */
    	 protected void onPreExecute() 
    	 { 
    		 dialog.show();	        
    	 }
     
    }
    
    /**
     * Stores every reported fix in the shared coordinates; the entries parser polls them and the
     * panel fill reads them for distances. It stays registered until onDestroy, so later fixes
     * keep overwriting the values; the other callbacks do nothing.
     */
    public class MyLocationListener implements LocationListener {
		
		public void onLocationChanged(Location location) {	
			
			latitudGlobalUsuario  = location.getLatitude();
			longitudGlobalUsuario = location.getLongitude();			
		}

		public void onProviderDisabled(String provider) 
		{			
				
		}

		public void onProviderEnabled(String provider) 
		{

		}

		public void onStatusChanged(String provider, int status, Bundle extras) 
		{		    	  
			   
		}
	}
    
    
}
