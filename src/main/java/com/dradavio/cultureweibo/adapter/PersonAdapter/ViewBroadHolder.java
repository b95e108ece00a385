/*
 * Groups one row's photo, day, hour, feature and culture views.
 */
package com.dradavio.cultureweibo.adapter.PersonAdapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewBroadHolder {
    ImageView iv_photo;
    TextView tv_time_day;
    TextView tv_time_hour;
    TextView feature;
    TextView culture;
}
