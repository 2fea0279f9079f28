/*
 * Opens an article detail screen whose whole UI is handed to an ArticleDetailParentView. start
 * packs the chosen article as protobuf bytes, plus the surrounding list, into the launching
 * intent. The parent view is created and initialised in onCreate, asked to load on every resume,
 * and given each activity result. It is released before the activity's own onDestroy runs.
 */
package com.elvetor.fafala.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.ui.views.ArticleDetailParentView;

import java.util.ArrayList;

public class ArticleDetailActivity extends BaseActivity {

    private ArticleDetailParentView parentView;
    public boolean touchHandled;

    private static final String ARTICLE_LIST_KEY = "article_list";
    private static final String ARTICLE_DATA_KEY = "article_data";

    public static void start(Context context, ConfigPb.msg_article_base article, ArrayList<ConfigPb.msg_article_base> articleList) {

        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra(ARTICLE_DATA_KEY, article.toByteArray());
        intent.putExtra(ARTICLE_LIST_KEY, articleList);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a context that is not an activity, such
        // as the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        parentView = new ArticleDetailParentView(this);
        parentView.initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        parentView.loadArticleIfNeeded();
    }

    @Override
    protected void onDestroy() {
        // release is called before super.onDestroy, so the parent view is torn down while the
        // activity has not yet finished its own destruction.
        parentView.release();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        parentView.handleActivityResult(requestCode, resultCode, data);
    }


}
