/*
 * Loads typefaces from app assets and keeps each one in a static map keyed by asset path, so later
 * requests for the same path return the same Typeface object.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.Hashtable;

public class FontCache {

    private static final Hashtable<String, Typeface> typefaces = new Hashtable<>();

    /**
     * The check and the load run under the map's lock, so two threads cannot both load one path. A
     * failed load is logged and returns null without being cached, so the next call tries again.
     */
    public static Typeface getTypeface(Context context, String assetPath) {

        synchronized (typefaces) {

            if (!typefaces.containsKey(assetPath)) {

                // Cache the font
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    typefaces.put(assetPath, typeface);

                } catch (Exception e) {
                    Log.e("Typefaces", "Could not get typeface '" + assetPath
                            + "' because " + e.getMessage());
                    return null;
                }
            }
            return typefaces.get(assetPath);

        }

    }

}
