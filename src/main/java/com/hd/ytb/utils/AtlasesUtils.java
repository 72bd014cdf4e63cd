/*
 * Loads products and customer groups from the server, turns each JSON reply into a list of
 * AtlasesSelectBean, and reports it through OnAtlasesRequestListener by calling onFinish and then
 * onAtlasesList, with an empty list on error. getAtlasesAndGroup starts both loads at once and
 * uses the static count and the two static list fields to hand the caller both lists after the
 * second reply. publishProduct builds a recommendation payload, posts it to an endpoint picked by
 * RecommendTypes, and shows a progress dialog and then a success or failure mark.
 */
package com.hd.ytb.utils;

import android.app.Activity;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.bean.bean_atlases.AtlasesSelectBean;
import com.hd.ytb.bean.bean_atlases_request.Customer;
import com.hd.ytb.bean.bean_atlases_request.GetAllSecrecyProducts;
import com.hd.ytb.bean.bean_atlases_request.GetGroupsAndCustomers2Choice;
import com.hd.ytb.bean.bean_atlases_request.Group;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.bean.bean_publish.PublishJson;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.enum_define.RecommendTypes;
import com.hd.ytb.interfaces.OnAtlasesRequestListener;
import com.hd.ytb.manage_utils.SelectCustomerMapManageUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;

import java.util.ArrayList;
import java.util.List;

public class AtlasesUtils {

    /**
     * 获取相册列表
     *
     * @param onAtlasesRequestListener
     */
    public static void getAtlasesList(final OnAtlasesRequestListener onAtlasesRequestListener) {
        // GET request with no parameters; the reply arrives in onSuccess or onError, and
        // onFinished does nothing here.
        XAPIServiceUtils.get(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // A TypeToken keeps the generic argument, so Gson knows the content is
                // GetAllSecrecyProducts even though generic types are erased at runtime.
                BaseRequestBean<GetAllSecrecyProducts> allProducts = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetAllSecrecyProducts>>() {
                }.getType());
                // Starts empty so a null reply, null content or missing product list still yields
                // an empty list rather than null.
                List<AtlasesSelectBean> atlasesSelectBeanList = new ArrayList<>();
                if (allProducts != null && allProducts.getContent() != null) {
                    List<GetAllSecrecyProducts.Product> products = allProducts.getContent().getProducts();
                    if (products != null && products.size() > 0) {
                        for (GetAllSecrecyProducts.Product product : products) {
                            AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                            // Products fill atlasesId, not id; their number becomes the title and
                            // their recommend language the description.
                            atlasesSelectBean.setAtlasesId(product.getId());
                            atlasesSelectBean.setIconUrl(product.getMainPicture());
                            atlasesSelectBean.setTitle(product.getNumber());
                            atlasesSelectBean.setDesc(product.getRecommendLanguage());
                            atlasesSelectBeanList.add(atlasesSelectBean);
                        }
                    }
                }
                // onFinish must come before onAtlasesList: getAtlasesAndGroup counts replies in
                // onFinish and checks that count in onAtlasesList.
                onAtlasesRequestListener.onFinish();
                // The product list goes in the first argument and null in the second; getGroupList
                // uses the opposite slots.
                onAtlasesRequestListener.onAtlasesList(atlasesSelectBeanList, null);
            }

            @Override
            public void onError(String result) {
                onAtlasesRequestListener.onFinish();
                // Failure keeps the same onFinish-then-list order, with an empty list, so a
                // combined load can still complete.
                onAtlasesRequestListener.onAtlasesList(new ArrayList<AtlasesSelectBean>(), null);
            }

