package com.hd.ytb.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.hd.ytb.R;

/**
 * Search bar: a search icon and a field that stays inert until the screen, on a click on the bar,
 * calls onClickSearch(); the field then takes focus and the keyboard opens.
 */
public class PartnerSearchBar extends LinearLayout {

    private ImageView searchIcon;
    private EditText searchEdit;

    public PartnerSearchBar(Context context) {
        this(context, null);
    }

    public PartnerSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.view_partner_search_bar, this, true);
        searchIcon = (ImageView) findViewById(R.id.partner_search_bar_icon);
        searchEdit = (EditText) findViewById(R.id.partner_search_bar_edit);
        setEditEnabled(false);
    }

    /** Touches pass through the idle field to the bar, so the bar's click listener gets them. */
    private void setEditEnabled(boolean enabled) {
        searchEdit.setFocusable(enabled);
        searchEdit.setFocusableInTouchMode(enabled);
        searchEdit.setClickable(enabled);
        searchEdit.setLongClickable(enabled);
        searchEdit.setCursorVisible(enabled);
    }

    public void onClickSearch() {
        setEditEnabled(true);
        ViewUtils.showInputMethodManager(searchEdit);
    }

    public void setTextChangedListener(TextWatcher watcher) {
        searchEdit.addTextChangedListener(watcher);
    }

    public void setHintText(String hint) {
        searchEdit.setHint(hint);
    }

    public void hideIcon() {
        searchIcon.setVisibility(View.GONE);
    }

    public void showIcon() {
        searchIcon.setVisibility(View.VISIBLE);
    }
}
