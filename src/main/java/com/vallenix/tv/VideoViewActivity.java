/*
 * Plays channels parsed from the playlist text in ListaCanais.Lista. onCreate turns it into name
 * and URL pairs and installs an error handler. On error, the handler saves the current channel in
 * ErroConexaoVideoView and moves to TelaSemConexao. When that flag is set at the next creation,
 * the saved channel is replayed; otherwise canalInicial is played. Up and down keys step through
 * the list, wrapping at both ends.
 */
package com.vallenix.tv;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.VideoView;

import com.vallenix.tv.TelaLoginActivity.ListaCanais;
import com.vallenix.tv.TelaSemConexao.ErroConexaoVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoViewActivity extends Activity {
	
	// Canal a tocar, contado a partir de 1
	public static int canalInicial = 1;
	
	// A lista vem com as linhas juntas: "#EXTM3U#EXTINF:-1,Nomehttp://...#EXTINF:..."
	private static final Pattern CANAL = Pattern.compile("#EXTINF:[^,]*,(.*?)((?:https?|rtmp|rtsp)://.*?)(?=#EXTINF:|$)");
	
	VideoView videoView;
	List<String[]> canais = new ArrayList<String[]>();
	String nomeCanal = "";
	String videoUrl = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.videoview);
		videoView = findViewById(R.id.videoView);
		
		Matcher m = CANAL.matcher(ListaCanais.Lista);
		while (m.find()) {
			// Trimming drops any spaces left around the name or URL.
			canais.add(new String[] { m.group(1).trim(), m.group(2).trim() });
		}
		
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				ErroConexaoVideoView.erroConexao = true;
				ErroConexaoVideoView.NomeCanal = nomeCanal;
				ErroConexaoVideoView.VideoUrl = videoUrl;
				startActivity(new Intent(VideoViewActivity.this, TelaSemConexao.class));
				finish();
				// Returning true marks the error as handled by this listener.
				return true;
			}
		});
		
		if (ErroConexaoVideoView.erroConexao) {
			// The flag is cleared before replaying, so the next creation goes back to
			// canalInicial.
			ErroConexaoVideoView.erroConexao = false;
			Toca(ErroConexaoVideoView.NomeCanal, ErroConexaoVideoView.VideoUrl);
		} else {
			TocaCanal(canalInicial);
		}
	}
	
	// Toca o canal de número dado, dando a volta na lista
	public void TocaCanal(int numero) {
		// With no channels nothing plays and canalInicial is left unchanged; this also avoids a
		// modulo by zero below.
		if (canais.isEmpty()) {
			return;
		}
		// Adding the size keeps the dividend non-negative when stepping below 1. With 3 channels,
		// 4 gives (3+3)%3+1 = 1, and 0 gives (-1+3)%3+1 = 3.
		canalInicial = (numero - 1 + canais.size()) % canais.size() + 1;
		String[] canal = canais.get(canalInicial - 1);
		Toca(canal[0], canal[1]);
	}
	
	private void Toca(String nome, String url) {
		nomeCanal = nome;
		videoUrl = url;
		setTitle(nome);
		videoView.setVideoURI(Uri.parse(url));
		videoView.start();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_CHANNEL_UP:
			TocaCanal(canalInicial + 1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_CHANNEL_DOWN:
			TocaCanal(canalInicial - 1);
			return true;
		}
		// Other keys get the default handling.
		return super.onKeyDown(keyCode, event);
	}
}
