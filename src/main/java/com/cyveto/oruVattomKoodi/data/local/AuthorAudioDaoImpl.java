/*
 * Reads and writes rows of the AuthorAudio table through a Room database and maps each row to an
 * Author object column by column. Inserts go through one insertion adapter built in the
 * constructor and run inside a transaction. Each lookup acquires a pooled query, binds the author
 * id, walks a cursor and releases both in a finally block. Three lookups filter on authorId and
 * use only the first matching row, while getAllAuthors returns every row.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.cyveto.oruVattomKoodi.data.model.Author;

import java.util.ArrayList;
import java.util.List;

public class AuthorAudioDaoImpl implements PlaylistDao {
    /**
     * Shared by the insertion adapter and every query; this class neither opens nor closes it.
     */
    private final RoomDatabase database;
    /**
     * Built once in the constructor and reused by every insertAuthor call.
     */
    private final EntityInsertionAdapter<Author> insertionAdapter;

    /**
     * The adapter is created here so that the insert SQL and its binding rules are defined once
     * per DAO instance.
     */
    public AuthorAudioDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        insertionAdapter = new EntityInsertionAdapter<Author>(database) {
            @Override
            public String createQuery() {
                // OR IGNORE turns an insert that would break a uniqueness constraint into a silent
                // no-op instead of an error. nullif turns an id of 0 into NULL, so an Author whose
                // count is still 0 does not store 0 as its id.
                return "INSERT OR IGNORE INTO `AuthorAudio`(`id`,`authorUrl`,`authorNameMal`,`authorName`,`authorId`,`authorDescription`,`authorDescriptionMal`,`otherArticleTitle`,`otherArticleTitleMal`,`otherArticles`,`otherArticlesMal`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Author value) {
                // Placeholders are 1-based and follow the column list in createQuery, so the
                // Author's count value fills the id column. Reordering either side without the
                // other would store fields in the wrong columns.
                statement.bindLong(1, value.getCount());
                // Each nullable string is bound explicitly as NULL, because the statement's
                // bindString rejects null.
                if (value.getAuthorUrl() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getAuthorUrl());
                }
                if (value.getAuthorNameMal() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.getAuthorNameMal());
                }
                if (value.getAuthorName() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.getAuthorName());
                }
                if (value.getAuthorId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getAuthorId());
                }
                if (value.getAuthorDescription() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value.getAuthorDescription());
                }
                if (value.getAuthorDescriptionMal() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, value.getAuthorDescriptionMal());
                }
                if (value.getOtherArticlesTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, value.getOtherArticlesTitle());
                }
                if (value.getOtherArticlesTitleMal() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, value.getOtherArticlesTitleMal());
                }
                if (value.getOtherArticles() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, value.getOtherArticles());
                }
                if (value.getOtherArticlesMal() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, value.getOtherArticlesMal());
                }
            }
        };
    }

    @Override
    public String getAuthorDescriptionMal(String authorId) {
        // A null result can mean there was no matching row or that the stored value is NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT authorDescriptionMal FROM AuthorAudio WHERE  authorId =? ", 1);
        // A null id is bound as NULL. In SQL, authorId = NULL matches no row, so a null argument
        // always gives a null result.
        if (authorId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, authorId);
        }
        // The cursor and the pooled statement are released in the finally block even if reading
        // throws, so each call returns the statement to Room's pool.
        final Cursor _cursor = database.query(_statement);
        try {
            final String _result;
            // Only the first row is read; if several rows share the author id, the rest are
            // ignored.
            if (_cursor.moveToFirst()) {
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
    public List<Author> getAllAuthors() {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AuthorAudio", 0);
        final Cursor _cursor = database.query(_statement);
        try {
            // Column positions are looked up once before the loop. getColumnIndexOrThrow raises an
            // exception if the table lacks a column, rather than reading a wrong one.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthorUrl = _cursor.getColumnIndexOrThrow("authorUrl");
            final int _cursorIndexOfAuthorNameMal = _cursor.getColumnIndexOrThrow("authorNameMal");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorDescription = _cursor.getColumnIndexOrThrow("authorDescription");
            final int _cursorIndexOfAuthorDescriptionMal = _cursor.getColumnIndexOrThrow("authorDescriptionMal");
            final int _cursorIndexOfOtherArticlesTitle = _cursor.getColumnIndexOrThrow("otherArticleTitle");
            final int _cursorIndexOfOtherArticlesTitleMal = _cursor.getColumnIndexOrThrow("otherArticleTitleMal");
            final int _cursorIndexOfOtherArticles = _cursor.getColumnIndexOrThrow("otherArticles");
            final int _cursorIndexOfOtherArticlesMal = _cursor.getColumnIndexOrThrow("otherArticlesMal");
            // Sized from the row count; an empty table yields an empty list, never null.
            final List<Author> _result = new ArrayList<Author>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final Author _item;
                _item = new Author();
                // The id column is read back into the count property, mirroring how bind writes
                // it.
                _item.setCount(_cursor.getInt(_cursorIndexOfId));
                _item.setAuthorUrl(_cursor.getString(_cursorIndexOfAuthorUrl));
                _item.setAuthorNameMal(_cursor.getString(_cursorIndexOfAuthorNameMal));
                _item.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _item.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _item.setAuthorDescription(_cursor.getString(_cursorIndexOfAuthorDescription));
                _item.setAuthorDescriptionMal(_cursor.getString(_cursorIndexOfAuthorDescriptionMal));
                _item.setOtherArticlesTitle(_cursor.getString(_cursorIndexOfOtherArticlesTitle));
                _item.setOtherArticlesTitleMal(_cursor.getString(_cursorIndexOfOtherArticlesTitleMal));
                _item.setOtherArticles(_cursor.getString(_cursorIndexOfOtherArticles));
                _item.setOtherArticlesMal(_cursor.getString(_cursorIndexOfOtherArticlesMal));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insertAuthor(Author author) {
        // The insert runs inside a transaction. setTransactionSuccessful marks it for commit, and
        // if insert throws, endTransaction in the finally block rolls it back.
        database.beginTransaction();
        try {
            insertionAdapter.insert(author);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public String getAuthorNameMal(String authorId) {
        // Same pattern as getAuthorDescriptionMal: a missing row and a stored NULL both return
        // null, and a null id matches nothing.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT authorNameMal FROM AuthorAudio WHERE  authorId =? ", 1);
        if (authorId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, authorId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final String _result;
            if (_cursor.moveToFirst()) {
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
    public Author findAuthor(String authorId) {
        // Selects every column so that the full Author can be rebuilt from the first matching row.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM AuthorAudio WHERE  authorId =? ", 1);
        if (authorId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, authorId);
        }
        final Cursor _cursor = database.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfAuthorUrl = _cursor.getColumnIndexOrThrow("authorUrl");
            final int _cursorIndexOfAuthorNameMal = _cursor.getColumnIndexOrThrow("authorNameMal");
            final int _cursorIndexOfAuthorName = _cursor.getColumnIndexOrThrow("authorName");
            final int _cursorIndexOfAuthorId = _cursor.getColumnIndexOrThrow("authorId");
            final int _cursorIndexOfAuthorDescription = _cursor.getColumnIndexOrThrow("authorDescription");
            final int _cursorIndexOfAuthorDescriptionMal = _cursor.getColumnIndexOrThrow("authorDescriptionMal");
            final int _cursorIndexOfOtherArticlesTitle = _cursor.getColumnIndexOrThrow("otherArticleTitle");
            final int _cursorIndexOfOtherArticlesTitleMal = _cursor.getColumnIndexOrThrow("otherArticleTitleMal");
            final int _cursorIndexOfOtherArticles = _cursor.getColumnIndexOrThrow("otherArticles");
            final int _cursorIndexOfOtherArticlesMal = _cursor.getColumnIndexOrThrow("otherArticlesMal");
            final Author _result;
            // No match gives null rather than an empty Author, and matches past the first are
            // ignored.
            if (_cursor.moveToFirst()) {
                _result = new Author();
                _result.setCount(_cursor.getInt(_cursorIndexOfId));
                _result.setAuthorUrl(_cursor.getString(_cursorIndexOfAuthorUrl));
                _result.setAuthorNameMal(_cursor.getString(_cursorIndexOfAuthorNameMal));
                _result.setAuthorName(_cursor.getString(_cursorIndexOfAuthorName));
                _result.setAuthorId(_cursor.getString(_cursorIndexOfAuthorId));
                _result.setAuthorDescription(_cursor.getString(_cursorIndexOfAuthorDescription));
                _result.setAuthorDescriptionMal(_cursor.getString(_cursorIndexOfAuthorDescriptionMal));
                _result.setOtherArticlesTitle(_cursor.getString(_cursorIndexOfOtherArticlesTitle));
                _result.setOtherArticlesTitleMal(_cursor.getString(_cursorIndexOfOtherArticlesTitleMal));
                _result.setOtherArticles(_cursor.getString(_cursorIndexOfOtherArticles));
                _result.setOtherArticlesMal(_cursor.getString(_cursorIndexOfOtherArticlesMal));
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
