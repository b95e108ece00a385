/*
 * Shows the conversation for one message passed in the fragment arguments, titled with its
 * receiver's alias, and sends replies to that receiver. onCreate reads the message and a type
 * string. afterViews adjusts the activity chrome, then either renders a list kept from an earlier
 * view or calls fillData. fillData opens the progress dialog, calls updateMessage when the type is
 * "receive", and requests the detail list; responseAction stores the reply and renderView binds
 * it. The send button posts the typed text through MresponseAction, which on a "200" reply adds a
 * locally built entry to the adapter and clears the input.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.adapter.PersonAdapter.MSGDetailAdapter;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.DateUtil;
import com.dradavio.cultureweibo.util.GlobalVal;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message_send_xml)
public class MSGEditFragment extends BaseFragment {
	@ViewById(R.id.btsend)
	Button BtnSend;
	@ViewById(R.id.etsend)
	EditText EtSend;
	@ViewById(R.id.messageList)
	ListView LstMsg;
	/**
	 * Static, so all instances share it and each onCreate overwrites it with its own arguments.
	 */
	private static MessageInfo messageInfo;
	/**
	 * Kept on the fragment across view re-creation, so afterViews renders it again without a new
	 * request.
	 */
	private ArrayList<MessageInfo> messageInfos;
	/**
	 * Offset sent with each detail request; nothing here changes it, so loads always ask from "0".
	 */
	private String start = "0";
	private String keytype = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments must be set before the fragment is created; without an object under "object",
		// messageInfo is null and only the error title is shown.
		messageInfo = (MessageInfo) getArguments().getSerializable(
				"object");
		keytype = getArguments().getString("type");
	}

	@AfterViews
	public void afterViews() {
		if (messageInfo != null) {
			setPageTitle(messageInfo.getMessageReceiveUserAlias());
		} else {
			setPageTitle(getString(R.string.get_data_error));
		}
		setBack(mMainActivity.TvCenterTitle.getText().toString(),
				getPageTitle());
		mMainActivity.mActionBar.setVisibility(View.VISIBLE);
		mMainActivity.tabWidget.setVisibility(View.GONE);
		mMainActivity.CameraView.setVisibility(View.GONE);
		mMainActivity.TvLeftTitle.setVisibility(View.GONE);
		if (messageInfos != null && messageInfos.size() > 0) {
			renderView();
		} else if (messageInfo != null) {
			// Without a message there is nothing to load; the title tells the error.
			fillData();
		}
		setListen();
	}

	private void setListen() {
		if (messageInfo != null) {
			BtnSend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(EtSend.getText().toString())) {
						// The dialog is closed by MresponseAction's anyWay.
						mMainActivity.showDialog();
						// The reply goes from the current user to this message's receiver uid.
						mMainActivity.appDao
								.upuserMessage(MresponseAction,
										mMainActivity.userID,
										messageInfo.getMessageReceiveUid(),
										EtSend.getText().toString());
					} else {
						mMainActivity.showCenterToast("不能为空");
					}
				}
			});
		}

	}

	private void fillData() {

		mMainActivity.showDialog();
		if (messageInfo != null) {
			if (keytype.equals("receive")) {
				mMainActivity.appDao.updateMessage(new ResponseAction(
						mMainActivity) {
				}, mMainActivity.userID, messageInfo.getMessageSendUid());
			}
		}
		// Keyed by the message's sender and receiver uids, with offset and page size as strings: a
		// MaxNum of 20 is sent as "20".
		mMainActivity.appDao.getMSGDetailInfo(responseAction,
				messageInfo.getMessageSendUid(), messageInfo
						.getMessageReceiveUid(), start, "" + GlobalVal.MaxNum);
	}

	private void renderView() {
		mAdapter.setData(messageInfos);
		LstMsg.setAdapter(mAdapter);
		LstMsg.setDividerHeight(2);
		LstMsg.setDivider(getResources().getDrawable(R.drawable.list_line));
	}

	@Inject
	MSGDetailAdapter mAdapter;

	private ResponseAction MresponseAction = new ResponseAction(mMainActivity) {
		public void onSuccess(Object entity) {

			super.onSuccess(entity);
			if (entity.equals("200")) {
				mMainActivity.showCenterToast("发送成功");
				// The local entry copies the aliases and receiver uid from the opened message,
				// sets the current user as sender and stamps the current time, so the sent text
				// appears without reloading the list.
				mAdapter.resh(new MessageInfo(null, messageInfo
						.getMessageSendUserAlias(), mMainActivity.userID,
						messageInfo.getMessageReceiveUserAlias(), messageInfo
								.getMessageReceiveUid(), EtSend.getText()
								.toString(), DateUtil.getDateStr(System
								.currentTimeMillis()), null));
				// Cleared only after the text was copied into the new entry above.
				EtSend.setText("");
			} else {
				mMainActivity.showCenterToast(getString(R.string.network_error));
			}
		}

		public void onFailure(String msg) {
			super.onFailure(msg);
			// As for the load below: no toast once the user has left the conversation.
			if (isAdded()) {
				mMainActivity.showCenterToast(getString(R.string.network_error));
			}
		}

		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};
	private ResponseAction responseAction = new ResponseAction(mMainActivity) {
		public void onSuccess(ArrayList entities) {

			super.onSuccess(entities);

			// A null list leaves the earlier list and views as they were.
			if (entities != null) {
				messageInfos = entities;
				renderView();
			}
		}

		public void onFailure(String msg) {
			super.onFailure(msg);
			if (isAdded()) {
				mMainActivity
						.showCenterToast(getString(R.string.network_error));
			}
		}

		public void anyWay() {
			super.anyWay();
			mMainActivity.dissMissDialog();
		}
	};
}
