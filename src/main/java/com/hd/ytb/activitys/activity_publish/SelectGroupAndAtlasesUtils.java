/*
 * Keeps the selection state for publishing a recommendation in static fields behind a lazily
 * created singleton. The state covers the chosen atlases, each selected group's customer ids, each
 * customer's group ids, and the recommend type and title. Group id 0 marks customers picked one by
 * one. addCustomer, addGroupWithCustomer and removeCustomerByGroupId keep the customer-to-groups
 * map in step, and a customer stays selected while it has at least one group id.
 * getGroupAndCustomerJson turns the state into a PublishJson, and publishProduct posts it to one
 * of two endpoints chosen by the recommend type; setCurrentRecommendType wipes the collections
 * first.
 */
package com.hd.ytb.activitys.activity_publish;

import android.app.Activity;
import android.content.Context;

import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_partner.BatchCustomerInfo;
import com.hd.ytb.bean.bean_publish.PublishAtlases;
import com.hd.ytb.bean.bean_publish.PublishGroup;
import com.hd.ytb.bean.bean_publish.PublishJson;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 推荐和选择图册的变量记录
 */
public class SelectGroupAndAtlasesUtils {

    /**
     * 已选的图册
     */
    private static List<AtlasesSelectBean> atlases = null;
    /**
     * 所有已选中的客户
     */
    private static Map<String, List<Integer>> customerIdList = null;
    /**
     * 所有已选中的客户分组
     */
    private static Map<Integer, List<String>> groupIdList = null;

    /**
     * Customer objects keyed by id, filled by addSelectCustomer; the counts and JSON are built
     * from the id maps, not from this map.
     */
    private static Map<String, Customer> selectCustomerList = null;
    /**
     * 当前的推荐类型
     */
    private static RecommendTypes currentRecommendType;
    /**
     * 推荐的标题
     */
    private static String title = null;

    /**
     * When non-empty, getAtlases builds its result from this list instead of atlases; the publish
     * JSON still reads atlases.
     */
    private static List<PublishAtlases> publishAtlasesList;

    private static SelectGroupAndAtlasesUtils instance = null;

    /**
     * The collections are static, so they are created once and every caller of getInstance shares
     * them.
     */
    private SelectGroupAndAtlasesUtils() {
        if (atlases == null) {
            atlases = new ArrayList<>();
            customerIdList = new HashMap<>();
            groupIdList = new HashMap<>();
            selectCustomerList = new HashMap<>();
            publishAtlasesList = new ArrayList<>();
        }
    }

    /**
     * Lazy creation with no locking.
     */
    public static SelectGroupAndAtlasesUtils getInstance() {
        if (instance == null) {
            instance = new SelectGroupAndAtlasesUtils();
        }
        return instance;
    }
    /**
     * Empties all five collections but leaves title and currentRecommendType as they were.
     */
    public void clear(){
        atlases.clear();
        customerIdList.clear();
        groupIdList.clear();
        selectCustomerList.clear();
        publishAtlasesList.clear();
    }

    public void setPublishAtlaseList(List<PublishAtlases> publishAtlaseList){
        // Keeps the caller's list reference itself, so a later clear() also empties the caller's
        // list.
        publishAtlasesList = publishAtlaseList;
    }

    public void addSelectCustomer(Customer customer){
        if(customer!=null){
            // A null customer is ignored, and a second customer with the same id replaces the
            // first.
            selectCustomerList.put(customer.getId(),customer);
        }
    }

    public Customer getSelectCustomerById(String customerId){
        return selectCustomerList.get(customerId);
    }

