/*
 * Shared, stateless helpers that the partner list adapters call from getView. They fill text
 * views, load plain, circular or rounded images with a fallback when the URL is empty, build a
 * "name - company" line, and derive the A–Z or '#' index letter used for section headers.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.utils.ImageUtils;

public abstract class PartnerBaseAdapter extends BaseAdapter{

    public void loadString(TextView textView, String text) {
        textView.setText(text == null ? "" : text);
    }

    /**
     * A null or empty URL loads the drawable defImageId instead of making a network load.
     */
    public void loadImage(Context context, ImageView imageView, String url, int defImageId) {
        if (TextUtils.isEmpty(url)) {
            ImageUtils.loadImage(context, defImageId, imageView);
        } else {
            ImageUtils.loadImage(context, url, imageView);
        }
    }

    /**
     * An empty URL is swapped for a fixed default avatar path, so the circular loader always gets
     * a path rather than a resource id.
     */
    public void loadImageCircle(Context context, ImageView imageView, String url) {
        if(TextUtils.isEmpty(url)) {
            url = "/defaults/user/01.png";
        }
        ImageUtils.loadImageCircle(context, url, imageView);
    }

    public void loadImageRound(Context context, ImageView imageView, String url, int defImageId) {
        if (TextUtils.isEmpty(url)) {
            ImageUtils.loadImageRound(context, defImageId, imageView);
        } else {
            ImageUtils.loadImageRound(context, url, imageView);
        }
    }

    /**
     * Only uppercase A–Z survive; for example "zhang" gives 'Z', while "3d" or a null or empty
     * string gives '#'.
     */
    public char judgeChar(String temp) {
        char firstChar = '#';
        if (!TextUtils.isEmpty(temp)) {
            firstChar = temp.toUpperCase().charAt(0);
            if (firstChar < 'A' || firstChar > 'Z') {
                firstChar = '#';
            }
        }
        return firstChar;
    }

    public String judgeCharToString(String temp) {
        char firstChar = '#';
        if (!TextUtils.isEmpty(temp)) {
            firstChar = temp.toUpperCase().charAt(0);
            if (firstChar < 'A' || firstChar > 'Z') {
                firstChar = '#';
            }
        }
        return String.valueOf(firstChar);
    }

    /**
     * The remark name, when non-empty, replaces the real name. A null name or company prints as
     * the text null through string concatenation.
     */
    public void combineNameAndCompany(TextView textView, String name, String remarkName,String company){
        if(TextUtils.isEmpty(remarkName)){
            textView.setText(name + " - " + company);
        }else{
            textView.setText(remarkName + " - " + company);
        }
    }
}
