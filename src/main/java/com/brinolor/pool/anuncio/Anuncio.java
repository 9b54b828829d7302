package com.brinolor.pool.anuncio;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** Anuncios del juego: el banner de cada pantalla y, cada pocas
 *  vueltas al menú, un anuncio a pantalla completa.
 */
public class Anuncio
{
	private final static String UNIDAD_PANTALLA_COMPLETA = "ca-app-pub-0000000000000000/3333333333";
	private final static int LLAMADAS_ENTRE_ANUNCIOS = 4;
	private final static String LLAMADAS = "llamadasAnuncio";

	/** Pone en contenedor el banner de la unidad, colocado con las dos reglas de RelativeLayout, y lo carga. */
	public static void showAnuncioBanner(Activity actividad, String unidad, RelativeLayout contenedor, int regla1, int regla2)
	{
		final AdView banner = new AdView(actividad);
		banner.setAdUnitId(unidad);
		final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(regla1);
		lp.addRule(regla2);
		contenedor.addView(banner, lp);
		banner.loadAd();
	}

	/** Cuenta las llamadas y cada LLAMADAS_ENTRE_ANUNCIOS muestra el anuncio a pantalla completa. */
	public static void app_launched(Activity actividad)
	{
		final SharedPreferences prefs = actividad.getSharedPreferences(LLAMADAS, Context.MODE_PRIVATE);
		final int llamadas = prefs.getInt(LLAMADAS, 0) + 1;
		prefs.edit().putInt(LLAMADAS, llamadas).commit();

		if(llamadas % LLAMADAS_ENTRE_ANUNCIOS == 0)
			new InterstitialAd(actividad, UNIDAD_PANTALLA_COMPLETA).show();
	}
}
