package com.hd.ytb;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.hd.ytb.activitys.activity_situation.SituationActivity;

import java.util.ArrayList;
import java.util.List;

/** What the analysis screens' tests share: the way in, the store and time pickers, rows and charts. */
public abstract class AnalysisScreens extends AppTest {

    /** The app started as the account, from the management tab's "today's sales" strip. */
    protected SituationActivity overview(String mobile) {
        startAs(mobile);
        app.click(R.id.view_sales);
        return app.top(SituationActivity.class);
    }

    /** Picks a store in the top screen's side bar. */
    protected void pickStore(String name) {
        app.click(R.id.image_title_select);
        pick(name);
    }

    /** Taps the row showing the text in the popup that shows last (store side bar, time or type picker). */
    protected void pick(String text) {
        tapItem(find(popup(), ListView.class), text);
    }

    /** The popup that shows last. */
    protected static View popup() {
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        return windows.get(windows.size() - 1);
    }

    /** Taps the ListView row that shows the text. */
    protected void tapItem(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the list row (RecyclerView child) that shows the text. */
    protected void tapRow(View list, String text) {
        for (View row : rows(list)) {
            if (texts(row).contains(text)) {
                row.performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** The texts of each row of a RecyclerView, headers included. */
    protected static List<List<String>> rowTexts(View list) {
        List<List<String>> rows = new ArrayList<>();
        for (View row : rows(list)) {
            rows.add(texts(row));
        }
        return rows;
    }

    private static List<View> rows(View list) {
        RecyclerView recycler = list instanceof RecyclerView ? (RecyclerView) list : find(list, RecyclerView.class);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            rows.add(recycler.getChildAt(i));
        }
        return rows;
    }

    /** The view of the top screen's fragment of the type. */
    protected View fragment(Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) app.top()).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " on " + app.describe());
    }

    /** A chart's values in the order they are drawn. */
    protected static List<Float> values(View chart) {
        List<Float> values = new ArrayList<>();
        for (Object entry : ((DataSet<?>) ((Chart<?>) chart).getData().getDataSetByIndex(0)).getYVals()) {
            values.add(((Entry) entry).getVal());
        }
        return values;
    }

    protected static List<String> labels(View chart) {
        return ((Chart<?>) chart).getData().getXVals();
    }

    protected static void assertShows(View view, String... expected) {
        List<String> texts = texts(view);
        for (String text : expected) {
            assertTrue(text + " not in " + texts, texts.contains(text));
        }
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
