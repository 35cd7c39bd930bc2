package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters category-grouped audio items in the background. The result keeps sourceMap's category
 * order and leaves out categories with no match. An empty list means no filter on that field, and a
 * null authorId means no author filter.
 */
public class AudioFilterTask extends AsyncTask<Void,Void,LinkedHashMap<String, List<AudioItem>>> {

    private final LinkedHashMap<String, List<AudioItem>> sourceMap;
    /**
     * This map is never cleared. An AsyncTask executes only once, so each filter pass needs a new
     * task.
     */
    private final LinkedHashMap<String, List<AudioItem>> resultMap = new LinkedHashMap<>();
    private final ArrayList<String> classes;
    private final ArrayList<String> years;
    private final ArrayList<String> topics;
    private final String authorId;
    private final FilterResultListener listener;

    public AudioFilterTask(Context context, LinkedHashMap<String, List<AudioItem>> sourceMap,
                           ArrayList<String> classes, ArrayList<String> years, ArrayList<String> topics, String authorId,
                           FilterResultListener listener) {
        // classes, years and topics must be non-null. Only authorId may be null.
        this.sourceMap = sourceMap;
        this.classes = classes;
        this.years = years;
        this.topics = topics;
        this.authorId = authorId;
        this.listener = listener;
    }

    @Override
    protected LinkedHashMap<String, List<AudioItem>> doInBackground(Void... voids) {
        return filterMap(voids);
    }

    @Override
    protected void onPostExecute(LinkedHashMap<String, List<AudioItem>> resultMap) {
        deliverResult(resultMap);
    }

    protected LinkedHashMap<String, List<AudioItem>> filterMap(Void... voids) {
        for (Map.Entry<String, List<AudioItem>> entry : sourceMap.entrySet()) {
            String category = entry.getKey();
            List<AudioItem> items = entry.getValue();
            List<AudioItem> filteredList = new ArrayList<>();

            // An item must pass every filter that is set (first test) and also match at least one
            // set value (second test). With all lists empty and authorId null, the result is empty,
            // not everything.
            for (AudioItem item : items) {
                String audioTopic = item.getCategoryMal();
                String audioClass = item.getClassName();
                String audioYear = item.getYear();
                String audioAuthorId = item.getAuthorId();

                // Skip item if it doesn't match all required filter values if provided
                if ((authorId != null && !authorId.equals(audioAuthorId)) ||
                        (topics.size() > 0 && !topics.contains(audioTopic)) ||
                        (classes.size() > 0 && !classes.contains(audioClass)) ||
                        (years.size() > 0 && !years.contains(audioYear))) {
                    continue;
                }

                // Include item if it matches any of the secondary filter values
                if ((!TextUtils.isEmpty(audioTopic) && topics.contains(audioTopic)) ||
                        (!TextUtils.isEmpty(audioClass) && classes.contains(audioClass)) ||
                        (!TextUtils.isEmpty(audioYear) && years.contains(audioYear)) ||
                        (authorId != null && !TextUtils.isEmpty(audioAuthorId) && authorId.contentEquals(audioAuthorId))) {
                    filteredList.add(item);
                }
            }

            if (filteredList.size() > 0) {
                resultMap.put(category, filteredList);
            }
        }

        return resultMap;
    }

    protected void deliverResult(LinkedHashMap<String, List<AudioItem>> resultMap) {
        // Called from onPostExecute, so the listener receives the map on the main thread.
        super.onPostExecute(resultMap);
        listener.onFinished(resultMap);
    }
}
