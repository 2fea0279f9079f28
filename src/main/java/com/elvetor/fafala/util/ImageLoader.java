package com.elvetor.fafala.util;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads a picture from the network into a view.
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        Picasso.with(view.getContext()).load(url).into(view);
    }
}
