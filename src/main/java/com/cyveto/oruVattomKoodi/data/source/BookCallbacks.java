package com.cyveto.oruVattomKoodi.data.source;

/** Holder for an empty callback interface. */
public interface BookCallbacks {

    // Marker callback with no methods.
    interface EmptyCallback {
    }
}
