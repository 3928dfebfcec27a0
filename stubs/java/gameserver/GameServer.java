/*
 * Stand-in for the game's server, which can't be had here: a small HTTP server on this machine
 * (plain http on the loopback address) serving the five paths that the app's string resources
 * name, and answering in the XML that com.dravazo.utils.XmlParsing reads. Its state is kept in
 * memory. Run it alone with: java -cp target/classes gameserver.GameServer [port]
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

	/** The port that the app's app_server_domain names. */
	public static final int DEFAULT_PORT = 18089;

	private static final Pattern SESSION_COOKIE = Pattern.compile("SESSIONID=([^;\\s]+)");

	private static class Member {
		String nationCode = "";
		String idxCharacter = "0";
		int playCount;
	}

	private final HttpServer server;
	/** Members by the device id that they joined with. */
	private final Map<String, Member> members = new HashMap<>();
	/** Logged-in members by session id. */
	private final Map<String, Member> sessions = new HashMap<>();

	private GameServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		route("/MemberJoinPrc", this::join);
		route("/LoginPrc", this::login);
		route("/PlayLogPrc", (form, exchange) -> withSession(exchange, member -> {
			member.playCount++;
			return reply("RET0000", "Play log saved.", "");
		}));
		route("/CharacterChangePrc", (form, exchange) -> withSession(exchange, member -> {
			member.idxCharacter = form.getOrDefault("IdxCharacter", "0");
			return reply("RET0000", "Character changed.", "");
		}));
		route("/LoungeView", (form, exchange) -> withSession(exchange, member -> reply("RET0000", "OK",
				element("NickName", "") + element("NationCode", member.nationCode)
				+ element("IdxCharacter", member.idxCharacter) + element("Gold", "0")
				+ element("Crystal", "0") + element("PlayDonutCnt", "0") + element("CharacterLevel", "0")
				+ element("Experience", "0") + element("TotalPlayCnt", String.valueOf(member.playCount)))));
	}

	public static GameServer start(int port) throws IOException {
		GameServer gameServer = new GameServer(port);
		gameServer.server.start();
		return gameServer;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		start(port);
		System.out.println("Game server stand-in listening on http://localhost:" + port);
	}

	private String join(Map<String, String> form, HttpExchange exchange) {
		Member member = members.computeIfAbsent(form.get("DeviceId"), id -> new Member());
		member.nationCode = form.getOrDefault("NationCode", "");
		return reply("RET0000", "Welcome.", "");
	}

	private String login(Map<String, String> form, HttpExchange exchange) {
		Member member = members.get(form.get("AppDeviceCode"));
		if (member == null) {
			return reply("RET1001", "This device has not joined yet.", "");
		}
		String session = UUID.randomUUID().toString();
		sessions.put(session, member);
		exchange.getResponseHeaders().add("Set-Cookie", "SESSIONID=" + session + "; Path=/");
		return reply("RET0000", "Logged in.", "");
	}

	private String withSession(HttpExchange exchange, Function<Member, String> action) {
		String cookie = exchange.getRequestHeaders().getFirst("Cookie");
		Matcher matcher = SESSION_COOKIE.matcher(cookie == null ? "" : cookie);
		Member member = matcher.find() ? sessions.get(matcher.group(1)) : null;
		return member == null ? reply("RET1002", "Please log in first.", "") : action.apply(member);
	}

	/** Requests are handled one at a time, on the server's own thread. */
	private void route(String path, BiFunction<Map<String, String>, HttpExchange, String> handler) {
		server.createContext(path, exchange -> {
			byte[] body = handler.apply(form(exchange), exchange).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
	}

	private static Map<String, String> form(HttpExchange exchange) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String reply(String code, String message, String elements) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<result>" + element("rcode", code)
				+ element("rmsg", message) + elements + "</result>";
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				+ "</" + name + ">";
	}
}
