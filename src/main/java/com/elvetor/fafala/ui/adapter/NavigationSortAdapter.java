/*
 * Backs a list of article categories that the user can reorder and delete. Position 0 is fixed:
 * its title is disabled and it never gets a delete button. moveItem reorders the backing list and
 * reports the move to the NavigationSortListener. The flags editMode, pendingMove, selectionLocked
 * and lastItemEditable, together with selectedPosition, decide how getView draws each title.
 * Delete buttons carry their row view and position in tags, so onClick can forward both to the
 * listener.
 */
package com.elvetor.fafala.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.bean.ArticleClassificationDbBean;
import com.elvetor.fafala.ui.adapter.holder.TagItemHolder;

import java.util.ArrayList;
import java.util.List;

public class NavigationSortAdapter extends BaseAdapter implements View.OnClickListener {
    private Context context;
    private ArrayList<ArticleClassificationDbBean> classifications;

    public NavigationSortAdapter(Context context) {
        this.context = context;
        classifications = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return classifications.size();
    }

    public ArticleClassificationDbBean getClassification(int index) {
        return classifications.get(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Target index of the last moveItem; while pendingMove is set, getView draws that row blank
     * and selected once.
     */
    private int dropPosition;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ArticleClassificationDbBean classification = getClassification(position);
        // A new view is inflated on every call, so the per-position state set below never carries
        // over from a recycled row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_home_navigation_sort, null);
        TagItemHolder vh = new TagItemHolder(convertView);
        // Delete buttons appear only in edit mode and never on the first item.
        if (editMode && position != 0) {
            vh.deleteButton.setVisibility(View.VISIBLE);
            vh.deleteButton.setTag(R.id.tag_parent_view, convertView);
            vh.deleteButton.setTag(R.id.tag_position, position);
            vh.deleteButton.setOnClickListener(this);
        } else {
            vh.deleteButton.setVisibility(View.GONE);
        }
        vh.title.setText(classification.getName());
        if (position == 0) {
            vh.title.setEnabled(false);
        } else {
            // Right after a move, the dropped row is drawn blank, selected and enabled, and
            // pendingMove is cleared so this happens only on that row's first draw; while
            // selectionLocked is set, the flag stays pending.
            if (pendingMove && position == dropPosition && !selectionLocked) {
                vh.title.setText("");
                vh.title.setSelected(true);
                vh.title.setEnabled(true);
                pendingMove = false;
            } else {
                // When lastItemEditable is false, the last row is drawn blank, selected and
                // enabled.
                final boolean lockedLast = lastItemEditable == false;
                if (lockedLast && position == classifications.size() - 1) {
                    vh.title.setText("");
                    vh.title.setSelected(true);
                    vh.title.setEnabled(true);
                }
            }
        }
        // Blanks the selected row's title at any position, including 0.
        if (selectedPosition == position) {
            vh.title.setText("");
        }
        return convertView;
    }

    public void addClassification(ArticleClassificationDbBean classification) {
        classifications.add(classification);
        notifyDataSetChanged();
    }

    public interface NavigationSortListener {
        void onItemMoved(int oldPos, int newPos);
        void onItemClick2(View view, int position);
    }
    private NavigationSortListener listener;

    private boolean selectionLocked;
    private boolean pendingMove;

    /**
     * Example: for [A,B,C,D], moving 1 to 3 adds B at 4, giving [A,B,C,D,B], then removes index 1,
     * giving [A,C,D,B]. Moving 3 to 1 adds D at 1, giving [A,D,B,C,D], then removes index 4,
     * giving [A,D,B,C]. The listener must be set before this is called.
     */
    public void moveItem(int srcPos, int dstPos) {
        dropPosition = dstPos;
        ArticleClassificationDbBean classification = getClassification(srcPos);
        if (srcPos < dstPos) {
            classifications.add(dstPos + 1, classification);
            classifications.remove(srcPos);
        } else {
            classifications.add(dstPos, classification);
            classifications.remove(srcPos + 1);
        }
        pendingMove = true;
        notifyDataSetChanged();
        listener.onItemMoved(srcPos, dstPos);
    }

    public ArrayList<ArticleClassificationDbBean> getClassifications() {
        return classifications;
    }

    private int selectedPosition = -1;

    public void setSelectedPosition(int index) {
        selectedPosition = index;
        notifyDataSetChanged();
    }

    public void removeSelected() {
        // selectedPosition must point at an existing row, not -1, when this is called; it is reset
        // to -1 afterwards.
        classifications.remove(selectedPosition);
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    private boolean editMode;

    public void setEditMode(boolean isEdit) {
        editMode = isEdit;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public Object getItem(int position) {
        return getClassification(position);
    }

    public void addAllClassifications(List<ArticleClassificationDbBean> classifications) {
        // Appends without notifying, so the view updates only after a later notify.
        this.classifications.addAll(classifications);
    }

    private boolean lastItemEditable = true;
    public void setLastItemEditable(boolean isEditable) {
        // Read only in getView and not followed by a notify, so it takes effect on the next
        // redraw.
        lastItemEditable = isEditable;
    }

    public ArrayList<ArticleClassificationDbBean> getAllClassifications() {
        return classifications;
    }

    public void setSelectionLocked(boolean locked) {
        // Not followed by a notify; it only affects whether getView consumes a pending move on the
        // next redraw.
        selectionLocked = locked;
    }

    public void setListener(NavigationSortListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Forwards the row view and position that getView stored as tags on the delete button.
            listener.onItemClick2((View)v.getTag(R.id.tag_parent_view),
                    (int)v.getTag(R.id.tag_position));
        }
    }
}
