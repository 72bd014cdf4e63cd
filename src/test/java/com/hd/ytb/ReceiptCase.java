package com.hd.ytb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hd.ytb.activitys.activity_partner.PartnerBatchAddCustomerActivity;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import standin.Data;

/** What the receipt tests share: lists, rows, the filter popups, the date and customer pickers. */
public abstract class ReceiptCase extends AppTest {

    /** The list of a ViewPager page's fragment of the screen. */
    static RecyclerView tabList(FragmentActivity activity, int tab) {
        Fragment fragment = activity.getSupportFragmentManager().getFragments().get(tab);
        return (RecyclerView) fragment.getView().findViewById(R.id.recycleview);
    }

    /** The texts of a list's row, scrolled into view (which loads the next page at the end). */
    List<String> row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        app.settle();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        List<String> texts = new ArrayList<>();
        collect(holder.itemView, texts);
        return texts;
    }

    /** Rows of a list, the load-more row left out. */
    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount() == 0 ? 0 : list.getAdapter().getItemCount() - 1;
    }

    static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().length() > 0) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        app.settle();
    }

    /** The filter popup showing now. */
    static View popup() {
        PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** Taps the position-th tag of a tag layout of the popup. */
    void tag(int layoutId, int position) {
        ((android.view.ViewGroup) popup().findViewById(layoutId)).getChildAt(position).performClick();
    }

    /** Picks a day, some days before today, on the date dialog showing now. */
    void pickDate(int daysAgo) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -daysAgo);
        ((DatePicker) dialog.findViewById(R.id.date_picker_custom)).updateDate(day.get(Calendar.YEAR),
                day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.findViewById(R.id.txt_date_picker_sure).performClick();
        app.settle();
    }

    /** Picks a customer company on the customer picker and confirms. */
    void pickCustomer(String companyId) {
        ListView list = (ListView) app.top(PartnerBatchAddCustomerActivity.class).findViewById(R.id.partner_batch_customer_bodyList);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (companyId.equals(((BatchCustomerInfo) list.getAdapter().getItem(i)).getCompanyId())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        app.click(R.id.rlayout_right);
    }

    Data.Receipt receipt(String id) {
        for (Data.Receipt receipt : app.server.data.receipts) {
            if (receipt.id.equals(id)) {
                return receipt;
            }
        }
        return null;
    }

    /** Opens the row of the list and returns the screen it opens. */
    Activity open(RecyclerView list, int position) {
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.settle();
        return app.top();
    }

    static String day(String time) {
        return time.substring(0, 10).replace('-', '.');
    }
}
