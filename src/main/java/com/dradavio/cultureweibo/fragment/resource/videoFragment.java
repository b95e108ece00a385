/*
 * Publishes a local video: the fragment loads category and hobby lists from the server, lets the
 * user pick a category (and a subcategory from an expandable dialog), tags and a hobby, then
 * uploads an optional cover image and the video over SFTP and posts the metadata. onCreate
 * allocates the lists and reads the AVideoInfo argument, init starts the list request, and
 * responseAction parses the reply and hands it to setData, which builds the type names and the
 * hobby tree. setListen wires the pickers and the publish button; publishing runs Threads, which
 * calls uploadImg (server entry 1) and then uploadVedio (server entry 0), or uploadVedio alone
 * when no cover was picked. The SFTP progress callbacks post codes to handler, and its
 * video-finished code sends the metadata request answered by upresponseAction. The static fields
 * strtypeList, strTag, index and cateID hold the chosen category and are shared by every instance
 * of the fragment.
 */
package com.dradavio.cultureweibo.fragment.resource;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.CheckBoxAdapter;
import com.dradavio.cultureweibo.adapter.Common.ExpandableListViewaAdapter;
import com.dradavio.cultureweibo.bean.AVideoInfo;
import com.dradavio.cultureweibo.bean.PublishHobby;
import com.dradavio.cultureweibo.bean.PushInfoHobbyType;
import com.dradavio.cultureweibo.bean.PushInfoType;
import com.dradavio.cultureweibo.bean.TagsInfo;
import com.dradavio.cultureweibo.dao.NetRequest;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgChooseSecondType;
import com.dradavio.cultureweibo.dialog.DlgChooseTag;
import com.dradavio.cultureweibo.dialog.DlgChooseType;
import com.dradavio.cultureweibo.dialog.DlgClassChild;
import com.dradavio.cultureweibo.fragment.BaseFragment;
import com.dradavio.cultureweibo.ftp.uploadSftp;
import com.dradavio.cultureweibo.util.FileUtils;
import com.dradavio.cultureweibo.util.NewMD5Util;
import com.dradavio.cultureweibo.util.StringUtils;
import com.jcraft.jsch.SftpProgressMonitor;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.upload_xml)
public class videoFragment extends BaseFragment {

    @ViewById(R.id.TVvideoType)
    TextView Tvvideotype;
    @ViewById(R.id.videoTag)
    View vtag;
    @ViewById(R.id.videoHobby)
    View Vhobby;
    @ViewById(R.id.TvvideoHobby)
    TextView Tvhobby;
    @ViewById(R.id.coverID)
    ImageView Imgcover;
    @ViewById(R.id.addImage)
    ImageView Imgadd;
    @ViewById(R.id.videoName)
    EditText Etname;
    @ViewById(R.id.videoTip)
    EditText EdTip;
    @ViewById(R.id.publishID)
    Button BtnPublish;
    @ViewById(R.id.TvvideoTag)
    TextView TVtag;
    @ViewById(R.id.videoType)
    View vType;
    /**
     * Names of the top-level categories in the same order as videoPushInfos, so a position in the
     * type list dialog is also an index into videoPushInfos.
     */
    private String[] strTypes;
    private static String strtypeList = "";
    private static String strTag = "";
    private static String strhobby = "";
    /**
     * Position in videoPushInfos of the chosen top-level category; -1 means none is chosen yet,
     * and the tag picker refuses to open in that state.
     */
    private static int index =-1;
    /**
     * Category id sent with the publish request; it is set by a top-level category without
     * children, a childless group in the subcategory dialog, or a child row.
     */
    private static String cateID = null;
    /**
     * Hobby id sent with the publish request; it stays "-1" unless a hobby child row is clicked.
     */
    private String hobbyID = "-1";
    List<Integer> listItemID = new ArrayList<Integer>();
    /**
     * Becomes true once the hobby tree is built, so HshowExpandView builds it only once per
     * instance.
     */
    private boolean falgH = false;
    private static int num = 0;

    @Inject
    DlgChooseType mDlgchoose;
    @Inject
    DlgChooseTag mDlgTag;
    @Inject
    DlgChooseSecondType mDlgSecond;

