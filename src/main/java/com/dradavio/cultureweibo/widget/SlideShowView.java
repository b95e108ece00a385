/*
 * Builds its children in code: a full-size ViewPager with a translucent caption strip over its
 * bottom. InitData copies the items, installs a fresh adapter, shows the first name and restarts a
 * self-reposting Runnable that advances one page per INTERVAL, wrapping from last to first.
 * Detaching from the window stops the Runnable. Pages are ImageViews loaded through the shared
 * image loader, each labelled with its item's name as content description; a tap opens that item's
 * detail fragment in the main activity.
 */
package com.dradavio.cultureweibo.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.fragment.common.MovieDetailFragment_;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 首页轮播图: one page per item with its picture and name, turning every few seconds. A tap opens
 * the item's detail.
 */
public class SlideShowView extends FrameLayout {
    private static final int INTERVAL = 4000;

    private ViewPager viewPager;
    private TextView titleView;
    private ArrayList<MovieListInfo> items = new ArrayList<MovieListInfo>();
    private String imgServer;

    /**
     * Reposts itself every time, so once started it runs until removeCallbacks, and with zero or
     * one item it only waits. With 3 items the page goes 0, 1, 2, 0.
     */
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % items.size());
            }
            postDelayed(this, INTERVAL);
        }
    };

    public SlideShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleView = new TextView(context);
        titleView.setBackgroundColor(0x88000000);
        titleView.setTextColor(0xFFFFFFFF);
        titleView.setPadding(12, 6, 12, 6);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The listener and the adapter read the same items field, so position indexes the
                // list from the latest InitData.
                titleView.setText(items.get(position).getVideoName());
            }
        });
    }

    public void InitData(String imgServer, ArrayList<MovieListInfo> items) {
        this.imgServer = imgServer;
        // Because of this copy, later changes to the caller's list reach the pager only through
        // another InitData call.
        this.items = new ArrayList<MovieListInfo>(items);
        viewPager.setAdapter(new SlideAdapter());
        titleView.setText(this.items.isEmpty() ? "" : this.items.get(0).getVideoName());
        // Removing first keeps a second InitData from running two chains of turns at once, which
        // would turn pages twice as often.
        removeCallbacks(turn);
        postDelayed(turn, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(turn);
        super.onDetachedFromWindow();
    }

    private class SlideAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final MovieListInfo item = items.get(position);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(item.getVideoName());
            // The image URL is the server prefix followed by the thumbnail path. Without either,
            // the page stays an empty image view.
            if (item.getVideoThumbImg() != null && imgServer != null) {
                ImageLoader.getInstance().displayImage(imgServer + item.getVideoThumbImg(), imageView, ImageUtil.getDisplayIO());
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The detail fragment gets the item from its arguments under "object", so the
                    // bean has to be Serializable.
                    bundle.putSerializable("object", item);
                    MovieDetailFragment_ fragment = new MovieDetailFragment_();
                    fragment.setArguments(bundle);
                    MainActivity.mInstance.replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Each position gets a new view, which is removed here. isViewFromObject relies on
            // instantiateItem returning the view itself as its key.
            container.removeView((View) object);
        }
    }
}
