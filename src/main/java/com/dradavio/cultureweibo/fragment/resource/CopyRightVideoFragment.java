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

/**
 * 版权上传
 */
@EFragment(R.layout.copyright_video_xml)
public class CopyRightVideoFragment extends BaseFragment {
    /**
     * mDlgChild shows the two-level category menu built by showExpandView, and mDlgChildH shows
     * the hobby menu built by HshowExpandView. Both are created in onCreate.
     */
    DlgClassChild mDlgChild, mDlgChildH;
    /**
     * Holds the tag checkboxes shown in mDlgTag; onClickListenerBtn reads the checked tags back
     * from it through getList.
     */
    @Inject
    CheckBoxAdapter checkBoxAdapter;
    List<Integer> listItemID = new ArrayList<Integer>();
    @Inject
    DlgChooseTag mDlgTag;
    /**
     * Lists the top-level category names from strTypes. It is dismissed together with mDlgChild
     * once a category is finally chosen.
     */
    @Inject
    DlgChooseType mDlgchoose;
    @Inject
    DlgChooseSecondType mDlgSecond;
    @ViewById(R.id.CyaddImage)
    ImageView Imgadd;
    @ViewById(R.id.CRcoverID)
    ImageView Imgcover;//封面图片
    /**
     * Several views are bound twice under different types: CRvideoTag here and as TVtag,
     * CRvideoType as vType and Tvvideotype, CRvideoHobby as Tvhobby and Vhobby, and CRvideoName as
     * EtType and Etname.
     */
    @ViewById(R.id.CRvideoTag)
    View vtag;
    @ViewById(R.id.CRvideoType)
    View vType;//视频分类
    @ViewById(R.id.CRvideoHobby)
    TextView Tvhobby;
    @ViewById(R.id.CRvideoHobby)
    View Vhobby;
    /**
     * Its text doubles as the "category chosen" test: both TVtag's click and checkPara check it
     * for emptiness.
     */
    @ViewById(R.id.CRvideoType)
    TextView Tvvideotype;//视频的类别
    @ViewById(R.id.CRvideoTag)
    TextView TVtag;
    /**
     * Starts disabled in init and is enabled only while the CRagreenYesID radio button is checked.
     */
    @ViewById(R.id.CRpublishID)
    Button BtnPublish;
    @ViewById(R.id.CRvideoTip)
    EditText EdTip;//视频简介
    @ViewById(R.id.CRvideoName)
    EditText EtType;
    @ViewById(R.id.CRvideoName)
    EditText Etname;//视频名称
    @ViewById(R.id.CRagreenID)
    RadioGroup Ragreen;
    @ViewById(R.id.CRagreenNoID)
    RadioButton RibNo;
    @ViewById(R.id.CRagreenYesID)
    RadioButton RibYes;
    @ViewById(R.id.CRbanbeiAthor)
    EditText EtbanbenAthor;
    @ViewById(R.id.CRbinglieName)
    EditText Etbingling;
    @ViewById(R.id.CRzhuyan)
    EditText Etzhuyan;
    @ViewById(R.id.CRzhubandanwei)
    EditText Etzhufu;
    @ViewById(R.id.CRshouquanStart)
    EditText EtshouguanStart;
    @ViewById(R.id.CRshouquanend)
    EditText Etshouquanend;
    @ViewById(R.id.CRyuzhong)
    EditText Etyuzhong;
    @ViewById(R.id.CRzimu)
    EditText Etximu;
    @ViewById(R.id.CRxilieName)
    EditText Etxilie;
    @ViewById(R.id.CRhuojiangName)
    EditText Ethuojiang;
    @ViewById(R.id.CRhuojiangYear)
    EditText Ethuojiangyear;
    @ViewById(R.id.CRdaoyan)
    EditText Etdaoyan;
    @ViewById(R.id.CRjiaotiName)
    EditText Etjiaoti;
    @ViewById(R.id.CRyanchudanwei)
    EditText Etyanchudanwei;
    /**
     * Read in onCreate from the "object" argument. It supplies the local path, the size (parsed as
     * a byte count for progress), the ratio and the length.
     */
    private AVideoInfo aVideoInfo;//传递过来的文件信息
    /**
     * Set by uploadVedio from the video path's extension and sent with the metadata.
     */
    private String suffixv;//视频后缀名
    /**
     * Rebuilt by showExpandView in the same order as the menu groups, so a clicked groupPosition
     * or childPosition maps straight back to a PushInfoType and its cid.
     */
    private List<PushInfoType> pushInfoTypes;//上传的分类数据
    private List<List<PushInfoType>> pushinfoChildTypes;//上传分类子目录
    /**
     * Indexed by hobby group and then by child. mDlgChildH's child click reads the cluster name
     * and id from it.
     */
    private List<List<PublishHobby>> pushInfoHobbys;//上传兴趣爱好子目录
    /**
     * Top-level categories in the order of the server's categoryList; row i of mDlgchoose and
     * strTypes[i] both refer to videoPushInfos.get(i).
     */
    private ArrayList<PushInfoType> videoPushInfos;//推送的分类资料
    private ArrayList<PushInfoHobbyType> videopushHobbyinfos;//推送的爱好分类资料
    private ArrayList<ArrayList<TagsInfo>> arrayLists;//标签的信息
    private String[] strTypes;//String数组显示
    /**
     * These static fields are shared by every instance of the fragment and keep their values after
     * it is gone. strtypeList holds the name of the last top-level category tapped.
     */
    private static String strtypeList = "";//视频类别
    private static String strTag = "";//选择的标签
    private static String strhobby = "";//选择的兴趣爱好
    /**
     * Position in videoPushInfos of the last top-level category tapped; -1 means none yet, and
     * TVtag's click does nothing while it stays -1. Tags always come from this top-level entry,
     * even when a subcategory is chosen.
     */
    private static int index = -1;//当前分类的下拉
    /**
     * The cid sent as the category with the metadata. It can be a top-level cid (when that entry
     * has no subcategories), a childless group's cid, or a subcategory's cid. It stays null until
     * something is picked.
     */
    private static String cateID = null;//分类ID、
    /**
     * Sent unchanged with the metadata, so "-1" goes out when no hobby was picked.
     */
    private String hobbyID = "-1";
    /**
     * One adapter serves both expandable dialogs. showExpandView and Tvhobby's click each call
     * setData before attaching it, so it always shows the menu of the dialog just opened.
     */
    private ExpandableListViewaAdapter expandableListViewaAdapter;
    /**
     * groupArray and childArray hold the category menu labels filled by addInfo; HgroupArray and
     * HchildArray hold the hobby menu labels filled by HaddInfo.
     */
    private List<String> groupArray;
    private List<String> HgroupArray;
    private List<List<String>> childArray;
    private List<List<String>> HchildArray;
    private ArrayList<TagsInfo> selectTags;//选择的标签信息
    private static int num = 0;
    private String videoName;
    private String videoSize;
    private String videolength;
    private String videoChi;
    private String videoIsUpdateImg;
    /**
     * Becomes true once the hobby menu is built, so HshowExpandView builds it at most once per
     * fragment instance.
     */
    private boolean falgH = false;
    private String videoPath = "";
    private String videoImgPath = "";
    /**
     * Relative server addresses filled by the uploads and sent when the handler gets -1.
     * uploadImgUrl stays "" when no cover is uploaded.
     */
    private String uploadImgUrl = "";
    private String uploadVideoUrl = "";
    /**
     * MD5 of the whole local video file, computed in uploadVedio before the transfer starts.
     */
    private String MD5;


