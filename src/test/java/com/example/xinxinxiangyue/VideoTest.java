/*
 * Exercises the album, my-videos, recording, publishing and feed screens under Robolectric against
 * the local server that App.server() starts once per class. Most screens are reached through the
 * js_ methods of the home-page webviewActivity that homePage opens. Each test signs in with its
 * own phone numbers, and setUp resets the phone state before every test. The helpers stand in for
 * Android's activity results: pick and place feed a result back with receiveResult, and recorded
 * launches the preview as the recorder would. publish and feedItem call the server directly
 * through utils.poststring, either to set up data or to check what it stored. Rows are read
 * through row and footer, which wait for the RecyclerView to bind the holder first.
 */
package com.example.xinxinxiangyue;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.activity.ImageViewActivity;
import com.example.xinxinxiangyue.activity.NewVideoActivity;
import com.example.xinxinxiangyue.activity.TCVideoRecordActivityCustom;
import com.example.xinxinxiangyue.activity.VideoPreviewActivity;
import com.example.xinxinxiangyue.activity.VideoViewActivity;
import com.example.xinxinxiangyue.activity.myphotoActivity;
import com.example.xinxinxiangyue.activity.myPublicServiceActivity;
import com.example.xinxinxiangyue.activity.myvideoActivity;
import com.example.xinxinxiangyue.activity.publicVideoActivity;
import com.example.xinxinxiangyue.activity.selectLocationActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.adapter.myphotoListAdapter;
import com.example.xinxinxiangyue.adapter.myvideoListAdapter;
import com.example.xinxinxiangyue.adapter.videolistAdapter;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.LoadingActivity;
import com.example.xinxinxiangyue.widget.itemView;
import com.example.xinxinxiangyue.widget.videoCommentDialogView;
import com.tencent.imsdk.TIMManager;
import com.zhihu.matisse.ui.MatisseActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.Payments;

