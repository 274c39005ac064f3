/*
 * Shows the card payment web page in a WebView with JavaScript enabled and an "Android" bridge
 * object, and shows the transaction code it reports in a TextView. The open screen is kept in a
 * static field so the static CallAtualizaStatus, called off the UI thread, can post the text
 * change to it.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

public class CartaoCreditoActivity extends Activity {
	
	// Tela aberta, que mostra o status da transação
	static CartaoCreditoActivity telaAberta;
	
	TextView status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cartaocredito);
		status = findViewById(R.id.textViewStatus);
		
		WebView webView = findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");
		webView.loadUrl("http://portal.example/ativacao/php/mobile/cartao_credito.php");
		telaAberta = this;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the field only if it still points to this screen, so destroying an older screen
		// leaves a newer one reachable.
		if (telaAberta == this) {
			telaAberta = null;
		}
		super.onDestroy();
	}
	
	public static class CodigoTransacao
	{
		public static String Codigo = "";
		
		// Chamado pela página (fora da thread da tela) com o código da transação
		public static void CallAtualizaStatus(final String codigo) {
			// The code is stored even when no screen is open.
			Codigo = codigo;
			// Read once into a local, so a concurrent onDestroy that clears the field cannot null
			// it between the check and the posted update.
			final CartaoCreditoActivity tela = telaAberta;
			if (tela != null) {
				tela.runOnUiThread(new Runnable() {
					public void run() {
						tela.status.setText("Transação: " + codigo);
					}
				});
			}
		}
	}
}
