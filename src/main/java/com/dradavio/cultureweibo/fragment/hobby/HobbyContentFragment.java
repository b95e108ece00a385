/*
 * Shows one hobby circle's detail page: header fields from the HobbyInfo passed in the arguments,
 * plus a list of its content entries loaded through mMainActivity.appDao. onCreate reads the
 * arguments. afterViews adjusts the activity's bars and either renders entries already loaded or
 * requests them. responseAction parses the reply into dynamicSourceInfos and calls renderView,
 * which binds the header, fills the adapter, stretches the list to full height and wires the
 * listeners. The "type" argument sets the button's role: "LT" follows, "LA" unfollows and "LM"
 * hides it, with BtnresponseAction handling the reply.
 */
package com.dradavio.cultureweibo.fragment.hobby;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.HobbyAdapter.HobbyContentadpter;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshBase;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshScrollView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(value = R.layout.hobby_content_main)
public class HobbyContentFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ScrollView> {
    @ViewById(R.id.Hobby_content_NameID)
    TextView TvHobbyContentName;
    @ViewById(R.id.HobbyButtonID)
    Button BtnHobbyattention;
    @ViewById(R.id.Hobby_content_imgID)
    ImageView ImgHobbyContent;
    @ViewById(R.id.Hobby_content_date)
    TextView TvHobbyContentDate;
    @ViewById(R.id.Hobby_content_attention_num)
    TextView TvHobbyContentNum;
    @ViewById(R.id.hobby_content_listID)
    ListView dataListView;
    @ViewById(R.id.hobby_content_refreshID)
    PullToRefreshScrollView pullToRefreshScrollView;

