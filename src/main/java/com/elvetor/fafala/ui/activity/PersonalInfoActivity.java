/*
 * Shows the signed-in user's profile and lets it be edited in memory before all of it is sent to
 * the server in one request. onCreate binds the views, copies the shared login record into plain
 * and option-index fields, then fills the screen from them. Text fields are edited in
 * EditPersonalInfoActivity and return through onActivityResult by request code; option and city
 * fields use picker dialogs. On save, SaveCallback rebuilds and caches the login record on a reply
 * of 100, then, like the error path, posts a message that ResultHandler turns into a closed
 * progress dialog and a toast.
 */
package com.elvetor.fafala.ui.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.elvetor.fafala.R;
import com.elvetor.fafala.net.ApiClient;
import com.elvetor.fafala.net.callback.ByteResponseCallback;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.base.BaseActivity;
import com.elvetor.fafala.base.ToastHelper;
import com.elvetor.fafala.data.address.AreaXmlParser;
import com.elvetor.fafala.data.bean.City;
import com.elvetor.fafala.data.bean.Region;
import com.elvetor.fafala.data.protobuf.ConfigPb;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.ui.customviews.FlexibleDialog;
import com.elvetor.fafala.ui.customviews.MyNumberPicker;

import java.lang.ref.WeakReference;

/**
 * 编辑个人资料
 */
public class PersonalInfoActivity extends BaseActivity {

    // personal_info UI
    @Bind(R.id.action_head_title)
    TextView mHeadTitle;// 标题

    @Bind(R.id.action_head_back_text)
    TextView mBackText;// 返回

    @Bind(R.id.personal_info_id_text)
    TextView mIdText;// UID

    @Bind(R.id.personal_info_nick_text)
    TextView mNickText;// 昵称

    @Bind(R.id.personal_info_name_text)
    TextView mNameText;// 姓名

    @Bind(R.id.personal_info_number_text)
    TextView mNumberText;// 手机

    @Bind(R.id.personal_info_sex_text)
    TextView mSexText;// 性别

    @Bind(R.id.personal_info_city_text)
    TextView mCityText;// 居住城市

    @Bind(R.id.personal_info_address_text)
    TextView mAddressText;// 居住地址

    @Bind(R.id.personal_info_job_text)
    TextView mJobText;// 工作

    @Bind(R.id.personal_info_age_text)
    TextView mAgeText;// 年龄

    @Bind(R.id.personal_info_salary_text)
    TextView mSalaryText;// 收入

    @Bind(R.id.action_head_right_btn)
    TextView mHeadRightBtn;// 右侧按钮

    // 选项选择器
    MyNumberPicker numberPicker;

    /**
     * Created anew on each save and dismissed by ResultHandler when the result message arrives; it
     * is non-cancelable, so that message is what releases the screen.
     */
    private ProgressDialog progressDialog;// 网络请求进度框
    /**
     * The only what value ResultHandler acts on; the message's obj carries the toast text.
     */
    private static final int MSG_SHOW_RESULT = 11;// 修改资料结果

    /**
     * Request codes sent with EditPersonalInfoActivity; onActivityResult uses them to pick which
     * string field receives the returned text.
     */
    public static final int REQUEST_NICK = 1;// 修改昵称
    public static final int REQUEST_NAME = 2;// 修改名字
    public static final int REQUEST_NUMBER = 3;// 修改手机号码
    public static final int REQUEST_ADDRESS = 4;// 修改地址

    /**
     * Copy of the shared login record taken in onCreate; it supplies the uid for saves and the
     * base record SaveCallback copies. Null disables saving.
     */
    private ConfigPb.msg_get_user_login userLogin = null;// 用户登陆信息
    private String uid = null;// 用户ID
    private String nickname = null;// 昵称
    private String loginName = null;// 登陆名
    private String phoneNumber = null;// 手机号码
    /**
     * Option indexes are positions into the string arrays loaded in initGestures; province and
     * city indexes are instead matched against area IDs in refreshViews.
     */
    int sexIndex = 0;// 性别
    int provinceIndex = 0;// 省
    int cityIndex = 0;// 市
    /**
     * Names resolved from provinceIndex and cityIndex by refreshViews and then used to preselect
     * the city picker; they keep their last value when a lookup finds no match.
     */
    String provinceName = "";
    String cityName = "";
    private String address = null;// 详细地址
    int jobIndex = 0;// 工作
    int ageIndex = 0;// 年龄
    int salaryIndex = 0;// 收入

