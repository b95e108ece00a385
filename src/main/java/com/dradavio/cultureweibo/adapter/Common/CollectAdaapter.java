package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.text.TextUtils;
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
import com.dradavio.cultureweibo.bean.UserCollectInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
    自己收藏的资源项适配器
 */
public class CollectAdaapter extends BaseAdapter {

     /**
      * Called for both the row and the cancel button; set it before any click.
      */
     private View.OnClickListener onClickListener;//接收点击后反馈

     private Context context;

     private ArrayList<UserCollectInfo> list;

     public LayoutInflater mInflater;

     private ImageLoader imageLoader;
     private DisplayImageOptions options; // 设置图片显示相关参数

     /**
      初始化布局填充器与网络图像加载

      @param context 上下文
      */
     @Inject
     public CollectAdaapter(Context context){
          this.context = context;
          mInflater = LayoutInflater.from(context);
          imageLoader= ImageLoader.getInstance();
          options = ImageUtil.getDisplayIO();
     }

     /**
      监听每条项的任意控件点击事件

      @param onItemClickListener 自定义的点击接口
      */
     public void setContentClickListener(View.OnClickListener onItemClickListener){
          this.onClickListener =onItemClickListener;
     }

     /**
      * Keeps the caller's list itself, so refresh removes from that same list.
      */
     public void setData(ArrayList<UserCollectInfo> collectInfos){
          this.list = collectInfos;
     }

     @Override
     public int getCount() {
          return list.size();
     }

     @Override
     public Object getItem(int i) {
          // The clicked item reaches the listener through the R.id.object view tag.
          return null;
     }

     @Override
     public long getItemId(int i) {
          return i;
     }

     /**
      处理每条收藏项进行渲染绑定监听
      @param i 指定项的位置索引
      @param view 将要被使用缓存View
      @param viewGroup 当前容器View
      @return 返回采用缓存池内被渲染的或实例化一个新的视图
      */
     @Override
     public View getView(int i, View view, ViewGroup viewGroup) {

          ViewHolder viewHodler;

          if(view != null) {//采用缓存机制
               viewHodler = (ViewHolder) view.getTag();
          }else{
               view = mInflater.inflate(R.layout.item_resource_collect, viewGroup, false);
               viewHodler = new ViewHolder(view);
               view.setTag(viewHodler);
          }

          viewHodler.handleItem(list.get(i));

          return view;
     }

     //给每个项的UI进行监听
     private void setListener(ViewHolder viewHodler,final UserCollectInfo collectInfo){

          viewHodler.resourceItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // R.id.laitem tells the listener which control fired: "item" for the row,
                    // "cancelBtn" for the cancel button.
                    v.setTag(R.id.object, collectInfo);
                    v.setTag(R.id.laitem, "item");
                    onClickListener.onClick(v);
               }
          });

          viewHodler.cancelColect.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    v.setTag(R.id.object, collectInfo);
                    v.setTag(R.id.laitem, "cancelBtn");
                    onClickListener.onClick(v);
               }
          });
     }

     /**
      填充每个项要显示的样式
      @param rsviewHolder holder容器
      @param collectInfo 要被填充的对象
      */
     private void fillView(ViewHolder rsviewHolder, UserCollectInfo collectInfo){

          rsviewHolder.RTvName.setText(collectInfo.getContentName());
          rsviewHolder.RTvCate.setText("上传者:"+collectInfo.getContentUpUserAlias());
          rsviewHolder.RTvtime.setText(collectInfo.getContentCollectTime());
          if(!TextUtils.isEmpty(collectInfo.getContentImg())&&!TextUtils.isEmpty(MainActivity.getImgServerDress())){
               //异步加载图片
               imageLoader.displayImage(MainActivity.getImgServerDress()+collectInfo.getContentImg(),rsviewHolder.RimgCover,options);
          }else{
               // The empty-image placeholder, so a recycled row drops the cover it showed before.
               imageLoader.displayImage(null,rsviewHolder.RimgCover,options);
          }
     }

     /**
      移除取消收藏的项
      @param collectInfo 移除数据
      */
     public void refresh(UserCollectInfo collectInfo) {
          this.list.remove(collectInfo);
          this.notifyDataSetChanged();
     }

     /**
      每项UI界面的容器，缓存当前View内Views
      */
     class ViewHolder {
          View resourceItem;
          ImageView RimgCover; // 资源Icon
          TextView RTvName; // 资源的名字
          TextView RTvCate,RTvtime; //上传者,收藏时间
          Button cancelColect;

          ViewHolder(View rootview) {
               resourceItem = rootview.findViewById(R.id.resourceItemID);
               RimgCover = (ImageView) rootview.findViewById(R.id.RImageID);
               RTvName = (TextView) rootview.findViewById(R.id.RNameID);
               RTvCate = (TextView) rootview.findViewById(R.id.RTipsID);
               RTvtime= (TextView) rootview.findViewById(R.id.rtimeid);
               cancelColect= (Button) rootview.findViewById(R.id.cancelColectID);
          }

          void handleItem(UserCollectInfo collectInfo) {
               fillView(this, collectInfo);
               setListener(this, collectInfo);
          }
     }

}
