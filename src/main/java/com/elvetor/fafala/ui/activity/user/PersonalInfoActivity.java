/*
 * Shows the signed-in user's profile and lets the user edit the nickname, sex, city, address, job,
 * age band and income, then saves them all in one request. onCreate sends the user to
 * LoginActivity when the session has no user. Otherwise it fills the basic fields from the
 * session, shows a blocking progress dialog and requests the detailed info. The network callbacks
 * never touch views: they set userInfo or the session and post a message code, and handleMessage
 * dismisses the dialog and refreshes the screen. Picker dialogs and child edit screens only write
 * into the TextViews, and the modify button reads every value back from those TextViews, so the
 * displayed texts hold the unsaved edits.
 */
package com.elvetor.fafala.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.MessageHandler;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.base.UserSession;
import com.elvetor.fafala.net.callback.ResponseCallback;
import com.elvetor.fafala.net.api.UserApi;
import com.elvetor.fafala.data.event.UserEvent;
import com.elvetor.fafala.data.city.CityData;
import com.elvetor.fafala.data.protobuf.user.PBChangeUserInfoParams;
import com.elvetor.fafala.data.protobuf.user.PBUser;
import com.elvetor.fafala.data.protobuf.user.PBUserInfo;
import com.elvetor.fafala.data.protobuf.user.PBUserTokenParams;
import com.elvetor.fafala.ui.activity.LoginActivity;
import com.elvetor.fafala.ui.base.BaseActivity;
import com.elvetor.fafala.ui.control.ArticleCache;
import com.elvetor.fafala.ui.customviews.CircleImageView;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

/**
 * 个人信息展示、编辑界面
 */
public class PersonalInfoActivity extends BaseActivity implements Handler.Callback {

    /**
     * 个人资料昵称编辑请求码
     */
    public static final int REQUEST_CODE_PERSONAL_TO_EDIT_NICK = 1;

    /**
     * 个人资料地址编辑请求码
     */
    public static final int REQUEST_CODE_PERSONAL_TO_EDIT_ADDRESS = 2;

    /**
     * 编辑头像请求码
     */
    public static final int REQUEST_CODE_CHANGE_AVATAR = 3;

    /**
     * Intent extra key read in onCreate; when it is true, a successful save also calls
     * ArticleCache.finishNewcomerMission.
     */
    public static final String NEWCOMER_MISSION = "newcomer_mission";

    /**
     * These view fields are assigned by PersonalInfoActivity_ViewBinding and set back to null by
     * its unbind, so they are only usable while bound.
     */
    @BindView(R.id.avatar_img)
    CircleImageView mAvatarImg;

    @BindView(R.id.action_head_title)
    TextView mHeadTitle;

    @BindView(R.id.personal_info_phone_tv)
    TextView mPhoneText;

    @BindView(R.id.personal_info_id_text)
    TextView mIdText;

    @BindView(R.id.personal_info_nick_text)
    TextView mNickText;

    @BindView(R.id.personal_info_sex_text)
    TextView mSexText;

    @BindView(R.id.personal_info_city_text)
    TextView mCityText;

    @BindView(R.id.personal_info_address_text)
    TextView mAddressText;

    @BindView(R.id.personal_info_job_text)
    TextView mJobText;

    @BindView(R.id.personal_info_age_text)
    TextView mAgeText;

    @BindView(R.id.personal_info_salary_text)
    TextView mSalaryText;

    @BindView(R.id.action_head_right_btn)
    TextView mHeadRightBtn;

    /**
     * Province and city behind mCityText. They are set by refreshInfoViews and by the city
     * picker's confirm, re-parsed from the text when saving, and used to seed the city picker.
     */
    private String province;
    private String city;

    /**
     * Comes from UserSession; it is null only on the path where onCreate redirects to login. It is
     * replaced after an avatar change and after a successful save.
     */
    private PBUser user = null;

    /**
     * Detailed info decoded from the server. It stays null until the first load succeeds, and
     * until then refreshInfoViews leaves the age, address, job and income texts untouched.
     */
    private PBUserInfo userInfo = null;

