/*
 * Drives MainActivity's publish tab, the real-name activity, the personal page and circle
 * management under Robolectric, then checks what the Backend received. The camera, recorder and
 * gallery are played by the tests: they answer each intent the app starts for a result, using
 * files written under the shadowed external storage. The app resolves content Uris through
 * MediaStoreFake, whose rows must be registered before the answer arrives. A publish counts as
 * done when backend.pending() reaches the expected size and the screen is back on CameraFragment.
 * Uploaded bytes are compared with the local files, and details are read back through the app's
 * own AppDao via ask.
 */
package com.dradavio.cultureweibo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradavio.cultureweibo.activity.AudioActivity;
import com.dradavio.cultureweibo.activity.MainActivity;
import com.dradavio.cultureweibo.activity.RealNameActivity;
import com.dradavio.cultureweibo.bean.ResourceInfo;
import com.dradavio.cultureweibo.dao.ResponseAction;
import com.dradavio.cultureweibo.dialog.DlgUpload;
import com.dradavio.cultureweibo.common.pulltorefresh.PullToRefreshListView;
import com.dradavio.cultureweibo.fragment.camera.CameraFragment;
import com.dradavio.cultureweibo.fragment.manage.AddHobbyFragment;
import com.dradavio.cultureweibo.fragment.manage.ManageHobbyFtagment;
import com.dradavio.cultureweibo.fragment.person.PersonalFragment;
import com.dradavio.cultureweibo.fragment.resource.CopyRightVideoFragment;
import com.dradavio.cultureweibo.fragment.resource.PublishAudioType;
import com.dradavio.cultureweibo.fragment.resource.PublishPictureType;
import com.dradavio.cultureweibo.fragment.resource.PublishVideoType;
import com.dradavio.cultureweibo.fragment.resource.videoFragment;
import com.dradavio.cultureweibo.util.GlobalVal;
import com.dradavio.cultureweibo.util.StringUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Publishing (U1-U6, P2, M5): the publish tab, the forms going up by SFTP, the real-name request, the portrait and a circle's cover. */
public class PublishTest extends AppTestBase {
    /** The ids of the video and audio form (upload_xml) and of the adapted-video form. */
    private static final int[] FORM = {R.id.videoName, R.id.videoTip, R.id.videoType, R.id.TvvideoTag,
            R.id.TvvideoHobby, R.id.coverID, R.id.agreenYesID};
    /**
     * Both arrays use the same positions, which fill and pickCover index into: 0 name, 1
     * description, 2 category row, 3 tags, 4 circle, 5 cover, 6 agreement checkbox. Reordering
     * either array silently changes which view each step taps.
     */
    private static final int[] CR_FORM = {R.id.CRvideoName, R.id.CRvideoTip, R.id.CRvideoType, R.id.CRvideoTag,
            R.id.CRvideoHobby, R.id.CRcoverID, R.id.CRagreenYesID};

    private MediaStoreFake mediaStore;

    @Before
    public void aPhoneWithAnSdCard() {
        // The app refuses to record or shoot without mounted storage, as
        // mistakesTheFormsCheckForAreTold shows by unmounting it. Every other test needs it
        // mounted from the start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering under MediaStore.AUTHORITY routes the app's resolver queries on media and
        // document Uris to MediaStoreFake rather than to Robolectric's empty default.
        mediaStore = Robolectric.setupContentProvider(MediaStoreFake.class, MediaStore.AUTHORITY);
        // The app keeps these in static fields for the whole process.
        MainActivity.imgpath = "";
        MainActivity.isUpload = false;
        MainActivity.isSelect = false;
    }

