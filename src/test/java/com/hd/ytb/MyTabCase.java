package com.hd.ytb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.utils.UserAgentUtils;

import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What the tests of the "My" tab's screens share: the tab, list rows, confirm dialogs and menus. */
public abstract class MyTabCase extends AppTest {

    /** The app started as the account, on its "My" tab; whoever used it before signed out. */
    protected void openMyTab(String mobile) {
        if (app.top() != null) {
            UserAgentUtils.reLogin(app.top());
            app.settle();
        }
        startAs(mobile);
        app.top(MainActivity.class);
        app.click(R.id.rl_item_tab4);
    }

    /** The row of the top screen's list that shows the text. */
    protected View row(int listId, String text) {
        RecyclerView list = (RecyclerView) app.top().findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row showing " + text + " on " + app.describe());
    }

    /** Taps the view of the row (the row itself for View.NO_ID), which must show. */
    protected void tap(int listId, String text, int viewId) {
        View row = row(listId, text);
        View view = viewId == View.NO_ID ? row : row.findViewById(viewId);
        assertTrue("not shown: " + viewId, view.isShown());
        view.performClick();
        app.settle();
    }

    /** Taps a view of the top screen that must show. */
    protected void press(int id) {
        assertTrue("not shown: " + id, app.top().findViewById(id).isShown());
        app.click(id);
    }

    /** Confirms the warning dialog shown last. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    /** Picks an entry of the drop-down menu shown last. */
    protected void menuItem(int position) {
        PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView().findViewById(R.id.list_select_style);
        menu.performItemClick(null, position, position);
        app.settle();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
