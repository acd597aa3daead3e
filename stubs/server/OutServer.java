/*
 * OutServer: a small working replacement for the app's backend, which cannot be had. It is built
 * only from the contract that the client code fixes (api/API.java, RequestUtils, VolleyNetworkHelper,
 * ResponceDataUtil, JSONHelper, UserStatusUtils, the callers of each method and the XG
 * MessageReceiver). It keeps everything in memory: users, SMS codes, follows, blocks, reports,
 * nearby posts with their likes, messages, uploaded photos and avatars, and the pushes it would send.
 *
 * Start:  java stubs/server/OutServer.java [port]      (port 80 by default, bound to 127.0.0.1)
 *         or in-process: OutServer s = OutServer.start(port); ... s.reset(); ... s.stop();
 * The app reaches it through stubs/hosts (-Djdk.net.hosts.file=stubs/hosts), which maps the app's
 * hosts to 127.0.0.1. HTTP is read straight off a ServerSocket: the JDK's com.sun.net.httpserver
 * answers 400 to the raw "|" that the client puts in "?method=a|b".
 *
 * API:    POST /android/rest?method=a|b  with multipart/form-data (or urlencoded) fields; every method
 *         gets the same fields and its result goes under its own key:
 *         {"code":0,"msg":"ok","a":...,"b":...}; errors {"code":<negative>,"msg":"..."}:
 *         -1000 unknown method, -1001 bad or missing parameter, -1002 not found, -1003 blocked or
 *         not allowed, -1004 stranger refused, -1005 wrong SMS code, -2011 not logged in (unknown uid
 *         or a sign that does not match the user's tk and SMS code).
 *         The caller is the "uid" field; sms.join and user.join need no session.
 * Images: GET http://near.app.example/<photo> (near.add), http://photo.app.example/<photo>
 *         (message.send), http://avatar.app.example/<md5(uid)[0:2]>/<md5(uid)[2:4]>/<uid>.jpg
 *         (user.avatar), http://emoji.app.example/<md5>[.png] (from src/main/assets/emoji, if there).
 * Debug (what would go out to a phone):
 *         GET /debug/sms?phone=P        -> {"phone":P,"sms_code":"1234"}, the last code sent to P (404 if none)
 *         GET /debug/push?uid=N         -> the pushes message.send sent to user N, oldest first:
 *         GET /debug/push?token=T          [{"to_uid":N,"device_id":T,"title":..,"content":..,
 *                                            "custom_content":"<JSON text>"}]
 *                                          (no uid/token: all; add &take=1 to remove the listed ones).
 *         title, content and custom_content are what the XG pass-through message carries and what
 *         MessageReceiver reads through getTitle(), getContent() and getCustomContent().
 *         GET /debug/reports            -> the reports follow.report kept, oldest first:
 *                                          [{"report_id":..,"uid":..,"report_uid":..,"mess_id":..,"create_time":..}]
 *         GET /debug/reset              -> forgets all state, as reset() does (for tests in other JVMs
 *                                          or class loaders).
 */
package server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;

public class OutServer {

	/** The signing key exactly as the client holds it (RequestUtils.ak). */
	static final String AK = "<APP_KEY>";
	/** near.all pages: the client asks for the next page while a page is this full. */
	static final int PAGE_SIZE = 100;

	static final int ERR_METHOD = -1000;
	static final int ERR_PARAM = -1001;
	static final int ERR_NOT_FOUND = -1002;
	static final int ERR_FORBIDDEN = -1003;
	static final int ERR_STRANGER = -1004;
	static final int ERR_SMS = -1005;
	static final int ERR_LOGIN = -2011;

	static final List<String> METHODS = Arrays.asList("sms.join", "user.join", "user.update",
			"user.avatar", "user.update_geo", "near.add", "near.clear", "near.all", "near.show",
			"near.like", "near.me", "near.history", "near.history_clear", "message.send",
			"message.show", "message.batch_show", "follow.add", "follow.del", "follow.check",
			"follow.all", "follow.find", "follow.batch_userinfo", "follow.userinfo", "follow.block",
			"follow.unblock", "follow.block_list", "follow.report");
	static final List<String> NO_LOGIN = Arrays.asList("sms.join", "user.join");

	static class User {
		int uid;
		String phone;
		String nick = "";
		int sex;
		String tk;
		String smsCode;
		int allowStranger = 1;
		int hasAvatar;
		int avatarTime;
		String device;
		double lat, lng;
		String address = "";
	}

	static class Post {
		int id, uid, createTime;
		String photo, content, address;
		double lat, lng;
		Set<Integer> likedBy = new LinkedHashSet<>();
		boolean hidden;
	}

	static class Msg {
		int id, fromUid, toUid, from, createTime;
		String content, photo, address;
		double lat, lng;
	}

	static class Call {
		Map<String, String> fields = new LinkedHashMap<>();
		Map<String, byte[]> files = new LinkedHashMap<>();
		User user;
	}

	static class ApiException extends Exception {
		final int code;

