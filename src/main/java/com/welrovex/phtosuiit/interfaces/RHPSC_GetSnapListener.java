package com.welrovex.phtosuiit.interfaces;

import android.graphics.Bitmap;

/**
 * Called by the sticker grid when a sticker is tapped; the host activity implements it.
 */
public interface RHPSC_GetSnapListener {
    void onSnapListener(Bitmap sticker);
}
