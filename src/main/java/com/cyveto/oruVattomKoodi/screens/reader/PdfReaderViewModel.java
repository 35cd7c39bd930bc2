/*
 * Holds the reader state the activity shares, and runs the chunked download and playback of each
 * page's audio track. startDownload calls startTrackDownload, which passes a request built by
 * buildRequest to AudioRepository.downloadAudio, with this object as the AudioCallback. Each
 * onDownloadProgress appends one chunk through writeContentFile, then raises the chunk index
 * stored for the track and requests the next chunk. This repeats until the stored index equals the
 * total_count header, and then a request for chunk -1 follows. Track status (0, 2, 3) is kept both
 * on the AudioItem objects and in the store. Every UI callback casts context to PdfReaderActivity,
 * so attachContext must be given that activity before any download or playback begins.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.content.Context;
import android.databinding.ObservableField;
import android.net.Uri;
import android.util.Log;

import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository.ReaderSyncCallbacks.AudioCallback;
import com.cyveto.oruVattomKoodi.service.AudioPlaybackTask;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Objects;

@SuppressLint("StaticFieldLeak")
public class PdfReaderViewModel extends AndroidViewModel implements AudioCallback {

    /**
     * Bound by the layout. It shows the 1-based page number.
     */
    public final ObservableField<String> pageLabel = new ObservableField<>("");
    public String bookTitle = "";
    /**
     * currentPage is 0-based and is written to the book record by saveProgress. pageCount holds
     * the last page index and is set by the activity; it is 0 until then.
     */
    public int currentPage = 0;
    public int pageCount = 0;
    /**
     * Non-null from playTrack until an error, a nonzero state, a page change or a new chunk
     * request drops it.
     */
    public AudioPlaybackTask playbackTask = null;
    public List<AudioItem> audioTracks;
    public String playbackUrl = "";
    Ebook book;
    /**
     * Here AudioItem.getDownloadStatus holds the track status: 0 not downloaded, 2 downloading, 3
     * downloaded.
     */
    AudioItem currentTrack;
    /**
     * Set by loadBook from the book's PDF file path. The activity loads nothing while it is null.
     */
    Uri bookUri = null;
    private final BookDao bookStore;
    private final AudioRepository downloadStore;
    /**
     * The activity, held across callbacks. This is why lint's StaticFieldLeak warning is
     * suppressed on the class.
     */
    private Context context;
    /**
     * The extension taken from the most recent response header. It is shared by all tracks and
     * saved with whichever track completes.
     */
    private String fileType = "";

    public PdfReaderViewModel(Application application,
                              BookDao bookStore,
                              AudioRepository downloadStore) {
        super(application);
        this.bookStore = bookStore;
        this.downloadStore = downloadStore;
    }

    /**
     * Each field is encrypted separately. reqTime reads the time stored for the track, which
     * startTrackDownload stamps before calling here, so all chunks of one download carry the same
     * time. chunkIndex appears both in offset and inside the token; for example, chunk 3 adds "3"
     * to both.
     */
    private AudioRequest buildRequest(String trackId, int chunkIndex) {
        AudioRequest request = new AudioRequest();
        request.setUserName(AesCrypto.encrypt(ReaderApp.getSession().getUsername()));    //AESCrypto
        request.setPassword(AesCrypto.encrypt(ReaderApp.getSession().getPassword()));    //AESCrypto
        request.setAppsCode(AesCrypto.encrypt("YOUR_APP_CODE"));               //AESCrypto
        request.setAudioId(AesCrypto.encrypt(trackId));                                  //AESCrypto
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getSession().getDeviceUuid()));//AESCrypto
        request.setOffset(AesCrypto.encrypt(String.valueOf(chunkIndex)));            //AESCrypto
        request.setReqTime(AesCrypto.encrypt(downloadStore.getDownloadTime(trackId))); //AESCrypto
        request.setType(AesCrypto.encrypt("1"));                                         //AESCrypto
        // The token joins the same plaintext values as the fields above, in this order, ending
        // with the type "1". It is encrypted as a whole on the next call.
        request.setServiceToken(ReaderApp.getSession().getUsername() + ReaderApp.getSession().getPassword() +
                "YOUR_APP_CODE" + trackId + ReaderApp.getSession().getDeviceUuid() + chunkIndex +
                downloadStore.getDownloadTime(trackId) + "1");
        request.setServiceToken(AesCrypto.encrypt(request.getServiceToken()));                           //AESCrypto
        return request;
    }

    /**
     * Status 2 sends an in-progress update and status 3 a finished one. Any other status, or no
     * current track, sends nothing.
     */
    private void notifyTrackState(int progress) {
        if (currentTrack != null) {
            if (currentTrack.getDownloadStatus() == 2 && currentTrack.getDownloadStatus() != 0) {
                ((PdfReaderActivity) context).updateDownloadProgress(currentTrack, false, progress);
            } else if (currentTrack.getDownloadStatus() == 3) {
                ((PdfReaderActivity) context).updateDownloadProgress(currentTrack, true, progress);
            }
        }
    }

    /**
     * Saves the status and chunk number for the track in the store.
     */
    private void updateDownloadState(String trackId, int status, int chunk, int progress) {
        downloadStore.updateDownloadState(trackId, status, chunk);
    }

    /**
     * Appends one response chunk to <audioBookRoot><userId>/<audioId>_encrypted.<file_type>. A
     * missing total_count, offset or strlength header throws from requireNonNull, and a
     * non-numeric one from parse. Returns true only when the whole body was written; a failed
     * write ends the download.
     */
    private boolean writeContentFile(Response<ResponseBody> response, AudioItem track) {
        Log.d("Down Audio ", "writeContentFile " + track.getAudioId());
        if (response.headers() != null)
            fileType = response.headers().get("file_type");
        String directoryPath = StoragePaths.audioBookRoot + ReaderApp.getSession().getUsername();
        String fullPath = StoragePaths.audioBookRoot + ReaderApp.getSession().getUsername() + "/" + track.getAudioId() + "_encrypted." + response.headers().get("file_type");
        int totalChunks = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
        int currentChunkIndex = Integer.parseInt(Objects.requireNonNull(response.headers().get("offset")));
        long contentLength = Long.parseLong(Objects.requireNonNull(response.headers().get("strlength")));
        boolean written = false;
        // A total_count of 0 or less skips reading the body, so the method returns false and no
        // further chunk is requested.
        if (totalChunks > 0) {
            InputStream input = Objects.requireNonNull(response.body()).byteStream();
            boolean dirReady = false;
            File destinationDir = new File(directoryPath);
            if (!destinationDir.exists())
                dirReady = destinationDir.mkdirs();
            else dirReady = true;
            // If the directory cannot be created, nothing is read and the method returns false.
            if (dirReady) {
                File destinationFile = new File(fullPath);
                // The canonical-path check refuses to write when the built path resolves outside
                // the user's audio directory, for example an audio id containing "../".
                if (!isInsideDirectory(destinationDir, destinationFile))
                    return false;
                // The first chunk starts a fresh file
                if (downloadStore.getChunkIndex(track.getAudioId()) == 1 && destinationFile.exists()) {
                    destinationFile.delete();
                    destinationFile = new File(fullPath);
                }
                // Append mode: chunks build the file only when they arrive in order, and a
                // repeated chunk is appended twice. A chunk that fails partway is cut off again.
                long chunkStart = destinationFile.length();
                try (InputStream body = input; FileOutputStream fileOutputStream = new FileOutputStream(destinationFile, true)) {

                    byte[] readBuffer = new byte[1024];
                    int read;
                    long writeCount = 0;
                    int lastProgress = -1;
                    // The body is read in 1 KB blocks. Progress is derived from the chunk position
                    // and the bytes written so far. The activity is notified only when progress
                    // rises above 2 and this track is still the current one, so a download
                    // continuing for another page updates no screen.
                    while ((read = body.read(readBuffer)) != -1) {
                        fileOutputStream.write(readBuffer, 0, read);
                        writeCount = writeCount + read;
                        int progress = AppUtils.calcProgressPosition(currentChunkIndex, totalChunks, writeCount, contentLength);
                        if (lastProgress < progress && progress > 2 && currentTrack != null
                                && currentTrack.getAudioId().contentEquals(track.getAudioId())) {
                            track.setDownloadStatus(2);
                            notifyTrackState(progress != 0 ? progress : 5);
                            lastProgress = progress;
                        }
                    }
                    fileOutputStream.close();
                    // Set only after the stream closes. An IOException leaves false, so the caller
                    // requests no further chunk, and the catch stops the download.
                    written = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    AppUtils.cutBack(destinationFile, chunkStart);
                    stopDownload(track);
                }


            }

        }
        return written;
    }

    /**
     * The separator is appended so that a sibling sharing the prefix does not pass. For example,
     * "/a/bc/x" is not inside "/a/b", because it does not start with "/a/b/". A path that cannot
     * be resolved counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void attachContext(Context context) {
        this.context = context;
    }

    void cancelAudioDownload(AudioItem track) {
        Log.d("Down Audio ", "cancelAudioDownload  " + track.getAudioId());
        downloadStore.cancelDownload(track.getAudioId());
    }

    /**
     * The callback wires the task's lifecycle to this object. onComplete starts playback. A
     * nonzero state or an error drops the task, and an error also restores the play icon. Once
     * dropped, the next play click builds a new task.
     */
    public void playTrack(AudioItem track, String fileExtension) {
        playbackTask = new AudioPlaybackTask(context, track, fileExtension, new AudioPlaybackTask.DownloadCallback() {
            @Override
            public void onComplete(String result, long sizeInKB) {
                startPlayback();
            }

            @Override
            public void onStatusChanged(int status, int state) {
                if (state != 0) {
                    playbackTask.mediaPlayer = null;
                    playbackTask.downloader = null;
                    playbackTask = null;
                }
            }

            @Override
            public void onError(String message) {
                playbackTask.mediaPlayer = null;
                playbackTask.downloader = null;
                playbackTask = null;
                ((PdfReaderActivity) context).updatePlayIcon(false);
            }
        });
        playbackTask.execute();
    }

    private void startPlayback() {
        // A page change or a chunk download drops the task while it prepares; then nothing plays.
        if (playbackTask == null || playbackTask.mediaPlayer == null) return;
        playbackTask.mediaPlayer.start();
        ((PdfReaderActivity) context).updatePlayIcon(true);
    }


    /**
     * Resets the status to 0 in the store and on every list entry with the same audio id;
     * Objects.equals also tolerates null ids. The download button reappears only when the stopped
     * track is the one on screen.
     */
    private void stopDownload(AudioItem track) {
        Log.d("Down Audio ", "stopDownload  " + track.getAudioId());
        downloadStore.setDownloadStatus(track.getAudioId(), 0);
        for (int i = 0; i < audioTracks.size(); i++) {
            if (Objects.equals(audioTracks.get(i).getAudioId(), track.getAudioId()))
                audioTracks.get(i).setDownloadStatus(0);
        }
        if (currentTrack != null && currentTrack.getAudioId().contentEquals(track.getAudioId())) {
            ((PdfReaderActivity) context).resetDownloadUi();
        }
    }

    private void completeDownload(AudioItem track) {

        // Marks currentTrack, not the argument, as downloaded. fileType is the extension from the
        // last response header.
        currentTrack.setDownloadStatus(3);
        currentTrack.setFileType(fileType);
        downloadStore.setChunkIndex(track.getAudioId(), 999);
        updateDownloadState(track.getAudioId(), 3, 100, 10);

    }

    /**
     * The activity always passes autoStart true, so the status check only matters for other
     * callers. The download resumes from the chunk index stored for the track. Status 2 is set
     * before the request, so the spinner shows and updateAudioState treats the track as
     * downloading.
     */
    public void startDownload(AudioItem track, boolean autoStart) {
        Log.d("Down Audio ", "startDownload  " + track.getAudioId());
        if (track.getDownloadStatus() == 0 || autoStart) {
            new File(StoragePaths.audioBookRoot + ReaderApp.getSession().getUsername()).mkdirs();

            File audioFile = new File(StoragePaths.audioBookRoot + ReaderApp.getSession().getUsername() + "/" + track.getAudioId() + "_encrypted." + downloadStore.getFileType(track.getAudioId()));
            if (!audioFile.exists())
                track.setDownloadStatus(0);
            track.setDownloadStatus(2);
            updateDownloadState(track.getAudioId(), 2, 2, 0);
            downloadStore.setChunkIndex(track.getAudioId(), downloadStore.getChunkIndex(track.getAudioId()));
            startTrackDownload(downloadStore.getChunkIndex(track.getAudioId()), track);
        }
    }

    @Override
    public void onDownloadProgress(Response<ResponseBody> response, AudioItem track) {
        Log.d("Down Audio ", "saveChunks " + track.getAudioId());
        Log.d("Down Audio ", "updateStartedChunkValue  " + downloadStore.getChunkIndex(track.getAudioId()) + " Audio " + track.getAudioId());
        final String totalChunks = response.headers().get("total_count");
        int totalChunkCount = Integer.parseInt(Objects.requireNonNull(totalChunks));
        // A single-chunk track finishes at once: the activity shows the play icon, and the status,
        // file type and index -1 are stored before chunk -1 is requested.
        if (totalChunkCount == 1) {
            if (writeContentFile(response, track)) {
                ((PdfReaderActivity) context).updateDownloadProgress(track, true, 100);
                downloadStore.setChunkIndex(track.getAudioId(), -1);
                updateDownloadState(track.getAudioId(), 3, Integer.parseInt(totalChunks), 10);
                downloadStore.setStatus(3, track.getAudioId());
                downloadStore.setFileType(fileType, track.getAudioId());
                Log.d("Down Audio ", "updateStartedChunkValue  " + downloadStore.getChunkIndex(track.getAudioId()) + " Audio " + track.getAudioId());
                startTrackDownload(-1, track);
            }
        } else {
            if (writeContentFile(response, track)) {
                if (downloadStore.getChunkIndex(track.getAudioId()) != totalChunkCount) {
                    // Request the next chunk
                    downloadStore.setChunkIndex(track.getAudioId(), downloadStore.getChunkIndex(track.getAudioId()) + 1);
                    updateDownloadState(track.getAudioId(), 2, downloadStore.getChunkIndex(track.getAudioId()) + 1, 10);
                    Log.d("Down Audio ", "updateStartedChunkValue  " + downloadStore.getChunkIndex(track.getAudioId()) + " Audio " + track.getAudioId());
                    startTrackDownload(downloadStore.getChunkIndex(track.getAudioId()), track);
                } else {
                    updateDownloadState(track.getAudioId(), 3, Integer.parseInt(totalChunks), 10);
                    downloadStore.setChunkIndex(track.getAudioId(), -1);
                    downloadStore.setFileType(fileType, track.getAudioId());
                    Log.d("Down Audio ", "updateStartedChunkValue  " + downloadStore.getChunkIndex(track.getAudioId()) + " Audio " + track.getAudioId());
                    startTrackDownload(-1, track);

                }
            }
        }

    }

    private void startTrackDownload(int chunk, AudioItem track) {
        // Makes the track current and clears playback state before requesting the chunk, with this
        // object as the callback. The time is stamped only when none is stored, so every chunk of
        // a download is encrypted with the time the file is later decrypted with.
        currentTrack = track;
        playbackUrl = "";
        playbackTask = null;
        String downloadTime = downloadStore.getDownloadTime(track.getAudioId());
        if (downloadTime == null || downloadTime.contentEquals("0"))
            downloadStore.setDownloadTime(track.getAudioId(), AppUtils.currentTimestamp());
        downloadStore.downloadAudio(this, buildRequest(track.getAudioId(), chunk), track);
    }

    public void loadBook(String bookId) {
        // findBook must return a book, since its fields are read straight away. The saved offset
        // becomes currentPage. The label here has no trailing space, unlike the one goToPage
        // writes.
        book = bookStore.findBook(bookId);
        audioTracks = downloadStore.getAudioTracks(bookId);
        bookTitle = book.getTitle();
        currentPage = book.getLastReadOffset();
        pageLabel.set(String.valueOf(currentPage + 1));
        bookUri = Uri.fromFile(new File(book.getPdfFilePath()));
    }

    @Override
    public void onSessionExpired() {

    }

    @Override
    public void onDownloadComplete(AudioItem track) {
        Log.d("Down Audio ", "downloadSuccess " + track.getAudioId());
        completeDownload(track);
        ((PdfReaderActivity) context).updateDownloadProgress(track, true, 0);
        downloadStore.setStatus(3, track.getAudioId());
        downloadStore.setFileType(fileType, track.getAudioId());
        for (int i = 0; i < audioTracks.size(); i++) {
            if (Objects.equals(audioTracks.get(i).getAudioId(), track.getAudioId()))
                audioTracks.get(i).setDownloadStatus(3);
        }
    }

    /**
     * Called from goToPage on every page change, so the book reopens at the last page shown.
     */
    public void saveProgress() {
        bookStore.updateCurrentPage(book.getBookId(), currentPage);
    }

    @Override
    public void onDownloadFailed(AudioItem track) {
        Log.d("Down Audio ", "downloadFailure  " + track.getAudioId());
        // A failed chunk resets the track to status 0, so the next click starts the download again
        // from the chunk index stored for the track.
        stopDownload(track);
    }
}
