/*
 * Shows the customer groups that can see one product and, in edit mode, lets the user drop groups
 * or edit each group's visible customers while keeping every change local until a caller asks for
 * it. requestById loads the server list into both selectList, which is shown, and selectNetList,
 * the snapshot; later edits act only on selectList and on tempGroupCustomerChangeHashMap, keyed by
 * group uid. selectItemPosition links an item click to the GroupEditActivity result that comes
 * back in onActivityResult. getChangeSelectList compares the current list with the snapshot and
 * merges in the per-group customer edits to build the changes for the caller.
 */
package com.hd.ytb.fragments.fragment_atlases;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_atlases.GroupEditActivity;
import com.hd.ytb.adapter.adapter_atlases.ExpandSelectAdapter;
import com.hd.ytb.bean.bean_atlases.ExpandSelectBean;
import com.hd.ytb.bean.bean_atlases.GroupCustomerChange;
import com.hd.ytb.bean.bean_atlases_request.GetCheckGroup4Product;
import com.hd.ytb.bean.bean_atlases_request.GetProductById;
import com.hd.ytb.bean.bean_atlases_request.SetProductSecrecyAuthority4Group;
import com.hd.ytb.bean.bean_atlases_request.SetProductSecrecyAuthorityState;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Store;
import com.hd.ytb.bean.bean_partner.BatchGroupInfo;
import com.hd.ytb.fragments.fragment_base.CustomSwipeSideFragment;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.swipe_list_view.SwipeMenu;
import com.hd.ytb.swipe_list_view.SwipeMenuListView;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.CustomSwipeMenuListView;
import com.hd.ytb.views.FilletWarnDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Swipe-refresh fragment whose list rows are ExpandSelectBean groups; nothing is sent to the
 * server from edit mode, since changes are only collected.
 */
public class ExpandGroupFragment extends CustomSwipeSideFragment{
    /**
     * Read-only mode: no swipe menu or long-click removal is registered, and group clicks open
     * GroupEditActivity with comeType 3.
     */
    public static final int COMETYPE_LOOK = 0;
    /**
     * Edit mode: enables the "取消查看" swipe action and long-click removal, and routes group clicks
     * through the pending-edit logic.
     */
    public static final int COMETYPE_EDIT = 1;
    /**
     * Request code for GroupEditActivity, handled in onActivityResult to record a group's customer
     * edits.
     */
    public static final int REQUEST_CODE_GROUP_CUSTOMER = 2;

    private CustomSwipeMenuListView listGroup;
    private ExpandSelectAdapter adapter;
    private List<ExpandSelectBean> selectList;
    private int comeType;//0查看全部分组，1为添加分组

    /**
     * Same bean objects as selectList right after a load, so setIsCheck or setSecrecyCount on a
     * shown row also changes the snapshot entry.
     */
    private List<ExpandSelectBean> selectNetList;//记录服务器返回的list

    /**
     * Filled by local removals in edit mode but cleared at the start of getChangeSelectList, which
     * works out removals from selectNetList instead.
     */
    private List<ExpandSelectBean> selectChangeList;

    /**
     * Row of the last clicked or long-clicked group; -1 until then, and onActivityResult indexes
     * selectList with it, so a result must follow a click.
     */
    private int selectItemPosition = -1;

    /**
     * Rebuilt on each getChangeSelectList call; the returned list is this same instance, so a
     * later call overwrites what an earlier caller holds.
     */
    private List<GroupCustomerChange> groupCustomerChangeList = new ArrayList<>();
    /**
     * Pending customer edits per group uid; only GroupCustomerChange values are stored, which the
     * casts elsewhere rely on.
     */
    private HashMap<String, Object> tempGroupCustomerChangeHashMap = new HashMap<>();

    private String productId;

    /**
     * Stores the mode in the arguments so it survives re-creation; initView reads it back and
     * falls back to COMETYPE_LOOK.
     */
    public static ExpandGroupFragment newInstance(int comeType) {
        Bundle args = new Bundle();
        args.putInt("comeType", comeType);
        ExpandGroupFragment fragment = new ExpandGroupFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_expand_group;
    }

