package teltara.es.turismoasturias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.Collections;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import teltara.es.turismoasturias.clases.cCaracteristicas;
import teltara.es.turismoasturias.clases.cFichas;
import teltara.es.turismoasturias.clases.cGalerias;

public class fichaActivity extends baseActivity {
	
	int idCategoria = 0;
	String nombreCategoria = "";
	int posicionFicha = 0;
	String origen = ""; //Dependiendo de si venimos del listado, de favoritos, de cercanas o el popup del mapa
	String fichasCercanas = "";
	String caracteristica = "";

	int idFichaOrigen = 0;
	cFichas fichaOrigen = null;
	cFichas fichaSel = null;				//Ficha seleccionada
	
	private cFichas[] datosFichas = null;
	private cGalerias[] datosGaleria = null;
	
	ImageDownloaderTask bannerDownloader;
	CategoriasImagenesDownloaderTask categoriaImagenDownloader;
	contadorVisitasTask enviarContadorVisitas;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ficha);   
        
    	Bundle parametros = this.getIntent().getExtras();
    	idCategoria = parametros.getInt("idCategoria");
    	nombreCategoria = parametros.getString("nombreCategoria");
    	posicionFicha = parametros.getInt("posicionFicha");
    	origen = parametros.getString("origen");
    	fichasCercanas = parametros.getString("fichasCercanas");
    	caracteristica = parametros.getString("caracteristica");
    	
    	// origen must always be among the extras. If it is missing, the null value makes this
    	// equals call throw.
    	if (origen.equals("listado")) { //Listado
    		listadoFichasCategoria = buscarFichas("", idCategoria, caracteristica);
    		
    		//Obtiene las distancias del usuario a las fichas y guarda la distancia como un parametro de la ficha guardándola en un ArrayList y ordenándolas de menor a mayor distancia
        	if (baseActivity.usarGeolocalizacion) { 	//Si está activada la geolocalización...
        		for (cFichas entry : listadoFichasCategoria) {					
            		entry.setDistanciaUsuario(baseActivity.distanciaEntreDosPuntos(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario, entry.getLatitud(), entry.getLongitud()));
            	}
            	Collections.sort(listadoFichasCategoria, new baseActivity.ordenDistancia());//Ordena las fichas de más cerca a más lejos de la posición del usuario
		    } else {
		    	//GPS desactivado, orden alfabético
		    	Collections.sort(listadoFichasCategoria, new baseActivity.ordenAlfabetico());
    		}
        	
    		datosFichas = listadoFichasCategoria.toArray(new cFichas[0]);		//Listado de fichas convertidas en un array
    		// posicionFicha indexes the list after sorting, so the sort above must give the same
    		// order as the listing screen that produced the position, or a different ficha is
    		// opened. A position past the end throws.
    		fichaSel = datosFichas[posicionFicha];								//La ficha seleccionada es concretamente la posición de posicionFicha
    	} else if (origen.equals("favoritos")) { //Favoritos
    		listadoFichasCategoria = buscarFavoritos(nombreCategoria);
    		
    		//Obtiene las distancias del usuario a las fichas y guarda la distancia como un parametro de la ficha guardándola en un ArrayList y ordenándolas de menor a mayor distancia
        	if (baseActivity.usarGeolocalizacion) {
        		for (cFichas entry : listadoFichasCategoria) {					
            		entry.setDistanciaUsuario(baseActivity.distanciaEntreDosPuntos(baseActivity.latitudGlobalUsuario, baseActivity.longitudGlobalUsuario, entry.getLatitud(), entry.getLongitud()));
            	}
            	Collections.sort(listadoFichasCategoria, new baseActivity.ordenDistancia());
		    } else {
		    	//GPS desactivado, orden alfabético
		    	Collections.sort(listadoFichasCategoria, new baseActivity.ordenAlfabetico());
    		}
        	
    		datosFichas = listadoFichasCategoria.toArray(new cFichas[0]);
    		fichaSel = datosFichas[posicionFicha];
    	} else if (origen.equals("cercana")) { //Cercanos
    		idFichaOrigen = parametros.getInt("idFichaOrigen");
    		// Nearby fichas are computed relative to the source ficha whose id came in the extras.
    		fichaOrigen = buscarFichaId(idFichaOrigen);
    		listadoFichasCategoria = buscarFichasCategoriaCercanos(nombreCategoria, fichaOrigen);    		
    		datosFichas = listadoFichasCategoria.toArray(new cFichas[0]);
    		fichaSel = datosFichas[posicionFicha];
    	} else { //popupMapa
    		// In this branch posicionFicha holds the ficha id, not a list position, and is looked
    		// up directly with no list or sorting.
    		fichaSel = buscarFichaId(posicionFicha);							//Se pasa la posición de posicionFicha al método buscarFichaId
    	}
        
    	//Generamos el tracking el nombre de la pantalla
    	trackAnalytics.sendView("Ficha: " + fichaSel.getNombre());
    	
        //Icono categoría de cabecera
    	ImageView imgCategoria = (ImageView) this.findViewById(R.id.imgCategoriaFicha);
        // The view id is passed as a string, because the task only takes string parameters and
        // uses it to find the target ImageView.
        int idImagenCategoria = imgCategoria.getId();
    	categoriaImagenDownloader = new CategoriasImagenesDownloaderTask();
		categoriaImagenDownloader.execute("http://www.servidor-turismo.example/turismo/imagenes/categorias/",Integer.toString(fichaSel.getId_categoria()),"icono",Integer.toString(idImagenCategoria));
			
		//Icono categoría botón abajo
		ImageView imgCategoriaAbajo = (ImageView) this.findViewById(R.id.imgCategoriaFichaAbajo);
        int idImagenCategoriaAbajo = imgCategoriaAbajo.getId();
    	categoriaImagenDownloader = new CategoriasImagenesDownloaderTask();
		categoriaImagenDownloader.execute("http://www.servidor-turismo.example/turismo/imagenes/categorias/",Integer.toString(fichaSel.getId_categoria()),"icono",Integer.toString(idImagenCategoriaAbajo));
    	
        //Añade la imagen portada a la galería
        cGalerias galeriaPortada = new cGalerias();
        // The cover image is added to the gallery only for a moment, so that it is downloaded
        // together with the real photos.
        galeriaPortada.setFoto("portada.png");
        fichaSel.getGaleria().add(galeriaPortada);

        //Cargar Banners
        datosGaleria = fichaSel.getGaleria().toArray(new cGalerias[0]);
        for(int i=0; i< datosGaleria.length; i++) {   	//Recorre las imágenes de la galería lanzando su descarga al contenedor
        	// Each download gets its loop index as a string. The images are added to the flipper
        	// when each task finishes, so their order in the gallery follows arrival order, not
        	// this index.
        	setFlipperImage(datosGaleria[i], String.valueOf(i));
        }
        // The cover is taken out again right after the downloads start, so the ficha's gallery
        // list stays as it was loaded. This relies on the cover being the last element, which
        // holds because it was appended just above.
        fichaSel.getGaleria().remove(fichaSel.getGaleria().size()-1); //elimina imagenPortada, que no se usará más
        
        //Añadir animacion deslizante para pasar las fotos de la galería
		final ViewFlipper imgGaleria = (ViewFlipper) this.findViewById(R.id.imgGaleria);
		ActivitySwipeDetector activitySwipeDetector = new ActivitySwipeDetector(imgGaleria);
		imgGaleria.setOnTouchListener(activitySwipeDetector);
			
		//Envía el contador de visitas
        enviarContadorVisitas = new contadorVisitasTask();
		enviarContadorVisitas.execute();
		
		//Pone el Nombre de la categoría en el botón superior
		Typeface tfCab = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		TextView txtbtnCab = (TextView)findViewById(R.id.txtCategoriaFicha);
		txtbtnCab.setTypeface(tfCab);
        txtbtnCab.setText(nombreCategoria);
        	        
        //Pone la categoría (subcabecera, si existe) de la ficha seleccionada
		Typeface tfSubCab = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		TextView txtSubCab = (TextView)findViewById(R.id.txtSubCategoriaFicha);
		txtSubCab.setTypeface(tfSubCab);
		
		// Only the first characteristic is shown as the subheader. With none, the text is cleared.
		if (fichaSel.getCaracteristicas().size() > 0) {
			cCaracteristicas caracterisicaTmp = fichaSel.getCaracteristicas().get(0);      
			txtSubCab.setText(caracterisicaTmp.getNombre());
		} else {
			txtSubCab.setText("");	//No hay texto para la caracteristica por lo que se deja vacío
		}
		        
		//Pone el nombre de la ficha
		Typeface tfNombre = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		TextView txtNombre = (TextView)findViewById(R.id.txtTituloFicha);
		txtNombre.setTypeface(tfNombre);
		txtNombre.setText(fichaSel.getNombre());
		
        //Pinta el icono de Telefono si hay
        ImageView btnTelefono = (ImageView) this.findViewById(R.id.imgTel);
        // Each optional button gets its icon and click handler only when its field is non-empty.
        // Otherwise it keeps whatever the layout defines.
        if (!fichaSel.getTelefono().equals("")) {
        	btnTelefono.setImageDrawable(getResources().getDrawable(R.drawable.icono_tel));
        	btnTelefono.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				trackAnalytics.sendEvent("Ficha", "Telefono",fichaSel.getNombre() +" - Telefono", 0L);				
    				Intent intent = new Intent(Intent.ACTION_DIAL); 
    				intent.setData(Uri.parse("tel:"+fichaSel.getTelefono())); 
    				startActivity(intent);
    			}
    		});
        }
		
		//Pinta el icono de Web si hay
        ImageView btnWeb = (ImageView) this.findViewById(R.id.imgWeb);
        if (!fichaSel.getWeb().equals("")) {
        	btnWeb.setImageDrawable(getResources().getDrawable(R.drawable.icono_web));
        	btnWeb.setOnClickListener(new View.OnClickListener() {
        		@Override
        		public void onClick(View v) {
        			trackAnalytics.sendEvent("Ficha", "Web",fichaSel.getNombre() +" - Web", 0L);			
        			Intent intent = new Intent(Intent.ACTION_VIEW); 
        			if (fichaSel.getWeb().startsWith("http://") || fichaSel.getWeb().startsWith("https://")) { 	//Si ya viene el http:// o https:// se lo asignamos sin mas, sino se le asigna manualmente.            			
        				intent.setData(Uri.parse(fichaSel.getWeb()));
        			} else {
        				intent.setData(Uri.parse("http://"+fichaSel.getWeb()));
        	        }
        			startActivity(intent);
        		}
        	});
        }

		//Pintar el botón llegar con las indicaciones. Solo lo muestra si está la ficha geolocalizada y tenemos el GPS del usuario en variables globales
        ImageView btnLlegar = (ImageView) this.findViewById(R.id.imgLlegar);
        // A latitude or longitude of exactly 0 counts as "not geolocated". The user's global
        // coordinates must also be set and geolocation enabled.
        if (fichaSel.getLatitud() != 0 && fichaSel.getLongitud() != 0 && baseActivity.latitudGlobalUsuario != null && baseActivity.longitudGlobalUsuario != null && usarGeolocalizacion) {
	        btnLlegar.setImageDrawable(getResources().getDrawable(R.drawable.icono_llegar));
	        btnLlegar.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			trackAnalytics.sendEvent("Ficha", "Indicaciones",fichaSel.getNombre() +" - Indicaciones", 0L);			
	    			// saddr is the user's position and daddr is the ficha's. For example:
	    			// saddr=43.36,-5.84&daddr=43.54,-5.66.
	    			String urlIndicaciones = "http://maps.google.com/maps?saddr="+ baseActivity.latitudGlobalUsuario + "," +  baseActivity.longitudGlobalUsuario + "&daddr=" + fichaSel.getLatitud() + "," + fichaSel.getLongitud();
	    			Intent Indicaciones = new Intent(Intent.ACTION_VIEW,Uri.parse(urlIndicaciones));
	    			startActivity(Indicaciones);
	    		}
	    	});
        }
    	
        //En caso de que haya dirección se pinta el botón de popup
        ImageView btnDireccion = (ImageView) this.findViewById(R.id.imgDireccion);
        if (!fichaSel.getDireccion().equals("")) {
            btnDireccion.setImageDrawable(getResources().getDrawable(R.drawable.iconodireccion));
            btnDireccion.setOnClickListener(new View.OnClickListener() {
        		@Override
    			public void onClick(View v) {
        			trackAnalytics.sendEvent("Ficha", "Direccion",fichaSel.getNombre() +" - Direccion", 0L);				
    				// Dialog ids 1, 2 and 3 must match the cases in onCreateDialog.
    				showDialog(1);
        		}
        	});
        }
        
        //En caso de que haya Hora se pinta el botón de popup
        ImageView btnHorario = (ImageView) this.findViewById(R.id.imgHorario);
        if (!fichaSel.getHorarios().equals("")) {
            btnHorario.setImageDrawable(getResources().getDrawable(R.drawable.iconohorario));
            btnHorario.setOnClickListener(new View.OnClickListener() {
        		@Override
    			public void onClick(View v) {
        			trackAnalytics.sendEvent("Ficha", "Horarios",fichaSel.getNombre() +" - Horarios", 0L);				
    				showDialog(2);
        		}
        	});
        }
                
        //En caso de que haya Precio se pinta el botón de popup
        ImageView btnPrecio = (ImageView) this.findViewById(R.id.imgPrecio); 
        if (!fichaSel.getPrecioMin().equals("")) {
            btnPrecio.setImageDrawable(getResources().getDrawable(R.drawable.iconoprecio));
            btnPrecio.setOnClickListener(new View.OnClickListener() {
        		@Override
    			public void onClick(View v) {
        			trackAnalytics.sendEvent("Ficha", "Precio",fichaSel.getNombre() +" - Precio", 0L);				
    				showDialog(3);
        		}
        	});
        }
        
        //Pone la descripcion1 (ES SU ESLOGAN) de la ficha seleccionada
		Typeface tfEslogan = Typeface.createFromAsset(getAssets(), "fonts/verdanai.ttf");
		TextView txtEslogan = (TextView)findViewById(R.id.txtEsloganFicha);
		txtEslogan.setTypeface(tfEslogan);
		// The stored text holds a literal backslash followed by n. This turns each such pair into
		// a real line break.
		String eslogan = fichaSel.getDescripcion1().replace("\\n", "\n");	//Añade salto de línea al texto
		txtEslogan.setText(eslogan);
		
		//Pone la descripcion2 (ES SU DESCRIPCIÓN) de la ficha seleccionada
		Typeface tfDescripcion = Typeface.createFromAsset(getAssets(), "fonts/VERDANA.TTF");
		TextView txtDescripcion = (TextView)findViewById(R.id.txtDescripcionFicha);
		txtDescripcion.setTypeface(tfDescripcion);		
		String descripcion = fichaSel.getDescripcion2().replace("\\n", "\n");// Añade salto de línea al texto
		txtDescripcion.setText(descripcion);
	
		final ImageView imgFavorito = (ImageView) this.findViewById(R.id.btnFavoritos);
		if (origen.equals("favoritos")) { //Si solo se ven los favoritos entonces no se pone la estrella
			imgFavorito.setVisibility(View.GONE);
		}				
		
        // A ficha already in favorites starts with tag "1". The starting tag of a non-favorite
        // comes from the layout.
        if (esFavorito(Integer.toString(fichaSel.getId()))) {
    		imgFavorito.setImageDrawable(getResources().getDrawable(R.drawable.iconofavoritos)); 		//Aparece el simbolo de favorito fijo
    		imgFavorito.setTag("1");																			//Indicamos que la ficha es fav.																											
         }		       
	        
		imgFavorito.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View arg0) {
			    // The click toggles between tags "0" and "1" and keeps the database in step. Any
			    // other tag value makes the click do nothing.
			    if(imgFavorito.getTag().equals("0")) {
			    	//Si no es un favorito se lo asignamos y lo insertamos en la DB
       		    	imgFavorito.setImageDrawable(getResources().getDrawable(R.drawable.iconofavoritos_p));
       		    	imgFavorito.setTag("1");
       		    	gestionarFavoritos("insertar",Integer.toString(fichaSel.getId()));			//Lo insertamos a favoritos en la BD
       		    	trackAnalytics.sendEvent("Ficha", "Favoritos",fichaSel.getNombre() +" - Favoritos Insertar", 0L);				
			    } else if(imgFavorito.getTag().equals("1")){ //Si es favorito entonces se lo desasignamos y lo eliminamos de la DB
			    	imgFavorito.setImageDrawable(getResources().getDrawable(R.drawable.iconofavoritos_off_p));
			    	imgFavorito.setTag("0");
			    	gestionarFavoritos("eliminar",Integer.toString(fichaSel.getId()));			//Lo eliminamos de favoritos en la BD
			    	trackAnalytics.sendEvent("Ficha", "Favoritos",fichaSel.getNombre() +" - Favoritos Eliminar", 0L);				
			    }
			}
		});

        //Configuración de los botones del pie "Ver más" y "Cercanos"
        ImageView imgVerMas = (ImageView) this.findViewById(R.id.imgCategoriaFichaAbajo);
        TextView txtVerMas = (TextView)findViewById(R.id.txtVerMas);
        ImageView imgDianaFicha = (ImageView) this.findViewById(R.id.imgDianaFicha);
        TextView txtVerCercanos = (TextView)findViewById(R.id.txtVerCercanos);
              
        // When fichasCercanas is "1", both footer actions ("see all" and "nearby") are hidden.
        // Their listeners are still attached below.
        if (fichasCercanas.equals("1")) {
        	imgVerMas.setVisibility(View.GONE);
        	txtVerMas.setVisibility(View.GONE);
        	imgDianaFicha.setVisibility(View.GONE);
        	txtVerCercanos.setVisibility(View.GONE);	
        }
        
        imgVerMas.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			trackAnalytics.sendEvent("Ficha", "Toda Categoria",fichaSel.getNombre() +" - Toda Categoria", 0L);				
    			Intent intent = new Intent(fichaActivity.this,paginadorListadoActivity.class); //Lanzamos el listado de la categoría	                    
                Bundle parametros=new Bundle();
                parametros.putInt("id", fichaSel.getId_categoria());
                parametros.putString("nombre", fichaSel.getCategoria_nombre());
                intent.putExtras(parametros);
        		startActivity(intent);
        		// Closing this ficha means Back from the category list does not return here.
        		finish();																				//Cerramos la ficha y volvemos al listado	
    		}
        });
        
        Typeface tfVer = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		txtVerMas.setTypeface(tfVer);
		txtVerMas.setText("Ver todo " + nombreCategoria);
		txtVerMas.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			trackAnalytics.sendEvent("Ficha", "Toda Categoria",fichaSel.getNombre() +" - Toda Categoria", 0L);				
    			Intent intent = new Intent(fichaActivity.this,paginadorListadoActivity.class); //Lanzamos el listado de la categoría	                    
                Bundle parametros=new Bundle();
                parametros.putInt("id", fichaSel.getId_categoria());
                parametros.putString("nombre", fichaSel.getCategoria_nombre());
                intent.putExtras(parametros);
        		startActivity(intent);
        		finish();																				//Cerramos la ficha y volvemos al listado	
    		}
        });
		
		imgDianaFicha.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			trackAnalytics.sendEvent("Ficha", "Cercanos",fichaSel.getNombre() +" - Cercanos", 0L);				
    			Intent intent = new Intent(fichaActivity.this,paginadorCercanosActivity.class);	                    
                Bundle parametros=new Bundle();
                parametros.putInt("id", fichaSel.getId());
                intent.putExtras(parametros);
        		// Unlike "see all", this keeps the ficha open, so Back returns to it.
        		startActivity(intent);
    		}
        });
		
		Typeface tfVerCercanos = Typeface.createFromAsset(getAssets(), "fonts/ARLRDBD.TTF");
		txtVerCercanos.setTypeface(tfVerCercanos);
		txtVerCercanos.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			trackAnalytics.sendEvent("Ficha", "Cercanos",fichaSel.getNombre() +" - Cercanos", 0L);				
    			Intent intent = new Intent(fichaActivity.this,paginadorCercanosActivity.class);	                    
                Bundle parametros=new Bundle();
                parametros.putInt("id", fichaSel.getId());
                intent.putExtras(parametros);
        		startActivity(intent);
    		}
        });	               
		
        //Compartir Ficha
		ImageView btnCompartir = (ImageView) this.findViewById(R.id.btnCompartir);
		btnCompartir.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {
    			trackAnalytics.sendEvent("Ficha", "Compartir",fichaSel.getNombre() +" - Compartir", 0L);				
    			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
    			intent.setType("text/plain");
    			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Desde Turismo Asturias recomendamos...");
    			intent.putExtra(android.content.Intent.EXTRA_TEXT, fichaSel.getNombre() + " -- " + fichaSel.getDireccion());
    			startActivity(Intent.createChooser(intent, "Selecciona un programa"));
    		}
        });	
                   
        //Cerrar la ventana se regresa al origen 
		ImageView btnCerrar = (ImageView) this.findViewById(R.id.imgFlechaVolver);
		btnCerrar.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View arg0) {	
    			finish();
    		}
        });
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialogo;
		switch (id) {			
			case 1: dialogo = crearDialogoDireccion(); break;
			case 2: dialogo = crearDiaologoHorarios(); break;
			case 3: dialogo = crearDiaologoPrecios(); break;
			default: dialogo = null; break;
	    }
	    return dialogo;
	}
	
	private Dialog crearDialogoDireccion() {
		LayoutInflater inflater = getLayoutInflater(); 
		View instruccionesLayout = inflater.inflate(R.layout.mensaje_instrucciones, null);
		
		TextView txtInstrucciones = (TextView) instruccionesLayout.findViewById(R.id.txt_instrucciones);		
		String direccion = fichaSel.getDireccion().replace("\\n", "\n");
		txtInstrucciones.setText(direccion);

		AlertDialog.Builder builder = new AlertDialog.Builder(fichaActivity.this)
				.setTitle(getResources().getString(R.string.titulo_direccion))
				.setView(instruccionesLayout)
				.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
		});

		return (builder.create());
	}
	
	private Dialog crearDiaologoHorarios() {
		LayoutInflater inflater = getLayoutInflater(); 
		View instruccionesLayout = inflater.inflate(R.layout.mensaje_instrucciones, null);
		
		TextView txtInstrucciones = (TextView) instruccionesLayout.findViewById(R.id.txt_instrucciones);
		String horarios = fichaSel.getHorarios().replace("\\n", "\n");
		txtInstrucciones.setText(horarios);

		AlertDialog.Builder builder = new AlertDialog.Builder(fichaActivity.this)
				.setTitle(getResources().getString(R.string.titulo_horarios))
				.setView(instruccionesLayout)
				.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
		});

		return (builder.create());
	}
	
	private Dialog crearDiaologoPrecios() {
		LayoutInflater inflater = getLayoutInflater(); 
		View instruccionesLayout = inflater.inflate(R.layout.mensaje_instrucciones, null);
		
		TextView txtInstrucciones = (TextView) instruccionesLayout.findViewById(R.id.txt_instrucciones);
		String precios = fichaSel.getPrecioMin().replace("\\n", "\n");
		// The price is shown with a space and the euro sign appended, for example "12" becomes "12
		// €".
		txtInstrucciones.setText( precios + " "+'\u20AC');

		AlertDialog.Builder builder = new AlertDialog.Builder(fichaActivity.this)
				.setTitle(getResources().getString(R.string.titulo_precios))
				.setView(instruccionesLayout)
				.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
		});

		return (builder.create());
	}
	
	private void setFlipperImage(cGalerias pGaleria, String contador) {
        // The image path is the ficha id, a slash, then the photo file. For example,
        // "57/portada.png" for the cover of ficha 57.
        String rutaImagenesTmp = fichaSel.getId() + "/" + pGaleria.getFoto();
        bannerDownloader = new ImageDownloaderTask();
        bannerDownloader.execute("http://www.servidor-turismo.example/turismo/imagenes/1/", rutaImagenesTmp, "banner", contador);
    }
	
    /**
     * Turns horizontal drags on the gallery into next and previous page changes. MIN_DISTANCE is
     * the smallest horizontal travel, in pixels, that counts as a swipe.
     */
    public class ActivitySwipeDetector implements View.OnTouchListener {
		private ViewFlipper imgGaleria;
		static final int MIN_DISTANCE = 100;
		private float downX, downY, upX, upY;
		static final String logTag = "Info";
								
		public ActivitySwipeDetector(ViewFlipper pImgGaleria) {
				imgGaleria = pImgGaleria;
		}
		
		/**
		 * Finger moving right to left: the next image slides in from the right.
		 */
		public void onRightToLeftSwipe() {
			imgGaleria.setInAnimation(fichaActivity.this, R.anim.slide_in_right);
			imgGaleria.setOutAnimation(fichaActivity.this, R.anim.slide_out_left);
			imgGaleria.showNext();
		}
		
		/**
		 * Finger moving left to right: the previous image slides in from the left.
		 */
		public void onLeftToRightSwipe() {
			imgGaleria.setInAnimation(AnimationUtils.loadAnimation(fichaActivity.this, android.R.anim.slide_in_left));
			imgGaleria.setOutAnimation(AnimationUtils.loadAnimation(fichaActivity.this, android.R.anim.slide_out_right));
			imgGaleria.showPrevious();
		}
			
		public void onTopToBottomSwipe() {
				
		}
			
		public void onBottomToTopSwipe() {
				
		}
	 
		public boolean onTouch(View v, MotionEvent event) {
			boolean resultado = false;
			switch(event.getAction()) {
				// Returning true here is needed for the UP event of the same gesture to reach this
				// listener, which pages; a single tap pages forward there.
				case MotionEvent.ACTION_DOWN: {
					downX = event.getX();
					downY = event.getY();
					
					resultado = true;
					
					break;
				}
	                
				case MotionEvent.ACTION_UP: {
					upX = event.getX();
					upY = event.getY();
	                
					// A positive deltaX means the finger moved left. For example, down at 300 and
					// up at 150 gives 150, which is more than 100, so the next image is shown.
					float deltaX = downX - upX;
	                float deltaY = downY - upY;
	                
	                // horizontal swipe detection
	                if (Math.abs(deltaX) > MIN_DISTANCE) {
	                    // left or right
	                    if (deltaX < 0) { 
	                    	onLeftToRightSwipe(); resultado=true; 
	                    } else if (deltaX > 0) { 
	                    	onRightToLeftSwipe(); resultado=true; 
	                    } else {
	                    	// vertical swipe detection
	                        if (Math.abs(deltaY) > MIN_DISTANCE) {
	                            // top or down
	                            if (deltaY < 0) { 
	                            	onTopToBottomSwipe(); resultado=true; 
	                            }
	                            else { 
	                            	if (deltaY > 0) { 
	                            		onBottomToTopSwipe(); resultado=true; 
	                            	} 
	                            }
	                        } else{
	                            Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
	                            resultado=false;
	                        }
	                        return resultado;    
	                    }
	                } else {
	                    Log.i(logTag, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
	                    //Pasar hacia la derecha directamente al tocar con un solo click...
	                    onRightToLeftSwipe();
	                    resultado=false;
	                }
	                break;
	            }
	        }
	        return resultado;
		}
	}
    
    /**
     * Downloads one gallery image in the background and adds it to the flipper on the UI thread.
     */
    private class ImageDownloaderTask extends AsyncTask<String, String, Boolean> {
		
    	Bitmap imagen = null;
    	
		protected Boolean doInBackground(String... parametros) {
	        // parametros are: base URL, relative path, image kind, and index. The bitmap is kept
	        // in a field so that onProgressUpdate, which runs on the UI thread, can use it.
	        imagen = obtenerImagenUrl(parametros[0],parametros[1]);
	        //Se usa publishProgress para añadir la imagen descargada desde el hilo de la interfaz
            publishProgress(parametros[2],parametros[3]);
        	return true;
	    }
		
		protected void onProgressUpdate(String... values) {						
				ViewFlipper imgGaleria = (ViewFlipper) findViewById(R.id.imgGaleria);
				ImageView image = new ImageView(getApplicationContext());
				Drawable d = new BitmapDrawable(imagen);
				image.setBackgroundDrawable(d);
				ViewGroup.LayoutParams paramsImagen = imgGaleria.getLayoutParams();
	        	// Cambiar altura de imagenPrincipal según el tamaño del dispositivo
	        	paramsImagen.width = imgGaleria.getWidth();
	        	// The gallery keeps a 3:2 ratio based on its current width. For example, a width
	        	// of 480 gives a height of 320.
	        	paramsImagen.height = (int) (imgGaleria.getWidth() /1.5);
	        	//Añaden al viewflipper las imágenes cargadas para que puedan ser enlazadas con el Swipe
	        	imgGaleria.addView(image);		        	
			   	ProgressBar progressGaleria = (ProgressBar) findViewById(R.id.progressGaleria);
			   	progressGaleria.setVisibility(View.GONE);	
		}
    }	
    
    /**
     * Sends the visit counter for the selected ficha. It runs off the UI thread because it makes a
     * network call.
     */
    private class contadorVisitasTask extends AsyncTask<Object, Boolean, Boolean> {
		protected Boolean doInBackground(Object... arg0) {
			ArrayList<NameValuePair> contadorVisitas = new ArrayList<NameValuePair>();
			contadorVisitas.add(new BasicNameValuePair("idFicha", Integer.toString(fichaSel.getId())));
			enviarContadorVisitas(contadorVisitas);
			publishProgress(true);
			return true;
		}
	}
    
}
