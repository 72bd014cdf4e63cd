/*
 * Backs a popup menu from two arrays, icons and names, read by the same position. Rows can be
 * marked unusable one at a time; getView greys them out, and isAble lets a caller check a row.
 * setMenu renames a row in place.
 */
package com.hd.ytb.adapter.adapter_atlases;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;

import java.util.HashSet;
import java.util.Set;

/**
 * 弹出菜单：每行一个图标和一个名称，不可用的行置灰
 */
public class PopupSelectStyleAdapter extends BaseAdapter {
    private Context context;
    private int[] ids;
    private String[] menus;
    /**
     * Positions only ever join this set, and nothing in the class removes one, so a disabled row
     * stays disabled for the adapter's life.
     */
    private Set<Integer> unablePositions = new HashSet<>();

    public PopupSelectStyleAdapter(Context context, int[] ids, String[] menus) {
        this.context = context;
        this.ids = ids;
        this.menus = menus;
    }

    public void setUnableByPosition(int position) {
        unablePositions.add(position);
        notifyDataSetChanged();
    }

    public boolean isAble(int position) {
        return !unablePositions.contains(position);
    }

    public void setMenu(int position, String menu) {
        // Writes into the array passed to the constructor, so the caller's array changes too.
        menus[position] = menu;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Only the name array sets the row count; the icon array does not.
        return menus == null ? 0 : menus.length;
    }

    @Override
    public Object getItem(int position) {
        return menus[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_popup_select_style, parent, false);
        }
        ImageView imageIcon = (ImageView) convertView.findViewById(R.id.image_menu_icon);
        TextView textMenu = (TextView) convertView.findViewById(R.id.text_menu_name);
        // With a null or shorter icon array, the icon view for that row is left unchanged.
        if (ids != null && position < ids.length) {
            imageIcon.setImageResource(ids[position]);
        }
        textMenu.setText(menus[position]);
        boolean able = isAble(position);
        // Usable rows get white text and a full-strength icon; disabled rows get grey text and the
        // icon at 40% alpha.
        textMenu.setTextColor(able ? 0xFFFFFFFF : 0xFF888888);
        imageIcon.setAlpha(able ? 1.0f : 0.4f);
        return convertView;
    }
}
