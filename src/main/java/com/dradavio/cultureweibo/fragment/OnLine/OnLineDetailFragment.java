/*
 * Shows the detail page of one online session. onCreate reads the OnLineInfo passed under the
 * "object" argument, and init, run once the views are bound, sets the title and the shared action
 * bar. It then either redraws from a detail already held or asks appDao for one by the session's
 * vid. The JSON string reply reaches responseAction, is parsed into onlineDetailInfo, and
 * renderView fills the speaker text and cover image from it.
 */
package com.dradavio.cultureweibo.fragment.OnLine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.OnLineInfo;
import com.dradavio.cultureweibo.bean.OnlineDetailInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.predict_context)
public class OnLineDetailFragment extends BaseFragment {
                /*预告内容*/
    @ViewById(R.id.TVonlineDetailID)
    TextView TvOnlineDetail;
         /*专场信息*/
    @ViewById(R.id.TvonLineInfoID)
    TextView TvOnlineInfo;
        /*立即观看*/
    @ViewById(R.id.Btnenter)
    Button Btnenter;
            /*专场封面*/
    @ViewById(R.id.onlineCoverID)
    ImageView imageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private OnLineInfo onLineInfo;
    private OnlineDetailInfo onlineDetailInfo;
    /**
     * Only a successful reply that parses as a JSON object changes state; a parse failure is
     * printed and leaves the page as it was, and onFailure and anyWay add nothing beyond the base
     * behaviour.
     */
    private ResponseAction responseAction=new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            if(entity!=null){
                try {
                    JSONObject jsonObject=new JSONObject((String)entity);
                    onlineDetailInfo=new OnlineDetailInfo(jsonObject);
                    renderView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void anyWay() {
            super.anyWay();
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "object" key leaves onLineInfo null, which init turns into the error title
        // with no request sent.
        onLineInfo= (OnLineInfo) getArguments().getSerializable("object");
        imageLoader = ImageLoader.getInstance();
        options=ImageUtil.getDisplayIO();
    }

    @AfterViews
    void init(){
        if(onLineInfo!=null){
            setPageTitle(onLineInfo.getVideoName());
        }else{
            setPageTitle(getString(R.string.get_data_error));
        }
        // The title shown before this page is read here, before the title views below are changed,
        // and passed together with the new page title.
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.BackArea.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.INVISIBLE);
        mMainActivity.CameraView.setVisibility(View.INVISIBLE);
        mMainActivity.TvLeftTitle.setVisibility(View.INVISIBLE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);
        // When the view is rebuilt, the detail parsed earlier is reused and no second request is
        // sent.
        if(onlineDetailInfo != null){
            renderView();
        }else{
            fillData();
        }
        setListen();
    }
      /*请求专场详情*/
    private void fillData(){
        if(onLineInfo!=null){
            mMainActivity.appDao.getOnlineDetail(responseAction,onLineInfo.getVid());
        }
    }
    private void renderView(){
        if(onlineDetailInfo != null){
            // Each speaker adds three lines (name, description, talk summary), so two speakers
            // give six lines; an empty speaker list leaves the info text empty.
            StringBuilder strInfo=new StringBuilder("");
            for(int i=0;i<onlineDetailInfo.getSpeakerInfos().size();i++){
                  strInfo=strInfo.append( "演讲人："+onlineDetailInfo.getSpeakerInfos().get(i).getLiveSpeaker()+"\n"+
                          "演讲人简介："+onlineDetailInfo.getSpeakerInfos().get(i).getLiveSpeakerDesc()+"\n"+"" +
                          "演讲内容简介："+onlineDetailInfo.getSpeakerInfos().get(i).getLiveContentDesc()+"\n");
            }
                // 专场信息
            TvOnlineInfo.setText(strInfo);
            // The cover loads only when both the relative image path and the image server address
            // are non-empty, the URL being the address followed by the path; otherwise the
            // ImageView keeps its layout image.
            if(!TextUtils.isEmpty(onlineDetailInfo.getLiveImg())){
                if(!TextUtils.isEmpty(mMainActivity.getImgServerDress())){
                    imageLoader.displayImage(mMainActivity.getImgServerDress()+onlineDetailInfo.getLiveImg(), imageView, options);
                }
            }
        }
    }
    private void setListen(){
        // The button starts no playback; it only tells the user to watch on the web version.
        Btnenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMainActivity.showCenterToast("请在网页版进行观看，谢谢");
            }
        });
    }


}
