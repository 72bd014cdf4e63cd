/*
 * Edits the debt collection reminder settings: an on/off switch, frequency in days, number of
 * times and the SMS text. initValue loads them from "api/DebtCollection/GetDebtCollectionMessages"
 * and fills the views. Each change updates the shared fields, then calls putSetting: toggling the
 * switch, picking a value in a BottomDialog, or a returned SMS edit. putSetting posts all four
 * values to "api/DebtCollection/AddDebtCollectionMessages", and a successful save closes the
 * screen. Dialog positions are kept as value minus one, so option i of each list is expected to
 * hold the number i+1.
 */
package com.hd.ytb.activitys.activity_remind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_base.Response;
import com.hd.ytb.bean.bean_remind.RemindSettingResponse;
import com.hd.ytb.request.XAPICanLogServerListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.BottomDialog;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RemindSettingActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Request code for SmsEditActivity; onActivityResult matches it to take the edited text.
     */
    public static final int REQUEST_EDIT_SMS = 0;

    private ImageView image_title_back;
    private TextView text_product_title;

    private RelativeLayout rlayout_collection_stats;
    private ImageView img_collection_stats;
    private LinearLayout llayout_frequency;
    private TextView txt_frequency;
    private LinearLayout llayout_count;
    private TextView txt_count;
    private LinearLayout llayout_content;
    private TextView txt_content;

    /**
     * Defaults shown until getSetting's reply arrives; they are also what putSetting sends if the
     * user changes something before the load finishes.
     */
    private boolean isOpen = true;
    private int frequency = 2;
    private int count = 20;

    private ArrayList<String> frequencyContent = new ArrayList<>();
    /**
     * Computed from the default when the field is created: frequency 2 gives position 1.
     */
    private int frequencyPosition = frequency-1;
    private ArrayList<String> countContent = new ArrayList<>();
    /**
     * count 20 gives position 19 in the count option list.
     */
    private int countPosition = count-1;

    /**
     * Only the latest request is kept, so a second save overwrites the reference and onDestroy
     * cancels just that one.
     */
    private Callback.Cancelable requestCancelable;

    public static void actionStart(Activity ac){
        Intent intent = new Intent(ac,RemindSettingActivity.class);
        ac.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_remind_setting;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        text_product_title = (TextView) findViewById(R.id.text_product_title);
        text_product_title.setText(R.string.smart_remind_setting);
        rlayout_collection_stats = (RelativeLayout) findViewById(R.id.rlayout_collection_stats);
        img_collection_stats = (ImageView) findViewById(R.id.img_collection_stats);
        llayout_frequency = (LinearLayout) findViewById(R.id.llayout_frequency);
        txt_frequency = (TextView) findViewById(R.id.txt_frequency);
        llayout_count = (LinearLayout) findViewById(R.id.llayout_count);
        txt_count = (TextView) findViewById(R.id.txt_count);
        llayout_content = (LinearLayout) findViewById(R.id.llayout_content);
        txt_content = (TextView) findViewById(R.id.txt_content);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_collection_stats.setOnClickListener(this);
        llayout_frequency.setOnClickListener(this);
        llayout_count.setOnClickListener(this);
        llayout_content.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        getSetting();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rlayout_collection_stats:
                // The icon changes at once and the new state is saved; if that save succeeds,
                // resolvePutSetting closes the screen.
                isOpen = !isOpen;
                updateOpenStatus();
                putSetting();
                break;
            case R.id.llayout_frequency:
                showFrequencySelectDialog();
                break;
            case R.id.llayout_count:
                showSelectCountDialog();
                break;
            case R.id.llayout_content:
                // The current text is passed so the editor starts from it; the result comes back
                // through onActivityResult.
                SmsEditActivity.actionStart(this,txt_content.getText().toString(),REQUEST_EDIT_SMS);
                break;
            case R.id.image_title_back:
                onBackPressed();
                break;
        }
    }

    private void updateOpenStatus(){
        if(isOpen){
            img_collection_stats.setImageResource(R.drawable.icon_permission_select);
        }else{
            img_collection_stats.setImageResource(R.drawable.icon_permission_unselect);
        }
    }

    private void getSetting(){
        // The progress dialog shown here is dismissed in onFinished, whichever way the request
        // ends.
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolveGetSetting(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                Tst.showShort(mContext,"网络请求失败:"+result);
            }
        },"api/DebtCollection/GetDebtCollectionMessages",map);
    }

    private void resolveGetSetting(String result){
        RemindSettingResponse response = GsonUtils.getGson().fromJson(result,RemindSettingResponse.class);
        // A successful reply with null content leaves the fields and views unchanged and shows no
        // error.
        if (response!=null && response.isSucceeded){
            if (response.getContent()!=null){
                isOpen = response.getContent().isIsOpen();
                frequency = response.getContent().getFrequency();
                count = response.getContent().getTimes();
                txt_content.setText(response.getContent().getContent());

                updateOpenStatus();
                // The positions are re-derived so the dialogs preselect the loaded values, e.g.
                // frequency 3 gives position 2.
                frequencyPosition = frequency-1;
                txt_frequency.setText(frequency+"天/次");
                countPosition = count-1;
                txt_count.setText(count+"次");
            }
        }else{
            Tst.showNetRequestErrorMsg(mContext);
        }
    }

    /**
     * All four values are sent on every save, not only the changed one, so the server gets the
     * full current state.
     */
    private void putSetting(){
        DialogUtil.showProgressDialog(mContext);
        Map<String, Object> map = new HashMap<>();
        map.put("IsOpen",isOpen);
        map.put("Frequency",frequency);
        map.put("Times",count);
        map.put("Content",txt_content.getText().toString());
        requestCancelable = XAPIServiceUtils.postObject(new XAPICanLogServerListener() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                resolvePutSetting(result);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }

            @Override
            public void onError(String result) {
                super.onError(result);
                Tst.showShort(mContext,"网络请求失败:"+result);
            }
        },"api/DebtCollection/AddDebtCollectionMessages",map);
    }

    private void resolvePutSetting(String result){
        Response response = GsonUtils.getGson().fromJson(result,Response.class);
        if (response != null && response.isSucceeded) {
            Tst.showShort(mContext,"更新成功");
            // Any successful save closes the screen, including a save made by toggling the switch.
            onBackPressed();
        }else{
            Tst.showShort(mContext,"更新失败");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            case REQUEST_EDIT_SMS:
                if (resultCode == RESULT_OK){
                    // Only RESULT_OK changes the text and saves; any other result leaves the
                    // setting unchanged.
                    String smsContent = data.getStringExtra("smsContent");
                    txt_content.setText(smsContent);
                    putSetting();
                }
                break;
        }
    }

    private void showFrequencySelectDialog(){
        final BottomDialog bottomDialog = new BottomDialog(this);
        frequencyContent.clear();
        // The option list is rebuilt from resources each time the dialog opens; each entry must
        // parse as an integer, since updateFrequencyTypeUi reads it with Integer.parseInt.
        String[] typeArray = getResources().getStringArray(R.array.select_remind_frequency_array);
        for (String temp:typeArray){
            frequencyContent.add(temp);
        }
        bottomDialog.getTxt_title().setText("催收频率");
        bottomDialog.setData(frequencyContent,frequencyPosition);
        bottomDialog.setOnTitleMenuClickListener(new BottomDialog.OnTitleMenuClickListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onSure(int position, String text) {
                frequencyPosition = position;
                updateFrequencyTypeUi();
            }
        });
        bottomDialog.show();
    }

    private void updateFrequencyTypeUi(){
        String content = frequencyContent.get(frequencyPosition);
        // For an entry "3", frequency becomes 3 and the label becomes "3天/次"; an entry that is not
        // a number throws NumberFormatException.
        frequency = Integer.parseInt(content);
        txt_frequency.setText(content+"天/次");
        putSetting();
    }

    private void showSelectCountDialog(){
        final BottomDialog bottomDialog = new BottomDialog(this);
        countContent.clear();
        // Same scheme as the frequency dialog; entries must be plain integers for
        // updateCountTypeUi.
        String[] typeArray = getResources().getStringArray(R.array.select_remind_count_array);
        for (String temp:typeArray){
            countContent.add(temp);
        }
        bottomDialog.getTxt_title().setText("催收次数");
        bottomDialog.setData(countContent,countPosition);
        bottomDialog.setOnTitleMenuClickListener(new BottomDialog.OnTitleMenuClickListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSure(int position, String text) {
                countPosition = position;
                updateCountTypeUi();
            }
        });
        bottomDialog.show();
    }

    private void updateCountTypeUi(){
        String content = countContent.get(countPosition);
        // For an entry "10", count becomes 10 and the label "10次" before the save is sent.
        count = Integer.parseInt(content);
        txt_count.setText(content+"次");
        putSetting();
    }

    @Override
    protected void onDestroy() {
        // Cancels the latest load or save so its callbacks do not touch views or dialogs after the
        // activity is destroyed.
        if (requestCancelable!=null && !requestCancelable.isCancelled()){
            requestCancelable.cancel();
        }
        super.onDestroy();
    }
}
