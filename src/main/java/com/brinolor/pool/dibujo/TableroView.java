package com.brinolor.pool.dibujo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.brinolor.pool.eventos.OnJuegoListener;

/** Vista donde se dibuja y se juega el billar.
 *  <br><br>
 *  La mesa mide ANCHO x ALTO unidades propias y se escala al tamaño de la
 *  vista. Tocar la mesa apunta el taco desde la bola blanca hacia el dedo;
 *  moverPieza dispara con la fuerza de la barra. El movimiento corre en el
 *  hilo propio de la vista, un paso cada PERIODO ms.
 *  
 *  @see com.brinolor.pool.eventos.OnJuegoListener
 */
public class TableroView extends View implements Runnable
{
	static final float ANCHO = 1000, ALTO = 500, RADIO = 12;
	private static final float BANDA = 30, RADIO_TRONERA = 24;
	// velocidad por unidad de fuerza: con fuerza 100 la bola rueda unas 2800 unidades antes de pararse y
	// avanza 20 por paso, en SUBPASOS de 5 como mucho, así dos bolas se solapan poco antes de chocar
	private static final float VELOCIDAD = 0.2f, ROCE = 0.07f;
	private static final int PERIODO = 16, SUBPASOS = 4;
	private static final float[][] TRONERAS = {{0, 0}, {ANCHO / 2, 0}, {ANCHO, 0}, {0, ALTO}, {ANCHO / 2, ALTO}, {ANCHO, ALTO}};
	// blanca y bolas 1 a 8; las rayadas 9 a 15 llevan la franja del color de la 1 a la 7
	private static final int[] COLORES = {Color.WHITE, 0xFFFFD700, 0xFF1E40FF, 0xFFE01010, 0xFF7B1FA2,
										  0xFFFF8C00, 0xFF3CB043, 0xFF800000, Color.BLACK};

	// la bola 0 es la blanca, de la 1 a la 15 las de color
	final float[] x = new float[16], y = new float[16], vx = new float[16], vy = new float[16];
	final boolean[] enMesa = new boolean[16];
	float escala = 1, origenX, origenY;
	private final int nbolas;
	private final Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float dirX = 1, dirY = 0;
	private int disparos, jugador = 1;
	// grupo[jugador]: 0 sin grupo, 1 lisas, 2 rayadas
	private final int[] grupo = new int[3];
	// bolas embocadas en el tiro actual (un bit por bola) y la primera que no es la blanca ni la 8
	private int embocadas, primera;
	// el hilo del tablero lee estas marcas sin sincronizar
	private volatile boolean enMovimiento, ejecutando = true, finalizado;
	private Thread hilo;
	private OnJuegoListener listener;

	/**
	 * @param nbolas 1 coloca 15 bolas en triángulo; cualquier otro valor 9 en rombo
	 */
	public TableroView(Context contexto, int nbolas)
	{
		super(contexto);
		this.nbolas = nbolas;
		colocarBlanca();
		final int[] filas = nbolas == 1 ? new int[]{1, 2, 3, 4, 5} : new int[]{1, 2, 3, 2, 1};
		final int centro = nbolas == 1 ? 8 : 9;
		int puesto = 0;
		for(int k = 0; k < filas.length; k++)
			for(int j = 0; j < filas[k]; j++)
			{
				// el quinto puesto es el centro: ahí va la 8 (o la 9) y la 5 ocupa su sitio
				puesto++;
				final int b = puesto == 5 ? centro : puesto == centro ? 5 : puesto;
				x[b] = ANCHO * 3 / 4 + k * RADIO * 1.75f;
				y[b] = ALTO / 2 + (j - (filas[k] - 1) / 2f) * (2 * RADIO + 1);
				enMesa[b] = true;
			}
	}

	public void setOnJuegoListener(OnJuegoListener listener)
	{
		this.listener = listener;
	}

	/** Dispara la blanca en la dirección apuntada, si todas las bolas están paradas y fuerza es mayor que 0. */
	public synchronized void moverPieza(int fuerza)
	{
		ejecutando = true;
		if(fuerza <= 0 || enMovimiento)
			return;
		vx[0] = dirX * fuerza * VELOCIDAD;
		vy[0] = dirY * fuerza * VELOCIDAD;
		disparos++;
		enMovimiento = true;
	}

	/** Pausa (false) o reanuda el movimiento; un toque o un tiro también lo reanudan. */
	public void ejecutar(boolean ejecutar)
	{
		ejecutando = ejecutar;
	}

	/** Termina el hilo del tablero para siempre. */
	public void finalizarEjecucion()
	{
		finalizado = true;
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		if(hilo == null)
		{
			hilo = new Thread(this);
			hilo.setDaemon(true);
			hilo.start();
		}
	}

	public void run()
	{
		while(!finalizado)
		{
			if(ejecutando && enMovimiento)
			{
				paso();
				postInvalidate();
			}
			try
			{
				Thread.sleep(PERIODO);
			}
			catch(InterruptedException e)
			{
				return;
			}
		}
	}

	protected void onSizeChanged(int w, int h, int anteriorW, int anteriorH)
	{
		escala = Math.min(w / (ANCHO + 2 * BANDA), h / (ALTO + 2 * BANDA));
		origenX = (w - escala * ANCHO) / 2;
		origenY = (h - escala * ALTO) / 2;
	}

