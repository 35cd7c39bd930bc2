package com.cyveto.oruVattomKoodi.data.local;

import android.arch.lifecycle.LiveData;

import com.cyveto.oruVattomKoodi.data.model.Ebook;

import java.util.List;

/**
 * Operations on Ebook rows, most of them scoped by a user id argument. The LiveData methods
 * deliver results to observers, and the rest return directly.
 */
public interface ReaderDao2 {
    LiveData<List<Ebook>> getLiveItemsById(String bookId);

    Ebook getItemByKeys(String bookId, String userId);

    LiveData<List<Ebook>> getLiveItemsByKey(String userId);

    int updateByIdAndIndex(String pageId, int pageNumber, String userId);

    void updateIndexValue(String pageId, int pageNumber, String userId);

    void updateCountValue(String pageId, int fontSize, String userId2);

    void updateIntValue(String bookId, Integer fontSize, String userId2);

    void updateOrderValue(String bookId, int pageTitle, String userId);

    void updateSettings(String pageTitle, Integer fontSize, Integer fontColor, Integer wordSpacing, String userId2);

    void updateFlag(boolean isBookmarked, String pageId, String userId);

    List<String> getAllNames();

    void updateStringValue(String pageTitle, String fontType, String userId);

    /**
     * ReaderLocalRepository.deleteAudio passes the current user id in the second argument,
     * pageText.
     */
    int updateTextById(String bookId, String pageText);

    /**
     * The eight arguments are positional. ReaderLocalRepository.saveAudioFields relies on this
     * exact order.
     */
    void updateAllFields(String bookId, String bookNote, String backgroundImage, String bookImage, String pageText, String pageId, String bookmarkStatus, String userId);

    void deleteById(String id);

    int updateByIdAndValue(int type, int type1, String userId);

    int updateWithCounters(String id, int sheetId, int questionId, int marks, String userId);

    LiveData<List<Ebook>> getItemsByType(String userId, int category);

    void insertItem(Ebook entry);

    String getTextValue(String id, String userId);

    String getStringValue(String id, String userId);

    /**
     * ReaderLocalRepository.getAudioCount passes the item id first and the current user id second.
     */
    int countUnread(String userId, String status);

    int countByValue(String pageTitle, String userId);

    int countMatches(String id, String userId);

    int countItems(String userId);
}
