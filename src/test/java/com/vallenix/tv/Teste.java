/*
 * Helpers shared by the tests. espera polls a condition every 100 ms up to 100 times, about ten
 * seconds, idling the main looper each round so work posted back from background threads runs. On
 * timeout it returns quietly and leaves the caller's assertion to fail. proxima takes the next
 * started intent and checks its target class.
 */
package com.vallenix.tv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

class Teste {
	// tarefas e timers do app usam threads de verdade
	static void espera(BooleanSupplier pronto) throws InterruptedException {
		for (int i = 0; i < 100 && !pronto.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static Intent proxima(Activity tela, Class<?> esperada) {
		// The intent is removed from the queue; with none queued it is null and the next line
		// throws.
		Intent intent = shadowOf(tela).getNextStartedActivity();
		assertEquals(esperada.getName(), intent.getComponent().getClassName());
		return intent;
	}
}
