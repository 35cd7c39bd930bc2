/*
 * Reads and writes rows of the Audio table through a Room database, turning AudioItem objects into
 * bound SQL parameters and cursor rows back into AudioItem objects. Writes take two forms.
 * insertAudio sends a whole row through an EntityInsertionAdapter. The other writes are
 * single-purpose UPDATE or DELETE statements kept in SharedSQLiteStatement fields; each call
 * acquires one, binds it, runs it inside a database transaction and releases it in a finally
 * block. Reads build a fresh RoomSQLiteQuery on each call, bind the arguments, copy the cursor
 * into strings, numbers or AudioItem objects, then close the cursor and release the query. The
 * only shared state is the RoomDatabase passed to the constructor, which every statement and query
 * runs against, so the constructor must run before any other method.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the Audio table. Nearly every method addresses rows by a key column together
 * with userId. The exceptions are getAllUserIds and the statement behind moveGuestRowsToUser. When
 * a key or userId argument is null, it is bound as SQL NULL. Because `col = NULL` is never true in
 * SQL, such a call matches no row: updates and deletes change nothing and report nothing,
 * single-row reads return null or 0, and list reads return an empty list.
 */
public class AudioDaoImpl implements ReaderDao {
    /**
     * Shared by every adapter, statement and query built in the constructor. Its beginTransaction,
     * setTransactionSuccessful and endTransaction calls wrap each write below.
     */
    private final RoomDatabase database;
    private final EntityInsertionAdapter<AudioItem> insertAudioStatement;
    /**
     * Whole-row insert behind insertAudio. With OR IGNORE, SQLite skips without error a row that
     * would break a uniqueness or primary-key constraint, so a row that already exists keeps every
     * stored value, including its download and playback columns.
     */
    private final EntityInsertionAdapter<AudioItem> insertOrIgnoreAudioStatement;
    /**
     * Each SharedSQLiteStatement field holds one fixed SQL text. acquire hands out the compiled
     * statement and release returns it for the next call, so each method that acquires one
     * releases it in a finally block and repeated writes do not rebuild the SQL. This field backs
     * updateAudioDetails.
     */
    private final SharedSQLiteStatement updateAudioInfoStatement;
    /**
     * Backs setFavourite, with placeholders in the order flag, audioId, userId.
     */
    private final SharedSQLiteStatement updateFavouriteStatusStatement;
    /**
     * Backs updatePlayedTime.
     */
    private final SharedSQLiteStatement updateLastPlayTimeStatement;
    /**
     * Backs setDownloadStatus.
     */
    private final SharedSQLiteStatement updateDownloadStatusStatement;
    /**
     * Backs updateAudioPath.
     */
    private final SharedSQLiteStatement updateAudioPathStatement;
    /**
     * Backs updateDownloadStatusAndProgress, the only update or delete here whose changed-row
     * count is returned to the caller.
     */
    private final SharedSQLiteStatement updateDownloadProgressStatement;
    /**
     * Backs moveGuestRowsToUser. Unlike the other statements, its WHERE clause has no placeholder.
     */
    private final SharedSQLiteStatement updateUserIdStatement;
    /**
     * Backs updateSeekBarProgress.
     */
    private final SharedSQLiteStatement updateSeekBarProgressStatement;
    /**
     * Backs updateBookId.
     */
    private final SharedSQLiteStatement updateBookIdStatement;
    /**
     * Backs updateRequestTimeStamp.
     */
    private final SharedSQLiteStatement updateRequestTimeStampStatement;
    /**
     * Backs updateStartedChunkValue.
     */
    private final SharedSQLiteStatement updateStartedChunkValueStatement;
    /**
     * Backs deleteAudio.
     */
    private final SharedSQLiteStatement deleteAudioStatement;
    /**
     * Backs updateDownloadStatus.
     */
    private final SharedSQLiteStatement updateDownloadStatusOnlyStatement;