	//el taco apunta desde la blanca hacia el dedo
	public boolean onTouchEvent(MotionEvent evento)
	{
		ejecutando = true;
		final float dx = (evento.getX() - origenX) / escala - x[0], dy = (evento.getY() - origenY) / escala - y[0];
		final float d = (float) Math.hypot(dx, dy);
		if(d > 0)
		{
			dirX = dx / d;
			dirY = dy / d;
			invalidate();
		}
		return true;
	}

	protected void onDraw(Canvas canvas)
	{
		canvas.translate(origenX, origenY);
		canvas.scale(escala, escala);
		pincel.setColor(0xFF6B3A1E);
		canvas.drawRect(-BANDA, -BANDA, ANCHO + BANDA, ALTO + BANDA, pincel);
		pincel.setColor(0xFF0B6623);
		canvas.drawRect(0, 0, ANCHO, ALTO, pincel);
		pincel.setColor(Color.BLACK);
		for(float[] t : TRONERAS)
			canvas.drawCircle(t[0], t[1], RADIO_TRONERA, pincel);
		if(!enMovimiento)
		{
			pincel.setColor(Color.WHITE);
			canvas.drawLine(x[0], y[0], x[0] + dirX * ANCHO / 3, y[0] + dirY * ANCHO / 3, pincel);
		}
		for(int b = 0; b < 16; b++)
			if(enMesa[b])
			{
				pincel.setColor(COLORES[b > 8 ? 0 : b]);
				canvas.drawCircle(x[b], y[b], RADIO, pincel);
				if(b > 8)
				{
					canvas.save();
					canvas.clipRect(x[b] - RADIO, y[b] - RADIO / 2, x[b] + RADIO, y[b] + RADIO / 2);
					pincel.setColor(COLORES[b - 8]);
					canvas.drawCircle(x[b], y[b], RADIO, pincel);
					canvas.restore();
				}
			}
	}

	/** Un paso del movimiento; devuelve si algo se sigue moviendo. */
	synchronized boolean paso()
	{
		for(int s = 0; s < SUBPASOS; s++)
			avanzar();
		boolean mueve = false;
		for(int b = 0; b < 16; b++)
		{
			// el roce le quita ROCE de velocidad en cada paso, hasta pararla
			final float v = (float) Math.hypot(vx[b], vy[b]);
			final float f = v > ROCE ? (v - ROCE) / v : 0;
			vx[b] *= f;
			vy[b] *= f;
			mueve |= f > 0;
		}
		if(enMovimiento && !mueve)
		{
			enMovimiento = false;
			finTiro();
		}
		return enMovimiento;
	}

	//mueve las bolas una fracción del paso: troneras, bandas y choques
	private void avanzar()
	{
		for(int b = 0; b < 16; b++)
		{
			if(!enMesa[b])
				continue;
			x[b] += vx[b] / SUBPASOS;
			y[b] += vy[b] / SUBPASOS;
			for(float[] t : TRONERAS)
				if(enMesa[b] && Math.hypot(x[b] - t[0], y[b] - t[1]) < RADIO_TRONERA)
				{
					enMesa[b] = false;
					vx[b] = vy[b] = 0;
					embocadas |= 1 << b;
					if(primera == 0 && b != 0 && b != 8)
						primera = b;
				}
			if(x[b] < RADIO && vx[b] < 0 || x[b] > ANCHO - RADIO && vx[b] > 0)
				vx[b] = -vx[b];
			if(y[b] < RADIO && vy[b] < 0 || y[b] > ALTO - RADIO && vy[b] > 0)
				vy[b] = -vy[b];
		}
		// choque elástico de masas iguales: se intercambian la velocidad a lo largo de la línea de centros
		for(int i = 0; i < 16; i++)
			for(int j = i + 1; j < 16; j++)
			{
				final float nx = x[j] - x[i], ny = y[j] - y[i];
				final float d = (float) Math.hypot(nx, ny);
				if(!enMesa[i] || !enMesa[j] || d >= 2 * RADIO || d == 0)
					continue;
				final float v = ((vx[i] - vx[j]) * nx + (vy[i] - vy[j]) * ny) / d;
				if(v > 0)
				{
					vx[i] -= v * nx / d;
					vy[i] -= v * ny / d;
					vx[j] += v * nx / d;
					vy[j] += v * ny / d;
				}
			}
	}

	//con las bolas paradas: se repone la blanca, se acaba la partida o se decide a quién le toca
	private void finTiro()
	{
		if(!enMesa[0])
			colocarBlanca();
		boolean quedan = false;
		for(int b = 1; b < 16; b++)
			quedan |= enMesa[b];
		if(!quedan)
			listener.finPartida(disparos);
		else
		{
			// en 15 bolas la primera embocada (no la 8) da su grupo al que tira y el otro grupo al rival
			if(nbolas == 1 && grupo[jugador] == 0 && primera != 0)
			{
				grupo[jugador] = primera < 8 ? 1 : 2;
				grupo[3 - jugador] = 3 - grupo[jugador];
				listener.infEquipo(grupo[jugador]);
			}
			// sin grupo toda bola es propia; con grupo, las lisas (1 a 7) o las rayadas (9 a 15)
			boolean propia = false;
			for(int b = 1; b < 16; b++)
				propia |= (embocadas >> b & 1) != 0 && (grupo[jugador] == 0 || (grupo[jugador] == 1 ? b < 8 : b > 8));
			if((embocadas & 1) != 0 || !propia)
				jugador = 3 - jugador;
			listener.infTurno(jugador);
		}
		embocadas = primera = 0;
	}

	private void colocarBlanca()
	{
		x[0] = ANCHO / 4;
		y[0] = ALTO / 2;
		vx[0] = vy[0] = 0;
		enMesa[0] = true;
	}
}
