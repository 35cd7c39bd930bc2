/*
 * Runs the book dashboard: it syncs the catalogue with the server, keeps books, audios and authors
 * in local stores, and downloads books one at a time in numbered parts. A download goes from
 * onDownloadClick to startDownload and then requestBookContent. Each response comes back through
 * onChunkReceived, which writes the part with handleContentResponse and asks for the next part
 * until the stored chunk becomes -1. The response after that goes to handleDownloadSuccess, which
 * merges and repacks EPUB parts and marks the book done. isDownloading, downloadQueue,
 * lastProgress and bookSizeKb are shared by these steps, and attachActivity must have set the
 * activity before any of them runs.
 */
package com.cyveto.oruVattomKoodi.screens.book_dashboard;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.support.design.widget.Snackbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.dcbooks.oruvattamkoodi.R;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.AudioRequest;
import com.cyveto.oruVattomKoodi.data.model.Author;
import com.cyveto.oruVattomKoodi.data.model.DataResponse;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.ResultResponse;
import com.cyveto.oruVattomKoodi.data.model.SessionRequest;
import com.cyveto.oruVattomKoodi.data.model.SyncResponse;
import com.cyveto.oruVattomKoodi.data.source.AudioRepository.AudioSyncCallbacks.AudioStatusCallback;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.screens.redeem.RedeemActivity;
import com.cyveto.oruVattomKoodi.utils.AesCrypto;
import com.cyveto.oruVattomKoodi.utils.AppUtils;
import com.cyveto.oruVattomKoodi.utils.AppViewModelFactory;
import com.cyveto.oruVattomKoodi.utils.FileZipper;
import com.google.gson.Gson;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Download state is stored in the download status: 0 idle, 1 queued, 2 downloading, 3 all parts
 * received, 4 complete. The chunk number tracks the next part to request. The held activity
 * reference comes from attachActivity.
 */
@SuppressLint("StaticFieldLeak")
public class BookDashBoardViewModel extends AndroidViewModel implements AudioStatusCallback {

    /**
     * Holds the saved download state (status, chunk, request time, progress). It also makes the
     * download and sync calls, which report back to this object through its callback methods.
     */
    private final BookDao localSource;
    /**
     * Audio and author store that onBookListReceived fills during sync. fetchBookList also uses it
     * to move guest audios.
     */
    private final AudioRepository contentSource;
    /**
     * Set by onDownloadClick only when a download is actually started.
     */
    Ebook currentBook;
    private BookDashboardActivity activity;
    /**
     * Books waiting while another downloads. The head is started by cancelDownload or
     * handleDownloadSuccess, and only if its download status is still 1.
     */
    private final ArrayList<Ebook> downloadQueue = new ArrayList<>();
    /**
     * Set only by extractZip from the repacked archive's size. Every progress write sends whatever
     * value it last held, which is 0 before any extraction.
     */
    private int bookSizeKb;
    public boolean isTablet = false;
    public int currentShelf = 0;
    /**
     * True from the first requestBookContent until the queue runs empty. startDownload reads it to
     * decide between starting a book and queueing it.
     */
    boolean isDownloading = false;

    public BookDashBoardViewModel(Application application, BookDao localSource, AudioRepository contentSource) {
        super(application);
        this.localSource = localSource;
        this.contentSource = contentSource;
    }

    /**
     * Orders part files for merging. When names have equal length the order falls back to
     * File.compareTo on the whole path. For example, "12.epub" sorts before "13.epub", and
     * "9.epub" (6 characters) before "10.epub" (7).
     */
    private static int compareFiles(File a, File b) {
        // Chunk files are named by their number, so a shorter name is a lower number.
        int byLength = Integer.compare(a.getName().length(), b.getName().length());
        return byLength != 0 ? byLength : a.compareTo(b);
    }

