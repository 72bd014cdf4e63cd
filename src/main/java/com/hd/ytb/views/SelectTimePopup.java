/*
 * Drop-down popup that lists time-range labels and highlights the one at currentIndex. Each select
 * method replaces the label list, hands it to SelectTimeAdapter with the index to highlight, and
 * shows the popup under the given anchor view. Clicks go to a listener supplied by the caller
 * through setOnItemClickListener.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_base.SelectTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTimePopup extends PopupWindow {
    /**
     * Index into datas of the highlighted label. It is not checked against the list size;
     * getCurrent handles an index that is out of range.
     */
    private int currentIndex = 0;
    private Context context;
    private ListView listSelect;
    private View view;
    private List<String> datas;
    private SelectTimeAdapter timeAdapter;

    public SelectTimePopup(Context context) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_select_time, null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        // A background drawable, here transparent, is set so that the outside-touchable setting
        // can dismiss the popup when the user taps outside it.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));

        listSelect = (ListView) view.findViewById(R.id.list_select);
        datas = new ArrayList<>();
        timeAdapter = new SelectTimeAdapter(context, datas);
        listSelect.setAdapter(timeAdapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listSelect.setOnItemClickListener(onItemClickListener);
    }
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        // Re-highlights within the current labels without showing the popup.
        this.currentIndex = currentIndex;
        timeAdapter.update(datas, currentIndex);
    }
    public String getCurrent(){
        // Returns "" when the index is past the end, e.g. index 4 kept from the five-option list
        // after switching to a three-option list.
        return currentIndex < datas.size()?datas.get(currentIndex):"";
    }

    //当前和加未入两个选项
    public void select2Mode(View view, int currentPosition) {
        this.currentIndex = currentPosition;
        // Each select method builds a new list and passes it to the adapter with update, so
        // getCurrent reads the labels being shown.
        datas = new ArrayList<>();
        datas.add("当前");
        datas.add("加未入");

        timeAdapter.update(datas, currentIndex);
        showAsDropDown(view, 0, 0);
    }

    public void select3Days(View view, int currentPosition) {
        datas = new ArrayList<>();
        datas.add("今天");
        datas.add("昨天");
        datas.add("前天");

        // Highlights the stored currentIndex; this method does not change it.
        timeAdapter.update(datas, currentIndex);
        showAsDropDown(view, 0, 0);
    }


    public void select3Days(View view, int currentPosition ,int xoff, int yoff) {
        datas = new ArrayList<>();
        datas.add("今天");
        datas.add("昨天");
        datas.add("前天");

        timeAdapter.update(datas, currentIndex);
        showAsDropDown(view, xoff, yoff);
    }

    /**
     * Five ranges: the last two are seven days and one month, followed by one year. The first two
     * labels here contain a space that the offset overload does not have.
     */
    public void selectYears(View view, int currentPosition) {
        this.currentIndex = currentPosition;
        datas = new ArrayList<>();
        datas.add("今 天");
        datas.add("昨 天");
        datas.add("近7天");
        datas.add("近1月");
        datas.add("近1年");

        timeAdapter.update(datas, currentPosition);
        showAsDropDown(view, 0, 0);
    }

    /**
     * Same options as the overload above, but the drop-down is shifted by xoff and yoff pixels
     * from the anchor.
     */
    public void selectYears(View view, int currentPosition, int xoff, int yoff) {
        this.currentIndex = currentPosition;
        datas = new ArrayList<>();
        datas.add("今天");
        datas.add("昨天");
        datas.add("近7天");
        datas.add("近1月");
        datas.add("近1年");
        timeAdapter.update(datas, currentPosition);
        showAsDropDown(view, xoff, yoff);
    }
}
