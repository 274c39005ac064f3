/*
 * Checks the start menu with a network and without one. With a network, the provider file holds
 * the expected text and each button opens its screen. Without one, it opens TelaSemConexao and
 * finishes.
 */
package com.vallenix.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelaInicialPosActivityTest {

	@Test
	public void comRedeGravaOProvedorEOMenuAbreCadaTela() throws Exception {
		TelaInicialPosActivity tela = Robolectric.buildActivity(TelaInicialPosActivity.class).setup().get();
		// The expected text is the value of R.string.provedor written on first start.
		assertEquals("1|logo_provedor.png", Files.readString(tela.getFileStreamPath("config_provedor").toPath()));
		int[] botoes = { R.id.btn_tv, R.id.btn_tutorial, R.id.btn_usuario_demo, R.id.btn_cartao_credito };
		Class<?>[] telas = { TelaLoginActivity.class, TutorialActivity.class, UsuarioDemoActivity.class, CartaoCreditoActivity.class };
		for (int i = 0; i < botoes.length; i++) {
			tela.findViewById(botoes[i]).performClick();
			// proxima removes the intent it checks, so clicking and checking in turn pairs each
			// button with its own screen.
			Teste.proxima(tela, telas[i]);
		}
	}

	@Test
	public void semRedeAbreTelaSemConexao() {
		// A null active network makes onCreate take the no-connection branch.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		// Only create() is run, since that branch never sets a layout.
		TelaInicialPosActivity tela = Robolectric.buildActivity(TelaInicialPosActivity.class).create().get();
		Teste.proxima(tela, TelaSemConexao.class);
		assertTrue(tela.isFinishing());
	}
}
