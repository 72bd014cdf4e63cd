/*
 * Shows imported pad customers in a list grouped by the first character of a pinyin sort key, with
 * one action button per row whose label and enabled state follow the customer's state. A header
 * letter appears only on the first row of each sort character, found through the SectionIndexer
 * methods, so rows group correctly only when the list arrives ordered by that character. Tapping
 * an enabled button posts either an add request or an invite request. On success the button
 * switches to the sent look and the item's state is set to the sent value, so later binds keep
 * that look. Both requests build their body in one shared map.
 */
package com.hd.ytb.adapter.adapter_partner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.bean.bean_partner.GetImportIpadCustomersBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SortIpadCustomerAdapter extends PartnerBaseAdapter implements SectionIndexer
{
    private List<GetImportIpadCustomersBean.ContentBean.CustomersBean> list = null;
    private Context mContext;

    /**
     * State codes read from each customer. They choose the button look in setButtonType and which
     * request a tap sends.
     */
    public static final int TYPE_CAN_ADD = 0;  /** 可添加 */
    public static final int TYPE_HAVE_SENT = 1;  /** 已发送 */
    public static final int TYPE_CAN_INVITE = 2;  /** 可邀请 */
    public static final int TYPE_HAVE_ADDED = 3;  /** 已添加 */
    public static final int TYPE_OTHER = 4;  /** 其他用户 */

    /**
     * Shared request body. Each request clears it first, so it holds only the fields of the latest
     * request.
     */
    private Map<String, Object> reqMap = new HashMap<>();

    static final class ViewHolder
    {
        ImageView avatar;
        TextView tvLetter;
        TextView tvName;
        TextView tvPadName;
        TextView tvMessage;
    }

    public SortIpadCustomerAdapter(Context mContext, List<GetImportIpadCustomersBean.ContentBean.CustomersBean> list)
    {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent)
    {
        // info is final so the click listener below can read the customer bound at this position.
        final GetImportIpadCustomersBean.ContentBean.CustomersBean info = list.get(position);
        ViewHolder viewHolder;
        final ViewHolder holder;
        if (view == null)
        {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.layout_partner_add_import_item, null);
            viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
            viewHolder.avatar = (ImageView) view.findViewById(R.id.partner_customer_ipad_item_image);
            viewHolder.tvName = (TextView) view.findViewById(R.id.partner_customer_ipad_item_name);
            viewHolder.tvPadName = (TextView) view.findViewById(R.id.partner_customer_ipad_item_name_pad);
            viewHolder.tvMessage = (TextView) view.findViewById(R.id.partner_customer_ipad_item_message);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        // 根据position获取分类的首字母的Char ascii值
        int section = getSectionForPosition(position);

        // 如果当前位置等于该分类首字母的Char的位置 ，则认为是第一次出现
        if (position == getPositionForSection(section))
        {
            // Example: sort characters A, A, B at positions 0 to 2 give first positions 0, 0 and
            // 2, so headers show at positions 0 and 2 only.
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(String.valueOf(getInfoSortChar(info)));
        } else
        {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // The state is captured at bind time. A new listener is set on every bind, so a recycled
        // row never keeps a previous item's listener.
        final int status = info.getState();
        setButtonType(viewHolder.tvMessage, status);
        // A final copy of the holder, because the anonymous listener can only capture final
        // locals.
        holder = viewHolder;
        viewHolder.tvMessage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Only the invite and add states send a request. For the other states a tap does
                // nothing here, and setButtonType also disables those buttons.
                if (status == TYPE_CAN_INVITE)
                {
                    requestInvite(holder.tvMessage, info);
                } else if (status == TYPE_CAN_ADD)
                {
                    requestQuickApply(holder.tvMessage, info);
                }
            }
        });
        // With no name, the pad name and phone number fill the name and company slots and the
        // separate pad-name line is hidden. Otherwise the name and company are shown and the pad
        // name gets its own line.
        if (TextUtils.isEmpty(info.getName()))
        {
            combineNameAndCompany(viewHolder.tvName, info.getPadName(), info.getRemarkName(), info.getPhoneNumber());
            viewHolder.tvPadName.setVisibility(View.GONE);
        } else
        {
            combineNameAndCompany(viewHolder.tvName, info.getName(), info.getRemarkName(), info.getCompanyName());
            viewHolder.tvPadName.setText("Pad用户名:" + info.getPadName());
            viewHolder.tvPadName.setVisibility(View.VISIBLE);
        }
        /** 头像 */
        loadImageCircle(mContext, viewHolder.avatar, info.getHeadIcon());
        return view;
    }

    /**
     * Sets the text, enabled flag, text color and background for a state. The default branch
     * matches TYPE_OTHER, so any unknown state gets an empty, disabled button.
     */
    private void setButtonType(TextView textView, int type)
    {
        switch (type)
        {
            case TYPE_CAN_ADD:
                textView.setText("添  加");
                textView.setEnabled(true);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.code_hint_green));
                break;
            case TYPE_CAN_INVITE:
                textView.setText("邀  请");
                textView.setEnabled(true);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.colorAccent));
                break;
            case TYPE_HAVE_SENT:
                textView.setText("已发送");
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
                break;
            case TYPE_HAVE_ADDED:
                textView.setText("已添加");
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.transparent));
                break;
            case TYPE_OTHER:
                textView.setText("");
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.code_hint_green));
                break;
            default:
                textView.setText("");
                textView.setEnabled(false);
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setBackgroundDrawable(mContext.getResources().getDrawable(R.color.code_hint_green));
                break;
        }
    }

    @Override
    public int getSectionForPosition(int position)
    {
        // The section value is the sort character's code, so a position's section is simply its
        // item's sort character widened to int.
        return getInfoSortChar(list.get(position));
    }

    @Override
    public int getPositionForSection(int section)
    {
        // A linear scan for the first item with that sort character, so each header check in
        // getView can cost one full pass over the list. A result of -1 means no item has the
        // character.
        for (int i = 0; i < getCount(); i++)
        {
            char sortChar = getInfoSortChar(list.get(i));
            if (sortChar == section)
            {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections()
    {
        // No section array is supplied; only the mapping between positions and sections is used.
        return null;
    }

    /**
     * 有备注名拼音时按备注名拼音排序，否则按名称拼音排序
     */
    private char getInfoSortChar(final GetImportIpadCustomersBean.ContentBean.CustomersBean temp)
    {
        // A non-empty remark-name pinyin is passed to judgeChar. An empty or null one falls back
        // to the name pinyin.
        if (!TextUtils.isEmpty(temp.getRemarkNamePinyin()))
        {
            return judgeChar(temp.getRemarkNamePinyin());
        } else
        {
            return judgeChar(temp.getNamePinyin());
        }
    }

    private void requestQuickApply(final TextView textView, final GetImportIpadCustomersBean.ContentBean.CustomersBean info)
    {
        // Clearing first removes the phoneNumber field a previous invite may have left.
        reqMap.clear();
        reqMap.put("recipientId", info.getCustomerId());
        reqMap.put("remarkName", "");
        reqMap.put("validation", "");
        reqMap.put("source", 2);
        // The progress dialog opened here is closed in the listener's onFinished.
        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Lg.e(result);
                CheckMarDialogUtils.showCheck(mContext, true);
                // The TextView passed in is restyled directly. Setting the state to 1, which
                // equals TYPE_HAVE_SENT, makes the next bind of this item render the same sent
                // button.
                setButtonType(textView, TYPE_HAVE_SENT);
                info.setState(1);
            }

            @Override
            public void onError(String result)
            {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/ApplyAddCustomer", reqMap);
    }

    private void requestInvite(final TextView textView, final GetImportIpadCustomersBean.ContentBean.CustomersBean info)
    {
        reqMap.clear();
        // The invite body carries only the phone number.
        reqMap.put("phoneNumber", info.getPhoneNumber());

        DialogUtil.showProgressDialog(mContext);
        XAPIServiceUtils.postObject(new XAPIServiceListener()
        {
            @Override
            public void onSuccess(String result)
            {
                Lg.e(result);

                CheckMarDialogUtils.showCheck(mContext, true);
                setButtonType(textView, TYPE_HAVE_SENT);
                // State 1 equals TYPE_HAVE_SENT, so rebinding this item keeps the disabled sent
                // button.
                info.setState(1);
            }

            @Override
            public void onError(String result)
            {
                CheckMarDialogUtils.showCheck(mContext, false);
            }

            @Override
            public void onFinished()
            {
                DialogUtil.dismissDialog();
            }
        }, "api/Customer/InviteCustomer", reqMap);
    }
}
