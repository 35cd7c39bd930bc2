/*
 * Stores and reads Ebook rows in the Room table Book, where a row is usually found by the pair of
 * bookId and userId. Writes go through one insertion adapter or one of the cached
 * SharedSQLiteStatements, and each follows the same steps: acquire the statement, begin a
 * transaction, bind by position, execute, mark success, end the transaction, release the
 * statement. One-shot reads acquire a pooled RoomSQLiteQuery, walk a cursor and release both. The
 * three LiveData readers keep their bound query for the life of the LiveData and re-run it
 * whenever the InvalidationTracker reports a change to Book. Wherever a userId argument selects
 * rows it is compared with =, so a null userId selects nothing.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.lifecycle.ComputableLiveData;
import android.arch.lifecycle.LiveData;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.Ebook;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Holds the database and one reusable write statement per fixed query; it keeps no other state, so
 * every result comes from the table at call time.
 */
public class BookDaoImpl implements ReaderDao2 {
  /**
   * Supplies transactions, query execution and the InvalidationTracker that the LiveData readers
   * subscribe to.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole Ebook rows with the INSERT OR IGNORE query and the bind method set up in the
   * constructor; insertBook is its caller here.
   */
  private final EntityInsertionAdapter<Ebook> __insertionAdapterOfBook;

