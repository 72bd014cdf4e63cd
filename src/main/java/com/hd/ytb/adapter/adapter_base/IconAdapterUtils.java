package com.hd.ytb.adapter.adapter_base;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.GridView;

import com.hd.ytb.app.Constants;
import com.hd.ytb.utils.DensityUtils;

public class IconAdapterUtils {
    /**
     * Width of one indicator dot in dp.
     */
    public static final int ICON_WIDTH = Constants.iconWidth;

    /**
     * Fills the grid with count dots in one row, sized to fit them exactly.
     */
    public static ImageIconAdapter setIconAdapter(Context context, GridView gridView, int count) {
        gridView.setNumColumns(count);
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params != null) {
            params.width = DensityUtils.dp2px(context, ICON_WIDTH) * count;
            gridView.setLayoutParams(params);
        }
        ImageIconAdapter adapter = new ImageIconAdapter(context, count);
        gridView.setAdapter(adapter);
        return adapter;
    }
}
