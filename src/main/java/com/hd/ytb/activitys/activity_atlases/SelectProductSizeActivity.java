/*
 * Lets the user pick one or more garment sizes from the organization's size list and return them
 * to the caller, and lets them add, rename or delete sizes on the server. initView reads the
 * incoming selection and binds the title bar, initValue builds the adapter with an add footer, and
 * onResume fetches every size into productSizeList, which the adapter renders. The chosen sizes
 * live in selectSizeList and are matched by name, so both the check marks and the confirmed result
 * come from it. Server edits change productSizeList and the selection in place, then refresh the
 * list through the footer wrapper.
 */
package com.hd.ytb.activitys.activity_atlases;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.bean.bean_atlases.DressCategoryItemBean;
import com.hd.ytb.bean.bean_atlases_request.AddOrganizationColor;
import com.hd.ytb.bean.bean_atlases_request.GetAllSizes;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.customclass.HightLightCommonAdapter;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.MyStringUtils;
import com.hd.ytb.utils.Tst;
import com.hd.ytb.views.FilletDialog;
import com.hd.ytb.views.FilletWarnDialog;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 
 * 1.选择商品尺码
 * 2.添加修改删除尺码
 */
public class SelectProductSizeActivity extends BaseActivity implements View.OnClickListener {

	private ImageView image_title_back;
	private ImageView image_title_icon;
	private RelativeLayout rlayout_right;
	private TextView text_title_right_txt;
	private TextView text_title;

	private RecyclerView recycleview;
	private HightLightCommonAdapter<DressCategoryItemBean> adapter;
	/**
	 * Every size fetched from the server, in display order; the adapter holds this same list, so
	 * it is always cleared and refilled in place and then notified rather than replaced.
	 */
	private List<DressCategoryItemBean> productSizeList = new ArrayList<>();
	/**
	 * Extra key under which the confirmed selection is put in the result intent.
	 */
	public static final String NAME = "name";

	/**
	 * Views and text of the add/rename dialog; they are rebuilt on each showAddOrEditSizeDialog
	 * call, so they refer to the dialog opened most recently.
	 */
	private View footerView;
	private FilletDialog filletDialog;
	private View dialogView;
	private EditText etext_content;
	private TextView txt_cancel;
	private TextView txt_sure;
	private String editTextString;
	/**
	 * Sizes currently chosen; entries are compared by name, not by identity, so a bean passed in
	 * by the caller matches a freshly fetched bean with the same name.
	 */
	private List<DressCategoryItemBean> selectSizeList;

	/**
	 * Starts the picker with the caller's current selection; the cast to Serializable throws
	 * ClassCastException if the list type is not serializable.
	 */
	public static void actionStartForResult(Activity activity, int requestCode, List<DressCategoryItemBean> selectList) {
		Intent intent = new Intent(activity, SelectProductSizeActivity.class);
		intent.putExtra("selectSizeList", (Serializable) selectList);
		activity.startActivityForResult(intent, requestCode);
	}

	protected int getLayoutResId() {
		return R.layout.activity_select_product_size;
	}

	@Override
	public void initView() {
		// A missing extra yields null, so fall back to an empty selection; later code adds to and
		// iterates this list without null checks.
		selectSizeList = (List<DressCategoryItemBean>) getIntent().getSerializableExtra("selectSizeList");
		if (selectSizeList == null) {
			selectSizeList = new ArrayList<>();
		}
		image_title_back = (ImageView) findViewById(R.id.image_title_back);
		rlayout_right = (RelativeLayout) findViewById(R.id.rlayout_right);
		text_title_right_txt = (TextView) findViewById(R.id.text_title_right_txt);
		image_title_icon = (ImageView) findViewById(R.id.image_title_icon);
		text_title = (TextView) findViewById(R.id.text_product_title);
		recycleview = (RecyclerView) findViewById(R.id.recycleview);

		image_title_icon.setImageResource(R.drawable.icon_check);

		text_title_right_txt.setText("确认");

		text_title.setText("选择尺寸");
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
		recycleview.setLayoutManager(linearLayoutManager);
	}

	@Override
	public void initEvent() {
		image_title_back.setOnClickListener(this);
		rlayout_right.setOnClickListener(this);
	}

