/*
 * Shows the messages a user has received as msg_received rows, each with the sender alias, the
 * trimmed send time, the content and a new-message marker. setData must supply the list before the
 * adapter is attached, because the list starts null and getCount reads its size. getView reuses
 * the ViewReceivedHolder kept in each row's tag. handleItem fills the row and installs a click
 * handler, which forwards the tapped view, tagged with its MessageInfo, to the listener from
 * setClickItemListener.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MSGReceivedAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Null until setData runs; it holds the caller's list by reference.
     */
    private ArrayList<MessageInfo> list;
    private View.OnClickListener mClickItem;

    @Inject
    public MSGReceivedAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.getDisplayIO();
    }
    public void setClickItemListener(View.OnClickListener mClickItemListener){
        mClickItem = mClickItemListener;
    }

    public void setData(ArrayList<MessageInfo> iList) {
        list = iList;
    }

    public List<MessageInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewReceivedHolder viewHolder = null;
        View view = null;
        if (convertView != null) {
            view = convertView;
            // The holder comes from the tag set at inflation, so a reused row skips the
            // findViewById lookups.
            viewHolder = (ViewReceivedHolder) convertView.getTag();

        } else {
            view = mInflater.inflate(R.layout.msg_received, parent, false);
            viewHolder = new ViewReceivedHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.handleItem(list.get(position), position);

        return view;
    }

    private void setListen(ViewReceivedHolder viewHolder, final MessageInfo info, int position) {
        // A new listener is set on every bind, so on a recycled row it reports the message shown
        // now, not the earlier one.
        viewHolder.receiveItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting the message in the tapped view's tag lets the shared listener read it
                // back. mClickItem must be set before the first tap.
                view.setTag(info);
                mClickItem.onClick(view);
            }
        });
    }

    private void fillViewTest(ViewReceivedHolder viewHolder, final MessageInfo info, int position) {
        viewHolder.tv_name.setText(info.getMessageSendUserAlias());
        // Cuts the last three characters, so "09:05:30" shows as "09:05". The time must be at
        // least three characters long.
        viewHolder.tv_time.setText(info.getMessageSendTime().substring(0,info.getMessageSendTime().length()-3));
        viewHolder.tv_content.setText(info.getMessageContent());
        // The read flag controls the marker: "1" makes it INVISIBLE but keeps its space, and "0"
        // shows it. A null or empty flag, or any other value, leaves whatever visibility the
        // recycled row had before.
        if(!TextUtils.isEmpty(info.getMessageReaded())){
            if(info.getMessageReaded().equals("1")){
                viewHolder.BtnNewMSG.setVisibility(View.INVISIBLE);
            }else if(info.getMessageReaded().equals("0")){
                viewHolder.BtnNewMSG.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Caches the views of one msg_received row, including the new-message button, for reuse
     * through the row tag.
     */
    class ViewReceivedHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        ImageButton BtnNewMSG;
        View receiveItem;

        ViewReceivedHolder(View convertView) {
            receiveItem = convertView.findViewById(R.id.receiveItem);
            tv_name = (TextView) convertView.findViewById(R.id.ReceivenameID);
            tv_time = (TextView) convertView.findViewById(R.id.ReceivetimeID);
            tv_content = (TextView) convertView.findViewById(R.id.ReceiveContentID);
            BtnNewMSG = (ImageButton) convertView.findViewById(R.id.ReceiveImgBtn);
        }

        void handleItem(MessageInfo info, int position) {
            fillViewTest(this, info, position);
            setListen(this,info,position);
        }
    }
}
