/*
 * Start menu that checks the network first: with no connected network it opens TelaSemConexao and
 * finishes. Otherwise it shows the menu, writes the provider file once and wires four buttons,
 * each to start its own screen.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import java.io.FileOutputStream;

public class TelaInicialPosActivity extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		NetworkInfo rede = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// A null result means there is no active network at all.
		if (rede == null || !rede.isConnected()) {
			startActivity(new Intent(this, TelaSemConexao.class));
			finish();
			// Returning skips setContentView and the button lookups on a screen that is already
			// finishing.
			return;
		}
		
		setContentView(R.layout.telainicialpos);
		SalvaProvedor();
		
		Abre(R.id.btn_tv, TelaLoginActivity.class);
		Abre(R.id.btn_tutorial, TutorialActivity.class);
		Abre(R.id.btn_usuario_demo, UsuarioDemoActivity.class);
		Abre(R.id.btn_cartao_credito, CartaoCreditoActivity.class);
	}
	
	/**
	 * Each click builds a fresh Intent for the given class.
	 */
	private void Abre(int botao, final Class<?> tela) {
		findViewById(botao).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(TelaInicialPosActivity.this, tela));
			}
		});
	}
	
	// O login lê o provedor ("id|logo") de config_provedor: grava-o na primeira vez
	public void SalvaProvedor() {
		// An existing file is kept as it is, so a later change to R.string.provedor does not
		// overwrite what an installed app already wrote.
		if (getFileStreamPath("config_provedor").exists()) {
			return;
		}
		try {
			FileOutputStream fOut = openFileOutput("config_provedor", MODE_PRIVATE);
			fOut.write(getString(R.string.provedor).getBytes());
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