    /**
     * Allocates every list and dialog before the views exist, because responseAction appends to
     * these lists when its reply arrives. It also registers onClickListenerBtn as the confirm
     * action of the tag dialog and reads the video to publish from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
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
        mDlgTag.setListenCertain(onClickListenerBtn);
        expandableListViewaAdapter = new ExpandableListViewaAdapter(mMainActivity);
        aVideoInfo = (AVideoInfo) getArguments().getSerializable("object");

    }

    @AfterViews
    void init() {
        setPageTitle(getString(R.string.video_publish));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        // Publishing stays off until the user picks the agreement's Yes button.
        BtnPublish.setBackgroundResource(R.drawable.bth_02);
        BtnPublish.setEnabled(false);
        fillData();
        setListen();
    }

    /**
     * Asynchronous request for the category and hobby menus, using the activity's city and user
     * ids. The reply is handled in responseAction.onSuccess.
     */
    private void fillData() {
        mMainActivity.appDao.useruploadVideo(responseAction, mMainActivity.cityID, mMainActivity.userID);
    }

    /**
     * Builds strTypes parallel to videoPushInfos, then the hobby menu. The category's second level
     * is not built here; showExpandView builds it on demand for the top-level entry the user taps.
     */
    private void setData() {
        strTypes = new String[videoPushInfos.size()];
        for (int i = 0; i < strTypes.length; i++) {
            strTypes[i] = videoPushInfos.get(i).getCateName();
        }
        HshowExpandView(videopushHobbyinfos);
    }

