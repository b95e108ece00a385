/*
 * Lists the tags as check boxes and keeps the ticked ones in a list apart from the views, so
 * recycled rows show the right state. setData replaces the tags and clears every tick. getList
 * returns the ticked tags in the order of the list, whatever order they were ticked in.
 */
package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.TagsInfo;

import java.util.ArrayList;

/**
 * The tags of a category, one check box each.
 */
public class CheckBoxAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TagsInfo> list = new ArrayList<TagsInfo>();
    /**
     * Ticked tags in tick order. contains and remove match entries through TagsInfo.equals.
     */
    private ArrayList<TagsInfo> checked = new ArrayList<TagsInfo>();

    @Inject
    public CheckBoxAdapter(Context context) {
        this.context = context;
    }

    /**
     * New tags, none checked.
     */
    public void setData(ArrayList<TagsInfo> tagsInfos) {
        list = tagsInfos;
        // A fresh list, so ticks from the previous tags do not carry over.
        checked = new ArrayList<TagsInfo>();
        notifyDataSetChanged();
    }

    /**
     * The checked tags, in the order of the list.
     */
    public ArrayList<TagsInfo> getList() {
        ArrayList<TagsInfo> result = new ArrayList<TagsInfo>();
        for (TagsInfo tag : list) {
            // Example: tags A, B, C ticked as C then A give [A, C].
            if (checked.contains(tag)) {
                result.add(tag);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The layout's root must be a CheckBox for the cast.
        CheckBox box = (CheckBox) (convertView != null ? convertView : View.inflate(context, R.layout.checkbox_item, null));
        final TagsInfo tag = list.get(position);
        // The old listener is cleared before setChecked. Otherwise restoring a recycled box's
        // state would add or remove the previous row's tag.
        box.setOnCheckedChangeListener(null);
        box.setText(tag.getTname());
        box.setChecked(checked.contains(tag));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listener fires only on a real change, so a tag is added once per tick and
                // removed once per untick.
                if (isChecked) {
                    checked.add(tag);
                } else {
                    checked.remove(tag);
                }
            }
        });
        return box;
    }
}
