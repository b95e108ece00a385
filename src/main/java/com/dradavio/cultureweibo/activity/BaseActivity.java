/*
 * Base activity that keeps the shared title-bar, container and tab views and stores click
 * listeners for login, record and the main, square and person tabs. onCreate looks up the action
 * bar, fragment container, centre title, back area and title views by id. The listeners are only
 * kept in fields and handed back through getters, so callers set them first and read them later
 * when wiring views.
 */
package com.dradavio.cultureweibo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;

public abstract class BaseActivity extends RoboActivity {

	/**
	 * Public view fields for the bottom tabs and buttons; nothing in this class assigns them, so
	 * subclasses fill them in.
	 */
	public ImageView ImgMain;
	public ImageView ImgSquare;
	public ImageView ImgPerson;
	public Button BtLogin;
	public Button BtRecord;
	public TextView TvMain;
	public TextView TvSquare;
	public TextView TvPerson;
	public TabHost tabHost;
	
	private View.OnClickListener loginClickListener;
	private View.OnClickListener recordClickListener;
	
	public View mActionBar; // ActionBar
	public View mBottom;
	public TextView mCenterTitle;
	public TextView mTitle;
	public View VvTitle;
	public View VvBack;
	
	public View mContainer;
	public View mMain;
	public View mSquare;
	public View mPerson;
	private View.OnClickListener mainClickListener;
	private View.OnClickListener squareClickListener;
	private View.OnClickListener personClickListener;
	/**
	 * Tab identifiers for the main, square and person pages.
	 */
	public static final int MAIN = 0x1;
	public static final int SQUARE = 0x2;
	public static final int PERSON = 0x3;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化父界面里面的View
        mActionBar = findViewById(R.id.vActionBar);
        
        // This is the same container id that LoginActivity replaces its fragments into.
        mContainer = findViewById(R.id.fragmentContent);
        mCenterTitle = (TextView)findViewById(R.id.TvCenterTitle);
        VvBack = findViewById(R.id.backAreaID);
        VvTitle = findViewById(R.id.vTitle);
    }
	
	

	
	/**
	 * Each listener getter returns null until its matching setter has run.
	 */
	public View.OnClickListener getOnLoginClickListener() {
        return loginClickListener;
    }
	
	public void setLoginClickListener(View.OnClickListener onLoginClickListener) {
        this.loginClickListener = onLoginClickListener;
    }
	
	public View.OnClickListener getOnRecordClickListener() {
        return recordClickListener;
    }
	
	public void setRecordClickListener(View.OnClickListener onRecordClickListener) {
        this.recordClickListener = onRecordClickListener;
    }
	
	public View.OnClickListener getSquareClickListener() {
        return squareClickListener;
    }
	
	public View.OnClickListener getMainClickListener() {
        return mainClickListener;
    }
	
	public View.OnClickListener getPersonClickListener() {
        return personClickListener;
    }
	
	
	public void setSquareClickListener(View.OnClickListener onSquareClickListener) {
        this.squareClickListener = onSquareClickListener;
    }
	
	public void setMainClickListener(View.OnClickListener onMainClickListener) {
        this.mainClickListener = onMainClickListener;
    }
	
	public void setPersonClickListener(View.OnClickListener onPersonClickListener) {
        this.personClickListener = onPersonClickListener;
    }
	
}
