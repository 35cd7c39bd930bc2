/*
 * Owns one Room database file named ReaderDataBase, exposes its DAOs through abstract getters, and
 * upgrades schema version 1 to 2. getInstance builds the database once from the application
 * context and caches it in a static field for later calls.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.migration.Migration;
import android.content.Context;

/** Room database holder for the reader's local tables. */
public abstract class ReaderDataBase extends RoomDatabase {

    private static ReaderDataBase instance = null;

    public abstract NoteDao getNoteDao();

    public abstract ReaderDao2 getBookDao();

    public abstract LocalStore getBookmarkDao();

    public abstract ArticleDao getBookmarkSelectionDao();

    public abstract PreferenceStore getPlayerSettingsDao();

    public abstract ReaderDao getAudioDao();

    public abstract PlaylistDao getAuthorAudioDao();

    public abstract BookmarkDao getEPubSelectionDao();

    /**
     * Runs once when a version 1 file is opened. It adds the per-user columns that the DAOs filter
     * on and creates the PlayerSettings table.
     */
    private static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            // userId is UNIQUE, so each user has at most one settings row.
            database.execSQL("CREATE TABLE `PlayerSettings` (`id` INTEGER NOT NULL, `userId` TEXT UNIQUE, `isRepeatOn` INTEGER DEFAULT 0, `isShuffleOn` INTEGER DEFAULT 0,  PRIMARY KEY(`id`))");
            database.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS index_PlayerSettings_userId ON PlayerSettings(userId)");

            // The column must exist before the unique index below can reference it, and rows
            // already stored get a null userId.
            database.execSQL("ALTER TABLE Book ADD COLUMN userId TEXT");
            database.execSQL("DROP INDEX IF EXISTS index_Book_bookId");
            database.execSQL("DROP INDEX IF EXISTS index_Book_bookId_userId");
            // Uniqueness moves from bookId alone to the pair, so one bookId can be stored once per
            // user; SQLite treats null userIds as distinct, so old rows do not clash.
            database.execSQL("CREATE UNIQUE INDEX index_Book_bookId_userId ON Book(bookId, userId)");
            database.execSQL("ALTER TABLE Book ADD COLUMN fileType TEXT");
            database.execSQL("ALTER TABLE Book ADD COLUMN isFree TEXT");
            database.execSQL("ALTER TABLE Book ADD COLUMN titleEng TEXT");
            // SQLite adds a NOT NULL column only when it has a default, and that default also
            // fills existing rows: 0 here and 1 for startedChunkValue.
            database.execSQL("ALTER TABLE Book ADD COLUMN favouriteStatus INTEGER DEFAULT 0 NOT NULL");
            database.execSQL("ALTER TABLE Book ADD COLUMN requestTimeStamp TEXT");
            database.execSQL("ALTER TABLE Book ADD COLUMN startedChunkValue INTEGER DEFAULT 1 NOT NULL");

            database.execSQL("ALTER TABLE Audio ADD COLUMN pageNo TEXT");
            database.execSQL("ALTER TABLE Audio ADD COLUMN requestTimeStamp TEXT");
            database.execSQL("ALTER TABLE Audio ADD COLUMN startedChunkValue INTEGER DEFAULT 1 NOT NULL");

        }
    };

    public static ReaderDataBase getInstance(Context context) {
        if (instance == null) {
            synchronized (ReaderDataBase.class) {
                // allowMainThreadQueries lets the repository call the DAOs directly on the
                // caller's thread, including the main thread.
                instance = Room.databaseBuilder(context.getApplicationContext(), ReaderDataBase.class, "ReaderDataBase")
                        .addMigrations(MIGRATION_1_2)
                        .allowMainThreadQueries()
                        .build();
            }
        }
        return instance;
    }

    @Override
    public SupportSQLiteOpenHelper getOpenHelper() {
        return super.getOpenHelper();
    }
}
