package com.dradavio.cultureweibo.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.dradavio.cultureweibo.R;

/**
 * Plays one video or audio item. Extras: "name" is the title shown above the player and "url"
 * the media address, which is taken as relative to the file server unless it starts with http.
 */
public class PlayActivity extends Activity {

    private TextView TvTitle;
    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_xml);
        TvTitle = (TextView) findViewById(R.id.playTitleID);
        videoView = (VideoView) findViewById(R.id.playVideoID);

        TvTitle.setText(getIntent().getStringExtra("name"));
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (!url.startsWith("http") && !TextUtils.isEmpty(MainActivity.getImgServerDress())) {
            url = MainActivity.getImgServerDress() + url;
        }
        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }
}
