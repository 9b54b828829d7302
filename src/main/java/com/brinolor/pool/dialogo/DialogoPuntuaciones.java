package com.brinolor.pool.dialogo;

import android.content.Context;
import android.view.View;

import com.brinolor.pool.R;
import com.brinolor.pool.puntuaciones.GestorPuntuaciones;

/** Muestra las cinco mejores puntuaciones de 9 y de 15 bolas.
 *  El botón 1 las reinicia y el 2 (o Back) cierra el dialogo.
 */
public class DialogoPuntuaciones extends Dialogo
{
	private final GestorPuntuaciones gp;

	public DialogoPuntuaciones(Context contexto)
	{
		super(contexto, true);
		gp = new GestorPuntuaciones(contexto);
		mostrarPuntuaciones();
	}

	//escribe la lista de cada nivel: puesto, golpes y tiempo; un hueco (0) queda vacío
	private void mostrarPuntuaciones()
	{
		final Context c = getContext();
		final StringBuilder texto = new StringBuilder();
		for(int nivel : new int[]{GestorPuntuaciones.nueveBolas, GestorPuntuaciones.quinceBolas})
		{
			final int[] golpes = gp.getPuntuacion(nivel);
			final String[] tiempos = gp.getPuntuacionS(nivel);
			texto.append(nivel).append(' ').append(c.getString(R.string.bolas)).append('\n');
			for(int i = 0; i < golpes.length; i++)
			{
				texto.append(i + 1).append(". ");
				if(golpes[i] != 0)
					texto.append(c.getString(R.string.golpes)).append(": ").append(golpes[i])
						 .append("  ").append(c.getString(R.string.tiempo)).append(": ").append(tiempos[i]);
				texto.append('\n');
			}
		}
		setTexto(texto.toString(), c.getString(R.string.reiniciar), c.getString(R.string.cerrar));
	}

	public void onClick(View v)
	{
		if(v.getId() == R.id.dialogoBoton1)
		{
			gp.resetPuntuacion();
			mostrarPuntuaciones();
		}
		else
			super.onClick(v);
	}
}
