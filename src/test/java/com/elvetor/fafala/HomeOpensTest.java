/*
 * Signs in, gives the user income on the server, then starts the income rank and article parse
 * screens directly by intent. The rank must list the signed-in user's nickname. The parse screen
 * is checked with an empty field, with a link the server doesn't know, and with a server article
 * link that opens the detail screen.
 */
package com.elvetor.fafala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.elvetor.fafala.ui.activity.article.ArticleDetailActivity;
import com.elvetor.fafala.ui.activity.article.ArticleParseActivity;
import com.elvetor.fafala.ui.activity.income.IncomeRankActivity;
import com.umeng.socialize.controller.TestIdentity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Screens the later home opens: the income rank, and the article of a pasted link. */
@RunWith(RobolectricTestRunner.class)
public class HomeOpensTest {

    @Test
    public void theIncomeRankAndAPastedArticle() throws Exception {
        Activity main = Later.signedIn();
        // One invitee's earnings give the user income, so they can appear on the rank.
        UserDriver.earnOnServer(1);

        Activity rank = Later.open(main, IncomeRankActivity.class);
        // Polls until the rank screen's visible texts include TestIdentity's nickname.
        assertTrue(Later.waitFor(() -> AppDriver.visibleTexts(rank).contains(TestIdentity.nickName)));
        assertEquals(main.getString(R.string.income_rank_title), ((TextView) rank.findViewById(R.id.action_head_title)).getText().toString());

        Activity parse = Later.open(main, ArticleParseActivity.class);
        EditText link = (EditText) parse.findViewById(R.id.parse_article_link_et);
        // With the link field empty, the parse button only toasts.
        assertEquals(main.getString(R.string.parse_article_empty), Later.tapForToast(parse.findViewById(R.id.parse_article_btn)));
        link.setText("http://example.com/news/1");
        assertEquals("文章不存在", Later.tapForToast(parse.findViewById(R.id.parse_article_btn)));
        // The fafala.server system property holds the server's base URL, and article 103 is among
        // its articles.
        link.setText(System.getProperty("fafala.server") + "/article/103.html");
        Session.tap(parse.findViewById(R.id.parse_article_btn));
        // The parse screen starts the detail screen itself; the test waits up to 5000 ms for it.
        Activity detail = AppDriver.next(5000);
        assertTrue(detail instanceof ArticleDetailActivity);
        assertEquals("手机电池怎样用得更久", ((TextView) detail.findViewById(R.id.article_title_tv)).getText().toString());
    }
}
