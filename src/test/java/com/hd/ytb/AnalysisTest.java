package com.hd.ytb;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.activitys.activity_situation.SituationActivity;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.views.CustomPieChart;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The stock, balance, report and unsent/reserve tests: the boss's overview, rows, popups, search hits and pies. */
public abstract class AnalysisTest extends AnalysisScreens {
    protected static final String BOSS = "13800000001";

    /** The seeded boss at the business overview, reached by the management tab's sales strip. */
    protected SituationActivity overview() {
        return overview(BOSS);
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

    /** On the search screen: the user types the name and picks the server's hit of that name and id. */
    protected void pickSearchHit(String id, String name) {
        ListView hits = (ListView) app.top(SearchActivity.class).findViewById(R.id.list_search_content);
        app.type(R.id.edit_content, name);
        app.settle();
        for (int i = 0; i < hits.getAdapter().getCount(); i++) {
            SearchBean hit = (SearchBean) hits.getAdapter().getItem(i);
            if (hit.getName().equals(name) && hit.getId().equals(id)) {
                clickRow(hits, i);
                return;
            }
        }
        throw new AssertionError("no hit " + id + " " + name);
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
