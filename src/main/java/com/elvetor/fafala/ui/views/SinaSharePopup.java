/*
 * Centered compose sheet that posts an article to SINA through the share service held by
 * ShareManager. One of the two share() overloads must run first: it sets the title, url and image
 * used on confirm and updates the preview. show() then dims the window and displays the sheet.
 * Confirming builds the post text from the user's comment and the article link and posts it
 * directly without a result listener, while the cancel button only closes the sheet.
 */
package com.elvetor.fafala.ui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvetor.fafala.R;
import com.elvetor.fafala.session.ShareManager;
import com.elvetor.fafala.util.UiUtils;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;

public class SinaSharePopup implements View.OnClickListener {
  private Activity activity;
  private ShareManager userManager;
  private View contentView;
  private PopupWindow popupWindow;

  // 小想法
  private EditText commentEdit;
  // 微博内容
  private TextView contentText;
  /**
   * Image attached to the post; set by whichever share() overload ran last.
   */
  private UMImage shareImage;
  private String title;
  private String url;
  private String imageUrl;

  public SinaSharePopup(Activity activity) {
    this.activity = activity;
    this.userManager = ShareManager.getInstance();
    contentView = LayoutInflater.from(activity).inflate(R.layout.layout_share_sina, null);
    commentEdit = (EditText) contentView.findViewById(R.id.comment_content_edit);
    contentText = (TextView) contentView.findViewById(R.id.content_tv);

    contentView.findViewById(R.id.cancel_btn).setOnClickListener(this);
    contentView.findViewById(R.id.confirm_btn).setOnClickListener(this);
  }

  /**
   * Remote-image variant: shows the description, loads the picture into the preview with Picasso,
   * using the default placeholder while loading and on error, and builds the posted UMImage from
   * the same url.
   */
  public void share(String articleTitle, String description, String url, String imageUrl) {
    this.title = articleTitle;
    this.url = url;
    this.imageUrl = imageUrl;
    contentText.setText(description);

    ImageView shareImageView = (ImageView) contentView.findViewById(R.id.share_pic);
    // Tagging the request with the activity groups it with the other requests made under that tag.
    Picasso.with(activity)
        .load(imageUrl)
        .placeholder(R.mipmap.pic_loading_default)
        .error(R.mipmap.pic_loading_default)
        .fit()
        .tag(activity)
        .into(shareImageView);

    TextView titleView = (TextView) contentView.findViewById(R.id.article_title);
    titleView.setText(articleTitle);

    shareImage = new UMImage(activity, this.imageUrl);
  }

  /**
   * Local-image variant: the preview shows the launcher icon while the given UMImage is what gets
   * posted; the description text and imageUrl keep whatever an earlier call set.
   */
  public void share(String title, String url, UMImage umImage) {
    this.title = title;
    this.url = url;

    ImageView shareImageView = (ImageView) contentView.findViewById(R.id.share_pic);
    shareImageView.setImageResource(R.mipmap.ic_launcher);

    TextView titleView = (TextView) contentView.findViewById(R.id.article_title);
    titleView.setText(title);

    this.shareImage = umImage;
  }

  void setWindowAlpha(float alpha) {
    WindowManager.LayoutParams windowLayoutParams = activity.getWindow().getAttributes();
    windowLayoutParams.alpha = alpha;
    activity.getWindow().setAttributes(windowLayoutParams);
  }

  public void show(View parentView) {
    setWindowAlpha(0.5f);
    // Width is four fifths of the screen, e.g. 864 px on a 1080 px wide screen, centered over the
    // parent.
    popupWindow = new PopupWindow(contentView,
        UiUtils.getScreenWidth(activity) * 4 / 5,
        WindowManager.LayoutParams.WRAP_CONTENT, true);
    ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
    popupWindow.setBackgroundDrawable(dw);
    popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
    popupWindow.setOnDismissListener(new SinaShareDismissListener(this));
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.confirm_btn:
        popupWindow.dismiss();
        // Trimmed, so a comment of only spaces counts as empty.
        String commentContent = commentEdit.getText().toString().trim();
        // Example: comment nice, title T and url u give nice//#发发啦# 《T》 u; with an empty comment
        // the fixed 转发 prefix is put in front instead.
        String content = "//#发发啦# 《" + title + "》 " + url;
        if (!TextUtils.isEmpty(commentContent)) {
          content = commentContent + content;
        }
        else {
          content = "转发" + content;
        }

        SinaShareContent sinaShareContent = new SinaShareContent();
        sinaShareContent.setShareContent(content);
        sinaShareContent.setTargetUrl(url);
        sinaShareContent.setTitle(title);
        sinaShareContent.setShareImage(shareImage);
        userManager.shareService.setShareMedia(sinaShareContent);
        // No listener is passed, so the outcome of the post is not reported back to this popup.
        userManager.shareService.directShare((Context) activity, SHARE_MEDIA.SINA, (SocializeListeners.SnsPostListener) null);
        break;
      // Reached by the cancel button, the only other view given this listener.
      default:
        popupWindow.dismiss();
        break;
    }
  }
}
