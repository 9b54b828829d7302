package com.brinolor.pool.dibujo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brinolor.pool.PoolActivityTest;
import com.brinolor.pool.R;
import com.brinolor.pool.TableroActivity;
import com.brinolor.pool.TableroDosActivity;
import com.brinolor.pool.eventos.OnJuegoListener;
import com.brinolor.pool.puntuaciones.GestorPuntuaciones;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TableroTest
{
	private final List<String> avisos = new ArrayList<>();

	private TableroView tablero(int nbolas)
	{
		final TableroView t = new TableroView(RuntimeEnvironment.getApplication(), nbolas);
		t.setOnJuegoListener(new OnJuegoListener()
		{
			public void infTurno(int turno)
			{
				avisos.add("turno " + turno);
			}

			public void finPartida(int disparos)
			{
				avisos.add("fin " + disparos);
			}

			public void infEquipo(int equipo)
			{
				avisos.add("equipo " + equipo);
			}
		});
		return t;
	}

	// toca la mesa en (x, y), en unidades de la mesa
	private static void apuntar(TableroView t, float x, float y)
	{
		t.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, t.origenX + x * t.escala, t.origenY + y * t.escala, 0));
	}

	private static void tirar(TableroView t, float x, float y, int fuerza)
	{
		apuntar(t, x, y);
		t.moverPieza(fuerza);
		while(t.paso());
	}

	// la blanca en (250, 250) y la bola b en (100, 100), en línea con la tronera (0, 0)
	private static void alinear(TableroView t, int b)
	{
		t.x[0] = t.y[0] = 250;
		t.x[b] = t.y[b] = 100;
		t.enMesa[b] = true;
	}

	private static int enMesa(TableroView t)
	{
		int n = 0;
		for(int b = 1; b < 16; b++)
			n += t.enMesa[b] ? 1 : 0;
		return n;
	}

	@Test
	public void colocaNueveOQuinceBolasYLaBlanca()
	{
		final TableroView quince = tablero(1), nueve = tablero(2);
		assertEquals(15, enMesa(quince));
		assertEquals(9, enMesa(nueve));
		assertEquals(9, enMesa(tablero(0)));
		// la 8 en el centro del triángulo, la 9 en el del rombo
		assertEquals(quince.x[1] + 2 * 1.75f * TableroView.RADIO, quince.x[8], 0.01);
		assertEquals(TableroView.ALTO / 2, quince.y[8], 0);
		assertEquals(nueve.x[1] + 2 * 1.75f * TableroView.RADIO, nueve.x[9], 0.01);
		assertEquals(TableroView.ALTO / 2, nueve.y[9], 0);
		assertEquals(TableroView.ANCHO / 4, nueve.x[0], 0);
	}

	@Test
	public void tiroBandaChoqueYFinDePartida()
	{
		final TableroView t = tablero(2);
		Arrays.fill(t.enMesa, 2, 16, false);
		t.moverPieza(0);
		assertFalse(t.paso());
		assertEquals(250, t.x[0], 0);

		// hacia la banda izquierda (250 unidades) rueda unas 390: vuelve hacia la derecha
		tirar(t, 0, 250, 37);
		assertTrue(t.x[0] > 100);

		// choque de frente: la 1 sigue hasta la tronera y la blanca se para; otro tiro con las bolas en marcha no cuenta
		alinear(t, 1);
		apuntar(t, 100, 100);
		t.moverPieza(100);
		t.paso();
		final float velocidad = t.vx[0];
		t.moverPieza(100);
		assertEquals(velocidad, t.vx[0], 0);
		while(t.paso());
		assertFalse(t.enMesa[1]);
		assertTrue(t.x[0] > 100 && t.x[0] < 130);
		assertEquals(Arrays.asList("turno 2", "fin 2"), avisos);
	}

	@Test
	public void turnosYGruposDeQuinceBolas()
	{
		final TableroView t = tablero(1);
		Arrays.fill(t.enMesa, 1, 15, false);
		tirar(t, 250, 0, 10);      // fallo: pasa al 2
		alinear(t, 10);
		tirar(t, 100, 100, 100);   // el 2 mete una rayada: rayadas para él y sigue
		alinear(t, 3);
		tirar(t, 100, 100, 100);   // el 2 mete una lisa, del rival: pasa al 1
		alinear(t, 4);
		tirar(t, 100, 100, 100);   // el 1 mete una suya: sigue
		t.x[0] = t.y[0] = 250;
		apuntar(t, 0, 0);
		t.moverPieza(100);
		t.x[5] = TableroView.ANCHO / 2;
		t.y[5] = 30;
		t.vy[5] = -5;
		t.enMesa[5] = true;
		while(t.paso());           // el 1 mete la 5, suya, y la blanca: la blanca vuelve a su punto y pasa al 2
		assertTrue(t.enMesa[0]);
		assertEquals(250, t.x[0], 0);
		alinear(t, 15);
		tirar(t, 100, 100, 100);   // la última bola acaba la partida
		assertEquals(Arrays.asList("turno 2", "equipo 2", "turno 2", "turno 1", "turno 1", "turno 2", "fin 6"), avisos);
	}

	private static <T extends Activity> ActivityController<T> abrir(Class<T> clase, int bolas)
	{
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), clase).putExtra("BOLAS", bolas);
		return Robolectric.buildActivity(clase, intent).setup();
	}

	// apunta tocando la mesa y tira soltando la barra, como lo haría el jugador
	private static void jugar(Activity a, float x, float y, int fuerza)
	{
		final TableroView t = tablero(a);
		final SeekBar barra = (SeekBar) ((ViewGroup) t.getParent()).getChildAt(3);
		apuntar(t, x, y);
		barra.setProgress(fuerza);
		shadowOf(barra).getOnSeekBarChangeListener().onStopTrackingTouch(barra);
		while(t.paso());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static TableroView tablero(Activity a)
	{
		return (TableroView) ((ViewGroup) a.findViewById(R.id.tableroDibujoLayout)).getChildAt(2);
	}

	private static String texto(View vista, int id)
	{
		return ((TextView) vista.findViewById(id)).getText().toString();
	}

	@Test
	public void practicaDeQuinceBolasGuardaElResultado()
	{
		final TableroActivity a = abrir(TableroActivity.class, 1).get();
		final View banner = ((RelativeLayout) a.findViewById(R.id.tableroAdView)).getChildAt(0);
		assertEquals(RelativeLayout.TRUE, ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		final TableroView t = tablero(a);
		Arrays.fill(t.enMesa, 2, 16, false);
		alinear(t, 1);
		jugar(a, 100, 100, 100);

		assertTrue(texto(a.getWindow().getDecorView(), R.id.tableroTiempoTexto).matches("0:0\\d"));
		final View dialogo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertTrue(texto(dialogo, R.id.dialogoMensaje).matches("Golpes: 1\nTiempo: 0:0\\d"));
		assertEquals(View.GONE, dialogo.findViewById(R.id.dialogoBoton2).getVisibility());
		dialogo.findViewById(R.id.dialogoBoton1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, new GestorPuntuaciones(a).getPuntuacion(15)[0]);
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
	}

	// Home suelta el wake lock de la mesa y al volver lo toma; salir con Atrás antes de acabar para el reloj y el hilo de la mesa
	@Test
	public void homeYSalirAntesDeAcabar() throws InterruptedException
	{
		final Set<Thread> antes = Thread.getAllStackTraces().keySet();
		PoolActivityTest.wakeLockMientrasSeVe(abrir(TableroActivity.class, 2));
		for(Thread hilo : Thread.getAllStackTraces().keySet())
			if(!antes.contains(hilo) && hilo.getName().matches("(Timer|Thread)-\\d+"))
			{
				hilo.join(2000);
				assertFalse(hilo.getName(), hilo.isAlive());
			}
	}

	@Test
	public void dosJugadoresTurnosGruposYGanador()
	{
		final TableroDosActivity a = abrir(TableroDosActivity.class, 1).get();
		final View pantalla = a.getWindow().getDecorView();
		assertEquals("Jugador 1", texto(pantalla, R.id.tableroTurnoTexto));
		final TableroView t = tablero(a);
		Arrays.fill(t.enMesa, 2, 15, false);
		jugar(a, 250, 0, 10);
		assertEquals("Jugador 2", texto(pantalla, R.id.tableroTurnoTexto));
		alinear(t, 1);
		jugar(a, 100, 100, 100);
		assertEquals("Jugador 2\nJugador 2: lisas, Jugador 1: rayadas", texto(pantalla, R.id.tableroTurnoTexto));
		alinear(t, 15);
		jugar(a, 100, 100, 100);

		final View dialogo = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("¡Gana el Jugador 2!", texto(dialogo, R.id.dialogoMensaje));
		dialogo.findViewById(R.id.dialogoBoton1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		assertTrue(a.isFinishing());
		assertEquals(0, new GestorPuntuaciones(a).getPuntuacion(15)[0]);
	}
}
