/*
 * Shows a vertical RecyclerView of image URLs through ActiveListAdapter. initView finds the list,
 * initEvent attaches a linear layout manager, the adapter and an item animator, and initValue
 * builds a fixed URL list and passes it to the adapter with updateList. initValue uses
 * activeListAdapter, so it must run after initEvent has created the adapter.
 */
package com.hd.ytb.activitys.activity_work;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_work.ActiveListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ActiveActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recycleview;
    private ActiveListAdapter activeListAdapter;
    private List<String> img_list;

    /**
     * Starts this screen from the given activity with a plain intent that carries no extras.
     */
    public static void actionStart(Activity context) {
        Intent intent = new Intent(context, ActiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_active;
    }

    @Override
    public void initView() {
        recycleview = (RecyclerView) findViewById(R.id.recycleview);

    }

    @Override
    public void initEvent() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleview.setLayoutManager(linearLayoutManager);
        // img_list is filled only in initValue(), which hands it to the adapter.
        activeListAdapter = new ActiveListAdapter(mContext, img_list);
        recycleview.setAdapter(activeListAdapter);
        recycleview.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initValue() {
        // A new list is built on each call, with nine entries in a fixed order. The adapter sees
        // them only through the updateList call below, because it was created in initEvent with
        // whatever img_list held at that point.
        img_list = new ArrayList<String>();
        img_list.add("http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg");
        img_list.add("http://img4.duitang.com/uploads/item/201509/04/20150904232025_LC2w4.thumb.224_0.jpeg");
        img_list.add("http://cdn.duitang.com/uploads/item/201408/17/20140817210011_mtGYz.thumb.224_0.png");
        img_list.add("http://img.woyaogexing.com/touxiang/nv/20140212/9ac2117139f1ecd8!200x200.jpg");
        img_list.add("http://cdn.duitang.com/uploads/item/201411/01/20141101171342_xHRH2.jpeg");
        img_list.add("http://v1.qzone.cc/avatar/201405/31/17/00/53899a499103b640.jpg!200x200.jpg");
        img_list.add("http://up.qqjia.com/z/13/tu15057_42.jpg");
        img_list.add("http://img5.duitang.com/uploads/item/201411/01/20141101172354_2fXyj.jpeg");
        img_list.add("http://img5.duitang.com/uploads/item/201307/22/20130722192550_4tWsr.thumb.224_0.gif");
        activeListAdapter.updateList(img_list);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
}
