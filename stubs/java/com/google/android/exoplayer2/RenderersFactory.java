/*
 * Stand-in for ExoPlayer 2.x (com.google.android.exoplayer2.RenderersFactory), which is not served.
 * Here the device's android.media.MediaPlayer does the decoding and output, so a factory only
 * carries its settings to the player.
 */
package com.google.android.exoplayer2;

/**
 * Declares none of the methods of ExoPlayer's RenderersFactory, such as createRenderers.
 */
public interface RenderersFactory {
}
