/*
 * Groups one row's icon, name and lock image views.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {
    ImageView iv_appicon;
    TextView tv_appname;
    ImageView iv_lock;
}
