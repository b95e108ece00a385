/*
 * Hosts the whole app in one activity: a title bar shared by every screen, a fragment container,
 * and a TabHost whose tabs only choose which fragment fills that container. onCreate binds the
 * title views, then loadServers asks for the server addresses, and the tabs are built only once
 * the file-server request has answered. Static fields carry the user, the server addresses and the
 * file being published, and fragments read and write them directly. All fragment changes pass
 * through one pending transaction, and onActivityResult turns a recorded or picked file into the
 * matching publish form.
 */
package com.dradavio.cultureweibo.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.bean.AVideoInfo;
import com.dradavio.cultureweibo.bean.FtpServer;
import com.dradavio.cultureweibo.bean.HobbyInfo;
import com.dradavio.cultureweibo.bean.HobbyType;
import com.dradavio.cultureweibo.bean.MovieListInfo;
import com.dradavio.cultureweibo.bean.TypeListInfo;
import com.dradavio.cultureweibo.bean.UserInfo;
import com.dradavio.cultureweibo.dao.AppDao;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgChooseType;
import com.dradavio.cultureweibo.fragment.IndexFragment_;
import com.dradavio.cultureweibo.fragment.RoboFragment;
import com.dradavio.cultureweibo.fragment.camera.CameraFragment_;
import com.dradavio.cultureweibo.fragment.common.MovieListInfoFragment_;
import com.dradavio.cultureweibo.fragment.common.PictureListInfoFragment_;
import com.dradavio.cultureweibo.fragment.common.SearchFragment_;
import com.dradavio.cultureweibo.fragment.common.SearchHobbyFragment_;
import com.dradavio.cultureweibo.fragment.hobby.HobbyFragment_;
import com.dradavio.cultureweibo.fragment.manage.ManageFragment_;
import com.dradavio.cultureweibo.fragment.person.PersonalFragment;
import com.dradavio.cultureweibo.fragment.person.PersonalFragment_;
import com.dradavio.cultureweibo.fragment.resource.PublishAudioType_;
import com.dradavio.cultureweibo.fragment.resource.PublishPictureType_;
import com.dradavio.cultureweibo.fragment.resource.PublishVideoType_;
import com.dradavio.cultureweibo.util.DummyTabContent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The launcher: the shared title bar, the fragment container and the bottom tabs, plus the app
 * state that the fragments read.
 */
public class MainActivity extends BaseActivity {

    /**
     * Set first thing in onCreate, so code without a reference to the activity can reach it.
     */
    public static MainActivity mInstance;

    // 登录用户
    public static String userID;
    public static UserInfo userInfo;
    public static String userName;
    public static boolean isLogin;
    public static double latitude;
    public static double longitude;

    // 服务器
    public static String cityID = "1";
    /**
     * Filled by the getNetServer callback in loadServers; null until that request answers.
     */
    public static String serverNet;
    public static ArrayList<FtpServer> ftpServer;
    /**
     * Taken from the second file server's URL prefix. PlayActivity puts it before relative media
     * addresses. With fewer than two servers it stays null.
     */
    private static String imgServerDress;

    // 页面状态
    public static boolean isIndex;
    public static String searChType = "0";
    public static String isCommen = "";
    public static ArrayList<HobbyInfo> hobbyInfos;
    public static ArrayList<HobbyInfo> AhobbyInfos;

    // 选取的文件
    public static String path;
    /**
     * Path of the picture to publish or use as a cover; "" means none. It is reset for every new
     * video or audio.
     */
    public static String imgpath = "";
    /**
     * Byte length of the file at imgpath, set together with it.
     */
    public static long imgSize;
    public static long Size;
    public static boolean isCamera;
    /**
     * Set before a form opens the picker with request 6. The picked picture then goes into
     * selectView instead of opening a picture form. Every such result clears it.
     */
    public static boolean isSelect;
    /**
     * Read only inside the isSelect branch, where it marks the picture as the portrait. It is
     * cleared after each such result, whether or not a picture came back.
     */
    public static boolean isSetImage;
    public static boolean isUpload;
    public static ImageView selectView;
    /**
     * Output file for request 3. onActivityResult reads it for that code without a null check, so
     * it must be set before that intent starts.
     */
    public File cameraFile;

