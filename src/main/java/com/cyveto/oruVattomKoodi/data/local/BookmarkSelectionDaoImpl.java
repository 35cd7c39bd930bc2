/*
 * Stores and reads ReaderPreferences records in the BookmarkSelection table through Room's support
 * SQLite classes. The constructor builds one adapter or shared statement per write query on the
 * given RoomDatabase. Each write method acquires one of these, binds its arguments, runs it inside
 * a transaction and returns the count it reports. Each read method acquires a pooled
 * RoomSQLiteQuery, finds the column positions by name and copies every row into a new
 * ReaderPreferences, then closes the cursor and releases the query. Null Java strings are written
 * as SQL NULL.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.ReaderPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ArticleDao over the BookmarkSelection table. Each of the 16 columns is carried by the
 * ReaderPreferences property of the same name. The write binders and the read mappers below must
 * keep the column order.
 */
public class BookmarkSelectionDaoImpl implements ArticleDao {
  /**
   * Database that every adapter, statement and query here is bound to; the write methods also use
   * its beginTransaction, setTransactionSuccessful and endTransaction calls.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfReaderPreferences;

  /**
   * Adapter used by update(); its statement changes the row whose id equals the object's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfReaderPreferences;

  /**
   * Shared statement used by deleteByBookId() between acquire() and release().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  /**
   * Shared statement used by deleteByBookIdAndClassName().
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByBookIdAndClassName;

  /**
   * Shared statement used by updateDisplayText().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateDisplayText;

  /**
   * Shared statement used by updatePageNoAndFontSize().
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdatePageNoAndFontSize;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only creates the adapter and statement objects; each one gets its SQL text from its own
   * createQuery().
   */
  public BookmarkSelectionDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReaderPreferences = new EntityInsertionAdapter<ReaderPreferences>(__db) {
      @Override
      public String createQuery() {
        // The first value passes through nullif, so a getId() of 0 is stored as NULL in id and
        // a value of 5 is stored as 5. OR REPLACE means a row that conflicts on a unique key is
        // replaced instead of causing an error.
        return "INSERT OR REPLACE INTO `BookmarkSelection`(`id`,`bookId`,`spineNo`,`chapterNo`,`pageNo`,`fontSize`,`className`,`nodeType`,`range`,`displayTitle`,`displayText`,`mediaPath`,`createdDate`,`updated`,`status`,`serverId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Positions 1 to 16 follow the column list of the INSERT, so a value bound at position 9
      // lands in the range column.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPreferences value) {
        stmt.bindLong(1, value.getId());
        // A null text property is written with bindNull instead of bindString, so the column
        // receives SQL NULL; the same check repeats for every text column below.
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        stmt.bindLong(3, value.getSpineNo());
        stmt.bindLong(4, value.getChapterNo());
        stmt.bindLong(5, value.getPageNo());
        stmt.bindLong(6, value.getFontSize());
        if (value.getClassName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassName());
        }
        if (value.getNodeType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNodeType());
        }
        if (value.getRange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRange());
        }
        if (value.getDisplayTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayTitle());
        }
        if (value.getDisplayText() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDisplayText());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMediaPath());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedDate());
        }
        // The updated column holds 1 for a true isUpdated() and 0 for false. The read side turns
        // any nonzero value back into true.
        stmt.bindLong(14, value.isUpdated() ? 1 : 0);
        // status and serverId are numeric and are never null-checked; they go straight to
        // bindLong.
        stmt.bindLong(15, value.getStatus());
        stmt.bindLong(16, value.getServerId());
      }
    };
    // Adapter behind update(). An UPDATE never creates a row, so an object whose id is not in the
    // table changes nothing.
    this.__updateAdapterOfReaderPreferences = new EntityDeletionOrUpdateAdapter<ReaderPreferences>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement with an error instead of
        // replacing a row. The id is both set and matched: an object with id 7 runs SET id = 7 ...
        // WHERE id = 7, so the key itself stays as it was.
        return "UPDATE OR ABORT `BookmarkSelection` SET `id` = ?,`bookId` = ?,`spineNo` = ?,`chapterNo` = ?,`pageNo` = ?,`fontSize` = ?,`className` = ?,`nodeType` = ?,`range` = ?,`displayTitle` = ?,`displayText` = ?,`mediaPath` = ?,`createdDate` = ?,`updated` = ?,`status` = ?,`serverId` = ? WHERE `id` = ?";
      }

      // Positions 1 to 16 are the SET values, in the same order as the insert binder; position 17
      // is the WHERE key.
      @Override
      public void bind(SupportSQLiteStatement stmt, ReaderPreferences value) {
        stmt.bindLong(1, value.getId());
        if (value.getBookId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getBookId());
        }
        stmt.bindLong(3, value.getSpineNo());
        stmt.bindLong(4, value.getChapterNo());
        stmt.bindLong(5, value.getPageNo());
        stmt.bindLong(6, value.getFontSize());
        if (value.getClassName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getClassName());
        }
        if (value.getNodeType() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getNodeType());
        }
        if (value.getRange() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getRange());
        }
        if (value.getDisplayTitle() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getDisplayTitle());
        }
        if (value.getDisplayText() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getDisplayText());
        }
        if (value.getMediaPath() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getMediaPath());
        }
        if (value.getCreatedDate() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getCreatedDate());
        }
        stmt.bindLong(14, value.isUpdated() ? 1 : 0);
        stmt.bindLong(15, value.getStatus());
        stmt.bindLong(16, value.getServerId());
        // Binds the same getId() a second time for WHERE `id` = ?, so only the row whose id equals
        // the object's id is changed.
        stmt.bindLong(17, value.getId());
      }
    };
    this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Comparing bookId with a bound NULL is never true in SQL, so a null bookId deletes no
        // rows.
        return "DELETE FROM BookmarkSelection where bookId= ?";
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM BookmarkSelection where id= ?";
      }
    };
    this.__preparedStmtOfDeleteByBookIdAndClassName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // A row is removed only when both bookId and className match. If either argument is null
        // the comparison fails and nothing is deleted.
        return "DELETE FROM BookmarkSelection where bookId= ? AND className = ?";
      }
    };
    this.__preparedStmtOfUpdateDisplayText = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameter 1 is the new displayText and parameters 2 to 4 are the WHERE keys, which is
        // not the order of the method's arguments.
        return "UPDATE BookmarkSelection set displayText = ? where bookId = ? and pageNo = ? and spineNo = ? ";
      }
    };
    this.__preparedStmtOfUpdatePageNoAndFontSize = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 and 2 are the new values; parameters 3 and 4 select the rows by bookId and
        // range.
        return "UPDATE BookmarkSelection set pageNo = ?, fontSize = ? where bookId = ? and range = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has no WHERE clause, so it removes every row of the table.
        return "DELETE FROM BookmarkSelection";
      }
    };
  }

  /**
   * Runs the update adapter for one object inside its own transaction and returns the number that
   * the adapter's handle() reports.
   */
  @Override
  public int update(ReaderPreferences readerPreferences) {
    // endTransaction() sits in finally, so it runs on every exit. setTransactionSuccessful() is reached only after the update returns,
    // so a throwing update skips setTransactionSuccessful().
    __db.beginTransaction();
    try {
      // Only one object is passed, so total ends up as that single handle() result.
      int total = 0;
      total += __updateAdapterOfReaderPreferences.handle(readerPreferences);
      __db.setTransactionSuccessful();
      return total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every row for one book in a transaction and returns the count from
   * executeUpdateDelete().
   */
  @Override
  public int deleteByBookId(String bookId) {
    // The statement taken from acquire() is handed back through release(_stmt) in finally, after endTransaction(). It is
    // handed back even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookId.acquire();
    __db.beginTransaction();
    try {
      // A null bookId is bound as SQL NULL rather than passed to bindString; because the query
      // tests equality, such a call deletes nothing and returns 0.
      if (bookId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, bookId);
      }
      // Returns the count from executing the statement. setTransactionSuccessful() runs only when that execution did not
      // throw.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookId.release(_stmt);
    }
  }

  /**
   * Deletes the rows of one book that also carry the given className and returns how many were
   * removed. It uses the same acquire, transaction and release order as deleteByBookId().
   */
  @Override
  public int deleteByBookIdAndClassName(String bookId, String className) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookIdAndClassName.acquire();
    __db.beginTransaction();
    try {
      if (bookId == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, bookId);
      }
      // bookId is bound to position 1 and className to position 2, matching the order of the WHERE
      // clause.
      if (className == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, className);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByBookIdAndClassName.release(_stmt);
    }
  }

  /**
   * Sets displayText on the rows that match bookId, pageNo and spineNo, all passed as strings, and
   * returns how many rows changed.
   */
  @Override
  public int updateDisplayText(String bookId, String displayText, String pageNo, String spineNo) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDisplayText.acquire();
    __db.beginTransaction();
    try {
      // displayText goes to position 1 even though it is the method's second argument. A null
      // displayText writes NULL into the matching rows rather than skipping them.
      if (displayText == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindString(1, displayText);
      }
      if (bookId == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindString(2, bookId);
      }
      if (pageNo == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, pageNo);
      }
      if (spineNo == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, spineNo);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateDisplayText.release(_stmt);
    }
  }

  /**
   * Sets pageNo and fontSize on the rows whose bookId and range match. For example, ("b1", "r1",
   * 12, 18) runs SET pageNo = 12, fontSize = 18 WHERE bookId = 'b1' and range = 'r1' and returns
   * the changed-row count.
   */
  @Override
  public int updatePageNoAndFontSize(String bookId, String range, int pageNo, int fontSize) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePageNoAndFontSize.acquire();
    __db.beginTransaction();
    try {
      // The two ints need no null check. They are bound first because they fill the SET part.
      _stmt.bindLong(1, pageNo);
      _stmt.bindLong(2, fontSize);
      if (bookId == null) {
        _stmt.bindNull(3);
      } else {
        _stmt.bindString(3, bookId);
      }
      if (range == null) {
        _stmt.bindNull(4);
      } else {
        _stmt.bindString(4, range);
      }
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePageNoAndFontSize.release(_stmt);
    }
  }

  /**
   * Reads one row by id and returns it as a ReaderPreferences, or null when no row has that id.
   */
  @Override
  public ReaderPreferences getById(long id) {
    final String _sql = "SELECT * FROM BookmarkSelection where id= ?";
    // RoomSQLiteQuery.acquire takes a pooled query with room for one argument; it has to be handed
    // back with release(), which the finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The cursor is closed before release() is called on the statement. Both steps are in finally, so
    // they run even when a column lookup or mapping throws.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once, before any row is read. getColumnIndexOrThrow
      // throws if the result lacks one of the columns.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfSpineNo = _cursor.getColumnIndexOrThrow("spineNo");
      final int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final int _cursorIndexOfFontSize = _cursor.getColumnIndexOrThrow("fontSize");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfRange = _cursor.getColumnIndexOrThrow("range");
      final int _cursorIndexOfDisplayTitle = _cursor.getColumnIndexOrThrow("displayTitle");
      final int _cursorIndexOfDisplayText = _cursor.getColumnIndexOrThrow("displayText");
      final int _cursorIndexOfMediaPath = _cursor.getColumnIndexOrThrow("mediaPath");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      final ReaderPreferences _result;
      // moveToFirst() is false for an empty result, which leads to the null return. If the query
      // matched several rows, only the first is read.
      if(_cursor.moveToFirst()) {
        _result = new ReaderPreferences();
        final int _tmpId;
        // The id is read with getInt, so it arrives as an int even though the binders write it
        // through bindLong.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _result.setBookId(_tmpBookId);
        final int _tmpSpineNo;
        _tmpSpineNo = _cursor.getInt(_cursorIndexOfSpineNo);
        _result.setSpineNo(_tmpSpineNo);
        final int _tmpChapterNo;
        _tmpChapterNo = _cursor.getInt(_cursorIndexOfChapterNo);
        _result.setChapterNo(_tmpChapterNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        _result.setPageNo(_tmpPageNo);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _result.setFontSize(_tmpFontSize);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _result.setClassName(_tmpClassName);
        final String _tmpNodeType;
        _tmpNodeType = _cursor.getString(_cursorIndexOfNodeType);
        _result.setNodeType(_tmpNodeType);
        final String _tmpRange;
        _tmpRange = _cursor.getString(_cursorIndexOfRange);
        _result.setRange(_tmpRange);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
        _result.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpDisplayText;
        _tmpDisplayText = _cursor.getString(_cursorIndexOfDisplayText);
        _result.setDisplayText(_tmpDisplayText);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _result.setMediaPath(_tmpMediaPath);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _result.setCreatedDate(_tmpCreatedDate);
        final boolean _tmpUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _tmpUpdated = _tmp != 0;
        _result.setUpdated(_tmpUpdated);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _result.setStatus(_tmpStatus);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _result.setServerId(_tmpServerId);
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
   * Returns the rows of one book and spine whose updated column is 1, that is, rows written from
   * an object with isUpdated() true.
   */
  @Override
  public List<ReaderPreferences> getUpdatedByBookIdAndSpineNo(String bookId, int spineNo) {
    final String _sql = "SELECT * FROM BookmarkSelection WHERE bookId=? AND spineNo=? and updated = 1";
    // The query takes two arguments: position 1 holds bookId and position 2 holds spineNo.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null bookId binds NULL, which equals nothing, so the list comes back empty.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, spineNo);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfSpineNo = _cursor.getColumnIndexOrThrow("spineNo");
      final int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final int _cursorIndexOfFontSize = _cursor.getColumnIndexOrThrow("fontSize");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfRange = _cursor.getColumnIndexOrThrow("range");
      final int _cursorIndexOfDisplayTitle = _cursor.getColumnIndexOrThrow("displayTitle");
      final int _cursorIndexOfDisplayText = _cursor.getColumnIndexOrThrow("displayText");
      final int _cursorIndexOfMediaPath = _cursor.getColumnIndexOrThrow("mediaPath");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      // The list is sized from getCount() and starts empty. A query with no rows returns this
      // empty list, never null.
      final List<ReaderPreferences> _result = new ArrayList<ReaderPreferences>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext() visits the next row until it
      // returns false. Each row becomes a fresh ReaderPreferences.
      while(_cursor.moveToNext()) {
        final ReaderPreferences _item;
        _item = new ReaderPreferences();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final int _tmpSpineNo;
        _tmpSpineNo = _cursor.getInt(_cursorIndexOfSpineNo);
        _item.setSpineNo(_tmpSpineNo);
        final int _tmpChapterNo;
        _tmpChapterNo = _cursor.getInt(_cursorIndexOfChapterNo);
        _item.setChapterNo(_tmpChapterNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        _item.setPageNo(_tmpPageNo);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _item.setFontSize(_tmpFontSize);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpNodeType;
        _tmpNodeType = _cursor.getString(_cursorIndexOfNodeType);
        _item.setNodeType(_tmpNodeType);
        final String _tmpRange;
        _tmpRange = _cursor.getString(_cursorIndexOfRange);
        _item.setRange(_tmpRange);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpDisplayText;
        _tmpDisplayText = _cursor.getString(_cursorIndexOfDisplayText);
        _item.setDisplayText(_tmpDisplayText);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item.setMediaPath(_tmpMediaPath);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final boolean _tmpUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _tmpUpdated = _tmp != 0;
        _item.setUpdated(_tmpUpdated);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        // Items are added in cursor order. The query has no ORDER BY, so that order is whatever
        // SQLite returns.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row of one book, whether or not its updated flag is set.
   */
  @Override
  public List<ReaderPreferences> getByBookId(String bookId) {
    final String _sql = "SELECT * FROM BookmarkSelection WHERE bookId=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Null handling is the same as in getUpdatedByBookIdAndSpineNo(): a null bookId matches no
    // rows.
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
      final int _cursorIndexOfSpineNo = _cursor.getColumnIndexOrThrow("spineNo");
      final int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
      final int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
      final int _cursorIndexOfFontSize = _cursor.getColumnIndexOrThrow("fontSize");
      final int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
      final int _cursorIndexOfNodeType = _cursor.getColumnIndexOrThrow("nodeType");
      final int _cursorIndexOfRange = _cursor.getColumnIndexOrThrow("range");
      final int _cursorIndexOfDisplayTitle = _cursor.getColumnIndexOrThrow("displayTitle");
      final int _cursorIndexOfDisplayText = _cursor.getColumnIndexOrThrow("displayText");
      final int _cursorIndexOfMediaPath = _cursor.getColumnIndexOrThrow("mediaPath");
      final int _cursorIndexOfCreatedDate = _cursor.getColumnIndexOrThrow("createdDate");
      final int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
      // When no row matches, the result is an empty list rather than null.
      final List<ReaderPreferences> _result = new ArrayList<ReaderPreferences>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReaderPreferences _item;
        _item = new ReaderPreferences();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final String _tmpBookId;
        _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        _item.setBookId(_tmpBookId);
        final int _tmpSpineNo;
        _tmpSpineNo = _cursor.getInt(_cursorIndexOfSpineNo);
        _item.setSpineNo(_tmpSpineNo);
        final int _tmpChapterNo;
        _tmpChapterNo = _cursor.getInt(_cursorIndexOfChapterNo);
        _item.setChapterNo(_tmpChapterNo);
        final int _tmpPageNo;
        _tmpPageNo = _cursor.getInt(_cursorIndexOfPageNo);
        _item.setPageNo(_tmpPageNo);
        final int _tmpFontSize;
        _tmpFontSize = _cursor.getInt(_cursorIndexOfFontSize);
        _item.setFontSize(_tmpFontSize);
        final String _tmpClassName;
        _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
        _item.setClassName(_tmpClassName);
        final String _tmpNodeType;
        _tmpNodeType = _cursor.getString(_cursorIndexOfNodeType);
        _item.setNodeType(_tmpNodeType);
        final String _tmpRange;
        _tmpRange = _cursor.getString(_cursorIndexOfRange);
        _item.setRange(_tmpRange);
        final String _tmpDisplayTitle;
        _tmpDisplayTitle = _cursor.getString(_cursorIndexOfDisplayTitle);
        _item.setDisplayTitle(_tmpDisplayTitle);
        final String _tmpDisplayText;
        _tmpDisplayText = _cursor.getString(_cursorIndexOfDisplayText);
        _item.setDisplayText(_tmpDisplayText);
        final String _tmpMediaPath;
        _tmpMediaPath = _cursor.getString(_cursorIndexOfMediaPath);
        _item.setMediaPath(_tmpMediaPath);
        final String _tmpCreatedDate;
        _tmpCreatedDate = _cursor.getString(_cursorIndexOfCreatedDate);
        _item.setCreatedDate(_tmpCreatedDate);
        final boolean _tmpUpdated;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfUpdated);
        _tmpUpdated = _tmp != 0;
        _item.setUpdated(_tmpUpdated);
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        _item.setStatus(_tmpStatus);
        final int _tmpServerId;
        _tmpServerId = _cursor.getInt(_cursorIndexOfServerId);
        _item.setServerId(_tmpServerId);
        _result.add(_item);
      }
      // The row mapping is identical in getById(), getUpdatedByBookIdAndSpineNo() and here, so a
      // column change must be made in all three read methods.
      return _result;
    } finally {
      // The cursor is closed before the query goes back to its pool, on both the normal path and
      // the throwing path.
      _cursor.close();
      _statement.release();
    }
  }
}
