package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's PHP backend (http://203.0.113.10:88/php/index.php?s=/<Controller>/<action>),
 * which can't be had here. Answers from data.json, with state (login tokens, praise/trample/collect
 * records) kept in memory. It is reached as an HTTP proxy, so it routes by path and query, never by host.
 */
public class BackendStub {
	private static final String[] KINDS = {"praised", "trampled", "collected"};
	private static final String[] COUNTS = {"praise_count", "trample_count", "collection_count"};
	private static final String[] DUP = {"已经赞过了", "已经踩过了", "已经收藏过了"};
	private static final String LOGIN = "请先登录", NO_APP = "应用不存在", DJH = "/php/Public/djh/";

	private final HttpServer server;
	private final ExecutorService exec = Executors.newSingleThreadExecutor(); // one thread: no locking needed
	private final File files;
	private final int pageSize;
	private final List<JSONObject> apps, cats, users;
	private final Map<String, Set<String>> tokens = new HashMap<>(); // userId -> valid tokens
	private final Map<String, Set<String>> recs = new HashMap<>(); // "kind:userId" -> app ids (seed + new)
	private final Map<String, Integer> added = new HashMap<>(); // "kind:appId" -> records since start

	public BackendStub(int port, File dataFile) throws IOException {
		files = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
		try {
			JSONObject d = new JSONObject(Files.readString(dataFile.toPath()));
			pageSize = Math.max(1, d.optInt("pageSize", 4));
			apps = list(d.optJSONArray("apps"));
			apps.removeIf(a -> !"0".equals(a.optString("is_del", "0")));
			cats = list(d.optJSONArray("categories"));
			users = list(d.optJSONArray("users"));
			for (JSONObject u : users) {
				String id = u.optString("id");
				tokens.computeIfAbsent(id, k -> new HashSet<>()).add(u.optString("token"));
				for (int k = 0; k < 3; k++) rec(k, id).addAll(strs(u.optJSONArray(KINDS[k])));
			}
		} catch (JSONException e) {
			throw new IOException("bad data file " + dataFile, e);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(exec);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		exec.shutdownNow();
	}

	/** Starts on a free port and makes this JVM's plain-HTTP traffic go through it. */
	public static BackendStub startAsProxy() throws IOException {
		BackendStub b = new BackendStub(0, new File("stubs/backend/data.json"));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(b.port()));
		return b;
	}

