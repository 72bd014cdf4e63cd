/*
 * Base fragment that inflates the subclass's layout into parentView and then calls the
 * InitInterface hooks initView, initEvent and initValue in that order. Views are therefore looked
 * up before listeners are attached, and values are filled in last. It also offers a helper that
 * shows or hides an empty-data text view inside that layout.
 */
package com.hd.ytb.fragments.fragment_base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hd.ytb.R;
import com.hd.ytb.interfaces.InitInterface;

public abstract class BaseFragment extends Fragment implements InitInterface {
	public View parentView;
	protected Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the returned view is handed back to the fragment
		// framework, which adds it to container.
		parentView = inflater.inflate(getLayoutResId(), container, false);
		initView();
		initEvent();
		initValue();
		return parentView;
	}

	/**
	 * 设置布局文件
	 * @return
	 */
	protected abstract int getLayoutResId();

	@Override
	public void onDestroy() {
		super.onDestroy();
		handler = null;
	}


	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		if (null == parentView) {
			parentView = null;
		}
		super.onDestroyView();
	}

	/**
	 * 用于设置空数据时展示的view
	 * @param isShow
	 * @param text
	 * @param textId
	 */
	public void showNullDataView(boolean isShow, String text, int textId) {
		TextView textView;
		// A textId of 0 selects the default R.id.text_no_data view. If the chosen id is not found
		// in parentView, the call changes nothing.
		if (textId == 0) {
			textView = (TextView) parentView.findViewById(R.id.text_no_data);
		} else {
			textView = (TextView) parentView.findViewById(textId);
		}

		if (textView != null) {
			if (isShow) {
				textView.setText(text);
				textView.setVisibility(View.VISIBLE);
			} else {
				textView.setVisibility(View.GONE);
			}
		}
	}



	public void showNullDataView(boolean isShow, int string, int textId) {
		// Resolves the string resource id to its text and then follows the same path as the String
		// overload.
		String text = getString(string);
		showNullDataView(isShow, text, textId);
	}
}
