/*
 * Stand-in for the app's REST server (stub server, stubs/): a JUnit-free self check of it.
 *
 * Starts the stub on a free port of 127.0.0.1 and calls every endpoint the way the app's request
 * builders and repositories do (fields encrypted one by one, audiolist's id as Base64 JSON, the chunk
 * loop of audiodata with the final offset -1), then decrypts and parses the answers as the app reads
 * them: downloaded audio and PDF decrypt to the original files, the EPUB zip opens with zip4j and the
 * app's password, its HTML decrypts with the app's key and the repacked book reads with epublib.
 * Run: java -cp <classes + dependencies> stubserver.SelfCheck   (exit code 1 when a check fails)
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.lingala.zip4j.core.ZipFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class SelfCheck {

    private static final String DEVICE = "d41d8cd98f00b204e9800998ecf8427e";
    private static final String USER = "reader@example.com";
    private static final String PASSWORD = "reader123";

    private final StubServer server;
    private String base;
    private int passed;
    private int failed;

    private SelfCheck(StubServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        SelfCheck check = new SelfCheck(server);
        check.base = server.start(0);
        System.out.println("stub server at " + check.base);
        try {
            check.run();
        } finally {
            server.stop();
        }
        System.out.println("SelfCheck: " + check.passed + " passed, " + check.failed + " failed");
        System.exit(check.failed == 0 ? 0 : 1);
    }

    private void run() throws Exception {
        String loopback = java.net.InetAddress.getLoopbackAddress().getHostAddress();
        if (!base.startsWith("http://" + loopback + ":") || !base.endsWith("/ws/")) {
            fail("base URL " + base);
        }
        versionChecks();
        accountChecks();
        catalogueChecks();
        downloadChecks();
        redeemChecks();
        passwordChecks();
        server.reset();
        expect("reset forgets registered users", !server.isRegistered("new.reader@example.com"));
        expect("reset keeps seeded users", server.isRegistered(USER) && !server.isSubscribed(USER));
    }

    // ---------------------------------------------------------------------------------------- checks

    private void versionChecks() throws IOException {
        JsonObject v = new JsonObject();
        v.addProperty("verNo", PayloadCrypto.encrypt("v1.1"));
        v.addProperty("serviceTocken", PayloadCrypto.encrypt("v1.1"));
        expectCode("version current", data(post("checkapiversion", v)), "SUB001");
        server.setLatestVersion("1.2");
        JsonObject warn = data(post("checkapiversion", v));
        expectCode("version outdated -> warning", warn, "ER0011");
        expect("warning has a message", !warn.get("message").getAsString().isEmpty());
        server.setMinimumVersion("1.2");
        expectCode("version too old -> forced update", data(post("checkapiversion", v)), "ER0012");
        server.setMinimumVersion("1.0");
        server.setLatestVersion("1.1");
        server.setVersionFailure(StubServer.VersionFailure.HTTP_500);
        expect("version fail mode HTTP 500", post("checkapiversion", v).status == 500);
        server.setVersionFailure(StubServer.VersionFailure.BAD_PAYLOAD);
        String bad = PayloadCrypto.decrypt(json(post("checkapiversion", v)).get("data").getAsString());
        expect("version fail mode bad payload is not a JSON array", bad != null && !bad.trim().startsWith("["));
        server.setVersionFailure(StubServer.VersionFailure.DISCONNECT);
        boolean dropped;
        try {
            Reply r = post("checkapiversion", v);
            dropped = r.status <= 0;
        } catch (IOException e) {
            dropped = true;
        }
        expect("version fail mode disconnect", dropped);
        server.setVersionFailure(StubServer.VersionFailure.NONE);
        expectCode("version answers again", data(post("checkapiversion", v)), "SUB001");
    }

    private void accountChecks() throws IOException {
        JsonObject wrong = login(USER, "nope1234");
        expectCode("login wrong password", wrong, "ER0002");
        expect("wrong password message", StubServer.MSG_WRONG_PASSWORD.equals(wrong.get("message").getAsString()));
        expectCode("login unknown e-mail", login("nobody@example.com", "abc12345"), "ER0003");
        expect("no session before login", !server.hasSession(USER, DEVICE));
        JsonObject ok = login(USER, PASSWORD);
        expectCode("login ok", ok, "SUB001");
        JsonObject account = ok.getAsJsonObject("data");
        expect("login data name/phone/lock_status", account.get("name").getAsString().equals("Anu Reader")
                && account.get("lock_status").getAsInt() == 0 && account.has("phone"));
        expect("session after login", server.hasSession(USER, DEVICE));

        JsonObject reg = new JsonObject();
        reg.addProperty("userName", PayloadCrypto.encrypt("new.reader@example.com"));
        reg.addProperty("password", PayloadCrypto.encrypt("fresh789"));
        reg.addProperty("email", PayloadCrypto.encrypt("new.reader@example.com"));
        reg.addProperty("name", PayloadCrypto.encrypt("New Reader"));
        reg.addProperty("uid", PayloadCrypto.encrypt(""));
        reg.addProperty("accessToken", PayloadCrypto.encrypt(""));
        reg.addProperty("deviceIdentifier", PayloadCrypto.encrypt("device-2"));
        reg.addProperty("appsCode", PayloadCrypto.encrypt("OVKWRAD3"));
        reg.addProperty("reqType", "2");
        reg.addProperty("phone", PayloadCrypto.encrypt("+91 9000000000"));
        reg.addProperty("serviceTocken", PayloadCrypto.encrypt("token"));
        expectCode("registration new", data(post("registration", reg)), "SUB001");
        expect("registration opens a session", server.hasSession("new.reader@example.com", "device-2"));
        JsonObject again = data(post("registration", reg));
        expectCode("registration taken e-mail", again, "ER0004");
        expect("taken e-mail message", StubServer.MSG_EMAIL_TAKEN.equals(again.get("message").getAsString()));

        JsonObject push = new JsonObject();
        push.addProperty("deviceIdentifier", PayloadCrypto.encrypt(DEVICE));
        push.addProperty("pushkey", PayloadCrypto.encrypt("fcm-token-123"));
        push.addProperty("appsCode", PayloadCrypto.encrypt("APP_CODE"));
        push.addProperty("reqType", "2");
        push.addProperty("serviceTocken", PayloadCrypto.encrypt(DEVICE + "fcm-token-123APP_CODE2"));
        expectCode("push key", data(post("pushnotification", push)), "SUB001");
        expect("push key stored", "fcm-token-123".equals(server.getPushKey(DEVICE)));

        JsonObject recover = new JsonObject();
        recover.addProperty("email", PayloadCrypto.encrypt("nobody@example.com"));
        recover.addProperty("userName", PayloadCrypto.encrypt("nobody@example.com"));
        recover.addProperty("reqType", "2");
        expectCode("recover unknown e-mail", data(post("recoverpassword", recover)), "ER0003");
        recover.addProperty("email", PayloadCrypto.encrypt(USER));
        recover.addProperty("userName", PayloadCrypto.encrypt(USER));
        expectCode("recover known e-mail", data(post("recoverpassword", recover)), "SUB001");
        expect("recovery mail recorded", server.getRecoveryMails().contains(USER));
    }

    private void catalogueChecks() throws IOException {
        JsonObject sync = audioList(USER, DEVICE);
        expectCode("audiolist", sync, "SUB001");
        expect("lock_status key with trailing space = 0 (logged in, no subscription)",
                sync.has("lock_status ") && sync.get("lock_status ").getAsInt() == 0);
        expect("responseTime present", sync.get("responseTime").getAsString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        expect("delete and delete_file lists", sync.getAsJsonArray("delete").size() > 0 && sync.getAsJsonArray("delete_file").size() > 0);
        JsonObject content = sync.getAsJsonObject("data");
        JsonArray ebooks = content.getAsJsonArray("ebooks");
        boolean everyBookHasAudios = true;
        boolean freeEpub = false;
        boolean freePdf = false;
        boolean locked = false;
        for (int i = 0; i < ebooks.size(); i++) {
            JsonObject b = ebooks.get(i).getAsJsonObject();
            everyBookHasAudios &= b.has("audios") && b.get("audios").isJsonArray();
            String free = b.get("is_free").getAsString();
            freeEpub |= "2".equals(b.get("file_type").getAsString()) && "1".equals(free);
            freePdf |= "3".equals(b.get("file_type").getAsString()) && "1".equals(free);
            locked |= !"1".equals(free);
            for (String key : b.keySet()) {
                everyBookHasAudios &= !key.startsWith("_");
            }
        }
        expect("every ebook has an audios list, no server keys", everyBookHasAudios);
        expect("a free EPUB, a free PDF and a locked book", freeEpub && freePdf && locked);
        JsonObject audio = content.getAsJsonArray("audios").get(0).getAsJsonObject();
        for (String key : Arrays.asList("audio_id", "title", "category", "category_mal", "class_name", "year", "author",
                "author_id", "qr_code", "page_no", "chapter_no", "image_url", "file_size")) {
            expect("audio has " + key, audio.has(key));
        }
        expect("authors_audio", content.getAsJsonArray("authors_audio").get(0).getAsJsonObject().has("author_url"));
        Reply image = get(audio.get("image_url").getAsString());
        expect("cover image served", image.status == 200 && image.body.length > 8 && image.body[1] == 'P' && image.body[2] == 'N');
        expect("audiolist without session -> lock_status 2",
                audioList("stranger@example.com", "dev-x").get("lock_status ").getAsInt() == 2);
    }

    private void downloadChecks() throws Exception {
        String reqTime = "2024-06-01 12:34:56";
        Download refused = download("1", "1", "dev-without-session", reqTime);
        expect("audiodata without session -> 404", refused.lastStatus == 404);

        Download audio = download("1", "1", DEVICE, reqTime);
        expect("free audio: several chunks", audio.total > 1 && audio.finalCode.equals("SUB001"));
        expect("free audio: file_type header", "wav".equals(audio.fileType));
        byte[] original = Files.readAllBytes(server.getContentPath("1", false));
        byte[] plain = decryptFileStream(audio.bytes, PayloadCrypto.contentKey("1", USER, DEVICE, reqTime));
        expect("free audio decrypts to the original", Arrays.equals(original, plain));

        Download locked = download("5", "1", DEVICE, reqTime);
        expect("paid audio refused without total_count", locked.total == 0 && "ER0009".equals(locked.refusalCode));
        Download lockedBook = download("103", "2", DEVICE, reqTime);
        expect("paid e-book refused without total_count", lockedBook.total == 0 && "ER0009".equals(lockedBook.refusalCode));

        Download pdf = download("102", "3", DEVICE, reqTime);
        byte[] pdfPlain = decryptFileStream(pdf.bytes, PayloadCrypto.contentKey("102", USER, DEVICE, reqTime));
        expect("free PDF decrypts to the original", Arrays.equals(Files.readAllBytes(server.getContentPath("102", true)), pdfPlain));
        try (org.apache.pdfbox.pdmodel.PDDocument doc = org.apache.pdfbox.pdmodel.PDDocument.load(pdfPlain)) {
            expect("PDF has several pages", doc.getNumberOfPages() >= 3);
        }

        Download epub = download("101", "2", DEVICE, reqTime);
        expect("free EPUB: chunks and final SUB001", epub.total > 1 && "SUB001".equals(epub.finalCode));
        checkEpub(epub.bytes, "101", reqTime, 3);

        server.setSubscribed(USER, true);
        Download paid = download("103", "2", DEVICE, reqTime);
        expect("paid EPUB after subscription", paid.total > 0);
        checkEpub(paid.bytes, "103", reqTime, 2);
        server.setSubscribed(USER, false);

        server.setChunkCount(1);
        Download single = download("7", "1", DEVICE, reqTime);
        expect("single chunk download", single.total == 1 && Arrays.equals(Files.readAllBytes(server.getContentPath("7", false)),
                decryptFileStream(single.bytes, PayloadCrypto.contentKey("7", USER, DEVICE, reqTime))));
        server.setChunkCount(3);

        server.endSession(USER, DEVICE);
        expect("audiodata after the session ended -> 404", download("1", "1", DEVICE, reqTime).lastStatus == 404);
        login(USER, PASSWORD);
    }

    /** Mirrors BookDashBoardViewModel.extractBookZip + BookLoadTask/ZipBuilder + epublib. */
    private void checkEpub(byte[] zipBytes, String bookId, String reqTime, int chapters) throws Exception {
        Path dir = Files.createTempDirectory("selfcheck-epub");
        try {
            Path zipPath = dir.resolve(bookId + ".epub");
            Files.write(zipPath, zipBytes);
            ZipFile zip = new ZipFile(zipPath.toFile());
            expect("EPUB " + bookId + " zip is encrypted", zip.isEncrypted());
            zip.setPassword(PayloadCrypto.zipPassword(DEVICE, USER, reqTime));
            Path resources = dir.resolve("resources");
            Files.createDirectories(resources);
            zip.extractAll(resources.toString());
            String[] top = resources.toFile().list();
            expect("EPUB " + bookId + " has one top folder", top != null && top.length == 1 && resources.resolve(top[0]).toFile().isDirectory());
            Path folder = resources.resolve(top[0]);
            expect("EPUB " + bookId + " has OEBPS", Files.isDirectory(folder.resolve("OEBPS")));
            String key = PayloadCrypto.bookHtmlKey(bookId, USER, DEVICE, reqTime);
            String chapter = new String(PayloadCrypto.decryptFromBase64(
                    new String(Files.readAllBytes(folder.resolve("OEBPS/chapter1.xhtml")), StandardCharsets.US_ASCII), key),
                    StandardCharsets.UTF_8);
            expect("EPUB " + bookId + " chapter decrypts with the app's key", chapter.contains("<html") && chapter.contains("<h1>"));
            expect("EPUB " + bookId + " OPF is plain", new String(Files.readAllBytes(folder.resolve("OEBPS/content.opf")),
                    StandardCharsets.UTF_8).contains("<package"));
            // ZipBuilder.zipToBytes: repack the folder with the HTML decrypted, then epublib reads it.
            ByteArrayOutputStream repacked = new ByteArrayOutputStream();
            try (ZipOutputStream out = new ZipOutputStream(repacked)) {
                addDirectory(out, folder.toFile(), folder.toString().length() + 1, key);
            }
            // This epublib build reads through its own zip reader: hand it the bytes (InputStream), not
            // a java.util.zip.ZipInputStream, which it would read as an empty stream and loop on.
            nl.siegmann.epublib.domain.Book book = new nl.siegmann.epublib.epub.EpubReader()
                    .readEpub(new ByteArrayInputStream(repacked.toByteArray()));
            expect("EPUB " + bookId + " reads with epublib: " + chapters + " spine items, a TOC",
                    book.getSpine().size() == chapters && book.getTableOfContents().size() == chapters);
        } finally {
            Packager.deleteTree(dir);
        }
    }

    private static void addDirectory(ZipOutputStream out, File dir, int rootLength, String key) throws IOException {
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                addDirectory(out, f, rootLength, key);
                continue;
            }
            byte[] bytes = Files.readAllBytes(f.toPath());
            if (Packager.isHtml(f.getName())) {
                bytes = PayloadCrypto.decryptFromBase64(new String(bytes, StandardCharsets.US_ASCII), key);
            }
            out.putNextEntry(new ZipEntry(f.getPath().substring(rootLength)));
            out.write(bytes);
            out.closeEntry();
        }
    }

    private void redeemChecks() throws IOException {
        expectCode("redeem unknown code", redeem("FREE-LUNCH"), "ER0006");
        expect("still no subscription", !server.isSubscribed(USER));
        server.addRedeemCode("TEST-CODE-1");
        expectCode("redeem a code the caller added", redeem("TEST-CODE-1"), "SUB001");
        expect("redeem subscribes the user", server.isSubscribed(USER));
        expectCode("redeem the same code again", redeem("TEST-CODE-1"), "ER0007");
        expect("audiolist lock_status 1 when subscribed", audioList(USER, DEVICE).get("lock_status ").getAsInt() == 1);
        expect("login subscription 1", login(USER, PASSWORD).getAsJsonObject("data").get("lock_status").getAsInt() == 1);
    }

    private void passwordChecks() throws IOException {
        expectCode("change password with a wrong old one", changePassword("wrong000", "newpass1"), "ER0005");
        JsonObject ok = changePassword(PASSWORD, "newpass1");
        expect("change password message", "Password Changed Successful.".equals(ok.get("message").getAsString()));
        expectCode("login with the old password", login(USER, PASSWORD), "ER0002");
        expectCode("login with the new password", login(USER, "newpass1"), "SUB001");
    }

    // ------------------------------------------------------------------------------------- requests

    private JsonObject login(String email, String password) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("userName", PayloadCrypto.encrypt(email));
        r.addProperty("password", PayloadCrypto.encrypt(password));
        r.addProperty("appsCode", PayloadCrypto.encrypt("APP_CODE"));
        r.addProperty("deviceIdentifier", PayloadCrypto.encrypt(DEVICE));
        r.addProperty("reqType", "2");
        r.addProperty("verNo", PayloadCrypto.encrypt("1.0"));
        r.addProperty("serviceTocken", PayloadCrypto.encrypt(email + password + "APP_CODE1.0" + DEVICE));
        return data(post("login", r));
    }

    private JsonObject redeem(String code) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("phone", PayloadCrypto.encrypt("+91 9876500001"));
        r.addProperty("redeemcode", PayloadCrypto.encrypt(code));
        r.addProperty("deviceIdentifier", PayloadCrypto.encrypt(DEVICE));
        r.addProperty("appsCode", PayloadCrypto.encrypt("OVKWRAD3"));
        r.addProperty("userName", PayloadCrypto.encrypt(USER));
        r.addProperty("serviceTocken", PayloadCrypto.encrypt(code + USER + DEVICE));
        return data(post("verifyredeemcode", r));
    }

    private JsonObject changePassword(String oldPassword, String newPassword) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("userName", PayloadCrypto.encrypt(USER));
        r.addProperty("oldPassword", PayloadCrypto.encrypt(oldPassword));
        r.addProperty("changePassword", PayloadCrypto.encrypt(newPassword));
        r.addProperty("appsCode", PayloadCrypto.encrypt("YOUR_APPS_CODE"));
        r.addProperty("reqType", "2");
        r.addProperty("serviceTocken", PayloadCrypto.encrypt(USER + oldPassword + newPassword));
        return data(post("changepassword", r));
    }

    /** GET audiolist?id=Base64(SessionRequest JSON), percent-encoded like Retrofit's @Query. */
    private JsonObject audioList(String user, String device) throws IOException {
        JsonObject s = new JsonObject();
        s.addProperty("userName", PayloadCrypto.encrypt(user));
        s.addProperty("deviceIdentifier", PayloadCrypto.encrypt(device));
        s.addProperty("appsCode", PayloadCrypto.encrypt("YOUR_APPS_CODE"));
        s.addProperty("reqTime", PayloadCrypto.encrypt(""));
        s.addProperty("serviceTocken", PayloadCrypto.encrypt(user + device + "YOUR_APPS_CODE"));
        String id = Base64.getEncoder().encodeToString(s.toString().getBytes(StandardCharsets.UTF_8));
        return data(get(base + "audiolist?id=" + URLEncoder.encode(id, "UTF-8")));
    }

    private static final class Download {
        int total;
        int lastStatus;
        String fileType;
        String finalCode = "";
        String refusalCode = "";
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] bytes;
    }

    /** The app's chunk loop: offset 1..total_count appended, then offset -1. */
    private Download download(String itemId, String type, String device, String reqTime) throws IOException {
        Download d = new Download();
        int offset = 1;
        while (true) {
            JsonObject r = new JsonObject();
            r.addProperty("userName", PayloadCrypto.encrypt(USER));
            r.addProperty("password", PayloadCrypto.encrypt(PASSWORD));
            r.addProperty("appsCode", PayloadCrypto.encrypt("YOUR_APPS_CODE"));
            r.addProperty("type", PayloadCrypto.encrypt(type));
            r.addProperty("audio_id", PayloadCrypto.encrypt(itemId));
            r.addProperty("deviceIdentifier", PayloadCrypto.encrypt(device));
            r.addProperty("offset", PayloadCrypto.encrypt(String.valueOf(offset)));
            r.addProperty("reqTime", PayloadCrypto.encrypt(reqTime));
            r.addProperty("serviceTocken", PayloadCrypto.encrypt(USER + PASSWORD + itemId + device + offset + reqTime + type));
            Reply reply = post("audiodata", r);
            d.lastStatus = reply.status;
            if (reply.status != 200) {
                break;
            }
            if (offset == -1) {
                d.finalCode = data(reply).get("resCode").getAsString();
                break;
            }
            String total = reply.headers.get("total_count");
            if (total == null) {
                d.refusalCode = data(reply).get("resCode").getAsString();
                break;
            }
            d.total = Integer.parseInt(total);
            d.fileType = reply.headers.get("file_type");
            if (Integer.parseInt(reply.headers.get("offset")) != offset
                    || Long.parseLong(reply.headers.get("strlength")) != reply.body.length) {
                fail("chunk headers of " + itemId + " offset " + offset);
            }
            d.out.write(reply.body);
            offset = offset == d.total ? -1 : offset + 1;
        }
        d.bytes = d.out.toByteArray();
        return d;
    }

    /** AesCrypto.decryptFileStream: Base64 text -> AES/CBC, IV = first 16 key bytes. */
    private static byte[] decryptFileStream(byte[] base64Text, String key) throws Exception {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(Arrays.copyOf(keyBytes, 16)));
        try (InputStream in = new CipherInputStream(Base64.getDecoder().wrap(new ByteArrayInputStream(base64Text)), cipher)) {
            return readAll(in);
        }
    }

    // ----------------------------------------------------------------------------------------- HTTP

    private static final class Reply {
        int status;
        Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];
    }

    private Reply post(String endpoint, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Accept", "application/json");
        c.setRequestProperty("Content-type", "application/json");
        c.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("API_USER:API_PASSWORD".getBytes(StandardCharsets.UTF_8)));
        c.setRequestProperty("token", "0");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    private static Reply get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        return read(c);
    }

    private static Reply read(HttpURLConnection c) throws IOException {
        Reply reply = new Reply();
        reply.status = c.getResponseCode();
        for (Map.Entry<String, List<String>> e : c.getHeaderFields().entrySet()) {
            if (e.getKey() != null) {
                reply.headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
            }
        }
        InputStream in = reply.status >= 400 ? c.getErrorStream() : c.getInputStream();
        if (in != null) {
            try (InputStream stream = in) {
                reply.body = readAll(stream);
            }
        }
        return reply;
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

    private static JsonObject json(Reply reply) {
        return new JsonParser().parse(new String(reply.body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** As the app: decrypt "data", parse a JSON array, take element 0. */
    private static JsonObject data(Reply reply) {
        String plain = PayloadCrypto.decrypt(json(reply).get("data").getAsString());
        return new JsonParser().parse(plain).getAsJsonArray().get(0).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------- bookkeeping

    private void expect(String what, boolean ok) {
        if (ok) {
            passed++;
        } else {
            fail(what);
        }
    }

    private void expectCode(String what, JsonObject result, String code) {
        expect(what + " (" + code + ")", code.equals(result.get("resCode").getAsString()));
    }

    private void fail(String what) {
        failed++;
        System.out.println("FAILED: " + what);
    }
}
