/*
 * Publishes a local audio file to the server. It loads the category and hobby lists, lets the user
 * pick a category, tags, a hobby and an optional cover image, uploads the files over SFTP, and
 * then sends the publish request. On creation it reads the AVideoInfo passed under the "object"
 * argument. init then disables the publish button and fetches the lists, and their reply feeds
 * setData. The publish click starts a Threads worker that uploads the cover first, if one was
 * picked, and the audio second; each transfer reports to handler through msg.what codes, and the
 * audio's end code sends the final videoUpload request. The activity's isUpload flag and ftpServer
 * list are shared with this flow.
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
import com.dradavio.cultureweibo.util.StringUtils;
import com.jcraft.jsch.SftpProgressMonitor;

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
 * 功能：发布音频到后台页面
 */
@EFragment(R.layout.upload_xml)
public class PublishAudioType  extends BaseFragment{

    @ViewById(R.id.agreenYesID)
    RadioButton RibYes;

    @ViewById(R.id.agreenNoID)
    RadioButton RibNo;

    /**
     * The agreement group: checking its yes button enables BtnPublish and checking no disables it
     * again, as wired in setListen.
     */
    @ViewById(R.id.agreenID)
    RadioGroup Ragreen;

    @ViewById(R.id.videoName)
    EditText Etname;

    @ViewById(R.id.videoTip)
    EditText EdTip;

    /**
     * Shows the chosen tags joined by ';', or a no-tags text; whatever it shows is sent as the tag
     * string in the publish request.
     */
    @ViewById(R.id.TvvideoTag)
    TextView TVtag;

    @ViewById(R.id.videoTag)
    View vtag;

    @ViewById(R.id.videoType)
    View vType;

    @ViewById(R.id.videoHobby)
    View Vhobby;

    @ViewById(R.id.TvvideoHobby)
    TextView Tvhobby;

    /**
     * Holds the chosen category name; checkPara and the tag click both treat empty text as no
     * category chosen.
     */
    @ViewById(R.id.TVvideoType)
    TextView Tvvideotype;

    @ViewById(R.id.coverID)
    ImageView Imgcover;

    @ViewById(R.id.addImage)
    ImageView Imgadd;

    @ViewById(R.id.publishID)
    Button BtnPublish;

    /**
     * Tag dialog with a checkbox list; its confirm button runs onClickListenerBtn.
     */
    @Inject
    DlgChooseTag mDlgTag;

    /**
     * Lists the top-level category names taken from strTypes.
     */
    @Inject
    DlgChooseType mDlgchoose;

    @Inject
    DlgChooseSecondType mDlgSecond;

    /**
     * Expandable dialog for the subcategories of the chosen top-level category, filled and shown
     * by showExpandView.
     */
    DlgClassChild mDlgChild;

    /**
     * Expandable dialog for hobby groups and their hobbies, whose data HshowExpandView builds once
     * and which Tvhobby's click shows.
     */
    DlgClassChild mDlgChildH;

    /**
     * These are static, so the chosen category and list position keep their values across
     * instances of this fragment. hobbyID stays "-1" and is submitted as-is when no hobby was
     * picked.
     */
    private static String strtypeList="";
    private static int index=-1;
    /**
     * Category names in the same order as videoPushInfos, so a position in the list dialog indexes
     * both.
     */
    private String strTypes[];
    /**
     * Display names for the subcategory dialog, rebuilt on each showExpandView call; pushInfoTypes
     * and pushinfoChildTypes hold the matching beans by the same positions, and the clicks read
     * cid from them.
     */
    private List<String> groupArray;
    private List<List<String>> childArray;
    /**
     * Display names for the hobby dialog; pushInfoHobbys holds the matching PublishHobby beans by
     * group and child position.
     */
    private List<String> HgroupArray;
    private List<List<String>> HchildArray;
    private List<PushInfoType> pushInfoTypes;
    private List<List<PushInfoType>> pushinfoChildTypes;
    private List<List<PublishHobby>> pushInfoHobbys;
    private static String cateID=null;//分类ID
    private AVideoInfo aVideoInfo;
    /**
     * Relative server path of the uploaded audio, set in uploadAudio and sent in the publish
     * request.
     */
    private String uploadAudioUrl; //音频上传的地址
    private String uploadImgUrl;//图片上传的地址

