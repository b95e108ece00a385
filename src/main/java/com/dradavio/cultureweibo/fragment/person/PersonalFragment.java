/*
 * Shows the signed-in user's profile page: nickname, registration time, avatar and an
 * unread-message marker, with three tabs that swap child list fragments into one content area.
 * After the views are bound, init asks the server for unread state and draws the header from the
 * activity's userInfo when the reply arrives. It then builds the tab indicators and specs. Tapping
 * the avatar hands image picking to the host activity. StartUpload then sends the chosen file over
 * SFTP on a worker thread, whose progress monitor posts codes to handler; on completion handler
 * registers the new avatar path with the server, and BtnresponseAction answers that call.
 */
package com.dradavio.cultureweibo.fragment.person;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.ftp.uploadSftp;
import com.dradavio.cultureweibo.util.DummyTabContent;
import com.dradavio.cultureweibo.util.FileUtils;
import com.dradavio.cultureweibo.util.ImageUtil;
import com.dradavio.cultureweibo.util.RoundImage;
import com.dradavio.cultureweibo.util.StringUtils;
import com.jcraft.jsch.SftpProgressMonitor;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 描述：我的界面类 <br>
 */
@EFragment(R.layout.persional_main)
public class PersonalFragment extends BaseFragment {

    @ViewById(android.R.id.tabhost)
    TabHost tabHost;
    @ViewById(android.R.id.tabs)
    TabWidget tabWidget;
    /**
     * Custom indicator views built by findTabView and handed to the tab specs in initTab, so
     * findTabView must run first.
     */
    LinearLayout m_layout1, m_layout2, m_layout3;
    /**
     * Index of the last tab chosen by a known tag (0 dynamic, 1 attention, 2 fans). It picks the
     * child fragment when the listener gets a tag it does not recognise.
     */
    int CURRENT_TAB = 0;

    @ViewById(R.id.personal_text_ID)
    TextView TvUserName;
    @ViewById(R.id.register_time_ID)
    TextView TvRegister;
    @ViewById(R.id.headImageView)
    RoundImage cover_user_photo;
    @ViewById(R.id.BtnManageID)
    ImageButton imgBtnManage;
    @ViewById(R.id.BtnContentID)
    ImageButton imgBtnContent;
    @ViewById(R.id.newMSGID)
    ImageView ImgnewMsg;
    /**
     * Transaction opened by the tab listener for each change. TabFriendList, TabAttention and
     * TabFans add their attach to it, and the listener commits it.
     */
    FragmentTransaction ft;
    private FragmentManager fm;
    PersonDynamicFragment_ personDynamicFragment_;
    PersonAttentionFragment_ personAttentionFragment_;
    PersonFansFragment_ personFansFragment_;

