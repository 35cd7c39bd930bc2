/*
 * Decrypts one stored encrypted track of the signed-in user into a cache file and hands a prepared
 * MediaPlayer to the caller. doInBackground finds the encrypted file, opens a decrypting stream
 * and lets the nested Downloader copy it. onPostExecute then builds the player on the copied path
 * and reports through DownloadCallback. A missing file, failed decryption, cancelled copy or
 * player error each end in onError. The player and the downloader are public fields, so the caller
 * can start the one and cancel the other.
 */
package com.cyveto.oruVattomKoodi.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plays a downloaded reader track. Off the UI thread the downloader decrypts
 * <audioBookRoot><user>/<audioId>_encrypted.<ext> into a private cache file; back on the UI thread
 * mediaPlayer is prepared on that file and onComplete is called. The caller starts the player.
 */
@SuppressLint("StaticFieldLeak")
public class AudioPlaybackTask extends AsyncTask<Void, Void, String> {

    /**
     * Null until onPostExecute succeeds, and set back to null when the track ends or preparing
     * fails.
     */
    public MediaPlayer mediaPlayer;
    public Downloader downloader;
    private final AudioItem track;
    private final String fileExt;
    private final DownloadCallback callback;

    public AudioPlaybackTask(Context context, AudioItem track, String fileExt, DownloadCallback callback) {
        this.track = track;
        this.fileExt = fileExt;
        this.callback = callback;
        // The cache file is named after the audio id and extension; e.g. id a7 and ext mp3 give
        // reader_audio/a7.mp3 under the cache folder.
        this.downloader = new Downloader(new File(new File(context.getCacheDir(), "reader_audio"),
                track.getAudioId() + "." + fileExt));
    }

    @Override
    protected String doInBackground(Void... voids) {
        String encryptedPath = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername() + "/"
                + track.getAudioId() + "_encrypted." + fileExt;
        // A null result makes onPostExecute report an error instead of preparing a player.
        if (!new File(encryptedPath).exists()) return null;
        InputStream in = AesCrypto.decryptFileStream(track.getAudioId(), encryptedPath, "1");
        if (in == null) return null;
        // save closes the stream and returns false on an I/O error or a cancel, so both of these
        // also end as null.
        return downloader.save(in) ? downloader.target.getPath() : null;
    }

    @Override
    protected void onPostExecute(String path) {
        if (path == null || downloader == null) {
            callback.onError("The audio file could not be opened");
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
            // At the end of the track the player is released and the caller told, state 1.
            mediaPlayer.setOnCompletionListener(mp -> {
                mp.release();
                // Compared before clearing, so a player stored in the field later is not dropped
                // when an earlier one finishes.
                if (mediaPlayer == mp) mediaPlayer = null;
                callback.onStatusChanged(0, 1);
            });
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = null;
            callback.onError(String.valueOf(e.getMessage()));
            return;
        }
        // The size is in whole kilobytes by integer division, e.g. 2500 bytes gives 2.
        callback.onComplete(path, new File(path).length() / 1024);
    }

    public interface DownloadCallback {
        void onComplete(String path, long sizeInKB);

        void onStatusChanged(int status, int state);

        void onError(String message);
    }

    /**
     * Writes the decrypted track to its cache file. cancel() stops a running copy and deletes the
     * file.
     */
    public static class Downloader {

        final File target;
        private volatile boolean cancelled = false;

        Downloader(File target) {
            this.target = target;
        }

        /**
         * Takes ownership of in and closes it along with the output. The cancelled flag is checked
         * before every read, so a cancel stops the copy within one 8192-byte chunk.
         */
        boolean save(InputStream in) {
            target.getParentFile().mkdirs();
            try (InputStream is = in; OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int read;
                while (!cancelled && (read = is.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            // A copy stopped by cancel() is deleted once both streams are closed, and the false
            // result tells the caller there is no file.
            if (cancelled) target.delete();
            return !cancelled;
        }

        public void cancel() {
            cancelled = true;
            target.delete();
        }
    }
}
