/*
 * Loads an e-book on a background thread and reports to the reader screen through
 * BookLoadListener. onPreExecute shows the loading view. loadBook, run from doInBackground, picks
 * the entry name and source URI, derives a key, and repacks the book folder into an in-memory zip
 * with its HTML decrypted. It then parses that zip with epublib and builds a BookLoader, whose
 * page callbacks come back through publishProgress to reportProgress. onLoaded, run from
 * onPostExecute, restores the saved page and chapter, logs a read event, marks the book loaded and
 * hides the loading view.
 */
package com.cyveto.oruVattomKoodi.screens.reader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.dcbooks.oruvattamkoodi.R;
import com.contentkey.encoder.ContentEncoder;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.model.BookLoader;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.firebase.AnalyticsTracker;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;

import nl.siegmann.epublib.domain.Book;
import nl.siegmann.epublib.epub.EpubReader;

/**
 * The task keeps the Context and listener for its whole run, and this annotation silences the lint
 * warning about that.
 */
@SuppressLint("StaticFieldLeak")
class BookLoadTask extends AsyncTask<Void, Integer, String> {

    private final Context context;
    private final Ebook book;
    private final BookLoadListener listener;
    /**
     * Replaced in loadBook by the newly built BookLoader; the constructor's value stays only if
     * loading fails before that point.
     */
    private BookLoader bookData;
    private final AnalyticsTracker analytics;

    BookLoadTask(Context context, Ebook book, BookLoader bookData, BookLoadListener listener) {

        this.book = book;
        this.bookData = bookData;
        this.listener = listener;
        this.context = context;

        analytics = new AnalyticsTracker(context);
    }

    /**
     * Runs on the worker thread. Any exception in the steps below is printed and swallowed, and
     * listener setters that already ran stay in effect. The method returns null in every case.
     */
    protected String loadBook(Void... voids) {

        try {
            File resourcesDir = new File(book.getResourcesPath());
            // list() returns null when the resources path is not a directory, and entries[0]
            // needs at least one entry. Either case ends in the catch.
            String[] entries = resourcesDir.list();

            // File.list gives no ordering guarantee, so "first" is whatever name the platform
            // lists first.
            listener.setEntryName(entries[0]);
            if (new File(book.getOebpsPath()).exists()) {
                listener.setSourceUri("file://" + book.getContentPath());
            } else {
                listener.setSourceUri("file://" + book.getFolderPath());
            }

            ZipBuilder zipBuilder = new ZipBuilder();

            ContentEncoder encoder = new ContentEncoder();

            // The key comes from the book id, the username, a constant salt, the device UUID and
            // the stored request timestamp for this book and user. The same derivation is repeated
            // below for BookLoader.
            String key = encoder.deriveKey(book.getBookId(), ReaderApp.getSession().getUsername(),
                    "KEY_SALT_PLACEHOLDER", ReaderApp.getSession().getDeviceUuid(),
                    ReaderApp.getDatabase().getBookDao().getRequestTimeStamp(book.getBookId(), ReaderApp.getSession().getUsername()));

            // The book folder is repacked in memory with its HTML files decrypted
            byte[] zippedBytes = zipBuilder.zipToBytes(book.getFolderPath(), key);
            InputStream inputStream = new ByteArrayInputStream(zippedBytes);

            // epublib reads the repacked archive as it would a .epub file; it unzips the byte stream
            // itself. A null result from zipToBytes makes ByteArrayInputStream throw, which lands
            // in the catch.
            Book epub = new EpubReader().readEpub(inputStream);

            // Code 0 carries the total page count and code 1 the page just loaded. publishProgress
            // hands both to onProgressUpdate on the UI thread.
            BookLoader.ProgressListener progressListener = new BookLoader.ProgressListener() {

                @Override
                public void onTotalPages(Integer totalPages) {
                    publishProgress(0, totalPages);
                }

                @Override
                public void onPageLoaded(Integer currentPage) {
                    publishProgress(1, currentPage);
                }
            };

            bookData = new BookLoader(epub, progressListener, book,
                    encoder.deriveKey(book.getBookId(), ReaderApp.getSession().getUsername(),
                            "KEY_SALT_PLACEHOLDER", ReaderApp.getSession().getDeviceUuid(),
                            ReaderApp.getDatabase().getBookDao().getRequestTimeStamp(book.getBookId(), ReaderApp.getSession().getUsername())));
            // Reached only when parsing succeeded, so a failed load never replaces the listener's
            // book data.
            listener.setBookData(bookData);

            inputStream.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Runs on the UI thread after loadBook, whether or not loading succeeded, since the result is
     * always null. The listener is cleared first, then given the last read offset and spine before
     * being marked loaded.
     */
    protected void onLoaded(String result) {

        super.onPostExecute(result);

        listener.clearContent();
        listener.setSavedPage(book.getLastReadOffset());
        listener.setChapter(book.getLastReadSpine());

        if (ReaderApp.getSession().hasCredentials()) {

            analytics.logEvent(context.getResources().getString(R.string.fire_base_event_read),
                    "BookName : " + book.getTitle() + ", User : " + ReaderApp.getSession().getUsername());
        } else {

            analytics.logEvent(context.getResources().getString(R.string.fire_base_event_read),
                    "BookName : " + book.getTitle() + ", User : " + ReaderApp.getSession().getUsername());

        }

        // The loading view shown in onPreExecute is hidden only after the book is flagged as
        // loaded.
        listener.setLoaded(true);
        listener.setVisibility(View.GONE);
    }

    /**
     * values[0] selects the case. For example, (0, 120) sets the maximum to 120 and resets
     * progress to 0, and a later (1, 5) moves progress to 5.
     */
    protected void reportProgress(Integer... values) {

        super.onProgressUpdate(values);

        if (values[0] == 0) {

            listener.setMax(values[1]);
            listener.setLoadProgress(0);
            Log.e(">>>>>>>>>", "val0: " + values[1]);
        } else {

            listener.setLoadProgress(values[1]);
            Log.e(">>>>>>>>>", "val pr: " + values[1]);
        }
    }

    @Override
    protected String doInBackground(Void... voids) {

        return loadBook(voids);
    }

    @Override
    protected void onPostExecute(String result) {

        onLoaded(result);
    }

    /**
     * Runs on the UI thread before doInBackground starts, so the loading view is visible for the
     * whole load.
     */
    @Override
    protected void onPreExecute() {

        super.onPreExecute();
        listener.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {

        reportProgress(values);
    }

    /**
     * setEntryName, setSourceUri and setBookData are called from the worker thread; every other
     * method is called from the UI thread.
     */
    public interface BookLoadListener {

        void setLoaded(boolean loaded);

        void setVisibility(int visibility);

        void setBookData(BookLoader bookData);

        void setSourceUri(String sourceUri);

        void setEntryName(String entryName);

        void setChapter(int chapter);

        void setSavedPage(Integer page);

        void clearContent();

        void setLoadProgress(int progress);

        void setMax(int max);
    }
}
