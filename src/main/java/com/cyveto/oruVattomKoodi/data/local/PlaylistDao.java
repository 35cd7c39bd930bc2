package com.cyveto.oruVattomKoodi.data.local;

import com.cyveto.oruVattomKoodi.data.model.Author;

import java.util.List;

/** Room DAO for the playlist table. */
public interface PlaylistDao {

    /**
     * Playlist lookups take a String key and are not filtered by user.
     */
    void savePlaylistEntry(Author playlistName);

    String getPlaylistTitle(String bookId);

    List<Author> getAllPlaylists();

    String getPlaylistId(String bookId);
    Author findPlaylist(String bookId);
}