		ApiException(int code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	static class Reply {
		int status;
		String type;
		byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private final ServerSocket serverSocket;
	private Thread acceptThread;
	private final Random random = new SecureRandom();

	private final Map<Integer, User> users = new LinkedHashMap<>();
	private final Map<String, String> smsCodes = new LinkedHashMap<>();
	private final Map<Integer, Set<Integer>> follows = new HashMap<>();
	private final Map<Integer, Set<Integer>> blocks = new HashMap<>();
	private final List<Map<String, Object>> reports = new ArrayList<>();
	private final List<Post> posts = new ArrayList<>();
	private final Map<Integer, Msg> messages = new LinkedHashMap<>();
	/** Uploaded images by "<kind>/<path>", kind being near, photo or avatar. */
	private final Map<String, byte[]> images = new HashMap<>();
	private final List<Map<String, Object>> pushes = new ArrayList<>();
	private int nextUid, nextNearId, nextMessageId, nextReportId;

	private OutServer(int port) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		reset();
	}

	public static OutServer start(int port) throws IOException {
		final OutServer server = new OutServer(port);
		server.acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				server.acceptLoop();
			}
		}, "OutServer-" + server.getPort());
		server.acceptThread.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		OutServer server = start(port);
		System.out.println("OutServer listening on 127.0.0.1:" + server.getPort());
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Closes the port; it is free again when this returns, so a test can start anew on it. */
	public void stop() {
		try {
			serverSocket.close();
			acceptThread.join(5000);
		} catch (IOException | InterruptedException e) {
		}
	}

	/** Forgets every user, code, follow, block, report, post, message, image and push. */
	public synchronized void reset() {
		users.clear();
		smsCodes.clear();
		follows.clear();
		blocks.clear();
		reports.clear();
		posts.clear();
		messages.clear();
		images.clear();
		pushes.clear();
		nextUid = 1001;
		nextNearId = 1;
		nextMessageId = 1;
		nextReportId = 1;
	}

	// ---------------------------------------------------------------- HTTP

	private void acceptLoop() {
		while (!serverSocket.isClosed()) {
			try {
				final Socket socket = serverSocket.accept();
				Thread t = new Thread(new Runnable() {
					@Override
					public void run() {
						serve(socket);
					}
				}, "OutServer-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One request per connection: the reply says "Connection: close". */
	private void serve(Socket socket) {
		try {
			socket.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			String line = readLine(in);
			if (line == null || line.isEmpty()) {
				return;
			}
			String[] requestLine = line.split(" ");
			Map<String, String> headers = new HashMap<>();
			String h;
			while ((h = readLine(in)) != null && !h.isEmpty()) {
				int i = h.indexOf(':');
				if (i > 0) {
					headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
				}
			}
			Reply reply;
			if (requestLine.length < 2) {
				reply = text(400, "bad request");
			} else {
				if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
					out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
					out.flush();
				}
				byte[] body = readBody(in, headers);
				reply = handle(requestLine[0], requestLine[1], headers, body);
			}
			StringBuilder head = new StringBuilder();
			head.append("HTTP/1.1 ").append(reply.status).append(reply.status == 200 ? " OK" : " Error").append("\r\n");
			head.append("Content-Type: ").append(reply.type).append("\r\n");
			head.append("Content-Length: ").append(reply.body.length).append("\r\n");
			head.append("Cache-Control: no-store\r\n");
			head.append("Connection: close\r\n\r\n");
			out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
			if (!"HEAD".equals(requestLine[0])) {
				out.write(reply.body);
			}
			out.flush();
		} catch (IOException e) {
		} finally {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1 && b != '\n') {
			buf.write(b);
		}
		if (b == -1 && buf.size() == 0) {
			return null;
		}
		String s = buf.toString(StandardCharsets.ISO_8859_1);
		return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			while (true) {
				String sizeLine = readLine(in);
				if (sizeLine == null) {
					break;
				}
				int semi = sizeLine.indexOf(';');
				int size = Integer.parseInt((semi < 0 ? sizeLine : sizeLine.substring(0, semi)).trim(), 16);
				if (size == 0) {
					String trailer;
					while ((trailer = readLine(in)) != null && !trailer.isEmpty()) {
					}
					break;
				}
				buf.write(in.readNBytes(size));
				readLine(in);
			}
			return buf.toByteArray();
		}
		String length = headers.get("content-length");
		return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
	}

	private Reply handle(String method, String target, Map<String, String> headers, byte[] body) {
		String host = headers.get("host");
		if (target.startsWith("http://")) {
			int slash = target.indexOf('/', 7);
			host = target.substring(7, slash < 0 ? target.length() : slash);
			target = slash < 0 ? "/" : target.substring(slash);
		}
		if (host != null) {
			int colon = host.indexOf(':');
			host = (colon < 0 ? host : host.substring(0, colon)).toLowerCase(Locale.ROOT);
		}
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> query = parseQuery(q < 0 ? "" : target.substring(q + 1));
		if (path.equals("/android/rest")) {
			if (!method.equals("POST")) {
				return json(405, error(ERR_METHOD, "请用POST"));
			}
			return api(query.get("method"), headers.get("content-type"), body);
		}
		if (!method.equals("GET") && !method.equals("HEAD")) {
			return text(405, "method not allowed");
		}
		if (path.equals("/debug/sms")) {
			return debugSms(query);
		}
		if (path.equals("/debug/push")) {
			return debugPush(query);
		}
		if (path.equals("/debug/reports")) {
			return debugReports();
		}
		if (path.equals("/debug/reset")) {
			reset();
			return json(200, "ok");
		}
		return image(host, path);
	}

	private static Map<String, String> parseQuery(String raw) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (Exception e) {
				map.put(name, value);
			}
		}
		return map;
	}

