/*
 * Shows one image in an ImageView. The intent gives IMG_IS_NET and IMG_PATH, and Picasso loads
 * either the URL or the local file, with a placeholder, fitted and centered inside the view. When
 * the path is empty, nothing is loaded.
 */
package com.elvetor.fafala.ui.activity.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elvetor.fafala.R;
import com.squareup.picasso.Picasso;

import java.io.File;

public class AppImgUploadBrowserActivity extends Activity{

    public static final String IMG_IS_NET = "img_is_net";
    public static final String IMG_PATH = "img_path";

    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_upload_img_browser);
        imageView = (ImageView) findViewById(R.id.img);

        Intent intent = getIntent();
        // Defaults to true, so an intent without the flag has its path treated as a URL.
        boolean isNet = intent.getBooleanExtra(IMG_IS_NET, true);//得到是否是网络图片的信息
        String imgPath = intent.getStringExtra(IMG_PATH);//得到本地图片路径或者网络图片路径
        // A missing or empty path leaves the ImageView blank.
        if(!TextUtils.isEmpty(imgPath)){
           if(isNet){//网络图片
               Picasso.with(this)
                       .load(imgPath)
                       .placeholder(R.mipmap.pic_loading_default)//正在加载的默认图片
                       .fit()
                       .centerInside()
                       .into(imageView);//显示在imageview中
           }else{
               // The local path is wrapped in a File so that Picasso reads it from disk rather
               // than treating it as a URL string.
               Picasso.with(this)
                       .load(new File(imgPath))//来自本地的File对象
                       .placeholder(R.mipmap.pic_loading_default)//正在加载的默认图片
                       .fit()
                       .centerInside()
                       .into(imageView);
           }
        }

    }

    /**
     * Public with a single View parameter, the signature that android:onClick layout handlers
     * need; it only closes the screen.
     */
    public void finishClick(View view){
        finish();
    }
}
