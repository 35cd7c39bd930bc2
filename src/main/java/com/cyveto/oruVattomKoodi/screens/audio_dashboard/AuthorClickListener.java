/*
 * Callback that receives the Author the user tapped in the author list.
 */
package com.cyveto.oruVattomKoodi.screens.audio_dashboard;

import com.cyveto.oruVattomKoodi.data.model.Author;

public interface AuthorClickListener {
    void onItemAuthorClick(Author author);
}
