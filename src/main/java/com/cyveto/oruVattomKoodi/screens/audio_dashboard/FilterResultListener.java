package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import com.cyveto.oruVattomKoodi.data.model.AudioItem;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Receives results keyed by category. Only categories with at least one item are present.
 */
public interface FilterResultListener {
     void onFinished(LinkedHashMap<String, List<AudioItem>> resultMap);
}
