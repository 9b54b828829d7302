package com.brinolor.pool.puntuaciones;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestorPuntuacionesTest
{
	// Menos golpes primero, un empate detrás del guardado, solo cinco (la quinta se cae), cada tiempo con su
	// puntuación, cada nivel por su lado y el reinicio.
	@Test
	public void reglasDeLasListas()
	{
		final GestorPuntuaciones gp = new GestorPuntuaciones(RuntimeEnvironment.getApplication());
		final int[] golpes = {45, 30, 40, 40, 50, 20};
		for(int i = 0; i < golpes.length; i++)
			gp.setPuntuacion(9, golpes[i], "0:0" + i);
		assertArrayEquals(new int[]{20, 30, 40, 40, 45}, gp.getPuntuacion(9));
		assertArrayEquals(new String[]{"0:05", "0:01", "0:02", "0:03", "0:00"}, gp.getPuntuacionS(9));
		assertArrayEquals(new int[5], gp.getPuntuacion(15));

		gp.setPuntuacion(15, 7, "0:30");
		gp.resetPuntuacion();
		assertArrayEquals(new int[5], gp.getPuntuacion(9));
		assertArrayEquals(new int[5], gp.getPuntuacion(15));
		assertEquals("0:00", gp.getPuntuacionS(15)[0]);
	}
}
