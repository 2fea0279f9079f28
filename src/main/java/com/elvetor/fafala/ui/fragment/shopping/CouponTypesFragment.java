/*
 * Shows a vertical list of coupon categories and reports the one the user taps to a
 * CategorySelectListener. Nothing loads on its own. A caller either runs loadCategories, whose
 * CategoryCallback decodes the reply and passes it through the MessageHandler to handleMessage to
 * fill the adapter, or hands over a list it already holds with setCategories. getCategories and
 * getFirstCategory read back from the adapter, so they reflect whichever of those filled it last.
 */
package com.elvetor.fafala.ui.fragment.shopping;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.net.callback.ArticleCallback;
import com.elvetor.fafala.net.request.CouponTypesRequest;
import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategory;
import com.elvetor.fafala.data.protobuf.shopping.PBCouponCategoryList;
import com.elvetor.fafala.ui.adapter.shopping.CouponTypesAdapter;
import com.elvetor.fafala.ui.base.BaseFragment;
import com.elvetor.fafala.ui.customviews.OnItemClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CouponTypesFragment extends BaseFragment implements Handler.Callback, OnItemClickListener {
    @BindView(R.id.coupon_types_list)
    RecyclerView mCouponTypesList;
    private static final int MSG_ERROR = 1, MSG_DATA = 2;
    private CouponTypesAdapter adapter;
    /**
     * onItemClick calls this directly, so it must be set through setSelectListener before any item
     * is tapped.
     */
    private CategorySelectListener listener;
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_coupon_types_menu;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mCouponTypesList.setLayoutManager(manager);
        adapter = new CouponTypesAdapter(getActivity(), this);
        mCouponTypesList.setAdapter(adapter);
    }

    @Override
    public void onItemClick(View clickView, int position, Object data) {
        PBCouponCategory category = (PBCouponCategory) data;
        listener.selectType(category);
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (!isViewDestroyed()) {
            switch (msg.what) {
                case MSG_ERROR:
                    ToastHelper.getInstance().show(getActivity(), (String) msg.obj);
                    break;
                case MSG_DATA:
                    // The decoded list goes to the adapter as received, even when it is empty.
                    adapter.setData((List<PBCouponCategory>) msg.obj);
                    break;
            }
        }
        return true;
    }

    public void setSelectListener(CategorySelectListener listener) {
        this.listener = listener;
    }

    public void loadCategories() {
        CouponTypesRequest request = new CouponTypesRequest();
        request.request(new CategoryCallback());
    }

    public ArrayList<PBCouponCategory> getCategories() {
        return adapter.getItems();
    }

    public PBCouponCategory getFirstCategory() {
        return adapter.getItem(0);
    }

    /**
     * Fills the adapter from an existing list and selects index 0, so the first category shows as
     * chosen; getFirstCategory reads the same position.
     */
    public void setCategories(ArrayList<PBCouponCategory> data) {
        adapter.setData(data);
        adapter.select(0);
    }

    public interface CategorySelectListener {
        public void selectType(PBCouponCategory category);
    }

    private class CategoryCallback implements ArticleCallback {

        @Override
        public void onError(String tag, int callCode, int seqId, String errorMessage) {
            // The server's errorMessage is ignored here and a fixed could-not-connect text is
            // shown instead, while onFailure shows the error it receives.
            showMessage(ToastHelper.getString(R.string.net_unable_connect));
        }

        @Override
        public void onSuccess(byte[] content) {
            try {
                PBCouponCategoryList categoryList = PBCouponCategoryList.ADAPTER.decode(content);
                handler.send(MSG_DATA, categoryList.categorys);
            } catch (IOException e) {
                if (isAdded()) {
                    handler.send(MSG_ERROR, getString(R.string.get_data_fail));
                }
            }
        }

        @Override
        public void onFailure(int code, String error) {
            showMessage(error);
        }

        private void showMessage(String message) {
            handler.send(MSG_ERROR, message);
        }
    }
}
