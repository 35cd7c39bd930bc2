/*
 * Describes and manages an eight-table SQLite database through Room. createOpenHelper gives Room a
 * delegate that creates, drops, opens and checks the schema, and hands it to the configured
 * SQLiteOpenHelper factory. For a new file, createAllTables builds the tables, the unique indexes
 * and the single-row room_master_table. After migrations, validateMigration compares each table's
 * live structure with the expected one and throws on the first difference. clearAllTables deletes
 * every row in one transaction, then checkpoints and vacuums the file, while each DAO getter
 * lazily builds one implementation bound to this database and caches it in a volatile field.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Database class for eight tables. The schema created, the schema checked on open, and the table
 * list given to the InvalidationTracker must all describe the same tables and columns.
 */
public class ReaderDataBase_Impl extends ReaderDataBase {
  /**
   * Each of the eight DAO fields starts null and is filled once by its getter below. Volatile
   * makes a value stored inside the lock visible to threads reading it on the unlocked fast path,
   * and those threads see a fully constructed object.
   */
  private volatile ReaderDao2 bookDao;

  private volatile LocalStore bookmarkDao;

  private volatile NoteDao noteDao;

  /**
   * Declared as BookmarkDao, but getEPubSelectionDao fills it with an EPubSelectionDao instance.
   */
  private volatile BookmarkDao epubSelectionDao;

  /**
   * Declared as ArticleDao; getBookmarkSelectionDao stores a BookmarkSelectionDaoImpl here.
   */
  private volatile ArticleDao bookmarkSelectionDao;

  /**
   * Typed ReaderDao; getAudioDao stores an AudioDaoImpl here.
   */
  private volatile ReaderDao audioDao;

  /**
   * Typed PlaylistDao; getAuthorAudioDao stores an AuthorAudioDaoImpl here.
   */
  private volatile PlaylistDao authorAudioDao;

  /**
   * Typed PreferenceStore; getPlayerSettingsDao stores a PlayerSettingsDaoImpl here.
   */
  private volatile PreferenceStore playerSettingsDao;

