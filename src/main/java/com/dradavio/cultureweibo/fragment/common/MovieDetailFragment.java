/*
 * Shows the detail page for one item passed in the fragment arguments, then lets the user play it,
 * like it, collect it, comment on it, open the uploader's profile, pick a related item or share
 * it. The steps must run in order. onCreate reads the argument and prepares the image loader. Then
 * afterViews reshapes the host activity's bar, checks whether commenting is open, starts the
 * detail request and attaches the listeners. The parsed detail is kept in movie, and the play,
 * author and like handlers do nothing while it is still null. Whether commenting is open is cached
 * on the host activity in isCommen, which is shared across pages.
 */
package com.dradavio.cultureweibo.fragment.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.LoginActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.activity.PlayActivity;
import com.dradavio.cultureweibo.adapter.Common.CommentAdater;
import com.dradavio.cultureweibo.bean.CommentInfo;
import com.dradavio.cultureweibo.bean.MovieDetailInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.RelationRes;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgChooseType;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.fragment.person.OtherFragment_;
import com.dradavio.cultureweibo.onekeyshare.OnekeyShare;
import com.dradavio.cultureweibo.util.DateUtil;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.vedio_detail)
public class MovieDetailFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {

	@ViewById(R.id.videoImg)
	ImageView vediomg;
	@ViewById(R.id.autorImg)
	ImageView Imgautor;
	@ViewById(R.id.VideoPlayID)
	ImageView Imgplay;
	/**
	 * Both this field and TvZanID are bound to tvZan, so they refer to the same TextView.
	 */
	@ViewById(R.id.tvZan)
	TextView TvZan;
	@ViewById(R.id.otherresID)
	TextView Tvother;
	@ViewById(R.id.tvShoucang)
	TextView TvShoucang;
	@ViewById(R.id.UpTime)
	TextView TvUpTiem;
	@ViewById(R.id.tvZan)
	TextView TvZanID;
	@ViewById(R.id.tvTips)
	TextView Tvtips;
	@ViewById(R.id.playNumber)
	TextView TvPlayNumber;
	@ViewById(R.id.autorName)
	TextView autorName;
	@ViewById(R.id.CommentPullID)
	PullToRefreshListView pullToRefreshListView;
	@ViewById(R.id.otherview)
	View otherview;

	@ViewById(R.id.btnSend)
	Button Btnsend;
	@ViewById(R.id.videoReplyTv)
	EditText Etcomment;
	
	/**
	 * Receives the fetched comments in renderView, and gets a locally built comment through resh
	 * as soon as Send passes validation.
	 */
	@Inject
	CommentAdater cAdapter;
	/**
	 * Dialog whose list shows the related items' names; setSpinnerData fills it and attaches its
	 * click handlers.
	 */
	@Inject
	DlgChooseType mDlgchoose;

	/**
	 * Inner ListView of the pull-to-refresh view, assigned only once the detail has loaded.
	 */
	private ListView actualListView;

	/**
	 * Related item names, in the same order as the list they came from, so a dialog position maps
	 * straight back to that list's entry.
	 */
	private String[] otherRes;

	/**
	 * Stays null until fillData's reply parses as JSON, and is never set if parsing fails.
	 */
	private MovieDetailInfo movie;

	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public Intent loginIntent;

	private ArrayAdapter<String> adapter;

	private boolean isFirstLoad = false;

