/* Stand-in del servicio de anuncios, no el servicio real: el anuncio a
 * pantalla completa es un dialogo con la palabra "Anuncio" y la unidad. */
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class InterstitialAd
{
	private final Dialog dialogo;

	public InterstitialAd(Activity actividad, String unidad)
	{
		final TextView texto = new TextView(actividad);
		texto.setText("Anuncio " + unidad);
		dialogo = new Dialog(actividad, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialogo.setContentView(texto);
	}

	public void show()
	{
		dialogo.show();
	}
}