    /**
     * Option labels from string-array resources; a picker value is an index into these arrays, and
     * sex is saved as its index in sexArray.
     */
    private String[] sexArray = null;
    private String[] jobArray = null;
    private String[] ageArray = null;
    private String[] salaryArray = null;

    private boolean isNewcomer;
    /**
     * Picker of the most recently opened single-value dialog; each confirm listener reads
     * picker.getValue() through this shared field, so opening another picker dialog replaces the
     * one that is read.
     */
    private MyNumberPicker picker;

    /**
     * Replaced whenever a request starts; every handled message dismisses whichever dialog is
     * current.
     */
    private ProgressDialog progressDialog;
    /**
     * Codes the callbacks post to handler and handleMessage switches on; MSG_ERROR carries the
     * text to show in msg.obj.
     */
    private static final int MSG_ERROR = 1;
    private static final int MSG_UPDATE_VIEWS = 2;
    private static final int MSG_SAVE_SUCCESS = 3;
    private static final int MSG_TOKEN_TIMEOUT = 80;
    /**
     * Built with this activity, which implements Handler.Callback; the callbacks post through send
     * and sendEmptyMessage.
     */
    private MessageHandler handler = new MessageHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the bound fields below are touched.
        setContentView(R.layout.activity_user_personal_info);

        mHeadRightBtn.setVisibility(View.GONE);
        mHeadTitle.setText(R.string.personal_info);

        UserSession session = UserSession.getInstance();
        user = session.getUser();
        sexArray = getResources().getStringArray(R.array.sex_arrays);
        jobArray = getResources().getStringArray(R.array.job_arrays);
        ageArray = getResources().getStringArray(R.array.age_arrays);
        salaryArray = getResources().getStringArray(R.array.salary_arrays);

