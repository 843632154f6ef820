/*
 * Shows the signed-in user's account details and lets the user change avatar, region, nickname and
 * email. Screen text comes from DaTiBaApplication.getUserInfo() and is also copied into shared
 * preferences under "acc_*" keys. A new avatar comes from the camera or a picked image, goes
 * through the system crop activity, and is saved under a SHA1-of-user-id file name before upload.
 * The region is picked in two steps through one reused dialog: first provinces, then cities. The
 * integer preference "city" switches between the steps: 50 while picking a province, 100 after one
 * is chosen.
 */
package com.cmcc.datiba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.cmcc.datiba.bean.UserInfo;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.engine.UploadFileListener;
import com.cmcc.datiba.engine.task.GetShengTask;
import com.cmcc.datiba.engine.task.ResetUserNameTask;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DTBConstants;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.ImageUtils;
import com.cmcc.datiba.utils.encrypt.SHA1;
import com.cmcc.datiba.view.ChooseGetPictureWayDialog;
import com.cmcc.datiba.view.CircleImageView;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.Combox;
import com.example.datiba.tools.FileUtils;
import com.example.datiba.tools.HttpUtils_Clint;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.AssortPinyinList;
import com.example.datiba.utils.LanguageComparator_CN;
import com.example.datiba.utils.SerUrlS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的账号/用户信息Activity
 */
public class AccountInfoActivity extends BaseActivity implements View.OnClickListener{

	private final static String TAG = "AccountInfoActivity";
	/**
	 * Progress dialog shown while the avatar uploads; MyUploadImageListener closes it on success
	 * or failure.
	 */
	private ProgressDialog mProgressDialog;//Activity 里面的进度条对象

	private TextView mTextViewUserName;
	private TextView mTextViewProvince;
	private TextView mTextViewCity;
	private TextView mTextViewEmail;
	private CircleImageView mImageViewHeadPortrait;

	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult; each flow
	 * needs its own distinct value.
	 */
	private static final int REQUEST_CODE_IMAGE = 0x14c9;
	private static final int REQUEST_CODE_IMAGE_KATKIT_ABOVE = 0x14ca;
	private static final int REQUEST_CODE_TAKE_PHOTO = 0x14d0;
	/**
	 * 0x5d is 93, the literal request code used for the nickname and email screens, so this case
	 * in onActivityResult is what reloads the user info after those screens return.
	 */
	private static final int RESULT_CODE_USER_INFO_MODIFIED = 0x5d;// 修改email,昵称后返回时使用
	private static final String TYPE_IMAGE_FILE = "image/*";
	/**
	 * Avatar file name shared by the camera, local-pick, crop-result and upload-success steps; it
	 * must be set before the camera or crop flow runs, or the later steps build a path from null.
	 */
	private String mCurrentImageFileName;

	private static final int REQUEST_CODE_ZOOM_PICTURE = 0xbd1;
	private final static String ACTION_CROP_PICTURE = "com.android.camera.action.CROP";