    /**
     * Stores the database and builds the adapter and statement wrappers; no SQL runs here. Each
     * wrapper runs its createQuery text when later acquired or used for an insert, so the
     * placeholder order written in each query is the order the matching method must bind in.
     */
    public AudioDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAudioStatement = new EntityInsertionAdapter<AudioItem>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Audio`(`position`,`id`,`audioId`,`userId`,`description`,`chapterTitle`,`chapterNo`,`pageNo`,`className`,`imageUrl`,`year`,`author`,`title`,`category`,`categoryMal`,`qrCode`,`articleNameMal`,`chapterTitleMal`,`descriptionMal`,`authorId`,`fileSize`,`bookId`,`audioPath`,`favouriteStatus`,`lastPlayTime`,`queueStatus`,`downloadFileSize`,`duration`,`seekBarProgress`,`downloadStatus`,`requestTimeStamp`,`startedChunkValue`,`downloadProgress`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioItem value) {
                stmt.bindLong(1, value.getPosition());
                stmt.bindLong(2, value.getId());
                if (value.getAudioId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAudioId());
                }

                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                if (value.getChapterTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChapterTitle());
                }

                if (value.getChapterNo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getChapterNo());
                }

                if (value.getPageNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPageNo());
                }

                if (value.getClassName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClassName());
                }

                if (value.getImageUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getImageUrl());
                }

                if (value.getYear() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getYear());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAuthor());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTitle());
                }

                if (value.getCategory() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCategory());
                }

                if (value.getCategoryMal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCategoryMal());
                }

                if (value.getQrCode() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getQrCode());
                }

                if (value.getArticleNameMal() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getArticleNameMal());
                }

                if (value.getChapterTitleMal() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getChapterTitleMal());
                }

                if (value.getDescriptionMal() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getDescriptionMal());
                }

                if (value.getAuthorId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAuthorId());
                }

                if (value.getFileSize() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getFileSize());
                }

                if (value.getBookId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getBookId());
                }

                if (value.getFileType() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFileType());
                }

                // The boolean is stored as 1 or 0. Readers treat any nonzero value as true, while
                // getFavouritesByCategory matches only the exact value 1.
                stmt.bindLong(24, value.isFavorite() ? 1 : 0);
                stmt.bindLong(25, value.getLastPlayTime());
                stmt.bindLong(26, value.getQueueStatus());
                stmt.bindLong(27, value.getDownloadFileSize());
                if (value.getDuration() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getDuration());
                }

                stmt.bindLong(29, value.getSeekBarProgress());
                stmt.bindLong(30, value.getDownloadStatus());
                if (value.getRequestTimeStamp() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getRequestTimeStamp());
                }

                stmt.bindLong(32, value.getStartedChunkValue());
                stmt.bindLong(33, value.getDownloadProgress());
            }
        };
        // Uses the same 33 columns, the same nullif on id and the same bind order as the adapter
        // above. Only the conflict clause differs: IGNORE instead of REPLACE.
        this.insertOrIgnoreAudioStatement = new EntityInsertionAdapter<AudioItem>(database) {
            @Override
            public String createQuery() {
                // The second placeholder is wrapped in nullif(?, 0), so an id of 0 is written as
                // SQL NULL and any other id is written unchanged. For example, id 0 becomes NULL
                // and id 42 stays 42. The 33 column names and 33 placeholders pair by position,
                // and bind fills them 1 to 33 in the same order, so a column added or moved in
                // this list needs the same change in bind.
                return "INSERT OR IGNORE INTO `Audio`(`position`,`id`,`audioId`,`userId`,`description`,`chapterTitle`,`chapterNo`,`pageNo`,`className`,`imageUrl`,`year`,`author`,`title`,`category`,`categoryMal`,`qrCode`,`articleNameMal`,`chapterTitleMal`,`descriptionMal`,`authorId`,`fileSize`,`bookId`,`audioPath`,`favouriteStatus`,`lastPlayTime`,`queueStatus`,`downloadFileSize`,`duration`,`seekBarProgress`,`downloadStatus`,`requestTimeStamp`,`startedChunkValue`,`downloadProgress`) VALUES (?,nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AudioItem value) {
                // Primitive getters are bound directly with bindLong. Each String getter is
                // checked first, because a null has to go through bindNull; Android's SQLite
                // bindString does not accept null.
                stmt.bindLong(1, value.getPosition());
                // getId is bound as a plain long. The nullif in the query, not this line, turns 0
                // into NULL.
                stmt.bindLong(2, value.getId());
                // A null audioId is stored as NULL. The audioId = ? lookups in this class can
                // never return such a row afterwards.
                if (value.getAudioId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAudioId());
                }

                // A null userId is stored as NULL. No userId-filtered method here can find such a
                // row, and getAllUserIds reports it as one null element.
                if (value.getUserId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getUserId());
                }

                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }

                if (value.getChapterTitle() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getChapterTitle());
                }

                if (value.getChapterNo() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getChapterNo());
                }

                if (value.getPageNo() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPageNo());
                }

                if (value.getClassName() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getClassName());
                }

                if (value.getImageUrl() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getImageUrl());
                }

                if (value.getYear() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getYear());
                }

                if (value.getAuthor() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getAuthor());
                }

                if (value.getTitle() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getTitle());
                }

                if (value.getCategory() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCategory());
                }

                if (value.getCategoryMal() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getCategoryMal());
                }

                if (value.getQrCode() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getQrCode());
                }

                if (value.getArticleNameMal() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getArticleNameMal());
                }

                if (value.getChapterTitleMal() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getChapterTitleMal());
                }

                if (value.getDescriptionMal() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getDescriptionMal());
                }

                if (value.getAuthorId() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getAuthorId());
                }

                if (value.getFileSize() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getFileSize());
                }

                if (value.getBookId() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getBookId());
                }

                if (value.getFileType() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getFileType());
                }

                stmt.bindLong(24, value.isFavorite() ? 1 : 0);
                // lastPlayTime goes in as a long, the same type updatePlayedTime writes and the
                // readers fetch with getLong.
                stmt.bindLong(25, value.getLastPlayTime());
                // No statement in this class changes queueStatus after the insert, so the value
                // bound here is the one the row keeps.
                stmt.bindLong(26, value.getQueueStatus());
                stmt.bindLong(27, value.getDownloadFileSize());
                if (value.getDuration() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getDuration());
                }

                stmt.bindLong(29, value.getSeekBarProgress());
                // Starting downloadStatus for the row. setDownloadStatus, updateDownloadStatus and
                // updateDownloadStatusAndProgress change it later.
                stmt.bindLong(30, value.getDownloadStatus());
                if (value.getRequestTimeStamp() == null) {
                    stmt.bindNull(31);
                } else {
                    stmt.bindString(31, value.getRequestTimeStamp());
                }

                // Starting startedChunkValue. updateStartedChunkValue overwrites it and
                // getStartedChunkValue reads it.
                stmt.bindLong(32, value.getStartedChunkValue());
                // Starting downloadProgress. Of the updates in this class, only
                // updateDownloadStatusAndProgress changes this column.
                stmt.bindLong(33, value.getDownloadProgress());
            }
        };
        this.updateAudioInfoStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Placeholders 1 to 17 are the SET values in this exact order. Placeholder 18 is
                // audioId and 19 is userId. updateAudioDetails binds in the same order, so a column
                // added or moved here must move there too.
                return "UPDATE Audio set qrCode=?,category=?, categoryMal=? ,title=?,author=?,year=?,imageUrl=?,className=?,chapterNo=?,pageNo = ?, chapterTitle=?,description=?,articleNameMal=?,chapterTitleMal=?,descriptionMal=?,authorId=?,fileSize=? WHERE audioId=? and userId =?";
            }
        };
        this.updateFavouriteStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Audio SET favouriteStatus=? WHERE audioId=? and userId =?";
            }
        };
        // The table is written as lower-case audio here. SQLite matches table names without regard
        // to case, so this updates the same Audio table as the other statements.
        this.updateLastPlayTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update audio set lastPlayTime =? where audioId =? and userId =?";
            }
        };
        this.updateDownloadStatusStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update audio set downloadStatus =? where audioId =? and userId =?";
            }
        };
        this.updateAudioPathStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "Update audio set audioPath =? where audioId =? and userId =?";
            }
        };
        this.updateDownloadProgressStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both columns are set by one statement, so no reader can see the new
                // downloadStatus together with the old downloadProgress, or the reverse.
                // Placeholder order is status, progress, audioId, userId.
                return "UPDATE Audio set downloadStatus = ?, downloadProgress = ? where audioId = ? and userId =?";
            }
        };
        this.updateUserIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The only placeholder is the new userId. The filter is the fixed string literal
                // '0', so a caller cannot choose which rows move.
                return "UPDATE audio SET userId=? WHERE userId='0'";
            }
        };
        this.updateSeekBarProgressStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Audio SET seekBarProgress=? WHERE audioId=? and userId=?";
            }
        };
        this.updateBookIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Audio SET bookId=? WHERE audioId=? and userId=?";
            }
        };
        this.updateRequestTimeStampStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Audio set requestTimeStamp = ? where audioId = ? and userId=?";
            }
        };
        this.updateStartedChunkValueStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE Audio set startedChunkValue = ? where audioId = ? and userId=?";
            }
        };
        this.deleteAudioStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The WHERE clause has only the audioId and userId pair, so every matching row
                // goes, however many there are.
                return "DELETE FROM Audio WHERE audioId=? and userId=?";
            }
        };
        this.updateDownloadStatusOnlyStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Same SQL as updateDownloadStatusStatement apart from letter case.
                // setDownloadStatus and updateDownloadStatus therefore both set downloadStatus the
                // same way.
                return "UPDATE Audio set downloadStatus = ? where audioId = ? and userId =?";
            }
        };
    }

    /**
     * Sets downloadStatus and downloadProgress for one audioId and userId pair and returns how
     * many rows changed. A return of 0 means no row matched, for example because insertAudio was
     * never called for that pair.
     */
    @Override
    public int updateDownloadStatusAndProgress(String audioId, int downloadStatus, int downloadProgress, String userId) {
        // The statement is acquired before the transaction opens. The finally block ends the
        // transaction and then releases the statement, so a failure while binding or running still
        // hands the statement back.
        SupportSQLiteStatement _stmt = this.updateDownloadProgressStatement.acquire();
        this.database.beginTransaction();

        int _result;
        try {
            // Bound in the query's placeholder order, status before progress, which matches this
            // method's parameter order for these two.
            _stmt.bindLong(1, downloadStatus);
            _stmt.bindLong(2, downloadProgress);
            if (audioId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(4);
            } else {
                _stmt.bindString(4, userId);
            }

            // executeUpdateDelete returns the number of rows the UPDATE changed. It is kept here,
            // unlike in the other setters, so it can be returned.
            _result = _stmt.executeUpdateDelete();
            // Marks the transaction for commit. If anything above throws, this line is skipped and
            // endTransaction rolls the change back.
            this.database.setTransactionSuccessful();
        } finally {
            // Commits when setTransactionSuccessful ran and rolls back otherwise. It runs on both
            // the normal and the exception path.
            this.database.endTransaction();
            this.updateDownloadProgressStatement.release(_stmt);
        }

        // Reached only on success. On failure the exception leaves the method after the finally
        // block and no count is returned.
        return _result;
    }

    /**
     * Returns the first row the cursor yields with this downloadStatus for the user, or null. With
     * no ORDER BY, when several rows share the status, which one comes back is up to SQLite;
     * getAudiosByDownloadStatus returns them all.
     */
    @Override
    public AudioItem getAudioByDownloadStatus(int downloadStatus, String userId) {
        // AUDIO in upper case names the same table, since SQLite table names ignore case. The 2
        // passed to acquire is the number of placeholders and must match the question marks in the
        // SQL.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AUDIO WHERE downloadStatus=? and userId =?", 2);
        _statement.bindLong(1, downloadStatus);
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        // The query runs here. The cursor and the pooled query are both freed in the finally block
        // below, whether a row is found or not.
        Cursor _cursor = this.database.query(_statement);
        try {
            // Column indexes are looked up by name once, before any row is read, so the mapping
            // does not depend on the table's column order. A missing column throws
            // IllegalArgumentException here instead of reading the wrong data.
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            AudioItem _result;
            // moveToFirst returns false on an empty result, which sends control to the null
            // branch. Any rows after the first are ignored.
            if (_cursor.moveToFirst()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                // lastPlayTime is the one column read with getLong, which keeps the full 64-bit
                // value written with bindLong.
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                // The AudioItem constructor takes values in its own order, not the table's.
                // className comes before imageUrl, audioPath and downloadStatus sit in the middle,
                // and pageNo, requestTimeStamp and startedChunkValue come last. Swapping two
                // arguments of the same type here would still compile and put values into the
                // wrong fields.
                _result = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                // The constructor has no fileSize parameter, so fileSize is read on its own and
                // set after construction. Without this call the stored fileSize never reaches the
                // returned item.
                _result.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
            } else {
                // No matching row gives null, not an empty AudioItem, so callers must check for
                // null before use.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed first and then the query is released back to Room's shared
            // pool. Neither may be used after this point.
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Works as an existence check. Only audioId is selected, so a found row returns the same
     * audioId string that was passed in, and null means no row for the pair.
     */
    @Override
    public String findAudioId(String audioId, String userId) {
        RoomSQLiteQuery _statement =  RoomSQLiteQuery.acquire("SELECT audioId FROM Audio WHERE audioId =? and userId =?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            String _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only selected column, audioId, so reading by index is exact
                // here.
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
     * Lists each distinct userId across the whole table, with no user filter. With no ORDER BY,
     * the order is not fixed. Rows stored with a NULL userId show up once as a null element.
     */
    @Override
    public List<String> getAllUserIds() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT(userId) FROM Audio", 0);
        Cursor _cursor = this.database.query(_statement);
        try {
            // getCount only sizes the list's initial capacity. An empty table gives an empty list,
            // never null.
            List<String> _result = new ArrayList<String>(_cursor.getCount());

            // moveToNext starts before the first row, so this loop visits every row exactly once,
            // including the first.
            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the distinct non-empty categoryMal values for the user, sorted. The != '' test also
     * drops NULL, because NULL != '' is not true in SQL. For example, rows with categoryMal 'B',
     * '', NULL, 'A' and 'A' give the list A, B.
     */
    @Override
    public List<String> getCategories(String userId) {
        // DISTINCT removes duplicates before ORDER BY sorts them. Values that differ only in case
        // or spacing still count as separate categories.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT(categoryMal) FROM Audio where userId =? and categoryMal != '' ORDER BY categoryMal", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            List<String> _result = new ArrayList<String>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Returns every row for the category and user whose downloadStatus equals the given number,
     * ordered by chapterTitleMal. getDownloadedByCategory is this query with the status fixed at
     * 3.
     */
    @Override
    public List<AudioItem> getAudiosByCategoryAndStatus(String categoryMal, String userId, int downloadStatus) {
        // In ascending ORDER BY, SQLite places NULL before any other value, so rows with no
        // chapterTitleMal come first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE categoryMal=? and userId =? and downloadStatus =? ORDER BY chapterTitleMal", 3);
        if (categoryMal == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryMal);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        // The integer is bound last because it is the third placeholder in the SQL.
        _statement.bindLong(3, downloadStatus);
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // The list starts empty and stays empty when nothing matches; it is never null.
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());

            // Each row becomes a new AudioItem, so the items in the list share no state with one
            // another or with the cursor.
            while (_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                // Same positional argument order as the other readers. Any change to AudioItem's
                // constructor needs the same change in every reader in this class.
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                // fileSize again has to be set after construction.
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes favouriteStatus for the pair. Readers turn any nonzero value back into true, and
     * getFavouritesByCategory picks up rows marked true here.
     */
    @Override
    public void setFavourite(String audioId, boolean isFavorite, String userId) {
        SupportSQLiteStatement _stmt = this.updateFavouriteStatusStatement.acquire();
        this.database.beginTransaction();

        try {
            // true is stored as 1 and false as 0, the same encoding insertAudio uses.
            _stmt.bindLong(1, isFavorite ? 1 : 0);
            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            // The changed-row count is discarded, so a call for an absent row returns normally and
            // changes nothing.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            // The transaction ends before the statement is released, matching the
            // acquire-then-begin order above.
            this.database.endTransaction();
            this.updateFavouriteStatusStatement.release(_stmt);
        }

    }

    /**
     * Writes seekBarProgress for the pair. getSeekBarProgress reads the value back. An absent row
     * is not reported.
     */
    @Override
    public void updateSeekBarProgress(String audioId, int seekBarProgress, String userId) {
        // Same acquire, bind, run, commit and release sequence as every single-statement write
        // here. The value goes to placeholder 1 and the pair to 2 and 3.
        SupportSQLiteStatement _stmt = this.updateSeekBarProgressStatement.acquire();
        this.database.beginTransaction();

        try {
            // seekBarProgress is an int widened to long for binding. getSeekBarProgress reads it
            // back with getInt.
            _stmt.bindLong(1, seekBarProgress);
            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            // The count is not checked, so writing progress for a row that was never inserted is
            // silent.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateSeekBarProgressStatement.release(_stmt);
        }

    }

    /**
     * Writes audioPath for the pair, and a null path stores NULL. getAudioPath reads the value
     * back.
     */
    @Override
    public void updateAudioPath(String audioPath, String audioId, String userId) {
        // audioPath is both the first parameter and the first placeholder. In most other setters
        // here the key comes first.
        SupportSQLiteStatement _stmt = this.updateAudioPathStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null path is written as NULL. getAudioPath then returns null, the same as when no
            // row exists.
            if (audioPath == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, audioPath);
            }

            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            // The changed-row count is dropped, so whether the path was stored is not reported.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateAudioPathStatement.release(_stmt);
        }

    }
/**
 * This runs an UPDATE, not an insert. Only rows whose audioId and userId already match are
 * changed, and nothing is created when none match, so the row has to exist first, for example from
 * insertAudio. Only the 17 listed columns change. audioPath, downloadStatus, favouriteStatus,
 * seekBarProgress, requestTimeStamp, startedChunkValue and the other unlisted columns keep their
 * stored values. A null argument writes NULL into its column rather than leaving the old value in
 * place.
 */
@Override
public void updateAudioDetails(String audioId,
                           String qrCode,
                           String category,
                           String categoryMal,
                           String title,
                           String author,
                           String year,
                           String imageUrl,
                           String className,
                           String chapterNo,
                           String pageNo,
                           String chapterTitle,
                           String description,
                           String articleNameMal,
                           String chapterTitleMal,
                           String descriptionMal,
                           String authorId,
                           String fileSize,
                           String userId)

{

    // Acquired before the transaction and released after it ends, inside finally, so a failure
    // while binding any of the 19 values still returns the statement.
    SupportSQLiteStatement _stmt = this.updateAudioInfoStatement.acquire();
    this.database.beginTransaction();

    try

    {
        // Binding follows the query's SET list, not this method's parameters. qrCode is bound
        // first even though audioId is the first parameter, and each parameter is bound by name,
        // so their positions in the signature do not matter.
        if (qrCode == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, qrCode);
        }
        if (category == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, category);
        }
        if (categoryMal == null) {
            _stmt.bindNull(3);
        } else {
            _stmt.bindString(3, categoryMal);
        }
        if (title == null) {
            _stmt.bindNull(4);
        } else {
            _stmt.bindString(4, title);
        }
        if (author == null) {
            _stmt.bindNull(5);
        } else {
            _stmt.bindString(5, author);
        }
        if (year == null) {
            _stmt.bindNull(6);
        } else {
            _stmt.bindString(6, year);
        }
        if (imageUrl == null) {
            _stmt.bindNull(7);
        } else {
            _stmt.bindString(7, imageUrl);
        }
        if (className == null) {
            _stmt.bindNull(8);
        } else {
            _stmt.bindString(8, className);
        }
        if (chapterNo == null) {
            _stmt.bindNull(9);
        } else {
            _stmt.bindString(9, chapterNo);
        }
        // pageNo takes placeholder 10 and chapterTitle 11, matching the SET list, where pageNo
        // comes before chapterTitle.
        if (pageNo == null) {
            _stmt.bindNull(10);
        } else {
            _stmt.bindString(10, pageNo);
        }
        if (chapterTitle == null) {
            _stmt.bindNull(11);
        } else {
            _stmt.bindString(11, chapterTitle);
        }
        if (description == null) {
            _stmt.bindNull(12);
        } else {
            _stmt.bindString(12, description);
        }
        if (articleNameMal == null) {
            _stmt.bindNull(13);
        } else {
            _stmt.bindString(13, articleNameMal);
        }
        if (chapterTitleMal == null) {
            _stmt.bindNull(14);
        } else {
            _stmt.bindString(14, chapterTitleMal);
        }
        if (descriptionMal == null) {
            _stmt.bindNull(15);
        } else {
            _stmt.bindString(15, descriptionMal);
        }
        if (authorId == null) {
            _stmt.bindNull(16);
        } else {
            _stmt.bindString(16, authorId);
        }
        // fileSize is the last of the 17 SET values. The two key values follow it.
        if (fileSize == null) {
            _stmt.bindNull(17);
        } else {
            _stmt.bindString(17, fileSize);
        }
        // audioId is the first parameter but fills placeholder 18, the first WHERE value.
        if (audioId == null) {
            _stmt.bindNull(18);
        } else {
            _stmt.bindString(18, audioId);
        }
        // userId fills placeholder 19, the last in the statement.
        if (userId == null) {
            _stmt.bindNull(19);
        } else {
            _stmt.bindString(19, userId);
        }
        // The changed-row count is ignored, so a call for a pair with no row returns normally.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
    } finally

    {
        // Runs on both paths: it commits after success and otherwise rolls back, then hands the
        // statement back.
        this.database.endTransaction();
        this.updateAudioInfoStatement.release(_stmt);
    }

}


    /**
     * Inserts one AudioItem through the OR IGNORE adapter inside a transaction. When the row
     * conflicts with an existing one, the call still returns normally and nothing changes, so
     * repeating insertAudio cannot refresh stored values. updateAudioDetails and the single-column
     * setters change an existing row instead.
     */
    @Override

    public void insertAudio(AudioItem audio) {
        // The transaction makes the insert all-or-nothing. If binding or the insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back.
        this.database.beginTransaction();

        try {
            // insert binds all 33 values through the adapter's bind and runs the statement. A
            // conflicting row is skipped by the OR IGNORE clause rather than reported.
            this.insertOrIgnoreAudioStatement.insert(audio);
            this.database.setTransactionSuccessful();
        } finally {
            // The adapter needs no release call here; only the transaction has to be ended.
            this.database.endTransaction();
        }

    }

    /**
     * Writes downloadStatus for the pair. This has the same effect as updateDownloadStatus with the
     * arguments in a different order.
     */
    @Override
    public void setDownloadStatus(int downloadStatus, String audioId, String userId) {
        // Same sequence as updateDownloadStatus, through a different statement field whose SQL has
        // the same effect.
        SupportSQLiteStatement _stmt = this.updateDownloadStatusStatement.acquire();
        this.database.beginTransaction();
        try {
            // The status is bound first because it is placeholder 1, which matches this method's
            // first parameter.
            _stmt.bindLong(1, downloadStatus);
            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            // The count is discarded, so an unknown pair is silently ignored.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateDownloadStatusStatement.release(_stmt);
        }

    }

    /**
     * Returns every row for the user with the given downloadStatus, in no fixed order. It is the
     * list form of getAudioByDownloadStatus, which runs the same SQL and keeps only the first row.
     */
    @Override
    public List<AudioItem> getAudiosByDownloadStatus(int downloadStatus, String userId) {
        // The same SQL text as getAudioByDownloadStatus. The difference is in how many cursor rows
        // are read.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AUDIO WHERE downloadStatus=? and userId =?", 2);
        _statement.bindLong(1, downloadStatus);
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {

            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");

            // Sized from the row count; an unmatched status gives an empty list.
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());

            // Every matching row is read; there is no early exit.
            while(_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                // The constructor is wrapped over several lines here, but the argument order is
                // the same as in the other readers.
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle,
                        _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath,
                        _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress,
                        _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                // fileSize is set after construction, as in every other full-row reader.
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the distinct non-empty year values for the user, sorted. Unlike getClassNames, no
     * CAST is applied, so the sort follows the stored values as they are compared by SQLite.
     */
    @Override
    public List<String> getYears(String userId) {
        // year != '' drops both empty strings and NULL, since a NULL comparison is never true.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT(year) FROM Audio where userId =? and year != '' ORDER BY year", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            // Returns an empty list, not null, when the user has no rows with a year.
            List<String> _result = new ArrayList<String>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                _result.add(_cursor.getString(0));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Returns the user's rows in a category whose favouriteStatus is exactly 1, ordered by
     * chapterTitleMal. A row stored with any other nonzero value reads as a favourite through the
     * other readers but is skipped here.
     */
    @Override
    public List<AudioItem> getFavouritesByCategory(String categoryMal, String userId) {
        // The 1 is a literal in the SQL, so only categoryMal and userId are bound and acquire is
        // told there are 2 placeholders.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE categoryMal=? and userId =? and favouriteStatus = 1 ORDER BY chapterTitleMal", 2);
        if (categoryMal == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryMal);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // Empty when the category has no favourites for the user.
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                // Every item here is built with favouriteStatus true, since the query admits only
                // the value 1.
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Writes bookId for the pair. It is bound first even though it is the second parameter.
     */
    @Override
    public void updateBookId(String audioId, String bookId, String userId) {
        // Acquired before the transaction and released in finally, as in the other setters.
        SupportSQLiteStatement _stmt = this.updateBookIdStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null bookId stores NULL. getAudiosByBookId can no longer find such a row, because
            // it compares bookId with =.
            if (bookId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, bookId);
            }

            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            // The count is dropped, so updating an absent pair is not reported.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateBookIdStatement.release(_stmt);
        }
    }
    /**
     * Writes startedChunkValue for the pair. getStartedChunkValue reads the value back.
     */
    @Override
    public void updateStartedChunkValue(String audioId, int startedChunkValue, String userId) {
        // Same sequence as the other single-column setters: acquire, begin, bind, run, commit,
        // release.
        SupportSQLiteStatement _stmt = this.updateStartedChunkValueStatement.acquire();
        this.database.beginTransaction();

        try {
            // The value is bound first as placeholder 1, then the pair as 2 and 3.
            _stmt.bindLong(1, startedChunkValue);
            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateStartedChunkValueStatement.release(_stmt);
        }

    }
    /**
     * Returns the distinct non-empty className values for the user, sorted by their integer value
     * rather than as text.
     */
    @Override
    public List<String> getClassNames(String userId) {
        // CAST turns each value into an integer for sorting only. For example, '10', '9' and '2'
        // sort as 2, 9, 10, where text order would give 10, 2, 9. A value with no leading digits,
        // such as 'A', casts to 0 and sorts before '2'. Values with the same cast number, such as
        // '2' and '02', both stay in the list because DISTINCT compares the original text.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT(className) FROM Audio where userId =? and className != '' ORDER BY CAST (className as INTEGER)", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            List<String> _result = new ArrayList<String>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                // The list holds the stored text, not the cast integer, so '02' comes back as
                // '02'.
                _result.add(_cursor.getString(0));
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns all rows for the category and user, ordered by chapterTitleMal, whatever their
     * downloadStatus or favourite flag. getAudiosByCategoryAndStatus, getFavouritesByCategory and
     * getDownloadedByCategory add one more condition to this same filter.
     */
    @Override
    public List<AudioItem> getAudiosByCategory(String categoryMal, String userId) {
        // NULL chapterTitleMal values sort first in this ascending order.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE categoryMal=? AND userId= ? ORDER BY chapterTitleMal", 2);
        if (categoryMal == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryMal);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // An unknown category gives an empty list rather than null.
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());

            while (_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

    }
    /**
     * Writes requestTimeStamp for the pair. The binding order is requestTimeStamp first, then
     * audioId, the reverse of the signature. getRequestTimeStamp reads the value back.
     */
    @Override
    public void updateRequestTimeStamp(String audioId, String requestTimeStamp, String userId) {
        // Same sequence as the other single-column setters; only the bound value and statement
        // field differ.
        SupportSQLiteStatement _stmt = this.updateRequestTimeStampStatement.acquire();
        this.database.beginTransaction();

        try {
            // A null requestTimeStamp stores NULL. getRequestTimeStamp then returns null, the same
            // as for a missing row.
            if (requestTimeStamp == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, requestTimeStamp);
            }

            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }

            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateRequestTimeStampStatement.release(_stmt);
        }

    }
    /**
     * Writes lastPlayTime for the pair. The value is stored as given, with no clock read here, and
     * the count of changed rows is dropped.
     */
    @Override
    public void updatePlayedTime(String audioId, long lastPlayTime, String userId) {
        SupportSQLiteStatement _stmt = this.updateLastPlayTimeStatement.acquire();
        this.database.beginTransaction();
        try {
            // Bound as a long, so the full range of the argument is kept. Readers get it back with
            // getLong.
            _stmt.bindLong(1, lastPlayTime);
            if (audioId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, audioId);
            }
            if (userId == null) {
                _stmt.bindNull(3);
            } else {
                _stmt.bindString(3, userId);
            }
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateLastPlayTimeStatement.release(_stmt);
        }
    }

    /**
     * Writes downloadStatus for the pair, the same column setDownloadStatus writes.
     */
    @Override
    public void updateDownloadStatus(String audioId, int downloadStatus, String userId) {
            // Runs the same kind of update as setDownloadStatus, with audioId before the status in
            // the signature. Either method can be used; the stored result is the same.
            SupportSQLiteStatement _stmt = this.updateDownloadStatusOnlyStatement.acquire();
            this.database.beginTransaction();

            try {
                _stmt.bindLong(1, downloadStatus);
                if (audioId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindString(2, audioId);
                }

                if (userId == null) {
                    _stmt.bindNull(3);
                } else {
                    _stmt.bindString(3, userId);
                }

                _stmt.executeUpdateDelete();
                this.database.setTransactionSuccessful();
            } finally {
                this.database.endTransaction();
                this.updateDownloadStatusOnlyStatement.release(_stmt);
            }

    }

    /**
     * Looks a row up by qrCode instead of audioId. Returns the first match for the user, or null.
     */
    @Override
    public AudioItem findByQrCode(String qrCode, String userId) {
        // There is no ORDER BY, so if several of the user's rows share a qrCode, which one is
        // returned is up to SQLite.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE qrCode =? and userId =?", 2);
        if (qrCode == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, qrCode);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            AudioItem _result;
            int _cursorIndexOfPosition;
            _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // Only the first row is read. Further matches are left in the cursor and discarded
            // when it closes.
            if (_cursor.moveToFirst()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _result = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _result.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    // Moves the rows stored under the placeholder user '0' to the given user.
    @Override
    public void moveGuestRowsToUser(String userId) {
        // Every row with userId '0', across all audioIds, takes the new userId in one UPDATE
        // inside one transaction, so they all move or none do. Passing '0' leaves the rows as they
        // were.
        SupportSQLiteStatement _stmt = this.updateUserIdStatement.acquire();
        this.database.beginTransaction();

        try {
            // Here null sits in the SET clause, not the WHERE clause, so a null argument does
            // change rows: the guest rows get a NULL userId and no userId-filtered method can find
            // them afterwards.
            if (userId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, userId);
            }

            // The number of rows moved is not returned.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.updateUserIdStatement.release(_stmt);
        }

    }

    /**
     * Returns the stored audioPath for the pair. null covers both a missing row and a row whose
     * audioPath is NULL, so callers cannot tell these apart from the result alone.
     */
    @Override
    public String getAudioPath(String audioId, String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT audioPath FROM Audio WHERE audioId=? and userId =?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }
        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            String _result;
            if (_cursor.moveToFirst()) {
                // Column 0 is the only selected column, audioPath.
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
     * Returns every row for the user whose downloadStatus is exactly 3, in no fixed order. The
     * result matches getAudiosByDownloadStatus(3, userId), which runs the same filter with the 3
     * bound instead of written in the SQL.
     */
    @Override
    public List<AudioItem> getDownloadedAudios(String userId) {
        // Only userId is a placeholder, so acquire is given a count of 1.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AUDIO WHERE downloadStatus=3 and userId=?", 1);
        if (userId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, userId);
        }
        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Returns seekBarProgress for the pair as an int. It yields 0 when no row matches, the same
     * value as a stored 0.
     */
    @Override
    public int getSeekBarProgress(String audioId, String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT seekBarProgress FROM  Audio WHERE audioId=?  and userId=?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                // The single selected column is seekBarProgress, read by index 0.
                _result = _cursor.getInt(0);
            } else {
                // The no-row default. A caller that must tell this case apart from a stored 0 can
                // call findAudioId first.
                _result = 0;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

    }

    /**
     * Returns every row for the user carrying this bookId, as set by insertAudio or updateBookId.
     * With no ORDER BY, the order of the list is not fixed.
     */
    @Override
    public List<AudioItem> getAudiosByBookId(String bookId, String userId) {
        // Placeholder 1 is bookId and 2 is userId, in the same order as the parameters.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE bookId=? and userId=?", 2);
        if (bookId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, bookId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
    /**
     * Loads the whole row for the pair, or null. findAudioId answers the same existence question
     * while reading only one column.
     */
    @Override
    public AudioItem findAudio(String audioId, String userId) {
        // Without an ORDER BY, if more than one row holds the same pair, the row returned is
        // whichever SQLite yields first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio where audioId=? and userId=?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);

        try {
            AudioItem _result;
            int _cursorIndexOfPosition;
            _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // A found row is copied field by field. An empty cursor takes the null branch below.
            if (_cursor.moveToFirst()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                _result = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _result.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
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
     * Returns the requestTimeStamp string for the pair. null means either no row or a NULL stored
     * by updateRequestTimeStamp or insertAudio.
     */
    @Override
    public String getRequestTimeStamp(String audioId, String userId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT requestTimeStamp FROM Audio WHERE audioId=? and userId=?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            String _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getString(0);
            } else {
                // Reached only when no row matches; a stored NULL comes back through the getString
                // branch above as null as well.
                _result = null;


            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

    }
    /**
     * Returns startedChunkValue for the pair, the value written by updateStartedChunkValue. The
     * result is 0 when no row matches, the same as a stored 0.
     */
    @Override
    public int getStartedChunkValue(String audioId, String userId) {
        // Reads only startedChunkValue for the pair, so the cursor carries a single column, read
        // at index 0.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT startedChunkValue FROM Audio WHERE audioId=? and userId=?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                // The no-row default, which cannot be told apart from a stored 0.
                _result = 0;
            }

            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }

    }


    /**
     * Every row matching the pair is deleted. The deleted count is discarded, so deleting an
     * absent row is silent.
     */
    @Override
    public void deleteAudio(String audioId, String userId) {
        // Same acquire, begin, bind, run, commit, release sequence as the updates. A failed delete
        // is rolled back by endTransaction.
        SupportSQLiteStatement _stmt = this.deleteAudioStatement.acquire();
        this.database.beginTransaction();

        try {
            if (audioId == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, audioId);
            }

            if (userId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindString(2, userId);
            }

            // Removes all rows for the pair in one statement.
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAudioStatement.release(_stmt);
        }

    }
    // Returns the first column (position) of the matching row, or 0 when there is none.
    @Override
    public int getPosition(String audioId, String userId) {
        // Selects every column but reads only index 0, found by position rather than through
        // getColumnIndexOrThrow. The value therefore depends on which column the table declares
        // first.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio where audioId= ? and userId=?", 2);
        if (audioId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, audioId);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _result;
            if (_cursor.moveToFirst()) {
                // getInt(0) reads the first column of the first matching row. Any further rows are
                // ignored.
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
     * Same filter and order as getAudiosByCategory, restricted to rows whose downloadStatus is the
     * literal 3.
     */
    @Override
    public List<AudioItem> getDownloadedByCategory(String categoryMal, String userId) {
        // The 3 is written into the SQL, so only categoryMal and userId are bound and acquire gets
        // a count of 2.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Audio WHERE categoryMal=? AND userId= ? AND downloadStatus = 3 ORDER BY chapterTitleMal", 2);
        if (categoryMal == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, categoryMal);
        }

        if (userId == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, userId);
        }

        Cursor _cursor = this.database.query(_statement);
        try {
            int _cursorIndexOfPosition = _cursor.getColumnIndexOrThrow("position");
            int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            int _cursorIndexOfAudioId = _cursor.getColumnIndexOrThrow("audioId");
            int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            int _cursorIndexOfChapterTitle = _cursor.getColumnIndexOrThrow("chapterTitle");
            int _cursorIndexOfChapterNo = _cursor.getColumnIndexOrThrow("chapterNo");
            int _cursorIndexOfPageNo = _cursor.getColumnIndexOrThrow("pageNo");
            int _cursorIndexOfClassName = _cursor.getColumnIndexOrThrow("className");
            int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
            int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
            int _cursorIndexOfAuthor = _cursor.getColumnIndexOrThrow("author");
            int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
            int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
            int _cursorIndexOfCategoryMal = _cursor.getColumnIndexOrThrow("categoryMal");
            int _cursorIndexOfQrCode = _cursor.getColumnIndexOrThrow("qrCode");
            int _cursorIndexOfArticleNameMal = _cursor.getColumnIndexOrThrow("articleNameMal");
            int _cursorIndexOfChapterTitleMal = _cursor.getColumnIndexOrThrow("chapterTitleMal");
            int _cursorIndexOfDescriptionMal = _cursor.getColumnIndexOrThrow("descriptionMal");
            int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            int _cursorIndexOfFileSize = _cursor.getColumnIndexOrThrow("fileSize");
            int _cursorIndexOfBookId = _cursor.getColumnIndexOrThrow("bookId");
            int _cursorIndexOfAudioPath = _cursor.getColumnIndexOrThrow("audioPath");
            int _cursorIndexOfFavouriteStatus = _cursor.getColumnIndexOrThrow("favouriteStatus");
            int _cursorIndexOfLastPlayTime = _cursor.getColumnIndexOrThrow("lastPlayTime");
            int _cursorIndexOfQueueStatus = _cursor.getColumnIndexOrThrow("queueStatus");
            int _cursorIndexOfDownloadFileSize = _cursor.getColumnIndexOrThrow("downloadFileSize");
            int _cursorIndexOfDuration = _cursor.getColumnIndexOrThrow("duration");
            int _cursorIndexOfSeekBarProgress = _cursor.getColumnIndexOrThrow("seekBarProgress");
            int _cursorIndexOfDownloadStatus = _cursor.getColumnIndexOrThrow("downloadStatus");
            int _cursorIndexOfRequestTimeStamp = _cursor.getColumnIndexOrThrow("requestTimeStamp");
            int _cursorIndexOfStartedChunkValue = _cursor.getColumnIndexOrThrow("startedChunkValue");
            int _cursorIndexOfDownloadProgress = _cursor.getColumnIndexOrThrow("downloadProgress");
            // An empty list, never null, when the category has no rows with downloadStatus 3 for
            // the user.
            List<AudioItem> _result = new ArrayList<AudioItem>(_cursor.getCount());

            while(_cursor.moveToNext()) {
                int _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
                int _tmpId = _cursor.getInt(_cursorIndexOfId);
                String _tmpAudioId = _cursor.getString(_cursorIndexOfAudioId);
                String _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
                String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                String _tmpChapterTitle = _cursor.getString(_cursorIndexOfChapterTitle);
                String _tmpChapterNo = _cursor.getString(_cursorIndexOfChapterNo);
                String _tmpPageNo = _cursor.getString(_cursorIndexOfPageNo);
                String _tmpClassName = _cursor.getString(_cursorIndexOfClassName);
                String _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
                String _tmpYear = _cursor.getString(_cursorIndexOfYear);
                String _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                String _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
                String _tmpCategoryMal = _cursor.getString(_cursorIndexOfCategoryMal);
                String _tmpQrCode = _cursor.getString(_cursorIndexOfQrCode);
                String _tmpArticleNameMal = _cursor.getString(_cursorIndexOfArticleNameMal);
                String _tmpChapterTitleMal = _cursor.getString(_cursorIndexOfChapterTitleMal);
                String _tmpDescriptionMal = _cursor.getString(_cursorIndexOfDescriptionMal);
                String _tmpAuthorId = _cursor.getString(_cursorIndexOfAuthorId);
                String _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                String _tmpAudioPath = _cursor.getString(_cursorIndexOfAudioPath);
                boolean _tmpFavouriteStatus;
                _tmpFavouriteStatus = _cursor.getInt(_cursorIndexOfFavouriteStatus) != 0;
                long _tmpLastPlayTime = _cursor.getLong(_cursorIndexOfLastPlayTime);
                int _tmpQueueStatus = _cursor.getInt(_cursorIndexOfQueueStatus);
                int _tmpDownloadFileSize = _cursor.getInt(_cursorIndexOfDownloadFileSize);
                String _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
                int _tmpSeekBarProgress = _cursor.getInt(_cursorIndexOfSeekBarProgress);
                int _tmpDownloadStatus = _cursor.getInt(_cursorIndexOfDownloadStatus);
                String _tmpRequestTimeStamp = _cursor.getString(_cursorIndexOfRequestTimeStamp);
                int _tmpStartedChunkValue = _cursor.getInt(_cursorIndexOfStartedChunkValue);
                int _tmpDownloadProgress = _cursor.getInt(_cursorIndexOfDownloadProgress);
                AudioItem _item = new AudioItem(_tmpPosition, _tmpId, _tmpAudioId, _tmpUserId, _tmpDescription, _tmpChapterTitle, _tmpChapterNo, _tmpClassName, _tmpImageUrl, _tmpYear, _tmpAuthor, _tmpTitle, _tmpCategory, _tmpCategoryMal, _tmpQrCode, _tmpAudioPath, _tmpDownloadStatus, _tmpFavouriteStatus, _tmpLastPlayTime, _tmpQueueStatus, _tmpDownloadProgress, _tmpDownloadFileSize, _tmpDuration, _tmpSeekBarProgress, _tmpArticleNameMal, _tmpChapterTitleMal, _tmpDescriptionMal, _tmpAuthorId, _tmpBookId, _tmpPageNo,_tmpRequestTimeStamp,_tmpStartedChunkValue);
                _item.setFileSize(_cursor.getString(_cursorIndexOfFileSize));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }



}
