/*
 * Fixed external-storage locations for demo media, audiobooks and e-books, plus a font path. Every
 * final is built once when the class loads.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.os.Environment;

import com.cyveto.oruVattomKoodi.application.ReaderApp;

public class StoragePaths {
    public static final String demoAudioPath = Environment.getExternalStorageDirectory().toString() + "/ReaderApp/17/mp4/17.mp3";
    public static final String audioBookRoot =
            Environment.getExternalStorageDirectory()
                    + "/Android/Data/com.dcbooks.oruvattamkoodi/AudioBook/";
    /**
     * Reads the "hidemo" preference at class load, giving 1.mp4 when it is unset; preferences must
     * be ready before first use, and later changes are not seen.
     */
    public static final String demoVideoPath = Environment.getExternalStorageDirectory().toString() + "/ReaderApp/17/mp4/chunks/" + ReaderApp.getPreferences().getStoredInt("demo") + ".mp4";
    public static final String videoChunksDir = Environment.getExternalStorageDirectory().toString() + "/ReaderApp/17/mp4/chunks/";
    public static final String resourcesDir = Environment.getExternalStorageDirectory().toString() + "/ReaderApp/17/mp4/resources/";
    public static final String appDataDir = Environment.getExternalStorageDirectory() + "/Android/Data/com.dcbooks.oruvattamkoodi";
    /**
     * Same string as audioBookRoot.
     */
    public static final String audioBookDir = appDataDir + "/AudioBook/";
    public static final String eBookDir = appDataDir + "/eBook/";
    /**
     * Relative path with no storage root, and not final, so it can be reassigned at run time.
     */
    public static String fontPath = "fonts/RobotoCondensed-Regular_0.ttf";
}