	/**
	 * Summary passed in under "object"; it supplies the vid, name and type used by every request
	 * and by sharing.
	 */
	private MovieListInfo movieListInfo;
	/**
	 * Set by checkPara and read by the Send handler right after it returns true.
	 */
	private String strComment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: the arguments must carry a serializable MovieListInfo under "object",
		// because afterViews dereferences it at once.
		movieListInfo = (MovieListInfo) getArguments().getSerializable("object");
		Log.i("lee", "movieListInfo = " + movieListInfo);
		options = ImageUtil.getDisplayIO();
		imageLoader = ImageLoader.getInstance();
		loginIntent = new Intent(mMainActivity, LoginActivity.class);
	}

	@AfterViews
	public void afterViews() {
		Log.i("lee", "movieListInfo=" + movieListInfo.getVideoName());
		setPageTitle(movieListInfo.getVideoName());
		setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());

		// Reconfigures the shared host chrome: tabs, camera and left title are hidden, and the
		// location slot is shown again to act as the share button.
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.GONE);
		mMainActivity.CameraView.setVisibility(View.GONE);
		mMainActivity.TvLeftTitle.setVisibility(View.GONE);
		mMainActivity.VlocationIcon.setVisibility(View.VISIBLE);
		mMainActivity.TvlocalProvice.setVisibility(View.GONE);
		// The location icon becomes a share icon; setListen attaches showShare to its container.
		mMainActivity.ImglocationIcon.setImageResource(R.drawable.share_icon_normal_dark);
		checkConfig();
		fillData(movieListInfo.getVid());
		setListen();
	}
	
	private void checkConfig(){
		// 判断评论是否开放
		if (TextUtils.isEmpty(mMainActivity.isCommen)) {
			mMainActivity.showDialog();
			mMainActivity.appDao.getConfig(new ResponseAction(mMainActivity) {
				@Override
				public void onSuccess(Object entity) {
					super.onSuccess(entity);
					// Only the exact reply "true" opens commenting; any other reply stores "0".
					if (entity.equals("true")) {
						mMainActivity.isCommen = "1";
					} else {
						mMainActivity.isCommen = "0";
					}
					// The reply can arrive after the fragment is detached, and showCommentSwitch
					// calls getString and getResources, which need an attached fragment.
					if (isAdded()) {
						showCommentSwitch();
					}
				}

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					// A failed config request is treated as commenting closed.
					mMainActivity.isCommen = "0";
					if (isAdded()) {
						showCommentSwitch();
					}
				}

				@Override
				public void anyWay() {
					super.anyWay();
					mMainActivity.dissMissDialog();
				}
			}, "set21");
		}
		// Applies a cached value right away; when the request is still pending the value is empty,
		// so this does nothing and the callback applies it later.
		showCommentSwitch();
	}

	/**
	 * "0" disables the input and the Send button and greys the button text; "1" only marks both
	 * clickable; an empty value changes nothing.
	 */
	private void showCommentSwitch() {
		if (!TextUtils.isEmpty(mMainActivity.isCommen)) {
			if (mMainActivity.isCommen.equals("0")) {
				Etcomment.setEnabled(false);
				Etcomment.setHint(getString(R.string.commen_forbid));
				Btnsend.setEnabled(false);
				Btnsend.setTextColor(getResources().getColor(R.color.home_gallery_text));
			} else if (mMainActivity.isCommen.equals("1")) {
				Etcomment.setClickable(true);
				Btnsend.setClickable(true);
			}
		}
	}

	private void setListen() {
		Imgplay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.i("lee", "play");
				// The detail must have loaded: playMp4 and playMp3 read movie.
				if (movieListInfo != null && movie != null) {
					Log.i("lee", "movieListInfo.getVideoType()=" + movieListInfo.getVideoType());
					// Types "0" and "1" start PlayActivity with the MP4 URL, type "2" uses vURL,
					// and any other type is ignored.
					if (movieListInfo.getVideoType().equals("0")
							|| movieListInfo.getVideoType().equals("1")) {
						playMp4();
					} else if (movieListInfo.getVideoType().equals("2")) {
						playMp3();
					}
				}
			}
		});

		Imgautor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty userID means nobody is logged in, and the same check guards the like,
				// collect and send handlers.
				if (TextUtils.isEmpty(mMainActivity.userID)) {
					mMainActivity.showCenterToast("您还没有登录，请先登录！");
				} else if (movie != null) {
					Bundle bundleUser = new Bundle();
					// Replaces this page with the uploader's profile, passing the uploader's user
					// info under the same "object" key.
					bundleUser.putSerializable("object", movie.getUserInfo());
					OtherFragment_ fragment_ = new OtherFragment_();
					fragment_.setArguments(bundleUser);
					mMainActivity.replaceFragment(fragment_, fragment_.getClass().getSimpleName(), false, true);
				}
			}
		});

		TvZanID.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mMainActivity.userID)) {
					mMainActivity.showCenterToast("您还没有登录，请先登录！");
				} else if (movie != null) {
					// Updates the view before the server replies: with a praise count of "12" it
					// disables the view and shows "13 赞". parseInt throws if the count is not
					// numeric.
					TvZanID.setSelected(true);
					TvZanID.setEnabled(false);
					TvZanID.setText(Integer.parseInt(movie.getPraiseCount()) + 1 + " 赞");
					mMainActivity.appDao.setPraise(new ResponseAction(mMainActivity) {
						@Override
						public void onSuccess(Object entity) {
							super.onSuccess(entity);
							// The success toast needs both the reply "200" and an attached
							// fragment.
							if (entity.equals("200") && isAdded()) {
								mMainActivity.showCenterToast("点赞成功");
							}
						}

						@Override
						public void onFailure(String msg) {
							super.onFailure(msg);
							if (isAdded()) {
								mMainActivity.showCenterToast("点赞失败，" + msg);
							}

						}

						@Override
						public void anyWay() {
							super.anyWay();
						}
					}, mMainActivity.userID, movieListInfo.getVideoType(), movieListInfo.getVid());
				}
			}
		});

		TvShoucang.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mMainActivity.userID)) {
					mMainActivity.showCenterToast("您还没有登录，请先登录！");
				} else {
					// Disabled before the request starts, so repeated taps cannot send duplicate
					// collect requests while one is pending.
					TvShoucang.setEnabled(false);
					TvShoucang.setClickable(false);
					mMainActivity.appDao.userSaveresouce(new ResponseAction(mMainActivity) {
						@Override
						public void onSuccess(Object entity) {
							super.onSuccess(entity);
							if (entity.equals("200") && isAdded()) {
								mMainActivity.showCenterToast("收藏成功");
							}
						}

						@Override
						public void onFailure(String msg) {
							super.onFailure(msg);
							if (isAdded()) {
								mMainActivity.showCenterToast("收藏失败：" + msg);
							}
						}

						@Override
						public void anyWay() {
							super.anyWay();
						}
					}, mMainActivity.userID, movieListInfo.getVideoType(), movieListInfo.getVid());

				}
			}
		});

		Btnsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(mMainActivity.userID)) {
					mMainActivity.showCenterToast("您还没有登录，请先登录！");
				} else {
					if (checkPara()) {
						// The comment is added to the list at once with the user's nickname and
						// the current time, before the server confirms it.
						cAdapter.resh(new CommentInfo(mMainActivity.userInfo.getUserNickName(), strComment, DateUtil
								.getDateStr(System.currentTimeMillis())));
						mMainActivity.appDao.commitComment(new ResponseAction(mMainActivity) {
							@Override
							public void onSuccess(Object entity) {
								super.onSuccess(entity);
								// The input is cleared only when the reply is "200".
								if (entity.equals("200")) {
									mMainActivity.showCenterToast("评论成功");
									Etcomment.setText("");
								}
							}

							@Override
							public void onFailure(String msg) {
								super.onFailure(msg);
								mMainActivity.showCenterToast("评论失败");
							}

							@Override
							public void anyWay() {
								super.anyWay();
							}
						}, mMainActivity.userID, "0", movieListInfo.getVid(), strComment);
					}
				}
			}
		});
		
		mMainActivity.VlocationIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
	}

	/**
	 * Trims the input, so a comment of only spaces counts as empty and the hint changes to an
	 * error text instead of sending.
	 */
	private boolean checkPara() {
		boolean isNext = false;
		strComment = Etcomment.getText().toString().trim();
		if (!TextUtils.isEmpty(strComment) && strComment.length() > 0) {
			isNext = true;
		} else {
			Etcomment.setHint(getString(R.string.null_error));
		}
		return isNext;
	}

	/**
	 * 用于播放mp3
	 */
	public void playMp3() {
		// Needs movie to be non-null; the play handler checks this before calling.
		Log.i("lee", "movie.getvTitle()=" + movie.getvTitle());
		Log.i("lee", "movie.getvURL()=" + movie.getvURL());
		Intent intent = new Intent();
		intent.putExtra("name", movie.getvTitle());
		intent.putExtra("url", movie.getvURL());
		intent.setClass(mMainActivity, PlayActivity.class);
		mMainActivity.startActivity(intent);
	}

	/**
	 * 用于播放mp4
	 */
	public void playMp4() {
		// Same as playMp3 but passes the MP4 URL under "url".
		Log.i("lee", "movie.getvTitle()=" + movie.getvTitle());
		Log.i("lee", "movie.getvURL()=" + movie.getVideoMp4Url());
		Intent intent = new Intent();
		intent.putExtra("name", movie.getvTitle());
		intent.putExtra("url", movie.getVideoMp4Url());
		intent.setClass(mMainActivity, PlayActivity.class);
		mMainActivity.startActivity(intent);
	}

	/**
	 * 获取内容详情
	 */
	private void fillData(String vid) {
		// The progress dialog shown here is dismissed in anyWay, whether the request succeeds or
		// fails.
		mMainActivity.showDialog();
		mMainActivity.appDao.getMovieDetailInfo(new ResponseAction(mMainActivity) {
			@Override
			public void onSuccess(Object entity) {
				super.onSuccess(entity);
				JSONObject json;
				try {
					// The reply is cast to String. On a JSONException the stack trace is printed,
					// movie stays null and the page stays unfilled.
					json = new JSONObject((String) entity);
					movie = new MovieDetailInfo(json);
					// setData needs an attached fragment; the reply may come after the user has left.
					if (isAdded()) {
						setData(movie);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String msg) {
				// On failure it leaves the page by clicking the host's back icon, then shows the
				// error, reaching the activity through the static MainActivity.mInstance.
				MainActivity.mInstance.ImgBtnBackIcon.performClick();
				MainActivity.mInstance.showCenterToast(msg);
				super.onFailure(msg);
			}

			@Override
			public void anyWay() {
				MainActivity.mInstance.dissMissDialog();
				// Ends any pull-to-refresh animation as well, since this callback runs after both
				// outcomes.
				pullToRefreshListView.onRefreshComplete();
			}
		}, vid, mMainActivity.userID);
	}

	/**
	 * With three related items, otherRes gets three names, and tapping position 2 plays the third
	 * item's name and URL. A null or empty list only shows the empty text and leaves otherview
	 * with no click handler.
	 */
	private void setSpinnerData(final ArrayList<RelationRes> beans) {
		if (beans != null && beans.size() > 0) {
			otherRes = new String[beans.size()];
			for (int i = 0; i < beans.size(); i++) {
				otherRes[i] = beans.get(i).getVideoName();
			}
			ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mMainActivity, R.layout.list_fragment_common,
					otherRes);
			mDlgchoose.listView.setAdapter(arrayAdapter);
			otherview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDlgchoose.show();
				}
			});

			mDlgchoose.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent();
					mDlgchoose.dismiss();
					intent.putExtra("name", beans.get(position).getVideoName());
					intent.putExtra("url", beans.get(position).getVideoUrl());
					intent.setClass(mMainActivity, PlayActivity.class);
					mMainActivity.startActivity(intent);
				}
			});
		} else {
			Tvother.setText(getResources().getString(R.string.get_data_empty));
		}
	}

	/**
	 * A null detail shows the network error toast; otherwise the comments are bound to the list
	 * with a 2-pixel divider.
	 */
	private void renderView(MovieDetailInfo movieDetailInfo) {
		if (movieDetailInfo == null) {
			mMainActivity.showCenterToast(getResources().getString(R.string.network_error));
		} else {
			actualListView = pullToRefreshListView.getRefreshableView();
			actualListView.setDividerHeight(2);
			cAdapter.setData(movieDetailInfo.getCommentInfos());
			actualListView.setAdapter(cAdapter);

		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {

	}

	/**
	 * Runs only from fillData's success path while the fragment is attached. Image URLs are built
	 * by adding the relative path to the image server address, and an image is skipped when that
	 * address is empty.
	 */
	public void setData(MovieDetailInfo moviedetailinfo) {
		if (moviedetailinfo.getVbimgUrl() != null && !TextUtils.isEmpty(mMainActivity.getImgServerDress())) {
			imageLoader.displayImage(mMainActivity.getImgServerDress() + moviedetailinfo.getVbimgUrl(), vediomg,
					options);
		}
		if (!TextUtils.isEmpty(moviedetailinfo.getUserInfo().getPortraitStatus())
				&& !moviedetailinfo.getUserInfo().getPortraitStatus().equals("0")) {
			if (moviedetailinfo.getUserInfo().getPortraitUrl() != null
					&& !TextUtils.isEmpty(mMainActivity.getImgServerDress())) {
				imageLoader.displayImage(mMainActivity.getImgServerDress() + moviedetailinfo.getUserInfo().getPortraitUrl(), Imgautor, options);
			}
		} else {
			imageLoader.displayImage("drawable://" + R.drawable.default_portrait, Imgautor, options);
		}

		TvZanID.setText(moviedetailinfo.getPraiseCount() + " 赞");

		// The like and collect views start disabled when the logged-in user has already liked or
		// collected this item.
		if (moviedetailinfo.getIsPraise()) {
			TvZanID.setEnabled(false);
			TvZanID.setClickable(false);
		} else {
			TvZanID.setEnabled(true);
			TvZanID.setClickable(true);
		}

		if (moviedetailinfo.getIsCollectByLoginUser()) {
			TvShoucang.setEnabled(false);
			TvShoucang.setClickable(false);
		} else {
			TvShoucang.setEnabled(true);
			TvShoucang.setClickable(true);
		}

		// Items uploaded by the logged-in user hide the collect button.
		if (TextUtils.equals(moviedetailinfo.getUserInfo().getUserID(), mMainActivity.userID)) {
			TvShoucang.setVisibility(View.GONE);
		}

		if (moviedetailinfo.getvContent() != null && !moviedetailinfo.getvContent().equals("")) {
			Tvtips.setText("视频简介: " + moviedetailinfo.getvContent());
		} else {
			Tvtips.setText("视频简介: " + getResources().getString(R.string.get_data_empty));
		}
		autorName.setText(moviedetailinfo.getUserInfo().getUserNickName());
		TvPlayNumber.setText(moviedetailinfo.getVplayNum());
		// Drops the last three characters of the add time; a string shorter than three characters
		// makes substring throw.
		TvUpTiem.setText(moviedetailinfo.getVaddTime().substring(0, moviedetailinfo.getVaddTime().length() - 3));
		setSpinnerData(moviedetailinfo.getRelationReses());
		renderView(moviedetailinfo);
	}

	/**
	 * Builds the share link as serverNet + "detail-" + vid + ".html", for example vid "42" gives a
	 * link ending in "detail-42.html". A fixed host is used when serverNet is null, and the title,
	 * text, comment and site all carry this link.
	 */
	private void showShare() {
		ShareSDK.initSDK(mMainActivity);
		OnekeyShare oks = new OnekeyShare();
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		String url;
		if (mMainActivity.serverNet != null) {
			url = mMainActivity.serverNet + "detail-" + movieListInfo.getVid() + ".html";
		} else {
			url = "http://203.0.113.7/detail-" + movieListInfo.getVid() + ".html";
		}
		// title标题
		oks.setTitle("来自中华文化微播的分享");
		// titleUrl是标题的网络链接
		oks.setTitleUrl(url);
		// text是分享文本
		oks.setText(movieListInfo.getVideoName() + "," + url);
		// imagePath是图片的本地路径
		oks.setImagePath("");
		oks.setUrl(url);
		// comment是我对这条分享的评论
		oks.setComment(movieListInfo.getVideoName()+",链接地址为： " + url);
		// site是分享此内容的网站名称
		oks.setSite("中华文化微播");
		// siteUrl是分享此内容的网站地址
		oks.setSiteUrl(url);
		// 启动分享GUI
		oks.show(mMainActivity);
	}
}
