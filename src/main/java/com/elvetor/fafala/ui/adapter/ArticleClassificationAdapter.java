/*
 * Feeds an AdapterView with category entries, each drawn as a text cell whose holder is kept in
 * the view's tag. The entries live in one in-memory list. It grows through addItem or addItems and
 * shrinks only through removeSelected, which deletes the entry at selectedPosition. The selected
 * cell, and the last cell when showFooter is false, are drawn with an empty title.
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

public class ArticleClassificationAdapter extends BaseAdapter{
    private Context context;

    private ArrayList<ArticleClassificationDbBean> items;

    private boolean showFooter = true;

    /**
     * -1 means nothing is selected. Being public, a direct write skips the redraw that
     * setSelectedPosition requests.
     */
    public int selectedPosition = -1;

    public ArticleClassificationAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ArticleClassificationDbBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ArticleClassificationDbBean articleClassificationDbBean =  getItem(position);
        TagItemHolder holder;
        // A fresh view gets a holder inflated and stored in its tag. A recycled view brings its
        // holder back from the tag, so findViewById runs once per view.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_navigation_sort,null);
            holder = new TagItemHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (TagItemHolder)convertView.getTag();
        }
        // The name is set before either blanking rule so a recycled view never keeps a stale
        // title. For example, with 5 entries and showFooter false, position 4 ends with no text.
        holder.title.setText(articleClassificationDbBean.getName());
        if (!showFooter && position == items.size() - 1) {
            holder.title.setText("");
        }else if(selectedPosition == position){
        	holder.title.setText("");
        }
        return convertView;
    }

    public ArrayList<ArticleClassificationDbBean> getItems() {
        return items;
    }

    public void addItem(ArticleClassificationDbBean item) {
        items.add(item);
        notifyDataSetChanged();
    }
    
    public void setSelectedPosition(int position){
    	this.selectedPosition = position;
    	notifyDataSetChanged();
    }
    
    public void removeSelected(){
    	// Needs selectedPosition to be a valid index, since with the default -1 ArrayList.remove
    	// throws IndexOutOfBoundsException. Later entries shift down by one, and the selection
    	// resets.
    	items.remove(selectedPosition);
    	selectedPosition = -1;
    	notifyDataSetChanged();
    }

  public void addItems(List<ArticleClassificationDbBean> newItems) {
      // Appends without notifyDataSetChanged, so cells refresh only on the next notifying call
      // such as addItem or setSelectedPosition.
      items.addAll(newItems);
  }

  public boolean getShowFooter() {
    return this.showFooter;
  }

  public void setShowFooter(boolean showFooter) {
    // Requests no redraw; the flag is read on the next getView pass.
    this.showFooter = showFooter;
  }

}