    /**
     * 添加分组
     *
     * @param bean  分组
     */
    public void addGroup(AtlasesSelectBean bean) {
        int id = bean.getId();
        List<Customer> customers = bean.getCustomers();
        addGroupWithCustomer(id, customers);
    }
    /**
     *
     * 客户添加分组id
     *
     * @param customerId 客户id
     * @param groupId  传0 代表散客
     */
    public void addCustomer(String customerId, int groupId) {
        List<Integer> gIdList = customerIdList.get(customerId);
        // Each customer/group pair is stored once. Example: addCustomer("c1", 5) called twice
        // leaves c1 -> [5].
        if (isInside(gIdList, groupId) == -1) {
            if (gIdList == null) {
                gIdList = new ArrayList<>();
            }
            gIdList.add(groupId);
            Lg.d("添加群组：" + groupId+"里面的客户："+customerId);
        }else{
            Lg.d("客户"+customerId+"和群组"+groupId+"之前已经在列表中");
        }
        // The put runs in both branches, which is what stores a freshly created list for a
        // customer seen for the first time.
        customerIdList.put(customerId, gIdList);
    }

    /**
     * 添加群组和群组中的客户
     *
     * @param groupId  分组主键id
     * @param customerList     所有的客户
     */
    public void addGroupWithCustomer(int groupId, List<Customer> customerList) {
        // The group's id list is rebuilt and replaces any earlier entry, while each customer's
        // group list is merged through addCustomer; a null list registers the group with no
        // customers.
        List<String> cusIdList = new ArrayList<>();
        if(customerList!=null){
            for (Customer customer : customerList) {
                String customerId = customer.getId();
                cusIdList.add(customerId);
                addCustomer(customerId, groupId);
            }
        }
        Lg.d("添加群组：" + groupId);
        groupIdList.put(groupId, cusIdList);
    }

    /**
     * 是否在分组内，返回所在下标，不在时返回-1
     */
    private int isInside(List<Integer> gIdList, int groupId) {
        if (gIdList == null || gIdList.size() == 0) {
            return -1;
        }
        for (int i = 0; i < gIdList.size(); i++) {
            // equals on the boxed Integer compares values, so ids above the Integer cache range
            // still match.
            if (gIdList.get(i).equals(groupId)) {
                return i;
            }
        }
        return -1;
    }
    /**
     * 移除分组
     *
     * @param bean
     *            分组
     */
    public void removeGroup(AtlasesSelectBean bean) {
        int gId = bean.getId();
        removeCustomerByGroupId(gId);
    }

    /**
     * 按分组移除客户
     *
     * @param groupId 分组主键id
     */
    public void removeCustomerByGroupId(int groupId) {
        // Customers left with no group are collected and removed after the loop, because removing
        // map entries while iterating the key set would throw ConcurrentModificationException.
        // Example: c1 -> [0, 5] and c2 -> [5], removing 5, leave c1 -> [0] and drop c2.
        Set<String> keySet = customerIdList.keySet();
        Iterator<String> iterator = keySet.iterator();
        List<String> cusIds = new ArrayList<>();
        while (iterator.hasNext()) {
            String customerId = iterator.next();
            List<Integer> gIdList = customerIdList.get(customerId);
            int indext = isInside(gIdList, groupId);
            if (indext >= 0) {
                // indext is a primitive int, so this is List.remove(int index), not removal of the
                // value.
                gIdList.remove(indext);
                if (gIdList.size() == 0) {
                    cusIds.add(customerId);
                    Lg.d("移除客户"+customerId);
                } else {
                    Lg.d("从客户" + customerId + "移除群组" + groupId);
                }
            }
        }
        for (String cus : cusIds) {
            customerIdList.remove(cus);
        }
        Lg.d("移除分组" + groupId);
        groupIdList.remove(groupId);
    }

    /**
     * 是否在集合中
     * @param customerId 客户id
     */
    public boolean isCustomerIn(String customerId){
        if(customerIdList.containsKey(customerId)){
            return true;
        }
        return false;
    }

