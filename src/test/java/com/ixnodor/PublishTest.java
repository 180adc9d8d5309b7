/*
 * Robolectric tests that drive the publish flow end to end. The flow runs from the main screen's
 * publish button through the camera or album, the crop screen, the photo editor's filters and
 * stickers, the label screen and the publish page, then checks the upload through
 * AppTestSupport.http queries. Each screen is built on its own, so a finished screen's result
 * intent is handed to the main screen by hand with receiveResult, and the screen that main starts
 * next is read back. The state the tests share includes the signed-in user held by
 * TplusApplication, the gallery rows galleryImage adds to one media provider, and the paused frame
 * clock. Because that clock only moves when the looper is idled, every wait goes through await or
 * an explicit idle. The helpers build on one another: openEditor, then openLabels, then
 * openPublishPage. labelDialog builds on labelDialogTab and tap.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnodor.activity.CameraActivity;
import com.ixnodor.activity.CropActivity;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.activity.MainActivity;
import com.ixnodor.activity.PublishActivity;
import com.ixnodor.activity.TplusApplication;
import com.ixnodor.model.Sticker;
import com.ixnodor.model.Tag;
import com.ixnodor.model.User;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.ui.StickerView;
import com.ixnodor.view.ui.TplusAddTabel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.FakeMediaProvider;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Publishing a photo set, from the camera to the upload. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any sign-in, account registration or AppTestSupport.http
        // call that the test makes.
        AppTestSupport.server();
        // frames only as the clock moves, so idling ends while a progress spinner turns
        ShadowChoreographer.setPaused(true);
        // Registers camera id 0 as back-facing with a 90-degree sensor orientation, so the camera
        // screen finds a device to open. Without it there is no camera behind the preview.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /** Publish (signed in) opens the camera; the shutter saves the picture and the editor gets its path. */
    @Test
    public void shutterSavesPictureAndOpensEditor() throws Exception {
        // Signs in a fresh user whose name starts with "cam", then builds the main screen through
        // create, start and resume.
        MainActivity main = signedInMain("cam");
        // The publish button starts the camera screen for a result. The returned intent is both
        // the one used to build CameraActivity and the key that receiveResult later answers.
        Intent toCamera = tapPublish(main);
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        // top idles 50 ms first, so the fragment the camera screen commits into camera_main is in
        // place before it is looked up.
        Fragment page = top(camera, R.id.camera_main);
        SurfaceView preview = (SurfaceView) camera.findViewById(R.id.camera_preview_view);
        // The fake surface holder only collects callbacks, so the test calls surfaceCreated on
        // every callback the preview registered. This makes the page open its camera just as a
        // real surface would.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            cb.surfaceCreated(preview.getHolder()); // the device's surface is ready: the camera opens
        }
        camera.findViewById(R.id.capture_image_button).performClick();
        // the device answers the shutter with its JPEG
        Camera device = (Camera) field(page, "camera");
        // This is the JPEG callback that the shutter handed to the camera, still held on the
        // Camera object. Calling it below stands in for the device delivering its picture.
        Camera.PictureCallback jpeg = (Camera.PictureCallback) field(device, "mJpegCallback");
        assertNotNull("the shutter asked the camera for a picture", jpeg);
        // Delivers a 640×480 landscape JPEG, so the square check further down shows that the saved
        // picture was reshaped rather than copied as is.
        jpeg.onPictureTaken(jpeg(640, 480), device);
        // Waits until the camera screen finishes. Saving the picture can take several looper
        // passes.
        await(camera::isFinishing);

        // Result code 1 marks a shutter picture. Activity.RESULT_FIRST_USER, passed to main on the
        // next line, is also 1, so main takes its path for a camera shot.
        assertEquals(1, shadowOf(camera).getResultCode());
        shadowOf(main).receiveResult(toCamera, Activity.RESULT_FIRST_USER, shadowOf(camera).getResultIntent());
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), toEditor.getComponent().getClassName());
        // The editor's "path" extra names the saved file. It must be non-empty and decode to a
        // bitmap whose width equals its height.
        File saved = new File(toEditor.getStringExtra("path"));
        assertTrue(saved.length() > 0);
        Bitmap square = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(square.getWidth(), square.getHeight());
    }

    /** The camera's album button lists the gallery's images, each once; one picked goes on to the crop screen. */
    @Test
    public void albumPickGoesToCrop() throws Exception {
        MainActivity main = signedInMain("alb");
        Intent toCamera = tapPublish(main);
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class, toCamera).setup();
        CameraActivity camera = screen.get();
        // Both images are added after the camera screen is up, so they only appear if the album
        // queries the gallery when it is opened.
        String first = galleryImage("a.jpg");
        String second = galleryImage("b.jpg");
        camera.findViewById(R.id.photo_select_view).performClick();
        // Waits for the album to show exactly two images before the screen is backgrounded.
        albumGrid(camera, 2);
        // Runs the screen through pause, stop, restart, start and resume. The album reloads, and
        // the second albumGrid call still demands exactly 2 cells, so a reload that appended
        // instead of replacing would show 4 and fail.
        screen.pause().stop().restart().start().resume(); // back from another app: the album loads again
        GridView grid = albumGrid(camera, 2);

        clickCell(grid, 0);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.selected_layout).getVisibility());
        // One pick shows the selection bar with a count of 1 out of a limit of 6.
        assertEquals("已选 1/6", ((TextView) camera.findViewById(R.id.selected_num)).getText().toString());
        camera.findViewById(R.id.selected_ok).performClick();

        assertTrue(camera.isFinishing());
        ArrayList<String> picked = shadowOf(camera).getResultIntent().getStringArrayListExtra("custom_images");
        assertEquals(1, picked.size());
        // The grid's order is not asserted, so the single pick may be either gallery path.
        assertTrue(picked.get(0).equals(first) || picked.get(0).equals(second));
        // Result code 2 carries album picks. With one path in custom_images, main sends it to
        // CropActivity with that same path.
        shadowOf(main).receiveResult(toCamera, 2, shadowOf(camera).getResultIntent());
        Intent toCrop = shadowOf(main).getNextStartedActivity();
        assertEquals(CropActivity.class.getName(), toCrop.getComponent().getClassName());
        assertEquals(picked.get(0), toCrop.getStringExtra("path"));
    }

    /** Several album picks skip the crop; the first is edited as the cover, all go up as one set. */
    @Test
    public void albumPicksBecomeOneSet() throws Exception {
        MainActivity main = signedInMain("two");
        User me = TplusApplication.getInstance().getCurrentUser();
        Intent toCamera = tapPublish(main);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        galleryImage("one.jpg");
        galleryImage("two.jpg");
        camera.findViewById(R.id.photo_select_view).performClick();
        GridView grid = albumGrid(camera, 2);
        // Two picks, unlike one, make main skip the crop and open the editor directly, as the next
        // assertion checks.
        clickCell(grid, 0);
        clickCell(grid, 1);
        camera.findViewById(R.id.selected_ok).performClick();
        shadowOf(main).receiveResult(toCamera, 2, shadowOf(camera).getResultIntent());
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), toEditor.getComponent().getClassName());

        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, toEditor).setup().get();
        // Lets the editor load the picture over half a second of looper time before its buttons
        // are pressed.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // The editor's continue opens the label screen. Pressing the label screen's own
        // title_right on the next line moves on to the publish page with no labels added.
        editor.findViewById(R.id.title_right).performClick();
        top(editor, R.id.takephone_main).getView().findViewById(R.id.title_right).performClick();
        View page = top(editor, R.id.takephone_main).getView();
        // The nanoTime remainder gives a suffix from 0 to 99999, so the text identifies this set
        // among any others the user's list returns.
        String text = "两张 " + System.nanoTime() % 100000;
        ((EditText) page.findViewById(R.id.publish_et)).setText(text);
        page.findViewById(R.id.upload_commit_btn).performClick();
        String mine = "/atlas/user?userId=" + me.itemId + "&page=1&size=10";
        // Polls the user's photo-set list until the new text appears. httpQuietly turns a failed
        // request into an empty string, so a failed request only means another pass.
        await(() -> httpQuietly(mine).contains(text));
        // Takes items[0] of the list and expects its coverKey array to hold two entries, one for
        // each picked image.
        JSONObject set = new JSONObject(httpQuietly(mine)).getJSONObject("resp").getJSONArray("items").getJSONObject(0);
        assertEquals(2, set.getJSONArray("coverKey").length());
    }

    /** Rules: six images at most for a photo set, a second tap takes a pick back, clear empties it. */
    @Test
    public void albumKeepsToTheLimit() throws Exception {
        // Opens the camera screen alone with tplus_pic_type 1, which is enough to reach the album.
        // No main screen and no sign-in are involved.
        Intent intent = new Intent().putExtra("tplus_pic_type", 1);
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();
        for (int i = 0; i < 7; i++) {
            galleryImage("limit" + i + ".jpg");
        }
        camera.findViewById(R.id.photo_select_view).performClick();
        GridView grid = albumGrid(camera, 7);
        // Taps all seven cells. The seventh tap meets the limit, so the count stays at 6 out of 6.
        for (int i = 0; i < 7; i++) {
            clickCell(grid, i);
        }
        TextView count = (TextView) camera.findViewById(R.id.selected_num);
        assertEquals("已选 6/6", count.getText().toString());
        // Tapping an already chosen cell takes that pick back, so the count drops from 6 to 5.
        clickCell(grid, 0);
        assertEquals("已选 5/6", count.getText().toString());
        // Clearing hides the selection bar. Confirming afterwards returns an empty custom_images
        // list rather than the five earlier picks.
        camera.findViewById(R.id.selected_cancel).performClick();
        assertEquals(View.GONE, camera.findViewById(R.id.selected_layout).getVisibility());
        camera.findViewById(R.id.selected_ok).performClick();
        assertEquals(0, shadowOf(camera).getResultIntent().getStringArrayListExtra("custom_images").size());
    }

    /** One album pick is cropped (rotate, lock, continue); the cropped file goes on to editing. */
    @Test
    public void cropSavesAndGoesToEditing() throws Exception {
        MainActivity main = signedInMain("crop");
        Intent toCamera = tapPublish(main);
        ArrayList<String> picked = new ArrayList<String>();
        picked.add(galleryImage("crop.jpg"));
        // Fakes the camera's album result: code 2, tplus_pic_type 1 and a single path. This makes
        // main open the crop screen for a result without driving the album.
        shadowOf(main).receiveResult(toCamera, 2,
                new Intent().putExtra("tplus_pic_type", 1).putStringArrayListExtra("custom_images", picked));
        Intent toCrop = shadowOf(main).getNextStartedActivityForResult().intent;

        CropActivity crop = Robolectric.buildActivity(CropActivity.class, toCrop).setup().get();
        // Lets the crop screen load its picture for a little over a second of looper time before
        // the title and buttons are checked.
        ShadowLooper.idleMainLooper(1100, TimeUnit.MILLISECONDS);
        assertEquals("裁剪", ((TextView) crop.findViewById(R.id.title_txt)).getText().toString());
        crop.findViewById(R.id.rotate_crop).performClick();
        // After the rotate, the lock button confirms by toast that the picture is held centred,
        // and the continue button must then be visible.
        crop.findViewById(R.id.revise_crop).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("图片已锁定为居中"));
        TextView next = (TextView) crop.findViewById(R.id.title_right);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        // Stops waiting on either a finished screen or the save-failure toast. The assertion after
        // it prints the latest toast, so a failed save fails at once with its message instead of
        // after the full timeout.
        await(() -> crop.isFinishing() || "保存失败...".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.getTextOfLatestToast(), crop.isFinishing());

        // Result code 3 carries a crop. The path must end in croptemp.jpg and point at a non-empty
        // file.
        assertEquals(3, shadowOf(crop).getResultCode());
        String cropped = shadowOf(crop).getResultIntent().getStringExtra("path");
        assertTrue(cropped.endsWith("croptemp.jpg") && new File(cropped).length() > 0);
        // Main answers code 3 by opening the editor on exactly the cropped file.
        shadowOf(main).receiveResult(toCrop, 3, shadowOf(crop).getResultIntent());
        Intent toEditor = shadowOf(main).getNextStartedActivity();
        assertEquals(PublishActivity.class.getName(), toEditor.getComponent().getClassName());
        assertEquals(cropped, toEditor.getStringExtra("path"));
    }

    /** A filter, beauty and colour adjustment on the picture; continue writes the cover and opens labels. */
    @Test
    public void editFiltersThenWritesCover() throws Exception {
        // newPhone() from index 5 on gives each test a different user name suffix, so the sign-ins
        // of separate tests do not collide.
        AppTestSupport.signIn("edit" + AppTestSupport.newPhone().substring(5));
        PublishActivity editor = openEditor();
        // The filter bar's first child is the row that holds one view per filter. Index 1 is the
        // first filter after index 0, and it is expected to carry the black-and-white label.
        ViewGroup bar = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.lsq_group_filter_bar)).getChildAt(0);
        assertTrue(bar.getChildCount() > 1);
        bar.getChildAt(1).performClick();
        // Selection is shown only once the filter has been applied, so the test waits for it
        // instead of checking right after the click.
        await(() -> bar.getChildAt(1).isSelected());
        assertEquals("黑白", ((TextView) bar.getChildAt(1)).getText().toString());
        editor.findViewById(R.id.beauty_button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.beauty_configview).getVisibility());
        // The beauty panel's texts, gathered by FeedTest.texts, fill in over later passes, so the
        // test polls for the smoothing option.
        await(() -> FeedTest.texts(editor.findViewById(R.id.beauty_configview)).contains("磨皮"));
        editor.findViewById(R.id.adjust_button).performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.adjustScrollView).getVisibility());
        assertTrue(FeedTest.texts(editor.findViewById(R.id.adjustScrollView)).contains("亮度"));

        // Deleting the cover first means a non-empty file after continue can only have been
        // written by this continue.
        File cover = StoragePaths.getCoverImageFile();
        cover.delete();
        editor.findViewById(R.id.title_right).performClick();
        Fragment labels = top(editor, R.id.takephone_main);
        assertTrue(cover.length() > 0);
        assertEquals("LabelAddFragment", labels.getClass().getSimpleName());
        // The label screen receives the cover's absolute path as the first entry of its
        // custom_images argument.
        assertEquals(cover.getAbsolutePath(), labels.getArguments().getStringArrayList("custom_images").get(0));
    }

    /**
     * The sticker tab lists the common stickers, its first entry my liked ones; a sticker chosen is
     * downloaded and placed on the picture.
     */
    @Test
    public void stickerChosenIsPlacedOnPicture() throws Exception {
        String token = AppTestSupport.signIn("stk" + AppTestSupport.newPhone().substring(5)).token;
        // Likes sticker s3 for this user before the editor opens, so the liked entry of the
        // sticker bar has exactly one sticker to show.
        AppTestSupport.http("/sticker/praise?token=" + token, "id", "s3");
        PublishActivity editor = openEditor();
        editor.findViewById(R.id.sticker_button).performClick();
        AdapterView<?> bar = (AdapterView<?>) editor.findViewById(R.id.sticker_list);
        // The bar is filled from the server. More than one entry is needed because entry 0 is the
        // liked-stickers entry and entry 1 is the first common sticker.
        await(() -> bar.getAdapter() != null && bar.getAdapter().getCount() > 1);
        Sticker first = (Sticker) bar.getAdapter().getItem(1);
        clickCell(bar, 1);
        ViewGroup picture = (ViewGroup) editor.findViewById(R.id.image_layout);
        // A chosen sticker shows up as a StickerView appended as the last child of the picture's
        // layout, once its download is done.
        await(() -> picture.getChildAt(picture.getChildCount() - 1) instanceof StickerView);
        // The download is kept in the data directory under the sticker's cacheKey.
        assertTrue(new File(StoragePaths.getDataDir(), first.cacheKey).length() > 0);
        clickCell(bar, 0);
        // Entry 0 swaps the bar to the liked stickers, which must be exactly the one sticker liked
        // above. The back button then restores the common list.
        await(() -> bar.getAdapter().getCount() == 1 && "s3".equals(((Sticker) bar.getAdapter().getItem(0)).id));
        editor.findViewById(R.id.back_stickes_btn).performClick();
        await(() -> bar.getAdapter().getCount() > 1);

        editor.findViewById(R.id.title_right).performClick();
        Fragment labels = top(editor, R.id.takephone_main);
        // Continue passes the placed sticker's id to the label screen as the first of its
        // stickerIds.
        assertEquals(first.id, labels.getArguments().getStringArrayList("stickerIds").get(0));
    }

    /** The library: a category's stickers; like, unlike (kept by the server), and a pick lands on the picture. */
    @Test
    public void stickerLibraryLikeUnlikeAndPick() throws Exception {
        String token = AppTestSupport.signIn("lib" + AppTestSupport.newPhone().substring(5)).token;
        PublishActivity editor = openEditor();
        editor.findViewById(R.id.sticker_button).performClick();
        editor.findViewById(R.id.more_stickes_btn).performClick();
        ViewPager pager = (ViewPager) top(editor, R.id.takephone_main).getView().findViewById(R.id.home_pager);
        // The library's pager fills from the server. Page 2 must exist and carry the expected
        // category title.
        await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 2);
        assertEquals("表情", pager.getAdapter().getPageTitle(2).toString());
        pager.setCurrentItem(2);
        // Lets the pager build page 2's fragment before the child fragments are searched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Fragment page = null;
        // Finds the category page by its "id" argument of t1 among the library's child fragments.
        // If several matched, the last would win, and null entries are skipped.
        for (Fragment f : top(editor, R.id.takephone_main).getChildFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && "t1".equals(f.getArguments().getString("id"))) {
                page = f;
            }
        }
        AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.sticker_grid_view);
        // The t1 category must list exactly four stickers.
        await(() -> grid.getAdapter().getCount() == 4);
        clickCell(grid, 0);
        Sticker first = (Sticker) grid.getAdapter().getItem(0);
        // Tapping a sticker shows its preview in a popup window. The latest popup known to the
        // application is that preview.
        View preview = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView like = (TextView) preview.findViewById(R.id.like_btn);
        like.performClick();
        // Waits for the like toast, then checks that the button text changed and that the server's
        // liked list holds the id.
        await(() -> "贴纸收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已收藏", like.getText().toString());
        String likedPage = "/sticker/praised?page=1&size=10&token=" + token;
        // The id is searched for with its quotes, so that an id merely containing it does not
        // count as a match.
        assertTrue(AppTestSupport.http(likedPage).contains("\"" + first.id + "\""));
        like.performClick();
        await(() -> "贴纸取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!AppTestSupport.http(likedPage).contains("\"" + first.id + "\""));

        // Choosing the sticker from the preview closes the library, returns to ImageEditFragment
        // and places the sticker on the picture.
        preview.findViewById(R.id.selected_btn).performClick();
        assertEquals("ImageEditFragment", top(editor, R.id.takephone_main).getClass().getSimpleName());
        ViewGroup picture = (ViewGroup) editor.findViewById(R.id.image_layout);
        await(() -> picture.getChildAt(picture.getChildCount() - 1) instanceof StickerView);
    }

    /** An ordinary label typed in, a nearby place, a person I follow and a mood from the list. */
    @Test
    public void labelsOfEachKindAreAdded() throws Exception {
        String token = AppTestSupport.signIn("lab" + AppTestSupport.newPhone().substring(5)).token;
        String name = "友" + System.nanoTime() % 100000;
        // Registers a second user with a unique name and parses the login reply into a User to get
        // its itemId. The next line makes the signed-in user follow it, so the person tab's
        // following list is not empty.
        User friend = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", name));
        AppTestSupport.http("/attention/add?token=" + token, "userId", friend.itemId);
        PublishActivity editor = openLabels();

        // Tab 0 is an ordinary label: the typed text becomes the label when label_text is tapped.
        View dialog = labelDialog(editor, 0);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("街拍");
        dialog.findViewById(R.id.label_text).performClick();

        // Tab 1 is a place label. The first nearby place is remembered so that its name can be
        // checked among the label names at the end.
        dialog = labelDialog(editor, 1);
        ListView nearby = (ListView) dialog.findViewById(R.id.place_nearby_lv);
        await(() -> nearby.getAdapter().getCount() > 0);
        String place = ((Tag) nearby.getAdapter().getItem(0)).name;
        clickCell(nearby, 0);

        // Tab 2 is a person label. The typed text is the label's name, and the followed user is
        // then chosen from attention_lv.
        dialog = labelDialog(editor, 2);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("好友");
        dialog.findViewById(R.id.label_text).performClick();
        ListView following = (ListView) dialog.findViewById(R.id.attention_lv);
        await(() -> following.getAdapter().getCount() > 0);
        clickCell(following, 0);

        // Tab 3 is a mood label, picked as the first entry of the mood list once the list has
        // loaded.
        dialog = labelDialog(editor, 3);
        ListView moods = (ListView) dialog.findViewById(R.id.label_auto_lv);
        await(() -> moods.getAdapter() != null && moods.getAdapter().getCount() > 0);
        String mood = ((Tag) moods.getAdapter().getItem(0)).name;
        clickCell(moods, 0);

        for (int second = 0; second < 3; second++) { // the dialog goes, then the label's first layout places it
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ViewGroup picture = (ViewGroup) editor.findViewById(R.id.add_image_label);
        // side is the screen width. The picture is treated as a square of that side, so a label's
        // stored ratios map to pixel points by multiplying by side.
        int side = picture.getResources().getDisplayMetrics().widthPixels, labels = 0;
        for (int i = 0; i < picture.getChildCount(); i++) {
            if (picture.getChildAt(i) instanceof TplusAddTabel) { // its dot's side at its point (a later tap may flip it)
                TplusAddTabel label = (TplusAddTabel) picture.getChildAt(i);
                // For example, ratioX 0.25 and ratioY 0.5 on a 480-pixel-wide screen give the
                // point x 120, y 240.
                int x = (int) (label.getTab().ratioX * side), y = (int) (label.getTab().ratioY * side);
                // When the label faces right (toLeft true), its left edge sits on x. Otherwise its
                // right edge does, so its left edge is x minus its width.
                assertEquals(label.getTab().toLeft ? x : x - label.getWidth(), label.getLeft());
                // The label's vertical middle sits on y. A tolerance of 1 allows for height/2
                // rounding down when the height is odd.
                assertEquals(y, label.getTop() + label.getHeight() / 2, 1);
                labels++;
            }
        }
        // Only TplusAddTabel children count, and there must be exactly four, one per dialog above.
        assertEquals(4, labels);
        top(editor, R.id.takephone_main).getView().findViewById(R.id.title_right).performClick();
        Fragment publish = top(editor, R.id.takephone_main);
        assertEquals("PublishFragment", publish.getClass().getSimpleName());
        // The publish page receives label names and types in the order the labels were added. The
        // person label is named by its typed text, not by the user's name.
        assertEquals(Arrays.asList("街拍", place, "好友", mood),
                Arrays.asList(publish.getArguments().getStringArray("labelNames")));
        assertTrue(Arrays.equals(new int[] {0, 1, 2, 3}, publish.getArguments().getIntArray("labelTypes")));
    }

    /** Searching: a place found by name, a person found by name (not followed). */
    @Test
    public void labelPlaceAndPersonSearch() throws Exception {
        AppTestSupport.signIn("ls" + AppTestSupport.newPhone().substring(5));
        String other = "路人" + System.nanoTime() % 100000;
        AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", other);
        PublishActivity editor = openLabels();

        View dialog = labelDialog(editor, 1);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("老街");
        TextView search = (TextView) dialog.findViewById(R.id.place_text2);
        // Typing a place name turns the search row's text into the search prompt followed by that
        // name. Tapping the row replaces the nearby list with search results.
        assertEquals("搜索地点：老街", search.getText().toString());
        search.performClick();
        ListView places = (ListView) dialog.findViewById(R.id.place_nearby_lv);
        await(() -> places.getAdapter().getCount() > 0);
        // The first search result must have exactly the typed name.
        assertEquals("老街", ((Tag) places.getAdapter().getItem(0)).name);
        clickCell(places, 0);

        dialog = labelDialog(editor, 2);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("朋友");
        dialog.findViewById(R.id.label_text).performClick();
        ((EditText) dialog.findViewById(R.id.et_user_content)).setText(other);
        ListView found = (ListView) dialog.findViewById(R.id.search_people_lv);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        clickCell(found, 0);

        top(editor, R.id.takephone_main).getView().findViewById(R.id.title_right).performClick();
        // The names passed on are the place found and the typed person label, in the order they
        // were added.
        assertEquals(Arrays.asList("老街", "朋友"),
                Arrays.asList(top(editor, R.id.takephone_main).getArguments().getStringArray("labelNames")));
    }

    /** Rules: five labels at most, one mood and one activity; typed labels are kept as history. */
    @Test
    public void labelLimitsAndHistory() throws Exception {
        AppTestSupport.signIn("lim" + AppTestSupport.newPhone().substring(5));
        PublishActivity editor = openLabels();
        // Adds two ordinary labels. Each typed label also goes into the history list.
        for (String w : new String[] {"一", "二"}) {
            View dialog = labelDialog(editor, 0);
            ((EditText) dialog.findViewById(R.id.content_tv)).setText("标签" + w);
            dialog.findViewById(R.id.label_text).performClick();
        }
        View dialog = labelDialog(editor, 0);
        ListView history = (ListView) dialog.findViewById(R.id.HistoricalRecordsLv);
        // At least two history rows are required, the two typed just above.
        assertTrue(history.getAdapter().getCount() >= 2);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("这是一个超过十六个汉字长度限制的很长的标签");
        dialog.findViewById(R.id.label_text).performClick();
        assertEquals("标签长度不能超过16个汉字。", ShadowToast.getTextOfLatestToast());
        // Picking a history row adds a third ordinary label.
        clickCell(history, 0);

        ListView moods = (ListView) labelDialog(editor, 3).findViewById(R.id.label_auto_lv);
        await(() -> moods.getAdapter() != null && moods.getAdapter().getCount() > 0);
        clickCell(moods, 0);
        // With one mood label already placed (the fourth label), opening the mood tab again is
        // refused by toast.
        labelDialogTab(editor, 3);
        assertEquals("最多只能添加1个心情标签哦", ShadowToast.getTextOfLatestToast());
        // The fifth label is added here. The count is three ordinary labels, one mood label and
        // this one, so the next tab tap meets the limit of 5.
        dialog = labelDialog(editor, 0);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText("标签五");
        dialog.findViewById(R.id.label_text).performClick();
        labelDialogTab(editor, 0);
        assertEquals("最多只能添加5个标签哦", ShadowToast.getTextOfLatestToast());
        // A refused tap must not open the label dialog at all, so no fragment with that tag
        // exists.
        assertEquals(null, editor.getSupportFragmentManager().findFragmentByTag("LabelAddFragment2"));
    }

    /**
     * Text, an @user, a link from the in-app browser, a share toggle and publish: the upload carries
     * the picture and fields; the set shows on my page, first in my following feed and on its label's page.
     */
    @Test
    public void publishUploadsPhotoSet() throws Exception {
        // The main screen is kept running while the publish screens work. Its result is not used.
        signedInMain("pub"); // the home screen stays open under the publish screens
        User me = TplusApplication.getInstance().getCurrentUser();
        String friendName = "友" + System.nanoTime() % 100000;
        User friend = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1",
                friendName));
        // Makes the signed-in user follow the new friend, so the @ dialog's following list has
        // someone to pick.
        AppTestSupport.http("/attention/add?token=" + me.token, "userId", friend.itemId);
        PublishActivity editor = openLabels();
        String word = "标" + System.nanoTime() % 100000;
        View dialog = labelDialog(editor, 0);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText(word);
        dialog.findViewById(R.id.label_text).performClick();
        // Lets the label dialog close and the new label settle before continue is pressed.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        top(editor, R.id.takephone_main).getView().findViewById(R.id.title_right).performClick();
        View page = top(editor, R.id.takephone_main).getView();
        String text = "周末出游 " + System.nanoTime() % 100000;
        EditText edit = (EditText) page.findViewById(R.id.publish_et);
        edit.setText(text);
        // Puts the cursor at the end, so the @ mention is inserted after the typed text.
        edit.setSelection(edit.length());
        page.findViewById(R.id.at_button).performClick();
        ListView following = (ListView) atDialog(editor).findViewById(R.id.attention_lv);
        await(() -> following.getAdapter().getCount() > 0);
        clickCell(following, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);

        // The add-passage button opens the in-app browser as the top fragment.
        page.findViewById(R.id.tv_add_passage).performClick(); // the in-app browser picks a page
        View browser = top(editor, R.id.takephone_main).getView();
        ((EditText) browser.findViewById(R.id.et_content)).setText("example.org/trip");
        browser.findViewById(R.id.iv_searching).performClick();
        WebView web = (WebView) browser.findViewById(R.id.webView);
        // Reports a page title to the browser's WebChromeClient by hand, standing in for a loaded
        // page. That title becomes the link's name.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "旅行攻略"); // the page loads
        browser.findViewById(R.id.add_passage).performClick();
        assertEquals("PublishFragment", top(editor, R.id.takephone_main).getClass().getSimpleName());
        // Turns on sharing to Weibo. This is what the shareNum check at the end depends on.
        page.findViewById(R.id.publish_share_weibo_img).performClick();
        page.findViewById(R.id.upload_commit_btn).performClick();
        // The editor closes as soon as publish is tapped. The upload then carries on without the
        // publish screen, which is why its results are polled from the server.
        assertTrue(editor.isFinishing());

        String mine = "/atlas/user?userId=" + me.itemId + "&page=1&size=10&token=" + me.token;
        await(() -> httpQuietly(mine).contains(text));
        NotificationManager notices = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 appears once the upload is done. After three more seconds of looper
        // time it must be gone, so it is removed rather than left standing.
        await(() -> shadowOf(notices).getNotification(1) != null); // "上传成功" stays a while
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(notices).getNotification(1));
        // The newest entry of the following feed is expected to be this set, with its text, its @
        // mention, and the link's url and title.
        JSONObject first = new JSONObject(httpQuietly("/atlas/attention?page=1&token=" + me.token))
                .getJSONObject("resp").getJSONArray("items").getJSONObject(0);
        assertTrue(first.getJSONObject("atlas").getString("content").startsWith(text));
        assertTrue(first.getJSONObject("atlas").getString("atIndex").contains("@" + friendName));
        assertEquals("http://example.org/trip", first.getJSONArray("links").getJSONObject(0).getString("url"));
        assertEquals("旅行攻略", first.getJSONArray("links").getJSONObject(0).getString("name"));
        // The label's page is queried by the URL-encoded label word, because the word is Chinese
        // and needs encoding to go into the query string.
        assertTrue(httpQuietly("/atlas/label?labelId=" + URLEncoder.encode(word, "UTF-8") + "&page=1").contains(text));
        String id = first.getJSONObject("atlas").getString("id");
        // Polls until the set's share count reaches 1, which comes from the Weibo toggle.
        await(() -> httpQuietly("/atlas/get?id=" + id).contains("\"shareNum\":1")); // shared to Weibo as toggled
    }

    /** The @ dialog lists the users I follow and finds others by name; each pick goes into the text. */
    @Test
    public void atDialogFollowingAndSearch() throws Exception {
        String token = AppTestSupport.signIn("at" + AppTestSupport.newPhone().substring(5)).token;
        String followed = "关注" + System.nanoTime() % 100000;
        String other = "路人" + System.nanoTime() % 100000;
        User friend = User.parseLogin(AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", followed));
        AppTestSupport.registerAccount(AppTestSupport.newPhone(), "secret1", other);
        // Follows only the first of the two new users, so one user is reached through the
        // following list and the other only through search.
        AppTestSupport.http("/attention/add?token=" + token, "userId", friend.itemId);
        PublishActivity editor = openPublishPage();
        View page = top(editor, R.id.takephone_main).getView();
        EditText text = (EditText) page.findViewById(R.id.publish_et);

        page.findViewById(R.id.at_button).performClick();
        View dialog = atDialog(editor);
        ListView following = (ListView) dialog.findViewById(R.id.attention_lv);
        await(() -> following.getAdapter().getCount() > 0);
        clickCell(following, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // A pick inserts "@name " with a trailing space into the empty text.
        assertEquals("@" + followed + " ", text.getText().toString());

        page.findViewById(R.id.at_button).performClick();
        dialog = atDialog(editor);
        ((EditText) dialog.findViewById(R.id.content_tv)).setText(other);
        // Typing a name into the dialog fills search_user_lv, a different list from the following
        // list.
        ListView found = (ListView) dialog.findViewById(R.id.search_user_lv);
        await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 0);
        clickCell(found, 0);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // The second pick is appended after the first, each mention followed by one space.
        assertEquals("@" + followed + " @" + other + " ", text.getText().toString());
    }

    /** Error path: an upload that cannot reach the server shows the feed's retry row; retry sends it. */
    @Test
    public void failedUploadRetriesFromFeed() throws Exception {
        User me = AppTestSupport.signIn("re" + AppTestSupport.newPhone().substring(5));
        // The main screen is built before the upload, because the retry row is looked up on it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        PublishActivity editor = openPublishPage();
        String text = "重发 " + System.nanoTime() % 100000;
        ((EditText) top(editor, R.id.takephone_main).getView().findViewById(R.id.publish_et)).setText(text);
        // The server address property is saved so that the finally block can restore it.
        String server = System.getProperty("ixnodor.server");
        // Points the app at local port 9 only while the commit runs, so the upload fails.
        System.setProperty("ixnodor.server", "http://127.0.0.1:9"); // the network is down
        try {
            top(editor, R.id.takephone_main).getView().findViewById(R.id.upload_commit_btn).performClick();
            View retry = main.findViewById(R.id.reSending);
            // The failed upload must make main's feed show the retry row.
            await(() -> retry.getVisibility() == View.VISIBLE);
        } finally {
            // Restores the address even if the wait times out, so the retry below and any later
            // test reach the server again.
            System.setProperty("ixnodor.server", server);
        }
        // Tapping retry hides the row at once, and the resend then reaches the server, as the
        // user's list shows.
        main.findViewById(R.id.reSending).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.reSending).getVisibility());
        await(() -> httpQuietly("/atlas/user?userId=" + me.itemId + "&page=1&size=10").contains(text));
    }

    /** Refusals: publish asks a signed-out user to log in; a text over 140 characters is not sent. */
    @Test
    public void publishRefusals() throws Exception {
        // Clears the signed-in user, so the publish button must route to the login screen instead
        // of the camera.
        TplusApplication.getInstance().setUser(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.custom_btn).performClick();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        AppTestSupport.signIn("long" + AppTestSupport.newPhone().substring(5));
        PublishActivity editor = openPublishPage();
        View page = top(editor, R.id.takephone_main).getView();
        StringBuilder text = new StringBuilder();
        // Builds 141 characters, one more than the 140 allowed.
        for (int i = 0; i < 141; i++) {
            text.append('字');
        }
        ((EditText) page.findViewById(R.id.publish_et)).setText(text);
        page.findViewById(R.id.upload_commit_btn).performClick();
        assertEquals("不能超过140个字", ShadowToast.getTextOfLatestToast());
        // The refused text leaves the editor open. Nothing is sent.
        assertTrue(!editor.isFinishing());
    }

    // ---- helpers ----

    /** The publish page after the label screen's continue, with no labels. */
    static PublishActivity openPublishPage() throws Exception {
        PublishActivity editor = openLabels();
        // Continue on the label screen, with no label added, opens the publish page as the new top
        // fragment.
        top(editor, R.id.takephone_main).getView().findViewById(R.id.title_right).performClick();
        // The return value is dropped. The call only idles the looper so the publish page is
        // committed before the caller looks it up.
        top(editor, R.id.takephone_main);
        return editor;
    }

    static View atDialog(PublishActivity editor) {
        // Waits half a second of looper time for the dialog fragment to commit. It is then found
        // by its tag, and the assertion fails if it never opened.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        Fragment dialog = editor.getSupportFragmentManager().findFragmentByTag("SelectUserDialog");
        assertNotNull("the @ dialog opened", dialog);
        return dialog.getView();
    }

    /**
     * Turns any failed request into an empty string, so await conditions that test contains() keep
     * polling instead of throwing.
     */
    static String httpQuietly(String path) {
        try {
            return AppTestSupport.http(path);
        } catch (Exception e) {
            return "";
        }
    }

    /** The label screen for a picture, as the editor's continue opens it. */
    static PublishActivity openLabels() throws Exception {
        PublishActivity editor = openEditor();
        // The editor's continue writes the cover and replaces the top fragment with the label
        // screen. top idles the looper so that the swap has happened when the editor is returned.
        editor.findViewById(R.id.title_right).performClick();
        top(editor, R.id.takephone_main);
        return editor;
    }

    /** Taps the add-label button, then the type's tab (0 ordinary, 1 place, 2 person, 3 mood, 4 activity). */
    static void labelDialogTab(PublishActivity editor, int type) {
        // Idles a full second first, so that a previous dialog and its animations have ended
        // before the picture is tapped again.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the previous label's dialog and animations end
        // Tapping the picture at (100, 120) opens the row of label types. The child at index type
        // in label_layout is that type's tab.
        tap(editor.findViewById(R.id.add_image_label), 100, 120); // a point on the picture
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ((ViewGroup) editor.findViewById(R.id.label_layout)).getChildAt(type).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the dialog shows, its keyboard comes up
    }

    /**
     * Sends a down event and an up event at the same point, 50 ms apart by event time, which the
     * picture handles as a tap.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    static View labelDialog(PublishActivity editor, int type) {
        labelDialogTab(editor, type);
        // A refused tab opens no dialog, so this assertion catches a missing dialog before getView
        // would be called on null.
        Fragment dialog = editor.getSupportFragmentManager().findFragmentByTag("LabelAddFragment2");
        assertNotNull("the label dialog opened", dialog);
        return dialog.getView();
    }

    static MainActivity signedInMain(String name) throws Exception {
        // The name prefix plus a phone-number suffix gives each call its own user.
        AppTestSupport.signIn(name + AppTestSupport.newPhone().substring(5));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Taps the main screen's publish button; returns the camera screen's intent. */
    static Intent tapPublish(MainActivity main) {
        main.findViewById(R.id.custom_btn).performClick();
        // The publish button starts the camera for a result. The result's intent is returned so
        // that receiveResult can answer that same request later.
        return shadowOf(main).getNextStartedActivityForResult().intent;
    }

    /** The photo editor on a picture from the gallery, as the crop screen hands it on. */
    static PublishActivity openEditor() throws Exception {
        // nanoTime in the file name gives each editor a new gallery row and file, so pictures from
        // earlier tests are not reused.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class)
                .putExtra("path", galleryImage("edit" + System.nanoTime() + ".jpg"));
        PublishActivity editor = Robolectric.buildActivity(PublishActivity.class, intent).setup().get();
        // Lets the editor load its picture and build its tool bars before the caller presses
        // anything.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        return editor;
    }

    /** A picture in the device's gallery: a MediaStore row with its file, as the system's media store keeps them. */
    static String galleryImage(String name) throws Exception {
        // The media provider is registered only once. Later calls add rows to the same provider,
        // so every image stays in one gallery that the album lists.
        if (ShadowContentResolver.getProvider(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == null) {
            Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        }
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.SIZE, 64000);
        // DATE_MODIFIED is stored in seconds, hence the division of milliseconds by 1000.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        Uri row = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The file path comes from the row's DATA column as the provider assigned it, not from the
        // display name.
        try (Cursor c = resolver.query(row, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The provider only records the path, so the directories and an 800×600 JPEG are created
        // here. Readers of the path then find a real file.
        new File(path).getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(jpeg(800, 600));
        }
        return path;
    }

    static GridView albumGrid(CameraActivity camera, int count) {
        GridView grid = (GridView) top(camera, R.id.camera_main).getView().findViewById(R.id.grid_view);
        // Waits for at least count cells, then idles another 200 ms, so a late or second load has
        // time to add cells before the exact count is checked.
        await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= count);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals("each gallery image once", count, grid.getAdapter().getCount());
        return grid;
    }

    static void clickCell(AdapterView<?> list, int position) {
        // Builds the cell through the adapter rather than finding it on screen. Positions outside
        // the grid's visible area can still be clicked this way, with the position reused as the
        // item id.
        View cell = list.getAdapter().getView(position, null, list);
        list.performItemClick(cell, position, position);
    }

    /** Runs the main looper, moving its clock on (frames come with the clock), until the condition holds. */
    static void await(BooleanSupplier condition) {
        // The limit is 15 seconds of wall-clock time, because the conditions also wait on
        // background work and the server.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Each pass moves the paused looper's clock by 20 ms, which also releases frames. It
            // then sleeps 5 ms of real time so other threads can progress.
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Fragment top(FragmentActivity activity, int container) {
        // Idles 50 ms so that pending fragment transactions commit before the container's current
        // fragment is read.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        return activity.getSupportFragmentManager().findFragmentById(container);
    }

    static Object field(Object owner, String name) throws Exception {
        // Walks from the object's own class up through its superclasses, so fields declared on a
        // parent class are found too. The first class declaring the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        // Reached only when no class in the chain declares the field.
        throw new NoSuchFieldException(name);
    }

    static byte[] jpeg(int width, int height) {
        // A solid-colour ARGB bitmap of the given size, compressed at quality 90. It is enough for
        // decoding, cropping and filtering, and its width and height are known.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(200, 120, 40));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }
}
