/*
 * Checks a boss's management overview: today's five figures for all stores and then for each
 * picked store, the notice line, and that the notice and the ad each open a web page with the
 * expected url and title. figures reads every text on screen in order and picks every second one
 * after the heading. pickStore chooses a store by name from the store popup. assertOpensPage
 * closes the page it checked, so the next tap starts from the overview.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.bean.bean_base.Store;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The management tab's overview: stores, today's figures per store, notices and ads (core J6). */
public class ManagementTest extends AppTest {

    private List<String> figures() {
        List<String> texts = AppDriver.texts(app.top());
        // Figures begin one past the heading and alternate with labels, so offsets 0, 2, 4, 6 and
        // 8 give five values; with no heading, indexOf gives -1 and first becomes 0.
        int first = texts.indexOf("今日经营概况") + 1;
        return Arrays.asList(texts.get(first), texts.get(first + 2), texts.get(first + 4), texts.get(first + 6),
                texts.get(first + 8));
    }

    private void pickStore(String name) {
        app.click(R.id.text_product_title);
        PopupWindow picker = shadowOf(context()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ListView rows = (ListView) picker.getContentView().findViewById(R.id.sidebar_switchShop_listView);
        // Rows are matched by store name in adapter order; the first match is clicked and settled,
        // and no match fails with an AssertionError naming the store.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (name.equals(((Store) rows.getAdapter().getItem(i)).getStoreName())) {
                rows.performItemClick(null, i, i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no store " + name);
    }

    private void assertOpensPage(int view, String url, String title) {
        app.click(view);
        Intent page = app.top(WebActivity.class).getIntent();
        assertEquals(url, page.getStringExtra("url"));
        assertEquals(title, page.getStringExtra("title"));
        // Finishing the web page returns to the overview for the next check.
        app.top().finish();
        app.settle();
    }

    @Test
    public void overviewShowsTodaysFiguresPerPickedStoreAndOpensNoticesAndAds() {
        startAs("13800000001");
        app.top(MainActivity.class);
        // All stores: today's sales O1, O2 (S1) and O3 (S2); income PM1-PM3; what K1, K3, K4, K5 owe.
        assertEquals(Arrays.asList("¥1,588", "22", "¥1,196", "¥1,739", "1249"), figures());
        pickStore("七浦路分店");
        assertEquals(Arrays.asList("¥396", "4", "¥396", "¥1,192", "593"), figures());
        pickStore("南京路展厅");
        // A store with nothing today shows zero in all five figures.
        assertEquals(Arrays.asList("¥0", "0", "¥0", "¥0", "0"), figures());
        assertTrue(AppDriver.texts(app.top()).contains("系统将于本周日凌晨升级维护"));
        assertOpensPage(R.id.view_notice, "https://www.service.example/notices/102.html", "系统将于本周日凌晨升级维护");
        assertOpensPage(R.id.img_ad, "https://www.service.example/ads/111.html", "秋冬新款订货会");
    }
}
