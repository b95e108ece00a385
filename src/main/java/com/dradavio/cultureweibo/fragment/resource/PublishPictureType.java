/*
 * Runs a picture-publishing form. On creation it shows a wait dialog and requests the category and
 * hobby lists for the current city and user, parses the reply into Categorys and
 * videopushHobbyinfos, and builds the names that the type list dialog and the two-level hobby
 * dialog show. Publishing needs a title and a type, at least two entries in
 * MainActivity.ftpServer, and mMainActivity.isUpload not yet set. The image at
 * mMainActivity.imgpath then goes by SFTP on a background thread whose progress monitor posts
 * codes to handler. The code for a finished transfer makes handler send the form fields and the
 * file's relative path to the server.
 */
package com.dradavio.cultureweibo.fragment.resource;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.inject.Inject;
import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.adapter.Common.ExpandableListViewaAdapter;
import com.dradavio.cultureweibo.bean.HobbyType;
import com.dradavio.cultureweibo.bean.PushInfoHobbyType;
import com.dradavio.cultureweibo.dao.ResponseAction;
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

@EFragment(R.layout.upload_xml)
public class PublishPictureType extends BaseFragment {

    @ViewById(R.id.videoName)
    EditText EtvideoName;
    @ViewById(R.id.TvvideoHobby)
    TextView TvHobby;
    @ViewById(R.id.videoTip)
    EditText EtTip;
    @ViewById(R.id.TVvideoType)
    TextView TvType;
    @ViewById(R.id.TVtagID)
    TextView TvTag;
    @ViewById(R.id.publishID)
    Button BtnPublish;
    @ViewById(R.id.shengmingID)
    LinearLayout TVshengming;
    @ViewById(R.id.coverAreaID)
    RelativeLayout RlayoutCover;

    @Inject
    DlgChooseType mDlgchoose;
    /**
     * Filled from the categoryList array of the start-up reply; strTypes mirrors it by index, so a
     * position picked in the type dialog indexes both.
     */
    private ArrayList<HobbyType> Categorys;

    private ExpandableListViewaAdapter expandableListViewaAdapter;

    @ViewById(R.id.videoTag)
    View VTag;
    @Inject
    DlgClassChild mDlgChild;
    private String resourceTitle;
    private String resourceType;
    private String resourcehobby;
    private String resourceTip;
    /**
     * One entry per clusterCategoryList item, each holding a group name and its hobby list;
     * setItemChecked reads cluster ids from it by the same group and child positions the dialog
     * reports.
     */
    private ArrayList<PushInfoHobbyType> videopushHobbyinfos;

    /**
     * Group names and child names for the hobby dialog, built from videopushHobbyinfos in the same
     * order and handed to the adapter on each tap of TvHobby.
     */
    private List<String> groupArray;
    private List<List<String>> childArray;

    /**
     * These are static, so the chosen type outlives this instance and carries over to the next
     * one. clusterId stays "-1" until a hobby is picked.
     */
    private static String strtypeList = "";
    private String clusterId = "-1";
    private static String typeId = "";
    /**
     * Relative path of the uploaded file, set by the upload thread before the transfer starts and
     * read by handler when the finished code arrives.
     */
    private String uploadUrl;
    private String[] strTypes = new String[0];
    /**
     * Running byte total for the current transfer, reset in the monitor's init() and summed in
     * count().
     */
    private long downLoadSize;

