/*
 * Lets the user pick product colours from a server-supplied list grouped by colour system,
 * pre-checking those the calling screen passed in, and returns the checked ones as the activity
 * result. The caller starts it through actionStartForResult, and initValue reads the passed-in
 * selection into colors. Each onResume calls request, which rebuilds colorList from the response
 * and checks entries whose id matches an item in colors. List taps toggle check state or insert a
 * new entry, the side bar jumps to a group by letter, and the confirm area returns every checked
 * entry.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetAllColors;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.enum_define.AddColorType;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.sortlist.sort_color.ColorModel;
import com.hd.ytb.sortlist.sort_color.ColorModelAdapter;
import com.hd.ytb.sortlist.sort_color.SideBarColor;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回箭头图标点击返回上一页面
 * 点击check点击返回当前选择的颜色集合
 * 首先从上一页面中拿到已选择的集合赋值给状态集合
 */

public class SelectProductColorActivity extends BaseActivity implements View.OnClickListener {
    private TextView text_title, text_title_right_txt;
    private ImageView image_title_back;
    private ImageView image_title_icon;
    private RelativeLayout rlayout_right;
    /**
     * Intent extra key under which the checked ColorModel list is returned with RESULT_OK.
     */
    public static final String NAME = "name";
    private ListView listColor;
    private ColorModelAdapter adapter;
    /**
     * Flat list backing the adapter: each colour system adds its colours, then one ADD_COLOR
     * entry, all tagged with that system's name as sort letters.
     */
    private List<ColorModel> colorList;
    private SideBarColor sideBarColor;
    private TextView textDialog;
    private List<DressCategoryItemBean> colors; // 上一页面传入的已选颜色集合
    /**
     * The list is put under the "colors" extra with a cast to Serializable, so the caller's list
     * must implement it or the cast throws ClassCastException.
     */
    public static void actionStartForResult(Activity activity, int requestCode, List<DressCategoryItemBean> colorList) {
        Intent starter = new Intent(activity, SelectProductColorActivity.class);
        starter.putExtra("colors", (Serializable) colorList);
        activity.startActivityForResult(starter, requestCode);
    }
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_product_color;
    }

    @Override
    public void initView() {
        image_title_back = findViewById(R.id.image_title_back);
        rlayout_right = findViewById(R.id.rlayout_right);
        text_title_right_txt = findViewById(R.id.text_title_right_txt);
        image_title_icon = findViewById(R.id.image_title_icon);
        text_title = findViewById(R.id.text_product_title);
        image_title_icon.setImageResource(R.drawable.icon_check);
        text_title_right_txt.setText("确认");
        text_title.setText("设置颜色");
        listColor = findViewById(R.id.list_content);
        // The adapter holds this same list instance, so later clear, add and insert calls on
        // colorList appear after notifyDataSetChanged.
        colorList = new ArrayList<>();
        adapter = new ColorModelAdapter(this, colorList);
        listColor.setAdapter(adapter);
        sideBarColor = findViewById(R.id.list_sidebar);
        textDialog = findViewById(R.id.dialog);
        sideBarColor.setTextView(textDialog);
    }

    @Override
    public void initEvent() {
        image_title_back.setOnClickListener(this);
        rlayout_right.setOnClickListener(this);
        sideBarColor.setOnTouchingLetterChangedListener(new SideBarColor.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter to a row; -1 means no row matched, so the
                // list is left where it is.
                int position = adapter.getFirstPositionBySide(s);
                if (position != -1){
                    listColor.setSelection(position);
                }
            }
        });

        listColor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes colorList directly, which holds because the adapter is built on
                // that list.
                ColorModel item = colorList.get(position);
                switch (item.getColorType().getType()) { // 根据每个item的type类型进行相关逻辑处理
                    // Types 0 and 1 toggle the row's check state, type 3 inserts a new entry, and
                    // any other type does nothing on tap.
                    case 0:
                    case 1:
                        item.setIsCheck(!item.isCheck());
                        // Runs after the toggle so the exclusivity rule sees the new state.
                        selectItemJudge(item);
                        adapter.notifyDataSetChanged();
                        break;
                    case 3:
                        ColorModel addColor = new ColorModel(); //创建新的颜色model
                        addColor.setSortLetters(item.getSortLetters());
                        addColor.setColorCategory(item.getColorCategory());
                        addColor.setColorType(AddColorType.ADD_COLOR_ING); //设置类型为正在增加中的颜色
                        // Inserting at the tapped index puts the new entry just before the tapped
                        // row; with a tap on row 7 the new entry lands at 7 and the tapped row
                        // moves to 8.
                        colorList.add(position,addColor); //添加到集合中
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    /**
     * Keeps the entry with the fixed id exclusive of the others. If the toggled item has that id,
     * every other entry is unchecked, whether the item was just checked or unchecked; otherwise
     * the first entry with that id is unchecked and the method returns. Example: with A and B
     * checked, toggling the fixed-id entry unchecks A and B; toggling C afterwards unchecks the
     * fixed-id entry and leaves C checked.
     */
    private void selectItemJudge(ColorModel item) {
        if ("546e32ea-bcfb-46c0-bd7d-2a0f56e14a5e".equals(item.getId())){
            for (ColorModel color : colorList) {
                if (!"546e32ea-bcfb-46c0-bd7d-2a0f56e14a5e".equals(color.getId())){
                    color.setIsCheck(false);
                }
            }
        }else {
            for (ColorModel color: colorList) {
               if ("546e32ea-bcfb-46c0-bd7d-2a0f56e14a5e".equals(color.getId())){
                   color.setIsCheck(false);
                   return;
               }
            }
        }
    }

    @Override
    public void initValue() {
        // 得到上一页面传入的已选颜色列表
        colors = (List<DressCategoryItemBean>)getIntent().getSerializableExtra("colors");
        if (colors == null){
            colors =new ArrayList<>();
        }
    }

    @Override
    protected void onResume() {
        // The list is fetched on every resume, so returning to this screen rebuilds colorList and
        // resets check states to those derived from colors.
        super.onResume();
        request();
    }

    private void request() {
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String cont) {
                Lg.d(cont);
                // 获取颜色
                Gson gson = new Gson();
                // The TypeToken keeps the generic argument so Gson can build the nested
                // GetAllColors content; a null result or missing content leaves the current rows
                // and side bar unchanged.
                BaseRequestBean<GetAllColors> requestBean = gson.fromJson(cont, new TypeToken<BaseRequestBean<GetAllColors>>() {
                }.getType());
                if (requestBean != null && requestBean.getContent() != null) {
                    List<GetAllColors.ColourSystem> colourSystems = requestBean.getContent().getColourSystems();
                    // Cleared only after a usable response, so a failed or empty reply keeps the
                    // previous rows.
                    colorList.clear();
                    List<String> sides = new ArrayList<>();
                    if(colourSystems != null){
                        for (GetAllColors.ColourSystem system : colourSystems) {
                            // This local colors shadows the field of the same name; the field is
                            // still what isSelect reads.
                            List<ColorModel> colors = system.getColors();
                            if (colors != null) {
                                for (ColorModel color : colors) {
                                    color.setColorCategory(system.getColorCategory()); //按系统设置颜色
                                    color.setSortLetters(system.getColourSystemName());
                                    // Only ever sets check to true; a colour not in the passed-in
                                    // list keeps whatever check value came from the response.
                                    if(isSelect(color)){
                                        color.setIsCheck(true); //是否选择
                                    }
                                    // Non-system colours are retyped, while system colours keep
                                    // the type from the response.
                                    if (!color.isSystem()){
                                        color.setColorType(AddColorType.CUSTOMER_COLOR);//客户颜色
                                    }
                                    colorList.add(color);
                                }
                                // 在最后再增加一个按钮
                                ColorModel addColor=new ColorModel();
                                addColor.setColorType(AddColorType.ADD_COLOR); //增加颜色
                                addColor.setColorCategory(system.getColorCategory());
                                addColor.setSortLetters(system.getColourSystemName());
                                // Groups whose colour list is null get no rows, no add entry and
                                // no side-bar letter.
                                colorList.add(addColor);

                                //显示左分隔的字符
                                String sr=system.getColourSystemName();
                                if (MyStringUtils.isNotEmpty(sr)){
                                    // Only the first character of the system name is used, added
                                    // in group order, so two systems starting with the same
                                    // character both add that character.
                                    String word = sr.substring(0, 1);
                                    sides.add(word);
                                }
                            }
                        }
                    }
                    String[] words = new String[sides.size()];
                    sides.toArray(words); //添加相关系统颜色或客户颜色分隔的名称
                    // Set after the loop so the side bar holds one letter per group that had a
                    // colour list and a non-empty name.
                    sideBarColor.setLeft(words);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinished() {
            }

            // onFinished and onError do nothing, so a failed request leaves the rows as they were.
            @Override
            public void onError(String cont) {

            }
        }, "api/Products/GetAllColors", null);
    }

    /**
     * 判断颜色是否已经在集合中
     * @param colorModel 颜色
     * @return true：是
     */
    private boolean isSelect(ColorModel colorModel) {
        // Linear match by id against the passed-in selection, one pass over colors per colour;
        // with no selection held it returns false.
        if(colors != null){
            for (DressCategoryItemBean bean: colors) {
                if(bean.getId().equals(colorModel.getId())){
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_title_back:
                onBackPressed();
                break;
            case R.id.rlayout_right:
                List<ColorModel> list = getSelectList();
                // Confirming with nothing checked only shows a toast and keeps the screen open.
                if (list.size()<=0){
                    Tst.showShort(this,"至少选择一个颜色");
                }else {
                    Intent intent = new Intent();
                    // The list comes from getSelectList as an ArrayList, so the Serializable cast
                    // holds.
                    intent.putExtra(NAME, (Serializable) list);
                    setResult(RESULT_OK,intent);
                    finish();
                }
                break;
        }
    }

    /**
     * 获取返回集合colorList
     * @return 已选中的颜色集合
     */
    private List<ColorModel> getSelectList() {
        // Returns a new list of rows whose check flag is set, in display order; a null or empty
        // colorList gives an empty list, never null.
        List<ColorModel> list = new ArrayList<>();
        if (colorList !=null){
            for (ColorModel colorModel: colorList) {
                if (colorModel.isCheck()){
                    list.add(colorModel);
                }
            }
        }
        return list;
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set before the superclass finishes the activity, so both the back
        // key and the title back arrow give the caller RESULT_CANCELED with no data.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }
}
