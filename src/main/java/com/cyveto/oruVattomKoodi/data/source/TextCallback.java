package com.cyveto.oruVattomKoodi.data.source;

/** Small callback for sending response text back to the caller. */
public interface TextCallback {
    /**
     * Has a single method, so a lambda can implement it.
     */
    void onText(String response);
}