    @Inject
    CheckBoxAdapter checkBoxAdapter;
    private String hobbyID="-1";
    private ArrayList<TagsInfo> selectTags;
    /**
     * Set to "1" when a cover path exists and to "0" otherwise, just before the publish request is
     * sent.
     */
    private String videoIsUpdateImg;
    /**
     * Audio file extension, kept in a field because handler sends it in the publish request after
     * the upload has ended.
     */
    private String suffixA;

    /**
     * Bytes sent so far in the current transfer. Each monitor's init resets it, and the audio
     * upload starts only after the cover upload has ended, so the two don't add into it at once.
     */
    private long downLoadSize;


    /**
     * Creates the lists, dialogs and shared adapter before the views exist, so init and the
     * request callback have targets to fill.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoPushInfos=new ArrayList<>();
        videopushHobbyinfos=new ArrayList<>();
        groupArray=new ArrayList<>();
        childArray=new ArrayList<>();
        HgroupArray=new ArrayList<>();
        HchildArray=new ArrayList<>();
        pushInfoTypes=new ArrayList<>();
        pushinfoChildTypes=new ArrayList<>();
        pushInfoHobbys=new ArrayList<>();
        arrayLists=new ArrayList<>();
        mDlgChildH=new DlgClassChild(mMainActivity);
        mDlgChild=new DlgClassChild(mMainActivity);
        mDlgTag.setListenCertain(onClickListenerBtn);
        expandableListViewaAdapter=new ExpandableListViewaAdapter(mMainActivity);
        // The caller must pass the audio as a Serializable AVideoInfo under "object"; uploadAudio
        // reads its path and size from it.
        aVideoInfo= (AVideoInfo) getArguments().getSerializable("object");
    }

    /**
     * Runs after the views are bound. It sets the page title and back text, shows the action bar,
     * hides the tab widget, camera view and left title, then sends the list request and wires the
     * listeners.
     */
    @AfterViews
    void init(){
        setPageTitle(getString(R.string.video_publish));
        setBack(mMainActivity.TvCenterTitle.getText().toString(),getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        BtnPublish.setBackgroundResource(R.drawable.bth_02);
        // Publishing stays disabled until the yes option of the agreement group is checked.
        BtnPublish.setEnabled(false);
        fillData();
        setListen();
    }

    /**
     * Handles the reply to useruploadVideo. The JSON string holds categoryList, parsed into
     * videoPushInfos, and clusterCategoryList, parsed into videopushHobbyinfos. Both are appended
     * to, and then setData builds the dialog data. A JSONException is only printed, which leaves
     * the lists as far as they were parsed.
     */
    private ResponseAction responseAction=new ResponseAction(mMainActivity){
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            Log.i("lee", "entity=" + entity);
            JSONObject jsonObject= null;
            try {
                jsonObject = new JSONObject((String)entity);
                JSONArray jsonArrayType=jsonObject.optJSONArray("categoryList");
                JSONArray jsonArrayHobby=jsonObject.optJSONArray("clusterCategoryList");

                for (int i=0;i<jsonArrayType.length();i++){
                    PushInfoType pushInfoType=new PushInfoType(jsonArrayType.getJSONObject(i));
                    videoPushInfos.add(pushInfoType);
                }
                for (int i=0;i<jsonArrayHobby.length();i++){
                    PushInfoHobbyType pushInfoHobbyType=new PushInfoHobbyType(jsonArrayHobby.getJSONObject(i));
                    videopushHobbyinfos.add(pushInfoHobbyType);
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
        public void anyWay() {
            super.anyWay();
        }
    };

    /**
     * Requests the category and hobby lists for the current city and user; the answer goes to
     * responseAction.
     */
    private void fillData() {
        mMainActivity.appDao.useruploadVideo(responseAction,mMainActivity.cityID,mMainActivity.userID);
    }

    /**
     * Copies each category name into strTypes for the list dialog, then builds the hobby dialog
     * data. Category subtrees are built later, per click, in showExpandView.
     */
    private void  setData(){
        strTypes=new String[videoPushInfos.size()];
        for (int i=0;i<strTypes.length;i++){
            strTypes[i]= videoPushInfos.get(i).getCateName();
        }
        HshowExpandView(videopushHobbyinfos);
    }


    /**
     * One adapter serves both expandable dialogs. Each path calls setData on it with its own
     * arrays just before showing, so the dialog opened last decides its contents.
     */
    private ExpandableListViewaAdapter expandableListViewaAdapter;

    /**
     * Fills the subcategory dialog for one top-level category and shows it. Each group gets a
     * child list, empty when it has no subtypes, so group n of the display lists lines up with
     * pushInfoTypes.get(n) and pushinfoChildTypes.get(n). For example, group A with children a1
     * and a2 plus group B with none gives groupArray [A, B] and childArray [[a1, a2], []].
     */
    private void showExpandView(ArrayList<PushInfoType> info) {
        if (info!=null) {
            groupArray.clear();
            childArray.clear();
            pushInfoTypes.clear();
            pushinfoChildTypes.clear();
            ArrayList<String> group=new ArrayList<>();
            ArrayList<ArrayList<String>> childs=new ArrayList<>();
            for (int i=0;i<info.size();i++){
                Log.i("lee", "group = " + info.get(i).getCateName());
                group.add(info.get(i).getCateName());
                pushInfoTypes.add(info.get(i));
                if (info.get(i).getPushInfoTypes()!=null){
                    ArrayList<String> child=new ArrayList<>();
                    ArrayList<PushInfoType> childsBeans=new ArrayList<>();
                    for (int j=0;j<info.get(i).getPushInfoTypes().size();j++){
                        Log.i("lee", "child infos=" + info.get(i).getPushInfoTypes().get(j).getCateName());
                        child.add(info.get(i).getPushInfoTypes().get(j).getCateName());
                        childsBeans.add(info.get(i).getPushInfoTypes().get(j));
                    }
                    childs.add(child);
                    pushinfoChildTypes.add(childsBeans);
                }else {
                    childs.add(new ArrayList<String>());
                    pushinfoChildTypes.add(new ArrayList<PushInfoType>());
                }
            }
            for (int n=0;n<group.size();n++){
                Log.i("lee", "group=" + group.get(n));
                addInfo(group.get(n),childs.get(n));
            }

        }
        expandableListViewaAdapter.setData(groupArray,childArray);
        mDlgChild.expandableListView.setAdapter(expandableListViewaAdapter);
        mDlgChild.expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                Toast.makeText(mMainActivity, "你点击了" + expandableListViewaAdapter.getGroup(groupPosition), Toast.LENGTH_SHORT).show();

                boolean isHindGroup = false;
                Log.i("lee","lee="+expandableListViewaAdapter.getChildrenCount(groupPosition));
                if (expandableListViewaAdapter.getChildrenCount(groupPosition)<=0){
                    // 组没有子项时直接选中该组作为分类，并消费此次点击
                    cateID=pushInfoTypes.get(groupPosition).getCid();
                    Tvvideotype.setText(pushInfoTypes.get(groupPosition).getCateName());
                    mDlgChild.dismiss();
                    mDlgchoose.dismiss();
                    isHindGroup = true;
                }


                // Returning false for a group that has children lets the list expand it as usual.
                return isHindGroup;
            }
        });

        // A child click takes the category id and name from that child's bean and closes both
        // dialogs, so the user goes back to the form.
        mDlgChild.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                //获取子项分类ID
                cateID=pushinfoChildTypes.get(groupPosition).get(childPosition).getCid();
                Toast.makeText(mMainActivity, "你点击了" + expandableListViewaAdapter.getChild(groupPosition, childPosition), Toast.LENGTH_SHORT).show();
                Tvvideotype.setText(pushinfoChildTypes.get(groupPosition).get(childPosition).getCateName());
                mDlgChild.dismiss();
                mDlgchoose.dismiss();
                return false;
            }
        });
        mDlgChild.show();
    }



    /**
     * Set once the hobby dialog data exist, so later calls to HshowExpandView don't append a
     * second copy to HgroupArray, HchildArray and pushInfoHobbys.
     */
    private boolean falgH=false;

    /**
     * Builds the hobby dialog data once. It takes the group names from each PushInfoHobbyType, and
     * for a group with a hobby list, its hobby names and PublishHobby beans. Unlike showExpandView
     * it does not show the dialog.
     */
    private void HshowExpandView(ArrayList<PushInfoHobbyType> info) {
        if (!falgH&&info!=null) {
            ArrayList<String> group=new ArrayList<>();
            ArrayList<ArrayList<String>> childs=new ArrayList<>();
            for (int i=0;i<info.size();i++){
                Log.i("lee", "group = " + info.get(i).getCateName());
                group.add(info.get(i).getCateName());
                // Child names and beans are added only for groups whose hobby list is not null.
                if (info.get(i).getHobbyType()!=null){
                    ArrayList<String> child=new ArrayList<>();
                    ArrayList<PublishHobby> publishHobbies=new ArrayList<>();
                    for (int j=0;j<info.get(i).getHobbyType().size();j++){
                        Log.i("lee","child infos="+info.get(i).getHobbyType().get(j).getClusterName());
                        publishHobbies.add(info.get(i).getHobbyType().get(j));
                        child.add(info.get(i).getHobbyType().get(j).getClusterName());
                    }
                    pushInfoHobbys.add(publishHobbies);
                    childs.add(child);
                }
            }
            for (int n=0;n<group.size();n++){
                Log.i("lee", "group=" + group.get(n));
                HaddInfo(group.get(n),childs.get(n));
            }
            falgH=true;
            // Picking a hobby shows its name and stores its cluster id in hobbyID for the publish
            // request.
            mDlgChildH.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Tvhobby.setText(pushInfoHobbys.get(groupPosition).get(childPosition).getClusterName());
                    hobbyID=pushInfoHobbys.get(groupPosition).get(childPosition).getClusterId();
                    mDlgChildH.dismiss();
                    return false;
                }
            });
        }
    }
    /**
     * Appends one group and a copy of its child names to the category display lists; HaddInfo
     * below does the same for the hobby lists.
     */
    private void addInfo(String group,ArrayList<String> child) {
        groupArray.add(group);
        List<String> childItem=new ArrayList<>();
        for (int index=0;index<child.size();index++){
            childItem.add(child.get(index));
        }
        childArray.add(childItem);
    }
    private void HaddInfo(String group,ArrayList<String> child) {
        HgroupArray.add(group);
        List<String> childItem=new ArrayList<>();
        for (int index=0;index<child.size();index++){
            childItem.add(child.get(index));
        }
        HchildArray.add(childItem);
    }


    private ArrayList<ArrayList<TagsInfo>> arrayLists;
    /**
     * Parsed hobby groups and categories from the list request; each successful reply appends to
     * them.
     */
    private ArrayList<PushInfoHobbyType> videopushHobbyinfos;
    private ArrayList<PushInfoType> videoPushInfos;
    /**
     * Wires the listeners of the cover image, agreement group, category row, tag and hobby labels
     * and publish button; init calls it once after the views are bound.
     */
    public void setListen(){
        Imgcover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity receives the picker result, so it is first given the cover view in
                // selectView, and isSelect is raised.
                mMainActivity.isSelect=true;
                mMainActivity.selectView=Imgcover;
                Intent getAlbum = new Intent();
                // Before API 19 the picker uses ACTION_GET_CONTENT. From 19 on it uses
                // ACTION_OPEN_DOCUMENT. The result comes back to the activity with request code 6.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    getAlbum.setAction(Intent.ACTION_GET_CONTENT);
                } else {
                    getAlbum.setAction(Intent.ACTION_OPEN_DOCUMENT);
                    Log.i("lee",">4.0");
                }
                
                getAlbum.setType("image/*");
                mMainActivity.startActivityForResult(getAlbum, 6);
            }
        });
        Ragreen.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                switch (checkedId){
                    case R.id.agreenYesID:
                        BtnPublish.setBackgroundResource(R.drawable.btn_ok_selector);
                        BtnPublish.setEnabled(true);
                        break;
                    case R.id.agreenNoID:
                        BtnPublish.setBackgroundResource(R.drawable.bth_02);
                        BtnPublish.setEnabled(false);
                        break;
                }
            }
        });
