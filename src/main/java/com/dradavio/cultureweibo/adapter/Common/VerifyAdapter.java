/*
 * Lists the user's resources submitted for review together with their review result. getView
 * inflates or recycles a verify_xml row, and the ViewHolder fills the name, a status and reason
 * picked from the status code, and the trimmed review time. Rows are display-only, because no
 * click handler is bound anywhere in this adapter. setData must come first, since getCount and
 * getView read the list it stores.
 */
package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.VerifyResourceInfo;

import java.util.ArrayList;

/**
    审核资源项管理适配器
 */
public class VerifyAdapter extends BaseAdapter {

     private View.OnClickListener onClickListener;//接收点击后反馈

     private Context context;

     private ArrayList<VerifyResourceInfo> list;

     public LayoutInflater mInflater;


     /**
      初始化布局填充器

      @param context 上下文
      */
     @Inject
     public VerifyAdapter(Context context){
          this.context = context;
          mInflater = LayoutInflater.from(context);
     }

     /**
      设置每条项的控件点击回调

      @param onItemClickListener 自定义的点击接口
      */
     public void setContentClickListener(View.OnClickListener onItemClickListener){

          this.onClickListener = onItemClickListener;
     }

     /**
      * Stores the caller's list object itself, so edits the caller makes appear after the next
      * redraw.
      */
     public void setData(ArrayList<VerifyResourceInfo> resourceInfos){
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
      处理每条被检测的数据对象进行渲染
      @param i 指定项的位置索引
      @param view 将要被使用缓存View
      @param viewGroup 当前容器View
      @return 返回采用缓存池内被渲染的或实例化一个新的视图
      */
     @Override
     public View getView(int i, View view, ViewGroup viewGroup) {

          ViewHolder viewHodler;

          if (view != null) {//采用缓存机制，当前项有数据才可以使用,否则需要实例

               viewHodler = (ViewHolder) view.getTag();
          } else {

               // attachToRoot is false so the ListView can add the row itself, while the parent
               // still supplies layout params.
               view = mInflater.inflate(R.layout.verify_xml, viewGroup, false);

               viewHodler = new ViewHolder(view);

               view.setTag(viewHodler);
          }

          // Binding here only fills text. There is no listener step as in the other adapters.
          viewHodler.handleItem(list.get(i), i);

          return view;
     }


     /**
      填充每个项要显示的样式
      @param holder holder容器
      @param resourceInfo 要被填充的对象
      */
     private void fillView(ViewHolder holder, VerifyResourceInfo resourceInfo) {

          holder.TvName.setText(resourceInfo.getVerifyResourceName());

          // The status is compared as a string. isEmpty runs first, so equals is never called on
          // null. "0" shows waiting for review, "1" approved and "2" refused with the reason.
          if (!TextUtils.isEmpty(resourceInfo.getVerifyStatus()) && resourceInfo.getVerifyStatus().equals("0")) {

               holder.TvStatus.setText("审核状态: 未审核");
               holder.TvReason.setText("原因: 等待审核");

          } else if (!TextUtils.isEmpty(resourceInfo.getVerifyStatus()) && resourceInfo.getVerifyStatus().equals("1")) {

               holder.TvStatus.setText("审核状态: 审核通过");
               holder.TvReason.setText("原因: 审核通过");

          } else if (!TextUtils.isEmpty(resourceInfo.getVerifyStatus()) && resourceInfo.getVerifyStatus().equals("2")) {

               holder.TvStatus.setText("审核状态: 审核未通过");
               // The reason follows 原因: with no space. String concatenation shows a null reason as
               // the text null.
               holder.TvReason.setText("原因:" + resourceInfo.getUnApprovedReson());
          }

          // Shows the review time without its last three characters, so 19 characters become 16. A
          // shorter-than-three value makes substring throw.
          holder.Tvtime.setText(resourceInfo.getVerfyTime().substring(0, resourceInfo.getVerfyTime().length() - 3));
     }

     /**
      每项UI界面的容器，缓存当前View内Views
      */
     class ViewHolder {
          TextView TvName; // 资源的名字
          TextView TvStatus; // 审核状态
          TextView Tvtime,TvReason; //审核时间


          ViewHolder(View rootview) {

               TvName = (TextView) rootview.findViewById(R.id.vNameID);
               TvStatus = (TextView) rootview.findViewById(R.id.Vstatus);
               Tvtime = (TextView) rootview.findViewById(R.id.vTime);
               TvReason = (TextView) rootview.findViewById(R.id.vReason);

          }

          void handleItem(VerifyResourceInfo resourceInfo, int position) {
               fillView(this, resourceInfo);
          }
     }

}
