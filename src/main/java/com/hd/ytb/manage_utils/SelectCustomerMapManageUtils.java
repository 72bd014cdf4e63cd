/*
 * Tracks which customers are selected, either on their own or inside numbered groups, and turns
 * that selection into a PublishJson. Three shared structures are kept in step. The first is a map
 * from customer id to the group ids the customer was added under, with -1 marking a standalone
 * pick. The second is a list of standalone customer ids, and the third is a map from group id to
 * the customer ids in that group. insertCustomer and removeCustomer update all three; removeGroup
 * touches only the group map; clearMap empties everything.
 */
package com.hd.ytb.manage_utils;

import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_publish.PublishGroup;
import com.hd.ytb.bean.bean_publish.PublishJson;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.utils.Lg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 描    述:选中的客户及分组管理
 */

public class SelectCustomerMapManageUtils {
    private static SelectCustomerMapManageUtils instance = null;
    /**
     * Each insert call appends one entry, so adding a customer standalone and then to group 7
     * gives [-1, 7]. Repeating the same pair appends a duplicate.
     */
    private Map<String, List<Integer>> gruopAndCustomerId;//key--客户id。value 分组id的list可能有多个,-1并单独隶属于散客列表的

    private List<String> listCustomers;//散客list
    private Map<Integer, List<String>> listGroups;//整理出来的list，根据分组id

    private SelectCustomerMapManageUtils() {

        // All three collections are created together here, so the other methods use them without
        // null checks.
        if (gruopAndCustomerId == null) {
            gruopAndCustomerId = new HashMap<>();
            listCustomers = new ArrayList<>();
            listGroups = new HashMap<>();
        }
    }

    public static SelectCustomerMapManageUtils getInstance() {
        if (instance == null) {
            instance = new SelectCustomerMapManageUtils();
        }
        return instance;
    }

    /**
     * 清楚缓存
     */
    public void clearMap() {
        // Empties the three collections in place; the singleton keeps the same collection objects
        // afterwards.
        Lg.d("清除列表");
        gruopAndCustomerId.clear();
        listCustomers.clear();
        listGroups.clear();
    }

    /**
     * 插入客户，原来没有
     *
     * @param customer
     */
    public void insertCustomer(Customer customer, int gruopId) {
        // Group id 0 means a standalone pick: -1 is recorded and the id joins the standalone list
        // with no duplicate check. Any other id is recorded, and the customer joins that group's
        // list only if not already in it. Example: c1 with 0, then with 7, gives c1 -> [-1, 7],
        // standalone [c1], groups {7: [c1]}.
        String customerId = customer.getId();
        List<Integer> currentGruop = gruopAndCustomerId.get(customerId);
        if (currentGruop == null) {
            currentGruop = new ArrayList<>();
        }
        if (gruopId == 0) {
            currentGruop.add(-1);
            listCustomers.add(customerId);
            Lg.d("添加散客：" + customer.getName());

        } else {
            currentGruop.add(gruopId);
            List<String> customersInGroup = listGroups.get(gruopId);
            // A missing or empty group list is replaced by a new list holding just this customer.
            if (customersInGroup == null || customersInGroup.size() == 0) {
                customersInGroup = new ArrayList<>();
                customersInGroup.add(customerId);
                listGroups.put(gruopId, customersInGroup);
            } else {
                if (!customersInGroup.contains(customerId)) {

                    customersInGroup.add(customerId);
                    listGroups.put(gruopId, customersInGroup);

                }
            }


        }
        // The list is put back even if it already existed; this is what creates the entry for a
        // first-time customer.
        gruopAndCustomerId.put(customer.getId(), currentGruop);
        Lg.d("添加客户：" + customer.getName());

    }

    /**
     * 是否存在此客户
     *
     * @param customerId
     * @return
     */
    public boolean isCustomerIn(String customerId) {
        return gruopAndCustomerId.containsKey(customerId);
    }


