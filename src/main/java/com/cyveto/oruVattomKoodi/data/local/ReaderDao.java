/*
 * Declares the per-user queries and updates on the Audio table. Almost every method scopes its
 * rows with a userId argument, so one audioId can be stored separately for several users.
 * getAllUserIds and insertAudio take no userId, and moveGuestRowsToUser uses its userId as the new
 * owner rather than as a filter. Argument order differs between similar methods, so each call must
 * match its own signature.
 */
package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.List;

/** Room DAO for the Audio table. */
public interface ReaderDao {

    List<AudioItem> getAudiosByDownloadStatus(int downloadStatus, String userId);

    void updateSeekBarProgress(String audioId, int seekBarProgress, String userId);

    void updateBookId(String audioId, String bookId, String userId);

    /**
     * Takes the status before audioId, the reverse of updateDownloadStatus below.
     */
    void setDownloadStatus(int downloadStatus, String audioId, String userId);

    /**
     * This is the only update here that is declared to return an int, and the repository wrapper
     * drops that value.
     */
    int updateDownloadStatusAndProgress(String audioId, int downloadStatus, int downloadProgress, String userId);

    void setFavourite(String audioId, boolean isFavourite, String userId);

    /**
     * The new path comes first and audioId second, unlike updateBookId and updateSeekBarProgress,
     * which take audioId first.
     */
    void updateAudioPath(String audioPath, String audioId, String userId);

    void updateDownloadStatus(String audioId, int downloadStatus, String userId);

    void updatePlayedTime(String audioId, long lastPlayTime, String userId);

    void updateRequestTimeStamp(String audioId, String requestTimeStamp, String userId);

    /**
     * Returns a single item for a status, while getAudiosByDownloadStatus returns the whole
     * matching list.
     */
    AudioItem getAudioByDownloadStatus(int downloadStatus, String userId);

    List<String> getYears(String userId);

    AudioItem findByQrCode(String qrCode, String userId);

    void updateStartedChunkValue(String audioId, int startedChunkValue, String userId);

    int getStartedChunkValue(String audioId, String userId);

    String getAudioPath(String audioId, String userId);

    String findAudioId(String audioId, String userId);

    String getRequestTimeStamp(String audioId, String userId);

    int getSeekBarProgress(String audioId, String userId);

    int getPosition(String audioId, String userId);

    List<AudioItem> getDownloadedByCategory(String categoryMal, String userId);

    /**
     * Not filtered by user: returns every stored userId.
     */
    List<String> getAllUserIds();

    /**
     * Moves the rows stored under the placeholder user '0' to the given user.
     */
    void moveGuestRowsToUser(String userId);

    List<AudioItem> getAudiosByCategory(String categoryMal, String userId);

    List<AudioItem> getAudiosByBookId(String bookId, String userId);

    List<String> getClassNames(String userId);

    List<String> getCategories(String userId);

    AudioItem findAudio(String audioId, String userId);

    List<AudioItem> getFavouritesByCategory(String categoryMal, String userId);

    /**
     * Not filtered by category, unlike getDownloadedByCategory.
     */
    List<AudioItem> getDownloadedAudios(String userId);

    /**
     * userId sits between the category and the status, so the int comes last; the repository calls
     * this with status 3.
     */
    List<AudioItem> getAudiosByCategoryAndStatus(String categoryMal, String userId, int downloadStatus);

    /**
     * Takes no userId argument, unlike the queries and updates above.
     */
    void insertAudio(AudioItem audio);

    /**
     * userId comes last, after audioId and the seventeen fields it sets.
     */
    void updateAudioDetails(String audioId, String qrCode, String category, String categoryMal,
                            String title, String author, String year, String imageUrl,
                            String className, String chapterNo, String pageNo, String chapterTitle,
                            String description, String articleNameMal, String chapterTitleMal,
                            String descriptionMal, String authorId, String fileSize, String userId);

    /**
     * Deletes only the row that matches both audioId and userId.
     */
    void deleteAudio(String audioId, String userId);
}
