/*
 * Runs the nickname-and-avatar step of registration. onCreate copies the earlier steps' values
 * from the arguments, and the views are wired to separate listener classes. The avatar flow chains
 * three activity results: pick or capture, then a 250-by-250 square crop, then the cropped bitmap
 * is shown and written to external storage. The saved file path goes into the static
 * headImagePath. The submit listener requires that path before calling uploadNickname, and
 * NicknameCallback handles the reply.
 */
package com.ixnodor.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hike.libary.activity.AbstractFragmentActivity;
import com.hike.libary.util.DensityUtil;
import com.hike.libary.http.HttpClient2;
import com.hike.libary.http.RequestParams;
import com.ixnodor.R;
import com.ixnodor.activity.LoginActivity;
import com.ixnodor.util.AppConstants;
import com.ixnodor.util.ButtonEnableWatcher;
import com.ixnodor.view.shapeimageview.CircularImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NicknameFragment extends BaseFragment2 {

  private static final String TAG = NicknameFragment.class.getSimpleName();
  /**
   * Request codes that onActivityResult tells apart; each step of the avatar flow starts the next
   * one under its own code.
   */
  public static int REQUEST_PICK = 1;
  public static int REQUEST_CAMERA = 16;
  public static int REQUEST_CROP = 17;
  /**
   * Set only when external storage is mounted at capture time; the camera result reads it back to
   * crop the saved photo.
   */
  private File cameraFile;
  private File iconFile;
  private TextView titleText;
  private Button nextButton;
  /**
   * Static, so it outlives this fragment instance and is read by the submit listener and the
   * nickname callback; empty or null means no avatar has been saved yet.
   */
  static String headImagePath;
  private CircularImageView avatarImage;
  private ImageButton backButton;
  private ImageButton rightButton;
  String sex;
  String userId;
  String password;
  String province;
  String city;
  String area;
  String token;
  EditText nicknameEdit;

  @Override public AbstractFragmentActivity getAbstractActivity() {
    return getLoginActivity();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getArguments must not return null here, so whoever creates this fragment must set arguments,
    // as the location step does.
    Bundle args = getArguments();
    sex = args.getString("sex");
    userId = args.getString("id");
    password = args.getString("pwd");
    province = args.getString("province");
    city = args.getString("city");
    area = args.getString("area");
    token = args.getString("token");
  }

  @Override public HttpClient2 getHttpClient() {
    return getLoginActivity().getHttpClient();
  }

  public LoginActivity getLoginActivity() {
    return (LoginActivity) getActivity();
  }

  @Override public String getPageTitle() {
    return null;
  }

  @Override public View createView(LayoutInflater inflater, ViewGroup container) {
    return layoutInflater.inflate(R.layout.fg_reg_name, container, false);
  }

  @Override public void setupTexts() {
    // Fixes the avatar at 60dp square, converted to pixels for the device density; the cast
    // requires the avatar's parent to be a LinearLayout.
    int px = DensityUtil.dip2px(context, 60.0F);
    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) avatarImage.getLayoutParams();
    params.width = px;
    params.height = px;
    avatarImage.setLayoutParams(params);
  }

  @Override protected void onViewInflated(View view) {

  }

  @Override public void initViews(View view) {
    backButton = (ImageButton) view.findViewById(R.id.title_left);
    backButton.setImageResource(R.drawable.top_back_iv);
    rightButton = (ImageButton) view.findViewById(R.id.title_right);
    rightButton.setVisibility(View.GONE);
    titleText = (TextView) view.findViewById(R.id.title_txt);
    titleText.setText("欢迎注册Tplus");
    nextButton = (Button) view.findViewById(R.id.reg_next_btn);
    avatarImage = (CircularImageView) view.findViewById(R.id.register_img);
    nicknameEdit = (EditText) view.findViewById(R.id.user_nickname_et);

    nextButton.setBackgroundResource(R.drawable.user_reg_phone_btn_bg);
    // Next starts disabled, and the watcher re-checks it as the nickname text changes. The watcher
    // is given the value headImagePath had when it was attached.
    nextButton.setEnabled(false);
    nicknameEdit.addTextChangedListener(new ButtonEnableWatcher(
        nicknameEdit,
        headImagePath,
        nextButton,
        1,
        getLoginActivity()
    ));
  }

  @Override public void bindClickListeners() {
    nextButton.setOnClickListener(new NicknameSubmitListener(this));
    backButton.setOnClickListener(new NicknameBackListener(this));
    avatarImage.setOnClickListener(new AvatarClickListener3(this));
  }

  /**
   * Sends the nickname as a GET parameter to the check URL; the callback gets the same nickname so
   * it can forward it on success.
   */
  void uploadNickname(String nickName) {
    RequestParams params = new RequestParams();
    params.put("nickname", nickName);
    getHttpClient().get(context, AppConstants.nicknameCheckUrl(), params, new NicknameCallback(this, nickName));
  }

  public void pickImage() {
    Intent intent = new Intent(Intent.ACTION_PICK);
    intent.setType("image/*");
    startActivityForResult(intent, REQUEST_PICK);
  }

  public void captureImage() {
    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    String sdState = Environment.getExternalStorageState();
    // When storage is not mounted, the camera starts with no output file and cameraFile keeps its
    // earlier value or stays null.
    if (sdState.equals(Environment.MEDIA_MOUNTED)) {
      cameraFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
      intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
    }
    startActivityForResult(intent, REQUEST_CAMERA);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Picking ignores the result code and crops whenever data came back. The camera branch needs
    // RESULT_OK because the photo goes to cameraFile and no data is read.
    if (requestCode == REQUEST_PICK) {
      if (data != null) cropImage(data.getData());
    } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
      String sdState = Environment.getExternalStorageState();
      if (sdState.equals(Environment.MEDIA_MOUNTED))
        cropImage(Uri.fromFile(cameraFile));
      else Toast.makeText(getLoginActivity(), "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
    } else if (requestCode == REQUEST_CROP) {
      if (data != null) {
        // The crop intent asked for return-data, so the cropped image arrives as a bitmap extra
        // named data, not as a file.
        Bitmap bitmap = (Bitmap) data.getParcelableExtra("data");
        if (bitmap != null) {
          avatarImage.setImageBitmap(bitmap);
          saveIcon(bitmap);
        }
      }
    }
  }

  private void cropImage(Uri uri) {
    Intent intent = new Intent("com.android.camera.action.CROP");
    //aspectX aspectY 是宽高的比例
    //outputX outputY 是裁剪图片宽高
    intent.setDataAndType(uri, "image/*");
    intent.putExtra("crop", "true");
    intent.putExtra("aspectX", 1);
    intent.putExtra("aspectY", 1);
    intent.putExtra("outputX", 250);
    intent.putExtra("outputY", 250);
    intent.putExtra("outputFormat", "JPEG");
    intent.putExtra("noFaceDetection", true); // no face detection
    intent.putExtra("return-data", true);
    startActivityForResult(intent, REQUEST_CROP);
  }

  private boolean saveIcon(Bitmap bitmap) {
    FileOutputStream fos = null;
    Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    try {
      String state = Environment.getExternalStorageState();
      // Returns false when storage is not mounted and leaves headImagePath unchanged, so the
      // submit listener still blocks.
      if (!"mounted".equals(state)) return false;
      File baseDir = Environment.getExternalStorageDirectory();
      iconFile = new File(baseDir.getPath() + "/tjia/user_icon/icon.jpg");
      // Creates the tjia/user_icon folders if needed; each save overwrites the same icon.jpg.
      iconFile.getParentFile().mkdirs();
      fos = new FileOutputStream(baseDir.getPath() + "/tjia/user_icon/icon.jpg");
      // The path is published before compression runs, so it is already set when compress returns.
      headImagePath = iconFile.getPath();
      // This watcher carries the new path and is added alongside the one attached in initViews.
      nicknameEdit.addTextChangedListener(new ButtonEnableWatcher(nicknameEdit, headImagePath,
          nextButton, 1, getLoginActivity()));
    } catch (FileNotFoundException e) {
      e.printStackTrace();
      return false;
    }
    try {
      // Quality 100 is the highest JPEG setting; the finally block closes the stream whether or
      // not compress succeeds.
      boolean success = bitmap.compress(format, 100, fos);
      return success;
    } finally {
      try {
        fos.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  @Override public void onUserLeave() {

  }

  @Override public boolean onKeyEvent(int keyCode, KeyEvent event) {
    return false;
  }

  @Override public void onScrollStateChanged2(int scrollState) {

  }
}
