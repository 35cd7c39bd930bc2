/*
 * Builds the SQL for the Note table on a given RoomDatabase: an insert adapter that turns a Note
 * into a row, and two shared statements. One statement rewrites spanNote for a spanId, and the
 * other clears the table. All three are created once in the constructor and kept in final fields.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.SharedSQLiteStatement;

import com.cyveto.oruVattomKoodi.data.model.Note;

public class NoteDaoImpl implements NoteDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter insertAdapter;
    private final SharedSQLiteStatement updateSpanNoteStatement;
    private final SharedSQLiteStatement deleteAllStatement;

    public NoteDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<Note>(database) {
            @Override
            public String createQuery() {
                // The id goes through nullif(?, 0). A Note with id 0 is written with a NULL id,
                // while any other id is written as given and, through OR REPLACE, replaces a row
                // already holding it.
                return "INSERT OR REPLACE INTO `Note`(`bookId`,`spanId`,`spanText`,`spanNote`,`spineIndex`,`tocIndex`,`id`) VALUES (?,?,?,?,?,?,nullif(?, 0))";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Note value) {
                // bookId, spanText and spanNote may be null and are bound as SQL NULL; spanId,
                // spineIndex, tocIndex and id are bound as numbers at positions 2, 5, 6 and 7.
                if (value.getBookId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getBookId());
                }
                stmt.bindLong(2, value.getSpanId());
                if (value.getSpanText() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getSpanText());
                }
                if (value.getSpanNote() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getSpanNote());
                }
                stmt.bindLong(5, value.getSpineIndex());
                stmt.bindLong(6, value.getTocIndex());
                stmt.bindLong(7, value.getId());
            }
        };
        this.updateSpanNoteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Matches on spanId alone, so every Note row with that spanId, whatever its
                // bookId, gets the new spanNote.
                return "UPDATE Note SET  spanNote = ? WHERE spanId= ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // No WHERE clause, so this removes the notes of every book.
                return "DELETE FROM Note";
            }
        };
    }
}