/** Albums, a user's videos, recording and the video feed, reached through the web pages' bridge. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @BeforeClass
    public static void server() {
        App.server();
    }

    @Before
    public void setUp() {
        App.phone();
        Constant.starttime = 0;
    }

    /** Signs the phone in, opens Me and its home page: the web page whose bridge (callFunction) the jobs start from. */
    private static webviewActivity homePage(String phone) throws Exception {
        App.signIn(phone);
        MainActivity main = App.home();
        // Later steps pass TIMManager's login user to the js_ methods as the user id, so the chat
        // login must have finished first.
        App.waitFor("the chat login", () -> !TIMManager.getInstance().getLoginUser().isEmpty());
        // The extra named "postion" with value 4 switches MainActivity to the Me tab; onNewIntent
        // is called directly instead of going through startActivity.
        main.onNewIntent(new Intent(main, MainActivity.class).putExtra("postion", 4));
        // the Me tab's profile is answered here, not after the test has ended and the next begun
        App.answered("the Me tab's profile");
        // Tapping my_homePage on the shown wodeFragment starts the webviewActivity that App.next
        // builds and returns.
        App.shown(main, wodeFragment.class).getView().findViewById(R.id.my_homePage).performClick();
        return App.next(webviewActivity.class);
    }

    /** Publishes a video as the signed-in user, straight to the server (recording is behind the licence). */
    private static int publish(String content) throws Exception {
        HashMap<String, String> p = new HashMap<>();
        // The video and cover URLs point at the server's static files, so nothing has to be
        // uploaded.
        p.put("video_src", Constant.hosturl + "/static/v.mp4");
        p.put("cover_url", Constant.hosturl + "/static/v.png");
        p.put("video_type", "1");
        p.put("video_address", "北京市");
        p.put("video_content", content);
        // Code 0 means the server stored the video.
        assertEquals(0, new JSONObject(utils.poststring("/api/user/addVideo", p)).getInt("code"));
        // Returns how many videos the signed-in user now has; after two publishes on a fresh
        // account this is 2.
        return new JSONObject(utils.poststring("/api/member/myVideo", null)).getJSONArray("data").length();
    }

    /** The picker the activity started returns these files to it, as Android hands back a result. */
    private static void pick(Activity from, File file) {
        // The files must be set before the picker is built, so that its result intent carries
        // them.
        MatisseActivity.setPickedFiles(Collections.singletonList(file.getPath()));
        Intent asked = App.started(MatisseActivity.class);
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, asked).setup().get();
        // Delivers the picker's result code and intent to the requesting activity's
        // onActivityResult, paired with the intent it started.
        shadowOf(from).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    private static View row(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition gives null until that position is laid out and bound,
        // so the wait avoids a NullPointerException on the next line.
        App.waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /** The tile the screen put after the last item. */
    private static View footer(RecyclerView list) {
        // The add tile comes after the data, so on the owner's empty album it is the only item and
        // last is 0.
        int last = list.getAdapter().getItemCount() - 1;
        App.waitFor("the last tile", () -> list.findViewHolderForAdapterPosition(last) != null);
        // The test clicks the tile row's first child rather than the row itself.
        return ((ViewGroup) list.findViewHolderForAdapterPosition(last).itemView).getChildAt(0);
    }

    private static String toast() {
        // String.valueOf turns a missing toast into "null", so the equals, contains and startsWith
        // checks on it never throw.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theOwnerAddsAPictureToTheAlbumAndDeletesIt() throws Exception {
        webviewActivity page = homePage("13900013001");
        // Passing the signed-in user's own id opens the album as its owner, with the add tile and
        // delete buttons.
        page.js_tabPicPage(TIMManager.getInstance().getLoginUser());
        myphotoActivity album = App.next(myphotoActivity.class);
        RecyclerView grid = album.findViewById(R.id.myphoto_RecyclerView);
        App.waitFor("the album", () -> grid.getAdapter() != null);
        assertEquals(0, ((myphotoListAdapter) grid.getAdapter()).getData().size());

        File picture = new File(album.getCacheDir(), "album.png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        Files.write(picture.toPath(), bytes);
        // The add tile starts the picker, and pick hands the written file back to the album, which
        // uploads it.
        footer(grid).performClick();
        pick(album, picture);
        App.waitFor("the uploaded picture", () -> ((myphotoListAdapter) grid.getAdapter()).getData().size() == 1);
        String url = ((myphotoListAdapter) grid.getAdapter()).getData().get(0);
        // The stored URL serves exactly the bytes written, which shows the upload carried the
        // file's content.
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(bytes, r.body().bytes());
        }

        // The reload after a delete puts in a new adapter. The wait therefore needs a different
        // adapter object, not just an empty list.
        myphotoListAdapter shown = (myphotoListAdapter) grid.getAdapter();
        row(grid, 0, R.id.phonelist_del).performClick();
        App.waitFor("the album without it", () -> grid.getAdapter() != shown && ((myphotoListAdapter) grid.getAdapter()).getData().isEmpty());
        assertEquals("删除成功", toast());
    }

    @Test
    public void theOwnerListsTheirVideosOpensOneAndDeletesOne() throws Exception {
        webviewActivity page = homePage("13900013002");
        publish("第一条");
        // The count of 2 shows that both publishes were stored for this user.
        assertEquals(2, publish("第二条"));
        page.js_tabVideoPage(TIMManager.getInstance().getLoginUser());
        myvideoActivity videos = App.next(myvideoActivity.class);
        RecyclerView grid = videos.findViewById(R.id.myvideo_RecyclerView);
        App.waitFor("the videos", () -> grid.getAdapter() != null);
        assertEquals(2, ((myvideoListAdapter) grid.getAdapter()).getData().size());

        // Only waits for row 1 to bind; the whole row is clicked on the next line.
        row(grid, 1, R.id.videolist_iamge);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        NewVideoActivity player = App.next(NewVideoActivity.class);
        RecyclerView feed = player.findViewById(R.id.new_video_list);
        // The player's feed starts at the tapped video.
        assertEquals("第二条", ((TextView) row(feed, 0, R.id.video_note)).getText().toString());

        // The grid lists videos oldest first, so row 0 is 第一条 and row 1 is 第二条, the one opened
        // above.
        row(grid, 0, R.id.videolist_del).performClick();
        App.waitFor("the list without it", () -> ((myvideoListAdapter) grid.getAdapter()).getData().size() == 1);
        assertEquals("第二条", ((myvideoListAdapter) grid.getAdapter()).getData().get(0).getVideo_content());
        // The toast arrives only after the server answers the delete, so it is waited for rather
        // than read at once.
        App.waitFor("删除成功", () -> "删除成功".equals(toast()));
    }

    @Test
    public void recordingStopsWhereTheLicenceRefuses() throws Exception {
        webviewActivity page = homePage("13900013003");
        page.js_goReleaseVideo();
        TCVideoRecordActivityCustom record = App.next(TCVideoRecordActivityCustom.class);
        // Recording is refused here, so the toast mentions the licence and no preview is started.
        record.findViewById(R.id.record_btn).performClick();
        App.waitFor("the refusal", () -> toast().contains("licence"));
        // The button keeps its idle text 录制, and nothing is started.
        assertEquals("录制", ((TextView) record.findViewById(R.id.record_btn)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** What TCVideoRecordActivityCustom.onRecordComplete hands on, behind the licence: a recorded file and its cover. */
    private static VideoPreviewActivity recorded(File video, File cover) {
        // Builds the preview straight from the extras it reads: result 0, the video path, the
        // cover path and a duration of 5.
        return App.launch(VideoPreviewActivity.class, new Intent().putExtra("result", 0).putExtra("descmsg", "record success")
                .putExtra("path", video.getPath()).putExtra("coverpath", cover.getPath()).putExtra("duration", 5));
    }

    /** The place row's picker (selectLocationActivity) hands back a place, as it does on 确定. */
    private static void place(publicVideoActivity form) {
        form.findViewById(R.id.public_video_address).performClick();
        // The place row must have started selectLocationActivity for a result.
        ShadowActivity.IntentForResult where = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(selectLocationActivity.class.getName(), where.intent.getComponent().getClassName());
        // Result code 2, carrying location, lat and lng, is the answer the form takes as a chosen
        // place.
        shadowOf(form).receiveResult(where.intent, 2, new Intent().putExtra("location", "杭州市武林广场").putExtra("lat", "30.2741").putExtra("lng", "120.1551"));
    }

    /** Picks 美食 from video/videoType's list (tapping again while the list is still loading). */
    private static void food(publicVideoActivity form) {
        View type = form.findViewById(R.id.public_video_type);
        App.waitFor("the types", () -> {
            // Clicks only while no dialog is showing, so an open dialog is not stacked, and keeps
            // trying until the type list has loaded and the dialog appears.
            if (ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing()) type.performClick();
            return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
        });
        // Item 1 is 美食, which the server stores as video_type 2 (checked in the publishing test).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    }

    private static String get(String url) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            return r.body().string();
        }
    }

    @Test
    public void aRecordedVideoIsPreviewedPublishedAndShownInMyVideosAndTheFeed() throws Exception {
        webviewActivity page = homePage("13900092000");
        File video = new File(page.getCacheDir(), "rec.mp4"), cover = new File(page.getCacheDir(), "rec.jpg");
        Files.write(video.toPath(), "recorded video".getBytes());
        Files.write(cover.toPath(), "its cover".getBytes());
        VideoPreviewActivity preview = recorded(video, cover);
        preview.findViewById(R.id.videopreview_ok).performClick();
        // OK finishes the preview and starts the publishing form, which App.next picks up.
        assertTrue(preview.isFinishing());
        publicVideoActivity form = App.next(publicVideoActivity.class);

        View publish = form.findViewById(R.id.public_video_publicBtn);
        // The form checks one field per click: the agreement box, then the content, the place and
        // the type. A missing field gives its own toast and sends nothing.
        publish.performClick();
        assertEquals("请先阅读并同意用户协议", toast());
        ((CheckBox) form.findViewById(R.id.public_demand_read)).setChecked(true);
        publish.performClick();
        assertEquals("视频内容为空", toast());
        ((EditText) form.findViewById(R.id.public_video_edittext)).setText("我的第一条视频");
        publish.performClick();
        assertEquals("视频地址为空", toast());
        place(form);
        publish.performClick();
        assertEquals("视频类型为空", toast());
        // None of the refused attempts stored a video.
        assertEquals(0, new JSONObject(App.post("/api/member/myVideo")).getJSONArray("data").length());
        food(form);
        publish.performClick();
        // Publishing uploads and posts in the background, so the test waits for both the success
        // toast and the form closing.
        App.waitFor("the publishing", () -> "发布成功".equals(toast()) && form.isFinishing());

        page.js_tabVideoPage(TIMManager.getInstance().getLoginUser());
        myvideoActivity videos = App.next(myvideoActivity.class);
        RecyclerView grid = videos.findViewById(R.id.myvideo_RecyclerView);
        App.waitFor("my videos", () -> grid.getAdapter() != null);
        myvideoListAdapter mine = (myvideoListAdapter) grid.getAdapter();
        assertEquals(1, mine.getData().size());
        assertEquals("我的第一条视频", mine.getData().get(0).getVideo_content());
        // The stored video_src serves the recorded file's text, so the file itself was uploaded.
        assertEquals("recorded video", get(mine.getData().get(0).getVideo_src()));
        row(grid, 0, R.id.videolist_iamge);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        RecyclerView feed = App.next(NewVideoActivity.class).findViewById(R.id.new_video_list);
        assertEquals("我的第一条视频", ((TextView) row(feed, 0, R.id.video_note)).getText().toString());
        // feedItem reads what the server stored, including fields the feed row doesn't show.
        JSONObject stored = feedItem(((videolistAdapter) feed.getAdapter()).getData().get(0).getVideo_id());
        assertEquals("its cover", get(stored.getString("cover_url")));
        assertEquals("杭州市武林广场", stored.getString("video_address"));
        // 美食, picked as item 1, is stored as type 2.
        assertEquals(2, stored.getInt("video_type"));
    }

    @Test
    public void aMembersFormOffersTheirServicesAndTheVideoCarriesTheOnePicked() throws Exception {
        App.signIn("13900092010");
        // Creates a service owned by this user, which the form offers below.
        assertEquals(0, new JSONObject(App.post("/api/user/releaseSkills", "skills_type_id", "11", "title", "上门保洁",
                "cover", Constant.hosturl + "/static/c.png", "one_price", "80")).getInt("code"));
        // Sets membership level 2 on the server before the form opens; the test then waits for the
        // service row to show.
        Payments.member(App.server(), "13900092010", 2);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec3.mp4");
        Files.write(video.toPath(), "recorded video".getBytes());
        // The same file serves as both video and cover.
        recorded(video, video).findViewById(R.id.videopreview_ok).performClick();
        publicVideoActivity form = App.next(publicVideoActivity.class);
        itemView service = form.findViewById(R.id.public_video_addservice);
        App.waitFor("the service row", () -> service.getVisibility() == View.VISIBLE);

        service.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        // The service list is launched with the intent the form asked for, so its result can be
        // paired with that request.
        myPublicServiceActivity mine = App.launch(myPublicServiceActivity.class, asked.intent);
        RecyclerView list = mine.findViewById(R.id.mypublic_service_RecyclerView);
        App.waitFor("my services", () -> list.getAdapter() != null);
        row(list, 0, R.id.mypublic_item_title);
        // Tapping a service sets the result and finishes the list.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(mine.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(mine).getResultCode(), shadowOf(mine).getResultIntent());
        // The form shows the picked service's title on the service row.
        assertEquals("上门保洁", service.getDesc());

        ((CheckBox) form.findViewById(R.id.public_demand_read)).setChecked(true);
        ((EditText) form.findViewById(R.id.public_video_edittext)).setText("保洁现场");
        place(form);
        food(form);
        form.findViewById(R.id.public_video_publicBtn).performClick();
        App.waitFor("the publishing", () -> "发布成功".equals(toast()) && form.isFinishing());
        JSONObject v = new JSONObject(App.post("/api/member/myVideo")).getJSONArray("data").getJSONObject(0);
        assertEquals("保洁现场", v.getString("video_content"));
        // The published video's arr holds the linked service.
        assertEquals("上门保洁", v.getJSONArray("arr").getJSONObject(0).getString("title"));
    }

    @Test
    public void cancelClosesThePreviewAndOpensNothing() throws Exception {
        App.signIn("13900092001");
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec2.mp4");
        Files.write(video.toPath(), "recorded video".getBytes());
        VideoPreviewActivity preview = recorded(video, video);
        preview.findViewById(R.id.videopreview_cancel).performClick();
        assertTrue(preview.isFinishing());
        // Cancel closes the preview without starting the publishing form.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theFeedLikesFavouritesCommentsReportsAndPlaysAVideoFullScreen() throws Exception {
        // Another account publishes first, so the viewer who signs in next has someone else's
        // video to like, favourite, comment on and report.
        App.signIn("13900013011");
        publish("别人的视频");
        webviewActivity page = homePage("13900013010");
        page.js_goViewpoint();
        NewVideoActivity feed = App.next(NewVideoActivity.class);
        RecyclerView list = feed.findViewById(R.id.new_video_list);
        App.waitFor("the feed", () -> list.getAdapter() != null);
        assertEquals("别人的视频", ((TextView) row(list, 0, R.id.video_note)).getText().toString());
        int id = ((videolistAdapter) list.getAdapter()).getData().get(0).getVideo_id();

        row(list, 0, R.id.video_tag_zhichi).performClick();
        row(list, 0, R.id.video_star).performClick();
        // The like count updates on screen at once, before the server confirms it.
        assertEquals("1", ((TextView) row(list, 0, R.id.video_tag_zhichiCount)).getText().toString());
        // The server counts the like and records the viewer's is_thumb and is_collect flags in the
        // background, so the test polls until all three show.
        App.waitFor("the like and the favourite", () -> {
            JSONObject v = feedItem(id);
            return v.optInt("thumb") == 1 && v.optInt("is_thumb") == 1 && v.optInt("is_collect") == 1;
        });
        // A second tap takes the like back, both on screen and on the server.
        row(list, 0, R.id.video_tag_zhichi).performClick();
        assertEquals("0", ((TextView) row(list, 0, R.id.video_tag_zhichiCount)).getText().toString());
        App.waitFor("the like taken back", () -> feedItem(id).optInt("thumb") == 0 && feedItem(id).optInt("is_thumb") == 0);

        row(list, 0, R.id.video_comm_btn).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        // An empty comment is refused before anything is sent.
        input.findViewById(R.id.videocomment_sendBtn).performClick();
        assertEquals("请输入评论内容", toast());
        ((EditText) input.findViewById(R.id.videocomment_editText)).setText("拍得好");
        input.findViewById(R.id.videocomment_sendBtn).performClick();
        App.waitFor("the comment", () -> "评论成功".equals(toast()));
        row(list, 0, R.id.video_showComm).performClick();
        // The comment sheet is a fragment added under the tag "comment".
        videoCommentDialogView sheet = (videoCommentDialogView) feed.getSupportFragmentManager().findFragmentByTag("comment");
        TextView count = sheet.getView().findViewById(R.id.video_comment_cout);
        // The count text loads from the server, so the test waits for 全部评论(1).
        App.waitFor("the comments", () -> "全部评论(1)".equals(count.getText().toString()));
        RecyclerView comments = sheet.getView().findViewById(R.id.video_comment_RecyclerView);
        assertEquals("拍得好", ((TextView) row(comments, 0, R.id.video_comment_item_commentContent)).getText().toString());
        sheet.dismiss();

        row(list, 0, R.id.video_jubao).performClick();
        App.waitFor("the report", () -> toast().startsWith("举报成功"));
        // A second report of the same video is refused by the server with its own message.
        row(list, 0, R.id.video_jubao).performClick();
        App.waitFor("the second report refused", () -> "您已举报过该视频".equals(toast()));

        row(list, 0, R.id.video_download).performClick();
        Intent full = App.started(VideoViewActivity.class);
        // The download button opens the full-screen player with the video's video_src in the
        // "path" extra.
        assertEquals(Constant.hosturl + "/static/v.mp4", full.getStringExtra("path"));
        VideoViewActivity player = App.launch(VideoViewActivity.class, full);
        assertTrue(!player.isFinishing());
        // The player can't play that file (the stand-in serves a picture there) and says so: its spinner goes.
        shadowOf((VideoView) player.findViewById(R.id.videoview_player_view)).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachVideoOfTheFeedShowsOnlyItsOwnServiceTag() throws Exception {
        App.signIn("13900013051");
        App.post("/api/user/releaseSkills", "skills_type_id", "11", "title", "修水管", "cover", Constant.hosturl + "/static/c.png", "one_price", "60");
        // Reads back the server_id of the service just released, to link the videos to it.
        String skill = new JSONObject(App.post("/api/video/server", "server_type", "1")).getJSONArray("data").getJSONObject(0).getString("server_id");
        // Four videos share the service, so each row must show exactly one tag.
        for (int i = 0; i < 4; i++) App.post("/api/user/addVideo", "video_src", Constant.hosturl + "/static/v.mp4", "video_type", "1", "video_content", "水管" + i, "video_service", skill);
        homePage("13900013050").js_goViewpoint();
        RecyclerView list = App.next(NewVideoActivity.class).findViewById(R.id.new_video_list);
        App.waitFor("the feed", () -> list.getAdapter() != null);
        for (int p = 0; p < list.getAdapter().getItemCount(); p++) { // rows scrolled away are bound again to later videos
            list.scrollToPosition(p);
            // The tag panel's child count must equal that video's arr size. Tags left over from an
            // earlier binding would make it larger.
            assertEquals(((videolistAdapter) list.getAdapter()).getData().get(p).getArr().size(), ((ViewGroup) row(list, p, R.id.video_tag_panel)).getChildCount());
        }
    }

    @Test
    public void aPictureThatCannotBeLoadedClosesItsLoadingScreen() throws Exception {
        webviewActivity page = homePage("13900013040");
        try (ServerSocket silent = new ServerSocket(0)) { // the picture's server takes the call and never answers
            // The album's only picture points at the silent socket, so its load can never finish.
            App.post("/api/user/addPhoto", "photo[]", "http://127.0.0.1:" + silent.getLocalPort() + "/a.png");
            page.js_tabPicPage(TIMManager.getInstance().getLoginUser());
            RecyclerView grid = App.next(myphotoActivity.class).findViewById(R.id.myphoto_RecyclerView);
            // Waits on the delete button only to know that row 0 is bound; the picture itself is
            // tapped next.
            row(grid, 0, R.id.phonelist_del);
            grid.findViewHolderForAdapterPosition(0).itemView.performClick();
            // Opening the picture starts ImageViewActivity, which starts LoadingActivity next.
            App.next(ImageViewActivity.class);
            LoadingActivity loading = App.next(LoadingActivity.class);
            App.waitFor("the loading screen closed", loading::isFinishing);
        }
    }

    /** A video of the feed as the signed-in user's server sees it. */
    private static JSONObject feedItem(int id) {
        HashMap<String, String> p = new HashMap<>();
        // Only the first page is searched, which holds the few videos a test publishes.
        p.put("page", "1");
        try {
            org.json.JSONArray a = new JSONObject(utils.poststring("/api/video/videoList", p)).getJSONArray("data");
            for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("video_id") == id) return a.getJSONObject(i);
        } catch (org.json.JSONException e) {
            // JSONException is checked and feedItem declares no throws, so it is rethrown as a
            // test failure.
            throw new AssertionError(e);
        }
        // A video that isn't found gives an empty object, whose optInt values are 0. For example,
        // the taken-back like reads as thumb 0 there.
        return new JSONObject();
    }

    @Test
    public void anotherUsersAlbumShowsTheirPicturesWithoutTheAddTileOrDeleteButtons() throws Exception {
        App.signIn("13900013021");
        HashMap<String, String> p = new HashMap<>();
        p.put("photo[]", Constant.hosturl + "/static/a.png");
        assertEquals(0, new JSONObject(utils.poststring("/api/user/addPhoto", p)).getInt("code"));
        // js_tabPicPage takes the owner's user_id_card as the album's user id.
        String owner = utils.getLoginData().getData().getUser_id_card();
        webviewActivity page = homePage("13900013020");
        page.js_tabPicPage(owner);
        myphotoActivity album = App.next(myphotoActivity.class);
        RecyclerView grid = album.findViewById(R.id.myphoto_RecyclerView);
        App.waitFor("the album", () -> grid.getAdapter() != null);
        // The count of 1 is the picture alone, with no add tile for a visitor.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, row(grid, 0, R.id.phonelist_del).getVisibility());
    }

    @Test
    public void aVideoPageWithoutAUserCloses() throws Exception {
        webviewActivity page = homePage("13900013030");
        // An empty user id is passed to the video page.
        page.js_tabVideoPage("");
        // Only create() is run, and the activity is already finishing after it.
        myvideoActivity videos = Robolectric.buildActivity(myvideoActivity.class, App.started(myvideoActivity.class)).create().get();
        assertTrue(videos.isFinishing());
    }
}