    public void removeCustomer(Customer customer, int gruopId) {
        String customerId = customer.getId();
        // Nothing happens unless the customer has at least one recorded group. The customer's key
        // stays in the map even when its list becomes empty, so isCustomerIn still returns true
        // while getCustomerNum no longer counts it.
        List<Integer> oldGruopIds = gruopAndCustomerId.get(customerId);
        if (oldGruopIds != null && oldGruopIds.size() != 0) {
            if (gruopId == 0) {//客户并且不属于任何分组
                // Boxing makes List.remove(Object) remove the value -1, not the element at index
                // -1; only the first occurrence goes.
                oldGruopIds.remove(new Integer(-1));
                gruopAndCustomerId.put(customerId, oldGruopIds);
                listCustomers.remove(customerId);
                Lg.d("单独移除客户：" + customer.getName());

            } else {//属于某个/些分组
                // Boxing removes the group id value rather than the element at that index.
                oldGruopIds.remove(new Integer(gruopId));
                gruopAndCustomerId.put(customer.getId(), oldGruopIds);
                List<String> customersInGroup = listGroups.get(gruopId);
                // The group's list stays in the map even when emptied; getGroupAndCustomer skips
                // empty groups.
                if (customersInGroup != null) customersInGroup.remove(customerId);

                Lg.d("群组移除客户：" + customer.getName());
            }

        }
    }

    /**
     * 移除某个分组
     *
     * @param gruopId
     */
    public void removeGroup(int gruopId) {
        // Only the group map changes. Customers keep this id in their own lists, so getCustomerNum
        // still counts them.
        listGroups.remove(gruopId);
    }

    /**
     * 获取点击确定后需要返回到界面的customer和分组id
     *
     * @param recommendTypes
     * @param atlases
     * @return
     */
    public PublishJson getGroupAndCustomer(RecommendTypes recommendTypes, String content, List<AtlasesSelectBean> atlases) {
        // Builds one PublishGroup per group that has at least one customer, copying its ids into a
        // new list. The shared standalone list object itself goes to setCustomerIds.
        // recommendTypes must be non-null because its value is read. Product ids are set only when
        // atlases is non-empty.
        PublishJson publishJson = new PublishJson();
        List<PublishGroup> groupCustomeresItems = new ArrayList<>();
        Set<Integer> gruops = listGroups.keySet();
        Iterator<Integer> iter = gruops.iterator();
        while (iter.hasNext()) {
            Integer key = iter.next();
            List<String> customers = listGroups.get(key);
            if (customers != null && customers.size() > 0) {
                PublishGroup publish_gruop_customerItem = new PublishGroup();
                Lg.d("群组id：" + key);
                publish_gruop_customerItem.setGroupId(key);
                List<String> ascriptionList = new ArrayList<>();
                for (String itemClient : customers) {
                    Lg.d("群组内客户：" + itemClient);
                    ascriptionList.add(itemClient);
                }

                publish_gruop_customerItem.setCustomerIds(ascriptionList);
                groupCustomeresItems.add(publish_gruop_customerItem);
            }
        }

        publishJson.setCustomerIds(listCustomers);
        publishJson.setGroupCustomeresItems(groupCustomeresItems);

        publishJson.setType(recommendTypes.getValue());
        publishJson.setTitle(content);
        if (atlases != null && atlases.size() > 0) {
            List<String> atlasesIds=new ArrayList<>();
            for (AtlasesSelectBean item : atlases) {
                atlasesIds.add(item.getAtlasesId());
                Lg.d("推荐的款：" + item.getTitle());
            }
            publishJson.setProductIds(atlasesIds);
        }
        return publishJson;
    }

    /**
     * Counts customers whose group list is non-empty. Example: c1 -> [-1, 7] and c2 -> [] gives 1.
     */
    public int getCustomerNum() {
        int result = 0;
        Set<String> key = gruopAndCustomerId.keySet();


        Iterator<String> iter = null;
        iter = key.iterator();
        while (iter.hasNext()) {
            String customerId = iter.next();
            List<Integer> groups = gruopAndCustomerId.get(customerId);
            if (groups != null && groups.size() > 0) {
                result++;
                Lg.d("客户id：" + customerId);
                for (Integer item : groups) {
                    Lg.d("客户所在分组：" + item);

                }
            }
        }
        return result;
    }

}
