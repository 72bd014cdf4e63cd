package com.hd.ytb.views;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Small helpers for edit fields, the soft keyboard and highlighted text.
 */
public class ViewUtils {

    /** Colour of the parts of a text that match a search. */
    private static final int COLOR_SEARCH = 0xffff6600;
    /** Colour of a name inside a text, such as the person replied to. */
    private static final int COLOR_NAME = 0xff3a7bd5;

    /**
     * Makes the field editable (focusable, with a cursor, the cursor at the end) or read-only.
     */
    public static void setEditAble(EditText editText, boolean able) {
        editText.setFocusable(able);
        editText.setFocusableInTouchMode(able);
        editText.setCursorVisible(able);
        if (able) {
            editText.requestFocus();
            editText.setSelection(editText.length());
        }
    }

    /** Focuses the field and opens the soft keyboard for it. */
    public static void showInputMethodManager(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Closes the soft keyboard of the screen's focused view. */
    public static void hideInputMethodManager(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && focus != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Whether the touch falls on the view, both in screen coordinates. */
    public static boolean inRangeOfView(View view, MotionEvent ev) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = ev.getRawX();
        float y = ev.getRawY();
        return x >= location[0] && x <= location[0] + view.getWidth()
                && y >= location[1] && y <= location[1] + view.getHeight();
    }

    /** Shows text with every occurrence of search (ignoring case) highlighted. */
    public static void setTextBySearch(TextView textView, String text, String search) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(search)) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        String lowerText = text.toLowerCase();
        String lowerSearch = search.toLowerCase();
        int start = lowerText.indexOf(lowerSearch);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(COLOR_SEARCH), start, start + search.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lowerText.indexOf(lowerSearch, start + search.length());
        }
        textView.setText(spannable);
    }

    /** Shows text with the first occurrence of name in the name colour. */
    public static void setTextByContent(TextView textView, String text, String name) {
        int start = TextUtils.isEmpty(text) || TextUtils.isEmpty(name) ? -1 : text.indexOf(name);
        if (start < 0) {
            textView.setText(text);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        spannable.setSpan(new ForegroundColorSpan(COLOR_NAME), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
