/*
 * Shows one supplier's page: a header with the supplier's logo, name, favorite count and favorite
 * button, above a ViewPager of four product-list fragments, one per EnumAtlases sort mode. Tab
 * clicks and page swipes both keep the enumAtlases field in step with the visible page. On each
 * page selection the activity makes sure the shared filter dictionary is loaded, fetching it when
 * AtlasesSelectManagerUtils holds none, and then asks the matching fragment to load with the
 * popup's filter and supplierId. Fragments report the supplier back through onRequestFinish, which
 * fills the header and the supplierBean that setFavorite later toggles.
 */
package com.hd.ytb.activitys.activity_atlases_supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.BaseActivity;
import com.hd.ytb.adapter.adapter_base.FragmentViewPagerAdapter;
import com.hd.ytb.bean.bean_atlases.DressStyle;
import com.hd.ytb.bean.bean_atlases_supplier.SupplierBean;
import com.hd.ytb.bean.bean_base.BaseRequestBean;
import com.hd.ytb.bean.bean_base.EditRequestBaseBean;
import com.hd.ytb.dialog.CheckMarDialogUtils;
import com.hd.ytb.fragments.fragment_atlases.EnumAtlases;
import com.hd.ytb.fragments.fragment_atlases_supplier.FragmentAtlasesSupplierCompany;
import com.hd.ytb.interfaces.PullUpScrollViewCallBack;
import com.hd.ytb.interfaces.SupplierRequestListener;
import com.hd.ytb.manage_utils.AtlasesSelectManagerUtils;
import com.hd.ytb.manage_utils.UserUtils;
import com.hd.ytb.popupwindow.AtlasesSelectPopup;
import com.hd.ytb.request.XAPIServiceListener;
import com.hd.ytb.request.XAPIServiceUtils;
import com.hd.ytb.utils.DensityUtils;
import com.hd.ytb.utils.DialogUtil;
import com.hd.ytb.utils.ImageUtils;
import com.hd.ytb.utils.Lg;
import com.hd.ytb.utils.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements SupplierRequestListener so each fragment can hand back the loaded supplier; this
 * OnClickListener also receives the filter popup's confirm button, registered in initView.
 */
public class AtlasesSupplierCompanyActivity extends BaseActivity implements View.OnClickListener, SupplierRequestListener {

	private List<Fragment> fragments;
	private List<String> titles;

	private RelativeLayout titleTitleCompany;
	private ImageView imageBack;
	private TextView textTitle;

	private RelativeLayout viewTitle;
	private ImageView imageCompanyIcon;
	private TextView textCompanyName;
	private Button btnCollect;
	private TextView textCollectNumber;

	private TextView textNewProduct;
	private TextView textCollect;
	private TextView textComment;
	private TextView textPublish;
	private ViewPager viewPager;
	private FragmentViewPagerAdapter fragmentViewPagerAdapter;

	private LinearLayout viewSelect;
	private TextView textSelect;
	private ImageView imageSelect;

	private FragmentAtlasesSupplierCompany fragmentOne;
	private FragmentAtlasesSupplierCompany fragmentTwo;
	private FragmentAtlasesSupplierCompany fragmentThree;
	private FragmentAtlasesSupplierCompany fragmentFour;

	/**
	 * Marks the current tab; initTitle, requestFragment and onClick all branch on it, so it has to
	 * change together with the ViewPager page.
	 */
	private EnumAtlases enumAtlases = EnumAtlases.NEW_PRODUCT;

	private AtlasesSelectPopup selectPopup;

	private Drawable drawableBottom;

	private String supplierId;

	/**
	 * Starts as an empty bean so setFavorite has something to check before the first fragment
	 * response arrives; onRequestFinish replaces it.
	 */
	private SupplierBean supplierBean=new SupplierBean();

	/**
	 * Gap in dp between a selected tab's text and its underline; 0 keeps the underline flush
	 * against the text.
	 */
	private float bottomPadding=0;

	/**
	 * Favorite state as reported at the last onRequestFinish; setFavorite compares the new state
	 * with it to decide whether the displayed count should differ from getFavoriteCount.
	 */
	private boolean isFirstFavorite=false;

