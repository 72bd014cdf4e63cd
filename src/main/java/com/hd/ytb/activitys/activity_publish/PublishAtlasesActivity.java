/*
 * Shows a preview of the first item picked in the shared SelectGroupAndAtlasesUtils singleton and
 * lets the user rename its title and publish it. initView must run before initEvent and initValue,
 * because both use the view fields it fills. initValue reads the selection from the singleton and
 * closes the screen when it is empty. onClick handles the hint close, edit, back-to-group and
 * title-bar confirm clicks, and the confirm click writes the title back to the same singleton
 * before publishing.
 */
package com.hd.ytb.activitys.activity_publish;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.views.ViewUtils;

import java.util.List;

public class PublishAtlasesActivity extends BaseTitleActivity {

    private LinearLayout viewHint;
    private ImageView imageDeleteHint;
    private EditText editDressTitle;
    private ImageView imageEditAble;
    private ImageView imageDress;
    private TextView textDressTitle;
    private TextView textDressContent;
    private TextView textSelectNumber;
    private Button btnBackGroup;
    /**
     * Set only in initValue, from index 0 of the singleton's list; it stays null if the screen
     * closes early.
     */
    private AtlasesSelectBean atlases;

    /**
     * No extras are passed, so everything shown comes from the singleton's current state.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PublishAtlasesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initTitleView() {
        // This activity is the confirm listener, which is why onClick has a view_title_sure case.
        titleBarView.setBackImage(R.drawable.view_title_delect);
        titleBarView.setTitle("推荐新品");
        titleBarView.setOnConfirmWithTextClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_publish_atlases_new;
    }

    @Override
    public void initView() {
        viewHint = (LinearLayout) findViewById(R.id.view_hint);
        imageDeleteHint = (ImageView) findViewById(R.id.image_delete_hint);
        editDressTitle = (EditText) findViewById(R.id.edit_dress_title);
        imageEditAble = (ImageView) findViewById(R.id.image_edit_able);
        imageDress = (ImageView) findViewById(R.id.image_dress);
        textDressTitle = (TextView) findViewById(R.id.text_dress_title);
        textDressContent = (TextView) findViewById(R.id.text_dress_content);
        textSelectNumber = (TextView) findViewById(R.id.text_select_number);
        btnBackGroup = (Button) findViewById(R.id.btn_back_group);
    }

    @Override
    public void initEvent() {
        imageDeleteHint.setOnClickListener(this);
        imageEditAble.setOnClickListener(this);
        btnBackGroup.setOnClickListener(this);
    }

    @Override
    public void initValue() {
        textSelectNumber.setText(
                SelectGroupAndAtlasesUtils.getInstance().getGroupAndCustomerText());
        List<AtlasesSelectBean> atlasArray = SelectGroupAndAtlasesUtils.getInstance().getAtlases();
        // The return stops execution after finish(), because get(0) on an empty list would throw
        // IndexOutOfBoundsException.
        if (atlasArray.size() == 0) {
            Lg.d("没有选择款，退出展示新品界面");
            finish();
            return;
        }
        // Only the first entry is shown: with three items selected, items 1 and 2 never appear
        // here.
        atlases = atlasArray.get(0);
        textDressTitle.setText(atlases.getTitle());
        textDressContent.setText(atlases.getDesc());
        ImageUtils.loadImageScale(this, atlases.getIconUrl(), imageDress, "100x200");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_delete_hint:
                viewHint.setVisibility(View.GONE);
                break;
            case R.id.image_edit_able:
                // Only this click makes the title field editable; its text is read when confirm is
                // pressed.
                ViewUtils.setEditAble(editDressTitle, true);
                break;
            case R.id.btn_back_group:
                SelectGroupActivity.actionStartWithNew(this);
                // finish() removes this screen from the back stack, so going back from
                // SelectGroupActivity does not return here.
                finish();
                break;
            case R.id.view_title_sure:
                // The title is stored first, so the singleton holds the current field text,
                // possibly empty, before publishProduct runs.
                SelectGroupAndAtlasesUtils.getInstance().setTitle(editDressTitle.getText().toString());
                SelectGroupAndAtlasesUtils.getInstance().publishProduct(this);
                break;
            default:
                break;
        }
    }
}