    /**
     * Handles the start-up request issued by fillData: the reply string is parsed as JSON and both
     * lists are appended to; a JSONException is printed, keeps whatever entries were added so far,
     * and skips setData.
     */
    private ResponseAction responseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            Log.i("kim", "entity=" + entity);
            try {
                JSONObject jsonObject = new JSONObject((String) entity);
                JSONArray jsonArrayType = jsonObject.optJSONArray("categoryList");
                JSONArray jsonArrayHobby = jsonObject.optJSONArray("clusterCategoryList");
                for (int i = 0; i < jsonArrayType.length(); i++) {
                    HobbyType infoType = new HobbyType(jsonArrayType.getJSONObject(i));
                    Categorys.add(infoType);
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
        public void anyWay() {
            super.anyWay();
            // Closes the wait dialog opened in fillData whether the request succeeded or failed.
            mMainActivity.dissMissDialog();
        }

    };

    /**
     * Handles the server reply to uploadPic, which handler sends once the file transfer has
     * finished.
     */
    private ResponseAction BtnresponseAction = new ResponseAction(mMainActivity) {
        @Override
        public void onSuccess(Object entity) {
            super.onSuccess(entity);
            // The success path needs the reply to equal the string "200"; any other reply does
            // nothing here beyond the base handling.
            if (entity.equals("200")) {
                mMainActivity.isUpload = false;
                mMainActivity.dissMissDialog();
                mMainActivity.ImgBtnBackIcon.performClick();
                // The toast is guarded by isAdded() because the back tap just before may already
                // have removed this fragment.
                if (PublishPictureType.this.isAdded()) {
                    mMainActivity.showCenterToast("上传成功");
                }

            }
        }

        ;

        @Override
        public void onFailure(String msg) {
            super.onFailure(msg);
            // Clearing the flag lets the publish button start a new upload; getString needs the
            // fragment attached, hence the isAdded() check before the toast.
            mMainActivity.isUpload = false;
            if (PublishPictureType.this.isAdded()) {
                mMainActivity.showCenterToast(PublishPictureType.this.getString(R.string.get_data_error));
            }
        }


        ;

        @Override
        public void anyWay() {
            super.anyWay();
            mMainActivity.dissMissDialog();
        }
    };


    /**
     * Runs once the views are injected: hides the cover, statement and tag views, creates the
     * empty lists before fillData so the reply handler can append to them, and registers listeners
     * at once so a type tap before the reply finds no categories and gets an error toast.
     */
    @AfterViews
    protected void init() {
        Log.i("kim", "init");
        setPageTitle(getString(R.string.video_publish));
        setBack(mMainActivity.TvCenterTitle.getText().toString(), getPageTitle());
        mMainActivity.mActionBar.setVisibility(View.VISIBLE);
        mMainActivity.tabWidget.setVisibility(View.GONE);
        mMainActivity.CameraView.setVisibility(View.GONE);
        mMainActivity.TvLeftTitle.setVisibility(View.GONE);
        RlayoutCover.setVisibility(View.GONE);
        TVshengming.setVisibility(View.GONE);
        TvTag.setVisibility(View.GONE);
        VTag.setVisibility(View.GONE);
        videopushHobbyinfos = new ArrayList<PushInfoHobbyType>();
        groupArray = new ArrayList<String>();
        childArray = new ArrayList<List<String>>();
        expandableListViewaAdapter = new ExpandableListViewaAdapter(mMainActivity);
        Categorys = new ArrayList<HobbyType>();
        fillData();
        setListen();
    }

    private void fillData() {
        mMainActivity.showDialog();
        mMainActivity.appDao.getUploadPicinfo(responseAction, mMainActivity.cityID, mMainActivity.userID);
    }

    private void setData() {
        // Rebuilds the type names from Categorys in index order; with no categories the array is
        // empty and a type tap shows the error toast instead of the dialog.
        strTypes = new String[Categorys.size()];
        for (int i = 0; i < strTypes.length; i++) {
            strTypes[i] = Categorys.get(i).getCateName();
        }
        showExpandView(videopushHobbyinfos);
        // Registering again replaces the earlier listeners, since each view keeps a single click
        // listener.
        setListen();
    }

    /**
     * Splits each hobby group into its name and child names, then copies the pairs into groupArray
     * and childArray through addInfo; a group whose hobby list is null gets a name in group but no
     * entry in childs.
     */
    private void showExpandView(ArrayList<PushInfoHobbyType> info) {
        if (info != null) {
            ArrayList<String> group = new ArrayList<String>();
            ArrayList<ArrayList<String>> childs = new ArrayList<ArrayList<String>>();
            for (int i = 0; i < info.size(); i++) {
                Log.i("kim", "group = " + info.get(i).getCateName());
                group.add(info.get(i).getCateName());
                if (info.get(i).getHobbyType() != null) {
                    ArrayList<String> child = new ArrayList<String>();
                    for (int j = 0; j < info.get(i).getHobbyType().size(); j++) {
                        Log.i("kim", "child infos=" + info.get(i).getHobbyType().get(j).getClusterName());
                        child.add(info.get(i).getHobbyType().get(j).getClusterName());

                    }
                    childs.add(child);
                }
            }

            // For example, two groups with 3 and 2 hobbies yield two names in groupArray and child
            // lists of sizes 3 and 2 in childArray.
            for (int n = 0; n < group.size(); n++) {
                Log.i("kim", "group=" + group.get(n));
                addInfo(group.get(n), childs.get(n));
            }

        }
    }

    /**
     * Appends one group name and a copy of its child names; the two arrays grow together, so index
     * n in each belongs to the same group.
     */
    private void addInfo(String group, ArrayList<String> child) {
        groupArray.add(group);
        List<String> childItem = new ArrayList<String>();
        for (int i = 0; i < child.size(); i++) {
            childItem.add(child.get(i));
        }
        childArray.add(childItem);
    }

    private void setListen() {
        TvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter is built at tap time from the current strTypes, so it shows whatever
                // setData produced last.
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                        mMainActivity, R.layout.list_fragment_common, strTypes);
                mDlgchoose.listView.setAdapter(arrayAdapter);
                mDlgchoose.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        Log.i("kim", Categorys.get(position).getCateName());
                        strtypeList = Categorys.get(position).getCateName();
                        TvType.setText(strtypeList);
                        // typeId is the value handler later sends to the server as the type, while
                        // the name set on TvType is what checkPara tests.
                        typeId = Categorys.get(position).getCid();
                        mDlgchoose.dismiss();
                    }
                });
                if (Categorys != null && Categorys.size() > 0) {
                    mDlgchoose.show();
                } else {
                    mMainActivity.showCenterToast(getString(R.string.get_data_error));
                }


            }
        });

        TvHobby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Data and adapter are set again on every tap so the dialog shows the lists as
                // they stand; returning true from the child click marks the click handled.
                expandableListViewaAdapter.setData(groupArray, childArray);
                mDlgChild.expandableListView.setAdapter(expandableListViewaAdapter);
                mDlgChild.expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {

                        setItemChecked(groupPosition, childPosition);
                        return true;
                    }
                });

                mDlgChild.show();
            }
        });
        BtnPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPara()) {
                    // The flag is set before the thread starts, so a second tap cannot begin a
                    // parallel upload. A start-up that could not load the upload servers leaves
                    // ftpServer null.
                    if (MainActivity.ftpServer == null || MainActivity.ftpServer.size() < 2) {
                        mMainActivity.showCenterToast("获取服务器信息失败，请稍候重试");
                    } else if (!mMainActivity.isUpload) {
                        mMainActivity.isUpload = true;
                        dlgUpload.show();
                        new Threads().start();
                    } else {
                        mMainActivity.showCenterToast("后台正在进行上传任务，请稍等");
                    }

                }

            }
        });
    }

    /**
     * Reads all four inputs into fields for the upload, but only title and type are required; the
     * first empty one gets a red hint and ends the check, so at most one field is flagged per tap.
     * With no hobby picked, clusterId keeps "-1".
     */
    private boolean checkPara() {
        boolean canCommit = false;
        resourceTitle = EtvideoName.getText().toString().trim();
        resourceType = TvType.getText().toString();
        resourcehobby = TvHobby.getText().toString();
        resourceTip = EtTip.getText().toString();
        if (TextUtils.isEmpty(resourceTitle)) {
            EtvideoName.setHint(getResources().getString(R.string.null_error));
            EtvideoName.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else if (TextUtils.isEmpty(resourceType)) {
            TvType.setHint(getResources().getString(R.string.null_error));
            TvType.setHintTextColor(getResources().getColor(R.color.publish_red));
        } else {
            canCommit = true;
        }
        return canCommit;
    }


    /**
     * Records the picked hobby and marks its row checked by flat position: with group 0 expanded
     * holding 3 children, group 1 collapsed, and child 1 of group 2 picked, the position is 3 + 2
     * + 1 + 1 = 7.
     */
    private void setItemChecked(int groupPosition, int childPosition) {
        if (mDlgChild.expandableListView != null) {
            int numberOfGroupThatIsOpened = 0;
            for (int j = 0; j < groupPosition; j++) {
                if (mDlgChild.expandableListView.isGroupExpanded(j))
                    numberOfGroupThatIsOpened += expandableListViewaAdapter.getChildrenCount(j);
            }
            // flat list position: group headers and children of expanded groups before this one
            int position = numberOfGroupThatIsOpened + groupPosition + childPosition + 1;
            // The cluster id is read from videopushHobbyinfos at the dialog's positions, which
            // line up because childArray was built from it in the same order.
            clusterId = videopushHobbyinfos.get(groupPosition).getHobbyType().get(childPosition).getClusterId();
            Log.i("kim", "你选中的是" + childArray.get(groupPosition).get(childPosition) + ",id =" + clusterId);
            System.out.println("groupPosition=" + groupPosition + ", childPosition=" + childPosition + ", position=" + position + ", isItemChecked=" + mDlgChild.expandableListView.isItemChecked(position));
            if (!mDlgChild.expandableListView.isItemChecked(position)) {
                mDlgChild.expandableListView.setItemChecked(position, true);
            }
            TvHobby.setText(childArray.get(groupPosition).get(childPosition));
            mDlgChild.dismiss();
        }
    }

    /**
     * Upload worker started by the publish button; it runs off the UI thread, so every view change
     * goes through handler.
     */
    class Threads extends Thread {
        public Threads() {
        }


        @Override
        public void run() {
            Log.i("kim", " 开始上传…… ");
            super.run();
            // With no image path the run ends without transferring anything or posting any message
            // to handler.
            if (!TextUtils.isEmpty(mMainActivity.imgpath)) {
                String suffix = FileUtils.getFileExtension(mMainActivity.imgpath);
                long now = System.currentTimeMillis();
                String date = StringUtils.formatDate(new Date(now));
                final String directory = "/data/ftpresource/static/picture/";
                // A random UUID name with the source file's extension; uploadUrl puts the date
                // folder from StringUtils.formatDate in front of it, and that relative path is
                // what reaches the server.
                String filename = UUID.randomUUID().toString()+"."+suffix;
                final String allPath = directory+date+"/"+filename;
                uploadUrl = "static/picture/"+date+"/"+filename;

                Log.i("kim", "上传的图地址为：" + directory);
                // Index 1 of ftpServer is the server used, and the publish button's size check
                // guarantees that entry exists; the port is stored as text and parsed here.
                uploadSftp sftp = new uploadSftp(mMainActivity, MainActivity.ftpServer.get(1).getServerDress(), Integer.parseInt(MainActivity.ftpServer.get
                        (1).getPort()),
                        MainActivity.ftpServer.get(1).getFtpUserName(), MainActivity.ftpServer.get(1).getFtpPassword());

                sftp.upLoadM(mMainActivity, filename, directory,
                        mMainActivity.imgpath, new SftpProgressMonitor() {
                            @Override
                            public void init(int i, String s, String s1, long l) {

                                Log.i("kim", "total size = " + mMainActivity.Size);
                                downLoadSize = 0;
                            }

                            @Override
                            public boolean count(long count) {
                                Message message = handler.obtainMessage();
                                downLoadSize += count;
                                // Percent of the file sent so far against mMainActivity.imgSize:
                                // 512000 of 2048000 bytes gives 25; the product is computed in
                                // long before the cast to int.
                                message.what = (int) ((downLoadSize * 100) / mMainActivity.imgSize);

                                handler.sendMessage(message);
                                Log.i("kim", "downLoadSize = " + downLoadSize);
                                // Returning true lets the transfer continue.
                                return true;
                            }

                            @Override
                            public void end() {
                                // A transfer that broke off also ends here, short of the file's
                                // size.
                                if (downLoadSize < mMainActivity.imgSize) {
                                    handler.sendEmptyMessage(-5);
                                    return;
                                }
                                Log.i("kim", "upload finished");
                                Log.i("kim", "上传的全路径为：" + allPath);
                                Log.i("kim", "视频上传完成");

                                // -1 is the finished code that makes handler submit the publish
                                // request on its own thread.
                                Message message = new Message();
                                message.what = -1;
                                handler.sendMessage(message);

                            }
                        });

            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that creates the fragment, so messages posted
     * from the upload thread are handled there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("kim", "msg.what = " + msg.what);
            // Values from 0 up are percentages sent from count(); -5 means the transfer broke off.
            if (msg.what > -1) {
                dlgUpload.progressBar.setProgress(msg.what);
                dlgUpload.Tvpersent.setText("已经上传" + msg.what + "%");
            } else if (msg.what == -1) {
                mMainActivity.showDialog();
                // The request carries typeId and clusterId as picked in the dialogs and the
                // uploadUrl set by the upload thread; the upload dialog closes at once and
                // BtnresponseAction handles the reply.
                mMainActivity.appDao.uploadPic(BtnresponseAction, mMainActivity.userID, mMainActivity.cityID,
                        typeId, resourceTitle, uploadUrl,
                        clusterId);
                dlgUpload.dismiss();
                mMainActivity.showCenterToast("上传成功");
            } else if (msg.what == -5) {
                dlgUpload.dismiss();
                // Going through BtnresponseAction.onFailure clears isUpload and shows the error
                // toast, the same as a failed server request.
                BtnresponseAction.onFailure(mMainActivity.getString(R.string.network_error));
            }

        }

    };
}