  /**
   * A SharedSQLiteStatement compiles its query on the first acquire and hands back that same
   * statement while it is free; a call that never released it would make every later acquire
   * compile a fresh statement. This one serves updateBookDetails.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateBookDetails;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Serves moveGuestRowsToUser; its query rewrites only rows whose userId is the text '0'.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUserId;

  /**
   * Serves deleteBook.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteBook;

  /**
   * Serves updateDownloadDetails, which sets three download columns at once.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadDetails;

  private final SharedSQLiteStatement __preparedStmtOfUpdateFontType;

  /**
   * Serves updateReadingPosition.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateReadingPosition;

  /**
   * Serves replaceDownloadStatus; rows are chosen by their current status and user, not by bookId.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatusByStatus;

  /**
   * Serves updateQueueStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateQueueStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRemoveStatus;

  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadProgress;

  /**
   * Serves updatePosition.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePosition;

  /**
   * Serves updateFavourite.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavourite;

  /**
   * Serves updateLastReadOffset.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateLastReadOffset;

  /**
   * Serves updateRequestTimeStamp.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRequestTimeStamp;

  /**
   * Serves updateStartedChunkValue.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateStartedChunkValue;

  /**
   * Serves updateDownloadStatus, the per-book counterpart of the statement behind
   * replaceDownloadStatus.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDownloadStatusForBook;

  /**
   * Builds only the adapter and statement wrappers; no SQL is compiled here, because each
   * createQuery runs on the first acquire of its statement.
   */
  public BookDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // The adapter's insert acquires the statement, calls bind with the Ebook, executes it and
    // releases it, so bind must fill all 28 placeholders on every call.
    this.__insertionAdapterOfBook = new EntityInsertionAdapter<Ebook>(__db) {
      @Override
      public String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0). An entity whose id is 0 is stored with a
        // NULL key, and the database picks one; any other id is written as given. With OR IGNORE,
        // a row that breaks a key or unique constraint is skipped without an error, so insertBook
        // can return normally having written nothing.
        return "INSERT OR IGNORE INTO `Book`(`id`,`bookId`,`userId`,`fileType`,`title`,`titleEng`,`language`,`imageUrl`,`isFree`,`updated_on`,`lastReadTextSize`,`downloadStatus`,`downloadProgress`,`downloadFileSize`,`lastReadSpine`,`lastReadOffset`,`lastReadFontType`,`removeStatus`,`queueStatus`,`totalCount`,`position`,`favouriteStatus`,`downloadUrl`,`bookType`,`downloadDate`,`resourceFolderName`,`requestTimeStamp`,`startedChunkValue`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Values are bound by placeholder position, not by name. The n-th bind lands in the n-th
      // column of the INSERT list. Adding, removing or reordering a column means changing the
      // query and every index below together.
      @Override
      public void bind(SupportSQLiteStatement stmt, Ebook value) {
        // With OR IGNORE, an Ebook read back from the table keeps its stored id, so inserting it
        // again writes nothing if id is a key; an id of 0 instead lets the database choose.
        stmt.bindLong(1, value.getId());
        // Each nullable String column is bound with bindNull when the value is null, because
        // bindString does not take null; the same pattern repeats for every String below.
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getUserId());
        }
        if (value.getFileType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileType());
        }
        if (value.getTitle() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getTitle());
        }
        if (value.getTitleEng() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getTitleEng());
        }
        if (value.getLanguage() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLanguage());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getImageUrl());
        }
        // isFree is a String here, not a boolean, and is stored as the text given.
        if (value.isFree() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.isFree());
        }
        if (value.getUpdatedOn() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUpdatedOn());
        }
        // The numeric values from here to position are bound with no null branch, so every
        // inserted row gets a number in these columns, unlike lastReadFontType just below, which
        // may be NULL.
        stmt.bindLong(11, value.getLastReadTextSize());
        stmt.bindLong(12, value.getDownloadStatus());
        // getProgress feeds the downloadProgress column, placeholder 13.
        stmt.bindLong(13, value.getProgress());
        stmt.bindLong(14, value.getDownloadFileSize());
        stmt.bindLong(15, value.getLastReadSpine());
        stmt.bindLong(16, value.getLastReadOffset());
        if (value.getLastReadFontType() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getLastReadFontType());
        }
        stmt.bindLong(18, value.getRemoveStatus());
        stmt.bindLong(19, value.getQueueStatus());
        stmt.bindLong(20, value.getTotalCount());
        stmt.bindLong(21, value.getPosition());
        final int _tmp;
        // True becomes 1 and false becomes 0, the same encoding updateFavourite writes and
        // getLiveFavouriteBooks filters on with favouriteStatus = 1.
        _tmp = value.isFavourite() ? 1 : 0;
        stmt.bindLong(22, _tmp);
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getDownloadUrl());
        }
        if (value.getBookType() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getBookType());
        }
        if (value.getDownloadDate() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getDownloadDate());
        }
        // getFolderName feeds the resourceFolderName column, placeholder 26.
        if (value.getFolderName() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getFolderName());
        }
        if (value.getRequestTimeStamp() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getRequestTimeStamp());
        }
        // Placeholder 28, the last one; updateStartedChunkValue can later change this column alone
        // and getStartedChunkValue reads it back.
        stmt.bindLong(28, value.getStartedChunkValue());
      }
    };
    this.__preparedStmtOfUpdateBookDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 6 set fileType, updated_on, isFree, imageUrl, language and title in
        // that order, and 7 and 8 pick the row; titleEng and every download and reading column
        // stay as they were.
        final String _query = "Update Book set fileType=?, updated_on=?, isFree=?, imageUrl =?, language =?, title =? where bookId =? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM Book";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The '0' is a text literal, so only rows whose userId is stored as the string '0' match;
        // all of them move in this single statement.
        final String _query = "UPDATE Book SET userId=? WHERE userId='0'";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row with this bookId and userId, so duplicates, if any exist, are removed
        // together.
        final String _query = "DELETE FROM Book where bookId= ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadDetails = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is status, progress and file size, then bookId and userId, the order
        // in which updateDownloadDetails binds them.
        final String _query = "UPDATE Book set downloadStatus = ?, downloadProgress = ?, downloadFileSize = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFontType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Book set lastReadFontType = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateReadingPosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The three reading columns come first; updateReadingPosition binds them in this column
        // order, not in the order of its own parameters.
        final String _query = "UPDATE Book set lastReadTextSize = ?, lastReadSpine =?, lastReadOffset = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStatusByStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The first placeholder is the new status and the second the status to replace, so one
        // call can change many books of one user.
        final String _query = "UPDATE Book set downloadStatus = ? where downloadStatus = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateQueueStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The new queueStatus comes first, then the bookId and userId that pick the row.
        final String _query = "UPDATE Book set queueStatus = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRemoveStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Book set removeStatus = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadProgress = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "Update Book set downloadProgress =? where bookId =? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePosition = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only position changes; it plays no part in the ORDER BY of the LiveData readers, which
        // sort by title.
        final String _query = "Update Book set position =? where bookId =? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The favourite flag is stored as a number; updateFavourite binds 1 or 0 here.
        final String _query = "UPDATE Book SET favouriteStatus=? WHERE bookId=? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLastReadOffset = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Book set lastReadOffset = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRequestTimeStamp = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Book set requestTimeStamp = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStartedChunkValue = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE Book set startedChunkValue = ? where bookId = ? and userId=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDownloadStatusForBook = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes one book's status, unlike the status-matched update used by
        // replaceDownloadStatus.
        final String _query = "UPDATE Book set downloadStatus = ? where bookId = ? and userId=?";
        return _query;
      }
    };
  }

  /**
   * Moves all of one user's books from prevDownloadStatus to downloadStatus and returns how many
   * rows matched. For example, with prev 2 and new 0, a user with three books in status 2 gets 3
   * back and those books now read status 0. SQLite counts rows an UPDATE matched even when the
   * value does not change, so equal arguments still return the number of books in that status.
   */
  @Override
  public int replaceDownloadStatus(final int prevDownloadStatus, final int downloadStatus,
      final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatusByStatus.acquire();
    // If executeUpdateDelete throws, setTransactionSuccessful is skipped, so endTransaction in the
    // finally block rolls the update back and the exception reaches the caller.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The new value goes to placeholder 1 and the old one to placeholder 2, the reverse of the
      // parameter order, because the SET clause comes before the WHERE clause.
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, prevDownloadStatus);
      _argIndex = 3;
      // A null userId is bound as NULL; userId = NULL is never true in SQL, so no row changes and
      // 0 is returned.
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // executeUpdateDelete gives the number of rows the UPDATE touched, which becomes the
      // method's result.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // The transaction ends first, then the statement goes back to its cache, so it is free again
      // only after its update is committed or rolled back.
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatusByStatus.release(_stmt);
    }
  }

  /**
   * Writes the status, progress and total size of one user's book in one UPDATE, so no reader sees
   * one of them changed without the others. It returns the number of rows changed, which is 0 when
   * the book is not stored for that user.
   */
  @Override
  public int updateDownloadDetails(final String bookId, final int downloadStatus,
      final int progress, final int totalSize, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadDetails.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, progress);
      _argIndex = 3;
      // totalSize lands in the downloadFileSize column.
      _stmt.bindLong(_argIndex, totalSize);
      _argIndex = 4;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 5;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadDetails.release(_stmt);
    }
  }

  /**
   * Sets queueStatus for the user's book with this bookId and returns the number of rows
   * changed.
   */
  @Override
  public int updateQueueStatus(final String bookId, final int queueStatus, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateQueueStatus.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, queueStatus);
      _argIndex = 2;
      // bookId and userId must both match; a null in either is bound as NULL and changes nothing,
      // so 0 comes back.
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateQueueStatus.release(_stmt);
    }
  }

  // Deletes the book with the given bookId for the given user.
  @Override
  public int deleteBook(final String bookId, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteBook.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 2;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Returns the number of rows deleted; 0 means nothing matched, as it also does when either
      // argument is null.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteBook.release(_stmt);
    }
  }

  /**
   * A live list of one user's books with the given downloadStatus, sorted by title. No match
   * gives an empty list, never null. The list is rebuilt on every change to the Book table.
   */
  @Override
  public LiveData<List<Ebook>> getLiveBooksByDownloadStatus(final String userId,
      final int downloadStatus) {
    final String _sql = "SELECT * FROM Book WHERE userId=? AND downloadStatus =? ORDER BY title";
    // The second argument to acquire is the number of placeholders, 2 here, and it must match the
    // query. The bound query is re-run on every recompute, so this LiveData keeps the userId and
    // status it was created with.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, downloadStatus);
    // ComputableLiveData runs compute on a background executor when the LiveData becomes active
    // and again after each invalidate, then posts the new list to its observers.
    return new ComputableLiveData<List<Ebook>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Ebook> compute() {
        // The observer is created and registered on the first compute only; later recomputes reuse
        // it, so each LiveData has one subscription.
        if (_observer == null) {
          // Watching the whole Book table means any insert, update or delete there, by any method
          // of this class, marks the list stale, even a change to another user's row.
          _observer = new InvalidationTracker.Observer("Book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              // invalidate schedules another compute, which runs the same bound query again.
              invalidate();
            }
          };
          // addWeakObserver holds the observer weakly, so the _observer field is what keeps the
          // subscription alive for as long as this object exists.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The cursor is closed in the finally block after every compute, but the query itself
        // stays acquired for the next run.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Columns are looked up by name, not by position; getColumnIndexOrThrow throws
          // IllegalArgumentException when a name is absent, so a table without any of these 28
          // columns fails on the first compute.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTitleEng = _cursor.getColumnIndexOrThrow("titleEng");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
          final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfZoom = _cursor.getColumnIndexOrThrow("lastReadTextSize");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
          final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("downloadFileSize");
          final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("lastReadSpine");
          final int _cursorIndexOfOrderIndex = _cursor.getColumnIndexOrThrow("lastReadOffset");
          final int _cursorIndexOfReadCount = _cursor.getColumnIndexOrThrow("lastReadFontType");
          final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("removeStatus");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("queueStatus");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("totalCount");
          final int _cursorIndexOfDownloadedCount = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("favouriteStatus");
          final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("downloadUrl");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("bookType");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("downloadDate");
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("resourceFolderName");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("requestTimeStamp");
          final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("startedChunkValue");
          // getCount sizes the list up front; with no matching rows the loop does not run and an
          // empty list is returned.
          final List<Ebook> _result = new ArrayList<Ebook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ebook _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            final String _tmpStatus;
            // Several locals hold columns other than their names suggest; follow the index each
            // one reads. Here _tmpStatus holds userId, _tmpPageCount holds downloadStatus and
            // _tmpIsDownloaded holds favouriteStatus.
            _tmpStatus = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpTitleEng;
            _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpIsFree;
            _tmpIsFree = _cursor.getString(_cursorIndexOfIsFree);
            final String _tmpUpdatedOn;
            _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
            final int _tmpZoom;
            // getInt reads a NULL column as 0, so a NULL lastReadTextSize, which
            // updateReadingPosition can write, becomes 0 in the Ebook.
            _tmpZoom = _cursor.getInt(_cursorIndexOfZoom);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpLastRead;
            _tmpLastRead = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfLastRead);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfOrderIndex);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfReadCount);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfNote);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpDownloadedCount;
            _tmpDownloadedCount = _cursor.getInt(_cursorIndexOfCategory);
            final int _tmpCurrentPage;
            _tmpCurrentPage = _cursor.getInt(_cursorIndexOfDownloadedCount);
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentPage);
            // Any nonzero favouriteStatus reads as true here, while getLiveFavouriteBooks keeps
            // only rows equal to 1; the writers in this class store only 0 or 1, so the two agree
            // for rows they wrote.
            _tmpIsDownloaded = _tmp != 0;
            final String _tmpDownloadUrl;
            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfPublisher);
            final String _tmpBookType;
            _tmpBookType = _cursor.getString(_cursorIndexOfDetail);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpResourceFolderName;
            _tmpResourceFolderName = _cursor.getString(_cursorIndexOfExtra);
            final String _tmpRequestTimeStamp;
            _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfVersion);
            final int _tmpStartedChunkValue;
            _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfCoverPath);
            // The constructor takes values by position in its own order, not in column order:
            // updated_on comes before imageUrl and isFree, downloadUrl and downloadStatus follow
            // those, and lastReadTextSize comes after lastReadOffset. Swapping two arguments of
            // the same type would compile and fill the wrong fields.
            _item = new Ebook(_tmpId,_tmpBookId,_tmpStatus,_tmpFileType,_tmpTitle,_tmpTitleEng,_tmpLanguage,_tmpUpdatedOn,_tmpImageUrl,_tmpIsFree,_tmpDownloadUrl,_tmpPageCount,_tmpBookType,_tmpDownloadDate,_tmpProgress,_tmpLastRead,_tmpOrderIndex,_tmpReadCount,_tmpZoom,_tmpNote,_tmpScore,_tmpCategory,_tmpIsDownloaded,_tmpResourceFolderName,_tmpDownloadedCount,_tmpCurrentPage,_tmpRequestTimeStamp,_tmpStartedChunkValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only when this ComputableLiveData is garbage-collected; until
        // then the statement and its bound arguments stay in use.
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns each distinct userId once, in no set order because the query has no ORDER BY. A stored
   * NULL userId shows up as one null entry, and an empty table gives an empty list.
   */
  @Override
  public List<String> getAllUserIds() {
    final String _sql = "SELECT DISTINCT(userId) FROM Book";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is the only column that SELECT DISTINCT(userId) returns.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released right after the cursor closes, unlike in the LiveData readers,
      // because it is never run again.
      _statement.release();
    }
  }

  /**
   * A single insert in its own transaction. A duplicate is dropped by OR IGNORE without notice, so
   * a caller that needs to know must query afterwards, for example with getBookId.
   */
  @Override
  public void insertBook(final Ebook value) {
    // The adapter binds and executes inside this transaction; if it throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so no partial row
    // remains.
    __db.beginTransaction();
    try {
      __insertionAdapterOfBook.insert(value);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Moves books stored under the placeholder user '0' to the given user.
  @Override
  public void moveGuestRowsToUser(final String userId) {
    // A userId of "0" leaves the rows as they were, and a null one sets their userId to NULL. No
    // row count is returned, so callers cannot tell whether any book moved.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUserId.acquire();
    // One UPDATE moves every guest row at once; if it fails, the transaction ends without success
    // and none of them move.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUserId.release(_stmt);
    }
  }

  /**
   * Saves the text size, spine and offset of one book in a single UPDATE. A null Integer writes
   * NULL into its column, and the readers here then see that column as 0.
   */
  @Override
  public void updateReadingPosition(final String bookId, final Integer spine, final Integer offset,
      final Integer zoom, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateReadingPosition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // zoom goes to lastReadTextSize, placeholder 1; for example spine 4, offset 120 and zoom 18
      // are bound as 18, 4, 120.
      if (zoom == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, zoom);
      }
      _argIndex = 2;
      if (spine == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, spine);
      }
      _argIndex = 3;
      if (offset == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, offset);
      }
      _argIndex = 4;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 5;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // The row count is dropped, so a call for a book that is not stored does nothing and reports
      // nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateReadingPosition.release(_stmt);
    }
  }

  /**
   * Sets lastReadOffset for one book; a null lastReadOffset writes NULL.
   */
  @Override
  public void updateLastReadOffset(final String bookId, final Integer lastReadOffset,
      final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLastReadOffset.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (lastReadOffset == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, lastReadOffset);
      }
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Only lastReadOffset changes; the spine and text size from the last updateReadingPosition
      // stay in place.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLastReadOffset.release(_stmt);
    }
  }

  /**
   * Stores requestTimeStamp as the text given, for one book; getRequestTimeStamp reads it back
   * unchanged, and passing null here makes that later read return null, the same result it gives
   * for a missing book.
   */
  @Override
  public void updateRequestTimeStamp(final String bookId, final String requestTimeStamp,
      final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRequestTimeStamp.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (requestTimeStamp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, requestTimeStamp);
      }
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRequestTimeStamp.release(_stmt);
    }
  }

  /**
   * Overwrites six descriptive columns of one stored book and leaves the download state, reading
   * position, favourite flag and titleEng untouched. Each null argument writes NULL into its
   * column instead of keeping the old value, so a caller updating only some fields must pass the
   * current values of the others.
   */
  @Override
  public void updateBookDetails(final String fileType, final String updatedDate,
      final String isFree, final String imageUrl, final String language, final String title,
      final String bookId, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBookDetails.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (fileType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, fileType);
      }
      _argIndex = 2;
      // updatedDate fills the updated_on column, placeholder 2.
      if (updatedDate == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, updatedDate);
      }
      _argIndex = 3;
      if (isFree == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, isFree);
      }
      _argIndex = 4;
      if (imageUrl == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, imageUrl);
      }
      _argIndex = 5;
      if (language == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, language);
      }
      _argIndex = 6;
      if (title == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, title);
      }
      _argIndex = 7;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 8;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBookDetails.release(_stmt);
    }
  }

  /**
   * Stores the flag as 1 or 0 for one book; getLiveFavouriteBooks observes Book, so after this
   * commits it recomputes and adds or drops that book.
   */
  @Override
  public void updateFavourite(final boolean favourite, final String bookId, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavourite.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final int _tmp;
      _tmp = favourite ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavourite.release(_stmt);
    }
  }

  // Returns the first column (id) of the matching book, or 0 when there is none.
  @Override
  public int getRowId(String bookId, String userId) {
    // Every column is selected although only column 0 is read.
    final String _sql = "SELECT * FROM Book where bookId= ? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // If several rows match, only the first one the cursor returns is used.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        // A match whose first column holds 0 or NULL also yields 0, because getInt reads NULL as
        // 0, so such a row cannot be told apart from no match.
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A live list of all of one user's books in any status, sorted by title like
   * getLiveBooksByDownloadStatus.
   */
  @Override
  public LiveData<List<Ebook>> getLiveBooks(final String userId) {
    final String _sql = "SELECT * FROM Book WHERE userId=? ORDER BY title";
    // One placeholder, so acquire asks for 1 argument; the list covers every downloadStatus.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Uses the same observer and recompute scheme as getLiveBooksByDownloadStatus.
    return new ComputableLiveData<List<Ebook>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Ebook> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTitleEng = _cursor.getColumnIndexOrThrow("titleEng");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
          final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfZoom = _cursor.getColumnIndexOrThrow("lastReadTextSize");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
          final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("downloadFileSize");
          final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("lastReadSpine");
          final int _cursorIndexOfOrderIndex = _cursor.getColumnIndexOrThrow("lastReadOffset");
          final int _cursorIndexOfReadCount = _cursor.getColumnIndexOrThrow("lastReadFontType");
          final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("removeStatus");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("queueStatus");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("totalCount");
          final int _cursorIndexOfDownloadedCount = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("favouriteStatus");
          final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("downloadUrl");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("bookType");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("downloadDate");
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("resourceFolderName");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("requestTimeStamp");
          final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("startedChunkValue");
          final List<Ebook> _result = new ArrayList<Ebook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ebook _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpTitleEng;
            _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpIsFree;
            _tmpIsFree = _cursor.getString(_cursorIndexOfIsFree);
            final String _tmpUpdatedOn;
            _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
            final int _tmpZoom;
            _tmpZoom = _cursor.getInt(_cursorIndexOfZoom);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpLastRead;
            _tmpLastRead = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfLastRead);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfOrderIndex);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfReadCount);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfNote);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpDownloadedCount;
            _tmpDownloadedCount = _cursor.getInt(_cursorIndexOfCategory);
            final int _tmpCurrentPage;
            _tmpCurrentPage = _cursor.getInt(_cursorIndexOfDownloadedCount);
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentPage);
            _tmpIsDownloaded = _tmp != 0;
            final String _tmpDownloadUrl;
            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfPublisher);
            final String _tmpBookType;
            _tmpBookType = _cursor.getString(_cursorIndexOfDetail);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpResourceFolderName;
            _tmpResourceFolderName = _cursor.getString(_cursorIndexOfExtra);
            final String _tmpRequestTimeStamp;
            _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfVersion);
            final int _tmpStartedChunkValue;
            _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfCoverPath);
            // Uses the same positional constructor order as in getLiveBooksByDownloadStatus.
            _item = new Ebook(_tmpId,_tmpBookId,_tmpStatus,_tmpFileType,_tmpTitle,_tmpTitleEng,_tmpLanguage,_tmpUpdatedOn,_tmpImageUrl,_tmpIsFree,_tmpDownloadUrl,_tmpPageCount,_tmpBookType,_tmpDownloadDate,_tmpProgress,_tmpLastRead,_tmpOrderIndex,_tmpReadCount,_tmpZoom,_tmpNote,_tmpScore,_tmpCategory,_tmpIsDownloaded,_tmpResourceFolderName,_tmpDownloadedCount,_tmpCurrentPage,_tmpRequestTimeStamp,_tmpStartedChunkValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Sets the position column for one book; every reader here loads it into the Ebook, but none
   * sorts by it.
   */
  @Override
  public void updatePosition(final String bookId, final int position, final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePosition.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, position);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePosition.release(_stmt);
    }
  }

  /**
   * Lists only favourites, the rows whose favouriteStatus is exactly 1, as written by
   * updateFavourite.
   * Sorted by title like the other live lists.
   */
  @Override
  public LiveData<List<Ebook>> getLiveFavouriteBooks(final String userId) {
    // Nothing matches with a null userId, so the list stays empty; a book whose favouriteStatus
    // holds any value other than 1 is left out.
    final String _sql = "SELECT * FROM Book WHERE userId=? AND favouriteStatus = 1 ORDER BY title";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Uses the same observer and recompute scheme as getLiveBooksByDownloadStatus.
    return new ComputableLiveData<List<Ebook>>() {
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<Ebook> compute() {
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("Book") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
          final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
          final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
          final int _cursorIndexOfTitleEng = _cursor.getColumnIndexOrThrow("titleEng");
          final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
          final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updated_on");
          final int _cursorIndexOfZoom = _cursor.getColumnIndexOrThrow("lastReadTextSize");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
          final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
          final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("downloadFileSize");
          final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("lastReadSpine");
          final int _cursorIndexOfOrderIndex = _cursor.getColumnIndexOrThrow("lastReadOffset");
          final int _cursorIndexOfReadCount = _cursor.getColumnIndexOrThrow("lastReadFontType");
          final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("removeStatus");
          final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("queueStatus");
          final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("totalCount");
          final int _cursorIndexOfDownloadedCount = _cursor.getColumnIndexOrThrow("position");
          final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("favouriteStatus");
          final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("downloadUrl");
          final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("bookType");
          final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("downloadDate");
          final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("resourceFolderName");
          final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("requestTimeStamp");
          final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("startedChunkValue");
          final List<Ebook> _result = new ArrayList<Ebook>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Ebook _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpBookId;
            _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfUserId);
            final String _tmpFileType;
            _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
            final String _tmpTitle;
            _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
            final String _tmpTitleEng;
            _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
            final String _tmpLanguage;
            _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpIsFree;
            _tmpIsFree = _cursor.getString(_cursorIndexOfIsFree);
            final String _tmpUpdatedOn;
            _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
            final int _tmpZoom;
            _tmpZoom = _cursor.getInt(_cursorIndexOfZoom);
            final int _tmpPageCount;
            _tmpPageCount = _cursor.getInt(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpLastRead;
            _tmpLastRead = _cursor.getInt(_cursorIndexOfPageCount);
            final int _tmpOrderIndex;
            _tmpOrderIndex = _cursor.getInt(_cursorIndexOfLastRead);
            final int _tmpReadCount;
            _tmpReadCount = _cursor.getInt(_cursorIndexOfOrderIndex);
            final String _tmpNote;
            _tmpNote = _cursor.getString(_cursorIndexOfReadCount);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfNote);
            final int _tmpCategory;
            _tmpCategory = _cursor.getInt(_cursorIndexOfScore);
            final int _tmpDownloadedCount;
            _tmpDownloadedCount = _cursor.getInt(_cursorIndexOfCategory);
            final int _tmpCurrentPage;
            _tmpCurrentPage = _cursor.getInt(_cursorIndexOfDownloadedCount);
            final boolean _tmpIsDownloaded;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfCurrentPage);
            _tmpIsDownloaded = _tmp != 0;
            final String _tmpDownloadUrl;
            _tmpDownloadUrl = _cursor.getString(_cursorIndexOfPublisher);
            final String _tmpBookType;
            _tmpBookType = _cursor.getString(_cursorIndexOfDetail);
            final String _tmpDownloadDate;
            _tmpDownloadDate = _cursor.getString(_cursorIndexOfFolderName);
            final String _tmpResourceFolderName;
            _tmpResourceFolderName = _cursor.getString(_cursorIndexOfExtra);
            final String _tmpRequestTimeStamp;
            _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfVersion);
            final int _tmpStartedChunkValue;
            _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfCoverPath);
            // Uses the same positional constructor order as in getLiveBooksByDownloadStatus.
            _item = new Ebook(_tmpId,_tmpBookId,_tmpStatus,_tmpFileType,_tmpTitle,_tmpTitleEng,_tmpLanguage,_tmpUpdatedOn,_tmpImageUrl,_tmpIsFree,_tmpDownloadUrl,_tmpPageCount,_tmpBookType,_tmpDownloadDate,_tmpProgress,_tmpLastRead,_tmpOrderIndex,_tmpReadCount,_tmpZoom,_tmpNote,_tmpScore,_tmpCategory,_tmpIsDownloaded,_tmpResourceFolderName,_tmpDownloadedCount,_tmpCurrentPage,_tmpRequestTimeStamp,_tmpStartedChunkValue);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  /**
   * Returns the user's book with this bookId, or null when there is none. If several rows match,
   * only the first is used.
   */
  @Override
  public Ebook getBook(final String bookId, final String userId) {
    final String _sql = "SELECT * FROM Book where bookId= ? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column indexes are resolved before moveToFirst, so a missing column throws even when no
      // book matches.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
      final int _cursorIndexOfFileType = _cursor.getColumnIndexOrThrow("fileType");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfTitleEng = _cursor.getColumnIndexOrThrow("titleEng");
      final int _cursorIndexOfLanguage = _cursor.getColumnIndexOrThrow("language");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfIsFree = _cursor.getColumnIndexOrThrow("isFree");
      final int _cursorIndexOfUpdatedOn = _cursor.getColumnIndexOrThrow("updated_on");
      final int _cursorIndexOfZoom = _cursor.getColumnIndexOrThrow("lastReadTextSize");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
      final int _cursorIndexOfProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
      final int _cursorIndexOfPageCount = _cursor.getColumnIndexOrThrow("downloadFileSize");
      final int _cursorIndexOfLastRead = _cursor.getColumnIndexOrThrow("lastReadSpine");
      final int _cursorIndexOfOrderIndex = _cursor.getColumnIndexOrThrow("lastReadOffset");
      final int _cursorIndexOfReadCount = _cursor.getColumnIndexOrThrow("lastReadFontType");
      final int _cursorIndexOfNote = _cursor.getColumnIndexOrThrow("removeStatus");
      final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("queueStatus");
      final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("totalCount");
      final int _cursorIndexOfDownloadedCount = _cursor.getColumnIndexOrThrow("position");
      final int _cursorIndexOfCurrentPage = _cursor.getColumnIndexOrThrow("favouriteStatus");
      final int _cursorIndexOfPublisher = _cursor.getColumnIndexOrThrow("downloadUrl");
      final int _cursorIndexOfDetail = _cursor.getColumnIndexOrThrow("bookType");
      final int _cursorIndexOfFolderName = _cursor.getColumnIndexOrThrow("downloadDate");
      final int _cursorIndexOfExtra = _cursor.getColumnIndexOrThrow("resourceFolderName");
      final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("requestTimeStamp");
      final int _cursorIndexOfCoverPath = _cursor.getColumnIndexOrThrow("startedChunkValue");
      final Ebook _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        final String _tmpStatus;
        _tmpStatus = _cursor.getString(_cursorIndexOfUserId);
        final String _tmpFileType;
        _tmpFileType = _cursor.getString(_cursorIndexOfFileType);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpTitleEng;
        _tmpTitleEng = _cursor.getString(_cursorIndexOfTitleEng);
        final String _tmpLanguage;
        _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final String _tmpIsFree;
        _tmpIsFree = _cursor.getString(_cursorIndexOfIsFree);
        final String _tmpUpdatedOn;
        _tmpUpdatedOn = _cursor.getString(_cursorIndexOfUpdatedOn);
        final int _tmpZoom;
        _tmpZoom = _cursor.getInt(_cursorIndexOfZoom);
        final int _tmpPageCount;
        _tmpPageCount = _cursor.getInt(_cursorIndexOfStatus);
        final int _tmpProgress;
        _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
        final int _tmpLastRead;
        _tmpLastRead = _cursor.getInt(_cursorIndexOfPageCount);
        final int _tmpOrderIndex;
        _tmpOrderIndex = _cursor.getInt(_cursorIndexOfLastRead);
        final int _tmpReadCount;
        _tmpReadCount = _cursor.getInt(_cursorIndexOfOrderIndex);
        final String _tmpNote;
        _tmpNote = _cursor.getString(_cursorIndexOfReadCount);
        final int _tmpScore;
        _tmpScore = _cursor.getInt(_cursorIndexOfNote);
        final int _tmpCategory;
        _tmpCategory = _cursor.getInt(_cursorIndexOfScore);
        final int _tmpDownloadedCount;
        _tmpDownloadedCount = _cursor.getInt(_cursorIndexOfCategory);
        final int _tmpCurrentPage;
        _tmpCurrentPage = _cursor.getInt(_cursorIndexOfDownloadedCount);
        final boolean _tmpIsDownloaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfCurrentPage);
        _tmpIsDownloaded = _tmp != 0;
        final String _tmpDownloadUrl;
        _tmpDownloadUrl = _cursor.getString(_cursorIndexOfPublisher);
        final String _tmpBookType;
        _tmpBookType = _cursor.getString(_cursorIndexOfDetail);
        final String _tmpDownloadDate;
        _tmpDownloadDate = _cursor.getString(_cursorIndexOfFolderName);
        final String _tmpResourceFolderName;
        _tmpResourceFolderName = _cursor.getString(_cursorIndexOfExtra);
        final String _tmpRequestTimeStamp;
        _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfVersion);
        final int _tmpStartedChunkValue;
        _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfCoverPath);
        // Uses the same positional constructor order as in getLiveBooksByDownloadStatus.
        _result = new Ebook(_tmpId,_tmpBookId,_tmpStatus,_tmpFileType,_tmpTitle,_tmpTitleEng,_tmpLanguage,_tmpUpdatedOn,_tmpImageUrl,_tmpIsFree,_tmpDownloadUrl,_tmpPageCount,_tmpBookType,_tmpDownloadDate,_tmpProgress,_tmpLastRead,_tmpOrderIndex,_tmpReadCount,_tmpZoom,_tmpNote,_tmpScore,_tmpCategory,_tmpIsDownloaded,_tmpResourceFolderName,_tmpDownloadedCount,_tmpCurrentPage,_tmpRequestTimeStamp,_tmpStartedChunkValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Writes one int for one book; getStartedChunkValue returns it, or 0 for a missing book, so a
   * stored 0 and a missing book look the same to callers.
   */
  @Override
  public void updateStartedChunkValue(final String bookId, final int startedChunkValue,
      final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStartedChunkValue.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, startedChunkValue);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateStartedChunkValue.release(_stmt);
    }
  }

  /**
   * Counts one user's rows; count(bookId) skips rows whose bookId is NULL, so those rows are not
   * counted.
   */
  @Override
  public int countBooks(String userId) {
    final String _sql = "SELECT count(bookId) FROM Book WHERE userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      // An aggregate query always yields exactly one row, so moveToFirst succeeds and a user with
      // no books gets 0 from the count itself.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the bookId argument itself when the user has that book and null otherwise, so it works
   * as an existence test; a null bookId never matches and returns null.
   */
  @Override
  public String getBookId(final String bookId, final String userId) {
    final String _sql = "SELECT bookId FROM Book WHERE bookId =? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Sets downloadStatus for one book of one user. replaceDownloadStatus, by contrast, changes every
   * book of the user that is in a given status.
   */
  @Override
  public void updateDownloadStatus(final String bookId, final int downloadStatus,
      final String userId) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDownloadStatusForBook.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, downloadStatus);
      _argIndex = 2;
      if (bookId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, bookId);
      }
      _argIndex = 3;
      if (userId == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, userId);
      }
      // Unlike replaceDownloadStatus and updateDownloadDetails, the row count is dropped, so
      // callers cannot tell a missing book from one that changed.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDownloadStatusForBook.release(_stmt);
    }
  }

  /**
   * Returns the stored text size, or 0 when the book is missing; a NULL column also gives 0
   * because getInt reads NULL as 0, so 0 stands for all three cases.
   */
  @Override
  public int getLastReadTextSize(final String bookId, final String userId) {
    final String _sql = "SELECT lastReadTextSize FROM Book WHERE bookId=? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null both when no row matches and when the stored requestTimeStamp is NULL.
   */
  @Override
  public String getRequestTimeStamp(final String bookId, final String userId) {
    final String _sql = "SELECT requestTimeStamp FROM Book WHERE bookId=? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getStartedChunkValue(final String bookId, final String userId) {
    final String _sql = "SELECT startedChunkValue FROM Book WHERE bookId=? and userId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        // getInt reads a NULL column as 0, the same value returned when no row matches.
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
