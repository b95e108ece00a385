/*
 * Lets the user pick a media type, video, picture or audio, from a three-row list, and then either
 * record new media or choose an existing file. A row click stores the type in flag, shows the
 * LoginView pop-up with its "record" and "local" options, and rebinds both options' handlers to
 * that type. The chosen option dismisses the pop-up and starts an activity for result through
 * mMainActivity under request codes 1 to 6. Showing the pop-up slides the activity's
 * relativeLayout down and shows a mask that dismisses it when tapped; dismissing reverses both.
 */
package com.dradavio.cultureweibo.fragment.camera;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.AudioActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.common.ejectView.LoginView;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.util.CameraUtils;
import com.dradavio.cultureweibo.util.FileUtile;
import com.dradavio.cultureweibo.util.SDCardUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 摄像头选择界面
 */
@EFragment(R.layout.camera_xml)
public class CameraFragment extends BaseFragment {
        /*相机列表*/
    @ViewById(R.id.cameraID)
    ListView cameraList;
        /*弹出层*/
    @ViewById(R.id.mLoginView)
    LoginView loginView;

    /**
     * Mask shown behind the pop-up while it is open; tapping it closes the pop-up.
     */
    @ViewById(R.id.view_mask)
    View viewMask;
    /*相机列表的适配器*/
    private SimpleAdapter mSimpleAdapter;
    /*相机跳转的存取*/
    public final static int VIDEO = 0;
    /**
     * These values equal the list positions 0, 1 and 2 that onItemClick maps onto them, and
     * setListenLogin compares flag against them.
     */
    public final static int PICTURE = 1;
    public final static int AUDIO = 2;
    private LinearLayout recordLayout;
    private LinearLayout localLayout;
    /**
     * Stays -1 until a row is clicked; the option handlers are bound only after a click, so they
     * always see VIDEO, PICTURE or AUDIO.
     */
    private int flag = -1;
    /**
     * imgs and strs are parallel arrays: index i gives row i's icon and label, and their order
     * must match the position mapping in onItemClick.
     */
    private int imgs[];
    private String strs[];
    private ArrayList<HashMap<String, Object>> listItem;// 存放文字、图片信息
    private final String IMAGE_TYPE = "image/*";
    private final String VIDEO_TYPE = "video/*";
    private final String AUDIO_TYPE = "audio/*";

    @AfterViews
    void init(){
        // 初始化标题
        setPageTitle(getResources().getString(R.string.video));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        // Hides the back area and shows the bottom tabs and CameraView, the reverse of the online
        // pages, which hide the tabs and show the back area.
        mMainActivity.BackArea.setVisibility(View.GONE);
        mMainActivity.TvCenterTitle.setVisibility(View.VISIBLE);// 显示文字标题
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);// 显示头部
        mMainActivity.tabWidget.setVisibility(View.VISIBLE);// 显示尾部
        mMainActivity.CameraView.setVisibility(View.VISIBLE);// 显示动态发布按钮
        mMainActivity.showRealNameEntry();
        // Both options sit inside the pop-up layout, so they are looked up through loginView.
        recordLayout = (LinearLayout)loginView.findViewById(R.id.ll_login_record);
        localLayout = (LinearLayout) loginView.findViewById(R.id.ll_login_local);
        strs = new String[] { getString(R.string.multimedia_camera),
                getString(R.string.multimedia_capture),
                getString(R.string.multimedia_audio)};
        imgs = new int[]{R.drawable.icon_shoot01, R.drawable.icon_shoot02, R.drawable.icon_shoot03};