    /**
     * Server-relative path of the latest uploaded avatar. The upload thread writes it and handler
     * reads it when the finish code arrives.
     */
    private String uploadUrl;


    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Set from the unread-message reply; renderView shows or hides the new-message marker from it.
     */
    private boolean isUnread = false;
    /**
     * Running byte count of the current SFTP transfer. The monitor's init resets it, and end
     * compares it with imgSize to tell a full upload from a broken one.
     */
    private long downLoadSize;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The loader and its display options are fetched once here because renderView uses both
        // each time the header is drawn.
        imageLoader = ImageLoader.getInstance();
        options = ImageUtil.getDisplayIO();
    }


    @AfterViews
    void init() {
        mMainActivity.TvLocalCity.setVisibility(View.VISIBLE);
        mMainActivity.mActionBar.setVisibility(View.GONE);
        mMainActivity.tabWidget.setVisibility(View.VISIBLE);
        mMainActivity.CameraView.setVisibility(View.VISIBLE);

        // The unread request runs asynchronously, so the header is filled later from its callbacks
        // while the tabs are built below.
        fillData();
        findTabView();
        // setup must precede addTab on a TabHost that is not hosted by a TabActivity.
        tabHost.setup();
        setListen();
        tabHost.setCurrentTab(0);
        // The listener is registered before any tab exists. When initTab adds the first tab,
        // TabHost makes it current, which already routes through tabChangeListener to show the
        // dynamic list.
        tabHost.setOnTabChangedListener(tabChangeListener);
        initTab();
        tabHost.setCurrentTab(0);
    }

    /**
     * Starts the unread-message request behind a progress dialog; a reply other than "true" or
     * "false" leaves isUnread as it was. anyWay closes the dialog and draws the header when
     * userInfo is present, so a failed request still renders the page.
     */
    private void fillData() {

        mMainActivity.showDialog();
        mMainActivity.appDao.unreadMessage(new ResponseAction(mMainActivity) {
            @Override
            public void onSuccess(Object entity) {
                Log.i("lee", "entity=" + entity);
                if (entity.equals("true")) {
                    isUnread = true;
                } else if (entity.equals("false")) {
                    isUnread = false;
                }
                super.onSuccess(entity);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // The callback can arrive after the fragment is removed; isAdded keeps the toast
                // from being shown for a detached fragment.
                if (isAdded()) {
                    mMainActivity.showCenterToast(msg);
                }
            }

            @Override
            public void anyWay() {
                mMainActivity.dissMissDialog();
                super.anyWay();
                if (mMainActivity.userInfo != null) {
                    renderView();
                }

            }
        }, mMainActivity.userID);


    }

    /**
     * 根据返回的数据，填充数据到界面中
     */
    private void renderView() {

        // Nothing is drawn for a logged-out user, so the marker and nickname keep their layout
        // defaults.
        if (mMainActivity.isLogin && mMainActivity.userInfo != null) {
            if (isUnread) {
                ImgnewMsg.setVisibility(View.VISIBLE);
            } else {
                ImgnewMsg.setVisibility(View.INVISIBLE);
            }


            if (!TextUtils.isEmpty(mMainActivity.userInfo.getUserNickName())) {
                TvUserName.setText(mMainActivity.userInfo.getUserNickName());
            } else {
                TvUserName.setText(getString(R.string.anonymous));
            }

            // Drops the last nine characters of the registration time, so a 19-character value
            // keeps its first 10.
            TvRegister.setText(mMainActivity.userInfo.getRegTime().substring(0, mMainActivity.userInfo.getRegTime().length() - 9));

            // The avatar is loaded only when portrait status is exactly "1". Its URL is the image
            // server address followed by the stored portrait path.
            if (!TextUtils.isEmpty(mMainActivity.userInfo.getPortraitStatus()) && (mMainActivity.userInfo.getPortraitStatus().equals("1"))) {
                String imgPath = MainActivity.getImgServerDress();

                String imgPathUrl = imgPath + mMainActivity.userInfo.getPortraitUrl();

                Log.i("lee", "缩略图的路径为：" + imgPathUrl);

                imageLoader.displayImage(imgPathUrl, cover_user_photo, options);

            }
        }


    }


    private void setListen() {

        /** 设置头像  */
        cover_user_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Static flags and selectView tell MainActivity that the coming picker result is a
                // new avatar for this view.
                MainActivity.isSelect = true;
                MainActivity.isSetImage = true;
                MainActivity.selectView = cover_user_photo;
                Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                getAlbum.setType("image/*");
                // Started through the activity, so request code 6 arrives in the activity's
                // onActivityResult rather than this fragment's.
                mMainActivity.startActivityForResult(getAlbum, 6);

            }
        });
        tabChangeListener = new TabHost.OnTabChangeListener() {

            @Override
            @TargetApi(13)
            public void onTabChanged(String tabId) {
                // Fragments are looked up by tag on each change, and each one found is detached in
                // ft. This leaves only the selected tab's fragment attached when ft commits.
                fm = MainActivity.mInstance.getSupportFragmentManager();
                personDynamicFragment_ = (PersonDynamicFragment_) fm.findFragmentByTag("person_dynamic");
                personAttentionFragment_ = (PersonAttentionFragment_) fm.findFragmentByTag("person_attention");
                personFansFragment_ = (PersonFansFragment_) fm.findFragmentByTag("person_fans");

                ft = fm.beginTransaction();
                if (personDynamicFragment_ != null)
                    ft.detach(personDynamicFragment_);

                if (personAttentionFragment_ != null)
                    ft.detach(personAttentionFragment_);

                if (personFansFragment_ != null)
                    ft.detach(personFansFragment_);

                // Tags match those given in initTab, and a known tag also updates CURRENT_TAB. Any
                // other tag falls back to the remembered tab, and to the dynamic list if that
                // index is out of range.
                if (tabId.equalsIgnoreCase("person_dynamic")) {
                    TabFriendList();
                    CURRENT_TAB = 0;
                } else if (tabId.equalsIgnoreCase("person_attention")) {
                    TabAttention();
                    CURRENT_TAB = 1;
                } else if (tabId.equalsIgnoreCase("person_fans")) {
                    TabFans();
                    CURRENT_TAB = 2;
                } else {
                    switch (CURRENT_TAB) {
                        case 0:
                            TabFriendList();
                            break;

                        case 1:
                            TabAttention();
                            break;

                        case 2:
                            TabFans();
                            break;

                        default:
                            TabFriendList();
                            break;
                    }
                }
                ft.commit();

            }

        };
        /** 管理按钮事件 */
        imgBtnManage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Each button builds a fresh fragment and names it by its simple class name when
                // handing it to replaceFragment. The two buttons differ only in the third
                // argument.
                PersonInfoFragment_ fragment = new PersonInfoFragment_();

                mMainActivity.replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);

            }
        });
        imgBtnContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                MessageFragment_ fragment = new MessageFragment_();

                mMainActivity.replaceFragment(fragment, fragment.getClass().getSimpleName(), false, true);
            }
        });

    }

    private TabHost.OnTabChangeListener tabChangeListener;

    /**
     * Shows the dynamic list. If the listener found no instance, a new one replaces the content
     * area in its own transaction, committed at once; otherwise the found one is re-attached in
     * the listener's ft. TabAttention and TabFans follow the same pattern.
     */
    @TargetApi(13)
    public void TabFriendList() {

        if (personDynamicFragment_ == null)
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.persontabcontent, new PersonDynamicFragment_()).commit();
        else
            ft.attach(personDynamicFragment_);

    }

    @TargetApi(13)
    public void TabAttention() {

        if (personAttentionFragment_ == null)
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.persontabcontent, new PersonAttentionFragment_()).commit();
        else
            ft.attach(personAttentionFragment_);

    }

    @TargetApi(13)
    public void TabFans() {

        if (personFansFragment_ == null)
            mMainActivity.getSupportFragmentManager().beginTransaction().replace(R.id.persontabcontent, new PersonFansFragment_()).commit();
        else
            ft.attach(personFansFragment_);

    }

    /**
     * Builds the three tab indicators from one layout, reading the TabWidget as the first child of
     * the TabHost's first child. Inflating with tw as parent but without attaching gives the views
     * tw's layout params while leaving them free for setIndicator. Each indicator's first child
     * must be a TextView.
     */
    void findTabView() {
        LinearLayout layout = (LinearLayout) tabHost.getChildAt(0);
        TabWidget tw = (TabWidget) layout.getChildAt(0);

        m_layout1 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, tw, false);
        TextView tvTab1 = (TextView) m_layout1.getChildAt(0);
        tvTab1.setText(getString(R.string.haoyoudongtai));
        tvTab1.setTextSize(16);

        m_layout2 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, tw, false);
        TextView tvTab2 = (TextView) m_layout2.getChildAt(0);
        tvTab2.setText(getString(R.string.attention));
        tvTab2.setTextSize(16);

        m_layout3 = (LinearLayout) LayoutInflater.from(MainActivity.mInstance).inflate(R.layout.tab_indicator_friend_zone, tw, false);
        TextView tvTab3 = (TextView) m_layout3.getChildAt(0);
        tvTab3.setText(getString(R.string.fans));
        tvTab3.setTextSize(16);

    }

    /**
     * Each spec's tag is the string the tab listener switches on. DummyTabContent fills the
     * TabHost content slot because the real lists are placed in persontabcontent.
     */
    void initTab() {
        TabHost.TabSpec tSpecFriendList = tabHost.newTabSpec("person_dynamic");
        tSpecFriendList.setIndicator(m_layout1);
        tSpecFriendList.setContent(new DummyTabContent(MainActivity.mInstance));

        tabHost.addTab(tSpecFriendList);

        TabHost.TabSpec tSpecAttention = tabHost.newTabSpec("person_attention");
        tSpecAttention.setIndicator(m_layout2);
        tSpecAttention.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tSpecAttention);

        TabHost.TabSpec tSpecFans = tabHost.newTabSpec("person_fans");
        tSpecFans.setIndicator(m_layout3);
        tSpecFans.setContent(new DummyTabContent(MainActivity.mInstance));
        tabHost.addTab(tSpecFans);


    }

    /**
     * Each call starts a new worker thread. The SFTP transfer blocks there, and results reach the
     * UI only through handler messages.
     */
    public void StartUpload() {
        new Threads().start();
    }

    class Threads extends Thread {

        public Threads() {

        }

        @Override
        public void run() {
            Log.i("lee", " 开始上传…… ");
            super.run();

            // With no picked image path the thread ends without posting anything, so no dialog or
            // toast appears.
            if (!TextUtils.isEmpty(mMainActivity.imgpath)) {
                String extension = FileUtils.getFileExtension(mMainActivity.imgpath);
                              /*文件上传服务器*/
                //服务器上存储路径：/data/ftpresource/static/picture

                    final long timestamp = System.currentTimeMillis();
                    String timeStr = StringUtils.formatDate(new Date(timestamp));
                    String dicStr = "/data/ftpresource/static/picture/";
                    // A random UUID plus the original extension gives the remote file name, so a
                    // .jpg image becomes a UUID followed by .jpg and each upload gets its own
                    // name.
                    String picIndex = UUID.randomUUID().toString();
                    String fileName = picIndex + "." + extension;
                    final String allPath = dicStr + timeStr + "/" + fileName;

                // The path sent to the server record is relative and includes the formatted time
                // folder. allPath is the same path under the absolute root and is only logged.
                uploadUrl = "static/picture/"  + timeStr + "/" + fileName;

                Log.i("lee", "上传的图地址为：" + dicStr);
                // Connection details come from the second entry of the activity's ftpServer list,
                // with the port parsed from its string form.
                uploadSftp sftp = new uploadSftp(mMainActivity, mMainActivity.ftpServer.get(1).getServerDress(),
                        Integer.parseInt(mMainActivity.ftpServer.get(1).getPort()), mMainActivity.ftpServer.get(1)
                        .getFtpUserName(),
                        mMainActivity.ftpServer.get(1).getFtpPassword());
                sftp.upLoadM(mMainActivity, fileName, dicStr, mMainActivity.imgpath,
                        new SftpProgressMonitor() {
                            @Override
                            public void init(int op, String src, String dest, long max) {
                                Log.i("lee", "total size = " + mMainActivity.Size);
                                downLoadSize = 0;
                            }

                            @Override
                            public boolean count(long count) {
                                // Runs on the upload thread for each chunk and sends the
                                // percentage as msg.what, so 512 of 2048 bytes gives 25. Any value
                                // of 0 or more makes handler show the dialog.
                                Message msge = handler.obtainMessage();
                                downLoadSize += count;
                                msge.what = (int) (downLoadSize * 100 / mMainActivity.imgSize);
                                handler.sendMessage(msge);
                                Log.i("lee", "downLoadSize = " + downLoadSize);
                                return true;

                            }

                            @Override
                            public void end() {
                                // A transfer that broke off also ends here, short of the file's
                                // size.
                                if (downLoadSize < mMainActivity.imgSize) {
                                    // A short transfer posts -5 and skips the success code, so the
                                    // server record is never updated.
                                    handler.sendEmptyMessage(-5);
                                    return;
                                }
                                Log.i("lee", "upload finished");

                                Log.i("lee", "上传的全路径为：" + allPath);


                                Message msge = new Message();
                                msge.what = -1;
                                handler.sendMessage(msge);
                            }

                        });

            }
        }
    }

    /**
     * Created on the thread that builds the fragment, so messages from the upload thread are
     * handled there. A code of 0 or more means progress, -1 means the file arrived in full and its
     * path goes to the server, and -5 means the transfer ended short.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            Log.i("lee", "msg.what = " + msg.what);
            if (msg.what > -1) {

                mMainActivity.showDialog();
            } else if (msg.what == -1) {
                mMainActivity.appDao.uploadUserImg(BtnresponseAction, mMainActivity.userID, uploadUrl);
            } else if (msg.what == -5) {
                // Reports the broken transfer through the same failure path as a server error. The
                // message is null because onFailure shows its own text.
                BtnresponseAction.onFailure(null);
            }
        }
    };

    /**
     * Handles the reply to the avatar registration and, through handler, a broken transfer.
     */
    private ResponseAction BtnresponseAction = new ResponseAction(mMainActivity) {

        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            // Only "200" counts as success: the user is reloaded and the upload flag is cleared.
            // Other replies are left to anyWay to close the dialog.
            if (entity.equals("200")) {

                mMainActivity.isUpload = false;
                mMainActivity.dissMissDialog();
                mMainActivity.updateUser(mMainActivity.userID);
                if (isAdded())
                    mMainActivity.showCenterToast("上传成功");

            }

        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // The passed message is ignored: the toast always shows the generic data-error text,
            // and only while the fragment is attached.
            if (isAdded())
                mMainActivity.showCenterToast(getString(R.string.get_data_error));
        }

        @Override
        public void anyWay() {
            super.anyWay();
            // Closes the progress dialog whatever the outcome, after the base handling.
            mMainActivity.dissMissDialog();
        }

    };

}
