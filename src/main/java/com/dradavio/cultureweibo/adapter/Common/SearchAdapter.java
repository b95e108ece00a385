/*
 * Backs the search results list of DynamicSourceInfo beans. getView inflates or recycles a
 * search_view row, and the ViewHolder shows the uploader alias, the resource name and the trimmed
 * add time, then binds a click handler. A click stores the row's bean as the clicked view's plain
 * tag and forwards the view to the listener set through setContentClickListener. setData supplies
 * the list that getCount, getView and refresh read, so it must come first. refresh appends more
 * results and redraws.
 */
package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;

import java.util.ArrayList;

/**
    搜索资源列表项适配器
 */
public class SearchAdapter extends BaseAdapter {

    /**
     * One callback is shared by all rows. It must be set before any click, since onClick calls it
     * without a null check.
     */
    private View.OnClickListener  onClickListener;//接收点击后反馈

    private Context context;

    private ArrayList<DynamicSourceInfo> list;

    public LayoutInflater mInflater;


    /**
     初始化布局填充器

     @param context 上下文
     */
    @Inject
    public SearchAdapter(Context context){
        this.context = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     监听每条项的任意控件点击事件

     @param onItemClickListener 自定义的点击接口
     */
    public void setContentClickListener(View.OnClickListener onItemClickListener){

        this.onClickListener = onItemClickListener;
    }

    public void setData(ArrayList<DynamicSourceInfo> resourceInfos){
        this.list = resourceInfos;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     处理每条被检测的数据对象进行渲染绑定监听
     @param i 指定项的位置索引
     @param view 将要被使用缓存View
     @param viewGroup 当前容器View
     @return 返回采用缓存池内被渲染的或实例化一个新的视图
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHodler;

        if(view != null) {//采用缓存机制，当前项有数据才可以使用,否则需要实例

            viewHodler = (ViewHolder) view.getTag();
        }else{

            // attachToRoot is false because the ListView attaches the row. Passing the parent
            // keeps the layout params.
            view = mInflater.inflate(R.layout.search_view, viewGroup, false);

            viewHodler = new ViewHolder(view);

            view.setTag(viewHodler);
        }

        // Text and listener are rebound on every call, so a recycled row never keeps the previous
        // result's bean.
        viewHodler.handleItem(list.get(i),i);

        return view;
    }

    //给每个项的UI进行监听
    private void setListener(ViewHolder viewHodler,final DynamicSourceInfo resourceInfo){

     viewHodler.resourceItem.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
        // Uses the unkeyed tag, so the receiving listener must read the bean with plain getTag().
        v.setTag(resourceInfo);
        onClickListener.onClick(v);
       }
      });

    }



    /**
     填充每个项要显示的样式
     @param searchHolder holder容器
     @param resourceInfo 要被填充的对象
     */
    private void fillView(ViewHolder searchHolder, DynamicSourceInfo resourceInfo){

        searchHolder.STvName.setText(resourceInfo.getContentUpUserAlias());
        searchHolder.STvConten.setText(resourceInfo.getContentName());
        // Keeps all but the last three characters of the add time, so 19 characters become 16. A
        // time under three characters makes substring throw.
        searchHolder.STvtime.setText(resourceInfo.getContentAddTime().substring(0,resourceInfo.getContentAddTime().length()-3));


    }

    /**
     刷新当前资源项
     @param beans 刷新的数据源
     */
    public void refresh(ArrayList<DynamicSourceInfo> beans){

        Log.i("devlog", "comming");

        // Adds to the very list given in setData, so the caller's list grows as well. Duplicates
        // are not filtered.
        this.list.addAll(beans);

        this.notifyDataSetChanged();
    }


    /**
     每项UI界面的容器，缓存当前View内Views
     */
    class ViewHolder {
        View resourceItem;
        TextView STvName; // 上传者昵称
        TextView STvConten; // 资源的名字
        TextView STvtime;


        ViewHolder(View rootview) {

            resourceItem = rootview.findViewById(R.id.searchItem);

            STvName = (TextView) rootview.findViewById(R.id.userName);
            STvConten= (TextView) rootview.findViewById(R.id.resourceName);
            STvtime= (TextView) rootview.findViewById(R.id.addtime);

        }

        void handleItem(DynamicSourceInfo resourceInfo, int position) {
            fillView(this,resourceInfo);
            setListener(this,resourceInfo);
        }
    }

}
