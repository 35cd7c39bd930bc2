/*
 * Declares book-table operations, most of which take a userId so that each read and write is
 * scoped to one user's rows. Reads come back either as plain values or as LiveData lists, and most
 * writes name both a bookId and a userId.
 */
package com.cyveto.oruVattomKoodi.data.local;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.data.model.Ebook;

import java.util.List;

public interface ReaderDao2 {
    LiveData<List<Ebook>> getLiveBooks(String userId);

    Ebook getBook(String bookId, String userId);

    LiveData<List<Ebook>> getLiveFavouriteBooks(String userId);

    /**
     * Returns an int, while the void update methods below report nothing back to the caller.
     */
    int updateQueueStatus(String bookId, int queueStatus, String userId);

    void updatePosition(String bookId, int position, String userId);

    void updateDownloadStatus(String bookId, int downloadStatus, String userId);

    /**
     * The offset is a boxed Integer, so a null value can be passed through to the DAO.
     */
    void updateLastReadOffset(String bookId, Integer lastReadOffset, String userId);

    void updateStartedChunkValue(String bookId, int startedChunkValue, String userId);

    /**
     * All three position values are boxed Integers, so any of them may be null.
     */
    void updateReadingPosition(String bookId, Integer spine, Integer offset, Integer zoom, String userId);

    void updateFavourite(boolean favourite, String bookId, String userId);

    List<String> getAllUserIds();

    void updateRequestTimeStamp(String bookId, String requestTimeStamp, String userId);

    int deleteBook(String bookId, String userId);

    /**
     * The eight arguments are positional. ReaderLocalRepository.updateBookDetails relies on this
     * exact order.
     */
    void updateBookDetails(String fileType, String updatedDate, String isFree, String imageUrl, String language, String title, String bookId, String userId);

    /**
     * ReaderLocalRepository calls this only when no stored user id equals the current username.
     */
    void moveGuestRowsToUser(String userId);

    /**
     * The old status comes first and the new one second; swapping them would reverse the
     * replacement.
     */
    int replaceDownloadStatus(int prevDownloadStatus, int downloadStatus, String userId);

    int updateDownloadDetails(String bookId, int downloadStatus, int progress, int totalSize, String userId);

    /**
     * ReaderLocalRepository passes 4 here from observeDownloadedBooks.
     */
    LiveData<List<Ebook>> getLiveBooksByDownloadStatus(String userId, int downloadStatus);

    void insertBook(Ebook entry);

    String getRequestTimeStamp(String bookId, String userId);

    String getBookId(String bookId, String userId);

    int getStartedChunkValue(String bookId, String userId);

    int getRowId(String bookId, String userId);

    int getLastReadTextSize(String bookId, String userId);

    int countBooks(String userId);
}
