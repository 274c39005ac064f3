/*
 * Waits for network connectivity and then moves on to the screen that should follow. A timer
 * checks once a second on the UI thread. On the first connected check it stops itself and opens
 * the player if the static erroConexao flag is set, and the main screen otherwise.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class TelaSemConexao extends Activity {
	Timer t;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.telasemconexao);	
		TimerVerificaConexao();
	}
	
	@Override
	protected void onDestroy() {
		// Stops polling if the activity closes before a connection appears; cancelling a timer
		// that is already cancelled has no effect.
		t.cancel();
		super.onDestroy();
	}
	
	/**
	 * Static values shared with other screens; here only erroConexao is read, to choose the
	 * destination after reconnecting.
	 */
	public static class ErroConexaoVideoView
	{
		public static boolean erroConexao = false;
		public static String NomeCanal = "";
		public static String VideoUrl = "";
	}
	
	public boolean VerificaConexao() {
		
		boolean conectado;
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		// True only if an active network exists and reports itself both available and connected.
		if (connectivityManager.getActiveNetworkInfo() != null
				&& connectivityManager.getActiveNetworkInfo().isAvailable()
				&& connectivityManager.getActiveNetworkInfo().isConnected()) {
			conectado = true;
		} else {
			conectado = false;
		}
		return conectado;
	}
	
	private void TimerVerificaConexao() {
		// Timer
		t = new Timer();
		// The first check runs after one second, then every second; runOnUiThread moves it onto
		// the UI thread, where it starts activities.
		t.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				try {
         
					
					runOnUiThread(new Runnable() {
						public void run() {
										if(VerificaConexao())
										{
											// Cancelled before navigating, so no further ticks are
											// scheduled once a connection is found.
											t.cancel();
											
											if(ErroConexaoVideoView.erroConexao)
											{
												Intent proximaTela = new Intent(TelaSemConexao.this,
														VideoViewActivity.class);
												TelaSemConexao.this.startActivity(proximaTela);
												TelaSemConexao.this.finish();
											}
											else
											{
												Intent proximaTela = new Intent(TelaSemConexao.this,
														TelaInicialPosActivity.class);
												TelaSemConexao.this.startActivity(proximaTela);
												TelaSemConexao.this.finish();
											}
											
											
										}
							
						}
					});

				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}, 1000, 1000);
	}
}
