package com.brinolor.pool;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.brinolor.pool.dialogo.Dialogo;
import com.brinolor.pool.eventos.OnJuegoListener;

/** Juego de billar para dos jugadores.
 *  <br><br>
 *  Es el tablero de TableroActivity con otro OnJuegoListener: muestra a quién
 *  le toca y, en 15 bolas, el grupo de cada jugador; al final nombra al
 *  ganador y no guarda puntuación.
 *  
 *  @see com.brinolor.pool.TableroActivity
 */
public class TableroDosActivity extends TableroActivity
{
	private int turno = 1;
	private String equipos = "";
	private TextView turnoTexto;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		turnoTexto = (TextView) findViewById(R.id.tableroTurnoTexto);
		mostrarTurno();
		
		// El tablero avisa desde su hilo, así que todo se pasa al hilo principal.
		tablero.setOnJuegoListener(new OnJuegoListener() 
		{
			public void infTurno(final int turnoPosActual)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						turno = turnoPosActual;
						mostrarTurno();
					}
				});
			}
			
			// El equipo es el del jugador que acaba de tirar; el rival se queda con el otro.
			public void infEquipo(final int equipo)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						equipos = "\n" + getString(R.string.jugador, turno) + ": " + nombreEquipo(equipo) + ", "
								+ getString(R.string.jugador, 3 - turno) + ": " + nombreEquipo(3 - equipo);
					}
				});
			}
			
			// Gana el que tiró la última bola: el turno no cambia al final de la partida.
			public void finPartida(int disparos)
			{
				runOnUiThread(new Runnable()
				{
					public void run()
					{
						tablero.finalizarEjecucion();
						final Dialogo ganadorDialogo = new Dialogo(TableroDosActivity.this, false);
						ganadorDialogo.setOnDismissListener(new DialogInterface.OnDismissListener() 
						{
							public void onDismiss(DialogInterface dialog) 
							{
								setResult(Activity.RESULT_OK);
								finish();
							}
						});
						ganadorDialogo.setTexto(getString(R.string.ganador, turno), getString(R.string.aceptar), "");
						ganadorDialogo.show();
					}
				});
			}
		});
	}
	
	private void mostrarTurno()
	{
		turnoTexto.setText(getString(R.string.jugador, turno) + equipos);
	}
	
	private String nombreEquipo(int equipo)
	{
		return getString(equipo == 1 ? R.string.lisas : R.string.rayadas);
	}
}