	private ChooseGetPictureWayDialog mChooseGetPictureWayDialog;
	private ChooseGetPictureWayDialog.OnOptionSelectedListener mOnOptionSelectedListener;
	private LayoutInflater mInflater;
	/**
	 * City list replaced by a new empty list on each loadCity call, then filled by ShiTask before
	 * the city dialog is shown.
	 */
	private List<Combox> listCitys;
	private List<Combox> listProvinces;
	/**
	 * One dialog instance reused for both the province and city steps; each
	 * popCustomDialogForSelectCountry call replaces its content.
	 */
	private AlertDialog mAlertDialog = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Province loading is started before the views are looked up. handleGetUserInfoData must
		// come after initView because it writes into the text views initView finds.
		setContentView(R.layout.activity_account);
		mInflater = LayoutInflater.from(this);
		loadSpinnerData();
		mAlertDialog = new AlertDialog.Builder(this).create();
		initView();
		handleGetUserInfoData();
	}

	/**
	 * 使用volley框架下载网络图片，下载完就存入缓存
	 * @param imgView
	 */
	private void downloadPortrait(ImageView imgView) {
		// An empty name or the literal string "null" means no avatar is stored, so the default
		// image stays.
		String userImageName = DaTiBaApplication.getUserInfo().getImageName();
		if (TextUtils.isEmpty(userImageName) || "null".equals(userImageName)) {
			return;
		}

		// The download URL is the server's picture prefix followed by the stored image name.
		String url = SerUrlS.PIC_DOWNLOAD + userImageName;

		RequestQueue requestQueue = getVolleyRequestQueue();

		ImageLoader.ImageCache imageCache = DaTiBaApplication.getInstance().getAppBitmapCache();

		// The ImageLoader shares the application-wide bitmap cache, so a repeat request for the
		// same URL can be served from memory. The upload listener clears the LRU cache before it
		// downloads again.
		ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
		// 设置默认图片和加载失败时的图片
		ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(imgView,R.drawable.default_user_avatar, R.drawable.default_user_avatar);

		imageLoader.get(url, imgListener);
	}

	private RequestQueue getVolleyRequestQueue() {
		return DTBTaskEngine.getInstance().getVolleyRequestQueue();
	}
	/**获取头像照片*/
	private void setPortrait() {
		String imgName = DaTiBaApplication.getUserInfo().getImageName();//获取头像照片的名字
		if (TextUtils.isEmpty(imgName) || "null".equals(imgName)) {
			return;
		}
		File file = new File(DTBConstants.FILE_PATH_PORTRAIT, imgName);
		if (file.exists()) {
			Bitmap bitmap = BitmapFactory.decodeFile(DTBConstants.FILE_PATH_PORTRAIT+ imgName);
			mImageViewHeadPortrait.setImageBitmap(bitmap);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Runs initView again: it looks up the text views and sets their click listeners once more.
	 */
	private void initAccount() {
		initView();
	}
	/**给对应的控件设置监听*/
	private void initView() {

		mTextViewUserName = (TextView) findViewById(R.id.account_name);
		mTextViewProvince = (TextView) findViewById(R.id.account_sheng);
		mTextViewCity = (TextView) findViewById(R.id.account_shi);
		mTextViewEmail = (TextView) findViewById(R.id.account_em);

		findViewById(R.id.account_username).setOnClickListener(this);
		findViewById(R.id.account_shengshi).setOnClickListener(this);
		findViewById(R.id.account_emails).setOnClickListener(this);
		findViewById(R.id.layout_my_account).setOnClickListener(this);

		ImageView account_back = (ImageView) findViewById(R.id.btn_back);
		account_back.setVisibility(View.VISIBLE);
		account_back.setOnClickListener(this);
		TextView text_view_title_bar = (TextView) findViewById(R.id.text_view_title_bar);
		text_view_title_bar.setText(R.string.account_info);

		mImageViewHeadPortrait = (CircleImageView) findViewById(R.id.circleImageView_head_portrait);

	}

	/**
	 * Null check needed because the dialog exists only after an upload has started.
	 */
	private void dismissDialog() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Hands a fresh empty province list to GetShengTask, along with the current network type and
	 * server URL.
	 */
	private void loadSpinnerData() {
		NetType netType = SystemInfo.getNetType(this);
		String url = SystemInfo.getServerUrl(this);
		listProvinces = new ArrayList<Combox>();
		new GetShengTask(this, netType, url, listProvinces)
		.execute();
	}

	private void loadCity() {
		NetType netType = SystemInfo.getNetType(this);
		String url = SystemInfo.getServerUrl(this);
		listCitys = new ArrayList<Combox>();
		//读取刚选的省的id
		String provinceId = DaTiBaApplication.preference.getString("acc_sheng_id", "");

		// The province id is the one the province pick stored. The type argument is passed as "1".
		new ShiTask(this, netType, url, listCitys, provinceId,
				"1").execute();
	}

	public void popCustomDialogForSelectCountry() {
		// The dialog is shown before its window content is set, so the inflated layout replaces
		// the dialog's own content. The window size is then derived from the screen metrics.
		mAlertDialog.setView(LayoutInflater.from(this).inflate(R.layout.spinner_dialog_layout, null));
		mAlertDialog.show();
		Window window = mAlertDialog.getWindow();
		window.setContentView(LayoutInflater.from(this).inflate(R.layout.spinner_dialog_layout, null));
		WindowManager.LayoutParams lp = window.getAttributes();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The width is the screen width minus ImageUtils.dp2px for 40, and the height is the
		// screen height minus the value for 180, so the dialog stays inside the screen edges.
		lp.width = dm.widthPixels - ImageUtils.dp2px(getApplicationContext(), 40);
		lp.height = dm.heightPixels - ImageUtils.dp2px(getApplicationContext(), 180);
		window.setAttributes(lp);

		 ImageView dialogBackIv = (ImageView) window.findViewById(R.id.dialogBackIv);
		 ExpandableListView countryList = (ExpandableListView)window.findViewById(R.id.countryList);
		 dialogBackIv.setOnClickListener(new View.OnClickListener() {
		
		 @Override
		 public void onClick(View v) {
			 mAlertDialog.dismiss();
		 }
		 });
		 
		// "city" equal to 50 means the province step; any other value, such as the 100 written
		// after a province pick, shows the city list instead.
		if (DaTiBaApplication.preference.getInt("city", 0) == 50) {
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, listProvinces);
			adapter.notifyDataSetChanged();
			countryList.setAdapter(adapter);
			int length = adapter.getGroupCount();
			// Every pinyin group is expanded, so the whole list can be seen without tapping the
			// group headers.
			for (int i = 0; i < length; i++) {
			countryList.expandGroup(i);
			}
		} else {
			LogTracer.printLogLevelDebug(TAG, "解析出来的市的数据=="+listCitys.toString());
			MySpinnerAdapter adapter = new MySpinnerAdapter(this, listCitys);
			adapter.notifyDataSetChanged();
			countryList.setAdapter(adapter);
			int length = adapter.getGroupCount();
			for (int i = 0; i < length; i++) {
			countryList.expandGroup(i);
			}
		}

	}

	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id. The nickname and email screens both use request code
		// 93, and that code is handled by the RESULT_CODE_USER_INFO_MODIFIED case.
		switch (v.getId()) {
		case R.id.layout_my_account:
			getChooseGetPictureWayDialog().show();
			break;
		case R.id.account_username:
			Intent intent = new Intent(this, ResetNickNameActivity.class);
			startActivityForResult(intent, 93);

			break;
		case R.id.account_shengshi:
			// Sets the province step before the dialog opens, so a region pick always starts from
			// provinces.
			DaTiBaApplication.editor.putInt("city", 50).commit();
			popCustomDialogForSelectCountry();
			break;
		case R.id.account_emails:
			Intent intent_email = new Intent(this, ResetEmailActivity.class);
			startActivityForResult(intent_email, 93);
			break;

		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Creates the picture-source dialog on first use and returns that same instance on every later
	 * call.
	 */
	private ChooseGetPictureWayDialog getChooseGetPictureWayDialog() {

		if (mChooseGetPictureWayDialog == null) {
			mChooseGetPictureWayDialog = new ChooseGetPictureWayDialog(this,
					getOnOptionSelectedListener());
		}
		return mChooseGetPictureWayDialog;
	}

	private com.cmcc.datiba.view.ChooseGetPictureWayDialog.OnOptionSelectedListener getOnOptionSelectedListener() {
		if (mOnOptionSelectedListener == null) {
			mOnOptionSelectedListener = new PhotoChooseListener();
		}
		return mOnOptionSelectedListener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cases switch on the request code. The crop result carries the bitmap in the extras,
		// gallery results carry a Uri, and the camera result carries nothing, because the photo
		// was already written to the agreed file.
		switch (requestCode) {
		case RESULT_CODE_USER_INFO_MODIFIED:
			if (RESULT_OK == resultCode) {
				handleGetUserInfoData();
			}
			break;
		case REQUEST_CODE_ZOOM_PICTURE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// The cropped bitmap arrives under the "data" extra because startPhotoZoom
					// sets return-data to true. It is saved over the avatar file and then
					// uploaded.
					Bitmap bitmap = bundle.getParcelable("data");
					ImageUtils.saveBitmap(bitmap,
							DTBConstants.FILE_PATH_PORTRAIT,
							mCurrentImageFileName);
					startUploadPictureTask(mCurrentImageFileName);
				}
			}
			break;

		case REQUEST_CODE_IMAGE:
		case REQUEST_CODE_IMAGE_KATKIT_ABOVE:
			if (data != null) {
				handleLocalPhotoSelected(data.getData());
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO:
			handleTookPhoto();
			break;
		default:
			break;
		}
	}

	/**
	 * Copies the picked image into the portrait folder under the hashed avatar name, then starts
	 * the crop step on that copy. Open or copy errors are logged, and then the crop is skipped.
	 */
	private void handleLocalPhotoSelected(Uri uri) {
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);
			mCurrentImageFileName = getUserAvatarFileName();

			String picPath = DTBConstants.FILE_PATH_PORTRAIT + mCurrentImageFileName;
			File file = new File(picPath);
			// mkdirs creates the portrait folder if it is missing, so createNewFile does not fail
			// on a missing parent.
			file.getParentFile().mkdirs();
			// Any earlier avatar file is deleted and created again empty, so the copy does not
			// append to old data.
			if (file.exists() || file.length() > 0) {
				file.delete();
			}
			file.createNewFile();
			FileUtils.copyFile(inputStream, file);

			// The crop activity is started only when the copied file decodes as a bitmap.
			if (ImageUtils.isThisBitmapCanRead(picPath)) {
				startPhotoZoom(Uri.fromFile(file));
			}
		} catch (FileNotFoundException e) {
			LogTracer.printException(e);
		} catch (IOException e) {
			LogTracer.printException(e);
		}
	}

	/**
	 * The camera wrote straight to the file named in onTakePhotoSelect, so only its existence is
	 * checked here before cropping.
	 */
	protected void handleTookPhoto() {
		File picture = new File(DTBConstants.FILE_PATH_PORTRAIT, mCurrentImageFileName);
		if (picture.exists()) {
			LogTracer.printLogLevelDebug(TAG,"got image!");
			startPhotoZoom(Uri.fromFile(picture));
		} else {
			LogTracer.printLogLevelDebug(TAG,"onActivityResult, take photo result, picture is not exist!");
		}
	}
	/**获取头像照片的名字*/
	private String getUserAvatarFileName() {
		// Uses the SHA1 digest of the user id plus ".jpg", so every new avatar for one user
		// overwrites the same file name.
		return SHA1.digest(DaTiBaApplication.getUserInfo().getUserId()) + ".jpg";
	}

	/**
	 * Asks the system crop activity for a square 300 by 300 crop (aspect 1:1). The result returns
	 * as an in-memory bitmap and is handled under REQUEST_CODE_ZOOM_PICTURE.
	 */
	private void startPhotoZoom(Uri uri) {
		Intent intent = new Intent(ACTION_CROP_PICTURE);
		intent.setDataAndType(uri, TYPE_IMAGE_FILE);
		intent.putExtra("crop", "true");
		// aspectX aspectY   宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY  裁剪图片的宽高
		intent.putExtra("outputY", 300);
		intent.putExtra("outputX", 300);
		// 如果是true的话直接返回bitmap，可能会很占内存不建议
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_ZOOM_PICTURE);
	}

	/**
	 * Shows the progress dialog, then uploads the saved avatar file through DTBTaskEngine.
	 * MyUploadImageListener receives the outcome and closes the dialog.
	 */
	private void startUploadPictureTask(String avatarFileName) {
		// show progress dialog.
		mProgressDialog = DialogManager.showProgressDialog(this,
				R.string.dialog_progress_uploading_wait_please);

		String filePath = DTBConstants.FILE_PATH_PORTRAIT
				+ avatarFileName;

		DTBTaskEngine.getInstance().doUploadAvatarTask(
				new MyUploadImageListener(), filePath);
	}
	/**获取数据显示在账号的界面*/
	private void handleGetUserInfoData() {
		// Each field passes through formatData, so empty or "null" values show as blank text.
		UserInfo userInfo = DaTiBaApplication.getUserInfo();
		String temp = userInfo.getEmail();
		mTextViewEmail.setText(formatData(temp));

		temp = userInfo.getUserName();
		mTextViewUserName.setText(formatData(temp));

		temp = userInfo.getProvince();
		mTextViewProvince.setText(formatData(temp));

		temp = userInfo.getCity();
		mTextViewCity.setText(formatData(temp));
		//使用volley框架下载头像
		downloadPortrait(mImageViewHeadPortrait);

		savePreference(userInfo);
	}

	private String formatData(String text) {
		// For example, null, "" and "null" all become "", while "Beijing" is returned unchanged.
		return TextUtils.isEmpty(text) || "null".equals(text) ? "" : text;
	}
	/**把用户信息保存到sharePreference里面*/
	private void savePreference(UserInfo userInfo) {
		// Each key is committed on its own, one commit per field. The province and city ids are
		// stored as strings, and MySpinnerAdapter later reads them back as strings.
		DaTiBaApplication.editor
		.putString("acc_email", userInfo.getEmail())
		.commit();
		DaTiBaApplication.editor
		.putString("acc_uname", userInfo.getUserName())
		.commit();
		DaTiBaApplication.editor
		.putString("acc_sheng_name", userInfo.getProvince())
		.commit();
		DaTiBaApplication.editor
		.putString("acc_shi_name", userInfo.getCity())
		.commit();
		DaTiBaApplication.editor
		.putString("acc_sheng_id",
				String.valueOf(userInfo.getProvinceId()))
				.commit();
		DaTiBaApplication.editor
		.putString("acc_shi_id", String.valueOf(userInfo.getCityId()))
		.commit();
	}

	/**
	 * Sends the full current profile back to the server, with only the image name new; the other
	 * fields are the values already held in UserInfo.
	 */
	private void startSetImageNameTask(String userImageName) {
		UserInfo userInfo = DaTiBaApplication.getUserInfo();
		DTBTaskEngine
		.getInstance()
		.doSetUserInfoTask(userInfo.getUserId(),
				userInfo.getUserName(),
				String.valueOf(userInfo.getProvinceId()),
				userInfo.getProvince(),
				String.valueOf(userInfo.getCityId()),
				userInfo.getCity(), userInfo.getEmail(),
				userInfo.getUserType(), userImageName, null);
		LogTracer.printLogLevelDebug(TAG,"setUserInfoTask started!");
	}

	/**
	 * Receives the avatar upload outcome from DTBTaskEngine and updates the profile and the
	 * screen.
	 */
	private class MyUploadImageListener implements UploadFileListener {

		@Override
		public void onUploadSuccess(int statusCode, String url) {
			LogTracer.printLogLevelDebug(TAG,"MyUploadImageListener, onUploadSuccess");
			LogTracer.printLogLevelDebug(TAG,"MyUploadImageListener, statusCode = " + statusCode);

			// The server-side image name is the same hashed local file name, which is recorded
			// both remotely and in the in-memory UserInfo.
			String userImageName = mCurrentImageFileName;
			startSetImageNameTask(userImageName);

			UserInfo userInfo = DaTiBaApplication.getUserInfo();
			userInfo.setImageName(userImageName);
			// The LRU cache is cleared because the avatar URL stays the same across uploads.
			// Without this, downloadPortrait could show the old cached picture.
			DaTiBaApplication.getInstance().getLruCache().evictAll();
			//使用volley框架下载头像
			downloadPortrait(mImageViewHeadPortrait);

			//给出被调用者(活动)的反应，就是说把哪个结果返回上一个活动（相应intent）
			setResult(RESULT_OK);
			// Dismissed on both success and failure, so the progress dialog never stays open after
			// the upload ends.
			dismissDialog();
		}

		@Override
		public void onUploadInProgress(int uploadPercentage) {
			LogTracer.printLogLevelDebug(TAG,"MyUploadImageListener, onUploadInProgress, uploadPercentage = " + uploadPercentage);
		}

		@Override
		public void onUploadFailed(int statusCode, String errorMsg,Throwable error) {
			LogTracer.printLogLevelDebug(TAG,"MyUploadImageListener, errorMsg = " + errorMsg);
			dismissDialog();
			SystemInfo.Toast(AccountInfoActivity.this, R.string.toast_upload_image_failed);
		}
	}

	/**
	 * Handles the two choices from the picture-source dialog. Both end in onActivityResult, then
	 * the crop step, then the upload.
	 */
	private class PhotoChooseListener implements ChooseGetPictureWayDialog.OnOptionSelectedListener {

		/** 当用户点击从相机获取照片菜单时响应 */
		@Override
		public void onTakePhotoSelect() {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 创建存储照片文件的目录
			mCurrentImageFileName = getUserAvatarFileName();
			File outputImage = new File(DTBConstants.FILE_PATH_PORTRAIT);
			if (!outputImage.exists()) {
				outputImage.mkdirs();
			}
			// The camera writes its full-size photo to this file instead of returning it in the
			// result intent.
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File( DTBConstants.FILE_PATH_PORTRAIT,mCurrentImageFileName)));
			startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
		}

		/** 当用户点击从本地获取照片菜单时响应 */
		@Override
		public void onLocalPhotoSelect() {
			// On API 19 and above, ACTION_OPEN_DOCUMENT is used when some app can handle it.
			// Otherwise, and on older versions, the gallery is opened with ACTION_PICK.
			int sdkVerion = Build.VERSION.SDK_INT;
			if (sdkVerion >= 19) {
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(TYPE_IMAGE_FILE);
				if (CommonUtils.isIntentSafe(AccountInfoActivity.this, intent)) {
					startActivityForResult(intent,
							REQUEST_CODE_IMAGE_KATKIT_ABOVE);
				} else {
					Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(choosePictureIntent,REQUEST_CODE_IMAGE);
				}
			} else {
				Intent choosePictureIntent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(choosePictureIntent, REQUEST_CODE_IMAGE);
			}
		}
	}

	 @Override
	public void onDestroy() {
		super.onDestroy();
	}

	 /**
	  * 解析的省和市的数据，按拼音分组显示
	  */
	 private class MySpinnerAdapter extends BaseExpandableListAdapter{
		 /**
		  * Groups entries by the first pinyin letter of their text and sorts both the groups and
		  * the entries within each group using the Chinese comparator.
		  */
		 private LanguageComparator_CN cnSort = new LanguageComparator_CN();
		 private AssortPinyinList assort = new AssortPinyinList();
		 /**
		  * The Combox list is kept so that a tapped name can be matched back to its id.
		  */
		 private List<Combox> countryBeanList;
		 private Context mContext;
		 
		 

		public MySpinnerAdapter(Context mContext, List<Combox> list) {
			super();
			this.mContext = mContext;
			this.countryBeanList = list;
			//遍历内部包含的city和provance,进行归类和根据拼音排序
			sort();
		}

		
		/**
		 * Adds each entry's text and value to the pinyin hash list, then sorts the group keys and
		 * each group's entries.
		 */
		private void sort(){
			for(Combox country:countryBeanList){
				// An entry with empty text ends sort at once. Entries after it are not added and
				// none of the sorting runs.
				if(country.GetText().equals("")||country.GetText() == null){
					return;
				}
				assort.getHashList().add(country.GetText(), country.GetValue());
			
			}
			assort.getHashList().sortKeyComparator(cnSort);
			int length = assort.getHashList().size();
			for(int i = 0;i < length;i++){
				Collections.sort(assort.getHashList().getValueListIndex(i), cnSort);
			}
			
		}


		@Override
	    public Object getChild(int groupPosition, int childPosition) {
	        // Children are the display strings stored in the pinyin list, not Combox objects.
	        return assort.getHashList().getValueIndex(groupPosition, childPosition);
	    }

	 
	    @Override
	    public long getChildId(int groupPosition, int childPosition) {
	        return childPosition;
	    }
	 
	    @Override
	    public View getChildView(final int groupPosition, final int childPosition,
	            boolean isLastChild, View convertView, ViewGroup parent) {
	        if (convertView == null) {
	            // A recycled row is reused. The click listener below is set again each time, so it
	            // always uses the current group and child positions.
	            convertView = mInflater.inflate(R.layout.spinner_layout, null);
	        }
	        TextView textView = (TextView) convertView.findViewById(R.id.englishNameTv);
			LinearLayout popdismiss = (LinearLayout)convertView.findViewById(R.id.pop_dismiss);
			popdismiss.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
	                     // In province mode the tapped name is matched against the Combox list to
	                     // find its id. The id and name are stored, the mode switches to 100, and
	                     // cities for that province are loaded. The dialog opens again once
	                     // ShiTask has them.
	                     if (DaTiBaApplication.preference.getInt("city", 0) == 50) {
	     					for (int i = 0; i < countryBeanList.size(); i++) {
	     						//获取循环遍历得到的对象也就是找到那个省
	     						Combox cb = countryBeanList.get(i);
	     						LogTracer.printLogLevelDebug(TAG, "获取的名字 = "+assort.getHashList().getValueIndex(groupPosition, childPosition)+"==="+cb.GetText());
	     						
	     						// Matching is by display text, so when several entries share a
	     						// name, each match runs this block again and the last match's id
	     						// remains.
	     						if (assort.getHashList().getValueIndex(groupPosition, childPosition).equals(cb.GetText())) {								
	     							DaTiBaApplication.editor.putString("acc_sheng_id",cb.GetValue()).commit();
	     							DaTiBaApplication.editor.putString("acc_sheng_name",(String) assort.getHashList().getValueIndex(groupPosition, childPosition)).commit();
	     							//把int保存在preference文件里面
	     							DaTiBaApplication.editor
	     							.putInt("city", 100).commit();
	     							//获取到市的集合
	     							loadCity();
	     							mAlertDialog.dismiss();
	     						}
	     					}
	     				} 
	                     else 
	                     {
	     					// In city mode the city id and name are stored, and then the whole
	     					// profile is sent from preferences.
	     					for (int i = 0; i < listCitys.size(); i++) {
	     						//获取循环遍历得到的对象也就是找到那个市
	     						Combox cb = listCitys.get(i);
	     						if (assort.getHashList().getValueIndex(groupPosition, childPosition).equals(cb.GetText())) {
	     							DaTiBaApplication.editor.putString("acc_shi_id",cb.GetValue()).commit();
	     							DaTiBaApplication.editor.putString("acc_shi_name",(String) assort.getHashList().getValueIndex(groupPosition, childPosition)).commit();
	     							// 当设置一个地区的时候就认为是更新了属性
	     							NetType netType = SystemInfo.getNetType(mContext);
	     							String url = SystemInfo.getServerUrl(mContext);
	     							String uid = AppSettingManager.readUserId(AccountInfoActivity.this);
	     							String pid = DaTiBaApplication.preference.getString("acc_sheng_id", "");
	     							String pname = DaTiBaApplication.preference.getString("acc_sheng_name", "");
	     							String cityId = DaTiBaApplication.preference.getString("acc_shi_id", "");
	     							String city = DaTiBaApplication.preference.getString("acc_shi_name", "");
	     							String email = DaTiBaApplication.preference.getString("acc_email", "");
	     							String uname = DaTiBaApplication.preference.getString("acc_uname", "");
	     							// A "modify" value of 100 is written whenever a city is
	     							// picked.
	     							DaTiBaApplication.editor
	     							.putInt("modify", 100).commit();
	     							new ResetUserNameTask(mContext, netType, url, uid,uname , pid,pname, cityId, city, email).execute();

	     							// Looks up the views again and reattaches their
	     							// listeners, then shows the picked region.
	     							initAccount();
	     							// The picked names are shown at once, without waiting for
	     							// ResetUserNameTask to finish.
	     							mTextViewProvince.setText(pname);
	     							mTextViewCity.setText(city);
	     							mAlertDialog.dismiss();
	     						}
	     					}
	     				
				
				
				}
				}
			});

	        // The row text is the same string the click handler compares with the Combox text.
	        textView.setText((String)assort.getHashList().getValueIndex(groupPosition, childPosition));
	        return convertView;
	    }


		@Override
	    public int getChildrenCount(int groupPosition) {
	        // Child count is the size of that group's sorted value list.
	        return assort.getHashList().getValueListIndex(groupPosition).size();
	    }
	 
	    @Override
	    public Object getGroup(int groupPosition) {
	        return assort.getHashList().getValueListIndex(groupPosition);
	    }
	 
	    @Override
	    public int getGroupCount() {
	        return assort.getHashList().size();
	    }
	 
	    @Override
	    public long getGroupId(int groupPosition) {
	        return groupPosition;
	    }
	 
	    @Override
	    public View getGroupView(int groupPosition, boolean isExpanded,
	            View convertView, ViewGroup parent) {
	    	 if (convertView == null) {
	             convertView = mInflater.inflate(R.layout.list_group_item, null);
	             convertView.setClickable(true);
	     }
	 
	     TextView textView = (TextView) convertView.findViewById(R.id.name);
	     // The group header shows the first pinyin letter of the group's first entry, since every
	     // entry in a group shares that letter.
	     textView.setText(assort.getFirstChar((String)assort.getHashList().getValueIndex(groupPosition, 0)));
	        return convertView;
	    }
	 
	    @Override
	    public boolean hasStableIds() {
	        return true;
	    }
	 
	    @Override
	    public boolean isChildSelectable(int groupPosition, int childPosition) {
	        return true;
	    }
	    public AssortPinyinList getAssort() {
			return assort;
		}
	
	 }
	/**
	 * 从网络获取市信息
	 */
	class ShiTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Fetches the cities of one province, fills the given list, and then opens the region
		 * dialog in city mode.
		 */
		private Context context;
		private NetType netType;
		private String url;
		private String jsonProject_shi;
		private List<Combox> listCitys;
		private	ProgressDialog mProgressDialog = null;
		private String sheng_id;
		private String type;
		private boolean mIsHasTimeout;
		public ShiTask(Context context, NetType netType, String url,
				List<Combox> listcitys, String sheng_id, String type) {
			super();
			this.context = context;
			this.netType = netType;
			this.url = url;
			this.listCitys = listcitys;
			this.sheng_id = sheng_id;
			this.type = type;
			
			// The task has its own progress dialog, separate from the activity's upload dialog; it
			// is cancelable but not by touching outside it.
			mProgressDialog = new ProgressDialog(AccountInfoActivity.this);
			mProgressDialog.setMessage(getString(R.string.dialog_progress_loading_wait_please));
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// With no network, only a toast is shown. The request still runs and usually ends in
			// the timeout branch.
			if (SerUrlS.isNetworkConnected(context)) {
				mProgressDialog.show();
			} else {
				Toast.makeText(context, "网络未连接", Toast.LENGTH_SHORT).show();
			}
			
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				jsonProject_shi = HttpUtils_Clint.GetJsonShi(netType, url,
						sheng_id, type);
				// The response text is turned back into bytes as ISO-8859-1 and decoded again as
				// UTF-8, so Chinese city names display correctly.
				jsonProject_shi = new String(jsonProject_shi.getBytes("ISO-8859-1"),"utf-8");
			} catch (Exception e) {
				// The timeout toast is shown in onPostExecute on the UI thread.
				mIsHasTimeout = true;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (mIsHasTimeout) {
				mProgressDialog.dismiss();
				Toast.makeText(context, "网络请求超时", Toast.LENGTH_SHORT).show();
				return;
			}
			try {
				// 判断返回的数据是否有效
				if (!jsonProject_shi.trim().equals("")
						&& !jsonProject_shi.trim().equals("-1")
						&& !jsonProject_shi.trim().equals("[]")) {

					JSONArray arrays = new JSONArray(jsonProject_shi);
					for (int i = 0; i < arrays.length(); i++) {
						JSONObject json = arrays.getJSONObject(i);
						// Each array element gives a Combox, with "cityName" as its display text
						// and "cityID" as its value.
						Combox cb = new Combox(json.getString("cityName"),
								json.getString("cityID"));
						// 组装服务器下来的市的集合
						listCitys.add(cb);
					}
					//弹出选择市的对话框
					popCustomDialogForSelectCountry();

				}
			} catch (JSONException e) {
				LogTracer.printException(e);
			}
			// The dialog is dismissed after parsing, whether the data was valid, empty or failed
			// to parse.
			mProgressDialog.dismiss();
		}
	}

}
