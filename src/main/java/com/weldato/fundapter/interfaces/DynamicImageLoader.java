package com.weldato.fundapter.interfaces;

import android.widget.ImageView;

/**
 * Puts the image found at url into a row's ImageView.
 */
public interface DynamicImageLoader {
    /**
     * Called on every getView, including for recycled rows.
     */
    void loadImage(String url, ImageView imageView);
}
