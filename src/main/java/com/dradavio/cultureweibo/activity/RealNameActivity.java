/*
 * Collects a real name, an ID card number and pictures of both card sides, uploads the pictures
 * over SFTP, then submits everything to the server. Tapping a card image records the wanted side
 * in cardSide and opens a panel offering the camera or the gallery. The chosen file's path and
 * size reach the matching slot through onActivityResult. On commit, checkPara validates the input
 * and a worker thread uploads the front picture. The handler, fed with percent and stage codes,
 * starts the back upload when the front ends and calls userRealName when the back ends, so the two
 * uploads never overlap and can share downLoadSize.
 */
package com.dradavio.cultureweibo.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dradavio.cultureweibo.R;
import com.dradavio.cultureweibo.common.ejectView.LoginView;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgUpload;
import com.dradavio.cultureweibo.ftp.uploadSftp;
import com.dradavio.cultureweibo.util.CameraUtils;
import com.dradavio.cultureweibo.util.FileSizeUtil;
import com.dradavio.cultureweibo.util.FileUtile;
import com.dradavio.cultureweibo.util.FileUtils;
import com.dradavio.cultureweibo.util.IDCard;
import com.dradavio.cultureweibo.util.SDCardUtil;
import com.dradavio.cultureweibo.util.StringUtils;
import com.dradavio.cultureweibo.widget.ToastAlone;
import com.jcraft.jsch.SftpProgressMonitor;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.Date;
import java.util.UUID;

/***
 *                 实名认证提交页面
 *
 */

public class RealNameActivity extends Activity {

    private EditText EtName, EtIdNum;
    private String strName = null, strIDNum = null, strphoneNum = null;
    private ImageView ImgIDCardFront, ImgIDCardBlew;
    private View Vback;
    /**
     * The chosen front and back pictures.
     */
    private String strImgpath0 = null, strImgpath1 = null;
    /**
     * Which side the next picked picture belongs to: 0 for the front, 1 for the back. Set by the
     * image taps and read when a picture result arrives.
     */
    private int cardSide = 0;
    private Button BtnCommit;
    /**
     * File the camera writes to, or the file picked from the gallery; the result code checks that
     * it exists before its path is used.
     */
    public File cameraFile;
    /**
     * Running total from the SFTP monitor's count calls. Each upload's init resets it to zero, and
     * sharing it works only because the back upload starts after the front one ends.
     */
    private long downLoadSize;
    public  DlgUpload  dlgUpload;
    private View loadingView;
    private LoginView RLView;
    private LinearLayout recordLayout, localLayout;
    private View viewMask;
    /**
     * Sizes of the chosen files from FileSizeUtil. They are the divisor of the progress percentage
     * and the length a finished transfer must reach.
     */
    private long imageSize0=0,imageSize1=0;
    /**
     * Server-relative paths of the uploaded pictures, built in upImage0 and upImage1 and sent with
     * userRealName.
     */
    private String uploadUrl0="",uploadUrl1="";
    /**
     * Upload folder and date folder name, both set on commit before the upload thread starts.
     */
    private String directory="",date="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_xml);

