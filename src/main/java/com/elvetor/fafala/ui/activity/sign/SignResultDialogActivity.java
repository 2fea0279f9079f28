/*
 * Shows the outcome of a sign request from SignListActivity, then fills an ad slot with Baidu
 * native ads. onCreate reads the result, income, message and route extras, sets RESULT_OK on
 * success and starts an ad load. When several ads arrive, a 12-second CountdownTimer drives timed,
 * which shows the next ad. onResume and onPause start and stop that timer and toggle isPaused,
 * which blocks ad updates while the activity is not in front. Clicks close the dialog, follow the
 * route, or pass an ad click to the ad stored in the ad layout's tag.
 */
package com.elvetor.fafala.ui.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.baidu.mobad.feeds.NativeResponse;
import com.elvetor.fafala.R;
import com.elvetor.fafala.base.CountdownTimer;
import com.elvetor.fafala.data.protobuf.route.PBHongBaoPopUpRote;
import com.elvetor.fafala.ui.control.NativeAdLoader;
import com.elvetor.fafala.ui.control.RouteHandler;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SignResultDialogActivity extends FragmentActivity implements CountdownTimer.TimerListener {

    /**
     * Extra keys; SignListActivity writes the same literal strings.
     */
    public static final String KEY_ROUTE = "route";
    /**
     * Code that SignListActivity uses to start this dialog and to recognise its result.
     */
    public static final int REQUEST_CODE = 1;

    public static final String KEY_RESULT = "result";
    public static final String KEY_INCOME = "income";
    public static final String KEY_MSG = "msg";

    @BindView(R.id.income_layout)
    LinearLayout mIncomeLayout;

    @BindView(R.id.checkin_income)
    TextView mCheckinIncome;

    @BindView(R.id.checkin_result_title)
    TextView mCheckinResultTitle;

    @BindView(R.id.checkin_fail_msg)
    TextView mCheckinFailMsg;

    @BindView(R.id.get_student_btn)
    Button mRouteButton;

    @BindView(R.id.baidu_ad_lo)
    RelativeLayout mBaiduAdLo;

    @BindView(R.id.baidu_ad_iv)
    ImageView mBaiduAdIcon;

    @BindView(R.id.baidu_ad_title)
    TextView mBaiduAdTitle;

    /**
     * Index of the next ad for timed; it is reduced modulo the list size before each use.
     */
    private int adIndex;

    /**
     * True between onPause and onResume; ads that load or rotate in that time are not shown.
     */
    private boolean isPaused;
    private PBHongBaoPopUpRote route;
    private CountdownTimer adRefreshTimer;
    private NativeAdLoader nativeAdLoader;
    private Unbinder unbinder;
    private List<NativeResponse> adList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_checkin_result);
        unbinder = ButterKnife.bind(this);

        Intent intent = getIntent();
        // A missing result extra counts as success.
        boolean result = intent.getBooleanExtra(KEY_RESULT, true);

        route = (PBHongBaoPopUpRote) intent.getSerializableExtra(KEY_ROUTE);
        if (route != null) {
            mRouteButton.setText(route.buttonTitle);
        }

        if (result) {
            // This is the only setResult call, so the caller sees RESULT_OK only after a success.
            setResult(RESULT_OK);
            // A missing income extra is shown as 0.0.
            float income = getIntent().getFloatExtra(KEY_INCOME, 0);
            mCheckinIncome.setText(String.valueOf(income));
            mIncomeLayout.setVisibility(View.VISIBLE);
        } else {
            // On failure the title and income are hidden; a null message leaves the failure text
            // empty.
            mCheckinResultTitle.setVisibility(View.GONE);
            mIncomeLayout.setVisibility(View.GONE);

            String msg = intent.getStringExtra(KEY_MSG);
            mCheckinFailMsg.setText(msg);
        }

        loadBaiduNativeAd();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The timer exists only after several ads have loaded, so resuming before that starts
        // nothing.
        if (adRefreshTimer != null) {
            adRefreshTimer.start();
        }
        isPaused = false;
    }

    @Override
    public void onPause() {
        isPaused = true;

        if (adRefreshTimer != null) {
            adRefreshTimer.stop();
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        nativeAdLoader.destroy();
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick({R.id.close_btn, R.id.get_student_btn, R.id.baidu_ad_lo})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_btn:
                finish();
                break;

            case R.id.get_student_btn:
                // Follows the route's type and value, then closes the dialog.
                RouteHandler handler = new RouteHandler(this, null);
                handler.route(route.route.type, route.route.value);
                finish();
                break;

            case R.id.baidu_ad_lo:
                // The tag holds the ad last passed to updateView; before any ad is shown it is
                // null and the click does nothing.
                NativeResponse nrAd = (NativeResponse) view.getTag();
                if (nrAd != null) {
                    nrAd.handleClick(view);
                }
                break;
            default:
                break;
        }
    }

    public void loadBaiduNativeAd() {
        nativeAdLoader = new NativeAdLoader(this, new NativeAdLoader.AdLoadListener() {
            @Override
            public void onAdLoaded(String adName, List<NativeResponse> list) {
                // Results that arrive while paused, or that are empty, are dropped. A single ad is
                // shown at once with no timer; with two or more, the first appears only when timed
                // fires.
                if (!isPaused && list != null && list.size() != 0) {
                    adList = list;
                    if (adList.size() == 1) {
                        updateView(adList.get(0));
                    } else {
                        // rotate through several ads on a timer
                        int t = 12 * 1000;
                        adRefreshTimer = new CountdownTimer(t, SignResultDialogActivity.this);
                        adRefreshTimer.start();
                    }
                }
            }
        });
        String bdAdId = getString(R.string.bd_native_ad_id_5);
        nativeAdLoader.load(bdAdId);
    }

    @Override
    public void timed() {
        // View work is posted to the UI thread because timed can be called from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (adList != null && adList.size() > 0 && !isPaused) {
                    // Wrapping keeps the index inside the current list: with 3 ads it shows 0, 1,
                    // 2, then 3 % 3 = 0 again.
                    adIndex = adIndex % adList.size();
                    updateView(adList.get(adIndex));
                    adIndex++;
                }
            }
        });
    }

    public void updateView(NativeResponse adResponse) {
        String adImageUrl = adResponse.getImageUrl();
        // The large image URL is preferred and the icon is the fallback; with neither, a
        // placeholder is shown.
        if (TextUtils.isEmpty(adImageUrl)) {
            adImageUrl = adResponse.getIconUrl();
        }

        if (!TextUtils.isEmpty(adImageUrl)) {
            Picasso.with(this).load(adImageUrl).fit().tag(adImageUrl).into(mBaiduAdIcon);
        } else {
            mBaiduAdIcon.setImageResource(R.mipmap.pic_loading_default);
        }

        String adTitle = adResponse.getTitle();
        // An empty title leaves the title view's visibility and text unchanged.
        if (!TextUtils.isEmpty(adTitle)) {
            mBaiduAdTitle.setVisibility(View.VISIBLE);
            mBaiduAdTitle.setText(adTitle);
        }

        // The impression is recorded against the ad layout, and the ad is stored in its tag for
        // onClick.
        adResponse.recordImpression(mBaiduAdLo);
        mBaiduAdLo.setTag(adResponse);
    }
}