//点击分类
        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no loaded categories the dialog would be empty, so a toast reports the load
                // error instead.
                if (videoPushInfos!=null&&videoPushInfos.size()>0){
                    ArrayAdapter arrayAdapter=new ArrayAdapter<String>(mMainActivity, R.layout.list_fragment_common,strTypes);
                    mDlgchoose.listView.setAdapter(arrayAdapter);
                    mDlgchoose.show();
                    mDlgchoose.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                            Log.i("lee",videoPushInfos.get(position).getCateName());
                            // index records the top-level position, and the tag click uses it to
                            // find this category's tags. A category with subtypes leaves cateID to
                            // the subcategory dialog, while one without subtypes is chosen right
                            // here.
                            strtypeList= videoPushInfos.get(position).getCateName();
                            index=position;
                            if (videoPushInfos.get(position).getPushInfoTypes()!=null){
                                showExpandView(videoPushInfos.get(position).getPushInfoTypes());
                            }else {
                                cateID=videoPushInfos.get(position).getCid();
                                mDlgchoose.dismiss();
                                Tvvideotype.setText(strtypeList);
                            }

                        }
                    });
                }else {
                    mMainActivity.showCenterToast(getString(R.string.get_data_error));
                }
            }
        });

        TVtag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不选择分类，无法选择标签
                if (TextUtils.isEmpty(Tvvideotype.getText().toString())){
                      mMainActivity.showCenterToast("请先选择分类");
                }else {
                    // Tags come from the top-level category at index even when a subcategory was
                    // chosen, and nothing opens while index is -1. When the category has no tags,
                    // the label itself shows a no-tags text.
                    if (index>-1){
                        ArrayList<TagsInfo> tagsInfos=new ArrayList<>();
                        if (videoPushInfos.get(index).getTagsInfos().size()==0){
                            TVtag.setText("暂无标签");
                        }else {
                            for (int i=0;i<videoPushInfos.get(index).getTagsInfos().size();i++){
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

        // The shared adapter is loaded with the hobby arrays on every click, because
        // showExpandView may have left category data in it.
        Tvhobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandableListViewaAdapter.setData(HgroupArray,HchildArray);
                mDlgChildH.expandableListView.setAdapter(expandableListViewaAdapter);
                mDlgChildH.show();
            }
        });


        BtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // checkPara marks the first empty required field, and nothing else happens until
                // it returns true.
                if (checkPara()){
                    // The flag on the activity lets only one upload run at a time. Within this
                    // fragment it is set back to false when the publish request answers, and a
                    // failed one enables the button again. A start-up that could not load the
                    // upload servers leaves ftpServer null.
                    if (mMainActivity.ftpServer == null || mMainActivity.ftpServer.size() < 2) {
                        mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
                    } else if (!mMainActivity.isUpload){
                        mMainActivity.isUpload=true;
                        // Turning off both enabled and clickable blocks a second tap while the
                        // worker runs.
                        BtnPublish.setEnabled(false);
                        BtnPublish.setClickable(false);
                        dlgUpload.show();
                        new Threads().start();
                    }else {
                        mMainActivity.showCenterToast("后台正在上传其他任务，请稍等再试");
                    }
                }
            }
        });
    }

    /**
     * Confirm button of the tag dialog. It joins the checked tags' names, each followed by ';',
     * and shows the result in TVtag, whose text is sent as it is. For example, tags folk and opera
     * give "folk;opera;", and with none checked the label becomes empty.
     */
    public View.OnClickListener onClickListenerBtn=new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String tags="";
            selectTags=checkBoxAdapter.getList();
            for (int i=0;i<selectTags.size();i++){
                tags+=selectTags.get(i).getTname()+";";
            }
            mDlgTag.dismiss();
            TVtag.setText(tags);
            Log.i("lee","tags = "+tags);
        }
    };

    /**
     * Answer to the final publish request. On success it leaves the page through the back button,
     * then clears isUpload; isAdded guards the toast because the back click can take the fragment
     * off the screen.
     */
    private ResponseAction upresponseAction=new ResponseAction(mMainActivity){
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            mMainActivity.ImgBtnBackIcon.performClick();
            mMainActivity.isUpload=false;
            if (isAdded()){
                mMainActivity.showCenterToast("上传成功");
            }
        }
        @Override
        public void onFailure(String msg) {
            // Failure clears the flag and makes the publish button usable again so the user can
            // retry; handler's -5 branch also comes through here.
            super.onFailure(msg);
            mMainActivity.isUpload=false;
            BtnPublish.setEnabled(true);
            BtnPublish.setClickable(true);
            if (isAdded()){
                mMainActivity.showCenterToast(msg);
            }
        }
        @Override
        public void anyWay() {
            // Runs after either outcome and closes both the upload dialog and the activity's
            // dialog.
            dlgUpload.dismiss();
            mMainActivity.dissMissDialog();
            super.anyWay();
        }
    };

    /**
     * Worker that starts the upload chain off the main thread. With a cover path it uploads the
     * cover, whose end message then starts the audio upload; without one it uploads the audio
     * directly.
     */
    class  Threads extends Thread{
        @Override
        public void run() {
            Log.i("lee"," 开始上传…… ");
            super.run();
            if (!TextUtils.isEmpty(mMainActivity.imgpath)){
                uploadImg();
            }else {
                uploadAudio();
            }


        }
    }


    /**
     * Uploads the cover to the second configured server, ftpServer.get(1), under a random UUID
     * name that keeps the original extension. uploadImgUrl records the relative path with the
     * formatted date folder, and the publish request sends it. The monitor turns byte counts into
     * percentages and ends with -2, which starts the audio upload, or with -5 when the transfer
     * fell short.
     */
    private void uploadImg() {
        String suffix= FileUtils.getFileExtension(mMainActivity.imgpath);
        long time= System.currentTimeMillis();
        String dataTime= StringUtils.formatDate(new Date(time));
        String filePath="/data/ftpresource/static/picture/";
        String fileName= UUID.randomUUID().toString()+"."+suffix;
        uploadImgUrl="static/picture/"+dataTime+"/"+fileName;
        Log.i("lee","上传的封面图地址为："+filePath);
        uploadSftp uploadSftp = new uploadSftp(mMainActivity, mMainActivity.ftpServer.get(1).getServerDress(), Integer.parseInt(mMainActivity.ftpServer.get(1).getPort()), mMainActivity.ftpServer.get(1).getFtpUserName(), mMainActivity.ftpServer.get(1).getFtpPassword());
        uploadSftp.upLoadM(mMainActivity, fileName, filePath, mMainActivity.imgpath, new SftpProgressMonitor() {
            @Override
            public void init(int i, String s, String s1, long l) {
                Log.i("lee", "total size = " + mMainActivity.imgSize);
                downLoadSize = 0;
                Message message = new Message();
                message.what = -4;
                handler.sendMessage(message);
            }

            @Override
            public boolean count(long count) {
                Message message = handler.obtainMessage();
                downLoadSize = downLoadSize + count;
                // Percentage of imgSize sent so far. With imgSize 200000 and 50000 bytes counted,
                // 50000*100/200000 gives 25; multiplying before dividing keeps small steps from
                // rounding down to 0.
                message.what = (int) ((downLoadSize * 100) / mMainActivity.imgSize);
                handler.sendMessage(message);
                Log.i("lee", "downLoadSize = " + downLoadSize);
                // Returning true lets the transfer continue.
                return true;
            }

            @Override
            public void end() {
                // A transfer that broke off also ends here, short of the file's size.
                if (downLoadSize < mMainActivity.imgSize) {
                    handler.sendEmptyMessage(-5);
                    return;
                }
                Message message=new Message();
                message.what=-2;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Uploads the audio file at aVideoInfo's path to the first configured server,
     * ftpServer.get(0), using the same naming as the cover. When handler's -2 message starts it,
     * the call is made on the handler's thread rather than on Threads.
     */
    private void uploadAudio() {
        uploadSftp uploadSftp=new uploadSftp(mMainActivity,mMainActivity.ftpServer.get(0).getServerDress(),Integer.parseInt(mMainActivity.ftpServer.get(0).getPort()),mMainActivity.ftpServer.get(0).getFtpUserName(),mMainActivity.ftpServer.get(0).getFtpPassword());
        //获取音频的后缀名
        Log.i("lee","aVideoInfo.getPath() = "+aVideoInfo.getPath());
        suffixA= FileUtils.getFileExtension(aVideoInfo.getPath());
        long time= System.currentTimeMillis();
        String dataTime=StringUtils.formatDate(new Date(time));
        String filePath="/data/ftpresource/static/audio/";
        String fileName= UUID.randomUUID().toString()+"."+suffixA;
        String allPath=filePath+dataTime+"/"+fileName;
        // uploadAudioUrl is the path the publish request sends for the audio.
        uploadAudioUrl="static/audio/"+dataTime+"/"+fileName;
        Log.i("lee","上传音频的全路径为："+allPath+",上传的服务器的路径为："+uploadAudioUrl);
        uploadSftp.upLoadM(mMainActivity,fileName, filePath,aVideoInfo.getPath(), new SftpProgressMonitor() {
            @Override
            public void init(int i, String s, String s1, long l) {
                downLoadSize=0;
                Message message = new Message();
                message.what=-3;
                handler.sendMessage(message);
            }

            @Override
            public boolean count(long count) {
                Message message=new Message();
                downLoadSize=downLoadSize+count;
                // Percentage of the declared size, which is parsed from getVideoSize on each call.
                // For example, size "1048576" with 262144 bytes sent gives 25.
                message.what= (int) ((downLoadSize*100)/Long.parseLong(aVideoInfo.getVideoSize()));
                Log.i("lee","downLoadSize = "+downLoadSize);
                handler.sendMessage(message);
                return true;
            }

            @Override
            public void end() {
                // A transfer that stopped short of the declared size reports -5 instead of -1.
                if (downLoadSize < Long.parseLong(aVideoInfo.getVideoSize())) {
                    handler.sendEmptyMessage(-5);
                    return;
                }
                Log.i("lee","上传视频结束");
                Message message=new Message();
                message.what=-1;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Dispatches on the upload protocol in msg.what. Zero and above is a percentage for the
     * progress bar. -4 means the cover upload started, -2 that it ended, -3 that the audio upload
     * started, and -1 that it ended; -5 that a transfer broke off. The percentages never go below
     * zero, so they cannot be mistaken for these codes.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Log.i("lee","msg.what = "+msg.what);
            // Percentages update the bar and its text, while the negative codes below change the
            // dialog's step label or move the chain on.
            if (msg.what >-1){
                dlgUpload.progressBar.setProgress(msg.what);
                dlgUpload.Tvpersent.setText("已经上传"+msg.what+"%");
            }else if (msg.what==-2){
                // The cover has ended, so the audio upload starts from here.
                uploadAudio();
            }else if (msg.what==-3){
                dlgUpload.TvType.setText("正在上传音频文件，请耐心等待...");
                dlgUpload.Tvpersent.setText("已经上传0%");
                dlgUpload.progressBar.setProgress(0);
            }else if (msg.what==-4){
                dlgUpload.TvType.setText("正在上传音频封面，请耐心等待...");
                dlgUpload.progressBar.setProgress(0);
            }else if (msg.what==-5){
                // A broken transfer closes the dialog and goes through upresponseAction's failure
                // path, which frees isUpload and the button.
                dlgUpload.dismiss();
                upresponseAction.onFailure(mMainActivity.getString(R.string.network_error));
            }
            else if (msg.what==-1){
                // videoIsUpdateImg tells the server whether uploadImgUrl carries a cover path.
                if (!TextUtils.isEmpty(mMainActivity.imgpath)){
                    videoIsUpdateImg="1";
                }else {
                    videoIsUpdateImg="0";
                }
                // The publish request sends the form text, cateID, the tag text, hobbyID, the
                // uploaded paths and the audio's size, ratio and length; upresponseAction handles
                // the answer.
                mMainActivity.appDao.videoUpload(upresponseAction,mMainActivity.userID,mMainActivity.cityID,"2",cateID,Etname.getText().toString(),EdTip.getText().toString(),
                        TVtag.getText().toString(),uploadAudioUrl,videoIsUpdateImg,uploadImgUrl,aVideoInfo.getVideoSize(),aVideoInfo.getVideoRatio(),
                        aVideoInfo.getVideoLength(),suffixA,"",hobbyID,"0","","");
            }
        }
    };


    /**
     * Checks the name, the category and the description in that order and stops at the first empty
     * one, turning its hint red. It returns true only when all three have text; tags, hobby and
     * cover are not required here.
     */
    private boolean checkPara() {
        boolean canCommit=false;
        if (TextUtils.isEmpty(Etname.getText().toString())){
            Etname.setHint(getString(R.string.null_error));
            Etname.setHintTextColor(getResources().getColor(R.color.publish_red));
        }else if (TextUtils.isEmpty(Tvvideotype.getText().toString())){
            Tvvideotype.setHint("请点击选择");
            Tvvideotype.setHintTextColor(getResources().getColor(R.color.publish_red));
        }else if (TextUtils.isEmpty(EdTip.getText().toString())){
            EdTip.setHint(getString(R.string.null_error));
            EdTip.setHintTextColor(getResources().getColor(R.color.publish_red));
        }else{
            canCommit=true;
        }
        return canCommit;
    }
}