    /**
     * 设置多级菜单
     *
     * @param info
     */
    private void showExpandView(ArrayList<PushInfoType> info) {
        // The group and child arrays are built from the list handed in, on every call.
        if (info != null) {
            // Clears the previous pick's menu so that group positions line up with the entries of
            // the current list only.
            groupArray.clear();
            childArray.clear();
            pushInfoTypes.clear();
            pushinfoChildTypes.clear();
            ArrayList<String> group = new ArrayList<String>();
            ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
            //显示一级菜单
            for (int i = 0; i < info.size(); i++) {
                Log.i("lee", "group = " + info.get(i).getCateName());
                group.add(info.get(i).getCateName());
                pushInfoTypes.add(info.get(i));
                if (info.get(i).getPushInfoTypes() != null) {
                    ArrayList<String> child = new ArrayList<String>();
                    ArrayList<PushInfoType> childsBeans = new ArrayList<PushInfoType>();
//           对当前得二级菜单进行显示
                    for (int j = 0; j < info.get(i).getPushInfoTypes().size(); j++) {
                        Log.i("lee", "child infos=" + info.get(i).getPushInfoTypes().get(j).getCateName());
                        child.add(info.get(i).getPushInfoTypes().get(j).getCateName());
                        childsBeans.add(info.get(i).getPushInfoTypes().get(j));
                    }
                    childs.add(child);
                    pushinfoChildTypes.add(childsBeans);
                } else {
                    // An entry with no subcategory list still gets an empty child row, which keeps
                    // childs and pushinfoChildTypes aligned with the group positions.
                    childs.add(new ArrayList<String>());
                    pushinfoChildTypes.add(new ArrayList<PushInfoType>());
                }
            }
            //将子目录动态add进去
            for (int i = 0; i < group.size(); i++) {
                Log.i("lee", "group=" + group.get(i));
                addInfo(group.get(i), childs.get(i));
            }
        }
        // The adapter and both listeners are attached again on every call, and then the dialog is
        // shown.
        expandableListViewaAdapter.setData(groupArray, childArray);
        mDlgChild.expandableListView.setAdapter(expandableListViewaAdapter);

//      对当前菜单设置点击监听
        mDlgChild.expandableListView
                .setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                    @Override
                    public boolean onGroupClick(ExpandableListView parent,
                                                View v, int groupPosition, long id) {
                        // Only a group with no children can be picked directly: its cid and name
                        // are taken, both dialogs close, and returning true consumes the click. A
                        // group with children returns false, so the list expands or collapses it
                        // instead.
                        boolean ret = false;
                        Toast.makeText(mMainActivity,
                                "你点击了"
                                        + expandableListViewaAdapter
                                        .getGroup(groupPosition),
                                Toast.LENGTH_SHORT).show();
                        Log.i("lee", "lee=" + expandableListViewaAdapter.getChildrenCount(groupPosition));
                        if (expandableListViewaAdapter.getChildrenCount(groupPosition) <= 0) {
                            cateID = pushInfoTypes.get(groupPosition).getCid();
                            Tvvideotype
                                    .setText(pushInfoTypes.get(groupPosition).getCateName());
                            mDlgChild.dismiss();
                            mDlgchoose.dismiss();
                            ret = true;
                        }
                        return ret;
                    }
                });
        mDlgChild.expandableListView
                .setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    public boolean onChildClick(ExpandableListView parent,
                                                View v, int groupPosition, int childPosition, long id) {
                        // A subcategory pick sets cateID and the shown category name, then closes
                        // both the expandable dialog and the top-level list.
                        cateID = pushinfoChildTypes.get(groupPosition)
                                .get(childPosition).getCid();
                        Toast.makeText(
                                mMainActivity,
                                "你点击了"
                                        + expandableListViewaAdapter.getChild(
                                        groupPosition, childPosition),
                                Toast.LENGTH_SHORT).show();
                        Tvvideotype.setText(pushinfoChildTypes.get(groupPosition)
                                .get(childPosition).getCateName());
                        mDlgChild.dismiss();
                        mDlgchoose.dismiss();
                        return false;
                    }
                });
        mDlgChild.show();
    }

    /**
     * Builds the hobby menu from the parsed hobby types: labels go through HaddInfo and the
     * PublishHobby objects into pushInfoHobbys. It also registers the child-click listener. The
     * dialog is not shown here; Tvhobby's click shows it.
     */
    private void HshowExpandView(ArrayList<PushInfoHobbyType> info) {
        if (!falgH) {
            if (info != null) {
                ArrayList<String> group = new ArrayList<String>();
                ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
                //显示一级菜单
                for (int i = 0; i < info.size(); i++) {
                    Log.i("lee", "group = " + info.get(i).getCateName());
                    group.add(info.get(i).getCateName());
                    if (info.get(i).getHobbyType() != null) {
                        ArrayList<String> child = new ArrayList<String>();
                        ArrayList<PublishHobby> publishHobbies = new ArrayList<PublishHobby>();
//           对当前得二级菜单进行显示
                        for (int j = 0; j < info.get(i).getHobbyType().size(); j++) {
                            Log.i("lee", "child infos=" + info.get(i).getHobbyType().get(j).getClusterName());
                            publishHobbies.add(info.get(i).getHobbyType().get(j));
                            child.add(info.get(i).getHobbyType().get(j).getClusterName());
                        }
                        pushInfoHobbys.add(publishHobbies);
                        childs.add(child);
                    }
                }
                //将子目录动态add进去
                for (int i = 0; i < group.size(); i++) {
                    Log.i("lee", "group=" + group.get(i));
                    HaddInfo(group.get(i), childs.get(i));
                }
                falgH = true;
                mDlgChildH.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        // The picked cluster's name is shown, and its id replaces hobbyID for the
                        // metadata.
                        Tvhobby.setText(pushInfoHobbys.get(groupPosition).get(childPosition).getClusterName());
                        hobbyID = pushInfoHobbys.get(groupPosition).get(childPosition).getClusterId();
                        mDlgChildH.dismiss();
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 小循环加载列表
     *
     * @param group
     * @param child
     */
    private void addInfo(String group, ArrayList<String> child) {
        // The labels are copied into a new list, so childArray does not share the caller's list.
        groupArray.add(group);
        List<String> childItem = new ArrayList<String>();
        for (int index = 0; index < child.size(); index++) {
            childItem.add(child.get(index));
        }
        childArray.add(childItem);

    }

    private void HaddInfo(String group, ArrayList<String> child) {
        HgroupArray.add(group);
        List<String> childItem = new ArrayList<String>();
        for (int index = 0; index < child.size(); index++) {
            childItem.add(child.get(index));
        }
        HchildArray.add(childItem);

    }

    /**
     * Wires the cover picker, the agreement radio group, the category, tag and hobby pickers, and
     * the publish button. It is called once from init.
     */
    public void setListen() {
        Imgcover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the activity as picking an image for Imgcover. The picker is started from
                // the activity with request code 6, so the activity's own result handling receives
                // the image.
                mMainActivity.isSelect = true;
                mMainActivity.selectView = Imgcover;
                Intent getAlbum;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum = new Intent(Intent.ACTION_GET_CONTENT);
                } else {
                    getAlbum = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    Log.i("lee", ">4.0");
                }
                getAlbum.setType("image/*");
                mMainActivity.startActivityForResult(getAlbum, 6);
            }
        });
        Ragreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Yes enables publishing with the active background; No restores the disabled
                // look.
                switch (checkedId) {
                    case R.id.CRagreenNoID:
                        BtnPublish.setBackgroundResource(R.drawable.bth_02);
                        BtnPublish.setEnabled(false);
                        break;
                    case R.id.CRagreenYesID:
                        BtnPublish.setBackgroundResource(R.drawable.btn_ok_selector);
                        BtnPublish.setEnabled(true);
                        break;
                }
            }
        });
        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Needs the menu data from responseAction. Before it arrives, or when the server
                // sent no categories, the user gets the error toast instead.
                if (videoPushInfos != null && videoPushInfos.size() > 0) {
                    ArrayAdapter adapter = new ArrayAdapter(mMainActivity, R.layout.list_fragment_common, strTypes);
                    mDlgchoose.listView.setAdapter(adapter);
                    mDlgchoose.show();
                    // The item listener is set again each time the dialog opens.
                    mDlgchoose.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Log.i("lee", videoPushInfos.get(position).getCateName());
                            // Records the tapped top-level category. If it has subcategories, the
                            // expandable menu opens and the final choice is made there; otherwise
                            // its cid is used directly.
                            strtypeList = videoPushInfos.get(position).getCateName();
                            strTag = videoPushInfos.get(position).getCid();
                            index = position;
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
            public void onClick(View view) {
                // Tags can be chosen only after a category has been picked.
                if (TextUtils.isEmpty(Tvvideotype.getText().toString())) {
                    mMainActivity.showCenterToast("请先选择分类");
                } else {
                    if (index > -1) {
                        ArrayList<TagsInfo> tagsInfos = new ArrayList<TagsInfo>();
                        // With no tags, the placeholder text goes into TVtag. Because TVtag's text
                        // is what the metadata carries as tags, that placeholder is sent.
                        if (videoPushInfos.get(index).getTagsInfos().size() == 0) {
                            TVtag.setText("暂无标签");
                        } else {
                            // The category's tags are copied into a new list before they are
                            // handed to checkBoxAdapter.
                            for (int i = 0; i < videoPushInfos.get(index).getTagsInfos().size(); i++) {
                                tagsInfos.add(videoPushInfos.get(index).getTagsInfos().get(i));
                            }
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
            public void onClick(View view) {
                // Points the shared adapter back at the hobby menu before the dialog shows.
                expandableListViewaAdapter.setData(HgroupArray, HchildArray);
                mDlgChildH.expandableListView.setAdapter(expandableListViewaAdapter);
                mDlgChildH.show();
            }
        });
        BtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPara comes first. Then at least two servers are required, because
                // uploadVedio uses entry 0 and uploadImg uses entry 1.
                if (checkPara()) {
                    // A start-up that could not load the upload servers leaves ftpServer null.
                    if (MainActivity.ftpServer == null || MainActivity.ftpServer.size() < 2) {
                        mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
                    } else {
                        // The dialog is shown before the worker starts, so the first progress
                        // messages have a dialog to update.
                        dlgUpload.show();
                        new Threads().start();
                    }
                }
            }
        });
    }

    //获取分类与兴趣爱好数据
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        // entity is a JSON string carrying the categoryList and clusterCategoryList arrays; each
        // element is wrapped in its bean and appended. If a JSONException occurs, the stack trace
        // is printed and setData is skipped, so no menus are built.
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            Log.i("lee", "entity=" + entity);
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
                setData();
            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
        }

        @Override
        public void anyWay() {//网络请求结束后执行该函数
            super.anyWay();
        }

    };

    //开启线程
    class Threads extends Thread {
        /**
         * Moves the MD5 hashing and the SFTP transfers off the caller's thread; handler carries
         * their results back.
         */
        public Threads() {

        }

        @Override
        public void run() {
            Log.i("lee", " 开始上传…… ");
            super.run();
            // With a cover chosen, uploadImg runs and starts the video upload itself once the
            // cover completes. Without one, uploadImgUrl is cleared so no earlier address is sent,
            // and the video goes directly.
            if (!TextUtils.isEmpty(mMainActivity.imgpath)) {
                uploadImg();
            } else {
                uploadImgUrl = "";
                uploadVedio();
            }
        }
    }

    /**
     * 上传封面图片
     */
    private void uploadImg() {
        //上传封面图片
        String suffix = FileUtils.getFileExtension(mMainActivity.imgpath);
        //上传路径
        long currrentTime = System.currentTimeMillis();
        // Formats the current date for the server address; each upload gets its own date segment
        // and random file name.
        String dataTime = StringUtils.formatDate(new Date(currrentTime));
        String directory = "/data/ftpresource/static/picture/";
        // A random UUID keeps server names unique while keeping the file's extension. uploadImgUrl
        // is the relative address sent with the metadata, in the form "static/picture/" + date +
        // "/" + uuid + "." + suffix.
        String filename = UUID.randomUUID().toString() + "." + suffix;
        uploadImgUrl = "static/picture/" + dataTime + "/" + filename;//filename 服务器上的文件名字
        Log.i("lee", "上传的封面图地址为：" + directory);

        // Uses upload server entry 1, with its address, its port parsed as an int, and its user
        // name and password.
        uploadSftp uploadFtp = new uploadSftp(mMainActivity, mMainActivity.ftpServer.get(1).getServerDress(),
                Integer.parseInt(mMainActivity.ftpServer.get(1).getPort()), mMainActivity.ftpServer.get(1).getFtpUserName(),
                mMainActivity.ftpServer.get(1).getFtpPassword());
        uploadFtp.upLoadM(mMainActivity, filename, directory,
                mMainActivity.imgpath, new SftpProgressMonitor() {// 上传文件
                    // Resets the shared byte counter and posts -4, so the dialog switches to the
                    // cover label at 0%.
                    public void init(int op, String src, String dest, long max) {                           //开始上传
                        Log.i("lee","total size = "+mMainActivity.imgSize);
                        downLoadSize = 0L;
                        Message message = new Message();
                        message.what = -4;
                        handler.sendMessage(message);
                    }

                    // Adds each chunk to downLoadSize and posts the percentage of imgSize; for
                    // example, 150000 of 600000 bytes gives 25. Returning true lets the transfer
                    // continue.
                    public boolean count(long count) {
                        Message message = handler.obtainMessage();
                        downLoadSize += count;
                        message.what = (int) ((downLoadSize * 100) / mMainActivity.imgSize);
                        handler.sendMessage(message);
                        Log.i("lee", "downLoadSize = " + downLoadSize);
                        return true;
                    }

                    public void end() {
                        // A transfer that broke off also ends here, short of the file's size.
                        if (downLoadSize < mMainActivity.imgSize) {
                            handler.sendEmptyMessage(-5);
                            return;
                        }
                        // uploadVedio starts from inside this callback, and its monitor's init
                        // resets downLoadSize again. -2 is posted only after uploadVedio returns,
                        // and the handler has no branch for -2.
                        uploadVedio();
                        Message message = new Message();
                        message.what = -2;
                        handler.sendMessage(message);
                    }
                });
    }

    /**
     * 上传视频 资源服务器
     */
    public void uploadVedio() {
        // Uses upload server entry 0 through MainActivity.mInstance. The MD5 of the whole file is
        // computed here, on the calling thread, before the transfer begins.
        Log.i("lee", "上传视频开始");
        uploadSftp uploadFtp = new uploadSftp(MainActivity.mInstance, MainActivity.mInstance.ftpServer.get(0).getServerDress(),
                Integer.parseInt(MainActivity.mInstance.ftpServer.get(0).getPort()), MainActivity.mInstance.ftpServer.get(0).getFtpUserName(),
                MainActivity.mInstance.ftpServer.get(0).getFtpPassword());

        //获取文件大小、MD5
        String path = aVideoInfo.getPath();//视频路径
        MD5 = NewMD5Util.md5(new File(path));
        // videoName is the local file name taken from the path; it is sent apart from the title
        // typed in Etname.
        videoName = FileUtils.getFileName(aVideoInfo.getPath());
        suffixv = FileUtils.getFileExtension(aVideoInfo.getPath());
        //上传不同目录文件夹(时间)
        long currrentTime = System.currentTimeMillis();
        String dataTime = StringUtils.formatDate(new Date(currrentTime));
        String directory = "/data/ftpresource/static/video/";
        // Same naming scheme as the cover, under static/video. uploadVideoUrl is the relative address
        // sent with the metadata.
        String filename = UUID.randomUUID().toString() + "." + suffixv;
        String allPath = directory + dataTime + "/" + filename;//filename 服务器上的文件名字
        uploadVideoUrl = "static/video/" + dataTime + "/" + filename;
        Log.i("lee", "上传视频的全路径为：" + allPath + ",服务器的地址为：" + uploadVideoUrl);
        uploadFtp.upLoadM(MainActivity.mInstance, filename, directory, aVideoInfo.getPath(), new SftpProgressMonitor() {// 上传文件
            // Resets the counter and posts -3, which relabels the dialog for the video and sets it
            // back to 0%.
            public void init(int op, String src, String dest, long max) {                           //开始上传
                downLoadSize = 0L;
                Message message = new Message();
                message.what = -3;
                handler.sendMessage(message);
            }

            public boolean count(long count) {
                Message message = new Message();

                downLoadSize += count;
                // The percentage is taken against the video size parsed from aVideoInfo; for
                // example, 30000000 of 120000000 bytes posts 25.
                message.what = (int) ((downLoadSize * 100) / Long.parseLong(aVideoInfo.getVideoSize()));
                Log.i("lee", "downLoadSize = " + downLoadSize);
                handler.sendMessage(message);
                return true;
            }

            public void end() {
                // Only a transfer that reached the full size posts -1, which triggers the metadata
                // submit; a short one posts -5.
                if (downLoadSize < Long.parseLong(aVideoInfo.getVideoSize())) {
                    handler.sendEmptyMessage(-5);
                    return;
                }
                //上传信息到服务器
                Log.i("lee", "上传视频结束");
                Message message = new Message();
                message.what = -1;
                handler.sendMessage(message);
            }
        });

    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, and every message is handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("lee", "msg.what = " + msg.what);
            // Non-negative what values are upload percentages (0 to 100); negative values are
            // phase signals. -4 means the cover upload started, -3 the video upload started, -2
            // the cover finished, and -1 the video finished, which triggers the metadata submit;
            // -5 means a transfer broke off. Views are touched only here, because the uploads are
            // started from Threads rather than the UI thread.
            if (msg.what > -1) {
                dlgUpload.progressBar.setProgress(msg.what);
                dlgUpload.Tvpersent.setText("已经上传" + msg.what + "%");
            } else {
                if (msg.what == -1) {
                    /**
                     * 上传信息到服务器
                     */
                    if (!TextUtils.isEmpty(mMainActivity.imgpath)) {
                        // "1" when a cover image was chosen, "0" otherwise. This is the same test
                        // Threads uses to decide whether uploadImg ran and filled uploadImgUrl.
                        videoIsUpdateImg = "1";
                    } else {
                        videoIsUpdateImg = "0";
                    }
                    mMainActivity.appDao.videoCopyRightUpload(upresponseAction, mMainActivity.userID,
                            mMainActivity.cityID, "0", cateID,
                            Etname.getText().toString(),//videoName  视频名称
                            EdTip.getText().toString(),//视频简介
                            uploadVideoUrl,//视频服务器地址
                            videoIsUpdateImg,//是否更新封面图片
                            uploadImgUrl,//封面图服务器地址
                            aVideoInfo.getVideoSize(),//获取视频文件大小
                            aVideoInfo.getVideoRatio(), aVideoInfo.getVideoLength(), suffixv,
                            TVtag.getText().toString(), "", hobbyID, "0",
                            Etbingling.getText().toString(),
                            Etjiaoti.getText().toString(),
                            Etxilie.getText().toString(),
                            Etdaoyan.getText().toString(),
                            Etzhuyan.getText().toString(),
                            Etyanchudanwei.getText().toString(),
                            Etzhufu.getText().toString(),
                            Ethuojiang.getText().toString(),
                            Ethuojiangyear.getText().toString(),
                            EtbanbenAthor.getText().toString(),
                            EtshouguanStart.getText().toString(),
                            Etshouquanend.getText().toString(),
                            Etximu.getText().toString(),
                            Etyuzhong.getText().toString(),
                            videoName,//视频名称
                            MD5
                    );
                } else if (msg.what == -3) {
                    dlgUpload.TvType.setText("正在上传视频文件，请耐心等待...");
                    dlgUpload.Tvpersent.setText("已经上传0%");
                    dlgUpload.progressBar.setProgress(0);
                } else if (msg.what == -4) {
                    dlgUpload.TvType.setText("正在上传视频封面，请耐心等待...");
                    dlgUpload.progressBar.setProgress(0);
                } else if (msg.what == -5) {
                    // A broken transfer closes the dialog and reuses the failure path, so the user
                    // sees the network error toast.
                    dlgUpload.dismiss();
                    upresponseAction.onFailure(mMainActivity.getString(R.string.network_error));
                }
            }

        }
    };

    /**
     * onSuccess clicks the activity's back button to leave the page. The toast is shown only while
     * the fragment is still attached to its activity.
     */
    private ResponseAction upresponseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            mMainActivity.ImgBtnBackIcon.performClick();
            if (isAdded())
            {
                mMainActivity.showCenterToast("上传成功");
            }

        }

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            if (isAdded())
            {
                mMainActivity.showCenterToast(msg);
            }
        }

        @Override
        public void anyWay() {//网络请求结束后执行该函数
            dlgUpload.dismiss();
            mMainActivity.dissMissDialog();
            super.anyWay();
        }

    };

    /**
     * Running byte count shared by both upload monitors; each monitor's init resets it. Only one
     * transfer counts at a time, because the video starts from the cover's end callback.
     */
    private long downLoadSize;

    /**
     * Confirm action of the tag dialog. It writes every checked tag name followed by ";", so "A"
     * and "B" give "A;B;", and with none checked TVtag becomes empty.
     */
    public View.OnClickListener onClickListenerBtn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StringBuilder tags = new StringBuilder("");
            selectTags = checkBoxAdapter.getList();
            for (int i = 0; i < selectTags.size(); i++) {
                tags.append(selectTags.get(i).getTname() + ";");
            }
            mDlgTag.dismiss();
            TVtag.setText(tags);
            Log.i("lee", "tags = " + tags);
        }
    };

    /**
     * Checks the title, category and intro in that order and stops at the first empty one, turning
     * its hint red. For example, with a title but no category, only the category hint changes and
     * the intro is not checked. It returns true only when all three are filled.
     */
    private boolean checkPara() {
        boolean flag = false;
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
            flag = true;
        }

        return flag;
    }
}
