/*
 * Runs a text search over category-grouped audio items on a background thread and hands the
 * matches to a FilterResultListener. doInBackground calls filterMap, which walks sourceMap in
 * order and fills the resultMap field. onPostExecute then passes that map to deliverResult, which
 * forwards it to the listener on the main thread. The query is lowercased once in the constructor,
 * and each item field is lowercased at comparison time.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.os.AsyncTask;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Case-insensitive substring search over several text fields of each item, grouped by category. An
 * empty query matches every item, because contains("") is true.
 */
public class AuthorSearchTask extends AsyncTask<Void,Void,LinkedHashMap<String, List<AudioItem>>> {

    String query;
    /**
     * Filled by filterMap and returned as is, so the listener receives this same map object.
     */
    LinkedHashMap<String, List<AudioItem>> resultMap = new LinkedHashMap<>();
    private LinkedHashMap<String, List<AudioItem>> sourceMap = new LinkedHashMap<>();
    private final FilterResultListener listener;

    public AuthorSearchTask(LinkedHashMap<String, List<AudioItem>> sourceMap, String query,
                            FilterResultListener listener) {
        this.sourceMap = sourceMap;
        this.listener = listener;
        // A null query throws NullPointerException here, before the task runs. Example: query
        // "Intro" becomes "intro" and matches a chapter title "Introduction".
        this.query = query.toLowerCase();

    }

    @Override
    protected LinkedHashMap<String, List<AudioItem>> doInBackground(Void... voids) {
        return filterMap(voids);
    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, List<AudioItem>> resultMap) {
        deliverResult(resultMap);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected LinkedHashMap<String, List<AudioItem>> filterMap(Void... voids) {
        for (Map.Entry<String, List<AudioItem>> entry : sourceMap.entrySet()) {
            String category = entry.getKey();
            List<AudioItem> items = entry.getValue();
            List<AudioItem> filteredList = new ArrayList<>();
            // Each of the nine getters must return non-null, since toLowerCase is called on its
            // result. The || chain stops at the first field that matches.
            for (AudioItem item : items) {

                // filter based on search query
                if (item.getChapterTitle().toLowerCase().contains(query)
                        || item.getChapterNo().toLowerCase().contains(query)
                        || item.getYear().toLowerCase().contains(query)
                        || item.getDescription().toLowerCase().contains(query)
                        || item.getArticleNameMal().toLowerCase().contains(query)
                        || item.getDescriptionMal().toLowerCase().contains(query)
                        || item.getChapterTitleMal().toLowerCase().contains(query)
                        || item.getCategory().toLowerCase().contains(query)
                        || item.getCategoryMal().toLowerCase().contains(query)) {
                    filteredList.add(item);
                }
            }
            // Categories with no matching item are omitted.
            if (filteredList.size() > 0) resultMap.put(category, filteredList);
        }

        return resultMap;
    }

    protected void deliverResult(LinkedHashMap<String, List<AudioItem>> resultMap) {
        // super.onPostExecute is the empty base AsyncTask hook; the listener call is what delivers
        // the result.
        super.onPostExecute(resultMap);
        listener.onFinished(resultMap);
    }
}