	private static Reply text(int status, String s) {
		return new Reply(status, "text/plain; charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply json(int status, Object value) {
		StringBuilder sb = new StringBuilder();
		toJson(sb, value);
		return new Reply(status, "application/json; charset=utf-8", sb.toString().getBytes(StandardCharsets.UTF_8));
	}

	// ---------------------------------------------------------------- images and debug

	private synchronized Reply image(String host, String path) {
		String name = path.startsWith("/") ? path.substring(1) : path;
		List<String> kinds = new ArrayList<>();
		if ("near.app.example".equals(host)) {
			kinds.add("near");
		} else if ("photo.app.example".equals(host)) {
			kinds.add("photo");
		} else if ("avatar.app.example".equals(host)) {
			kinds.add("avatar");
		} else if ("emoji.app.example".equals(host)) {
			kinds.add("emoji");
		} else {
			kinds.addAll(Arrays.asList("near", "photo", "avatar", "emoji"));
		}
		for (String kind : kinds) {
			byte[] data = images.get(kind + "/" + name);
			if (data == null && kind.equals("emoji") && name.matches("[0-9a-f]{32}(\\.png)?")) {
				File file = new File("src/main/assets/emoji", name.endsWith(".png") ? name : name + ".png");
				try {
					data = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
				} catch (IOException e) {
				}
			}
			if (data != null) {
				return new Reply(200, imageType(data), data);
			}
		}
		return text(404, "not found");
	}

	private static String imageType(byte[] data) {
		if (data.length > 3 && (data[0] & 0xff) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G') {
			return "image/png";
		}
		if (data.length > 3 && data[0] == 'G' && data[1] == 'I' && data[2] == 'F') {
			return "image/gif";
		}
		if (data.length > 11 && data[8] == 'W' && data[9] == 'E' && data[10] == 'B' && data[11] == 'P') {
			return "image/webp";
		}
		return "image/jpeg";
	}

	private synchronized Reply debugSms(Map<String, String> query) {
		String phone = query.get("phone");
		String code = phone == null ? null : smsCodes.get(phone);
		if (code == null) {
			return json(404, error(ERR_NOT_FOUND, "没有发给这个号码的验证码"));
		}
		return json(200, obj("phone", phone, "sms_code", code));
	}

	private synchronized Reply debugReports() {
		return json(200, new ArrayList<>(reports));
	}

	private synchronized Reply debugPush(Map<String, String> query) {
		String uid = query.get("uid");
		String token = query.get("token");
		List<Map<String, Object>> list = new ArrayList<>();
		for (Iterator<Map<String, Object>> it = pushes.iterator(); it.hasNext();) {
			Map<String, Object> push = it.next();
			if (uid != null && !uid.equals(String.valueOf(push.get("to_uid")))) {
				continue;
			}
			if (token != null && !token.equals(push.get("device_id"))) {
				continue;
			}
			list.add(push);
			if ("1".equals(query.get("take"))) {
				it.remove();
			}
		}
		return json(200, list);
	}

	// ---------------------------------------------------------------- API

	private synchronized Reply api(String methodParam, String contentType, byte[] body) {
		Map<String, Object> reply = new LinkedHashMap<>();
		try {
			List<String> methods = new ArrayList<>();
			if (methodParam != null) {
				for (String m : methodParam.split("\\|")) {
					if (!m.isEmpty()) {
						methods.add(m);
					}
				}
			}
			if (methods.isEmpty()) {
				throw new ApiException(ERR_METHOD, "缺少method参数");
			}
			boolean needLogin = false;
			for (String m : methods) {
				if (!METHODS.contains(m)) {
					throw new ApiException(ERR_METHOD, "没有这个接口：" + m);
				}
				needLogin |= !NO_LOGIN.contains(m);
			}
			Call call = new Call();
			parseBody(contentType, body, call);
			if (needLogin) {
				call.user = login(call);
			}
			reply.put("code", 0);
			reply.put("msg", "ok");
			for (String m : methods) {
				reply.put(m, run(m, call));
			}
		} catch (ApiException e) {
			reply = error(e.code, e.getMessage());
		}
		return json(200, reply);
	}

	private static Map<String, Object> error(int code, String msg) {
		return obj("code", code, "msg", msg);
	}

	private static void parseBody(String contentType, byte[] body, Call call) throws ApiException {
		String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
		if (type.startsWith("multipart/form-data")) {
			String boundary = headerParam(contentType, "boundary");
			if (boundary == null) {
				throw new ApiException(ERR_PARAM, "请求格式错误");
			}
			parseMultipart(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), call);
		} else if (body.length > 0) {
			call.fields.putAll(parseQuery(new String(body, StandardCharsets.ISO_8859_1)));
		}
	}

