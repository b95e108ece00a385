/*
 * Hosts a TabHost with three tabs tagged "send", "received" and "stage_message", each backed by a
 * child fragment shown in the messagetabcontent container. init sets up the activity's title bars,
 * builds the tab indicators, installs the tab-change listener, adds the tabs and selects tab 1. On
 * each tab change the listener looks the three children up by tag in the activity's fragment
 * manager, detaches those it finds in one transaction ft, then either attaches the chosen child in
 * ft or, if it was not found, replaces the container with a new instance in a separate
 * transaction.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.annotation.TargetApi;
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
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.DummyTabContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.message)
public class MessageFragment extends BaseFragment {
    /**
     * Index of the last tab handled (0 send, 1 received, 2 stage message), set by the three Tab
     * methods; static, so it outlives any one instance.
     */
    private static int location = 1;

    /**
     * Tab index 0 to 2 kept by the listener; used to pick a tab when the tab id matches none of
     * the three tags.
     */
    int CURRENT_TAB;
    MSGReceivedFragment_ msgReceivedFragment_;
    MSGSendFragment_ msgSendFragment_;
    MSGStageMsgFragment_ msgStageMsgFragment_;
    LinearLayout m_layout1, m_layout2, m_layout3, m_layout4;
    private TabHost.OnTabChangeListener tabChangeListener;
    /**
     * Transaction opened in onTabChanged; TabSend, TabReceived and TabStageMsg attach into it, so
     * they must run only from the listener, after ft is created and before it is committed.
     */
    FragmentTransaction ft;

    @ViewById(android.R.id.tabhost) TabHost tabHost;
    @ViewById(android.R.id.tabs) TabWidget tabWidget;

    public MessageFragment() {
        CURRENT_TAB = 0;
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @AfterViews
    void init() {

        setPageTitle(getString(R.string.message_list));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());

        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);

        findTabView();
        // setup must come before any addTab, since this TabHost is not inside a TabActivity.
        tabHost.setup();
        setListen();
        // The listener is installed before the tabs are added; adding the first tab makes it
        // current and already fires the listener for "send", and setCurrentTab(1) then switches to
        // "received".
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
        tabHost.setCurrentTab(1);
    }

    private void setListen()
    {
        tabChangeListener = new TabHost.OnTabChangeListener() {
            @TargetApi(13)
            public void onTabChanged(String tabId) {

                // Children are looked up in the activity's support fragment manager through
                // MainActivity.mInstance, not in this fragment's child manager.
                FragmentManager fm = MainActivity.mInstance.getSupportFragmentManager();
                msgSendFragment_ = (MSGSendFragment_) fm.findFragmentByTag("send");
                msgReceivedFragment_ = (MSGReceivedFragment_) fm.findFragmentByTag("received");
                msgStageMsgFragment_ = (MSGStageMsgFragment_) fm.findFragmentByTag("stage_message");
                ft = fm.beginTransaction();

                // Detach all Fragment
                if (msgSendFragment_ != null) {
                    ft.detach(msgSendFragment_);
                }
                if (msgReceivedFragment_ != null) {
                    ft.detach(msgReceivedFragment_);
                }
                if (msgStageMsgFragment_ != null) {
                    ft.detach(msgStageMsgFragment_);
                }

                // 判断该转到哪个Tab
                if (tabId.equalsIgnoreCase("send")) {
                    TabSend();
                    CURRENT_TAB = 0;
                } else if (tabId.equalsIgnoreCase("received")) {
                    TabReceived();
                    CURRENT_TAB = 1;
                } else if (tabId.equalsIgnoreCase("stage_message")) {
                    TabStageMsg();
                    CURRENT_TAB = 2;
                } else {
                    // For an unknown tab id the last recorded tab is shown again; any value
                    // outside 0 to 2 falls back to the send tab.
                    switch (CURRENT_TAB) {
                        case 0:
                            TabSend();
                            break;
                        case 1:
                            TabReceived();
                            break;
                        case 2:
                            TabStageMsg();
                            break;
                        default:
                            TabSend();
                            break;
                    }
                }
                // Commits the detaches and any attach together; a newly created child was
                // committed in its own transaction earlier in this call.
                ft.commit();
            }
        };

    }

    // 处理"第一个Tab"
    @TargetApi(13)
    public void TabSend() {

        location = 0;

        // With no fragment found under the tag, a new instance replaces whatever is in
        // messagetabcontent in a separate transaction, committed before the listener commits ft.
        if (msgSendFragment_ == null) {
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.messagetabcontent, new MSGSendFragment_()).commit();
        }
        else {
            ft.attach(msgSendFragment_);
        }
    }

    // 处理"第二个Tab"
    @TargetApi(13)
    public void TabReceived() {

        location = 1;

        if (msgReceivedFragment_ == null){
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.messagetabcontent, new MSGReceivedFragment_()).commit();
        }
        else {
            ft.attach(msgReceivedFragment_);
        }
    }

    // 处理第三个Tab
    @TargetApi(13)
    public void TabStageMsg()
    {
        location = 2;

        if (msgStageMsgFragment_ == null){
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.messagetabcontent, new MSGStageMsgFragment_()).commit();
        }
        else {
            ft.attach(msgStageMsgFragment_);
        }
    }

    // tabhost初始化
    void findTabView() {
        // Depends on the layout structure: the TabHost's first child must be a LinearLayout whose
        // first child is the TabWidget, or these casts throw ClassCastException.
        LinearLayout linearlayout = (LinearLayout) tabHost.getChildAt(0);
        TabWidget tabwidget = (TabWidget) linearlayout.getChildAt(0);
        // Inflated against the TabWidget for layout parameters but not attached; setIndicator in
        // initTab places it.
        m_layout1 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_message, tabwidget, false);
        TextView textview = (TextView) m_layout1.getChildAt(0);
        textview.setText(getString(R.string.yifasong));
        // setTextSize(float) takes scaled pixels, so this is 15sp.
        textview.setTextSize(15F);
        m_layout2 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_message, tabwidget, false);
        TextView textview1 = (TextView) m_layout2.getChildAt(0);
        textview1.setText(getString(R.string.yishoudao));
        textview1.setTextSize(15F);
        // m_layout4 holds the third tab's indicator, used by initTab.
        m_layout4 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_message, tabwidget, false);
        TextView textview2 = (TextView) m_layout4.getChildAt(0);
        textview2.setText(getString(R.string.zhanneixiaoxi));
        textview2.setTextSize(15F);
    }

    // Tabhost建立条目
    void initTab() {
        // The tab tags must match the ids tested in onTabChanged and the tags passed to
        // findFragmentByTag.
        TabHost.TabSpec tabFirst = tabHost.newTabSpec("send");
        tabFirst.setIndicator(m_layout1);
        // Each tab's own content view is a DummyTabContent; the page shown comes from the child
        // fragment the listener puts in messagetabcontent.
        tabFirst.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabFirst);

        TabHost.TabSpec tabSecond = tabHost.newTabSpec("received");
        tabSecond.setIndicator(m_layout2);
        tabSecond.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabSecond);

        TabHost.TabSpec tabThird = tabHost.newTabSpec("stage_message");
        tabThird.setIndicator(m_layout4);
        tabThird.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabThird);
    }
}
