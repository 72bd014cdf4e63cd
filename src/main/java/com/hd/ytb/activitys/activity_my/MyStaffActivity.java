/*
 * Shows the current user's staff as a paged list that loads more as the user scrolls, and opens a
 * confirmation or detail screen depending on each staff member's bind type. The number field holds
 * the next page to fetch, and it is shared by onResume, the load-more listener and a notice
 * broadcast receiver. Each of them calls request. onResume and the receiver first reset number to
 * 1 so that the list is rebuilt from scratch. Each response is dropped if number has changed since
 * its request was sent. Kept entries leave out the viewing user and staff without an aid.
 */
package com.hd.ytb.activitys.activity_my;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseTitleActivity;
import com.hd.ytb.adapter.adapter_my.NyStaffAdapter;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.Paging;
import com.hd.ytb.bean.bean_base.User;
import com.hd.ytb.bean.bean_my.GetMyStaff;
import com.hd.ytb.bean.bean_my.GetMyStaffResult;
import com.hd.ytb.bean.bean_my.MyStaff;
import com.hd.ytb.enum_define.NoticeDetail;
import com.hd.ytb.interfaces.OnItemClickListener;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.GsonUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.SendBroadcastUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.LoadMoreRecyclerView;
import com.zhy.adapter.recyclerview.wrapper.LoadMoreWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 我的员工
 */
public class MyStaffActivity extends BaseTitleActivity {

    private LoadMoreRecyclerView recyclerView;
    private NyStaffAdapter adapter;
    private List<MyStaff> staffs;
    private String corpId, aid;
    /**
     * Next page to request, counted from 1; it moves forward only when a response brings at least
     * one item, and is reset to 1 for a full reload.
     */
    private int number = 1;

    private BroadcastReceiver receiver;

    /**
     * Opens the screen only for a logged-in user whose identity status is 0, passing that user's
     * corp id and id; any other status gets a permission toast, and no user only logs.
     */
    public static void actionStart(Context context) {
        User user = UserUtils.getInstance().getUser();
        if (user == null) {
            Lg.d("用户未登录");
        } else if (user.getIdentityStatus() == 0) {
            actionStart(context, user.getCorpId(), user.getId());
        } else {
            Tst.showShort(context, "您缺少查看员工的权限");
        }
    }

    public static void actionStart(Context context, String corpId, String aid) {
        Intent intent = new Intent(context, MyStaffActivity.class);
        intent.putExtra("corpId", corpId);
        intent.putExtra("aid", aid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_staff;
    }

    @Override
    public void initView() {
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recycler_staff);
        staffs = new ArrayList<>();
        adapter = new NyStaffAdapter(this, staffs);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onitemClick(View view, int position) {
                MyStaff staff = staffs.get(position);
                // Bind type 1 opens the confirmation screen; type 2 opens the staff detail with
                // true, and every other type opens it with false.
                int showType = adapter.getBindTypeByStaff(staff);

                switch (showType) {
                    case 1:
                        StaffConfirmActivity.actionStart(MyStaffActivity.this, staff);
                        break;
                    case 2:
                        StaffMessageActivity.actionStart(MyStaffActivity.this, staff.getEmpId(), true);
                        break;
                    default:
                        StaffMessageActivity.actionStart(MyStaffActivity.this, staff.getEmpId(), false);
                        break;
                }
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Lg.d("加载更多");
                request();
            }
        });
    }

    @Override
    public void initValue() {
        corpId = getIntent().getStringExtra("corpId");
        aid = getIntent().getStringExtra("aid");
        initReceiver();
    }

    @Override
    protected void initTitleView() {
        titleBarView.setTitle("我的员工");
    }

    private void initReceiver() {
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NoticeDetail detail = (NoticeDetail) intent.getSerializableExtra("bc_detail");
                // Only MINE_APPLY notices reload the list, starting again from page 1; other
                // notice types are ignored.
                if (NoticeDetail.MINE_APPLY == detail) {
                    number = 1;
                    request();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter("action_notice");
        // Registered with a permission, so only senders holding
        // SendBroadcastUtils.NOTICE_PERMISSION can deliver to this receiver.
        registerReceiver(receiver, intentFilter, SendBroadcastUtils.NOTICE_PERMISSION, null);
    }

    private void unReceiver() {
        if (receiver != null) unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        number = 1;
        request();
    }

    private void request() {
        DialogUtil.showProgressDialog(this);
        // Captures the page this request is for, so the callback can tell whether number was reset
        // or advanced while it was in flight.
        final int page = number;
        GetMyStaff myStaff = new GetMyStaff();
        myStaff.setCorpId(corpId);
        myStaff.setAid(aid);
        myStaff.setPaging(Paging.getDefaultPaging(number, "createTime"));
        XAPIServiceUtils.postObject(new XAPIServiceListener() {
            @Override
            public void onSuccess(String result) {
                Lg.d(result);
                // Drops stale responses: if page 3 is pending and onResume resets number to 1 and
                // fires a new request, the page-3 reply arrives with page 3 ≠ 1 and is ignored.
                if (page != number) {
                    return;
                }
                BaseRequestBean<GetMyStaffResult> staffResult = GsonUtils.stringToGson(result, new TypeToken<BaseRequestBean<GetMyStaffResult>>() {});
                // A page-1 response replaces the list; later pages append to it.
                if (number == 1) {
                    staffs.clear();
                }
                if (staffResult != null && staffResult.getContent() != null && staffResult.getContent().getStaffs() != null) {
                    List<MyStaff> items = staffResult.getContent().getStaffs().getItems();
                    if (items != null && items.size() > 0) {
                        for (MyStaff item : items) {
                            // Skips the entry whose emp id matches the logged-in user, so users
                            // never see themselves in their own staff list.
                            String empId = UserUtils.getInstance().getUser().getEmpId();
                            if (MyStringUtils.isNotEmpty(empId) && empId.equals(item.getEmpId())) {
                                Lg.d("隐藏员工列表中的自己" + item.getName());
                                continue;
                            }
                            // Entries without an aid are treated as staff who have left and are
                            // not shown.
                            if (MyStringUtils.isEmpty(item.getAid())) {
                                Lg.d("隐藏员工列表中已经离职的员工" + item.getName());
                                continue;
                            }
                            staffs.add(item);
                        }
                        // Advances only when the page had items, even if every item was filtered
                        // out; an empty page leaves number unchanged, so the next load-more asks
                        // for the same page again.
                        number += 1;
                    }
                }
                recyclerView.getAdapter().notifyDataSetChanged();
                // Shows the empty-state prompt when nothing is left to display after filtering.
                if (staffs==null||staffs.size()==0){
                    showNullDataView(true, R.string.page_prompt_mine_staff,0);
                }
            }

            @Override
            public void onError(String result) {
                Tst.showShort(MyStaffActivity.this, "获取员工列表失败");
            }

            @Override
            public void onFinished() {
                // Runs after success or error handling, closing the progress dialog opened at the
                // start of request and the load-more footer.
                DialogUtil.dismissDialog();
                recyclerView.hideLoadMoreView();
            }
        }, "api/My/GetMyStaff", myStaff);
    }

    @Override
    public void onClick(View v) {

    }
}
