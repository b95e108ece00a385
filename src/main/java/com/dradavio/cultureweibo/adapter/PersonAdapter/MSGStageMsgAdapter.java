/*
 * Fills msg_received rows with a name and a time taken from generated sample maps, not from the
 * HobbyInfo list given to setData. getCount and getView each call getDateTest, which builds a
 * fresh list of 15 identical entries. So the adapter always reports 15 rows, and getView reads
 * entry position from a new list on every call. The layout's content text and image button are
 * looked up but never set, so they keep their inflated state or whatever the recycled row held.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class MSGStageMsgAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Stored by setData and returned by getData; the row count and the row contents do not read
     * it.
     */
    private LinkedList<HobbyInfo> list;

    @Inject
    public MSGStageMsgAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.getDisplayIO();
    }


    public void setData(LinkedList<HobbyInfo> iList) {
        list = iList;
    }

    public List<HobbyInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // Always 15, which is the loop bound in getDateTest.
        return getDateTest().size();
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
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView != null) {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();

        } else {
            view = mInflater.inflate(R.layout.msg_received, parent, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }

        // A new sample list is built for each row bound. position stays within 0 to 14 because
        // getCount reports the same size.
        viewHolder.handleItemTest(getDateTest(), position);
        return view;
    }
    // Fixed sample data shown in place of the real list
    private ArrayList<HashMap<String, Object>> getDateTest(){
        ArrayList<HashMap<String,Object>> listItem=new ArrayList<HashMap<String,Object>>();
        // Every entry holds the same two String values under ItemName and ItemTime, the keys that
        // fillViewTest reads back.
        for(int i=0;i<15;i++){
            HashMap<String,Object> map=new HashMap<String,Object>();
            map.put("ItemName", "陕西八大怪");
            map.put("ItemTime", "20141216");
            listItem.add(map);
        }
        return listItem;
    }
    /**
     * The raw HashMap element type makes each get return Object, hence the toString calls. A
     * missing key would throw NullPointerException.
     */
    private void fillViewTest(ViewHolder viewHolder, ArrayList <HashMap> info, int position) {


        viewHolder.tv_name.setText(info.get(position).get("ItemName").toString());
        viewHolder.tv_time.setText(info.get(position).get("ItemTime").toString());
    }

    /**
     * Inside this adapter, this nested class shadows the package-level ViewHolder.
     */
    class ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_comment;
        ImageButton BtnImg;

        ViewHolder(View convertView) {
            tv_name = (TextView) convertView.findViewById(R.id.ReceivenameID);
            tv_time = (TextView) convertView.findViewById(R.id.ReceivetimeID);
            tv_comment = (TextView) convertView.findViewById(R.id.ReceiveContentID);
            BtnImg = (ImageButton) convertView.findViewById(R.id.ReceiveImgBtn);
        }

        /**
         * The raw ArrayList is handed on unchecked to fillViewTest's ArrayList<HashMap> parameter.
         */
        void handleItemTest(ArrayList info, int position) {
            fillViewTest(this, info, position);
        }

    }
}
