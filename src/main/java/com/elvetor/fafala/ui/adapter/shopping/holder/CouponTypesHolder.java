/*
 * Holds one row of the coupon type list and the two colors it paints that row with. The
 * constructor binds the views, sets a white background and loads the common text color, and
 * applyColors writes both colors onto the views.
 */
package com.elvetor.fafala.ui.adapter.shopping.holder;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.elvetor.fafala.R;

public class CouponTypesHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.type_name)
    public TextView mTypeName;
    @BindView(R.id.item_coupon_types_layout)
    public LinearLayout mItemCouponTypesLayout;

    private int backgroundColor, textColor;

    public CouponTypesHolder(View view, Context context) {
        super(view);
        ButterKnife.bind(this, view);
        backgroundColor = Color.WHITE;

        // Context.getColor exists only from API 23 (M), so older devices fall back to the
        // deprecated Resources.getColor, which ignores the theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textColor = context.getColor(R.color.ffl_common_text_color);
        } else {
            textColor = context.getResources().getColor(R.color.ffl_common_text_color);
        }
    }

    /**
     * The colors only reach the views when this runs; building the holder by itself does not
     * change how the row looks.
     */
    public void applyColors() {
        mItemCouponTypesLayout.setBackgroundColor(backgroundColor);
        mTypeName.setTextColor(textColor);
    }
}