        initView();
        setListen();
    }

    private void initView() {
        EtName = (EditText) findViewById(R.id.realNameID);
        EtIdNum = (EditText) findViewById(R.id.IDNumID);

        ImgIDCardFront = (ImageView) findViewById(R.id.idcardImgIDFront);
        ImgIDCardBlew = (ImageView) findViewById(R.id.idcardImgIDBlew);

        Vback = findViewById(R.id.RLBackID);
        RLView = (LoginView) findViewById(R.id.mRLView);
        viewMask = findViewById(R.id.RLview_mask);

        BtnCommit = (Button) findViewById(R.id.realNameBtn);

        loadingView = findViewById(R.id.loadingView);
        loadingView.setVisibility(View.GONE);

        // The camera and gallery rows are looked up inside the panel view, not in the activity
        // layout.
        recordLayout = (LinearLayout) RLView.findViewById(R.id.ll_login_record);
        localLayout = (LinearLayout) RLView.findViewById(R.id.ll_login_local);
    }

    private void setListen() {
        RLView.setEnabled(true);

        // Tapping the dimmed mask outside the panel closes it.
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (RLView.isShow()) RLView.dismiss();
            }
        });
        RLView.setOnStatusListener(new LoginView.onStatusListener() {
            @Override
            public void onShow() {

                // While the panel is open, the main activity's layout slides down by the camera
                // view's height over 800 ms; onDismiss slides it back to 0.
                ViewPropertyAnimator.animate(MainActivity.mInstance.relativeLayout).translationY(
                        MainActivity.mInstance.CameraView.getHeight()).setInterpolator(new DecelerateInterpolator(2))
                        .setDuration(800)
                        .start();
                // The mask is visible only while the panel is shown, so its click handler always
                // finds the panel open.
                viewMask.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismiss() {

                ViewPropertyAnimator
                        .animate(MainActivity.mInstance.relativeLayout)
                        .translationY(0)
                        .setInterpolator(new DecelerateInterpolator(2))
                        .setDuration(800)
                        .start();

                viewMask.setVisibility(View.GONE);
            }
        });

//		拍照
        recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The panel closes before the camera starts, so the layout slides back first.
                RLView.dismiss();
                pictureRecord();
            }
        });
