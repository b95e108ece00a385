/*
 * Runs the global search screen: once the views are bound, Init hides the main activity's action
 * bar, tab widget and camera view, wires the search bar and opens the keyboard. Enter with
 * non-empty text shows the activity dialog and asks appDao.getSearchInfo for matches in the
 * current city. responseAction stores the reply in dynamicSourceInfos, and renderView either fills
 * the list or shows the empty-result text. The cancel button goes back and hides the keyboard.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.Common.SearchAdapter;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 全局搜索fragment
 */
@EFragment(R.layout.search_list)
public class SearchFragment extends BaseFragment {

	/**
	 * These three are looked up by hand inside the included search bar in Init, so they stay null
	 * until Init has run.
	 */
	public EditText Etvsearch;
	public TextView Tvcancel;
	public Button BtnClean;
	@ViewById(R.id.searchNullID)
	TextView Tvnull;
	@ViewById(R.id.searchResultID)
	ListView searchResult;

	@ViewById(R.id.searchBar)
	View searchView;

	@Inject
	SearchAdapter searchAdapter;

	/**
	 * Holds the latest results; it outlives the view, so Init can render it again when the views
	 * are rebuilt.
	 */
	private ArrayList<DynamicSourceInfo> dynamicSourceInfos;

	/**
	 * Never changed in this class, so every request asks from offset 0.
	 */
	private int start = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@AfterViews
	public void Init() {
		mMainActivity.mActionBar.setVisibility(View.GONE);
		mMainActivity.tabWidget.setVisibility(View.GONE);
		mMainActivity.CameraView.setVisibility(View.GONE);
		Etvsearch = (EditText) searchView.findViewById(R.id.inputSearch);
		Tvcancel = (TextView) searchView.findViewById(R.id.searchCancel);
		BtnClean = (Button) searchView
				.findViewById(R.id.btn_clear_search_text);
		// The field takes focus first so the keyboard opened below is aimed at it.
		Etvsearch.setFocusable(true);
		Etvsearch.requestFocus();
		InputMethodManager inputManager = (InputMethodManager) Etvsearch
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(Etvsearch, 0);
		setListen();
		// Back from a result: the results kept by this instance are shown again.
		if (dynamicSourceInfos != null) {
			renderView();
		}
	}

	/**
	 * 为按钮设置监听
	 */
	private void setListen() {
		Etvsearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 获取输入框内容，如果有删除，快速设置相应内容
				int textLength = Etvsearch.getText().length();
				// The clear button shows only while the field holds text; for example, deleting
				// the last character hides it.
				if (textLength > 0) {
					BtnClean.setVisibility(View.VISIBLE);
				} else {
					BtnClean.setVisibility(View.GONE);
				}
			}
		});
		BtnClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing also fires afterTextChanged, which hides the button as well.
				Etvsearch.setText("");
				BtnClean.setVisibility(View.GONE);
			}
		});

		Etvsearch.setOnKeyListener(new OnKeyListener() {
			// 搜索
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Blank input sends nothing, and returning false lets the key still reach the
				// field.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& !TextUtils.isEmpty(Etvsearch.getText().toString())) {

					// The dialog opened here is closed in anyWay of responseAction.
					mMainActivity.showDialog();
					mMainActivity.appDao.getSearchInfo(responseAction, Etvsearch
							.getText().toString(), mMainActivity.cityID,
							start + "", "50");
				}
				return false;
			}
		});

		Tvcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// After going back, the keyboard is hidden through the window token of the cancel
				// view.
				btnBackClick();
				InputMethodManager inputmanger = (InputMethodManager) mMainActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		});
	}

	private ResponseAction responseAction = new ResponseAction(
			mMainActivity) {
		@SuppressWarnings("unchecked")
		@Override
		public void onSuccess(@SuppressWarnings("rawtypes") ArrayList entities) {
			super.onSuccess(entities);
			// A null reply keeps the earlier list, so renderView shows the previous results or the
			// empty text.
			if (entities != null)
				dynamicSourceInfos = entities;
			// getResources needs an attached fragment; the reply may come after leaving this screen.
			if (isAdded()) {
				renderView();
			}
		}

		@Override
		public void onFailure(String msg) {
			// Once the fragment is detached, the views are left alone and only the base failure
			// handling runs.
			if (isAdded()) {
				searchResult.setVisibility(View.GONE);
				Tvnull.setVisibility(View.VISIBLE);
				mMainActivity.showCenterToast(getString(R.string.network_error));
			}
			super.onFailure(msg);
		}

		@Override
		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};

	private void renderView() {
		// A null or empty list, for example a reply of 0 items, shows Tvnull instead of the list.
		if (dynamicSourceInfos != null && dynamicSourceInfos.size() > 0) {
			Tvnull.setVisibility(View.GONE);
			searchResult.setVisibility(View.VISIBLE);
			searchAdapter.setData(dynamicSourceInfos);
			searchResult.setAdapter(searchAdapter);
			// A picture result opens the picture detail, the others the video detail.
			searchAdapter.setContentClickListener(onContentClickListener);
			// The divider is set again on each render, 2 pixels high.
			searchResult.setDivider(getResources().getDrawable(
					R.drawable.list_line));
			searchResult.setDividerHeight(2);
		} else {
			searchResult.setVisibility(View.GONE);
			Tvnull.setVisibility(View.VISIBLE);
		}
	}
}
