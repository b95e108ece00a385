/*
 * Opens a screen that only shows the hobby pull-to-refresh list layout, with no data or listeners
 * attached.
 */
package com.dradavio.cultureweibo.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dradavio.cultureweibo.R;

public class TestActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hobby_pull_refresh_listview);
	}

}