    /**
     * Joins the three values with no separator, takes their UTF-8 bytes and Base64-encodes them
     * with NO_WRAP, so no line break is added. On any exception it returns the empty starting
     * value. extractBookZip uses the result as the archive password.
     */
    private String encodeToBase64(String deviceId, String userId, String requestTime) {
        String b64 = "";

        try {
            byte[] data = (deviceId + userId + requestTime).getBytes(StandardCharsets.UTF_8);
            b64 = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return b64;
    }

    /**
     * Action of the RETRY button on the Snackbar from onBookListFailed. It simply runs the sync
     * again.
     */
    private void onRetryClicked(View v) {
        fetchBookList();
    }

    /**
     * Branches on the stored download status: 0 starts or queues the book, 1 takes it off the
     * queue, and 2 or 3 cancel the running download. Nothing at all happens without a network
     * connection.
     */
    private void startDownload(BookDashboardActivity activity, Ebook ebook, int position) {

        // The book is reloaded from the local store, so its download status reflects saved state
        // rather than the caller's copy. The list position is stored as the book's position.
        ebook = localSource.findBook(ebook.getBookId());
        ebook.setPosition(position);
        setPosition(ebook.getBookId(), position);
        // Reset so that a new download never starts from the previous book's percentage.
        lastProgress = 0;
        if (AppUtils.isNetworkConnected(activity)) {
            if (ebook.getDownloadStatus() == 0) {
                File bookRoot = new File(ebook.getBookRootPath());
                // Creates the book's root folder before any part or single file is written under
                // it.
                bookRoot.mkdirs();

                // Only one book downloads at a time. Later requests are queued with download status
                // 1 and queue status 1, shown as queued, and started from cancelDownload or
                // handleDownloadSuccess.
                if (!isDownloading) {
                    ebook.setDownloadStatus(2);
                    ebook.setQueueStatus(0);

                    setQueueStatus(ebook.getBookId(), 0);
                    // Progress starts at 2. writeContentsToFile only reports values above 2, so
                    // the bar never moves back below this start.
                    updateBookProgress(ebook.getBookId(), 2, 2, 0);

                    activity.refreshFragment(ebook.getBookId(), 2, 2, 0);

                    requestBookContent(ebook);

                } else {

                    // A book already in the queue is not added or refreshed a second time.
                    if (!downloadQueue.contains(ebook)) {
                        ebook.setDownloadStatus(1);
                        ebook.setQueueStatus(1);
                        downloadQueue.add(ebook);

                        activity.refreshFragment(ebook.getBookId(), 0, 1, 1);

                        setBookStatus(ebook.getBookId(), 1);
                        setQueueStatus(ebook.getBookId(), 1);
                    }
                }


            } else if (ebook.getDownloadStatus() == 2 || ebook.getDownloadStatus() == 3 || ebook.getDownloadStatus() == 1) {

                // Matches queue entries by book id and resets the stored status to 0. The stored
                // queue status and the screen are left as they are.
                if (ebook.getDownloadStatus() == 1) {
                    if (downloadQueue.size() > 0) {
                        for (int i = 0; i < downloadQueue.size(); i++) {
                            if (ebook.getBookId().equals(downloadQueue.get(i).getBookId())) {
                                downloadQueue.remove(downloadQueue.get(i));
                                setBookStatus(ebook.getBookId(), 0);
                            }
                        }
                    }
                } else {
                    // A running or fully received download is cancelled, which may start the next
                    // queued book.
                    cancelDownload(ebook);
                    activity.refreshFragment(ebook.getBookId(), 0, 0, 0);
                }


            }
        }
    }

    private void setBookStatus(String bookId, int status) {
        localSource.updateStatus(bookId, status);
    }

    /**
     * Progress is a percentage, and sizeInKb is the value of bookSizeKb. Status 4 with 100 marks a
     * finished book.
     */
    private void updateBookProgress(String bookId, int status, int progress, int sizeInKb) {
        localSource.updateProgress(bookId, status, progress, sizeInKb);
    }

    /**
     * Used by sync for books already stored, in place of insertBook. It passes only these
     * catalogue fields to the store.
     */
    private void saveBookDetails(String fileType, String updatedOn, String isFree, String imageUrl, String language, String title, String bookId) {
        localSource.updateBookDetails(fileType, updatedOn, isFree, imageUrl, language, title, bookId);
    }

    /**
     * With syncFlag false, OK runs fetchBookList again. fetchBookList passes false when offline
     * with no stored books, so each OK retries until a sync is possible. With true, OK only closes
     * the dialog.
     */
    private void showAlertDialog(String title, String message, boolean syncFlag) {
        final AlertDialog alertDialog = new AlertDialog.Builder(activity).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton(
                AlertDialog.BUTTON_POSITIVE,
                "OK",
                (dialog, which) -> {
                    if (!syncFlag) {
                        fetchBookList();
                    }
                    alertDialog.dismiss();
                });

        alertDialog.show();
    }

    /**
     * Needs the offset, strlength and total_count headers. A missing one throws
     * NullPointerException, which is not caught here. File type "3" is appended to the single PDF
     * file across parts, while other types overwrite filePath with this part. Returns false if the
     * folder cannot be created or an IOException occurs.
     */
    private boolean writeContentsToFile(Response<ResponseBody> response, String folderPath, String filePath, Ebook ebook) {
        Log.d("Down Book ", "writeContentsToFile " + ebook.getBookId());
        int offset = Integer.parseInt(Objects.requireNonNull(response.headers().get("offset")));
        long strLength = Long.parseLong(Objects.requireNonNull(response.headers().get("strlength")));
        int totalCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
        InputStream inputStream = Objects.requireNonNull(response.body()).byteStream();

        File folder = new File(folderPath);
        boolean success = (folder.exists() || folder.mkdirs());

        if (success) {
            File outputFile;
            OutputStream out;

            if (ebook.getFileType().contentEquals("3")) {
                outputFile = new File(ebook.getPdfFilePath());
            } else {
                outputFile = new File(filePath);
            }

            try {
                /*From Here begin your receiving bytes*/
                if (ebook.getFileType().contentEquals("3")) {
                    out = new BufferedOutputStream(new FileOutputStream(outputFile, true));
                } else {
                    out = new BufferedOutputStream(new FileOutputStream(outputFile));
                }
                long size = 0;
                int count;
                int progress = -1;
                // Reads the body 1 KB at a time. AppUtils.calcProgressPosition turns the part
                // offset, part count, bytes read so far and strlength into a percentage.
                byte[] buffer = new byte[1024];
                while ((count = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    size += count;
                    int prev = progress;
                    progress = AppUtils.calcProgressPosition(offset, totalCount, size, strLength);
                    // Only a higher value above 2 is shown and kept in lastProgress, so the bar
                    // never moves back within or across parts.
                    if (prev < progress && progress > 2) {
                        lastProgress = progress;
                        activity.refreshFragment(ebook.getBookId(), progress, 2, 0);
                    } else {
                        // keep the last reported progress
                        progress = prev;
                    }
                }
                out.flush();
                out.close();
                return true;

            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Overwrites path with the whole array. Returns false on any IOException.
     */
    private boolean writeFile(byte[] bytes, String path) {
        Log.d("Down Book ", "writeFile " + path);
        try {
            FileOutputStream fos;
            fos = new FileOutputStream(path);
            fos.write(bytes);
            fos.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sizes the array from the file length cast to int and fills it with one read call. Returns
     * null if the file cannot be opened or read.
     */
    private byte[] readFileBytes(File file) {
        byte[] byteArray;
        try {
            byteArray = new byte[(int) file.length()];
            FileInputStream fis = new FileInputStream(file);
            fis.read(byteArray);
        } catch (Exception e) {
            e.printStackTrace();
            byteArray = null;
        }
        return byteArray;
    }

    /**
     * Each field is encrypted on its own with AesCrypto. The offset is the stored chunk, so every
     * request asks for the part the store currently points at, and after the last part it sends
     * -1.
     */
    private AudioRequest buildContentRequest(String bookId, String type) {
        AudioRequest request = new AudioRequest();
        request.setUserName(AesCrypto.encrypt(ReaderApp.getPreferences().getUsername()));
        request.setPassword(AesCrypto.encrypt(ReaderApp.getPreferences().getPassword()));
        request.setAppsCode(AesCrypto.encrypt("YOUR_APPS_CODE"));
        request.setAudioId(AesCrypto.encrypt(bookId));
        request.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
        request.setOffset(AesCrypto.encrypt(String.valueOf(localSource.getChunk(bookId))));
        request.setReqTime(AesCrypto.encrypt(localSource.getRequestTime(bookId)));
        request.setType(AesCrypto.encrypt(type));

        // The token joins the plain values with no separators, in this order: username, password,
        // apps code, book id, device UUID, chunk, request time, type. The whole string is then
        // encrypted once.
        String plainToken = ReaderApp.getPreferences().getUsername() + ReaderApp.getPreferences().getPassword() + "YOUR_APPS_CODE" + bookId + ReaderApp.getPreferences().getDeviceUuid() + localSource.getChunk(bookId) + localSource.getRequestTime(bookId) + type;
        request.setServiceToken(plainToken);
        String token = AesCrypto.encrypt(request.getServiceToken());
        request.setServiceToken(token);

        return request;
    }

    /**
     * Resets the book's status, progress and queue flags in memory and in the store, and refreshes
     * its row. After that, the head of the queue starts if it is still queued. isDownloading turns
     * false only when the queue is empty, and stays as it was if the head is not queued.
     */
    private void cancelDownload(Ebook ebook) {

        ebook.setDownloadStatus(0);

        localSource.cancelDownload(ebook.getBookId());
        ebook.setProgress(0);
        ebook.setQueueStatus(0);
        setQueueStatus(ebook.getBookId(), 0);
        setBookStatus(ebook.getBookId(), 0);
        activity.refreshFragment(ebook.getBookId(), 0, 0, 0);
        // A queued book only leaves the queue, while the running download goes on.
        for (Ebook queued : downloadQueue) {
            if (queued.getBookId().equals(ebook.getBookId())) {
                // Returning right after the removal keeps the for-each loop from continuing over
                // the changed list, which would throw ConcurrentModificationException.
                downloadQueue.remove(queued);
                return;
            }
        }
        if (downloadQueue.size() > 0) {
            if (downloadQueue.get(0).getDownloadStatus() == 1) {
                isDownloading = true;
                setQueueStatus(downloadQueue.get(0).getBookId(), 0);
                localSource.updateProgress(downloadQueue.get(0).getBookId(), 2, 0, 0);
                // Example: with A running and B queued at status 1, cancelling A requests B's
                // current chunk and then drops B from the queue.
                requestBookContent(downloadQueue.get(0));
                downloadQueue.remove(downloadQueue.get(0));
            }
        } else {
            isDownloading = false;
        }
    }

    /**
     * Handles the response that follows the last part. The body is JSON whose "data" field
     * decrypts to an array, and resCode "SUB001" in its first element means success. If "data" is
     * missing or the code differs, the book is left as it is. A JSON or IO failure cancels it.
     */
    private void handleDownloadSuccess(Response<ResponseBody> response, Ebook ebook) {
        Log.d("Down Book ", "downloadSuccess " + ebook.getBookId());
        ResultResponse resultResponse = new ResultResponse();
        try {
            JSONObject jsonObject = new JSONObject(Objects.requireNonNull(response.body()).string());
            if (jsonObject.has("data")) {
                String decryptedData = AesCrypto.decrypt(jsonObject.get("data").toString());
                JSONArray jsonArray = new JSONArray(decryptedData);
                resultResponse = new Gson().fromJson(jsonArray.get(0).toString(), ResultResponse.class);
                if (resultResponse.getResCode().contentEquals("SUB001")) {
                    // File type "2" is repacked from its parts. Other types were already written
                    // whole, so they are only marked complete.
                    if (Objects.equals(ebook.getFileType(), "2")) {
                        // mergeChunkFiles returns true when no parts folder exists, so a
                        // single-part EPUB goes straight to extraction.
                        if (mergeChunkFiles(ebook)) {
                            if (extractBookZip(ebook)) {
                                // Chunk 999 together with download status 4 and progress 100 marks
                                // the book as finished and openable.
                                localSource.updateChunk(ebook.getBookId(), 999);
                                updateBookProgress(ebook.getBookId(), 4, 100, bookSizeKb);
                                activity.refreshFragment(ebook.getBookId(), 100, 4, 0);
                            } else {
                                cancelDownload(ebook);
                                activity.refreshFragment(ebook.getBookId(), 0, 0, 0);
                            }
                        } else {
                            cancelDownload(ebook);
                            activity.refreshFragment(ebook.getBookId(), 0, 0, 0);
                        }
                    } else {
                        localSource.updateChunk(ebook.getBookId(), 999);
                        updateBookProgress(ebook.getBookId(), 4, 100, bookSizeKb);
                        activity.refreshFragment(ebook.getBookId(), 100, 4, 0);

                    }
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
            cancelDownload(ebook);
            activity.refreshFragment(ebook.getBookId(), 0, 0, 0);

        }

        // Whatever the outcome, the head of the queue starts next, but only if it is still queued
        // (download status 1).
        isDownloading = false;

        if (downloadQueue.size() > 0) {
            if (downloadQueue.get(0).getDownloadStatus() == 1) {
                isDownloading = true;
                updateBookProgress(downloadQueue.get(0).getBookId(), 2, 2, 0);
                setQueueStatus(downloadQueue.get(0).getBookId(), 0);
                activity.refreshFragment(downloadQueue.get(0).getBookId(), 2, 2, 0);
                requestBookContent(downloadQueue.get(0));
                downloadQueue.remove(downloadQueue.get(0));

            }
        }
    }

    private void setPosition(String bookId, int position) {
        localSource.setPosition(bookId, position);
    }

    /**
     * Records the archive size first, for example 1,048,576 bytes / 1024 = 1024 KB. It then
     * extracts everything into folderPath, and a password is applied only to an encrypted archive.
     * Returns false if the folder cannot be made or zip4j throws ZipException.
     */
    private boolean extractZip(String folderPath, String filePath, String password) {

        File file = new File(filePath);
        bookSizeKb = Integer.parseInt(String.valueOf(file.length() / 1024));

        // Check if the folder exists or create it
        File folder = new File(folderPath);
        boolean success = (folder.exists() || folder.mkdirs());

        if (success) {
            try {
                ZipFile zipFile = new ZipFile(filePath);
                // set the password only when the archive needs one
                if (zipFile.isEncrypted()) {
                    zipFile.setPassword(password);
                }
                zipFile.extractAll(folderPath);
                return true;
            } catch (ZipException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    /**
     * Sends one request for the part the stored chunk points at, and the reply comes to
     * onChunkReceived through this callback. isDownloading is set before the network check.
     */
    private void requestBookContent(Ebook ebook) {
        Log.d("Down Book ", "downLoadBookApiCall " + ebook.getBookId() + " Status " + ebook.getDownloadStatus());
        Log.d("Down Book ", "getStartedChunkValue " + ebook.getBookId() + " Chunk " + localSource.getChunk(ebook.getBookId()));

        isDownloading = true;

        if (AppUtils.isNetworkConnected(activity)) {
            AudioRequest contentRequest = buildContentRequest(ebook.getBookId(), ebook.getFileType());
            localSource.downloadBook(this, contentRequest, ebook);
        }
    }

    /**
     * Writes one response part and moves the stored chunk forward. If total_count is missing
     * during a download, a toast is shown and the book is cancelled. If it is 0, the response is
     * ignored. A failed write returns without asking for another part.
     */
    private void handleContentResponse(Response<ResponseBody> response, Ebook ebook) {

        // A book whose download status is 3 already has all its parts, so more content is not
        // written for it.
        if (ebook.getDownloadStatus() != 3) {
            if (response.headers().get("total_count") == null || Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count"))) == 0) {
                if (isDownloading && response.headers().get("total_count") == null) {
                    Toast.makeText(activity, R.string.no_book_content, Toast.LENGTH_SHORT).show();
                    cancelDownload(ebook);
                    return;
                }
                return;
            }

            int totalCount = Integer.parseInt(Objects.requireNonNull(response.headers().get("total_count")));
            isDownloading = true;

            // A one-part book is written straight to its EPUB path, or to its PDF path for type
            // "3". It is then marked status 3 with chunk -1.
            if (totalCount == 1) {
                if (writeContentsToFile(response, ebook.getBookRootPath(), ebook.getEpubFilePath(), ebook)) {
                    updateBookProgress(ebook.getBookId(), 3, totalCount, bookSizeKb);
                    localSource.updateChunk(ebook.getBookId(), -1);
                } else {
                    return;
                }
            } else {

                if (writeContentsToFile(response, ebook.getChunksFolderPath(), ebook.getChunkedEpubPath(), ebook)) {
                    // Example with 3 parts: after part 1 the chunk goes to 2, after 2 to 3, and
                    // after 3 to -1 with status 3. The request that follows then lands in
                    // handleDownloadSuccess.
                    if (localSource.getChunk(ebook.getBookId()) == totalCount) {
                        localSource.updateChunk(ebook.getBookId(), -1);
                        updateBookProgress(ebook.getBookId(), 3, lastProgress, bookSizeKb);
                    } else {
                        localSource.updateChunk(ebook.getBookId(), localSource.getChunk(ebook.getBookId()) + 1);
                        updateBookProgress(ebook.getBookId(), 2, lastProgress, bookSizeKb);
                    }
                } else {
                    return;
                }
            }
            // Asks for the next part, or, once the chunk is -1, for the final confirmation.
            requestBookContent(ebook);

        }
    }

    private void setQueueStatus(String bookId, int status) {
        localSource.setQueueStatus(bookId, status);
    }

    private void saveBook(Ebook ebook) {
        localSource.insertBook(ebook);
    }

    /**
     * The password is the Base64 of device UUID, username and the book's request time with
     * separators stripped by AppUtils.stripSeparators, in that order. After extraction, the first
     * entry File.list returns in the resources folder is zipped back over the EPUB path. An empty
     * folder throws on directories[0], which is caught and gives false.
     */
    private boolean extractBookZip(Ebook ebook) {
        try {
            if (extractZip(ebook.getResourcesPath(), ebook.getEpubFilePath(), encodeToBase64(ReaderApp.getPreferences().getDeviceUuid(), ReaderApp.getPreferences().getUsername(), AppUtils.stripSeparators(localSource.getRequestTime(ebook.getBookId()))))) {
                FileZipper fileZipper = new FileZipper();
                File resourcesFolder = new File(ebook.getResourcesPath());
                String[] directories = resourcesFolder.list();
                fileZipper.zip(ebook.getResourcesPath() + directories[0] + "/", ebook.getEpubFilePath());
            } else {
                return false;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Log.d("", e.getMessage() + "");

            return false;
        }
        return true;
    }

    /**
     * Concatenates every file in the parts folder in compareFiles order and writes the result over
     * the EPUB path, holding the whole book in memory. No folder gives true, because the book was
     * written whole. A folder with no files gives false.
     */
    private boolean mergeChunkFiles(Ebook ebook) {
        File chunkDirectory = new File(ebook.getChunksFolderPath());

        if (!chunkDirectory.exists()) {
            return true;
        }

        ArrayList<File> fileList = new ArrayList<>(Arrays.asList(chunkDirectory.listFiles()));
        // Chunk files are named "1.epub", "2.epub" and so on; compareFiles puts "10.epub" after
        // "2.epub", in download order.
        Collections.sort(fileList, BookDashBoardViewModel::compareFiles);
        byte[] mergedBytes = null;
        if (chunkDirectory.exists()) {
            for (File file : fileList) {

                if (mergedBytes == null) {
                    mergedBytes = readFileBytes(file);
                } else {
                    byte[] nextBytes = readFileBytes(file);
                    byte[] concatenated = new byte[Objects.requireNonNull(mergedBytes).length + Objects.requireNonNull(nextBytes).length];
                    System.arraycopy(mergedBytes, 0, concatenated, 0, mergedBytes.length);
                    System.arraycopy(nextBytes, 0, concatenated, mergedBytes.length, nextBytes.length);
                    mergedBytes = concatenated;
                }
            }
            if (mergedBytes != null) {
                return writeFile(mergedBytes, ebook.getEpubFilePath());
            }
        }
        return false;
    }

    /**
     * Works only when ReaderApp.isActivated is set and the redeem status is not 2; otherwise the
     * redeem screen opens. Status 4 opens a reader, 0 starts a download when online, and 1 or 2
     * cancels. Status 3 does nothing.
     */
    public void onDownloadClick(int position, Ebook ebook) {

        ebook = localSource.findBook(ebook.getBookId());

        if (ReaderApp.isActivated && !(ReaderApp.getPreferences().getRedeemStatus() == 2)) {
            // Page count 4 opens the book: file type "2" in the EPUB reader, other types in the PDF
            // reader.
            if (ebook.getDownloadStatus() == 4) {
                if (ebook.getFileType().contentEquals("2")) {
                    activity.openEpubReader(ebook);
                } else {
                    activity.openPdfReader(ebook);
                }

            } else if (ebook.getDownloadStatus() == 0) {
                if (AppUtils.isNetworkConnected(activity)) {
                    currentBook = ebook;
                    startDownload(activity, ebook, position);
                } else {
                    // Passes syncFlag true, so OK only closes the dialog without running a sync.
                    showAlertDialog(activity.getResources().getString(R.string.wifi_connection_title),
                            activity.getResources().getString(R.string.message_download_alert), true);
                }
            } else if (ebook.getDownloadStatus() == 2 || ebook.getDownloadStatus() == 1) {
                Toast.makeText(activity, R.string.download_cancelled, Toast.LENGTH_SHORT).show();
                cancelDownload(ebook);
            }

        } else {
            openRedeemScreen();
        }
    }

    /**
     * Decrypts the sync reply and parses the first array element as a SyncResponse. If parsing
     * fails, jsonObject stays null and requireNonNull throws. The redeem status is stored whatever
     * the result code. Store changes happen only on "SUB001", but the screen is always unblocked
     * and home is shown.
     */
    @Override
    public void onBookListReceived(DataResponse response) {
        String responseData = AesCrypto.decrypt(Objects.requireNonNull(response).getData());
        Gson gson = new Gson();
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONArray(responseData).getJSONObject(0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        SyncResponse syncResponse = gson.fromJson(Objects.requireNonNull(jsonObject).toString(), SyncResponse.class);

        ReaderApp.getPreferences().setRedeemStatus(syncResponse.getLockStatus());

        if (syncResponse.getResCode().equals("SUB001")) {
            // The server's response time becomes the request time that the next fetchBookList puts
            // into its token.
            ReaderApp.getPreferences().setRequestTime(syncResponse.getResponseTime());

            if (syncResponse.getData().getAudios() != null) {

                for (AudioItem audioItem : syncResponse.getData().getAudios()) {

                    audioItem.setUserId(ReaderApp.getPreferences().getUsername());

                    // Audios are updated when already stored and inserted otherwise.
                    if (contentSource.findAudio(audioItem.getAudioId()) != null) {
                        contentSource.updateAudio(audioItem.getAudioId(), audioItem.getQrCode(), audioItem.getCategory(), audioItem.getCategoryMal(), audioItem.getTitle(), audioItem.getAuthor(), audioItem.getYear(), audioItem.getImageUrl(), audioItem.getClassName(), audioItem.getChapterNo(), audioItem.getPageNo(), audioItem.getChapterTitle(), audioItem.getDescription(), audioItem.getArticleNameMal(), audioItem.getChapterTitleMal(), audioItem.getDescriptionMal(), audioItem.getAuthorId(), audioItem.getFileSize());
                    } else {
                        contentSource.insertAudio(audioItem);
                    }
                }
            }

            if (syncResponse.getData().getAuthorsAudio() != null) {

                for (Author author : syncResponse.getData().getAuthorsAudio()) {
                    // Authors are inserted without checking whether they are already stored.
                    contentSource.insertAuthor(author);
                }
            }
            if (syncResponse.getData().getEbooks() != null) {

                for (Ebook ebook : syncResponse.getData().getEbooks()) {
                    ebook.setUserId(ReaderApp.getPreferences().getUsername());
                    if (localSource.findBookById(ebook.getBookId()) != null) {
                        saveBookDetails(ebook.getFileType(), ebook.getUpdatedOn(), ebook.isFree(), ebook.getImageUrl(), ebook.getLanguage(), ebook.getTitle(), ebook.getBookId());
                    } else {
                        saveBook(ebook);
                    }
                    // Each synced ebook must carry a non-null audios list, since it is read
                    // without a check.
                    for (int j = 0; j < ebook.getAudios().size(); j++) {

                        contentSource.addAudioToBook(ebook.getAudios().get(j), ebook.getBookId());
                    }
                }
            }

            // deleteIds removes audios. deleteFileIds below removes books, and only those the
            // store finds with a row id above 0.
            if (syncResponse.getDeleteIds() != null) {

                List<String> deletedIds = syncResponse.getDeleteIds();
                for (int i = 0; i < deletedIds.size(); i++) {

                    if (contentSource.findAudio(deletedIds.get(i)) != null) {
                        contentSource.deleteAudio(deletedIds.get(i));
                    }
                }
            }
            if (syncResponse.getDeleteFileIds() != null) {

                List<String> deletedIds = syncResponse.getDeleteFileIds();
                for (int i = 0; i < deletedIds.size(); i++) {

                    int rowId = localSource.getBookRowId(deletedIds.get(i));
                    if (rowId > 0) {
                        localSource.deleteBook(deletedIds.get(i));
                    }
                }
            }
        }

        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        activity.binding.contentBinding.progressLayout.setVisibility(View.GONE);
        activity.showHome();

    }

    /**
     * Status 0 and chunk 1 make the next download start again from the first part, before logout.
     */
    @Override
    public void onSessionExpired(Ebook ebook) {

        localSource.updateStatus(ebook.getBookId(), 0);
        localSource.updateChunk(ebook.getBookId(), 1);
        activity.logout();
    }

    /**
     * Also reads the isTab boolean resource into isTablet.
     */
    public void attachActivity(BookDashboardActivity activity) {
        this.activity = activity;
        isTablet = activity.getResources().getBoolean(R.bool.isTab);
    }

    /**
     * Last percentage shown by writeContentsToFile. handleContentResponse stores it with each
     * part, and startDownload resets it.
     */
    private int lastProgress = 0;

    /**
     * Chunk -1 means every part is already written, so this response is the final confirmation and
     * not content.
     */
    @Override
    public void onChunkReceived(Response<ResponseBody> response, Ebook ebook) {

        if (localSource.getChunk(ebook.getBookId()) == -1) {
            handleDownloadSuccess(response, ebook);
        } else {
            // The stored book is read, since a cancel resets it and not this copy. A book no longer
            // stored for the current user is not written either.
            Ebook stored = localSource.findBook(ebook.getBookId());
            if (stored != null && stored.getDownloadStatus() != 0) {
                handleContentResponse(response, ebook);
            }
        }
    }

    @Override
    public void onBookListFailed(String message) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        activity.binding.contentBinding.progressLayout.setVisibility(View.GONE);

        // The Snackbar stays for 30000 ms. Its RETRY action runs fetchBookList again through
        // onRetryClicked.
        Snackbar snackbar = Snackbar
                .make(activity.binding.contentBinding.coordinatorLayout, "Network Error!", 30000)
                .setAction("RETRY", v -> onRetryClicked(v));
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.orange));
        snackbar.show();
    }

    void saveReadingPosition(String bookId, Integer spine, Integer offset, Integer textSize) {
        localSource.updateReadingPosition(bookId, spine, offset, textSize);
    }

    /**
     * The same stored request time feeds the download token and the archive password in
     * extractBookZip. Chunk 1 means no part has been fetched yet.
     */
    public void setRequestTime(String bookId, String requestTime) {
        // A time of "0" is always written. Any other time is written only while the chunk is 1.
        if (requestTime.contentEquals("0") || localSource.getChunk(bookId) == 1) {
            localSource.setRequestTime(bookId, requestTime);
        }
    }

    public void setFavourite(boolean favourite, String bookId) {
        localSource.setFavourite(favourite, bookId);
    }

    /**
     * Sets ReaderApp.redeemRequested, clears the shared factory instance, starts RedeemActivity
     * and finishes the dashboard.
     */
    void openRedeemScreen() {
        ReaderApp.redeemRequested = true;
        AppViewModelFactory.clearInstance();
        activity.startActivity(new Intent(activity, RedeemActivity.class));
        activity.finish();
    }

    /**
     * Only logs. The book's status, the queue and isDownloading are left unchanged.
     */
    @Override
    public void onChunkFailed(String error) {
        Log.d("Down Book ", "downloadFailed " + error);
    }

    /**
     * Online, it blocks touch, builds a session request whose token is username, device UUID, apps
     * code and request time joined and encrypted, and starts the sync. Offline, it shows home if
     * any book is stored, else the alert.
     */
    public void fetchBookList() {

        // Audios and books kept under the guest user '0' pass to the signed-in user when that user
        // has none. Nothing is deleted, so offline the stored books are still shown.
        contentSource.moveGuestAudiosToUser();
        localSource.moveGuestBooksToUser();

        if (AppUtils.isNetworkConnected(activity)) {
            // Touch stays blocked until onBookListReceived or onBookListFailed clears the flag and
            // hides the progress layout.
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            activity.binding.contentBinding.progressLayout.setVisibility(View.VISIBLE);
            SessionRequest sessionRequest = new SessionRequest();
            sessionRequest.setUserName(AesCrypto.encrypt(ReaderApp.getPreferences().getUsername()));
            sessionRequest.setDeviceIdentifier(AesCrypto.encrypt(ReaderApp.getPreferences().getDeviceUuid()));
            sessionRequest.setAppsCode(AesCrypto.encrypt("YOUR_APPS_CODE"));
            sessionRequest.setReqTime(AesCrypto.encrypt(ReaderApp.getPreferences().getRequestTime()));

            String plainToken = ReaderApp.getPreferences().getUsername() + ReaderApp.getPreferences().getDeviceUuid() + "YOUR_APPS_CODE" + ReaderApp.getPreferences().getRequestTime();
            sessionRequest.setServiceToken(plainToken);
            String token = AesCrypto.encrypt(sessionRequest.getServiceToken());
            sessionRequest.setServiceToken(token);
            localSource.syncBooks(this, sessionRequest);

        } else {
            if (localSource.getBookCount() > 0) {
                activity.showHome();
            } else {
                showAlertDialog(activity.getResources().getString(R.string.wifi_connection_title),
                        activity.getResources().getString(R.string.message_download_alert), false);
            }
        }
    }

    public LiveData<List<Ebook>> getLibraryBooks() {
        return localSource.getLibraryBooks();
    }

    /**
     * The reading shelf is the store's favourites list. The completed shelf below is its
     * downloaded list.
     */
    public LiveData<List<Ebook>> getReadingBooks() {
        return localSource.getFavouriteBooks();
    }

    public LiveData<List<Ebook>> getCompletedBooks() {
        return localSource.getDownloadedBooks();
    }

}
