/*
 * Lets the user review and save a stored configuration string made of two comma-separated fields,
 * a proximity flag and a preference, kept under "cadenaConfiguracion" in the private
 * "MY_SHARED_PREF" preferences. onCreate reads and splits that string, checks the radio button
 * that matches the preference, and styles the footer labels. The save button rebuilds the string
 * from the loaded flag and the checked button, writes it, updates the inherited
 * usarGeolocalizacion field and closes the screen. The footer buttons start the map, guide or
 * favourites screens and close this one.
 */
package teltara.es.turismoasturias;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class configActivity extends baseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.configuracion);
		
		trackAnalytics.sendView("Configuracion");
		
		SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE); 
		// The stored string must contain a comma: with the empty default, split returns a single
		// element and reading temp[1] throws.
		String cadenaConfiguracion = pref.getString("cadenaConfiguracion", ""); 
		
		// For example "1,popular" gives temp[0] = "1" (proximity on) and temp[1] = "popular".
		String[] temp = cadenaConfiguracion.split(","); 			
		final String usarCercania = temp[0]; 
		String preferencia = temp[1]; 
		
		final RadioGroup rgPreferencia = (RadioGroup) findViewById(R.id.rbPreferencia);
		
		// If the stored value matches none of the four keywords, no button is checked here and the
		// layout's own default stands.
		if (preferencia.equals("recomendado")){
			rgPreferencia.check(R.id.rbRecomendado);
		} else {
			if (preferencia.equals("popular")){
				rgPreferencia.check(R.id.rbPopular);
			} else {
				if (preferencia.equals("lowcost")){
					rgPreferencia.check(R.id.rbLowcost);
				} else {
					if (preferencia.equals("luxe")){
						rgPreferencia.check(R.id.rbLuxe);
					}	
				} 
			} 
		}		
		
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
			    
		Button btnGuardar = (Button) findViewById(R.id.btnGuardarConfiguracion);
		btnGuardar.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				String cercania;
				
				// No control on this screen edits the proximity flag, so the saved value is always
				// the one read in onCreate; only "1" turns geolocation on, and any other value
				// saves "0".
				if (usarCercania.equals("1")){
					cercania="1";
					// usarGeolocalizacion is not declared in this class; it is set here so later
					// list screens read the current choice without reloading preferences.
					usarGeolocalizacion=true;
				} else {
					cercania="0";
					usarGeolocalizacion=false;
				}
				
				
	            // getCheckedRadioButtonId returns -1 when nothing is checked, which falls to the
	            // default case and saves an empty preference.
	            int idPreferencia = rgPreferencia.getCheckedRadioButtonId();
	            String preferencia="";   
	            
	            switch (idPreferencia) {
		            case R.id.rbRecomendado:
		                preferencia="recomendado";
		                break;
		            case R.id.rbPopular:
		            	preferencia="popular";
		                break;
		            case R.id.rbLowcost:
		            	preferencia="lowcost";
		                break;
		            case R.id.rbLuxe:
		            	preferencia="luxe";
		                break;
		            default:
		            	preferencia="";
		                break;
	            
	            } 
	            
	            SharedPreferences pref = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);     	    	
		    	SharedPreferences.Editor editor = pref.edit(); 					    	
		    	// Produces strings like "1,luxe", or "0," when no preference is checked, in the
		    	// same order onCreate splits them.
		    	editor.putString("cadenaConfiguracion", cercania +","+ preferencia);		    		    		    	
		    	// commit writes synchronously, so the new value is on disk before finish returns
		    	// to the previous screen.
		    	editor.commit();		    		    			    	
		    	
		    	finish();
			}
		});
		
		//Footer
		ImageButton btnHome = (ImageButton) findViewById(R.id.btnHome);
		
		btnHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Home just closes this screen, returning to whatever activity started it.
				finish();
			}
		});
		
		ImageButton btnMapa = (ImageButton) findViewById(R.id.btnMapa);
		
		btnMapa.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(configActivity.this, mapaNuevoActivity.class);
    			Bundle parametros = new Bundle ();
				
				// The map screen receives position 0, category 0 and origin "listado", the same
				// extras the category list sends.
				parametros.putInt("posicionFicha", 0);
				parametros.putInt("idCategoria", 0);
				parametros.putString("origen", "listado");
				intent.putExtras(parametros);
				startActivity(intent);
				// Closing here keeps the configuration screen off the back stack once the user
				// moves to another section.
				finish();
			}
		});
			
		ImageButton btnGuia = (ImageButton) findViewById(R.id.btnGuia);
		
		btnGuia.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(configActivity.this, lstCategoriasActivity.class);
				startActivity(intent);
				finish();	    				
			}
		});
		
		ImageButton btnFavoritos = (ImageButton) findViewById(R.id.btnFavoritos);
		
		btnFavoritos.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(configActivity.this, paginadorFavoritosActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}
}