            @Override
            public void onFinished() {
            }
        }, "api/Products/GetAllSecrecyProducts", null);
    }

    /**
     * Number of replies already received by the current getAtlasesAndGroup call; shared static
     * state that is reset at the start of each such call.
     */
    private static int count = 0;

    /**
     * 获取群组列表
     *
     * @param onAtlasesRequestListener
     */
    public static void getGroupList(final OnAtlasesRequestListener onAtlasesRequestListener) {
        // POST with no body; as in getAtlasesList, onFinished is left empty and all reporting
        // happens in onSuccess or onError.
        XAPIServiceUtils.post(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                BaseRequestBean<GetGroupsAndCustomers2Choice> getGroupsBean = new Gson().fromJson(result, new TypeToken<BaseRequestBean<GetGroupsAndCustomers2Choice>>() {
                }.getType());
                List<AtlasesSelectBean> atlasesSelectBeanList = new ArrayList<>();
                if (getGroupsBean != null && getGroupsBean.getContent() != null) {
                    List<Group> groups = getGroupsBean.getContent().getGroups();
                    if (groups != null && groups.size() > 0) {
                        for (Group groupsBean : groups) {
                            AtlasesSelectBean atlasesSelectBean = new AtlasesSelectBean();
                            // Groups fill id rather than atlasesId and start unselected.
                            atlasesSelectBean.setId(groupsBean.getId());
                            atlasesSelectBean.setIsSelect(false);
                            atlasesSelectBean.setIconUrl(groupsBean.getImage());
                            atlasesSelectBean.setTitle(groupsBean.getName());
                            List<Customer> customers = groupsBean.getCustomers();
                            // The customer count is set only when the group has a customer list;
                            // the list itself is stored even when null.
                            if (customers != null) {
                                atlasesSelectBean.setAllCustomerNum(customers.size());
                            }
                            atlasesSelectBean.setCustomers(customers);
                            atlasesSelectBeanList.add(atlasesSelectBean);
                        }
                    }
                }
                onAtlasesRequestListener.onFinish();
                // Groups go in the second argument, with null for atlases.
                onAtlasesRequestListener.onAtlasesList(null, atlasesSelectBeanList);
            }

            @Override
            public void onError(String result) {
                onAtlasesRequestListener.onFinish();
                onAtlasesRequestListener.onAtlasesList(null, new ArrayList<AtlasesSelectBean>());
            }

            @Override
            public void onFinished() {
            }
        }, "api/Customer/GetGroupsAndCustomers2Choice", null);
    }

    /**
     * Latest lists from each half of getAtlasesAndGroup, kept so whichever reply comes second can
     * pass both on.
     */
    private static List<AtlasesSelectBean> atlasesList;
    private static List<AtlasesSelectBean> groupList;

    /**
     * 获取圈子和相册的数据
     *
     * @param onAtlasesRequestListener
     */
    public static void getAtlasesAndGroup(final OnAtlasesRequestListener onAtlasesRequestListener) {
        // Reset so that this call's two replies count from zero.
        count = 0;
        getAtlasesList(new OnAtlasesRequestListener() {
            @Override
            public void onAtlasesList(List<AtlasesSelectBean> _atlasesList, List<AtlasesSelectBean> _groupList) {
                Lg.d("onAtlasesList相册数据count：" + count);
                atlasesList = _atlasesList;
                // Example: if products answer first, onFinish makes count 1, the list is stored
                // and nothing is sent; when groups answer, count becomes 2 and the caller gets
                // both lists. Either order ends the same way.
                if (count >= 2) {
                    onAtlasesRequestListener.onFinish();
                    onAtlasesRequestListener.onAtlasesList(atlasesList, groupList);
                }
            }

            @Override
            public void onFinish() {
                count++;
                Lg.d("得到相册数据count：" + count);
            }
        });

        getGroupList(new OnAtlasesRequestListener() {
            @Override
            public void onAtlasesList(List<AtlasesSelectBean> _atlasesList, List<AtlasesSelectBean> _groupList) {
                Lg.d("onAtlasesList群组数据count：" + count);
                groupList = _groupList;
                // Same check as the product branch, so the outer listener is called once count
                // reaches 2.
                if (count >= 2) {
                    onAtlasesRequestListener.onFinish();
                    onAtlasesRequestListener.onAtlasesList(atlasesList, groupList);
                }
            }

            @Override
            public void onFinish() {
                count++;
                Lg.d("得到群组数据count：" + count);
            }
        });
    }

    /**
     * Returns a new empty list on each call; getNullGroupList does the same.
     */
    public static List<AtlasesSelectBean> getNullAtlasesList() {
        List<AtlasesSelectBean> atlasesList = new ArrayList<>();
        return atlasesList;
    }

    public static List<AtlasesSelectBean> getNullGroupList() {
        List<AtlasesSelectBean> atlasesList = new ArrayList<>();
        return atlasesList;
    }

    public static void publishProduct(final Context context, RecommendTypes type, String title, List<AtlasesSelectBean> atlases) {
        // The payload is built by SelectCustomerMapManageUtils from the type, title and atlases.
        PublishJson json = SelectCustomerMapManageUtils.getInstance().getGroupAndCustomer(type, title, atlases);
        String action = "api/Customer/RecommendNew";
        // Both atlas recommendation types post to RecommendedAtlas; every other type keeps
        // RecommendNew.
        if (type == RecommendTypes.RecommendAtlas2Customer || type == RecommendTypes.RecommendAtlas2Group) {
            action = "api/Customer/RecommendedAtlas";
        }
        // The progress dialog shown here is closed in onFinished.
        DialogUtil.showProgressDialog(context);
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // On success a check mark shows and the context is finished, so context must be an
                // Activity or the cast throws ClassCastException.
                if (EditRequestBaseBean.isEditOk(result)) {
                    CheckMarDialogUtils.showCheck(context, true);
                    ((Activity) context).finish();
                } else {
                    CheckMarDialogUtils.showCheck(context, false);
                }
            }

            @Override
            public void onError(String result) {
                Lg.d(result);
                CheckMarDialogUtils.showCheck(context, false);
            }

            @Override
            public void onFinished() {
                DialogUtil.dismissDialog();
            }
        }, action, json);
    }
}
