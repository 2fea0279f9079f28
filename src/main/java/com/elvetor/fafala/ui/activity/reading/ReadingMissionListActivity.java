package com.elvetor.fafala.ui.activity.reading;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.data.bean.db.ArticleClassificationDbBean;
import com.elvetor.fafala.data.protobuf.article.PBArticleCategory;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.fragment.article.ArticleListItemFragment;

/**
 * Opened from the daily mission (no extras, no result): the reading mission: the articles to read (the
 * recommended category's list), each opening the article screen, whose reading is reported.
 */
public class ReadingMissionListActivity extends BaseActivity {

    /** The category whose articles are offered: the recommended one. */
    private static final int READING_CLASS_ID = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_mission_list);
        ((TextView) findViewById(R.id.action_head_title)).setText(R.string.reading_mission_title);
        findViewById(R.id.action_head_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putParcelable(ArticleClassificationDbBean.class.getSimpleName(),
                    new ArticleClassificationDbBean(new PBArticleCategory.Builder().id(READING_CLASS_ID).build()));
            ArticleListItemFragment fragment = new ArticleListItemFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.reading_article_list, fragment).commit();
        }
    }
}
