/*
 * Stand-in for the app's REST server (stub server, stubs/): its account store.
 *
 * Users (seeded from stubs/data/users.json, kept in memory), sessions per user and device,
 * subscriptions, redeem codes, push keys per device and the password-recovery outbox. The seed holds
 * no subscription and there is no redeem code: only a caller's own call (addRedeemCode,
 * setSubscribed) adds one.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Accounts {

    /** One registered user. The e-mail (lower case) is the user's id and user name. */
    static final class User {
        final String email;
        String password;
        String name;
        String phone;
        String uid;
        boolean subscribed;
        String redeemedCode;

        User(String email, String password, String name, String phone, String uid) {
            this.email = email;
            this.password = password;
            this.name = name;
            this.phone = phone;
            this.uid = uid;
        }
    }

    private final Path usersFile;
    private final Map<String, User> users = new LinkedHashMap<>();
    /** "email|device" -> session token. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private final Set<String> redeemCodes = new LinkedHashSet<>();
    private final Set<String> usedRedeemCodes = new LinkedHashSet<>();
    private final Map<String, String> pushKeys = new LinkedHashMap<>();
    private final List<String> recoveryOutbox = new ArrayList<>();

    Accounts(Path usersFile) {
        this.usersFile = usersFile;
        reset();
    }

    /** Back to the seed: users from the data file, no session, code, subscription or push key. */
    synchronized void reset() {
        users.clear();
        sessions.clear();
        redeemCodes.clear();
        usedRedeemCodes.clear();
        pushKeys.clear();
        recoveryOutbox.clear();
        try {
            String text = new String(Files.readAllBytes(usersFile), StandardCharsets.UTF_8);
            JsonArray seed = new JsonParser().parse(text).getAsJsonObject().getAsJsonArray("users");
            for (JsonElement element : seed) {
                JsonObject u = element.getAsJsonObject();
                addUser(str(u, "email"), str(u, "password"), str(u, "name"), str(u, "phone"), str(u, "uid"));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + usersFile, e);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    synchronized User find(String email) {
        return users.get(normalize(email));
    }

    synchronized boolean exists(String email) {
        return users.containsKey(normalize(email));
    }

    synchronized User addUser(String email, String password, String name, String phone, String uid) {
        User user = new User(normalize(email), password == null ? "" : password, name, phone, uid == null ? "" : uid);
        users.put(user.email, user);
        return user;
    }

    synchronized String openSession(String email, String device) {
        String token = UUID.randomUUID().toString();
        sessions.put(normalize(email) + "|" + device, token);
        return token;
    }

    synchronized boolean hasSession(String email, String device) {
        return users.containsKey(normalize(email)) && sessions.containsKey(normalize(email) + "|" + device);
    }

    synchronized void endSession(String email, String device) {
        sessions.remove(normalize(email) + "|" + device);
    }

    synchronized boolean isSubscribed(String email) {
        User user = find(email);
        return user != null && user.subscribed;
    }

    synchronized void setSubscribed(String email, boolean subscribed) {
        User user = find(email);
        if (user == null) {
            throw new IllegalArgumentException("no such user: " + email);
        }
        user.subscribed = subscribed;
    }

    synchronized void addRedeemCode(String code) {
        redeemCodes.add(code.trim());
    }

    /** 0 = accepted (and used up), 1 = unknown code, 2 = already used. */
    synchronized int redeem(User user, String code, String phone) {
        String c = code == null ? "" : code.trim();
        if (usedRedeemCodes.contains(c)) {
            return 2;
        }
        if (!redeemCodes.remove(c)) {
            return 1;
        }
        usedRedeemCodes.add(c);
        user.subscribed = true;
        user.redeemedCode = c;
        if (phone != null && !phone.trim().isEmpty()) {
            user.phone = phone.trim();
        }
        return 0;
    }

    synchronized void putPushKey(String device, String key) {
        pushKeys.put(device, key);
    }

    synchronized Map<String, String> pushKeys() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(pushKeys));
    }

    synchronized void recordRecovery(String email) {
        recoveryOutbox.add(normalize(email));
    }

    synchronized List<String> recoveryOutbox() {
        return Collections.unmodifiableList(new ArrayList<>(recoveryOutbox));
    }
}
