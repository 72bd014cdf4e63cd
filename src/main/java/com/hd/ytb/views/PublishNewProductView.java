/*
 * A publish form, laid out in XML, that shows one product's image, title, description and a
 * selection count, with an editable name field. Its child views are looked up in onFinishInflate,
 * so it works only when inflated from a layout that contains these ids. Callers fill it with
 * setContent, read the edited name with getTitle, and attach their own handler to the back button.
 * Its own click handling hides the hint bar or unlocks the name field.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.MyStringUtils;

public class PublishNewProductView extends LinearLayout implements View.OnClickListener {
    private LinearLayout viewHint;
    private ImageView imageDeleteHint;
    private EditText editDressTitle;
    private ImageView imageEditAble;
    private ImageView imageDress;
    private TextView textDressTitle;
    private TextView textDressContent;
    private TextView textSelectNumber;
    private Button btnBackGroup;

    public PublishNewProductView(Context context) {
        super(context);
    }

    public PublishNewProductView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Child views exist only once inflation finishes. Binding and listener setup therefore happen
     * here rather than in the constructors.
     */
    @Override
    protected void onFinishInflate() {
        viewHint = (LinearLayout) findViewById(R.id.view_hint);
        imageDeleteHint = (ImageView) findViewById(R.id.image_delete_hint);
        editDressTitle = (EditText) findViewById(R.id.edit_dress_title);
        imageEditAble = (ImageView) findViewById(R.id.image_edit_able);
        imageDress = (ImageView) findViewById(R.id.image_dress);
        textDressTitle = (TextView) findViewById(R.id.text_dress_title);
        textDressContent = (TextView) findViewById(R.id.text_dress_content);
        textSelectNumber = (TextView) findViewById(R.id.text_select_number);
        btnBackGroup = (Button) findViewById(R.id.btn_back_group);
        initEvent();
        super.onFinishInflate();
    }

    public void initEvent() {
        imageDeleteHint.setOnClickListener(this);
        imageEditAble.setOnClickListener(this);
    }

    /**
     * An empty dressName leaves the current edit text untouched, whereas title, desc and count
     * overwrite their views even when null. The size string is passed through to ImageUtils
     * unchanged.
     */
    public void setContent(String dressName, String imageUrl, String title, String desc, String count) {
        if (MyStringUtils.isNotEmpty(dressName)) {
            editDressTitle.setText(dressName);
        }
        textDressTitle.setText(title);
        textDressContent.setText(desc);
        textSelectNumber.setText(count);
        ImageUtils.loadImageScale(getContext(), imageUrl, imageDress, "100x200");
    }

    /**
     * This returns whatever the field holds now, including anything the user typed after editing
     * was unlocked.
     */
    public String getTitle(){
        return editDressTitle.getText().toString();
    }

    /**
     * The back button gets only the caller's listener. The class's own onClick is never attached
     * to it.
     */
    public void setBtnBackGroupOnClick(OnClickListener l) {
        btnBackGroup.setOnClickListener(l);
    }

    @Override
    public void onClick(View view) {
        // Only the two views registered in initEvent route here, and any other id falls through
        // with no effect.
        switch (view.getId()){
            case R.id.image_delete_hint:
                viewHint.setVisibility(GONE);
                break;
            case R.id.image_edit_able:
                ViewUtils.setEditAble(editDressTitle, true);
                break;
        }
    }
}
