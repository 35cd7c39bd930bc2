package com.cyveto.oruVattomKoodi.data.local;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Database class for eight tables. The schema created, the schema checked on open, and the table
 * list given to d_2 must all describe the same tables and columns.
 */
public class ReaderDataBase_Impl extends ReaderDataBase {
  /**
   * Volatile so that a thread reading this field without the lock sees either null or a fully
   * built instance, never a half-constructed one. All eight lazily created fields below rely on
   * this.
   */
  private volatile ReaderDao2 bookDao;

  private volatile LocalStore noteDao;

  private volatile NoteDao bookmarkDao;

  private volatile BookmarkDao epubSelectionDao;

  private volatile ArticleDao bookmarkSelectionDao;

  private volatile ReaderDao audioDao;

  private volatile PlaylistDao authorAudioDao;

  private volatile PreferenceStore playerSettingsDao;

  @Override
  protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    // The first string passed at the end of this constructor call is identical to the value
    // written into room_master_table in b. If one is changed, the other must change too.
    final android.arch.b.b.h openHelper = new android.arch.b.b.h(configuration, new android.arch.b.b.h.a_2(2) {
      // Drops all eight entity tables. room_master_table is not dropped here.
      @Override
      public void a(android.arch.b.a.b_2 _db) {
        // No table declares a foreign key (every foreign-key set in e is empty), so these DROP
        // statements can run in any order.
        _db.c("DROP TABLE IF EXISTS `Book`");
        _db.c("DROP TABLE IF EXISTS `Note`");
        _db.c("DROP TABLE IF EXISTS `Bookmark`");
        _db.c("DROP TABLE IF EXISTS `EPubSelection`");
        _db.c("DROP TABLE IF EXISTS `BookmarkSelection`");
        _db.c("DROP TABLE IF EXISTS `Audio`");
        _db.c("DROP TABLE IF EXISTS `AuthorAudio`");
        _db.c("DROP TABLE IF EXISTS `PlayerSettings`");
      }

      // Creates the tables, their unique indexes and room_master_table. Tables use IF NOT EXISTS,
      // but the index statements do not.
      @Override
      public void b(android.arch.b.a.b_2 _db) {
        // AUTOINCREMENT on id means SQLite never hands out the id of a deleted row again. Ids only
        // grow.
        _db.c("CREATE TABLE IF NOT EXISTS `Book` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `userId` TEXT, `fileType` TEXT, `title` TEXT, `titleEng` TEXT, `language` TEXT, `imageUrl` TEXT, `isFree` TEXT, `updated_on` TEXT, `lastReadTextSize` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `lastReadSpine` INTEGER NOT NULL, `lastReadOffset` INTEGER NOT NULL, `lastReadFontType` TEXT, `removeStatus` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `totalCount` INTEGER NOT NULL, `position` INTEGER NOT NULL, `favouriteStatus` INTEGER NOT NULL, `downloadUrl` TEXT, `bookType` TEXT, `downloadDate` TEXT, `resourceFolderName` TEXT, `requestTimeStamp` TEXT, `startedChunkValue` INTEGER NOT NULL)");
        // Only one Book row may exist per (bookId, userId) pair. SQLite treats NULLs as distinct
        // in a unique index, so rows with a null bookId or userId are not limited by this.
        _db.c("CREATE UNIQUE INDEX `index_Book_bookId_userId` ON `Book` (`bookId`, `userId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `Note` (`bookId` TEXT, `spanId` INTEGER NOT NULL, `spanText` TEXT, `spanNote` TEXT, `spineIndex` INTEGER NOT NULL, `tocIndex` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        // The index covers spanId alone, not bookId, so a spanId must be unique across all books,
        // not just within one.
        _db.c("CREATE UNIQUE INDEX `index_Note_spanId` ON `Note` (`spanId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `Bookmark` (`bookId` TEXT, `bookmarkIndex` TEXT, `pageNumber` INTEGER NOT NULL, `spineIndex` INTEGER NOT NULL, `bookmarkText` TEXT, `tocIndex` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `EPubSelection` (`bookId` TEXT, `selectionRange` TEXT, `selectionDisplayText` TEXT, `selectionColor` TEXT, `selectionNotes` TEXT, `selectionMediaPath` TEXT, `selectionDisplayTitle` TEXT, `selectionCreationDate` TEXT, `selectionType` INTEGER NOT NULL, `selectionTagId` INTEGER NOT NULL, `opfId` TEXT, `spineIndex` INTEGER NOT NULL, `page` REAL NOT NULL, `pageTag` TEXT, `status` INTEGER NOT NULL, `updated` INTEGER NOT NULL, `pageDisplayNo` TEXT, `serverId` INTEGER NOT NULL, `isSelected` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `BookmarkSelection` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookId` TEXT, `spineNo` INTEGER NOT NULL, `chapterNo` INTEGER NOT NULL, `pageNo` INTEGER NOT NULL, `fontSize` INTEGER NOT NULL, `className` TEXT, `nodeType` TEXT, `range` TEXT, `displayTitle` TEXT, `displayText` TEXT, `mediaPath` TEXT, `createdDate` TEXT, `updated` INTEGER NOT NULL, `status` INTEGER NOT NULL, `serverId` INTEGER NOT NULL)");
        _db.c("CREATE TABLE IF NOT EXISTS `Audio` (`position` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `audioId` TEXT, `userId` TEXT, `description` TEXT, `chapterTitle` TEXT, `chapterNo` TEXT, `pageNo` TEXT, `className` TEXT, `imageUrl` TEXT, `year` TEXT, `author` TEXT, `title` TEXT, `category` TEXT, `categoryMal` TEXT, `qrCode` TEXT, `articleNameMal` TEXT, `chapterTitleMal` TEXT, `descriptionMal` TEXT, `authorId` TEXT, `fileSize` TEXT, `bookId` TEXT, `audioPath` TEXT, `favouriteStatus` INTEGER NOT NULL, `lastPlayTime` INTEGER NOT NULL, `queueStatus` INTEGER NOT NULL, `downloadFileSize` INTEGER NOT NULL, `duration` TEXT, `seekBarProgress` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `requestTimeStamp` TEXT, `startedChunkValue` INTEGER NOT NULL, `downloadProgress` INTEGER NOT NULL)");
        // Same rule as the Book index: one Audio row per (audioId, userId). Rows with a null in
        // either column can repeat.
        _db.c("CREATE UNIQUE INDEX `index_Audio_audioId_userId` ON `Audio` (`audioId`, `userId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `AuthorAudio` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `authorUrl` TEXT, `authorNameMal` TEXT, `authorName` TEXT, `authorId` TEXT, `authorDescription` TEXT, `authorDescriptionMal` TEXT, `otherArticleTitle` TEXT, `otherArticleTitleMal` TEXT, `otherArticles` TEXT, `otherArticlesMal` TEXT)");
        // At most one AuthorAudio row per non-null authorId.
        _db.c("CREATE UNIQUE INDEX `index_AuthorAudio_authorId` ON `AuthorAudio` (`authorId`)");
        _db.c("CREATE TABLE IF NOT EXISTS `PlayerSettings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `userId` TEXT, `isShuffleOn` INTEGER, `isRepeatOn` INTEGER)");
        // At most one PlayerSettings row per non-null userId.
        _db.c("CREATE UNIQUE INDEX `index_PlayerSettings_userId` ON `PlayerSettings` (`userId`)");
        // Created after the entity tables, in the same method, so a database that has the tables
        // also has this table.
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE with a fixed id keeps this table at a single row. Running b again
        // overwrites that row instead of adding another.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"307ab0d4f2a9f2590201f08a48d37641\")");
      }

      // Stores the handle in field a before calling a(_db) and the entries of c, so code run by
      // those calls already finds the handle set.
      @Override
      public void c(android.arch.b.a.b_2 _db) {
        ReaderDataBase_Impl.this.a = _db;
        ReaderDataBase_Impl.this.a(_db);
        if (ReaderDataBase_Impl.this.c != null) {
          // The size is read once before the loop. Entries added to c while it runs are not
          // visited.
          for (int _i = 0, _size = ReaderDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ReaderDataBase_Impl.this.c.get(_i).b(_db);
          }
        }
      }

      // Calls method a on each entry of c. If c is null, nothing is called.
      @Override
      protected void d(android.arch.b.a.b_2 _db) {
        if (ReaderDataBase_Impl.this.c != null) {
          for (int _i = 0, _size = ReaderDataBase_Impl.this.c.size(); _i < _size; _i++) {
            ReaderDataBase_Impl.this.c.get(_i).a(_db);
          }
        }
      }

      // Checks, table by table, that the tables in _db match the columns and indexes declared
      // below. The first mismatch throws, so later tables are not checked. The message prints both
      // the expected and the found description for that table.
      @Override
      protected void e(android.arch.b.a.b_2 _db) {
        // Sized to the column count: Book has 28 put calls below, matching the 28 columns in its
        // CREATE TABLE.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsBook = new HashMap<String, android.arch.b.b.b.a_2.a_3>(28);
        // In every entry here, the boolean is true exactly where the CREATE statement says NOT
        // NULL. The last argument is 1 only on the PRIMARY KEY column and 0 on all others.
        _columnsBook.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsBook.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsBook.put("userId", new android.arch.b.b.b.a_2.a_3("userId", "TEXT", false, 0));
        _columnsBook.put("fileType", new android.arch.b.b.b.a_2.a_3("fileType", "TEXT", false, 0));
        _columnsBook.put("title", new android.arch.b.b.b.a_2.a_3("title", "TEXT", false, 0));
        _columnsBook.put("titleEng", new android.arch.b.b.b.a_2.a_3("titleEng", "TEXT", false, 0));
        _columnsBook.put("language", new android.arch.b.b.b.a_2.a_3("language", "TEXT", false, 0));
        _columnsBook.put("imageUrl", new android.arch.b.b.b.a_2.a_3("imageUrl", "TEXT", false, 0));
        _columnsBook.put("isFree", new android.arch.b.b.b.a_2.a_3("isFree", "TEXT", false, 0));
        _columnsBook.put("updated_on", new android.arch.b.b.b.a_2.a_3("updated_on", "TEXT", false, 0));
        _columnsBook.put("lastReadTextSize", new android.arch.b.b.b.a_2.a_3("lastReadTextSize", "INTEGER", true, 0));
        _columnsBook.put("downloadStatus", new android.arch.b.b.b.a_2.a_3("downloadStatus", "INTEGER", true, 0));
        _columnsBook.put("downloadProgress", new android.arch.b.b.b.a_2.a_3("downloadProgress", "INTEGER", true, 0));
        _columnsBook.put("downloadFileSize", new android.arch.b.b.b.a_2.a_3("downloadFileSize", "INTEGER", true, 0));
        _columnsBook.put("lastReadSpine", new android.arch.b.b.b.a_2.a_3("lastReadSpine", "INTEGER", true, 0));
        _columnsBook.put("lastReadOffset", new android.arch.b.b.b.a_2.a_3("lastReadOffset", "INTEGER", true, 0));
        _columnsBook.put("lastReadFontType", new android.arch.b.b.b.a_2.a_3("lastReadFontType", "TEXT", false, 0));
        _columnsBook.put("removeStatus", new android.arch.b.b.b.a_2.a_3("removeStatus", "INTEGER", true, 0));
        _columnsBook.put("queueStatus", new android.arch.b.b.b.a_2.a_3("queueStatus", "INTEGER", true, 0));
        _columnsBook.put("totalCount", new android.arch.b.b.b.a_2.a_3("totalCount", "INTEGER", true, 0));
        _columnsBook.put("position", new android.arch.b.b.b.a_2.a_3("position", "INTEGER", true, 0));
        _columnsBook.put("favouriteStatus", new android.arch.b.b.b.a_2.a_3("favouriteStatus", "INTEGER", true, 0));
        _columnsBook.put("downloadUrl", new android.arch.b.b.b.a_2.a_3("downloadUrl", "TEXT", false, 0));
        _columnsBook.put("bookType", new android.arch.b.b.b.a_2.a_3("bookType", "TEXT", false, 0));
        _columnsBook.put("downloadDate", new android.arch.b.b.b.a_2.a_3("downloadDate", "TEXT", false, 0));
        _columnsBook.put("resourceFolderName", new android.arch.b.b.b.a_2.a_3("resourceFolderName", "TEXT", false, 0));
        _columnsBook.put("requestTimeStamp", new android.arch.b.b.b.a_2.a_3("requestTimeStamp", "TEXT", false, 0));
        _columnsBook.put("startedChunkValue", new android.arch.b.b.b.a_2.a_3("startedChunkValue", "INTEGER", true, 0));
        // Empty because no table is created with a foreign key. Declaring one here without adding
        // it to the CREATE statement would make the check fail.
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysBook = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        // Each unique index created in b must appear here with the same name, uniqueness flag and
        // column order. Otherwise equals fails below.
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesBook = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        _indicesBook.add(new android.arch.b.b.b.a_2.d_2("index_Book_bookId_userId", true, Arrays.asList("bookId", "userId")));
        final android.arch.b.b.b.a_2 _infoBook = new android.arch.b.b.b.a_2("Book", _columnsBook, _foreignKeysBook, _indicesBook);
        // Reads the description of the table as it actually exists in _db, for comparison with the
        // declared one.
        final android.arch.b.b.b.a_2 _existingBook = android.arch.b.b.b.a_2.a(_db, "Book");
        // Any difference in columns, types, nullability, key position or indexes throws
        // IllegalStateException. The database is then not used with this schema.
        if (! _infoBook.equals(_existingBook)) {
          throw new IllegalStateException("Migration didn't properly handle Book(com.cyveto.oruVattomKoodi.data.model.Book).\n"
                  + " Expected:\n" + _infoBook + "\n"
                  + " Found:\n" + _existingBook);
        }
        // 7 columns. Note has id last in its CREATE statement, but map order does not matter for
        // the comparison, only the contents.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsNote = new HashMap<String, android.arch.b.b.b.a_2.a_3>(7);
        _columnsNote.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsNote.put("spanId", new android.arch.b.b.b.a_2.a_3("spanId", "INTEGER", true, 0));
        _columnsNote.put("spanText", new android.arch.b.b.b.a_2.a_3("spanText", "TEXT", false, 0));
        _columnsNote.put("spanNote", new android.arch.b.b.b.a_2.a_3("spanNote", "TEXT", false, 0));
        _columnsNote.put("spineIndex", new android.arch.b.b.b.a_2.a_3("spineIndex", "INTEGER", true, 0));
        _columnsNote.put("tocIndex", new android.arch.b.b.b.a_2.a_3("tocIndex", "INTEGER", true, 0));
        _columnsNote.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysNote = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesNote = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        _indicesNote.add(new android.arch.b.b.b.a_2.d_2("index_Note_spanId", true, Arrays.asList("spanId")));
        final android.arch.b.b.b.a_2 _infoNote = new android.arch.b.b.b.a_2("Note", _columnsNote, _foreignKeysNote, _indicesNote);
        final android.arch.b.b.b.a_2 _existingNote = android.arch.b.b.b.a_2.a(_db, "Note");
        if (! _infoNote.equals(_existingNote)) {
          throw new IllegalStateException("Migration didn't properly handle Note(com.cyveto.oruVattomKoodi.data.model.Note).\n"
                  + " Expected:\n" + _infoNote + "\n"
                  + " Found:\n" + _existingNote);
        }
        // 8 columns. This table has no index, so its index set is empty.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsBookmark = new HashMap<String, android.arch.b.b.b.a_2.a_3>(8);
        _columnsBookmark.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsBookmark.put("bookmarkIndex", new android.arch.b.b.b.a_2.a_3("bookmarkIndex", "TEXT", false, 0));
        _columnsBookmark.put("pageNumber", new android.arch.b.b.b.a_2.a_3("pageNumber", "INTEGER", true, 0));
        _columnsBookmark.put("spineIndex", new android.arch.b.b.b.a_2.a_3("spineIndex", "INTEGER", true, 0));
        _columnsBookmark.put("bookmarkText", new android.arch.b.b.b.a_2.a_3("bookmarkText", "TEXT", false, 0));
        _columnsBookmark.put("tocIndex", new android.arch.b.b.b.a_2.a_3("tocIndex", "INTEGER", true, 0));
        _columnsBookmark.put("fontSize", new android.arch.b.b.b.a_2.a_3("fontSize", "INTEGER", true, 0));
        _columnsBookmark.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysBookmark = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesBookmark = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
        final android.arch.b.b.b.a_2 _infoBookmark = new android.arch.b.b.b.a_2("Bookmark", _columnsBookmark, _foreignKeysBookmark, _indicesBookmark);
        final android.arch.b.b.b.a_2 _existingBookmark = android.arch.b.b.b.a_2.a(_db, "Bookmark");
        if (! _infoBookmark.equals(_existingBookmark)) {
          throw new IllegalStateException("Migration didn't properly handle Bookmark(com.cyveto.oruVattomKoodi.data.model.Bookmark).\n"
                  + " Expected:\n" + _infoBookmark + "\n"
                  + " Found:\n" + _existingBookmark);
        }
        // 20 columns, matching the EPubSelection CREATE statement.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsEPubSelection = new HashMap<String, android.arch.b.b.b.a_2.a_3>(20);
        _columnsEPubSelection.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionRange", new android.arch.b.b.b.a_2.a_3("selectionRange", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionDisplayText", new android.arch.b.b.b.a_2.a_3("selectionDisplayText", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionColor", new android.arch.b.b.b.a_2.a_3("selectionColor", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionNotes", new android.arch.b.b.b.a_2.a_3("selectionNotes", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionMediaPath", new android.arch.b.b.b.a_2.a_3("selectionMediaPath", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionDisplayTitle", new android.arch.b.b.b.a_2.a_3("selectionDisplayTitle", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionCreationDate", new android.arch.b.b.b.a_2.a_3("selectionCreationDate", "TEXT", false, 0));
        _columnsEPubSelection.put("selectionType", new android.arch.b.b.b.a_2.a_3("selectionType", "INTEGER", true, 0));
        _columnsEPubSelection.put("selectionTagId", new android.arch.b.b.b.a_2.a_3("selectionTagId", "INTEGER", true, 0));
        _columnsEPubSelection.put("opfId", new android.arch.b.b.b.a_2.a_3("opfId", "TEXT", false, 0));
        _columnsEPubSelection.put("spineIndex", new android.arch.b.b.b.a_2.a_3("spineIndex", "INTEGER", true, 0));
        // page is the only REAL column in the schema. Its type string here must stay "REAL" to
        // match the CREATE statement.
        _columnsEPubSelection.put("page", new android.arch.b.b.b.a_2.a_3("page", "REAL", true, 0));
        _columnsEPubSelection.put("pageTag", new android.arch.b.b.b.a_2.a_3("pageTag", "TEXT", false, 0));
        _columnsEPubSelection.put("status", new android.arch.b.b.b.a_2.a_3("status", "INTEGER", true, 0));
        _columnsEPubSelection.put("updated", new android.arch.b.b.b.a_2.a_3("updated", "INTEGER", true, 0));
        _columnsEPubSelection.put("pageDisplayNo", new android.arch.b.b.b.a_2.a_3("pageDisplayNo", "TEXT", false, 0));
        _columnsEPubSelection.put("serverId", new android.arch.b.b.b.a_2.a_3("serverId", "INTEGER", true, 0));
        _columnsEPubSelection.put("isSelected", new android.arch.b.b.b.a_2.a_3("isSelected", "INTEGER", true, 0));
        _columnsEPubSelection.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysEPubSelection = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesEPubSelection = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
        final android.arch.b.b.b.a_2 _infoEPubSelection = new android.arch.b.b.b.a_2("EPubSelection", _columnsEPubSelection, _foreignKeysEPubSelection, _indicesEPubSelection);
        final android.arch.b.b.b.a_2 _existingEPubSelection = android.arch.b.b.b.a_2.a(_db, "EPubSelection");
        if (! _infoEPubSelection.equals(_existingEPubSelection)) {
          throw new IllegalStateException("Migration didn't properly handle EPubSelection(com.cyveto.oruVattomKoodi.data.model.EPubSelection).\n"
                  + " Expected:\n" + _infoEPubSelection + "\n"
                  + " Found:\n" + _existingEPubSelection);
        }
        // 16 columns, with id first as in its CREATE statement.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsBookmarkSelection = new HashMap<String, android.arch.b.b.b.a_2.a_3>(16);
        _columnsBookmarkSelection.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsBookmarkSelection.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsBookmarkSelection.put("spineNo", new android.arch.b.b.b.a_2.a_3("spineNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("chapterNo", new android.arch.b.b.b.a_2.a_3("chapterNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("pageNo", new android.arch.b.b.b.a_2.a_3("pageNo", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("fontSize", new android.arch.b.b.b.a_2.a_3("fontSize", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("className", new android.arch.b.b.b.a_2.a_3("className", "TEXT", false, 0));
        _columnsBookmarkSelection.put("nodeType", new android.arch.b.b.b.a_2.a_3("nodeType", "TEXT", false, 0));
        _columnsBookmarkSelection.put("range", new android.arch.b.b.b.a_2.a_3("range", "TEXT", false, 0));
        _columnsBookmarkSelection.put("displayTitle", new android.arch.b.b.b.a_2.a_3("displayTitle", "TEXT", false, 0));
        _columnsBookmarkSelection.put("displayText", new android.arch.b.b.b.a_2.a_3("displayText", "TEXT", false, 0));
        _columnsBookmarkSelection.put("mediaPath", new android.arch.b.b.b.a_2.a_3("mediaPath", "TEXT", false, 0));
        _columnsBookmarkSelection.put("createdDate", new android.arch.b.b.b.a_2.a_3("createdDate", "TEXT", false, 0));
        _columnsBookmarkSelection.put("updated", new android.arch.b.b.b.a_2.a_3("updated", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("status", new android.arch.b.b.b.a_2.a_3("status", "INTEGER", true, 0));
        _columnsBookmarkSelection.put("serverId", new android.arch.b.b.b.a_2.a_3("serverId", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysBookmarkSelection = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesBookmarkSelection = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
        final android.arch.b.b.b.a_2 _infoBookmarkSelection = new android.arch.b.b.b.a_2("BookmarkSelection", _columnsBookmarkSelection, _foreignKeysBookmarkSelection, _indicesBookmarkSelection);
        final android.arch.b.b.b.a_2 _existingBookmarkSelection = android.arch.b.b.b.a_2.a(_db, "BookmarkSelection");
        if (! _infoBookmarkSelection.equals(_existingBookmarkSelection)) {
          throw new IllegalStateException("Migration didn't properly handle BookmarkSelection(com.cyveto.oruVattomKoodi.data.model.BookmarkSelection).\n"
                  + " Expected:\n" + _infoBookmarkSelection + "\n"
                  + " Found:\n" + _existingBookmarkSelection);
        }
        // 33 columns, the largest table. The count matches the 33 columns in the Audio CREATE
        // statement.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsAudio = new HashMap<String, android.arch.b.b.b.a_2.a_3>(33);
        _columnsAudio.put("position", new android.arch.b.b.b.a_2.a_3("position", "INTEGER", true, 0));
        _columnsAudio.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsAudio.put("audioId", new android.arch.b.b.b.a_2.a_3("audioId", "TEXT", false, 0));
        _columnsAudio.put("userId", new android.arch.b.b.b.a_2.a_3("userId", "TEXT", false, 0));
        _columnsAudio.put("description", new android.arch.b.b.b.a_2.a_3("description", "TEXT", false, 0));
        _columnsAudio.put("chapterTitle", new android.arch.b.b.b.a_2.a_3("chapterTitle", "TEXT", false, 0));
        _columnsAudio.put("chapterNo", new android.arch.b.b.b.a_2.a_3("chapterNo", "TEXT", false, 0));
        _columnsAudio.put("pageNo", new android.arch.b.b.b.a_2.a_3("pageNo", "TEXT", false, 0));
        _columnsAudio.put("className", new android.arch.b.b.b.a_2.a_3("className", "TEXT", false, 0));
        _columnsAudio.put("imageUrl", new android.arch.b.b.b.a_2.a_3("imageUrl", "TEXT", false, 0));
        _columnsAudio.put("year", new android.arch.b.b.b.a_2.a_3("year", "TEXT", false, 0));
        _columnsAudio.put("author", new android.arch.b.b.b.a_2.a_3("author", "TEXT", false, 0));
        _columnsAudio.put("title", new android.arch.b.b.b.a_2.a_3("title", "TEXT", false, 0));
        _columnsAudio.put("category", new android.arch.b.b.b.a_2.a_3("category", "TEXT", false, 0));
        _columnsAudio.put("categoryMal", new android.arch.b.b.b.a_2.a_3("categoryMal", "TEXT", false, 0));
        _columnsAudio.put("qrCode", new android.arch.b.b.b.a_2.a_3("qrCode", "TEXT", false, 0));
        _columnsAudio.put("articleNameMal", new android.arch.b.b.b.a_2.a_3("articleNameMal", "TEXT", false, 0));
        _columnsAudio.put("chapterTitleMal", new android.arch.b.b.b.a_2.a_3("chapterTitleMal", "TEXT", false, 0));
        _columnsAudio.put("descriptionMal", new android.arch.b.b.b.a_2.a_3("descriptionMal", "TEXT", false, 0));
        _columnsAudio.put("authorId", new android.arch.b.b.b.a_2.a_3("authorId", "TEXT", false, 0));
        _columnsAudio.put("fileSize", new android.arch.b.b.b.a_2.a_3("fileSize", "TEXT", false, 0));
        _columnsAudio.put("bookId", new android.arch.b.b.b.a_2.a_3("bookId", "TEXT", false, 0));
        _columnsAudio.put("audioPath", new android.arch.b.b.b.a_2.a_3("audioPath", "TEXT", false, 0));
        _columnsAudio.put("favouriteStatus", new android.arch.b.b.b.a_2.a_3("favouriteStatus", "INTEGER", true, 0));
        _columnsAudio.put("lastPlayTime", new android.arch.b.b.b.a_2.a_3("lastPlayTime", "INTEGER", true, 0));
        _columnsAudio.put("queueStatus", new android.arch.b.b.b.a_2.a_3("queueStatus", "INTEGER", true, 0));
        _columnsAudio.put("downloadFileSize", new android.arch.b.b.b.a_2.a_3("downloadFileSize", "INTEGER", true, 0));
        _columnsAudio.put("duration", new android.arch.b.b.b.a_2.a_3("duration", "TEXT", false, 0));
        _columnsAudio.put("seekBarProgress", new android.arch.b.b.b.a_2.a_3("seekBarProgress", "INTEGER", true, 0));
        _columnsAudio.put("downloadStatus", new android.arch.b.b.b.a_2.a_3("downloadStatus", "INTEGER", true, 0));
        _columnsAudio.put("requestTimeStamp", new android.arch.b.b.b.a_2.a_3("requestTimeStamp", "TEXT", false, 0));
        _columnsAudio.put("startedChunkValue", new android.arch.b.b.b.a_2.a_3("startedChunkValue", "INTEGER", true, 0));
        _columnsAudio.put("downloadProgress", new android.arch.b.b.b.a_2.a_3("downloadProgress", "INTEGER", true, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysAudio = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesAudio = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        _indicesAudio.add(new android.arch.b.b.b.a_2.d_2("index_Audio_audioId_userId", true, Arrays.asList("audioId", "userId")));
        final android.arch.b.b.b.a_2 _infoAudio = new android.arch.b.b.b.a_2("Audio", _columnsAudio, _foreignKeysAudio, _indicesAudio);
        final android.arch.b.b.b.a_2 _existingAudio = android.arch.b.b.b.a_2.a(_db, "Audio");
        if (! _infoAudio.equals(_existingAudio)) {
          throw new IllegalStateException("Migration didn't properly handle Audio(com.cyveto.oruVattomKoodi.data.model.Audio).\n"
                  + " Expected:\n" + _infoAudio + "\n"
                  + " Found:\n" + _existingAudio);
        }
        // 11 columns, matching the AuthorAudio CREATE statement.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsAuthorAudio = new HashMap<String, android.arch.b.b.b.a_2.a_3>(11);
        _columnsAuthorAudio.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsAuthorAudio.put("authorUrl", new android.arch.b.b.b.a_2.a_3("authorUrl", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorNameMal", new android.arch.b.b.b.a_2.a_3("authorNameMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorName", new android.arch.b.b.b.a_2.a_3("authorName", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorId", new android.arch.b.b.b.a_2.a_3("authorId", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorDescription", new android.arch.b.b.b.a_2.a_3("authorDescription", "TEXT", false, 0));
        _columnsAuthorAudio.put("authorDescriptionMal", new android.arch.b.b.b.a_2.a_3("authorDescriptionMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticleTitle", new android.arch.b.b.b.a_2.a_3("otherArticleTitle", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticleTitleMal", new android.arch.b.b.b.a_2.a_3("otherArticleTitleMal", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticles", new android.arch.b.b.b.a_2.a_3("otherArticles", "TEXT", false, 0));
        _columnsAuthorAudio.put("otherArticlesMal", new android.arch.b.b.b.a_2.a_3("otherArticlesMal", "TEXT", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysAuthorAudio = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesAuthorAudio = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        _indicesAuthorAudio.add(new android.arch.b.b.b.a_2.d_2("index_AuthorAudio_authorId", true, Arrays.asList("authorId")));
        final android.arch.b.b.b.a_2 _infoAuthorAudio = new android.arch.b.b.b.a_2("AuthorAudio", _columnsAuthorAudio, _foreignKeysAuthorAudio, _indicesAuthorAudio);
        final android.arch.b.b.b.a_2 _existingAuthorAudio = android.arch.b.b.b.a_2.a(_db, "AuthorAudio");
        if (! _infoAuthorAudio.equals(_existingAuthorAudio)) {
          throw new IllegalStateException("Migration didn't properly handle AuthorAudio(com.cyveto.oruVattomKoodi.data.model.AuthorAudio).\n"
                  + " Expected:\n" + _infoAuthorAudio + "\n"
                  + " Found:\n" + _existingAuthorAudio);
        }
        // 4 columns, matching the PlayerSettings CREATE statement.
        final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsPlayerSettings = new HashMap<String, android.arch.b.b.b.a_2.a_3>(4);
        _columnsPlayerSettings.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
        _columnsPlayerSettings.put("userId", new android.arch.b.b.b.a_2.a_3("userId", "TEXT", false, 0));
        // isShuffleOn and isRepeatOn are the only INTEGER columns created without NOT NULL, so
        // both carry false here and may hold NULL.
        _columnsPlayerSettings.put("isShuffleOn", new android.arch.b.b.b.a_2.a_3("isShuffleOn", "INTEGER", false, 0));
        _columnsPlayerSettings.put("isRepeatOn", new android.arch.b.b.b.a_2.a_3("isRepeatOn", "INTEGER", false, 0));
        final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysPlayerSettings = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
        final HashSet<android.arch.b.b.b.a_2.d_2> _indicesPlayerSettings = new HashSet<android.arch.b.b.b.a_2.d_2>(1);
        _indicesPlayerSettings.add(new android.arch.b.b.b.a_2.d_2("index_PlayerSettings_userId", true, Arrays.asList("userId")));
        final android.arch.b.b.b.a_2 _infoPlayerSettings = new android.arch.b.b.b.a_2("PlayerSettings", _columnsPlayerSettings, _foreignKeysPlayerSettings, _indicesPlayerSettings);
        final android.arch.b.b.b.a_2 _existingPlayerSettings = android.arch.b.b.b.a_2.a(_db, "PlayerSettings");
        if (! _infoPlayerSettings.equals(_existingPlayerSettings)) {
          throw new IllegalStateException("Migration didn't properly handle PlayerSettings(com.cyveto.oruVattomKoodi.data.model.PlayerSettings).\n"
                  + " Expected:\n" + _infoPlayerSettings + "\n"
                  + " Found:\n" + _existingPlayerSettings);
        }
      }
    }, "307ab0d4f2a9f2590201f08a48d37641", "32713707052c891d44d1fc8a0fb36f89");
    // The open helper built above is passed into this configuration. The object returned below is
    // built from it by configuration.a.
    final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
        .a(configuration.c)
        .a(openHelper)
        .a();
    return configuration.a.a(_sqliteConfig);
  }

  /**
   * Names the same eight tables, in the same order as the CREATE statements in b. A table added to
   * the schema needs adding here as well.
   */
  @Override
  protected android.arch.b.b.d_2 c() {
    return new android.arch.b.b.d_2(this, "Book","Note","Bookmark","EPubSelection","BookmarkSelection","Audio","AuthorAudio","PlayerSettings");
  }

  /**
   * Double-checked lazy creation: once the field is set, calls return without taking the lock.
   * Every getter below follows the same pattern, each with its own field.
   */
  @Override
  public ReaderDao2 getPageDao() {
    if (bookDao != null) {
      return bookDao;
    } else {
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the instance
        // between the first check and entering the lock. Without this, two instances could be
        // built.
        if(bookDao == null) {
          // Constructed while holding the lock on this database, so at most one BookDaoImpl is
          // created per database instance.
          bookDao = new BookDaoImpl(this);
        }
        return bookDao;
      }
    }
  }

  @Override
  public LocalStore getSettingsDao() {
    if (noteDao != null) {
      return noteDao;
    } else {
      synchronized(this) {
        if(noteDao == null) {
          // This getter returns the field named noteDao, which holds a BookmarkDaoImpl. The same
          // lock-and-recheck pattern applies.
          noteDao = new BookmarkDaoImpl(this);
        }
        return noteDao;
      }
    }
  }

  @Override
  public NoteDao getSearchDao() {
    if (bookmarkDao != null) {
      return bookmarkDao;
    } else {
      synchronized(this) {
        if(bookmarkDao == null) {
          // The field named bookmarkDao holds a NoteDaoImpl, created at most once under the lock.
          bookmarkDao = new NoteDaoImpl(this);
        }
        return bookmarkDao;
      }
    }
  }

  @Override
  public BookmarkDao getBookmarkDao() {
    if (epubSelectionDao != null) {
      return epubSelectionDao;
    } else {
      synchronized(this) {
        if(epubSelectionDao == null) {
          // The field named epubSelectionDao holds an EPubSelectionDao, created at most once under
          // the lock.
          epubSelectionDao = new EPubSelectionDao(this);
        }
        return epubSelectionDao;
      }
    }
  }

  @Override
  public ArticleDao getChunkDao() {
    if (bookmarkSelectionDao != null) {
      return bookmarkSelectionDao;
    } else {
      synchronized(this) {
        if(bookmarkSelectionDao == null) {
          // The field named bookmarkSelectionDao holds a BookmarkSelectionDaoImpl, created at most
          // once under the lock.
          bookmarkSelectionDao = new BookmarkSelectionDaoImpl(this);
        }
        return bookmarkSelectionDao;
      }
    }
  }

  @Override
  public ReaderDao getReaderDao() {
    if (audioDao != null) {
      return audioDao;
    } else {
      synchronized(this) {
        if(audioDao == null) {
          // The field named audioDao holds an AudioDaoImpl, created at most once under the lock.
          audioDao = new AudioDaoImpl(this);
        }
        return audioDao;
      }
    }
  }

  @Override
  public PlaylistDao getPlaylistDao() {
    if (authorAudioDao != null) {
      return authorAudioDao;
    } else {
      synchronized(this) {
        if(authorAudioDao == null) {
          // The field named authorAudioDao holds an AuthorAudioDaoImpl, created at most once under
          // the lock.
          authorAudioDao = new AuthorAudioDaoImpl(this);
        }
        return authorAudioDao;
      }
    }
  }

  @Override
  public PreferenceStore getDownloadDao() {
    if (playerSettingsDao != null) {
      return playerSettingsDao;
    } else {
      synchronized(this) {
        if(playerSettingsDao == null) {
          // The field named playerSettingsDao holds a PlayerSettingsDaoImpl, created at most once
          // under the lock.
          playerSettingsDao = new PlayerSettingsDaoImpl(this);
        }
        return playerSettingsDao;
      }
    }
  }
}