    /**
     * Static and never reassigned in this class, so every detail request asks for GlobalVal.MaxNum
     * entries starting from offset "0".
     */
    private static String start = "0";
    /**
     * Defaults to empty so the equals checks below never see null; an empty type matches none of
     * "LT", "LA" or "LM".
     */
    private String type = "";
    private HobbyInfo hobbyInfo;
    @Inject
    HobbyContentadpter hobbyContentAdapter;
    private ArrayList<DynamicSourceInfo> dynamicSourceInfos;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a non-null argument bundle; only a missing "type" key is tolerated.
        if (getArguments().getString("type") != null) {
            type = getArguments().getString("type");
        }
        // May be null, in which case afterViews shows the error title and renderView skips the
        // header.
        this.hobbyInfo = (HobbyInfo) getArguments().getSerializable("object");
        dynamicSourceInfos = new ArrayList<DynamicSourceInfo>();
        options = ImageUtil.getDisplayIO();
        imageLoader = ImageLoader.getInstance();
    }

    @AfterViews
    public void afterViews() {
        if (hobbyInfo != null)
            this.setPageTitle(hobbyInfo.getClusterName());
        else
            this.setPageTitle(getString(R.string.get_data_error));
        this.setBack(mMainActivity.TvCenterTitle.getText().toString(), this.getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        // The list is created in onCreate rather than with the view, so when the view is rebuilt
        // after back navigation the loaded entries are shown again without a new request.
        if (dynamicSourceInfos != null && dynamicSourceInfos.size() > 0) {
            renderView();
        } else {
            fillData(true);//第一次要自动刷新数据
        }
    }


    private ResponseAction BtnresponseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            Log.i("lee", "关注用户圈成功");
            // After an unfollow from the "LA" tab, this presses the activity's back icon to leave
            // the page.
            if (type.equals("LA")) {
                MainActivity.mInstance.ImgBtnBackIcon.performClick();
            }
            // Disabling the button keeps the same request from being sent twice.
            BtnHobbyattention.setEnabled(false);
            BtnHobbyattention.setText("已关注");
            mMainActivity.showCenterToast("操作成功");
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            mMainActivity.showCenterToast(msg);
        }

        @Override
        public void anyWay() {
            super.anyWay();
            mMainActivity.dissMissDialog();
        }
    };

    private ResponseAction responseAction = new ResponseAction(MainActivity.mInstance) {
        @Override
        public void onSuccess(Object entities) {
            try {
                JSONObject json = new JSONObject((String) entities);
                // Each entry of "clusterContentList" is appended, so the list grows with every
                // successful reply instead of being replaced.
                JSONArray jsonArray = json.optJSONArray("clusterContentList");
                for (int i = 0; i < jsonArray.length(); i++) {
                    dynamicSourceInfos.add(new DynamicSourceInfo(jsonArray.getJSONObject(i)));
                }
                // renderView needs an attached fragment; the reply may come after the user has left.
                if (isAdded()) {
                    renderView();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onSuccess(entities);
        }

        @Override
        public void onFailure(String msg) {
            HashMap map = new HashMap();
            map.put("msg", msg);
            // getResources needs an attached fragment, so the toast is skipped once the user has
            // left.
            if (isAdded()) {
                mMainActivity.showCenterToast(HobbyContentFragment.this.getResources().getString(R.string.network_error));
            }
            super.onFailure(msg);
        }

        @Override
        public void anyWay() {
            // Runs after success or failure: it stops the pull-to-refresh indicator and closes the
            // dialog opened by fillData.
            pullToRefreshScrollView.onRefreshComplete();
            mMainActivity.dissMissDialog();
        }
    };

    /**
     * Called from renderView on every render; each set call replaces the previous listener, so
     * repeated calls do not stack listeners.
     */
    private void setListener() {
        this.BtnHobbyattention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMainActivity.showDialog();
                // Both calls send the current user id and this circle's id, and the reply goes to
                // BtnresponseAction.
                if (type.equals("LT")) {
                    mMainActivity.appDao.attentionHobby(BtnresponseAction, MainActivity.userID, hobbyInfo.getClusterId());
                } else if (type.equals("LA")) {
                    mMainActivity.appDao.cancelAttentionHobby(BtnresponseAction, MainActivity.userID, hobbyInfo.getClusterId());
                }
            }
        });
        pullToRefreshScrollView.setOnRefreshListener(this);
        this.hobbyContentAdapter.setContentClickListener(this.onContentClickListener);
    }

    /**
     * The refresh flag is not read; each call shows the progress dialog and requests the page, and
     * responseAction closes the dialog.
     */
    private void fillData(boolean refresh) {
        mMainActivity.showDialog();
        mMainActivity.appDao.getHobbyDetailInfo(responseAction, hobbyInfo.getClusterId(), start, GlobalVal.MaxNum+"");
    }

    private void renderView() {
        if (hobbyInfo != null) {
            if (type.equals("LT")) {
                BtnHobbyattention.setText("关注");
            } else if (type.equals("LA")) {
                BtnHobbyattention.setText("取消关注");

            } else if (type.equals("LM")) {
                BtnHobbyattention.setVisibility(View.INVISIBLE);
            }
            TvHobbyContentName.setText(hobbyInfo.getClusterName());
           TvHobbyContentNum.setText(hobbyInfo.getConcernNum());
           // Keeps the first ten characters of addTime; a value shorter than ten throws
           // StringIndexOutOfBoundsException.
           TvHobbyContentDate.setText(hobbyInfo.getAddTime().substring(0, 10));
           // 显示兴趣圈图片
            if (!TextUtils.isEmpty(mMainActivity.getImgServerDress())) {
                imageLoader.displayImage(mMainActivity.getImgServerDress() + hobbyInfo.getClusterImg(), ImgHobbyContent, options);
            }
        }
        this.dataListView.setDividerHeight(2);
        this.dataListView.setDivider(getResources().getDrawable(R.drawable.list_line));
        this.hobbyContentAdapter.setData(dynamicSourceInfos);
        this.dataListView.setAdapter(hobbyContentAdapter);
        // The list sits inside a ScrollView that does the scrolling, so the list must be as tall
        // as all its rows to show every one.
        this.setListViewHeight(dataListView); //重新设定listView的高度
        this.setListener();
    }

    /**
     * Pulling down to refresh sends no request here.
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the setBack call made in afterViews.
        delBack();
    }

    /**
     * Measures each row with an unspecified size, then sums the row heights plus the dividers
     * between rows. For example, three rows of 100 px with a divider height of 2 give 300 + 2 × 2
     * = 304. Does nothing when no adapter is set.
     */
    public void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null)
            return;
        int totalHeight = 0;
        int mlen = adapter.getCount();
        for (int i = 0; i < mlen; i++) {
            View listItem = adapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight(); //计算总的高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * (adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
