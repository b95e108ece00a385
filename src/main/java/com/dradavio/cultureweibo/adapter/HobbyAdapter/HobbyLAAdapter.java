/*
 * Shows the user's followed hobbies as rows with icon, name, description and a cancel-attention
 * button, and lets the backing list be edited through removeItem and refresh. getView reuses or
 * inflates a row, ViewHolder caches its children, then fillView fills them and setListen wires two
 * click handlers. Both handlers report to the listener from setClickListener. Each tags the
 * clicked view with the HobbyInfo under R.id.object and with "item" or "cancelBtn" under
 * R.id.laitem, so one listener can tell a row tap from a cancel tap. RoboGuice's ContextSingleton
 * gives one instance per Context.
 */
package com.dradavio.cultureweibo.adapter.HobbyAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class HobbyLAAdapter extends BaseAdapter {
    private ArrayList<HobbyInfo> list;      // 爱好列表
    
    private LayoutInflater mInflater;       // 布局加载器
    
    private View.OnClickListener mOnclickCancel, OnClickItem;

    private ImageLoader imageLoader;
    
    private DisplayImageOptions options;
    
    @Inject
    public HobbyLAAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options=ImageUtil.getDisplayIO();
    }

    public void setListener(View.OnClickListener onClickListener) {
        mOnclickCancel = onClickListener;
    }
    /**
     * Receives both row taps and cancel-button taps. It must be set before the first tap, since
     * both handlers call it directly.
     */
    public void setClickListener(View.OnClickListener onClickListener) {
        OnClickItem = onClickListener;
    }

    /**
     * Keeps the caller's list itself, so removeItem and refresh change that same list and the
     * caller sees their edits.
     */
    public void setData(ArrayList<HobbyInfo> list) {
        this.list = list;
    }
    
    public List<HobbyInfo> getData() {
        return list;
    }

    @Override
    public int getCount() {
        // setData must have run first, or this throws on a null list.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder holder = null;
        
        if(convertView!=null){            
            view = convertView;
            // The recycled row's tag is the ViewHolder stored when it was inflated below.
            holder = (ViewHolder)view.getTag();
        }else{
            view = mInflater.inflate(R.layout.hobby_list_item, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        
        // Rebinding on every call makes a reused row show and report the hobby now at this
        // position.
        holder.handleItem(list.get(position));
        return view;
    }
    
    class ViewHolder{
        
        View hobbyItem;     // 爱好项对象
        ImageView imgName; // 爱好Icon
        TextView tvName,tvNumber,tvTips;        // 爱好名称，关注人数，爱好介绍
        Button btnCancel;
        
        ViewHolder(View view){
            hobbyItem=view.findViewById(R.id.hobbyItemID); // 爱好项外体
            imgName = (ImageView) view.findViewById(R.id.HImageID); // 爱好项图标
            tvName = (TextView) view.findViewById(R.id.HNameID);     // 爱好项名称
            tvNumber = (TextView) view.findViewById(R.id.HNumberID);     // 爱好项关注人数
            tvTips = (TextView) view.findViewById(R.id.HTipsID);         // 爱好项介绍
            btnCancel=(Button) view.findViewById(R.id.HobbyButtonID);     // 爱好项取消关注按钮
        }
        
        void handleItem(HobbyInfo info){
            fillView(this, info);
            setListen(this,info);           //设置该爱好项各元素控件的监听器
        }
    }
    /**
     * 设置各爱好条目的监听器
     * @param viewHolder  爱好条目容器
     * @param hobbyInfo   爱好信息
     */
    private void setListen(ViewHolder viewHolder,final HobbyInfo hobbyInfo) {
        viewHolder.hobbyItem.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Keyed setTag needs an application resource id such as R.id.object; keyed tags
                // are stored apart from the view's plain tag.
                v.setTag(R.id.object, hobbyInfo);
                v.setTag(R.id.laitem, "item");
                OnClickItem.onClick(v);
            }
        });
        viewHolder.btnCancel.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                v.setTag(R.id.object, hobbyInfo);
                // Goes to the same listener as a row tap; only the laitem value separates the two
                // cases.
                v.setTag(R.id.laitem, "cancelBtn");
                OnClickItem.onClick(v);
            }
        });
        
    }
    /**
     * 将后台传回的数据适配到控件上
     * @param viewHolder  爱好条目容器
     * @param info        爱好信息
     */
    private void fillView(ViewHolder viewHolder ,HobbyInfo info){
        viewHolder.tvName.setText(info.getClusterName());
        viewHolder.tvTips.setText(info.getClusterDesc());
        // The text is reset on every bind, so a recycled row always reads as a cancel button.
        viewHolder.btnCancel.setText(R.string.cancel_attention);
        
        // The load is skipped when the image path is null or the server prefix is empty; otherwise
        // the URL is prefix plus path.
        if((info.getClusterImg()!=null)&&(!TextUtils.isEmpty(MainActivity.getImgServerDress()))){
        	imageLoader.displayImage(MainActivity.getImgServerDress()+info.getClusterImg(), viewHolder.imgName,options);
        }
    }
    
    public void removeItem(HobbyInfo beans){
        Log.i("lee", "comming");
        // ArrayList.remove(Object) drops the first element that equals beans. When nothing
        // matches, the list is unchanged but the widget is still told to redraw.
        list.remove(beans);
        notifyDataSetChanged();
        
    }
    
    public void refresh(ArrayList<HobbyInfo> beans){
        Log.i("lee", "comming");
        // Appends beans after the current items in their order. notifyDataSetChanged then makes
        // the widget call getCount and getView again.
        list.addAll(beans);
        notifyDataSetChanged();
    }
}
