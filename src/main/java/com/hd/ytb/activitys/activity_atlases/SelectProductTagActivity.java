/*
 * Lets the user pick up to five product tags and hands them back to the caller as an activity
 * result. The tags can come from the incoming labels, from typing, or from tapping a common or
 * recommended tag loaded from the server. selectTagList is shared by the select adapter, addTag,
 * the delete handler and the confirm button. Named tags in it have isCheck false, and at most one
 * trailing entry with isCheck true is an empty slot that renders as the text input. Each
 * touch-down commits the typed text through addTag, and each onResume reloads both suggestion
 * lists.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetAllLabels;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.ViewUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品标签
 *
 */
public class SelectProductTagActivity extends BaseActivity implements View.OnClickListener {


    private ImageView image_title_back;
    private RelativeLayout rlayout_right;
    private TextView text_title_right_txt;
    private ImageView image_title_icon;
    private TextView text_title;

    private TagFlowLayout tag_select_layout;
    private TagFlowLayout tag_common_layout;
    private TagFlowLayout tag_recommend_layout;

    /**
     * Result-extra key under which onClick returns the chosen list; the input extra uses the
     * separate key "labels".
     */
    public static final String TAG_LIST = "tag_list";
    private TagAdapter<DressStyleItemBean> commonAdapter;

    private TagAdapter selectAdapter;
    /**
     * etxt_name and textHint point at the views of the placeholder item from its most recent
     * getView, so they are null until that item is first drawn.
     */
    private EditText etxt_name;
    private TextView textHint;
    /**
     * The trailing entry is the edit placeholder when its isCheck is true, and addTag, the delete
     * handler and onClick all inspect it.
     */
    private ArrayList<DressStyleItemBean> selectTagList = new ArrayList<>();
    private List<DressStyleItemBean> commonList = new ArrayList<>();
    private TagAdapter<DressStyleItemBean> recommendAdapter;
    private List<DressStyleItemBean> recommendList = new ArrayList<>();

    /**
     * The cast requires the passed list to be Serializable, as ArrayList is; initValue reads it
     * back under the same "labels" key.
     */
    public static void actionStartForResult(Activity activity, int requestCode, List<DressStyleItemBean> labels) {
        Intent intent = new Intent(activity, SelectProductTagActivity.class);
        intent.putExtra("labels", (Serializable) labels);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_product_tag;
    }

    @Override
    public void initView() {
        image_title_back = (ImageView) findViewById(R.id.image_title_back);
        rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
        text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
        image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
        text_title = (TextView) findViewById(R.id.text_product_title);

        tag_select_layout = (TagFlowLayout) findViewById(R.id.tag_select_layout);
        tag_common_layout = (TagFlowLayout) findViewById(R.id.tag_common_layout);
        tag_recommend_layout = (TagFlowLayout) findViewById(R.id.tag_recommend_layout);

        text_title.setText("选择标签");
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText("确认");
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
    }

