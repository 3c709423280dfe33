/*
 * Stand-in for the bank's back-end server, which cannot be had here. A small HTTP server
 * (com.sun.net.httpserver) on 127.0.0.1, on a port chosen free at start, that answers every
 * endpoint the app calls under its service name (Constans.SERVICE_NAME), the pages and images the
 * app loads, and the two resource roots (Constans.NET_RES_ADDRESS / SERV_RES_ADDRESS), computing
 * each answer from the request and its own data files (stubs/server/data/localserver/*.json).
 * Test code only: started in-process by tests and by the start command (see README).
 */
package localserver;

import android.content.Context;

import com.brinevik.mbank.lz.eliveeout.consts.Constans;
import com.brinevik.mbank.lz.eliveeout.utils.SharedPreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LocalBankServer {

	private static final String HOST = "127.0.0.1";
	private static final String SESSION_COOKIE = "JSESSIONID";
	// paths of the two resource roots on this server
	private static final String NET_RES = "app_pmb";
	private static final String SERV_RES = "resources_pmb";

	private static final String STATUS_OK = "1";
	private static final String STATUS_FAIL = "0";
	private static final String STATUS_TIMEOUT = "005";

	// placeholder colours, picked by image name; the *_max.png ones are square: the home screen cuts its centre circle from them
	private static final int[] COLOURS = {0x3F7FBF, 0xBF5F3F, 0x4F9F5F, 0x8F5FAF, 0xC79A2E, 0x2E9A9A,
			0xB04A7A, 0x6A7A2E};

	private final String serviceName = Constans.SERVICE_NAME;
	private final SecureRandom random = new SecureRandom();
	// session id -> signed-in user
	private final Map<String, JsonObject> sessions = new ConcurrentHashMap<String, JsonObject>();

	private HttpServer server;
	private ExecutorService executor;
	private JsonObject homepage, houses, menus, rates, users, version;
	private Set<String> imageNames;

	/**
	 * Loads the data and starts listening.
	 *
	 * @return the service base URL (http://127.0.0.1:port/SERVICE_NAME)
	 */
	public String start() throws IOException {
		homepage = load("homepage.json");
		houses = load("houses.json");
		menus = load("menus.json");
		rates = load("rates.json");
		users = load("users.json");
		version = load("version.json");
		imageNames = new HashSet<String>();
		for (JsonObject data : new JsonObject[] {homepage, houses, menus}) {
			collectImageNames(data, imageNames);
		}

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 0), 0);
		executor = Executors.newCachedThreadPool();
		server.setExecutor(executor);
		server.createContext("/", this::handle);
		server.start();
		return getBaseUrl();
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public String getBaseUrl() {
		return "http://" + HOST + ":" + getPort() + "/" + serviceName;
	}

	/**
	 * Points the app at this server through its own settings, as the server settings screen
	 * (SetIpActivity) does: the Constans fields, then Constans.saveInfo(), which stores them and
	 * hands the roots to ServiceUrlManager. The context is the app's, which the app's own base
	 * activities would otherwise hand to its preferences store.
	 */
	public void pointApp(Context context) {
		SharedPreferenceUtil.init(context);
		String root = "http://" + HOST + ":" + getPort();
		Constans.SERVICE_PROTOCOL = "http";
		Constans.isDemo = false;
		Constans.SERVICE_PORT = String.valueOf(getPort());
		Constans.SERVICE_NAME = serviceName;
		Constans.SERVICE_ADDRESS = HOST;
		Constans.WEB_ROOT = getBaseUrl();
		Constans.NET_RES_ADDRESS = root + "/" + NET_RES;
		Constans.SERV_RES_ADDRESS = root + "/" + SERV_RES;
		Constans.saveInfo();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String[] parts = path.substring(1).split("/", 2);
			String root = parts[0];
			String rel = parts.length > 1 ? parts[1] : "";
			boolean known = root.equals(serviceName) || root.equals(NET_RES) || root.equals(SERV_RES);
			if (root.equals(serviceName) && rel.endsWith(".do")) {
				answerService(ex, rel);
			} else if (known && rel.endsWith(".html")) {
				sendPage(ex, path);
			} else if (known && imageNames.contains(lastSegment(rel))) {
				String name = lastSegment(rel);
				send(ex, 200, "image/png",
						Png.solid(240, name.endsWith("_max.png") ? 240 : 150, COLOURS[Math.floorMod(name.hashCode(), COLOURS.length)]));
			} else {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void answerService(HttpExchange ex, String rel) throws IOException {
		Map<String, String> params = readParams(ex);
		String session = sessionId(ex);
		JsonObject reply;
		switch (rel) {
		case "ezex/homeCarousel.do":
			reply = dataReply(homepage);
			break;
		case "ezex/searchHotNewHouse.do":
			reply = reply(STATUS_OK, "");
			reply.add("newHouseList", absoluteImages(houses.getAsJsonArray("newHouseList")));
			break;
		case "ezex/searchCommendEHouse.do":
			reply = commendHouses(params);
			break;
		case "ezex/provident.do":
			reply = latestRate();
			break;
		case "login.do":
			reply = login(ex, params);
			break;
		case "common/ImageCode.do":
			StringBuilder code = new StringBuilder();
			for (int i = 0; i < 4; i++) {
				code.append(random.nextInt(10));
			}
			send(ex, 200, "image/png", Png.digits(code.toString(), 0x1F3F7F, 0xF0F0E0));
			return;
		case "ezex/refreshSession.do":
			reply = session != null && sessions.containsKey(session) ? reply(STATUS_OK, "")
					: reply(STATUS_TIMEOUT, "会话已超时，请重新登录");
			break;
		case "core/menuListQuery.do":
			reply = dataReply(menus);
			break;
		case "ezex/checkVersion.do":
			reply = reply(STATUS_OK, "");
			for (String key : new String[] {"NEW_VER", "MIN_VER", "CONTENT"}) {
				reply.add(key, version.get(key));
			}
			reply.addProperty("url", getBaseUrl() + "/" + version.get("page").getAsString());
			break;
		default:
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		send(ex, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
	}

	/** One page of the recommended houses, by pageIndex (from 1) and pageSize. */
	private JsonObject commendHouses(Map<String, String> params) {
		int pageIndex, pageSize;
		try {
			pageIndex = Integer.parseInt(params.get("pageIndex"));
			pageSize = Integer.parseInt(params.get("pageSize"));
		} catch (NumberFormatException e) {
			return reply(STATUS_FAIL, "分页参数错误");
		}
		if (pageIndex < 1 || pageSize < 1) {
			return reply(STATUS_FAIL, "分页参数错误");
		}
		JsonArray all = houses.getAsJsonArray("commendEHouseList");
		JsonArray page = new JsonArray();
		int from = (pageIndex - 1) * pageSize;
		int to = Math.min(from + pageSize, all.size());
		for (int i = from; i < to; i++) {
			page.add(all.get(i));
		}
		JsonObject reply = reply(STATUS_OK, "");
		reply.addProperty("hasNextPage", to < all.size() ? "true" : "false");
		reply.add("commendEHouseList", absoluteImages(page));
		return reply;
	}

	/** The rate record with the latest R_DATE (yyyy-MM-dd). */
	private JsonObject latestRate() {
		JsonObject latest = null;
		for (JsonElement e : rates.getAsJsonArray("rates")) {
			JsonObject rate = e.getAsJsonObject();
			if (latest == null || rate.get("R_DATE").getAsString()
					.compareTo(latest.get("R_DATE").getAsString()) > 0) {
				latest = rate;
			}
		}
		JsonObject reply = latest.deepCopy();
		reply.addProperty("STATUS", STATUS_OK);
		reply.addProperty("MSG", "");
		return reply;
	}

	/** Sign-in by loginNo and oldPwd (and UserType when sent); opens a session. */
	private JsonObject login(HttpExchange ex, Map<String, String> params) {
		JsonObject user = findUser("loginNo", params.get("loginNo"));
		if (user == null || !user.get("pwd").getAsString().equals(params.get("oldPwd"))) {
			return reply(STATUS_FAIL, "用户名或密码错误");
		}
		String userType = params.get("UserType");
		if (userType != null && userType.length() > 0
				&& !userType.equals(record(user).get("LOGIN_USERT_TYPE").getAsString())) {
			return reply(STATUS_FAIL, "用户类型不符，请选择正确的登录类型");
		}
		return openSession(ex, user);
	}

	private JsonObject openSession(HttpExchange ex, JsonObject user) {
		String id = newId();
		sessions.put(id, user);
		ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/" + serviceName);
		return userReply(user);
	}

	private JsonObject userReply(JsonObject user) {
		JsonObject reply = record(user).deepCopy();
		reply.addProperty("STATUS", STATUS_OK);
		reply.addProperty("MSG", "");
		return reply;
	}

	private static JsonObject record(JsonObject user) {
		return user.getAsJsonObject("record");
	}

	private JsonObject findUser(String key, String value) {
		for (JsonElement e : users.getAsJsonArray("users")) {
			JsonElement field = record(e.getAsJsonObject()).get(key);
			if (field != null && field.getAsString().equals(value)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The data object (without its "_about" note) as a successful reply. */
	private static JsonObject dataReply(JsonObject data) {
		JsonObject reply = data.deepCopy();
		reply.remove("_about");
		reply.addProperty("STATUS", STATUS_OK);
		reply.addProperty("MSG", "");
		return reply;
	}

	/** Copies of the house items with houseImgUrl made absolute on this server. */
	private JsonArray absoluteImages(JsonArray items) {
		JsonArray out = new JsonArray();
		for (JsonElement e : items) {
			JsonObject item = e.getAsJsonObject().deepCopy();
			item.addProperty("houseImgUrl", getBaseUrl() + item.get("houseImgUrl").getAsString());
			out.add(item);
		}
		return out;
	}

	private static JsonObject reply(String status, String msg) {
		JsonObject reply = new JsonObject();
		reply.addProperty("STATUS", status);
		reply.addProperty("MSG", msg);
		return reply;
	}

	private void sendPage(HttpExchange ex, String path) throws IOException {
		String query = ex.getRequestURI().getQuery();
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(path)
				+ "</title></head><body><h3>" + escape(path) + "</h3><p>" + escape(query == null ? "" : query)
				+ "</p></body></html>";
		send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	/** Query string and body: a JSON object or form fields. */
	private static Map<String, String> readParams(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
		if (body.startsWith("{")) {
			for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
				if (e.getValue().isJsonPrimitive()) {
					params.put(e.getKey(), e.getValue().getAsString());
				} else if (!e.getValue().isJsonNull()) {
					params.put(e.getKey(), e.getValue().toString());
				}
			}
		} else {
			parseForm(body, params);
		}
		return params;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static String sessionId(HttpExchange ex) {
		String header = ex.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String cookie : header.split(";")) {
				String[] kv = cookie.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
					return kv[1];
				}
			}
		}
		return null;
	}

	private String newId() {
		return Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
	}

	private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", contentType);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String lastSegment(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static JsonObject load(String name) throws IOException {
		try (Reader reader = new InputStreamReader(
				LocalBankServer.class.getResourceAsStream("/localserver/" + name), StandardCharsets.UTF_8)) {
			return new Gson().fromJson(reader, JsonObject.class);
		}
	}

	/** Names (last path segment) of the .png files the data names. */
	private static void collectImageNames(JsonElement e, Set<String> names) {
		if (e.isJsonObject()) {
			for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
				collectImageNames(entry.getValue(), names);
			}
		} else if (e.isJsonArray()) {
			for (JsonElement item : e.getAsJsonArray()) {
				collectImageNames(item, names);
			}
		} else if (e.isJsonPrimitive() && e.getAsString().endsWith(".png")) {
			names.add(lastSegment(e.getAsString()));
		}
	}
}
