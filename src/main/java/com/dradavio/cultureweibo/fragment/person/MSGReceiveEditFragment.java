/*
 * Shows the conversation for a received message passed in the fragment arguments, titled with its
 * sender's alias, and sends replies back to that sender. onCreate reads the message and a type
 * string. afterViews adjusts the activity chrome, then renders a list kept from an earlier view or
 * calls fillData. fillData opens the progress dialog, calls updateMessage for the "receive" type
 * that MSGReceivedFragment passes, and requests the detail list; responseAction stores the reply
 * and renderView binds it. Sending goes through MresponseAction, which on a "200" reply adds a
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
public class MSGReceiveEditFragment extends BaseFragment {
	@ViewById(R.id.btsend)
	Button BtnSend;
	@ViewById(R.id.etsend)
	EditText EtSend;
	@ViewById(R.id.messageList)
	ListView LstMsg;
	/**
	 * Static and shared by all instances; each onCreate replaces it with its own arguments.
	 */
	private static MessageInfo messageInfo;
	/**
	 * Kept across view re-creation, so afterViews can render it again without asking the server.
	 */
	private ArrayList<MessageInfo> messageInfos;
	/**
	 * Never advanced here, so the detail request always starts at offset "0".
	 */
	private String start = "0";
	private String keytype = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// MSGReceivedFragment puts the tapped MessageInfo under "object" and "receive" under
		// "type".
		messageInfo = (MessageInfo) getArguments().getSerializable(
				"object");
		keytype = getArguments().getString("type");
	}

	@AfterViews
	public void afterViews() {
		if (messageInfo != null) {
			setPageTitle(messageInfo.getMessageSendUserAlias());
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
						// The reply is addressed to the original sender's uid, from the current
						// user.
						mMainActivity
								.appDao
								.upuserMessage(MresponseAction,
										mMainActivity.userID,
										messageInfo.getMessageSendUid(), EtSend
												.getText().toString());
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
				// The anonymous ResponseAction overrides nothing, so this call's reply only
				// reaches the base class handlers.
				mMainActivity.appDao.updateMessage(new ResponseAction(
						mMainActivity) {
				}, mMainActivity.userID, messageInfo.getMessageSendUid());
			}
		}
		// Asks for one page of the conversation, MaxNum entries from offset start, both sent as
		// strings.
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
				// Roles are swapped for the local entry: the receiver's alias becomes the sender
				// alias, the current user the sender id, and the original sender the new receiver.
				mAdapter.resh(new MessageInfo(null, messageInfo
						.getMessageReceiveUserAlias(), mMainActivity.userID,
						messageInfo.getMessageSendUserAlias(), messageInfo
								.getMessageSendUid(), EtSend.getText()
								.toString(), DateUtil.getDateStr(System
								.currentTimeMillis()), null));
				// Cleared only after its text went into the entry above.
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

			// A null list keeps whatever is already shown.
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
