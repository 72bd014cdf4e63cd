/*
 * Base for partner screens that adds image-loading helpers falling back to a default path or
 * placeholder resource when the image path is empty, and a helper that labels a contact as remark
 * or name followed by origin.
 */
package com.hd.ytb.activitys.activity_base;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.utils.ImageUtils;

public abstract class PartnerBaseActivity extends BaseActivity {


    /**
     * 圆形头像加载器
     */
    public void loadImageCircle(Context mContext, ImageView imageView, String imgPath) {

        // Null or empty paths are replaced by the default user avatar path before loading.
        ImageUtils.loadImageCircle(mContext, TextUtils.isEmpty(imgPath) ? "/defaults/user/01.png" : imgPath, imageView);
    }

    /**
     * 有占位图的加载器
     */
    public void loadImageRound(Context mContext, ImageView imageView, String imgPath, int imgDef) {

        // Empty or null paths load the placeholder resource imgDef instead of a URL.
        if (TextUtils.isEmpty(imgPath))
            ImageUtils.loadImageRound(mContext, imgDef, imageView);
        else
            ImageUtils.loadImageRound(mContext, imgPath, imageView);
    }

    /**
     * 有占位图的加载器
     */
    public void loadImage(Context mContext, ImageView imageView, String imgPath, int imgDef) {

        if (TextUtils.isEmpty(imgPath))
            ImageUtils.loadImage(mContext, imgDef, imageView);
        else
            ImageUtils.loadImage(mContext, imgPath, imageView);
    }


    /**
     * 组合设置姓名和公司
     */
    public void combineNameAndCompany(TextView txtName, String name, String reMark, String comeFrom) {
        // The remark wins over the name when set; for example name "Li", remark "Boss", origin
        // "Shop A" gives "Boss - Shop A".
        if (TextUtils.isEmpty(reMark)) {
            txtName.setText(name + " - " + comeFrom);
        } else
            txtName.setText(reMark + " - " + comeFrom);
    }


}
