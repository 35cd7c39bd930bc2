/*
 * Wraps one private SharedPreferences file that holds login details, reader display settings,
 * flags and tokens, with a getter and setter per key. All setters share the Editor made in the
 * constructor and write at once. Most call commit, which writes to disk before returning; the card
 * search width, device UUID and remaining space use apply, which updates memory at once and writes
 * in the background. Missing values fall back to per-key defaults, and "0" marks an unset
 * username, password, name, device UUID, API token or book id.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    /**
     * Fixed file name, so every instance, whatever Context it gets, reads and writes the same
     * store.
     */
    String prefsFileName = "e_book_reader_shared_keys";
    SharedPreferences prefs;
    /**
     * Created once and shared by every setter; each commit or apply writes all edits pending on
     * it.
     */
    SharedPreferences.Editor editor;
    Context context;

    /**
     * These strings name the stored entries; renaming one leaves data saved under the old name
     * unread.
     */
    private String usernameKey = "username_user";
    private String emailKey = "email_id";
    private String nameKey = "name";
    private String passwordKey = "password_user";
    private String fontModeKey = "font_mode";
    private String fontBrightnessKey = "font_brightness";
    private String deviceUuidKey = "device_uuid_key";
    private String requestTimeKey = "request_time";
    private String fcmTokenKey = "fcm_token";
    private String apiTokenKey = "api_token";
    private String redeemStatusKey = "redeem_status";
    private String statusKey = "status";
    private String isLoggedInKey = "is_logged_in";
    private String buyNowClickedKey = "buy_now_clicked";
    private String redeemClickedKey = "redeem_clicked";
    private String itemFirstClickedKey = "item_first_clicked";
    private String phoneKey = "phone";
    private String cardSearchWidthKey = "card_search_width";
    private String remainSpaceKey = "remain_space";
    private String oneTimeExecute1Key = "one_time_execute_1";
    private String oneTimeExecute2Key = "one_time_execute_2";
    private String apiUpdateCodeKey = "apiUpdateCode";
    private String apiUpdateMessageKey = "apiUpdateMessage";
    private String currentBookIdKey = "current_book_id";


    public AppPreferences(Context c) {
        context = c;
        prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public String getApiUpdateCode() {
        return prefs.getString(apiUpdateCodeKey,"");
    }

    public void setApiUpdateCode(String code) {
        editor.putString(apiUpdateCodeKey, code);
        editor.commit();
    }

    public void setRedeemStatus(int k) {
        editor.putInt(redeemStatusKey, k);
        editor.commit();
    }

    public void setPhone(String phone) {
        editor.putString(phoneKey, phone);
        editor.commit();
    }

    public void setBuyNowClicked(Boolean k) {
        editor.putBoolean(buyNowClickedKey, k);
        editor.commit();
    }

    public void setItemFirstClicked(boolean clicked) {
        editor.putBoolean(itemFirstClickedKey, clicked);
        editor.commit();
    }

    public int getFontMode() {
        return prefs.getInt(fontModeKey, 0);
    }

    public float getRemainSpace() {
        return prefs.getFloat(remainSpaceKey,0);
    }

    public void setApiUpdateMessage(String message) {
        editor.putString(apiUpdateMessageKey, message);
        editor.commit();
    }

    public String getApiUpdateMessage() {
        return prefs.getString(apiUpdateMessageKey,"");
    }

    /**
     * Removes the account, display and flag entries. It keeps the device UUID, status, card search
     * width, remaining space, both one-time flags, the current book id, the Facebook entries, and
     * every "hi"-prefixed or other caller-named key.
     */
    public void clearUserData() {
        editor.remove(usernameKey);
        editor.remove(emailKey);
        editor.remove(nameKey);
        editor.remove(passwordKey);
        editor.remove(fontModeKey);
        editor.remove(fontBrightnessKey);
        editor.remove(requestTimeKey);
        editor.remove(fcmTokenKey);
        editor.remove(apiTokenKey);
        editor.remove(redeemStatusKey);
        editor.remove(isLoggedInKey);
        editor.remove(buyNowClickedKey);
        editor.remove(redeemClickedKey);
        editor.remove(itemFirstClickedKey);
        editor.remove(phoneKey);
        editor.remove(apiUpdateCodeKey);
        editor.remove(apiUpdateMessageKey);
        editor.commit();
    }

    public Boolean getOneTimeExecute1() {
        return prefs.getBoolean(oneTimeExecute1Key,false);
    }

    public int getFontBrightness() {
        return prefs.getInt(fontBrightnessKey, 30);
    }

    public boolean isLoggedIn() {
        return prefs.getBoolean(isLoggedInKey, false);
    }

    public int getCardSearchWidth() {
        return prefs.getInt(cardSearchWidthKey, 0);
    }

    public boolean isItemFirstClicked() {
        return prefs.getBoolean(itemFirstClickedKey, false);
    }

    /**
     * Returns "0" when no user is stored; isPasswordPending and hasCredentials test for this
     * value.
     */
    public String getUsername() {
        return prefs.getString(usernameKey, "0");
    }

    public void setStatus(Boolean k) {
        editor.putBoolean(statusKey, k);
        editor.commit();
    }

    /**
     * True when a username is stored but the password is exactly empty; a never-set password reads
     * as "0", so it does not count as pending.
     */
    public boolean isPasswordPending() {
        return !getUsername().equals("0") && getPassword().equals("");
    }

    public void setRedeemClicked(Boolean k) {
        editor.putBoolean(redeemClickedKey, k);
        editor.commit();
    }

    public String getRequestTime() {
        return prefs.getString(requestTimeKey, "");
    }

    public boolean isRedeemClicked() {
        return prefs.getBoolean(redeemClickedKey, false);
    }

    public String getFcmToken() {
        return prefs.getString(fcmTokenKey, "");
    }

    /**
     * Reads a caller-named key with no prefix and a default of "0", unlike getStoredInt.
     */
    public String getStoredString(String key) {
        return prefs.getString(key, "0");
    }

    /**
     * Prefixes the key with "hi", so getStoredInt("demo") reads the entry "hidemo" and gives 1
     * when it is absent. containsHiKey and removeHiKey use the same prefix, and no setter in this
     * class writes such keys.
     */
    public int getStoredInt(String key) {
        return prefs.getInt("hi" + key, 1);
    }

    public Boolean getOneTimeExecute2() {
        return prefs.getBoolean(oneTimeExecute2Key,false);
    }

    public String getPassword() {
        return prefs.getString(passwordKey, "0");
    }

    /**
     * Needs both username and password to differ from "0"; an empty stored password still counts
     * as present here.
     */
    public boolean hasCredentials() {
        if (prefs.getString(usernameKey, "0").equals("0") || prefs.getString(passwordKey, "0").equals("0"))
            return false;
        return true;
    }

    public String getName() {
        return prefs.getString(nameKey, "0");
    }

    public int getRedeemStatus() {
        return prefs.getInt(redeemStatusKey, 2);
    }

    public void setFontMode(int fontMode) {
        editor.putInt(fontModeKey, fontMode);
        editor.commit();
    }

    public void setLoggedIn(Boolean loggedIn) {
        editor.putBoolean(isLoggedInKey, loggedIn);
        editor.commit();
    }

    /**
     * AesCrypto.decryptFileStream feeds this value into content key derivation.
     */
    public String getDeviceUuid() {
        return prefs.getString(deviceUuidKey, "0");
    }

    public void setOneTimeExecute1(Boolean done) {
        editor.putBoolean(oneTimeExecute1Key, done);
        editor.commit();
    }

    public void setFontBrightness(int brightness) {
        editor.putInt(fontBrightnessKey, brightness);
        editor.commit();
    }

    public boolean isBuyNowClicked() {
        return prefs.getBoolean(buyNowClickedKey, false);
    }

    public String getEmail() {
        return prefs.getString(emailKey, "");
    }

    public String getPhone() {
        return prefs.getString(phoneKey, "");
    }

    public String getApiToken() {
        return prefs.getString(apiTokenKey, "0");
    }

    public void setRequestTime(String k) {
        editor.putString(requestTimeKey, k);
        editor.commit();
    }

    public boolean containsHiKey(String key) {
        return prefs.contains("hi" + key);
    }

    public boolean containsKey(String key) {
        return prefs.contains(key);
    }

    public void removeKey(String key) {
        editor.remove(key);
        editor.commit();
    }

    public void setCredentials(String username, String password) {
        editor.putString(usernameKey, username);
        editor.putString(passwordKey, password);
        editor.commit();
    }

    public void removeHiKey(String key) {
        editor.remove("hi" + key);
        editor.commit();
    }

    public void setPassword(String password) {
        editor.putString(passwordKey, password);
        editor.commit();
    }

    /**
     * Uses apply, so the value is in memory at once but may reach disk only after this returns.
     */
    public void setCardSearchWidth(int width) {
        editor.putInt(cardSearchWidthKey, width);
        editor.apply();
    }

    public void setEmail(String email) {
        editor.putString(emailKey, email);
        editor.commit();
    }

    public void setFcmToken(String token) {
        editor.putString(fcmTokenKey, token);
        editor.commit();
    }

    public void setName(String name) {
        editor.putString(nameKey, name);
        editor.commit();
    }

    public void setDeviceUuid(String deviceUuid) {
        editor.putString(deviceUuidKey, deviceUuid);
        editor.apply();
    }

    public void setRemainSpace(float remainSpace) {
        editor.putFloat(remainSpaceKey, remainSpace);
        editor.apply();
    }

    public void setOneTimeExecute2(Boolean done) {
        editor.putBoolean(oneTimeExecute2Key, done);
        editor.commit();
    }

    public boolean isStatus() {
        return prefs.getBoolean(statusKey, true);
    }

    public String getCurrentBookId() {
        return prefs.getString(currentBookIdKey, "0");
    }

    /**
     * Facebook entries are read by literal key names and are never written or cleared in this
     * class.
     */
    public boolean isFacebookLogin() {
        return prefs.getBoolean("facebook_login", false);
    }

    public String getFacebookId() {
        return prefs.getString("facebook_id", "");
    }

}
