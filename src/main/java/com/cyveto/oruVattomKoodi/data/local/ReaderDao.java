package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.List;

/** Room DAO for books and book detail queries. */
public interface ReaderDao {

    /**
     * Most queries take userId, which limits reads and writes to that user's rows.
     */
    List<AudioItem> getBooksByType(int type, String userId);

    void updateFlag(String id, int index, String userId);

    void updateStringField(String id, String status, String userId);

    void updateTitle(int id, String title, String userId);

    /**
     * Returns an int result from the update.
     */
    int updateChunk(String id, int index, int title, String userId);

    void setFavourite(String bookId, boolean isFavourite, String userId);

    void updateBook(String index, String status, String userId);

    void updateIntValue(String id, int index, String userId);

    void updatePlayedTime(String audioId, long lastPlayTime, String userId);

    void updateStringValue(String index, String status, String userId);

    AudioItem getBook(int index, String userId);

    List<String> getIds(String userId);

    AudioItem findBook(String title, String userId);

    void updateIntField(String id, int quantity, String userId);

    int getIntField(String index, String userId);

    String getStringField(String index, String userId);

    String getBookField(String index, String userId);

    String getFirstField(String index, String userId);

    int countBooks(String categoryId, String userId);

    int countMatches(String bookId, String userId);

    List<AudioItem> searchBooks(String title, String userId);

    /**
     * Not filtered by user: returns the ids of every stored row.
     */
    List<String> getAllBookIds();

    /**
     * Deletes by a single key with no userId filter.
     */
    void deleteBook(String bookId);

    List<AudioItem> getPlaylistBooks(String playlistId, String userId);

    List<AudioItem> getBooksByStatus(String playlistId, String userId);

    List<String> getTitles(String userId);

    List<String> getBookIdsByCategory(String userId);

    AudioItem findFirstBook(String title, String userId);

    List<AudioItem> getBooksForUser(String bookId, String userId);

    /**
     * Not filtered by user, unlike getBooksByCategoryAndType.
     */
    List<AudioItem> getBooksForCategory(String categoryId);

    List<AudioItem> getBooksByCategoryAndType(String categoryId, String userId, int type);

    void insertBook(AudioItem book);

    /**
     * userId comes last, after the eighteen book fields.
     */
    void insertBookFull(String id, String updatedOn, String value, String fileType,
                        String nichName, String numberOfQuestions, String liveInStartTime,
                        String liveInEndTime, String numberOfSections, String status,
                        String bvl, String title, String titleEng, String chn, String posterUrl,
                        String author, String category, String rotation, String userId);

    /**
     * Deletes only the row that matches both bookId and userId.
     */
    void deleteByKey(String bookId, String userId);
}
