/*
 * Groups one message row's icon, name, time and text views.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewMessageHolder {
    ImageView IvIcon;
    TextView TvName;
    TextView TvTime;
    TextView TvContext;
}
