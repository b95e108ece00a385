/*
 * Builds the top-level hobby screen with three tabs: type, attention and mine. Each tab is backed
 * by a child fragment (HobbyLTFragment_, HobbyLAFragment_ or HobbyLMFragment_) placed in
 * R.id.hobbytabcontent. init sets up the activity's bars and search type, builds the tab
 * indicators in findTabView, registers the change listener and adds the tabs in initTab. On each
 * tab change the listener finds the three fragments by tag, detaches any that exist, then adds or
 * attaches the chosen one through the shared transaction ft and commits. Tab contents are
 * DummyTabContent, so the visible content comes only from the fragments.
 */
package com.dradavio.cultureweibo.fragment.hobby;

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
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.DummyTabContent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(value = R.layout.hobby_main)
public class HobbyFragment extends BaseFragment {

    /**
     * Index of the last recognised tab, used when onTabChanged receives an id that matches none of
     * the three tags.
     */
    int CURRENT_TAB = 0;//当前点中的tab

    LinearLayout m_layout1;
    LinearLayout m_layout2;
    LinearLayout m_layout3;
    /**
     * Shared with the TabHobby methods, which only work while onTabChanged holds an open
     * transaction here.
     */
    FragmentTransaction ft;
    /**
     * Refreshed from the fragment manager on every tab change; null means that tab's fragment has
     * not been added yet.
     */
    HobbyLTFragment_ hobbyLTFragment_;
    HobbyLAFragment_ hobbyLAFragment_;
    HobbyLMFragment_ hobbyLMFragment_;


    @ViewById(android.R.id.tabhost)
    TabHost tabHost;
    @ViewById(android.R.id.tabs)
    TabWidget tabWidget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void init() {
        this.setPageTitle("   ");
        this.setBack(mMainActivity.TvCenterTitle.getText().toString(), this.getPageTitle());
        mMainActivity.TvLocalCity.setVisibility(View.GONE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.BackArea.setVisibility(View.GONE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.VISIBLE);
        mMainActivity.CameraView.setVisibility(View.VISIBLE);
        mMainActivity.searchView.setVisibility(View.VISIBLE); //设置搜索栏可见
        // Tells the activity which search type to use; onResume sets it again when this screen
        // comes back.
        MainActivity.searChType = "1";

        findTabView();

        // setup must run before addTab for a TabHost looked up by id.
        tabHost.setup();
        TabHost.OnTabChangeListener listener = new TabHost.OnTabChangeListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
            public void onTabChanged(String tabId) {
                // The fragments live in the activity's manager and are found by the same tags the
                // TabHobby methods give them when adding.
                FragmentManager fm = MainActivity.mInstance.getSupportFragmentManager();

                hobbyLTFragment_ = (HobbyLTFragment_) fm.findFragmentByTag("hobby_type");

                hobbyLAFragment_ = (HobbyLAFragment_) fm.findFragmentByTag("hobby_attention");

                hobbyLMFragment_ = (HobbyLMFragment_) fm.findFragmentByTag("hobby_mine");

                // One transaction detaches every existing tab fragment and then adds or attaches
                // the chosen one, so after commit only one is attached.
                ft = fm.beginTransaction();

                if (hobbyLTFragment_ != null)
                    ft.detach(hobbyLTFragment_);
                if (hobbyLAFragment_ != null)
                    ft.detach(hobbyLAFragment_);
                if (hobbyLMFragment_ != null)
                    ft.detach(hobbyLMFragment_);

                if (tabId.equalsIgnoreCase("hobby_type")) {
                    TabHobbyType();
                    CURRENT_TAB = 0;
                } else if (tabId.equalsIgnoreCase("hobby_attention")) {
                    TabHobbyAttention();
                    CURRENT_TAB = 1;
                } else if (tabId.equalsIgnoreCase("hobby_mine")) {
                    TabHobbyMine();
                    CURRENT_TAB = 2;
                } else {
                    // Unknown ids fall back to the last recognised tab; any index outside 0 to 2
                    // shows the type tab.
                    switch (CURRENT_TAB) {
                        case 0:
                            TabHobbyType();
                            break;

                        case 1:
                            TabHobbyAttention();
                            break;
                        case 2:
                            TabHobbyMine();
                            break;
                        default:
                            TabHobbyType();
                            break;
                    }
                }
                ft.commit();
            }
        };

        // With no tabs yet, this call has no effect. Because the listener is registered before
        // initTab, adding the first tab selects it and runs the listener, which shows the type
        // fragment.
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(listener);

        initTab();

        // 主页面默认显示
       tabHost.setCurrentTab(0);
    }

    /**
     * On first use this adds a new fragment tagged "hobby_type" so later lookups find it;
     * afterwards it re-attaches the detached instance, which rebuilds its view.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void TabHobbyType() {
        if (hobbyLTFragment_ == null) {
            ft.add(R.id.hobbytabcontent, new HobbyLTFragment_(), "hobby_type");
        } else {
            ft.attach(hobbyLTFragment_);
        }
    }

    /**
     * Same pattern as TabHobbyType, using the "hobby_attention" tag.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void TabHobbyAttention() {
        if (hobbyLAFragment_ == null) {
            ft.add(R.id.hobbytabcontent, new HobbyLAFragment_(), "hobby_attention");
        } else {
            ft.attach(hobbyLAFragment_);
        }
    }

    /**
     * Same pattern as TabHobbyType, using the "hobby_mine" tag.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public void TabHobbyMine() {
        if (hobbyLMFragment_ == null) {
            ft.add(R.id.hobbytabcontent, new HobbyLMFragment_(), "hobby_mine");
        } else {
            ft.attach(hobbyLMFragment_);
        }
    }

    /**
     * Expects the TabHost's first child to be a LinearLayout whose first child is the TabWidget.
     * Each indicator is inflated against that widget without being attached, so it gets matching
     * layout params, and initTab adds it later; this must therefore run before initTab.
     */
    void findTabView() {
        LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
        TabWidget mTabs = (TabWidget) layout.getChildAt(0);

        m_layout1 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, mTabs, false);
        TextView tvTab1 = (TextView) m_layout1.getChildAt(0);
        tvTab1.setText(this.getString(R.string.type));
        tvTab1.setTextSize(18);//在此一起设置字体大小
        m_layout2 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, mTabs, false);
        TextView tvTab2 = (TextView) m_layout2.getChildAt(0);
        tvTab2.setText(this.getString(R.string.attention));
        tvTab2.setTextSize(18);//在此一起设置字体大小

        m_layout3 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, mTabs, false);
        TextView tvTab3 = (TextView) m_layout3.getChildAt(0);
        tvTab3.setText(this.getString(R.string.mine));
        tvTab3.setTextSize(18);//在此一起设置字体大小
    }

    /**
     * The tags set here must match the ones tested in onTabChanged and used by the TabHobby
     * methods.
     */
    void initTab() {
        TabHost.TabSpec tabSpec1 = tabHost.newTabSpec("hobby_type");
        tabSpec1.setIndicator(m_layout1);
        tabSpec1.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabSpec1);

        TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("hobby_attention");
        tabSpec2.setIndicator(m_layout2);
        tabSpec2.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabSpec2);

        TabHost.TabSpec tabSpec3 = tabHost.newTabSpec("hobby_mine");
        tabSpec3.setIndicator(m_layout3);
        tabSpec3.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tabSpec3);
    }

    /**
     * Restores the search type before the base class resumes.
     */
    @Override
    public void onResume() {
        MainActivity.searChType = "1";
        super.onResume();
    }
}
