/*
 * Lists hobbies with icon, name, follower count and description, plus a non-clickable status
 * button whose text reflects the hobby's review state. getView reuses or inflates a row,
 * ViewHolder caches the child views, and handleItem runs fillView then setListen on it. A row tap
 * sets the HobbyInfo as the tapped view's tag and passes that view to the listener from
 * setOnItemClickListener. The injected Context is kept to resolve the status strings. Under
 * RoboGuice's ContextSingleton, one instance serves that whole Context.
 */
package com.dradavio.cultureweibo.adapter.HobbyAdapter;

import android.content.Context;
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
public class HobbyLMAdapter extends BaseAdapter{

    private ArrayList<HobbyInfo> list;      // 爱好列表
    
    private LayoutInflater mInflater;       // 布局加载器
    
    private View.OnClickListener onItemClickListen;     // onClickListener监听器

    private ImageLoader imageLoader;

    private DisplayImageOptions options;
    
    /**
     * Used by fillView to look up the passing, passed and Unpass strings.
     */
    private Context context;
    
    @Inject
    public HobbyLMAdapter(Context context){
        mInflater = LayoutInflater.from(context);       // 获取布局加载器
        this.context = context;
        imageLoader=ImageLoader.getInstance();          // 获取UnversalImage实例
        options =ImageUtil.getDisplayIO();
    }
    /**
     * 设置爱好条目的点击监听器
     * @param onItemClickListener  点击监听器
     */
    public void setOnItemClickListener(View.OnClickListener onItemClickListener){
        // Must be set before the first row tap, which calls it without a null check.
        onItemClickListen = onItemClickListener;
    }
    /**
     * 设置列表数据的引用
     * @param list
     */
    public void setData(ArrayList<HobbyInfo> list){
        // Stores the caller's list itself, so getCount and getView read it as the caller changes
        // it.
        this.list = list;
    }
    
    public List<HobbyInfo> getData(){
        return list;
    }
    
    /**
     * @return the list size
     */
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
        ViewHolder viewHolder = null;               // view容器
        // 适配界面
        if(convertView!=null){    // 从缓存中取view，不必每次新建view
            view = convertView;
            // The tag of a recycled row is the ViewHolder attached when it was inflated below.
            viewHolder = (ViewHolder)view.getTag();
        }else{
            view = mInflater.inflate(R.layout.hobby_list_item,parent,false); // 创建爱好列表条目
            viewHolder = new ViewHolder(view);   
            view.setTag(viewHolder);                // 将容器添加到view中
        }
        
        // Rebinding on every call keeps a reused row's text, image and listener in step with the
        // hobby now at this position.
        viewHolder.handleItem(list.get(position));  // 该条目的各按钮，图标进行设置监听器，设置控件的内容
        return view;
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
                // The hobby is passed through the view's tag; the receiving listener reads it back
                // from there.
                v.setTag(hobbyInfo);
                onItemClickListen.onClick(v);
            }
        });
    }


    /**
     * 将后台传回的数据适配到控件上
     * @param viewHolder  爱好条目容器
     * @param info        爱好信息
     */
    private void fillView(ViewHolder viewHolder ,HobbyInfo info){
        Log.i("lee","开始进行数据适配");
        viewHolder.tvName.setText(info.getClusterName());
        viewHolder.tvNumber.setText(info.getConcernNum());
        viewHolder.tvTips.setText(info.getClusterDesc());
        // setListen gives this button no listener, so it only displays the review status text.
        viewHolder.btnAttention.setClickable(false);        // 该控件不可点击
        String passText=null;
        // getClusterPass must not be null. The code "0" maps to passing, "1" to passed and "2" to
        // Unpass. Any other code leaves passText null, and the button shows no text.
        if(info.getClusterPass().equals("0")){
            passText = context.getString(R.string.passing);
        }
        else if(info.getClusterPass().equals("1")){
            passText = context.getString(R.string.passed);
        }
        else if(info.getClusterPass().equals("2")){
        	passText = context.getString(R.string.Unpass);
        }
        
        // Set visible on every bind so a reused row always shows its status.
        viewHolder.btnAttention.setVisibility(View.VISIBLE);
        viewHolder.btnAttention.setText(passText);
        
        // Only a null prefix skips the load here; an empty prefix still passes, and the URL is
        // then just the image path.
        if(info.getClusterImg()!=null&&MainActivity.getImgServerDress()!=null){
            String path= MainActivity.getImgServerDress() + info.getClusterImg();
            Log.i("lee", "缩略图的路径为："+path);
            imageLoader.displayImage(path, viewHolder.imgName, options);
        }
        Log.i("lee", "数据填充完毕");
    }
    
    class ViewHolder{
        
        View hobbyItem;     // 爱好项对象
        ImageView imgName; // 爱好Icon
        TextView tvName,tvNumber,tvTips;        // 爱好名称，关注人数，爱好介绍
        Button btnAttention;        // 爱好关注按钮
        
        ViewHolder(View view){
            hobbyItem=view.findViewById(R.id.hobbyItemID); // 爱好项外体
            imgName = (ImageView) view.findViewById(R.id.HImageID); // 爱好项图标
            tvName = (TextView) view.findViewById(R.id.HNameID);     // 爱好项名称
            tvNumber = (TextView) view.findViewById(R.id.HNumberID);     // 爱好项关注人数
            tvTips = (TextView) view.findViewById(R.id.HTipsID);         // 爱好项介绍
            btnAttention=(Button)view.findViewById(R.id.HobbyButtonID);     // 爱好项关注按钮
        }
        
        /**
         * fillView runs before setListen. Both rerun on every getView, so a reused row's listener
         * refers to its current HobbyInfo.
         */
        void handleItem(HobbyInfo info){
            fillView(this, info);
            setListen(this,info);           //设置该爱好项各元素控件的监听器
        }
    }
}
