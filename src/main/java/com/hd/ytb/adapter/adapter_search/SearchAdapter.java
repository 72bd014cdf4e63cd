/*
 * Fills a ListView of search results with each result's number, or with its name when the number
 * is empty, and colours the part that matches the current search text. update sets the results and
 * the search text together and redraws. When the host is SearchActivity, update also shows or
 * hides its no-data view depending on whether any results came back. getView reads the search text
 * on each bind, so highlighting follows the last call to update.
 */
package com.hd.ytb.adapter.adapter_search;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_search.SearchActivity;
import com.hd.ytb.bean.bean_search.SearchBean;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

/**
 * 搜索适配器
 */
public class SearchAdapter extends BaseAdapter {
    private Context context;
    private List<SearchBean> contents;
    /**
     * Search text to highlight. It stays null until update is first called, and no colouring is
     * done until then.
     */
    private String searchContent;

    public SearchAdapter(Context context, List<SearchBean> contents) {
        super();
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    @Override
    public Object getItem(int position) {
        return contents == null ? null : contents.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.view_search_item, null);
            viewHolder.textContent = (TextView) convertView.findViewById(R.id.text_product_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SearchBean bean = contents.get(position);
        String name = bean.getName();
        String number = bean.getNumber();
        // The number takes priority; the name is shown only when the number is empty.
        String content = MyStringUtils.isEmpty(number) ? name : number;
        viewHolder.textContent.setText(content);

        // 变色
        if (MyStringUtils.isNotEmpty(searchContent) && MyStringUtils.isNotEmpty(content)) {
            ForegroundColorSpan redSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.m_module_icon));
            SpannableStringBuilder builder = new SpannableStringBuilder(content);

            // indexOf is case-sensitive, so the query is tried once in lower case and once in
            // upper case, and only the first match of each is coloured. For example, content
            // "AB12ab" with query "ab" colours 4 to 6 for "ab" and 0 to 2 for "AB".
            searchContent = searchContent.toLowerCase();
            int changeIndex = content.indexOf(searchContent);
            if (changeIndex != -1) {
                builder.setSpan(redSpan, changeIndex, changeIndex + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            searchContent = searchContent.toUpperCase();
            int changeIndex2 = content.indexOf(searchContent);
            if (changeIndex2 != -1) {
                // A new span object is used because setting an already attached span again would
                // only move it, dropping the first highlight.
                builder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.m_module_icon)), changeIndex2, changeIndex2 + searchContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Replaces the plain text set earlier with the coloured version.
            viewHolder.textContent.setText(builder);
        }
        return convertView;
    }

    /**
     * 刷新重置数据源
     */
    public void update(List<SearchBean> contents, String searchContent) {
        this.contents = contents;
        this.searchContent = searchContent;
        notifyDataSetChanged();
        // The adapter is refreshed first. Then the host's empty-data view is hidden when there are
        // results and shown for a null or empty list, both times with the no-data prompt.
        if (contents != null && contents.size() != 0) {
            // The instanceof check lets the adapter run under other contexts, where the empty-view
            // toggle is skipped.
            if (context instanceof SearchActivity)
                ((SearchActivity) context).showNullDataView(false, R.string.page_prompt_no_data, 0);
        } else {
            if (context instanceof SearchActivity)
                ((SearchActivity) context).showNullDataView(true, R.string.page_prompt_no_data, 0);
        }
    }

    static class ViewHolder {
        TextView textContent;
    }
}
