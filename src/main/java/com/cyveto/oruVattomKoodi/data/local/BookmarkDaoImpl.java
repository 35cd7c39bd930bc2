/*
 * Prepares Room statements for the Bookmark table: an insert-or-replace adapter, a delete-by-id
 * adapter, and four shared statements. Those four delete all rows, delete rows matching four
 * fields, delete by book, and update bookmark text. Each is built in the constructor against the
 * one database passed in and holds its SQL and binding rules until executed.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.cyveto.oruVattomKoodi.data.model.Bookmark;

public class BookmarkDaoImpl implements LocalStore {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Bookmark> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Bookmark> deletionAdapter;
    private final SharedSQLiteStatement deleteAllStatement;
    private final SharedSQLiteStatement deleteMatchingStatement;
    private final SharedSQLiteStatement deleteByBookStatement;
    private final SharedSQLiteStatement updateTextStatement;

    public BookmarkDaoImpl(RoomDatabase database) {
        super();
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // OR REPLACE removes any existing row that conflicts on a uniqueness constraint
                // before inserting. nullif sends an id of 0 as NULL, and because id is the last
                // column it binds at position 8.
                return "INSERT OR REPLACE INTO `Bookmark`(`bookId`,`bookmarkIndex`,`pageNumber`,`spineIndex`,`bookmarkText`,`tocIndex`,`fontSize`,`id`) VALUES (?,?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Bookmark value) {
                // Placeholders 1 to 8 follow the column order in createQuery. Nullable strings are
                // bound as NULL explicitly, while the numeric fields are bound directly.
                if (value.getBookId() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, value.getBookId());
                }
                if (value.getBookmarkIndex() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.getBookmarkIndex());
                }
                statement.bindLong(3, value.getPageNumber());
                statement.bindLong(4, value.getSpineIndex());
                if (value.getBookmarkText() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.getBookmarkText());
                }
                statement.bindLong(6, value.getTocIndex());
                statement.bindLong(7, value.getFontSize());
                statement.bindLong(8, value.getId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override
            public String createQuery() {
                // Rows are matched by id alone; the other fields of the passed Bookmark play no
                // part in the delete.
                return "DELETE FROM `Bookmark` WHERE `id` = ?";
            }

            @Override
            public void bind(final SupportSQLiteStatement statement, final Bookmark value) {
                statement.bindLong(1, value.getId());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM Bookmark";
                return query;
            }
        };
        this.deleteMatchingStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // All four placeholders must be bound in the order bookId, bookmarkIndex,
                // spineIndex, fontSize before execution; a row must match all four to be removed.
                final String query = "DELETE FROM Bookmark where bookId=? And bookmarkIndex=? And spineIndex=? And fontSize=? ";
                return query;
            }
        };
        this.deleteByBookStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String query = "DELETE FROM Bookmark where bookId= ?";
                return query;
            }
        };
        this.updateTextStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The first placeholder is the new text and the other three form the match.
                // Binding the new text in another position would match on the wrong values.
                final String query = "UPDATE Bookmark set bookmarkText = ? where bookId = ? and bookmarkIndex = ? and spineIndex = ? ";
                return query;
            }
        };
    }

}
