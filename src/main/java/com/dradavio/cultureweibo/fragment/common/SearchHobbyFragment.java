/*
 * Runs the interest search screen: Init hides the main activity's action bar, tab widget and
 * camera view, wires the search bar and opens the keyboard. Enter with non-empty text shows the
 * activity dialog and sends appDao.searchHobby with the text and the current user ID.
 * responseAction keeps the reply in hobbyInfos, and renderView binds it to SearchHobbyAdapter.
 * Tapping an item opens HobbyContentFragment_ for it, and the cancel button goes back and hides
 * the keyboard.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.Common.SearchHobbyAdapter;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.hobby.HobbyContentFragment_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 兴趣搜索fragment
 */
@EFragment(R.layout.search_list)
public class SearchHobbyFragment extends BaseFragment {

	/**
	 * These three are found inside the included search bar in Init rather than bound by
	 * annotation, so they are null before Init runs.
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
	SearchHobbyAdapter searchAdapter;

	/**
	 * Holds the latest search results; the instance keeps them, so Init can render them again
	 * after the view is rebuilt.
	 */
	private ArrayList<HobbyInfo> hobbyInfos;

	/**
	 * Never changed here, so each request starts at offset 0.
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
		if (hobbyInfos != null) {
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
				// The clear button is visible only while the field has at least one character.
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
				// Setting empty text also fires afterTextChanged, which hides the button too.
				Etvsearch.setText("");
				BtnClean.setVisibility(View.GONE);
			}
		});

		Etvsearch.setOnKeyListener(new OnKeyListener() {
			// 搜索
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Empty input sends no request, and returning false leaves the key event to the
				// field as well.
				if (keyCode == KeyEvent.KEYCODE_ENTER
						&& !TextUtils.isEmpty(Etvsearch.getText().toString())) {

					// This dialog is closed again in anyWay of responseAction.
					mMainActivity.showDialog();
					mMainActivity.appDao.searchHobby(responseAction, Etvsearch
							.getText().toString(), mMainActivity.userID,
							start + "", "50");
				}
				return false;
			}
		});

		Tvcancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The screen goes back first, then the keyboard is hidden using the cancel view's
				// window token.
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
			// A null reply changes neither hobbyInfos nor the views, so any earlier results stay
			// on screen.
			if (entities != null) {
				hobbyInfos = entities;

				// getResources needs an attached fragment; the reply may come after the search is
				// cancelled.
				if (isAdded()) {
					renderView();
				}
			}
		}

		@Override
		public void onFailure(String msg) {
			// Unlike the global search, the base failure handling runs first; the views then
			// switch to the empty text only if the fragment is still attached.
			super.onFailure(msg);
			if (isAdded()) {
				searchResult.setVisibility(View.GONE);
				Tvnull.setVisibility(View.VISIBLE);
				mMainActivity.showCenterToast(getString(R.string.network_error));
			}
		}

		@Override
		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};

	/**
	 * Shows the list again and hides Tvnull, which only onFailure makes visible.
	 */
	private void renderView() {
		Tvnull.setVisibility(View.GONE);
		searchResult.setVisibility(View.VISIBLE);
		// There is no size check here, so an empty reply shows an empty list rather than Tvnull.
		searchAdapter.setData(hobbyInfos);
		searchResult.setAdapter(searchAdapter);
		searchAdapter.setContentClickListener(mClickItem);
		searchResult.setDivider(getResources().getDrawable(
				R.drawable.list_line));
		searchResult.setDividerHeight(2);
	}

	/**
	 * Reads the tapped view's tag as a HobbyInfo; a tag of any other type fails the cast with a
	 * ClassCastException.
	 */
	private OnClickListener mClickItem = new OnClickListener() {

		@Override
		public void onClick(View v) {
			HobbyInfo hobbyInfo = (HobbyInfo) v.getTag();

			// 跳转至兴趣详情
			Bundle bundle = new Bundle();
			// HobbyContentFragment_ receives the item under the key "object" and the button's
			// action under "type": a found circle can be followed.
			bundle.putString("type", "LT");
			bundle.putSerializable("object", hobbyInfo);
			// A fresh detail fragment is built on each tap and given its arguments before
			// switchContent shows it.
			HobbyContentFragment_ hobbyContentFragment_ = new HobbyContentFragment_();
			hobbyContentFragment_.setArguments(bundle);
			switchContent(hobbyContentFragment_);
		}
	};
}