	/**
	 * The supplier id travels as the "supplierId" extra, which initValue reads back; every list
	 * request and the favorite request use it.
	 */
	public static void actionStart(Context context,String supplierId){
		Intent intent=new Intent(context,AtlasesSupplierCompanyActivity.class);
		intent.putExtra("supplierId",supplierId);
		context.startActivity(intent);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_supplier_company;
	}

	@Override
	public void initView() {
		titleTitleCompany= (RelativeLayout) findViewById(R.id.view_title_company);
		// Only when UserUtils.isUnderLine() is false does the company title bar get the title-bar
		// color; otherwise it keeps the layout's own background.
		if(!UserUtils.isUnderLine()){
			titleTitleCompany.setBackgroundColor(getResources().getColor(R.color.titlebar_background));
		}

		imageBack= (ImageView) findViewById(R.id.image_title_back);
		textTitle= (TextView) findViewById(R.id.text_product_title);

		viewTitle= (RelativeLayout) findViewById(R.id.view_company_name);
		imageCompanyIcon= (ImageView) findViewById(R.id.image_company_icon);
		textCompanyName= (TextView) findViewById(R.id.text_company_name);
		btnCollect= (Button) findViewById(R.id.btn_collect);
		textCollectNumber= (TextView) findViewById(R.id.text_collect_number);

		textNewProduct= (TextView) findViewById(R.id.text_new_product);
		textCollect= (TextView) findViewById(R.id.text_collect);
		textComment= (TextView) findViewById(R.id.text_comment);
		textPublish= (TextView) findViewById(R.id.text_publish);

		viewSelect= (LinearLayout) findViewById(R.id.view_select);
		textSelect= (TextView) findViewById(R.id.text_select);
		imageSelect= (ImageView) findViewById(R.id.image_select);

		selectPopup=new AtlasesSelectPopup(this);
		AtlasesSelectManagerUtils.getInstance().resetLabel();//重置label
		// The popup's confirm button reports to this activity's onClick as R.id.btn_sure.
		selectPopup.setBtnSureOnClick(this);
		selectPopup.setIsUnderLine(true);

		viewPager= (ViewPager) findViewById(R.id.view_pager);

		fragmentOne=new FragmentAtlasesSupplierCompany();
		fragmentOne.setEnumAtlases(EnumAtlases.NEW_PRODUCT);

		//初始化头部
		btnCollect.setText("收藏");
		// These placeholders stay until a fragment reports the supplier through onRequestFinish.
		textCompanyName.setText("----");
		textTitle.setText("----");
		textCollectNumber.setText("已收藏："+"----");

		fragmentOne.setCompanyRequestListener(this);

		fragmentTwo=new FragmentAtlasesSupplierCompany();
		fragmentTwo.setEnumAtlases(EnumAtlases.COLLECT);
		fragmentTwo.setCompanyRequestListener(this);

		fragmentThree=new FragmentAtlasesSupplierCompany();
		fragmentThree.setEnumAtlases(EnumAtlases.COMMENT);
		fragmentThree.setCompanyRequestListener(this);

		fragmentFour=new FragmentAtlasesSupplierCompany();
		fragmentFour.setEnumAtlases(EnumAtlases.PUBLISH);
		fragmentFour.setCompanyRequestListener(this);

		// Fragment and title order must match the page indexes used in onPageSelected and onClick:
		// 0 new product, 1 collect, 2 comment, 3 publish.
		fragments = new ArrayList<>();
		titles = new ArrayList<>();
		fragments.add(fragmentOne);
		titles.add("按新品");
		fragments.add(fragmentTwo);
		titles.add("月收藏");
		fragments.add(fragmentThree);
		titles.add("月评论");
		fragments.add(fragmentFour);
		titles.add("月转载");

		fragmentViewPagerAdapter = new FragmentViewPagerAdapter(getSupportFragmentManager(), fragments,
				titles);
		viewPager.setAdapter(fragmentViewPagerAdapter);
		// A limit of 4 covers the three pages besides the current one, so all four fragments stay
		// alive with their lists and scroll callbacks while the user switches tabs.
		viewPager.setOffscreenPageLimit(4);
		viewPager.setCurrentItem(0);

	}

