/*
 * Runs one survey questionnaire screen. It loads the paper on a background thread from the project
 * and XML passed in the intent, shows one page of questions at a time, moves forward through the
 * paper's jump script and back through its previous-page index, and submits the answers through
 * the task engine, reporting back via the engine listener callbacks. Page position, the per-page
 * timing log and the furthest-page counter are shared by the navigation and submit paths. Static
 * picture lists on PictureQuestion are shared with the picture grid, the picker results and the
 * upload step, and are cleared whenever the screen finishes. A location client fills the
 * coordinates and address that go into the submission.
 */
package com.cmcc.datiba.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cmcc.datiba.adapter.MultiPictureSelectAdapter;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.SampleInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DTBConstants;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.ImageUtils;
import com.cmcc.datiba.utils.UploadImageUtil;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.view.ChooseGetPictureWayDialog;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.paper.DropSelectQuestion;
import com.example.datiba.paper.MutiDropSelectQuestion;
import com.example.datiba.paper.OpenQuestion;
import com.example.datiba.paper.Paper;
import com.example.datiba.paper.PictureQuestion;
import com.example.datiba.paper.Result;
import com.example.datiba.servey.R;
import com.example.datiba.tools.FileUtils;
import com.example.datiba.tools.HttpUtils;
import com.example.datiba.tools.NetType;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class QuestionActivity extends BaseActivity implements
        View.OnClickListener, DTBEngineListener, AdapterView.OnItemClickListener {

	/**
	 * Placeholder entry in PictureQuestion.dataList for the extra grid cell. It is appended when
	 * fewer than 8 pictures are chosen and is skipped when uploading.
	 */
	private static final String				CAMERA_DEFAULT	= "camera_default";
	private static final String				TYPE_IMAGE_FILE	= "image/*";

	/**
	 * Static, so getCurrentProjectCode can answer without an instance; each new instance
	 * overwrites it from its intent.
	 */
	private static String					mCurrentProjectCode;
	public static boolean					isEnd			= true;		// 是否安完结束键，用来区分是否提交问卷
	/**
	 * Built and loaded by mRunnable on the worker thread; every other method assumes the load has
	 * finished.
	 */
	public Paper							mPaper;
	private TextView						mProjectTitle;
	private View							mViewPrevious;
	private View							mViewNext;
	private View							mViewCommit;
	private String							mStrXmlPager;
	/**
	 * Saved answers rebuilt from the sample info. It stays null for a fresh sample, so the loader
	 * then restores nothing.
	 */
	private Map<String, String>				mResults;
	private LinearLayout					mLayoutQuestionList;
	private ScrollView						mScrollViewQuestionList;
	private ProjectInfo						mProjectInfo;
	private SampleInfo						mSampleInfo;
	/**
	 * Set by the loader to the paper's page count; mCurrentPageId is a 0-based index into those
	 * pages.
	 */
	private int								mPageCount		= 0;
	private int								mCurrentPageId	= 0;
	/**
	 * Static, and replaced on every loadPaper call. It is created on the main thread, so its
	 * messages are handled on the UI thread.
	 */
	private static Handler					mMainHandler;
	private LinearLayout					mWaitLayer;
	private TextView						mWaitContent;
	// 提交问卷变量
	private int								mSampleCode		= 0;										// sample_code
	private String							mBeginTime		= "";
	/**
	 * Per-page timing log of "pageId^time;" entries, appended on start, around each navigation and
	 * before submits, and sent as perPageTime.
	 */
	private StringBuilder					mTimeStr		= new StringBuilder();
	private ProgressBar						mProgressBarAnswer;											// 进度条
	private ProgressDialog					mProgressDialog;
	/**
	 * One past the furthest page accepted with Next. It is reported as the interrupt page when the
	 * sample state is read or interrupt.
	 */
	private int								mSubmitCurrentPager			= 0;
	private ChooseGetPictureWayDialog		mChooseGetPictureWayDialog;
	private ChooseGetPictureWayDialog.OnOptionSelectedListener			mOnOptionSelectedListener;

	// 位置
	private  LocationClient mLocationClient = null;

	// 图片路径和选择检测利用mOldPicList和PictureQuestion.picList
	private ArrayList<String> mOldPicList = new ArrayList<String>();

	private static final int				UPDATE_TIME						= 3000;
	private double mLatitude;
	private double mLongitude;
	private String mLocation;
	private String mAddress;

	/**
	 * 临时保存 标记 true标识 临时保存
	 */
	private boolean							mIsTempSave						= false;

	/**
	 * 是否能修改 false不能修改
	 */
	private boolean							mIsCanModify					= true;

	/** 样本状态 **/
	private static final int				SAMPLE_STATUS_READ				= 2;
	/**
	 * Together with SAMPLE_STATUS_READ, these are the sample-state codes that getSampleState picks
	 * from the paper's jump result and saveResult sends to the server.
	 */
	private static final int				SAMPLE_STATUS_INTERRUPT			= 3;
	private static final int				SAMPLE_STATUS_DISCRIMINATE		= 5;
	private static final int				SAMPLE_STATUS_QUOTA_FULL		= 6;

	/** 拍照 **/
	private static final int				REQUEST_CODE_TAKE_PHOTO			= 5328;
	/**
	 * Request code for the crop activity. Its result carries the cropped bitmap in the "data"
	 * extra.
	 */
	private static final int				REQUEST_CODE_ZOOM_PICTURE		= 3025;
	//转到图片页
	private static final int				RESULT_CODE_REFRESH_GRID_VIEW	= 100;
	/**
	 * The picker result is requested under RESULT_CODE_REFRESH_GRID_VIEW (100), so all these codes
	 * must stay distinct for the onActivityResult switch to dispatch correctly.
	 */
	private static final int				REQUEST_CODE_IMAGE				= 5321;							// 选择图片
	private static final int				REQUEST_CODE_IMAGE_KATKIT_ABOVE	= 5322;
	private static final String				ACTION_CROP_PICTURE				= "com.android.camera.action.CROP";

	private final static int				REQUEST_CODE_LOGIN				= 5462;							// 登录

	/**
	 * Order matters: processIntent must run before initView, which reads mProjectInfo for the
	 * title, and before loadPaper, whose runnable reads the project, XML, page id and saved
	 * results.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		requestWindowFeature(Window.FEATURE_PROGRESS);
		// Writes 100 under a key assembled from string pieces into the shared application
		// preferences, with a synchronous commit, before the layout is set.
		DaTiBaApplication.editor.putInt("zancun"+ "\"" + "zancun" + "_" + "modify" +
		          "\"", 100).commit();
		setContentView(R.layout.activity_question);
		processIntent();
		initLocationClient();
		initView();
		loadPaper();

		// 提交问卷
		mBeginTime = SystemInfo.todayNow();
		// Opens the timing log with the starting page, e.g. "0^<now>;" for a fresh sample.
		mTimeStr.append(mCurrentPageId);
		mTimeStr.append("^");
		mTimeStr.append(SystemInfo.todayNow());
		mTimeStr.append(";");
	}

	/**
	 * Sets the options and starts the client before registering the listener. The listener stops
	 * the client and drops it after the first non-null fix.
	 */
	private void initLocationClient() {
		mLocationClient = new LocationClient(this); 
		if (!mLocationClient.isStarted()) {
			setLocationOption();
			mLocationClient.start();
		}
		MyLocationListener locationListener = new MyLocationListener();
		mLocationClient.registerLocationListener( locationListener );    //注册监听函数
	}

	private void setCurrentProjectCode(ProjectInfo projectInfo) {
		if (projectInfo != null) {
			mCurrentProjectCode = projectInfo.getPr_Code();
		}
	}

	public static String getCurrentProjectCode() {
		return mCurrentProjectCode;
	}

	/**
	 * The extra keys here must match the ones processIntent reads back.
	 */
	public static Intent generateIntent(Context ctx, ProjectInfo projectInfo, SampleInfo sampleInfo, String strXmlPager, boolean isCanModify) {
        	Intent intent = new Intent(ctx, QuestionActivity.class);
        	intent.putExtra("intent_extra_name_project_info", projectInfo);
		intent.putExtra("intent_extra_name_sample_info", sampleInfo);
        	intent.putExtra("intent_extra_name_xml_pager", strXmlPager);
        	intent.putExtra("intent_extra_is_can_modify", isCanModify);
        	return intent;
    	}

	private void processIntent() {
		Intent intent = getIntent();
		mProjectInfo = intent.getParcelableExtra("intent_extra_name_project_info");
		mStrXmlPager = intent.getStringExtra("intent_extra_name_xml_pager");
		mSampleInfo = intent.getParcelableExtra("intent_extra_name_sample_info");
		// Defaults to false when the extra is missing.
		mIsCanModify = intent.getBooleanExtra("intent_extra_is_can_modify", false);
		setCurrentProjectCode(mProjectInfo);
		parseSampleInfo(mSampleInfo);
	}

	/**
	 * A null sample gives a fresh start at page 0 with sample code 0. Otherwise the codes are
	 * parsed (e.g. "12" gives 12), and the saved answers are rebuilt from the parallel field and
	 * value strings.
	 */
	private void parseSampleInfo(SampleInfo info) {
		if (info != null) {
			String sampleCode = info.getSampleCode();
			mSampleCode = getSampleInfoCode(sampleCode);

			String currentPageId = info.getCurrentPageId();
			mCurrentPageId = getSampleInfoCode(currentPageId);

			Result result = new Result();
			result.ResultFields = info.getResultFields();
			result.ResultValues = info.getResultValues();
			mResults = result.getResultDictionary();
		} else {
			mCurrentPageId = 0;
			mSampleCode = 0;
		}
	}

	/**
	 * Returns 0 for null, empty or non-numeric text; for example "abc" logs the parse exception
	 * and yields 0.
	 */
	private int getSampleInfoCode(String code) {
		int result = 0;
		if (!TextUtils.isEmpty(code)) {
			try {
				result = Integer.parseInt(code);
			} catch (Exception e) {
				LogTracer.printException(e);
			}
		}
		return result;
	}

	private void initView() {
		mLayoutQuestionList = (LinearLayout) findViewById(R.id.linearLayout_question_list);
		mScrollViewQuestionList = (ScrollView) findViewById(R.id.scrollView_question);

		TextView titleView = (TextView) findViewById(R.id.text_view_title_bar);
		titleView.setText(R.string.title_activity_question);

		mViewPrevious = findViewById(R.id.layout_previous);
		mViewPrevious.setOnClickListener(this);

		mViewNext = findViewById(R.id.layout_next);
		mViewNext.setOnClickListener(this);

		mProjectTitle = (TextView) findViewById(R.id.textView_project_title);
		mProjectTitle.setText(mProjectInfo.getPr_Name());

		ImageView imageViewSave = (ImageView) findViewById(R.id.imageView_save);
		imageViewSave.setOnClickListener(this);
		// Guests get no temp-save icon, so only logged-in users can reach showTempSaveDialog.
		if(!DaTiBaApplication.getUserInfo().isLogin()){
			imageViewSave.setVisibility(View.GONE);
		}

		mViewCommit = findViewById(R.id.layout_commit);
		mViewCommit.setOnClickListener(this);

		// 返回
		ImageView btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		btn_back.setVisibility(View.VISIBLE);

		mWaitLayer = (LinearLayout) findViewById(R.id.layout_waiting);
		mWaitContent = (TextView) findViewById(R.id.textView_wait_content);
		mWaitContent.setText(R.string.dialog_progress_download_paper_wait_please);
		// The wait layer stays up until the handler receives arg1 2 (page shown) or -1 (load
		// failed).
		mWaitLayer.setVisibility(View.VISIBLE);
		mProgressBarAnswer = (ProgressBar) this.findViewById(R.id.progressBar_answer_progress);

	}

	/**
	 * 加载问卷
	 */
	private void loadPaper() {
		// arg1 1 switches the wait text, 2 draws the current page, and -1 shows the error text,
		// clears the static picture lists and closes the screen. The handler must exist before the
		// thread starts, because the runnable takes its message from it.
		mMainHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				try {
					if (msg.arg1 == 1) {
						mWaitContent.setText(R.string.dialog_progress_loading_wait_please);
					} else if (msg.arg1 == 2) {
						showCurrentPage();
						mWaitLayer.setVisibility(View.INVISIBLE);
					} else if (msg.arg1 == -1) {
						SystemInfo.Toast(QuestionActivity.this, msg.obj.toString());
						mWaitLayer.setVisibility(View.INVISIBLE);
						PictureQuestion.dataList.clear();
						PictureQuestion.picList.clear();
						finish();
					}
				} catch (Exception e) {
					LogTracer.printException(e);
				}
			}
		};

		// 后台线程加载问卷
		Thread t = new Thread(mRunnable);
		t.start();
	}

	/**
	 * Does the slow paper load off the UI thread and reports back only through mMainHandler, never
	 * touching views directly.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			Message toMain = mMainHandler.obtainMessage();
			try {
				mPaper = new Paper();
				//返回Paper页面内布局给mPaper
				mPaper.load(mProjectInfo.getPr_Code(), mStrXmlPager);

				// A saved page id one past the end is pulled back to the last page; with 5 pages,
				// a saved id of 5 becomes 4.
				if (mCurrentPageId == mPaper.questionPages.size()) {
					mCurrentPageId--;
				}

				if (mResults != null) {
					// Restores the saved answers into the paper before the first page is drawn.
					mPaper.setQuestionValue(mResults, mCurrentPageId);
				}
				mPageCount = mPaper.questionPages.size(); //总页数
				// 初始数据
				toMain.arg1 = 2;
				mMainHandler.sendMessage(toMain);
			} catch (Exception ex) {
				// Any load failure becomes a -1 message with the failure text, which makes the
				// handler finish the activity.
				toMain.arg1 = -1;
				toMain.obj = getString(R.string.load_paper_failed);
				mMainHandler.sendMessage(toMain);
				LogTracer.printException(ex);
			}
		}
	};

	// 显示单页信息
	private void setProgress() {
		// Starts with all three buttons visible and hides them by position. A single page hides
		// Previous and Next and leaves Commit. The first page hides Previous and Commit. The last
		// page hides Next. Middle pages hide Commit. The project title shows only on page 0.
		showAllButtons();

		if (mPageCount == 1) { // 如果只有一页
			mViewPrevious.setVisibility(View.GONE);
			mViewNext.setVisibility(View.GONE);
		} else if (mCurrentPageId == 0) {
			mViewPrevious.setVisibility(View.GONE);
			mViewCommit.setVisibility(View.GONE);
		} else if (mCurrentPageId == mPageCount - 1) {
			mViewNext.setVisibility(View.GONE);
		} else {
			mViewCommit.setVisibility(View.GONE);
		}

		if (mCurrentPageId == 0) {
			mProjectTitle.setVisibility(View.VISIBLE);
		} else {
			mProjectTitle.setVisibility(View.GONE);
		}
	}

	private void showAllButtons() {
		mViewPrevious.setVisibility(View.VISIBLE);
		mViewNext.setVisibility(View.VISIBLE);
		mViewCommit.setVisibility(View.VISIBLE);
	}

	private void showCurrentPage() {
		try {
			// The paper builds the view for each question on this page; null entries are skipped
			// below.
			LinearLayout[] questions = mPaper.showPage(this, mCurrentPageId);
			if (mCurrentPageId + 1 != 0) {
				// Progress is the share of pages before this one; page 2 of 5 gives (2/5)*100 =
				// 40, and page 0 gives 0.
				int caculator = (int) (((float) mCurrentPageId / (float) mPageCount) * 100);
				mProgressBarAnswer.setProgress(caculator);
			}

			// Clears the previous page's views and scrolls to the top, so each page starts empty
			// and unscrolled.
			mLayoutQuestionList.removeAllViews();
			mScrollViewQuestionList.scrollTo(0, 0);		
				
			for (int i = 0; i < questions.length; i++) {
				if (questions[i] != null) {
					mLayoutQuestionList.addView(questions[i]);//将题目布局添加到列表中
				}
			}
			setProgress();  //显示单页信息
			// Re-attaches this activity as the item-click listener of the static picture grid, if
			// there is one, every time a page is drawn.
			initGridView(); //图片视图
		} catch (Exception ex) {
			LogTracer.printException(ex);
		}
	}
	
	//图片题点击监听
		private void initGridView() {
			if (PictureQuestion.mGridView != null) {
				PictureQuestion.mGridView.setOnItemClickListener(this);
			}
		}

	/**
	 * 获取样本状态
	 * 
	 * @return
	 */
	private int getSampleState() {
		// Defaults to read (2). JumpEndD gives 5, QuotaFull gives 6 and Interrupt gives 3; any
		// other result, including an empty one, stays 2.
		int intSampleState = SAMPLE_STATUS_READ;
		String jumpResult = mPaper.getJumpResult();
		if ("JumpEndD".equals(jumpResult)) {
			intSampleState = SAMPLE_STATUS_DISCRIMINATE;
		} else if ("QuotaFull".equals(jumpResult)) {
			intSampleState = SAMPLE_STATUS_QUOTA_FULL;
		} else if ("Interrupt".equals(jumpResult)) {
			intSampleState = SAMPLE_STATUS_INTERRUPT;
		}
		return intSampleState;
	}

	/**
	 * Builds and sends one submission. It runs the jump script only if no jump result is set yet,
	 * gathers the answer SQL pieces, timings, location and state, starts the submit task, and then
	 * uploads the picked pictures. Temp save, final commit, jump ends and a successful login all
	 * end here.
	 */
	private void saveResult() {
		try {
			if ("".equals(mPaper.getJumpResult())) {
				mPaper.execJumpScript(this, mCurrentPageId);
			}
		} catch (Exception e) {
			LogTracer.printException(e);
		}
		// 提交问卷
		NetType netType = SystemInfo.getNetType(this);
		String strUrl = SystemInfo.getServerUrl(this);
		// The end time comes from the server, using the current network type and server URL.
		String endTime = HttpUtils.pdgetserverTime(netType, strUrl);
		int intSampleState = getSampleState();
		String[] resultFieldValue = mPaper.getInsertResultSql();
		String prCode = mProjectInfo.getPr_Code();
		String isTag = "True";
		String sCode = String.valueOf(mSampleCode);
		String ipAddress = SystemInfo.getEquipmentNum(this);
		String beginTime = mBeginTime;
		String resultField = resultFieldValue[0];
		String resultValue = "";
		try {
			// The values are prefixed with a comma and URL-encoded as UTF-8; if the encoding
			// fails, resultValue stays "".
			resultValue = URLEncoder.encode("," + resultFieldValue[1], "utf-8");
		} catch (UnsupportedEncodingException e1) {
			LogTracer.printException(e1);
		}

		String sampleId = "0";
		String sLocation = String.valueOf(mLatitude) + "," + String.valueOf(mLongitude);
		String perPageTime = mTimeStr.toString();
		String interruptPageId;
		// Only the read and interrupt states report how far the user got; discriminated and
		// quota-full samples send -1.
		if (intSampleState == SAMPLE_STATUS_INTERRUPT || intSampleState == SAMPLE_STATUS_READ) {
			interruptPageId = String.valueOf(mSubmitCurrentPager);
		} else {
			interruptPageId = "-1";
		}
		String userId = DaTiBaApplication.getUserInfo().getUserId();
		// Guests have no user id, so the device IMEI is sent in its place.
		if(TextUtils.isEmpty(userId)){
			userId = CommonUtils.getImei(this);
		}
		startSubmitResultTask(prCode, isTag, sCode, String.valueOf(intSampleState), ipAddress, beginTime, endTime, resultField, resultValue, sampleId,
				sLocation, mAddress, perPageTime, userId, interruptPageId);

		LogTracer.printLogLevelDebug(TAG, "图片题暂存的问题的数据==" + PictureQuestion.dataList.toString());
		// Uploads nothing when the list is empty or its first entry is the camera placeholder.
		if (PictureQuestion.dataList.size() != 0) {
			if (!PictureQuestion.dataList.get(0).equals("camera_default")) {
				uploadPic(PictureQuestion.dataList); // 上传选图片中移动过来的临时图片列表
			}
		}

	}

	/**
	 * 下一页
	 */
	public void moveToNext() {

		// Moves forward only if the paper accepts the current page's values; a false result leaves
		// the page in place.
		try {
			int tempCurrentPid = mCurrentPageId;
			if (mPaper.getPageValue(this, mCurrentPageId, true)) {

				// Raises the furthest-page counter; accepting page 3 while the counter is 3 sets
				// it to 4.
				if (mCurrentPageId >= mSubmitCurrentPager) {
					mSubmitCurrentPager = mCurrentPageId + 1;
				}

				// The last page never advances; submission is left to the Commit button.
				if (mCurrentPageId == mPageCount - 1) {
					SystemInfo.Toast(QuestionActivity.this, R.string.dialog_confirm_last_page);
					return;
				}
				// Clears the jump result and sets currentpid to this page, so the script below
				// starts from a known state and any change it makes is a real jump.
				mPaper.setJumpResult("");
				mPaper.currentpid = mCurrentPageId;
				mPaper.execJumpScript(this, mCurrentPageId);
				// A "Message" result shows the paper's message text and keeps the user on the same
				// page.
				if ("Message".equals(mPaper.getJumpResult())) {
					AlertDialog.Builder dialog = new AlertDialog.Builder(this);
					dialog.setTitle(R.string.dialog_tips);
					dialog.setMessage(mPaper.MessageInfo);
					dialog.setNegativeButton(R.string.dialog_button_ok, null);
					dialog.create().show();
					return;
				}// if("Message".equals(mPaper.getJumpResult()))

				// A page id chosen by the jump script is taken only if it differs from the current
				// page, is not negative, is below mPageCount and does not move backwards. Any
				// other value just advances one page.
				if (mPaper.currentpid != mCurrentPageId && mPaper.currentpid >= 0 && mPaper.currentpid < mPageCount && mPaper.currentpid >= mCurrentPageId) {
					// For example, on page 2 of 6, a script target of 4 moves to page 4, while a
					// target of 1, 2 or 6 moves to page 3.
					mCurrentPageId = mPaper.currentpid;
				} else {
					mCurrentPageId = mCurrentPageId + 1;
				}

				// JumpEndD and QuotaFull ask for confirmation with a cancel option; JumpEnd asks
				// with OK only. Any other result simply shows the new page.
				if ("JumpEndD".equals(mPaper.getJumpResult()) || "QuotaFull".equals(mPaper.getJumpResult())) {
					handleJumpEndD();
				} else if ("JumpEnd".equals(mPaper.getJumpResult())) {
					handleJumpEnd();
				} else {
					if (tempCurrentPid < mCurrentPageId) {
						int pageCount = mCurrentPageId - tempCurrentPid;
						for (int i = 0; i < pageCount - 1; i++) {
						}
					}
					continueTo();
				}
			}
		} catch (Exception ex) {
			LogTracer.printException(ex);
		}
	}

	/**
	 * The dialog is not cancelable and has only OK, so a JumpEnd always leads to submission.
	 */
	private void handleJumpEnd() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.dialog_tips);
		dialog.setMessage(getString(R.string.dialog_confirm_commit));
		dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isEnd = true;
				saveResult(); // 终止提交
			}
		});
		dialog.create().show();
	}

	/**
	 * OK submits the sample. Cancel steps back one page from the page moveToNext moved to; a plain
	 * advance from 2 to 3 returns to 2.
	 */
	private void handleJumpEndD() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setCancelable(false);
		dialog.setTitle(R.string.dialog_tips);
		dialog.setMessage(getString(R.string.dialog_confirm_jump));
		dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isEnd = true;
				saveResult(); // 终止提交
			}
		});
		dialog.setNegativeButton(R.string.dialog_button_cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCurrentPageId = mCurrentPageId - 1;
				continueTo();
			}
		});
		dialog.create().show();
	}

	/**
	 * Marks the target page visible in the paper before drawing it.
	 */
	public void continueTo() {
		mPaper.questionPages.get(mCurrentPageId).setVisible(true);
		showCurrentPage();
	}

	/**
	 * 上一页
	 */
	public void moveToPre() {
		// Does nothing on page 0. Otherwise it steps back one and lets the paper choose the actual
		// previous index, which may be earlier than the page just before.
		try {
			if (mCurrentPageId == 0) {
				return;
			}
			mCurrentPageId = mCurrentPageId - 1;

			mCurrentPageId = mPaper.getPrevPageIndex(mCurrentPageId);
			showCurrentPage();
		} catch (Exception e) {
			LogTracer.printException(e);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and asks for confirmation instead of closing the screen at once.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exitSurvey();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exitSurvey() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_confirm_quit_survey));
		builder.setTitle(R.string.dialog_tips);
		builder.setPositiveButton(R.string.dialog_button_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Clears the static picture lists before finishing, so the next survey does not
				// inherit this one's pictures.
				PictureQuestion.dataList.clear();
				PictureQuestion.picList.clear();
				QuestionActivity.this.finish();
			}
		});
		builder.setNegativeButton(R.string.dialog_button_cancel, null);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Result from the multi-picture picker. Its list replaces the static data list, with the
		// placeholder appended when fewer than 8 are chosen; 3 picks give 4 entries, and 8 picks
		// give no placeholder.
		case RESULT_CODE_REFRESH_GRID_VIEW:
			DaTiBaApplication.editor.putInt("pcimg",50).commit();
			if (resultCode == Activity.RESULT_OK) {
				Bundle extras = data.getExtras();
				ArrayList<String> tDataList = (ArrayList<String>) extras.getSerializable("dataList");
				if (tDataList != null) {
					if (tDataList.size() < 8) {
						tDataList.add(CAMERA_DEFAULT);
					}
					PictureQuestion.dataList = tDataList;
					PictureQuestion.gridImageAdapter.setDataList(PictureQuestion.dataList);
					return;
				}
			}
			break;
		case REQUEST_CODE_IMAGE:
		// Both local-pick paths return a content URI, which is copied to a file and then cropped.
		case REQUEST_CODE_IMAGE_KATKIT_ABOVE:
			if (data != null) {
				Uri uri = data.getData();
				handleLocalPhotoSelected(uri);
			}
			break;
		case REQUEST_CODE_TAKE_PHOTO:
			handleTookPhoto();
			break;
		// Saves the cropped bitmap under the current file name in the portrait folder and appends
		// that path to the picture list.
		case REQUEST_CODE_ZOOM_PICTURE:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
					ImageUtils.saveBitmap(bitmap, DTBConstants.FILE_PATH_PORTRAIT, mCurrentImageFileName);
 					PictureQuestion.dataList.add(DTBConstants.FILE_PATH_PORTRAIT + mCurrentImageFileName);
				}
			}
			break;
		// After a successful login from the guest dialog, the pending submission goes ahead.
		case REQUEST_CODE_LOGIN:
			if (resultCode == Activity.RESULT_OK) {
				saveResult();
			}
			break;
		}
	}

	/**
	 * Copies the picked content into a new timestamp-named file in the portrait folder, then
	 * starts cropping only if that file decodes as a bitmap. Errors are logged and no crop starts.
	 */
	private void handleLocalPhotoSelected(Uri uri) {
		try {
			InputStream inputStream = getContentResolver().openInputStream(uri);

			mCurrentImageFileName = CommonUtils.getTimeStampFileName();
			String picPath = DTBConstants.FILE_PATH_PORTRAIT + mCurrentImageFileName;
			File file = new File(picPath);
			file.getParentFile().mkdirs();

			// Removes any leftover file with the same name, so the copy starts from an empty file.
			if (file.exists() || file.length() > 0) {
				file.delete();
			}
			file.createNewFile();
			FileUtils.copyFile(inputStream, file);
			// check if the file is bitmap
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
	 * Shared file name for the camera output, the local-pick copy and the saved crop. Each step
	 * reads the value the previous step left here.
	 */
	private String mCurrentImageFileName;

	private static final int MAIN_HANDLER_LOAD_PAGER_SUCCESS = 2;

	/**
	 * handle the photo taken by system camera
	 */
	protected void handleTookPhoto() {
		// Checks that the camera actually wrote the file named by mCurrentImageFileName before
		// cropping it.
		File picture = new File(DTBConstants.FILE_PATH_PORTRAIT, mCurrentImageFileName);
		if (picture.exists()) {
			LogTracer.printLogLevelDebug(TAG, "got image!");
			startPhotoZoom(Uri.fromFile(picture));
		} else {
			LogTracer.printLogLevelDebug(TAG, "onActivityResult, take photo result, picture is not exist!");
		}
	}

	/**
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// Requests a 1:1 crop scaled to 300x300, returned as a bitmap in the result extras and
		// read under REQUEST_CODE_ZOOM_PICTURE.
		Intent intent = new Intent(ACTION_CROP_PICTURE);
		intent.setDataAndType(uri, TYPE_IMAGE_FILE);
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// outputX outputY 是裁剪图片宽高
		intent.putExtra("outputY", 300);
		intent.putExtra("outputX", 300);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, REQUEST_CODE_ZOOM_PICTURE);
	}

	/**
	 * getIntentArrayList去掉含有default的占位项，其余图片路径放入新的容器中
	 * 
	 * @param dataList
	 * @return
	 */
	private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
		// 去掉含有default的占位项
		ArrayList<String> tDataList = new ArrayList<String>();
		// Drops every entry containing "default"; for example [a.jpg, camera_default] becomes
		// [a.jpg].
		for (String s : dataList) {
			if (!s.contains("default")) {
				tDataList.add(s);
			}
		}
		String msg = tDataList.toString();
		LogTracer.printLogLevelDebug(TAG, msg);
		return tDataList;
	}

	/**
	 * uploadPic上传列表中的图片文件，文件名取自PictureQuestion.picList
	 */

	private void uploadPic(ArrayList<String> dataList) {

		/* 建立HTTP Post联机 */
		String urlServer = SerUrlS.SERVER_URL5 + "p/file.action";

		// Paths in dataList store "/" as "@" and are turned back here. The upload name comes from
		// picList at the same index, so picList needs an entry for every index of dataList.
		// Entries named as the placeholder are not uploaded.
		for (int i = 0; i < dataList.size(); i++) {
			String pathToOurFile = dataList.get(i);
			Pattern p = Pattern.compile("@");
			pathToOurFile = p.matcher(pathToOurFile).replaceAll("/");

			String filesName = PictureQuestion.picList.get(i);
			String fileKey = "img";
			UploadImageUtil uploadUtil = UploadImageUtil.getInstance();// 使用util方法
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", "111");
			if (!filesName.equals(CAMERA_DEFAULT)) {
				uploadUtil.uploadFile(pathToOurFile, fileKey, urlServer, params, filesName);
			}

		}// for
	}

	/** 获取地址信息 **/
	private void setLocationOption() {
		// Turns on GPS, asks for bd09ll coordinates with an address, prefers the network, and
		// re-polls every UPDATE_TIME (3000 ms) until stopped.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);				//打开gps
		option.setCoorType("bd09ll");			//设置坐标类型
		option.setAddrType("all");				//返回的定位结果包含地址信息
		option.setPriority(LocationClientOption. NetWorkFirst);   //设置网络优先	
		option.setProdName("LocationDemo");		//设置产品线名称	
		option.setScanSpan(UPDATE_TIME);		//设置定时定位的时间间隔3000   单位毫秒
		mLocationClient.setLocOption(option);
	}
	
	/**
	 * Stores latitude, longitude, the "lat,long" string and the address. After the first non-null
	 * fix it stops the client and clears the field, so only that first fix is ever used.
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				mLatitude = location.getLatitude();
				mLongitude = location.getLongitude();
				String address = location.getAddrStr();
				mLocation = mLatitude+","+mLongitude;
				mAddress = address;
				LogTracer.printLogLevelDebug("MyLocationListener", ":" + mLatitude + "-" + mLongitude + "-" + location.getTime() + "-" + address);
				//释放定位
				if (mLocationClient != null && mLocationClient.isStarted()) {
				mLocationClient.stop();
				mLocationClient = null;
			}
			}
			
		}
	}

	public String getLocationAddress() {
		return mAddress;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//释放定位
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
		
		// Clears the static picture and selection lists and closes the shared open-question
		// helper, so none of them outlive this screen.
		if (PictureQuestion.dataList != null) {
			PictureQuestion.dataList.clear();
		}
		if (PictureQuestion.picList != null) {
			PictureQuestion.picList.clear();
		}
		if (mOldPicList != null) {
			mOldPicList.clear();
		}
		if (MultiPictureSelectAdapter.mSelectedImage != null) {
			MultiPictureSelectAdapter.mSelectedImage.clear();
		}
		if (OpenQuestion.mOTSHelper != null) {
			OpenQuestion.mOTSHelper.close();
		}
		// The drop-down questions keep this activity in static fields; a newer survey screen
		// may already have replaced it.
		if (DropSelectQuestion.mActivity == this) {
			DropSelectQuestion.mActivity = null;
		}
		if (MutiDropSelectQuestion.act == this) {
			MutiDropSelectQuestion.act = null;
			MutiDropSelectQuestion.q = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.layout_previous:// 上一页按钮
			// Going back lowers the furthest-page counter when it is not ahead of the current
			// page; at page 4 with a counter of 4 it becomes 3.
			if (mCurrentPageId >= mSubmitCurrentPager) {
				mSubmitCurrentPager = mCurrentPageId - 1;
			}
			// Logs the page being left and then the page arrived at, e.g. "3^t1;2^t2;".
			mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");
			moveToPre();
			mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");

			break;
		case R.id.layout_next:// 下一页按钮
			mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");
			moveToNext();
			mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");
			break;
		case R.id.layout_commit:// 提交结果按钮
			// Commit acts only on the last page. The temp-save flag is cleared so that a
			// successful result finishes the screen.
			mIsTempSave = false;
			mPaper.setJumpResult("");
			if (mCurrentPageId == mPageCount - 1) {
				if (!mPaper.getPageValue(this, mCurrentPageId, true)) {
					return;
				}

				if (mPaper != null) {
					mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");
					// Logged-in users confirm and submit. Guests may log in first or submit
					// anyway.
					if(DaTiBaApplication.getUserInfo().isLogin()){
						showCommitResultDialog();
					}else{
						showNeedRegisterDialog();
					}
				}

			}
			break;
		case R.id.imageView_save:// 暂存结果按钮
			// Temp save uses false as the page-value flag. The confirm dialog sets Interrupt, so
			// the sample goes out with state 3 and the furthest page reached.
			mIsTempSave = true;
			if (!mPaper.getPageValue(this, mCurrentPageId, false)) {
				return;
			}

			if (mPaper != null) {
				mTimeStr.append(mCurrentPageId + "^" + SystemInfo.todayNow() + ";");
				showTempSaveDialog();
			}
			break;
		case R.id.btn_back:
			exitSurvey();
			break;
		}
	}

	private void showTempSaveDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.dialog_confirm_save_temp));
		builder.setTitle(R.string.dialog_tips);
		builder.setPositiveButton(R.string.dialog_button_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Because the jump result is now non-empty, saveResult skips the jump script.
				mPaper.setJumpResult("Interrupt");
				try {
					isEnd = false;
					saveResult();
					MATrackHelper.onEvent(QuestionActivity.this, "temp_save_click_time");
				} catch (Exception e) {
					LogTracer.printException(e);
				}

			}
		});
		builder.setNegativeButton(R.string.dialog_button_cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	
	private void showCommitResultDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_tips);
		builder.setMessage(R.string.dialog_confirm_commit);
		builder.setPositiveButton(R.string.dialog_button_ok, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveResult(); // 提交
				MATrackHelper.onEvent(QuestionActivity.this, "submit_answer_success");
			}
		});
		builder.setNegativeButton(R.string.dialog_button_cancel, null);
		builder.create().show();
	}
	
	private void showNeedRegisterDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.dialog_tips);
		builder.setMessage(R.string.dialog_tips_guest);
		// The login result comes back as REQUEST_CODE_LOGIN and triggers the submission there.
		builder.setPositiveButton(R.string.dialog_button_go_login, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(QuestionActivity.this, LoginActivity.class);
				startActivityForResult(intent, REQUEST_CODE_LOGIN);
			}
		});
		builder.setNegativeButton(R.string.dialog_button_cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveResult(); // 提交
				MATrackHelper.onEvent(QuestionActivity.this, "submit_answer_success");
			}
		});
		builder.create().show();
	}

	@Override
	public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {

		// Task 14 is the result submission. An Integer in extraData is the server's sample code,
		// which is stored and then used by the phone-log and monitor tasks. A temp save stays on
		// screen; a final submit clears the pictures and finishes. Any other extraData counts as a
		// failure. Resetting the task id allows another submit.
		switch (taskType) {
		case 14: // 提交结果
			LogTracer.printLogLevelDebug(TAG, "submit result task : onDTBEngineSucceed!");
			mSubmitResultTaskId = -1;
			if (extraData instanceof Integer) {
				mSampleCode = (Integer) extraData;
				startSubmitPhoneLogTask();
				startSubmitMonitorResultTask();

				if (mIsTempSave) {
					SystemInfo.Toast(this, R.string.toast_temp_save_result_success);
				} else {
					SystemInfo.Toast(this, R.string.toast_submit_result_success);
					PictureQuestion.dataList.clear();
					PictureQuestion.picList.clear();
					finish();
					MATrackHelper.onEventSubmitResultSuccess(this, mProjectInfo.getPr_Name());
					BaiduDataStatisticsHelper.getInstance(this).onEventSubmitResultSuccess(this, mProjectInfo.getPr_Name());
				}
			} else {
				if (mIsTempSave) {
					SystemInfo.Toast(this, R.string.toast_temp_save_result_failed);
				} else {
					SystemInfo.Toast(this, R.string.tips_commit_failed);
					MATrackHelper.onEventSubmitResultFailed(this, mProjectInfo.getPr_Name());
					BaiduDataStatisticsHelper.getInstance(this).onEventSubmitResultFailed(this, mProjectInfo.getPr_Name());
				}
			}
			MATrackHelper.onSubmitResultEnd(this);
			BaiduDataStatisticsHelper.getInstance(this).onSubmitResultEnd(this);
			dismissDialog();
			break;
		case 13: // 提交手机日志
			LogTracer.printLogLevelDebug(TAG, "submit phone log task : onDTBEngineSucceed!");
			break;
		case 15: // 提交监控结果
			LogTracer.printLogLevelDebug(TAG, "submit moniter result task : onDTBEngineSucceed!");
			break;
		default:
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineSucceed");
			break;
		}

	}

	@Override
	public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
		switch (taskType) {
		case 14: // 提交结果
			LogTracer.printLogLevelDebug(TAG, "submit result task : onDTBEngineError!");

			// Resetting the task id re-enables submission. With no server message, error code 3
			// shows the network toast and other codes show the generic failure.
			mSubmitResultTaskId = -1;
			if (TextUtils.isEmpty(errorMsg)) {
				if (3 == errorCode) { // 网络不可用
					SystemInfo.Toast(this, R.string.network_connect_failed);
				} else {
					SystemInfo.Toast(this, R.string.tips_commit_failed);
				}
			} else {
				SystemInfo.Toast(this, errorMsg);
			}
			MATrackHelper.onEventSubmitResultFailed(this, mProjectInfo.getPr_Name());
			BaiduDataStatisticsHelper.getInstance(this).onEventSubmitResultFailed(this, mProjectInfo.getPr_Name());
			dismissDialog();
			break;
		case 13: // 提交手机日志
			LogTracer.printLogLevelDebug(TAG, "submit phone log task : onDTBEngineError!");
			break;
		case 15: // 提交监控结果
			LogTracer.printLogLevelDebug(TAG, "submit monitor result task : onDTBEngineError!");
			break;
		default:
			LogTracer.printLogLevelDebug(TAG, "onDTBEngineError");
			break;
		}

	}

	@Override
	public void onDTBEngineInProgress(int taskType, Object extraData) {
	}

	/**
	 * 图片题单击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The "pcimg_m" preference selects the branch. At 100, old picture paths are rebuilt from
		// the data list before the picker opens, and the value is then set to 50. At 150 a click
		// does nothing. Otherwise the current list, without placeholders, is passed to the picker.
		int pcimg_m = DaTiBaApplication.preference.getInt("pcimg_m", 0);
		if (pcimg_m == 100) {
			DaTiBaApplication.editor.putInt("pcimg", 50).commit();
			String path = null;
			if (PictureQuestion.dataList == null){
				PictureQuestion.dataList = new ArrayList<String>();
				PictureQuestion.dataList.add(CAMERA_DEFAULT);
			}

			for (int i = 0; i < PictureQuestion.dataList.size(); i++) {
				String[] s = PictureQuestion.dataList.get(i).split("!");
				for (int j = 1; j < s.length; j = j + 2) {
					path = s[j];
					if (path != null) {
						int index = path.indexOf("!");
						path = path.substring(index + 1).replaceAll("@", "/");
						mOldPicList.add(path);
					}
				}
				if (path != null) {
					PictureQuestion.dataList.get(i).split(path);
				}
			}

			String asas = mOldPicList.toString();
			LogTracer.printLogLevelDebug(TAG, "放好的旧的图片陆金==" + asas);

			Intent intent = new Intent(this, MultiPictureSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", getIntentArrayList(mOldPicList)); // 临时传递结果
			intent.putExtras(bundle);
			startActivityForResult(intent, RESULT_CODE_REFRESH_GRID_VIEW);
			DaTiBaApplication.editor.putInt("pcimg_m", 50).commit();

		} else if(pcimg_m == 150){
			
		} else{
			Intent intent = new Intent(this, MultiPictureSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putStringArrayList("dataList", getIntentArrayList(PictureQuestion.dataList)); // 临时传递结果
			intent.putExtras(bundle);
			startActivityForResult(intent, RESULT_CODE_REFRESH_GRID_VIEW);
		}
	}



	/**
	 * -1 means no submission is in flight. startSubmitResultTask ignores calls until a success or
	 * error callback resets it, so repeated taps send only once.
	 */
	private int	mSubmitResultTaskId	= -1;

	private void startSubmitResultTask(String prCode, String isTag, String sCode, String sampleState, String ipAddress, String beginTime, String endTime,
			String resultField, String resultValue, String sampleId, String sLocation, String eLocation, String perPageTime, String userId, String interruptPageId) {
		if(mSubmitResultTaskId ==-1){
			mSubmitResultTaskId = DTBTaskEngine.getInstance().doSubmitResultTask(prCode, isTag, sCode, sampleState, ipAddress, beginTime, endTime, resultField, resultValue, sampleId, sLocation, eLocation, perPageTime,
					userId ,interruptPageId, this);
			LogTracer.printLogLevelDebug(TAG, "SubmitResultTask start!!");
			// The progress dialog opened here is closed by dismissDialog in both engine callbacks
			// for task 14.
			mProgressDialog = DialogManager.showProgressDialog(this, R.string.dialog_progress_uploading_wait_please);
			MATrackHelper.onEventSubmitResultReuqestTime(this);
			BaiduDataStatisticsHelper.getInstance(this).onEventSubmitResultRequestTime(this);

			MATrackHelper.onSubmitResultStart(this);
			BaiduDataStatisticsHelper.getInstance(this).onSubmitResultStart(this);
		}
	}

	/**
	 * Reports the app version code, OS release, IMEI, model, sample code and location. Any
	 * exception, such as a missing package or telephony failure, is logged and the report is
	 * skipped.
	 */
	private void startSubmitPhoneLogTask() {
		try {
			String model = android.os.Build.MODEL; // 手机型号
			String release = android.os.Build.VERSION.RELEASE; // android系统版本号

			// 获取终端信息
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();

			PackageInfo info1 = getPackageManager().getPackageInfo("com.example.datiba.servey", 0);

			String userType = DaTiBaApplication.getUserInfo().getUserType();
			DTBTaskEngine.getInstance().doSubmitPhoneLogTask(String.valueOf(info1.versionCode), release, imei, model, String.valueOf(mSampleCode), mLocation,
					"", "", userType, this);
			LogTracer.printLogLevelDebug(TAG, "SubmitPhoneLogTask start!!");

		} catch (Exception e) {
			LogTracer.printException(e);
		}
	}

	private void startSubmitMonitorResultTask() {
		String userType = DaTiBaApplication.getUserInfo().getUserType();
		// Sends the server-assigned sample code with the first location fix and address.
		DTBTaskEngine.getInstance().doSubmitMoniterResultTask(String.valueOf(mSampleCode), mLocation, mAddress, userType, this);
	}

	private void dismissDialog() {
		// Null-safe, because the dialog exists only after a submission has started.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Creates the dialog once and reuses it, built with the shared option listener.
	 */
	private ChooseGetPictureWayDialog getChooseGetPictureWayDialog() {
		if (mChooseGetPictureWayDialog == null) {
			mChooseGetPictureWayDialog = new ChooseGetPictureWayDialog(this, getOnOptionSelectedListener());
		}
		return mChooseGetPictureWayDialog;
	}
	
	private ChooseGetPictureWayDialog.OnOptionSelectedListener getOnOptionSelectedListener() {
		// Created lazily and kept, so the dialog always calls back into the same listener.
		if (mOnOptionSelectedListener == null) {
			mOnOptionSelectedListener = new PhotoChooseListener();
		}
		return mOnOptionSelectedListener;
	}

	private class PhotoChooseListener implements ChooseGetPictureWayDialog.OnOptionSelectedListener {

		@Override
		public void onTakePhotoSelect() {
			Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Makes sure the portrait folder exists. The camera writes to mCurrentImageFileName
			// there, and handleTookPhoto reads that same file.
			File outputImage = new File(DTBConstants.FILE_PATH_PORTRAIT);
			if (!outputImage.exists()) {
				outputImage.mkdirs();
			}
			intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(DTBConstants.FILE_PATH_PORTRAIT, mCurrentImageFileName)));
			startActivityForResult(intentFromCapture, REQUEST_CODE_TAKE_PHOTO);
		
		}

		@Override
		public void onLocalPhotoSelect() {
			// From KitKat on, the document picker is used when some app can handle it; otherwise,
			// and on older versions, the gallery pick intent is used.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) { // KitKat 4.4
				Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				intent.setType(TYPE_IMAGE_FILE);
				if (CommonUtils.isIntentSafe(QuestionActivity.this, intent)) {
					startActivityForResult(intent, REQUEST_CODE_IMAGE_KATKIT_ABOVE);
				} else {
					Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(choosePictureIntent, REQUEST_CODE_IMAGE);
				}
			} else {
				Intent choosePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(choosePictureIntent, REQUEST_CODE_IMAGE);
			}
		}
		
	}

}
