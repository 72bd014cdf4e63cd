package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.hd.ytb.activitys.activity_receipt.ReceiptActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.Data;

/** The seller's receipts (receipt J1-J6): lists, search, views, and sending the three kinds. */
public class ReceiptSellerTest extends AppTest {

    /** The boss's management tab, module "签收". */
    ReceiptActivity openSellerList() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab1);
        GridView modules = (GridView) ((android.view.ViewGroup) app.top().findViewById(R.id.view_pager)).getChildAt(0);
        modules.performItemClick(modules.getChildAt(0), 0, 0);
        app.settle();
        return app.top(ReceiptActivity.class);
    }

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

    Data.Receipt receipt(String id) {
        for (Data.Receipt receipt : app.server.data.receipts) {
            if (receipt.id.equals(id)) {
                return receipt;
            }
        }
        return null;
    }

    @Test
    public void sellerListShowsTabsAndRevokesAnUnsignedReceipt() {
        ReceiptActivity screen = openSellerList();
        RecyclerView all = tabList(screen, 0);
        assertEquals(20, rows(all));
        List<String> first = row(all, 0);
        assertTrue(first.toString(), first.contains("赵氏服装店") && first.contains("未签收"));
        row(all, 20);
        assertEquals(24, rows(all));

        RecyclerView rejected = tabList(screen, 2);
        for (int i = 0; i < rows(rejected); i++) {
            assertTrue(row(rejected, i).contains("已拒签"));
        }
        int unsignedBefore = rows(tabList(screen, 1));
        RecyclerView unsigned = tabList(screen, 1);
        row(unsigned, 0);
        unsigned.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        dialogButton(R.id.txt_sure);
        dialogButton(R.id.txt_sure);
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(unsignedBefore - 1, rows(unsigned));
        assertNull(receipt("R506"));
    }
}
