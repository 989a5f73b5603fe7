/*
 * Launch screen that records whether antenna geolocation is on, fades in two images one after the
 * other, then settles the user's preference string and hands over to TurismoAsturiasActivity. With
 * antennas off, it first shows a non-cancellable warning whose accept button starts the same
 * animation. When the second fade ends, the stored "cadenaConfiguracion" value is read. On first
 * run a default built from the geolocation flag is saved; otherwise the stored value is used. In
 * both cases the value is copied into cadenaPreferenciasActual before the main activity starts and
 * this one finishes. A second dialog lets the user pick location use and a preference category,
 * and saves the same string format.
 */
package teltara.es.turismoasturias;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;

public class splashActivity extends baseActivity {

    boolean respuestaLocalizacion = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        EasyTracker.getInstance().activityStart(this);

        trackAnalytics = EasyTracker.getTracker(); // Analytics

        ImageView imagenSplashHello = (ImageView) findViewById(R.id.imgSplashHello);
        ImageView imagenSplash = (ImageView) findViewById(R.id.imgSplash);

        // Both images start hidden so each appears only when its own fade-in starts, rather than
        // being visible before the animation runs.
        imagenSplashHello.setVisibility(View.INVISIBLE);
        imagenSplash.setVisibility(View.INVISIBLE);

        // The flag is reset before the antenna check so it reflects this launch. It later decides
        // whether the default saved on first run starts with "1" or "0".
        usarGeolocalizacion = false;

        if (!getAntenasStatus(this)) {
            // Si no tiene activas las antenas, lo registramos en el log y avisamos al usuario
            grabar("-----------------------------------", true);
            grabar("Accedemos SIN Geolocalización",false);
            // Id 2 maps to the antennas warning in onCreateDialog. The animation waits until the
            // user accepts it, since no other path starts the animation when antennas are off.
            showDialog(2);
        } else {
            // Si tiene las antenas activadas, pasamos directamente a la animación
            usarGeolocalizacion = true;
            grabar("-----------------------------------", true);
            grabar("Accedemos con Geolocalización", false);
            startAnimacion();
        }
    }

    /**
     * The end callback of fadeInInicial chains to startAnimacion2, so the second image fades in
     * only after the first one finishes.
     */
    private void startAnimacion() {
        ImageView imagenSplashHello = (ImageView) findViewById(R.id.imgSplashHello);
        Animation  fadeInInicial = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imagenSplashHello.setVisibility(View.VISIBLE);
        imagenSplashHello.startAnimation(fadeInInicial);


        fadeInInicial.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {
                startAnimacion2();
            }
        });

    }

    private void startAnimacion2() {
        ImageView imagenSplash = (ImageView) findViewById(R.id.imgSplash);
        Animation  fadeIn = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        imagenSplash.setVisibility(View.VISIBLE);
        imagenSplash.startAnimation(fadeIn);


        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) { }
            public void onAnimationRepeat(Animation animation) { }
            public void onAnimationEnd(Animation animation) {

                SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);

                //Recuperamos los datos almacenados
                String cadenaConfiguracion = prefs.getString("cadenaConfiguracion","");

                // An empty result means no string was ever saved, because "" is the default passed
                // to getString. For example, a first run with antennas off stores "0,recomendado".
                if (cadenaConfiguracion.equals("")) {
                    // Nunca se especificó ninguna preferencia, se almacena esta
                    String tmp = "";
                    if (usarGeolocalizacion) {
                        tmp = "1,recomendado";
                    } else {
                        tmp = "0,recomendado";
                    }
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cadenaConfiguracion", tmp);
                    editor.commit();

                    cadenaPreferenciasActual = tmp;

                    startActivity(new Intent(splashActivity.this,TurismoAsturiasActivity.class));
                    finish();
                } else {
                    // Ya hubo un almacenamiento previo de preferencias
                    cadenaPreferenciasActual = cadenaConfiguracion;
                    startActivity(new Intent(splashActivity.this,TurismoAsturiasActivity.class));
                    finish();
                }
            }
        });
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Ids other than 1 and 2 fall through to default and return null.
        Dialog dialogo = null;
        switch(id) {
            case 1:
                dialogo = crearDialogoPreferencias();
                break;
            case 2:
                dialogo = crearDiaologoActivarAntenas();
                break;
            default:
                break;
        }
        return dialogo;
    }

    /**
     * Accept only resumes the splash animation, so the warning can't be cancelled; geolocation
     * stays off for this launch even if the user enables antennas meanwhile.
     */
    private Dialog crearDiaologoActivarAntenas() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Activar Geolocalización");
        builder.setMessage("Para un óptimo uso de la aplicación es muy importante que active la geolocalización por antenas en su terminal.\n" +
                "Mientras no lo active no podrá utilizar el verdadero potencial de esta aplicación.");

        builder.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAnimacion();

            }
        });
        builder.setCancelable(false);
        return builder.create();
    }

    private Dialog crearDialogoPreferencias() {
        View dialogoPreferencias = getLayoutInflater().inflate(R.layout.dialogo_preferencias, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("¿Cómo quieres conocer Asturias?");
        builder.setView(dialogoPreferencias);

        final ToggleButton swchUbicacion = (ToggleButton) dialogoPreferencias.findViewById(R.id.swchActivarUbicacion);
        // The location toggle starts on, but it is forced off and disabled when antennas are
        // inactive, so the user cannot ask for proximity without them.
        swchUbicacion.setChecked(true);
        if (!getAntenasStatus(this)) {
            swchUbicacion.setChecked(false);
            swchUbicacion.setEnabled(false);
        }

        final RadioGroup rgPreferencia = (RadioGroup) dialogoPreferencias.findViewById(R.id.rbPreferencia);
        rgPreferencia.clearCheck();
        rgPreferencia.check(R.id.rbRecomendado);


        builder.setPositiveButton(getResources().getString(R.string.btn_aceptar), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String cercania;

                if (swchUbicacion.isChecked()) cercania="1";
                else cercania="0";

                // Antennas are checked again at click time because they may have been switched off
                // while the dialog was open; in that case "0" overrides the toggle.
                if (!getAntenasStatus(splashActivity.this)) {
                    cercania="0";
                }

                // Obtenemos la preferencia elegida
                int idPreferencia = rgPreferencia.getCheckedRadioButtonId();
                // If no radio button is checked, the returned id matches no case and preferencia
                // stays empty, which gives a string such as "1,".
                String preferencia = "";
                switch (idPreferencia) {
                    case R.id.rbRecomendado:
                        preferencia = "recomendado";
                        break;
                    case R.id.rbPopular:
                        preferencia = "popular";
                        break;
                    case R.id.rbLowcost:
                        preferencia = "lowcost";
                        break;
                    case R.id.rbLuxe:
                        preferencia = "luxe";
                        break;
                    default:
                        break;
                }

                SharedPreferences prefs = getSharedPreferences("MY_SHARED_PREF", MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                // The stored and in-memory strings hold the same "cercania,preferencia" pair; for
                // example, toggle on with Lowcost gives "1,lowcost". commit writes synchronously,
                // before the main activity starts.
                editor.putString("cadenaConfiguracion", cercania + "," + preferencia);
                editor.commit();

                cadenaPreferenciasActual = cercania + "," + preferencia;

                startActivity(new Intent(splashActivity.this,TurismoAsturiasActivity.class));
                finish();
            }
        });
        return builder.create();
    }

}