//本地选取
        localLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RLView.dismiss();
                localPicture();
            }
        });

        ImgIDCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks the front slot as the target before the panel opens; the result handlers
                // read this value.
                cardSide = 0;
                RLView.show();
            }
        });
        ImgIDCardBlew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cardSide = 1;
                RLView.show();
            }
        });

        BtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing uploads unless every field and both pictures pass checkPara.
                if (checkPara()) {

					// Set here, before the thread starts, so both uploads use one folder and one
					// date.
					directory = "/data/ftpresource/static/picture/";
					 date=StringUtils.formatDate(new Date(System.currentTimeMillis()));

                    dlgUpload= new DlgUpload(RealNameActivity.this);
                    dlgUpload.show();
                    // The front upload runs on a worker thread, and the handler chains the
                    // remaining steps.
                    new Threads().start();
                }
            }
        });

        Vback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RealNameActivity.this.finish();
            }
        });
    }

    /**
     * Checks in a fixed order and reports only the first problem: empty name, empty ID number, a
     * number that fails IDCard.IDCardValidate, no front picture, no back picture. Returns true
     * only when all checks pass, and stores the trimmed name and number for the submission.
     */
    private boolean checkPara() {
        strName = EtName.getText().toString().trim();
        strIDNum = EtIdNum.getText().toString().trim();

        if (TextUtils.isEmpty(strName)) {
            // An empty field gets a red error hint instead of text, so the message shows inside
            // the box.
            EtName.setHint(R.string.null_error);
            EtName.setHintTextColor(getResources().getColor(R.color.publish_red));
            EtName.setText("");
        } else if (TextUtils.isEmpty(strIDNum)) {
            EtIdNum.setHint(R.string.null_error);
            EtIdNum.setHintTextColor(getResources().getColor(R.color.publish_red));
            EtIdNum.setText("");
        } else if (!IDCard.IDCardValidate(strIDNum)) {
            ToastAlone.showToast(RealNameActivity.this, "请输入正确的身份证信息", 1000);
            // Clearing the rejected number lets the hint show again.
            EtIdNum.setText("");
        } else if (TextUtils.isEmpty(strImgpath0)) {
            ToastAlone.showToast(RealNameActivity.this, "请上传身份证正面图片", 1000);
        } else if (TextUtils.isEmpty(strImgpath1)) {
            ToastAlone.showToast(RealNameActivity.this, "请上传身份证背面图片", 1000);
        } else
            return true;
        return false;
    }

	/*
		拍照上传
	 */
    public void pictureRecord() {
        // Without external storage the camera has nowhere to write, so the method stops with a
        // toast.
        if (!CameraUtils.isSdcardExist()) {
            Toast.makeText(RealNameActivity.this, "无SD卡，无法拍照", Toast.LENGTH_SHORT).show();
            return;
        }

		String imgpath = SDCardUtil.getSDCardRootDir() + "/weibo/image/";
        File fileDir = FileUtile.CreateFileDir(imgpath);
        // A random UUID name gives each shot its own file, so a retake never overwrites the other
        // side's picture.
        String fileName = UUID.randomUUID()+".jpg";//原始文件名
        cameraFile = new File(fileDir,fileName);
        // EXTRA_OUTPUT makes the camera app save the full image to cameraFile. Request code 3
        // sends the result to the camera branch of onActivityResult.
        startActivityForResult(new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
                MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)), 3);
    }

	/*
		本地上传或者说是相册上传
	 */
    public void localPicture(){
        Intent intent = null;
        // Before KitKat this opens a GET_CONTENT chooser limited to images; from KitKat on it
        // picks from external media images. Both report back with request code 6.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 6);
    }



    public void upImage0() {

        // The new name keeps the source file's extension behind a random UUID, so a jpg front
        // picture gets a path of static/picture/, the date, a slash, the UUID and .jpg.
        String suffix=FileUtils.getFileExtension(strImgpath0);

        String filename0 = UUID.randomUUID().toString()+"."+suffix;

        uploadUrl0 = "static/picture/" + date + "/" + filename0;

        Log.i("lee", "上传的封面图地址为：" + directory);

        // Connection details come from the first entry of MainActivity.ftpServer; the port is
        // stored as text and parsed here.
        uploadSftp sftp = new uploadSftp(MainActivity.mInstance,
                MainActivity.ftpServer.get(0).getServerDress(),
                Integer.parseInt(MainActivity.ftpServer.get(0).getPort()),
                MainActivity.ftpServer.get(0).getFtpUserName(),
                MainActivity.ftpServer.get(0).getFtpPassword()
        );

		sftp.upLoadM(MainActivity.mInstance, filename0, directory, strImgpath0,
                new SftpProgressMonitor() {

                    @Override
                    public void init(int op, String src, String dest, long max) {
                        Log.i("lee", "total size = " +imageSize0);
                        downLoadSize = 0;

                        Message msg = new Message();
                        // -4 tells the handler to show the front-side caption and reset the bar.
                        msg.what = -4;
                        handler.sendMessage(msg);

                    }

                    @Override
                    public boolean count(long count) {

                        Message message = handler.obtainMessage();
                        downLoadSize = downLoadSize + count;
                        // Percent done from the running total. With imageSize0 of 2000 and 500
                        // counted so far, this is 500 * 100 / 2000 = 25. Returning true lets the
                        // transfer go on.
                        message.what = (int) (downLoadSize * 100 / imageSize0);
                        handler.sendMessage(message);

                        Log.i("lee", "downLoadSize = " + downLoadSize);
                        return true;
                    }

                    @Override
                    public void end() {
                        // A transfer that broke off also ends here, short of the file's size.
                        if (downLoadSize < imageSize0) {
                            handler.sendEmptyMessage(-5);
                            return;
                        }
                        Message msg = new Message();
                        // -2 tells the handler the front finished, which starts the back upload.
                        msg.what = -2;
                        handler.sendMessage(msg);
                    }
                });
    }

    public void upImage1() {

        // Uses the same server entry as the front upload.
        uploadSftp sftp = new uploadSftp(MainActivity.mInstance,
                MainActivity.ftpServer.get(0).getServerDress(),
                Integer.parseInt(MainActivity.ftpServer.get(0).getPort()),
                MainActivity.ftpServer.get(0).getFtpUserName(),
                MainActivity.ftpServer.get(0).getFtpPassword());

        String suffix=FileUtils.getFileExtension(strImgpath1);
        String filename1 = UUID.randomUUID().toString()+"."+suffix;

        uploadUrl1 = "static/picture/" + date  + "/" + filename1;

        sftp.upLoadM(MainActivity.mInstance,filename1, directory, strImgpath1, new SftpProgressMonitor() {

            @Override
            public void init(int op, String src, String dest, long max) {
                Log.i("lee", "total size = " + MainActivity.Size);
                downLoadSize = 0;

                Message msg = new Message();
                // -3 switches the dialog caption to the back side and zeroes the bar and its text.
                msg.what = -3;
                handler.sendMessage(msg);

            }

            @Override
            public boolean count(long count) {

                Message message = handler.obtainMessage();
                downLoadSize = downLoadSize + count;
                // Same percent formula, measured against the back picture's size.
                message.what = (int) (downLoadSize * 100 / imageSize1);
                handler.sendMessage(message);

                Log.i("lee", "downLoadSize = " + downLoadSize);
                return true;
            }

            @Override
            public void end() {
                // Stopping short of the back picture's full size counts as failure, and the server
                // is not called.
                if (downLoadSize < imageSize1) {
                    handler.sendEmptyMessage(-5);
                    return;
                }
                Message msg = new Message();
                // -1 means both pictures are on the server, so the handler submits the form.
                msg.what = -1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Runs only the front upload; the handler starts the back upload.
     */
    class Threads extends Thread {

        @Override
        public void run() {
            Log.i("lee", " 开始上传…… ");
            // Thread.run with no Runnable does nothing, so only upImage0 acts.
            super.run();
            upImage0();
        }
    }

    /**
     * Created on the main thread, so handleMessage may update the dialog views. Codes 0 and up are
     * percent done; negative codes mark upload stages, and -5 a transfer that broke off.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i("lee", "msg.what = " + msg.what);
            // Any non-negative code is a percentage for the bar. Stage codes are all below zero,
            // so the two never clash.
            if (msg.what > -1) {
                dlgUpload.progressBar.setProgress(msg.what);
                dlgUpload.Tvpersent.setText("已经上传" + msg.what + "%");
            } else if (msg.what ==-2) {
                // Reached once the front upload's end reports a full transfer.
                upImage1();
            } else  if(msg.what ==-3) {
                dlgUpload.TvType.setText("正在上传身份证反面，请耐心等待...");
                dlgUpload.Tvpersent.setText("已经上传0%");
                dlgUpload.progressBar.setProgress(0);
            }else  if(msg.what == -4) {
                dlgUpload.TvType.setText("正在上传身份证正面，请耐心等待...");
                dlgUpload.progressBar.setProgress(0);
            } else if (msg.what == -5) {
                // A short transfer in either upload closes the dialog and reports failure, and
                // nothing is submitted.
                dlgUpload.dismiss();
                ToastAlone.showToast(RealNameActivity.this, "提交失败，请检查网络稍后再试", 1000);
            } else if (msg.what == -1) {
                // On success: a pending-review toast, a user refresh, the server's message and
                // closing this screen. On failure: only a toast. anyWay closes the dialog in both
                // cases.
                ResponseAction callback=new ResponseAction(MainActivity.mInstance) {
                    @Override
                    public void onSuccess(Object entity) {
                        super.onSuccess(entity);
                        ToastAlone.showToast(RealNameActivity.this, "信息已经提交，请等待审核", 1000);
                        MainActivity.mInstance.updateUser(MainActivity.userID);
                        MainActivity.mInstance.showCenterToast((String) entity);
                        finish();
                    }

                    @Override
                    public void onFailure(String error_msg) {
                        super.onFailure(error_msg);
                        ToastAlone.showToast(RealNameActivity.this, "提交失败，请检查网络稍后再试", 1000);
                    }

                    @Override
                    public void anyWay() {
                        dlgUpload.dismiss();
                        super.anyWay();
                    }
                };
                // Sends the user ID, name, ID number and both server paths.
                MainActivity.mInstance.appDao.userRealName(callback,MainActivity.userID,strName,strIDNum,uploadUrl0,uploadUrl1);
            }

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 3: // 拍照
                if (resultCode == Activity.RESULT_OK) {
                    Log.i("lee", "图片拍摄完毕上传开始");
                    // Only an existing output file is accepted. Its path and size go into the slot
                    // that cardSide names, and the preview is shown.
                    if (cameraFile != null && cameraFile.exists()) {
                        if (cardSide == 0) {
                            strImgpath0 = cameraFile.getAbsolutePath();
                            imageSize0=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath0,1));

                            setImage(ImgIDCardFront, cameraFile.getAbsolutePath());
                        } else if (cardSide == 1) {
                            strImgpath1 = cameraFile.getAbsolutePath();
                            imageSize1=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath1,1));

                            setImage(ImgIDCardBlew, cameraFile.getAbsolutePath());
                        }
                    } else {
                        MainActivity.mInstance.showCenterToast(getString(R.string.illegal_style));
                    }
                }

                break;
            case 6: // 发送本地图片
                Log.i("lee","local picture");
                if (resultCode == RESULT_OK) {
                    Log.i("lee", "local picture");
                    // A gallery result is used only when it carries a URI; otherwise it is
                    // ignored.
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        if (selectedImage != null) {
                            sendPicByUri(selectedImage);
                        }
                    }
                }
                break;
            default:

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a picked URI into a file path. For a URI the content resolver can query, the media
     * store's DATA column is read from the first row. If the query returns no cursor, the URI's
     * own path is used as a file path. In both cases an existing file fills the slot that cardSide
     * names.
     */
    protected void sendPicByUri(Uri selectedImage) {
        Log.e("TAG", "selectedImage = " + selectedImage.getPath());

        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(selectedImage,
                filePathColumn, null, null, null);
        Log.e("TAG", "cursor = " + cursor);

        if (cursor != null) {
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String picturePath = cursor.getString(columnIndex);
            Log.e("TAG", "picturePath = " + picturePath);
            cursor.close();

            // A null path, or the text null, means the media store has no file for this entry.
            if (picturePath == null || picturePath.equals("null")) {
                MainActivity.mInstance.showCenterToast("无法找到图片");
                return;
            }
            // cameraFile is reused to hold the picked file.
            cameraFile = new File(picturePath);
            if (!cameraFile.exists()) {
                MainActivity.mInstance.showCenterToast("文件不存在");
                return;
            } else {
                File file = new File(picturePath);
                if (file.exists() && file.isFile()) {
                    if (cardSide == 0) {
                        strImgpath0 = file.getAbsolutePath();

                        imageSize0=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath0,1));

                        setImage(ImgIDCardFront, file.getAbsolutePath());
                    } else if (cardSide == 1) {
                        strImgpath1 = file.getAbsolutePath();
                        imageSize1=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath1,1));

                        setImage(ImgIDCardBlew, file.getAbsolutePath());
                    }

                }
            }
            return;
        } else {
            // No cursor: the URI path is treated as a direct file path, as with a file URI.
            File file = new File(selectedImage.getPath());
            if (!file.exists()) {
                MainActivity.mInstance.showCenterToast("文件不存在");
                return;
            } else {
                if (cardSide == 0) {
                    strImgpath0 = file.getAbsolutePath();
                    imageSize0=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath0,1));
                    setImage(ImgIDCardFront, file.getAbsolutePath());
                } else if (cardSide == 1) {
                    strImgpath1 = file.getAbsolutePath();
                    imageSize1=Long.parseLong(FileSizeUtil.getFileOrFilesSize(strImgpath1,1));
                    setImage(ImgIDCardBlew, file.getAbsolutePath());
                }
            }
        }

    }

    // 记载图片到相应的图像控件
    private static void setImage(ImageView selectView, String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = false;// 默认是false的，设置为true仅加载图片大小

        // Decodes at a quarter of the width and height, so a 4000 by 3000 picture becomes about
        // 1000 by 750 for the preview.
        opts.inSampleSize = 4;
        Bitmap bMapThumbnail = BitmapFactory.decodeFile(path, opts);

        int scale = (int) (opts.outWidth / (float) (300));
        if (scale <= 0) {
            scale = 1;
        }
        opts.inSampleSize = scale;
        opts.inJustDecodeBounds = false;

        selectView.setImageBitmap(bMapThumbnail);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
