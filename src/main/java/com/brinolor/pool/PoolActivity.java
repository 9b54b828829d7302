package com.brinolor.pool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinolor.pool.anuncio.Anuncio;
import com.brinolor.pool.dialogo.Dialogo;
import com.brinolor.pool.dialogo.DialogoPuntuaciones;
import com.brinolor.pool.rater.AppRater;

/**  Actividad principal del juego de billar.
 
 *  Ésta clase contiene todo el panel principal del juego, se puede decir que 
 *  desde ésta clase se puede llegar a todo lo demás, incluye 4 botones:
 *  <br><br>
 *  <ul>
 *  	<li><b>Práctica:</b> da acceso al modo práctica.</li>
 *  	<li><b>2 Jugadores:</b> da acceso a un juego de billar para dos jugadores.</li>
 *  	<li><b>Más Juegos:</b> botón que enlaza a nuestra página en Google Play.</li>
 *  	<li><b>Puntuación:</b>  botón que muestra las puntuaciones guardadas.</li>
 *  </ul>
 *  <br><br>
 *  Además implementa un anuncio.
 *  
 *  @see com.brinolor.pool.dialogo.Dialogo
 *  
 *  @see com.brinolor.pool.anuncio.Anuncio
 *  
 * 
 */
public class PoolActivity extends Activity 
{		
    /**
     * Screen-dim wake lock held while this activity is visible. It is created in onCreate, acquired
     * in onStart and released in onStop.
     */
    private PowerManager.WakeLock mWakeLock; 
    private final String desarrollador = "ExampleDev";
    
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);	 
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
        					 WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        
	    PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
	    // ON_AFTER_RELEASE resets the screen timeout on release, so the screen stays on for a
	    // while after the activity is stopped.
	    mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "My Tag");
	
	    setContentView(R.layout.main);	    
	
	    AppRater.app_launched(this);      
	    
        final Button practica = (Button) findViewById(R.id.botonPracticaMain);
        final Button dosJugadores = (Button) findViewById(R.id.botonDosJugadoresMain);
        final Button masJuegos = (Button) findViewById(R.id.botonMasJuegosMain);
        final Button puntuacion = (Button) findViewById(R.id.botonPuntuacionMain);
        
        final RelativeLayout ad = (RelativeLayout) findViewById(R.id.mainAdView);
        Anuncio.showAnuncioBanner(this,
        						  "ca-app-pub-0000000000000000/1111111111",
        						  ad,
        						  RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_TOP);

        final Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final int anchura = display.getWidth();    
        
        // Each of the four buttons takes 40% of the screen width, e.g. 320 px on an 800 px wide
        // display. The params are changed before the first layout pass, so no requestLayout is
        // needed.
        RelativeLayout.LayoutParams pos = (RelativeLayout.LayoutParams) practica.getLayoutParams();
        pos.width = (int) (anchura * 0.4);
        
        RelativeLayout.LayoutParams pos1 = (RelativeLayout.LayoutParams) dosJugadores.getLayoutParams();
        pos1.width = (int) (anchura * 0.4);
        
        RelativeLayout.LayoutParams pos2 = (RelativeLayout.LayoutParams) masJuegos.getLayoutParams();
        pos2.width = (int) (anchura * 0.4);
        
        RelativeLayout.LayoutParams pos3 = (RelativeLayout.LayoutParams) puntuacion.getLayoutParams();
        pos3.width = (int) (anchura * 0.4);
        
        // Both game buttons pair BOLAS 2 with the 9-ball label and BOLAS 1 with 15 balls.
        // TableroActivity saves scores under 15 only when BOLAS is 1, so keep both mappings in
        // step.
        practica.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v)
            {
        		final Dialogo resultadoDialogo = new Dialogo(PoolActivity.this, false);
            	resultadoDialogo.setOnDismissListener(new DialogInterface.OnDismissListener() 
    			{                    
    	            public void onDismiss(DialogInterface dialog) 
    	            {
						// Any other action value starts no game.
						if(resultadoDialogo.getAccion() == 1)
						{
                            final Intent juego = new Intent(PoolActivity.this, TableroActivity.class);
                            final Bundle bundle = new Bundle();                            
                            bundle.putInt("BOLAS",2);            		        			        			             	
                            juego.putExtras(bundle);
                            startActivity(juego);
                        }
						else if(resultadoDialogo.getAccion() == 2)
						{
                            final Intent juego = new Intent(PoolActivity.this, TableroActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putInt("BOLAS",1);
                            juego.putExtras(bundle);
                            startActivity(juego);
                        }
	            	}
    	        });
            	resultadoDialogo.setTexto(getString(R.string.modo), "9 "+getString(R.string.bolas), "15 "+getString(R.string.bolas));
            	resultadoDialogo.show();    		    	
            }
        });
        
        // Same mode choice as Práctica, but it opens the two-player board.
        dosJugadores.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v)
            {
            	final Dialogo resultadoDialogo = new Dialogo(PoolActivity.this, false);
            	resultadoDialogo.setOnDismissListener(new DialogInterface.OnDismissListener() 
    			{                    
    	            public void onDismiss(DialogInterface dialog) 
    	            {
						if(resultadoDialogo.getAccion() == 1)
						{
                            final Intent juego = new Intent(PoolActivity.this, TableroDosActivity.class);
                            final Bundle bundle = new Bundle();                            
                            bundle.putInt("BOLAS",2);            		        			        			             	
                            juego.putExtras(bundle);
                            startActivity(juego);
                        }
						else if(resultadoDialogo.getAccion() == 2)
						{
                            final Intent juego = new Intent(PoolActivity.this, TableroDosActivity.class);
                            final Bundle bundle = new Bundle();
                            bundle.putInt("BOLAS",1);
                            juego.putExtras(bundle);
                            startActivity(juego);
                        }
	            	}
    	        });
            	resultadoDialogo.setTexto(getString(R.string.modo), "9 "+getString(R.string.bolas), "15 "+getString(R.string.bolas));
            	resultadoDialogo.show();
            }
        });
        
        masJuegos.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v)
            {            	
            	final Intent intent = new Intent(Intent.ACTION_VIEW);
            	intent.setData(Uri.parse("market://search?q=pub:" + desarrollador));
            	startActivity(intent);
            }
        });
        
        puntuacion.setOnClickListener(new View.OnClickListener() 
        {
        	public void onClick(View v)
            {            	
            	final DialogoPuntuaciones dg = new DialogoPuntuaciones(PoolActivity.this);
            	dg.show();
            }
        });        
	}    
		
	/**
	 * Acquires the wake lock each time the menu becomes visible, also on the return from Home.
	 */
	protected void onStart() 
	{
		super.onStart();
		
		mWakeLock.acquire();	 
	}
	
	/**
	 * Balances the acquire in onStart. A counted wake lock throws if released more times than
	 * acquired, so it is released only here.
	 */
	protected void onStop() 
	{
		super.onStop();		
		
		mWakeLock.release();
	}
	
	/**
	 * Runs on every focus gain, including the return from a game or a dialog, not once per launch.
	 */
	public void onWindowFocusChanged(boolean hasFocus)
    {
        if (hasFocus)
        {
        	Anuncio.app_launched(this);            
        }
    }
}
