package com.elvetor.fafala.ui.adapter.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.elvetor.fafala.R;

/**
 * Plain holder kept with setTag. deleteButton is looked up here, but the adapter only sets the
 * title.
 */
public class TagItemHolder {

    public TextView title;

    public ImageButton deleteButton;

    public TagItemHolder(View itemView) {
        title = (TextView)itemView.findViewById(R.id.item_text);
        deleteButton = (ImageButton)itemView.findViewById(R.id.item_delete);
        // ImageButton makes itself focusable whatever its layout says, and a grid cell holding a
        // focusable view takes no long press: the drag in edit mode would never start.
        deleteButton.setFocusable(false);
    }
}