	@Override
	public void initEvent() {
		imageBack.setOnClickListener(this);
		btnCollect.setOnClickListener(this);
		textNewProduct.setOnClickListener(this);
		textCollect.setOnClickListener(this);
		textComment.setOnClickListener(this);
		textPublish.setOnClickListener(this);
		viewSelect.setOnClickListener(this);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Each case maps the page index to the same EnumAtlases order as the fragments
				// list, repaints the underline and reloads that page, so every switch re-requests
				// with the current filter; tab clicks also land here through setCurrentItem.
				switch (position){
					case 0:
						enumAtlases=EnumAtlases.NEW_PRODUCT;
						initTitle();
						requestDictOrFragment();
						break;
					case 1:
						enumAtlases=EnumAtlases.COLLECT;
						initTitle();
						requestDictOrFragment();
						break;
					case 2:
						enumAtlases=EnumAtlases.COMMENT;
						initTitle();
						requestDictOrFragment();
						break;
					case 3:
						enumAtlases=EnumAtlases.PUBLISH;
						initTitle();
						requestDictOrFragment();
						break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	@Override
	public void initValue() {
		// Paints the underline for the starting NEW_PRODUCT tab, since no page-change event fires
		// for the initial page.
		initTitle();

		supplierId=getIntent().getStringExtra("supplierId");

	}

	/**
	 * 初始化头部
	 */
	private void initTitle(){
		// The underline is loaded once and reused; setCompoundDrawables draws nothing without
		// bounds, so its minimum width and height are set here.
		if(drawableBottom==null){
			drawableBottom=getResources().getDrawable(R.drawable.shape_red_bottom);
			drawableBottom.setBounds(0, 0, drawableBottom.getMinimumWidth(), drawableBottom.getMinimumHeight());
		}

		// Every tab is cleared first, along with textSelect and the sort arrow, so after the
		// branch below at most one tab carries the underline.
		textNewProduct.setCompoundDrawables(null, null, null, null);
		textCollect.setCompoundDrawables(null, null, null, null);
		textComment.setCompoundDrawables(null, null, null, null);
		textPublish.setCompoundDrawables(null, null, null, null);
		textSelect.setCompoundDrawables(null, null, null, null);
		imageSelect.setImageResource(R.drawable.sort_gray_down);

		if(enumAtlases==EnumAtlases.NEW_PRODUCT){
			textNewProduct.setCompoundDrawables(null, null, null, drawableBottom);
			textNewProduct.setCompoundDrawablePadding(DensityUtils.dp2px(this,bottomPadding));
		}else if(enumAtlases==EnumAtlases.COLLECT){
			textCollect.setCompoundDrawables(null, null, null, drawableBottom);
			textCollect.setCompoundDrawablePadding(DensityUtils.dp2px(this,bottomPadding));
		}else if(enumAtlases==EnumAtlases.COMMENT){
			textComment.setCompoundDrawables(null, null, null, drawableBottom);
			textComment.setCompoundDrawablePadding(DensityUtils.dp2px(this,bottomPadding));
		}else if(enumAtlases==EnumAtlases.PUBLISH){
			textPublish.setCompoundDrawables(null, null, null, drawableBottom);
			textPublish.setCompoundDrawablePadding(DensityUtils.dp2px(this,bottomPadding));
		}

	}

	/**
	 * 请求fragment的数据
	 */
	private void requestFragment(){
		// Only the fragment for the current tab is asked to load; each call passes the popup's
		// current filter condition and the supplier id from the intent.
		if(enumAtlases==EnumAtlases.NEW_PRODUCT){
			fragmentOne.requestWithJson(selectPopup.getSelectCondition(),supplierId);
		}else if(enumAtlases==EnumAtlases.COLLECT){
			fragmentTwo.requestWithJson(selectPopup.getSelectCondition(),supplierId);
		}else if(enumAtlases==EnumAtlases.COMMENT){
			fragmentThree.requestWithJson(selectPopup.getSelectCondition(),supplierId);
		}else if(enumAtlases==EnumAtlases.PUBLISH){
			fragmentFour.requestWithJson(selectPopup.getSelectCondition(),supplierId);
		}
	}

	/**
	 * isTop true shows the company header block and hides the plain title; false swaps them, so
	 * the supplier name sits in exactly one of the two.
	 */
	private void setTitleView(boolean isTop){
		if(isTop){
			textTitle.setVisibility(View.GONE);
			viewTitle.setVisibility(View.VISIBLE);
		}else{
			textTitle.setVisibility(View.VISIBLE);
			viewTitle.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// The Handler is created on the main thread in onResume, so the message runs there 300 ms
		// later: it loads the current page and hooks every fragment's scroll callback to
		// setTitleView. Because this happens on each resume, coming back to the page reloads the
		// current tab and re-attaches the callbacks.
		Handler handler=new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				requestDictOrFragment();

				fragmentOne.setScrollViewCallback(new PullUpScrollViewCallBack() {
					@Override
					public void OnScrollTop(boolean isTop) {
						setTitleView(isTop);
					}
				});

				fragmentTwo.setScrollViewCallback(new PullUpScrollViewCallBack() {
					@Override
					public void OnScrollTop(boolean isTop) {
						setTitleView(isTop);
					}
				});

				fragmentThree.setScrollViewCallback(new PullUpScrollViewCallBack() {
					@Override
					public void OnScrollTop(boolean isTop) {
						setTitleView(isTop);
					}
				});


				fragmentFour.setScrollViewCallback(new PullUpScrollViewCallBack() {
					@Override
					public void OnScrollTop(boolean isTop) {
						setTitleView(isTop);
					}
				});
				// Returning false lets the Handler's own handleMessage run as well, which for a
				// plain Handler does nothing.
				return false;
			}
		});

		handler.sendEmptyMessageDelayed(0,300);
	}

