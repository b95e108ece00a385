/*
 * Shows another user's profile, with their name, portrait, registration time, sex icon and list of
 * posts, and lets the current user follow them, message them or open a post. onCreate takes the
 * viewed UserInfo from the "object" argument. The view-injection hook then calls filldata, which
 * fills the name and portrait at once and asks appDao for the user's details and posts. The
 * success callback parses the answer into resourceInfos and an AttenUserInfo and hands both to
 * setData. setListen wires the buttons and the post list, and the follow button reports through
 * the shared responseAction field.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.Common.DynamicAdapter;
import com.dradavio.cultureweibo.bean.AttenUserInfo;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.IndexFragment_;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment_;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.dradavio.cultureweibo.util.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 其他用户信息
 */
@EFragment(R.layout.other_users)
public class OtherFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	@ViewById(R.id.BtnSexID)
	ImageView ImgSex;
	@ViewById(R.id.BtnBackID)
	TextView ImgBtnback;
	@ViewById(R.id.cover_user_photo)
	ImageView Imgtou;
	@ViewById(R.id.attention_bt)
	Button Btnattention;
	@ViewById(R.id.register_time_ID)
	TextView TvTime;
	@ViewById(R.id.personal_text_ID)
	TextView TvUserName;
	@ViewById(R.id.lv_latest_publish)
	PullToRefreshListView pullToRefreshListView;
	public ListView Listpublish;
	@ViewById(R.id.privacy_message)
	Button BtnMsg;
	private UserInfo userInfo;
	private DisplayImageOptions options;
	/**
	 * Callback for the follow request. On success it disables the follow button and greys its
	 * text, so the request cannot be sent again from this page; on failure it shows the server
	 * message.
	 */
	private ResponseAction responseAction = new ResponseAction(mMainActivity) {
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			mMainActivity.showCenterToast("关注成功");
			Btnattention.setEnabled(false);
			Btnattention.setTextColor(getResources().getColor(
					R.color.index_more_color));
		};

		public void anyWay() {
			super.anyWay();
		};

		public void onFailure(String msg) {
			mMainActivity.showCenterToast(msg);
			super.onFailure(msg);
		}
	};

	/**
	 * Sent as the start argument of the posts request, with GlobalVal.MaxNum as a string for the
	 * count; being static, it is shared by every instance.
	 */
	private static String start = "0";
	@Inject
	DynamicAdapter dynamicAdapter;
	/**
	 * Created empty in onCreate, filled by the request's success callback and read by position in
	 * the item click listener.
	 */
	private ArrayList<ResourceInfo> resourceInfos;
	private AttenUserInfo attenUserInfo;
	private ImageLoader imageLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The caller must set arguments before the fragment is created; if "object" holds no
		// UserInfo, filldata shows the network-error toast instead of loading.
		userInfo = (UserInfo) getArguments().getSerializable("object");
		resourceInfos = new ArrayList<ResourceInfo>();
		options = ImageUtil.getDisplayIO();
		imageLoader = ImageLoader.getInstance();

	}

	@AfterViews
	public void init() {
		// Hides the main activity's action bar, tab widget and camera view, and shows the
		// local-city text, so the profile layout has the screen.
		mMainActivity.TvLocalCity.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.GONE);
		mMainActivity.tabWidget.setVisibility(View.GONE);
		mMainActivity.CameraView.setVisibility(View.GONE);
		// The pull-to-refresh widget wraps a plain ListView; it is fetched before filldata because
		// setData and setListen both use it.
		Listpublish = pullToRefreshListView.getRefreshableView();
		filldata();

	}

	private void filldata() {
		if (userInfo != null) {
			if (!TextUtils.isEmpty(userInfo.getUserNickName())) {
				TvUserName.setText(userInfo.getUserNickName());
			} else {
				TvUserName.setText(getString(R.string.anonymous));
			}
			// The portrait loads only when the status is "1", the URL is non-empty and an image
			// server address is known; the full URL is the server address followed by the portrait
			// path. getPortraitStatus must not return null, since equals is called on it.
			if (userInfo.getPortraitStatus().equals("1")
					&& !TextUtils.isEmpty(userInfo.getPortraitUrl())) {
				if (!TextUtils.isEmpty(mMainActivity.getImgServerDress())) {
					imageLoader.displayImage(mMainActivity.getImgServerDress()
							+ userInfo.getPortraitUrl(), Imgtou, options);
				}
			}
			// The dialog stays up until the request's anyWay callback dismisses it.
			mMainActivity.showDialog();
			mMainActivity.appDao.getOtherInfoDynamic(new ResponseAction(
					mMainActivity) {
				@Override
				public void onSuccess(Object entities) {
					super.onSuccess(entities);
					JSONObject json = null;
					JSONObject userJson = null;
					try {
						json = new JSONObject((String) entities);
						// The userInfo entry is read as a string and parsed again, so either a
						// nested object or a string holding JSON is accepted.
						userJson = new JSONObject(json.optString("userInfo"));
					} catch (JSONException e) {
						e.printStackTrace();
						// An answer without a JSON object or its userInfo changes nothing on the page.
						return;
					}
					// Items replace those of an earlier view in resourceInfos, the same list the
					// item click listener indexes, so list positions match adapter rows.
					resourceInfos.clear();
					JsonUtil.getOtherDynamic(json.optString("resourcesList"),
							resourceInfos);
					// Registration time and sex come from this server copy, not from the UserInfo
					// passed in.
					attenUserInfo = new AttenUserInfo(userJson);
					setData(resourceInfos, attenUserInfo);

				}

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
				}

				@Override
				public void anyWay() {
					super.anyWay();
					mMainActivity.dissMissDialog();
				}
			}, mMainActivity.userID, userInfo.getUserID(), start,
					GlobalVal.MaxNum + "");
			// Listeners are attached as soon as the request is sent, not when it answers.
			setListen();

		} else {
			// With no UserInfo, no request is made and no listeners are attached.
			mMainActivity.showCenterToast(getString(R.string.network_error));
		}
	}

	private void setData(ArrayList<ResourceInfo> weiboResources,
			AttenUserInfo attenUserInfo) {
		// Drops the last three characters of the registration time; a 19-character value shows its
		// first 16. The value needs at least three characters.
		TvTime.setText(attenUserInfo.getRegTime().substring(0,
				attenUserInfo.getRegTime().length() - 3));
		// "1" shows icon_sex01 and "0" shows icon_sex02; any other value leaves the layout's
		// default image.
		if (attenUserInfo.getSex().equals("1")) {
			ImgSex.setImageResource(R.drawable.icon_sex01);
		} else if (attenUserInfo.getSex().equals("0")) {
			ImgSex.setImageResource(R.drawable.icon_sex02);
		}
		// The adapter gets the same list object the item click listener indexes.
		dynamicAdapter.setData(weiboResources);
		Listpublish.setAdapter(dynamicAdapter);

	}

	private void setListen() {
		Btnattention.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sends the current user's ID and the viewed user's ID.
				mMainActivity.appDao.AttentionOther(responseAction,
						mMainActivity.userID, userInfo.getUserID());
			}
		});
		BtnMsg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				MSGEditFragment_ msgEditFragment_ = new MSGEditFragment_();
				// The sender is the logged-in user and the receiver is the viewed user; the other
				// fields are null. The editor is opened with type "send".
				MessageInfo messageInfo = new MessageInfo(null,
						mMainActivity.userInfo.getUserNickName(),
						mMainActivity.userInfo.getUserID(),
						userInfo.getUserNickName(), userInfo.getUserID(), null,
						null, null);
				bundle.putSerializable("object", messageInfo);
				bundle.putString("type", "send");
				msgEditFragment_.setArguments(bundle);
				mMainActivity.replaceFragment(msgEditFragment_,
						msgEditFragment_.getClass().getSimpleName(), true,
						false);
			}
		});
		ImgBtnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes back by creating a new IndexFragment_ rather than popping the back stack.
				IndexFragment_ fragment_ = new IndexFragment_();
				mMainActivity.replaceFragment(fragment_, fragment_.getClass()
						.getSimpleName(), true, true);
			}
		});
		pullToRefreshListView.setOnRefreshListener(this);
		Listpublish.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The list's header row is position 0, so the first post is at position 1.
				position = position - 1;
				// Content type "1" opens the picture detail with an ImageInfo built from the post;
				// every other type opens the movie detail with a MovieListInfo, which also carries
				// the type.
				if (resourceInfos.get(position).getContentType().equals("1")) {
					PictureDetailFragment_ fragment_ = new PictureDetailFragment_();
					ImageInfo info = new ImageInfo(resourceInfos
							.get(position).getContentId(), resourceInfos
							.get(position).getContentName(), resourceInfos
							.get(position).getContentImg(), null,
							resourceInfos.get(position).getContentAddTime(),
							null, false, null, null, false);
					bundle.putSerializable("object", info);
					fragment_.setArguments(bundle);
					mMainActivity.replaceFragment(fragment_, fragment_
							.getClass().getSimpleName(), true, true);
				} else {
					MovieDetailFragment_ fragment_ = new MovieDetailFragment_();
					MovieListInfo info = new MovieListInfo(resourceInfos.get(
							position).getContentId(), resourceInfos
							.get(position).getContentType(), resourceInfos
							.get(position).getContentImg(), resourceInfos.get(
							position).getContentName(), "", "", resourceInfos
							.get(position).getContentAddTime());
					bundle.putSerializable("object", info);
					fragment_.setArguments(bundle);
					mMainActivity.replaceFragment(fragment_, fragment_
							.getClass().getSimpleName(), true, true);
				}

			}
		});

	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}
}
