/*
 * Shows a form for creating a hobby circle from a name, a category picked in a spinner filled from
 * the server, a description and an optional cover image. init clears any earlier picked image and
 * asks fillData for the categories, and setData builds the spinner from them. The spinner listener
 * turns the chosen row into hobbyID. On confirm, checkPara checks the fields. With a cover, the
 * image goes up over SFTP to the first entry of MainActivity.ftpServer and its relative path is
 * sent with the create request; without one, the request carries an empty cover URL. Both requests
 * report through the shared responseAction.
 */
package com.dradavio.cultureweibo.fragment.manage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.AllAdpter;
import com.dradavio.cultureweibo.bean.HobbyType;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.ftp.uploadSftp;
import com.dradavio.cultureweibo.util.FileUtils;
import com.dradavio.cultureweibo.util.JsonUtil;
import com.dradavio.cultureweibo.util.StringUtils;
import com.jcraft.jsch.SftpProgressMonitor;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.hobby_add)
public class AddHobbyFragment extends BaseFragment {

	@ViewById(R.id.HobbycoverID)
	ImageView hobbyCover;
	@ViewById(R.id.hobbyHeadImageID)
	View addhobbyImage;
	@ViewById(R.id.addhobbyTipsID)
	EditText addHobbyTips;
	@ViewById(R.id.addhobbynameID)
	EditText addHobbyname;
	/**
	 * Found by hand in onCreateView rather than bound by annotation, so it is set before setData
	 * uses it.
	 */
	public Spinner TvhobbyType;
	private ArrayAdapter<String> adapter;
	@ViewById(R.id.addhobbyOKID)
	Button BtnaddHobbyOK;

