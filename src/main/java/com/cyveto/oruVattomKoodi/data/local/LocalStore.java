/*
 * A marker interface with no members, implemented by BookmarkDaoImpl and held as a field by both
 * repositories.
 */
package com.cyveto.oruVattomKoodi.data.local;

public interface LocalStore {
}
