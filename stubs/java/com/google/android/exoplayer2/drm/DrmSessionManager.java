/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.drm.DrmSessionManager), which is not
 * served. Only named as a parameter type (the app passes null).
 */
package com.google.android.exoplayer2.drm;

/**
 * Declares no methods; ExoPlayer's DrmSessionManager acquires and releases DRM sessions.
 */
public interface DrmSessionManager<T> {
}
