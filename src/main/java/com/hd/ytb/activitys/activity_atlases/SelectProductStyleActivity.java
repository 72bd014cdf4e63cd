/*
 * Shows the server's product styles in a single-choice list and returns the tapped style to the
 * caller as a Serializable extra under NAME. initView binds the title bar and hides its select and
 * search icons, initValue builds the adapter over productClassList, and onResume refetches the
 * styles into that same list. Back, either the system key or the title icon, returns
 * RESULT_CANCELED with no data.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases_request.GetAllStyles;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:
 * 1.select product style
 */
public class SelectProductStyleActivity extends BaseActivity implements View.OnClickListener {

	private ImageView image_title_back;
	private ImageView image_title_select;
	private ImageView image_title_serch;
	private TextView text_title;

	private RecyclerView recycleview;
	private HightLightCommonAdapter<DressCategoryItemBean> adapter;
	/**
	 * Shared with the adapter; cleared and refilled in place on each fetch so the adapter keeps
	 * the same list.
	 */
	private List<DressCategoryItemBean> productClassList = new ArrayList<>();
	public static final String NAME = "name";

	/**
	 * Unlike the size picker, no current selection is passed in; the caller gets exactly one style
	 * back.
	 */
	public static void actionStartForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, SelectProductStyleActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	protected int getLayoutResId() {
		return R.layout.activity_select_product_class;
	}

	@Override
	public void initView() {
		image_title_back = (ImageView) findViewById(R.id.image_title_back);
		image_title_select = (ImageView) findViewById(R.id.image_title_select);
		image_title_serch = (ImageView) findViewById(R.id.image_title_serch);
		text_title = (TextView) findViewById(R.id.text_product_title);
		recycleview = (RecyclerView) findViewById(R.id.recycleview);

		text_title.setText("选择风格");

		image_title_select.setVisibility(View.GONE);
		image_title_serch.setVisibility(View.GONE);

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		recycleview.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initEvent() {
		image_title_back.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		adapter = new HightLightCommonAdapter<DressCategoryItemBean>(mContext, R.layout.item_one_text, productClassList) {

			@Override
			protected void convertView(ViewHolder holder, DressCategoryItemBean s, int position) {
				holder.setText(R.id.txt_title, s.getName());
			}
		};
		adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
				// 选择了风格
				Intent intent = new Intent();
				// The tapped bean is returned as-is under NAME and the screen closes at once; the
				// cast throws ClassCastException if the bean type is not Serializable.
				intent.putExtra(NAME, (Serializable) productClassList.get(pos));
				setResult(RESULT_OK, intent);
				finish();
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
				return false;
			}
		});
		recycleview.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so returning to this screen shows the server's current styles.
		request();
	}

	private void request() {
		XAPIServiceUtils.get(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				BaseRequestBean<GetAllStyles> response = gson.fromJson(result, new TypeToken<BaseRequestBean<GetAllStyles>>() {
				}.getType());

				// A null response or content keeps the previous list.
				if (response == null || response.getContent() == null) return;

				productClassList.clear();
				productClassList.addAll(response.getContent().getProductStyles());
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {

			}
		}, "api/Products/GetAllStyles", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_title_back:
				onBackPressed();
				break;
		}
	}

	// 销毁此页面做一些特定操作
	@Override
	public void onBackPressed() {
		// Back reports RESULT_CANCELED, so no style is returned.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}
}