    @ViewById(R.id.agreenID)
    RadioGroup Ragreen;
    @ViewById(R.id.agreenYesID)
    RadioButton RibYes ;
    @ViewById(R.id.agreenNoID)
    RadioButton RibNo ;

    /**
     * selectTags is replaced with the adapter's list each time the tag dialog's confirm button is
     * pressed.
     */
    private ArrayList<ArrayList<TagsInfo>> arrayLists;
    private ArrayList<TagsInfo> selectTags;
    /**
     * Top-level categories parsed from categoryList; each may carry its own child categories and
     * tags.
     */
    private ArrayList<PushInfoType> videoPushInfos;
    private ArrayList<PushInfoHobbyType> videopushHobbyinfos;
    @Inject
    NetRequest netRequest;

    /**
     * Parallel to childArray: entry [group][child] is the PushInfoType whose cid a child click
     * picks up.
     */
    private List<List<PushInfoType>>pushinfoChildTypes;
    /**
     * groupArray and childArray back the category dialog, and HgroupArray and HchildArray back the
     * hobby dialog.
     */
    private List<String> groupArray;
    private List<List<String>> childArray;
    private List<String> HgroupArray;
    private List<List<String>> HchildArray;
    private List<PushInfoType> pushInfoTypes;
    /**
     * Hobby beans indexed [group][child] to match the rows of the hobby dialog.
     */
    private List<List<PublishHobby>> pushInfoHobbys;

    private String videoPath = "";
    private String videoImgPath = "";
    private String uploadImgUrl = "";//得到视频封面的地址
    private String uploadVideoUrl;
    private String suffixv;//视频文件后缀
    private String videolength;//视频播放的时长
    private String videoSize;//视频的大小字节为单位
    private String videoChi;
    private String videoName;//视频的原始名称
    private String videoIsUpdateImg;//是否改变封面
    private AVideoInfo aVideoInfo;
    /**
     * Bytes sent so far in the current transfer; each monitor's init resets it to 0, so the cover
     * and the video are counted separately.
     */
    private long downLoadSize ;
    private Message message;
    private String MD5;

    @Inject
    CheckBoxAdapter checkBoxAdapter;

    DlgClassChild mDlgChild;
    DlgClassChild mDlgChildH;

    /**
     * One adapter serves both dialogs; each click handler calls setData with its own arrays before
     * showing, so the adapter always holds the data of the dialog opened last.
     */
    private ExpandableListViewaAdapter expandableListViewaAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lists are allocated here, before the list request can answer, so the callbacks can add
        // to them without null checks.
        super.onCreate(savedInstanceState);

        videoPushInfos = new ArrayList<PushInfoType>();
        videopushHobbyinfos = new ArrayList<PushInfoHobbyType>();
        groupArray = new ArrayList<String>();
        childArray = new ArrayList<List<String>>();
        HgroupArray = new ArrayList<String>();
        HchildArray = new ArrayList<List<String>>();
        pushInfoTypes = new ArrayList<PushInfoType>();
        pushinfoChildTypes = new ArrayList<List<PushInfoType>>();
        pushInfoHobbys = new ArrayList<List<PublishHobby>>();
        arrayLists = new ArrayList<ArrayList<TagsInfo>>();

        mDlgChildH = new DlgClassChild(mMainActivity);
        mDlgChild = new DlgClassChild(mMainActivity);

