/*
 * Binds a list of DynamicSourceInfo records to list rows. getView inflates or reuses a row, its
 * ViewHolder caches the child views, and fillView then setListener fill in the user alias, name,
 * trimmed time and image. The caller must call setData before the adapter is shown.
 * setContentClickListener must be called before any row is tapped, because a tap hands the row's
 * content view, tagged with its record, to that listener.
 */
package com.dradavio.cultureweibo.adapter.HobbyAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HobbyContentadpter extends BaseAdapter {
    private ArrayList<DynamicSourceInfo> list;
    private LayoutInflater mInflater;
    private View.OnClickListener onItemClickListen;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    @Inject
    public HobbyContentadpter(Context context){
        mInflater =LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options=ImageUtil.getDisplayIO();
    }
    public void setContentClickListener(View.OnClickListener onItemClickListener) {
        onItemClickListen = onItemClickListener;
    }
    /**
     * Keeps the caller's list itself, not a copy, so getCount and getView read it directly. It
     * must be set before the widget first calls getCount, which dereferences it.
     */
    public void setData(ArrayList<DynamicSourceInfo> list) {
        this.list = list;
    }
    
    public List<DynamicSourceInfo> getData(){
    	return list;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // getView reads list by position directly and does not go through this method.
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
        
        // A recycled row was inflated in the branch below, so its tag is the ViewHolder stored
        // there and the findViewById lookups are skipped.
        if(convertView!=null){            
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }else{
            // Passing parent with false applies the parent's layout params without attaching the
            // row; the list widget adds the row itself.
            view = mInflater.inflate(R.layout.hobby_content_list_item, parent,false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        // Data and listener are both reapplied on every bind, so a reused row shows and reports
        // the record now at this position.
        holder.handleItem(list.get(position));
        return view;
    }
    class ViewHolder{
        
        View hobbyContent;
        ImageView imgName;
        TextView tvUserName,tvDate,tvContentName,tvCircelName;
        ImageView imgplay;
        ViewHolder(View view){
        	hobbyContent=view.findViewById(R.id.hobby_content_itemID);
        	imgName=(ImageView)view.findViewById(R.id.hobby_content_item_imgID);
        	imgplay=(ImageView)view.findViewById(R.id.hobby_content_playID);
        	tvUserName=(TextView)view.findViewById(R.id.hobby_content_userNameID);
        	tvDate=(TextView)view.findViewById(R.id.hobby_content_timeID);
        	tvContentName=(TextView)view.findViewById(R.id.hobby_content_NameID);
        	tvCircelName=(TextView)view.findViewById(R.id.hobby_content_item_TypeID);     	
        }
        void handleItem(DynamicSourceInfo info){
            fillView(this,info);
            setListener(this, info);
        }
    }
    private void fillView(ViewHolder holder ,DynamicSourceInfo info){
    	holder.tvUserName.setText(info.getContentUpUserAlias());
    	holder.tvContentName.setText(info.getContentName());
    	// Drops the last three characters of the time string, so a 19-character value keeps its
    	// first 16. The string must be non-null and at least 3 characters long, or substring
    	// throws.
    	holder.tvDate.setText(info.getContentAddTime().substring(0, info.getContentAddTime().length()-3));
    	// The image URL is the server prefix from MainActivity joined to the record's image path.
    	// The load is skipped when the path is null or the prefix is empty.
    	if(info.getContentImg()!=null&&!TextUtils.isEmpty(MainActivity.getImgServerDress())){
    		imageLoader.displayImage(MainActivity.getImgServerDress()+info.getContentImg(), holder.imgName, options);
    	}
    }
    private void setListener(ViewHolder holder,final DynamicSourceInfo sourceInfo){
    	holder.hobbyContent.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The record rides on the clicked view's tag, which is how the outer listener
				// learns which row was tapped. The listener from setContentClickListener must be
				// non-null by then.
				v.setTag(sourceInfo);
				onItemClickListen.onClick(v);
			}
    		
    	});
    	
    }
}
