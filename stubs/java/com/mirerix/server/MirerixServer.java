/*
 * Answers the app's HTTP endpoints on the JDK HTTP server. These are a sign-in form that creates
 * users and redirects with their user code, a JSON sign-in that checks the client version and
 * opens a cookie session, session-checked transaction calls, SOAP log entries and the transaction
 * links sent by SMS. Users, sessions and transactions live in concurrent in-memory lists and maps
 * that all handlers share, so they last only as long as the instance. Calls under /secure/ws/ need
 * the session cookie that /auth/SignIn sets. Bad parameters there come back as JSON errors with
 * ErrorCode ServerSide.
 */
package com.mirerix.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the Mirerix web service, which this project cannot have: a small working server on
 * the JDK's HTTP server. It keeps users, sessions and transactions in memory and computes every
 * answer from the requests; the JSON field names are those of the app's response classes.
 * On its own: mvn -q compile exec:java [-Dexec.args=PORT]
 */
public class MirerixServer {
	public static final int DEFAULT_PORT = 8089;
	private static final String SESSION_COOKIE = "MirerixSession";
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String[] LOG_TYPES = { "Error", "Information", "Event" };
	private static final int SEND = 0, REQUEST = 1, NOT_VIEWED = 0, VIEWED = 1;

	/** A client whose version is below this one is told to upgrade. */
	public volatile String minimumVersion = "1.0";
	/** The entries received at /handlers/Log.asmx, as "type: message". */
	public final List<String> logEntries = new CopyOnWriteArrayList<String>();

	private final HttpServer server;
	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final List<User> users = new CopyOnWriteArrayList<User>();
	private final Map<String, User> sessions = new ConcurrentHashMap<String, User>();
	private final List<Transaction> transactions = new CopyOnWriteArrayList<Transaction>();

	static class User {
		int ID;
		String PhoneNumber, FirstName, LastName, UserName, GCMDeviceRegistrationID, DisplayName, UserCode;
		Boolean HasAgreedToTOS, IsPhoneVerified;
	}

	static class Transaction {
		int ID, Type, Status, Platform, UserID;
		String ToNumber, ToName, FromName, GeoText, Link, TransactionCode, TimeRequest, TimeResponse,
				LinkGetDirections, LinkOpenInGoogleMaps, SMSText;
		Integer RequestedAccuracy, ProvidedAccuracy;
		boolean IsCancelled;
	}

	/** A missing or malformed parameter: answered as an Error with ErrorCode ServerSide. */
	static class BadRequest extends Exception {
		private static final long serialVersionUID = 1L;

		BadRequest(String message) {
			super(message);
		}
	}