	/** Finds a parameter such as boundary="x" or name="x" in a header value. */
	private static String headerParam(String header, String name) {
		for (String part : header.split(";")) {
			part = part.trim();
			int eq = part.indexOf('=');
			if (eq > 0 && part.substring(0, eq).trim().equalsIgnoreCase(name)) {
				String v = part.substring(eq + 1).trim();
				return v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static void parseMultipart(byte[] body, byte[] delimiter, Call call) throws ApiException {
		int pos = indexOf(body, delimiter, 0);
		if (pos < 0) {
			throw new ApiException(ERR_PARAM, "请求格式错误");
		}
		while (true) {
			pos += delimiter.length;
			if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') {
				return;
			}
			int headersStart = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), pos) + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
			if (headersStart < 2 || headersEnd < 0) {
				throw new ApiException(ERR_PARAM, "请求格式错误");
			}
			byte[] end = new byte[delimiter.length + 2];
			end[0] = '\r';
			end[1] = '\n';
			System.arraycopy(delimiter, 0, end, 2, delimiter.length);
			int dataEnd = indexOf(body, end, headersEnd + 4);
			if (dataEnd < 0) {
				throw new ApiException(ERR_PARAM, "请求格式错误");
			}
			String name = null, filename = null, partType = null;
			String headers = new String(body, headersStart, Math.max(0, headersEnd - headersStart), StandardCharsets.UTF_8);
			for (String line : headers.split("\r\n")) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				if (key.equalsIgnoreCase("Content-Disposition")) {
					name = headerParam(value, "name");
					filename = headerParam(value, "filename");
				} else if (key.equalsIgnoreCase("Content-Type")) {
					partType = value;
				}
			}
			byte[] data = Arrays.copyOfRange(body, headersEnd + 4, dataEnd);
			if (name != null) {
				if (filename != null || (partType != null && !partType.toLowerCase(Locale.ROOT).startsWith("text/"))) {
					call.files.put(name, data);
				} else {
					String charset = partType == null ? null : headerParam(partType, "charset");
					Charset cs = StandardCharsets.UTF_8;
					try {
						if (charset != null) {
							cs = Charset.forName(charset);
						}
					} catch (Exception e) {
					}
					call.fields.put(name, new String(data, cs));
				}
			}
			pos = dataEnd + 2;
		}
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer: for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/**
	 * The caller is the "uid" field. tk never travels itself: the client signs the fields with it
	 * (RequestUtils.sign), so the sign is checked with the tk and SMS code of that user.
	 */
	private User login(Call call) throws ApiException {
		User user = null;
		try {
			user = users.get(Integer.valueOf(call.fields.get("uid")));
		} catch (NumberFormatException e) {
		}
		if (user == null || user.tk == null) {
			throw new ApiException(ERR_LOGIN, "未登录");
		}
		if (!sign(call.fields, user.smsCode, user.tk).equals(call.fields.get("sign"))) {
			throw new ApiException(ERR_LOGIN, "签名错误，请重新登录");
		}
		setDevice(user, call.fields.get("device_id"));
		return user;
	}

