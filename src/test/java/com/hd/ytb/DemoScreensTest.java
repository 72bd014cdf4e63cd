/*
 * Opens, one after another, screens reached only through an explicit Intent, each on top of the
 * last since none is finished, and checks each through the texts of the top screen, its lists and
 * charts, or lines it logged. The help screen is then driven: its help button hides the help text,
 * and the show-help button opens a web screen whose url names a bundled asset page.
 */
package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.hd.ytb.activitys.activity_base.TestHelpActivity;
import com.hd.ytb.activitys.activity_base.WebActivity;
import com.hd.ytb.activitys.activity_customer_order.SingleDayCustomerOrderActivity;
import com.hd.ytb.activitys.activity_test.BaiduMapTestActivity;
import com.hd.ytb.activitys.activity_test.ScrollingActivity;
import com.hd.ytb.activitys.activity_test.TestDragActivity;
import com.hd.ytb.activitys.activity_test.TestEditTextActivity;
import com.hd.ytb.activitys.activity_test.TestGsonActivity;
import com.hd.ytb.activitys.activity_test.TestPieChart;
import com.hd.ytb.activitys.activity_test.TestRecyclerView;
import com.hd.ytb.activitys.activity_test.TestSwipeListView;
import com.hd.ytb.activitys.activity_work.ActiveActivity;
import com.hd.ytb.views.CustomPieChart;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The demo and test screens (core J24), which nothing in the app opens: each opens by Intent. */
public class DemoScreensTest extends AppTest {

    /**
     * Starts the screen by Intent and fails unless that screen ended up on top.
     */
    private Activity open(Class<? extends Activity> screen) {
        app.start(new Intent(context(), screen));
        return app.top(screen);
    }

    /**
     * True when any line logged under the tag has exactly that message.
     */
    private static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (message.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The shown texts of the top screen only.
     */
    private List<String> texts() {
        return AppDriver.texts(app.top());
    }

    @Test
    public void eachDemoScreenOpensWithItsContent() {
        open(TestRecyclerView.class);
        assertTrue(texts().contains("Hello Position:0"));
        open(TestDragActivity.class);
        assertTrue(texts().contains("P:0"));
        open(TestSwipeListView.class);
        // The swipe list is checked by its row count of 20 as well as by its first row's text.
        assertEquals(20, ((ListView) app.top().findViewById(R.id.listView)).getCount());
        assertTrue(texts().contains("第0个"));
        open(ScrollingActivity.class);
        assertEquals(7, ((CustomPieChart) app.top().findViewById(R.id.piechart)).getData().getXVals().size());
        assertTrue(texts().contains("合计"));
        open(TestPieChart.class);
        assertEquals("Test6", ((CustomPieChart) app.top().findViewById(R.id.chart1)).getData().getXVals().get(6));
        open(TestGsonActivity.class);
        assertTrue(texts().contains("Gson 解析测试"));
        // The Gson screen reports its parse results only in the log, so these checks read
        // ShadowLog.
        assertTrue(logged("test", "state:0"));
        assertTrue(logged("test", "isIsSucceeded:true"));
        open(TestEditTextActivity.class);
        ViewGroup content = (ViewGroup) app.top().findViewById(android.R.id.content);
        // The edit-text screen's first content child holds an EditText as its own first child.
        assertTrue(((ViewGroup) content.getChildAt(0)).getChildAt(0) instanceof EditText);
        open(BaiduMapTestActivity.class);
        assertTrue(texts().contains("重新定位"));
        open(ActiveActivity.class);
        assertEquals(9, ((RecyclerView) app.top().findViewById(R.id.recycleview)).getAdapter().getItemCount());
        open(SingleDayCustomerOrderActivity.class);
        assertTrue(texts().contains("单日客单"));
        assertTrue(texts().contains("客单金额"));
        assertTrue(texts().contains("马天宇"));

        open(TestHelpActivity.class);
        assertTrue(texts().contains("帮助：ItemListDetail\n点击任意处关闭"));
        // After the help button, the prompt text shows and the help text is no longer shown.
        app.click(R.id.btn_help);
        assertTrue(texts().contains("查看帮助"));
        assertTrue(!texts().contains("帮助：ItemListDetail\n点击任意处关闭"));
        app.click(R.id.btn_show_help);
        // The web screen receives the help page as an asset url with an anchor.
        assertEquals("file:///android_asset/help/ItemListDetail.html#0", app.top(WebActivity.class).getIntent().getStringExtra("url"));
    }
}
