/*
 * Registration step where the user sets a nickname and an avatar. The location fields and the User
 * bean come from the arguments. The avatar is taken by camera or picked from the gallery, and both
 * routes go through a square crop activity. The returned bitmap is shown and written to external
 * storage, which updates the static avatarPath that the Next listener checks. Next sends the
 * nickname to a server check, whose handler advances to the signature step.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.hike.libary.model.ImageRequest;
import com.hike.libary.util.DensityUtil;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.model.User;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ButtonEnableWatcher;
import com.ixnodor.util.StoragePaths;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class RegNameFragment extends BaseFragment2 {
    private static final String TAG = RegNameFragment.class.getSimpleName();
    /**
     * Package-visible so the Next listener can read the typed nickname.
     */
    EditText nicknameInput;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private TextView titleText;
    private CircularImageView avatarView;
    private Button nextButton;

    /**
     * Request codes that onActivityResult tells apart; 2 << 3 is 16, so the three codes are 1, 16
     * and 17.
     */
    public static int REQUEST_PICK = 1;
    public static int REQUEST_CAMERA = 2 << 3;
    public static int REQUEST_CROP = 17;
    /**
     * Target for the camera's full-size output, set only when external storage is mounted at
     * capture time.
     */
    private File cameraFile;
    /**
     * Static, so the saved avatar file and path are shared by every instance of this fragment.
     */
    public static File avatarFile;
    public static String avatarPath;
    String province;
    String city;
    String area;
    User bean;

    @Override
    public AbstractFragmentActivity getHostActivity() {
        return getLoginActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        province = bundle.getString("province");
        city = bundle.getString("city");
        area = bundle.getString("area");
        // Arguments are required, and these keys match the ones the location step's Next listener
        // puts.
        bean = (User) bundle.getSerializable("bean");
    }
    @Override
    public HttpClient2 getHttpClient() {
        return getLoginActivity().getHttpClient();
    }

    public LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View root = layoutInflater.inflate(R.layout.fg_reg_name, container, false);
        return root;
    }

    @Override
    public void bindViews(View root) {
        leftButton = (ImageButton) root.findViewById(R.id.title_left);
        leftButton.setImageResource(R.drawable.top_back_iv);
        rightButton = (ImageButton) root.findViewById(R.id.title_right);
        rightButton.setVisibility(View.GONE);
        titleText = (TextView) root.findViewById(R.id.title_txt);
        titleText.setText("欢迎注册Tplus");
        nextButton = (Button) root.findViewById(R.id.reg_next_btn);
        avatarView = (CircularImageView) root.findViewById(R.id.register_img);
        nicknameInput = (EditText) root.findViewById(R.id.user_nickname_et);
    }

    @Override
    public void initData() {
        // 60 dp converted to pixels sizes both the avatar view and the image request, so the
        // decoded image matches the view.
        int size = DensityUtil.dpToPx(context, 60.0F);
        android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) avatarView
                .getLayoutParams();
        params.width = size;
        params.height = size;
        avatarView.setLayoutParams(params);

        nicknameInput.setText(bean.nickname);
        // The avatar image is cached in the data directory under the bean's cacheKey, and that
        // file's absolute path becomes the initial avatarPath.
        File avatarFolder = new File(StoragePaths.getDataDir(), bean.cacheKey);
        avatarPath = avatarFolder.getAbsolutePath();

        ImageRequest request = new ImageRequest(avatarFolder);
        request.setSize(size, size);
        request.setFormat(Bitmap.CompressFormat.JPEG);
        request.setUrl(bean.headUrl);
        request.setDefaultImage(R.drawable.default_user_icon);

        displayImage(avatarView, request);
        // Next starts enabled only when both an avatar path and a prefilled nickname exist.
        if (TextUtils.isEmpty(avatarPath) == false && TextUtils.isEmpty(bean.nickname) == false) {
            nextButton.setBackgroundResource(R.drawable.user_verfication_btn_bg);
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected void onViewReady(View view) {

    }

    @Override
    public void bindListeners() {
        // The watcher receives the avatarPath value current at this moment; saveAvatar later adds
        // another watcher carrying the new path.
        nicknameInput.addTextChangedListener(new ButtonEnableWatcher(nicknameInput, avatarPath, nextButton, 1,
                getLoginActivity()));
        nextButton.setOnClickListener(new NameNextListener(this));
        leftButton.setOnClickListener(new NameBackListener(this));
        avatarView.setOnClickListener(new AvatarClickListener4(this));
    }

    /**
     * Sends the nickname to the check URL; the handler keeps the same string so the bean later
     * gets exactly the value that was checked.
     */
    void submitNickname(String mNickname) {
        RequestParams params = new RequestParams();
        params.put("nickname", mNickname);
        getHttpClient().request(context, AppConstants.ApiUrls.nicknameCheckUrl(), params,
                new NicknameCheckHandler(this, mNickname));
    }

    /**
     * Opens an app that can pick an image; the result arrives with REQUEST_PICK, and its URI is
     * passed to the cropper.
     */
    public void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_PICK);
    }

    public void takePhoto() {
        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted external storage no output file is passed, and onActivityResult then
        // refuses to crop.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cameraFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        }
        startActivityForResult(takeIntent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is checked only for the camera. The other branches decide by whether data is
        // present, and the camera branch also by the storage state.
        if (requestCode == REQUEST_PICK) {
            if (data != null) {
                cropAvatar(data.getData());
            }
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                cropAvatar(Uri.fromFile(cameraFile));
            } else {
                Toast.makeText(getLoginActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CROP) {
            if (data != null) {
                // Because cropAvatar sets return-data, the cropper returns the bitmap itself under
                // the "data" extra.
                Bitmap bitmap = data.getParcelableExtra("data");
                if (bitmap != null) {
                    avatarView.setImageBitmap(bitmap);
                    saveAvatar(bitmap);
                }
            }
        }
    }

    /**
     * Asks a crop activity for a square 1:1 selection scaled to 500 by 500 pixels, with face
     * detection off. The crop comes back as a bitmap in the result instead of being saved to a
     * file.
     */
    private void cropAvatar(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 500);
        intent.putExtra("outputY", 500);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * Writes the cropped bitmap as a JPEG at quality 100 to a fixed path under external storage,
     * overwriting any earlier avatar. Returns false when storage is not mounted or the file cannot
     * be opened, and otherwise the compress result; once opened, the stream is always closed.
     */
    private boolean saveAvatar(Bitmap bitmap) {
        Bitmap.CompressFormat type = Bitmap.CompressFormat.JPEG;
        FileOutputStream stream = null;
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File sdCardDir = Environment.getExternalStorageDirectory();
                avatarFile = new File(sdCardDir.getPath() + "/tjia/user_icon/icon.jpg");
                // mkdirs creates the nested folders on the first save; without them, opening the
                // output stream would fail.
                avatarFile.getParentFile().mkdirs();
                // Updating the static path here is what lets the Next listener accept the avatar.
                avatarPath = avatarFile.getPath();
                nicknameInput
                        .addTextChangedListener(new ButtonEnableWatcher(nicknameInput, avatarPath, nextButton, 1,
                                getLoginActivity()));
                stream = new FileOutputStream(sdCardDir.getPath() + "/tjia/user_icon/icon.jpg");
            } else {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        try {
            return bitmap.compress(type, 100, stream);
        } finally {
            try {
                // Reached only when the stream was opened, because both earlier exits return
                // before this try.
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onScrollStateChanged2(int scrollState) {

    }

    @Override
    public void onUserLeave() {

    }

    @Override
    public boolean onKeyEvent(int keyCode, KeyEvent event) {
        return false;
    }
}