  /**
   * Room calls this while building the database, and nothing here opens the file yet. The delegate
   * carries schema version 2. RoomOpenHelper calls its methods as the helper callbacks fire:
   * createAllTables and then onCreate for a new file, validateMigration after migrations run on an
   * upgrade, and onOpen each time the database is opened.
   */
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The first string passed at the end of this constructor call is identical to the value
    // written into room_master_table in createAllTables. If one is changed, the other must change too.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Removes the eight entity tables, and SQLite drops each table's indexes with it.
      // room_master_table is kept, and the INSERT OR REPLACE in createAllTables later overwrites
      // its single row.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // No table declares a foreign key (every foreign-key set in validateMigration is empty),
        // so these DROP statements can run in any order.
        _db.execSQL("DROP TABLE IF EXISTS `Book`");
        _db.execSQL("DROP TABLE IF EXISTS `Note`");
        _db.execSQL("DROP TABLE IF EXISTS `Bookmark`");
        _db.execSQL("DROP TABLE IF EXISTS `EPubSelection`");
        _db.execSQL("DROP TABLE IF EXISTS `BookmarkSelection`");
        _db.execSQL("DROP TABLE IF EXISTS `Audio`");
        _db.execSQL("DROP TABLE IF EXISTS `AuthorAudio`");
        _db.execSQL("DROP TABLE IF EXISTS `PlayerSettings`");
      }

      // Builds exactly the schema that validateMigration expects, column for column. Columns
      // carrying NOT NULL reject null. For example, writing null into Book.downloadStatus fails
      // with a constraint error rather than storing it.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // With AUTOINCREMENT, SQLite records the highest id in sqlite_sequence and never hands out
        // an id again after its row is deleted. New ids keep rising.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `userId` TEXT, `fileType` TEXT, `title` TEXT, `titleEng` TEXT, `language` TEXT, `imageUrl` TEXT, `isFree` TEXT, `updated_on` TEXT, `lastReadTextSize` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `lastReadSpine` INTEGER NOT NULL, `lastReadOffset` INTEGER NOT NULL, `lastReadFontType` TEXT, `removeStatus` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, `favouriteStatus` INTEGER NOT NULL, `downloadUrl` TEXT, `bookType` TEXT, `downloadDate` TEXT, `resourceFolderName` TEXT, `requestTimeStamp` TEXT, `startedChunkValue` INTEGER NOT NULL)");
        // Allows at most one Book row per bookId and userId pair. SQLite treats NULLs as distinct
        // in a unique index. Two rows with bookId "x" and a null userId can both exist, but two
        // rows with bookId "x" and userId "u" cannot.
        _db.execSQL("CREATE UNIQUE INDEX `index_Book_bookId_userId` ON `Book` (`bookId`, `userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`bookId` TEXT, `spanId` INTEGER NOT NULL, `spanText` TEXT, `spanNote` TEXT, `spineIndex` INTEGER NOT NULL, `tocIndex` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // spanId is unique over the whole Note table, not per bookId. Two notes with spanId 5 in
        // different books therefore collide.
        _db.execSQL("CREATE UNIQUE INDEX `index_Note_spanId` ON `Note` (`spanId`)");
        // Bookmark, EPubSelection and BookmarkSelection get no index besides the primary key, so
        // their index sets in validateMigration are empty.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Bookmark` (`bookId` TEXT, `bookmarkIndex` TEXT, `pageNumber` INTEGER NOT NULL, `spineIndex` INTEGER NOT NULL, `bookmarkText` TEXT, `tocIndex` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // page is the only REAL column in the schema, and validateMigration expects it as REAL and
        // not null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `EPubSelection` (`bookId` TEXT, `selectionRange` TEXT, `selectionDisplayText` TEXT, `selectionColor` TEXT, `selectionNotes` TEXT, `selectionMediaPath` TEXT, `selectionDisplayTitle` TEXT, `selectionCreationDate` TEXT, `selectionType` INTEGER NOT NULL, `selectionTagId` INTEGER NOT NULL, `opfId` TEXT, `spineIndex` INTEGER NOT NULL, `page` REAL NOT NULL, `pageTag` TEXT, `status` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `pageDisplayNo` TEXT, `serverId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `BookmarkSelection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `spineNo` INTEGER NOT NULL, `chapterNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `className` TEXT, `nodeType` TEXT, `range` TEXT, `displayTitle` TEXT, `displayText` TEXT, `mediaPath` TEXT, `createdDate` TEXT, `updated` INTEGER NOT NULL, `status` INTEGER NOT NULL, `serverId` INTEGER NOT NULL)");
        // Audio lists position before id. The order here is the order that an INSERT without
        // column names follows.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Audio` (`position` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audioId` TEXT, `userId` TEXT, `description` TEXT, `chapterTitle` TEXT, `chapterNo` TEXT, `pageNo` TEXT, `className` TEXT, `imageUrl` TEXT, `year` TEXT, `author` TEXT, `title` TEXT, `category` TEXT, `categoryMal` TEXT, `qrCode` TEXT, `articleNameMal` TEXT, `chapterTitleMal` TEXT, `descriptionMal` TEXT, `authorId` TEXT, `fileSize` TEXT, `bookId` TEXT, `audioPath` TEXT, `favouriteStatus` INTEGER NOT NULL, `lastPlayTime` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `duration` TEXT, `seekBarProgress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `requestTimeStamp` TEXT, `startedChunkValue` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL)");
        // Applies the same pairing rule as the Book index, on audioId and userId; null values may
        // repeat.
        _db.execSQL("CREATE UNIQUE INDEX `index_Audio_audioId_userId` ON `Audio` (`audioId`, `userId`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AuthorAudio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authorUrl` TEXT, `authorNameMal` TEXT, `authorName` TEXT, `authorId` TEXT, `authorDescription` TEXT, `authorDescriptionMal` TEXT, `otherArticleTitle` TEXT, `otherArticleTitleMal` TEXT, `otherArticles` TEXT, `otherArticlesMal` TEXT)");
        // Allows one AuthorAudio row per authorId, while rows with a null authorId may repeat.
        _db.execSQL("CREATE UNIQUE INDEX `index_AuthorAudio_authorId` ON `AuthorAudio` (`authorId`)");
        // isShuffleOn and isRepeatOn are INTEGER without NOT NULL, so either can hold null as well
        // as a number. validateMigration marks both as nullable to match.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `isShuffleOn` INTEGER, `isRepeatOn` INTEGER)");
        // Limits PlayerSettings to one row per non-null userId.
        _db.execSQL("CREATE UNIQUE INDEX `index_PlayerSettings_userId` ON `PlayerSettings` (`userId`)");
        // On each open, Room reads identity_hash from this table and compares it with the first
        // hash string passed to RoomOpenHelper. A mismatch stops the open with an exception.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps this table at a single row. Running
        // createAllTables again overwrites that row instead of adding another.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"307ab0d4f2a9f2590201f08a48d37641\")");
      }

      // Stores the handle in mDatabase before calling internalInitInvalidationTracker and the
      // callbacks in mCallbacks, so code run by those calls already finds the handle set.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        ReaderDataBase_Impl.this.mDatabase = _db;
        // Hands the open handle to the tracker built by createInvalidationTracker, so that table
        // changes made through this handle can reach observers.
        ReaderDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (ReaderDataBase_Impl.this.mCallbacks != null) {
          // The size is read once before the loop. Entries added to mCallbacks while it runs are
          // not visited.
          for (int _i = 0, _size = ReaderDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            // Callbacks run in list order on the opening thread, after the tracker is set up. An
            // exception from one ends the loop, and the callbacks after it are not called.
            ReaderDataBase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Calls onCreate on each entry of mCallbacks. If it is null, nothing is called.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Runs after createAllTables has built the schema, so these callbacks already see all
        // eight tables.
        if (ReaderDataBase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = ReaderDataBase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ReaderDataBase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs after migrations. For each of the eight tables it rebuilds the structure that
      // createAllTables produces and compares it with what TableInfo.read finds in the file.
      // Tables are checked in a fixed order and the first difference throws, so the tables after
      // it are not reached.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // The capacity equals the column count, 28 for Book. Each Column takes the name, the
        // declared type, a not-null flag and the primary-key position: 1 marks the only key column
        // and 0 marks every other column.
        final HashMap<String, TableInfo.Column> _columnsBook = new HashMap<String, TableInfo.Column>(28);
        _columnsBook.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBook.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBook.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsBook.put("fileType", new TableInfo.Column("fileType", "TEXT", false, 0));
        _columnsBook.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsBook.put("titleEng", new TableInfo.Column("titleEng", "TEXT", false, 0));
        _columnsBook.put("language", new TableInfo.Column("language", "TEXT", false, 0));
        _columnsBook.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsBook.put("isFree", new TableInfo.Column("isFree", "TEXT", false, 0));
        _columnsBook.put("updated_on", new TableInfo.Column("updated_on", "TEXT", false, 0));
        _columnsBook.put("lastReadTextSize", new TableInfo.Column("lastReadTextSize", "INTEGER", true, 0));
        _columnsBook.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        _columnsBook.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0));
        _columnsBook.put("downloadFileSize", new TableInfo.Column("downloadFileSize", "INTEGER", true, 0));
        _columnsBook.put("lastReadSpine", new TableInfo.Column("lastReadSpine", "INTEGER", true, 0));
        _columnsBook.put("lastReadOffset", new TableInfo.Column("lastReadOffset", "INTEGER", true, 0));
        _columnsBook.put("lastReadFontType", new TableInfo.Column("lastReadFontType", "TEXT", false, 0));
        _columnsBook.put("removeStatus", new TableInfo.Column("removeStatus", "INTEGER", true, 0));
        _columnsBook.put("queueStatus", new TableInfo.Column("queueStatus", "INTEGER", true, 0));
        _columnsBook.put("totalCount", new TableInfo.Column("totalCount", "INTEGER", true, 0));
        _columnsBook.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsBook.put("favouriteStatus", new TableInfo.Column("favouriteStatus", "INTEGER", true, 0));
        _columnsBook.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", false, 0));
        _columnsBook.put("bookType", new TableInfo.Column("bookType", "TEXT", false, 0));
        _columnsBook.put("downloadDate", new TableInfo.Column("downloadDate", "TEXT", false, 0));
        _columnsBook.put("resourceFolderName", new TableInfo.Column("resourceFolderName", "TEXT", false, 0));
        _columnsBook.put("requestTimeStamp", new TableInfo.Column("requestTimeStamp", "TEXT", false, 0));
        // Example: suppose a migration added this column as plain INTEGER without NOT NULL.
        // TableInfo.read then reports notNull false while true is expected here, equals fails, and
        // the exception below names Book.
        _columnsBook.put("startedChunkValue", new TableInfo.Column("startedChunkValue", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBook = new HashSet<TableInfo.ForeignKey>(0);
        // Each unique index created in createAllTables must appear here with the same name, uniqueness flag and
        // column order. Otherwise equals fails below.
        final HashSet<TableInfo.Index> _indicesBook = new HashSet<TableInfo.Index>(1);
        _indicesBook.add(new TableInfo.Index("index_Book_bookId_userId", true, Arrays.asList("bookId", "userId")));
        final TableInfo _infoBook = new TableInfo("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // Reads the live file's columns, foreign keys and indexes for this table. A table missing
        // from the file yields no columns, which also fails the comparison.
        final TableInfo _existingBook = TableInfo.read(_db, "Book");
        // Columns are compared as a map keyed by name, so the order of columns in the file does
        // not affect the result.
        if (! _infoBook.equals(_existingBook)) {
          // The message prints both the expected and the found description, so the differing
          // column or index can be read off directly. The exception propagates out of the open
          // call.
          throw new IllegalStateException("Migration didn't properly handle Book(com.cyveto.oruVattomKoodi.data.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // Note has 7 columns. id comes last here as it does in the CREATE statement, but for the
        // check only its primary-key position 1 matters.
        final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(7);
        _columnsNote.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsNote.put("spanId", new TableInfo.Column("spanId", "INTEGER", true, 0));
        _columnsNote.put("spanText", new TableInfo.Column("spanText", "TEXT", false, 0));
        _columnsNote.put("spanNote", new TableInfo.Column("spanNote", "TEXT", false, 0));
        _columnsNote.put("spineIndex", new TableInfo.Column("spineIndex", "INTEGER", true, 0));
        _columnsNote.put("tocIndex", new TableInfo.Column("tocIndex", "INTEGER", true, 0));
        _columnsNote.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(1);
        _indicesNote.add(new TableInfo.Index("index_Note_spanId", true, Arrays.asList("spanId")));
        final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final TableInfo _existingNote = TableInfo.read(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(com.cyveto.oruVattomKoodi.data.model.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        final HashMap<String, TableInfo.Column> _columnsBookmark = new HashMap<String, TableInfo.Column>(8);
        _columnsBookmark.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBookmark.put("bookmarkIndex", new TableInfo.Column("bookmarkIndex", "TEXT", false, 0));
        _columnsBookmark.put("pageNumber", new TableInfo.Column("pageNumber", "INTEGER", true, 0));
        _columnsBookmark.put("spineIndex", new TableInfo.Column("spineIndex", "INTEGER", true, 0));
        _columnsBookmark.put("bookmarkText", new TableInfo.Column("bookmarkText", "TEXT", false, 0));
        _columnsBookmark.put("tocIndex", new TableInfo.Column("tocIndex", "INTEGER", true, 0));
        _columnsBookmark.put("fontSize", new TableInfo.Column("fontSize", "INTEGER", true, 0));
        _columnsBookmark.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmark = new HashSet<TableInfo.ForeignKey>(0);
        // An empty set is expected here. An index added to Bookmark by a migration alone would
        // make the comparison fail.
        final HashSet<TableInfo.Index> _indicesBookmark = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmark = new TableInfo("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final TableInfo _existingBookmark = TableInfo.read(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          throw new IllegalStateException("Migration didn't properly handle Bookmark(com.cyveto.oruVattomKoodi.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // EPubSelection has 20 columns. All of its INTEGER and REAL columns are expected to be not
        // null.
        final HashMap<String, TableInfo.Column> _columnsEPubSelection = new HashMap<String, TableInfo.Column>(20);
        _columnsEPubSelection.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionRange", new TableInfo.Column("selectionRange", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionDisplayText", new TableInfo.Column("selectionDisplayText", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionColor", new TableInfo.Column("selectionColor", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionNotes", new TableInfo.Column("selectionNotes", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionMediaPath", new TableInfo.Column("selectionMediaPath", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionDisplayTitle", new TableInfo.Column("selectionDisplayTitle", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionCreationDate", new TableInfo.Column("selectionCreationDate", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionType", new TableInfo.Column("selectionType", "INTEGER", true, 0));
        _columnsEPubSelection.put("selectionTagId", new TableInfo.Column("selectionTagId", "INTEGER", true, 0));
        _columnsEPubSelection.put("opfId", new TableInfo.Column("opfId", "TEXT", false, 0));
        _columnsEPubSelection.put("spineIndex", new TableInfo.Column("spineIndex", "INTEGER", true, 0));
        _columnsEPubSelection.put("page", new TableInfo.Column("page", "REAL", true, 0));
        _columnsEPubSelection.put("pageTag", new TableInfo.Column("pageTag", "TEXT", false, 0));
        _columnsEPubSelection.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsEPubSelection.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsEPubSelection.put("pageDisplayNo", new TableInfo.Column("pageDisplayNo", "TEXT", false, 0));
        _columnsEPubSelection.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        _columnsEPubSelection.put("isSelected", new TableInfo.Column("isSelected", "INTEGER", true, 0));
        _columnsEPubSelection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEPubSelection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEPubSelection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoEPubSelection = new TableInfo("EPubSelection", _columnsEPubSelection, _foreignKeysEPubSelection, _indicesEPubSelection);
        final TableInfo _existingEPubSelection = TableInfo.read(_db, "EPubSelection");
        if (! _infoEPubSelection.equals(_existingEPubSelection)) {
          throw new IllegalStateException("Migration didn't properly handle EPubSelection(com.cyveto.oruVattomKoodi.data.model.EPubSelection).\n"
                  + " Expected:\n" + _infoEPubSelection + "\n"
                  + " Found:\n" + _existingEPubSelection);
        }
        // BookmarkSelection has 16 columns, with id as the primary key and an empty index set.
        final HashMap<String, TableInfo.Column> _columnsBookmarkSelection = new HashMap<String, TableInfo.Column>(16);
        _columnsBookmarkSelection.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsBookmarkSelection.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsBookmarkSelection.put("spineNo", new TableInfo.Column("spineNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("chapterNo", new TableInfo.Column("chapterNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("pageNo", new TableInfo.Column("pageNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("fontSize", new TableInfo.Column("fontSize", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("className", new TableInfo.Column("className", "TEXT", false, 0));
        _columnsBookmarkSelection.put("nodeType", new TableInfo.Column("nodeType", "TEXT", false, 0));
        _columnsBookmarkSelection.put("range", new TableInfo.Column("range", "TEXT", false, 0));
        _columnsBookmarkSelection.put("displayTitle", new TableInfo.Column("displayTitle", "TEXT", false, 0));
        _columnsBookmarkSelection.put("displayText", new TableInfo.Column("displayText", "TEXT", false, 0));
        _columnsBookmarkSelection.put("mediaPath", new TableInfo.Column("mediaPath", "TEXT", false, 0));
        _columnsBookmarkSelection.put("createdDate", new TableInfo.Column("createdDate", "TEXT", false, 0));
        _columnsBookmarkSelection.put("updated", new TableInfo.Column("updated", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("status", new TableInfo.Column("status", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("serverId", new TableInfo.Column("serverId", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBookmarkSelection = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBookmarkSelection = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBookmarkSelection = new TableInfo("BookmarkSelection", _columnsBookmarkSelection, _foreignKeysBookmarkSelection, _indicesBookmarkSelection);
        final TableInfo _existingBookmarkSelection = TableInfo.read(_db, "BookmarkSelection");
        if (! _infoBookmarkSelection.equals(_existingBookmarkSelection)) {
          throw new IllegalStateException("Migration didn't properly handle BookmarkSelection(com.cyveto.oruVattomKoodi.data.model.BookmarkSelection).\n"
                  + " Expected:\n" + _infoBookmarkSelection + "\n"
                  + " Found:\n" + _existingBookmarkSelection);
        }
        // Audio has 33 columns, the most in the schema, and the capacity matches that count.
        final HashMap<String, TableInfo.Column> _columnsAudio = new HashMap<String, TableInfo.Column>(33);
        _columnsAudio.put("position", new TableInfo.Column("position", "INTEGER", true, 0));
        _columnsAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAudio.put("audioId", new TableInfo.Column("audioId", "TEXT", false, 0));
        _columnsAudio.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsAudio.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAudio.put("chapterTitle", new TableInfo.Column("chapterTitle", "TEXT", false, 0));
        _columnsAudio.put("chapterNo", new TableInfo.Column("chapterNo", "TEXT", false, 0));
        _columnsAudio.put("pageNo", new TableInfo.Column("pageNo", "TEXT", false, 0));
        _columnsAudio.put("className", new TableInfo.Column("className", "TEXT", false, 0));
        _columnsAudio.put("imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0));
        _columnsAudio.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsAudio.put("author", new TableInfo.Column("author", "TEXT", false, 0));
        _columnsAudio.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsAudio.put("category", new TableInfo.Column("category", "TEXT", false, 0));
        _columnsAudio.put("categoryMal", new TableInfo.Column("categoryMal", "TEXT", false, 0));
        _columnsAudio.put("qrCode", new TableInfo.Column("qrCode", "TEXT", false, 0));
        _columnsAudio.put("articleNameMal", new TableInfo.Column("articleNameMal", "TEXT", false, 0));
        _columnsAudio.put("chapterTitleMal", new TableInfo.Column("chapterTitleMal", "TEXT", false, 0));
        _columnsAudio.put("descriptionMal", new TableInfo.Column("descriptionMal", "TEXT", false, 0));
        _columnsAudio.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0));
        _columnsAudio.put("fileSize", new TableInfo.Column("fileSize", "TEXT", false, 0));
        _columnsAudio.put("bookId", new TableInfo.Column("bookId", "TEXT", false, 0));
        _columnsAudio.put("audioPath", new TableInfo.Column("audioPath", "TEXT", false, 0));
        _columnsAudio.put("favouriteStatus", new TableInfo.Column("favouriteStatus", "INTEGER", true, 0));
        _columnsAudio.put("lastPlayTime", new TableInfo.Column("lastPlayTime", "INTEGER", true, 0));
        _columnsAudio.put("queueStatus", new TableInfo.Column("queueStatus", "INTEGER", true, 0));
        _columnsAudio.put("downloadFileSize", new TableInfo.Column("downloadFileSize", "INTEGER", true, 0));
        _columnsAudio.put("duration", new TableInfo.Column("duration", "TEXT", false, 0));
        _columnsAudio.put("seekBarProgress", new TableInfo.Column("seekBarProgress", "INTEGER", true, 0));
        _columnsAudio.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0));
        _columnsAudio.put("requestTimeStamp", new TableInfo.Column("requestTimeStamp", "TEXT", false, 0));
        _columnsAudio.put("startedChunkValue", new TableInfo.Column("startedChunkValue", "INTEGER", true, 0));
        _columnsAudio.put("downloadProgress", new TableInfo.Column("downloadProgress", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAudio = new HashSet<TableInfo.Index>(1);
        // Column order inside the index matters. An index on userId and then audioId would not
        // equal this one.
        _indicesAudio.add(new TableInfo.Index("index_Audio_audioId_userId", true, Arrays.asList("audioId", "userId")));
        final TableInfo _infoAudio = new TableInfo("Audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
        final TableInfo _existingAudio = TableInfo.read(_db, "Audio");
        if (! _infoAudio.equals(_existingAudio)) {
          throw new IllegalStateException("Migration didn't properly handle Audio(com.cyveto.oruVattomKoodi.data.model.Audio).\n"
                  + " Expected:\n" + _infoAudio + "\n"
                  + " Found:\n" + _existingAudio);
        }
        // AuthorAudio has 11 columns, all TEXT except the id key.
        final HashMap<String, TableInfo.Column> _columnsAuthorAudio = new HashMap<String, TableInfo.Column>(11);
        _columnsAuthorAudio.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAuthorAudio.put("authorUrl", new TableInfo.Column("authorUrl", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorNameMal", new TableInfo.Column("authorNameMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorName", new TableInfo.Column("authorName", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorId", new TableInfo.Column("authorId", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorDescription", new TableInfo.Column("authorDescription", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorDescriptionMal", new TableInfo.Column("authorDescriptionMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticleTitle", new TableInfo.Column("otherArticleTitle", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticleTitleMal", new TableInfo.Column("otherArticleTitleMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticles", new TableInfo.Column("otherArticles", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticlesMal", new TableInfo.Column("otherArticlesMal", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAuthorAudio = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAuthorAudio = new HashSet<TableInfo.Index>(1);
        _indicesAuthorAudio.add(new TableInfo.Index("index_AuthorAudio_authorId", true, Arrays.asList("authorId")));
        final TableInfo _infoAuthorAudio = new TableInfo("AuthorAudio", _columnsAuthorAudio, _foreignKeysAuthorAudio, _indicesAuthorAudio);
        final TableInfo _existingAuthorAudio = TableInfo.read(_db, "AuthorAudio");
        if (! _infoAuthorAudio.equals(_existingAuthorAudio)) {
          throw new IllegalStateException("Migration didn't properly handle AuthorAudio(com.cyveto.oruVattomKoodi.data.model.AuthorAudio).\n"
                  + " Expected:\n" + _infoAuthorAudio + "\n"
                  + " Found:\n" + _existingAuthorAudio);
        }
        // Of all the INTEGER columns in the schema, only the two flag columns here are expected to
        // allow null.
        final HashMap<String, TableInfo.Column> _columnsPlayerSettings = new HashMap<String, TableInfo.Column>(4);
        _columnsPlayerSettings.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsPlayerSettings.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsPlayerSettings.put("isShuffleOn", new TableInfo.Column("isShuffleOn", "INTEGER", false, 0));
        _columnsPlayerSettings.put("isRepeatOn", new TableInfo.Column("isRepeatOn", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPlayerSettings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPlayerSettings = new HashSet<TableInfo.Index>(1);
        _indicesPlayerSettings.add(new TableInfo.Index("index_PlayerSettings_userId", true, Arrays.asList("userId")));
        final TableInfo _infoPlayerSettings = new TableInfo("PlayerSettings", _columnsPlayerSettings, _foreignKeysPlayerSettings, _indicesPlayerSettings);
        final TableInfo _existingPlayerSettings = TableInfo.read(_db, "PlayerSettings");
        // This is the last of the eight checks. If validateMigration returns normally, the open
        // continues.
        if (! _infoPlayerSettings.equals(_existingPlayerSettings)) {
          throw new IllegalStateException("Migration didn't properly handle PlayerSettings(com.cyveto.oruVattomKoodi.data.model.PlayerSettings).\n"
                  + " Expected:\n" + _infoPlayerSettings + "\n"
                  + " Found:\n" + _existingPlayerSettings);
        }
      }
    }, "307ab0d4f2a9f2590201f08a48d37641", "32713707052c891d44d1fc8a0fb36f89");
    // The open helper built above is passed into this configuration. The object returned below is
    // built from it by configuration.sqliteOpenHelperFactory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(openHelper)
        .build();
    // When configuration.name is null, the framework helper opens an in-memory database, and the
    // eight tables vanish when it closes.
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  /**
   * Names the same eight tables, in the same order as the CREATE statements in createAllTables. A table added to
   * the schema needs adding here as well.
   */
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Each name listed is a table that observers can watch. When a write changes one of these
    // tables, the tracker notifies the observers registered for it.
    return new InvalidationTracker(this, "Book","Note","Bookmark","EPubSelection","BookmarkSelection","Audio","AuthorAudio","PlayerSettings");
  }

  /**
   * Empties all eight tables but keeps their structure, their indexes and room_master_table. A
   * failure in any DELETE rolls back every deletion made here.
   */
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, unless the database was built to allow queries on
    // the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Starts the transaction through RoomDatabase on the same writable database that _db refers
      // to. endTransaction below must close it.
      super.beginTransaction();
      // A DELETE without a WHERE clause leaves each AUTOINCREMENT counter in sqlite_sequence
      // untouched, so new rows continue from the old highest id.
      _db.execSQL("DELETE FROM `Book`");
      _db.execSQL("DELETE FROM `Note`");
      _db.execSQL("DELETE FROM `Bookmark`");
      _db.execSQL("DELETE FROM `EPubSelection`");
      _db.execSQL("DELETE FROM `BookmarkSelection`");
      _db.execSQL("DELETE FROM `Audio`");
      _db.execSQL("DELETE FROM `AuthorAudio`");
      _db.execSQL("DELETE FROM `PlayerSettings`");
      // Without this call, endTransaction rolls back. An exception from any DELETE above therefore
      // leaves all eight tables as they were.
      super.setTransactionSuccessful();
    } finally {
      // Runs even after an exception. The checkpoint and VACUUM below still run in that case, and
      // the exception is rethrown after the finally block.
      super.endTransaction();
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If this method was called within an outer
      // transaction, endTransaction only closes the nested one, inTransaction stays true, and the
      // file is not shrunk.
      if (!_db.inTransaction()) {
        // Rebuilds the file so that the space freed by the DELETEs is returned to the file system.
        _db.execSQL("VACUUM");
      }
    }
  }

  /**
   * Builds the DAO on first use rather than when the database is created.
   */
  @Override
  public ReaderDao2 getBookDao() {
    // Reads the volatile field without taking the lock. Once the field is set, every call returns
    // here with no synchronization.
    if (bookDao != null) {
      return bookDao;
    } else {
      synchronized(this) {
        // This is the second check. Suppose threads A and B both see null above. A takes the lock,
        // creates a BookDaoImpl and stores it. B then takes the lock, finds the field set and
        // returns A's instance, so only one instance is made.
        if(bookDao == null) {
          bookDao = new BookDaoImpl(this);
        }
        return bookDao;
      }
    }
  }

  /**
   * The lock is this database object, shared by every getter here and by any other code that
   * synchronizes on it. First calls to different getters therefore wait on each other briefly.
   */
  @Override
  public LocalStore getBookmarkDao() {
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      synchronized(this) {
        if(bookmarkDao == null) {
          // This getter returns the field named bookmarkDao, which holds a BookmarkDaoImpl. The
          // same lock-and-recheck pattern applies.
          bookmarkDao = new BookmarkDaoImpl(this);
        }
        return bookmarkDao;
      }
    }
  }

  /**
   * Later calls return the cached instance without locking. Nothing here clears the field, so one
   * NoteDaoImpl serves this database object for its whole life.
   */
  @Override
  public NoteDao getNoteDao() {
    if (noteDao != null) {
      return noteDao;
    } else {
      synchronized(this) {
        if(noteDao == null) {
          // The field named noteDao holds a NoteDaoImpl, created at most once under the lock.
          noteDao = new NoteDaoImpl(this);
        }
        return noteDao;
      }
    }
  }

  /**
   * Uses the same lazy pattern, and each DAO is constructed with this database object as its only
   * argument.
   */
  @Override
  public BookmarkDao getEPubSelectionDao() {
    if (epubSelectionDao != null) {
      return epubSelectionDao;
    } else {
      synchronized(this) {
        if(epubSelectionDao == null) {
          epubSelectionDao = new EPubSelectionDao(this);
        }
        return epubSelectionDao;
      }
    }
  }

  /**
   * Returns the same BookmarkSelectionDaoImpl to every caller once it has been created.
   */
  @Override
  public ArticleDao getBookmarkSelectionDao() {
    if (bookmarkSelectionDao != null) {
      return bookmarkSelectionDao;
    } else {
      synchronized(this) {
        if(bookmarkSelectionDao == null) {
          bookmarkSelectionDao = new BookmarkSelectionDaoImpl(this);
        }
        return bookmarkSelectionDao;
      }
    }
  }

  /**
   * The first call pays the cost of constructing AudioDaoImpl. Other threads making their first
   * call at the same time block on the lock until construction finishes.
   */
  @Override
  public ReaderDao getAudioDao() {
    if (audioDao != null) {
      return audioDao;
    } else {
      synchronized(this) {
        if(audioDao == null) {
          audioDao = new AudioDaoImpl(this);
        }
        return audioDao;
      }
    }
  }

  /**
   * If the constructor throws, the field stays null, and the next call tries to construct the DAO
   * again.
   */
  @Override
  public PlaylistDao getAuthorAudioDao() {
    if (authorAudioDao != null) {
      return authorAudioDao;
    } else {
      synchronized(this) {
        if(authorAudioDao == null) {
          authorAudioDao = new AuthorAudioDaoImpl(this);
        }
        return authorAudioDao;
      }
    }
  }

  /**
   * This getter follows the same check, lock, recheck and store sequence as getBookDao.
   */
  @Override
  public PreferenceStore getPlayerSettingsDao() {
    if (playerSettingsDao != null) {
      return playerSettingsDao;
    } else {
      synchronized(this) {
        if(playerSettingsDao == null) {
          playerSettingsDao = new PlayerSettingsDaoImpl(this);
        }
        return playerSettingsDao;
      }
    }
  }
}