        // With no session user nothing else is initialised, so progressDialog stays null;
        // onDestroy's null check covers that.
        if (null == user) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        } else {
            isNewcomer = getIntent().getBooleanExtra(NEWCOMER_MISSION, false);
            Picasso.with(this)
                    .load(user.avatarURL)
                    .placeholder(R.mipmap.user_icon_avatar)
                    .error(R.mipmap.user_icon_avatar)
                    .fit()
                    .into(mAvatarImg);

            // Concatenating with an empty string turns the int uid into text; setText with a bare
            // int would look it up as a string resource id.
            mIdText.setText("" + user.uid);
            mPhoneText.setText(user.phone == null ? "" : user.phone);
            mNickText.setText(user.nickname);
            // Sex values 0 to length-1 are used as they are, a value equal to the length maps to
            // the last entry, and anything else falls back to entry 0. Example with three entries:
            // sex 3 shows entry 2, while -1 or 7 shows entry 0.
            int sexIndex = 0;
            if (user.sex >= 0 && user.sex < sexArray.length) {
                sexIndex = user.sex;
            } else if (user.sex == sexArray.length) {
                sexIndex = user.sex - 1;
            }
            mSexText.setText(sexArray[sexIndex]);

            // userInfo is still null here, so only the default province and city are shown until
            // the load finishes.
            refreshInfoViews();

            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
            progressDialog.setTitle(R.string.detail_info_title);
            progressDialog.setMessage(getString(R.string.detail_info_tips));
            // The non-cancelable dialog stays up until handleMessage receives one of the message
            // codes.
            progressDialog.show();

            String token = session.getToken();
            // The result arrives through UserInfoLoadCallback, which posts MSG_UPDATE_VIEWS or an
            // error code.
            new UserApi().getUserInfo(user.uid, token, new UserInfoLoadCallback());
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving the closing activity's
        // window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Copies userInfo onto the detail texts and resets province and city. Because it also runs
     * after loading and after saving, it overwrites any city chosen in the picker but not yet
     * saved.
     */
    private void refreshInfoViews() {
        if (null != userInfo) {
            mAgeText.setText(userInfo.ageSection);
            mAddressText.setText(userInfo.location);
            mJobText.setText(userInfo.industry);
            mSalaryText.setText(userInfo.income);
        }
        // Both names must be non-empty to be used; for example, a province with an empty city
        // falls back to both defaults.
        if (null != userInfo && !TextUtils.isEmpty(userInfo.province)
                && !TextUtils.isEmpty(userInfo.city)) {
            province = userInfo.province;
            city = userInfo.city;
        } else {
            province = "广西壮族自治区";
            city = "南宁市";
        }
        // Joined with one space; the modify button splits on spaces and saves only when exactly
        // two parts come back.
        mCityText.setText(province + " " + city);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity reports itself destroyed are dropped, so no
        // dialog or view of a dead screen is used.
        if (!isDestroy()) {
            switch (msg.what) {
                case MSG_ERROR:
                    progressDialog.dismiss();
                    ToastHelper.getInstance().show(this, (String) msg.obj);
                    break;
                case MSG_UPDATE_VIEWS:
                    progressDialog.dismiss();
                    refreshInfoViews();
                    break;
                case MSG_TOKEN_TIMEOUT:
                    progressDialog.dismiss();
                    ToastHelper.getInstance().show(this, getString(R.string.user_token_timeout));
                    // An expired token closes the screen after the toast.
                    finish();
                    break;
                case MSG_SAVE_SUCCESS:
                    progressDialog.dismiss();
                    ToastHelper.getInstance().show(this, "修改成功");
                    // userInfo was just replaced by the save response, so the texts show what the
                    // server returned.
                    refreshInfoViews();
                    break;
            }
        }
        // Every message is reported as handled, including unknown codes and those dropped after
        // destroy.
        return true;
    }

    @OnClick({R.id.action_head_back_btn, R.id.modify_btn,R.id.personal_info_nick_btn,
            R.id.personal_info_sex_btn, R.id.personal_info_city_btn, R.id.personal_info_address_btn,
            R.id.personal_info_job_btn, R.id.personal_info_age_btn, R.id.personal_info_salary_btn, R.id.avatar_setting_btn})
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.avatar_setting_btn:
                // The new avatar is not returned in the result; onActivityResult reloads it from
                // UserSession.
                startActivityForResult(new Intent(this, UserAvatarActivity.class), REQUEST_CODE_CHANGE_AVATAR);
                break;
            case R.id.personal_info_nick_btn:
                // EditPersonalInfoActivity receives the title, the current text, a 10-character
                // limit and the nickname flag, and returns the text under "output_complete".
                Intent intent1 = new Intent(this, EditPersonalInfoActivity.class);
                intent1.putExtra("title_name", getString(R.string.personal_info_item_nick));
                intent1.putExtra("init_input", mNickText.getText().toString());
                intent1.putExtra("input_max", 10);
                intent1.putExtra("edit_nick", true);
                startActivityForResult(intent1, REQUEST_CODE_PERSONAL_TO_EDIT_NICK);
                break;
            case R.id.personal_info_sex_btn:
                // Range 0 to length-1 makes the picker value the index into sexArray; the initial
                // value is the index of the shown label.
                showPickerDialog(getString(R.string.personal_info_item_sex),
                        sexArray,
                        0,
                        sexArray.length - 1,
                        indexOf(sexArray, mSexText.getText().toString()),
                        false,
                        null,
                        new FlexibleDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // The text is set through runOnUiThread; the chosen index is read
                                // from the shared picker field.
                                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSexText.setText(sexArray[picker.getValue()]);
                                    }
                                });
                            }
                        });
                break;
            case R.id.personal_info_city_btn:
                // Seeds both wheels from the current province and city fields.
                showCityPickerDialog(province,city);
                break;
            case R.id.personal_info_address_btn:
                // Unlike the nickname editor, no input limit is passed for the address.
                Intent intent2 = new Intent(this, EditPersonalInfoActivity.class);
                intent2.putExtra("title_name", getString(R.string.personal_info_item_address));
                intent2.putExtra("init_input", mAddressText.getText().toString());
                startActivityForResult(intent2, REQUEST_CODE_PERSONAL_TO_EDIT_ADDRESS);
                break;
            case R.id.personal_info_job_btn:
                String jobInit = getString(R.string.personal_info_item_job);
                // indexOf gives -1 when the shown text is not an option, for example an empty
                // field, so the picker starts at the first entry.
                int jobIndex = indexOf(jobArray, mJobText.getText().toString());
                if (-1 == jobIndex) {
                    jobIndex = 0;
                }
                showPickerDialog(jobInit,
                        jobArray,
                        0,
                        jobArray.length - 1,
                        jobIndex,
                        false,
                        null,
                        new FlexibleDialog.DialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mJobText.setText(jobArray[picker.getValue()]);
                                    }
                                });
                            }
                        });
                break;
            case R.id.personal_info_age_btn:
                String ageInit = getString(R.string.personal_info_item_age);
                int ageIndex = indexOf(ageArray, mAgeText.getText().toString());
                if (-1 == ageIndex) {
                    ageIndex = 0;
                }
                showPickerDialog(ageInit,
                        ageArray,
                        0,
                        ageArray.length - 1,
                        ageIndex,
                        false,
                        null,
                        new FlexibleDialog.DialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mAgeText.setText(ageArray[picker.getValue()]);
                                    }
                                });
                            }
                        });
                break;
            case R.id.personal_info_salary_btn:
                String salaryInit = getString(R.string.personal_info_item_salary);
                int salaryIndex = indexOf(salaryArray, mSalaryText.getText().toString());
                if (-1 == salaryIndex) {
                    salaryIndex = 0;
                }
                showPickerDialog(salaryInit,
                        salaryArray,
                        0,
                        salaryArray.length - 1,
                        salaryIndex,
                        false,
                        null,
                        new FlexibleDialog.DialogListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {
                                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSalaryText.setText(salaryArray[picker.getValue()]);
                                    }
                                });
                            }
                        });
                break;
            case R.id.action_head_back_btn:
                finish();
                break;
            case R.id.modify_btn:
                // A nickname that is empty after trimming blocks the save and shows a toast
                // instead.
                if (TextUtils.isEmpty(mNickText.getText().toString().trim())) {
                    ToastHelper.getInstance().show(this, getString(R.string.nick_not_allow_empty));
                    break;
                }
                // Only a "province city" pair of exactly two space-separated parts is saved. If a
                // name contains a space, or the trimmed text has a single part, the click sends
                // nothing and shows no message.
                String text = mCityText.getText().toString().trim().trim();
                String[] split = text.split(" ");
                if (null != split && 2 == split.length) {
                    province = split[0];
                    city = split[1];
                    // A new dialog replaces the field, so the next handled message dismisses this
                    // one.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.modify_info_title);
                    progressDialog.setMessage(getString(R.string.modifying_info_tips));
                    progressDialog.show();

                    String token = UserSession.getInstance().getToken();
                    // The uid and session token go with the change so the server can identify the
                    // caller.
                    PBUserTokenParams pbUserTokenParams = new PBUserTokenParams.Builder()
                            .uid(user.uid)
                            .token(token)
                            .build();
                    // Every value comes from the displayed texts, so unsaved edits made through
                    // pickers and editors are sent together.
                    PBChangeUserInfoParams params = new PBChangeUserInfoParams.Builder()
                            .loginInfo(pbUserTokenParams)
                            .ageSection(mAgeText.getText().toString())
                            .province(province)
                            .city(city)
                            .location(mAddressText.getText().toString())
                            .industry(mJobText.getText().toString())
                            .income(mSalaryText.getText().toString())
                            .nickname(mNickText.getText().toString())
                            .sex(indexOf(sexArray, mSexText.getText()))
                            .build();
                    // The response carries the updated info and is handled by
                    // UserInfoUpdateCallback.
                    new UserApi().changeUserInfo(params, new UserInfoUpdateCallback());

                }
                break;
        }
    }


    /**
     * 返回 o 在 objects 中的位置，找不到时返回数组长度
     */
    private int indexOf(Object[] objects, Object o) {
        // Linear scan calling equals on each element, so elements must be non-null; the first
        // match wins. Example: for {"a","b"}, "b" gives 1, while "c" runs j up to 2, which equals
        // the length, so -1 is returned.
        int j = 0;
        for (Object i : objects) {
            if (i.equals(o)) {
                break;
            }
            j++;
        }
        return j == objects.length ? -1 : j;
    }

    /**
     * Inflates a single-wheel picker, stores it in the shared picker field and shows it in a
     * FlexibleDialog. Displayed values are set before the range so the labels match indices
     * min..max. The unit label shows only when isSetUnit is true and unitStr is non-null; every
     * caller here passes false, so it stays hidden.
     */
    private void showPickerDialog(String title, final String[] data, int minValue, int maxValue, int index, boolean isSetUnit, String unitStr, FlexibleDialog.DialogListener dialogListener) {

        View view = getLayoutInflater().inflate(R.layout.layout_number_picker_dialog, null, true);
        picker = (MyNumberPicker) view.findViewById(R.id.dialog_common_numberpicker);
        // With null or empty data the picker keeps showing plain numbers.
        if (null != data && data.length > 0) {
            picker.setDisplayedValues(data);
        }
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(index);
        TextView unit = (TextView) view.findViewById(R.id.dialog_common_unit_tv);
        if (isSetUnit && null != unitStr) {
            unit.setText(unitStr);
        } else {
            unit.setVisibility(View.GONE);
        }
        FlexibleDialog flexibleDialog = new FlexibleDialog(this, view, title, getString(R.string.app_cancel), getString(R.string.app_confirm), true);
        flexibleDialog.setDialogListener(dialogListener);
        flexibleDialog.show();
    }

    /**
     * Builds two linked wheels: a province wheel over CityData's provinces and a city wheel whose
     * entries follow the selected province. An unknown or empty province or city starts its wheel
     * at index 0. Confirming writes the province and city fields and the city text; cancelling
     * changes nothing.
     */
    private void showCityPickerDialog(String provinceIt, String cityIt) {

        View view = getLayoutInflater().inflate(R.layout.layout_city_picker_dialog, null, true);
        final MyNumberPicker provincePicker = (MyNumberPicker) view.findViewById(R.id.dialog_province_picker);
        final MyNumberPicker cityPicker = (MyNumberPicker) view.findViewById(R.id.dialog_city_picker);
        final String[] provinces = CityData.getInstance().provinces;
        int selectIndex = 0;
        if (!TextUtils.isEmpty(provinceIt)) {
            for (int i = 0; i < provinces.length; i++) {
                if (provinceIt.equals(provinces[i])) {
                    selectIndex = i;
                    break;
                }
            }
        }
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setValue(selectIndex);
        // The third argument is the newly selected province index. A province missing from cityMap
        // gets a single empty entry, so the city wheel never has an empty range.
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int i, int i1) {
                String[] cities = CityData.getInstance().cityMap.get(provinces[i1]);
                if (cities == null) {
                    cities = new String[]{""};
                }
                cityPicker.setMinValue(0);
                // Resetting to 0 first keeps the current value inside both the old and the new
                // range.
                cityPicker.setValue(0);
                // 先扩大范围再设置显示值，或先缩小范围再设置显示值，避免越界
                if (cities.length - 1 > cityPicker.getMaxValue()) {
                    cityPicker.setDisplayedValues(cities);
                    cityPicker.setMaxValue(cities.length - 1);
                } else {
                    cityPicker.setMaxValue(cities.length - 1);
                    cityPicker.setDisplayedValues(cities);
                }
            }
        });
        // The initial city list uses the same empty-entry fallback as the change listener.
        String[] cities = CityData.getInstance().cityMap.get(provinces[selectIndex]);
        if (cities == null) {
            cities = new String[]{""};
        }
        int cityIndex = 0;
        if (!TextUtils.isEmpty(cityIt)) {
            for (int i = 0; i < cities.length; i++) {
                if (cityIt.equals(cities[i])) {
                    cityIndex = i;
                    break;
                }
            }
        }
        cityPicker.setDisplayedValues(cities);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setValue(cityIndex);
        FlexibleDialog flexibleDialog = new FlexibleDialog(this, view, getString(R.string.personal_info_item_city), getString(R.string.app_cancel), getString(R.string.app_confirm), true);
        flexibleDialog.setDialogListener(new FlexibleDialog.DialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm() {
                // The fields are updated at once, not only the text, so reopening the picker
                // starts from this choice even before saving.
                province = provinces[provincePicker.getValue()];
                String[] strings = CityData.getInstance().cityMap.get(province);
                // The city array is looked up again from cityMap rather than reusing the
                // empty-entry fallback.
                city = strings[cityPicker.getValue()];
                PersonalInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCityText.setText(province + " " + city);
                    }
                });

            }
        });
        flexibleDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled, so backing out of an editor keeps the current text.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PERSONAL_TO_EDIT_NICK:
                    // The edited text is shown but not saved until the modify button is pressed.
                    mNickText.setText(data.getStringExtra("output_complete"));
                    break;
                case REQUEST_CODE_PERSONAL_TO_EDIT_ADDRESS:
                    mAddressText.setText(data.getStringExtra("output_complete"));
                    break;
                case REQUEST_CODE_CHANGE_AVATAR:
                    // The avatar screen leaves the updated user in UserSession; the user is
                    // re-read so the new avatarURL is loaded.
                    user = UserSession.getInstance().getUser();
                    Picasso.with(this)
                            .load(user.avatarURL)
                            .placeholder(R.mipmap.user_icon_avatar)
                            .error(R.mipmap.user_icon_avatar)
                            .fit()
                            .into(mAvatarImg);
                    break;
            }
        }
    }


    /**
     * Turns each result of the info load into a handler message; a body that fails to decode
     * becomes the generic get_data_fail error.
     */
    private class UserInfoLoadCallback implements ResponseCallback {

        @Override
        public void onError(String error_tag, int errCode, int statusCode, String message) {
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                // userInfo is assigned here, but the views only read it when MSG_UPDATE_VIEWS
                // reaches handleMessage.
                userInfo = PBUserInfo.ADAPTER.decode(data);
                handler.sendEmptyMessage(MSG_UPDATE_VIEWS);
            } catch (IOException e) {
                handler.send(MSG_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int statusCode, String message) {
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            handler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }

    /**
     * Handles the save response, which holds the updated PBUserInfo with its nested user. The
     * callback updates the session, posts a UserEvent and, for a newcomer, finishes the mission
     * before posting MSG_SAVE_SUCCESS.
     */
    private class UserInfoUpdateCallback implements ResponseCallback {

        @Override
        public void onError(String error_tag, int errCode, int statusCode, String message) {
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onSuccess(byte[] data) {
            try {
                userInfo = PBUserInfo.ADAPTER.decode(data);
                // MSG_SAVE_SUCCESS is only posted when decoding gives a non-null object.
                if (null != userInfo) {
                    user = userInfo.user;
                    UserSession session = UserSession.getInstance();
                    String token = session.getToken();
                    // The returned user is stored with the existing token, so the session stays
                    // logged in with the new profile data.
                    session.saveUser(user,token);
                    session.saveUser(userInfo.user,token);
                    int uid = userInfo.user.uid;
                    // Posted on the default EventBus with the saved user's uid so subscribers
                    // elsewhere can react to the profile change.
                    UserEvent event = new UserEvent(5, uid);
                    EventBus.getDefault().post(event);
                    if (isNewcomer) {
                        ArticleCache.finishNewcomerMission(PersonalInfoActivity.this);
                    }
                    handler.sendEmptyMessage(MSG_SAVE_SUCCESS);
                }
            } catch (IOException e) {
                handler.send(MSG_ERROR, getString(R.string.get_data_fail));
            }
        }

        @Override
        public void onFailure(int statusCode, String message) {
            handler.send(MSG_ERROR, message);
        }

        @Override
        public void onTokenTimeout(int statusCode) {
            handler.sendEmptyMessage(MSG_TOKEN_TIMEOUT);
        }
    }
}
