/*
 * Robolectric tests that start the main menu activity and check its visible behaviour: button
 * widths, the banner and its placement, the wake lock across lifecycle steps, which game each mode
 * and ball choice opens, the store link, the scores dialog with its reset, the rating prompt
 * across launches and the full screen ad after repeated focus gains. Each test builds fresh
 * activities through arrancar, and pulsar clicks a button and then drains the main looper so
 * callbacks posted by the click run before anything is asserted.
 */
package com.brinolor.pool;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinolor.pool.dialogo.Dialogo;
import com.brinolor.pool.puntuaciones.GestorPuntuaciones;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * The mdpi qualifier makes one dp one pixel, so the 320 widths checked below read directly as
 * pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-mdpi")
public class PoolActivityTest
{
	/**
	 * setup() runs create, start and resume, so the activity and its wake lock are live on return.
	 */
	private static PoolActivity arrancar()
	{
		return Robolectric.buildActivity(PoolActivity.class).setup().get();
	}

	private static void pulsar(View boton)
	{
		boton.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void arrancaConCuatroBotonesBannerYWakeLock()
	{
		final ActivityController<PoolActivity> controlador = Robolectric.buildActivity(PoolActivity.class).setup();
		final PoolActivity a = controlador.get();
		for(int id : new int[]{R.id.botonPracticaMain, R.id.botonDosJugadoresMain, R.id.botonMasJuegosMain, R.id.botonPuntuacionMain})
			assertEquals(320, a.findViewById(id).getLayoutParams().width);

		// The banner is the first child of the ad container; its two rules must be
		// CENTER_HORIZONTAL and ALIGN_PARENT_TOP.
		final TextView banner = (TextView) ((RelativeLayout) a.findViewById(R.id.mainAdView)).getChildAt(0);
		assertEquals("Anuncio ca-app-pub-0000000000000000/1111111111", banner.getText().toString());
		final int[] reglas = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
		assertEquals(RelativeLayout.TRUE, reglas[RelativeLayout.CENTER_HORIZONTAL]);
		assertEquals(RelativeLayout.TRUE, reglas[RelativeLayout.ALIGN_PARENT_TOP]);

		wakeLockMientrasSeVe(controlador);
	}

	// Home: la actividad se para y suelta el wake lock; al volver lo toma otra vez
	public static void wakeLockMientrasSeVe(ActivityController<?> controlador)
	{
		// Public so TableroTest can reuse it; it needs a controller already set up, reads the most
		// recent wake lock, and leaves the activity destroyed.
		final PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		assertTrue(wakeLock.isHeld());
		controlador.pause().stop();
		assertFalse(wakeLock.isHeld());
		controlador.restart().resume();
		assertTrue(wakeLock.isHeld());
		controlador.pause().stop().destroy();
		assertFalse(wakeLock.isHeld());
	}

	@Test
	public void elModoEligeTableroYBolas()
	{
		final PoolActivity a = arrancar();
		// Each pair is a menu button and the activity it must start; both are tried with both
		// dialog buttons, giving four runs.
		final Object[][] botones = {{R.id.botonPracticaMain, TableroActivity.class}, {R.id.botonDosJugadoresMain, TableroDosActivity.class}};
		for(Object[] boton : botones)
			for(int accion = 1; accion <= 2; accion++)
			{
				a.findViewById((Integer) boton[0]).performClick();
				final Dialogo dialogo = (Dialogo) ShadowDialog.getLatestDialog();
				assertEquals("15 bolas", ((TextView) dialogo.findViewById(R.id.dialogoBoton2)).getText().toString());
				// The choice dialog must ignore Back and stay open until a button is pressed.
				dialogo.onBackPressed();
				assertTrue(dialogo.isShowing());
				pulsar(dialogo.findViewById(accion == 1 ? R.id.dialogoBoton1 : R.id.dialogoBoton2));

				final Intent juego = shadowOf(a).getNextStartedActivity();
				assertEquals(((Class<?>) boton[1]).getName(), juego.getComponent().getClassName());
				// Button 1 sends BOLAS 2 and button 2 sends BOLAS 1, matching TableroView, where 1
				// means fifteen balls and any other value nine.
				assertEquals(accion == 1 ? 2 : 1, juego.getIntExtra("BOLAS", 0));
			}
	}

	@Test
	public void masJuegosAbreLaTienda()
	{
		final PoolActivity a = arrancar();
		a.findViewById(R.id.botonMasJuegosMain).performClick();
		final Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://search?q=pub:ExampleDev", intent.getDataString());
	}

	@Test
	public void puntuacionMuestraYReiniciaLasListas()
	{
		final PoolActivity a = arrancar();
		final GestorPuntuaciones gp = new GestorPuntuaciones(a);
		gp.setPuntuacion(9, 12, "1:05");
		gp.setPuntuacion(15, 30, "4:10");
		a.findViewById(R.id.botonPuntuacionMain).performClick();
		final Dialog dialogo = ShadowDialog.getLatestDialog();
		final TextView lista = (TextView) dialogo.findViewById(R.id.dialogoMensaje);
		// Only one score per level is stored, so slots 2 to 5 hold zero and print just their
		// position.
		final String huecos = "2. \n3. \n4. \n5. \n";
		assertEquals("9 bolas\n1. Golpes: 12  Tiempo: 1:05\n" + huecos + "15 bolas\n1. Golpes: 30  Tiempo: 4:10\n" + huecos,
					 lista.getText().toString());

		// Button 1 resets the lists and rewrites them empty while the dialog stays open; button 2
		// closes it.
		pulsar(dialogo.findViewById(R.id.dialogoBoton1));
		assertEquals("9 bolas\n1. \n" + huecos + "15 bolas\n1. \n" + huecos, lista.getText().toString());
		assertTrue(dialogo.isShowing());
		pulsar(dialogo.findViewById(R.id.dialogoBoton2));
		assertFalse(dialogo.isShowing());
	}

	// AppRater pregunta desde el tercer arranque: Más tarde vuelve a preguntar, Valorar abre la ficha y no pregunta más.
	@Test
	public void valorarAbreLaFichaYNoVuelveAPreguntar()
	{
		arrancar();
		arrancar();
		// Two launches stay below the threshold of three, so no prompt exists yet.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		arrancar();
		// Later only closes the dialog, so the fourth launch, with count 4 at least 3, asks again.
		pulsar(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
		final PoolActivity a = arrancar();
		final AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialogo.isShowing());
		pulsar(dialogo.getButton(AlertDialog.BUTTON_POSITIVE));
		assertEquals("market://details?id=com.brinolor.pool", shadowOf(a).getNextStartedActivity().getDataString());
		arrancar();
		// The same dialog object means the fifth launch built no new prompt once Rate had set the
		// flag.
		assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void noGraciasNoVuelveAPreguntar()
	{
		arrancar();
		arrancar();
		arrancar();
		final AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		pulsar(dialogo.getButton(AlertDialog.BUTTON_NEGATIVE));
		arrancar();
		assertSame(dialogo, ShadowAlertDialog.getLatestAlertDialog());
	}

	// Anuncio muestra el anuncio a pantalla completa cada cuatro veces que el menú gana el foco.
	@Test
	public void anuncioAPantallaCompletaCadaCuatroFocos()
	{
		final ActivityController<PoolActivity> controlador = Robolectric.buildActivity(PoolActivity.class).setup();
		// Three focus gains leave counts 1 to 3, none a multiple of four; the fourth gives 4 % 4
		// == 0 and shows the ad.
		for(int foco = 1; foco < 4; foco++)
			controlador.windowFocusChanged(true);
		assertNull(ShadowDialog.getLatestDialog());
		controlador.windowFocusChanged(true);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
