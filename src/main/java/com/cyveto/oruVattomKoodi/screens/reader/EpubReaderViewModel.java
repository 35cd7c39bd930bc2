/*
 * Keeps the reader screen's state and drives a chunked, resumable download of a book's audio
 * tracks. The flow runs from startDownload to startChunkDownload, which builds an encrypted
 * request and hands it to the audio repository with this object as the callback. Each response
 * comes back through onDownloadProgress, which appends the chunk via writeContentFile, advances
 * the chunk index stored in the repository and requests the next chunk; onDownloadComplete and
 * onDownloadFailed then set the final status. The latest item and file type are kept in shared
 * fields, and setReaderActivity and loadAudioList must be called first because the callbacks touch
 * the activity's widgets and iterate audioList. Selection and reading-position calls are passed
 * straight to the page and book DAOs.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.BookLoader;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.Page;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.repository.DatabaseHelper;
import com.cyveto.oruVattomKoodi.data.repository.PageDao;
import com.cyveto.oruVattomKoodi.data.source.ReaderRepository.ReaderSyncCallbacks.AudioCallback;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.StoragePaths;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The model holds views, a popup and the activity itself, which this lint check would flag. Every
 * download callback updates the activity's play button and progress bar, so setReaderActivity has
 * to be given the live activity.
 */
@SuppressLint("StaticFieldLeak")
public class EpubReaderViewModel extends AndroidViewModel implements AudioCallback {

    /**
     * Repository that keeps each audio id's chunk index, download time, status and file type, and
     * issues the network call.
     */
    final AudioRepository downloadManager;
    /**
     * Stays null until loadAudioList runs; stopDownload and onDownloadComplete loop over it.
     */
    public List<AudioItem> audioList;
    public ReaderWebView readerWebView;
    public ReaderWebView audioControls;
    public ReaderWebView downloadControls;
    public BookLoader bookData;
    public Ebook bookInfo;
    public final String highlightColor = "#dfbdf9";
    /**
     * Finds the element with id "custom" and clears it by emptying its outerHTML; it does nothing
     * when no such element exists.
     */
    public final String removeCustomScript = "var custom = document.querySelector('#custom');if(custom){custom.outerHTML  =  '';}";
    private final String jsToolsUrl = "file:///android_asset/JsTools.js";
    /**
     * A javascript: URL that appends a script tag to the page head, so the asset script loads
     * inside the current document.
     */
    public final String injectJsToolsScript = "javascript:(function() { " +
            "var script=document.createElement('script'); " +
            "script.type='text/javascript';" +
            "script.src='" + jsToolsUrl + "';" +
            "document.getElementsByTagName('head').item(0).appendChild(script);})()";
    private final String webContentUrl = "file:///android_asset/ManageWebContent.js";
    /**
     * Same injection pattern as above, loading a second asset script.
     */
    public final String injectWebContentScript = "javascript:(function() { " +
            "var script1=document.createElement('script');" +
            "script1.type='text/javascript';" +
            "script1.src='" + webContentUrl + "';" +
            "document.getElementsByTagName('head').item(0).appendChild(script1);})()";
    public final List<Page> bookmarks = new ArrayList<>();
    public Boolean isTtsReady = false;
    public PopupWindow popupWindow;
    public String pageTitle = "";
    public boolean isLoading = false;
    public boolean isFirstLoad = false;
    public boolean isPlayButtonShown = false;
    public boolean isDownloadPaused = false;
    public boolean isDownloading  = false;
    public boolean isCancelled = false;
    public boolean isConnected = false;
    public boolean isSeeking = false;
    public boolean isAutoDownload = false;
    public boolean isScrolling = false;
    public Boolean isNightMode = false;
    public View bottomBar;
    public String pageUrl;
    public String fontName = "Merienda";
    /**
     * Sets the body's margin and padding to zero.
     */
    public final String resetMarginScript = "javascript:(function() {document.body.style.margin='0px';document.body.style.padding = '0px'})()";
    /**
     * Declared volatile so that a write on one thread is seen by reads on other threads.
     */
    public volatile Boolean isRunning = false;
    public int lastPageIndex = -1;
    public Integer currentChapter = 0;

    private final PageDao pageDao;
    private final BookDao bookDao;
    public int downloadedChunks = 0;
    private EpubReaderActivity readerActivity;

