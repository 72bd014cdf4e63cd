/*
 * Builds a customer tab screen. It binds a title bar, a date spinner, an image button and four
 * menu rows from the inflated layout, then routes their clicks to this fragment's onClick.
 * initEvent uses the views found in initView, so those views must be bound before events are
 * wired.
 */
package com.hd.ytb.fragments.fragment_customer_work;

import android.graphics.Color;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.activitys.activity_base.MainActivity;
import com.hd.ytb.activitys.activity_base.TestHelpActivity;
import com.hd.ytb.app.MyApp;
import com.hd.ytb.fragments.fragment_base.BaseFragment;
import com.hd.ytb.utils.Tst;
import com.rey.material.widget.Spinner;

public class Fragment_Customer_Tab1 extends BaseFragment implements View.OnClickListener{
	private TextView txt_titlebar_center;
	private Spinner spinner_right;
	private ImageView img_active;
	private RelativeLayout llayout_titlebar;
	private RelativeLayout rlayout_menu1;
	private RelativeLayout rlayout_menu2;
	private RelativeLayout rlayout_menu3;
	private RelativeLayout rlayout_menu4;
	private TextView txt_menu1_num;
	private TextView txt_menu2_num;
	private TextView txt_menu3_num;
	private TextView txt_menu4_num;

	@Override
	protected int getLayoutResId() {
		return R.layout.fragment_manage;
	}

	@Override
	public void initView() {
		// parentView is the inflated root from the base class; each cast assumes the layout
		// declares that id with the matching widget type.
		txt_titlebar_center = (TextView) parentView.findViewById(R.id.txt_titlebar_center);
		spinner_right = (Spinner) parentView.findViewById(R.id.spinner_right);
		img_active = (ImageView) parentView.findViewById(R.id.img_active);

		rlayout_menu1 = (RelativeLayout) parentView.findViewById(R.id.rlayout_menu1);
		rlayout_menu2 = (RelativeLayout) parentView.findViewById(R.id.rlayout_menu2);
		rlayout_menu3 = (RelativeLayout) parentView.findViewById(R.id.rlayout_menu3);
		rlayout_menu4 = (RelativeLayout) parentView.findViewById(R.id.rlayout_menu4);
		txt_menu1_num = (TextView) parentView.findViewById(R.id.txt_menu1_num);
		txt_menu2_num = (TextView) parentView.findViewById(R.id.txt_menu2_num);
		txt_menu3_num = (TextView) parentView.findViewById(R.id.txt_menu3_num);
		txt_menu4_num = (TextView) parentView.findViewById(R.id.txt_menu4_num);
	}

	@Override
	public void initEvent() {
		img_active.setOnClickListener(this);

		rlayout_menu1.setOnClickListener(this);
		rlayout_menu2.setOnClickListener(this);
		rlayout_menu3.setOnClickListener(this);
		rlayout_menu4.setOnClickListener(this);
		// The spinner entries come from the date string array. The listener below reloads the same
		// array, so a selected position indexes it directly.
		String[] mItems = getResources().getStringArray(R.array.date);
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, mItems);
		adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner_right.setAdapter(adapter1);
		// Preselects the first date entry, index 0.
		spinner_right.setSelection(0);
		spinner_right.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int position, long id) {
                // Shows the selected entry's text as a short debug toast; for example, position 2
                // shows the third string of the date array.
                Tst.showShort_DEBUG(MyApp.getAppContext(), getActivity().getResources().getStringArray(R.array.date)[position]);
            }
        });
	}

	@Override
	public void initValue() {
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. The four menu rows have listeners but no case here,
		// so clicking them does nothing.
		switch (v.getId()){
			case R.id.img_active:
				TestHelpActivity.actionStart(getActivity());
				break;
			// Casts the host activity to MainActivity, so this branch only works when the fragment
			// sits inside that activity.
			case R.id.txt_titlebar_right:
				((MainActivity) getActivity()).changeStatusBarColor(Color.GRAY);
				break;
		}

	}
}
