/*
 * Runs the first search screen for two modes, style browsing and supplier lookup, held in status
 * and switched through a popup. updateTitleText is the single refresh point: it relabels the mode
 * switch, shows or hides the label grid and reloads past queries of the current mode from
 * SearchHistoryDao. Typed text, a history tag or a label tile all go through startSearch, which
 * opens the matching second-level screen for a result. onActivityResult flips the mode when that
 * screen reports a switch. initView must run before initEvent, initValue and onResume, which use
 * the views and lists it creates.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_atlases_supplier.SearchSupplierAdapter;
import com.hd.ytb.bean.bean_atlases.DressLabelItemBean;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_search.SearchHistoryBean;
import com.hd.ytb.bean_dao.bean_base_dao.SearchHistoryDao;
import com.hd.ytb.enum_define.STATUS;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.popupwindow.SearchSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DateUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.views.FilletWarnDialog;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 搜索界面
 */
public class SearchSupplierActivity extends BaseActivity implements View.OnClickListener{
    
    /**
     * textSelect shows the current mode name and opens the popup; textLabelTitle is hidden
     * together with the label grid in supplier mode.
     */
    private TextView textCancel, textSelect, textClear, textLabelTitle;
    
    private SearchSelectPopup popupSelect;
    
    private EditText editSearch;
    private ImageView imageSearch;
    
    private TagFlowLayout tabHistory;
    private RecyclerView recyclerLabel;
    
    /**
     * Backs the history tags; updateTitleText clears and refills this same list and then notifies
     * adapterHistory, so the tag at position N matches listHistory.get(N) when tapped.
     */
    private List<SearchHistoryBean> listHistory;
    /**
     * Label tiles shown in the grid; refilled in place from DressStyle.getProductLabels by
     * initValue or requestLabel, and read by position in the tile click handler.
     */
    private List<DressLabelItemBean> listLabel;
    
    private SearchSupplierAdapter adapterLabel;
    private TagAdapter<SearchHistoryBean> adapterHistory;
    
    /**
     * Stores past queries with type 0 for style mode and 1 for supplier mode; used for reads,
     * inserts and deletes on this screen.
     */
    private SearchHistoryDao historyDao;
    
    /**
     * Current search mode; starts as STYLE and here only ever holds STYLE or CLIENT, set by the
     * popup or by onActivityResult.
     */
    private STATUS status = STATUS.STYLE;
    
