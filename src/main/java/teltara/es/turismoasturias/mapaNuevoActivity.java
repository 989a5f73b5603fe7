package teltara.es.turismoasturias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import teltara.es.turismoasturias.clases.cCategorias;
import teltara.es.turismoasturias.clases.cFichas;

public class mapaNuevoActivity extends FragmentActivity {
	
	GoogleMap mapa;
	
	public List<cFichas> listadoFichasMostradas;
	private cFichas[] datosFichas = null;
	
	HashMap<String, BitmapDescriptor> misPines = null;
	CategoriasImagenesDownloaderTask categoriaImagenDownloader;

	mapaCargaTask mapaCarga;
	
	View dialogoMapa = null;//para actualizar informacion del diálogo de ficha desde la clase CategoriasImagenesDownloaderTask
	
	int idFichaSeleccionada = 0;
	
	int rangoDistancia = 0;
	
	@Override
	protected void onResume() {
	    super.onResume();
	    SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
		mapa = mapFrag.getMap();
		
		if(mapa!=null){
	    	mapa.setMapType(GoogleMap.MAP_TYPE_HYBRID);
	    	mapa.setMyLocationEnabled(true);
			mapa.setTrafficEnabled(true);
			mapa.setIndoorEnabled(true);
			
			Double latitud = 43.456906;//coordenadas de Asturias
			Double longitud = -5.545349;
			Integer zoom = 7;
			CameraUpdate camUpd1 = CameraUpdateFactory.newLatLngZoom(new LatLng(latitud, longitud), zoom);//Hago el centrado en la ubicación y el nivel de zoom que usaré de forma predeterminada
			mapa.moveCamera(camUpd1);
			mostrarPosicionUsuario();
			
			// Pins are downloaded off the UI thread and the markers are drawn only once that
			// finishes. Only on the first onResume: the markers and their filter stay on the map.
			if(mapaCarga==null){
				mapaCarga = new mapaCargaTask(this);
		    	mapaCarga.execute();
			}
			
			//Evento click en marcadores. Recupero el título (id de ficha) y muestro la ficha correspondiente al id recuperado
			mapa.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
			    @Override
			    public boolean onMarkerClick(Marker marker) {
			    	//Solo se muestra el diálogo si el marcador tiene título (id de ficha)
			    	if (marker.getTitle()!=null) {
			    		// The marker title holds the ficha id as text, set when the marker is
			    		// added in mostrarFichas, so it must stay numeric or
			    		// Integer.valueOf throws. Markers without a title, such as the
			    		// own-location one, are ignored.
			    		idFichaSeleccionada = Integer.valueOf(marker.getTitle());
			    		// The id must be stored before showDialog(2). The dialog is built once in
			    		// onCreateDialog, and onPrepareDialog reloads it from idFichaSeleccionada
			    		// every time it is shown.
			    		showDialog(2);
			    	}
			        // Returning true consumes the click, so the map does not open its default info
			        // window or move the camera to the marker.
			        return true;
			    }
			});
		}else{
			// A null map is taken as Google Play Services being unavailable, so only the update
			// notice is shown and no loading starts.
			showDialog(3);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);        
		setContentView(R.layout.mapa_nuevo);
		
		//Analytics
		baseActivity.trackAnalytics.sendView("Mapa");
		
		Typeface tfCentrar = Typeface.createFromAsset(getAssets(),
		        "fonts/ARLRDBD.TTF");
		Typeface tfFiltro = Typeface.createFromAsset(getAssets(),
		        "fonts/ARLRDBD.TTF");
		
		TextView txtCentrar = (TextView) findViewById(R.id.txtCentrar);
		TextView txtFiltro = (TextView) findViewById(R.id.txtFiltro);
		
		txtCentrar.setTypeface(tfCentrar);
		txtFiltro.setTypeface(tfFiltro);

		//Aplicar fuente a textos de botones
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

		//botón de opciones de mapa
		ImageView btnOpcionesMapa = (ImageView) findViewById(R.id.btnOpcionesMapa);

		btnOpcionesMapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View entry) {
				//Analytics
				baseActivity.trackAnalytics.sendView("Mapa Filtro");
				baseActivity.trackAnalytics.sendEvent("Mapa", "Abrir Filtro", "Filtro", 0L);
				showDialog(1);
			}
		});
				
		//Configurar OnClickListener para botón de centrar mapa en posición usuario
		ImageView btnCentrarMapa = (ImageView) findViewById(R.id.btnCentrarMapa);
		btnCentrarMapa.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View entry)
			{	
				mostrarPosicionUsuario();
			}
		});
		
		//CONFIGURAR OnClickListener PARA BOTONES INFERIORES
		//Botón Home
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		btnHome.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View entry) {
		        finish();
		    }
		});			

		//Botón Guia
		ImageButton btnGuia = (ImageButton) findViewById(R.id.btnGuia);
		btnGuia.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View entry) {
		    	Intent intent = new Intent(mapaNuevoActivity.this,lstCategoriasActivity.class);
				startActivity(intent);
		    	finish();
		    }
		});
		
		//Botón Favoritos
		ImageButton btnFavoritos = (ImageButton) findViewById(R.id.btnFavoritos);
		btnFavoritos.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View entry) {
		        Intent intent = new Intent(mapaNuevoActivity.this,paginadorFavoritosActivity.class);
				startActivity(intent);
		    	finish();
		    }
		});
		
		//Botón Configuración
		ImageButton btnConfiguracion = (ImageButton) findViewById(R.id.btnConfiguracion);
		btnConfiguracion.setOnClickListener(new View.OnClickListener() {
		    public void onClick(View entry) {
		        Intent intent = new Intent(mapaNuevoActivity.this,configActivity.class);
				startActivity(intent);
		    	finish();
		    }
		});
	}
	
	public void mostrarPosicionUsuario(){
		if(baseActivity.latitudGlobalUsuario!=null && mapa!=null){
	    	// Zoom 17 is street level. Only latitude is checked, so longitude is assumed set
	    	// whenever latitude is.
	    	CameraUpdate posicionMapaUsuario = CameraUpdateFactory.newLatLngZoom(new LatLng(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario), 17);
	    	mapa.moveCamera(posicionMapaUsuario);
		}
	}
	
	//Cargar listadosFichasInicio iterar y obtener imagenes de todas las cuategorías y guardarlas en un map para despues al mostrar marcadres recuperar y aplicar en el marcador para no dar problemas de carga
	public void cargarPinesMemoria(){
		
		// Works on an array snapshot of the start list, taken on the background thread that runs
		// this method.
		datosFichas = TurismoAsturiasActivity.listadoFichasInicio.toArray(new cFichas[0]);
		misPines = new HashMap<String, BitmapDescriptor>();
		for (cFichas ficha : datosFichas) {
			
			BitmapDescriptor pinFicha = null;
			// The key is the category id plus a suffix, e.g. category 5 gives "5_pin.png". The
			// cache means each category's pin is downloaded once, however many fichas share it.
			String nombrePinFicha = ficha.getId_categoria() + "_pin.png"; 
			
			Set<?> set = misPines.entrySet();
	        Iterator<?> recorrerPines = set.iterator();
	        
	        // A linear scan over the entries with the same result as looking up the key. A miss
	        // leaves pinFicha null.
	        while(recorrerPines.hasNext()){
	           Map.Entry me = (Map.Entry)recorrerPines.next();
	           if(nombrePinFicha.equals(me.getKey())){
	        	   pinFicha = (BitmapDescriptor) me.getValue();
	        	   break;
	           }
	        }
	        
	        //Si no se encuentra imagen la creamos en memoria
	        if(pinFicha==null){
				// A blocking network download. This must run off the UI thread, which it does here
				// through mapaCargaTask.
				pinFicha = BitmapDescriptorFactory.fromBitmap(baseActivity.obtenerImagenUrl("http://www.turismo-app.example/turismo/imagenes/categorias/", nombrePinFicha));
				misPines.put(nombrePinFicha, pinFicha);
	        }
		}
	}
	
	public void mostrarFichas(String categorias){
        
		// The snapshot is retaken so each filter pass sees the current start list.
		datosFichas = TurismoAsturiasActivity.listadoFichasInicio.toArray(new cFichas[0]);
		//Primero comprobamos si se ha cargado listado. Si esta se carga borramos contenido
		if(listadoFichasMostradas==null){
			listadoFichasMostradas = new ArrayList<cFichas>();
		}else{
			listadoFichasMostradas.clear();
		}
		
		//Buscamos en datosFichas fichas que cumplan con los filtros e idsCategoriasFiltradas
        for (cFichas ficha : datosFichas) {
        	// "0" means show everything, with no category or distance filtering.
        	if(categorias.equals("0")){
        		listadoFichasMostradas.add(ficha);
			}else{
				// The id list arrives as "3,7," with a trailing comma. With a leading comma every
				// id is enclosed, so ",3," matches category 3 but not 13.
				categorias = "," + categorias;
				if(categorias.contains("," + Integer.toString(ficha.getId_categoria()) + ",")){
					if(rangoDistancia>0){//Filtrar marcadores por distancia
						ficha.setDistanciaUsuario(baseActivity.distanciaEntreDosPuntos(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario, ficha.getLatitud(), ficha.getLongitud()));
						// rangoDistancia is in kilometres and the distance in metres, e.g. a range
						// of 5 keeps fichas up to 5000 m away.
						if(ficha.getDistanciaUsuario().intValue()<=rangoDistancia * 1000)
							listadoFichasMostradas.add(ficha);
					}else{
						listadoFichasMostradas.add(ficha);
					}
	            }
			}
        }
        
        //Pintamos ya si hay algo que pintar
        if(listadoFichasMostradas.size()>0){
	        //Cargamos fichas
	        for (cFichas ficha : listadoFichasMostradas) {
	        	//RESUPERAMOS IMAGEN PIN
	        	
	        	BitmapDescriptor pinFicha = null;
				String nombrePinFicha = ficha.getId_categoria() + "_pin.png"; 
				
				Set<?> set = misPines.entrySet();
		        Iterator<?> recorrerPines = set.iterator();
		        
		        while(recorrerPines.hasNext()){
		           Map.Entry me = (Map.Entry)recorrerPines.next();
		           if(nombrePinFicha.equals(me.getKey())){
		        	   pinFicha = (BitmapDescriptor) me.getValue();
		        	   break;
		           }
		        }
	        	
	        	// A coordinate of exactly 0 is treated as unknown, so that ficha gets no marker.
	        	if(ficha.getLatitud() != 0 && ficha.getLongitud() != 0){
	        		mapa.addMarker(new MarkerOptions()
					.position(new LatLng(ficha.getLatitud(), ficha.getLongitud()))
					.icon(pinFicha)
	        		.title(String.valueOf(ficha.getId())));//Almaceno el id de la ficha en la información del pin para poder crear el listener para marcador
	        	}
	        }
        }
	}
	
	//controla eventos de diálogo
	@Override
	protected Dialog onCreateDialog(int id) {

		// Dialog ids: 1 is the search options, 2 is the selected ficha, 3 is the missing Play
		// Services notice. Null is returned for unknown ids or when building the options dialog
		// fails.
		Dialog dialogo;

		switch(id)
		{
		case 1: 
			
			try {
				dialogo = crearDialogoOpcionesBusqueda();
			} catch (InterruptedException e) {
				e.printStackTrace();
				dialogo = null;
			} catch (ExecutionException e) {
				e.printStackTrace();
				dialogo = null;
			}

		break;

		case 2: 
			dialogo = crearDialogoFicha();
		break;
		
		case 3: 
			dialogo = crearDialogoNoMapa();
		break;
		
		default:
			dialogo = null;
		}
				
		return dialogo;

	}
	
	private Dialog crearDialogoNoMapa(){

		//inflar diseño
		LayoutInflater factory = getLayoutInflater();
		View instruccionesLayout = factory.inflate(R.layout.mensaje_instrucciones,null);

		//indicar mensaje
		TextView mensaje = (TextView) instruccionesLayout.findViewById(R.id.txt_instrucciones);
		mensaje.setText("Necesita instalar Google Play Services para poder usar esta aplicación. Se trata de una actualización de Google.");

		AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle("Actualziar Google Play Services")
		.setView(instruccionesLayout)
		.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {}
		});
		return builder.create();

	}
	
	/**
	 * Builds the ficha dialog the first time only. Its view is kept in dialogoMapa so the download
	 * tasks can fill in images later.
	 */
	private Dialog crearDialogoFicha(){
		cFichas fichaSel = baseActivity.buscarFichaId(idFichaSeleccionada);

		//obtener el layout inflater
		LayoutInflater inflater = getLayoutInflater();

		//inflar el layout
		dialogoMapa = inflater.inflate(R.layout.dialogo_mapa, null);

		//obtener el imageview donde iria la imagen de categoría
		ImageView imgCategoriaMapa = (ImageView) dialogoMapa.findViewById(R.id.imgCategoriaMapa);
		// The view id is sent to the task as a string, and onProgressUpdate looks it up again
		// inside dialogoMapa.
		int idImagenCategoriaMapa = imgCategoriaMapa.getId();
    	
		//cargar la nueva imagen de categoria de forma ASINCRONA
		categoriaImagenDownloader = new CategoriasImagenesDownloaderTask();
		categoriaImagenDownloader.execute("http://www.turismo-app.example/turismo/imagenes/categorias/", Integer.toString(fichaSel.getId_categoria()), "icono", Integer.toString(idImagenCategoriaMapa));

		TextView txtCategoriaMapa = (TextView) dialogoMapa.findViewById(R.id.txtCategoriaMapa);
		txtCategoriaMapa.setText(fichaSel.getCategoria_nombre());
		TextView txtNombreMapa = (TextView) dialogoMapa.findViewById(R.id.txtNombreMapa);
		txtNombreMapa.setText(fichaSel.getNombre());
		txtNombreMapa.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View entry)
			{

	        	Intent intent = new Intent(mapaNuevoActivity.this,fichaActivity.class);
	        	Bundle parametros = new Bundle();
	        	parametros.putInt("idCategoria", fichaSel.getId_categoria());
	        	parametros.putString("nombreCategoria", fichaSel.getCategoria_nombre());
	        	parametros.putInt("posicionFicha", fichaSel.getId());//mandamos id ficha
	        	parametros.putString("origen", "ficha");//marcamos origen de llamada a la ficha
	        	parametros.putString("fichasCercanas", "0");//No buscar ninguna ficha cercana a esta ficha
	        	intent.putExtras(parametros);

	        	startActivity(intent);

			}
		});
		 
		TextView txtDireccionMapa = (TextView) dialogoMapa.findViewById(R.id.txtDireccionMapa);
		txtDireccionMapa.setText(fichaSel.getDireccion());

		// Distance and directions need both the ficha's coordinates and the user's, and
		// geolocation turned on.
		if(fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && baseActivity.usarGeolocalizacion){
			TextView txtDistanciaMapa = (TextView) dialogoMapa.findViewById(R.id.txtDistanciaMapa);
			fichaSel.setDistanciaUsuario(baseActivity.distanciaEntreDosPuntos(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario, fichaSel.getLatitud(), fichaSel.getLongitud()));
			if(fichaSel.getDistanciaUsuario().intValue()>1000){
				// For example, 2750 m shows "2.75 Km".
				double distTmp = fichaSel.getDistanciaUsuario().intValue() / 1000.0;
				txtDistanciaMapa.setText(distTmp + " Km");
			}else{
				txtDistanciaMapa.setText(fichaSel.getDistanciaUsuario() + " mts");
			}

			//Aplicar fuente a distancia
			Typeface tfDistancia = Typeface.createFromAsset(getAssets(),"fonts/VERDANA.TTF");
			txtDistanciaMapa.setTypeface(tfDistancia);
		}

		//Crear Downloader y descargar imagenes de inicio de forma ASINCRONA
		String rutaImagenesTmp;
		if(baseActivity.pantallaGrande){
			rutaImagenesTmp = String.valueOf(fichaSel.getId()) + "/xlarge/portada.png";
		}else{
			rutaImagenesTmp = String.valueOf(fichaSel.getId()) + "/listado.png";
		}

		ImageDownloaderTask imagenMapaDownloader = new ImageDownloaderTask();
		imagenMapaDownloader.execute("http://www.turismo-app.example/turismo/imagenes/1/", rutaImagenesTmp, "banner");

		//Colocar fuentes a textos
		Typeface tfCategoria = Typeface.createFromAsset(getAssets(),"fonts/ARLRDBD.TTF");
		Typeface tfNombre = Typeface.createFromAsset(getAssets(),"fonts/ARLRDBD.TTF");
		Typeface tfDireccion = Typeface.createFromAsset(getAssets(),"fonts/VERDANA.TTF");

		txtCategoriaMapa.setTypeface(tfCategoria);
		txtNombreMapa.setTypeface(tfNombre);
		txtDireccionMapa.setTypeface(tfDireccion);

		//indicar método de click para iconos de teléfono
		ImageView btnTelefono = (ImageView) dialogoMapa.findViewById(R.id.imgTel);
		// An empty phone number hides the icon. A null value would throw here.
		if(!fichaSel.getTelefono().equals("")){//Mostramos ocultamos icono solo si procede
			btnTelefono.setOnClickListener(new View.OnClickListener() {
				public void onClick(View entry) {
					Intent intent = new Intent(Intent.ACTION_DIAL); 
					intent.setData(Uri.parse("tel:" + fichaSel.getTelefono()));   
					startActivity(intent);
				}
			});
		}else{
			btnTelefono.setVisibility(View.GONE);
		}

		//indicar metodo de click para iconos de web
		ImageView btnWeb = (ImageView) dialogoMapa.findViewById(R.id.imgWeb);
		if(!fichaSel.getWeb().equals("")){//Mostramos ocultamos icono solo si procede
			btnWeb.setOnClickListener(new View.OnClickListener() {
				public void onClick(View entry) {
					Intent intent = new Intent(Intent.ACTION_VIEW);

					int indicePrefijo = fichaSel.getWeb().indexOf("http://");
					if(indicePrefijo==0 || fichaSel.getWeb().startsWith("https://")){
						intent.setData(Uri.parse(fichaSel.getWeb()));
					}else{
						intent.setData(Uri.parse("http://" + fichaSel.getWeb()));   
					}

					startActivity(intent);
				}
			});
		}else{
			btnWeb.setVisibility(View.GONE);
		}


		//Indicar método de click para indiciones
		ImageView btnLlegar = (ImageView) dialogoMapa.findViewById(R.id.imgLlegar);
		if(fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && baseActivity.usarGeolocalizacion){//Mostramos ocultamos icono solo si procede
			btnLlegar.setOnClickListener(new View.OnClickListener() {
				public void onClick(View entry) {
					// saddr is the start point (the user) and daddr is the destination (the
					// ficha), in lat,lng order.
					String urlIndicaciones = "http://maps.google.com/maps?saddr=" + baseActivity.latitudGlobalUsuario + "," + baseActivity.longitudGlobalUsuario + "&daddr=" + fichaSel.getLatitud() + "," + fichaSel.getLongitud();  
					Intent Indicaciones = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(urlIndicaciones));
					startActivity(Indicaciones);
				}
			});
		}else{
			btnLlegar.setVisibility(View.GONE);
		}

		//crear el AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		//indicar layout inflado al builder
		builder.setView(dialogoMapa);
		
		//indicar que el diálogo se puede cancelar
		builder.setCancelable(true);
		
		//indicar qué sucede al cancelarse el diálogo
		builder.setOnCancelListener(new DialogInterface.OnCancelListener(){
			public void onCancel(DialogInterface dialog){
				dialog.dismiss();
			}
		});

		return builder.create();  

	}
	
	//indica qué hacer cuando se leanza el diálogo
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {

		switch(id)
		{
			// The cached dialog keeps the previous ficha's views, so everything is rewritten for
			// the newly selected id.
			case 2: final cFichas fichaSel = baseActivity.buscarFichaId(idFichaSeleccionada);
					
					//Analytics
					baseActivity.trackAnalytics.sendEvent("Mapa", "Abrir Ficha", fichaSel.getNombre() + " - Mapa", 0L);
					
					//ASIGNAR NUEVOS IMAGE DRAWABLE A TODOS LOS OBJETOS DE LA PESTAÑA
					
					ImageView imgCategoriaMapa;
					String rutaImagenesTmp;
					ImageView imgFichaMapa;
					
					//obtener el imageview donde iria la imagen de categoría
					imgCategoriaMapa = (ImageView) dialog.findViewById(R.id.imgCategoriaMapa);
					// Clears the previous category icon so it does not show while the new one
					// downloads.
					imgCategoriaMapa.setBackgroundDrawable(null);
					int idImagenCategoriaMapa = imgCategoriaMapa.getId();
					
					//cargar la nueva imagen de categoria de forma ASINCRONA
					categoriaImagenDownloader = new CategoriasImagenesDownloaderTask();
					categoriaImagenDownloader.execute("http://www.turismo-app.example/turismo/imagenes/categorias/", Integer.toString(fichaSel.getId_categoria()), "icono", Integer.toString(idImagenCategoriaMapa));

					TextView txtCategoriaMapa = (TextView) dialog.findViewById(R.id.txtCategoriaMapa);
					txtCategoriaMapa.setText(fichaSel.getCategoria_nombre());
					TextView txtNombreMapa = (TextView) dialog.findViewById(R.id.txtNombreMapa);
					txtNombreMapa.setText(fichaSel.getNombre());
					txtNombreMapa.setOnClickListener(new View.OnClickListener()
					{
						public void onClick(View entry)
						{
	
				        	Intent intent = new Intent(mapaNuevoActivity.this,fichaActivity.class);
				        	Bundle parametros = new Bundle();
				        	parametros.putInt("idCategoria", fichaSel.getId_categoria());
				        	parametros.putString("nombreCategoria", fichaSel.getCategoria_nombre());
				        	parametros.putInt("posicionFicha", fichaSel.getId());//mandamos id ficha
				        	parametros.putString("origen", "ficha");//marcamos origen de llamada a la ficha
				        	parametros.putString("fichasCercanas", "0");//No buscar ninguna ficha cercana a esta ficha
				        	intent.putExtras(parametros);
	
				        	startActivity(intent);
	
						}
					});
					 
					TextView txtDireccionMapa = (TextView) dialog.findViewById(R.id.txtDireccionMapa);
					txtDireccionMapa.setText(fichaSel.getDireccion());

					TextView txtDistanciaMapa = (TextView) dialog.findViewById(R.id.txtDistanciaMapa);
					if(fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && baseActivity.usarGeolocalizacion){
						fichaSel.setDistanciaUsuario(baseActivity.distanciaEntreDosPuntos(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario, fichaSel.getLatitud(), fichaSel.getLongitud()));
						if(fichaSel.getDistanciaUsuario().intValue()>1000){
							double distTmp = fichaSel.getDistanciaUsuario().intValue() / 1000.0;
							txtDistanciaMapa.setText(distTmp + " Km");
						}else{
							txtDistanciaMapa.setText(fichaSel.getDistanciaUsuario() + " mts");
						}
	
						//Aplicar fuente a distancia
						Typeface tfDistancia = Typeface.createFromAsset(getAssets(),"fonts/VERDANA.TTF");
						txtDistanciaMapa.setTypeface(tfDistancia);
					}else{
						// The reused dialog must not keep the previous ficha's distance
						txtDistanciaMapa.setText("");
					}
					
					//Crear Downloader y descargar imagenes de inicio de forma ASINCRONA
					if(baseActivity.pantallaGrande){
						rutaImagenesTmp = String.valueOf(fichaSel.getId()) + "/xlarge/portada.png";
					}else{
						rutaImagenesTmp = String.valueOf(fichaSel.getId()) + "/listado.png";
					}
					
					//Ponemos sin imagen ficha
					imgFichaMapa = (ImageView) dialog.findViewById(R.id.imgFichaMapa);
					// Clears the previous ficha's picture until ImageDownloaderTask sets the new
					// one.
					imgFichaMapa.setImageDrawable(null);
					
					ImageDownloaderTask imagenMapaDownloader = new ImageDownloaderTask();
					imagenMapaDownloader.execute("http://www.turismo-app.example/turismo/imagenes/1/", rutaImagenesTmp, "banner");
					
					//Colocar fuentes a textos
					Typeface tfCategoria = Typeface.createFromAsset(getAssets(),"fonts/ARLRDBD.TTF");
					Typeface tfNombre = Typeface.createFromAsset(getAssets(),"fonts/ARLRDBD.TTF");
					Typeface tfDireccion = Typeface.createFromAsset(getAssets(),"fonts/VERDANA.TTF");

					txtCategoriaMapa.setTypeface(tfCategoria);
			        txtNombreMapa.setTypeface(tfNombre);
					txtDireccionMapa.setTypeface(tfDireccion);

					//indicar método de click para iconos de teléfono
					ImageView btnTelefono = (ImageView) dialog.findViewById(R.id.imgTel);
					// Visibility is reset first because an earlier ficha may have hidden the icon
					// and the view is reused.
					btnTelefono.setVisibility(View.VISIBLE);
					if(!fichaSel.getTelefono().equals("")){//Mostramos ocultamos icono solo si procede
						btnTelefono.setOnClickListener(new View.OnClickListener() {
							public void onClick(View entry) {
								Intent intent = new Intent(Intent.ACTION_DIAL); 
								intent.setData(Uri.parse("tel:" + fichaSel.getTelefono()));   
								startActivity(intent);
							}
						});
					}else{
						btnTelefono.setVisibility(View.GONE);
					}

					//indicar metodo de click para iconos de web
					ImageView btnWeb = (ImageView) dialog.findViewById(R.id.imgWeb);
					// Reset for the same reason as the phone icon: the reused view may still be
					// hidden.
					btnWeb.setVisibility(View.VISIBLE);
					if(!fichaSel.getWeb().equals("")){//Mostramos ocultamos icono solo si procede
						btnWeb.setOnClickListener(new View.OnClickListener() {
							public void onClick(View entry) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								if(fichaSel.getWeb().startsWith("http://") || fichaSel.getWeb().startsWith("https://")){
									intent.setData(Uri.parse(fichaSel.getWeb()));
								}else{
									intent.setData(Uri.parse("http://" + fichaSel.getWeb()));   
								}
								startActivity(intent);
							}
						});
					}else{
						btnWeb.setVisibility(View.GONE);
					}


					//Indicar método de click para indiciones
					ImageView btnLlegar = (ImageView) dialog.findViewById(R.id.imgLlegar);
					// Reset for the same reason: the reused view may still be hidden.
					btnLlegar.setVisibility(View.VISIBLE);
					if(fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && baseActivity.usarGeolocalizacion){//Mostramos ocultamos icono solo si procede
						btnLlegar.setOnClickListener(new View.OnClickListener() {
							public void onClick(View entry) {
								String urlIndicaciones = "http://maps.google.com/maps?saddr=" + baseActivity.latitudGlobalUsuario + "," + baseActivity.longitudGlobalUsuario + "&daddr=" + fichaSel.getLatitud() + "," + fichaSel.getLongitud();  
								Intent Indicaciones = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(urlIndicaciones));
								startActivity(Indicaciones);
							}
						});
					}else{
						btnLlegar.setVisibility(View.GONE);
					}
				break; 
		}
	}
	
	/**
	 * Builds the filter dialog once. Each category gets a row with a checkbox, an icon and a name
	 * inside capaScrollCat.
	 */
	private Dialog crearDialogoOpcionesBusqueda() throws InterruptedException, ExecutionException{

		//obtener el layout inflater
		LayoutInflater inflater = getLayoutInflater();

		//inflar el layout
		final View dialogoBusqueda = inflater.inflate(R.layout.dialogo_busqueda, null);

		final SeekBar barDistancia = (SeekBar) dialogoBusqueda.findViewById(R.id.barDistancia);
		// The distance bar stays disabled until the distance checkbox is ticked. Its enabled state
		// is what the OK button reads as the filter being on.
		barDistancia.setEnabled(false);
		// The bar runs 0 to 100 km. Progress 0 is shown and applied as 1 km.
		barDistancia.setMax(100);
		barDistancia.setProgress(1);
		CheckBox chkDistancia = (CheckBox) dialogoBusqueda.findViewById(R.id.chkDistancia);
		chkDistancia.setEnabled(false);

		//Comprobar si hay posición del usuario para habilitar o no el filtro por distancia
		if(baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && baseActivity.usarGeolocalizacion){
			chkDistancia.setEnabled(true);
			chkDistancia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		            if (isChecked) {
		                //Habilitar barra de distancia
		            	barDistancia.setEnabled(true);
		            }else{
		            	//Deshabilitar barra de distancia
		            	barDistancia.setEnabled(false);
		            }
		        }
		    });
			
			barDistancia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
									
				public void onStopTrackingTouch(SeekBar seekBar) {
	               
	            }
	             
	            public void onStartTrackingTouch(SeekBar seekBar) {
	              
	            }
	             
	            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	            	TextView txtDistanciaBusqueda = (TextView) dialogoBusqueda.findViewById(R.id.txtDistanciaBusqueda);
	                if (progress==0){
	        	        	txtDistanciaBusqueda.setText("1 Km");//Un kilimetro es la distancia minima
	                }else{
	                	txtDistanciaBusqueda.setText(progress + " Km");	
	                }
	            }
			});
		}

		//Iterar y llenar listado (ScrollView) de categorías
		for (final cCategorias categoria : baseActivity.listadoCategorias){  

			LinearLayout capaScroll = (LinearLayout) dialogoBusqueda.findViewById(R.id.capaScrollCat);

			final LinearLayout capaCategoria = new LinearLayout(this);
			capaCategoria.setOrientation(LinearLayout.HORIZONTAL);
			capaCategoria.setGravity(Gravity.CENTER_VERTICAL);
			capaCategoria.setPadding(5, 5, 5, 5);

			final CheckBox chkCategoria = new CheckBox(this);
			//Lo marcamos por defecto; el tag guarda el id de categoría
			chkCategoria.setChecked(true);
			// The tag holds the category id, which the OK button reads back to build the id list.
			chkCategoria.setTag(categoria.getId());
			capaCategoria.addView(chkCategoria);

			final ImageView imgCategoria = new ImageView(this);

			//La imagen de categoría la carga a través de CategoriasMapaDownloaderTask
			CategoriasMapaDownloaderTask imagenCatMapaDownloader = new CategoriasMapaDownloaderTask();
			// get() blocks the UI thread until each icon has downloaded, one category after
			// another. A failure surfaces as the checked exceptions this method declares.
			Bitmap imagen = imagenCatMapaDownloader.execute("http://www.turismo-app.example/turismo/imagenes/categorias/", Integer.toString(categoria.getId()), "icono").get();
			Drawable d = new BitmapDrawable(imagen);
			imgCategoria.setBackgroundDrawable(d);

			imgCategoria.setPadding(5, 5, 5, 5);
			capaCategoria.addView(imgCategoria);
			// The layout params exist only after addView, so the size is set after adding the
			// icon.
			imgCategoria.getLayoutParams().width = (int) getResources().getDimension(R.dimen.icono_categoria_cabecera);
			imgCategoria.getLayoutParams().height = (int) getResources().getDimension(R.dimen.icono_categoria_cabecera);


			final TextView txtCategoria = new TextView(this);
			txtCategoria.setText(categoria.getNombre());
			txtCategoria.setPadding(5, 5, 5, 5);
			capaCategoria.addView(txtCategoria);

			capaScroll.addView(capaCategoria);

		}

		//crear el AlertDialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		//indicar layout inflado al builder
		builder.setView(dialogoBusqueda);

		//indicar título
		builder.setTitle("Opciones de búsqueda");

		//método para botón aceptar
		builder.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int arg1) {
				
				// Ends up like "3,7," (each checked id followed by a comma). It stays empty if
				// nothing is checked, and then no ficha matches.
				String listadoIds = "";

                LinearLayout capaScroll = (LinearLayout) dialogoBusqueda.findViewById(R.id.capaScrollCat);
                //Guardamos id de categoria seleccionada en caso de esta marcado el chkCategoria
                for (int i = 0; i<=capaScroll.getChildCount()-1; i++) {
                    LinearLayout capaChk = (LinearLayout) capaScroll.getChildAt(i);
	                //Buscamos control CheckBox
	                for (int j = 0; j<=capaChk.getChildCount()-1; j++) {
	                    // An exact class comparison, so only plain CheckBox children count as
	                    // category selectors.
	                    if (capaChk.getChildAt(j).getClass().equals(CheckBox.class)) {
	                        CheckBox chkTmp = (CheckBox) capaChk.getChildAt(j);
	                        if(chkTmp.isChecked()){
	                        	listadoIds = listadoIds + capaChk.getChildAt(j).getTag() + ",";
	                        }
	                    }

	                }
                }
                
                if(barDistancia.isEnabled()){
                	// Saved in kilometres and read by mostrarFichas, e.g. progress 12 keeps
                	// fichas within 12000 m.
                	rangoDistancia = barDistancia.getProgress();
                	if(rangoDistancia==0){
                		rangoDistancia = 1;//Distancia mínima
                	}
                }else{
                	// 0 turns off the distance filter in mostrarFichas.
                	rangoDistancia = 0;//Sin filtro por distancia
                	barDistancia.setProgress(0);
                }
                
                // With no map (no Play Services) there are no markers to filter
                if(mapa==null){
                	dialog.dismiss();
                	return;
                }

                //Borrar todos los markers del mapa
                mapa.clear();

                //Vaciar el listado de fichas mostradas sin borrar lista principal
                listadoFichasMostradas.clear();

                //Añadir nuevo listado de marcadres
                mostrarFichas(listadoIds);

				dialog.dismiss();
			}

		});

		//método para botón cancelar
		builder.setNegativeButton(getResources().getString(R.string.btn_cancelar), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.cancel();
			}
		});

		return builder.create();  

	}

	/**
	 * Downloads a category icon in the background. The view id is passed through publishProgress
	 * so the icon is set on the UI thread inside dialogoMapa. The bitmap travels in a field, not
	 * as the progress value.
	 */
	private class CategoriasImagenesDownloaderTask extends AsyncTask<String, String, Boolean> {

		Bitmap imagen = null;
    	
		@Override
		protected void onProgressUpdate(String... values) {
			//Nos quedamos con el id de la vista a buscar y le asignamos la imagen
			String idObjeto = values[0];
			ImageView imgCategoria = (ImageView) dialogoMapa.findViewById( Integer.valueOf(idObjeto) );
			Drawable d = new BitmapDrawable(imagen);
			imgCategoria.setBackgroundDrawable(d);

		}
    	
		@Override
		protected Boolean doInBackground(String... parametros) {
			// Parameters are the base URL, the category id, the image kind and the view id, e.g.
			// "5", "icono" gives "5_icono.png".
			String nombreImagen = parametros[1] + "_" + parametros[2] + ".png";
			imagen = baseActivity.obtenerImagenUrl(parametros[0], nombreImagen);
			//Lanzamos publishProgress con el id de la vista
			publishProgress(parametros[3]);
			return true;
	    }
	}
	
	//Clase thread que descarga imagenes 
	public class CategoriasMapaDownloaderTask extends AsyncTask<String, String, Bitmap> {

		Bitmap imagen = null;
    	
		@Override
		protected Bitmap doInBackground(String... parametros) {
			String nombreImagen = parametros[1] + "_" + parametros[2] + ".png"; 
			imagen = baseActivity.obtenerImagenUrl(parametros[0], nombreImagen);
	        	
	        return imagen;
		}
	}
	
	//Cargamos la imagen de portada del lugar tras haber abierto el diálogo
	private class ImageDownloaderTask extends AsyncTask<String, String, Boolean> {

		Bitmap imagen = null;

		/**
		 * Runs on the UI thread. It reads idFichaSeleccionada when the download finishes, not when
		 * it started.
		 */
		@Override
		protected void onProgressUpdate(String... values) {
			cFichas fichaSel = baseActivity.buscarFichaId(idFichaSeleccionada);
			
			ImageView imgFichaMapa = (ImageView) dialogoMapa.findViewById(R.id.imgFichaMapa);
			Drawable d = new BitmapDrawable(imagen);
			imgFichaMapa.setImageDrawable(d);

			//Si la ficha y el usuario tienen coordenadas permitir Streetview
			if(fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null){
				imgFichaMapa.setOnClickListener(new View.OnClickListener() {
					public void onClick(View entry) {
						String urlStreetView = "google.streetview:cbll=" + fichaSel.getLatitud() + "," + fichaSel.getLongitud() + "&cbp=1,99.56,,1,-5.27&mz=21";  
						Intent streetView = new Intent(android.content.Intent.ACTION_VIEW,Uri.parse(urlStreetView));
						startActivity(streetView);
					}
				});
			}
			
		}

		@Override
		protected Boolean doInBackground(String... parametros) {
			// Parameters are the base URL, a path relative to it, and a label that is passed on
			// but not read.
			imagen = baseActivity.obtenerImagenUrl(parametros[0], parametros[1]);
			
			//Lanzamos publishProgress para mostrar la imagen
			publishProgress(parametros[2]);
			
			return true;
	    }
	}
	
	//Tarea asíncrona para cargar pines en memoria y después mostrar los marcadores
	private class mapaCargaTask extends AsyncTask<String, String, Boolean> {
		private mapaNuevoActivity activity;
		private ProgressDialog dialog;
		
		public mapaCargaTask(mapaNuevoActivity activity) {
			super();
			this.activity = activity;
			this.dialog = new ProgressDialog(activity);
		}
		
		@Override
		protected void onPreExecute() {
			dialog.setIndeterminate(true);
			dialog.setIndeterminateDrawable(getResources().getDrawable(R.anim.anim_dialog));
			dialog.setCancelable(false);
            dialog.setMessage("Cargando mapa...");
            dialog.show();
		}
		
		@Override
		protected void onPostExecute(Boolean success) {
			
			//Mostramos todos los marcadores
			mostrarFichas("0");
			
			if (dialog.isShowing()) {
	            dialog.dismiss(); 
			}
		}
		@Override
		protected Boolean doInBackground(String... arg0) {
			
			// Runs on a worker thread. It only fills the cache and must not touch the map.
			cargarPinesMemoria();

            return true;
		}
	}
}
