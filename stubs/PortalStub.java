/*
 * Stub portal: a stand-in for the provider's server, not its code. It answers the app's calls
 * (login_cliente.php, get.php, the provider's logo and the card payment page) on this machine,
 * ports 80 and 8555, from the customers and channels of portal.txt. stubs/hosts points
 * portal.example here. The card page is a billing stand-in: the payment is never made.
 */
package com.vallenix.tv;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortalStub {
	private static boolean iniciado;

	public static synchronized void iniciar() throws IOException {
		if (iniciado) {
			return;
		}
		for (int porta : new int[] { 80, 8555 }) {
			HttpServer servidor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), porta), 0);
			servidor.createContext("/", PortalStub::responde);
			servidor.start();
		}
		iniciado = true;
	}

	static void responde(HttpExchange troca) throws IOException {
		Map<String, String> p = new HashMap<>();
		String query = troca.getRequestURI().getRawQuery();
		for (String par : query == null ? new String[0] : query.split("&")) {
			String[] nomeValor = par.split("=", 2);
			p.put(nomeValor[0], nomeValor.length > 1 ? URLDecoder.decode(nomeValor[1], StandardCharsets.UTF_8) : "");
		}
		String arquivo = troca.getRequestURI().getPath().replaceAll(".*/", "");
		List<String> dados = Files.readAllLines(Paths.get("stubs/portal.txt"));
		String tipo = "text/plain; charset=utf-8";
		byte[] corpo;
		if (arquivo.equals("login_cliente.php")) {
			corpo = (cliente(dados, p.get("usuario"), p.get("senha"), p.get("id_provedor")) ? "1" : "0").getBytes();
		} else if (arquivo.equals("get.php")) {
			StringBuilder m3u = new StringBuilder();
			if (cliente(dados, p.get("username"), p.get("password"), null)) {
				m3u.append("#EXTM3U\n");
				for (String linha : dados) {
					String[] canal = linha.split("\\|");
					if (canal[0].equals("canal")) {
						m3u.append("#EXTINF:-1,").append(canal[1]).append('\n').append(canal[2]).append('\n');
					}
				}
			}
			corpo = m3u.toString().getBytes(StandardCharsets.UTF_8);
		} else {
			Path caminho = Paths.get("stubs", arquivo);
			if (!Files.isRegularFile(caminho)) {
				troca.sendResponseHeaders(404, -1);
				troca.close();
				return;
			}
			corpo = Files.readAllBytes(caminho);
			// the JVM would turn image/* into an image object
			tipo = arquivo.endsWith(".php") ? "text/html; charset=utf-8" : "application/octet-stream";
		}
		troca.getResponseHeaders().set("Content-Type", tipo);
		troca.sendResponseHeaders(200, corpo.length);
		troca.getResponseBody().write(corpo);
		troca.close();
	}

	// cliente|cpf|senha|provedor; provedor null: any provider
	static boolean cliente(List<String> dados, String usuario, String senha, String provedor) {
		for (String linha : dados) {
			String[] c = linha.split("\\|");
			if (c[0].equals("cliente") && c[1].equals(usuario) && c[2].equals(senha) && (provedor == null || c[3].equals(provedor))) {
				return true;
			}
		}
		return false;
	}
}
