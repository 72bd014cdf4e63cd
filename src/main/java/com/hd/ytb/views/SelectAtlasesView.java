/*
 * A selection panel for picture atlases or customer groups: the user taps rows of a ListView, and
 * the chosen beans collect in alreadyChoose, shown as a horizontal strip of their last five icons,
 * next to an optional strip of recently used items and a "chosen N groups, M customers" label.
 * Views and adapters are built in onFinishInflate, so setViewType and the data setters must only
 * be called after inflation. A search box swaps the list between the full data and a filtered
 * copy. When a group is chosen or dropped, its customers are inserted into or removed from the
 * SelectCustomerMapManageUtils singleton, and the count that singleton reports drives the label.
 */
package com.hd.ytb.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.adapter.adapter_atlases.AtlasesSelectAdapter;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图册view
 */
public class SelectAtlasesView extends RelativeLayout{

    /**
     * Defaults to atlas mode; onFinishInflate gives this default to the adapter, so setViewType
     * has to forward any later change to the adapter itself.
     */
    private SelectType atlasesType = SelectType.SELECT_ATLASES;            //选择图册或者是选择分组

    /**
     * Stays null until setViewType runs; the click handler treats any value other than
     * SELECT_SINGLE, including null, as multi-select.
     */
    private SelectType multipleType;                //多选或者单选标识

    private LinearLayout viewAlreadyChoose;         //选中的view LinearLayout

    private RecyclerView recyclerViewSelect;        //选中的图册或客户的显示

    private EditText editSearch;

    private LinearLayout viewChooseNumber;        //选择的数量view

    private Button btnBackGroup;

    private TextView textChooseNumber;

    private LinearLayout viewLastAlreadyChoose;   //最近选中的数据view

    private RecyclerView recyclerViewLastChoose;  //最近选择的数据显示RecyclerView

    private Button btnBackAtlases;

    private ListView listSelect;

    private AtlasesSelectAdapter selectAdapter;

    private CommonAdapter<AtlasesSelectBean> alreadyAdapter;

    private CommonAdapter<AtlasesSelectBean> lastAlreadyAdapter;

    /**
     * Created once in onFinishInflate and shared with selectAdapter, so callers refill it in place
     * with clear and addAll rather than replacing it.
     */
    private List<AtlasesSelectBean> selectDataList;

    /**
     * Null until the first search; the row click handler reads it whenever the search box is not
     * empty.
     */
    private List<AtlasesSelectBean> selectSearchDataList;

    /**
     * Keeps selection order; the strip shows only its last five entries.
     */
    private List<AtlasesSelectBean> alreadyChoose;

    private List<AtlasesSelectBean> lastAlreadyChoose;

    /**
     * Checked only on the multi-select path; a value of 3 blocks the fourth pick with a toast.
     */
    private int maxSelect;      //最大可以选择的数量 0：表示可以一直选择

    public SelectAtlasesView(Context context) {
        super(context);
    }

    public SelectAtlasesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置视图类型
     * @param atlasesType   图册类型
     * @param multipleType  单选或者多选
     * @param maxSelect     可以选择的最大数量：默认为一直选择
     */
    public void setViewType(SelectType atlasesType, SelectType multipleType, int maxSelect) {
        // Uses viewAlreadyChoose and selectAdapter, so it needs the layout to have finished
        // inflating.
        this.atlasesType = atlasesType;
        this.multipleType = multipleType;
        this.maxSelect = maxSelect;
        // Group mode hides the chosen-items strip; atlas mode leaves its visibility as it was.
        if(atlasesType == SelectType.SELECT_GROUP){
            //选择客户时 已选中显示不显示
            viewAlreadyChoose.setVisibility(View.GONE);
        }
        selectAdapter.setAtlasesType(atlasesType);
        selectAdapter.setMultipleType(multipleType);
    }

