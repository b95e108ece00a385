/*
 * Shows a single image. onCreate inflates the image layout, takes display options from ImageUtil
 * and the shared ImageLoader, and reads the ImageInfo passed as the serializable extra "object".
 * setData then loads that image into the ImageView.
 */
package com.dradavio.cultureweibo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.ImageInfo;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageActivity extends Activity{
	
	private ImageView imageView;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ImageInfo imageInfo;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_xml);
		imageView = (ImageView) findViewById(R.id.imageID);
		options = ImageUtil.getDisplayIO();
		
		imageLoader = ImageLoader.getInstance();
		imageInfo = (ImageInfo) getIntent().getSerializableExtra("object");
		
		
		setData();
	}
	
	
	private void setData(){
		Log.i("lee","imageInfo.getImagePath()="+imageInfo.getImagePath());
		// The URL is plain concatenation, so the image path must fit directly after the server
		// base address returned by MainActivity.
		imageLoader.displayImage(MainActivity.getImgServerDress()+imageInfo.getImagePath(), imageView,options);
	}
	
}