    /**
     * Starts this screen with no extras; unlike the second-level screens it is not started for a
     * result.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context, SearchSupplierActivity.class);
        
        context.startActivity(intent);
    }
    
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_search_supplier;
    }
    
    @Override
    public void initView() {
        historyDao = new SearchHistoryDao(this);
        
        textCancel = (TextView) findViewById(R.id.text_cancel);
        textSelect = (TextView) findViewById(R.id.text_condition);
        imageSearch = (ImageView) findViewById(R.id.image_search);
        popupSelect = new SearchSelectPopup(this);
        
        editSearch = (EditText) findViewById(R.id.edit_content);
        
        tabHistory = (TagFlowLayout) findViewById(R.id.tag_history);
        listHistory = new ArrayList<>();
        
        // Each history entry becomes a tag view inflated from item_search_history, not attached to
        // the parent at inflation, showing the entry's name.
        adapterHistory = new TagAdapter<SearchHistoryBean>(listHistory) {
            @Override
            public View getView(FlowLayout parent, int position, SearchHistoryBean searchHistoryBean) {
                TextView textTag = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_search_history,
                        parent, false);
                textTag.setText(searchHistoryBean.getName());
                return textTag;
            }
        };
        tabHistory.setAdapter(adapterHistory);
        
        textClear = (TextView) findViewById(R.id.text_clear_history);
        textLabelTitle = (TextView) findViewById(R.id.text_comm_label);
        recyclerLabel = (RecyclerView) findViewById(R.id.recycle_search_label);
        
        // Four label tiles per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recyclerLabel.setLayoutManager(gridLayoutManager);
        
        listLabel = new ArrayList<>();
        adapterLabel = new SearchSupplierAdapter(this, listLabel);
        recyclerLabel.setAdapter(adapterLabel);
    }
    
    @Override
    public void initEvent() {
        textCancel.setOnClickListener(this);
        textSelect.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
        
        popupSelect.setTextOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup offers the other mode, so tapping it flips STYLE to CLIENT or back,
                // then refreshes the screen before closing.
                if (status == STATUS.STYLE) {
                    status = STATUS.CLIENT;
                } else {
                    status = STATUS.STYLE;
                }
                
                updateTitleText();
                popupSelect.dismiss();
            }
        });
        
        textClear.setOnClickListener(this);
        
        tabHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // position indexes listHistory directly, so a tapped tag reruns that stored query
                // in the current mode without saving a new history entry.
                SearchHistoryBean bean = listHistory.get(position);
                
                startSearch(bean.getName());
                
                return true;
            }
        });
        
        adapterLabel.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View View, int position) {
                // A label tile searches with its name in the current mode; this does not save to
                // history.
                DressLabelItemBean bean = listLabel.get(position);
                
                startSearch(bean.getName());
            }
        });
    }
    
    @Override
    public void initValue() {
        // Reuses the cached DressStyle only when its product-category list is non-empty, then
        // takes the labels from it; a null style, null categories or zero categories fall through
        // to requestLabel.
        DressStyle dressStyle = AtlasesSelectManagerUtils.getInstance().getDressStyle();
        if (dressStyle != null && dressStyle.getProductCategories() != null &&
                dressStyle.getProductCategories().size() != 0) {
            List<DressLabelItemBean> tempList = dressStyle.getProductLabels();
            
            if (tempList != null) {
                listLabel.clear();
                listLabel.addAll(tempList);
                
                adapterLabel.notifyDataSetChanged();
            }
        } else {
            requestLabel();
        }
    }
    
    //请求服务器获取当前配置
    private void requestLabel() {
        // The progress dialog stays up until onFinished dismisses it.
        DialogUtil.showProgressDialog(this);
        XAPIServiceUtils.get(new XAPIServiceListener() {
                                 @Override
                                 public void onSuccess(String result) {
                                     Lg.d("Atlases", result);
                                     // Parses the response envelope with a TypeToken so Gson keeps
                                     // the DressStyle type of the generic content.
                                     BaseRequestBean<DressStyle> dressStyleBean = new Gson().fromJson(result,
                                             new TypeToken<BaseRequestBean<DressStyle>>(){}.getType());
                                     
                                     if (dressStyleBean != null) {
                                         DressStyle dressStyle = dressStyleBean.getContent();
                                         
                                         if (dressStyle != null) {
                                             // Caches the fetched style so a later initValue can
                                             // skip the request when the style has categories.
                                             AtlasesSelectManagerUtils.getInstance().setDressStyle(dressStyle);
                                             List<DressLabelItemBean> tempList = dressStyle.getProductLabels();
                                             
                                             if (tempList != null) {
                                                 listLabel.clear();
                                                 listLabel.addAll(tempList);
                                                 
                                                 adapterLabel.notifyDataSetChanged();
                                             }
                                         }
                                     }
                                     
                                 }
                                 
                                 @Override
                                 public void onError(String result) {
                                 }
                                 
                                 @Override
                                 public void onFinished() {
                                     DialogUtil.dismissDialog();
                                 }
                             }, "api/Products/ScreeningConditions",
                null);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding here every time the screen returns makes queries saved by a second-level
        // screen appear in the history tags.
        updateTitleText();
    }
    
    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    private void updateTitleText() {
        // Shows the current mode on textSelect and the other mode in the popup; the label grid and
        // its title are visible only in style mode.
        if (status == STATUS.STYLE) {
            textSelect.setText("看    款");
            popupSelect.setTextContent("供应商");
            textLabelTitle.setVisibility(View.VISIBLE);
            recyclerLabel.setVisibility(View.VISIBLE);
        } else {
            textSelect.setText("供应商");
            popupSelect.setTextContent("看    款");
            textLabelTitle.setVisibility(View.GONE);
            recyclerLabel.setVisibility(View.GONE);
        }
        
        // Matches the type used when saving in onClick: 0 for STYLE, 1 for CLIENT, so supplier
        // mode loads only type-1 entries.
        int type = 0;
        if (status == STATUS.CLIENT) {
            type = 1;
        }
        List<SearchHistoryBean> tempList = historyDao.getAllDataByType(type);
        listHistory.clear();
        // A null result from the DAO leaves the list empty.
        if (tempList != null) {
            listHistory.addAll(tempList);
        }
        adapterHistory.notifyDataChanged();
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_cancel:
                finish();
                break;
            case R.id.text_condition:
                popupSelect.showPopup(v);
                break;
            case R.id.image_search:
                // The query is saved only when non-empty, but the second-level screen is opened
                // even for empty text.
                String content = editSearch.getText().toString();
                
                //存入数据库
                if (MyStringUtils.isNotEmpty(content)) {
                    // For example, "abc" typed in supplier mode is stored as a type-1 entry with
                    // the current time through insertOrUpdate.
                    SearchHistoryBean historyBean = new SearchHistoryBean();
                    historyBean.setName(content);
                    if (status == STATUS.STYLE) {
                        historyBean.setType(0);
                    } else {
                        historyBean.setType(1);
                    }
                    historyBean.setTime(DateUtils.getDateByFormat(""));
                    historyDao.insertOrUpdate(historyBean);
                    
                    // Reloads the tags so the new entry is listed when the user comes back.
                    updateTitleText();
                }
                // Passes the raw text on; the second-level screen puts it in its own search box.
                startSearch(content);
                break;
            case R.id.text_clear_history:
                // Asks for confirmation; only the positive button deletes, and only the current
                // mode's entries.
                FilletWarnDialog dialog = new FilletWarnDialog(this);
                dialog.setTitle("确定清空历史？");
                dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
                    @Override
                    public void positiveClick() {
                        int type = 0;
                        if (status == STATUS.CLIENT) {
                            type = 1;
                        }
                        // Deletes entries of the current mode's type only, then updateTitleText
                        // reloads the now-empty list.
                        historyDao.deleteByType(type);
                        updateTitleText();
                    }
                    
                    @Override
                    public void negativeClick() {
                    
                    }
                });
                dialog.show();
            default:
                break;
        }
    }
    
    /**
     * Dispatches by mode: CLIENT goes to the supplier screen, any other status to the style
     * screen.
     */
    private void startSearch(String content) {
        if (status == STATUS.CLIENT) {
            startSearchClient(content);
        } else {
            startSearchStyle(content);
        }
    }
    
    private void startSearchStyle(String content) {
        // Request code 1001 identifies the style screen so onActivityResult knows which way to
        // switch.
        SearchSupplierStyleActivity.actionStart(this, content, 1001);
    }
    
    private void startSearchClient(String content) {
        // Request code 1002 identifies the supplier screen.
        SearchSupplierClientActivity.actionStart(this, content, 1002);
    }
    
    //二级搜索页切换类型返回后，一级页面同步切换
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A second-level screen returns RESULT_OK when its user picks the other mode in its popup;
        // 1001 then moves this screen to CLIENT and 1002 to STYLE. Other result codes, such as
        // RESULT_CANCELED from a back press, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001: //从看款搜索页切换为供应商
                    status = STATUS.CLIENT;
                    updateTitleText();
                    break;
                case 1002: //从供应商搜索页切换为看款
                    status = STATUS.STYLE;
                    updateTitleText();
                    break;
                default:
                    
                    break;
            }
            
            super.onActivityResult(requestCode, resultCode, data);
        }
        
    }
}