	private String[] string;
	private AllAdpter adpter;
	private ArrayList<HobbyType> beans;
	private String[] hobbyType;
	public static String HobbyTypeID = null;
	/**
	 * Static copy of the spinner's current label, set on every selection, including the prompt row
	 * and the error row.
	 */
	public static String HobbyTypeName = null;
	/**
	 * Category id sent with the create request: "" while the prompt row is selected, the chosen
	 * type's cid otherwise, and null when no row is selected or loading failed. checkPara refuses
	 * both null and "".
	 */
	private String hobbyID;
	private String strHobbyName;
	private String strHobbyTips;
	/**
	 * Bytes sent so far by the current upload; it is summed by the monitor and compared with
	 * MainActivity.imgSize when the transfer ends.
	 */
	private long downLoadSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated here so the spinner can be looked up directly on the returned view.
		View view = LayoutInflater.from(mMainActivity).inflate(
				R.layout.hobby_add, null);
		TvhobbyType = (Spinner) view.findViewById(R.id.addhobbyTypeID);
		return view;
	}

	@AfterViews
	public void init() {
		setPageTitle(getString(R.string.hobby_add_title));
		// Passes the title the bar shows now together with this page's own title.
		setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
		mMainActivity.BackArea.setVisibility(View.VISIBLE);
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
		mMainActivity.CameraView.setVisibility(View.INVISIBLE);
		mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
		mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
		// No cover yet: a picture picked earlier, for another form, is not this circle's.
		MainActivity.imgpath = "";
		// Starts empty, so fillData always takes the branch that asks the server for the
		// categories.
		beans = new ArrayList<HobbyType>();
		Log.i("lee", "TvhobbyType=" + TvhobbyType);
		fillData(beans);
		setListen();
	}

	private void fillData(final ArrayList<HobbyType> beans) {
		if (beans != null && beans.size() > 0) {
			setData(beans);
		} else {
			Log.i("lee", "TvhobbyType=" + TvhobbyType);
			mMainActivity.showDialog();
			// On success the body's categoryList is handed to JsonUtil.getHobbyType along with
			// beans. A body that is not JSON skips that call, so beans stays empty and setData
			// shows the error row. anyWay closes the loading dialog.
			mMainActivity.appDao.getHobbyTypeInfo(new ResponseAction(mMainActivity) {
				public void onSuccess(Object entity) {
					super.onSuccess(entity);
					JSONObject jsonObject = null;
					try {
						jsonObject = new JSONObject((String) entity);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (jsonObject != null) {
						String typeList = jsonObject.optString("categoryList");
						JsonUtil.getHobbyType(typeList, beans);
					}
					setData(beans);
				}

				@Override
				public void onFailure(String msg) {
					super.onFailure(msg);
					mMainActivity.showCenterToast(getString(R.string.network_error));
				}

				@Override
				public void anyWay() {
					mMainActivity.dissMissDialog();
				}

			});
		}
	}

	private void setData(final ArrayList<HobbyType> beans) {
		if (beans != null && beans.size() > 0) {
			// Slot 0 holds the prompt, so spinner row i maps to beans.get(i - 1). With three types
			// the array has four entries.
			hobbyType = new String[beans.size() + 1];
			hobbyType[0] = "请选择";
			for (int i = 0; i < beans.size(); i++) {
				hobbyType[i + 1] = beans.get(i).getCateName();
			}
		} else {
			// With no types the spinner shows one error row and hobbyID is cleared, so checkPara
			// stops at the category check.
			hobbyType = new String[1];
			hobbyID = null;
			hobbyType[0] = getResources().getString(R.string.get_data_error);
			mMainActivity.showCenterToast(getString(R.string.get_data_error));
		}
		adapter = new ArrayAdapter<String>(mMainActivity,
				android.R.layout.simple_spinner_item, hobbyType);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		TvhobbyType.setAdapter(adapter);
		// 添加Spinner事件监听
		TvhobbyType.setOnItemSelectedListener(new SpinnerSelectedListener());
		TvhobbyType.setVisibility(View.VISIBLE);
	}

	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			HobbyTypeName = hobbyType[position];
			Log.i("lee", "position= " + position);
			Log.i("lee", "hobbyType[position]=" + hobbyType[position]);
			// Reads the field beans, the same list fillData filled. When it is empty, selecting
			// the error row leaves hobbyID unchanged. Example: row 2 takes beans.get(1).getCid().
			if (beans != null && beans.size() > 0) {
				if (position == 0) {
					hobbyID = "";
				} else {
					hobbyID = beans.get(position - 1).getCid();
					Log.i("lee", "hobbyType[id]=" + beans.get(position - 1).getCateName());
				}

			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			// No selected row counts as no category.
			hobbyID = null;
		}
	}

	private boolean checkPara() {
		boolean flag = false;
		strHobbyName = addHobbyname.getText().toString();
		strHobbyTips = addHobbyTips.getText().toString();
		// A name made only of spaces fails too: "   " becomes "" once spaces are removed. Checks
		// run in order and only the first failing field is flagged, by a red hint or a toast. The
		// description is only tested for emptiness, so spaces alone pass.
		if (TextUtils.isEmpty(strHobbyName)
				|| strHobbyName.replace(" ", "").length() <= 0) {
			addHobbyname.setHintTextColor(getResources().getColor(
					R.color.publish_red));
			Log.e("lee", "爱好圈名称错误");
		} else if (TextUtils.isEmpty(hobbyID)) {
			mMainActivity.showCenterToast("请选择爱好圈分类");
		} else if (TextUtils.isEmpty(strHobbyTips)) {
			addHobbyTips.setHintTextColor(getResources().getColor(
					R.color.publish_red));
		} else {
			flag = true;
		}
		return flag;
	}

	private void setListen() {
		// 设置爱好圈封面图
		addhobbyImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 选择图片
				MainActivity.selectView = hobbyCover;
				MainActivity.isSelect = true;
				// The statics set just above are stored on MainActivity before the picker opens.
				// The picker is started from the activity with request code 6, so its result goes
				// to the activity's onActivityResult, not to this fragment.
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
				getAlbum.setType("image/*");
				mMainActivity.startActivityForResult(getAlbum, 6);
			}
		});
		BtnaddHobbyOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkPara()) {
					// 上传图片
					mMainActivity.showCenterToast("正在创建中，请稍等...");
					// Without a picked image, the create request is sent at once with an empty
					// cover URL. A start-up that could not load the upload servers leaves
					// ftpServer null.
					if (!TextUtils.isEmpty(MainActivity.imgpath)
							&& (MainActivity.ftpServer == null || MainActivity.ftpServer.isEmpty())) {
						mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
					} else if (!TextUtils.isEmpty(MainActivity.imgpath)) {
						mMainActivity.showDialog();
						String suffix = "." + FileUtils.getFileExtension(MainActivity.imgpath);
						long currentTimeMillis = System.currentTimeMillis();
						String formatDate = StringUtils.formatDate(new Date(currentTimeMillis));

						String directory = "/data/ftpresource/static/picture/";
						// The random UUID name keeps uploads from overwriting each other.
						// uploadUrl is allPath without its leading "/data/ftpresource/", and it is
						// the path the create request records.
						String filename = UUID.randomUUID().toString() + suffix;
						final String allPath = directory + formatDate + "/" + filename;
						final String uploadUrl = "static/picture/"
								+ formatDate
								+ "/"
								+ filename;
						Log.i("lee", "上传的封面图地址为：" + directory);

						// Only the first configured server is used. Its port string goes through
						// Integer.parseInt, which throws NumberFormatException if the string is
						// not a number.
						uploadSftp sftp = new uploadSftp(MainActivity.mInstance,
								MainActivity.ftpServer.get(0).getServerDress(),
								Integer.parseInt(MainActivity.ftpServer.get(0)
										.getPort()),
								MainActivity.ftpServer.get(0).getFtpUserName(),
								MainActivity.ftpServer.get(0).getFtpPassword());
						sftp.upLoadM(MainActivity.mInstance, filename, directory, MainActivity.imgpath,
								new SftpProgressMonitor() {
									public void init(int op, String src, String dest, long max) {
										Log.i("lee", "total size = " + MainActivity.Size);
										// Reset for each transfer, so a second upload does not add
										// onto the first one's count.
										downLoadSize = 0;
									}

									public boolean count(long count) // 每传输一个数据包都会调用此方法。可以根据需要来决定是否停止传输
									{
										downLoadSize += count;
										Log.i("lee", "downLoadSize = " + downLoadSize);
										// Returning true lets the transfer go on; JSch cancels it
										// when count returns false.
										return true;
									}

									public void end() // 传输结束。但是传输成功结束还是传输失败结束都是调用此方法。已传字节数少于文件大小即为失败
									{
										Log.i("lee", "upload finished");
										Log.i("lee", "上传的全路径为：" + allPath);
										// 开始爱好圈信息上传请求, from the UI thread: the request's
										// answer is handled there. A cover that did not wholly go
										// up creates no circle.
										mMainActivity.runOnUiThread(new Runnable() {
											@Override
											public void run() {
												if (downLoadSize < MainActivity.imgSize) {
													// A short transfer is reported through
													// responseAction.onFailure, which shows the failure
													// toast, and its anyWay closes the dialog.
													responseAction.onFailure(mMainActivity.getString(R.string.network_error));
													return;
												}
												mMainActivity.appDao.hobbyInfoUpload(responseAction,
														MainActivity.userID, strHobbyName, hobbyID,
														strHobbyTips, uploadUrl);
											}
										});
									}
								});
					} else {
						mMainActivity.appDao.hobbyInfoUpload(responseAction,
								MainActivity.userID, strHobbyName, hobbyID,
								strHobbyTips, "");
					}
				}
			}
		});
	}

	/**
	 * 爱好圈创建请求回调
	 */
	private ResponseAction responseAction = new ResponseAction(mMainActivity) {

		// On success the back button is clicked from code, which leaves this form.
		public void onSuccess(Object entity) {
			super.onSuccess(entity);
			mMainActivity.showCenterToast("爱好圈创建成功");
			mMainActivity.ImgBtnBackIcon.performClick();
		}

		public void onFailure(String msg) {
			super.onFailure(msg);
			mMainActivity.showCenterToast("爱好圈创建失败");
		};

		// Closes the dialog opened before the upload.
		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};

	@Override
	public void onResume() {
		super.onResume();
	}

}
