/*
 * Builds a side filter panel that fills three quarters of the screen and collects a date range
 * plus style, category, style-tag and label choices for a product search. The start and end dates
 * are DateBean fields, defaulting to the last 30 days, and both are edited through one shared
 * date-picker dialog. dateType records which bean the next picker result belongs to. The check
 * boxes live in the DressStyle object that the adapter shows. getSelectCondition reads those
 * checks and the two dates into a SearchProductsJson. The cancel button resets both the dates and
 * the checks.
 */
package com.hd.ytb.popupwindow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_atlases.PopupRecycleItemAdapter;
import com.hd.ytb.bean.bean_atlases.DateBean;
import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_atlases.DressStyleItemBean;
import com.hd.ytb.bean.bean_atlases.DressTagItemBean;
import com.hd.ytb.bean.bean_atlases_request.SearchProductsJson;
import com.hd.ytb.enum_define.Secrecy;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.utils.ScreenUtils;
import com.hd.ytb.views.CustomDatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtlasesSelectPopup extends BasePopup implements View.OnClickListener {

    private LinearLayout viewOne;
    private LinearLayout viewTwo;
    private Button btnCancel;
    private Button btnSure;
    private LinearLayout viewSelectStart;
    private LinearLayout viewSelectEnd;
    private TextView textStartTime;
    private TextView textEndTime;
    private RecyclerView listDressStyle;
    private DateBean startDateBean;
    private DateBean endDateBean;
    private CustomDatePickerDialog datePickerDialog;
    /**
     * 0 sends the picker result to the start date; any other value sends it to the end date. It is
     * set just before the dialog is shown.
     */
    private int dateType = 0;
    private PopupRecycleItemAdapter adapter;
    private DressStyle dressStyle;

    public AtlasesSelectPopup(Context context) {
        super(context);
        // Width is integer arithmetic: on a 1080-pixel-wide screen this gives 1080 * 3 / 4 = 810.
        setWidth(ScreenUtils.getScreenWidth(context) * 3 / 4);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected int getViewId() {
        return R.layout.view_popup_atlases_select;
    }

    @Override
    protected void initView() {
        viewOne = (LinearLayout)view.findViewById(R.id.view_one);
        viewTwo = (LinearLayout)view.findViewById(R.id.view_two);

        // Only the first panel is visible at first; the btn_sure branch of onClick switches back
        // to it.
        viewTwo.setVisibility(View.GONE);

        btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        btnSure = (Button)view.findViewById(R.id.btn_sure);

        viewSelectStart = (LinearLayout)view.findViewById(R.id.view_select_start);
        viewSelectEnd = (LinearLayout)view.findViewById(R.id.view_select_end);
        textStartTime = (TextView)view.findViewById(R.id.text_start_time);
        textEndTime = (TextView)view.findViewById(R.id.text_end_time);

        listDressStyle = (RecyclerView) view.findViewById(R.id.list_dress_style);
        listDressStyle.setLayoutManager(new LinearLayoutManager(context));

        // The date beans must exist before the picker listener and initValue read them.
        initDateBean();

        datePickerDialog = new CustomDatePickerDialog(context);
        datePickerDialog.setOnDialogButtonClickListener(new CustomDatePickerDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick(int year, int month, int day) {
                // The picked year, month and day overwrite the chosen bean in place, and its label
                // is refreshed straight away.
                if (dateType == 0) {
                    startDateBean.setYear(year);
                    startDateBean.setMouth(month);
                    startDateBean.setDay(day);

                    textStartTime.setText(getDateForView(startDateBean));
                } else {
                    endDateBean.setYear(year);
                    endDateBean.setMouth(month);
                    endDateBean.setDay(day);

                    textEndTime.setText(getDateForView(endDateBean));
                }
            }

            @Override
            public void negativeClick() {
                datePickerDialog.dismiss();
            }
        });
    }

    @Override
    protected void initValue() {
        textStartTime.setText(getDateForView(startDateBean));
        textEndTime.setText(getDateForView(endDateBean));

        // The initial style data comes from the shared manager singleton; setDressStyleList can
        // replace it later.
        dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle();

        adapter = new PopupRecycleItemAdapter(context, dressStyle);
        listDressStyle.setAdapter(adapter);
    }

    private void initDateBean() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, so 1 is added to store months as 1 to 12.
        int monthOfYear = calendar.get(Calendar.MONTH) + 1;
        int dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        endDateBean = new DateBean(year, monthOfYear, dayOfMonth);

        // Subtracting 30 days lets Calendar roll back across month and year boundaries. For
        // example, day 5 of a month becomes a day in the previous month.
        calendar.add(Calendar.DATE, -30);
        year = calendar.get(Calendar.YEAR);
        monthOfYear = calendar.get(Calendar.MONTH) + 1;
        dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);

        startDateBean = new DateBean(year, monthOfYear, dayOfMonth);
    }

    @Override
    protected void initEvent() {
        viewSelectStart.setOnClickListener(this);
        viewSelectEnd.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    /**
     * The adapter is created in initValue, so this must only be called after the view has been
     * initialised.
     */
    public void setDressStyleList(DressStyle dressStyle) {
        this.dressStyle = dressStyle;

        adapter.updateListData(dressStyle);
    }

    /**
     * initEvent does not register btnSure, so the sure button runs whatever listener the caller
     * passes here.
     */
    public void setBtnSureOnClick(View.OnClickListener onItemClick) {
        btnSure.setOnClickListener(onItemClick);
    }

    public void setIsUnderLine(boolean isUnderLine) {
        adapter.setIsUnderLine(isUnderLine);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                // Cancel restores the default 30-day window, rewrites both labels and clears the
                // adapter's checks.
                initDateBean();
                textStartTime.setText(getDateForView(startDateBean));
                textEndTime.setText(getDateForView(endDateBean));

                adapter.resetLabel();
                break;
            case R.id.btn_sure:
                // If the first panel is hidden, the click switches panels; otherwise it closes the
                // popup.
                if (viewOne.getVisibility() == View.GONE) {
                    viewOne.setVisibility(View.VISIBLE);
                    viewTwo.setVisibility(View.GONE);
                } else {
                    dismiss();
                }
                break;
            case R.id.view_select_start:
                dateType = 0;
                // setDateRange takes day, month, year for each end, while setDefaultDate takes
                // year, month, day. The start date may range from 1 Jan 1990 up to the current end
                // date.
                datePickerDialog.setDateRange(1, 1, 1990, endDateBean.getDay(), endDateBean.getMouth(), endDateBean.getYear());
                datePickerDialog.setDefaultDate(startDateBean.getYear(), startDateBean.getMouth(), startDateBean.getDay());
                datePickerDialog.show();
                break;
            case R.id.view_select_end:
                dateType = 1;
                // The end date may range from the current start date up to 31 Dec 2050, so the end
                // can never be picked before the start.
                datePickerDialog.setDateRange(startDateBean.getDay(), startDateBean.getMouth(), startDateBean.getYear(), 31, 12, 2050);
                datePickerDialog.setDefaultDate(endDateBean.getYear(), endDateBean.getMouth(), endDateBean.getDay());
                datePickerDialog.show();
                break;
        }
    }

    public SearchProductsJson getSelectCondition() {
        SearchProductsJson searchProductsJson = new SearchProductsJson();

        // Without style data, only the time range is filled in.
        if (dressStyle == null) {
            searchProductsJson.setTimeFrom(getDateString(startDateBean));
            searchProductsJson.setTimeTo(getDateString(endDateBean));
        } else {
            List<DressStyleItemBean> styleList = dressStyle.getStyleList();

            // Offline users always search all secrecy values. Otherwise, with exactly three style
            // entries: if the first is checked, isSecrecy is left unset; if only the second is
            // checked, False is sent; if neither is checked, True is sent.
            if (UserUtils.isUnderLine()) {
                searchProductsJson.setIsSecrecy(Secrecy.All.getValue());
            } else if (styleList != null && styleList.size() == 3) {
                if (!styleList.get(0).isCheck()) {
                    if (styleList.get(1).isCheck()) {
                        searchProductsJson.setIsSecrecy(Secrecy.False.getValue());
                    } else {
                        searchProductsJson.setIsSecrecy(Secrecy.True.getValue());
                    }
                }
            }

            List<DressTagItemBean> categoryList = dressStyle.getProductCategories();
            List<String> categoryId = new ArrayList<>();
            if (categoryList != null && categoryList.size() > 0) {
                // The item at index 0 acts as "all". If it is checked, the loop stops at once and
                // no ids are collected. If it is unchecked, every checked item after it is
                // collected. Example: checks at indexes 2 and 4 give both of their ids.
                for (int i = 0; i < categoryList.size(); i++) {
                    DressTagItemBean item = categoryList.get(i);
                    if (item.isCheck()) {
                        if (i == 0) {
                            break;
                        } else {
                            categoryId.add(item.getId());
                        }
                    }
                }
            }

            // An empty list is not set, so the field stays unset and does not filter.
            if (categoryId.size() > 0) {
                searchProductsJson.setCategoryId(categoryId);
            }

            // Style tags follow the same rule: a checked index 0 means no style filter.
            List<DressTagItemBean> productStyleList = dressStyle.getProductStyles();
            List<String> styleId = new ArrayList<>();
            if (productStyleList != null && productStyleList.size() > 0) {
                for (int i = 0; i < productStyleList.size(); i++) {
                    DressTagItemBean item = productStyleList.get(i);
                    if (item.isCheck()) {
                        if (i == 0) {
                            break;
                        } else {
                            styleId.add(item.getId());
                        }
                    }
                }
            }

            if (styleId.size() > 0) {
                searchProductsJson.setStyleId(styleId);
            }

            // Labels follow the same rule, but they collect integer label ids.
            List<DressLabelItemBean> labelList = dressStyle.getProductLabels();
            List<Integer> labelId = new ArrayList<>();
            if (labelList != null && labelList.size() > 0) {
                for (int i = 0; i < labelList.size(); i++) {
                    DressLabelItemBean item = labelList.get(i);
                    if (item.isCheck()) {
                        if (i == 0) {
                            break;
                        } else {
                            labelId.add(item.getLabelId());
                        }
                    }
                }
            }

            if (labelId.size() > 0) {
                searchProductsJson.setLabelId(labelId);
            }

            // The date range is sent whether or not any tags are checked.
            searchProductsJson.setTimeFrom(getDateString(startDateBean));
            searchProductsJson.setTimeTo(getDateString(endDateBean));
        }

        return searchProductsJson;
    }

    /**
     * Builds the on-screen label with a two-digit month and day. Example: month 3 and day 7 give
     * "<year>年03月07日".
     */
    private String getDateForView(DateBean dateBean) {
        int year = dateBean.getYear();
        int mouth = dateBean.getMouth();
        int day = dateBean.getDay();

        StringBuffer sb = new StringBuffer();
        sb.append(year + "年");
        if (mouth < 10) {
            sb.append("0" + mouth + "月");
        } else {
            sb.append(mouth + "月");
        }

        if (day < 10) {
            sb.append("0" + day + "日");
        } else {
            sb.append(day + "日");
        }

        return sb.toString();
    }

    /**
     * Builds the request form "yyyy-MM-dd 00:00:00". Example: month 11 and day 4 give
     * "<year>-11-04 00:00:00".
     */
    private String getDateString(DateBean dateBean) {
        StringBuffer sb = new StringBuffer();

        int year = dateBean.getYear();
        int mouth = dateBean.getMouth();
        int day = dateBean.getDay();

        sb.append(year + "-");
        if (mouth < 10) {
            sb.append("0" + mouth + "-");
        } else {
            sb.append(mouth + "-");
        }

        if (day < 10) {
            sb.append("0" + day);
        } else {
            sb.append(day + "");
        }

        // Both ends carry a midnight time, so the end value marks the start of the end day.
        sb.append(" 00:00:00");

        return sb.toString();
    }
}