    /**
     * Loaded from resources in initGestures; refreshViews and onClick read their lengths, so they
     * must be set before either runs.
     */
    private String[] sexOptions = null;// 性别选项
    private String[] jobOptions = null;// 工作选项
    private String[] ageOptions = null;// 年龄选项
    private String[] salaryOptions = null;// 收入选项

    private ResultHandler resultHandler = null;// 消息处理

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        // Views must be bound before refreshViews writes to them, and initGestures must load the
        // option arrays before refreshViews reads their lengths, so this order matters.
        ButterKnife.bind(this); // 给View注入
        // The record is read once here; the save path writes a new record to ShareManager without
        // updating this field.
        userLogin = ShareManager.getInstance().userLogin;
        initGestures();
        refreshViews();
    }

    /**
     * 初始化用户资料数据
     */
    private void initGestures() {
        // The handler is created on the thread that runs onCreate, so result messages posted by
        // SaveCallback are handled on that thread.
        resultHandler = new ResultHandler(PersonalInfoActivity.this);

        // 性别、工作、年龄和收入选项
        sexOptions = getResources().getStringArray(R.array.sex_arrays);
        jobOptions = getResources().getStringArray(R.array.job_arrays);
        ageOptions = getResources().getStringArray(R.array.age_arrays);
        salaryOptions = getResources().getStringArray(R.array.salary_arrays);

        // Without a login record, every field keeps its default.
        if (userLogin != null) {
            // The numeric uid becomes its decimal string for display, e.g. 10086 becomes "10086".
            uid = String.valueOf(userLogin.getUid());// 用户ID
            nickname = userLogin.getNickname();// 昵称
            loginName = userLogin.getLoginname();// 姓名
            phoneNumber = userLogin.getPhonenumber();// 电话
            // Sex, industry, age and income arrive as indexes into the option arrays; refreshViews
            // range-checks them before use.
            sexIndex = userLogin.getSex();// 性别
            provinceIndex = userLogin.getProvince();// 省
            cityIndex = userLogin.getCity();// 市
            address = userLogin.getLocation();// 详细地址
            jobIndex = userLogin.getIndustry();// 行业
            ageIndex = userLogin.getAge();// 年龄
            salaryIndex = userLogin.getIncome();// 收入
        }
    }

    /**
     * 刷新界面的内容
     */
    final void refreshViews() {
        mHeadRightBtn.setVisibility(View.GONE);
        mHeadTitle.setText(R.string.personal_info);// 标题
        mBackText.setText(R.string.index_bottom_nav_my);// 返回
        // With no login record these strings are null, and setText shows an empty field.
        mIdText.setText(uid);// UID
        mNickText.setText(nickname);// 昵称
        mNameText.setText(loginName);// 姓名
        mNumberText.setText(phoneNumber);// 手机号码
        mAddressText.setText(address);// 详细地址

        // An index outside the array leaves the previous text in place; for example sexIndex 5
        // against three sex options skips this setText.
        if (sexIndex >= 0 && sexIndex < sexOptions.length) {
            mSexText.setText(sexOptions[sexIndex]);// 性别
        }

        if (jobIndex >= 0 && jobIndex < jobOptions.length) {
            mJobText.setText(jobOptions[jobIndex]);// 工作
        }

        if (ageIndex >= 0 && ageIndex < ageOptions.length) {
            mAgeText.setText(ageOptions[ageIndex]);// 年龄
        }

        if (salaryIndex >= 0 && salaryIndex < salaryOptions.length) {
            mSalaryText.setText(salaryOptions[salaryIndex]);// 收入
        }

        // 通过省城索引获取名字
        if (AreaXmlParser.getInstance().regions != null) {
            // Each region's area ID is parsed as an int and compared with provinceIndex; a
            // non-numeric ID makes parseInt throw NumberFormatException. The outer loop does not
            // stop on a match, so every region is checked.
            for (Region region : AreaXmlParser.getInstance().regions) {
                int pIdx = Integer.parseInt(region.getAreaId());
                if (provinceIndex == pIdx) {
                    provinceName = region.getName();// 省的名字
                    // Only cities of the matched region are searched; e.g. provinceIndex 3 and
                    // cityIndex 12 pick the region with area ID "3" and, inside it, the city with
                    // area ID "12".
                    for (City city : region.getCities()) {
                        int cIdx = Integer.parseInt(city.getAreaId());
                        if (cityIndex == cIdx) {
                            cityName = city.getName();// 市的名字
                            break;
                        }
                    }
                }
            }
            // Written even when nothing matched, in which case the names left from an earlier
            // call, or the empty defaults, are shown joined by a space.
            mCityText.setText(provinceName + " " + cityName);// 省市名字
        }
    }

    /**
     * Handles every button on the screen. Text fields open EditPersonalInfoActivity with the
     * field's title and current value; option fields open a picker over the whole array at the
     * current index; the city field opens the two-level picker. Only the save button's case builds
     * a server request here.
     */
    @OnClick({R.id.personal_info_nick_btn, R.id.personal_info_name_btn,
            R.id.personal_info_number_btn, R.id.personal_info_sex_btn,
            R.id.personal_info_city_btn, R.id.personal_info_address_btn,
            R.id.personal_info_job_btn, R.id.personal_info_age_btn,
            R.id.personal_info_salary_btn, R.id.modify_btn,
            R.id.action_head_back_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.action_head_back_btn: {// 返回
                finish();
                break;
            }

            case R.id.personal_info_nick_btn: {// 昵称
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("title_name", this.getString(R.string.personal_info_item_nick));
                intent.putExtra("init_input", nickname);
                // The request code tells onActivityResult that the returned text replaces
                // nickname.
                startActivityForResult(intent, REQUEST_NICK);
                break;
            }

            case R.id.personal_info_name_btn: {// 姓名
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("title_name", this.getString(R.string.personal_info_item_name));
                intent.putExtra("init_input", loginName);
                startActivityForResult(intent, REQUEST_NAME);
                break;
            }

            case R.id.personal_info_number_btn: {// 手机
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("title_name", this.getString(R.string.personal_info_item_number));
                intent.putExtra("init_input", phoneNumber);
                startActivityForResult(intent, REQUEST_NUMBER);
                break;
            }

            case R.id.personal_info_sex_btn: {// 性别
                // The range 0 to length - 1 covers every option, e.g. three options give values 0
                // to 2, and the current index is the starting selection.
                showOptionPickerDialog(getString(R.string.personal_info_item_sex),
                        sexOptions, 0,
                        sexOptions.length - 1,
                        sexIndex,
                        false, null, new PersonalInfoHeightDialogListener(this)
                );
                break;
            }

            case R.id.personal_info_city_btn: {// 居住城市
                // The city picker is preselected by name, not by index, using the names resolved
                // in refreshViews.
                showCityPickerDialog(provinceName, cityName);
                break;
            }

            case R.id.personal_info_address_btn: {// 居住地址
                Intent intent = new Intent(PersonalInfoActivity.this, EditPersonalInfoActivity.class);
                intent.putExtra("title_name", this.getString(R.string.personal_info_item_address));
                intent.putExtra("init_input", address);
                startActivityForResult(intent, REQUEST_ADDRESS);
                break;
            }

            case R.id.personal_info_job_btn: {// 工作
                showOptionPickerDialog(getString(R.string.personal_info_item_job),
                        jobOptions, 0,
                        jobOptions.length - 1,
                        jobIndex,
                        false, null, new PersonalInfoWeightDialogListener(this)
                );
                break;
            }

            case R.id.personal_info_age_btn: {// 年龄
                showOptionPickerDialog(getString(R.string.personal_info_item_age),
                        ageOptions, 0,
                        ageOptions.length - 1,
                        ageIndex,
                        false, null, new PersonalInfoOptionDialogListener(this)
                );
                break;
            }

            case R.id.personal_info_salary_btn: {// 收入
                showOptionPickerDialog(getString(R.string.personal_info_item_salary),
                        salaryOptions, 0,
                        salaryOptions.length - 1,
                        salaryIndex,
                        false, null, new PersonalInfoIncomeDialogListener(this)
                );
                break;
            }

            case R.id.modify_btn: {// 修改个人资料
                // Without a login record there is no uid to send, so the button does nothing.
                if (userLogin != null) {
                    progressDialog = new ProgressDialog(PersonalInfoActivity.this);
                    progressDialog.setCancelable(false);
                    progressDialog.setTitle(R.string.modify_info_title);
                    progressDialog.setMessage(getString(R.string.modifying_info_tips));
                    progressDialog.show();// 弹出等待框

                    // The request carries every editable field at once from the current in-memory
                    // values, changed or not. Protobuf string setters reject null with
                    // NullPointerException, so these string fields must be non-null here.
                    ConfigPb.msg_req_user_change.Builder changeUser = ConfigPb.msg_req_user_change.newBuilder();
                    changeUser.setUid(userLogin.getUid());// UID
                    changeUser.setNickname(nickname);// 昵称
                    changeUser.setSex(sexIndex);// 性别
                    changeUser.setLoginname(loginName);// 姓名
                    changeUser.setAge(ageIndex);// 年龄
                    changeUser.setProvince(provinceIndex);// 省
                    changeUser.setCity(cityIndex);// 市
                    changeUser.setIndustry(jobIndex);// 工作
                    changeUser.setPhonenumber(phoneNumber);// 手机
                    changeUser.setIncome(salaryIndex);// 收入
                    changeUser.setLocation(address);// 地址
                    ConfigPb.msg_req_user_change request = changeUser.build();
                    // The reply reaches SaveCallback, which reports back through resultHandler;
                    // that message is what dismisses the dialog shown above.
                    ApiClient.getInstance().changeUser(request, new SaveCallback(PersonalInfoActivity.this));
                }
                break;
            }
        }
    }

    /**
     * 数字选择对话框
     *
     * @param dialogTitle 对话框的标题
     * @param options     选择选项
     * @param minIndex    最小选项索引
     * @param maxIndex    最大选项索引
     * @param selectValue 选择上的数值
     * @param showUnit    是否显示单位
     * @param dialogUnit  单位的字符串
     * @param listener    点击事件监听器
     */
    private void showOptionPickerDialog(String dialogTitle, String[] options, int minIndex, int maxIndex, int selectValue,
                                        boolean showUnit, String dialogUnit, FlexibleDialog.ButtonCallback listener) {
        // Inflated with no parent, so the view comes back unattached and is handed to
        // FlexibleDialog as its content.
        View pickerView = getLayoutInflater().inflate(R.layout.layout_number_picker_dialog, null, true);
        // Kept in a field, so it refers to the most recently opened option picker.
        numberPicker = (MyNumberPicker) pickerView.findViewById(R.id.dialog_common_numberpicker);

        // Null or empty options leave the displayed values unset; only the numeric range below is
        // applied.
        if (options != null && options.length > 0) {
            numberPicker.setDisplayedValues(options);
        }
        numberPicker.setMinValue(minIndex);
        numberPicker.setMaxValue(maxIndex);
        numberPicker.setValue(selectValue);

        TextView tvUnit = (TextView) pickerView.findViewById(R.id.dialog_common_unit_tv);

        // Every caller in this class passes false and null, so the unit label is always hidden on
        // this screen.
        if (showUnit && dialogUnit != null) {
            tvUnit.setText(dialogUnit);
        } else {
            tvUnit.setVisibility(View.GONE);
        }

        FlexibleDialog dialog = new FlexibleDialog(PersonalInfoActivity.this, pickerView,
                dialogTitle,
                this.getString(R.string.app_cancel),
                this.getString(R.string.app_confirm),
                true);
        // This method never reads the picker value; the chosen option leaves the dialog only
        // through the listener.
        dialog.setButtonCallback(listener);
        dialog.show();
    }

    /**
     * 城市选择对话框
     *
     * @param provinceName 省的名字
     * @param cityName     市的名字
     */
    private void showCityPickerDialog(String provinceName, String cityName) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View pickerView = inflater.inflate(R.layout.layout_city_picker_dialog, null, true);
        final MyNumberPicker provincePicker = (MyNumberPicker) pickerView.findViewById(R.id.dialog_province_picker);
        final MyNumberPicker cityPicker = (MyNumberPicker) pickerView.findViewById(R.id.dialog_city_picker);

        // The province list must be non-null and non-empty: provinces[pidx] and the max value
        // length - 1 below both need at least one entry.
        final String[] provinces = AreaXmlParser.getInstance().provinceNames;

        // Lookup is by name; an empty or unknown name falls back to index 0, the first province.
        int pidx = 0;
        if (!TextUtils.isEmpty(provinceName)) {
            for (int k = 0; k < provinces.length; k++) {
                if (provinceName.equals(provinces[k])) {
                    pidx = k;
                    break;
                }
            }
        }
        provincePicker.setDisplayedValues(provinces);
        provincePicker.setMinValue(0);
        provincePicker.setMaxValue(provinces.length - 1);
        provincePicker.setValue(pidx);

        provincePicker.setOnValueChangedListener(new CityPickerValueListener(this, provinces, cityPicker));

        int cIdx = 0;
        // Cities are looked up by the province's name; a province without an entry gets one empty
        // choice so the range 0 to 0 is still valid.
        String[] cities = AreaXmlParser.getInstance().cityNamesByRegion.get(provinces[pidx]);
        if (cities == null) {
            cities = new String[]{""};
        }

        // Same name lookup as for provinces, defaulting to the first city, e.g. a city name not in
        // the list selects index 0.
        if (!TextUtils.isEmpty(cityName)) {
            for (int k = 0; k < cities.length; k++) {
                if (cityName.equals(cities[k])) {
                    cIdx = k;
                    break;
                }
            }
        }
        cityPicker.setDisplayedValues(cities);
        cityPicker.setMinValue(0);
        cityPicker.setMaxValue(cities.length - 1);
        cityPicker.setValue(cIdx);

        FlexibleDialog dialog = new FlexibleDialog(PersonalInfoActivity.this, pickerView,
                this.getString(R.string.personal_info_item_city),
                this.getString(R.string.app_cancel),
                this.getString(R.string.app_confirm),
                true);
        // Both pickers and the province names go to the confirm callback; this method itself
        // stores no selection.
        dialog.setButtonCallback(new CityPickerDialogListener(this, provinces, provincePicker, cityPicker));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled edits leave every field as it was and skip the refresh.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                // Each request code replaces exactly one string field with the edit screen's
                // "output_complete" extra; a code not listed changes nothing but still schedules
                // the refresh.
                case REQUEST_NICK:
                    nickname = data.getStringExtra("output_complete");
                    break;
                case REQUEST_NAME:
                    loginName = data.getStringExtra("output_complete");
                    break;
                case REQUEST_NUMBER:
                    phoneNumber = data.getStringExtra("output_complete");
                    break;
                case REQUEST_ADDRESS:
                    address = data.getStringExtra("output_complete");
                    break;
            }

            // Only in-memory fields change here; the server sees them when the save button sends
            // them.
            runOnUiThread(new PersonalInfoRefreshRunnable(this));
        }
    }

    /**
     * 展示结果的消息处理器
     */
    private static class ResultHandler extends Handler {

        /**
         * Held weakly so a message still queued after the activity is gone does not keep it alive;
         * in that case handleMessage drops the message.
         */
        private WeakReference<PersonalInfoActivity> activityRef;

        public ResultHandler(PersonalInfoActivity context) {
            activityRef = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            PersonalInfoActivity context = activityRef.get();

            if (context != null) {
                switch (msg.what) {
                    case MSG_SHOW_RESULT:// 提示修改结果
                        // progressDialog is set in the save case before any request is sent, so it
                        // exists when this message arrives; the toast text comes from msg.obj.
                        context.progressDialog.dismiss();
                        ToastHelper.getInstance().showToast(context, (String) msg.obj);
                        break;
                }
            }
        }
    }

    /**
     * 保存回调数据
     */
    private static class SaveCallback extends ByteResponseCallback {

        /**
         * Held weakly so a slow reply does not keep a closed activity in memory; a cleared
         * reference means nothing is cached and no message is sent.
         */
        private WeakReference<PersonalInfoActivity> activityRef;

        public SaveCallback(PersonalInfoActivity context) {
            activityRef = new WeakReference<>(context);
            this.decryptEnabled = false;
        }

        @Override
        public void onFinish(String result) {
            // responseBytes, read below, is inherited, and the superclass call runs before it is
            // read.
            super.onFinish(result);
            PersonalInfoActivity context = activityRef.get();
            boolean updateFlag = false;
            if (context != null) {
                // The body is decoded with the platform charset and read as a decimal integer:
                // "100" means success, any other number means failure, and a null or empty body
                // also counts as failure. A non-numeric body makes parseInt throw
                // NumberFormatException, leaving before the message is sent.
                if (responseBytes != null && responseBytes.length > 0) {
                    String prefix = new String(responseBytes);
                    int r = Integer.parseInt(prefix);
                    if (100 == r) {// 修改成功
                        // 将更新的登陆信息进行保存
                        ConfigPb.msg_get_user_login.Builder builder = ConfigPb.msg_get_user_login.newBuilder(context.userLogin);
                        builder.setNickname(context.nickname);// 昵称
                        builder.setSex(context.sexIndex);// 性别
                        builder.setLoginname(context.loginName);// 姓名
                        builder.setAge(context.ageIndex);// 年龄
                        builder.setProvince(context.provinceIndex);// 省
                        builder.setCity(context.cityIndex);// 市
                        builder.setIndustry(context.jobIndex);// 工作
                        builder.setPhonenumber(context.phoneNumber);// 电话
                        builder.setIncome(context.salaryIndex);// 收入
                        builder.setLocation(context.address);// 地址

                        // The rebuilt record replaces the shared one and is also cached as its
                        // serialized bytes under "key_save_auth_info".
                        ShareManager.getInstance().userLogin = builder.build();
                        AppSettings.getInstance().putCache("key_save_auth_info", // 这里面保存着数据
                                ShareManager.getInstance().userLogin.toByteArray());
                        updateFlag = true;
                    }
                }

                // 数据结果
                Message message = new Message();
                message.what = MSG_SHOW_RESULT;
                if (updateFlag) {// 修改成功
                    message.obj = context.getString(R.string.edit_personal_info_success);
                } else {// 修改失败
                    message.obj = context.getString(R.string.edit_personal_info_fail);
                }
                context.resultHandler.sendMessage(message);
            }
        }

        @Override
        public void onError(String api, int code, int status, String response) {
            // Any error reports failure and leaves the shared and cached login record untouched.
            super.onError(api, code, status, response);
            PersonalInfoActivity context = activityRef.get();
            if (context != null) {
                // 数据结果
                Message message = new Message();
                message.what = MSG_SHOW_RESULT;
                message.obj = context.getString(R.string.edit_personal_info_fail);
                context.resultHandler.sendMessage(message);
            }
        }
    }
}