	private void requestDictOrFragment(){
		// The dictionary is cached in the AtlasesSelectManagerUtils singleton; a null style, null
		// category list or empty category list all count as not loaded and trigger a fetch,
		// otherwise the popup is refreshed from the cache and the fragment is requested at once.
		DressStyle dressStyle=AtlasesSelectManagerUtils.getInstance().getDressStyle();
		if(dressStyle==null||dressStyle.getProductCategories()==null||dressStyle.getProductCategories().size()==0){
			request();
		}else{
			//不用重新获取字典
			
			selectPopup.setDressStyleList(dressStyle);

			requestFragment();
		}
	}

	private void request(){

		DialogUtil.showProgressDialog(this);

		// The fragment request sits in onFinished, so the list loads whether the dictionary fetch
		// succeeded or failed; on failure the popup keeps whatever dictionary it already had.
		XAPIServiceUtils.get(new XAPIServiceListener() {
			@Override
			public void onSuccess(String result) {

				Lg.d("Atlases",result);

				Gson gson=new Gson();

				BaseRequestBean<DressStyle> dressStyleBean=gson.fromJson(result,new TypeToken<BaseRequestBean<DressStyle>>(){}.getType());

				// Only non-null content is cached and passed to the popup, so an empty reply
				// leaves the cache empty and the next page change fetches again.
				if(dressStyleBean!=null){
					DressStyle dressStyle=dressStyleBean.getContent();

					if(dressStyle!=null){

						AtlasesSelectManagerUtils.getInstance().setDressStyle(dressStyle);

						//初始化选择栏
						selectPopup.setDressStyleList(dressStyle);
					}

				}

			}

			@Override
			public void onError(String result) {

			}

			@Override
			public void onFinished() {
				DialogUtil.dismissDialog();

				requestFragment();
			}
		}, "api/Products/ScreeningConditions", null);
	}

