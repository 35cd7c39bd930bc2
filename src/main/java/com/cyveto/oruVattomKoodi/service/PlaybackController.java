/*
 * Produces a decrypted, playable copy of an encrypted download in a private cache folder and
 * removes it again. start() empties and creates the folder, getPlaybackUrl() decrypts one file
 * into it and remembers it as the current copy, and stop() deletes what is there. getPlaybackUrl
 * calls start() itself when it has not run, and each successful call replaces the previous copy.
 */
package com.cyveto.oruVattomKoodi.service;

import android.content.Context;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a downloaded audio playable. Downloads are kept encrypted on disk as
 * "<audioId>_encrypted.<ext>"; the player is handed a decrypted copy in the app's cache, which
 * stop() deletes again.
 */
public class PlaybackController {

    private static final String ENCRYPTED_MARKER = "_encrypted";

    private final Context context;
    private final AudioItem audioItem;
    private File playbackDir;
    private File playbackFile;

    public PlaybackController(Context context, AudioItem audioItem) {
        this.context = context;
        this.audioItem = audioItem;
    }

    /**
     * Prepares an empty cache folder for the decrypted copy, dropping any copy an earlier run left.
     */
    public void start() {
        playbackDir = new File(context.getCacheDir(), "playback");
        deleteCopies();
        playbackDir.mkdirs();
    }

    /**
     * Decrypts the file at encryptedPath and returns the path of the playable copy. The audio id
     * that keys the decryption comes from the file name. If the file cannot be decrypted, the path
     * is returned as given, so the player reports the error.
     */
    public String getPlaybackUrl(String encryptedPath, String user, String key) {
        if (playbackDir == null) {
            start();
        }
        String name = new File(encryptedPath).getName();
        int marker = name.lastIndexOf(ENCRYPTED_MARKER);
        // marker > 0 needs at least one character before the marker. For example,
        // "a7_encrypted.mp3" gives audio id a7 and copy a7.mp3, while a name without the marker,
        // or one that starts with it, keeps its own name and uses audioItem's id.
        String audioId = marker > 0 ? name.substring(0, marker) : audioItem.getAudioId();
        File target = new File(playbackDir, marker > 0 ? audioId + name.substring(marker + ENCRYPTED_MARKER.length()) : name);

        InputStream decrypted = AesCrypto.decryptFileStream(audioId, encryptedPath, "1");
        if (decrypted == null) {
            return encryptedPath;
        }
        try {
            FileUtils.copyInputStreamToFile(decrypted, target);
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
            return encryptedPath;
        }
        // The old copy is deleted only after the new one is written. It is kept when both share a
        // name, since the new copy has just overwritten it.
        if (playbackFile != null && !playbackFile.equals(target)) {
            playbackFile.delete();
        }
        playbackFile = target;
        return target.getAbsolutePath();
    }

    /**
     * Deletes the decrypted copies.
     */
    public void stop() {
        deleteCopies();
        playbackFile = null;
    }

    private void deleteCopies() {
        // listFiles gives null when the folder is missing, and playbackDir is null before start();
        // either way there is nothing to delete.
        File[] copies = playbackDir != null ? playbackDir.listFiles() : null;
        if (copies != null) {
            for (File copy : copies) {
                copy.delete();
            }
        }
    }
}