    /**
     * 展示数据
     * @param selectDataList 图册或者客户数据
     * @param lastAlreadyChoose 最近使用留档数据
     */
    public void setSelectDataList(final List<AtlasesSelectBean> selectDataList, List<AtlasesSelectBean> lastAlreadyChoose){
        // A null list is ignored completely, so the recent-items strip is not touched either.
        if(selectDataList != null){
            this.selectDataList.clear();
            this.selectDataList.addAll(selectDataList);

            selectAdapter.notifyDataSetChanged();


            // Stores the caller's list itself, and the strip adapter is built over that same list.
            this.lastAlreadyChoose = lastAlreadyChoose;
            if(this.lastAlreadyChoose == null || this.lastAlreadyChoose.size() == 0){
                viewLastAlreadyChoose.setVisibility(View.GONE);
            }else{
                viewLastAlreadyChoose.setVisibility(View.VISIBLE);
                // Each call with recent data builds a new layout manager and adapter for the
                // recent strip.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                recyclerViewLastChoose.setLayoutManager(linearLayoutManager);
                lastAlreadyAdapter = new CommonAdapter<AtlasesSelectBean>(getContext(), R.layout.item_atlases_select_image, this.lastAlreadyChoose) {
                    @Override
                    protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                        // Reads from the field by position, which is the same list the adapter was
                        // built with.
                        AtlasesSelectBean bean = SelectAtlasesView.this.lastAlreadyChoose.get(position);
                        if(MyStringUtils.isNotEmpty(bean.getIconUrl())){
                            ImageUtils.loadImage(getContext(), bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                        }else{
                            ImageUtils.loadImage(getContext(), R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                        }
                    }
                };
                recyclerViewLastChoose.setAdapter(lastAlreadyAdapter);
            }
        }
    }

    /**
     * 更新选择的数据
     * @param selectDataList    组织数据
     */
    public void updateSelectDataList(List<AtlasesSelectBean> selectDataList){
        // Expects a non-null list, because ArrayList.addAll throws NullPointerException when given
        // null.
        this.selectDataList.clear();
        this.selectDataList.addAll(selectDataList);
        selectAdapter.notifyDataSetChanged();
    }

    /**
     * 设置分组的数量
     * @param groupNum
     */
    public void setGroupNum(int groupNum,int customerNum){
        // In atlas mode the label is hidden while both counts are zero; in group mode it is always
        // shown, even as "已选0分组0客户". Example: groupNum 2 and customerNum 7 give "已选2分组7客户".
        if(atlasesType == SelectType.SELECT_ATLASES){
            //选择图册
            if(groupNum == 0 && customerNum == 0){
                viewChooseNumber.setVisibility(View.GONE);
            }else {
                viewChooseNumber.setVisibility(View.VISIBLE);

                StringBuffer sb = new StringBuffer();
                sb.append("已选").append(groupNum).append("分组").append(customerNum).append("客户");
                textChooseNumber.setText(sb.toString());
            }
        }else{
            viewChooseNumber.setVisibility(View.VISIBLE);
            StringBuffer sb = new StringBuffer();
            sb.append("已选").append(groupNum).append("分组").append(customerNum).append("客户");
            textChooseNumber.setText(sb.toString());
        }
    }

    /**
     * 获取当前分组中的数量
     * @return
     */
    public String getGroudNumer(){
        // Returns the label text, not a parsed number.
        return textChooseNumber.getText().toString();
    }

    /**
     * Order matters: views are looked up first, then selectDataList is created before the adapter
     * that wraps it, then setGroupNum can use the label views, and initEvent runs last because it
     * registers on alreadyAdapter.
     */
    @Override
    protected void onFinishInflate() {

        //选中的图册集合
        viewAlreadyChoose = (LinearLayout) findViewById(R.id.view_already_choose);

        recyclerViewSelect = (RecyclerView) findViewById(R.id.recyclerView_select);

        editSearch = (EditText) findViewById(R.id.edit_search);

        viewChooseNumber = (LinearLayout) findViewById(R.id.view_choose_number);

        btnBackGroup = (Button) findViewById(R.id.btn_back_group);

        textChooseNumber = (TextView) findViewById(R.id.text_choose_number);

        viewLastAlreadyChoose = (LinearLayout) findViewById(R.id.view_last_already_choose);
        recyclerViewLastChoose = (RecyclerView) findViewById(R.id.recyclerView_last_select);

        btnBackAtlases = (Button) findViewById(R.id.btn_back_atlases);

        listSelect = (ListView) findViewById(R.id.list_select);
        selectDataList = new ArrayList<>();
        // At this point multipleType is still null and atlasesType is the default, so setViewType
        // must push the real values later.
        selectAdapter = new AtlasesSelectAdapter(getContext(), selectDataList, atlasesType, multipleType);
        listSelect.setAdapter(selectAdapter);
        // Since the default type is atlas mode, this hides the count view at start.
        setGroupNum(0,0);

        //创建view
        if (alreadyChoose == null) {
            // The strip adapter wraps this list directly, so adding to or removing from
            // alreadyChoose changes what it shows after notifyDataSetChanged.
            alreadyChoose = new ArrayList<>();
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewSelect.setLayoutManager(linearLayoutManager);
            alreadyAdapter = new CommonAdapter<AtlasesSelectBean>(getContext(), R.layout.item_atlases_select_image, alreadyChoose) {
                @Override
                protected void convert(ViewHolder holder, AtlasesSelectBean atlasesSelectBean, int position) {
                    // With more than five chosen, positions are shifted onto the tail. Example:
                    // with 8 chosen, positions 0 to 4 map to indexes 3 to 7.
                    AtlasesSelectBean bean = alreadyChoose.get(position);
                    if(alreadyChoose.size() > 5){
                        bean = alreadyChoose.get(alreadyChoose.size()-5+position);
                    }
                    if(MyStringUtils.isNotEmpty(bean.getIconUrl())){
                        ImageUtils.loadImage(getContext(), bean.getIconUrl(), (ImageView) holder.getView(R.id.image_product_icon));
                    }else{
                        ImageUtils.loadImage(getContext(), R.drawable.ic_launcher, (ImageView) holder.getView(R.id.image_product_icon));
                    }
                }

                @Override
                public int getItemCount(){

                    // Caps the count at five to match the offset used in convert and in the strip
                    // click handler.
                    if(alreadyChoose == null){
                        return 0;
                    }else{
                        //如果选择的图册大于五则只显示最后五位
                        return alreadyChoose.size()>5?5:alreadyChoose.size();
                    }
                }
            };
            recyclerViewSelect.setAdapter(alreadyAdapter);
        }
        initEvent();
        super.onFinishInflate();
    }

    private void initEvent() {


        // A list tap toggles the bean's check flag, and the single or multi mode and the max limit
        // decide whether other beans are cleared or the tap is refused.
        listSelect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(alreadyChoose == null){
                    alreadyChoose = new ArrayList<AtlasesSelectBean>();
                }
                AtlasesSelectBean selectBean;

                // The row position refers to whichever list the adapter now shows, and
                // afterTextChanged picks that list by the same test of whether the search text is
                // empty.
                if(MyStringUtils.isNotEmpty(editSearch.getText().toString())){
                    selectBean = selectSearchDataList.get(position);
                }else{
                    selectBean = selectDataList.get(position);
                }

                // Beans already flagged by isSelect ignore taps entirely.
                if(selectBean.isSelect()){
                    //已经在选中列表中就不需要做任何操作
                }else {

                    if(multipleType == SelectType.SELECT_SINGLE){

                        //单选 单选一个
                        if (selectBean.isCheck()) {
                            removeBean(selectBean);
                        } else {

                            //如果已经选择需要删除已经选择
                            if (alreadyChoose != null && alreadyChoose.size() > 0) {
                                for (AtlasesSelectBean item : alreadyChoose) {
                                    item.setIsCheck(false);
                                    List<Customer> oldCustomers = item.getCustomers();
                                    if (oldCustomers != null) {
                                        for (Customer customer : oldCustomers) {
                                            SelectCustomerMapManageUtils.getInstance().removeCustomer(customer, item.getId());
                                        }
                                    }
                                }
                            }
                            // Cleared after the loop; removing items inside the for-each would
                            // throw ConcurrentModificationException.
                            alreadyChoose.clear();

                            addNewBean(selectBean);
                        }
                    }else{
                        //如果是选中就删除
                        if(selectBean.isCheck()){
                            removeBean(selectBean);
                        }else{
                            // Only adding is limited; removing is always allowed. Example: with
                            // maxSelect 3 and 3 chosen, the handler returns before the flag flips
                            // or anything refreshes.
                            if(maxSelect > 0 && alreadyChoose.size() >= maxSelect){
                                Tst.showShort(getContext(), "已经超过最大限制");
                                return;
                            }
                            addNewBean(selectBean);
                        }
                    }

                    // addNewBean and removeBean do not touch the check flag, so it is flipped here
                    // after them: a new pick becomes true and a removal becomes false.
                    selectBean.setIsCheck(selectBean.isCheck()?false:true);
                    selectAdapter.notifyDataSetChanged();
                    alreadyAdapter.notifyDataSetChanged();
                }

            }
        });

        // Tapping an icon in the chosen strip removes that bean, using the same last-five offset
        // as convert.
        alreadyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                //只显示最后五位时，位置需要偏移
                int index = position;
                if(alreadyChoose.size() > 5){
                    index = alreadyChoose.size()-5+position;
                }
                AtlasesSelectBean item = alreadyChoose.get(index);
                // The flag is set to false directly instead of toggled, because every bean in the
                // strip is a checked one.
                item.setIsCheck(false);
                removeBean(item);
                alreadyAdapter.notifyDataSetChanged();
                selectAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                return false;
            }
        });

        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();

                // Non-empty text rebuilds selectSearchDataList and shows it with the term passed
                // to the adapter; clearing the text puts back the full list.
                if(MyStringUtils.isNotEmpty(content)){
                    search(content);
                    selectAdapter.setSearchContent(content);
                    selectAdapter.updateList(selectSearchDataList);
                }else{
                    selectAdapter.setSearchContent("");
                    selectAdapter.updateList(selectDataList);
                }
            }
        });

    }

    /**
     * 增加选中的图册或者是分组
     * @param selectBean
     */
    private void addNewBean(AtlasesSelectBean selectBean){
        // Beans with a non-empty atlas id count as atlases and are only logged; the others are
        // groups whose customers go into the singleton under the group id.
        alreadyChoose.add(selectBean);
        String atlasesId = selectBean.getAtlasesId();
        if(MyStringUtils.isNotEmpty(atlasesId) ){
            Lg.d("选中图册："+selectBean.getTitle());
        }else{
            //选择的是分组
            Lg.d("选中群组："+selectBean.getTitle());
            List<Customer> customers = selectBean.getCustomers();
            if(customers != null && customers.size() > 0){
                for (Customer customer : customers) {
                    SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, selectBean.getId());
                }
                // Records how many customers the group brought in, for the adapter to show.
                selectBean.setCheckCustomerNum(customers.size());
                selectAdapter.notifyDataSetChanged();
            }
            // Only group picks update the label; an atlas pick leaves it as it was.
            setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
        }
    }

    /**
     * 移除已经选中的图册或者是分组
     * @param selectBean
     */
    private void removeBean(AtlasesSelectBean selectBean){
        // List.remove matches by equals and removes the first match; a bean not in the list leaves
        // it unchanged, but the group branch below still runs.
        alreadyChoose.remove(selectBean);
        String atlasesId = selectBean.getAtlasesId();
        if(MyStringUtils.isNotEmpty(atlasesId) ){
            Lg.d("移除的是图册："+selectBean.getTitle());
        }else{
            //选择的是分组
            Lg.d("移除的是群组："+selectBean.getTitle());
            List<Customer> customers = selectBean.getCustomers();
            if(customers != null && customers.size() > 0){
                for (Customer customer : customers) {
                    SelectCustomerMapManageUtils.getInstance().removeCustomer(customer, selectBean.getId());
                }
            }

            setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
        }

    }

    /**
     * 搜索给定字符串数据，数据搜索规则：前端搜索。
     * @param content
     */
    private void search(String content) {
        // The filtered list is cleared and refilled, not replaced, once it exists.
        if(selectSearchDataList == null){
            selectSearchDataList = new ArrayList<>();
        }else{
            selectSearchDataList.clear();
        }

        if(selectDataList != null){
            for (AtlasesSelectBean item : selectDataList) {
                // Case-sensitive substring match on title or description; both getters must return
                // non-null strings.
                if(item.getTitle().contains(content) || item.getDesc().contains(content)){
                    selectSearchDataList.add(item);
                }
            }
        }
    }

    /**
     * 设置按钮标题
     * @param text
     */
    public void setBtnBackText(String text){
        // Sets the label of the atlas back button.
        btnBackAtlases.setText(text);
    }

    /**
     * 设置分组按钮标题
     * @param text
     */
    public void setBtnBackGroupText(String text){
        // Sets the label of the group back button.
        btnBackGroup.setText(text);
    }

    /**
     * 设置按钮的监听事件
     * @param onClickListener
     */
    public void setBtnBackAtlasesListener(OnClickListener onClickListener){
        btnBackAtlases.setOnClickListener(onClickListener);
    }

    /**
     * 设置按钮的监听事件
     * @param onClickListener
     */
    public void setBtnBackGroupListener(OnClickListener onClickListener){
        btnBackGroup.setOnClickListener(onClickListener);
    }

    /**
     * 获取已经选择的集合列表
     * @return
     */
    public List<AtlasesSelectBean> getAlreadyChoose() {
        // Returns the live list, so changes made by the caller show up in this view.
        return alreadyChoose;
    }

    /**
     * 设置分组时的默认选择
     * @param groupId
     * @param customers
     */
    public void setCheckGroup(int groupId, List<Customer> customers){
        // Group id 0 is ignored, and so is a call made before inflation.
        if(groupId == 0 || selectDataList == null){
            return ;
        }
        for (int i = 0; i < selectDataList.size(); i++) {
            AtlasesSelectBean bean = selectDataList.get(i);
            // Only the first bean with a matching id is handled, and the method then returns.
            if(bean.getId() == groupId){
                List<Customer> customers1 = bean.getCustomers();
                if(customers1 != null){
                    for (int i1 = 0; i1 < customers1.size(); i1++) {
                        // The group's original customers are taken out of the singleton before the
                        // given list is put in, so this call replaces the group's members instead
                        // of adding to them.
                        SelectCustomerMapManageUtils.getInstance().removeCustomer(customers1.get(i1), groupId);
                    }
                }

                if(customers != null && customers.size() > 0){
                    for (Customer customer : customers) {
                        Lg.d(GsonUtils.gsonToString(customer));
                        SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, groupId);
                    }
                    // Example: passing four customers sets the bean's checked count to 4; a null
                    // or empty list sets it to 0.
                    bean.setCheckCustomerNum(customers.size());
                }else{
                    Lg.d("组内成员为空");
                    bean.setCheckCustomerNum(0);
                }
                selectAdapter.notifyDataSetChanged();

                // Uses alreadyChoose, so it assumes onFinishInflate has created that list.
                setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
                return;
            }
        }

    }

    /**
     * 设置已选择的数量界面
     * @param customerInfos
     */
    public void setSelectCustomerNum(ArrayList<BatchCustomerInfo> customerInfos) {
        if(customerInfos != null && customerInfos.size() > 0){
            for (BatchCustomerInfo customerInfo : customerInfos) {
                // Each BatchCustomerInfo is copied field by field into a new Customer and stored
                // under group id 0.
                Customer customer = new Customer();
                customer.setId(customerInfo.getId());
                customer.setName(customerInfo.getName());
                customer.setNameJianpin(customerInfo.getNameJianpin());
                customer.setNamePinyin(customerInfo.getNamePinyin());
                customer.setRemarkName(customerInfo.getRemarkName());
                customer.setRemarkNameJianpin(customerInfo.getRemarkNameJianpin());
                customer.setCompanyName(customerInfo.getCompanyName());
                customer.setHeadIcon(customerInfo.getHeadIcon());
                SelectCustomerMapManageUtils.getInstance().insertCustomer(customer, 0);
            }
        }
        // Runs even when the list is null or empty, so the label still reflects the singleton's
        // current count.
        setGroupNum(alreadyChoose.size(), SelectCustomerMapManageUtils.getInstance().getCustomerNum());
    }

    /**
     * 选择的分类
     */
    public enum SelectType{
        /**
         * A single enum covers both settings: the first two values choose what is being picked,
         * and the last two choose single or multiple selection.
         */
        SELECT_ATLASES,         //选择图册
        SELECT_GROUP,           //选择客户分组
        SELECT_SINGLE,          //单选
        SELECT_MULTIPLE         //多选
    }
}
