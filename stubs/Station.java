package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stand-in, on this machine, for the app's two outside servers, both on one local port:
 * - the radio station, GET /stream: an endless audio/mpeg stream of silence; asked with "Icy-MetaData: 1",
 *   it sends icy-metaint and puts a StreamTitle='Artist - Track'; block after every METAINT bytes. The titles
 *   come in turn from playlist.txt (Artist - Track|Album|cover colour), a new one every period.
 * - the Last.fm API, GET /2.0/?method=track.getInfo&artist=..&track=..&format=json: the album and its images
 *   for a playlist track that has an album, else Last.fm's error 6; the images, GET /cover/N/SIZE.png, are
 *   solid squares of the track's colour.
 * By itself: java stubs/Station.java [port, default 8000] [seconds a title, default 10]
 */
public class Station {
	static final int METAINT = 4096;
	final HttpServer server;
	final List<String> playlist;
	final long period;
	final long start = System.currentTimeMillis();

	public Station(int port, long period) throws IOException {
		this.period = period;
		playlist = Files.readAllLines(Paths.get("stubs/playlist.txt"), UTF_8);
		server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.createContext("/stream", this::stream);
		server.createContext("/2.0/", this::trackInfo);
		server.createContext("/cover/", this::cover);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		Station station = new Station(args.length > 0 ? Integer.parseInt(args[0]) : 8000, args.length > 1 ? Long.parseLong(args[1]) * 1000 : 10000);
		System.out.println("stream: " + station.address() + "stream  Last.fm API: " + station.address() + "2.0/");
	}

	public String address() {
		return "http://localhost:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	String[] song(int n) {
		return playlist.get(n).split("\\|");
	}

	void stream(HttpExchange exchange) throws IOException {
		boolean icy = "1".equals(exchange.getRequestHeaders().getFirst("Icy-MetaData"));
		exchange.getResponseHeaders().set("Content-Type", "audio/mpeg");
		if (icy) {
			exchange.getResponseHeaders().set("icy-metaint", String.valueOf(METAINT));
		}
		exchange.sendResponseHeaders(200, 0);
		try (OutputStream out = exchange.getResponseBody()) {
			while (true) {
				out.write(new byte[METAINT]);
				if (icy) {
					String title = song((int) ((System.currentTimeMillis() - start) / period % playlist.size()))[0];
					byte[] text = ("StreamTitle='" + title + "';").getBytes(UTF_8);
					byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
					block[0] = (byte) ((block.length - 1) / 16);
					System.arraycopy(text, 0, block, 1, text.length);
					out.write(block);
				}
				out.flush();
				Thread.sleep(100);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	void trackInfo(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
			String[] field = pair.split("=", 2);
			query.put(field[0], URLDecoder.decode(field.length > 1 ? field[1] : "", UTF_8));
		}
		String answer = "{\"error\":3,\"message\":\"Invalid Method\"}";
		// The api_key is ignored here; the real Last.fm answers error 10 when the key is missing
		// or invalid.
		if ("track.getInfo".equals(query.get("method"))) {
			answer = "{\"error\":6,\"message\":\"Track not found\"}";
			for (int n = 0; n < playlist.size(); n++) {
				String[] song = song(n);
				if (song.length > 1 && song[0].equals(query.get("artist") + " - " + query.get("track"))) {
					// Only two image sizes here; the real Last.fm lists small, medium, large and
					// extralarge, smallest first.
					answer = "{\"track\":{\"album\":{\"title\":\"" + song[1] + "\",\"image\":[{\"#text\":\"" + address() + "cover/" + n
							+ "/34.png\",\"size\":\"small\"},{\"#text\":\"" + address() + "cover/" + n + "/300.png\",\"size\":\"extralarge\"}]}}}";
				}
			}
		}
		send(exchange, "application/json", answer.getBytes(UTF_8));
	}

	void cover(HttpExchange exchange) throws IOException {
		String[] path = exchange.getRequestURI().getPath().split("[/.]");
		int size = Integer.parseInt(path[3]);
		int colour = Integer.parseInt(song(Integer.parseInt(path[2]))[2], 16);
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
		for (int i = 0; i < size * size; i++) {
			image.setRGB(i % size, i / size, colour);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		send(exchange, "image/png", png.toByteArray());
	}

	static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