        // The tag dialog's confirm button runs onClickListenerBtn, which turns the checked tags
        // into the tag text.
        mDlgTag.setListenCertain(onClickListenerBtn);
        expandableListViewaAdapter = new ExpandableListViewaAdapter(mMainActivity);
        // The fragment must be created with arguments holding an AVideoInfo under "object"; its
        // path, size, ratio and length feed the upload and the metadata request.
        aVideoInfo = (AVideoInfo)getArguments().getSerializable("object");

    }

    @AfterViews
    void init() {
        setPageTitle(getString(R.string.video_publish));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        // Publish starts disabled; only choosing the agree radio button enables it.
        BtnPublish.setBackgroundResource(R.drawable.bth_02);
        BtnPublish.setEnabled(false);
        // fillData only starts the request; the pickers have data once responseAction has run.
        fillData();
        setListen();
    }
    /**
     * Parses the server reply, a JSON string with categoryList and clusterCategoryList arrays.
     * Entries are appended without clearing, so a second successful reply would add every category
     * and hobby again.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            Log.i("VideoUpload", "entity=" + entity);
            try {
            JSONObject jsonObject = new JSONObject((String) entity);
            JSONArray jsonArrayType = jsonObject.optJSONArray("categoryList");
            JSONArray jsonArrayHobby = jsonObject.optJSONArray("clusterCategoryList");
                for (int i = 0; i < jsonArrayType.length(); i++) {
                    PushInfoType infoType = new PushInfoType(jsonArrayType.getJSONObject(i));
                  videoPushInfos.add(infoType);
                }
            for (int i = 0; i < jsonArrayHobby.length(); i++) {
                PushInfoHobbyType hobbyType = new PushInfoHobbyType(jsonArrayHobby.getJSONObject(i));
                videopushHobbyinfos.add(hobbyType);
            }
            // setData runs only after both arrays are parsed; a JSONException prints the stack
            // trace and skips it.
            setData();
            }catch (JSONException e){
                e.printStackTrace();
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

    private void fillData() {
        // The reply is handled by responseAction.
        mMainActivity.appDao.useruploadVideo(responseAction, MainActivity.cityID, MainActivity.userID);
    }

    /**
     * 填充数据
     */
    private void setData(){
        // Rebuilt at the reply's size; for three categories it holds their three names at
        // positions 0, 1 and 2.
        strTypes = new String[videoPushInfos.size()];
        for (int i = 0; i < strTypes.length; i++){
            strTypes[i] = videoPushInfos.get(i).getCateName();
        }
        // The hobby tree is built right away, while the category tree is built only when a
        // category with children is picked.
        HshowExpandView(videopushHobbyinfos);
    }

    /**
     * 显示ExpandableList
     */
    private void showExpandView(ArrayList<PushInfoType> info){
        // The type lists are built from the list handed in, on every call.
        if(info != null) {
            // Clearing first keeps the dialog to the children of the chosen category and keeps
            // every list index-aligned; picking a category with three children gives three groups.
            groupArray.clear();
            childArray.clear();
            pushInfoTypes.clear();
            pushinfoChildTypes.clear();
        ArrayList<String>   group =new ArrayList<String>();
        ArrayList<ArrayList<String>>  childs =new ArrayList<ArrayList<String>>();
            for(int i= 0;i<info.size();i++) {
                Log.i("VideoUpload", "group = " + info.get(i).getCateName());
                group.add(info.get(i).getCateName());
                pushInfoTypes.add(info.get(i));
                // A group without its own list gets empty placeholders, so pushInfoTypes,
                // pushinfoChildTypes and childArray keep the same positions.
                if (info.get(i).getPushInfoTypes() != null) {
                    ArrayList<String> child = new ArrayList<String>();
                    ArrayList<PushInfoType> childsBeans = new ArrayList<PushInfoType>();
                    for (int j = 0; j < info.get(i).getPushInfoTypes().size(); j++) {
                        Log.i("VideoUpload", "child infos=" + info.get(i).getPushInfoTypes().get(j).getCateName());
                        child.add(info.get(i).getPushInfoTypes().get(j).getCateName());
                        childsBeans.add(info.get(i).getPushInfoTypes().get(j));
                    }
                    childs.add(child);
                    pushinfoChildTypes.add(childsBeans);
                } else {
                    childs.add(new ArrayList<String>());
                    pushinfoChildTypes.add(new ArrayList<PushInfoType>());
                }
            }

            for (int j = 0; j < group.size(); j++) {
                Log.i("VideoUpload", "group=" + group.get(j));
                // addInfo fills groupArray and childArray, which the adapter shows.
                addInfo(group.get(j), childs.get(j));

            }
        }

        // The shared adapter is pointed back at category data, since the hobby dialog may have
        // left hobby data in it.
        expandableListViewaAdapter.setData(groupArray, childArray);
        mDlgChild.expandableListView.setAdapter(expandableListViewaAdapter);
        mDlgChild.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean flagResult = false;
                Toast.makeText(mMainActivity, "你点击了" + expandableListViewaAdapter.getGroup(groupPosition),
                        Toast.LENGTH_SHORT).show();
                Log.i("VideoUpload", "VideoUpload=" + expandableListViewaAdapter.getChildrenCount(groupPosition));
                // Only a group with no children is a final choice; returning true consumes the
                // click, while a group with children returns false so the list expands instead.
                if (expandableListViewaAdapter.getChildrenCount(groupPosition) <= 0) {
                    cateID = pushInfoTypes.get(groupPosition).getCid();
                    Tvvideotype.setText(pushInfoTypes.get(groupPosition).getCateName());
                    mDlgChild.dismiss();
                    // The top-level list dialog stays open under this one until a final choice, so
                    // both are closed here.
                    mDlgchoose.dismiss();
                    flagResult = true;
                }
                return flagResult;
            }
        });
        mDlgChild.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
                                        long id) {
                // The cid comes from the same [group][child] position that was clicked.
                cateID = pushinfoChildTypes.get(groupPosition).get(childPosition).getCid();
                Toast.makeText(mMainActivity, "你点击了" +
                        expandableListViewaAdapter.getChild(groupPosition, childPosition), Toast.LENGTH_SHORT).show();
                Tvvideotype.setText(pushinfoChildTypes.get(groupPosition).get(childPosition).getCateName());
                mDlgChild.dismiss();
                mDlgchoose.dismiss();
                return false;
            }
        });
        mDlgChild.show();
    }
    /**
     * 显示hobbyExpandableList
     */
    private void HshowExpandView(ArrayList<PushInfoHobbyType> info){

        // After the first build this method does nothing, even if called again with other data.
        if(!falgH){
            if(info != null) {
                ArrayList<String> group = new ArrayList<String>();
                ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
               for(int i= 0;i<info.size();i++) {
                   Log.i("VideoUpload", "group = " + info.get(i).getCateName());
                   group.add(info.get(i).getCateName());
                   if (info.get(i).getHobbyType() != null) {
                      ArrayList<String> child = new ArrayList<String>();
                       ArrayList<PublishHobby> publishHobbies = new ArrayList<PublishHobby>();
                       for (int j = 0; j < info.get(i).getHobbyType().size(); j++) {
                          Log.i("VideoUpload", "child infos=" + info.get(i).getHobbyType().get(j).getClusterName());
                           publishHobbies.add(info.get(i).getHobbyType().get(j));
                           child.add(info.get(i).getHobbyType().get(j).getClusterName());
                       }
                       // A group is added to the names for every entry, but its hobby beans only
                       // when its hobby list is not null.
                       pushInfoHobbys.add(publishHobbies);
                       childs.add(child);

                   }
               }
                for (int j = 0; j < group.size(); j++) {
                    Log.i("VideoUpload", "group=" + group.get(j));
                    HaddInfo(group.get(j), childs.get(j));
                }

                falgH = true;

               // The child listener is set once, together with the tree; Tvhobby's click only
               // reattaches the adapter and shows the dialog.
               mDlgChildH.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                   @Override
                   public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                       Tvhobby.setText(pushInfoHobbys.get(groupPosition).get(childPosition).getClusterName());
                       // The cluster id becomes hobbyID for the publish request.
                       hobbyID = pushInfoHobbys.get(groupPosition).get(childPosition).getClusterId();
                       mDlgChildH.dismiss();
                       return false;
                   }


               });

            }
       }


    }
    /**
     * 将获得的父分类与子分类数据整合到List中
     * @param group
     * @param child
     */
    private void addInfo(String group,ArrayList<String> child){
        // The child names are copied into a new list, so childArray does not share the caller's
        // list.
        groupArray.add(group);
        List<String> childItem = new ArrayList<String>();
        // The loop variable index shadows the static field index, which this loop leaves
        // unchanged.
        for (int index = 0;index<child.size();index++){
            childItem.add(child.get(index));
        }
        childArray.add(childItem);

    }
    /**
     * 将获得的父分类与子分类数据整合到List中
     * @param group
     * @param child
     */
    private void HaddInfo(String group,ArrayList<String> child){
        // The same copying as addInfo, but into the hobby arrays.
        HgroupArray.add(group);
        List<String> childItem = new ArrayList<String>();
        for (int index = 0;index<child.size();index++){
            childItem.add(child.get(index));
        }
        HchildArray.add(childItem);

    }

    public void setListen(){
        Imgcover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MainActivity.isSelect and selectView tell the activity which view the picked
                // image belongs to when request code 6 returns; Threads later checks
                // MainActivity.imgpath to decide whether a cover is uploaded.
                MainActivity.isSelect = true;
                MainActivity.selectView = Imgcover;
                Intent getAlbum = new Intent();
                // KitKat and later use the document picker; older versions fall back to
                // ACTION_GET_CONTENT.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    Log.i("VideoUpload", ">4.0");
                } else {

                    getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                }
                getAlbum.setType("image/*");
                mMainActivity.startActivityForResult(getAlbum, 6);
            }
        });

        // The agree and disagree buttons switch the publish button between its enabled and
        // disabled looks.
        Ragreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                switch (checkedId) {
                    case R.id.agreenYesID:
                        BtnPublish.setBackgroundResource(R.drawable.btn_ok_selector);
                        BtnPublish.setEnabled(true);
                        break;
                    case R.id.agreenNoID:

                        BtnPublish.setBackgroundResource(R.drawable.bth_02);
                        BtnPublish.setEnabled(false);
                        break;
                    default:
                        break;
                }
            }


        });

        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The type dialog only opens once the category list has loaded; otherwise an error
                // toast is shown.
                if( videoPushInfos != null && videoPushInfos.size() >0) {
                 ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mMainActivity,
                   R.layout.list_fragment_common, strTypes);
                 mDlgchoose.listView.setAdapter(arrayAdapter);
                 mDlgchoose.show();
                 // A new item listener is set each time the dialog opens, replacing the previous
                 // one.
                 mDlgchoose.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                    Log.i("VideoUpload", videoPushInfos.get(position).getCateName());
                    // The chosen top-level category is kept in static fields; index lets the tag
                    // picker find this category's tags.
                    strtypeList = videoPushInfos.get(position).getCateName();
                    strTag = videoPushInfos.get(position).getCid();
                    index = position;
                   // A category with children opens the subcategory dialog and leaves mDlgchoose
                   // open; one without children is final, so its cid is used directly.
                   if (videoPushInfos.get(position).getPushInfoTypes() != null) {
                       showExpandView(videoPushInfos.get(position).getPushInfoTypes());

                   } else {
                       cateID = videoPushInfos.get(position).getCid();
                       mDlgchoose.dismiss();
                       Tvvideotype.setText(strtypeList);

                   }
                   }
               });
            } else {
                 mMainActivity.showCenterToast(getString(R.string.get_data_error));
             }
            }
        });

        TVtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             // Tags belong to a category, so the picker needs the type text filled and index set.
             if (TextUtils.isEmpty(Tvvideotype.getText().toString())) {
                mMainActivity.showCenterToast("请先选择分类");
            } else {
            if(index > -1) {
              ArrayList<TagsInfo> tagsInfos = new ArrayList<TagsInfo>();
              // With no tags for the category, the dialog is not shown and the tag text itself
              // shows that none exist.
              if (videoPushInfos.get(index).getTagsInfos().size() == 0) {
                TVtag.setText("暂无标签");
            } else {
                for (int i = 0; i < videoPushInfos.get(index).getTagsInfos().size(); i++) {
                    tagsInfos.add(videoPushInfos.get(index).getTagsInfos().get(i));
                }
                // The tags are copied into a new list before the checkbox adapter gets them.
                checkBoxAdapter.setData(tagsInfos);
                mDlgTag.listView.setAdapter(checkBoxAdapter);
                mDlgTag.show();
            }
          }
        }
    }
        });

        Tvhobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared adapter is pointed at the hobby arrays before showing, since the
                // category dialog may have left its own data there.
                expandableListViewaAdapter.setData(HgroupArray,HchildArray);
                mDlgChildH.expandableListView.setAdapter(expandableListViewaAdapter);
                mDlgChildH.show();

            }
        });


        BtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPara marks the first empty required field and blocks publishing until it is
                // filled.
                if(checkPara()) {

                    // MainActivity.isUpload allows one upload at a time across the app. It is
                    // cleared in upresponseAction, on success or failure, and when the upload
                    // servers are unknown.
                    if (!MainActivity.isUpload) {
                        MainActivity.isUpload = true;
                        dlgUpload.show();
                        dlgUpload.Tvpersent.setText("正在做上传准备，即将开始上传，请耐心等待");
                        // The transfer runs off the UI thread; progress reaches the dialog only
                        // through handler.
                        new Threads().start();
                    }else{
                        mMainActivity.showCenterToast("后台正在进行上传任务，请稍等");
                    }
                }
            }
        });
    }
    /**
     * Joins the checked tag names with a ";" after each, so tags A and B give "A;B;" and no
     * checked tags give an empty string; this text is sent as the tags.
     */
    public View.OnClickListener onClickListenerBtn = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StringBuilder tags = new StringBuilder("");
            selectTags = checkBoxAdapter.getList();
            for (int i = 0; i < selectTags.size(); i++) {
                tags.append(selectTags.get(i).getTname());
                tags.append(";");
            }
            mDlgTag.dismiss();
            TVtag.setText(tags);
            Log.i("VideoUpload", "tags = " + tags);
        }
    };

    class Threads extends Thread {

        public Threads() {
        }

        public void run() {
            Log.i("VideoUpload", " 开始上传…… ");
            super.run();
            // A cover was picked, so both the cover server and the video server are needed.
            if (!TextUtils.isEmpty(MainActivity.imgpath)) {
                // Entry 1 of ftpServer holds the cover image server and entry 0 holds the video
                // server. A start-up that could not load them leaves ftpServer null.
                if (MainActivity.ftpServer == null || MainActivity.ftpServer.size() < 2) {
                    MainActivity.isUpload = false;
                    dlgUpload.dismiss();
                    mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
                } else {
                    uploadImg();
                }
            }else {
                // Without a cover only the video server entry is needed.
                if(MainActivity.ftpServer == null || MainActivity.ftpServer.isEmpty()) {
                    MainActivity.isUpload = false;
                    dlgUpload.dismiss();
                    mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
                }else {
                    uploadImgUrl = "";//将视频封面的地址设置为空
                    uploadVedio();
                }
            }
        }
    }
    public void uploadImg(){

        // The remote name is a random UUID plus the local extension, so uploads with the same
        // original name do not collide.
        String suffix = FileUtils.getFileExtension(MainActivity.imgpath);//得到封面图片的文件后缀
        long time = System.currentTimeMillis();
        String subFloder = StringUtils.formatDate(new Date(time));
        String directorys = "/data/ftpresource/static/picture/";
        String filename = UUID.randomUUID().toString() + "." + suffix;//封面图片的文件名
        String allPath = directorys + subFloder + "/" + filename;//图片的全路径被截取成两部分
        // For image "/sdcard/a.jpg" and a date folder D, filename is "<uuid>.jpg" and uploadImgUrl
        // is "static/picture/D/<uuid>.jpg", the path later sent in the metadata request.
        uploadImgUrl = "static/picture/" + subFloder + "/" + filename;//上传向服务器的路径即从static开始

        Log.i("VideoUpload", "上传的封面图地址为：" + directorys + ",服务器地址为：" + uploadImgUrl);
        if (MainActivity.ftpServer.get(1) == null) {
            mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
        } else {
            uploadSftp upload = new uploadSftp(MainActivity.mInstance, MainActivity.ftpServer.get(1).getServerDress(),
                    Integer.parseInt(MainActivity.ftpServer.get(1).getPort()), MainActivity.ftpServer.get(1).getFtpUserName(),
                    MainActivity.ftpServer.get(1).getFtpPassword());
            // The monitor reports through handler: init sends -4, count sends a percentage of
            // MainActivity.imgSize, and end sends -2 and then starts the video upload.
            upload.upLoadM(MainActivity.mInstance, filename, directorys, MainActivity.imgpath, new SftpProgressMonitor() {

                @Override
                public void init(int op, String src, String dest, long max) {

                Log.i("VideoUpload", "total size = " + MainActivity.imgSize);
                downLoadSize = 0;
                Message message = new Message();
                message.what = -4;
                handler.sendMessage(message);
                }

                @Override
                public boolean count(long count) {

                Message message = handler.obtainMessage();
                downLoadSize += count;
                // For imgSize 200000, after 50000 bytes the percentage is 50000 * 100 / 200000 =
                // 25.
                message.what = (int) (downLoadSize * 100 / MainActivity.imgSize);
                handler.sendMessage(message);
                Log.i("VideoUpload", "downLoadSize = " + downLoadSize);

                return true;
                }

                @Override
                public void end() {
                    // A transfer that broke off also ends here, short of the file's size.
                    if (downLoadSize < MainActivity.imgSize) {
                        handler.sendEmptyMessage(-5);
                        return;
                    }
                    Message message = new Message();
                    message.what = -2;
                    handler.sendMessage(message);
                    // The video upload starts only after the cover transfer has ended in full, on
                    // the thread that runs the callback.
                    uploadVedio();
                }
            });
        }
    }

    /**
     * Uploads the video to server entry 0 and records the remote path, original name, extension
     * and MD5 for the metadata request.
     */
    public void uploadVedio(){
        Log.i("VideoUpload", "上传视频开始");
        //=============================上传视频部分======================
        uploadSftp upload = new uploadSftp(MainActivity.mInstance, MainActivity.ftpServer.get(0).getServerDress(),
                Integer.parseInt(MainActivity.ftpServer.get(0).getPort()), MainActivity.ftpServer.get(0).getFtpUserName(),
                MainActivity.ftpServer.get(0).getFtpPassword());
        Log.i("VideoUpload","aVideoInfo.getPath()="+aVideoInfo.getPath());
        // The MD5 is computed over the whole local file before the transfer starts.
        MD5 = NewMD5Util.md5(new File(aVideoInfo.getPath()));
        videoName = FileUtils.getFileName(aVideoInfo.getPath());//得到原始文件名称
        suffixv = FileUtils.getFileExtension(aVideoInfo.getPath());//得到视频的文件后缀
        long time = System.currentTimeMillis();
        String subFloder = StringUtils.formatDate(new Date(time));
        String directory= "/data/ftpresource/static/video/";
        String filename = UUID.randomUUID().toString()+"."+suffixv;//视频文件的名字
        String allPath = directory + subFloder + "/" + filename;//视频的全路径被截取成两部分
        // Like the cover: for a date folder D the video path sent to the server is
        // "static/video/D/<uuid>.<ext>".
        uploadVideoUrl = "static/video/"+subFloder + "/" + filename;//上传的向服务器的路径

        Log.i("VideoUpload", "上传视频的全路径为：" + allPath + ",服务器的地址为：" + uploadVideoUrl);
        Log.i("VideoUpload","filename="+filename+",directory="+directory+",aVideoInfo.getPath()="+aVideoInfo.getPath());

            upload.upLoadM(MainActivity.mInstance, filename, directory,
                aVideoInfo.getPath(), new SftpProgressMonitor() {
                    @Override
                    public void init(int op, String src, String dest, long max) {
                        Log.i("VideoUpload", "total size = " + MainActivity.Size);
                        downLoadSize = 0;
                        Message message = new Message();
                        message.what = -3;
                        handler.sendMessage(message);
                    }

                    @Override
                    public boolean count(long count) {

                        // The shared message field is reused for each progress update.
                        message = handler.obtainMessage();//获取一个发送消息的实例
                        downLoadSize += count;//累计已上传的文件大小
                        // For a size of "1000000", after 250000 bytes this gives 25; the product
                        // is computed as a long, so large files do not overflow before the
                        // division.
                        message.what = (int) (downLoadSize * 100 / Long.parseLong(aVideoInfo.getVideoSize()));
                        handler.sendMessage(message);//发送到handler处理消息
                        Log.i("VideoUpload", "percent = " + (downLoadSize * 100 / Long.parseLong(aVideoInfo.getVideoSize())) + "%");
                        return true;
                    }

                    @Override
                    public void end() {
                        // A transfer that ended short of the recorded size reports -5 instead of
                        // success.
                        if (downLoadSize < Long.parseLong(aVideoInfo.getVideoSize())) {
                            handler.sendEmptyMessage(-5);
                            return;
                        }
                        Log.i("VideoUpload", "视频上传完成");
                        Message message = new Message();
                        // -1 makes handler send the metadata request.
                        message.what = -1;
                        handler.sendMessage(message);
                    }

                });
    }

        /**
         * Upload progress and state reach the UI only through this handler. A non-negative what is
         * a percentage. -4 means the cover upload started, -2 means the cover finished, -3 means
         * the video upload started and -1 means the video finished; -5 means a transfer broke off.
         * Keep these codes in step with the SftpProgressMonitor callbacks below.
         */
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                Log.i("VideoUpload", "msg.what = " + msg.what);
                //上传中
                if (msg.what > -1) {
                    Log.i("VideoUpload", "0000=" + msg.what);
                    // A non-negative code is a percentage and sets the bar directly.
                    dlgUpload.progressBar.setProgress(msg.what);
                    dlgUpload.Tvpersent.setText("已经上传" + msg.what + "%");
                }
                else if (msg.what == -2) {
                    //上传封面成功
                    dlgUpload.progressBar.invalidate();
                    dlgUpload.TvType.setText("正在上传视频文件，请耐心等待...");
                    dlgUpload.Tvpersent.setText("已经上传0%");
                    dlgUpload.progressBar.setProgress(0);
                }else  if (msg.what == -3){
                    //开始上传视频文件
                    Log.i("VideoUpload","comming");
                    dlgUpload.progressBar.invalidate();
                    dlgUpload.TvType.setText("正在上传视频文件，请耐心等待...");
                    dlgUpload.Tvpersent.setText("已经上传0%");
                    dlgUpload.progressBar.setProgress(0);
                }else if (msg.what == -4) {
                    //开始上传封面
                    dlgUpload.TvType.setText("正在上传视频封面，请耐心等待...");
                    dlgUpload.progressBar.setProgress(0);
                }else if (msg.what == -5) {
                    // A broken transfer goes through upresponseAction.onFailure, which clears
                    // MainActivity.isUpload and shows the network error.
                    dlgUpload.dismiss();
                    upresponseAction.onFailure(mMainActivity.getString(R.string.network_error));
                }else if (msg.what == -1) {
                    // 上传完成
                if (!TextUtils.isEmpty(MainActivity.imgpath)) {
                  // "1" tells the server a new cover came with the video; "0" means none was
                  // picked.
                  videoIsUpdateImg = "1";
                  }else{
                   videoIsUpdateImg = "0";
              }
                    mMainActivity.showDialog();
                    // The metadata request carries the chosen category, name, description, tag
                    // text, the uploaded paths, the video's size, ratio and length, the hobby id,
                    // the original name and the MD5; its answer goes to upresponseAction.
                    mMainActivity.appDao.videoUpload(upresponseAction, MainActivity.userID, MainActivity.cityID, "0", cateID, Etname.getText().toString(), EdTip.getText().toString(),
                            TVtag.getText().toString(), uploadVideoUrl,videoIsUpdateImg,uploadImgUrl,aVideoInfo.getVideoSize(),
                            aVideoInfo.getVideoRatio(),aVideoInfo.getVideoLength(),suffixv,"",hobbyID,"0",videoName,MD5);
                            // The progress dialog closes as soon as the request is sent; the
                            // server's answer arrives later in upresponseAction.
                            dlgUpload.dismiss();
                            mMainActivity.showCenterToast("上传成功");
                }
            }

        };

    private ResponseAction upresponseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            // Success leaves the page via the back icon and frees MainActivity.isUpload for the
            // next upload.
            mMainActivity.ImgBtnBackIcon.performClick();
            MainActivity.isUpload = false;
            // The toast is skipped when the fragment is no longer attached, which can happen after
            // the back press above.
            if (isAdded()) {
                mMainActivity.showCenterToast("上传成功");
            }
        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // Clearing the flag here also ends uploads that broke off, since handler's -5 case
            // routes through this method.
            MainActivity.isUpload = false;
            mMainActivity.dissMissDialog();
            if (isAdded()) {
                mMainActivity.showCenterToast(msg);
            }
        }

        @Override
        public void anyWay() {
            // Closes the waiting dialog that handler opened with showDialog before sending the
            // request.
            mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };
    //判断上传的各个参数是否为空
    private boolean checkPara(){
        boolean isPara = false;
        // Fields are checked in order: name, type and then description; only the first empty one
        // gets a red hint, and tags and hobby are not required.
        if (TextUtils.isEmpty(Etname.getText().toString())) {

            Etname.setHint(getString(R.string.null_error));
            Etname.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else if (TextUtils.isEmpty(Tvvideotype.getText().toString())) {
            Tvvideotype.setHint("请点击选择");
            Tvvideotype.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else if (TextUtils.isEmpty(EdTip.getText().toString())) {
            EdTip.setHint(getString(R.string.null_error));
            EdTip.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else {
            isPara = true;
        }
        return isPara;
    }
}