    @Override
    public void initValue() {

        // Only each label's name is copied, into fresh beans marked as named tags, so the caller's
        // objects are never changed here.
        List<DressStyleItemBean> labels = (List<DressStyleItemBean>) getIntent().getSerializableExtra("labels");
        if (labels != null && labels.size() > 0) {
            for (DressStyleItemBean item : labels) {
                DressStyleItemBean tagBean = new DressStyleItemBean();
                tagBean.setIsCheck(false);
                tagBean.setName(item.getName());
                selectTagList.add(tagBean);
            }
        }

        // A placeholder is always appended, so the list is never empty when getView, addTag or
        // onClick read its last element.
        DressStyleItemBean editTagBean = new DressStyleItemBean();
        editTagBean.setIsCheck(true);
        selectTagList.add(editTagBean);
        selectAdapter = new TagAdapter<DressStyleItemBean>(selectTagList) {
            @Override
            public View getView(FlowLayout parent, int position, DressStyleItemBean tagBean) {

                View view;
                // isCheck picks the layout: true gives the hint and input field, false gives a
                // text tag with a delete icon.
                if (tagBean.isCheck()) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.item_etxt_tag, parent, false);
                    textHint = (TextView) view.findViewById(R.id.text_hint);
                    textHint.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            textHint.setVisibility(View.GONE);
                            etxt_name.setVisibility(View.VISIBLE);
                            ViewUtils.setEditAble(etxt_name, true);
                            ViewUtils.showInputMethodManager(etxt_name);
                        }
                    });

                    etxt_name = (EditText) view.findViewById(R.id.etxt_name);

                } else {


                    view = LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag_with_del, parent, false);

                    TextView txt_name = (TextView) view.findViewById(R.id.txt_name);
                    ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
                    txt_name.setText(tagBean.getName());

                    img_del.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Removal is by object equality on the bound bean, so the entry
                            // removed is the one this view was built for, whatever its position.
                            selectTagList.remove(tagBean);

                            int size = selectTagList.size();

                            // Restores the placeholder after a delete; for example [a,b,c,d,e]
                            // with c deleted becomes [a,b,d,e], and because e is a named tag a
                            // placeholder is appended.
                            if (size == 0) {
                                DressStyleItemBean newTag = new DressStyleItemBean();
                                newTag.setIsCheck(true);
                                selectTagList.add(newTag);
                            } else {
                                DressStyleItemBean last = selectTagList.get(size - 1);
                                if (!last.isCheck()) {

                                    DressStyleItemBean newTag = new DressStyleItemBean();
                                    newTag.setIsCheck(true);
                                    selectTagList.add(newTag);
                                }
                            }


                            selectAdapter.notifyDataChanged();

                        }
                    });

                }

                return view;

            }

            @Override
            public int getCount() {

                if (selectTagList.size() <= 5) {
                    return super.getCount();
                } else {
                    return 5;
                }
            }
        };




        tag_select_layout.setAdapter(selectAdapter);

        commonAdapter = new TagAdapter<DressStyleItemBean>(commonList) {
            @Override
            public View getView(FlowLayout parent, int position, DressStyleItemBean s) {
                TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, parent, false);
                view.setText(s.getName());
                view.setTextColor(getResources().getColor(R.color.red_title_common));
                view.setBackgroundResource(R.drawable.shape_dash_red_commen_r10);
                return view;
            }
        };

        // Tapping a suggestion adds its name the same way as typed text, including the duplicate
        // and limit checks.
        tag_common_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                addTag(commonList.get(position).getName());

                return true;
            }
        });

        tag_common_layout.setAdapter(commonAdapter);

        recommendAdapter = new TagAdapter<DressStyleItemBean>(recommendList) {
            @Override
            public View getView(FlowLayout parent, int position, DressStyleItemBean s) {
                TextView view = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_txt_tag, parent, false);
                view.setText(s.getName());
                view.setTextColor(getResources().getColor(R.color.red_title_common));
                view.setBackgroundResource(R.drawable.shape_dash_red_commen_r10);
                return view;
            }
        };

        tag_recommend_layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {

                addTag(recommendList.get(position).getName());

                return true;
            }
        });

        tag_recommend_layout.setAdapter(recommendAdapter);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On every touch-down the keyboard is hidden and any typed text is committed as a tag;
        // addTag ignores empty text.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            View v = getCurrentFocus();
            if (imm != null && v != null) {
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }

            if (etxt_name != null) {
                addTag(etxt_name.getText().toString());
            }


            return super.dispatchTouchEvent(ev);
        }
        // Other actions follow the same route as Activity's default dispatch: the window first,
        // then onTouchEvent.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Fills the placeholder with the name instead of appending. For example, [a,b,c,d,P] with e
     * added becomes [a,b,c,d,e]; since the size is then 5, no new placeholder is added and later
     * adds are refused.
     */
    private void addTag(String name) {
        if (!MyStringUtils.isEmpty(name)) {
            if (isTagHaveSelect(name)) {
                Tst.showShort(mContext, "无须重复添加标签");
                return;
            }


            // The first check refuses an add when five named tags fill the list with no
            // placeholder.
            DressStyleItemBean itemBean = selectTagList.get(selectTagList.size() - 1);
            if (!itemBean.isCheck() && selectTagList.size() >= 5) {
                Tst.showShort(mContext, "最多选择5个标签");
                return;

            } else if (selectTagList.size() >= 6) {
                Tst.showShort(mContext, "最多选择5个标签");
                return;

            }

            DressStyleItemBean tagBean = selectTagList.get(selectTagList.size() - 1);
            tagBean.setIsCheck(false);
            tagBean.setName(name);


            // A new placeholder is appended only while the list holds fewer than five entries, so
            // the count of named tags never grows past five through this method.
            if (selectTagList.size() < 5) {
                DressStyleItemBean newTag = new DressStyleItemBean();
                newTag.setIsCheck(true);
                selectTagList.add(newTag);
            }

            selectAdapter.notifyDataChanged();


            // Clearing the input stops the next touch-down from adding the same text again, which
            // the duplicate check would otherwise report.
            if (etxt_name != null) {
                etxt_name.setText("");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so both suggestion lists are refetched each time the screen
        // returns to the foreground.
        request();
    }

    private void request() {
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {

                // The response is parsed as a generic envelope; both lists are replaced only when
                // the envelope and its content are non-null, and errors leave the current
                // suggestions in place.
                BaseRequestBean<GetAllLabels> itemBeanBaseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetAllLabels>>() {
                }.getType());
                if (itemBeanBaseRequestBean != null && itemBeanBaseRequestBean.getContent() != null) {
                    commonList.clear();
                    commonList.addAll(itemBeanBaseRequestBean.getContent().getCommonLabels());
                    commonAdapter.notifyDataChanged();

                    recommendList.clear();
                    recommendList.addAll(itemBeanBaseRequestBean.getContent().getRecommendLabels());
                    recommendAdapter.notifyDataChanged();
                }


            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {

            }
        }, "api/Products/GetAllLabels", null);
    }

    @Override
    public void onClick(View v) {

        Intent intent;

        switch (v.getId()) {
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:

                if (selectTagList != null) {

                    if (selectTagList.size() > 0) {
                        intent = new Intent();
                        DressStyleItemBean itemBean = selectTagList.get(selectTagList.size() - 1);
                        // Drops the trailing entry only when its name is empty, so a still-open
                        // placeholder is not returned as a tag.
                        if (MyStringUtils.isEmpty(itemBean.getName())) {
                            selectTagList.remove(itemBean);
                        }
                        intent.putExtra(SelectProductTagActivity.TAG_LIST, selectTagList);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Tst.showShort(mContext, "至少选择一个标签");

                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the result as cancelled before finishing, so the caller gets no tag list when the
        // back button or the title back icon is used.
        this.setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    /**
     * Uses exact, case-sensitive string equality against every entry, including the placeholder.
     */
    private boolean isTagHaveSelect(String tagName) {

        for (DressStyleItemBean tagBean : selectTagList) {

            if (tagName.equals(tagBean.getName())) {
                return true;
            }
        }

        return false;

    }
}