    /**
     * Enters a form by each of the six routes: recorded video, shot photo, recorded audio, and
     * gallery video, audio and image. Each route ends with back(), so that the next choose finds
     * the publish list showing again.
     */
    @Test
    public void thePublishTabOpensAFormForWhatWasRecordedOrPicked() throws IOException {
        openPublishTab();
        assertEquals("实名认证", text(main.TvLeftTitle));

        // The camera records into the file the app names.
        Intent camera = choose("摄像", true);
        // The capture intent names its output file in EXTRA_OUTPUT. Writing 2000 bytes there
        // before answering plays the camera, which fills the file and returns only its Uri.
        File clip = new File(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        Files.write(clip.toPath(), bytes(2000));
        answer(camera, MediaStore.ACTION_VIDEO_CAPTURE, Uri.fromFile(clip));
        // After the answer, MainActivity.path holds the recorded clip's path, which the video form
        // goes on to use.
        assertEquals(MainActivity.path, clip.getPath());
        // A video answer opens a list dialog asking for original or adapted; pick taps the
        // matching row.
        pick("原创");
        waitFor("original video form", () -> screen() instanceof PublishVideoType && form() instanceof videoFragment);
        back();

        openRow("拍照", true);
        File photo = shoot(main);
        waitFor("picture form", () -> screen() instanceof PublishPictureType);
        assertEquals(photo.getPath(), MainActivity.imgpath);
        back();

        recordAudio(3000);
        waitFor("audio form", () -> screen() instanceof PublishAudioType);
        back();

        // Id 3 registers the clip under the video table, so that the app's lookup of the content
        // Uri finds the clip's path in the DATA column.
        answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, media(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 3, clip));
        pick("改编");
        waitFor("adapted video form", () -> screen() instanceof PublishVideoType && form() instanceof CopyRightVideoFragment);
        back();

        File song = write("Music/song.mp3", bytes(2000));
        answer(choose("录音", false), Intent.ACTION_GET_CONTENT, media(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 4, song));
        waitFor("audio form", () -> screen() instanceof PublishAudioType);
        back();

        // Reuses the photo shot above. The same imgpath after a gallery pick shows that the path
        // was resolved from the media row registered under id 5.
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5, photo));
        waitFor("picture form", () -> screen() instanceof PublishPictureType);
        assertEquals(photo.getPath(), MainActivity.imgpath);
    }

    /**
     * An original video with cover, category, subcategory, tags and circle goes up, then a second
     * one with only a category and one tag. Both must reach pending, upload their bytes and be
     * listed in circle 201 only when a circle was picked.
     */
    @Test
    public void originalVideosGoUpWithTheirCoverTagsAndCircle() throws Exception {
        openPublishTab();
        File clip = write("DCIM/bawang.mp4", bytes(150000));
        // The duration is given in milliseconds; the detail later reads "95", so 95000 / 1000 = 95
        // seconds is what the app sends as videoLength.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "95000");
        answer(choose("摄像", true), MediaStore.ACTION_VIDEO_CAPTURE, Uri.fromFile(clip));
        pick("原创");
        waitFor("form", () -> form() instanceof videoFragment);
        pickCover(FORM);
        // This category and subcategory are picked again by fill below with different values. The
        // detail's videoCateName of "京剧" shows that the last pick wins.
        pickCategory(R.id.videoType, "曲艺");
        pickGroupChild("评书", null);
        fill(FORM, "霸王别姬", "梅派名段 & 唱腔", "戏曲", "京剧", "戏曲票友", "京剧票友会", "经典", "选段");
        // The tag text joins each chosen tag with a trailing ";": two tags give "经典;选段;".
        assertEquals("经典;选段;", text(find(R.id.TvvideoTag)));
        // publish returns the progress dialog, whose label must read 100% once the transfer is
        // done.
        assertEquals("已经上传100%", text(publish(R.id.publishID, 1).Tvpersent));

        File second = write("Movies/hutong.mp4", bytes(40000));
        // This answer carries a plain file Uri with no media row, so the app must take the path
        // straight from the Uri.
        answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(second));
        pick("原创");
        // The form must also be resumed, not just found, before fill taps its views.
        waitFor("second form", () -> form() instanceof videoFragment && form().isResumed());
        fill(FORM, "胡同里的早晨", "纪录短片", "纪录片", null, null, null, "人文");
        assertEquals("人文;", text(find(R.id.TvvideoTag)));
        // n is the running total of pending submissions, so the second publish waits for 2.
        publish(R.id.publishID, 2);

        // published lists the newest first, so the later submission comes first.
        assertEquals(Arrays.asList("胡同里的早晨", "霸王别姬"), published(2));
        assertUploaded("video", clip, second);
        // pending keeps submission order: index 0 is the first video and index 1 the second, the
        // reverse of published.
        JSONObject first = detail(backend.pending().get(0)), next = detail(backend.pending().get(1));
        assertEquals("经典;选段;", first.getString("keywords"));
        assertEquals("梅派名段 & 唱腔", first.getString("videoDesc"));
        assertEquals("95", first.getString("videoLength"));
        assertEquals("京剧", first.getString("videoCateName"));
        // The cover goes up as a picture, and the stored path of that upload becomes videoImg.
        assertEquals(upload("picture").get(0), first.getString("videoImg"));
        assertEquals("人文;", next.getString("keywords"));
        // No cover was picked for the second video, so its videoImg is expected under the seed
        // pictures folder.
        assertTrue(next.getString("videoImg").startsWith("static/picture/seed/"));
        // Only approved entries appear on a circle's page. The second video had no circle, so it
        // must be absent from 201.
        approveAll();
        assertInCircle("201", "霸王别姬", "胡同里的早晨");
    }

    /**
     * The adapted form uses the CR ids plus a director field. The cover is picked for the first
     * video only, so exactly one picture upload is expected next to the two videos.
     */
    @Test
    public void adaptedVideosGoUpOnceEachWithTheirCopyrightFields() throws Exception {
        openPublishTab();
        File clip = write("Movies/jiangshan.mp4", bytes(90000));
        answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(clip));
        pick("改编");
        waitFor("form", () -> form() instanceof CopyRightVideoFragment);
        pickCover(CR_FORM);
        // CRdaoyan has no slot in CR_FORM, so it is typed here directly.
        type(find(R.id.CRdaoyan), "张导");
        pickCategory(R.id.CRvideoType, "戏曲");
        pickGroupChild("京剧", null);
        fill(CR_FORM, "江山如画", "改编自同名话剧", "曲艺", "相声", "戏曲票友", "京剧票友会", "相声");
        publish(R.id.CRpublishID, 1);

        File second = write("DCIM/xiangsheng.mp4", bytes(30000));
        answer(choose("摄像", true), MediaStore.ACTION_VIDEO_CAPTURE, Uri.fromFile(second));
        pick("改编");
        waitFor("second form", () -> form() instanceof CopyRightVideoFragment && form().isResumed());
        fill(CR_FORM, "说学逗唱 & 新编", "传统段子新编", "纪录片", null, null, null, "历史");
        publish(R.id.CRpublishID, 2);

        assertEquals(Arrays.asList("说学逗唱 & 新编", "江山如画"), published(2));
        assertUploaded("video", clip, second);
        // A single picture upload confirms that the second video, which had no cover, sent no
        // cover file.
        assertEquals(1, upload("picture").size());
        assertEquals("相声;", detail(backend.pending().get(0)).getString("keywords"));
        // The subcategory passed to fill ("相声") overrides the earlier pickGroupChild("京剧").
        assertEquals("相声", detail(backend.pending().get(0)).getString("videoCateName"));
        assertEquals("历史;", detail(backend.pending().get(1)).getString("keywords"));
        approveAll();
        assertInCircle("201", "江山如画", "说学逗唱 & 新编");
    }

    /**
     * One audio comes from the gallery, with tags and a circle; the other is recorded, with
     * neither. Both files must arrive byte for byte.
     */
    @Test
    public void pickedAndRecordedAudioGoUp() throws Exception {
        openPublishTab();
        File song = write("Music/pingtan.mp3", bytes(60000));
        answer(choose("录音", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(song));
        waitFor("form", () -> screen() instanceof PublishAudioType);
        pickCategory(R.id.videoType, "戏曲");
        pickGroupChild("昆曲", null);
        fill(FORM, "苏州评弹", "开篇一段", "曲艺", "评书", "戏曲票友", "京剧票友会", "评书");
        publish(R.id.publishID, 1);

        // recordAudio returns the file the recorder named, after writing 20000 bytes into it.
        File recorded = recordAudio(20000);
        waitFor("second form", () -> screen() instanceof PublishAudioType && screen().isResumed());
        // With no tags and a null circle, fill skips both dialogs and only ticks the agreement.
        fill(FORM, "我的清唱", "自己录的", "戏曲", "昆曲", null, null);
        publish(R.id.publishID, 2);

        assertEquals(Arrays.asList("我的清唱", "苏州评弹"), published(2));
        assertUploaded("audio", song, recorded);
        assertEquals("评书", detail(backend.pending().get(0)).getString("videoCateName"));
        approveAll();
        assertInCircle("201", "苏州评弹", "我的清唱");
    }

    /**
     * The picture form has no description field, and its category row is TVvideoType. The circle
     * is picked from a two-level list, by group and then child.
     */
    @Test
    public void picturesGoUpWithACategoryOrACircle() throws Exception {
        openPublishTab();
        File photo = write("Pictures/ink.png", png("v101.png"));
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, photo));
        waitFor("form", () -> screen() instanceof PublishPictureType);
        type(find(R.id.videoName), "水墨 & 小品");
        pickCategory(R.id.TVvideoType, "国画");
        click(find(R.id.TvvideoHobby));
        pickGroupChild("书画同好", "书法爱好者");
        // The circle row shows the chosen child's name once the dialog closes.
        assertEquals("书法爱好者", text(find(R.id.TvvideoHobby)));
        publish(R.id.publishID, 1);

        openRow("拍照", true);
        File shot = shoot(main);
        waitFor("second form", () -> screen() instanceof PublishPictureType && screen().isResumed());
        type(find(R.id.videoName), "街景");
        pickCategory(R.id.TVvideoType, "摄影");
        publish(R.id.publishID, 2);

        assertEquals(Arrays.asList("街景", "水墨 & 小品"), published(2));
        assertUploaded("picture", photo, shot);
        approveAll();
        // Circle 202 is the one chosen for the first picture; the second picture picked no circle.
        assertInCircle("202", "水墨 & 小品", "街景");
    }

    /**
     * A circle the Backend refuses must stop the publish with a toast and leave the form usable.
     * The final publish with n = 1 proves that neither refusal left a pending entry or an upload
     * lock behind.
     */
    @Test
    public void aRefusedPublishLeavesTheNextUploadFree() throws Exception {
        openPublishTab();
        answer(choose("录音", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(write("Music/pingtan.mp3", bytes(6000))));
        waitFor("form", () -> screen() instanceof PublishAudioType);
        fill(FORM, "苏州评弹", "开篇一段", "曲艺", "评书", "戏曲票友", "京剧票友会");
        // Circle 201 is the one fill chose; refusing it makes the audio publish fail with a toast
        // that names the circle's id.
        backend.refuse("201", "停用");
        assertEquals("爱好圈不存在: 201", toastAfter(() -> click(find(R.id.publishID))));
        // The button stays enabled after the refusal, so the user can try again.
        assertTrue(find(R.id.publishID).isEnabled());
        back();

        File photo = write("Pictures/ink.png", png("v101.png"));
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, photo));
        waitFor("form", () -> screen() instanceof PublishPictureType);
        type(find(R.id.videoName), "水墨小品");
        pickCategory(R.id.TVvideoType, "国画");
        click(find(R.id.TvvideoHobby));
        pickGroupChild("书画同好", "书法爱好者");
        backend.refuse("202", "停用");
        click(find(R.id.publishID));
        // The picture refusal arrives asynchronously, so the test polls for the toast rather than
        // reading it once.
        waitFor("the refusal", () -> "获取数据失败".equals(lastToast()));
        back();

        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 10, photo));
        waitFor("form", () -> screen() instanceof PublishPictureType && screen().isResumed());
        type(find(R.id.videoName), "街景");
        pickCategory(R.id.TVvideoType, "摄影");
        publish(R.id.publishID, 1);
    }

    /**
     * Starts the app with the Backend down, so the upload servers' list never arrives. The Backend
     * is then restarted for login only. Every kind of upload, and creating a circle, must then
     * stop with the same toast and leave no upload in progress.
     */
    @Test
    public void uploadsWithoutTheServerListAreTold() throws IOException {
        backend.stop(); // the phone starts offline: the upload servers' list never comes
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitFor("the tabs", () -> main.tabHost != null);
        // A fresh Backend has a new base URL, so GlobalVal.AppBaseUrl is pointed at it before
        // logging in.
        backend = Backend.start();
        GlobalVal.AppBaseUrl = backend.baseUrl();
        logIn("zhangsan", "zhang123");
        click(main.CameraView);
        String told = "获取服务器信息失败，请稍候重试";
        File clip = write("DCIM/a.mp4", bytes(500));
        for (String type : new String[]{"原创", "改编"}) {
            answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(clip));
            pick(type);
            waitFor("form", () -> form() != null && form().isResumed());
            fill(type.equals("原创") ? FORM : CR_FORM, "胡同", "短片", "纪录片", null, null, null);
            assertEquals(told, toastAfter(() -> click(find(type.equals("原创") ? R.id.publishID : R.id.CRpublishID))));
            // The progress dialog must close and MainActivity.isUpload must be false, or the next
            // loop pass would find a lock still held.
            waitFor("no upload", () -> !ShadowDialog.getLatestDialog().isShowing() && !MainActivity.isUpload);
            back();
        }
        answer(choose("录音", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(write("Music/a.mp3", bytes(500))));
        waitFor("form", () -> screen() instanceof PublishAudioType);
        fill(FORM, "评弹", "一段", "纪录片", null, null, null);
        assertEquals(told, toastAfter(() -> click(find(R.id.publishID))));
        back();
        File photo = write("Pictures/a.png", png("v101.png"));
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, photo));
        waitFor("form", () -> screen() instanceof PublishPictureType);
        type(find(R.id.videoName), "街景");
        pickCategory(R.id.TVvideoType, "摄影");
        assertEquals(told, toastAfter(() -> click(find(R.id.publishID))));
        assertFalse(MainActivity.isUpload);
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        ListView menu = (ListView) find(R.id.managerlistID);
        // The manage menu has four rows; row 3 leads to the circles page, where createCircle's
        // title tap opens the create form.
        waitFor("the menu", () -> menu.getChildCount() == 4);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        idle();
        // The description is empty, so createCircle neither waits nor expects success; the
        // description is typed afterwards and OK is tapped by hand.
        createCircle("昆曲雅集", "戏曲票友", "", write("Pictures/c.png", png("v105.png")));
        type(find(R.id.addhobbyTipsID), "一起听昆曲。");
        assertEquals(told, toastAfter(() -> click(find(R.id.addhobbyOKID))));
    }

    /**
     * Each file is deleted after its form is filled, so its transfer breaks off. Video and audio
     * give a network toast, the picture gives a data toast, and nothing may reach pending.
     */
    @Test
    public void aFileThatDidNotGoUpIsNotPublished() throws IOException {
        openPublishTab();
        String told = "网络异常，请稍后再试";
        for (String type : new String[]{"原创", "改编"}) {
            File clip = write("Movies/x.mp4", bytes(9000));
            answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(clip));
            pick(type);
            waitFor("form", () -> form() != null && form().isResumed());
            fill(type.equals("原创") ? FORM : CR_FORM, "胡同", "短片", "纪录片", null, null, null);
            clip.delete(); // removed from the phone: its transfer breaks off
            assertEquals(told, toastAfter(() -> click(find(type.equals("原创") ? R.id.publishID : R.id.CRpublishID))));
            back();
        }
        File song = write("Music/x.mp3", bytes(9000));
        answer(choose("录音", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(song));
        waitFor("form", () -> screen() instanceof PublishAudioType);
        fill(FORM, "评弹", "一段", "纪录片", null, null, null);
        song.delete();
        assertEquals(told, toastAfter(() -> click(find(R.id.publishID))));
        back();
        File photo = write("Pictures/x.png", png("v101.png"));
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, photo));
        waitFor("form", () -> screen() instanceof PublishPictureType);
        type(find(R.id.videoName), "街景");
        pickCategory(R.id.TVvideoType, "摄影");
        photo.delete();
        assertEquals("获取数据失败", toastAfter(() -> click(find(R.id.publishID))));
        // No success toast, no upload flag and no pending entry: a failed transfer must not lead
        // to a publish request.
        assertFalse(ShadowToast.showedToast("上传成功"));
        assertFalse(MainActivity.isUpload);
        assertTrue(backend.pending().isEmpty());
    }

    @Test
    public void aPictureCategoryTappedBeforeTheChoicesCameIsTold() throws IOException {
        openPublishTab();
        File photo = write("Pictures/ink.png", png("v101.png"));
        // The tap on the category row happens inside this block, and the toast is read only after
        // the block is left.
        synchronized (backend) { // a slow server: the choices come after the tap
            answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 9, photo));
            waitFor("form", () -> screen() instanceof PublishPictureType);
            click(find(R.id.TVvideoType));
        }
        assertEquals("获取数据失败", lastToast());
    }

    /**
     * The front photo is shot with the camera and the back is picked from the gallery. Both must
     * go up, and the profile must then carry the name, the number and status "0".
     */
    @Test
    public void realNameSendsTheNameNumberAndBothIdCardPhotos() throws Exception {
        openPublishTab();
        RealNameActivity realName = openRealName();
        type(realName.findViewById(R.id.realNameID), "张三");
        type(realName.findViewById(R.id.IDNumID), "11010519491231002X");
        click(realName.findViewById(R.id.idcardImgIDFront));
        click(realName.findViewById(R.id.ll_login_record));
        File front = shoot(realName);
        click(realName.findViewById(R.id.idcardImgIDBlew));
        click(realName.findViewById(R.id.ll_login_local));
        File back = write("Pictures/back.png", png("v102.png"));
        // RealNameActivity was built by hand, so the gallery's answer is delivered to its own
        // shadow rather than to main's.
        shadowOf(realName).receiveResult(shadowOf(realName).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(back)));
        assertTrue(((ImageView) realName.findViewById(R.id.idcardImgIDBlew)).getDrawable() instanceof BitmapDrawable);

        click(realName.findViewById(R.id.realNameBtn));
        // The activity finishes once the request has been sent.
        waitFor("request sent", realName::isFinishing);
        assertUploaded("picture", front, back);
        // The profile is refreshed asynchronously, so the test polls until the status reads "0".
        waitFor("profile", () -> MainActivity.userInfo != null && "0".equals(MainActivity.userInfo.getRealNameStatus()));
        assertEquals("11010519491231002X", MainActivity.userInfo.getIdCard());
        assertEquals("张三", MainActivity.userInfo.getRealName());

        // Opened again (say after a refusal), it asks for the photos anew.
        RealNameActivity again = openRealName();
        type(again.findViewById(R.id.realNameID), "张三");
        type(again.findViewById(R.id.IDNumID), "11010519491231002X");
        click(again.findViewById(R.id.realNameBtn));
        assertEquals("请上传身份证正面图片", lastToast());

        // A request the server fails keeps the form open to send again.
        for (int slot : new int[]{R.id.idcardImgIDFront, R.id.idcardImgIDBlew}) {
            click(again.findViewById(slot));
            click(again.findViewById(R.id.ll_login_record));
            shoot(again);
        }
        // A base URL with an extra path segment makes the request fail on the server side while
        // uploads still work.
        GlobalVal.AppBaseUrl = backend.webUrl() + "gone";
        assertEquals("提交失败，请检查网络稍后再试", toastAfter(() -> click(again.findViewById(R.id.realNameBtn))));
        assertFalse(again.isFinishing());
        // Restored so that the next step fails only through the deleted photo.
        GlobalVal.AppBaseUrl = backend.baseUrl();

        // A photo that did not go up sends nothing after it.
        int uploaded = upload("picture").size();
        click(again.findViewById(R.id.idcardImgIDFront));
        click(again.findViewById(R.id.ll_login_record));
        // delete returning true shows the shot file existed; removing it makes the front photo's
        // transfer fail.
        assertTrue(shoot(again).delete());
        assertEquals("提交失败，请检查网络稍后再试", toastAfter(() -> click(again.findViewById(R.id.realNameBtn))));
        // The count is unchanged, so nothing was uploaded after the failed front photo, including
        // the back photo.
        assertEquals(uploaded, upload("picture").size());
    }

    /**
     * Each check must stop its form before any upload: no SD card, tags before a category, an
     * unticked agreement, an empty name, a missing file, an empty real name, wrong ID numbers and
     * a missing ID photo.
     */
    @Test
    public void mistakesTheFormsCheckForAreTold() throws IOException {
        openPublishTab();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        openRow("拍照", true);
        assertEquals("无SD卡，无法拍照", lastToast());
        openRow("录音", true);
        assertEquals("无SD卡，无法录音", lastToast());
        // Neither tap started an activity, since both were stopped for the missing card.
        assertNull(shadowOf(main).getNextStartedActivity());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        answer(choose("摄像", false), Intent.ACTION_GET_CONTENT, Uri.fromFile(write("DCIM/a.mp4", bytes(500))));
        pick("原创");
        waitFor("form", () -> form() instanceof videoFragment);
        click(find(R.id.TvvideoTag));
        assertEquals("请先选择分类", lastToast());
        // The publish button stays disabled until the agreement box is ticked.
        assertFalse(find(R.id.publishID).isEnabled());
        click(find(R.id.agreenYesID));
        click(find(R.id.publishID));
        // The empty name is reported through the field's hint rather than a toast, and no upload
        // dialog opens.
        assertEquals("内容不能为空", ((TextView) find(R.id.videoName)).getHint().toString());
        assertFalse(ShadowDialog.getLatestDialog() instanceof DlgUpload);
        back();

        // The file named by this Uri was never written, so the app must refuse it and stay on the
        // publish tab.
        answer(choose("拍照", false), Intent.ACTION_PICK, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/gone.png")));
        assertEquals("文件不存在", lastToast());
        assertTrue(screen() instanceof CameraFragment);

        RealNameActivity realName = openRealName();
        click(realName.findViewById(R.id.realNameBtn));
        assertEquals("内容不能为空", ((TextView) realName.findViewById(R.id.realNameID)).getHint().toString());
        type(realName.findViewById(R.id.realNameID), "张三");
        // Each wrong number is rejected with the same toast, and the field is cleared for the next
        // try.
        for (String wrong : new String[]{"110105194912310021", "110105194902300028", "991234567890123"}) {
            type(realName.findViewById(R.id.IDNumID), wrong);
            click(realName.findViewById(R.id.realNameBtn));
            assertEquals(wrong, "请输入正确的身份证信息", lastToast());
            assertEquals("", text(realName.findViewById(R.id.IDNumID)));
        }
        // This 15-digit number passes the check, so the next complaint is the missing front photo.
        type(realName.findViewById(R.id.IDNumID), "110105491231002");
        click(realName.findViewById(R.id.realNameBtn));
        assertEquals("请上传身份证正面图片", lastToast());
        assertTrue(backend.pending().isEmpty());
    }

    /**
     * Picks a portrait on the personal page and waits until it is uploaded and saved in the
     * profile. A picture is then published, to prove the portrait's upload released the app's
     * upload state.
     */
    @Test
    public void myPortraitGoesUpAndShowsAndPublishingStillWorks() throws Exception {
        startLoggedIn("zhangsan", "zhang123");
        main.tabHost.setCurrentTabByTag("person");
        waitFor("my page", () -> screen() instanceof PersonalFragment && screen().isResumed());
        click(find(R.id.headImageView));
        File face = write("Pictures/face.png", png("v104.png"));
        // The head image's request is a GET_CONTENT gallery pick; id 11 registers the face file
        // for the lookup.
        answer(shadowOf(main).getNextStartedActivityForResult().intent, Intent.ACTION_GET_CONTENT,
                media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 11, face));
        assertTrue(((ImageView) find(R.id.headImageView)).getDrawable() instanceof BitmapDrawable);
        waitFor("portrait saved", () -> "上传成功".equals(lastToast()));
        assertUploaded("picture", face);
        String url = upload("picture").get(0);
        // The profile's portrait URL must equal the stored upload path, which
        // upload("picture").get(0) returns.
        waitFor("profile", () -> url.equals(MainActivity.userInfo.getPortraitUrl()));

        // The portrait's upload leaves no lock behind: a picture can be published next.
        click(main.CameraView);
        waitFor("publish tab", () -> screen() instanceof CameraFragment && screen().isResumed());
        answer(choose("拍照", false), Intent.ACTION_PICK, media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 12, face));
        waitFor("form", () -> screen() instanceof PublishPictureType);
        type(find(R.id.videoName), "自画像");
        pickCategory(R.id.TVvideoType, "摄影");
        publish(R.id.publishID, 1);
    }

    /**
     * The first circle is created with a description and a cover. The second is tried with an
     * empty description, which keeps the form open until one is typed. Both must then be listed,
     * and the Backend must hold the cover path for the first and "" for the second.
     */
    @Test
    public void aCircleIsCreatedWithACoverAndTheNextWithout() throws Exception {
        startLoggedIn("zhangsan", "zhang123");
        main.tabHost.setCurrentTabByTag("manage");
        idle();
        ListView menu = (ListView) find(R.id.managerlistID);
        waitFor("the menu", () -> menu.getChildCount() == 4);
        menu.performItemClick(menu.getChildAt(3), 3, 3);
        idle();
        // The circles list sits inside a pull-to-refresh wrapper; its adapter being set means the
        // first load is done.
        ListView mine = ((PullToRefreshListView) find(R.id.myHobbyInfos)).getRefreshableView();
        waitFor("my circles", () -> mine.getAdapter() != null);

        File cover = write("Pictures/circle.png", png("v105.png"));
        createCircle("昆曲雅集", "戏曲票友", "一起听昆曲。", cover);
        assertUploaded("picture", cover);
        createCircle("城南旧事", "城市漫步", "", null);
        // createCircle does not wait when the description is empty, so the form is expected to
        // still be open.
        assertTrue(screen() instanceof AddHobbyFragment);
        type(find(R.id.addhobbyTipsID), "走走老城南。");
        click(find(R.id.addhobbyOKID));
        waitFor("created", () -> "爱好圈创建成功".equals(lastToast()) && screen() instanceof ManageHobbyFtagment);

        ListView listed = ((PullToRefreshListView) find(R.id.myHobbyInfos)).getRefreshableView();
        waitFor("listed", () -> texts(listed).containsAll(Arrays.asList("昆曲雅集", "城南旧事")));
        // Reads the circles of user 1001 straight from the Backend, by name, to check each stored
        // cover.
        org.json.JSONArray stored = new JSONObject(http("GET_CREATE_HOBBY", "loginUserId=1001")).getJSONArray("dataResult");
        Map<String, String> covers = new HashMap<>();
        for (int i = 0; i < stored.length(); i++) {
            covers.put(stored.getJSONObject(i).getString("clusterName"), stored.getJSONObject(i).getString("clusterImg"));
        }
        assertEquals(upload("picture").get(0), covers.get("昆曲雅集"));
        assertEquals("", covers.get("城南旧事"));
    }

    // ---- driving the screens ----

    private void openPublishTab() {
        // Logs in, switches to the publish tab and waits until CameraFragment is resumed, so its
        // list can be tapped.
        startLoggedIn("zhangsan", "zhang123");
        click(main.CameraView);
        waitFor("publish tab", () -> screen() instanceof CameraFragment && screen().isResumed());
    }

    private View find(int id) {
        return main.findViewById(id);
    }

    private String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** The form inside the video page. */
    private android.support.v4.app.Fragment form() {
        // The form fragment sits in the video page's videotabcontent container; this is null while
        // no video page is open.
        return main.getSupportFragmentManager().findFragmentById(R.id.videotabcontent);
    }

    /** Taps the publish tab's row with this label, then "record" or "local" in the panel. */
    private void openRow(String label, boolean record) {
        // Each row's view is built anew through getView just to read its label, and the click goes
        // to the row found. The panel mLoginView must appear before record or local is tapped. A
        // missing label fails the test.
        ListView rows = (ListView) find(R.id.cameraID);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (label.equals(text(row.findViewById(R.id.CameranameID)))) {
                rows.performItemClick(row, i, i);
                assertEquals(View.VISIBLE, find(R.id.mLoginView).getVisibility());
                click(find(record ? R.id.ll_login_record : R.id.ll_login_local));
                return;
            }
        }
        fail("no row " + label);
    }

    /** Opens a row and returns what the app started for a result. */
    private Intent choose(String label, boolean record) {
        openRow(label, record);
        // getNextStartedActivityForResult takes the request from the shadow, so calling it a
        // second time would not return the same intent.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The device's camera, recorder or gallery answers. */
    private void answer(Intent request, String action, Uri data) {
        // The request's action is checked first, so a wrong chooser fails here rather than later.
        // A null data Uri delivers RESULT_OK with no intent, and idle then runs what the result
        // handler posted.
        assertEquals(action, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, data == null ? null : new Intent().setData(data));
        idle();
    }

    /** The camera shoots into the file the request names. */
    private File shoot(Activity host) throws IOException {
        // The camera writes one of the seed PNGs into the file named by EXTRA_OUTPUT. It returns
        // no data intent, since the app already knows the file.
        Intent request = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        File photo = new File(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
        Files.write(photo.toPath(), png("v101.png"));
        shadowOf(host).receiveResult(request, Activity.RESULT_OK, null);
        idle();
        return photo;
    }

    /** Records in AudioActivity; the microphone's sound fills the file it returns. */
    private File recordAudio(int size) throws IOException {
        // AudioActivity is built directly from the request, because Robolectric does not start it.
        // The first tap starts recording and the second stops it and finishes the activity. Only
        // then is the returned file filled with size bytes, and the result is handed to main.
        Intent request = choose("录音", true);
        AudioActivity recorder = Robolectric.buildActivity(AudioActivity.class, request).setup().get();
        click(recorder.findViewById(R.id.audioRecordBtn));
        assertEquals("正在录音…", text(recorder.findViewById(R.id.audioStateID)));
        click(recorder.findViewById(R.id.audioRecordBtn));
        assertTrue(recorder.isFinishing());
        Intent recorded = shadowOf(recorder).getResultIntent();
        File sound = new File(recorded.getData().getPath());
        Files.write(sound.toPath(), bytes(size));
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, recorded);
        idle();
        return sound;
    }

    private RealNameActivity openRealName() {
        // The title tap starts RealNameActivity. Robolectric only records the intent, so the
        // activity is built from it here.
        click(main.TvLeftTitle);
        return Robolectric.buildActivity(RealNameActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private void back() {
        // The back icon must return to the resumed publish tab; every route through a form ends
        // here.
        click(main.ImgBtnBackIcon);
        waitFor("publish tab", () -> screen() instanceof CameraFragment && screen().isResumed());
    }

    /** Taps a row of the shown list dialog. */
    private void pick(String label) {
        // Items are compared through String.valueOf, so the adapter may hold non-String rows as
        // long as they print as the label. A missing label fails the test.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeID);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                idle();
                return;
            }
        }
        fail("no " + label + " in the list");
    }

    /** Taps a group of the shown two-level dialog, or opens it and taps one of its children. */
    private void pickGroupChild(String group, String child) {
        // With a null child, or a child not found, the group row itself is tapped. Otherwise the
        // group is expanded so that its children get flat positions. For example, if group 0 is
        // collapsed and group 1 is expanded, child 0 of group 1 sits at flat position 2.
        ExpandableListView list = (ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.expandview);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        for (int g = 0; g < a.getGroupCount(); g++) {
            if (!group.equals(a.getGroup(g))) continue;
            long packed = ExpandableListView.getPackedPositionForGroup(g);
            if (child != null) {
                list.expandGroup(g);
                for (int c = 0; c < a.getChildrenCount(g); c++) {
                    if (child.equals(a.getChild(g, c))) packed = ExpandableListView.getPackedPositionForChild(g, c);
                }
            }
            // getFlatListPosition turns the packed group or child position into the row index the
            // list's own adapter uses.
            int flat = list.getFlatListPosition(packed);
            list.performItemClick(list.getAdapter().getView(flat, null, list), flat, flat);
            idle();
            return;
        }
        fail("no " + group + " in the list");
    }

    /** Taps the category row, while no dialog covers the form, until the form's choices have come, then picks. */
    private void pickCategory(int row, String category) {
        // The row is tapped only while no dialog shows, so that repeated polls do not stack
        // dialogs. Polling ends when a dialog holding the typeID list shows, which excludes the
        // two-level dialog and any toast-only failure.
        waitFor("categories", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) click(find(row));
            d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.typeID) != null;
        });
        pick(category);
    }

    private void fill(int[] ids, String name, String desc, String category, String sub, String circleGroup, String circle,
                      String... tags) {
        // Name and description are typed first, then the category is chosen, with a subcategory
        // when sub is non-null.
        type(find(ids[0]), name);
        type(find(ids[1]), desc);
        pickCategory(ids[2], category);
        if (sub != null) pickGroupChild(sub, null);
        // The tag dialog's rows are CheckBoxes. Only those whose text is in tags are clicked, and
        // certainID closes the dialog.
        if (tags.length > 0) {
            click(find(ids[3]));
            ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.typeID);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list);
                if (Arrays.asList(tags).contains(box.getText().toString())) box.performClick();
            }
            click(ShadowDialog.getLatestDialog().findViewById(R.id.certainID));
        }
        if (circle != null) {
            click(find(ids[4]));
            pickGroupChild(circleGroup, circle);
        }
        // The agreement box is clicked exactly once per fill, so fill should be called only once
        // per form.
        click(find(ids[6]));
    }

    /** A cover picked as a document from the gallery. */
    private void pickCover(int[] ids) throws IOException {
        // The cover comes back as a documents-provider Uri whose id part is image:7. Registering
        // the images-table row under 7 gives the app's resolver lookup a path for it.
        click(find(ids[5]));
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        File cover = write("Pictures/cover.png", png("v103.png"));
        register(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), cover);
        answer(request, Intent.ACTION_OPEN_DOCUMENT, Uri.parse("content://com.android.providers.media.documents/document/image%3A7"));
        assertTrue(((ImageView) find(ids[5])).getDrawable() instanceof BitmapDrawable);
    }

    /** Taps publish and waits for the screen to close after the n-th submission; returns the progress dialog. */
    private DlgUpload publish(int button, int n) {
        // If no DlgUpload opens, the failure message carries the last toast. The test then waits
        // until pending holds n entries and the publish tab is back, and expects the success
        // toast.
        click(find(button));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue("no upload: " + lastToast(), progress instanceof DlgUpload);
        waitFor("published", () -> backend.pending().size() == n && screen() instanceof CameraFragment);
        assertEquals("上传成功", lastToast());
        return (DlgUpload) progress;
    }

    /** Opens the create-circle page from my circles and fills it; a cover is picked from the gallery. */
    private void createCircle(String name, String category, String desc, File cover) {
        // The title tap on the circles page opens AddHobbyFragment. The category Spinner is waited
        // on until it has more than one entry, and the matching entry is selected.
        click(main.TvLeftTitle);
        waitFor("the form", () -> screen() instanceof AddHobbyFragment && screen().isResumed());
        type(find(R.id.addhobbynameID), name);
        type(find(R.id.addhobbyTipsID), desc);
        Spinner types = (Spinner) find(R.id.addhobbyTypeID);
        waitFor("categories", () -> types.getAdapter() != null && types.getAdapter().getCount() > 1);
        for (int i = 0; i < types.getAdapter().getCount(); i++) {
            if (category.equals(types.getAdapter().getItem(i))) types.setSelection(i);
        }
        idle();
        if (cover != null) {
            click(find(R.id.hobbyHeadImageID));
            // The cover comes from the gallery as media row 13.
            answer(shadowOf(main).getNextStartedActivityForResult().intent, Intent.ACTION_GET_CONTENT,
                    media(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 13, cover));
        }
        click(find(R.id.addhobbyOKID));
        // With an empty description the form stays open, so only a filled one waits for the
        // success toast and the return to the circle list.
        if (!desc.isEmpty()) {
            waitFor("created", () -> "爱好圈创建成功".equals(lastToast()) && screen() instanceof ManageHobbyFtagment);
        }
    }

    private List<String> texts(ListView list) {
        List<String> names = new ArrayList<>();
        // Only the list's current child views are read, so rows scrolled out of view are not
        // returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.HNameID);
            if (name != null) names.add(text(name));
        }
        return names;
    }

    /** The stand-in's answer to a method, asked directly. */
    private String http(String method, String params) throws IOException {
        // The sign check is called with false before this direct request, whose URL carries only
        // the method and the given params.
        backend.checkSign(false);
        try (InputStream in = new java.net.URL(backend.baseUrl() + "?method=" + method + "&" + params).openStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    // ---- the device's files ----

    private File write(String name, byte[] bytes) throws IOException {
        // Paths are relative to the shadowed external storage. Missing parent folders are created,
        // and an existing file is overwritten.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), bytes);
        return f;
    }

    private static byte[] bytes(int size) {
        byte[] bytes = new byte[size];
        // Byte i is i * 31 cut to 8 bits; for i = 9 that gives 279 mod 256 = 23. Two files of
        // different sizes therefore differ in content.
        for (int i = 0; i < size; i++) bytes[i] = (byte) (i * 31);
        return bytes;
    }

    /** A real picture: one of the stand-in's seed images. */
    private static byte[] png(String name) throws IOException {
        // Seed images are read from the test classpath, so the files are valid PNGs the app can
        // decode into a BitmapDrawable.
        try (InputStream in = PublishTest.class.getResourceAsStream("/backend/files/static/picture/seed/" + name)) {
            return in.readAllBytes();
        }
    }

    /** A media store row whose DATA column is the file. */
    private Uri media(Uri table, int id, File file) {
        // The row's Uri is the table Uri with the id appended; it is both registered and returned
        // as the answer's data.
        Uri uri = Uri.withAppendedPath(table, String.valueOf(id));
        register(uri, file);
        return uri;
    }

    private void register(Uri uri, File file) {
        // Keys are Uri strings, so a later query must rebuild exactly the same string.
        mediaStore.rows.put(uri.toString(), file.getPath());
    }

    /** The device's media store: rows by Uri, and the scan a camera request asks for. */
    public static class MediaStoreFake extends ContentProvider {
        /**
         * Maps a media Uri string to the file path that query returns as the single column.
         */
        final Map<String, String> rows = new HashMap<>();

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Returns EXTRA_STREAM as a file Uri built from arg, which is assumed to be a file
            // path.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With selection args, the key is the Uri plus "/" plus the first arg. A query on the
            // images table with arg "7" thus finds the row that pickCover registered as the table
            // Uri with 7 appended.
            String row = rows.get(args == null ? uri.toString() : uri + "/" + args[0]);
            // The row holds one value, so it fits only a one-column projection; MatrixCursor
            // rejects rows of a different length. An unknown key gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (row != null) cursor.addRow(new Object[]{row});
            return cursor;
        }

        // Nothing else of the media store is used.
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    // ---- what the stand-in holds ----

    /** Paths (static/<kind>/<date>/...) of the files that came up into the SFTP folder today. */
    private List<String> upload(String kind) throws IOException {
        // Files land in a folder named after today's date as StringUtils formats it. A missing
        // folder means nothing came up.
        String date = StringUtils.formatDate(new Date());
        Path dir = backend.fileRoot().resolve("static/" + kind + "/" + date);
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> files = Files.list(dir)) {
            // Names are sorted, so get(0) is the first by file name, not necessarily the first
            // uploaded.
            return files.sorted().map(p -> "static/" + kind + "/" + date + "/" + p.getFileName()).collect(Collectors.toList());
        }
    }

    /** Exactly these files came up, in any order. */
    private void assertUploaded(String kind, File... local) throws IOException {
        // Contents are compared as printed arrays after sorting, so names and order are ignored.
        // The count must match exactly, with no extra file on either side.
        List<String> got = new ArrayList<>(), want = new ArrayList<>();
        for (String f : upload(kind)) got.add(Arrays.toString(Files.readAllBytes(backend.fileRoot().resolve(f))));
        for (File f : local) want.add(Arrays.toString(Files.readAllBytes(f.toPath())));
        got.sort(null);
        want.sort(null);
        assertEquals(want, got);
    }

    private void approveAll() {
        // Approving is what makes entries appear on a circle's page, as assertInCircle expects.
        for (String id : backend.pending()) backend.approve(id);
    }

    /** Asks the stand-in through the app's AppDao and waits for the answer. */
    private Object ask(Consumer<ResponseAction> call) {
        // A one-element array lets the callback pass the result out. A failure is kept as an
        // AssertionError and rethrown after the wait. A success with null would never end the
        // wait.
        Object[] got = {null};
        call.accept(new ResponseAction(main) {
            @Override
            public void onSuccess(Object t) {
                got[0] = t;
            }

            @Override
            public void onSuccess(ArrayList list) {
                got[0] = list;
            }

            @Override
            public void onFailure(String error) {
                got[0] = new AssertionError(error);
            }
        });
        waitFor("answer", () -> got[0] != null);
        if (got[0] instanceof AssertionError) throw (AssertionError) got[0];
        return got[0];
    }

    /** Names of the newest n that I published (USER_PUBLISH). */
    private List<String> published(int n) {
        // Asks for the user's published list from offset "0" with n as the page size, then keeps
        // only each entry's name.
        List<?> list = (List<?>) ask(a -> main.appDao.getUserPublishedInfo(a, MainActivity.userID, "0", "" + n));
        return list.stream().map(x -> ((ResourceInfo) x).getContentName()).collect(Collectors.toList());
    }

    private JSONObject detail(String id) throws Exception {
        // The detail comes back as a JSON string, which getString then reads by field name.
        return new JSONObject((String) ask(a -> main.appDao.getMovieDetailInfo(a, id, MainActivity.userID)));
    }

    /** The first is listed on the circle's page, the second not. */
    private void assertInCircle(String circle, String in, String out) throws Exception {
        // Reads the first 20 entries of the circle. The array is checked as text for the exact
        // "contentName" pair, so field order and other fields do not matter.
        String list = new JSONObject((String) ask(a -> main.appDao.getHobbyDetailInfo(a, circle, "0", "20")))
                .getJSONArray("clusterContentList").toString();
        assertTrue(list.contains("\"contentName\":\"" + in + "\""));
        assertFalse(list.contains("\"contentName\":\"" + out + "\""));
    }
}
