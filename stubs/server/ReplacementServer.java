/*
 * Stand-in for the app's own backend, which can't be had: a plain JDK HTTP server on 127.0.0.1:80
 * and an HTTPS one on :443 (keystore stubs/server/server.p12), data in memory. It routes by path
 * for any host (stubs/hosts maps every host name the code names to 127.0.0.1), parses query,
 * form and multipart parameters, and answers with the app's envelope {"code":200,"message":..}.
 * Routes register themselves with route(path, handler); MemberRoutes holds the /member ones. A route
 * that answers {"html": page} sends that page as text/html.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ReplacementServer {

	public static final int HTTP_PORT = 80;
	public static final int HTTPS_PORT = 443;
	/** Host under which uploaded files are served back (any host works: routing is by path). */
	public static final String FILE_HOST = "http://img0.nuptials.example";

	/** One request: its method, path, the query/form/multipart text fields and the file parts. */
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final Map<String, Upload> files = new LinkedHashMap<String, Upload>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}
	}

	/** A file part of a multipart request. */
	public static class Upload {
		public final String fileName;
		public final byte[] bytes;

		public Upload(String fileName, byte[] bytes) {
			this.fileName = fileName;
			this.bytes = bytes;
		}
	}

	/** Answers a request with the reply's fields (code and message included). */
	public interface Route {
		Map<String, Object> answer(Request request);
	}

	private static final Map<String, Route> ROUTES = new ConcurrentHashMap<String, Route>();
	/** Kept files by their key: the path they are served at, less its leading "/". */
	private static final Map<String, Upload> FILES = new ConcurrentHashMap<String, Upload>();
	private static final AtomicInteger FILE_IDS = new AtomicInteger();
	private static final Gson GSON = new Gson();

	private static HttpServer http;
	private static HttpsServer https;
	private static ExecutorService executor;

	public static void route(String path, Route route) {
		ROUTES.put(path, route);
	}

	public static Map<String, Object> ok(String message) {
		return reply(200, message);
	}

	public static Map<String, Object> fail(String message) {
		return reply(201, message);
	}

	/** A plain HTML page, sent as text/html: its title, the script it defines and its body. */
	public static Map<String, Object> page(String title, String script, String body) {
		Map<String, Object> page = new LinkedHashMap<String, Object>();
		page.put("html", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + TopicRoutes.text(title) + "</title><script>"
				+ script + "</script></head><body><h1>" + TopicRoutes.text(title) + "</h1>" + body + "</body></html>");
		return page;
	}

	private static Map<String, Object> reply(int code, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("message", message);
		return reply;
	}

	/** Keeps an uploaded file and returns the URL it is served back at. */
	public static String keep(Upload upload) {
		return FILE_HOST + "/" + keep("upload/" + FILE_IDS.incrementAndGet() + "_" + upload.fileName, upload);
	}

	/** The picture parts of a request (image{i}, or image{i}_{deg}), in the order of their index: they arrive in any order. */
	public static List<Upload> pictures(Request request) {
		List<String> parts = new ArrayList<String>(request.files.keySet());
		parts.removeIf(name -> !name.matches("image\\d+.*"));
		parts.sort(Comparator.comparingInt(name -> Integer.parseInt(name.replaceAll("image(\\d+).*", "$1"))));
		List<Upload> pictures = new ArrayList<Upload>();
		for (String part : parts) {
			pictures.add(request.files.get(part));
		}
		return pictures;
	}

	/** Keeps a file under its key (a path), served at "/" + key on every host; returns the key. */
	public static String keep(String key, Upload upload) {
		FILES.put(key, upload);
		return key;
	}

	public static synchronized void start() throws Exception {
		if (http != null) {
			return;
		}
		MemberRoutes.register();
		HomeRoutes.register();
		MerchantRoutes.register();
		WorksRoutes.register();
		ImRoutes.register();
		HotelRoutes.register();
		TopicRoutes.register();
		CommunityRoutes.register();
		InvitationRoutes.register();
		DiaryRoutes.register();
		MeRoutes.register();
		executor = Executors.newCachedThreadPool();
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", HTTP_PORT), 0);
		http.createContext("/", ReplacementServer::handle);
		http.setExecutor(executor);
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", HTTPS_PORT), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", ReplacementServer::handle);
		https.setExecutor(executor);
		http.start();
		https.start();
	}

	public static synchronized void stop() {
		if (http == null) {
			return;
		}
		http.stop(0);
		https.stop(0);
		executor.shutdownNow();
		http = null;
		https = null;
	}

	private static SSLContext sslContext() throws Exception {
		String file = System.getProperty("server.keystore", "stubs/server/server.p12");
		char[] password = System.getProperty("server.keystorePassword", "changeit").toCharArray();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(file)) {
			keyStore.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keyStore, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			// a kept file, at its key on any host
			String file = path.substring(1);
			if (FILES.containsKey(file)) {
				sendFile(exchange, FILES.get(file).bytes);
				return;
			}
			Route route = ROUTES.get(path);
			if (route == null) {
				send(exchange, 404, "application/json", GSON.toJson(reply(404, "not found: " + path)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request request = parse(exchange, path);
			Map<String, Object> answer;
			synchronized (ReplacementServer.class) {
				answer = route.answer(request);
			}
			if (answer.get("html") instanceof String) {
				// a web page the app loads in a WebView
				send(exchange, 200, "text/html;charset=UTF-8", ((String) answer.get("html")).getBytes(StandardCharsets.UTF_8));
				return;
			}
			send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	/** Sends a kept file, or the part that a "Range: bytes=from-[to]" header asks for (resumed downloads). */
	private static void sendFile(HttpExchange exchange, byte[] bytes) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range == null || !range.startsWith("bytes=")) {
			send(exchange, 200, "application/octet-stream", bytes);
			return;
		}
		String[] bounds = range.substring(6).split("-", -1);
		int from = Integer.parseInt(bounds[0].trim());
		int to = bounds[1].trim().isEmpty() ? bytes.length - 1 : Math.min(Integer.parseInt(bounds[1].trim()), bytes.length - 1);
		if (from > to) {
			exchange.getResponseHeaders().set("Content-Range", "bytes */" + bytes.length);
			send(exchange, 416, "application/octet-stream", new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
		send(exchange, 206, "application/octet-stream", Arrays.copyOfRange(bytes, from, to + 1));
	}

	private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static Request parse(HttpExchange exchange, String path) throws IOException {
		Request request = new Request(exchange.getRequestMethod(), path);
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null || body.length == 0) {
			return request;
		}
		if (type.startsWith("multipart/form-data")) {
			String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
			parseMultipart(body, boundary, request);
		} else if (type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), request.params);
		}
		return request;
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Request request) {
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		// the first delimiter has no CRLF before it
		int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (pos >= 0) {
			int start = pos + delimiter.length - 2;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
				break;
			}
			start += 2;
			int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int next = indexOf(body, delimiter, headerEnd + 4);
			if (headerEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
			String name = attribute(headers, "name");
			String fileName = attribute(headers, "filename");
			if (fileName != null) {
				request.files.put(name, new Upload(fileName, data));
			} else if (name != null) {
				request.params.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	private static String attribute(String headers, String name) {
		String key = " " + name + "=\"";
		int at = headers.indexOf(key);
		if (at < 0) {
			return null;
		}
		int from = at + key.length();
		return headers.substring(from, headers.indexOf('"', from));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the server until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("replacement server on 127.0.0.1:" + HTTP_PORT + " and :" + HTTPS_PORT);
	}
}
