package com.elvetor.fafala.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.elvetor.fafala.R;
import com.squareup.picasso.Picasso;

/**
 * Loads a picture of the server into an image view (the placeholder while it comes, and for none).
 */
public class ImageLoader {

    public static void load(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.pic_loading_default);
        } else {
            Picasso.with(view.getContext()).load(url).placeholder(R.mipmap.pic_loading_default)
                    .error(R.mipmap.pic_loading_default).into(view);
        }
    }
}
