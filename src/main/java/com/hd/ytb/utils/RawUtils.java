/*
 * Reads bundled raw resources as text and turns their JSON into beans with Gson. getRawStr reads a
 * resource as UTF-8 and joins its lines. Each loader reads one fixed resource through the
 * application context from MyApp and deserializes it. Read errors are logged rather than thrown,
 * so a loader can receive partial or empty text, and for empty text Gson returns null.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.DressTag;
import com.hd.ytb.bean.bean_partner.CustomerBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 文件名：RawUtils
 * 描  述：raw文件操作工具类
 */


public class RawUtils {
    private static String TAG = "RawUtils";
    /**
     * readLine drops line terminators, so the lines are joined with nothing between them: "a\nb"
     * becomes "ab", which leaves JSON intact. Any exception is caught, and whatever was read up to
     * that point is returned.
     */
    public static String getRawStr(Context context, int resourceId) {
        StringBuffer sb = new StringBuffer();
        InputStream is = null;
        BufferedReader br = null;
        String temp = null;
        try {
            is = context.getApplicationContext().getResources().openRawResource(resourceId);
            // UTF-8 is set explicitly so that the decoding does not depend on the platform default
            // charset.
            br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.d(TAG, "文件编码错误");
        } catch (IOException e) {
            e.printStackTrace();
            Log.d(TAG, "文件流异常");
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "未知异常");
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "关闭流发生异常");
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(TAG, "关闭流发生异常");
                }
            }
        }
        return sb.toString();
    }

    public static List<DressCategoryItemBean> getDressCategoryList() {
        String value = getRawStr(MyApp.getAppContext(), R.raw.dress_category);
        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic type List<DressCategoryItemBean>, so
        // Gson builds beans instead of generic maps.
        List<DressCategoryItemBean> list = gson.fromJson(value, new TypeToken<List<DressCategoryItemBean>>() {}.getType());
        return  list;
    }

    public static List<DressStyleItemBean> getDressStyleList() {
        String value = getRawStr(MyApp.getAppContext(), R.raw.dress_style);
        Gson gson = new Gson();
        List<DressStyleItemBean> list = gson.fromJson(value, new TypeToken<List<DressStyleItemBean>>() {}.getType());
        return  list;
    }

    public static DressTag getDressTagList() {
        String value = getRawStr(MyApp.getAppContext(), R.raw.dress_tag);
        Gson gson = new Gson();
        // This parses a single DressTag object rather than a list.
        DressTag list = gson.fromJson(value, new TypeToken<DressTag>() {}.getType());
        return  list;
    }

    public static List<CustomerBean> getCustomerList() {
        String value = getRawStr(MyApp.getAppContext(), R.raw.customers);
        Gson gson = new Gson();
        List<CustomerBean> list = gson.fromJson(value, new TypeToken<List<CustomerBean>>() {}.getType());
        return  list;
    }
}