	/**
	 * RequestUtils.sign: MD5(ak + key/value pairs sorted by key + MD5(sms_code + tk)), lowercase hex.
	 * The pairs are the string fields except sign; a null device_id was concatenated as "null".
	 */
	static String sign(Map<String, String> fields, String smsCode, String tk) {
		TreeMap<String, String> sorted = new TreeMap<>(fields);
		sorted.remove("sign");
		if (!sorted.containsKey("device_id")) {
			sorted.put("device_id", "null");
		}
		StringBuilder sb = new StringBuilder(AK);
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			sb.append(e.getKey()).append(e.getValue());
		}
		sb.append(md5(smsCode + tk));
		return md5(sb.toString());
	}

	static String md5(String s) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The latest device token of a user is where its pushes go; a token belongs to one user. */
	private void setDevice(User user, String device) {
		if (device == null || device.isEmpty() || device.equals("null")) {
			return;
		}
		for (User other : users.values()) {
			if (other != user && device.equals(other.device)) {
				other.device = null;
			}
		}
		user.device = device;
	}

	private Object run(String method, Call c) throws ApiException {
		switch (method) {
		case "sms.join":
			return smsJoin(c);
		case "user.join":
			return userJoin(c);
		case "user.update":
			return userUpdate(c);
		case "user.avatar":
			return userAvatar(c);
		case "user.update_geo":
			return userUpdateGeo(c);
		case "near.add":
			return nearAdd(c);
		case "near.clear":
			return nearClear(c);
		case "near.all":
			return nearAll(c);
		case "near.show":
			return nearShow(c);
		case "near.like":
			return nearLike(c);
		case "near.me":
			return nearMe(c);
		case "near.history":
			return nearHistory(c);
		case "near.history_clear":
			return nearHistoryClear(c);
		case "message.send":
			return messageSend(c);
		case "message.show":
			return messageShow(c);
		case "message.batch_show":
			return messageBatchShow(c);
		case "follow.add":
			return followAdd(c);
		case "follow.del":
			return followDel(c);
		case "follow.check":
			return followCheck(c);
		case "follow.all":
			return followAll(c);
		case "follow.find":
			return followFind(c);
		case "follow.batch_userinfo":
			return followBatchUserinfo(c);
		case "follow.userinfo":
			return followUserinfo(c);
		case "follow.block":
			return followBlock(c);
		case "follow.unblock":
			return followUnblock(c);
		case "follow.block_list":
			return followBlockList(c);
		case "follow.report":
			return followReport(c);
		default:
			throw new ApiException(ERR_METHOD, "没有这个接口：" + method);
		}
	}

	// ---------------------------------------------------------------- parameters

	/** A field's text; a missing field and the text "null" are the same. */
	private static String str(Call c, String name) {
		String v = c.fields.get(name);
		return v == null || v.equals("null") ? null : v;
	}

	private static int intParam(Call c, String name) throws ApiException {
		String v = str(c, name);
		try {
			return Integer.parseInt(v.trim());
		} catch (Exception e) {
			throw new ApiException(ERR_PARAM, "参数错误：" + name);
		}
	}

	private static double doubleParam(Call c, String name, double fallback) throws ApiException {
		String v = str(c, name);
		if (v == null || v.trim().isEmpty()) {
			return fallback;
		}
		try {
			double d = Double.parseDouble(v.trim());
			if (Double.isNaN(d) || Double.isInfinite(d)) {
				throw new NumberFormatException();
			}
			return d;
		} catch (NumberFormatException e) {
			throw new ApiException(ERR_PARAM, "参数错误：" + name);
		}
	}

	private static List<Integer> intList(String text) {
		List<Integer> list = new ArrayList<>();
		if (text != null) {
			for (String s : text.split(",")) {
				try {
					Integer i = Integer.valueOf(s.trim());
					if (!list.contains(i)) {
						list.add(i);
					}
				} catch (NumberFormatException e) {
				}
			}
		}
		return list;
	}

	private User target(int uid) throws ApiException {
		User u = users.get(uid);
		if (u == null) {
			throw new ApiException(ERR_NOT_FOUND, "用户不存在");
		}
		return u;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			map.put((String) kv[i], kv[i + 1]);
		}
		return map;
	}

	private static Set<Integer> edges(Map<Integer, Set<Integer>> map, int uid) {
		Set<Integer> set = map.get(uid);
		if (set == null) {
			set = new LinkedHashSet<>();
			map.put(uid, set);
		}
		return set;
	}

	private boolean isFollowing(int uid, int other) {
		return edges(follows, uid).contains(other);
	}

	private boolean isBlocking(int uid, int other) {
		return edges(blocks, uid).contains(other);
	}

	private static Map<String, Object> userJson(User u) {
		return obj("uid", u.uid, "tk", u.tk, "nick", u.nick, "sex", u.sex, "allow_stranger", u.allowStranger,
				"has_avatar", u.hasAvatar, "avatar_time", u.avatarTime, "phone", u.phone);
	}

	private static Map<String, Object> userBrief(User u) {
		return obj("uid", u.uid, "nick", u.nick, "sex", u.sex, "avatar_time", u.avatarTime);
	}

	// ---------------------------------------------------------------- user

	private Object smsJoin(Call c) throws ApiException {
		String phone = str(c, "phone");
		if (phone == null || !phone.trim().matches("\\+?[0-9]{5,20}")) {
			throw new ApiException(ERR_PARAM, "请输入正确的手机号");
		}
		phone = phone.trim();
		String code = String.format("%04d", random.nextInt(10000));
		smsCodes.put(phone, code);
		return obj("phone", phone);
	}

	private Object userJoin(Call c) throws ApiException {
		String phone = str(c, "phone");
		String code = str(c, "sms_code");
		phone = phone == null ? null : phone.trim();
		if (phone == null || code == null || !code.trim().equals(smsCodes.get(phone))) {
			throw new ApiException(ERR_SMS, "验证码错误");
		}
		smsCodes.remove(phone);
		User user = null;
		for (User u : users.values()) {
			if (phone.equals(u.phone)) {
				user = u;
			}
		}
		if (user == null) {
			user = new User();
			user.uid = nextUid++;
			user.phone = phone;
			users.put(user.uid, user);
		}
		byte[] tk = new byte[16];
		random.nextBytes(tk);
		StringBuilder hex = new StringBuilder();
		for (byte b : tk) {
			hex.append(String.format("%02x", b & 0xff));
		}
		// A new tk ends the sessions signed with the old one.
		user.tk = hex.toString();
		user.smsCode = code.trim();
		setDevice(user, c.fields.get("device_id"));
		return userJson(user);
	}

	private Object userUpdate(Call c) throws ApiException {
		User u = c.user;
		String nick = str(c, "nick");
		if (nick != null && (nick.trim().isEmpty() || nick.trim().length() > 20)) {
			throw new ApiException(ERR_PARAM, "昵称不能为空，最多20个字");
		}
		int sex = u.sex;
		if (str(c, "sex") != null) {
			sex = intParam(c, "sex");
			if (sex != 0 && sex != 1 && sex != 2) {
				throw new ApiException(ERR_PARAM, "参数错误：sex");
			}
		}
		String allow = str(c, "allow_stranger");
		if (allow != null && !allow.equals("0") && !allow.equals("1")) {
			throw new ApiException(ERR_PARAM, "参数错误：allow_stranger");
		}
		if (nick != null) {
			u.nick = nick.trim();
		}
		u.sex = sex;
		if (allow != null) {
			u.allowStranger = Integer.parseInt(allow);
		}
		return userJson(u);
	}

	private Object userAvatar(Call c) throws ApiException {
		byte[] data = c.files.get("avatar");
		if (data == null && c.files.size() == 1) {
			data = c.files.values().iterator().next();
		}
		if (data == null || data.length == 0) {
			throw new ApiException(ERR_PARAM, "请上传头像");
		}
		User u = c.user;
		images.put("avatar/" + avatarPath(u.uid), data);
		u.hasAvatar = 1;
		u.avatarTime = Math.max(now(), u.avatarTime + 1);
		return obj("uid", u.uid, "has_avatar", u.hasAvatar, "avatar_time", u.avatarTime);
	}

	/** API.getAvatarUrl without its host: md5(uid)[0:2]/md5(uid)[2:4]/uid.jpg. */
	static String avatarPath(int uid) {
		String h = md5(String.valueOf(uid));
		return h.substring(0, 2) + "/" + h.substring(2, 4) + "/" + uid + ".jpg";
	}

	private Object userUpdateGeo(Call c) throws ApiException {
		User u = c.user;
		if (str(c, "latitude") == null || str(c, "longitude") == null) {
			throw new ApiException(ERR_PARAM, "参数错误：latitude/longitude");
		}
		u.lat = doubleParam(c, "latitude", 0);
		u.lng = doubleParam(c, "longitude", 0);
		if (str(c, "address") != null) {
			u.address = str(c, "address");
		}
		return obj("latitude", u.lat, "longitude", u.lng, "address", u.address);
	}

	// ---------------------------------------------------------------- near

	private List<Post> postsOf(int uid) {
		List<Post> list = new ArrayList<>();
		for (Post p : posts) {
			if (p.uid == uid) {
				list.add(p);
			}
		}
		return list;
	}

	/** The post others see for a user: the latest one not hidden by near.clear. */
	private Post visiblePost(int uid) {
		Post latest = null;
		for (Post p : posts) {
			if (p.uid == uid && !p.hidden) {
				latest = p;
			}
		}
		return latest;
	}

	private Map<String, Object> postJson(Post p) {
		User u = users.get(p.uid);
		return obj("near_id", p.id, "near_uid", p.uid, "uid", p.uid, "nick", u.nick, "sex", u.sex,
				"avatar_time", u.avatarTime, "photo", p.photo, "content", p.content, "emoji", "",
				"address", p.address, "likes", p.likedBy.size(), "create_time", p.createTime,
				"latitude", p.lat, "longitude", p.lng, "num", postsOf(p.uid).size());
	}

	private Object nearAdd(Call c) throws ApiException {
		byte[] data = c.files.get("photo");
		if (data == null || data.length == 0) {
			throw new ApiException(ERR_PARAM, "请上传照片");
		}
		User u = c.user;
		Post p = new Post();
		p.id = nextNearId++;
		p.uid = u.uid;
		p.photo = "n_" + p.id + ".jpg";
		p.content = str(c, "content") == null ? "" : str(c, "content");
		p.lat = doubleParam(c, "latitude", u.lat);
		p.lng = doubleParam(c, "longitude", u.lng);
		p.address = str(c, "address") != null ? str(c, "address") : u.address;
		p.createTime = now();
		images.put("near/" + p.photo, data);
		posts.add(p);
		return obj("near_id", p.id, "photo", p.photo, "create_time", p.createTime);
	}

	private Object nearClear(Call c) {
		int n = 0;
		for (Post p : postsOf(c.user.uid)) {
			if (!p.hidden) {
				p.hidden = true;
				n++;
			}
		}
		return obj("hidden", n);
	}

	private Object nearAll(Call c) throws ApiException {
		final User me = c.user;
		int page = str(c, "page") == null ? 1 : Math.max(1, intParam(c, "page"));
		final double lat = doubleParam(c, "latitude", me.lat);
		final double lng = doubleParam(c, "longitude", me.lng);
		List<Map<String, Object>> all = new ArrayList<>();
		for (User u : users.values()) {
			if (u == me || isBlocking(me.uid, u.uid) || isBlocking(u.uid, me.uid)) {
				continue;
			}
			Post p = visiblePost(u.uid);
			if (p != null) {
				Map<String, Object> item = postJson(p);
				item.put("distance", Math.round(distance(lat, lng, p.lat, p.lng) * 10) / 10.0);
				all.add(item);
			}
		}
		all.sort((a, b) -> {
			int d = Double.compare((Double) a.get("distance"), (Double) b.get("distance"));
			return d != 0 ? d : Integer.compare((Integer) b.get("create_time"), (Integer) a.get("create_time"));
		});
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
	}

	/** Metres between two points (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * 6371000.0 * Math.asin(Math.min(1, Math.sqrt(a)));
	}

	private Object nearShow(Call c) throws ApiException {
		User target = target(intParam(c, "near_uid"));
		if (isBlocking(target.uid, c.user.uid)) {
			return null;
		}
		Post p = target == c.user ? lastOf(postsOf(target.uid)) : visiblePost(target.uid);
		return p == null ? null : postJson(p);
	}

	private static Post lastOf(List<Post> list) {
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	private Object nearMe(Call c) {
		Post p = lastOf(postsOf(c.user.uid));
		return p == null ? null : postJson(p);
	}

	private Object nearLike(Call c) throws ApiException {
		User target = target(intParam(c, "like_uid"));
		Post p = visiblePost(target.uid);
		if (p == null || isBlocking(target.uid, c.user.uid)) {
			throw new ApiException(ERR_NOT_FOUND, "没有附近的照片");
		}
		p.likedBy.add(c.user.uid);
		return obj("near_id", p.id, "likes", p.likedBy.size());
	}

	private Object nearHistory(Call c) {
		List<Post> mine = postsOf(c.user.uid);
		List<Map<String, Object>> list = new ArrayList<>();
		for (int i = mine.size() - 1; i >= 0; i--) {
			Post p = mine.get(i);
			list.add(obj("near_id", p.id, "photo", p.photo, "content", p.content, "emoji", "",
					"address", p.address, "likes", p.likedBy.size(), "create_time", p.createTime,
					"latitude", p.lat, "longitude", p.lng));
		}
		return list;
	}

	private Object nearHistoryClear(Call c) {
		List<Post> mine = postsOf(c.user.uid);
		for (Post p : mine) {
			images.remove("near/" + p.photo);
		}
		posts.removeAll(mine);
		return obj("deleted", mine.size());
	}

	// ---------------------------------------------------------------- messages

	private Map<String, Object> messageJson(Msg m) {
		return obj("id", m.id, "from_uid", m.fromUid, "to_uid", m.toUid, "from", m.from, "mess_type", m.from,
				"content", m.content, "photo", m.photo, "emoji", "", "address", m.address,
				"create_time", m.createTime, "latitude", m.lat, "longitude", m.lng);
	}

	private Object messageSend(Call c) throws ApiException {
		User me = c.user;
		int toUid = intParam(c, "to_uid");
		int from = str(c, "from") == null ? -1 : intParam(c, "from");
		String content = str(c, "content") == null ? "" : str(c, "content");
		byte[] photo = c.files.get("photo");
		if (content.trim().isEmpty() && (photo == null || photo.length == 0)) {
			throw new ApiException(ERR_PARAM, "消息不能为空");
		}
		if (toUid == me.uid) {
			throw new ApiException(ERR_PARAM, "不能给自己发消息");
		}
		// -1 is the team account that the client keeps in every friend list: stored, never pushed.
		User to = toUid == -1 ? null : target(toUid);
		if (to != null && isBlocking(to.uid, me.uid)) {
			throw new ApiException(ERR_FORBIDDEN, "对方已将你拉黑");
		}
		if (to != null && to.allowStranger == 0 && !isFollowing(to.uid, me.uid)) {
			throw new ApiException(ERR_STRANGER, "对方不接受陌生人的消息");
		}
		Msg m = new Msg();
		m.id = nextMessageId++;
		m.fromUid = me.uid;
		m.toUid = toUid;
		m.from = from;
		m.content = content;
		m.photo = "";
		if (photo != null && photo.length > 0) {
			m.photo = "m_" + m.id + ".jpg";
			images.put("photo/" + m.photo, photo);
		}
		m.lat = doubleParam(c, "latitude", me.lat);
		m.lng = doubleParam(c, "longitude", me.lng);
		m.address = str(c, "address") != null ? str(c, "address") : me.address;
		m.createTime = now();
		messages.put(m.id, m);
		if (to != null) {
			push(me, to, m);
		}
		return obj("id", m.id, "create_time", m.createTime);
	}

	/**
	 * The XG pass-through message to the recipient's device, as MessageReceiver.handleTextMessage
	 * reads it: a greeting ("NewGreet", with mess_type) while the recipient does not follow the
	 * sender, otherwise a plain message.
	 */
	private void push(User from, User to, Msg m) {
		boolean greet = !isFollowing(to.uid, from.uid);
		Map<String, Object> custom = obj("action", greet ? "NewGreet" : "NewMessage", "from_uid", from.uid,
				"to_uid", to.uid, "mess_id", m.id, "from_avatar", from.avatarTime, "from_sex", from.sex,
				"from_nick", from.nick, "mess_type", m.from);
		StringBuilder sb = new StringBuilder();
		toJson(sb, custom);
		pushes.add(obj("to_uid", to.uid, "device_id", to.device == null ? "" : to.device, "title", from.nick,
				"content", m.photo.isEmpty() ? m.content : "给你发来一张照片", "custom_content", sb.toString()));
	}

	private Object messageShow(Call c) throws ApiException {
		Msg m = messages.get(intParam(c, "mess_id"));
		if (m == null) {
			throw new ApiException(ERR_NOT_FOUND, "消息不存在");
		}
		if (m.fromUid != c.user.uid && m.toUid != c.user.uid) {
			throw new ApiException(ERR_FORBIDDEN, "不能查看这条消息");
		}
		return messageJson(m);
	}

	private Object messageBatchShow(Call c) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Integer id : intList(str(c, "mess_id"))) {
			Msg m = messages.get(id);
			if (m != null && (m.fromUid == c.user.uid || m.toUid == c.user.uid)) {
				list.add(messageJson(m));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- follow

	private Object followAdd(Call c) throws ApiException {
		int uid = intParam(c, "follow_uid");
		if (uid == c.user.uid) {
			throw new ApiException(ERR_PARAM, "不能关注自己");
		}
		target(uid);
		edges(follows, c.user.uid).add(uid);
		return obj("follow_uid", uid, "is_follow", 1);
	}

	private Object followDel(Call c) throws ApiException {
		int uid = intParam(c, "follow_uid");
		edges(follows, c.user.uid).remove(uid);
		return obj("follow_uid", uid, "is_follow", 0);
	}

	private Object followCheck(Call c) throws ApiException {
		int uid = intParam(c, "follow_uid");
		return obj("follow_uid", uid, "is_follow", isFollowing(c.user.uid, uid) ? 1 : 0,
				"is_followed", isFollowing(uid, c.user.uid) ? 1 : 0);
	}

	private Object followAll(Call c) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Integer uid : edges(follows, c.user.uid)) {
			User u = users.get(uid);
			if (u != null) {
				list.add(obj("follow_uid", u.uid, "nick", u.nick, "sex", u.sex, "avatar_time", u.avatarTime));
			}
		}
		return list;
	}

	private Object followFind(Call c) throws ApiException {
		String nick = str(c, "nick");
		if (nick == null || nick.trim().isEmpty()) {
			throw new ApiException(ERR_PARAM, "请输入昵称");
		}
		String key = nick.trim().toLowerCase(Locale.ROOT);
		List<Map<String, Object>> list = new ArrayList<>();
		for (User u : users.values()) {
			if (u == c.user || isBlocking(u.uid, c.user.uid)) {
				continue;
			}
			if (u.nick.toLowerCase(Locale.ROOT).contains(key) || key.equals(u.phone)) {
				Map<String, Object> item = userBrief(u);
				item.put("is_follow", isFollowing(c.user.uid, u.uid) ? 1 : 0);
				list.add(item);
			}
		}
		return list;
	}

	private Object followUserinfo(Call c) throws ApiException {
		User u = target(intParam(c, "target_uid"));
		Map<String, Object> item = userBrief(u);
		item.put("is_follow", isFollowing(c.user.uid, u.uid) ? 1 : 0);
		return item;
	}

	private Object followBatchUserinfo(Call c) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Integer uid : intList(str(c, "target_uid"))) {
			User u = users.get(uid);
			if (u != null) {
				list.add(userBrief(u));
			}
		}
		return list;
	}

	private Object followBlock(Call c) throws ApiException {
		int uid = intParam(c, "block_uid");
		if (uid == c.user.uid) {
			throw new ApiException(ERR_PARAM, "不能拉黑自己");
		}
		target(uid);
		edges(blocks, c.user.uid).add(uid);
		return obj("block_uid", uid);
	}

	private Object followUnblock(Call c) throws ApiException {
		int uid = intParam(c, "block_uid");
		edges(blocks, c.user.uid).remove(uid);
		return obj("block_uid", uid);
	}

	private Object followBlockList(Call c) {
		List<Map<String, Object>> list = new ArrayList<>();
		for (Integer uid : edges(blocks, c.user.uid)) {
			User u = users.get(uid);
			if (u != null) {
				list.add(userBrief(u));
			}
		}
		return list;
	}

	private Object followReport(Call c) throws ApiException {
		int uid = intParam(c, "report_uid");
		// mess_id is kept as sent: a message id, a near_id, or a client marker.
		Map<String, Object> report = obj("report_id", nextReportId++, "uid", c.user.uid, "report_uid", uid,
				"mess_id", c.fields.get("mess_id"), "create_time", now());
		reports.add(report);
		return obj("report_id", report.get("report_id"));
	}

	// ---------------------------------------------------------------- JSON

	private static void toJson(StringBuilder sb, Object v) {
		if (v == null) {
			sb.append("null");
		} else if (v instanceof String) {
			String s = (String) v;
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char ch = s.charAt(i);
				if (ch == '"' || ch == '\\') {
					sb.append('\\').append(ch);
				} else if (ch == '\n') {
					sb.append("\\n");
				} else if (ch == '\r') {
					sb.append("\\r");
				} else if (ch == '\t') {
					sb.append("\\t");
				} else if (ch < 0x20 || ch == '\u2028' || ch == '\u2029') {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
			sb.append('"');
		} else if (v instanceof Map) {
			sb.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				toJson(sb, String.valueOf(e.getKey()));
				sb.append(':');
				toJson(sb, e.getValue());
			}
			sb.append('}');
		} else if (v instanceof Collection) {
			sb.append('[');
			boolean first = true;
			for (Object o : (Collection<?>) v) {
				if (!first) {
					sb.append(',');
				}
				first = false;
				toJson(sb, o);
			}
			sb.append(']');
		} else {
			// Integer and Double: ints stay ints (getInt), coordinates and distance are doubles.
			sb.append(v);
		}
	}
}
