/*
 * Backs an ExpandableListView with two levels of strings: groups, and at the same index in
 * children the list of that group's entries. Every row is one TextView drawn by row, and group and
 * child rows differ only in their left indent. setData swaps both lists and refreshes the view at
 * once.
 */
package com.dradavio.cultureweibo.adapter.Common;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Names in two levels: groups, and under each group its children.
 */
public class ExpandableListViewaAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<String> groups = new ArrayList<String>();
    private List<List<String>> children = new ArrayList<List<String>>();

    public ExpandableListViewaAdapter(Context context) {
        this.context = context;
    }

    /**
     * children.get(i) are the children of groups.get(i).
     */
    public void setData(List<String> groups, List<List<String>> children) {
        // Both lists must line up: getChildrenCount(g) reads children.get(g), so a group with no
        // matching child list throws IndexOutOfBoundsException.
        this.groups = groups;
        this.children = children;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(convertView, groups.get(groupPosition), 40);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(convertView, children.get(groupPosition).get(childPosition), 64);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private View row(View convertView, String name, int indentDp) {
        // The layout's root must be a TextView, because both a recycled row and a freshly inflated
        // one are cast to it.
        TextView text = (TextView) (convertView != null ? convertView : View.inflate(context, R.layout.list_fragment_common, null));
        text.setText(name);
        // The indent is in dp, scaled by screen density: at density 2.0 a group gets 80 px and a
        // child 128 px. It is set on every call, so a reused row never keeps an earlier indent.
        text.setPadding((int) (indentDp * context.getResources().getDisplayMetrics().density), text.getPaddingTop(),
                text.getPaddingRight(), text.getPaddingBottom());
        return text;
    }
}
