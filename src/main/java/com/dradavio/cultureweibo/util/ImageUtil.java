package com.dradavio.cultureweibo.util;

import com.dradavio.cultureweibo.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageUtil {
    private static DisplayImageOptions options;

    /**
     * 图片加载选项: cached in memory and on disk, with a placeholder while loading and on failure.
     */
    public static DisplayImageOptions getDisplayIO() {
        if (options == null) {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.image_loading)
                    .showImageForEmptyUri(R.drawable.image_loading)
                    .showImageOnFail(R.drawable.image_loading)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .build();
        }
        return options;
    }
}
