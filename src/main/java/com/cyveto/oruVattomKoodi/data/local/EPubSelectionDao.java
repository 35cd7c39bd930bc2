/*
 * Stores and reads ChapterInfo objects as rows of the EPubSelection table through Room's support
 * SQLite API, as the BookmarkDao implementation. The constructor builds one insert adapter, one
 * update adapter and four shared delete statements, all on the same RoomDatabase. Each write
 * acquires its statement, binds parameters in column order, runs inside a transaction and then
 * releases the statement. Each read binds a RoomSQLiteQuery, resolves column indices by name and
 * copies every cursor row into a fresh ChapterInfo. The bind positions must stay in step with the
 * column lists written in the SQL strings.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.ChapterInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Every field is final and set once in the constructor. A SharedSQLiteStatement gives out a cached
 * compiled statement through acquire and takes it back through release, so repeated calls reuse
 * the same SQL.
 */
public class EPubSelectionDao implements BookmarkDao {
    /**
     * Supplies the transactions and queries that every method runs, and is the database each
     * adapter and statement below is built on.
     */
    private final RoomDatabase database;
    /**
     * Writes a ChapterInfo with INSERT OR REPLACE, so a row that clashes with an existing key
     * replaces that row rather than failing.
     */
    private final EntityInsertionAdapter insertAdapter;
    /**
     * Rewrites every column of the row whose id equals the entity's id; with UPDATE OR ABORT, a
     * constraint failure aborts the statement.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;
    /**
     * The delete statements differ only in their WHERE clause. deleteAllStatement has no WHERE
     * clause and so clears the whole table.
     */
    private final SharedSQLiteStatement deleteByBookStatement;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement deleteByBookAndPageTagStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public EPubSelectionDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<ChapterInfo>(database) {
            @Override
            public String createQuery() {
                // The last placeholder is wrapped in nullif(?, 0). A ChapterInfo with id 0 is
                // written with a NULL id, while one with id 7 is written as 7 and, through OR
                // REPLACE, replaces any row already holding 7.
                return "INSERT OR REPLACE INTO `EPubSelection`(`bookId`,`selectionRange`,`selectionDisplayText`,`selectionColor`,`selectionNotes`,`selectionMediaPath`,`selectionDisplayTitle`,`selectionCreationDate`,`selectionType`,`selectionTagId`,`opfId`,`spineIndex`,`page`,`pageTag`,`status`,`updated`,`pageDisplayNo`,`serverId`,`isSelected`,`id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChapterInfo value) {
                // Each nullable String is checked first, so a null field is stored as SQL NULL
                // through bindNull; positions 1 to 20 follow the order of the INSERT column list.
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }
                if (value.getSelectionRange() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSelectionRange());
                }
                if (value.getSelectionDisplayText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSelectionDisplayText());
                }
                if (value.getSelectionColor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSelectionColor());
                }
                if (value.getSelectionNotes() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSelectionNotes());
                }
                if (value.getSelectionMediaPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSelectionMediaPath());
                }
                if (value.getSelectionDisplayTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSelectionDisplayTitle());
                }
                if (value.getSelectionCreationDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSelectionCreationDate());
                }
                stmt.bindLong(9, value.getSelectionType());
                stmt.bindLong(10, value.getSelectionTagId());
                if (value.getOpfId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOpfId());
                }
                stmt.bindLong(12, value.getSpineIndex());
                // page is bound with bindDouble, and the query methods read it back with getFloat.
                stmt.bindDouble(13, value.getPage());
                if (value.getPageTag() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPageTag());
                }
                stmt.bindLong(15, value.getStatus());
                // Booleans are stored as 1 or 0; the query methods turn any non-zero value back
                // into true.
                stmt.bindLong(16, value.isUpdated() ? 1 : 0);
                if (value.getPageDisplayNo() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPageDisplayNo());
                }
                stmt.bindLong(18, value.getServerId());
                // isSelected is read straight from the field, while the other values go through
                // getters.
                stmt.bindLong(19, value.isSelected ? 1 : 0);
                // The id is bound last, into the nullif(?, 0) slot, so a zero id never reaches the
                // table as 0.
                stmt.bindLong(20, value.getId());
            }
        };
        // handle(info) runs this UPDATE for one entity and returns the number of rows it changed,
        // which update passes back to its caller.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<ChapterInfo>(database) {
            @Override
            public String createQuery() {
                // A ChapterInfo whose id matches no row changes nothing, and handle then reports
                // 0.
                return "UPDATE OR ABORT `EPubSelection` SET `bookId` = ?,`selectionRange` = ?,`selectionDisplayText` = ?,`selectionColor` = ?,`selectionNotes` = ?,`selectionMediaPath` = ?,`selectionDisplayTitle` = ?,`selectionCreationDate` = ?,`selectionType` = ?,`selectionTagId` = ?,`opfId` = ?,`spineIndex` = ?,`page` = ?,`pageTag` = ?,`status` = ?,`updated` = ?,`pageDisplayNo` = ?,`serverId` = ?,`isSelected` = ?,`id` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChapterInfo value) {
                // Positions 1 to 20 are bound exactly as in the insert adapter, so a column added
                // to one SQL string has to be added to both bind methods in the same position.
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }
                if (value.getSelectionRange() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSelectionRange());
                }
                if (value.getSelectionDisplayText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSelectionDisplayText());
                }
                if (value.getSelectionColor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSelectionColor());
                }
                if (value.getSelectionNotes() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getSelectionNotes());
                }
                if (value.getSelectionMediaPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getSelectionMediaPath());
                }
                if (value.getSelectionDisplayTitle() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getSelectionDisplayTitle());
                }
                if (value.getSelectionCreationDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getSelectionCreationDate());
                }
                stmt.bindLong(9, value.getSelectionType());
                stmt.bindLong(10, value.getSelectionTagId());
                if (value.getOpfId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getOpfId());
                }
                stmt.bindLong(12, value.getSpineIndex());
                stmt.bindDouble(13, value.getPage());
                if (value.getPageTag() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getPageTag());
                }
                stmt.bindLong(15, value.getStatus());
                stmt.bindLong(16, value.isUpdated() ? 1 : 0);
                if (value.getPageDisplayNo() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getPageDisplayNo());
                }
                stmt.bindLong(18, value.getServerId());
                stmt.bindLong(19, value.isSelected ? 1 : 0);
                // Position 20 sets the id column to the entity's own id, so the row keeps its key;
                // position 21 then feeds the same id to the WHERE clause.
                stmt.bindLong(20, value.getId());
                // WHERE `id` = ?
                stmt.bindLong(21, value.getId());
            }
        };
        this.deleteByBookStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Removes every row of one book; a null book id would match nothing, because
                // bookId = NULL is never true in SQL.
                return "DELETE FROM EPubSelection where bookId= ?";
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on id, the same column the UPDATE uses to find its row.
                return "DELETE FROM EPubSelection where id= ?";
            }
        };
        this.deleteByBookAndPageTagStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both conditions must hold, so rows of the same book with another pageTag stay.
                return "DELETE FROM EPubSelection where bookId= ? AND pageTag = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // With no WHERE clause, this empties the whole EPubSelection table.
                return "DELETE FROM EPubSelection";
            }
        };
    }


    /**
     * Deletes the row or rows with this id and returns how many were removed, 0 when no row has
     * that id.
     */
    @Override
    public int deleteById(long id) {
        // The statement is acquired before the transaction begins and released in the finally
        // block, so it goes back to its owner even when the delete throws.
        SupportSQLiteStatement _stmt = this.deleteByIdStatement.acquire();
        this.database.beginTransaction();

        int _result;
        try {
            _stmt.bindLong(1, id);
            // executeUpdateDelete returns the count of deleted rows, which becomes the method's
            // result.
            _result = _stmt.executeUpdateDelete();
            // Without this call, endTransaction rolls the delete back, so it must follow the
            // delete and come before the finally block.
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction runs before release on every path. If the delete threw,
            // setTransactionSuccessful was skipped and nothing is committed.
            this.database.endTransaction();
            this.deleteByIdStatement.release(_stmt);
        }

        return _result;
    }


    /**
     * Returns the row count from handle, 0 when no row has info's id; the change is committed only
     * if handle returns without throwing.
     */
    @Override
    public int update(ChapterInfo info) {
        this.database.beginTransaction();

        // _total starts at 0 and adds the count from handle, so with a single entity it equals
        // that entity's count.
        int _total = 0;
        try {
            _total = _total + this.updateAdapter.handle(info);
            // An exception from handle skips this line, and endTransaction then rolls the update
            // back.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return _total;
    }

    /**
     * Deletes rows whose bookId and pageTag both match. A null argument binds NULL, and "= NULL"
     * never matches in SQL, so nothing is deleted and 0 is returned.
     */
    @Override
    public int deleteByBookIdAndPageTag(String itemBookId, String pageTag) {
        // Follows the same acquire, transaction and release order as deleteById.
        SupportSQLiteStatement _stmt = this.deleteByBookAndPageTagStatement.acquire();
        this.database.beginTransaction();

        int _result;
        try {
            if(itemBookId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, itemBookId);
            }

            if(pageTag == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, pageTag);
            }

            // Returns the number of rows matching both values, for example 3 when three rows of
            // the book carry that pageTag.
            _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByBookAndPageTagStatement.release(_stmt);
        }

        return _result;
    }

    /**
     * Returns every row of the book with the given selectionType. The list is empty, never null,
     * when nothing matches or bookId is null.
     */
    @Override
    public List<ChapterInfo> getByBookIdAndSelectionType(String itemBookId, int selectionType) {
        // acquire takes the SQL and its argument count, 2 here; the query is handed back through
        // release in the finally block.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EPubSelection where bookId= ? and selectionType= ?", 2);

        if(itemBookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemBookId);
        }

        // selectionType is bound as a number with no null branch.
        _statement.bindLong(2, selectionType);
        // The query runs outside any transaction. The cursor is closed and the query released in
        // the finally block, even if mapping a row throws.
        Cursor _cursor = this.database.query(_statement);

        try {
            // Column indices are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, so a renamed column fails
            // here rather than yielding wrong data.
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfSelectionRange = _cursor.getColumnIndexOrThrow("selectionRange");
            int _cursorIndexOfSelectionDisplayText = _cursor.getColumnIndexOrThrow("selectionDisplayText");
            int _cursorIndexOfSelectionColor = _cursor.getColumnIndexOrThrow("selectionColor");
            int _cursorIndexOfSelectionNotes = _cursor.getColumnIndexOrThrow("selectionNotes");
            int _cursorIndexOfSelectionMediaPath = _cursor.getColumnIndexOrThrow("selectionMediaPath");
            int _cursorIndexOfSelectionDisplayTitle = _cursor.getColumnIndexOrThrow("selectionDisplayTitle");
            int _cursorIndexOfSelectionCreationDate = _cursor.getColumnIndexOrThrow("selectionCreationDate");
            int _cursorIndexOfSelectionType = _cursor.getColumnIndexOrThrow("selectionType");
            int _cursorIndexOfSelectionTagId = _cursor.getColumnIndexOrThrow("selectionTagId");
            int _cursorIndexOfOpfId = _cursor.getColumnIndexOrThrow("opfId");
            int _cursorIndexOfSpineIndex = _cursor.getColumnIndexOrThrow("spineIndex");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfPageTag = _cursor.getColumnIndexOrThrow("pageTag");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfPageDisplayNo = _cursor.getColumnIndexOrThrow("pageDisplayNo");
            int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // The list is presized from getCount and gets one ChapterInfo per row, in the order
            // the query returns them.
            List<ChapterInfo> _result = new ArrayList<ChapterInfo>(_cursor.getCount());

            // The cursor starts before the first row, so moveToNext visits every row exactly once
            // and an empty result skips the loop.
            while(_cursor.moveToNext()) {
                ChapterInfo bookInfo = new ChapterInfo();
                bookInfo.setBookId(_cursor.getString(_cursorIndexOfBookId));
                bookInfo.setSelectionRange(_cursor.getString(_cursorIndexOfSelectionRange));
                bookInfo.setSelectionDisplayText(_cursor.getString(_cursorIndexOfSelectionDisplayText));
                bookInfo.setSelectionColor(_cursor.getString(_cursorIndexOfSelectionColor));
                bookInfo.setSelectionNotes(_cursor.getString(_cursorIndexOfSelectionNotes));
                bookInfo.setSelectionMediaPath(_cursor.getString(_cursorIndexOfSelectionMediaPath));
                bookInfo.setSelectionDisplayTitle(_cursor.getString(_cursorIndexOfSelectionDisplayTitle));
                bookInfo.setSelectionCreationDate(_cursor.getString(_cursorIndexOfSelectionCreationDate));
                bookInfo.setSelectionType(_cursor.getInt(_cursorIndexOfSelectionType));
                bookInfo.setSelectionTagId(_cursor.getInt(_cursorIndexOfSelectionTagId));
                bookInfo.setOpfId(_cursor.getString(_cursorIndexOfOpfId));
                bookInfo.setSpineIndex(_cursor.getInt(_cursorIndexOfSpineIndex));
                bookInfo.setPage(_cursor.getFloat(_cursorIndexOfPage));
                bookInfo.setPageTag(_cursor.getString(_cursorIndexOfPageTag));
                bookInfo.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                // updated and isSelected become true for any non-zero value, matching the 1 or 0
                // written by both adapters.
                bookInfo.setUpdated(_cursor.getInt(_cursorIndexOfUpdated) != 0);
                bookInfo.setPageDisplayNo(_cursor.getString(_cursorIndexOfPageDisplayNo));
                bookInfo.setServerId(_cursor.getInt(_cursorIndexOfServerId));
                bookInfo.isSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                bookInfo.setId(_cursor.getInt(_cursorIndexOfId));

                _result.add(bookInfo);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first row with this id, or null when there is none; rows after the first are
     * never read.
     */
    @Override
    public ChapterInfo getById(long id) {
        // The single argument is the id, bound as a long.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EPubSelection where id= ?", 1);
        _statement.bindLong(1, id);
        Cursor _cursor = this.database.query(_statement);

        try {
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfSelectionRange = _cursor.getColumnIndexOrThrow("selectionRange");
            int _cursorIndexOfSelectionDisplayText = _cursor.getColumnIndexOrThrow("selectionDisplayText");
            int _cursorIndexOfSelectionColor = _cursor.getColumnIndexOrThrow("selectionColor");
            int _cursorIndexOfSelectionNotes = _cursor.getColumnIndexOrThrow("selectionNotes");
            int _cursorIndexOfSelectionMediaPath = _cursor.getColumnIndexOrThrow("selectionMediaPath");
            int _cursorIndexOfSelectionDisplayTitle = _cursor.getColumnIndexOrThrow("selectionDisplayTitle");
            int _cursorIndexOfSelectionCreationDate = _cursor.getColumnIndexOrThrow("selectionCreationDate");
            int _cursorIndexOfSelectionType = _cursor.getColumnIndexOrThrow("selectionType");
            int _cursorIndexOfSelectionTagId = _cursor.getColumnIndexOrThrow("selectionTagId");
            int _cursorIndexOfOpfId = _cursor.getColumnIndexOrThrow("opfId");
            int _cursorIndexOfSpineIndex = _cursor.getColumnIndexOrThrow("spineIndex");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfPageTag = _cursor.getColumnIndexOrThrow("pageTag");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfPageDisplayNo = _cursor.getColumnIndexOrThrow("pageDisplayNo");
            int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            ChapterInfo _result;
            // moveToFirst is false on an empty cursor, which leads to the null result instead of
            // an exception.
            if(_cursor.moveToFirst()) {
                _result = new ChapterInfo();
                _result.setBookId(_cursor.getString(_cursorIndexOfBookId));
                _result.setSelectionRange(_cursor.getString(_cursorIndexOfSelectionRange));
                _result.setSelectionDisplayText(_cursor.getString(_cursorIndexOfSelectionDisplayText));
                _result.setSelectionColor(_cursor.getString(_cursorIndexOfSelectionColor));
                _result.setSelectionNotes(_cursor.getString(_cursorIndexOfSelectionNotes));
                _result.setSelectionMediaPath(_cursor.getString(_cursorIndexOfSelectionMediaPath));
                _result.setSelectionDisplayTitle(_cursor.getString(_cursorIndexOfSelectionDisplayTitle));
                _result.setSelectionCreationDate(_cursor.getString(_cursorIndexOfSelectionCreationDate));
                _result.setSelectionType(_cursor.getInt(_cursorIndexOfSelectionType));
                _result.setSelectionTagId(_cursor.getInt(_cursorIndexOfSelectionTagId));
                _result.setOpfId(_cursor.getString(_cursorIndexOfOpfId));
                _result.setSpineIndex(_cursor.getInt(_cursorIndexOfSpineIndex));
                _result.setPage(_cursor.getFloat(_cursorIndexOfPage));
                _result.setPageTag(_cursor.getString(_cursorIndexOfPageTag));
                _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                _result.setUpdated(_cursor.getInt(_cursorIndexOfUpdated) != 0);
                _result.setPageDisplayNo(_cursor.getString(_cursorIndexOfPageDisplayNo));
                _result.setServerId(_cursor.getInt(_cursorIndexOfServerId));
                _result.isSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                _result.setId(_cursor.getInt(_cursorIndexOfId));
            } else {
                _result = null;
            }

            return _result;
        } finally {
            // The cursor is closed and the query released whether a row was found, none was found
            // or mapping threw.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Works like getByBookIdAndSelectionType but filters on bookId and opfId. A null for either
     * argument matches nothing and yields an empty list.
     */
    @Override
    public List<ChapterInfo> getByBookIdAndOpfId(String itemBookId, String opfId) {
        // Both placeholders take strings, so each argument gets its own null check before binding.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM EPubSelection where bookId= ? and opfId = ?", 2);

        if(itemBookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, itemBookId);
        }

        if(opfId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, opfId);
        }

        // The query runs without a transaction, as in the other read methods.
        Cursor _cursor = this.database.query(_statement);

        try {
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfSelectionRange = _cursor.getColumnIndexOrThrow("selectionRange");
            int _cursorIndexOfSelectionDisplayText = _cursor.getColumnIndexOrThrow("selectionDisplayText");
            int _cursorIndexOfSelectionColor = _cursor.getColumnIndexOrThrow("selectionColor");
            int _cursorIndexOfSelectionNotes = _cursor.getColumnIndexOrThrow("selectionNotes");
            int _cursorIndexOfSelectionMediaPath = _cursor.getColumnIndexOrThrow("selectionMediaPath");
            int _cursorIndexOfSelectionDisplayTitle = _cursor.getColumnIndexOrThrow("selectionDisplayTitle");
            int _cursorIndexOfSelectionCreationDate = _cursor.getColumnIndexOrThrow("selectionCreationDate");
            int _cursorIndexOfSelectionType = _cursor.getColumnIndexOrThrow("selectionType");
            int _cursorIndexOfSelectionTagId = _cursor.getColumnIndexOrThrow("selectionTagId");
            int _cursorIndexOfOpfId = _cursor.getColumnIndexOrThrow("opfId");
            int _cursorIndexOfSpineIndex = _cursor.getColumnIndexOrThrow("spineIndex");
            int _cursorIndexOfPage = _cursor.getColumnIndexOrThrow("page");
            int _cursorIndexOfPageTag = _cursor.getColumnIndexOrThrow("pageTag");
            int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
            int _cursorIndexOfUpdated = _cursor.getColumnIndexOrThrow("updated");
            int _cursorIndexOfPageDisplayNo = _cursor.getColumnIndexOrThrow("pageDisplayNo");
            int _cursorIndexOfServerId = _cursor.getColumnIndexOrThrow("serverId");
            int _cursorIndexOfIsSelected = _cursor.getColumnIndexOrThrow("isSelected");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            // The mapping below is the same column-by-column copy as in
            // getByBookIdAndSelectionType, so a new column must be added to all three read
            // methods.
            List<ChapterInfo> _result = new ArrayList<ChapterInfo>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                ChapterInfo bookInfo = new ChapterInfo();
                bookInfo.setBookId(_cursor.getString(_cursorIndexOfBookId));
                bookInfo.setSelectionRange(_cursor.getString(_cursorIndexOfSelectionRange));
                bookInfo.setSelectionDisplayText(_cursor.getString(_cursorIndexOfSelectionDisplayText));
                bookInfo.setSelectionColor(_cursor.getString(_cursorIndexOfSelectionColor));
                bookInfo.setSelectionNotes(_cursor.getString(_cursorIndexOfSelectionNotes));
                bookInfo.setSelectionMediaPath(_cursor.getString(_cursorIndexOfSelectionMediaPath));
                bookInfo.setSelectionDisplayTitle(_cursor.getString(_cursorIndexOfSelectionDisplayTitle));
                bookInfo.setSelectionCreationDate(_cursor.getString(_cursorIndexOfSelectionCreationDate));
                bookInfo.setSelectionType(_cursor.getInt(_cursorIndexOfSelectionType));
                bookInfo.setSelectionTagId(_cursor.getInt(_cursorIndexOfSelectionTagId));
                bookInfo.setOpfId(_cursor.getString(_cursorIndexOfOpfId));
                bookInfo.setSpineIndex(_cursor.getInt(_cursorIndexOfSpineIndex));
                bookInfo.setPage(_cursor.getFloat(_cursorIndexOfPage));
                bookInfo.setPageTag(_cursor.getString(_cursorIndexOfPageTag));
                bookInfo.setStatus(_cursor.getInt(_cursorIndexOfStatus));
                bookInfo.setUpdated(_cursor.getInt(_cursorIndexOfUpdated) != 0);
                bookInfo.setPageDisplayNo(_cursor.getString(_cursorIndexOfPageDisplayNo));
                bookInfo.setServerId(_cursor.getInt(_cursorIndexOfServerId));
                bookInfo.isSelected = _cursor.getInt(_cursorIndexOfIsSelected) != 0;
                bookInfo.setId(_cursor.getInt(_cursorIndexOfId));


                _result.add(bookInfo);
            }

            // The list may be empty but is always a new list built here.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
