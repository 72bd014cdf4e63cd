package com.hd.ytb;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.activitys.activity_situation.SituationActivity;
import com.hd.ytb.adapter.adapter_search.SearchAdapter;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.views.CustomPieChart;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The analysis screens' tests: the boss's overview, lists, popups, the store picker and charts. */
public abstract class AnalysisTest extends AppTest {
    protected static final String BOSS = "13800000001";

    /** The seeded boss at the business overview, reached by the management tab's sales strip. */
    protected SituationActivity overview() {
        startAs(BOSS);
        app.click(R.id.view_sales);
        return app.top(SituationActivity.class);
    }

    /** The texts shown under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The texts of a list's row at the adapter position (a header counts as row 0). */
    protected List<String> row(RecyclerView list, int position) {
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.scrollToPosition(position);
            app.settle();
        }
        return texts(list.findViewHolderForAdapterPosition(position).itemView);
    }

    protected void clickRow(RecyclerView list, int position) {
        row(list, position);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        app.settle();
    }

    /** The texts of a list's row as its adapter binds it. */
    protected static List<String> row(AdapterView<?> list, int position) {
        return texts(list.getAdapter().getView(position, null, list));
    }

    protected void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    /** The view with the id in the popup window shown last. */
    protected static View popupView(int id) {
        WindowManager windowManager = (WindowManager) context().getSystemService(Context.WINDOW_SERVICE);
        List<View> windows = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews());
        Collections.reverse(windows);
        for (View window : windows) {
            View list = window.findViewById(id);
            if (list != null) {
                return list;
            }
        }
        throw new AssertionError("no popup with the view " + id);
    }

    protected static ListView popupList(int id) {
        return (ListView) popupView(id);
    }

    /** Picks a row of the time or mode popup that the view opens. */
    protected void pickTime(View opener, int position) {
        opener.performClick();
        clickRow(popupList(R.id.list_select), position);
    }

    /** Scrolls the view's scroll view to its bottom, where a list loads its next page. */
    protected void scrollToBottom(View root) {
        root.findViewById(R.id.scrollView).scrollTo(0, 1000000);
        app.settle();
    }

    /** Picks the named store in the side bar (the store picker of the title bar). */
    protected void pickStore(String name) {
        app.click(R.id.image_title_select);
        ListView stores = popupList(R.id.sidebar_switchShop_listView);
        for (int i = 0; i < stores.getAdapter().getCount(); i++) {
            if (name.equals(((Store) stores.getAdapter().getItem(i)).getStoreName())) {
                clickRow(stores, i);
                return;
            }
        }
        throw new AssertionError("no store " + name);
    }

    /**
     * On the search screen: the answer of the server's search (api/Manage/SearchProducts or
     * SearchCustomers, not this area's) shows one hit, which the user picks.
     */
    protected void pickSearchHit(String id, String name) {
        ListView hits = (ListView) app.top(SearchActivity.class).findViewById(R.id.list_search_content);
        List<SearchBean> found = new ArrayList<>();
        found.add(new SearchBean(id, name));
        ((SearchAdapter) hits.getAdapter()).update(found, name);
        clickRow(hits, 0);
    }

    /** A pie chart's centre text, then each slice as "name=value". */
    protected static List<String> pie(Activity screen, int id) {
        return pie((CustomPieChart) screen.findViewById(id));
    }

    protected static List<String> pie(CustomPieChart chart) {
        List<String> slices = new ArrayList<>();
        slices.add(String.valueOf(chart.getCenterText()));
        List<String> names = chart.getData().getXVals();
        for (int i = 0; i < names.size(); i++) {
            slices.add(names.get(i) + "=" + Math.round(chart.getData().getDataSetByIndex(0).getYVals().get(i).getVal()));
        }
        return slices;
    }
}
