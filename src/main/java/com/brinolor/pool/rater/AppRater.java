package com.brinolor.pool.rater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.brinolor.pool.R;

/** Pide al usuario que valore el juego en Google Play.
 *  <br><br>
 *  Cuenta los arranques y, a partir de LANZAMIENTOS_HASTA_PREGUNTAR, muestra
 *  un dialogo en cada arranque hasta que el usuario valora o dice que no.
 */
public class AppRater
{
	private final static String APP_PNAME = "com.brinolor.pool";
	private final static int LANZAMIENTOS_HASTA_PREGUNTAR = 3;
	private final static String PREFERENCIAS = "apprater";
	private final static String LANZAMIENTOS = "lanzamientos";
	private final static String NO_PREGUNTAR = "noPreguntar";

	public static void app_launched(Context contexto)
	{
		final SharedPreferences prefs = contexto.getSharedPreferences(PREFERENCIAS, Context.MODE_PRIVATE);
		if(prefs.getBoolean(NO_PREGUNTAR, false))
			return;

		final int lanzamientos = prefs.getInt(LANZAMIENTOS, 0) + 1;
		prefs.edit().putInt(LANZAMIENTOS, lanzamientos).commit();

		if(lanzamientos >= LANZAMIENTOS_HASTA_PREGUNTAR)
			mostrarDialogo(contexto, prefs.edit());
	}

	private static void mostrarDialogo(final Context contexto, final SharedPreferences.Editor editor)
	{
		new AlertDialog.Builder(contexto)
			.setMessage(R.string.valorar_mensaje)
			.setPositiveButton(R.string.valorar, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					editor.putBoolean(NO_PREGUNTAR, true).commit();
					contexto.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + APP_PNAME)));
				}
			})
			// Más tarde solo cierra: se vuelve a preguntar en el siguiente arranque.
			.setNeutralButton(R.string.mas_tarde, null)
			.setNegativeButton(R.string.no_gracias, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					editor.putBoolean(NO_PREGUNTAR, true).commit();
				}
			})
			.show();
	}
}
