package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.Author;

import java.util.List;

/** Room DAO for the AuthorAudio table. */
public interface PlaylistDao {

    /**
     * Author lookups take a String key and are not filtered by user.
     */
    void insertAuthor(Author author);

    String getAuthorDescriptionMal(String authorId);

    List<Author> getAllAuthors();

    String getAuthorNameMal(String authorId);
    Author findAuthor(String authorId);
}