	public MirerixServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/", this::handle);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		new MirerixServer(port).start();
		System.out.println("Mirerix stand-in server listening on http://localhost:" + port);
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
			if (path.equals("/LogOn.aspx")) {
				logOn(exchange);
			} else if (path.equals("/SignedIn.aspx")) {
				send(exchange, 200, "text/html", "<html><body><p>You are signed in.</p></body></html>");
			} else if (path.equals("/auth/SignIn")) {
				signIn(exchange, query);
			} else if (path.startsWith("/secure/ws/")) {
				secure(exchange, path.substring("/secure/ws/".length()), query);
			} else if (path.equals("/handlers/Log.asmx")) {
				log(exchange);
			} else if (path.startsWith("/t/")) {
				openLink(exchange, path.substring(3), query);
			} else {
				send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", "Server error: " + e);
		} finally {
			exchange.close();
		}
	}

	/* SIGN-IN PAGE: GET shows the form; POST creates the user (or finds it by phone) and
	 * redirects to a page whose URL carries the user code. */
	private void logOn(HttpExchange exchange) throws IOException {
		String error = "";
		if ("POST".equals(exchange.getRequestMethod())) {
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String phone = form.getOrDefault("phone", "").trim();
			String name = form.getOrDefault("name", "").trim();
			if (phone.length() > 0) {
				User user = userBy(phone, null);
				if (user == null) {
					user = new User();
					user.ID = users.size() + 1;
					user.UserCode = token(16);
					user.PhoneNumber = phone;
					user.UserName = phone;
					user.DisplayName = name.length() > 0 ? name : phone;
					user.FirstName = user.DisplayName.split(" ", 2)[0];
					user.LastName = user.DisplayName.contains(" ") ? user.DisplayName.split(" ", 2)[1] : "";
					user.HasAgreedToTOS = false;
					user.IsPhoneVerified = true;
					users.add(user);
				}
				exchange.getResponseHeaders().set("Location", "/SignedIn.aspx?ut=" + user.UserCode);
				send(exchange, 302, "text/html", "");
				return;
			}
			error = "<p>Please enter your phone number.</p>";
		}
		send(exchange, 200, "text/html", "<html><body><h1>Sign in to Mirerix</h1>" + error
				+ "<form method=\"post\" action=\"/LogOn.aspx?phone=1&amp;platID=1\">"
				+ "<p>Phone number <input name=\"phone\" type=\"tel\"></p><p>Name <input name=\"name\"></p>"
				+ "<p><input type=\"submit\" value=\"Sign in\"></p></form></body></html>");
	}

	private void signIn(HttpExchange exchange, Map<String, String> query) throws IOException {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		User user = userBy(null, query.get("ut"));
		if (compareVersions(query.get("version"), minimumVersion) < 0) {
			response.put("Error", "This version of Mirerix is no longer supported. Please upgrade to continue.");
			response.put("IsVersionValid", false);
			response.put("AppStoreURL", "market://details?id=com.mirerix.androidapp");
		} else if (user == null) {
			response.put("Error", "UserCode not valid");
			response.put("ErrorCode", "LoginFailed");
			response.put("IsVersionValid", true);
		} else {
			String session = token(24);
			sessions.put(session, user);
			exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + session + "; Path=/");
			response.put("User", gson.toJsonTree(user));
			response.put("IsVersionValid", true);
			// The terms are shown at a user's first sign-in only.
			user.HasAgreedToTOS = true;
		}
		sendJson(exchange, response);
	}

	private void secure(HttpExchange exchange, String method, Map<String, String> query) throws IOException {
		Map<String, Object> response = new LinkedHashMap<String, Object>();
		User user = sessions.get(cookie(exchange));
		try {
			if (user == null) {
				response.put("Error", "Not signed in");
				response.put("ErrorCode", "LoginFailed");
			} else if (method.equals("GetTransactions")) {
				int count = intParameter(query, "transactionCount");
				List<Transaction> list = new ArrayList<Transaction>();
				for (int i = transactions.size() - 1; i >= 0 && list.size() < count; i--) {
					if (transactions.get(i).UserID == user.ID) {
						list.add(transactions.get(i));
					}
				}
				response.put("Transactions", list);
			} else if (method.equals("CreateTransaction")) {
				response.put("Transaction", createTransaction(exchange, user, query));
			} else if (method.equals("GCMUpdateDeviceID")) {
				if (intParameter(query, "userID") != user.ID) {
					throw new BadRequest("userID is not the signed-in user");
				}
				user.GCMDeviceRegistrationID = parameter(query, "deviceID");
			} else {
				send(exchange, 404, "text/html", "<html><body>Not found</body></html>");
				return;
			}
		} catch (BadRequest e) {
			response.put("Error", e.getMessage());
			response.put("ErrorCode", "ServerSide");
		}
		sendJson(exchange, response);
	}

	private Transaction createTransaction(HttpExchange exchange, User user, Map<String, String> query) throws BadRequest {
		Transaction transaction = new Transaction();
		transaction.Type = intParameter(query, "type");
		transaction.Platform = intParameter(query, "platform");
		transaction.ToNumber = parameter(query, "toNum");
		transaction.ToName = query.getOrDefault("toName", transaction.ToNumber);
		transaction.UserID = user.ID;
		transaction.Status = NOT_VIEWED;
		transaction.TransactionCode = token(8);
		transaction.TimeRequest = now();
		transaction.Link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/t/" + transaction.TransactionCode;
		if (transaction.Type == REQUEST) {
			transaction.RequestedAccuracy = intParameter(query, "reqAccuracy");
			transaction.FromName = parameter(query, "fromName");
			transaction.SMSText = transaction.FromName + " asks where you are. Share your location: " + transaction.Link;
		} else if (transaction.Type == SEND) {
			transaction.ProvidedAccuracy = intParameter(query, "providedAccuracy");
			transaction.FromName = user.DisplayName;
			setLocation(transaction, doubleParameter(query, "lat"), doubleParameter(query, "lon"));
			transaction.SMSText = transaction.FromName + " shared a location with you: " + transaction.Link;
		} else {
			throw new BadRequest("type must be 0 (Send) or 1 (Request)");
		}
		synchronized (transactions) {
			transaction.ID = transactions.size() + 1;
			transactions.add(transaction);
		}
		return transaction;
	}

	/* A transaction's Link, opened by the SMS recipient: marks it viewed; a Request opened with
	 * lat and lon (and accuracy) is answered with that location. */
	private void openLink(HttpExchange exchange, String code, Map<String, String> query) throws IOException {
		Transaction transaction = null;
		for (Transaction t : transactions) {
			if (t.TransactionCode.equals(code)) {
				transaction = t;
			}
		}
		if (transaction == null) {
			send(exchange, 404, "text/html", "<html><body>No such link</body></html>");
			return;
		}
		transaction.Status = VIEWED;
		String page;
		if (transaction.Type == SEND) {
			page = transaction.FromName + " is at " + transaction.GeoText;
		} else if (query.containsKey("lat") && query.containsKey("lon")) {
			try {
				setLocation(transaction, doubleParameter(query, "lat"), doubleParameter(query, "lon"));
				transaction.ProvidedAccuracy = query.containsKey("accuracy") ? intParameter(query, "accuracy") : null;
				transaction.TimeResponse = now();
				page = "Your location was sent to " + transaction.FromName + ".";
			} catch (BadRequest e) {
				page = e.getMessage();
			}
		} else {
			page = transaction.FromName + " asks where you are.<form><input name=\"lat\"><input name=\"lon\">"
					+ "<input name=\"accuracy\"><input type=\"submit\" value=\"Share my location\"></form>";
		}
		send(exchange, 200, "text/html", "<html><body>" + page + "</body></html>");
	}

	private static void setLocation(Transaction transaction, double lat, double lon) {
		transaction.GeoText = lat + "," + lon;
		transaction.LinkGetDirections = "https://maps.google.com/maps?daddr=" + transaction.GeoText;
		transaction.LinkOpenInGoogleMaps = "https://maps.google.com/maps?q=" + transaction.GeoText;
	}

	/* SOAP 1.1 Log(logType, message): records the entry; a malformed call gets a Fault. */
	private void log(HttpExchange exchange) throws IOException {
		String namespace = "";
		String fault;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element body = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(SOAP_ENV, "Body").item(0);
			Element call = body == null ? null : firstElement(body.getFirstChild());
			if (call == null || !"Log".equals(call.getLocalName())) {
				fault = "The body holds no Log call";
			} else {
				namespace = call.getNamespaceURI();
				Element logType = child(call, "logType");
				Element message = child(call, "message");
				int type = logType == null ? -1 : Integer.parseInt(logType.getTextContent().trim());
				if (type < 0 || type >= LOG_TYPES.length) {
					fault = "logType must be 0, 1 or 2";
				} else if (message == null || "true".equals(message.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"))) {
					fault = "message is required";
				} else {
					String entry = LOG_TYPES[type] + ": " + message.getTextContent();
					logEntries.add(entry);
					System.out.println("Log " + entry);
					send(exchange, 200, "text/xml; charset=utf-8", envelope("<LogResponse xmlns=\"" + namespace + "\" />"));
					return;
				}
			}
		} catch (Exception e) {
			fault = "Malformed request: " + e.getMessage();
		}
		send(exchange, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>"
				+ fault.replace("&", "&amp;").replace("<", "&lt;") + "</faultstring></soap:Fault>"));
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	private static Element child(Element parent, String localName) {
		for (Element e = firstElement(parent.getFirstChild()); e != null; e = firstElement(e.getNextSibling())) {
			if (localName.equals(e.getLocalName())) {
				return e;
			}
		}
		return null;
	}

	private static Element firstElement(Node node) {
		while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
			node = node.getNextSibling();
		}
		return (Element) node;
	}

	/* HELPERS */
	private User userBy(String phone, String userCode) {
		for (User user : users) {
			if (user.PhoneNumber.equals(phone) || user.UserCode.equals(userCode)) {
				return user;
			}
		}
		return null;
	}

	/** Compares dotted version numbers part by part; a missing version is the lowest. */
	static int compareVersions(String version, String other) {
		String[] a = version == null ? new String[0] : version.split("\\.");
		String[] b = other.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int difference = versionPart(a, i) - versionPart(b, i);
			if (difference != 0) {
				return difference;
			}
		}
		return 0;
	}

	private static int versionPart(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	private static String parameter(Map<String, String> query, String name) throws BadRequest {
		String value = query.get(name);
		if (value == null || value.isEmpty()) {
			throw new BadRequest(name + " is required");
		}
		return value;
	}

	private static int intParameter(Map<String, String> query, String name) throws BadRequest {
		try {
			return Integer.parseInt(parameter(query, name));
		} catch (NumberFormatException e) {
			throw new BadRequest(name + " must be a whole number");
		}
	}

	private static double doubleParameter(Map<String, String> query, String name) throws BadRequest {
		try {
			return Double.parseDouble(parameter(query, name));
		} catch (NumberFormatException e) {
			throw new BadRequest(name + " must be a number");
		}
	}

	private static Map<String, String> parseForm(String encoded) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (encoded != null) {
			for (String pair : encoded.split("&")) {
				String[] nameValue = pair.split("=", 2);
				values.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	private static String cookie(HttpExchange exchange) {
		String header = exchange.getRequestHeaders().getFirst("Cookie");
		if (header != null) {
			for (String pair : header.split(";")) {
				String[] nameValue = pair.trim().split("=", 2);
				if (nameValue[0].equals(SESSION_COOKIE) && nameValue.length > 1) {
					return nameValue[1];
				}
			}
		}
		return "";
	}

	private String token(int length) {
		String alphabet = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
		StringBuilder token = new StringBuilder();
		for (int i = 0; i < length; i++) {
			token.append(alphabet.charAt(random.nextInt(alphabet.length())));
		}
		return token.toString();
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format.format(new Date());
	}

	private void sendJson(HttpExchange exchange, Map<String, Object> response) throws IOException {
		send(exchange, 200, "application/json; charset=utf-8", gson.toJson(response));
	}

	private static void send(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
