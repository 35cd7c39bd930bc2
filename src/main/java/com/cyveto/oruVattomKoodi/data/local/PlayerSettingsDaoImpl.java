/*
 * Reads and writes per-user shuffle and repeat flags in the PlayerSettings table through Room,
 * implementing PreferenceStore. The constructor prepares one insertion adapter and two reusable
 * update statements on the same database, while each read method builds its own one-off query.
 * Nullable Booleans travel as 1, 0 or SQL NULL in both directions, so null means "unset" rather
 * than false. Every read and update is keyed by userId. An update only changes existing rows, so
 * insert must run for a user before the setters have any effect.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.OperationResult;

public class PlayerSettingsDaoImpl implements PreferenceStore {
    /**
     * Database that every statement is compiled against and every transaction is opened on.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<OperationResult> __insertionAdapterOfPlayerSettings;
    private final SharedSQLiteStatement __preparedStmtOfUpdateRepeatOn;
    private final SharedSQLiteStatement __preparedStmtOfUpdateShuffleOn;

    public PlayerSettingsDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Turns one OperationResult into a bound INSERT; the column order in the query fixes the
        // bind indexes 1 to 4 used below.
        this.__insertionAdapterOfPlayerSettings = new EntityInsertionAdapter<OperationResult>(__db) {
            @Override
            public String createQuery() {
                // OR IGNORE skips a row that would break a table constraint instead of throwing,
                // and nullif writes an id of 0 as NULL rather than as 0.
                return "INSERT OR IGNORE INTO `PlayerSettings`(`id`,`userId`,`isShuffleOn`,`isRepeatOn`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, OperationResult value) {
                stmt.bindLong(1, value.getId());
                if (value.getUserId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUserId());
                }

                final Integer _tmp;
                // Maps the Boolean to 1 or 0 and keeps null as null, e.g. TRUE binds 1, FALSE
                // binds 0 and null binds NULL.
                _tmp = value.isShuffleOn() == null ? null : (value.isShuffleOn() ? 1 : 0);
                if (_tmp == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, _tmp);
                }

                final Integer _tmp_1;
                _tmp_1 = value.isRepeatOn() == null ? null : (value.isRepeatOn() ? 1 : 0);
                if (_tmp_1 == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindLong(4, _tmp_1);
                }
            }
        };
        // Shared statements are compiled once and handed out by acquire, and each one must be
        // given back with release after use.
        this.__preparedStmtOfUpdateRepeatOn = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE PlayerSettings SET isRepeatOn = ? WHERE userId=?";
                return _query;
            }
        };
        this.__preparedStmtOfUpdateShuffleOn = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "UPDATE PlayerSettings SET isShuffleOn = ? WHERE userId=?";
                return _query;
            }
        };
    }

    /**
     * Returns the stored shuffle flag for userId, or null when no row matches or the column is
     * NULL; only the first matching row is read.
     */
    @Override
    public Boolean getShuffleOn(String userId) {
        final String _sql = "SELECT isShuffleOn FROM PlayerSettings WHERE userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null userId binds NULL, and userId=NULL is never true in SQL, so no row is found and
        // the method returns null.
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final Boolean _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                if (_tmp == null) {
                    _result = null;
                } else {
                    // Any non-zero integer counts as true, e.g. 1 gives true and 0 gives false.
                    _result = _tmp != 0;
                }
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
     * Inserts inside its own transaction; if the adapter throws, setTransactionSuccessful is
     * skipped and endTransaction rolls back.
     */
    @Override
    public void insert(OperationResult operationResult) {
        __db.beginTransaction();
        try {
            __insertionAdapterOfPlayerSettings.insert(operationResult);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Sets isRepeatOn on every row whose userId matches; with no matching row nothing changes and
     * no row is created.
     */
    @Override
    public void updateRepeatOn(Boolean isRepeat, String userId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRepeatOn.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final Integer _tmp;
            // Same 1/0/NULL mapping as the insert adapter, so a null argument writes NULL into the
            // flag.
            _tmp = isRepeat == null ? null : (isRepeat ? 1 : 0);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            // Index 2 is the userId placeholder in the WHERE clause.
            _argIndex = 2;
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // The transaction is ended before the statement is released, so the shared statement
            // goes back only after the work is committed or rolled back.
            __db.endTransaction();
            __preparedStmtOfUpdateRepeatOn.release(_stmt);
        }
    }

    /**
     * Reads the isRepeatOn column the same way getShuffleOn reads its column, returning null for a
     * missing row or a NULL value.
     */
    @Override
    public Boolean getRepeatOn(String userId) {
        final String _sql = "SELECT isRepeatOn FROM PlayerSettings WHERE userId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (userId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, userId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final Boolean _result;
            if (_cursor.moveToFirst()) {
                final Integer _tmp;
                if (_cursor.isNull(0)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getInt(0);
                }
                if (_tmp == null) {
                    _result = null;
                } else {
                    _result = _tmp != 0;
                }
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
     * Writes the isShuffleOn column the same way updateRepeatOn writes its column, and likewise
     * changes only existing rows.
     */
    @Override
    public void updateShuffleOn(Boolean isShuffle, String userId) {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateShuffleOn.acquire();
        __db.beginTransaction();
        try {
            int _argIndex = 1;
            final Integer _tmp;
            _tmp = isShuffle == null ? null : (isShuffle ? 1 : 0);
            if (_tmp == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _tmp);
            }
            _argIndex = 2;
            if (userId == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindString(_argIndex, userId);
            }
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateShuffleOn.release(_stmt);
        }
    }
}
