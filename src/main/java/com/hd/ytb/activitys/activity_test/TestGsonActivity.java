/*
 * Parses a fixed JSON literal into a Response using the shared Gson instance and logs its state
 * and success flag. If parsing yields null, it logs a message instead.
 */
package com.hd.ytb.activitys.activity_test;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;

public class TestGsonActivity extends AppCompatActivity {

    /**
     * The top-level state and isSucceeded keys sit next to a nested content object that holds the
     * same two keys.
     */
    private String jsonContent = "{\"content\": {\"state\": 0,\"isSucceeded\": true},\"state\": 0,\"isSucceeded\": true}";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_gson);
        Response response = GsonUtils.getGson().fromJson(jsonContent,Response.class);
        if (response!=null){
            Lg.e("test","state:"+response.getState());
            Lg.e("test","isIsSucceeded:"+response.isIsSucceeded());
        }else {
            Lg.e("test","对象为空了");
        }
    }
}
