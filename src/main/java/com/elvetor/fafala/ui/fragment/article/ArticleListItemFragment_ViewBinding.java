/*
 * Connects ArticleListItemFragment to its layout. The constructor looks up the three required
 * views by id, assigns them to the fragment's fields, and attaches a debouncing listener to the
 * load-data button that calls the fragment's onClick. unbind undoes this by clearing the fields
 * and removing the listener. A second unbind throws, because the target is cleared on the first
 * call.
 */
package com.elvetor.fafala.ui.fragment.article;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.elvetor.fafala.R;

public class ArticleListItemFragment_ViewBinding implements Unbinder {
  private ArticleListItemFragment target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View loadDataBtn;

  @UiThread
  public ArticleListItemFragment_ViewBinding(final ArticleListItemFragment target, View source) {
    this.target = target;

    View view;
    target.mArticleListView = Utils.findRequiredViewAsType(source, R.id.home_item_list, "field 'mArticleListView'", SuperRecyclerView.class);
    target.mLoadingDataImg = Utils.findRequiredViewAsType(source, R.id.loading_data_img, "field 'mLoadingDataImg'", ImageView.class);
    target.mLoadDataLayout = Utils.findRequiredViewAsType(source, R.id.load_data_layout, "field 'mLoadDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_data_btn, "method 'onClick'");
    loadDataBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleListItemFragment target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mArticleListView = null;
    target.mLoadingDataImg = null;
    target.mLoadDataLayout = null;

    loadDataBtn.setOnClickListener(null);
    loadDataBtn = null;
  }
}
