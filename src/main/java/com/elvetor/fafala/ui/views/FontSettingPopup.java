/*
 * Bottom sheet with a brightness slider and a font size segment for the article screen. The
 * constructor inflates the layout once and seeds both controls from AppSettings; show() wraps that
 * view in a new PopupWindow each call. Moving the slider changes this activity's window brightness
 * and saves the raw progress. Picking a segment sends a CSS class name to the WebView's
 * changeFrontSize script and saves the index, which ArticleWebViewClient applies again after each
 * page load.
 */
package com.elvetor.fafala.ui.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.elvetor.fafala.R;
import com.elvetor.fafala.base.AppSettings;
import com.elvetor.fafala.ui.customviews.SegmentControl;

public class FontSettingPopup implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
    SegmentControl.OnSegmentControlClickListener {

  private View contentView;
  private PopupWindow popupWindow;
  private Activity activity;
  private WebView webView;
  private AppSettings settings;

  public FontSettingPopup(Activity activity, WebView webView) {
    this.activity = activity;
    this.webView = webView;
    this.settings = AppSettings.getInstance();
    contentView = LayoutInflater.from(activity).inflate(R.layout.layout_font_setting, null);
    contentView.findViewById(R.id.finish_btn).setOnClickListener(this);
    SeekBar seekBar = (SeekBar) contentView.findViewById(R.id.brightness_seekbar);
    int brightness = settings.getScreenBrightness();
    // A negative saved value means none was saved: use the system brightness, or 100 if that
    // setting is absent.
    if (brightness < 0) {
      brightness = 100;
      try {
        brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
      } catch (Settings.SettingNotFoundException e) {
        // ignore
      }
    }
    seekBar.setProgress(brightness);
    seekBar.setOnSeekBarChangeListener(this);

    SegmentControl segmentControl = (SegmentControl) contentView.findViewById(R.id.font_segment);
    segmentControl.setCurrentIndex(settings.getArticleFontSize());
    segmentControl.setOnSegmentControlClickListener(this);
  }

  /**
   * The finish button is the only view given this listener, so any click here closes the sheet.
   */
  @Override
  public void onClick(View v) {
    popupWindow.dismiss();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    Window window = activity.getWindow();
    WindowManager.LayoutParams layoutParams = window.getAttributes();
    // -1 hands brightness back to the system; other values are divided by 255 with 0 raised to 1,
    // so 128 gives about 0.50 and 0 gives about 0.004 rather than 0.
    if (progress == -1) {
      layoutParams.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
    } else {
      layoutParams.screenBrightness = (progress <= 0 ? 1 : progress) / 255.0F;
    }
    window.setAttributes(layoutParams);

    // The raw progress is saved, not the scaled float, so the constructor can pass it straight
    // back to setProgress.
    settings.setScreenBrightness(progress);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {

  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {

  }

  /**
   * Applies the class to the current page at once, then saves the index for later pages.
   */
  @Override
  public void onFontSizeSelected(int index) {
    webView.loadUrl("javascript:changeFrontSize(\"" + getFontSizeCss(index) + "\")");
    settings.setArticleFontSize(index);
  }

  /**
   * Maps 0, 1 and 2 to ff12, ff14 and ff16; every other index, negative ones included, falls
   * through to ff18.
   */
  public String getFontSizeCss(int sizeIndex) {
    String cssName;
    switch (sizeIndex) {
      case 0:
        cssName = "ff12";
        break;
      case 1:
        cssName = "ff14";
        break;
      case 2:
        cssName = "ff16";
        break;
      default:
        cssName = "ff18";
        break;
    }

    return cssName;
  }

  public void show(View view) {
    // A new focusable popup is made on each call around the same contentView; the transparent
    // background drawable lets outside touches and the back key dismiss it.
    popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
    popupWindow.setBackgroundDrawable(colorDrawable);
    popupWindow.setAnimationStyle(R.style.share_menu_anim_style);
    popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
  }

  /** Closes the popup if it is showing. */
  public void dismiss() {
    if (popupWindow != null && popupWindow.isShowing()) popupWindow.dismiss();
  }
}
