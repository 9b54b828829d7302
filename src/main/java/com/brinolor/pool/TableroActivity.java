package com.brinolor.pool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.brinolor.pool.anuncio.Anuncio;
import com.brinolor.pool.dialogo.Dialogo;
import com.brinolor.pool.dibujo.TableroView;
import com.brinolor.pool.eventos.OnJuegoListener;
import com.brinolor.pool.puntuaciones.GestorPuntuaciones;

import java.util.Timer;
import java.util.TimerTask;

/** Esta clase contiene el juego de billar.
 *  <br><br>
 *  Contiene la vista donde se dibuja el billar, SeekBar que mueve las
 *  piezas en el area del juego, un Dialogo que muestra un resultado 
 *  final, un reloj que muestra el tiempo de juego.
 *  
 *  @see com.brinolor.pool.dibujo.TableroView
 *  
 *  @see com.brinolor.pool.dialogo.Dialogo
 *  
 * 
 */
public class TableroActivity extends Activity
{
    /**
     * Ball mode from the BOLAS extra. The score is saved under 15 balls when it is 1, and under 9
     * for any other value.
     */
    private int nbolas;
    private MediaPlayer sound;    
    protected TableroView tablero;
    private SeekBar progreso;
    /**
     * min and sec are written on the Timer thread and read on the main thread through puente,
     * both holding puente's lock. dp is the shot count passed to finPartida.
     */
    private int min, sec, dp;
    private boolean termino;
    
    private Handler puente;
    private Timer timer;
    private TextView reloj;
    private RelativeLayout rltLayout;
    private final int altoAdDP = 50;        
	private GestorPuntuaciones gp;
	private String time;
	private final int frecuencia = 1000;
	private PowerManager.WakeLock mWakeLock; 
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, like in PoolActivity.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
	    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
        
        setContentView(R.layout.tablero);
        
        reloj = (TextView) findViewById(R.id.tableroTiempoTexto);
        rltLayout = (RelativeLayout)findViewById(R.id.tableroDibujoLayout);
        progreso = new SeekBar(this);
    	progreso.setMax(100);
    	     	 
    	try
    	{
    		/* Poner a null el setthumb remueve la bola que tiene la barra  
    		 * para regular el grado del vector */
    		progreso.setThumb(null);
    	}
    	catch(Exception ex)
    	{
    		/* si no se puede colocar a null el Thumb, pondremos una imagen
    		 * al Thumb de la barra, es un Todo Transparente */
    		progreso.setThumb(getResources().getDrawable(R.drawable.tras));
    	}
        
        RelativeLayout ad = (RelativeLayout) findViewById(R.id.tableroAdView);
        Anuncio.showAnuncioBanner(this,
        						  "ca-app-pub-0000000000000000/2222222222",
        						  ad,
        						  RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        gp = new GestorPuntuaciones(this);        
        final Typeface font = Typeface.createFromAsset(getAssets(),"pantalla.ttf");
        reloj.setTypeface(font);
        
        // Throws if the activity is started without extras. A missing BOLAS key reads as 0 and is
        // scored as 9 balls.
        nbolas = getIntent().getExtras().getInt("BOLAS");
        
        // Created before puente and colocarPantalla, because both use it.
        tablero = new TableroView(TableroActivity.this, nbolas);
        
        /* puente es un handle, se utiliza para que podamos 
           ejecutar algunos metodos que en el Thread(hilo) que lanzamos 
           no es posible por ejemplo CrearDialogo o algun Thread no son permitidos*/
        puente = new Handler()
        {
        	public synchronized void handleMessage(final Message msg) 
        	{
        		// Seconds are padded to two digits and minutes are not: 2 min 5 s shows as 2:05,
        		// 12 min 30 s as 12:30.
        		if(msg.arg1 == 1) //sirve para actualizar el tiempo
        		{
        			if(sec <= 9)
        			{
        				reloj.setText(min+":"+"0"+sec);
        			}
        			else
        			{
        				reloj.setText(min+":"+sec);
        			}
            	}
            	else if(msg.arg1 == 2) //sirve para mostrar el resultado final
            	{
            		if(sec <= 9)
        			{
            			time = min+":"+"0"+sec;
        			}
        			else
        			{
        				time = min+":"+sec;
        			}
            		// The time string is captured first. The board is stopped and the timer
            		// cancelled before the dialog, so the shown and saved result no longer
            		// changes.
            		tablero.finalizarEjecucion(); //manda a terminar la ejecucion del tablero
            		timer.cancel();
        			final Dialogo resultadoDialogo = new Dialogo(TableroActivity.this, true);
                	resultadoDialogo.setOnDismissListener(new DialogInterface.OnDismissListener() 
        			{                    
        	            public void onDismiss(DialogInterface dialog) 
        	            {
        	            	// The score is saved on every dismissal, whatever closed the dialog.
        	            	if(gp != null)
        	            	{
        	            		if(nbolas == 1)
        	            			gp.setPuntuacion(GestorPuntuaciones.quinceBolas, dp, time); //manda guardar la puntuacion
        	            		else
        	            			gp.setPuntuacion(GestorPuntuaciones.nueveBolas, dp, time); //manda guardar la puntuacion
        	            	}        	            	
        	            	
    						// Only action 1 closes the board with RESULT_OK. Any other action
    						// leaves the finished board on screen.
    						if(resultadoDialogo.getAccion() == 1)
    						{
    							final Intent resultIntent = new Intent();
    							setResult(Activity.RESULT_OK, resultIntent);  							    		        				
    							TableroActivity.this.finish();
    					    }    	            
        	            }
        	        });
                	resultadoDialogo.setTexto(getString(R.string.golpes)+
                			                  ": "+dp+"\n"+getString(R.string.tiempo)+": "+time,
                			                  getString(R.string.aceptar), "");
                	resultadoDialogo.show();
            	}
        	}
        };        
      
        colocarPantalla();
        // inicializar starts the timer, whose ticks go through puente, so puente must exist first.
        inicializar();
        
        tablero.setOnJuegoListener(new OnJuegoListener() 
        {				
			public void infTurno(int turnoPosActual)        
			{
			}
			
			// Posts to puente instead of building the dialog here, so the result dialog is always
			// created on the main thread.
			public void finPartida(int disparos)
			{
				dp = disparos;
				final Message msg = puente.obtainMessage();
				msg.arg1 = 2;
				puente.sendMessage(msg);				
			}			
			
			@Override
			public void infEquipo(int equipo) {
			}
		});
	}
	