	@Override
	public void onClick(View v) {
		// A tab click on the current tab does nothing. Otherwise enumAtlases and the underline are
		// set before setCurrentItem, and the onPageSelected that follows sets the same values and
		// issues the data request.
		switch (v.getId()){
			case R.id.text_new_product:
				if(enumAtlases!=EnumAtlases.NEW_PRODUCT){
					enumAtlases=EnumAtlases.NEW_PRODUCT;
					initTitle();
					viewPager.setCurrentItem(0);
				}
				break;
			case R.id.text_collect:
				if(enumAtlases!=EnumAtlases.COLLECT){
					enumAtlases=EnumAtlases.COLLECT;
					initTitle();
					viewPager.setCurrentItem(1);
				}
				break;
			case R.id.text_comment:
				if(enumAtlases!=EnumAtlases.COMMENT){
					enumAtlases=EnumAtlases.COMMENT;
					initTitle();
					viewPager.setCurrentItem(2);
				}
				break;
			case R.id.text_publish:
				if(enumAtlases!=EnumAtlases.PUBLISH){
					enumAtlases=EnumAtlases.PUBLISH;
					initTitle();
					viewPager.setCurrentItem(3);
				}
				break;
			case R.id.view_select:
				// The popup opens against the window's right edge, and the rest of the window is
				// dimmed to half opacity while it shows.
				selectPopup.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT, 0, 0);
				selectPopup.backgroundAlpha(0.5f);

				break;
			// Confirming the popup reloads the current page with the new filter, checking the
			// dictionary first, then closes the popup.
			case R.id.btn_sure:
				requestDictOrFragment();

				selectPopup.dismiss();
				break;
			case R.id.image_title_back:
				finish();
				break;
			case R.id.btn_collect:
				setFavorite();
				break;
		}
	}

	private void setFavorite(){

		// The current favorite flag picks the endpoint: favorited goes to the delete action,
		// otherwise add; the request body carries only supplierId.
		if(supplierBean!=null){

			String action = "api/Products/AddSupplierFavorite";
			if(supplierBean.isFavorite()){
				action = "api/Products/DeleteSupplierFavorite";
			}

			Map<String, String> map = new HashMap<>();
			map.put("supplierId", supplierId);

			DialogUtil.showProgressDialog(this);

			XAPIServiceUtils.post(new XAPIServiceListener() {
				@Override
				public void onSuccess(String result) {
					Lg.d(result);
					if(EditRequestBaseBean.isEditOk(result)){
						CheckMarDialogUtils.showCheck(AtlasesSupplierCompanyActivity.this, true);

						// The flag is flipped locally and the count rebuilt from getFavoriteCount,
						// shifting by one only when the new state differs from isFirstFavorite.
						// With getFavoriteCount at 10 and not favorited on load: favoriting shows
						// 11, unfavoriting shows 10. Favorited on load: unfavoriting shows 9,
						// favoriting again shows 10. The count is never shown below 0.
						supplierBean.setIsFavorite(!supplierBean.isFavorite());
						int count=supplierBean.getFavoriteCount();
						if(supplierBean.isFavorite()){
							btnCollect.setText("已收藏");
							if(!isFirstFavorite)
								count++;
							textCollectNumber.setText(NumberUtils.getCollectStr(count));
						}else{
							btnCollect.setText("收藏");
							if(isFirstFavorite){
								count--;
								if(count<0)
									count=0;
							}
							textCollectNumber.setText(NumberUtils.getCollectStr(count));
						}
					}else{
						CheckMarDialogUtils.showCheck(AtlasesSupplierCompanyActivity.this, false);
					}
				}

				@Override
				public void onError(String result) {
					// An error response shows the failure mark and leaves the flag, button text
					// and count unchanged.
					Lg.d(result);
					CheckMarDialogUtils.showCheck(AtlasesSupplierCompanyActivity.this, false);
				}

				@Override
				public void onFinished() {
					DialogUtil.dismissDialog();
				}
			}, action, map);

		}

	}

	@Override
	public void onRequestFinish(SupplierBean supplierBean) {
		// Each call overwrites the header and resets isFirstFavorite, so the favorite-count
		// baseline follows the latest supplier a fragment reported.
		this.supplierBean=supplierBean;

		ImageUtils.loadImageScale(this,this.supplierBean.getLogoPath(),imageCompanyIcon);
		textCompanyName.setText(this.supplierBean.getSupplierName());
		textTitle.setText(this.supplierBean.getSupplierName());
		textCollectNumber.setText(NumberUtils.getCollectStr(this.supplierBean.getFavoriteCount()));
		if(this.supplierBean.isFavorite()){
			btnCollect.setText("已收藏");
		}else{
			btnCollect.setText("收藏");
		}
		isFirstFavorite=this.supplierBean.isFavorite();
	}
}
