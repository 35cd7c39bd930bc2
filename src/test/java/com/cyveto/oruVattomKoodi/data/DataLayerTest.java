/*
 * Robolectric tests of the app's Room data layer: the migration from version 1 to 2, the book and
 * audio repositories, the player settings and the reader selections. setUp clears cached
 * singletons so every test gets a database bound to its own fresh application, then stores a
 * signed-in user. Rows are written with that user's id. Several tests switch user to show that
 * reads only see the current user's rows. LiveData results are read through observe(), which runs
 * the main looper until a value arrives.
 */
package com.cyveto.oruVattomKoodi.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyveto.oruVattomKoodi.TestSupport;
import com.cyveto.oruVattomKoodi.application.ReaderApp;
import com.cyveto.oruVattomKoodi.data.local.ReaderDataBase;
import com.cyveto.oruVattomKoodi.data.model.AudioItem;
import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;
import com.cyveto.oruVattomKoodi.data.model.Ebook;
import com.cyveto.oruVattomKoodi.data.model.OperationResult;
import com.cyveto.oruVattomKoodi.data.repository.AudioRepository;
import com.cyveto.oruVattomKoodi.data.repository.BookDao;
import com.cyveto.oruVattomKoodi.data.repository.PageDao;
import com.cyveto.oruVattomKoodi.data.repository.PlayerDataRepository;
import com.cyveto.oruVattomKoodi.utils.RepositoryProvider;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() throws Exception {
        // Without the reset, instances cached by an earlier test would stay in use with that
        // test's application.
        TestSupport.resetSingletons();
        context = RuntimeEnvironment.getApplication();
        signIn("reader@example.org");
    }

    /**
     * Only the stored credentials change. As the user switches in the tests show, the per-user
     * queries follow the username in preferences, so no other step is needed.
     */
    private static void signIn(String user) {
        ReaderApp.getPreferences().setCredentials(user, "secret1");
    }

    private static Ebook book(String id, String title) {
        // Gson fills the model from snake_case JSON keys. The id and title are pasted in
        // unescaped, so they must not contain quotes or backslashes.
        Ebook ebook = new Gson().fromJson("{\"book_id\":\"" + id + "\",\"title\":\"" + title
                + "\",\"file_type\":\"3\",\"audios\":[]}", Ebook.class);
        // The user id is set by hand because rows are stored per user.
        ebook.setUserId(ReaderApp.getPreferences().getUsername());
        return ebook;
    }

    private static AudioItem audio(String id, String category) {
        AudioItem item = new Gson().fromJson("{\"audio_id\":\"" + id + "\",\"title\":\"T" + id
                + "\",\"category_mal\":\"" + category + "\",\"qr_code\":\"qr" + id + "\"}", AudioItem.class);
        item.setUserId(ReaderApp.getPreferences().getUsername());
        return item;
    }

    @Test
    public void versionOneDatabaseMigratesAndPassesSchemaValidation() {
        // The file is written where ReaderDataBase opens its database, before the app opens it, so
        // Room finds a version 1 file there.
        File file = context.getDatabasePath("ReaderDataBase");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE `Book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `title` TEXT, `language` TEXT, `imageUrl` TEXT, `updated_on` TEXT, `lastReadTextSize` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `lastReadSpine` INTEGER NOT NULL, `lastReadOffset` INTEGER NOT NULL, `lastReadFontType` TEXT, `removeStatus` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, `downloadUrl` TEXT, `bookType` TEXT, `downloadDate` TEXT, `resourceFolderName` TEXT)");
        old.execSQL("CREATE UNIQUE INDEX `index_Book_bookId` ON `Book` (`bookId`)");
        old.execSQL("CREATE TABLE `Note` (`bookId` TEXT, `spanId` INTEGER NOT NULL, `spanText` TEXT, `spanNote` TEXT, `spineIndex` INTEGER NOT NULL, `tocIndex` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        old.execSQL("CREATE UNIQUE INDEX `index_Note_spanId` ON `Note` (`spanId`)");
        old.execSQL("CREATE TABLE `Bookmark` (`bookId` TEXT, `bookmarkIndex` TEXT, `pageNumber` INTEGER NOT NULL, `spineIndex` INTEGER NOT NULL, `bookmarkText` TEXT, `tocIndex` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        old.execSQL("CREATE TABLE `EPubSelection` (`bookId` TEXT, `selectionRange` TEXT, `selectionDisplayText` TEXT, `selectionColor` TEXT, `selectionNotes` TEXT, `selectionMediaPath` TEXT, `selectionDisplayTitle` TEXT, `selectionCreationDate` TEXT, `selectionType` INTEGER NOT NULL, `selectionTagId` INTEGER NOT NULL, `opfId` TEXT, `spineIndex` INTEGER NOT NULL, `page` REAL NOT NULL, `pageTag` TEXT, `status` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `pageDisplayNo` TEXT, `serverId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        old.execSQL("CREATE TABLE `BookmarkSelection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `spineNo` INTEGER NOT NULL, `chapterNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `className` TEXT, `nodeType` TEXT, `range` TEXT, `displayTitle` TEXT, `displayText` TEXT, `mediaPath` TEXT, `createdDate` TEXT, `updated` INTEGER NOT NULL, `status` INTEGER NOT NULL, `serverId` INTEGER NOT NULL)");
        old.execSQL("CREATE TABLE `Audio` (`position` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audioId` TEXT, `userId` TEXT, `description` TEXT, `chapterTitle` TEXT, `chapterNo` TEXT, `className` TEXT, `imageUrl` TEXT, `year` TEXT, `author` TEXT, `title` TEXT, `category` TEXT, `categoryMal` TEXT, `qrCode` TEXT, `articleNameMal` TEXT, `chapterTitleMal` TEXT, `descriptionMal` TEXT, `authorId` TEXT, `fileSize` TEXT, `bookId` TEXT, `audioPath` TEXT, `favouriteStatus` INTEGER NOT NULL, `lastPlayTime` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `duration` TEXT, `seekBarProgress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL)");
        old.execSQL("CREATE UNIQUE INDEX `index_Audio_audioId_userId` ON `Audio` (`audioId`, `userId`)");
        old.execSQL("CREATE TABLE `AuthorAudio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authorUrl` TEXT, `authorNameMal` TEXT, `authorName` TEXT, `authorId` TEXT, `authorDescription` TEXT, `authorDescriptionMal` TEXT, `otherArticleTitle` TEXT, `otherArticleTitleMal` TEXT, `otherArticles` TEXT, `otherArticlesMal` TEXT)");
        old.execSQL("CREATE UNIQUE INDEX `index_AuthorAudio_authorId` ON `AuthorAudio` (`authorId`)");
        // One book row shows that existing data survives the migration.
        old.execSQL("INSERT INTO Book (bookId, title, lastReadTextSize, downloadStatus, downloadProgress, downloadFileSize, lastReadSpine, lastReadOffset, removeStatus, queueStatus, totalCount, position) VALUES ('b1', 'Old book', 0, 4, 100, 0, 0, 0, 0, 0, 0, 0)");
        // The stored version makes opening through Room run the migration from 1 to 2. Closing
        // first frees the file for Room.
        old.setVersion(1);
        old.close();

        // Opening runs the migration. Room then checks the migrated tables against its entities
        // and throws if they differ, which fails the test.
        SupportSQLiteDatabase db = ReaderDataBase.getInstance(context).getOpenHelper().getWritableDatabase();

        assertEquals(2, db.getVersion());
        Cursor cursor = db.query("SELECT title, startedChunkValue, favouriteStatus FROM Book WHERE bookId = 'b1'");
        assertTrue(cursor.moveToFirst());
        assertEquals("Old book", cursor.getString(0));
        // 1 and 0 are the values the migration gives the new startedChunkValue and favouriteStatus
        // columns of an existing row.
        assertEquals(1, cursor.getInt(1));
        assertEquals(0, cursor.getInt(2));
        cursor.close();
    }

    @Test
    public void bookShelfStoresAndUpdatesTheSignedInUsersBooks() {
        BookDao books = RepositoryProvider.provideBookDao(context);
        books.insertBook(book("b1", "Alpha"));
        books.insertBook(book("b2", "Beta"));

        assertEquals("Alpha", books.findBook("b1").getTitle());
        assertEquals(2, books.getBookCount());
        // A stored book has a positive row id. 0 is what getBookRowId gives for a missing book, as
        // checked after deleteBook below.
        assertTrue(books.getBookRowId("b2") > 0);
        assertNull("a null key matches no row", books.findBook(null));

        books.setFavourite(true, "b2");
        // Status 4 with progress 100 is what getDownloadedBooks lists, so b1 becomes the one
        // downloaded book.
        books.updateProgress("b1", 4, 100, 2048);
        books.updateChunk("b1", 3);
        books.setRequestTime("b1", "2026-12-15 10:00:00");

        List<Ebook> favourites = observe(books.getFavouriteBooks());
        assertEquals(1, favourites.size());
        assertEquals("b2", favourites.get(0).getBookId());
        List<Ebook> downloaded = observe(books.getDownloadedBooks());
        assertEquals(1, downloaded.size());
        assertEquals("b1", downloaded.get(0).getBookId());
        assertEquals(3, books.getChunk("b1"));
        assertEquals("2026-12-15 10:00:00", books.getRequestTime("b1"));

        books.deleteBook("b2");
        assertEquals(0, books.getBookRowId("b2"));

        // Same DAO instance with a new username: the reads now come back empty.
        signIn("other@example.org");
        assertNull("another user sees none of these rows", books.findBook("b1"));
        assertEquals(0, books.getBookCount());
    }

    @Test
    public void audioLibraryStoresFavouritesProgressAndQueueStatePerUser() {
        AudioRepository audios = RepositoryProvider.provideAudioRepository(context);
        audios.insertAudio(audio("a1", "Stories"));
        audios.insertAudio(audio("a2", "Stories"));

        assertNotNull(audios.findAudio("a1"));
        assertNull(audios.findAudio("missing"));
        audios.setFavorite("a2", true);
        // Status 2 with progress 40 puts a1 in the status-2 list read below.
        audios.updateDownloadState("a1", 2, 40);
        // A negative chunk index is stored and read back unchanged.
        audios.setChunkIndex("a1", -1);
        audios.setFileType("mp3", "a1");
        // Links a1 to book b1, which is what getAudioTracks("b1") looks up.
        audios.addAudioToBook("a1", "b1");

        assertEquals(-1, audios.getChunkIndex("a1"));
        assertEquals("mp3", audios.getFileType("a1"));
        List<AudioItem> queued = audios.getItemsByDownloadStatus(2);
        assertEquals(1, queued.size());
        assertEquals("a1", queued.get(0).getAudioId());
        // Moving a1 to status 3 empties the status-2 list, and the track read through the book
        // shows the new status.
        audios.setDownloadStatus("a1", 3);
        assertTrue(audios.getItemsByDownloadStatus(2).isEmpty());
        List<AudioItem> tracks = audios.getAudioTracks("b1");
        assertEquals(1, tracks.size());
        assertEquals(3, tracks.get(0).getDownloadStatus());

        signIn("other@example.org");
        assertNull(audios.findAudio("a1"));
        assertTrue(audios.getAudioTracks("b1").isEmpty());
    }

    @Test
    public void playerSettingsAreKeptPerUserAndReadOffWithoutARow() {
        PlayerDataRepository settings = RepositoryProvider.providePlayerDataRepository(context);
        // No settings row exists yet, so both reads must give false rather than fail.
        assertFalse(settings.isShuffle());
        assertFalse(settings.isRepeat());

        // The row is inserted before the setters, which then change its columns.
        ReaderApp.getDatabase().getPlayerSettingsDao().insert(new OperationResult("reader@example.org", false, false));
        settings.setShuffle(true);
        assertTrue(settings.isShuffle());
        assertFalse("shuffle and repeat are separate columns", settings.isRepeat());
        // Read through the DAO as well, to show that the repository wrote the current user's row.
        assertTrue(ReaderApp.getDatabase().getPlayerSettingsDao().getShuffleOn("reader@example.org"));
        settings.setRepeat(true);
        assertTrue(ReaderApp.getDatabase().getPlayerSettingsDao().getRepeatOn("reader@example.org"));

        signIn("other@example.org");
        // The other user has no row, so shuffle reads false again.
        assertFalse(settings.isShuffle());
    }

    @Test
    public void readerSelectionsAreListedUpdatedAndRemovedByBook() {
        ReaderDataBase database = ReaderDataBase.getInstance(context);
        // Raw SQL adds two type-2 rows for b1, on chapters ch1 and ch2 with page tags p1 and p2,
        // plus one for b2 that must survive every delete.
        database.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO EPubSelection (bookId, selectionNotes, selectionType, selectionTagId, opfId, spineIndex, page, pageTag, status, updated, serverId, isSelected) VALUES ('b1', 'first note', 2, 0, 'ch1', 1, 0, 'p1', 0, 0, 0, 0), ('b1', 'second note', 2, 0, 'ch2', 2, 0, 'p2', 0, 0, 0, 0), ('b2', 'other book', 2, 0, 'ch1', 1, 0, 'p1', 0, 0, 0, 0)");
        PageDao selections = RepositoryProvider.providePageDao(context);

        List<ChapterInfo> notes = selections.getSelectionsByType("b1", 2);
        assertEquals(2, notes.size());
        assertEquals(1, selections.getSelectionsByOpfId("b1", "ch2").size());

        // Expects the first listed note to be the p1 row, so that the two deletes below remove
        // different rows.
        ChapterInfo first = selections.getSelectionById(notes.get(0).getId());
        first.setSelectionNotes("edited note");
        // Update and delete return the number of changed rows, so 1 means exactly one row was hit.
        assertEquals(1, selections.updateSelection(first));
        assertEquals("edited note", selections.getSelectionById(first.getId()).getSelectionNotes());

        assertEquals(1, selections.deleteSelectionsByPageTag("b1", "p2"));
        assertEquals(1, selections.deleteSelection(first.getId()));
        assertTrue(selections.getSelectionsByType("b1", 2).isEmpty());
        assertEquals(1, selections.getSelectionsByType("b2", 2).size());
    }

    /**
     * Registers an observer that is never removed and waits, up to the TestSupport timeout, for a
     * value. LiveData delivers on the main looper, which waitFor runs. A LiveData that only ever
     * holds null times out.
     */
    private static <T> T observe(android.arch.lifecycle.LiveData<T> data) {
        // An array, because the lambda cannot assign a local variable.
        final Object[] value = new Object[1];
        data.observeForever(v -> value[0] = v);
        TestSupport.waitFor(() -> value[0] != null);
        @SuppressWarnings("unchecked") T result = (T) value[0];
        return result;
    }
}
