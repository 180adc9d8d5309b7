/*
 * Drives screens started from their own intents under Robolectric: chat, filter gallery,
 * multi-picture picker, preview and big-image viewer. Each test builds the activity from an intent
 * and acts on it through clicks, adapter views, activity results or made-up touch events. It then
 * checks the views, the result the activity returns, or the chat SDK's stored messages. Shared
 * helpers write blank PNG files of a given size (png), read chat row texts (rows), build
 * two-pointer touch events (twoFingers) and read an ImageView's horizontal scale (scale). Media
 * stands in for the media store and serves the paths in its static list.
 */
package com.ixnodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeRoom;
import com.gotye.api.GotyeUser;
import com.ixnodor.activity.ChatPage;
import com.ixnodor.activity.FilterGalleryActivity;
import com.ixnodor.activity.MultipleImgPickerActivity;
import com.ixnodor.activity.PreviewActivity;
import com.ixnodor.activity.ShowBigImage;
import com.ixnodor.model.ImageInfo;
import com.ixnodor.util.StoragePaths;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The screens started by their own intents (chat, filter gallery, picker, previews). */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

    @Before
    public void setUp() {
        AppTestSupport.server();
    }

    /** A chat opened on a user lists its history, then sent text and an emoticon. */
    @Test
    public void chatShowsHistoryAndSendsTextAndEmoticon() throws Exception {
        AppTestSupport.signIn("chat" + System.nanoTime() % 100000);
        GotyeAPI api = GotyeAPI.getInstance();
        // A second, unique login on the chat SDK, separate from the app sign-in above, so this
        // run's history holds only what it sends.
        api.login("me" + System.nanoTime(), "x");
        GotyeUser peer = new GotyeUser("peer" + System.nanoTime());
        // One message exists before the page opens, so the page must load it as history in the
        // first row.
        api.sendMessage(GotyeMessage.createTextMessage(api.getLoginUser(), peer, "earlier"));
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPage.class).putExtra("user", peer);
        ChatPage page = Robolectric.buildActivity(ChatPage.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) page.findViewById(R.id.gotye_msg_listview);
        assertEquals(Arrays.asList("earlier"), rows(list));

        EditText input = (EditText) page.findViewById(R.id.text_msg_input);
        input.setText("hello");
        // With text in the input this control sends it and empties the input, as the later check
        // that the input holds only the emoticon shows.
        page.findViewById(R.id.more_type).performClick();
        page.findViewById(R.id.biaoqing).performClick();
        ShadowLooper.idleMainLooper();
        // The grid is looked up inside the pager, which gives the first page's grid.
        GridView grid = (GridView) ((ViewPager) page.findViewById(R.id.emoticons_pager)).findViewById(R.id.emoticons_grid);
        // The adapter item is the emoticon's text code; clicking its cell must put exactly that
        // text into the input.
        String emoticon = (String) grid.getAdapter().getItem(0);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.item).performClick();
        assertEquals(emoticon, input.getText().toString());
        // The second click sends the emoticon text as a message of its own.
        page.findViewById(R.id.more_type).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Arrays.asList("earlier", "hello", emoticon), rows(list));
        // The third row shows the emoticon code as a Spanned holding one ImageSpan, so the code is
        // drawn as an image rather than as plain text.
        CharSequence shown = ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_chatcontent)).getText();
        assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
        assertEquals(3, api.getMessageList(peer, false).size());

        // A fresh room id means the first message in its history is the one sent here.
        GotyeRoom room = new GotyeRoom(System.nanoTime()); // a chat opened on a room sends to the room
        intent = new Intent(RuntimeEnvironment.getApplication(), ChatPage.class).putExtra("room", room);
        ChatPage roomPage = Robolectric.buildActivity(ChatPage.class, intent).setup().get();
        ((EditText) roomPage.findViewById(R.id.text_msg_input)).setText("to the room");
        roomPage.findViewById(R.id.more_type).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("to the room", api.getMessageList(room, false).get(0).getText());
    }

    /**
     * Each row is built with a null convertView, so its text can be read even though the list was
     * never laid out.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            out.add(((TextView) row.findViewById(R.id.tv_chatcontent)).getText().toString());
        }
        return out;
    }

    /** The picked picture is loaded, the chosen filter is set and the seek bar adjusts it. */
    @Test
    public void filterGalleryAppliesAndAdjustsChosenFilter() throws Exception {
        ConfigurationInfo gles2 = new ConfigurationInfo(); // a device with OpenGL ES 2, as GPUImage requires
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setDeviceConfigurationInfo(gles2);
        FilterGalleryActivity gallery = Robolectric.buildActivity(FilterGalleryActivity.class).setup().get();
        // The activity must request a picture with ACTION_PICK when it starts; the test answers
        // that same request with a result.
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The result carries the file Uri of a 40×30 blank PNG in the cache directory.
        shadowOf(gallery).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(gallery.getCacheDir(), "g.png"), 40, 30))));
        assertTrue(!gallery.isFinishing());

        gallery.findViewById(R.id.button_choose_filter).performClick();
        // The filter chooser is an AlertDialog list, and item 0 must set a GPUImageContrastFilter.
        AlertDialog chooser = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(chooser).clickOnItem(0); // 对比度
        ((SeekBar) gallery.findViewById(R.id.seekBar)).setProgress(100);
        // After the seek bar is set to 100, the contrast in the filter's private field, read by
        // reflection, must be 2 within 0.001.
        GPUImageView view = (GPUImageView) gallery.findViewById(R.id.gpuimage);
        assertTrue(view.getFilter() instanceof GPUImageContrastFilter);
        Field contrast = GPUImageContrastFilter.class.getDeclaredField("mContrast");
        contrast.setAccessible(true);
        assertEquals(2f, contrast.getFloat(view.getFilter()), 0.001f);
    }

    /** Fake MediaStore: the listed pictures are the files in {@link #pictures}. */
    public static class Media extends ContentProvider {
        /**
         * Static, so the test and the provider instance Robolectric creates share it; the test
         * clears it before filling it.
         */
        static final List<String> pictures = new ArrayList<String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor has exactly the columns asked for, whatever the selection or order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < pictures.size(); i++) {
                Object[] row = new Object[projection.length];
                for (int c = 0; c < projection.length; c++) {
                    // _id gets the 1-based position as a string and _data gets the path; every
                    // other column gets the same fixed string. For example, projection {_id,
                    // _data} with paths [a, b] gives rows ("1", a) and ("2", b).
                    row[c] = "_id".equals(projection[c]) ? String.valueOf(i + 1)
                            : "_data".equals(projection[c]) ? pictures.get(i) : "40000";
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * insert, delete and update do nothing: insert returns null and the other two report zero
         * rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The local pictures are listed; two are picked and handed back with result 4. */
    @Test
    public void pickerHandsBackPickedPictures() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        // Cleared first, because the static list keeps paths added by an earlier test.
        Media.pictures.clear();
        for (int i = 0; i < 3; i++) {
            Media.pictures.add(png(new File(dir, "local" + i + ".png"), 30, 30).getAbsolutePath());
        }
        // Registers Media under the authority "media", which MediaStore content URIs use, so the
        // picker's queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        MultipleImgPickerActivity picker = Robolectric.buildActivity(MultipleImgPickerActivity.class).setup().get();
        GridView grid = (GridView) picker.findViewById(R.id.grid_view);
        // The adapter may be filled later, so the test waits until all three pictures are listed.
        AppTestSupport.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3);
        for (int position : new int[] {0, 2}) {
            // Picks positions 0 and 2 and skips the middle one.
            grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        }
        // The selection counter's text must end with "/6".
        assertTrue(((TextView) picker.findViewById(R.id.selected_num)).getText().toString().endsWith("/6"));
        picker.findViewById(R.id.selected_ok).performClick();

        assertEquals(4, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        // The first pick goes in the "path" extra and only the rest go in "custom_images": picks 0
        // and 2 give path local0 and the list [local2].
        assertEquals(Media.pictures.get(0), result.getStringExtra("path"));
        assertEquals(Arrays.asList(Media.pictures.get(2)), result.getStringArrayListExtra("custom_images"));
        assertTrue(picker.isFinishing());
    }

    /** The given picture is shown fitted; two fingers spreading zoom it. */
    @Test
    public void previewShowsPictureAndPinchZooms() throws Exception {
        String name = "preview" + System.nanoTime() + ".png";
        // The file is written into the image directory under a unique name, so ImageInfo.fileName
        // refers to it.
        png(new File(StoragePaths.getImageDir(), name), 200, 300);
        ImageInfo info = new ImageInfo();
        info.width = 200;
        info.height = 300;
        info.fileName = name;
        android.os.Bundle extras = new android.os.Bundle();
        extras.putSerializable("key", info);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class).putExtras(extras);
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        ImageView image = (ImageView) preview.findViewById(R.id.imag);
        int screen = preview.getScreenWidth();
        // The 200-pixel-wide source is shown as a bitmap twice the screen width, so it is not
        // shown at its file size.
        assertEquals(2 * screen, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
        float fitted = scale(image);
        assertTrue(fitted <= 1f);

        // First finger down at x 100, second at x 140, a gap of 40. The fingers then move to 60
        // and 180, a gap of 120. A spread from 40 to 120 is a factor of 3, so the scale must
        // triple.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // ACTION_POINTER_DOWN with pointer index 1 shifted into the action marks the second finger
        // going down.
        image.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 140));
        image.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_MOVE, 60, 180));
        image.dispatchTouchEvent(twoFingers(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 60, 180));
        assertEquals(3 * fitted, scale(image), 0.01f);
    }

    /**
     * Builds an event with pointer ids 0 and 1, both at y 100. The event time is 10 ms after the
     * down time, precision is 1 and every other field is zero.
     */
    private static MotionEvent twoFingers(long t, int action, float x1, float x2) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xs = {x1, x2};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        return MotionEvent.obtain(t, t + 10, action, 2, props, coords, 0, 0, 1f, 1f, 0, 0, 0, 0);
    }

    /**
     * Only the X scale of the image matrix is read; it matches the Y scale only if the view scales
     * both axes evenly.
     */
    private static float scale(ImageView image) {
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** The given file is shown (else the default image) and a tap closes the viewer. */
    @Test
    public void bigImageShowsFileOrDefaultAndTapCloses() throws Exception {
        // A 60×40 blank PNG, so the shown bitmap's width can be compared with 60.
        File file = png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.png"), 60, 40);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowBigImage.class)
                .putExtra("uri", Uri.fromFile(file));
        ShowBigImage viewer = Robolectric.buildActivity(ShowBigImage.class, intent).setup().get();
        // The viewer's image is the first child of the content root.
        ImageView photo = (ImageView) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(60, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        photo.performClick();
        assertTrue(viewer.isFinishing());

        // The Uri points to a file that does not exist, and a default drawable id is given, so the
        // viewer must fall back to that resource.
        Intent missing = new Intent(RuntimeEnvironment.getApplication(), ShowBigImage.class)
                .putExtra("uri", Uri.fromFile(new File(file.getParent(), "gone.png")))
                .putExtra("default_image", R.drawable.top_back_iv);
        ShowBigImage fallback = Robolectric.buildActivity(ShowBigImage.class, missing).setup().get();
        ImageView shown = (ImageView) ((ViewGroup) fallback.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.top_back_iv, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    static File png(File file, int width, int height) throws Exception {
        // Creates parent directories first, because ImageIO.write fails if they are missing; the
        // result is ignored since they may already exist.
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

}
