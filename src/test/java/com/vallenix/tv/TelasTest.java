/*
 * Covers three screens. The card screen loads its page with JavaScript and an annotated showToast,
 * and a call to it from another thread updates the status text. The tutorial is still open at 3.5
 * s and finishes later. The demo screen's back button changes color on focus and finishes the
 * screen on click.
 */
package com.vallenix.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TelasTest {

	@Test
	public void cartaoMostraAPaginaEOCodigoQueElaPassa() throws Exception {
		CartaoCreditoActivity tela = Robolectric.buildActivity(CartaoCreditoActivity.class).setup().get();
		WebView web = tela.findViewById(R.id.webView);
		assertEquals("http://portal.example/ativacao/php/mobile/cartao_credito.php", shadowOf(web).getLastLoadedUrl());
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// On Android 4.2 and later a WebView exposes only methods carrying this annotation to page
		// scripts.
		assertTrue(WebAppInterface.class.getMethod("showToast", String.class).isAnnotationPresent(JavascriptInterface.class));
		// a página chama a interface fora da thread da tela
		Thread js = new Thread(() -> ((WebAppInterface) shadowOf(web).getJavascriptInterface("Android")).showToast("T123"));
		js.start();
		js.join();
		// The text change arrives through runOnUiThread on the main looper; idling runs it so the
		// text can be checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Transação: T123", tela.status.getText().toString());
	}

	@Test
	public void tutorialFechaDepoisDeCincoSegundos() throws Exception {
		TutorialActivity tela = Robolectric.buildActivity(TutorialActivity.class).setup().get();
		// A real sleep, because the screen's timer runs on a real thread; at 3.5 s it must not be
		// finishing yet.
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(tela.isFinishing());
		// Polls for up to about ten more seconds until the timer closes the screen.
		Teste.espera(tela::isFinishing);
		assertTrue(tela.isFinishing());
	}

	@Test
	public void usuarioDemoVoltaEOFocoMudaACorDoBotao() {
		UsuarioDemoActivity tela = Robolectric.buildActivity(UsuarioDemoActivity.class).setup().get();
		Button voltar = tela.findViewById(R.id.button3);
		// Calls the listener directly instead of moving real focus.
		voltar.getOnFocusChangeListener().onFocusChange(voltar, true);
		assertEquals(0xFFFFFAFA, ((ColorDrawable) voltar.getBackground()).getColor());
		voltar.getOnFocusChangeListener().onFocusChange(voltar, false);
		assertEquals(0xFFBEBEBE, ((ColorDrawable) voltar.getBackground()).getColor());
		// Clicking the button must finish the demo screen.
		voltar.performClick();
		assertTrue(tela.isFinishing());
	}
}
