/*
 * Hosts a tab bar for publishing a video whose content is one of two child fragments, chosen by
 * the "type" argument: "1" adds just the original tab and "2" just the adaptation tab. Each tab
 * change runs one fragment transaction that detaches both children found by tag, then adds or
 * attaches the one for the chosen tab. Either child receives the same AVideoInfo from the "object"
 * argument.
 */
package com.dradavio.cultureweibo.fragment.resource;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.AVideoInfo;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.DummyTabContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.publish_video_choose)
public class PublishVideoType extends BaseFragment{
	private AVideoInfo aVideoInfo;
    @ViewById(android.R.id.tabhost)
    TabHost tabHost;
    @ViewById(android.R.id.tabs)
    TabWidget tabWidget;
    FragmentTransaction ft;
    videoFragment_ videoFragment_;
    CopyRightVideoFragment_ CRFragment_;
    
    /**
     * Index of the last tab shown, used by the tab listener when a tab id matches neither tag.
     */
    int CURRENT_TAB = 0;
	private String vedioType="0";
    LinearLayout m_layout1, m_layout2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	// Both arguments must be present; a missing "type" leaves vedioType null, and the equals
    	// call in initTab would then throw.
    	aVideoInfo = (AVideoInfo) getArguments().getSerializable("object");
    	vedioType = getArguments().getString("type");
    }
    
    /**
     * 初始化
     */
    @AfterViews
    void init(){
    	setPageTitle(getString(R.string.video_publish));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        // The tab indicators must exist before initTab uses them, and setup() must run before any
        // tab can be added.
        findTabView();
        tabHost.setup();
        TabHost.OnTabChangeListener tabChangeListener = new TabHost.OnTabChangeListener()
        {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
            @Override
            public void onTabChanged(String tabId) {
            	 // Children are looked up by the tags they were added with, so a child added
            	 // earlier is reattached rather than created a second time.
            	 FragmentManager fm = MainActivity.mInstance.getSupportFragmentManager();
                videoFragment_ = (videoFragment_) fm.findFragmentByTag("original_type");
                CRFragment_ = (CopyRightVideoFragment_) fm.findFragmentByTag("copy_type");
                ft = fm.beginTransaction();

                /**** 如果Fragment还为创建, 就会汇报空指针 ****/
                if (videoFragment_ != null) ft.detach(videoFragment_);
                if (CRFragment_ != null) ft.detach(CRFragment_);
                // Tab ids are compared ignoring case against the same tags used for the child
                // fragments.
                if(tabId.equalsIgnoreCase("original_type")){
                	TabOriginalType();
                	CURRENT_TAB =0;
                }
                else if(tabId.equalsIgnoreCase("copy_type")){
                	TabCopyType();
                	CURRENT_TAB =1;
                }else{
                	switch (CURRENT_TAB){
                	case 0:
                		TabOriginalType();
                		break;
                	case 1:
                		TabCopyType();
                		break;
                	default:
                		TabOriginalType();
                		break;
                	}
                }
                // One commit applies the detach and the add or attach together.
                ft.commit();
            
            }
        };
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(tabChangeListener);
        // The listener is registered before the tab is added, so selecting the tab added here goes
        // through the listener and gets its child fragment.
        initTab();
        tabHost.setCurrentTab(0);
    }
    /**
     * 原创
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void TabOriginalType(){

        // ft and videoFragment_ are set by the tab listener, so this must be called from inside
        // it, before its commit.
        if (videoFragment_ == null)
        {
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("object", aVideoInfo);
        	videoFragment_ video = new videoFragment_();
        	video.setArguments(bundle);
            ft.add(R.id.videotabcontent, video, "original_type");
        }
        else
        {
            ft.attach(videoFragment_);
        }
    }
  
    /**
     * 改编
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void TabCopyType(){
    	
        // Same pattern as TabOriginalType, with CRFragment_ and the "copy_type" tag.
        if (CRFragment_ == null)
        {
        	Bundle bundle = new Bundle();
        	bundle.putSerializable("object", aVideoInfo);
        	CopyRightVideoFragment_ video = new CopyRightVideoFragment_();
        	//给fragment传递值 
        	video.setArguments(bundle);
            ft.add(R.id.videotabcontent, video, "copy_type");
        }
        else
        {
            ft.attach(CRFragment_);
        }
    }
    /**
     * 设置每个tab页标签的文字和字体大小
     */
	void findTabView() {
		// Expects the host's first child to be a LinearLayout whose first child is the TabWidget;
		// the indicators are inflated against it for layout params but stay unattached until
		// setIndicator.
		LinearLayout layout = (LinearLayout)tabHost.getChildAt(0);
		TabWidget tw = (TabWidget) layout.getChildAt(0);
		m_layout1= (LinearLayout)LayoutInflater.from(MainActivity.mInstance).inflate(
				R.layout.tab_indicator_friend_zone, tw, false);
		TextView tvTab1 = (TextView) m_layout1.getChildAt(0);
		tvTab1.setText(getString(R.string.original));
		tvTab1.setTextSize(18);
	
		m_layout2= (LinearLayout)LayoutInflater.from(MainActivity.mInstance).inflate(
				R.layout.tab_indicator_friend_zone, tw, false);
		TextView tvTab2 = (TextView) m_layout2.getChildAt(0);
		tvTab2.setText(getString(R.string.CopyRight));
		tvTab2.setTextSize(18);
	}
	
    void initTab() {
    	// Any other type value adds no tab, which leaves the content area empty.
    	if(vedioType.equals("1")){
    		// 原创
            TabHost.TabSpec tabSpecOriginal = tabHost.newTabSpec("original_type");
            tabSpecOriginal.setIndicator(m_layout1);
            tabSpecOriginal.setContent(new DummyTabContent(MainActivity.mInstance));
            tabHost.addTab(tabSpecOriginal);
    	}else if(vedioType.equals("2")){
    		// 改编
            TabHost.TabSpec tabSpecCopy = tabHost.newTabSpec("copy_type");
            tabSpecCopy.setIndicator(m_layout2);
            tabSpecCopy.setContent(new DummyTabContent(MainActivity.mInstance));
            tabHost.addTab(tabSpecCopy);
    	}
		
	}

}
