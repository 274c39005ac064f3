/*
 * Drives the login screen against the local servers started by PortalStub. A registered CPF
 * reaches the video and clears or saves the credentials depending on the checkbox. An unknown,
 * empty or other-provider CPF shows a popup, and a missing provider file blocks login. Saved valid
 * credentials log in without input.
 */
package com.vallenix.tv;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.vallenix.tv.TelaLoginActivity.ListaCanais;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TelaLoginActivityTest {

	@Before
	public void iniciaApp() throws Exception {
		PortalStub.iniciar();
		// a tela inicial grava o provedor que o login lê
		Robolectric.buildActivity(TelaInicialPosActivity.class).create();
		// The field is static, so it is reset here; the 2 asserted in abreVideo then can only come
		// from the login run.
		VideoViewActivity.canalInicial = 1;
	}

	/**
	 * Each call builds a fresh, fully set-up screen and fills only the CPF field.
	 */
	private TelaLoginActivity login(String cpf) {
		TelaLoginActivity tela = Robolectric.buildActivity(TelaLoginActivity.class).setup().get();
		tela.campo_cpf.setText(cpf);
		return tela;
	}

	private void abreVideo(TelaLoginActivity tela) throws InterruptedException {
		// Login answers arrive on other threads, so this polls until a started activity is queued.
		Teste.espera(() -> shadowOf(tela).peekNextStartedActivity() != null);
		Teste.proxima(tela, VideoViewActivity.class);
		assertEquals(2, VideoViewActivity.canalInicial);
		// The stored list is the get.php playlist with its line breaks gone, in the order of the
		// channel lines of portal.txt.
		assertEquals("#EXTM3U#EXTINF:-1,TV Abertahttp://portal.example:8555/live/1.ts#EXTINF:-1,Esporteshttp://portal.example:8555/live/2.ts"
				+ "#EXTINF:-1,Filmeshttp://portal.example:8555/live/3.ts", ListaCanais.Lista);
	}

	@Test
	public void cpfCadastradoEntraLimpaOuSalvaOLogin() throws Exception {
		TelaLoginActivity tela = login("11122233344");
		assertNotNull(tela.<ImageView>findViewById(R.id.imageView2).getDrawable());
		// Credentials saved before a login with the checkbox unchecked are cleared by that login,
		// as the empty read below shows.
		tela.SalvaUsuarioSenha("11122233344", "11122233344");
		tela.btn_login.performClick();
		abreVideo(tela);
		assertEquals("", tela.LerUsuarioSenha());

		tela = login("11122233344");
		tela.check_salva_senha.setChecked(true);
		tela.btn_login.performClick();
		abreVideo(tela);
		// Saved credentials are read back as "cpf|senha".
		assertEquals("11122233344|11122233344", tela.LerUsuarioSenha());
	}

	@Test
	public void cpfDesconhecidoVazioOuDeOutroProvedorMostraCpfInvalido() {
		// Three cases: an unregistered CPF, an empty field, and a CPF that, as the test name says,
		// belongs to another provider.
		for (String cpf : new String[] { "99999999999", "", "55566677788" }) {
			TelaLoginActivity tela = login(cpf);
			tela.btn_login.performClick();
			AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(popup.isShowing());
			assertEquals("CPF inválido!", shadowOf(popup).getMessage().toString());
			popup.dismiss();
			// No screen may be started after a rejected CPF.
			assertNull(shadowOf(tela).getNextStartedActivity());
		}
		// Deletes the provider file from a fresh screen, after which even a registered CPF must
		// leave status_login false.
		login("").deleteFile("config_provedor");
		TelaLoginActivity tela = login("11122233344");
		tela.btn_login.performClick();
		assertFalse(tela.status_login);
	}

	@Test
	public void loginSalvoEntraSozinho() throws Exception {
		// With valid credentials saved, a new screen hides the CPF field, shows the progress bar
		// and opens the video by itself.
		login("").SalvaUsuarioSenha("11122233344", "11122233344");
		TelaLoginActivity tela = Robolectric.buildActivity(TelaLoginActivity.class).setup().get();
		assertEquals(View.GONE, tela.campo_cpf.getVisibility());
		assertEquals(View.VISIBLE, tela.pb.getVisibility());
		abreVideo(tela);
		// With unregistered credentials saved, a new screen keeps the CPF field visible.
		login("").SalvaUsuarioSenha("99999999999", "99999999999");
		assertEquals(View.VISIBLE, login("").campo_cpf.getVisibility());
	}
}
