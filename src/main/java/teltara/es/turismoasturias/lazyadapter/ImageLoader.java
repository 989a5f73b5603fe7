package teltara.es.turismoasturias.lazyadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import teltara.es.turismoasturias.baseActivity;

/**
 * Carga perezosa de imagenes para los adaptadores: descarga fuera del hilo de la interfaz y
 * guarda los bitmaps en memoria, de modo que cada url se descarga una sola vez.
 */
public class ImageLoader
{
	/**
	 * Keyed by url. Nothing here removes an entry, so each bitmap stays for as long as the loader
	 * lives.
	 */
	private Map<String, Bitmap> cache = Collections.synchronizedMap(new HashMap<String, Bitmap>());

	/**
	 * The url each view waits for. List rows are recycled, so a download that ends after its view
	 * was bound to another url must not set its picture.
	 */
	private Map<ImageView, String> vistas = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

	public ImageLoader(Context context)
	{
	}

	public void DisplayImage(final String url, final Activity activity, final ImageView imageView)
	{
		// Recorded before the cache check, so a late download for this view's earlier url is
		// dropped even when the new url hits the cache.
		vistas.put(imageView, url);
		Bitmap bitmap = cache.get(url);
		if (bitmap != null)
		{
			imageView.setImageBitmap(bitmap);
			return;
		}

		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable()
		{
			public void run()
			{
				final Bitmap imagen = baseActivity.obtenerImagenUrlTmp(url);
				// If the download fails, nothing is cached and the view keeps its picture; the
				// next call for this url tries again.
				if (imagen == null)
					return;
				cache.put(url, imagen);

				// La imagen se pone desde el hilo de la interfaz
				activity.runOnUiThread(new Runnable()
				{
					public void run()
					{
						// Checked on the UI thread, against the url the view is waiting for at
						// this moment.
						if (url.equals(vistas.get(imageView)))
							imageView.setImageBitmap(imagen);
					}
				});
			}
		});
	}
}
