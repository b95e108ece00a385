package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.CommentInfo;

import java.util.ArrayList;

/**
    评论列表适配器: one row per comment, with the commenter's nick name, the text and the time
 */
public class CommentAdater extends BaseAdapter {

    /**
     * Starts empty, so a comment added with resh before the first setData still shows.
     */
    private ArrayList<CommentInfo> list = new ArrayList<CommentInfo>();

    public LayoutInflater mInflater;

    @Inject
    public CommentAdater(Context context){
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list itself, so resh adds to that same list.
     */
    public void setData(ArrayList<CommentInfo> commentInfos){
        this.list = commentInfos;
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
            view = mInflater.inflate(R.layout.item_comment, viewGroup, false);
            viewHodler = new ViewHolder(view);
            view.setTag(viewHodler);
        }

        viewHodler.handleItem(list.get(i));

        return view;
    }

    /**
     * Appends one comment, e.g. the one just sent, and shows it.
     */
    public void resh(CommentInfo commentInfo){
        this.list.add(commentInfo);
        this.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView TvName; // 评论人昵称
        TextView TvContent; // 评论内容
        TextView TvTime; // 评论时间

        ViewHolder(View rootview) {
            TvName = (TextView) rootview.findViewById(R.id.commentNameID);
            TvContent = (TextView) rootview.findViewById(R.id.commentContentID);
            TvTime = (TextView) rootview.findViewById(R.id.commentTimeID);
        }

        void handleItem(CommentInfo commentInfo) {
            TvName.setText(commentInfo.getUserNickName());
            TvContent.setText(commentInfo.getContent());
            TvTime.setText(commentInfo.getTime());
        }
    }

}
