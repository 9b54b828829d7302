package com.brinolor.pool.dialogo;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinolor.pool.R;

/** Dialogo sencillo con un mensaje y dos botones.
 *  <br><br>
 *  Al pulsar el botón 1 o el 2, getAccion() devuelve 1 o 2 y el dialogo
 *  se cierra; si se cierra de otra forma (Back) la acción queda en 0.
 */
public class Dialogo extends Dialog implements View.OnClickListener
{
	private int accion;

	/**
	 * @param contexto actividad que muestra el dialogo
	 * @param cancelable si la tecla Back puede cerrarlo
	 */
	public Dialogo(Context contexto, boolean cancelable)
	{
		super(contexto);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialogo);
		setCancelable(cancelable);
		findViewById(R.id.dialogoBoton1).setOnClickListener(this);
		findViewById(R.id.dialogoBoton2).setOnClickListener(this);
	}

	/** Pone el mensaje y los textos de los botones; un botón sin texto no se muestra. */
	public void setTexto(String mensaje, String boton1, String boton2)
	{
		((TextView) findViewById(R.id.dialogoMensaje)).setText(mensaje);
		ponerBoton((Button) findViewById(R.id.dialogoBoton1), boton1);
		ponerBoton((Button) findViewById(R.id.dialogoBoton2), boton2);
	}

	private void ponerBoton(Button boton, String texto)
	{
		boton.setText(texto);
		boton.setVisibility(texto.length() == 0 ? View.GONE : View.VISIBLE);
	}

	public int getAccion()
	{
		return accion;
	}

	public void onClick(View v)
	{
		accion = v.getId() == R.id.dialogoBoton1 ? 1 : 2;
		dismiss();
	}
}