        listItem = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < strs.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("itemImage", imgs[i]);// 添加图像资源的ID
            map.put("itemName", strs[i]);// 按序号做ItemText
            listItem.add(map);
        }
        // 生成适配器的Item和动态数组对应的元素
        mSimpleAdapter = new SimpleAdapter(getActivity(),
                listItem,
                R.layout.camera_item,
                new String[] { "itemName", "itemImage"},
                new int[] { R.id.CameranameID, R.id.CameraImageID });
        // 添加并且显示
        cameraList.setAdapter(mSimpleAdapter);
        setListen();
    }

    private void setListen() {
        loginView.setEnabled(true);
        /*弹出层*/
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loginView.isShow()) {
                    loginView.dismiss();
                }
            }
        });

        loginView.setOnStatusListener(new LoginView.onStatusListener() {

            @Override
            public void onShow() {
                // Slides the host layout down by CameraView's current height over 800 ms with
                // deceleration; onDismiss moves it back to 0 with the same timing.
                ViewPropertyAnimator.animate(MainActivity.mInstance.relativeLayout)
                        .translationY(MainActivity.mInstance.CameraView.getHeight())
                        .setInterpolator(new DecelerateInterpolator(2f))
                        .setDuration(800).start();

                viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {
                ViewPropertyAnimator.animate(MainActivity.mInstance.relativeLayout)
                        .translationY(0).setInterpolator(new DecelerateInterpolator(2f)).setDuration(800).start();
                viewMask.setVisibility(View.GONE);
            }

        });
        cameraList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                switch (position) {
                    case 0:
                        flag = VIDEO;
                        loginView.show();
                        break;
                    case 1:
                        flag = PICTURE;
                        loginView.show();
                        break;
                    case 2:
                        flag = AUDIO;
                        loginView.show();
                        break;
                }
                // Listeners are rebound on every row click, replacing the previous ones, so each
                // option acts on the type from the latest click.
                setListenLogin(flag);
            }
        });

    }
    /**
     * Record maps AUDIO to AudioActivity (code 2), PICTURE to photo capture into a planned JPEG
     * (code 3) and VIDEO to video capture (code 1); local opens a chooser for audio (5), picture
     * (6) or video (4). Every path except audio recording sets MainActivity.isCamera before
     * starting.
     */
    private void setListenLogin(final int flag) {
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginView.dismiss();
                if (flag == AUDIO) {
                    audioRecord();
                } else if (flag == PICTURE) {
                    MainActivity.isCamera=true;
                    pictureRecord();
                } else if (flag == VIDEO) {
                    MainActivity.isCamera=true;
                    cameraRecord();
                }
            }
        });
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginView.dismiss();
                if (flag == AUDIO) {
                    MainActivity.isCamera=true;
                    startAudio();
                } else if (flag == PICTURE) {
                    MainActivity.isCamera=true;
                    startPicture();
                } else if (flag == VIDEO) {
                    MainActivity.isCamera=true;
                    startVideo();
                }
            }
        });
    }

    public void cameraRecord() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // These extras are not standard MediaStore ones, so whether they take effect depends on
        // the camera app; the standard duration limit below is 5 × 60 = 300 seconds.
        intent.putExtra("camerasensortype", 2);//启动前置摄像头
        intent.putExtra("autofocus", true); // 自动对焦
        intent.putExtra("fullScreen", false); // 非全屏
        intent.putExtra("showActionIcons", false);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 5 * 60);
        // On API 19 and up, recording starts only when the SD card is writable; otherwise nothing
        // happens. The camera records into the planned file, whose path is kept in
        // MainActivity.path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if(SDCardUtil.isSDCardCanWrite()){
                String videoPath = SDCardUtil.getSDCardRootDir() + "/weibo/video/";
                File file = new File(videoPath);
                if (!file.exists()) {
                    file.mkdirs();// 创建文件夹
                }
                // A random UUID name keeps each recording from overwriting an earlier one.
                String fileName = UUID.randomUUID() + ".mp4";
                MainActivity.path = videoPath + fileName;
                File video = new File(videoPath + fileName);
                Uri uri = Uri.fromFile(video);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                mMainActivity.startActivityForResult(intent, 1);
            }
        } else {

            // Below API 19 no output file is given and MainActivity.path is not updated, so the
            // camera app saves to its own default location.
            mMainActivity.startActivityForResult(intent, 1);
        }
    }
    public  void audioRecord(){
        // Audio recording needs an SD card; without one a toast is shown and nothing starts.
        if (!CameraUtils.isSdcardExist()) {
            Toast.makeText(mMainActivity, "无SD卡，无法录音", Toast.LENGTH_SHORT)
                    .show();
        } else {
            Intent intent = new Intent(mMainActivity, AudioActivity.class);
            mMainActivity.startActivityForResult(intent,2);
        }
    }
    public void pictureRecord(){
        if (!CameraUtils.isSdcardExist()) {
            Toast.makeText(mMainActivity, "无SD卡，无法拍照", Toast.LENGTH_SHORT)
                    .show();
        } else {
            String imgpath=SDCardUtil.getSDCardRootDir()+"/weibo/image/";
            // The directory from FileUtile.CreateFileDir is the parent; constructing the File
            // below does not create the file, which the camera app writes.
            File fileDir= FileUtile.CreateFileDir(imgpath);
            String fileName = UUID.randomUUID() + ".jpg";
            // The planned file is kept on the activity because, with EXTRA_OUTPUT set, the capture
            // result carries no image of its own; the photo is found at this file.
            mMainActivity.cameraFile = new File(fileDir, fileName); // 把资源保存在sdcard中
            mMainActivity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, android.net.Uri.fromFile(mMainActivity.cameraFile)),
                    3);
        }
    }

    public void startVideo() {
        // ACTION_GET_CONTENT with a video MIME wildcard lets any app offering video content
        // answer.
        Intent videoIntent = new Intent(Intent.ACTION_GET_CONTENT);
        videoIntent.setType(VIDEO_TYPE);
        mMainActivity.startActivityForResult(videoIntent, 4);

    }

    public void startAudio() {
        Intent audioIntent = new Intent(Intent.ACTION_GET_CONTENT);
        audioIntent.setType(AUDIO_TYPE);
        mMainActivity.startActivityForResult(audioIntent, 5);

    }

    public void startPicture() {
        Intent intent;
        // Below API 19 a generic content chooser for images is used; from API 19, ACTION_PICK over
        // external images. Both return under code 6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType(IMAGE_TYPE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        mMainActivity.startActivityForResult(intent, 6);
    }

}
