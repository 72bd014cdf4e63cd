/*
 * Fills one GridView cell per module with its icon, its name and an optional reminder badge. Each
 * ModuleVo carries the icon resource, the name, whether the badge shows, and its number. After
 * ModuleUtil changes a badge, the pager adapter calls notifyDataSetChanged on this adapter, and
 * getView then rereads those values. Cells are recycled through a ViewHolder kept in the view tag.
 */
package com.hd.ytb.adapter.adapter_manager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.utils.MyStringUtils;

import java.util.List;

public class ModuleGridAdapter extends BaseAdapter {

    private Context context;
    private List<ModuleVo> moduleVoList;

    public ModuleGridAdapter(Context context, List<ModuleVo> moduleVoList) {
        this.context = context;
        this.moduleVoList = moduleVoList;
    }

    @Override
    public int getCount() {
        // The grid shows exactly as many cells as the list given to the constructor holds.
        return moduleVoList.size();
    }

    @Override
    public Object getItem(int position) {
        return  moduleVoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Views are looked up only for a newly inflated cell; a reused cell hands back its holder
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.view_module_grid_item, null);
            viewHolder = new ViewHolder();
            viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.image_module_icon);
            viewHolder.textName = (TextView) convertView.findViewById(R.id.text_module_name);
            viewHolder.textDot = (TextView) convertView.findViewById(R.id.text_dot);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ModuleVo moduleVo = moduleVoList.get(position);
        viewHolder.imageIcon.setImageResource(moduleVo.getIcon());
        viewHolder.textName.setText(moduleVo.getName());
        // The badge text is the dot number passed through MyStringUtils.getRemindCount. The else
        // branch hides the badge with GONE, so a recycled cell cannot keep the previous module's
        // badge.
        if (moduleVo.isShowDot()) {
            viewHolder.textDot.setVisibility(View.VISIBLE);
            viewHolder.textDot.setText(MyStringUtils.getRemindCount(moduleVo.getDotNumber()));
        } else {
            viewHolder.textDot.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the icon, name and badge views, which are looked up once per inflated cell.
     */
    static class ViewHolder {
        ImageView imageIcon;
        TextView textName;
        TextView textDot;
    }
}
