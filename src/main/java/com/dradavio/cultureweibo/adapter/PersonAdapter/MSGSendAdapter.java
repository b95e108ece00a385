/*
 * Lists the messages the user has sent, one msg_send row each, and names the receiver with an "@"
 * prefix. setData supplies the list, which is null until then. getView recycles the ViewSendHolder
 * kept in the row tag. handleItem fills the text and installs a click handler, which tags the
 * tapped view with its MessageInfo and passes it to the listener from setClickItemListener.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.MessageInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MSGSendAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private View.OnClickListener mClickItem;
    /**
     * Null until setData runs, and getCount reads its size, so setData has to come before the
     * adapter is attached.
     */
    private ArrayList<MessageInfo> list;

    @Inject
    public MSGSendAdapter(Context context) {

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
        ViewSendHolder viewHolder = null;
        View view = null;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewSendHolder) convertView.getTag();

        } else {
            view = mInflater.inflate(R.layout.msg_send, parent, false);
            viewHolder = new ViewSendHolder(view);
            view.setTag(viewHolder);
        }

        viewHolder.handleItem(list.get(position), position);
        return view;
    }

    private void setListener(ViewSendHolder viewHolder,final MessageInfo info,int position){
        // A fresh listener is installed on each bind, so a recycled row reports the message it now
        // shows. mClickItem has to be set before any tap.
        viewHolder.sendMsgItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
              view.setTag(info);
              mClickItem.onClick(view);
            }
        });
    }


    private void fillViewTest(ViewSendHolder viewHolder,final MessageInfo info, int position) {

        // A receiver alias of "li" shows as "@li".
        viewHolder.tv_name.setText("@"+info.getMessageReceiveUserAlias());
        // Removes the trailing three characters, so "18:45:10" becomes "18:45". A shorter string
        // makes substring throw.
        viewHolder.tv_time.setText(info.getMessageSendTime().substring(0,info.getMessageSendTime().length()-3));
        viewHolder.tv_content.setText(info.getMessageContent());
    }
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
         * The text is filled and the listener replaced on every bind, so a reused row keeps
         * nothing from its previous message.
         */
        void handleItem(MessageInfo info, int position) {
            fillViewTest(this, info, position);
            setListener(this, info, position);
        }
    }
}