	/**
	 * Método invocado cuando la actividad se destruye.
	 */
	protected void onDestroy() 
	{
		super.onDestroy();
		
		if(sound != null)
		sound.stop();
		
		// Leaving with Back before the game ends also stops the clock and the board's thread.
		timer.cancel();
		tablero.finalizarEjecucion();
	}
	
	/**
	 * Método invocado cuando la actividad se muestra, también al volver de Home.
	 */
	protected void onStart() 
	{
		super.onStart();
		
		mWakeLock.acquire();
	}
	
	/**
	 * Método invocado cuando la actividad deja de verse.
	 */
	protected void onStop() 
	{
		super.onStop();
		
		// Releases this activity's own wake lock. PoolActivity holds a separate one.
		mWakeLock.release();
	}
	
	/**
	 * Método invocado cuando cambia el foco de la ventana.
	 */
	public void onWindowFocusChanged(boolean hasFocus) 
	{
	    // Losing focus, e.g. to a dialog or another app, stops the board's execution.
	    if (!hasFocus)
	    	tablero.ejecutar(false);	    
	}
	
	//inicializa los metodos iniciales del juego
	private void inicializar()
	{
		Toast toast = Toast.makeText(getApplicationContext(), getString(R.string.mensaje),
        Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
        
		// The clock starts at 0:00 each time the game is initialised.
		sec = min = 0;
		termino = false;
		
		/* el temporizador sirve para contar los segundos que
		   lleve sin embocar todas las bolas no tiene inicio ni fin*/
		timer = new Timer();
		
		final TimerTask tarea = new TimerTask()
		{
			public void run()
            {
				// Counts only while termino is false, but still posts a tick so the clock text
				// refreshes. puente's lock keeps the main thread from reading sec and min halfway.
				synchronized(puente)
				{
					if(!termino)
					{
						sec++;
						if(sec > 59)
		        		{
		        			sec = 0;
		        			min++;
			        	}
					}
				}
            	// TimerTask runs on the Timer's own thread, so the TextView is updated through
            	// puente rather than here.
            	final Message msg = puente.obtainMessage();    	
            	msg.arg1 = 1;
            	puente.sendMessage(msg);
            }
		};
		//lanza la tarea cada 1 segundo
		timer.schedule(tarea, 0, frecuencia);
	}
	
	//sirve para colocar todos los componentes en pantalla 
	private void colocarPantalla()
	{
		final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        int altura = display.getHeight();
        final int anchura = display.getWidth();
        final int altoAd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, altoAdDP, 
        		getResources().getDisplayMetrics());
        
        // Reserves the 50 dp banner height. At density 2 that is 100 px, so an 800 px tall screen
        // leaves altura 700.
        altura = altura - altoAd;
		
        RelativeLayout.LayoutParams lt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
        lt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lt.leftMargin = 0;
        // The board starts 10% down and is 90% tall. With altura 700 that is top 70 and height
        // 630, leaving the top strip for the clock.
        lt.topMargin = (int) (altura * 0.1);        
        lt.width = anchura;
        lt.height = (int) (altura * 0.9);
                
        rltLayout.addView(tablero, lt);
		
        lt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        lt.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lt.leftMargin = (int) (anchura * 0.2);
        // The power bar sits over the bottom strip of the board. With altura 700 it gets top 667
        // and height 31; it is 60% wide, with 20% margin left.
        lt.topMargin = (int) (altura * 0.953);        
        lt.width = (int) (anchura * 0.6);
        lt.height = (int) (altura * 0.045);        
        rltLayout.addView(progreso, lt);
        
        lt = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
        		RelativeLayout.LayoutParams.WRAP_CONTENT);
        lt.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lt.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lt.leftMargin = 0;
        lt.topMargin = 0;        
        lt.width = (int) (anchura * 0.2);
        // Clock height follows the screen width, not the height: 8% of a 480 px width is 38 px.
        lt.height = (int) (anchura * 0.08);  
        reloj.setLayoutParams(lt);
        
        // setTextSize takes sp. Dividing the 38 px box height by density gives 19 at density 2, so
        // at default font scale the text fills the box.
        float densidad = getResources().getDisplayMetrics().density;
        reloj.setTextSize(lt.height/densidad);
        
        progreso.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
        	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser)
            {
            }
            
            public void onStartTrackingTouch(SeekBar seekBar)
            {
            }
            
            // al soltar la barra se dispara con la fuerza elegida y la barra vuelve a cero
            public void onStopTrackingTouch(SeekBar seekBar)
            {
            	// Force is the progress value, 0 to 100 as set by setMax(100).
            	tablero.moverPieza(progreso.getProgress());
				progreso.setProgress(0);
            }
        });                      
	}	
}