	@Override
	public void initValue() {
		adapter = new HightLightCommonAdapter<DressCategoryItemBean>(mContext, R.layout.item_size_text, productSizeList) {

			@Override
			protected void convertView(ViewHolder holder, final DressCategoryItemBean sizeBean, final int position) {
				holder.setText(R.id.txt_title, sizeBean.getName());
				ImageView img_checked = holder.getView(R.id.img_checked);
				ImageView img_delete = holder.getView(R.id.img_delete);
				ImageView img_edit = holder.getView(R.id.img_edit);

				// The check mark depends only on whether a selected entry has the same name.
				if (isSizeSelect(sizeBean.getName())) {
					img_checked.setImageResource(R.drawable.radio_checked);
				} else {
					img_checked.setImageResource(R.drawable.radio_unchecked);
				}
				// Only non-system sizes show the delete icon; the edit icon stays hidden in both
				// cases.
				if (!sizeBean.isSystem()) {
					img_delete.setVisibility(View.VISIBLE);
					img_edit.setVisibility(View.GONE);
				} else {
					img_delete.setVisibility(View.GONE);
					img_edit.setVisibility(View.GONE);
				}

				img_edit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showAddOrEditSizeDialog(sizeBean);
					}
				});

				img_delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// position is the adapter position captured when this row was bound;
						// deleteSize reads productSizeList at that index once the user confirms.
						deleteSize(position);
					}
				});
			}
		};
		adapter.setCustomOnItemClickListener(new HightLightCommonAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
				// Tapping a row toggles it: a selected name is removed, otherwise the bean is
				// added and then the exclusivity rule applied.
				DressCategoryItemBean sizeBean = productSizeList.get(pos);
				if (isSizeSelect(sizeBean.getName())) {
					removoSizeFromSelectList(sizeBean);
				} else {
					selectSizeList.add(sizeBean);
					// 特殊尺码与其它尺码互斥
					selectItemJudge(sizeBean);
				}
				// Notify the wrapper set on the RecyclerView so the footer row is redrawn along
				// with the sizes.
				recycleview.getAdapter().notifyDataSetChanged();
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, Object o, int pos) {
				return false;
			}
		});

		// Wraps the adapter so an add row follows the sizes; tapping it opens the dialog with no
		// bean, which is add mode.
		HeaderAndFooterWrapper headerAndFooterWrapper = new HeaderAndFooterWrapper(adapter);
		footerView = LayoutInflater.from(mContext).inflate(R.layout.item_size_text_footer, null);
		headerAndFooterWrapper.addFootView(footerView);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showAddOrEditSizeDialog(null);
			}
		});
		recycleview.setAdapter(headerAndFooterWrapper);
	}

	/**
	 * Keeps the size with the fixed id below exclusive. Picking any other size drops it from the
	 * selection; picking it clears everything else. Example: selection {S, M}, then pick that size
	 * → {that size}; selection {that size}, then pick L → {L}. It runs after the add, so the new
	 * bean is already in the list. The loop breaks right after the removal, so it never advances
	 * an iterator over the list it just changed.
	 */
	private void selectItemJudge(DressCategoryItemBean sizeBean) {
		if (!"b01ffcd6-b76d-4ab9-b816-f88e29322df7".equals(sizeBean.getId())) {
			for (DressCategoryItemBean itemBean : selectSizeList) {
				if ("b01ffcd6-b76d-4ab9-b816-f88e29322df7".equals(itemBean.getId())) {
					removoSizeFromSelectList(itemBean);
					break;
				}
			}
		} else {
			// Clear then re-add, so the selection ends up holding only this bean.
			selectSizeList.clear();
			selectSizeList.add(sizeBean);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetches on every resume, so coming back to this screen reloads the sizes and prunes
		// stale selections.
		request();
	}

	private void request() {
		XAPIServiceUtils.get(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Gson gson = new Gson();
				BaseRequestBean<GetAllSizes> response = gson.fromJson(result, new TypeToken<BaseRequestBean<GetAllSizes>>() {
				}.getType());

				// A null response or content leaves the current list and selection untouched.
				if (response == null || response.getContent() == null) return;

				productSizeList.clear();
				productSizeList.addAll(response.getContent().getSizes());
				recycleview.getAdapter().notifyDataSetChanged();

				// Iterate over a copy because removoSizeFromSelectList removes from
				// selectSizeList. Selected names no longer on the server are dropped; e.g.
				// selection {M, XXL} with server sizes {S, M} becomes {M}.
				for (DressCategoryItemBean sizeBean : new ArrayList<>(selectSizeList)) {
					if (productSizeList != null && !isSizeExist(sizeBean.getName())) {
						removoSizeFromSelectList(sizeBean);
					}
				}
			}

			// Errors and completion are ignored; the list keeps its previous contents, empty on
			// the first load.
			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {

			}
		}, "api/Products/GetAllSizes", null);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.image_title_back:
				onBackPressed();
				break;
			case R.id.rlayout_right:
				// 至少选择一个尺码
				if(selectSizeList.size() <= 0) {
					Tst.showShort(mContext, "至少选择一个尺码");
					break;
				}
				// 确定
				Intent intent = new Intent();
				intent.putExtra(NAME, (Serializable) selectSizeList);
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	// 销毁此页面做一些特定操作
	@Override
	public void onBackPressed() {
		// Back always reports RESULT_CANCELED, so no selection is returned this way.
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * A null bean means add mode with an empty field; otherwise the field is prefilled with the
	 * name and the cursor placed at its end. Each call builds a new dialog and stores it in
	 * filletDialog, which addSize closes when its request finishes.
	 */
	private void showAddOrEditSizeDialog(final DressCategoryItemBean sizeBean) {
		filletDialog = new FilletDialog(mContext);
		dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_size, null);
		filletDialog.setContentView(dialogView);

		etext_content = (EditText) dialogView.findViewById(R.id.etext_content);
		txt_cancel = (TextView) dialogView.findViewById(R.id.txt_cancel);
		txt_sure = (TextView) dialogView.findViewById(R.id.txt_sure);

		if (sizeBean != null) {
			editTextString = sizeBean.getName();
			etext_content.setText(editTextString);
			etext_content.setSelection(editTextString.length());
		}

		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				filletDialog.dismiss();
			}
		});

		txt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Empty text, or any name already in productSizeList, is rejected with a toast and
				// the dialog stays open; in rename mode this includes the size's own current name.
				editTextString = etext_content.getText().toString();
				if (TextUtils.isEmpty(editTextString)) {
					Tst.showShort(mContext, "尺码不能为空");
				} else if (isSizeExist(editTextString)) {
					Tst.showShort(mContext, "尺码已经存在");
				} else {
					if (sizeBean != null) {
						if (!editTextString.equals(sizeBean.getName())) {
							addSize(sizeBean, editTextString);
						}
					} else {
						// The new bean has no id yet, which makes addSize choose the add endpoint.
						DressCategoryItemBean newSizeBean = new DressCategoryItemBean();
						newSizeBean.setIsSystem(false);
						newSizeBean.setName(editTextString);

						addSize(newSizeBean, null);
					}
				}
			}
		});
		filletDialog.show();
	}

	// 判断尺码是否已选择
	private boolean isSizeSelect(String name) {
		// Returns true at the first selected entry whose name equals name, otherwise false.
		boolean fag = false;
		if (selectSizeList != null) {
			for (DressCategoryItemBean sizeBean : selectSizeList) {
				if (sizeBean.getName().equals(name)) {
					return true;
				}
			}
		}
		return fag;
	}

	// 尺码是否已经存在
	private boolean isSizeExist(String name) {
		// Same name check against every fetched size; used both to reject duplicate names and to
		// prune the selection after a refresh.
		boolean fag = false;
		if (productSizeList != null) {
			for (DressCategoryItemBean sizeBean : productSizeList) {
				if (sizeBean.getName().equals(name)) {
					return true;
				}
			}
		}
		return fag;
	}

	// 移除尺码
	private void removoSizeFromSelectList(DressCategoryItemBean sizeBean) {
		// Removes only the first selected entry with the same name; breaking right after remove
		// keeps the loop from advancing its iterator over the changed list.
		for (DressCategoryItemBean tempSizeBean : selectSizeList) {
			if (sizeBean.getName().equals(tempSizeBean.getName())) {
				selectSizeList.remove(tempSizeBean);
				break;
			}
		}
	}

	// 根据Id删除尺码
	private void removeSizeFromSelectListById(String id) {
		// An empty id removes nothing, so a selected size without an id stays selected.
		if (!MyStringUtils.isEmpty(id)) {
			for (DressCategoryItemBean tempSizeBean : selectSizeList) {
				if (id.equals(tempSizeBean.getId())) {
					selectSizeList.remove(tempSizeBean);
					break;
				}
			}
		}
	}

	// 添加或修改尺码
	private void addSize(final DressCategoryItemBean sizeBean, final String newName) {
		// An empty id selects AddOrganizationSize with the bean's own name; otherwise
		// ModifyOrganizationSize with the id and newName. On state 0, a returned id means a new
		// size: the id is stored and the bean appended to the list; with no id the bean is renamed
		// in place. A non-zero state or a network error shows a failure mark. onFinished then
		// closes both the progress dialog and the input dialog.
		if (sizeBean == null) return;

		DialogUtil.showProgressDialog(SelectProductSizeActivity.this);
		Map<String, Object> map = new HashMap<>();

		String action = "";
		if (MyStringUtils.isEmpty(sizeBean.getId())) {
			action = "api/Products/AddOrganizationSize";
			map.put("name", sizeBean.getName());
		} else {
			action = "api/Products/ModifyOrganizationSize";
			map.put("id", sizeBean.getId());
			map.put("name", newName);
		}
		XAPIServiceUtils.postObject(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {
				Lg.d("result:" + result);
				Gson gson = new Gson();
				BaseRequestBean<AddOrganizationColor> editBaseBean = gson.fromJson(result, new TypeToken<BaseRequestBean<AddOrganizationColor>>() {
				}.getType());

				AddOrganizationColor addResult = editBaseBean.getContent();
				if (editBaseBean.getState() != 0) {
					CheckMarDialogUtils.showCheck(SelectProductSizeActivity.this, false);
				} else {
					if (addResult != null && MyStringUtils.isNotEmpty(addResult.getId())) {
						sizeBean.setId(addResult.getId());
						productSizeList.add(sizeBean);
					} else {
						sizeBean.setName(newName);
					}
					recycleview.getAdapter().notifyDataSetChanged();
				}
			}

			@Override
			public void onError(String result) {
				Lg.d("result:" + result);
				CheckMarDialogUtils.showCheck(SelectProductSizeActivity.this, false);
			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();

				if (filletDialog != null && filletDialog.isShowing()) {
					filletDialog.dismiss();
				}
			}
		}, action, map);
	}

	// 删除尺码
	private void deleteSize(final int position) {
		// Asks for confirmation, then deletes the size at position on the server. On state 0 the
		// size leaves both lists and a success mark is shown; otherwise a failure mark is shown.
		FilletWarnDialog dialog = new FilletWarnDialog(this);
		dialog.setTitle("确定删除该尺码？");
		dialog.setOnDialogButtonClickListener(new FilletWarnDialog.OnDialogButtonClickListener() {
			@Override
			public void positiveClick() {
				DialogUtil.showProgressDialog(SelectProductSizeActivity.this);
				Map<String, Object> map = new HashMap<>();
				// The id must be read before the request because productSizeList.remove(position)
				// later shifts the list, while removeSizeFromSelectListById still needs it.
				final String sizeId = productSizeList.get(position).getId(); // 先保存ID
				map.put("id", sizeId);

				XAPIServiceUtils.postObject(new XAPIServiceListener() {
					@Override
					public void onSuccess(String result) {
						Lg.d("result:" + result);
						Gson gson = new Gson();
						BaseRequestBean<EditRequestBaseBean> response = gson.fromJson(result, new TypeToken<BaseRequestBean<EditRequestBaseBean>>() {
						}.getType());
						if (response.getState() != 0) {
							CheckMarDialogUtils.showCheck(SelectProductSizeActivity.this, false);
						} else {
							CheckMarDialogUtils.showCheck(SelectProductSizeActivity.this, true);
							productSizeList.remove(position);
							removeSizeFromSelectListById(sizeId);
							recycleview.getAdapter().notifyDataSetChanged();
						}
					}

					@Override
					public void onError(String result) {
						Lg.d("result:" + result);
						CheckMarDialogUtils.showCheck(SelectProductSizeActivity.this, false);
					}

					@Override
					public void onFinished() {
						// Closes the progress dialog after both success and failure.
						DialogUtil.dismissDialog();
					}
				}, "api/Products/DeleteOrganizationSize", map);
			}

			@Override
			public void negativeClick() {
			}
		});
		dialog.show();
	}
}
