package com.hd.ytb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.Data;

/** The partner screens' rows, menus and dialogs, as a user reaches them. */
public abstract class PartnerTest extends AppTest {

    /** All texts on the top screen, one a line. */
    protected String screen() {
        return String.join("\n", AppDriver.texts(app.top()));
    }

    protected void assertShows(String... texts) {
        String screen = screen();
        for (String text : texts) {
            assertTrue("no \"" + text + "\" on " + app.describe(), screen.contains(text));
        }
    }

    /** The position in the list (its header rows counted) of the row showing the text. */
    protected static int row(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (has(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        throw new AssertionError("no row \"" + text + "\"");
    }

    protected AdapterView<?> list(int id) {
        return (AdapterView<?>) app.top().findViewById(id);
    }

    protected void tapRow(int listId, String text) {
        AdapterView<?> list = list(listId);
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    protected void longPressRow(int listId, String text) {
        AdapterView<?> list = list(listId);
        int position = row(list, text);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        app.settle();
    }

    /** Taps a button in a row as the list shows it (scrolled to), such as one of its swipe menu. */
    protected void tapInRow(int listId, String rowText, String button) {
        ListView list = (ListView) list(listId);
        int position = row(list, rowText);
        list.setSelection(position);
        app.settle();
        find(list.getChildAt(position - list.getFirstVisiblePosition()), button).performClick();
        app.settle();
    }

    /** Taps the item of a RecyclerView that shows the text. */
    protected void tapItem(int listId, String text) {
        ViewGroup list = (ViewGroup) app.top().findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) {
                list.getChildAt(i).performClick();
                app.settle();
                return;
            }
        }
        throw new AssertionError("no item \"" + text + "\" shown");
    }

    /** A picture file, as the camera or the crop screen leaves it. */
    protected static File picture() throws IOException {
        File file = File.createTempFile("picture", ".png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        out.close();
        return file;
    }

    /** The unread count a feed row shows, or null when it shows none. */
    protected String unread(String rowText) {
        AdapterView<?> list = list(R.id.partner_dynamic_list);
        TextView remind = (TextView) list.getAdapter().getView(row(list, rowText), null, list)
                .findViewById(R.id.partner_dynamic_item_remind);
        return remind.getVisibility() == View.VISIBLE ? remind.getText().toString() : null;
    }

    /** Fails unless each text shows in a row of the list. */
    protected void assertRows(int listId, String... texts) {
        for (String text : texts) {
            row(list(listId), text);
        }
    }

    /** The positive button of the dialog on top. */
    protected void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_sure).performClick();
        app.settle();
    }

    /** A row of the drop-down menu (PartnerSelectPopup) last shown. */
    protected void menuItem(String text) {
        PopupWindow popup = shadowOf(context()).getLatestPopupWindow();
        ListView items = (ListView) popup.getContentView().findViewById(R.id.partner_select_popup);
        int position = row(items, text);
        items.performItemClick(null, position, position);
        app.settle();
    }

    /** Companies named after their bosses that buy from the company (customers) or sell to it. */
    protected void moreCompanies(String corpId, boolean customers, String... bosses) {
        for (int i = 0; i < bosses.length; i++) {
            Data.Account boss = SessionTest.account("A4" + (50 + i), "137000010" + (10 + i));
            boss.name = bosses[i];
            Data.Corp corp = new Data.Corp();
            corp.corpId = "C4" + (50 + i);
            corp.name = bosses[i] + "服饰";
            corp.bossAid = boss.aid;
            Data.Partner partner = new Data.Partner();
            partner.supplierCorpId = customers ? corpId : corp.corpId;
            partner.customerCorpId = customers ? corp.corpId : corpId;
            app.server.data.accounts.add(boss);
            app.server.data.corps.add(corp);
            app.server.data.partners.add(partner);
        }
    }

    /** Touches the letter of the list's side index. */
    protected void touchIndex(String letter) {
        View sideBar = app.top().findViewById(R.id.list_sidebar);
        float y = sideBar.getHeight() * ("ABCDEFGHIJKLMNOPQRSTUVWXYZ#".indexOf(letter) + 0.5f) / 27;
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        app.settle();
    }

    /** The shown view of that id (the rows of a list repeat their ids). */
    protected View shown(int id) {
        View view = shown(app.top().getWindow().getDecorView(), id);
        if (view == null) {
            throw new AssertionError("no view " + id + " shown on " + app.describe());
        }
        return view;
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void back() {
        app.top().finish();
        app.settle();
    }

    protected static boolean has(View view, String text) {
        return find(view, text) != null;
    }

    /** The text view showing the text, shown or not. */
    protected static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
