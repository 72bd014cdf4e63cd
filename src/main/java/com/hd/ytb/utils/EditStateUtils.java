/*
 * Switches an EditText between editing and read-only modes. Opening enables and focuses the field,
 * selects all its text and toggles the soft keyboard; closing disables it, clears focus and hides
 * the keyboard. Overloads add an icon swap on an ImageView, a callback with the final text, and a
 * guard that keeps an empty field open and calls OnTextEmptyListener instead. editClick picks open
 * or close from isEnabled, so the enabled flag is the only record of the mode.
 */
package com.hd.ytb.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;

public class EditStateUtils {

    public static void openEditState(Context mContext, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        editText.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Selecting the whole text lets the first keystroke replace the old value.
        editText.setSelection(0, editText.length());
        // toggleSoftInput flips the keyboard rather than forcing it up, so an already visible
        // keyboard would be hidden.
        inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public static void openEditState(Context mContext, EditText editText, ImageView imageView) {
        openEditState(mContext, editText);
        setEditImage(mContext, imageView, true);
    }

    public static void closeEditState(Context mContext, EditText editText) {
        InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Disabling the field is what editClick later reads as the closed mode.
        editText.setEnabled(false);
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.clearFocus();
        // Hiding uses the field's window token and runs only while the input method is active.
        if (inputManager.isActive())
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void closeEditState(Context mContext, EditText editText, ImageView imageView) {
        closeEditState(mContext, editText);
        setEditImage(mContext, imageView, false);
    }

    public static void closeEditState(Context mContext, EditText editText, final OnEditStateCloseListener onEditStateCloseListener) {
        closeEditState(mContext, editText);
        // The listener fires after the field is closed, with the text it held at that moment.
        onEditStateCloseListener.onEditStateClosed(editText.getText().toString());
    }

    public static void closeEditState(Context mContext, EditText editText, ImageView imageView, final OnEditStateCloseListener onEditStateCloseListener) {
        closeEditState(mContext, editText, imageView);
        onEditStateCloseListener.onEditStateClosed(editText.getText().toString());
    }

    /**
     * Example: text "" calls onTextEmpty and leaves the field editable; text " " is not empty to
     * TextUtils.isEmpty, so the field closes.
     */
    public static void closeEditState(Context mContext, EditText editText, OnTextEmptyListener onTextEmptyListener) {
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            onTextEmptyListener.onTextEmpty();
        } else {
            closeEditState(mContext, editText);
        }
    }

    public static void closeEditState(Context mContext, EditText editText, ImageView imageView, OnTextEmptyListener onTextEmptyListener) {
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            onTextEmptyListener.onTextEmpty();
        } else {
            closeEditState(mContext, editText, imageView);
        }
    }

    public static void closeEditState(Context mContext, EditText editText, OnEditStateCloseListener onEditStateCloseListener, OnTextEmptyListener onTextEmptyListener) {
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            onTextEmptyListener.onTextEmpty();
        } else {
            closeEditState(mContext, editText, onEditStateCloseListener);
        }
    }

    /**
     * Same empty-text guard, then the full close: icon swap followed by the text callback.
     */
    public static void closeEditState(Context mContext, EditText editText, ImageView imageView, OnEditStateCloseListener onEditStateCloseListener, OnTextEmptyListener onTextEmptyListener) {
        String value = editText.getText().toString();
        if (TextUtils.isEmpty(value)) {
            onTextEmptyListener.onTextEmpty();
        } else {
            closeEditState(mContext, editText, imageView, onEditStateCloseListener);
        }
    }

    /**
     * Enabled means editing, so a click closes; disabled means read-only, so a click opens.
     */
    public static void editClick(Context mContext, EditText editText) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText);
        } else {
            openEditState(mContext, editText);
        }
    }

    public static void editClick(Context mContext, EditText editText, OnTextEmptyListener onTextEmptyListener) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText, onTextEmptyListener);
        } else {
            openEditState(mContext, editText);
        }
    }

    /**
     * The callback fires only on the closing click, never when opening.
     */
    public static void editClick(Context mContext, EditText editText, OnEditStateCloseListener onEditStateCloseListener) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText, onEditStateCloseListener);
        } else {
            openEditState(mContext, editText);
        }
    }

    /**
     * Both listeners apply: an empty field calls only onTextEmpty, a filled one closes and then
     * passes its text.
     */
    public static void editClick(Context mContext, EditText editText, OnEditStateCloseListener onEditStateCloseListener, OnTextEmptyListener onTextEmptyListener) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText, onEditStateCloseListener, onTextEmptyListener);
        } else {
            openEditState(mContext, editText);
        }
    }

    /**
     * The icon is updated in both directions, matching the field's new mode.
     */
    public static void editClick(Context mContext, EditText editText, ImageView imageView) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText, imageView);
        } else {
            openEditState(mContext, editText, imageView);
        }
    }

    public static void editClick(Context mContext, EditText editText, ImageView imageView, OnEditStateCloseListener onEditStateCloseListener) {
        if (editText.isEnabled()) {
            closeEditState(mContext, editText, imageView, onEditStateCloseListener);
        } else {
            openEditState(mContext, editText, imageView);
        }
    }

    public interface OnEditStateCloseListener {
        void onEditStateClosed(String editText);
    }

    public interface OnTextEmptyListener {
        void onTextEmpty();
    }

    public interface onActionDoneListener {
        void onActionDone();
    }

    /**
     * On the keyboard's Done action the current text goes to the listener, but the field is not
     * closed here; returning false leaves the event unconsumed so default handling still runs.
     */
    public static void setEditActionDoneListener(final Context mContext, final EditText editText, final OnEditStateCloseListener onEditStateCloseListener) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    onEditStateCloseListener.onEditStateClosed(editText.getText().toString());
                }
                return false;
            }
        });
    }

    /**
     * Editing shows icon_edit_text_sure with 2, 2, 4, 2 dp padding (left, top, right, bottom);
     * read-only shows icon_edit_text with 16, 4, 4, 4 dp; DensityUtils.dp2px converts each value
     * to pixels.
     */
    public static void setEditImage(Context mContext, ImageView imageView, boolean isEdit) {
        if (isEdit) {
            imageView.setImageResource(R.drawable.icon_edit_text_sure);
            imageView.setPadding(DensityUtils.dp2px(mContext, 2), DensityUtils.dp2px(mContext, 2),
                    DensityUtils.dp2px(mContext, 4), DensityUtils.dp2px(mContext, 2));
        } else {
            imageView.setImageResource(R.drawable.icon_edit_text);
            imageView.setPadding(DensityUtils.dp2px(mContext, 16), DensityUtils.dp2px(mContext, 4),
                    DensityUtils.dp2px(mContext, 4), DensityUtils.dp2px(mContext, 4));
        }
    }
}