    @Inject
    public AppDao appDao;
    @Inject
    DlgChooseType dlgChooseType;

    public TextView TvCenterTitle;
    public TextView TvLeftTitle;
    public TextView TvLocalCity;
    public TextView TvlocalProvice;
    public View BackArea;
    public View ImgBtnBackIcon;
    public View ImgTypeIcon;
    public View VlocationIcon;
    public ImageView ImglocationIcon;
    public View searchView;
    public View tabWidget;
    public View CameraView;
    public View relativeLayout;

    /**
     * The one open transaction. ensureTransaction creates it and commitTransactions commits it and
     * sets it back to null.
     */
    private FragmentTransaction mFragmentTransaction;
    /**
     * Tag of the tab shown now. It is null before the first showTab, so "home" is always accepted
     * then.
     */
    private String currentTab;
    /**
     * True only while showTab clears the container. Tab changes fired during that clearing are
     * undone.
     */
    private boolean switchingTab;
    /**
     * Maps each tab tag to a fragment class. showTab instantiates a fresh screen from it every
     * time a tab is shown.
     */
    private HashMap<String, Class<? extends Fragment>> tabScreens = new HashMap<String, Class<? extends Fragment>>();

    public ArrayList<HobbyType> Typebeans = new ArrayList<HobbyType>();
    public ArrayList<MovieListInfo> beansLunBo = new ArrayList<MovieListInfo>();
    public ArrayList<MovieListInfo> beansRecommend = new ArrayList<MovieListInfo>();
    public ArrayList<MovieListInfo> beansTodayHot = new ArrayList<MovieListInfo>();
    public ArrayList<MovieListInfo> beansPopular = new ArrayList<MovieListInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mInstance = this;
        // Registration posts on the calling thread.
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        // The layout goes first, so BaseActivity and the fragments find the title bar.
        setContentView(R.layout.main);
        TvCenterTitle = (TextView) findViewById(R.id.TvCenterTitle);
        TvLeftTitle = (TextView) findViewById(R.id.TvLeftTitle);
        TvLocalCity = (TextView) findViewById(R.id.TvLocalCity);
        TvlocalProvice = (TextView) findViewById(R.id.TvlocalProvice);
        BackArea = findViewById(R.id.backAreaID);
        ImgBtnBackIcon = findViewById(R.id.ImgBtnBackIcon);
        ImgTypeIcon = findViewById(R.id.ImgTypeIcon);
        VlocationIcon = findViewById(R.id.VlocationIcon);
        ImglocationIcon = (ImageView) findViewById(R.id.ImglocationIcon);
        searchView = findViewById(R.id.searchView);
        tabWidget = findViewById(android.R.id.tabs);
        CameraView = findViewById(R.id.CameraView);
        relativeLayout = findViewById(R.id.relativeLayout);
        // super.onCreate comes after the views are bound; appDao is first used after it, in
        // loadServers.
        super.onCreate(savedInstanceState);

