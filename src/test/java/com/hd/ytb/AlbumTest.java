package com.hd.ytb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.ytb.fragments.fragment_atlases.FragmentAtlasesViewPager;
import com.hd.ytb.views.CustomScrollView;

import com.hd.ytb.activitys.activity_atlases.AtlasesDetailActivity;
import com.hd.ytb.activitys.activity_base.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.Data;

/** The seller's own album: browse and filter, detail and its menu, add, edit, who may see, comments, reprints (issue 11). */
public class AlbumTest extends AppTest {

    /** The boss at the album tab. */
    private void album() {
        startAs("13800000001");
        app.click(R.id.rl_item_tab3);
    }

    /** The grid of the album tab shown. */
    private RecyclerView grid() {
        View pager = pagerOf(FragmentAtlasesViewPager.class);
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.view_pager);
        Fragment page = ((android.support.v4.app.FragmentPagerAdapter) viewPager.getAdapter()).getItem(viewPager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.recycle_atlases);
    }

    private View pagerOf(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The texts of the grid's cards, in order. */
    static List<String> cards(RecyclerView grid) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            texts.add(((TextView) grid.getChildAt(i).findViewById(R.id.text_product_content)).getText().toString());
        }
        return texts;
    }

    @Test
    public void browseSortFilterAndLoadMore() {
        for (int i = 1; i <= 18; i++) {
            Data.Product product = new Data.Product();
            product.id = "P3" + (10 + i);
            product.corpId = "C1";
            product.number = "M" + (300 + i);
            product.recommendLanguage = "基础款" + i;
            product.categoryId = "c5";
            product.createTime = Data.daysAgo(20, 9);
            app.server.data.products.add(product);
        }
        album();
        RecyclerView grid = grid();
        assertEquals(20, grid.getAdapter().getItemCount());
        assertEquals("软糯亲肤，秋冬百搭", cards(grid).get(0));

        // Scrolling to the bottom loads the second page: 24 products of the last 30 days.
        CustomScrollView scroll = (CustomScrollView) ((View) grid.getParent().getParent());
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        app.settle();
        assertEquals(24, grid().getAdapter().getItemCount());

        // The favourites tab ranks the favoured products first.
        app.click(R.id.text_collect);
        assertEquals("显高显瘦，弹力舒适", cards(grid()).get(1));

        // The filter: trousers of the last 30 days (P7 is older).
        app.click(R.id.view_select);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView rows = (RecyclerView) popup.findViewById(R.id.list_dress_style);
        GridView categories = (GridView) rows.getChildAt(1).findViewById(R.id.gridView);
        categories.performItemClick(null, 2, 0);
        popup.findViewById(R.id.btn_sure).performClick();
        app.settle();
        assertEquals(java.util.Arrays.asList("显高显瘦，弹力舒适"), cards(grid()));
    }

    /** The row of the popup menu shown last. */
    static void menu(AppDriver app, int row) {
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) menu.findViewById(R.id.list_select_style);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        app.settle();
    }

    /** The confirm button of the dialog shown last. */
    static void confirm(AppDriver app) {
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    @Test
    public void detailShowsTheProductAndItsMenuDeletesIt() {
        album();
        grid().getChildAt(0).performClick();
        app.settle();
        List<String> texts = AppDriver.texts(app.top(AtlasesDetailActivity.class));
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("A1001", "软糯亲肤，秋冬百搭", "公开款",
                "上衣", "韩版", "新款", "百搭", "黑色 白色", "S M L", "（总 2 本月 1）")));

        app.click(R.id.image_menu);
        menu(app, 2);
        confirm(app);
        app.top(MainActivity.class);
        assertEquals(null, app.server.data.product("P1"));
        assertFalse(cards(grid()).contains("软糯亲肤，秋冬百搭"));
    }
}