    private AudioItem currentItem;
    /**
     * Taken from the "file_type" header of the last written response, and stored with the track
     * once it finishes.
     */
    private String fileType;
    public int chunkCount;
    public EpubReaderViewModel(Application application, DatabaseHelper databaseHelper, PageDao pageDao, BookDao bookDao, AudioRepository downloadManager) {
        super(application);
        this.pageDao = pageDao;
        this.bookDao = bookDao;
        this.downloadManager = downloadManager;
    }
    /**
     * Changes the widgets only when the track shown in the activity is the one currentItem points
     * to.
     */
    private void showDownloadProgress(int downloadProgress) {
        if(readerActivity.currentAudio!=null && currentItem.getAudioId().contentEquals(readerActivity.currentAudio.getAudioId())) {
            // Status 2 means the track is downloading, so the bar replaces the play button. Status
            // 3 means it is done, so the play icon comes back.
            if(currentItem.getDownloadStatus()== 2 && currentItem.getDownloadStatus()!=0) {
                readerActivity.playButton.setVisibility(View.GONE);
                readerActivity.progressBar.setVisibility(View.VISIBLE);
                readerActivity.progressBar.setProgress(downloadProgress);
            } else if(currentItem.getDownloadStatus()==3) {
                readerActivity.progressBar.setVisibility(View.GONE);
                readerActivity.playButton.setVisibility(View.VISIBLE);
                readerActivity.playButton.setImageDrawable(ContextCompat.getDrawable(readerActivity,R.drawable.ic_reader_audio_play));
            }
        } else {
            // Any other track hides the bar, so one track's progress never shows under another.
            readerActivity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * currentItem tracks one download at a time for the progress display; writeContentFile names
     * the output file after the item each response is for. The start time is stamped only when
     * none is stored, so every chunk carries the time the file is later decrypted with.
     */
    private void startChunkDownload(int startedChunk, AudioItem audioItem) {
        currentItem = audioItem;
        String downloadTime = downloadManager.getDownloadTime(audioItem.getAudioId());
        if (downloadTime == null || downloadTime.contentEquals("0")) {
            downloadManager.setDownloadTime(audioItem.getAudioId(), AppUtils.currentTimestamp());
        }
        // Passes this object as the callback, so the response returns to onDownloadProgress,
        // onDownloadComplete or onDownloadFailed.
        downloadManager.downloadAudio(this, buildDownloadRequest(currentItem.getAudioId(), startedChunk), currentItem);
    }

    private void updateDownloadState(String audioId, int state, int chunkPos) {
        downloadManager.updateDownloadState(audioId, state,chunkPos);
    }

    /**
     * Encrypts every field on its own. The offset is the chunk index as text; for example,
     * startedChunk 4 is sent as "4". The request time is the stamp that startChunkDownload stored
     * just before this call.
     */
    private AudioRequest buildDownloadRequest(String audioId,int startedChunk) {
        AudioRequest request = new AudioRequest();
        request.setUserName(AesCrypto.encrypt(ReaderApp.getPreferences().getUsername()));
        request.setPassword(AesCrypto.encrypt(ReaderApp.getPreferences().getPassword()));
        request.setAppsCode(AesCrypto.encrypt("APPS_CODE_PLACEHOLDER"));
        request.setAudioId(AesCrypto.encrypt(audioId));
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
        request.setOffset(AesCrypto.encrypt(String.valueOf(startedChunk)));
        request.setReqTime(AesCrypto.encrypt(downloadManager.getDownloadTime(audioId)));
        request.setType(AesCrypto.encrypt("1"));
        // the service token is built from the plain request values and then encrypted
        request.setServiceToken(ReaderApp.getPreferences().getUsername()+ReaderApp.getPreferences().getPassword()+ "APPS_CODE_PLACEHOLDER"+audioId+ ReaderApp.getPreferences().getDeviceUuid()+startedChunk+downloadManager.getDownloadTime(audioId)+"1");
        request.setServiceToken(AesCrypto.encrypt(request.getServiceToken()));
        return request;
    }

    /**
     * Returns true only after the whole chunk is appended. The total_count, offset and strlength
     * headers are required: if one is missing, requireNonNull throws, and a non-numeric value
     * throws NumberFormatException.
     */
    private boolean writeContentFile(Response<ResponseBody> response, AudioItem audioItem) {
        Log.d("Down Audio ", "writeContentFile " + audioItem.getAudioId());
        if (response.headers() != null) {
            fileType = response.headers().get("file_type");
        }
        String userDirPath = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername();
        // One file per user and track. For example, id "a7" with type "mp3" gives
        // "a7_encrypted.mp3" inside the user's folder.
        String audioFilePath = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername() + "/" + audioItem.getAudioId() + "_encrypted." + response.headers().get("file_type");
        int totalCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
        int offset = Integer.parseInt(Objects.requireNonNull(response.headers().get("offset")));
        long contentLength = Long.parseLong(Objects.requireNonNull(response.headers().get("strlength")));
        // A total of zero or less writes nothing and returns false, which makes onDownloadProgress
        // stop the chain.
        if (totalCount > 0) {
            InputStream input = Objects.requireNonNull(response.body()).byteStream();
            File userDir = new File(userDirPath);
            boolean dirReady = true;
            if (!userDir.exists()) {
                dirReady = userDir.mkdirs();
            }
            if (dirReady) {
                File audioFile = new File(audioFilePath);
                // The file's length before this chunk is appended, kept so a failed write can be
                // cut back to it.
                long chunkStart = audioFile.length();
                try {
                    // Compares canonical paths, so an id holding ".." or a symlink cannot place
                    // the file outside the user's folder.
                    if (!isInsideFolder(userDir, audioFile)) {
                        return false;
                    }
                    // Opened in append mode, so the chunks build up in the order their responses
                    // arrive.
                    FileOutputStream output = new FileOutputStream(audioFile, true);
                    byte[] buffer = new byte[1024];
                    int read;
                    // Computed once per chunk from its offset, the chunk total and the content
                    // length, not from the bytes read so far.
                    int chunkProgress = AppUtils.calcProgressPosition(offset,
                            totalCount, 0L, contentLength);
                    int prevProgress = -1;
                    Log.e(">>>>>>>>>>>>>>>>>>>>>>", "tempProgress:" + chunkProgress + " downloadProgress:" + prevProgress);
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        // prevProgress starts at -1, so only the first buffer of a chunk updates
                        // the display; after that the two values are equal.
                        if (prevProgress < chunkProgress) {
                            if (readerActivity.currentAudio!=null && readerActivity.currentAudio.getAudioId().contentEquals(audioItem.getAudioId())) {
                                // a zero progress is shown as a small initial value
                                showDownloadProgress(chunkProgress == 0 ? 5 : chunkProgress);
                            }
                            Log.e(">>>>>>>>>>>>>>>>>>>>>>", "" + chunkProgress);
                            prevProgress = chunkProgress;
                        }
                    }
                    output.close();
                    return true;

                } catch (IOException e) {
                    e.printStackTrace();
                    // Passes in the length recorded before the write, then resets the track's
                    // status and widgets through stopDownload.
                    AppUtils.cutBack(audioFile, chunkStart);
                    stopDownload(audioItem);
                }
            }
        }
        return false;
    }

    /**
     * A separator is added before the prefix test. With base "/root/ann", the path "/root/anne/x"
     * does not match "/root/ann/", but "/root/ann/x" does.
     */
    private static boolean isInsideFolder(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
    }

    /**
     * Marks the shown track as finished, sets the chunk index to 999 and records state 3 at 100.
     */
    private void onDownloadFinished(AudioItem audioItem) {

        if(readerActivity.currentAudio!=null && audioItem.getAudioId().contentEquals(readerActivity.currentAudio.getAudioId())) {
            readerActivity.currentAudio.setDownloadStatus(3);
            readerActivity.currentAudio.setFileType(fileType);
        }
        downloadManager.setChunkIndex(audioItem.getAudioId(),999);
        updateDownloadState(audioItem.getAudioId(), 3,100);
    }
    /**
     * Sets status 0 both in the repository and in every matching entry of audioList. The
     * downloaded bytes and the chunk index are left as they are.
     */
    private void stopDownload(AudioItem audioItem) {
        Log.d("Down Audio ", "stopDownload  " + audioItem.getAudioId());
        downloadManager.setDownloadStatus(audioItem.getAudioId(),0);
        for(int i = 0; i<audioList.size(); i++) {
            if(Objects.equals(audioList.get(i).getAudioId(), audioItem.getAudioId())) {
                audioList.get(i).setDownloadStatus(0);
            }
        }
        if(readerActivity.currentAudio!=null && readerActivity.currentAudio.getAudioId().contentEquals(audioItem.getAudioId())) {
            readerActivity.progressBar.setVisibility(View.GONE);
            readerActivity.playButton.setVisibility(View.VISIBLE);
            // Shows the download icon so the track can be started again.
            readerActivity.playButton.setImageDrawable(ContextCompat.getDrawable(readerActivity, R.drawable.ic_reader_audio_download));
        } else {
            readerActivity.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the count that the DAO reports for the delete.
     */
    public int deleteSelectionById(long selectionId) {
        return pageDao.deleteSelection(selectionId);
    }

    public int updateSelection(ChapterInfo selection) {
        return pageDao.updateSelection(selection);
    }

    public int deleteSelectionByTag(String bookId, String pageTag) {
        return pageDao.deleteSelectionsByPageTag(bookId, pageTag);
    }

    /**
     * Fetches the selections of one type for a book, straight from the DAO.
     */
    public List<ChapterInfo> getSelections(String bookId, int selectionType) {
        return pageDao.getSelectionsByType(bookId, selectionType);
    }

    /**
     * Only passes the id to the repository; status and widgets are not changed here.
     */
    void cancelAudioDownload(AudioItem audioItem) {
        Log.d("Down Audio ", "cancelAudioDownload  " + audioItem.getAudioId());
        downloadManager.cancelDownload(audioItem.getAudioId());
    }

    /**
     * Acts only when the status is 0 or auto-download is on, so a track that is downloading or
     * finished is not restarted by a plain call.
     */
    public void startDownload(AudioItem audioItem, Boolean isAutoDownload) {
        Log.d("Down Audio ", "startDownload  " + audioItem.getAudioId());
        if (audioItem.getDownloadStatus() == 0 || isAutoDownload) {
            File userDir = new File(StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername());
            userDir.mkdirs();
            // Builds the path from the file type stored for this track, the same layout
            // writeContentFile appends to.
            String audioFilePath = StoragePaths.audioBookRoot + ReaderApp.getPreferences().getUsername() + "/" + audioItem.getAudioId() + "_encrypted." + downloadManager.getFileType(audioItem.getAudioId());
            File audioFile = new File(audioFilePath);
            if(!audioFile.exists()) {
                audioItem.setDownloadStatus(0);
            }
            audioItem.setDownloadStatus(2);
            updateDownloadState(audioItem.getAudioId(), 2,2);
            // Carries on from the chunk index the repository holds, so an interrupted track
            // resumes instead of starting over.
            startChunkDownload(downloadManager.getChunkIndex(audioItem.getAudioId()), audioItem);
        }
    }

    /**
     * Must be called before any download starts, since every callback dereferences this activity.
     */
    public void setReaderActivity(EpubReaderActivity epubReaderActivity) {
        this.readerActivity = epubReaderActivity;
    }

    @Override
    public void onDownloadProgress(Response<ResponseBody> response, AudioItem audioItem) {

        Log.d("Down Audio ", "saveChunks " + audioItem.getAudioId());
        Log.d("Down Audio ", "updateStartedChunkValue  " + downloadManager.getChunkIndex(audioItem.getAudioId()) + " Audio " + audioItem.getAudioId());

        int totalChunkCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
        // A single-chunk track is finished as soon as its one chunk is written. Its state, status
        // and file type are saved at once, and the play icon is shown if it is the track on
        // screen.
        if(totalChunkCount==1) {
            if(!writeContentFile(response, audioItem)) {
               // A failed write ends the chain here; no further request goes out.
               return;
            }
            readerActivity.progressBar.setProgress(100);
            readerActivity.progressBar.setMax(100);
            updateDownloadState(audioItem.getAudioId(), 3, totalChunkCount);
            downloadManager.setStatus(3, audioItem.getAudioId());
            downloadManager.setFileType(fileType,audioItem.getAudioId());

            if(readerActivity.currentAudio!=null && readerActivity.currentAudio.getAudioId().contentEquals(audioItem.getAudioId())) {
                readerActivity.progressBar.setVisibility(View.GONE);
                readerActivity.playButton.setVisibility(View.VISIBLE);
                readerActivity.playButton.setImageDrawable(ContextCompat.getDrawable(readerActivity,R.drawable.ic_reader_audio_play));
            }
            // After the track is recorded as complete, the index is set to -1 and one more request
            // is sent with offset -1.
            downloadManager.setChunkIndex(audioItem.getAudioId(),-1);
            Log.d("Down Audio ", "updateStartedChunkValue  " + downloadManager.getChunkIndex(audioItem.getAudioId()) + " Audio " + audioItem.getAudioId());
            startChunkDownload(-1, audioItem);
        } else {
            if(!writeContentFile(response, audioItem)) {
                return;
            }
            // Example: with total_count 3 and a stored index of 2, the index becomes 3, state 2 is
            // saved with the value 4, and offset 3 is requested. When the next response arrives,
            // the index equals 3 and the else branch finishes the track.
            if(downloadManager.getChunkIndex(audioItem.getAudioId())!=totalChunkCount) {
                downloadManager.setChunkIndex(audioItem.getAudioId(), downloadManager.getChunkIndex(audioItem.getAudioId()) + 1);
                updateDownloadState(audioItem.getAudioId(), 2, downloadManager.getChunkIndex(audioItem.getAudioId())+1);
                Log.d("Down Audio ", "updateStartedChunkValue  " + downloadManager.getChunkIndex(audioItem.getAudioId()) + " Audio " + audioItem.getAudioId());
                startChunkDownload(downloadManager.getChunkIndex(audioItem.getAudioId()), audioItem);
            } else {
                updateDownloadState(audioItem.getAudioId(), 3, totalChunkCount);
                downloadManager.setChunkIndex(audioItem.getAudioId(),-1);
                downloadManager.setFileType(fileType,audioItem.getAudioId());
                Log.d("Down Audio ", "updateStartedChunkValue  " + downloadManager.getChunkIndex(audioItem.getAudioId()) + " Audio " + audioItem.getAudioId());
                startChunkDownload(-1, audioItem);
            }
        }
    }

    /**
     * Replaces the list from the repository; the download callbacks update entries in this same
     * list.
     */
    public void loadAudioList(String bookId) {
        audioList = downloadManager.getAudioTracks(bookId);
    }

    public Ebook getBookInfo(String bookId) {
        return bookDao.findBook(bookId);
    }

    /**
     * Saves the chapter (spine index), the page within it and the text size of bookInfo.
     */
    public void saveProgress(Integer spine, Integer page, Integer zoom) {
        // bookInfo must already be set, since its id selects the row to update.
        bookDao.updateReadingPosition(bookInfo.getBookId(), spine, page, zoom);
    }

    public ChapterInfo getSelectionById(long selectionId) {
        return pageDao.getSelectionById(selectionId);
    }

    public List<ChapterInfo> getChapterSelections(String bookId, String opfId) {
        return pageDao.getSelectionsByOpfId(bookId, opfId);
    }


    /**
     * Left empty, so a session-expired callback changes no state or widgets.
     */
    @Override
    public void onSessionExpired() {

    }


    /**
     * Sets the track to status 3 in three places: the repository, the matching audioList entries
     * and, if it is on screen, the activity's current audio. The fileType used is the one from the
     * last written response.
     */
    @Override
    public void onDownloadComplete(AudioItem audioItem) {
            Log.d("Down Audio ", "downloadSuccess " + audioItem.getAudioId());
            onDownloadFinished(audioItem);
            downloadManager.setStatus(3,audioItem.getAudioId());
            downloadManager.setFileType(fileType,audioItem.getAudioId());
            for(int j = 0; j<audioList.size(); j++) {
                if(Objects.equals(audioList.get(j).getAudioId(), audioItem.getAudioId())) {
                    audioList.get(j).setDownloadStatus(3);
                }
            }
            if(readerActivity.currentAudio!=null && readerActivity.currentAudio.getAudioId().contentEquals(audioItem.getAudioId())) {
                readerActivity.progressBar.setVisibility(View.GONE);
                readerActivity.playButton.setVisibility(View.VISIBLE);
                readerActivity.playButton.setImageDrawable(ContextCompat.getDrawable(readerActivity,R.drawable.ic_reader_audio_play));
            }
    }

    /**
     * Only resets the status, as stopDownload does; bytes already written stay on disk, so a later
     * startDownload resumes from the stored index.
     */
    @Override
    public void onDownloadFailed(AudioItem audioItem) {
        Log.d("Down Audio ", "downloadFailure  " + audioItem.getAudioId());
        stopDownload(audioItem);
    }
}
