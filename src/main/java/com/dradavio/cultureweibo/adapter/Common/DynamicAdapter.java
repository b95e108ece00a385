package com.dradavio.cultureweibo.adapter.Common;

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
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
    其他用户发布的资源列表适配器: image, name and time of each post. The rows take no clicks of
    their own, so the list's item click handles them.
 */
public class DynamicAdapter extends BaseAdapter {

    private ArrayList<ResourceInfo> list = new ArrayList<ResourceInfo>();

    public LayoutInflater mInflater;

    private ImageLoader imageLoader;
    private DisplayImageOptions options; // 设置图片显示相关参数

    @Inject
    public DynamicAdapter(Context context){
        mInflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.getDisplayIO();
    }

    /**
     * Keeps the caller's list itself, not a copy.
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
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHodler;

        if(view != null) {
            viewHodler = (ViewHolder) view.getTag();
        }else{
            view = mInflater.inflate(R.layout.item_dynamic, viewGroup, false);
            viewHodler = new ViewHolder(view);
            view.setTag(viewHodler);
        }

        viewHodler.handleItem(list.get(i));

        return view;
    }

    /**
     填充每个项要显示的样式
     @param holder holder容器
     @param resourceInfo 要被填充的对象
     */
    private void fillView(ViewHolder holder, ResourceInfo resourceInfo){
        holder.TvName.setText(resourceInfo.getContentName());
        // The time without its seconds: "2015-01-02 10:20:30" shows "2015-01-02 10:20".
        String time = resourceInfo.getContentAddTime();
        if (time != null && time.length() > 3) {
            time = time.substring(0, time.length() - 3);
        }
        holder.TvTime.setText(time);
        // Without a path or a server prefix the row shows the empty-image placeholder, so a
        // recycled row never keeps the previous post's picture.
        String url = null;
        if (!TextUtils.isEmpty(resourceInfo.getContentImg()) && !TextUtils.isEmpty(MainActivity.getImgServerDress())) {
            url = MainActivity.getImgServerDress() + resourceInfo.getContentImg();
        }
        imageLoader.displayImage(url, holder.ImgCover, options);
    }

    class ViewHolder {
        ImageView ImgCover; // 资源图片
        TextView TvName; // 资源的名字
        TextView TvTime; // 发布时间

        ViewHolder(View rootview) {
            ImgCover = (ImageView) rootview.findViewById(R.id.dynamicImageID);
            TvName = (TextView) rootview.findViewById(R.id.dynamicNameID);
            TvTime = (TextView) rootview.findViewById(R.id.dynamicTimeID);
        }

        void handleItem(ResourceInfo resourceInfo) {
            fillView(this, resourceInfo);
        }
    }

}