        // The image loader is a process-wide singleton. Initialising it only once lets a recreated
        // activity skip init.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        }
        // No tab is built here. The container stays empty until the file-server request reaches
        // its anyWay callback.
        loadServers();
        setTitleListener();
        // A guest is sent to log in, and this activity stays underneath.
        if (!isLogin) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    /**
     * The bottom tabs; each shows its screen in fragmentContent, with the back stack cleared.
     */
    private void initTabs() {
        tabHost = (TabHost) findViewById(android.R.id.tabhost);
        tabHost.setup();
        // The order of these calls is the order of the tabs. Each tag also keys tabScreens and
        // becomes the fragment's tag in showTab.
        addTab("home", R.string.tab_home, IndexFragment_.class);
        addTab("hobby", R.string.tab_hobby, HobbyFragment_.class);
        addTab("camera", R.string.publish, CameraFragment_.class);
        addTab("person", R.string.mine, PersonalFragment_.class);
        addTab("manage", R.string.manager, ManageFragment_.class);
        // The central publish button stands over the publish tab.
        CameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabHost.setCurrentTabByTag("camera");
            }
        });
        // The listener is set after the tabs are added, so the automatic selection of the first
        // tab during addTab does not reach showTab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                showTab(tabId);
            }
        });
        // Shows the first screen explicitly. With currentTab still null, the early return in
        // showTab does not apply.
        showTab("home");
    }

    private void addTab(String tag, int label, Class<? extends Fragment> screen) {
        tabScreens.put(tag, screen);
        // DummyTabContent gives each tab an empty body; the real screen lives in fragmentContent.
        tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(getString(label)).setContent(new DummyTabContent(this)));
    }

    private void showTab(String tag) {
        // Selecting the tab already shown keeps its fragment and back stack as they are.
        if (tag.equals(currentTab)) {
            return;
        }
        // A home page that the pop below brings back asks for its tab from onResume: the tab being
        // shown stays.
        if (switchingTab) {
            tabHost.setCurrentTabByTag(currentTab);
            return;
        }
        // A guest is sent to log in and stays on the tab shown.
        if ((tag.equals("person") || tag.equals("manage")) && !isLogin) {
            // Resetting the tab calls onTabChanged again with currentTab, which the first check in
            // showTab ignores.
            tabHost.setCurrentTabByTag(currentTab);
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // currentTab is updated before the clearing, so a nested call for the same tag returns at
        // the first check.
        currentTab = tag;
        // The real-name entry from showRealNameEntry is hidden on every tab change.
        TvLeftTitle.setVisibility(View.INVISIBLE);
        FragmentManager fm = getSupportFragmentManager();
        switchingTab = true;
        // Pops every back-stack entry at once, so the loop below sees what is really left in the
        // container.
        fm.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        // This support library's replace leaves every other fragment of the container in place, so
        // the screens left there go one by one.
        for (Fragment old; (old = fm.findFragmentById(R.id.fragmentContent)) != null && old.isAdded(); fm.executePendingTransactions()) {
            // Each removal runs (executePendingTransactions) before the next lookup. Without that,
            // findFragmentById would return the same fragment again and the loop would not end.
            fm.beginTransaction().remove(old).commit();
        }
        switchingTab = false;
        // The tag becomes the fragment's tag, with no back-stack entry. This is how
        // onActivityResult later finds the "person" fragment by findFragmentByTag.
        replaceFragment(Fragment.instantiate(this, tabScreens.get(tag).getName()), tag, false, false);
    }

    /**
     * 获取文件服务器和网站地址
     */
    private void loadServers() {
        appDao.getFtpServer(new ResponseAction(this) {
            @Override
            public void onSuccess(ArrayList lstData) {
                // Stored as returned. Only index 1 is read here, for the image prefix.
                ftpServer = lstData;
                if (ftpServer.size() > 1) {
                    imgServerDress = ftpServer.get(1).getFileUrlPrefix();
                }
                super.onSuccess(lstData);
            }

            @Override
            public void anyWay() {
                dissMissDialog();
                // The tabs are built only in this callback, after the file-server request has
                // answered.
                initTabs();
            }
        });
        // Not waited for: building the tabs does not depend on this request.
        appDao.getNetServer(new ResponseAction(this) {
            @Override
            public void onSuccess(Object t) {
                serverNet = (String) t;
                super.onSuccess(t);
            }
        });
    }

    /**
     * The title bar's category entry and search entry.
     */
    private void setTitleListener() {
        ImgTypeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getTypeList();
            }
        });
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0" searches the resources; "1" (set by the circle screens) searches the circles.
                if ("0".equals(searChType)) {
                    SearchFragment_ fragment = new SearchFragment_();
                    replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);
                } else if ("1".equals(searChType)) {
                    SearchHobbyFragment_ fragment = new SearchHobbyFragment_();
                    replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);
                }
            }
        });
    }

    /**
     * 加载点播侧边栏列表: the categories to choose from; a picture category ("3") opens its pictures,
     * the others their videos or audio.
     */
    private void getTypeList() {
        // cityID is sent with the request, so the categories offered are those of the current
        // city.
        appDao.getTypeListInfo(new ResponseAction(this) {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                // types and names are filled in step, so one list position indexes both.
                final ArrayList<TypeListInfo> types = new ArrayList<TypeListInfo>();
                ArrayList<String> names = new ArrayList<String>();
                try {
                    JSONArray array = new JSONObject((String) entity).getJSONArray("dataResult");
                    for (int i = 0; i < array.length(); i++) {
                        types.add(new TypeListInfo(array.getJSONObject(i)));
                        names.add(types.get(i).getCateName());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dlgChooseType.listView.setAdapter(new ArrayAdapter<String>(MainActivity.this, R.layout.list_fragment_common, names));
                dlgChooseType.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dlgChooseType.dismiss();
                        TypeListInfo type = types.get(position);
                        Fragment fragment = "3".equals(type.getCateType()) ? new PictureListInfoFragment_() : new MovieListInfoFragment_();
                        Bundle bundle = new Bundle();
                        // The chosen category travels to the list screen under "TypeObject" in its
                        // arguments.
                        bundle.putSerializable("TypeObject", type);
                        fragment.setArguments(bundle);
                        replaceFragment(fragment, fragment.getClass().getSimpleName(), true, true);
                    }
                });
                dlgChooseType.show();
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showCenterToast(getString(R.string.network_error));
            }

            @Override
            public void anyWay() {
                dissMissDialog();
            }
        }, cityID);
    }

    /**
     * The publish tab's title-bar entry to the real-name verification.
     */
    public void showRealNameEntry() {
        TvLeftTitle.setText(R.string.real_name);
        TvLeftTitle.setVisibility(View.VISIBLE);
        TvLeftTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, RealNameActivity.class));
            }
        });
    }

    /**
     * What the publish tab recorded or picked: 1 video shot, 2 audio recorded (AudioActivity),
     * 3 photo shot into cameraFile, 4 video, 5 audio and 6 picture picked. A picture picked while
     * a form waits for a cover (isSelect) goes into that form's selectView.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cover or portrait pick is handled first and always returns, even when cancelled. So
        // request 6 opens a picture form only when no form is waiting.
        if (requestCode == 6 && isSelect) {
            isSelect = false;
            // A cancelled pick, or one without a Uri, leaves cover null. Then imgpath and
            // selectView keep what they had.
            String cover = resultCode == RESULT_OK && data != null && data.getData() != null ? getPath(data.getData()) : null;
            if (cover != null) {
                imgpath = cover;
                imgSize = new File(cover).length();
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Decoding 1 pixel in 4 each way keeps a 16th of the pixels for the preview only;
                // imgpath still points to the full file.
                opts.inSampleSize = 4;
                selectView.setImageBitmap(BitmapFactory.decodeFile(cover, opts));
                // With isSetImage the picture is the portrait, which my page sends.
                if (isSetImage) {
                    ((PersonalFragment) getSupportFragmentManager().findFragmentByTag("person")).StartUpload();
                }
            }
            isSetImage = false;
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        // Request 3 takes cameraFile's path instead of the Intent. Every other code takes the path
        // behind the result's Uri, which getPath may turn into null.
        String file = requestCode == 3 ? cameraFile.getAbsolutePath() : data == null || data.getData() == null ? null : getPath(data.getData());
        if (file == null) {
            // A missing file ends here; getPath has already shown the toast.
            return;
        }
        switch (requestCode) {
            case 1:
            // Shot (1) and picked (4) videos first go through the original/adapted choice.
            case 4:
                // No cover until one is picked on the form.
                imgpath = "";
                chooseVideoType(mediaInfo(file));
                break;
            case 2:
            case 5:
                imgpath = "";
                Bundle bundle = new Bundle();
                // An audio file has no video track, so mediaInfo gives "" in place of
                // width*height.
                bundle.putSerializable("object", mediaInfo(file));
                PublishAudioType_ audio = new PublishAudioType_();
                audio.setArguments(bundle);
                replaceFragment(audio, audio.getClass().getSimpleName(), true, true);
                break;
            case 3:
            case 6:
                // Shot (3) and picked (6) pictures become imgpath, with imgSize taken from the
                // same file.
                imgpath = file;
                imgSize = new File(file).length();
                PublishPictureType_ picture = new PublishPictureType_();
                replaceFragment(picture, picture.getClass().getSimpleName(), true, true);
                break;
        }
    }

    /**
     * The video is published as an original work ("1") or an adapted one ("2"), as the user
     * chooses.
     */
    private void chooseVideoType(final AVideoInfo info) {
        String[] types = {getString(R.string.original), getString(R.string.CopyRight)};
        dlgChooseType.listView.setAdapter(new ArrayAdapter<String>(this, R.layout.list_fragment_common, types));
        dlgChooseType.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dlgChooseType.dismiss();
                // The forms of an earlier video page are still in the fragment manager under
                // their tab tags, and the page would show them again.
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction forms = fm.beginTransaction();
                for (String tag : new String[]{"original_type", "copy_type"}) {
                    Fragment old = fm.findFragmentByTag(tag);
                    if (old != null) {
                        forms.remove(old);
                    }
                }
                // Committed before the video page's transaction is built, so the old forms are
                // removed first.
                forms.commit();
                Bundle bundle = new Bundle();
                bundle.putSerializable("object", info);
                // List position 0 gives "1" and position 1 gives "2".
                bundle.putString("type", String.valueOf(position + 1));
                PublishVideoType_ video = new PublishVideoType_();
                video.setArguments(bundle);
                replaceFragment(video, video.getClass().getSimpleName(), true, true);
            }
        });
        dlgChooseType.show();
    }

    /**
     * Path, size in bytes, width*height and length in seconds of a recorded or picked file.
     */
    private AVideoInfo mediaInfo(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        // Without a video track, the width and height keys give null.
        String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // Recent versions of release declare IOException, hence the catch.
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Example: width 640 and height 480 give "640*480". A duration of 12500 ms gives "12" by
        // integer division. The size is the file length in bytes, as text.
        return new AVideoInfo(path, String.valueOf(new File(path).length()), width == null ? "" : width + "*" + height,
                duration == null ? "" : String.valueOf(Long.parseLong(duration) / 1000));
    }

    /**
     * The file behind a picked Uri, from the media store's DATA column (a file Uri, or one no
     * provider answers, is its own path); null with a toast when there is no such file.
     */
    private String getPath(Uri uri) {
        // Start from the Uri's own path; it stands unless the query below returns a cursor.
        String path = uri.getPath();
        if (!"file".equals(uri.getScheme())) {
            Uri table = uri;
            String selection = null;
            String[] args = null;
            // Only media-document Uris need their id split. Any other content Uri is queried
            // directly for its DATA column.
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                // A document picked with ACTION_OPEN_DOCUMENT: "image:12" is row 12 of the media store.
                String[] id = DocumentsContract.getDocumentId(uri).split(":");
                // The part before the colon picks the table: "video" or "audio" select those
                // tables, and any other value selects images.
                table = "video".equals(id[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : "audio".equals(id[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                selection = MediaStore.MediaColumns._ID + "=?";
                args = new String[]{id[1]};
            }
            Cursor cursor = getContentResolver().query(table, new String[]{MediaStore.MediaColumns.DATA}, selection, args, null);
            if (cursor != null) {
                // An empty cursor sets path to null; a null cursor keeps the Uri's path.
                path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
            }
        }
        // The path must name an existing regular file. A store path whose file has gone fails here
        // too.
        if (path == null || !new File(path).isFile()) {
            showCenterToast("文件不存在");
            return null;
        }
        return path;
    }

    /**
     * Prefix for file-server media; null until loadServers gets at least two servers.
     */
    public static String getImgServerDress() {
        return imgServerDress;
    }

    /**
     * 重新获取用户信息
     */
    public void updateUser(String uid) {
        // Only userInfo is replaced; userID, userName and isLogin are left as they are.
        appDao.getUserinfo(new ResponseAction(this) {
            @Override
            public void onSuccess(Object entity) {
                super.onSuccess(entity);
                try {
                    userInfo = new UserInfo(new JSONObject((String) entity));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, uid);
    }

    /**
     * 退出登录: closes every page opened over the tabs.
     */
    public void removeAll() {
        // Pops asynchronously, down to the tab's own screen, which was added without a back-stack
        // entry.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    /**
     * 退出登录: forgets the user and what was kept for them.
     */
    public void cleanData() {
        // The picked-file state and the server addresses are kept.
        userID = null;
        userInfo = null;
        userName = null;
        isLogin = false;
        hobbyInfos = null;
        AhobbyInfos = null;
    }

    @Override
    protected FragmentTransaction ensureTransaction() {
        // An open transaction is reused, so several changes can join one commit. Each new
        // transaction gets the fade transition.
        if (mFragmentTransaction == null) {
            mFragmentTransaction = getSupportFragmentManager().beginTransaction();
            mFragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        }
        return mFragmentTransaction;
    }

    @Override
    protected void commitTransactions() {
        // An empty transaction is not committed; it stays open for the next call.
        if (mFragmentTransaction != null && !mFragmentTransaction.isEmpty()) {
            mFragmentTransaction.commit();
            mFragmentTransaction = null;
        }
    }

    /**
     * The fragment name is also its tag, so back can find the fragment under each entry.
     */
    @Override
    public void replaceFragment(Fragment fragment, String fragmentName, boolean isAnim, boolean fragmentAdd) {
        ensureTransaction();
        if (isAnim) {
            // Custom animations apply only to operations added after them, so this call must come
            // before replace.
            mFragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_right_in, R.anim.push_right_out);
        }
        mFragmentTransaction.replace(R.id.fragmentContent, fragment, fragmentName);
        // With a null name or fragmentAdd false, the fragment stays off the back stack, as tab
        // screens do.
        if (fragmentName != null && fragmentAdd) {
            mFragmentTransaction.addToBackStack(fragmentName);
        }
        commitTransactions();
    }

    /**
     * Closes the top fragment and hands the bundle to the one under it.
     */
    @Override
    public void back(Bundle bundle) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 1) {
            // The entry at count-2 is the page under the top. Example: with 3 entries, the page at
            // index 1 gets the bundle. With one entry the page under it is the tab screen, which
            // gets nothing.
            Fragment under = fm.findFragmentByTag(fm.getBackStackEntryAt(count - 2).getName());
            // Only a RoboFragment can receive the bundle; any other page under the top is just
            // uncovered.
            if (under instanceof RoboFragment) {
                ((RoboFragment) under).onFragmentResult(bundle);
            }
        }
        removeLastBack();
    }

    @Override
    public void removeLastBack() {
        // popBackStack is asynchronous, so the page closes after the current message has been
        // handled.
        getSupportFragmentManager().popBackStack();
    }
}
