/*
 * Declares no methods; NoteDaoImpl is its implementation.
 */
package com.cyveto.oruVattomKoodi.data.local;

public abstract interface NoteDao {
}
