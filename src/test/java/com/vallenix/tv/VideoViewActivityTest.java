/*
 * Tests channel playback from a fixed playlist. It checks the starting channel, stepping with
 * wrap-around, and an empty list. It also checks the round trip through TelaSemConexao after a
 * video error, and the return to the start menu when there was no error.
 */
package com.vallenix.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import com.vallenix.tv.TelaLoginActivity.ListaCanais;
import com.vallenix.tv.TelaSemConexao.ErroConexaoVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityTest {

	@Before
	public void listaDoLogin() {
		// Three channels: the second has a tvg-logo attribute holding a URL, to check that the
		// name starts after the comma, and the third uses rtmp.
		ListaCanais.Lista = "#EXTM3U#EXTINF:-1,Umhttp://p/1.ts#EXTINF:-1 tvg-logo=\"http://p/d.png\",Doishttp://p/2.ts#EXTINF:-1,Tresrtmp://p/3";
		ErroConexaoVideoView.erroConexao = false;
		// The flag and the position are static, so both are reset here; playback starts on "Dois".
		VideoViewActivity.canalInicial = 2;
	}

	private void confere(VideoViewActivity tela, String nome, String url) {
		assertEquals(nome, tela.getTitle());
		assertEquals(url, shadowOf(tela.videoView).getVideoURIString());
	}

	@Test
	public void tocaOSegundoCanalEOControleTrocaDandoAVolta() {
		VideoViewActivity tela = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
		confere(tela, "Dois", "http://p/2.ts");
		// Trace with 3 channels: 2 steps up to 3 "Tres", then (3+3)%3+1 = 1 "Um", then down to
		// (0+3)%3+1 = 3 "Tres".
		tela.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		confere(tela, "Tres", "rtmp://p/3");
		tela.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, null);
		confere(tela, "Um", "http://p/1.ts");
		tela.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, null);
		confere(tela, "Tres", "rtmp://p/3");
	}

	@Test
	public void listaVaziaNaoTocaNada() {
		// An empty string yields no matches, so no key press sets a URI.
		ListaCanais.Lista = "";
		VideoViewActivity tela = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
		tela.onKeyDown(KeyEvent.KEYCODE_CHANNEL_DOWN, null);
		assertNull(shadowOf(tela.videoView).getVideoURIString());
	}

	@Test
	public void erroNoVideoEsperaAConexaoEVoltaAoMesmoCanal() throws Exception {
		VideoViewActivity tela = Robolectric.buildActivity(VideoViewActivity.class).setup().get();
		tela.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, null);
		// After stepping up to "Tres", a simulated error must finish the screen and save that
		// channel.
		shadowOf(tela.videoView).getOnErrorListener().onError(null, 1, 0);
		assertTrue(tela.isFinishing());
		TelaSemConexao semConexao = Robolectric.buildActivity(TelaSemConexao.class, Teste.proxima(tela, TelaSemConexao.class)).setup().get();
		// Waits for TelaSemConexao to finish and start the video screen again.
		Teste.espera(semConexao::isFinishing);
		tela = Robolectric.buildActivity(VideoViewActivity.class, Teste.proxima(semConexao, VideoViewActivity.class)).setup().get();
		confere(tela, "Tres", "rtmp://p/3");
		// The replay must leave the flag cleared.
		assertFalse(ErroConexaoVideoView.erroConexao);
	}

	@Test
	public void semErroNoVideoAConexaoVoltaParaATelaInicial() throws Exception {
		// With the flag unset, TelaSemConexao returns to the start menu instead.
		TelaSemConexao tela = Robolectric.buildActivity(TelaSemConexao.class).setup().get();
		Teste.espera(tela::isFinishing);
		Teste.proxima(tela, TelaInicialPosActivity.class);
	}
}
