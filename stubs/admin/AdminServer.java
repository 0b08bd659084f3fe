/*
 * Stand-in for the game's admin server, which is not rebuilt here. It answers ControlService's
 * POST .../service/GetGamePackageStatus for the one GameID it was started with, with the package
 * statuses it was started with: {"data":[{"PackageName":"…","Status":true|false},…]}; any other
 * GameID or path gets 404.
 * Alone: java -cp target/classes admin.AdminServer PORT GAMEID NAME=true|false ...
 */
package admin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.StringJoiner;

public class AdminServer {

	public static HttpServer start(int port, String gameId, String... statuses) throws IOException {
		StringJoiner data = new StringJoiner(",", "{\"data\":[", "]}");
		for (String status : statuses) {
			String[] kv = status.split("=");
			data.add("{\"PackageName\":\"" + kv[0] + "\",\"Status\":" + Boolean.parseBoolean(kv[1]) + "}");
		}
		byte[] answer = data.toString().getBytes(StandardCharsets.UTF_8);

		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			boolean known = exchange.getRequestURI().getPath().endsWith("/service/GetGamePackageStatus")
					&& Arrays.asList(form.split("&")).contains("GameID=" + gameId);
			exchange.sendResponseHeaders(known ? 200 : 404, known ? answer.length : -1);
			try (OutputStream os = exchange.getResponseBody()) {
				if (known) {
					os.write(answer);
				}
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), args[1], Arrays.copyOfRange(args, 2, args.length));
		System.out.println("admin stand-in on 127.0.0.1:" + args[0]);
	}
}
