/*
 * Hosts the receipt screen by placing a single ReceiptTabFragment into the layout's fl_main
 * container; actionStart opens it with no extras.
 */
package com.hd.ytb.activitys.activity_receipt_customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.fragments.fragment_receipt_customer.ReceiptTabFragment;

public class ReceiptActivity extends BaseActivity {

    public static void actionStart(Activity activity) {
        Intent intent = new Intent(activity, ReceiptActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_receipt_tab;
    }

    @Override
    public void initView() {
        ReceiptTabFragment receiptTabFragment = new ReceiptTabFragment();
        FragmentTransaction transition = getSupportFragmentManager().beginTransaction();
        transition.add(R.id.fl_main, receiptTabFragment);
        // commit schedules the transaction instead of running it at once, so the fragment attaches
        // on a later pass of the main thread. It is not added to the back stack.
        transition.commit();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initValue() {

    }

    @Override
    public void onBackPressed() {
        // This only delegates to the default behaviour; since the fragment was not put on the back
        // stack, back finishes the activity.
        super.onBackPressed();
    }
}
