/*
 * Binds a conversation's messages into rows built from the msg_send layout, and styles each row by
 * whether the current user sent it. The caller hands over its list with setData. getView reuses
 * the ViewSendHolder kept in each row's tag and fills it through fillViewTest. resh inserts a
 * newly sent message at the head and refreshes the list. Rows are disabled while they are bound,
 * so tapping a row does nothing.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MSGDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private View.OnClickListener mClickItem;
    /**
     * After setData, this is the caller's own list and not a copy, so the insert in resh also
     * changes the caller's list.
     */
    private ArrayList<MessageInfo> list = new ArrayList<MessageInfo>();

    @Inject
    public MSGDetailAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.getDisplayIO();
    }

    public void setClickItemListener(View.OnClickListener mClickItemListener) {
        mClickItem = mClickItemListener;
    }

    /**
     * Replaces the held list outright, so a message that resh added to the previous list stops
     * being shown.
     */
    public void setData(ArrayList<MessageInfo> iList) {
        list = iList;
    }

    public List<MessageInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
       // Empty until setData, so a message sent before the conversation has loaded is kept.
       return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the message; a caller that needs the MessageInfo reads
        // getData().get(position).
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewSendHolder viewHolder = null;
        View view = null;
        // A recycled row carries the holder that was stored in its tag when it was inflated, so
        // findViewById runs once per row. The cast depends on recycled rows coming from this
        // adapter's own inflation.
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewSendHolder) convertView.getTag();

        } else {
            // Passing the parent with attachToRoot false applies the ListView's layout params and
            // leaves attaching the row to the ListView.
            view = mInflater.inflate(R.layout.msg_send, parent, false);
            viewHolder = new ViewSendHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.handleItem(list.get(position), position);
        return view;
    }

    private void setListener(ViewSendHolder viewHolder,final MessageInfo info,int position){
        viewHolder.sendMsgItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
              view.setTag(info);
              mClickItem.onClick(view);
            }
        });
    }


    private void fillViewTest(ViewSendHolder viewHolder,final MessageInfo info, int position) {
        //在聊天的每一条消息显示中都不需要有点击事件，因此取消每一条的点击监听效果
        viewHolder.sendMsgItem.setClickable(false);
        viewHolder.sendMsgItem.setEnabled(false);
        // The sender id picks the style: another user's message shows the sender's alias in black,
        // and the user's own message shows the receiver's alias in home_gallery. Both branches set
        // text and colour, so a recycled row never keeps the other style. getMessageSendUid must
        // not be null, because equals is called on it.
        if(!info.getMessageSendUid().equals(MainActivity.userID)){
            viewHolder.tv_name.setText("来自"+info.getMessageSendUserAlias()+":");
            viewHolder.tv_name.setTextColor(MainActivity.mInstance.getResources().getColor(R.color.black));
            viewHolder.tv_content.setText(info.getMessageContent());
            viewHolder.tv_content.setTextColor(MainActivity.mInstance.getResources().getColor(R.color.black));
        }else if(info.getMessageSendUid().equals(MainActivity.userID)){
            viewHolder.tv_name.setText("回复"+info.getMessageReceiveUserAlias()+":");
            viewHolder.tv_name.setTextColor(MainActivity.mInstance.getResources().getColor(R.color.home_gallery));
            viewHolder.tv_content.setText(info.getMessageContent());
            viewHolder.tv_content.setTextColor(MainActivity.mInstance.getResources().getColor(R.color.home_gallery));
        }

        // Drops the last three characters of the send time, so "12:30:45" shows as "12:30". The
        // string needs at least three characters, or substring throws.
        viewHolder.tv_time.setText(info.getMessageSendTime().substring(0,info.getMessageSendTime().length()-3));
    }

    /**
     * Puts the new message at index 0, so the newest entry shows first.
     */
    public void resh(MessageInfo info)
    {
        Log.i("lee","comming");
        list.add(0, info);
        // Must follow the insert, because every existing index has shifted by one and the ListView
        // has to re-query getCount and rebind each position.
        notifyDataSetChanged();
    }


    /**
     * Caches the four views of one inflated msg_send row. It is built once per row and kept in the
     * row's tag.
     */
    class ViewSendHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        View sendMsgItem;

        ViewSendHolder(View convertView) {
            sendMsgItem = convertView.findViewById(R.id.SendMsgitem);
            tv_name = (TextView) convertView.findViewById(R.id.SendnameID);
            tv_time = (TextView) convertView.findViewById(R.id.SendtimeID);
            tv_content = (TextView) convertView.findViewById(R.id.SendcontentID);
        }

        /**
         * Only fills the text; no click listener is attached on this path.
         */
        void handleItem(MessageInfo info, int position) {
            fillViewTest(this, info, position);
        }
    }
}
