/*
 * Checks sign-up and login text for email shape, password rules, equality and non-emptiness.
 */
package com.cyveto.oruVattomKoodi.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {

    private boolean containsDigit(String s) {
        boolean containsDigit = false;

        if (s != null) {
            for (char c : s.toCharArray()) {
                // The assignment inside the test keeps the flag true once a digit is found; a null
                // or empty string gives false.
                if (containsDigit = Character.isDigit(c)) {
                    break;
                }
            }
        }

        return containsDigit;
    }

    public boolean isValidEmail(String email) {
        String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,4})$";

        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public boolean isEqual(String text, String other) {
        return text.equals(other);
    }

    /**
     * Needs six or more characters, no space character (tabs pass) and at least one digit:
     * "abc123" passes, while "abcdef" and "abc 12" fail.
     */
    public boolean isValidPassword(String password) {
        if (password == null || password.length() < 6) {
            return false;
        }
        for (char c : password.toCharArray()) {
            if (c == ' ') {
                return false;
            }
        }
        return containsDigit(password);
    }

    public boolean isNotEmpty(String text) {
        return !text.equals("");
    }
}