	public static void main(String[] args) throws IOException {
		BackendStub b = new BackendStub(args.length > 0 ? Integer.parseInt(args[0]) : 0,
				new File(args.length > 1 ? args[1] : "stubs/backend/data.json"));
		System.out.println("backend stand-in on http://127.0.0.1:" + b.port());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI u = ex.getRequestURI();
			if (!"/php/index.php".equals(u.getPath())) {
				file(ex, u.getPath());
				return;
			}
			Map<String, String> p = new HashMap<>();
			form(u.getRawQuery(), p);
			form(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
			JSONObject m = action(p.getOrDefault("s", "").replaceFirst("^/", ""), p);
			if (m == null) send(ex, 404, "text/plain", "unknown action".getBytes(UTF_8));
			else send(ex, 200, "application/json; charset=UTF-8", new JSONObject().put("responseMsg", m).toString().getBytes(UTF_8));
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(UTF_8));
			} catch (IOException ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private void file(HttpExchange ex, String path) throws IOException {
		String rel = path.startsWith(DJH) ? path.substring(DJH.length()) : path;
		File f = new File(files, rel);
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "not found".getBytes(UTF_8));
			return;
		}
		String n = f.getName();
		send(ex, 200, n.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
				Files.readAllBytes(f.toPath()));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length); // sets Content-Length
		ex.getResponseBody().write(body);
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	// ---- actions ----

	/** Computes responseMsg for an action, or null when the action is unknown. */
	private JSONObject action(String s, Map<String, String> p) throws JSONException {
		String uid = p.getOrDefault("userId", ""), appId = p.getOrDefault("appId", "");
		JSONObject user = find(users, "id", uid), app = find(apps, "id", appId), r = ok();
		boolean in = user != null && tokens.get(uid).contains(p.getOrDefault("token", ""));
		int k = s.contains("Praise") ? 0 : s.contains("Trample") ? 1 : 2;
		switch (s) {
			case "App/getMallAppInfoList" -> {
				int pages = (apps.size() + pageSize - 1) / pageSize, no = num(p.get("pageNo"), 1);
				if (no < 1 || no > pages) return fail("NO-MSG");
				JSONArray a = new JSONArray();
				for (JSONObject o : apps.subList((no - 1) * pageSize, Math.min(apps.size(), no * pageSize))) a.put(appObj(o, uid));
				return r.put("appInfoList", a).put("totalPageSize", String.valueOf(pages));
			}
			case "Category/getMCategoryBySeniorMenuId", "App/getMAppInfoByCategoryId" -> {
				boolean withApps = s.startsWith("App");
				JSONArray a = new JSONArray();
				for (JSONObject c : cats) {
					if (!c.optString("level").equals(p.get("level")) || !c.optString("category_id").equals(p.get("seniorCategoryId"))) continue;
					JSONObject o = new JSONObject();
					for (String f : new String[]{"id", "name", "level", "category_id"}) o.put(f, c.optString(f));
					if (withApps) {
						JSONArray l = new JSONArray();
						for (JSONObject x : apps) if (x.optString("category_id").equals(c.optString("id"))) l.put(appObj(x, ""));
						o.put("appInfoList", l);
					}
					a.put(o);
				}
				return a.length() == 0 ? fail("NO-MSG") : r.put("categoryList", a);
			}
			case "App/addMPraiseApp", "App/addMTrampleApp", "App/addMCollectedApp" -> {
				if (!in) return fail(LOGIN);
				if (app == null) return fail(NO_APP);
				if (!rec(k, uid).add(appId)) return fail(DUP[k]);
				added.merge(k + ":" + appId, 1, Integer::sum);
				return r;
			}
			case "App/isPraised", "App/isTrample", "App/isCollected" -> {
				return in ? r.put("error", "").put("result", rec(k, uid).contains(appId) ? "Y" : "N") : fail(LOGIN);
			}
			case "App/getAppPraiseCountById", "App/getAppTrampleCountById" -> {
				return app == null ? fail(NO_APP) : r.put("count", String.valueOf(count(app, k)));
			}
			case "App/getMAppInfoByUserId" -> {
				if (!in) return fail(LOGIN);
				List<String> cu = strs(user.optJSONArray("custom"));
				List<JSONObject> custom = new ArrayList<>();
				for (JSONObject x : apps) if (cu.contains(x.optString("category_id"))) custom.add(x);
				if (!custom.isEmpty()) Collections.rotate(custom, -Math.floorMod(num(p.get("refCount"), 1) - 1, custom.size()));
				List<List<JSONObject>> lists = List.of(custom, byIds(rec(2, uid)), byIds(rec(0, uid)), byIds(rec(1, uid)));
				String[] names = {"定制", "收藏", "赞过", "踩过"};
				JSONArray a = new JSONArray();
				for (int i = 0; i < 4; i++) {
					JSONArray l = new JSONArray();
					for (JSONObject x : lists.get(i)) l.put(appObj(x, uid));
					a.put(new JSONObject().put("id", String.valueOf(i + 1)).put("name", names[i]).put("appInfoList", l));
				}
				return r.put("categoryList", a);
			}
			case "User/getUserInfoById" -> {
				if (!in) return fail(LOGIN);
				JSONObject o = new JSONObject();
				for (String f : new String[]{"avatar", "gender", "age", "character", "zodiac", "constellation", "hobby"}) o.put(f, user.optString(f));
				return r.put("userInfo", o);
			}
			case "User/login" -> {
				for (JSONObject u : users) {
					if (!u.optString("username").equals(p.get("username")) || !u.optString("password").equals(p.get("password"))) continue;
					String t = UUID.randomUUID().toString().replace("-", "");
					tokens.get(u.optString("id")).add(t);
					return r.put("userId", u.optString("id")).put("token", t);
				}
				return fail("用户名或密码错误");
			}
			default -> {
				return null;
			}
		}
	}

	/** An app as the app sees it: all fields as strings, live counts, and the user's flags ("" if no known user). */
	private JSONObject appObj(JSONObject a, String uid) throws JSONException {
		JSONObject o = new JSONObject();
		for (Iterator<String> it = a.keys(); it.hasNext(); ) {
			String f = it.next();
			o.put(f, a.optString(f));
		}
		for (int k = 0; k < 3; k++) o.put(COUNTS[k], String.valueOf(count(a, k)));
		boolean known = find(users, "id", uid) != null;
		String id = a.optString("id");
		o.put("isPraised", known ? rec(0, uid).contains(id) ? "T" : "F" : "");
		o.put("isTrample", known ? rec(1, uid).contains(id) ? "T" : "F" : "");
		return o;
	}

	private int count(JSONObject a, int k) {
		return a.optInt(COUNTS[k]) + added.getOrDefault(k + ":" + a.optString("id"), 0);
	}

	private Set<String> rec(int k, String uid) {
		return recs.computeIfAbsent(KINDS[k] + ":" + uid, x -> new LinkedHashSet<>());
	}

	private List<JSONObject> byIds(Collection<String> ids) {
		List<JSONObject> l = new ArrayList<>();
		for (String id : ids) {
			JSONObject a = find(apps, "id", id);
			if (a != null) l.add(a);
		}
		return l;
	}

	private static JSONObject find(List<JSONObject> l, String f, String v) {
		for (JSONObject o : l) if (o.optString(f).equals(v)) return o;
		return null;
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", "S");
	}

	private static JSONObject fail(String error) throws JSONException {
		return new JSONObject().put("success", "F").put("error", error);
	}

	private static int num(String s, int def) {
		try {
			return s == null || s.isEmpty() ? def : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static List<JSONObject> list(JSONArray a) throws JSONException {
		List<JSONObject> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.getJSONObject(i));
		return l;
	}

	private static List<String> strs(JSONArray a) {
		List<String> l = new ArrayList<>();
		for (int i = 0; a != null && i < a.length(); i++) l.add(a.optString(i));
		return l;
	}
}