    @Override
    public void initView() {
        // Must be read before the edit-only listeners below and in initEvent are set up, because
        // both branch on it.
        comeType = getArguments().getInt("comeType", COMETYPE_LOOK);

        listGroup = (CustomSwipeMenuListView) parentView.findViewById(R.id.list_group);

        if (comeType == COMETYPE_EDIT){
            String[] itemTitle = new String[]{"取消查看"};
            listGroup.setSwipeMenu(itemTitle);
            listGroup.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                    switch (index){
                        case 0:
                            deleteGroup(position);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void initEvent() {
        listGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ExpandSelectBean groupExpandSelectBean = selectList.get(position);
                // Groups without an id cannot be opened because the id is parsed into an int for
                // GroupEditActivity; such rows only log and show a toast.
                if (MyStringUtils.isNotEmpty(groupExpandSelectBean.getUid())){
                    // Remembered so onActivityResult knows which row the returned customer list
                    // belongs to.
                    selectItemPosition = position;
                    HashMap<String, Object> hashMap = new HashMap<>();
                    hashMap.put("comeType", 0);
                    hashMap.put("productId", productId);
                    hashMap.put("groupId", Integer.parseInt(groupExpandSelectBean.getUid()));

                    if (comeType == COMETYPE_EDIT){

                        // Mode for GroupEditActivity: 1 when every customer already sees the
                        // product, otherwise 0; e.g. secrecy 5 of 5 gives 1, 3 of 5 gives 0.
                        if (groupExpandSelectBean.getSecrecyCount() >= groupExpandSelectBean.getCustomerCount()){
                            hashMap.put("comeType", 1);
                        }else {
                            hashMap.put("comeType", 0);
                        }

                        GroupCustomerChange groupCustomerChange = (GroupCustomerChange) tempGroupCustomerChangeHashMap.get(groupExpandSelectBean.getUid());
                        // A group already edited in this session reopens with comeType 2 and the
                        // stored customer list, so earlier unsaved choices are shown instead of
                        // the server state.
                        if (groupCustomerChange != null){
                            hashMap.put("comeType", 2);
                            hashMap.put("come_list", groupCustomerChange.getCustomerExpandSelectBean());
                        }
                        GroupEditActivity.actionStart(ExpandGroupFragment.this, hashMap, REQUEST_CODE_GROUP_CUSTOMER);
                    }else {
                        hashMap.put("comeType", 3);
                        GroupEditActivity.actionStart(ExpandGroupFragment.this, hashMap, REQUEST_CODE_GROUP_CUSTOMER);
                    }
                }else {
                    Lg.e_debug("expand group", "群组id为空");
                    Tst.showShort(getActivity(), "群组数据为空");
                }
            }
        });

        // Long-click removal exists only in edit mode, just like the swipe menu.
        if (comeType == COMETYPE_EDIT){
            listGroup.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    selectItemPosition = position;
                    deleteGroup(position);
                    return true;
                }
            });
        }
    }

    @Override
    public void initValue() {
        // The adapter keeps a reference to selectList, so every later change must mutate this same
        // list and then call notifyDataSetChanged.
        selectList = new ArrayList<>();
        selectNetList = new ArrayList<>();
        selectChangeList = new ArrayList<>();

        adapter = new ExpandSelectAdapter(getActivity(), selectList);

        // Rows show no check icon and use image style 0 with the gray right-hand mark.
        adapter.setIsShowCheckIcon(false);
        adapter.setImageStyle(0);
        adapter.setIsShowRightGray(true);

        listGroup.setAdapter(adapter);
    }

    @Override
    public void refreshing() {
        // Does nothing beyond ending the refresh until requestById has stored a product id.
        requestById(productId);
    }

    @Override
    public void onStoreSelect(Store store) {

    }

    /**
     * 根据production id查询可见群组
     * @param productId
     */
    public void requestById(final String productId){
        // An empty id ends the refresh and returns before productId is stored, so a later
        // pull-to-refresh still has no product to load.
        if (MyStringUtils.isEmpty(productId)){
            refreshFinish();
            return;
        }
        this.productId = productId;
        // Shows the refresh indicator only if it is not already showing, e.g. when called from
        // outside rather than from a pull.
        if (!swipeRefreshLayout.isRefreshing()){
            swipeRefreshLayout.autoRefresh();
        }
        GetProductById getProductById = new GetProductById();
        getProductById.setProductId(productId);

        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d("Atlases", result);
                BaseRequestBean<GetCheckGroup4Product> baseRequestBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetCheckGroup4Product>>() {}.getType());
                // Both lists are cleared only on success; on error they keep their old contents,
                // while onFinished still ends the refresh.
                selectList.clear();
                selectNetList.clear();
                if (baseRequestBean.getContent() != null){
                    List<GetCheckGroup4Product.Group> groups = baseRequestBean.getContent().getGroups();
                    if (groups != null && groups.size() > 0){
                        for (GetCheckGroup4Product.Group group : groups){
                            ExpandSelectBean expandSelectBean = new ExpandSelectBean();
                            expandSelectBean.setUid(String.valueOf(group.getGroupId()));
                            expandSelectBean.setIconUrl(group.getHeadIcon());
                            expandSelectBean.setTitle(group.getName());
                            expandSelectBean.setCustomerCount(group.getCustomerCount());
                            expandSelectBean.setSecrecyCount(group.getSecrecyCustomerCount());
                            // Count label shown as visible/total, e.g. 3 of 8 customers gives
                            // "3/8".
                            expandSelectBean.setNumber(expandSelectBean.getSecrecyCount() + "/" + expandSelectBean.getCustomerCount());
                            selectList.add(expandSelectBean);
                            // Adding the same bean to both lists makes the snapshot that
                            // getChangeSelectList diffs against.
                            selectNetList.add(expandSelectBean);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String result) {

            }

            @Override
            public void onFinished() {
                refreshFinish();
            }
        }, "api/Products/GetGroup4Product", getProductById);
    }

    /**
     * 删除群组
     * 如果是编辑状态将，群组放入删除列表中
     * 否则，调网络请求删除群组
     * @param index
     */
    private void deleteGroup(final int index){
        FilletWarnDialog filletWarnDialog = new FilletWarnDialog(getContext());
        filletWarnDialog.setTitle("确认取消该群组？");
        filletWarnDialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
            @Override
            public void positiveClick() {
                // Read-only branch removes the group on the server at once; the row is dropped
                // only after a successful reply.
                if (comeType == COMETYPE_LOOK){
                    ExpandSelectBean groupExpandSelectBean = selectList.get(index);
                    SetProductSecrecyAuthority4Group setProductSecrecyAuthority4Group = new SetProductSecrecyAuthority4Group();
                    SetProductSecrecyAuthority4Group.Group group = setProductSecrecyAuthority4Group.new Group();
                    String uid = groupExpandSelectBean.getUid();
                    // A group without an id is skipped silently after the dialog closes, with no
                    // request and no toast.
                    if (MyStringUtils.isEmpty(uid)){
                        return;
                    }
                    group.setGroupId(Integer.parseInt(uid));
                    group.setState(SetProductSecrecyAuthorityState.Delete);

                    List<SetProductSecrecyAuthority4Group.Group> checkAllGroups = new ArrayList<SetProductSecrecyAuthority4Group.Group>();
                    checkAllGroups.add(group);
                    setProductSecrecyAuthority4Group.setCheckAllGroups(checkAllGroups);

                    DialogUtil.showProgressDialog(getContext());
                    XAPIServiceUtils.postObject(new XAPIServiceListener() {
                        @Override
                        public void onSuccess(String result) {
                            Lg.d("result:" + result);
                            // Removes by the position captured when the dialog was opened, which
                            // assumes the list has not changed while the request was pending.
                            selectList.remove(index);
                            adapter.notifyDataSetChanged();

                            Tst.showShort(getContext(), "删除群组成功");
                        }

                        @Override
                        public void onError(String result) {
                            Lg.d("result:" + result);
                            Tst.showShort(getContext(), "删除群组失败");
                        }

                        @Override
                        public void onFinished() {
                            DialogUtil.dismissDialog();
                        }
                    }, "api/Products/SetProductSecrecyAuthority4Group", setProductSecrecyAuthority4Group);
                }else {
                    // Edit branch only changes local state: the row leaves selectList, and any
                    // pending customer edit for that uid is discarded so it is not reported later.
                    ExpandSelectBean expandSelectBean = selectList.get(index);
                    expandSelectBean.setIsCheck(false);
                    selectChangeList.add(expandSelectBean);
                    selectList.remove(index);
                    tempGroupCustomerChangeHashMap.remove(expandSelectBean.getUid());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void negativeClick() {

            }
        });
        filletWarnDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_GROUP_CUSTOMER:
                if (resultCode == Activity.RESULT_OK) {
                    GroupCustomerChange groupCustomerChange = new GroupCustomerChange();
                    // Takes the row saved at click time; the bean is changed in place, so its
                    // count label updates in the list without rebuilding it.
                    ExpandSelectBean groupExpandSelectBean = selectList.get(selectItemPosition);
                    groupCustomerChange.setGroupExpandSelectBean(groupExpandSelectBean);

                    // "selectList" holds the customers now chosen for the group, and its size
                    // becomes the group's visible count.
                    List<ExpandSelectBean> thisSelectList2Show = (List<ExpandSelectBean>) data.getSerializableExtra("selectList");
                    groupCustomerChange.setCustomerExpandSelectBean(thisSelectList2Show);

                    // "selectChangeList" holds the per-customer changes, kept alongside the chosen
                    // list for the caller of getChangeSelectList.
                    List<ExpandSelectBean> thisSelectList2Change = (List<ExpandSelectBean>) data.getSerializableExtra("selectChangeList");
                    groupCustomerChange.setCustomerExpandSelectBean(thisSelectList2Show);
                    groupCustomerChange.setCustomerExpandSelectBeanList2Change(thisSelectList2Change);

                    groupExpandSelectBean.setSecrecyCount(thisSelectList2Show.size());
                    // Keyed by uid, so editing the same group again replaces its earlier entry
                    // instead of adding another.
                    tempGroupCustomerChangeHashMap.put(groupExpandSelectBean.getUid(), groupCustomerChange);
                    groupExpandSelectBean.setNumber(groupExpandSelectBean.getSecrecyCount() + "/" + groupExpandSelectBean.getCustomerCount());

                    adapter.notifyDataSetChanged();
                }
                break;
            // Replaces the whole list with the groups returned in "selectedList", each marked
            // checked; a null extra leaves the list empty and does not refresh the adapter.
            case 65283:
                if (resultCode == Activity.RESULT_OK) {
                    List<BatchGroupInfo> groupInfoList = data.getParcelableArrayListExtra("selectedList");
                    selectList.clear();
                    if (groupInfoList != null){
                        for (BatchGroupInfo info : groupInfoList){
                            Lg.e("test", "info:" + info.getName() + "\t" + info.getCustomerCount());
                            ExpandSelectBean expandSelectBean = new ExpandSelectBean();
                            expandSelectBean.setUid(info.getId() + "");
                            expandSelectBean.setIconUrl(info.getImage());
                            expandSelectBean.setCustomerCount(info.getCustomerCount());
                            expandSelectBean.setSecrecyCount(info.getSecrecyCount());
                            expandSelectBean.setNumber(expandSelectBean.getSecrecyCount() + "/" + expandSelectBean.getCustomerCount());
                            String name = info.getName();
                            expandSelectBean.setTitle(name);


                            expandSelectBean.setIsCheck(true);
                            selectList.add(expandSelectBean);
                        }
                        adapter.notifyDataSetChanged();
                    }else {
                        Lg.e_debug("customer fragment", "得到的数组为空或者长度为0");
                    }
                }
                break;
        }

        // The superclass is called for every request code after the local handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns the live list backing the adapter, not a copy.
     */
    public List<ExpandSelectBean> getSelectList() {
        return selectList;
    }

    /**
     * Builds the change set in three steps: groups in selectList missing from the server snapshot
     * (checked, added), snapshot groups missing from selectList (unchecked, removed), then every
     * group with pending customer edits. Membership is judged by
     * ExpandCustomerFragment.isCustomerInList. Example: snapshot {A,B}, current {B,C}, and C
     * edited, gives "added C" and "removed A"; the plain C entry is then dropped in favour of the
     * edited one, leaving [removed A, edited C].
     */
    public List<GroupCustomerChange> getChangeSelectList() {
        //新增的群组
        selectChangeList.clear();
        groupCustomerChangeList.clear();
        for (int i = 0; i < selectList.size(); i++){
            ExpandSelectBean expandSelectBean = selectList.get(i);
            // Flags the group as checked on the shared bean itself, which the later filter step
            // reads to tell added groups from removed ones.
            if (!ExpandCustomerFragment.isCustomerInList(expandSelectBean, selectNetList)){
                expandSelectBean.setIsCheck(true);
                GroupCustomerChange groupCustomerChange = new GroupCustomerChange();
                groupCustomerChange.setGroupExpandSelectBean(expandSelectBean);
                groupCustomerChangeList.add(groupCustomerChange);
            }
        }

        //移除的群组
        for (int i = 0; i < selectNetList.size(); i++){
            ExpandSelectBean expandSelectBean = selectNetList.get(i);
            if (!ExpandCustomerFragment.isCustomerInList(expandSelectBean, selectList)){
                // Because snapshot beans can be the same objects as shown rows, this unchecked
                // flag is also written to those bean objects.
                expandSelectBean.setIsCheck(false);
                GroupCustomerChange groupCustomerChange = new GroupCustomerChange();
                groupCustomerChange.setGroupExpandSelectBean(expandSelectBean);
                groupCustomerChangeList.add(groupCustomerChange);
            }
        }
        Lg.e("分组1 change length:" + groupCustomerChangeList.size());
        //群组内部改变数
        List<GroupCustomerChange> customerChangeGroupList = new ArrayList<GroupCustomerChange>();
        // Map order is not defined, so the edited groups are appended in no fixed order.
        Iterator<Map.Entry<String, Object>> iter = tempGroupCustomerChangeHashMap.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, Object> entry = iter.next();
            GroupCustomerChange groupCustomerChange = (GroupCustomerChange)entry.getValue();
            customerChangeGroupList.add(groupCustomerChange);
        }
        Lg.e("分组内发生变化2 change length:" + customerChangeGroupList.size());

        //去除新增后发生的变化
        for (int i = groupCustomerChangeList.size() - 1; i >= 0; i--){
            GroupCustomerChange groupCustomerChange = groupCustomerChangeList.get(i);
            if (groupCustomerChange.getGroupExpandSelectBean().isCheck() &&
                    isIdInList(groupCustomerChange.getGroupExpandSelectBean().getUid(), customerChangeGroupList)){
                groupCustomerChangeList.remove(i);
            }
        }

        for (GroupCustomerChange customerChange : customerChangeGroupList){
            groupCustomerChangeList.add(customerChange);
        }

        return groupCustomerChangeList;
    }

    /**
     * Linear search by uid over each change's group bean; a null or empty list gives false, and
     * each entry must have a group bean with a non-null uid or the lookup throws.
     */
    private boolean isIdInList(String id, List<GroupCustomerChange> list){
        boolean flag = false;
        if (list == null || list.size() == 0){
            return flag;
        }
        for (GroupCustomerChange groupCustomerChange : list){
            if (groupCustomerChange.getGroupExpandSelectBean().getUid().equals(id)){
                flag = true;
                break;
            }
        }
        return flag;
    }
}
