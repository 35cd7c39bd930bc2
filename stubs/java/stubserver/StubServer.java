/*
 * Stub server: a small working stand-in for the app's REST server (stubs/, not part of the app).
 *
 * It serves, under /ws/ on 127.0.0.1, every endpoint the app's ApiService names - checkapiversion,
 * audiolist, audiodata, login, registration, recoverpassword, changepassword, verifyredeemcode,
 * pushnotification - plus the cover images under /ws/images/. Request fields arrive AES-encrypted as
 * the app's AesCrypto.encrypt makes them; JSON answers are {"data": "<AES-Base64 of a JSON array>"}.
 * The logic runs over its own data files in stubs/data (users.json, catalogue.json, server.json,
 * content/, images/); users, sessions, redeem codes, subscriptions and push keys live in memory.
 *
 * Purchase checks stay in force: no redeem code is valid and no user is subscribed unless a caller
 * adds one (addRedeemCode, setSubscribed). Items not marked free ("is_free": "1") are refused to
 * users without a subscription.
 *
 * Use: java stubserver.StubServer [port (default 8089, 0 = any free port)] [data dir], or in-process:
 * new StubServer().start(0) returns the base URL, e.g. http://127.0.0.1:PORT/ws/.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    public static final int DEFAULT_PORT = 8089;

    private static final List<String> POST_ENDPOINTS = Arrays.asList("checkapiversion", "audiodata", "login",
            "registration", "recoverpassword", "changepassword", "verifyredeemcode", "pushnotification");

    // Result codes. The app branches only on SUB001, ER0011 and ER0012 (and, for change password,
    // on the exact message PASSWORD_CHANGED); the others carry the message the app shows.
    static final String OK = "SUB001";
    static final String ER_INVALID = "ER0001";
    static final String ER_WRONG_PASSWORD = "ER0002";
    static final String ER_NO_ACCOUNT = "ER0003";
    static final String ER_EMAIL_TAKEN = "ER0004";
    static final String ER_OLD_PASSWORD = "ER0005";
    static final String ER_BAD_CODE = "ER0006";
    static final String ER_USED_CODE = "ER0007";
    static final String ER_SESSION = "ER0008";
    static final String ER_LOCKED = "ER0009";
    static final String ER_NO_ITEM = "ER0010";
    static final String ER_UPDATE_WARNING = "ER0011";
    static final String ER_UPDATE_FORCED = "ER0012";
    static final String ER_OFFSET = "ER0013";
    static final String PASSWORD_CHANGED = "Password Changed Successful.";
    public static final String MSG_WRONG_PASSWORD = "Incorrect password.";
    public static final String MSG_NO_ACCOUNT = "No account is registered with this e-mail.";
    public static final String MSG_EMAIL_TAKEN = "This e-mail is already registered.";

    private final Path dataDir;
    private final Accounts accounts;
    private final Catalogue catalogue;
    private final List<String> requestLog = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Map.Entry<Integer, String>> nextReplies = new ConcurrentHashMap<>();

    private volatile String minimumVersion;
    private volatile String latestVersion;
    private volatile int chunkCount;

    private HttpServer http;
    private ExecutorService executor;
    private Packager packager;
    private Path workDir;
    private volatile String baseUrl;

    public StubServer() {
        this(defaultDataDir());
    }

    public StubServer(Path dataDir) {
        this.dataDir = dataDir.toAbsolutePath().normalize();
        this.accounts = new Accounts(this.dataDir.resolve("users.json"));
        this.catalogue = new Catalogue(this.dataDir);
        loadSettings();
    }

    /**
     * The data folder: system property stubserver.data, else stubs/data found from the working
     * directory upwards, else next to the compiled classes (target/classes -> ../../stubs/data).
     */
    public static Path defaultDataDir() {
        String property = System.getProperty("stubserver.data");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs").resolve("data");
            if (Files.isRegularFile(candidate.resolve("catalogue.json"))) {
                return candidate;
            }
            dir = dir.getParent();
        }
        try {
            Path classes = Paths.get(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path candidate = classes.getParent().getParent().resolve("stubs").resolve("data");
            if (Files.isRegularFile(candidate.resolve("catalogue.json"))) {
                return candidate;
            }
        } catch (URISyntaxException | RuntimeException ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/data not found; set -Dstubserver.data=DIR");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        final StubServer server = args.length > 1 ? new StubServer(Paths.get(args[1])) : new StubServer();
        String url = server.start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stub server (stand-in for the app's REST server) listening at " + url);
        System.out.println("Data: " + server.dataDir);
    }

    // ------------------------------------------------------------------------------------------
    // Public API for in-process use (tests)
    // ------------------------------------------------------------------------------------------

    /** Binds 127.0.0.1:port (0 = any free port), starts serving, returns the base URL ".../ws/". */
    public synchronized String start(int port) throws IOException {
        if (http != null) {
            throw new IllegalStateException("already started at " + baseUrl);
        }
        workDir = Files.createTempDirectory("stubserver");
        packager = new Packager(workDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 16);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/ws/", this::handle);
        http.start();
        InetAddress bound = http.getAddress().getAddress();
        String host = bound instanceof Inet6Address ? "[" + bound.getHostAddress() + "]" : bound.getHostAddress();
        baseUrl = "http://" + host + ":" + http.getAddress().getPort() + "/ws/";
        return baseUrl;
    }

    /** Stops serving and removes the server's temporary files. */
    public synchronized void stop() {
        if (http == null) {
            return;
        }
        http.stop(0);
        executor.shutdownNow();
        http = null;
        try {
            Packager.deleteTree(workDir);
        } catch (IOException ignored) {
            // temporary files only
        }
    }

    public int getPort() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    /** Makes a redeem code valid (once: a redeemed code is used up). */
    public void addRedeemCode(String code) {
        accounts.addRedeemCode(code);
    }

    /** Gives (or takes) a user's paid subscription. */
    public void setSubscribed(String email, boolean subscribed) {
        accounts.setSubscribed(email, subscribed);
    }

    public void setSubscribed(String email) {
        setSubscribed(email, true);
    }

    public boolean isSubscribed(String email) {
        return accounts.isSubscribed(email);
    }

    /** True when the password is the user's current one. */
    public boolean checkPassword(String email, String password) {
        Accounts.User user = accounts.find(email);
        return user != null && user.password.equals(password);
    }

    /** True when login or registration opened a session for this user on this device. */
    public boolean hasSession(String email, String deviceIdentifier) {
        return accounts.hasSession(email, deviceIdentifier);
    }

    /** Opens a session for a registered user on a device, as a login there does. */
    public void openSession(String email, String deviceIdentifier) {
        accounts.openSession(email, deviceIdentifier);
    }

    /** Ends one session: audiodata then answers 404 for it. */
    public void endSession(String email, String deviceIdentifier) {
        accounts.endSession(email, deviceIdentifier);
    }

    public String getPushKey(String deviceIdentifier) {
        return accounts.pushKeys().get(deviceIdentifier);
    }

    /** E-mails that recoverpassword sent reset instructions to, in order. */
    public List<String> getRecoveryMails() {
        return accounts.recoveryOutbox();
    }

    /** Versions below this get ER0012 (forced update). */
    public void setMinimumVersion(String version) {
        minimumVersion = version;
    }

    /** Versions below this (but not below the minimum) get ER0011 (update warning). */
    public void setLatestVersion(String version) {
        latestVersion = version;
    }

    /** Chunks per content file (at least 1). */
    public void setChunkCount(int count) {
        if (count < 1) {
            throw new IllegalArgumentException("chunk count must be at least 1");
        }
        chunkCount = count;
    }

    /** Withdraws an audio from the catalogue; the next audiolist names it in "delete". */
    public boolean withdrawAudio(String audioId) {
        return catalogue.withdrawAudio(audioId);
    }

    /** The plain content file of an audio, a PDF book, or the plain folder of an EPUB book. */
    public Path getContentPath(String itemId, boolean book) {
        JsonObject item = book ? catalogue.ebook(itemId) : catalogue.audio(itemId);
        return item == null ? null : catalogue.contentPath(item);
    }

    /**
     * A test's own call: the next request to the endpoint is answered with this HTTP status and,
     * when data is not null, {"data": AES-Base64 of data}; else with a plain body without data.
     */
    public void replyNext(String endpoint, int status, String data) {
        nextReplies.put(endpoint, new AbstractMap.SimpleEntry<>(status, data));
    }

    /** One line per request: "METHOD endpoint -> HTTP status [resCode]". */
    public List<String> getRequestLog() {
        synchronized (requestLog) {
            return new ArrayList<>(requestLog);
        }
    }

    // ------------------------------------------------------------------------------------------
    // HTTP
    // ------------------------------------------------------------------------------------------

    private void loadSettings() {
        try {
            String text = new String(Files.readAllBytes(dataDir.resolve("server.json")), StandardCharsets.UTF_8);
            JsonObject settings = new JsonParser().parse(text).getAsJsonObject();
            minimumVersion = settings.get("minimum_version").getAsString();
            latestVersion = settings.get("latest_version").getAsString();
            chunkCount = settings.get("chunk_count").getAsInt();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read server.json in " + dataDir, e);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String endpoint = exchange.getRequestURI().getPath().substring("/ws/".length());
        String method = exchange.getRequestMethod();
        try {
            Map.Entry<Integer, String> reply = nextReplies.remove(endpoint);
            if (reply != null) {
                if (reply.getValue() == null) {
                    sendPlain(exchange, reply.getKey(), endpoint);
                } else {
                    JsonObject envelope = new JsonObject();
                    envelope.addProperty("data", PayloadCrypto.encrypt(reply.getValue()));
                    send(exchange, reply.getKey(), envelope);
                    log(exchange, endpoint, reply.getKey(), "");
                }
                return;
            }
            if (endpoint.startsWith("images/") && ("GET".equals(method) || "HEAD".equals(method))) {
                serveImage(exchange, endpoint.substring("images/".length()));
                return;
            }
            if ("audiolist".equals(endpoint)) {
                if (!"GET".equals(method)) {
                    sendPlain(exchange, 405, endpoint);
                    return;
                }
                answer(exchange, endpoint, 200, audioList(queryParam(exchange.getRequestURI().getRawQuery(), "id")));
                return;
            }
            if (!"POST".equals(method)) {
                sendPlain(exchange, POST_ENDPOINTS.contains(endpoint) ? 405 : 404, endpoint);
                return;
            }
            JsonObject body = parseBody(exchange);
            switch (endpoint) {
                case "checkapiversion":
                    checkVersion(exchange, body);
                    break;
                case "audiodata":
                    audioData(exchange, body);
                    break;
                case "login":
                    answer(exchange, endpoint, 200, login(body));
                    break;
                case "registration":
                    answer(exchange, endpoint, 200, register(body));
                    break;
                case "recoverpassword":
                    answer(exchange, endpoint, 200, recoverPassword(body));
                    break;
                case "changepassword":
                    answer(exchange, endpoint, 200, changePassword(body));
                    break;
                case "verifyredeemcode":
                    answer(exchange, endpoint, 200, redeem(body));
                    break;
                case "pushnotification":
                    answer(exchange, endpoint, 200, pushKey(body));
                    break;
                default:
                    sendPlain(exchange, 404, endpoint);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendPlain(exchange, 500, endpoint);
        } finally {
            exchange.close();
        }
    }

    /** Reads the JSON body; an unreadable one becomes an empty object (fields then count as missing). */
    private static JsonObject parseBody(HttpExchange exchange) throws IOException {
        String text = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        try {
            JsonElement element = new JsonParser().parse(text);
            return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A request field as the app sends it: AES-Base64 of the plain value. Null when absent or not decryptable. */
    private static String field(JsonObject body, String name) {
        JsonElement value = body.get(name);
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive()) {
            return null;
        }
        return PayloadCrypto.decrypt(value.getAsString());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The value of one query parameter, percent-decoded ('+' stays '+': the value is Base64). */
    static String queryParam(String rawQuery, String name) {
        if (rawQuery == null) {
            return null;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                return percentDecode(eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return null;
    }

    private static String percentDecode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length()) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.write((byte) c);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static JsonObject result(String resCode, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("resCode", resCode);
        o.addProperty("message", message);
        return o;
    }

    /** {"data": AES-Base64 of [result]} as DataResponse, with the given HTTP status. */
    private void answer(HttpExchange exchange, String endpoint, int status, JsonObject result) throws IOException {
        JsonArray array = new JsonArray();
        array.add(result);
        JsonObject envelope = new JsonObject();
        envelope.addProperty("data", PayloadCrypto.encrypt(array.toString()));
        send(exchange, status, envelope);
        log(exchange, endpoint, status, result.get("resCode").getAsString());
    }

    private void sendPlain(HttpExchange exchange, int status, String endpoint) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", status == 404 ? "Not found." : status == 405 ? "Method not allowed." : "Server error.");
        send(exchange, status, o);
        log(exchange, endpoint, status, "");
    }

    private static void send(HttpExchange exchange, int status, JsonObject body) throws IOException {
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void log(HttpExchange exchange, String endpoint, int status, String resCode) {
        requestLog.add(exchange.getRequestMethod() + " " + endpoint + " -> " + status + (resCode.isEmpty() ? "" : " " + resCode));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    // ------------------------------------------------------------------------------------------
    // Endpoints
    // ------------------------------------------------------------------------------------------

    private void checkVersion(HttpExchange exchange, JsonObject body) throws IOException {
        String version = field(body, "verNo");
        JsonObject result;
        if (blank(version) || parseVersion(version) == null) {
            result = result(ER_INVALID, "Unknown app version.");
        } else if (compareVersions(version, minimumVersion) < 0) {
            result = result(ER_UPDATE_FORCED, "This version of the app is no longer supported. Please update the app to continue.");
        } else if (compareVersions(version, latestVersion) < 0) {
            result = result(ER_UPDATE_WARNING, "A new version of the app is available. Please update for the latest features.");
        } else {
            result = result(OK, "The app is up to date.");
        }
        answer(exchange, "checkapiversion", 200, result);
    }

    /** "v1.2.3" / "1.2" -> numbers; null when it has none. */
    static int[] parseVersion(String version) {
        String digits = version.trim().replaceFirst("^[^0-9]+", "");
        if (digits.isEmpty()) {
            return null;
        }
        String[] parts = digits.split("\\.");
        int[] numbers = new int[parts.length];
        try {
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i].replaceAll("[^0-9].*$", ""));
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return numbers;
    }

    static int compareVersions(String a, String b) {
        int[] x = parseVersion(a);
        int[] y = parseVersion(b);
        if (x == null || y == null) {
            throw new IllegalArgumentException("not a version: " + (x == null ? a : b));
        }
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? x[i] : 0;
            int q = i < y.length ? y[i] : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * lock_status: 1 = the user has a subscription, 0 = a logged-in user without one (free items
     * only), 2 = no session on this device (not logged in).
     */
    private int lockStatus(String userName, String device) {
        if (blank(userName) || blank(device) || !accounts.hasSession(userName, device)) {
            return 2;
        }
        return accounts.isSubscribed(userName) ? 1 : 0;
    }

    private JsonObject audioList(String id) {
        JsonObject request = null;
        if (id != null) {
            try {
                String json = new String(Base64.getDecoder().decode(id), StandardCharsets.UTF_8);
                JsonElement element = new JsonParser().parse(json);
                request = element.isJsonObject() ? element.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                request = null;
            }
        }
        if (request == null) {
            return result(ER_INVALID, "Invalid request.");
        }
        String userName = field(request, "userName");
        String device = field(request, "deviceIdentifier");
        return catalogue.syncResponse(baseUrl, lockStatus(userName, device), now());
    }

    private void audioData(HttpExchange exchange, JsonObject body) throws IOException {
        String userName = field(body, "userName");
        String device = field(body, "deviceIdentifier");
        String type = field(body, "type");
        String itemId = field(body, "audio_id");
        String offsetText = field(body, "offset");
        String reqTime = field(body, "reqTime");
        if (blank(userName) || blank(device) || blank(type) || blank(itemId) || blank(offsetText) || reqTime == null) {
            answer(exchange, "audiodata", 400, result(ER_INVALID, "Invalid request."));
            return;
        }
        if (!accounts.hasSession(userName, device)) {
            answer(exchange, "audiodata", 404, result(ER_SESSION, "Your session has ended. Please log in again."));
            return;
        }
        JsonObject item;
        if (Catalogue.TYPE_AUDIO.equals(type)) {
            item = catalogue.audio(itemId);
        } else {
            item = catalogue.ebook(itemId);
            if (item != null && !type.equals(item.get("file_type").getAsString())) {
                item = null;
            }
        }
        // A refusal is an answer without total_count: the app then stops the download.
        if (item == null) {
            answer(exchange, "audiodata", 200, result(ER_NO_ITEM, "This item is not available."));
            return;
        }
        if (!Catalogue.isFree(item) && !accounts.isSubscribed(userName)) {
            answer(exchange, "audiodata", 200, result(ER_LOCKED, "This item needs a subscription. Redeem a code to unlock it."));
            return;
        }
        int offset;
        try {
            offset = Integer.parseInt(offsetText.trim());
        } catch (NumberFormatException e) {
            answer(exchange, "audiodata", 400, result(ER_INVALID, "Invalid offset."));
            return;
        }
        if (offset == -1) {
            // The final request after the last chunk.
            answer(exchange, "audiodata", 200, result(OK, "Download complete."));
            return;
        }
        byte[] packed;
        String extension;
        Path content = catalogue.contentPath(item);
        if (Catalogue.TYPE_EPUB.equals(type)) {
            packed = packager.epubPackage(itemId, content, item.get("_folder").getAsString(), userName, device, reqTime);
            extension = "epub";
        } else {
            packed = packager.encryptedFile(itemId, content, userName, device, reqTime);
            String name = content.getFileName().toString();
            extension = name.substring(name.lastIndexOf('.') + 1);
        }
        if (packed.length == 0) {
            answer(exchange, "audiodata", 200, result(ER_NO_ITEM, "This item has no content."));
            return;
        }
        // chunkCount parts of equal size (the last one shorter), never an empty part.
        int size = (packed.length + Math.min(chunkCount, packed.length) - 1) / Math.min(chunkCount, packed.length);
        int total = (packed.length + size - 1) / size;
        if (offset < 1 || offset > total) {
            answer(exchange, "audiodata", 400, result(ER_OFFSET, "No such chunk: " + offset + " of " + total + "."));
            return;
        }
        int from = (offset - 1) * size;
        int to = Math.min(packed.length, from + size);
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.getResponseHeaders().set("total_count", String.valueOf(total));
        exchange.getResponseHeaders().set("offset", String.valueOf(offset));
        exchange.getResponseHeaders().set("strlength", String.valueOf(to - from));
        exchange.getResponseHeaders().set("file_type", extension);
        exchange.sendResponseHeaders(200, to - from);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(packed, from, to - from);
        }
        log(exchange, "audiodata", 200, "chunk " + offset + "/" + total);
    }

    private JsonObject login(JsonObject body) {
        String userName = field(body, "userName");
        String password = field(body, "password");
        String device = field(body, "deviceIdentifier");
        if (blank(userName) || password == null || blank(device)) {
            return result(ER_INVALID, "Please enter your e-mail and password.");
        }
        Accounts.User user = accounts.find(userName);
        if (user == null) {
            return result(ER_NO_ACCOUNT, MSG_NO_ACCOUNT);
        }
        if (user.password.isEmpty() || !user.password.equals(password)) {
            return result(ER_WRONG_PASSWORD, MSG_WRONG_PASSWORD);
        }
        accounts.openSession(user.email, device);
        int lock = user.subscribed ? 1 : 0;
        JsonObject account = new JsonObject();
        account.addProperty("name", user.name);
        account.addProperty("lock_status", lock);
        account.addProperty("phone", user.phone);
        account.addProperty("user_id", user.email);
        account.addProperty("user_name", user.email);
        account.addProperty("subscription_status", lock);
        JsonObject result = result(OK, "Login successful.");
        result.add("data", account);
        return result;
    }

    private JsonObject register(JsonObject body) {
        String email = field(body, "email");
        if (blank(email)) {
            email = field(body, "userName");
        }
        String password = field(body, "password");
        String name = field(body, "name");
        String phone = field(body, "phone");
        String uid = field(body, "uid");
        String device = field(body, "deviceIdentifier");
        if (blank(email) || !email.contains("@")) {
            return result(ER_INVALID, "Please enter a valid e-mail.");
        }
        if (blank(device)) {
            return result(ER_INVALID, "Unknown device.");
        }
        Accounts.User existing = accounts.find(email);
        if (existing != null) {
            // A social sign-in of the same account signs in again; anything else is refused.
            if (!blank(uid) && uid.equals(existing.uid)) {
                accounts.openSession(existing.email, device);
                return result(OK, "Welcome back.");
            }
            return result(ER_EMAIL_TAKEN, MSG_EMAIL_TAKEN);
        }
        if (blank(password) && blank(uid)) {
            return result(ER_INVALID, "Please enter a password.");
        }
        Accounts.User user = accounts.addUser(email, password, blank(name) ? "" : name.trim(), phone == null ? "" : phone, uid);
        accounts.openSession(user.email, device);
        return result(OK, "Registration successful.");
    }

    private JsonObject recoverPassword(JsonObject body) {
        String email = field(body, "email");
        if (blank(email)) {
            email = field(body, "userName");
        }
        if (blank(email)) {
            return result(ER_INVALID, "Please enter your e-mail.");
        }
        if (!accounts.exists(email)) {
            return result(ER_NO_ACCOUNT, MSG_NO_ACCOUNT);
        }
        accounts.recordRecovery(email);
        return result(OK, "Password reset instructions have been sent to your e-mail.");
    }

    private JsonObject changePassword(JsonObject body) {
        String userName = field(body, "userName");
        String oldPassword = field(body, "oldPassword");
        String newPassword = field(body, "changePassword");
        if (blank(userName) || oldPassword == null) {
            return result(ER_INVALID, "Invalid request.");
        }
        Accounts.User user = accounts.find(userName);
        if (user == null) {
            return result(ER_NO_ACCOUNT, MSG_NO_ACCOUNT);
        }
        if (!user.password.equals(oldPassword)) {
            return result(ER_OLD_PASSWORD, "The current password is incorrect.");
        }
        if (blank(newPassword) || newPassword.contains(" ")) {
            return result(ER_INVALID, "Please enter a valid new password.");
        }
        synchronized (accounts) {
            user.password = newPassword;
        }
        return result(OK, PASSWORD_CHANGED);
    }

    private JsonObject redeem(JsonObject body) {
        String userName = field(body, "userName");
        String code = field(body, "redeemcode");
        String phone = field(body, "phone");
        String device = field(body, "deviceIdentifier");
        if (blank(userName) || blank(code)) {
            return result(ER_INVALID, "Please enter a redeem code.");
        }
        Accounts.User user = accounts.find(userName);
        if (user == null) {
            return result(ER_NO_ACCOUNT, MSG_NO_ACCOUNT);
        }
        if (blank(device) || !accounts.hasSession(userName, device)) {
            return result(ER_SESSION, "Your session has ended. Please log in again.");
        }
        switch (accounts.redeem(user, code, phone)) {
            case 0:
                return result(OK, "Code redeemed. Your subscription is active.");
            case 2:
                return result(ER_USED_CODE, "This redeem code has already been used.");
            default:
                return result(ER_BAD_CODE, "Invalid redeem code.");
        }
    }

    private JsonObject pushKey(JsonObject body) {
        String device = field(body, "deviceIdentifier");
        String key = field(body, "pushkey");
        if (blank(device) || blank(key)) {
            return result(ER_INVALID, "Device and push key are required.");
        }
        accounts.putPushKey(device, key);
        return result(OK, "Push key saved.");
    }

    private void serveImage(HttpExchange exchange, String name) throws IOException {
        Path images = catalogue.imagesDir();
        Path file = images.resolve(name).normalize();
        if (name.isEmpty() || !file.startsWith(images) || !Files.isRegularFile(file)) {
            sendPlain(exchange, 404, "images/" + name);
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png" : "application/octet-stream");
        if ("HEAD".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(200, -1);
        } else {
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        log(exchange, "images/" + name, 200, "");
    }
}
