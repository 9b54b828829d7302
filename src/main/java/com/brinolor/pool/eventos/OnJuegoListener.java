package com.brinolor.pool.eventos;

/** Avisos que el tablero manda a la actividad durante la partida.
 *  Se llaman desde el hilo del tablero, no desde el hilo principal.
 */
public interface OnJuegoListener
{
	/** Jugador (1 o 2) al que le toca tirar cuando las bolas se paran. */
	void infTurno(int turnoPosActual);

	/** Ya no queda ninguna bola en la mesa; disparos es el número de tiros. */
	void finPartida(int disparos);

	/** Grupo del jugador que acaba de tirar: 1 lisas, 2 rayadas. */
	void infEquipo(int equipo);
}
