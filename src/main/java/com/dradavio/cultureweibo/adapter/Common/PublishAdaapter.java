/*
 * Backs the list of the user's own published resources. getView inflates or recycles a row, and
 * its ViewHolder fills the name, category, time and cover image, then binds click handlers for
 * that row's bean. Clicks are not handled here. Each handler tags the clicked view with the bean
 * and a marker string and passes the view to the one listener given through
 * setContentClickListener. setData must run before the list is shown, since getCount, getView,
 * refresh and remove all use the list it stores. refresh appends to that list and remove deletes
 * from it, and both then redraw.
 */
package com.dradavio.cultureweibo.adapter.Common;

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
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
    自己发布的资源项适配器
 */
public class PublishAdaapter extends BaseAdapter {

     /**
      * One callback is shared by every row. setContentClickListener must be called before any
      * click, as both row handlers call it without a null check.
      */
     private View.OnClickListener onClickListener;//接收点击后反馈

     private Context context;

     private ArrayList<ResourceInfo> list;

     public LayoutInflater mInflater;

     /**
      * ImageLoader is the library's shared singleton and loads covers asynchronously. options,
      * taken from ImageUtil.getDisplayIO, is passed with every display call, including the empty
      * one.
      */
     private ImageLoader imageLoader;
     private DisplayImageOptions options; // 设置图片显示相关参数

     /**
      初始化布局填充器与网络图像加载

      @param context 上下文
      */
     @Inject
     public PublishAdaapter(Context context){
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
      * Keeps the caller's list object itself, so later refresh and remove calls change the
      * caller's list too.
      */
     public void setData(ArrayList<ResourceInfo> resourceInfos){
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
          // The id is just the position, so it shifts after remove: removing row 0 turns the next
          // item's id from 1 into 0.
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

          if(view != null) {//采用缓存机制，当前项填过数据才可以使用,否则需要实例

               viewHodler = (ViewHolder) view.getTag();
          }else{

               // attachToRoot is false because the ListView adds the row itself. The parent is
               // still passed so the layout's params apply.
               view = mInflater.inflate(R.layout.item_resource_collect, viewGroup, false);

               viewHodler = new ViewHolder(view);

               // The holder rides in the view's tag, which is how the branch above gets it back
               // when the row is recycled.
               view.setTag(viewHodler);
          }

          // Binding runs on every call, for new and recycled rows alike, so a reused row always
          // gets this position's bean and fresh listeners.
          viewHodler.handleItem(list.get(i),i);

          return view;
     }

     //给每个项的UI进行监听
     private void setListener(ViewHolder viewHodler,final ResourceInfo resourceInf){

          // Listeners are replaced on each bind. The final resourceInf captured here ties a click
          // to the bean now shown, not to the one a recycled view showed earlier.
          viewHodler.resourceItem.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                    // The keyed tags let the one shared listener read which bean was hit. The
                    // laitem marker tells it whether the row ("item") or the button ("cancelBtn")
                    // was pressed.
                    v.setTag(R.id.object, resourceInf);
                    v.setTag(R.id.laitem, "item");
                    onClickListener.onClick(v);
               }
          });

          viewHodler.cancelColect.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {

                    v.setTag(R.id.object, resourceInf);
                    v.setTag(R.id.laitem, "cancelBtn");
                    onClickListener.onClick(v);
               }
          });
     }

     /**
      填充每个项要显示的样式
      @param rsviewHolder holder容器
      @param resourceInfo 要被填充的对象
      */
     private void fillView(ViewHolder rsviewHolder, ResourceInfo resourceInfo){

          rsviewHolder.RTvName.setText(resourceInfo.getContentName());
          rsviewHolder.RTvCate.setText("所属分类:"+resourceInfo.getContentCateName());
          // Drops the last three characters of the add time, so a 19-character time keeps its
          // first 16. A time shorter than three characters makes substring throw.
          rsviewHolder.RTvtime.setText(resourceInfo.getContentAddTime().substring(0,resourceInfo.getContentAddTime().length()-3));
          // Set on every bind, so each row's button reads 删除 and is visible whatever the layout's
          // default.
          rsviewHolder.cancelColect.setText("删除");
          rsviewHolder.cancelColect.setVisibility(View.VISIBLE);
          if(!TextUtils.isEmpty(resourceInfo.getContentImg())&&!TextUtils.isEmpty(MainActivity.getImgServerDress())){

               //异步加载图片
               imageLoader.displayImage(MainActivity.getImgServerDress()+resourceInfo.getContentImg(),rsviewHolder.RimgCover,options);
          }else{
               // The empty-image placeholder, so a recycled row drops the cover it showed before.
               imageLoader.displayImage(null,rsviewHolder.RimgCover,options);
          }

     }

     /**
      刷新当前资源项
      @param beans 刷新的数据源
      */
     public void refresh(ArrayList<ResourceInfo> beans){

          Log.i("devlog", "comming");

          // Appends to the end rather than replacing. It needs setData first, since list starts
          // null.
          this.list.addAll(beans);

          this.notifyDataSetChanged();
     }

     /**
      移除指定项的数据
      @param resourceInfo 移除数据
      */
     public void remove(ResourceInfo resourceInfo) {

          Log.i("devlog", "开始删除");
          // ArrayList.remove(Object) drops the first element equal to the bean and changes nothing
          // if none matches.
          this.list.remove(resourceInfo);

          this.notifyDataSetChanged();
     }

     /**
      每项UI界面的容器，缓存当前View内Views
      */
     class ViewHolder {
          View resourceItem;
          ImageView RimgCover; // 资源Icon
          TextView RTvName; // 资源的名字
          TextView RTvCate,RTvtime; //所属分类名
          Button cancelColect;


          ViewHolder(View rootview) {

               resourceItem = rootview.findViewById(R.id.resourceItemID);
               RimgCover = (ImageView) rootview.findViewById(R.id.RImageID);
               RTvName = (TextView) rootview.findViewById(R.id.RNameID);
               RTvCate = (TextView) rootview.findViewById(R.id.RTipsID);
               RTvtime= (TextView) rootview.findViewById(R.id.rtimeid);
               cancelColect= (Button) rootview.findViewById(R.id.cancelColectID);

          }

          void handleItem(ResourceInfo resourceInfo, int position) {
               fillView(this, resourceInfo);
               setListener(this, resourceInfo);
          }
     }

}
