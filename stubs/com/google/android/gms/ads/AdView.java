/* Stand-in del servicio de anuncios, no el servicio real: no descarga nada,
 * el banner es una caja gris con la palabra "Anuncio" y la unidad. */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class AdView extends TextView
{
	private String unidad;

	public AdView(Context contexto)
	{
		super(contexto);
	}

	public void setAdUnitId(String unidad)
	{
		this.unidad = unidad;
	}

	public void loadAd()
	{
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setText("Anuncio " + unidad);
	}
}
