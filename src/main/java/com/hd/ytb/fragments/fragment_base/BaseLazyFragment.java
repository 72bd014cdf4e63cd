/*
 * Lazy-loading variant of the base fragment. LazyFragment asks initViews for the layout, which is
 * inflated into parentView. The initView, initEvent and initValue hooks run from initData rather
 * than at inflation, so subclasses must not rely on their views being set up before that callback.
 */
package com.hd.ytb.fragments.fragment_base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.ytb.interfaces.InitInterface;

public abstract class BaseLazyFragment extends LazyFragment implements InitInterface {
	public View parentView;

	/**
	 * LazyFragment回调，在这儿加载布局文件
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(getLayoutResId(), container, false);
		return parentView;
	}

	protected abstract int getLayoutResId();

	/**
	 * LazyFragment 回调
	 */
	@Override
	protected void initData() {
		initView();
		initEvent();
		initValue();
	}

	@Override
	protected void setDefaultFragmentTitle(String title) {
		//不使用父类
	}
}
