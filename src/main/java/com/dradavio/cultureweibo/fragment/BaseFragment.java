/*
 * Base for fragments hosted in MainActivity. It drives that activity's shared action bar: setBack
 * and delBack switch between the back area and the normal icons, and they push and pop titles on a
 * per-fragment stack. Two shared click listeners read the clicked view's tag, build a detail
 * fragment with that data under "object" and open it through switchContent, which asks the
 * activity to replace the current fragment. The activity is kept in a static field that each
 * onCreate sets.
 */
package com.dradavio.cultureweibo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.DynamicSourceInfo;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.dialog.DlgUpload;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.fragment.common.PictureDetailFragment_;
import com.dradavio.cultureweibo.fragment.hobby.HobbyContentFragment_;

import java.util.LinkedList;

public abstract class BaseFragment extends RoboFragment{
    protected View.OnClickListener mOnShareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            share(getResources().getString(R.string.app_name)," Hello");
        }
    };
    /**
     * Static, so it holds the activity from the most recent onCreate of any subclass, and every
     * fragment reads the same reference.
     */
    public static MainActivity mMainActivity;
    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    private String pageTitle;
    @Inject
    public DlgUpload dlgUpload;

    private boolean isBack = false;
    private String lastTitle;
    private String newTitle;

    /**
     * The stack belongs to this fragment instance, so only delBack on the same fragment pops
     * titles that its setBack pushed.
     */
    private LinkedList<String> titleStack= new LinkedList<String>();


    protected View.OnClickListener onItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.i("lee","(HobbyInfo)(TAG1)="+v.getTag());
            Bundle bundle = new Bundle();
            bundle.putString("type","LT");
            // The clicked view's tag must be a HobbyInfo, or the cast throws ClassCastException.
            bundle.putSerializable("object", (HobbyInfo) v.getTag());
            Fragment fragment = new HobbyContentFragment_();
            fragment.setArguments(bundle);
            switchContent(fragment);
        }
    };

    protected View.OnClickListener onContentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            DynamicSourceInfo ds=(DynamicSourceInfo)v.getTag();
            // The tag must be a DynamicSourceInfo with a non-null content type; "1" opens the
            // picture detail, and any other value opens the movie detail.
            if(ds.getContentType().equals("1")){
                // Only the id, the name and the add time are carried over; the other fields are
                // null or false.
                ImageInfo image = new ImageInfo(ds.getContentId(), ds.getContentName(),null, null, ds.getContentAddTime(), null, false, null, null, false);
                Bundle b = new Bundle();
                b.putSerializable("object",image);
                Fragment fragment = new PictureDetailFragment_();
                fragment.setArguments(b);
                switchContent(fragment);
            }else{
                MovieListInfo movie = new MovieListInfo(ds.getContentId(), ds.getContentType(), ds.getContentImg(),
                        ds.getContentName(), null, null, ds.getContentAddTime());
                Bundle b = new Bundle();
                b.putSerializable("object",movie);
                Fragment fragment = new MovieDetailFragment_();
                fragment.setArguments(b);
                switchContent(fragment);
            }

        }
    };

    /**
     * Example: setBack("Home", "Detail") pushes "Home" and shows "Detail", and a later delBack
     * shows "Home" again and pops it.
     */
    public void setBack(String lastTitle,String newTitle){
        isBack = true;
        this.lastTitle = lastTitle;
        this.newTitle = newTitle;
        setActionBarListener();
        mangTitleStack();
    }
    public void delBack(){
        isBack = false;
        mangTitleStack();
        refreshActionBarState();
    }

    private void mangTitleStack(){
        // When isBack is false, newTitle is never read, so delBack works even if newTitle was
        // never set. With an empty newTitle, setBack falls to the branch below and restores the
        // last title.
        if(isBack&&newTitle.length()>0){
            titleStack.add(lastTitle);
            mMainActivity.TvCenterTitle.setText(newTitle);
        }else if( titleStack.size()>0){
            mMainActivity.TvCenterTitle.setText(titleStack.getLast());
            titleStack.removeLast();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
        setActionBarListener();
    }

    protected void setActionBarListener() {
        // Without the back icon, neither the listener nor the visibility refresh is applied.
        if(mMainActivity.ImgBtnBackIcon != null){
            mMainActivity.ImgBtnBackIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    btnBackClick();
                }
            });
            refreshActionBarState();
        }
    }

    private void refreshActionBarState(){
        if(isBack){
            mMainActivity.BackArea.setVisibility(View.VISIBLE);
            mMainActivity.ImgTypeIcon.setVisibility(View.GONE);
            mMainActivity.VlocationIcon.setVisibility(View.GONE);
            mMainActivity.searchView.setVisibility(View.GONE);
        }else{
            mMainActivity.BackArea.setVisibility(View.GONE);
            mMainActivity.ImgTypeIcon.setVisibility(View.VISIBLE);
            mMainActivity.VlocationIcon.setVisibility(View.VISIBLE);
            mMainActivity.searchView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Subclasses can override this to handle back themselves; by default the activity handles it.
     */
    protected void btnBackClick() {
        mMainActivity.back(null);
    }

    private void share(String subject, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        // There is no chooser, so if no app can handle text/plain sends, startActivity throws
        // ActivityNotFoundException.
        mMainActivity.startActivity(sendIntent);
    }

    public void switchContent(Fragment fragment) {
        // The simple class name is used as the tag; for example, a PictureDetailFragment_ is added
        // under "PictureDetailFragment_".
        String tag = fragment.getClass().getSimpleName();
        mMainActivity.replaceFragment(fragment, tag, true, true);
    }

}
