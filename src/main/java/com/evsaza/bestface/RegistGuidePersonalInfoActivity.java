/*
 * A post-registration step that shows the account name and asks for a display name and,
 * optionally, an avatar. Next sends the trimmed name to the user-update endpoint through
 * NicknameUpdateCallback. The avatar path runs through onActivityResult: a camera shot or album
 * pick is cropped to a square file. That file is then decoded, rotated and scaled by ImageSaver
 * into a new file, and uploaded on a background thread by AvatarUploadTask, which reports to
 * uploadHandler. saveAvatarUrl sends the chosen image URL to the update endpoint. Both the back
 * arrow and the back key are disabled on this screen.
 */
package com.evsaza.bestface;

import com.evsaza.bestface.config.ServerConfig;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evsaza.bestface.order.LengthLimitFilter;
import com.evsaza.bestface.model.UserCard;
import com.evsaza.bestface.model.GoodsDetail;
import com.evsaza.bestface.model.UserProfile2;
import com.evsaza.bestface.view.dialog.ActionSheet;
import com.evsaza.businessadapter.uiview.imageView.LPNetworkRoundedImageView;
import com.evsaza.net.HttpClient;
import com.evsaza.net.LoadingDialog;
import com.evsaza.utils.PermissionManager;
import com.evsaza.utils.file.FileUtils;
import com.evsaza.utils.image.ImageSaver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistGuidePersonalInfoActivity extends BaseActivity implements PermissionManager.PermissionCallback {

	LPNetworkRoundedImageView avatarView;
	
	private TextView accountText;
	
	private EditText nameEdit;
	
	private Button nextButton;
	
	UserProfile2 userInfo;
	
	UserCard cardInfo;
	
	private String accountName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleText("注册成功");
		setContentView(R.layout.page_regist_guide_personalinfo);
		setBackVisible(false);
		loadUserInfo();
		// loadUserInfo must run first so that accountName is set before bindViews reads it.
		bindViews();
	}
	
	private void loadUserInfo() {
		userInfo = LPApplicationLike.getInstance().getUserInfo();
		cardInfo = LPApplicationLike.getInstance().getCardInfo();
		// getUserInfo must return non-null here, or this line throws NullPointerException.
		accountName = userInfo.getUserName();
	}
	
	private void bindViews() {
		avatarView = (LPNetworkRoundedImageView)findViewById(R.id.imgProfile);
		accountText = (TextView)findViewById(R.id.loginAccount);
		nameEdit = (EditText)findViewById(R.id.editName);
		nextButton = (Button)findViewById(R.id.btnNext);
		avatarView.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		if(!TextUtils.isEmpty(accountName)) {
			accountText.setText(accountName);
		}
		nameEdit.setFilters(new InputFilter[] {
				new LengthLimitFilter(20)
		});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if(id == avatarView.getId()) {
			showAvatarChoice();
		} else if(id == nextButton.getId()) {
			// The check uses trimmed text, so a name made only of spaces is rejected.
			if(TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
				showToastText("请输入姓名");
			} else {
				submitName();
			}
		}
	}
	
	private void submitName() {
		final String nickname = nameEdit.getText().toString().trim();
		JSONObject reqJson = new JSONObject();
		try {
			JSONObject user = new JSONObject();
			user.put("nickname", nickname);
			reqJson.put("user", user);
			final String url = ServerConfig.toApiUrl("/ass/user/update.json");
			HttpClient.request(url, reqJson, new NicknameUpdateCallback(this, this, nickname), true, true, true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void showAvatarChoice() {
		ActionSheet.ActionSheetBuilder builder = new ActionSheet.ActionSheetBuilder(this, 1);
		builder.setItems(
				new String[] { 
					this.getString(R.string.take_photo),
					this.getString(R.string.album) })
				.setCancelText(R.string.btn_cancel).setListener(new PhotoChoiceListener(this));
		builder.build().show();
	}
	
	/**
	 * Request codes for startActivityForResult; onActivityResult ignores REQUEST_NONE, and each of
	 * the others picks a step of the avatar flow.
	 */
	private final int REQUEST_NONE = 0;
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_ALBUM = 2;
	private final int REQUEST_CROP = 4;
	/**
	 * Quality and maximum size handed to ImageSaver.saveBitmap when the cropped avatar is saved.
	 */
	private final int JPEG_QUALITY = 70;
	private final int MAX_IMAGE_SIZE = 800;
	public final int CHOICE_CAMERA = 1;
	public final int CHOICE_ALBUM = 2;
	
	final void openCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes to a fixed temp file through EXTRA_OUTPUT, so onActivityResult
		// rebuilds the same Uri instead of reading one from the result intent.
		Uri cameraUri = Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),"lp_temp_head.jpg"));
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,cameraUri);
		startActivityForResult(openCameraIntent, REQUEST_CAMERA); 
	}
	
	private File tempHeadFile;
	
	private void cropAvatar(Uri uri, int imageSize) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// Asks for a square 1:1 crop of imageSize pixels, written to a file instead of being
		// returned in the result.
		intent.putExtra("crop", "true");
		// aspectX aspectY是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputX", imageSize);
		intent.putExtra("outputY", imageSize);
		intent.putExtra("return-data", false);
		// 指定输出到文件
		tempHeadFile = new File(FileUtils
				.getSubDir(getApplicationContext(), "lp_head_images"),
				"head_images_"
						+ System.currentTimeMillis()
						+ ".jpg");
		intent.putExtra("output", Uri.fromFile(tempHeadFile));
		startActivityForResult(intent, REQUEST_CROP);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result other than RESULT_OK, including a cancel, is ignored at every step.
		if(requestCode != REQUEST_NONE && resultCode == RESULT_OK) {
			if(requestCode == REQUEST_CAMERA) {
				Uri cameraUri = Uri.fromFile(new File(FileUtils.getTempDir(getApplicationContext()),"lp_temp_head.jpg"));
				cropAvatar(cameraUri, 640);
			} else if(requestCode == REQUEST_ALBUM) {
				cropAvatar(intent.getData(), 640);
			} else if(requestCode == REQUEST_CROP) {
				// The EXIF rotation of the cropped file is passed to saveBitmap, which writes a
				// second, timestamped file at quality 70 and a size of 800.
				int digress = ImageSaver.readDegree(tempHeadFile.getPath());
				Bitmap bitmap;
				File newHeadFile = new File(FileUtils.getSubDir(getApplicationContext(),"lp_head_images"),"head_images_" + System.currentTimeMillis()+".jpg");
				try {
					InputStream in = getContentResolver().openInputStream(
					        Uri.fromFile(tempHeadFile));
					// The stream is closed even if decoding throws, and errors on close are
					// ignored.
					try {
						bitmap = BitmapFactory.decodeStream(in);
					} finally {
						try {
							in.close();
						} catch (IOException ignored) {
						}
					}
					ImageSaver.saveBitmap(bitmap, JPEG_QUALITY, MAX_IMAGE_SIZE, digress, newHeadFile);
					GoodsDetail.GoodImage avatarInfo = new GoodsDetail.GoodImage();
					avatarInfo.url = FileUtils.toFileUrl(newHeadFile.getPath());
					uploadAvatar(avatarInfo);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} else if(requestCode == 10) {
				finish();
			}
		}
	}
	
	private void uploadAvatar(GoodsDetail.GoodImage headImageInfo) {
		String referfilePath = headImageInfo.url;
		// Only local files are uploaded; any other URL is dropped here.
		if (FileUtils.isLocalFile(referfilePath)) {
			uploadFile(referfilePath, uploadHandler);
		}
	}
	
	Handler uploadHandler = new UploadHandler(this);
	
	public void uploadFile(final String filePath, final Handler handler) {
		if (TextUtils.isEmpty(filePath) || !FileUtils.isLocalFile(filePath))
			return;
		final File file = new File(FileUtils.toLocalPath(filePath));
		// The session id is appended as a ";jsessionid=" path parameter.
		final String url = ServerConfig.toApiUrl("/ass/any/files/upload.json") + ";jsessionid="
				+ LPApplicationLike.getSessionId();
		LoadingDialog.show(this, null, null);
		// The upload runs off the main thread, and its outcome reaches the activity through the
		// handler.
		new Thread(new AvatarUploadTask(this, handler, file, url)).start();
	}
	
	void saveAvatarUrl(GoodsDetail.GoodImage headImageInfo) {
		final String url = ServerConfig.toApiUrl("/ass/user/update.json");
		JSONObject requestJson = new JSONObject();
		try {
			JSONObject userJson = new JSONObject();
			userJson.put("headimgurl", headImageInfo.url);
			requestJson.put("user", userJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpClient.request(url, requestJson, new AvatarUpdateCallback(this, this, headImageInfo), true, false, true);
	}
	
	/**
	 * Left empty so the back key cannot leave this step.
	 */
	@Override
	public void onBackPressed() {
		
	}

	@Override
	public void onPermissionGranted(int requestCode) {
		// Any granted request code opens the camera.
		openCamera();
	}

	@Override
	public void onPermissionDenied(int requestCode) {
		
	}

	@Override
	public void onPermissionRationale(int requestCode) {
		// When a rationale is needed, the user is sent to the permission settings.
		PermissionManager.getInstance().showPermissionSettings(context, requestCode);
	}
}
