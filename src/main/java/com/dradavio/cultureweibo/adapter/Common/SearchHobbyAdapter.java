/*
 * Shows hobby circles found by a search, reusing the search_view row layout and its view ids. The
 * circle name fills the first text, the description the second, and the add time is trimmed.
 * getView recycles rows through a ViewHolder kept in the view tag. Each bind attaches a handler
 * that puts the row's HobbyInfo into the clicked view's plain tag and forwards the view to the
 * listener from setContentClickListener. setData must come before display or refresh, both of
 * which use its list.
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
import com.dradavio.cultureweibo.bean.HobbyInfo;

import java.util.ArrayList;

/**
    搜索文化圈兴趣爱好项适配器
 */
public class SearchHobbyAdapter extends BaseAdapter {

    /**
     * Shared by all rows and called without a null check, so it must be set before any click.
     */
    private View.OnClickListener  onClickListener;//接收点击后反馈

    private Context context;

    private ArrayList<HobbyInfo> list;

    public LayoutInflater mInflater;

    /**
     初始化布局填充器

     @param context 上下文
     */
    @Inject
    public SearchHobbyAdapter(Context context){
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

    public void setData(ArrayList<HobbyInfo> hobbyInfos){
        this.list = hobbyInfos;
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

            // Same layout as the resource search, so the ids looked up in ViewHolder must exist in
            // search_view.
            view = mInflater.inflate(R.layout.search_view, viewGroup, false);

            viewHodler = new ViewHolder(view);

            view.setTag(viewHodler);
        }

        // Rebinds on every call, so a recycled row shows and reports this position's HobbyInfo.
        viewHodler.handleItem(list.get(i),i);

        return view;
    }

    //给每个项的UI进行监听
    private void setListener(ViewHolder viewHodler,final HobbyInfo hobbyInfo){

     viewHodler.resourceItem.setOnClickListener(new View.OnClickListener() {
       @Override
       public void onClick(View v) {
        // The plain tag carries the bean, so the listener reads it with getTag() and gets a
        // HobbyInfo.
        v.setTag(hobbyInfo);
        onClickListener.onClick(v);
       }
      });

    }

    /**
     填充每个项要显示的样式
     @param searchHolder holder容器
     @param hobbyInfo 要被填充的对象
     */
    private void fillView(ViewHolder searchHolder, HobbyInfo hobbyInfo){

        searchHolder.STvName.setText(hobbyInfo.getClusterName());
        searchHolder.STvConten.setText(hobbyInfo.getClusterDesc());
        // Trims the last three characters of the add time, so a 19-character value shows 16. Fewer
        // than three characters make substring throw.
        searchHolder.STvtime.setText(hobbyInfo.getAddTime().substring(0,hobbyInfo.getAddTime().length()-3));

    }

    /**
     刷新当前资源项
     @param beans 刷新的数据源
     */
    public void refresh(ArrayList<HobbyInfo> beans){

        Log.i("devlog", "comming");

        // Appends to the list given in setData and then redraws. It needs setData first, since
        // list starts null.
        this.list.addAll(beans);

        this.notifyDataSetChanged();
    }


    /**
     每项UI界面的容器，缓存当前View内Views
     */
    class ViewHolder {
        View resourceItem;
        TextView STvName; // 圈子的名字
        TextView STvConten; // 圈子的描述
        TextView STvtime;

        ViewHolder(View rootview) {

            resourceItem = rootview.findViewById(R.id.searchItem);
            STvName = (TextView) rootview.findViewById(R.id.userName);
            STvConten= (TextView) rootview.findViewById(R.id.resourceName);
            STvtime= (TextView) rootview.findViewById(R.id.addtime);

        }

        void handleItem(HobbyInfo hobbyInfo, int position) {
            fillView(this,hobbyInfo);
            setListener(this,hobbyInfo);
        }
    }

}
