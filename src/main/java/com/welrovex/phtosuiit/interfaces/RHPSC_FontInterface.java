package com.welrovex.phtosuiit.interfaces;

/**
 * Called by the font list with the position of the tapped font.
 */
public interface RHPSC_FontInterface {
    void fontclicked(int position);
}
