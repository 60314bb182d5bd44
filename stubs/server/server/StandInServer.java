/*
 * Stand-in for the game server (outside code: the real server is not rebuilt). JDK only.
 * HTTP on 127.0.0.1. A request body holds items type`A6|content`A5@ (sid in the query string);
 * for each item of type N the answer gets the records of stubs/server/replies/N.txt (read from
 * the file system, relative to the working directory = project root), placeholders filled:
 *   {1},{2}..  fields of the item's content split by `B1!      {sid}  the request's sid
 *   {T.N}      field N of the last request of type T
 *   {a|b|x}    the first non-empty of the keys a, b, ..; the last one (x) is literal text, unless a file: key
 *   {b64:p|q}  Base64 of the first file found: replies/p, then src/main/resources/p
 *   {file:N.txt}  the records of reply file N.txt, filled in for this item; %1,%2.. in the name = fields
 *   other {..} (such as the {show}, {c}, {br/} of NPC menus) are kept as they are
 *   [[ .. ]]   repeated for each item of the comma list in the content, {item} = that item;
 *              a repetition whose {b64:..} file is missing is left out.
 *   any other {..} (an NPC menu's {c}..{/c}, {op}..{/op}) is kept as it is.
 * Lines starting with # are comments; the other lines are joined without line breaks.
 * Records in the list pushed go out with the next answer, whatever was asked.
 * No game rules: a type without a reply file gets an empty answer; payments answer unpaid
 * (918 and 10091 say that nothing was paid). Answers come 50 ms late, as over a network. start(port) also sets connect.host, which points the client
 * (package connect) at this server; run alone: java stubs/server/server/StandInServer.java [port]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInServer {

	/** Every request item received, in order: {type, content, sid}. */
	public static final List<String[]> received = Collections.synchronizedList(new ArrayList<String[]>());

	/** Records that the server sends on its own with its next answer, as a real server pushes news (such as 1500). */
	public static final List<String> pushed = Collections.synchronizedList(new ArrayList<String>());

	private static final File REPLIES = new File("stubs/server/replies");
	private static final File RESOURCES = new File("src/main/resources");
	private static final Pattern LIST = Pattern.compile("\\[\\[(.*?)\\]\\]");
	private static final Pattern HOLE = Pattern.compile("\\{(b64:[^{}\\s]*|file:[^{}\\s]*|[^{}\\s]*\\|[^{}\\s]*|sid|\\d+(?:\\.\\d+)?)\\}");

	private static HttpServer http;
	private static final Map<String, String> last = new HashMap<String, String>();

	/** Starts on 127.0.0.1:port (0 = a free port), sets connect.host to it, returns the port. */
	public static synchronized int start(int port) throws IOException {
		stop();
		received.clear();
		last.clear();
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", StandInServer::handle);
		http.start();
		int p = http.getAddress().getPort();
		System.setProperty("connect.host", "127.0.0.1:" + p);
		System.out.println("server: listening on 127.0.0.1:" + p + ", replies from " + REPLIES.getAbsolutePath());
		return p;
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			http = null;
			System.clearProperty("connect.host");
		}
	}

	/** java ... server.StandInServer [port]  (run in the project root; default: a free port) */
	public static void main(String[] args) throws IOException {
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println("server: start the client with -Dconnect.host=127.0.0.1:" + port);
	}

	private static void handle(HttpExchange ex) throws IOException {
		String sid = "";
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String kv : query.split("&")) {
				if (kv.startsWith("sid=")) {
					sid = URLDecoder.decode(kv.substring(4), "UTF-8");
				}
			}
		}
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		try {
			// a network's delay: the client puts up its waiting screen before the answer comes, as on a phone
			Thread.sleep(50);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		StringBuilder out = new StringBuilder();
		for (String piece : body.split("`A5@")) {
			if (piece.isEmpty()) {
				continue;
			}
			int i = piece.indexOf("`A6|");
			String type = i < 0 ? piece : piece.substring(0, i);
			String content = i < 0 ? "" : piece.substring(i + 4);
			received.add(new String[] { type, content, sid });
			synchronized (last) {
				last.put(type, content);
			}
			File f = new File(REPLIES, type + ".txt");
			if (!f.isFile()) {
				System.out.println("server: " + type + " " + content + "   (no reply file: empty answer)");
				continue;
			}
			System.out.println("server: " + type + " " + content);
			out.append(fill(read(f), content, sid));
		}
		synchronized (pushed) {
			for (String record : pushed) {
				out.append(record);
			}
			pushed.clear();
		}
		byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static String read(File f) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (!line.startsWith("#")) {
				sb.append(line);
			}
		}
		return sb.toString();
	}

	private static String fill(String template, String content, String sid) {
		StringBuilder sb = new StringBuilder();
		Matcher m = LIST.matcher(template);
		int from = 0;
		while (m.find()) {
			sb.append(holes(template.substring(from, m.start()), content, sid, false));
			for (String item : content.split(",")) {
				if (!item.trim().isEmpty()) {
					String one = holes(m.group(1).replace("{item}", item.trim()), content, sid, true);
					if (one != null) {
						sb.append(one);
					}
				}
			}
			from = m.end();
		}
		return sb.append(holes(template.substring(from), content, sid, false)).toString();
	}

	/** Fills the placeholders; a missing {b64:..} file gives null when dropIfMissing. */
	private static String holes(String text, String content, String sid, boolean dropIfMissing) {
		StringBuilder sb = new StringBuilder();
		Matcher m = HOLE.matcher(text);
		int from = 0;
		while (m.find()) {
			sb.append(text, from, m.start());
			String key = m.group(1);
			String value = "";
			if (key.startsWith("b64:")) {
				value = null;
				for (String p : key.substring(4).split("\\|")) {
					File f = new File(REPLIES, p);
					if (!f.isFile()) {
						f = new File(RESOURCES, p);
					}
					if (f.isFile()) {
						try {
							value = Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
							break;
						} catch (IOException e) {
						}
					}
				}
				if (value == null) {
					System.out.println("server:   no file for " + key);
					if (dropIfMissing) {
						return null;
					}
					value = "";
				}
			} else if (!key.matches("sid|file:.+|\\d+(\\.\\d+)?|.*\\|.*")) {
				value = m.group();
			} else {
				String[] alts = key.split("\\|");
				for (int i = 0; i < alts.length && value.isEmpty(); i++) {
					value = i > 0 && i == alts.length - 1 && !alts[i].startsWith("file:") ? alts[i] : value(alts[i], content, sid);
				}
			}
			sb.append(value);
			from = m.end();
		}
		return sb.append(text.substring(from)).toString();
	}

	private static String value(String key, String content, String sid) {
		if (key.equals("sid")) {
			return sid;
		}
		if (key.startsWith("file:")) {
			try {
				Matcher f = Pattern.compile("%(\\d+)").matcher(key.substring(5));
				StringBuffer name = new StringBuffer();
				while (f.find()) {
					f.appendReplacement(name, field(content, Integer.parseInt(f.group(1))));
				}
				return fill(read(new File(REPLIES, f.appendTail(name).toString())), content, sid);
			} catch (IOException e) {
				return "";
			}
		}
		if (key.matches("\\d+")) {
			return field(content, Integer.parseInt(key));
		}
		if (key.matches("\\d+\\.\\d+")) {
			String c;
			synchronized (last) {
				c = last.get(key.substring(0, key.indexOf('.')));
			}
			return c == null ? "" : field(c, Integer.parseInt(key.substring(key.indexOf('.') + 1)));
		}
		return "";
	}

	/** Field n (1-based) of content split by `B1!; one trailing empty field is not counted. */
	private static String field(String content, int n) {
		String[] f = content.split(Pattern.quote("`B1!"), -1);
		int count = f.length > 1 && f[f.length - 1].isEmpty() ? f.length - 1 : f.length;
		return n >= 1 && n <= count ? f[n - 1] : "";
	}
}