    /**
     * 获取选取的分组数量
     */
    public int getGroupNum() {
        // Counts the selected group ids, the same value as the map size.
        int result = 0;
        Set<Integer> keySetGroup = groupIdList.keySet();
        Iterator<Integer> iteratorGroup = keySetGroup.iterator();
        while (iteratorGroup.hasNext()) {
            result++;
            iteratorGroup.next();
        }
        return result;
    }

    /**
     * 获取选取的客户数量
     */
    public int getCustomerNum() {
        // Counts every customer with at least one group id, including those picked individually
        // under 0.
        int result = 0;
        Set<String> keySet = customerIdList.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            result++;
            iterator.next();
        }
        return result;
    }

    public int getCustomerNumByGroupId(int groupId, boolean isSelect, List<Customer> customers){
        int result = 0;
        // With isSelect true, groupId is not used: the count is how many selected customers appear
        // in customers, e.g. selected {c1, c2, c3} and customers [c2, c4] give 1. Otherwise it is
        // the size of the stored id list for groupId, or 0 for an unknown group.
        if(isSelect){
            Set<String> keySet = customerIdList.keySet();
            Iterator<String> iterator = keySet.iterator();
            while (iterator.hasNext()) {
                String customerId = iterator.next();
                if(customers!=null){
                    for(Customer customer:customers){
                        if(customerId.equals(customer.getId())){
                            result++;
                            break;
                        }
                    }
                }
            }
        }else{
            List<String> customerIds = groupIdList.get(groupId);
            if(customerIds==null){
                return result;
            }else{
                result = customerIds.size();
            }
        }
        return result;
    }

    /**
     * 已选组群和客户文字
     */
    public String getGroupAndCustomerText() {
        int selectGroupNum = getGroupNum();
        int selectCustomerNum = getCustomerNum();
        StringBuffer sb = new StringBuffer();
        // Example: 2 groups and 5 customers give "已选2分组5客户".
        sb.append("已选").append(selectGroupNum).append("分组").append(selectCustomerNum).append("客户");
        return sb.toString();
    }

    /**
     * 已选分组和客户的短信文字
     */
    public String getGroupAndCustomerText2Sms() {
        int selectGroupNum = getGroupNum();
        int selectCustomerNum = getCustomerNum();
        StringBuffer sb = new StringBuffer();
        sb.append("已选择").append(selectGroupNum).append("个分组 共").append(selectCustomerNum).append("个客户");
        return sb.toString();
    }


    /**
     * 添加散客客户
     */
    public void addCustomerBySelect(ArrayList<BatchCustomerInfo> customers){
        // A non-empty list replaces the whole individual selection: group 0 is stripped from every
        // customer first, then each id is added under 0. A null or empty list leaves earlier
        // individual picks in place.
        if((customers != null) && (customers.size() > 0)){
            removeCustomerByGroupId(0);
            for(BatchCustomerInfo customerInfo:customers){
                addCustomer(customerInfo.getId(), 0);
            }
        }
    }

    /**
     * 返回图册集合
     */
    public List<AtlasesSelectBean> getAtlases() {
        List<AtlasesSelectBean> atlaseList;
        // With no publish list set, this returns the live atlases list itself, so caller changes
        // alter the stored selection. Otherwise it returns new beans mapped from
        // publishAtlasesList, with number as title and recommend language as desc.
        if(publishAtlasesList.size() == 0){
            Lg.d("推荐单款(转发动态)变量为空");
            atlaseList = atlases;
        }else{
            Lg.d("推荐单款(转发动态)变量不为空");
            atlaseList = new ArrayList<>();
            for(PublishAtlases publishAtlases:publishAtlasesList){
                AtlasesSelectBean bean = new AtlasesSelectBean();
                bean.setAtlasesId(publishAtlases.getId());
                bean.setIconUrl(publishAtlases.getImage());
                bean.setTitle(publishAtlases.getNumber());
                bean.setDesc(publishAtlases.getRecommendLanguage());
                atlaseList.add(bean);
            }
        }
        return atlaseList;
    }

    /**
     * 获取选择的客户集合
     */
    public List<String> getSelectCustomer(){
        // Returns a new list of the selected customer ids, so changing it does not touch the map.
        Set<String> setKey = customerIdList.keySet();
        Iterator<String> iterator2 = setKey.iterator();
        List<String> idList = new ArrayList<>();
        while (iterator2.hasNext()) {
            String id = iterator2.next();
            idList.add(id);
        }
        return idList;
    }

    /**
     * 添加图册
     *
     * @return 已选过时返回false
     */
    public boolean addAtlases(AtlasesSelectBean bean) {
        // Returns true only when no bean with the same atlas id is already selected.
        int exit = isAtlasesSelect(bean);
        if (exit < 0) {
            atlases.add(bean);
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否被选定，返回所在下标，未选定时返回-1
     */
    public int isAtlasesSelect(AtlasesSelectBean bean){
        for (int i = 0; i < atlases.size(); i++) {
            AtlasesSelectBean item = atlases.get(i);
            // Beans are matched by atlas id, so a new bean object for an already chosen atlas is
            // still found.
            if (item.getAtlasesId().equals(bean.getAtlasesId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 移除图册
     */
    public void removeAtlases(AtlasesSelectBean bean) {
        int exit = isAtlasesSelect(bean);
        if (exit >= 0) {
            atlases.remove(exit);
        }
    }

    /**
     * 设置当前的推荐类型
     */
    public void setCurrentRecommendType(RecommendTypes type){
        // Switching the recommend type starts a fresh selection, because all collections are
        // emptied first.
        clear();
        currentRecommendType = type;
    }

    public void setTitle(String szTitle){
        title = szTitle;
    }
    /**
     * 判断是新品推荐还是图册推荐
     */
    public boolean isRecommendNew(){
        // The three RecommendNew types count as new-product recommends; every other type, null
        // included, counts as an atlas recommend.
        if(currentRecommendType == RecommendTypes.RecommendNew2Customer||
                currentRecommendType == RecommendTypes.RecommendNew||
                currentRecommendType == RecommendTypes.RecommendNew2Group){
            return true;
        }
        return false;
    }

    public PublishJson getGroupAndCustomerJson(){
        PublishJson publishJson = new PublishJson();

        List<PublishGroup> groupCustomeresItems = new ArrayList<>();
        Set<Integer> keySetGroup = groupIdList.keySet();
        Iterator<Integer> iteratorGroup = keySetGroup.iterator();
        while (iteratorGroup.hasNext()) {
            Integer groupId = iteratorGroup.next();
            // The local name hides the static field of the same name inside this loop; here it
            // holds one group's customer ids.
            List<String> customerIdList = groupIdList.get(groupId);
            if(customerIdList!=null){
                // Groups with no customers are left out of the request.
                if(customerIdList.size()>0){
                    PublishGroup publishGroup = new PublishGroup();
                    Lg.d("群组id："+groupId);
                    publishGroup.setGroupId(groupId);
                    List<String> customerIds = new ArrayList<>();
                    for (String cusomerId : customerIdList) {
                        Lg.d("群组内客户："+cusomerId);
                        customerIds.add(cusomerId);
                    }
                    publishGroup.setCustomerIds(customerIds);
                    groupCustomeresItems.add(publishGroup);
                }

            }
        }

        publishJson.setGroupCustomeresItems(groupCustomeresItems);

        List<String> customresIds = new ArrayList<>();
        Set<String> keySet = customerIdList.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String customerId = iterator.next();
            List<Integer> gIdList = customerIdList.get(customerId);
            // Only customers holding group 0 go into the top-level id list. Example: c1 -> [0, 5]
            // is sent here and also inside group 5.
            if (isInside(gIdList, 0) >= 0) {
                customresIds.add(customerId);
                Lg.d("散客id："+customerId);
            }
        }

        publishJson.setCustomerIds(customresIds);

        List<String> productIds = new ArrayList<>();
        // Product ids come from atlases only, not from publishAtlasesList.
        for(AtlasesSelectBean atlasesSelectBean : atlases){
            productIds.add(atlasesSelectBean.getAtlasesId());
        }

        publishJson.setProductIds(productIds);

        publishJson.setTitle(title);

        // Type 0 marks a new-product recommend and 1 an atlas recommend, matching the endpoint
        // choice in publishProduct.
        if(currentRecommendType == RecommendTypes.RecommendNew2Customer||
                currentRecommendType == RecommendTypes.RecommendNew2Group||
                currentRecommendType == RecommendTypes.RecommendNew){
            publishJson.setType(0);
        }else{
            publishJson.setType(1);
        }

        return publishJson;
    }

    public void publishProduct(final Context context){
        PublishJson publishJson = getGroupAndCustomerJson();
        String action;
        if(currentRecommendType == RecommendTypes.RecommendNew2Customer||
                currentRecommendType == RecommendTypes.RecommendNew2Group||
                currentRecommendType == RecommendTypes.RecommendNew){
            action = "api/Customer/RecommendNew";
        }else{
            action = "api/Customer/RecommendedAtlas";
        }

        // The progress dialog opened here is closed in onFinished.
        DialogUtil.showProgressDialog(context);
        XAPIServiceUtils.postObject(new XAPIServiceListener(){


            @Override
            public void onSuccess(String jsonData) {
                Lg.d(jsonData);
                // On success the check mark is shown and the Activity is finished, so context has
                // to be an Activity.
                if(EditRequestBaseBean.isEditOk(jsonData)){
                    CheckMarDialogUtils.showCheck(context, true);
                    ((Activity)context).finish();
                }else{
                    CheckMarDialogUtils.showCheck(context, false);
                }
            }

            @Override
            public void onError(String errorMsg) {
                Lg.d(errorMsg);
                CheckMarDialogUtils.showCheck(context, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, action,publishJson);
    }

    /**
     * 在选择分组界面判断该客户是否显示在视图
     * 客户所在的非散客分组已选择时返回-1不显示
     * 客户只作为散客被选择时返回0
     * 客户未被选择时返回1
     */
    public int isHide(String customerId){

        // Both maps are written to the debug log on every call before the check runs.
        logGroup();
        logCustomer();

        // Returns -1 as soon as the customer has any group id other than 0, 0 when every stored id
        // is 0, and 1 when the customer is not selected. Example: c1 -> [0] gives 0, and c1 -> [0,
        // 5] gives -1.
        int result = 1;
        List<Integer> gIdList = customerIdList.get(customerId);
        if (gIdList != null && gIdList.size() != 0) {
            for (Integer integer : gIdList) {
                if (integer != 0 && isInside(gIdList, integer) >= 0) {
                    return -1;
                }
            }
            if(customerIdList.containsKey(customerId)){
                result = 0;
            }
        }
        return result;
    }

    /**
     * Logs each selected group id followed by its customer ids.
     */
    private void logGroup(){
        Set<Integer> keySetGroup = groupIdList.keySet();
        Iterator<Integer> iteratorGroup = keySetGroup.iterator();
        while (iteratorGroup.hasNext()) {
            Integer id = iteratorGroup.next();
            Lg.d("群组id："+id);
            List<String> customerList = groupIdList.get(id);
            if (customerList != null) {
                for (String customer : customerList) {
                    Lg.d("群组所有的客户："+customer);
                }
            }
        }
    }

    /**
     * Logs each selected customer id followed by its group ids.
     */
    private void logCustomer(){
        Set<String> keySet = customerIdList.keySet();
        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String id = iterator.next();
            Lg.d("客户id："+id);
            List<Integer> list = customerIdList.get(id);
            if (list != null) {
                for (Integer customer : list) {
                    Lg.d("客户所在分组："+customer);
                }
            }
        }
    }
}
