/*
 * Renders one free-text survey question and, when its title carries a bracketed "[s ... e]"
 * marker, runs a device test whose result becomes the answer. The constructor turns the min, max,
 * ismultirow, issingleshow and validate attributes into fields and a ValidateType. showQuestion
 * builds the title, an EditText and a red hint line, and attaches input types, focus-change range
 * checks or date/time picker dialogs for each validate code. For test questions, the start button
 * initialises OTSHelper; its listener zips the summary report, parses the CSV into text, posts
 * that text to OTSHandler for display, uploads the zip and calls the tracking helpers. getValue,
 * setValue and the SQL methods move Value between the view, stored results and Field/Value
 * fragments keyed by QTag with an _Num or _QOpen suffix.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.QuestionActivity;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.DTBConstants;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.utils.ots.OTSHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.tools.Tools;
import com.example.datiba.utils.RarUtils;
import com.example.datiba.utils.SerUrlS;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.apache.http.util.EncodingUtils;

/**
 * 开放题
 */
public class OpenQuestion extends BaseQuestion {

	/**
	 * Log tag for every LogTracer call in this class.
	 */
	private static final String TAG = OpenQuestion.class.getSimpleName();
	/** 是否多行 */
	private boolean isMultiRow = false;
	/**
	 * The marker cut out of the title, such as "[s,5,net,e]". initOtsTestView splits it on commas:
	 * index 1 ("5") becomes mTestType and index 2 ("net") becomes mTestTypeDescription.
	 */
	private String parameter;
	/** 验证属性 */
	private int validate = 0;
	/**
	 * Length bounds for the string and Chinese checks, and value bounds for the number and float
	 * checks. When both are 0, the string and float cases skip their checks. Both also appear in
	 * the hint text.
	 */
	public int max = 0;
	public int min = 0;

	/**
	 * Sentinel returned by getResultFromCSV in place of parsed text when the summary file does not
	 * exist. setTestResult compares against it.
	 */
	private static final String FILE_NOT_FOUND = "file_not_found";
	/**
	 * Sentinel returned by getResultFromCSV when reading or parsing throws. setTestResult treats
	 * it like an empty result.
	 */
	private static final String FILE_PARSE_FAILED = "file_parse_failed";

	// 类型定义，现仅用于OTS
	/** 上传业务测试 */
	private static final String TEST_TYPE_UPLOAD_FINE = "2";
	/** 下载业务测试 */
	private static final String TEST_TYPE_DOWNLOAD_FINE = "3";
	/** 信息测试 */
	private static final String TEST_TYPE_DEVICE_INFO = "4";
	/** 网络环境测试 */
	private static final String TEST_TYPE_NET_INFO = "5";
	/** 定位地址测试 */
	private static final String TEST_TYPE_LOCATION_ADDRESS = "6";
	/** 视频测试 */
	private static final String TEST_TYPE_VIDEO = "7";
	/** web扫描 */
	private static final String TEST_TYPE_WEB_SCAN = "1";
	/**
	 * Separator between project code, user id and test description in the uploaded zip file name.
	 */
	private static final String AT = "@";

	/**
	 * Message.what codes that setTestResult posts and OTSHandler.handleMessage switches on.
	 */
	private static final int GET_CSV_TEST_SUCCESS = 21412;
	private static final int GET_CSV_IS_EMPTY_FAILED = 22422;
	private TextView mBtnStartTest;
	/**
	 * One of the TEST_TYPE_* strings, taken from the title marker. Every notify* method and the
	 * listener branch on it, so it must be set before a test starts.
	 */
	private String mTestType;
	private String mTestTypeDescription;
	private OnStartTestClickListener mOnStartTestClickListener;
	/**
	 * Created on each start click, so OTSHandler processes result messages on the thread that ran
	 * that click.
	 */
	private OTSHandler mOTSHandler;
	private EditText mEditText;
	private ProgressDialog mProgressDialog;
	/**
	 * Assigned at the start of showQuestion. Listeners, dialogs and resource lookups all depend on
	 * it having been called first.
	 */
	private Activity mContext;
	/**
	 * Shared across all instances. Each start click replaces its listener with that question's
	 * mListener, so callbacks reach the question whose test started most recently.
	 */
	public static OTSHelper mOTSHelper;
	private TextView mBtnRetry;
	private View mViewTestComplete;
	/** 是否单行显示，默认否 */
	private boolean mIsSingleShow = false;
	/**
	 * Cached result of the last isOTSTest call on non-empty text. isOtsTest returns it.
	 */
	private boolean mIsOtsTest = false;
	/**
	 * Keeps the original title, marker included. Title is overwritten without the marker, so later
	 * showQuestion calls still find the marker here. It starts empty so the first call copies
	 * Title in.
	 */
	private String tempOTSTitle = "";

	/**
	 * Callbacks from OTSHelper. The flow is initSDK, then onInitSuccess, which calls startTest,
	 * then exactly one of onTestSucceed, onTestFailed or onTestInterrupted, depending on the
	 * helper.
	 */
	private OTSHelper.OTSTestListener mListener = new OTSHelper.OTSTestListener() {

		// Dismisses the loading dialog and starts the test. getTestCode returns 0 for the location
		// type or an unrecognised type.
		@Override
		public void onInitSuccess() {
			LogTracer.printLogLevelDebug(TAG, "onInitSuccess");
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
			}
			int testCode = getTestCode(mTestType);
			mOTSHelper.startTest(mContext, testCode);
		}

		@Override
		public void onTestSucceed(String... reportPaths) {
			LogTracer.printLogLevelRelease(TAG, "onTestSucceed");
			// For the web-scan, upload, download and video types, only the first path containing
			// ".summary." is used: it is zipped, parsed and uploaded, then the loop stops. For
			// net-info and device-info, the first string received is itself the answer text.
			for (String filePathStr : reportPaths) {
				LogTracer.printLogLevelRelease(TAG, "reportPaths = " + filePathStr);

				if (TEST_TYPE_WEB_SCAN.equals(mTestType) || TEST_TYPE_UPLOAD_FINE.equals(mTestType)
						|| TEST_TYPE_VIDEO.equals(mTestType) || TEST_TYPE_DOWNLOAD_FINE.equals(mTestType)) {
					if (filePathStr.contains(".summary.")) {
						String targetFilePath = filePathStr;
						File zipFile = zipFile(targetFilePath);
						if (null != zipFile && zipFile.exists()) {
							// The summary path is parsed as a CSV. The zip's name is appended to
							// the text so the user can see which archive holds the details.
							setTestResult(targetFilePath, zipFile.getName());
							// 上传附件
							uploadZipFile(zipFile);
						} else {
							LogTracer.printLogLevelCritical(TAG, "onTestSucceed get null zipped file!");
						}
						break;
					}
				} else {
					if (TEST_TYPE_NET_INFO.equals(mTestType) || TEST_TYPE_DEVICE_INFO.equals(mTestType)) {
						// For these types the callback string is shown and stored as Value
						// directly; it is not read as a file.
						mEditText.setText(filePathStr);
						Value = filePathStr;
						if (null != mProgressDialog) {
							mProgressDialog.dismiss();
						}
						break;
					}
				}
			}
			// Success and end are reported even when no path matched a branch above.
			notifyTestSuccess();
			notifyTestEnd();
		}

		private final static String TARGET_SIGN = ".summary.";

		// Shows the error text, returns the view to its start-button state and reports failure,
		// then end, to the tracking helpers.
		@Override
		public void onTestFailed(String errorMsg) {
			LogTracer.printLogLevelRelease(TAG, "onTestFailed");
			if (null != mProgressDialog) {
				mProgressDialog.dismiss();
			}
			SystemInfo.Toast(mContext, errorMsg);
			mBtnStartTest.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
			mViewTestComplete.setVisibility(View.GONE);
			notifyTestFailed();
			notifyTestEnd();
		}

		// Resets the views to the start-button state without calling any notify* method.
		@Override
		public void onTestInterrupted() {
			mBtnStartTest.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
			mViewTestComplete.setVisibility(View.GONE);
		}
	};

	@Override
	public void setInitInfo() {

	}

	/**
	 * Requires both "[s" and "e]" to appear somewhere in the text. Empty text returns false and
	 * leaves mIsOtsTest as it was.
	 */
	private boolean isOTSTest(String text) {
		boolean result = false;
		if (!TextUtils.isEmpty(text)) {
			mIsOtsTest = text.contains("[s") && text.lastIndexOf("e]") != -1;
			result = mIsOtsTest;
		}
		return result;
	}

	private boolean isOtsTest() {
		return mIsOtsTest;
	}

	/**
	 * Used by clone, which fills the base fields itself.
	 */
	public OpenQuestion() {
	}

	/**
	 * max, min and validate are parsed with Integer.parseInt. ismultirow and issingleshow count as
	 * true only when their value, trimmed and lower-cased, equals "true"; absent keys mean false.
	 */
	public OpenQuestion(Map<String, String> attr) {
		super(attr);
		this.max = Integer.parseInt(attr.get("max"));
		this.min = Integer.parseInt(attr.get("min"));
		this.isMultiRow = null == attr.get("ismultirow") ? false : attr.get("ismultirow").toLowerCase().trim()
				.equals("true");
		this.mIsSingleShow = null != attr.get("issingleshow") && attr.get("issingleshow").toLowerCase().trim()
				.equals("true");
		this.validate = Integer.parseInt(attr.get("validate"));

		// Codes 3, 13 and 14 all map to Phone. Codes with no case here, such as 10 or 15, leave
		// _validateType untouched.
		switch (validate) {
			case 1:
				_validateType = ValidateType.Default;
				break;
			case 2:
				_validateType = ValidateType.Number;
				break;
			case 3:
				_validateType = ValidateType.Phone;
				break;
			case 4:
				_validateType = ValidateType.Email;
				break;
			case 5:
				_validateType = ValidateType.URL;
				break;
			case 6:
				_validateType = ValidateType.IdCard;
				break;
			case 7:
				_validateType = ValidateType.PostCode;
				break;
			case 8:
				_validateType = ValidateType.Date;
				break;
			case 9:
				_validateType = ValidateType.Float;
				break;
			case 11:
				_validateType = ValidateType.CnStr;
				break;
			case 12:
				_validateType = ValidateType.Time;
				break;
			case 13:
				_validateType = ValidateType.Phone;
				break;
			case 14:
				_validateType = ValidateType.Phone;
				break;
			case 16:
				_validateType = ValidateType.DateTime;
				break;
		}
	}

	/**
	 * Builds the view in a fixed order. The marker is stripped from Title before the title view is
	 * made; mEditText is found before the test view setup and validation wiring; the saved Value
	 * is applied last.
	 */
	@Override
	public LinearLayout showQuestion(final Activity context) {
		// Applies the same quote and comma stripping as the SQL builders, so the displayed text
		// matches what is stored.
		Value = Value.replace("'", "").replace(",", "");
		if (tempOTSTitle.trim().length() <= 0) {
			tempOTSTitle = Title;
		}
		mContext = context;
		LinearLayout questionContent = new LinearLayout(context);
		questionContent.setId(Id);
		questionContent.setOrientation(LinearLayout.VERTICAL);
		LinearLayout subTemp = new LinearLayout(context);
		if (mIsSingleShow) {
			subTemp.setOrientation(LinearLayout.HORIZONTAL);
			subTemp.setGravity(Gravity.CENTER_VERTICAL);
		} else {
			subTemp.setOrientation(LinearLayout.VERTICAL);
		}
		if (null != tempOTSTitle && !"".equals(tempOTSTitle)) {
			try {
				// Encodes with the platform default charset and decodes as UTF-8. When the default
				// charset is UTF-8, the text is unchanged.
				tempOTSTitle = new String(tempOTSTitle.getBytes(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (isOTSTest(tempOTSTitle)) {
			// The +2 keeps the closing "e]". For example, "Speed [s,2,up,e] test" gives parameter
			// "[s,2,up,e]" and Title "Speed  test".
			parameter = tempOTSTitle.substring(tempOTSTitle.indexOf("[s"), tempOTSTitle.lastIndexOf("e]") + 2);
			Title = tempOTSTitle.replace(parameter, "");
		}
		TextView titleView = getShowTitle(context);
		subTemp.addView(titleView);
		showImageTitle(context, subTemp);
		View editAndButton = LayoutInflater.from(context).inflate(R.layout.question_item_open_question, null);
		mEditText = (EditText) editAndButton.findViewById(R.id.editText_test_result);
		/** ==========OTS SDK=========== */
		if (isOTSTest(tempOTSTitle)) {
			// Must run after parameter is cut out and mEditText is found, because it reads both.
			initOtsTestView(editAndButton);
		}

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		int screenwidth = wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();
		TextPaint paint = titleView.getPaint();
		float len = paint.measureText(titleView.getText().toString());
		// When the measured title text is as wide as the screen, a horizontal single-row layout is
		// switched back to vertical so the input sits below the title.
		if (len >= screenwidth) {
			subTemp.setOrientation(LinearLayout.VERTICAL);
		}
		TextView tvNumOrStr = new TextView(context);
		tvNumOrStr.setTextAppearance(context, R.style.public_question_input_type);
		// 点阵图不可输入
		if (DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150) {
			// The date, time and date-time cases below also force the field non-focusable,
			// whatever this setting says.
			mEditText.setFocusable(false);
		} else {
			mEditText.setFocusable(true);
		}

		// The IME Done action hides the soft keyboard and returns true to mark the event as
		// consumed. Other actions fall through to default handling.
		mEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
							Service.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					handled = true;

				}
				return handled;
			}

		});
		// The view id is Id with a 0 appended, for example Id 12 gives 120. getValue looks the
		// view up with the same rule.
		mEditText.setId(Integer.parseInt(Id + "0"));
		/** ==========OTS SDK=========== */
		if (isOtsTest()) {
			// A test question's text can only be filled by the test, so the field is multi-line
			// and disabled.
			mEditText.setSingleLine(false);
			mEditText.setEnabled(false);
		}

		switch (validate) {
			// 字符串 验证
			case 1:
				// 最大/小长度不为0才进行验证
				if (min == 0 && max == 0) {
					break;
				}
				// Runs on both focus gain and loss. Non-empty text shorter than min, or longer
				// than a non-zero max, is cleared with a toast. For example, with min 2 and max 5,
				// "abcdef" (6 characters) is cleared.
				mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText temp = (EditText) v;
						if (temp.getText().length() > 0
								&& (temp.getText().toString().length() < min
										|| (max != 0 && temp.getText().toString().length() > max))) {
							getToast(1, mContext, min, max);
							temp.setText("");
						}
					}
				});
				String validateStr = mContext.getString(R.string.validate_string);
				String validateLength = mContext.getString(R.string.validate_length);
				tvNumOrStr = showValidatePrompt(mContext, validateStr, validateLength, min, max);
				break;
			// 数字验证
			case 2:
				// The number check compares the parsed value against both bounds inclusively, and
				// runs only when at least one bound is non-zero. For example, with min 1 and max
				// 100, "150" is cleared.
				mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);

				if (min != 0 || max != 0) {
					mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							EditText temp = (EditText) v;
							if (temp.getText().toString().length() > 0
									&& (Integer.parseInt(temp.getText().toString()) < min || Integer.parseInt(temp
											.getText().toString()) > max)) {
								getToast(2, mContext, min, max);
								temp.setText("");
							}
						}
					});
				}
				// Limits input to 8 characters. The largest value, 99999999, stays well within int
				// range for Integer.parseInt.
				mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
				String validateNum = mContext.getString(R.string.validate_number);
				String validateBS = mContext.getString(R.string.validate_big_and_small);
				tvNumOrStr = showValidatePrompt(mContext, validateNum, validateBS, min, max);
				break;
			// 电话
			case 3:
				// The phone, email, URL, id-card and post-code cases only set a keyboard type and
				// a hint; no focus check is attached.
				mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				String validateBS2 = mContext.getString(R.string.validate_big_and_small);
				String validatePhone = mContext.getString(R.string.validate_phone);
				tvNumOrStr = showValidatePrompt(mContext, validatePhone, validateBS2, min, max);
				break;
			// email
			case 4:
				mEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				String validateBS3 = mContext.getString(R.string.validate_big_and_small);
				String validateEmail = mContext.getString(R.string.validate_email);
				tvNumOrStr = showValidatePrompt(mContext, validateEmail, validateBS3, min, max);
				break;
			// URL
			case 5:
				mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
				String validateBS4 = mContext.getString(R.string.validate_big_and_small);
				String validateURL = mContext.getString(R.string.validate_url);
				tvNumOrStr = showValidatePrompt(mContext, validateURL, validateBS4, min, max);
				break;
			// 身份证
			case 6:
				mEditText.setInputType(InputType.TYPE_CLASS_TEXT);
				String validateBS5 = mContext.getString(R.string.validate_big_and_small);
				String validateIdCard = mContext.getString(R.string.validate_id_card);
				tvNumOrStr = showValidatePrompt(mContext, validateIdCard, validateBS5, min, max);
				break;
			// 邮编
			case 7:
				mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
				String validateBS6 = mContext.getString(R.string.validate_big_and_small);
				String validatePostCode = mContext.getString(R.string.validate_post_code);
				tvNumOrStr = showValidatePrompt(mContext, validatePostCode, validateBS6, min, max);
				break;
			// 日期
			case 8:
				// Non-focusable, so a tap opens the picker instead of the keyboard.
				mEditText.setFocusable(false);
				mEditText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
						dialog.setTitle(mContext.getString(R.string.select_date));
						View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.view_date_picker, null);
						final DatePicker dp = (DatePicker) textEntryView.findViewById(R.id.datePicker1);

						dialog.setView(textEntryView);
						dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								int year = dp.getYear();
								// DatePicker months are 0-based, so 1 is added. Month and day are
								// zero-padded, for example month index 2 and day 5 give "-03-05".
								int month = dp.getMonth() + 1;
								int day = dp.getDayOfMonth();
								mEditText.setText(year + "-" + (month < 10 ? "0" + month : month) + "-"
										+ (day < 10 ? "0" + day : day));
							}
						});

						dialog.setNegativeButton(R.string.dialog_button_clear, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mEditText.setText("");
							}
						});

						dialog.create().show();
					}
				});
				// A null hint means nothing is added below the field.
				tvNumOrStr = null;
				break;
			// 浮点型验证
			case 9:
				// Decimal keyboard. As with the string case, the range check is skipped when both
				// bounds are 0.
				mEditText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
				if (min == 0 && max == 0) {
					break;
				}
				mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText temp = (EditText) v;
						if (temp.getText().length() > 0) {
							try {

								// Inclusive float comparison. Text that fails to parse, such as
								// "." alone, is cleared with the same toast.
								if (Float.parseFloat(temp.getText().toString()) < min
										|| Float.parseFloat(temp.getText().toString()) > max) {
									getToast(2, mContext, min, max);
									temp.setText("");
								}

							} catch (Exception ex) {
								temp.setText("");
								getToast(2, mContext, min, max);
								ex.printStackTrace();

							}
						}
					}
				});
				String validateBS7 = mContext.getString(R.string.validate_big_and_small);
				tvNumOrStr = showValidatePrompt(mContext, "", validateBS7, min, max);
				break;
			// 中文
			case 11:
				// Text that does not match the Chinese pattern is cleared with its own toast.
				// Matching text is length-checked only when a bound is positive, with max 0
				// meaning no upper limit.
				mEditText.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
				mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						EditText temp = (EditText) v;
						if (temp.getText().length() > 0) {
							boolean isChinese = Tools.IsRegex("[一-龥]+", new String(temp.getText().toString()
									.getBytes()));
							if (isChinese) {
								if ((min > 0 || max > 0)
										&& (temp.getText().toString().length() < min || (max != 0 && temp.getText().toString()
												.length() > max))) {
									getToast(3, mContext, min, max);
									temp.setText("");
								}
							} else {
								SystemInfo.Toast(mContext,mContext.getString(R.string.validate_check_input_correct_chinese_please));
								temp.setText("");

							}
						}
					}
				});
				String validateStr2 = mContext.getString(R.string.validate_string_cn);
				String validateLength2 = mContext.getString(R.string.validate_length);
				tvNumOrStr = showValidatePrompt(mContext, validateStr2, validateLength2, min, max);
				break;
			// 自定义验证 时间点
			case 12:
				mEditText.setFocusable(false);
				mEditText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
						dialog.setTitle(mContext.getString(R.string.select_time));
						View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.view_time_picker, null);
						final TimePicker tp = (TimePicker) textEntryView.findViewById(R.id.timePicker1);
						// The picker shows 12-hour mode, but getCurrentHour returns 0 to 23, so
						// the stored text is 24-hour. For example, 9:07 PM gives "21:07".
						tp.setIs24HourView(false);
						dialog.setView(textEntryView);
						dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								int hour = tp.getCurrentHour();
								int minute = tp.getCurrentMinute();

								mEditText.setText((hour < 10 ? "0" + hour : hour) + ":"
										+ (minute < 10 ? "0" + minute : minute));
							}
						});

						dialog.setNegativeButton(R.string.dialog_button_clear, new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mEditText.setText("");
							}
						});

						dialog.create().show();
					}
				});
				tvNumOrStr = null;
				break;
			// 电话号码
			case 13:
				mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				// With null bounds, showValidatePromptNew shows only the bracketed hint, with no
				// range.
				tvNumOrStr = showValidatePromptNew(mContext, mContext.getString(R.string.input_correct_phone_number), "",
						null, null);
				break;
			// 电话号码
			case 14:
				mEditText.setInputType(InputType.TYPE_CLASS_PHONE);
				tvNumOrStr = showValidatePromptNew(mContext, mContext.getString(R.string.input_correct_phone_number), "",
						null, null);
				break;

			// 年月日时分输入
			case 16:
				mEditText.setFocusable(false);
				// Uses the shared date-time dialog listener, which writes "yyyy-MM-dd HH:mm".
				mEditText.setOnClickListener(new DateTimePickerListener());
				tvNumOrStr = null;
				break;
		}

		if (this.isMultiRow) {
			mEditText.setTextAppearance(context, R.style.public_question_verify_type);
		} else {
			mEditText.setTextAppearance(context, R.style.public_question_verify_type);
		}

		// Setting the restored text does not fire the focus listeners, so a saved value is not
		// re-validated here.
		mEditText.setText(Value);
		subTemp.addView(editAndButton);
		questionContent.addView(subTemp);

		// The hint is added only if it has text. Codes with no case keep the initial empty
		// TextView, so nothing is added for them.
		if (tvNumOrStr != null) {
			if (tvNumOrStr.getText().length() > 0) {
				questionContent.addView(tvNumOrStr);
			}
		}
		return questionContent;
	}

	/**
	 * 为 OTS 测试初始化界面
	 * 
	 * @param editAndButton
	 */
	private void initOtsTestView(View editAndButton) {
		// parameter must hold at least three comma-separated parts; showQuestion sets it before
		// calling this.
		String[] parts = parameter.split(",");
		mTestType = parts[1];
		mTestTypeDescription = parts[2];

		mBtnStartTest = (TextView) editAndButton.findViewById(R.id.button_start_test);
		mBtnRetry = (TextView) editAndButton.findViewById(R.id.textView_retry);
		mViewTestComplete = editAndButton.findViewById(R.id.textView_test_complete);
		// An empty Value means the test has not run yet, so the start button is shown. Otherwise
		// the file-based types show the completion view, and the other types show the stored text.
		if (TextUtils.isEmpty(Value)) {
			mBtnStartTest.setVisibility(View.VISIBLE);
			mEditText.setVisibility(View.GONE);
		} else {
			mBtnStartTest.setVisibility(View.GONE);
			if (TEST_TYPE_VIDEO.equals(mTestType) || TEST_TYPE_DOWNLOAD_FINE.equals(mTestType)
					|| TEST_TYPE_UPLOAD_FINE.equals(mTestType) || TEST_TYPE_WEB_SCAN.equals(mTestType)) {
				showTestCompleteView();
			} else {
				mEditText.setVisibility(View.VISIBLE);
			}
		}
		// The start and retry buttons share one lazily created listener instance.
		mBtnStartTest.setOnClickListener(getOnStartTestClickListener());
		mBtnRetry.setOnClickListener(getOnStartTestClickListener());
	}

	/**
	 * Reads the text back from the view with id Id plus "0". If the lookup or cast fails, Value
	 * becomes "".
	 */
	@Override
	public void getValue(Activity context) {
		try {
			TextView tv = (TextView) context.findViewById(Integer.parseInt(Id + "0"));
			Value = tv.getText().toString();
		} catch (Exception ex) {
			Value = "";
			ex.printStackTrace();
		}
	}

	/**
	 * The results key is QTag plus "_Num" for Number validation and "_QOpen" otherwise. A null,
	 * empty or "-1" entry leaves Value as "" and does not set isHavaValue.
	 */
	@Override
	public void setValue(Map<String, String> results) {
		Value = "";
		String qValue;

		if (this._validateType == ValidateType.Number) {
			qValue = results.get(QTag + "_Num");
		} else {
			qValue = results.get(QTag + "_QOpen");
		}

		if (qValue != null && !"".equals(qValue)) {
			if (!qValue.equals("-1")) {
				Value = qValue;
				this.isHavaValue = true;
			}
		}
		super.setValue(results);
	}

	/**
	 * Builds a fresh instance with the no-arg constructor and copies the listed shared fields onto
	 * it. Options is assigned by reference.
	 */
	@Override
	protected BaseQuestion clone() throws CloneNotSupportedException {
		OpenQuestion q = new OpenQuestion();
		q.Type = this.Type;
		q.Title = this.Title;
		q.IsMust = this.IsMust;
		q.IsRandom = this.IsRandom;
		q.IsShow = this.IsShow;
		q.OScript = this.OScript;
		q.QScript = this.QScript;
		q.JScript = this.JScript;
		q.Options = this.Options;

		return q;
	}

	/**
	 * Runs after super, so these Field and Value assignments are the final ones. For example, QTag
	 * "Q3" with Value "a,b'c" gives Field "[Q3_QOpen]," and Value "'abc',".
	 */
	@Override
	public void getInsertResultSql() {
		super.getInsertResultSql();

		if (this._validateType == ValidateType.Number) {
			Field = "[" + this.QTag + "_Num],";
		} else {
			Field = "[" + this.QTag + "_QOpen],";
		}

		Value = "'" + Value.replace("'", "").replace(",", "") + "',";

	}

	/**
	 * Builds the same column fragment, but writes the quoted literal into MonitorValue and leaves
	 * Value unchanged.
	 */
	@Override
	public void getMonitorInsertResultSql() {

		if (this._validateType == ValidateType.Number) {
			Field = "[" + this.QTag + "_Num],";
		} else {
			Field = "[" + this.QTag + "_QOpen],";
		}

		MonitorValue = "'" + Value.replace("'", "").replace(",", "") + "',";

	}

	@Override
	public int getMin() {
		return min;
	}

	@Override
	public int getMax() {
		return max;
	}

	/**
	 * id 1 is the string-length message, 2 the numeric-range message and 3 the Chinese-length
	 * message. Each one appends "min-max" between the must_in and must_between resources. Any
	 * other id shows nothing.
	 */
	void getToast(int id, Activity context, int min, int max) {
		String prompt = context.getString(R.string.must_in) + min + "-" + max
				+ context.getString(R.string.must_between);
		switch (id) {
			case 1:
				String validateStr = context.getString(R.string.validate_string);
				String validateLength = context.getString(R.string.validate_length);
				SystemInfo.Toast(context, validateStr + "," + validateLength + prompt);
				break;
			case 2:
				String validateBS = context.getString(R.string.validate_big_and_small);
				SystemInfo.Toast(context, validateBS + prompt);
				break;
			case 3:
				String validateStr2 = context.getString(R.string.validate_string);
				String validateLength2 = context.getString(R.string.validate_length);
				String validateStrCn = context.getString(R.string.validate_string_cn);
				SystemInfo.Toast(context, validateStrCn + validateStr2 + "，" + validateLength2 + prompt);
				break;
		}
	}

	/**
	 * Both bounds 0 give "(type)". Otherwise the result is "(type + item + must_in + min-max +
	 * must_between)". The text is styled as a single red line.
	 */
	public TextView showValidatePrompt(Activity act, String validateType, String validateItem, Integer minNum,
			Integer maxNum) {
		TextView myView = new TextView(act);
		myView.setBackgroundDrawable(null);
		String prompt = validateType;
		String prompt1 = validateItem + act.getString(R.string.must_in) + minNum + "-" + maxNum
				+ act.getString(R.string.must_between);

		if (minNum.intValue() == 0 && maxNum.intValue() == 0) {
			myView.setText("(" + prompt + ")");
		} else {
			myView.setText("(" + prompt + prompt1 + ")");
		}
		myView.setTextColor(Color.RED);
		myView.setTextAppearance(act, R.style.public_question_verify_type);
		myView.setPadding(5, 1, 0, 1);
		myView.setSingleLine(true);
		return myView;
	}

	/**
	 * Same layout as showValidatePrompt, but the short form is chosen when both string bounds are
	 * null.
	 */
	public TextView showValidatePromptNew(Activity act, String validateType, String validateitem, String minNum,
			String maxNum) {
		TextView myView = new TextView(act);
		myView.setBackgroundDrawable(null);
		String prompt = validateType;
		String prompt1 = validateitem + act.getString(R.string.must_in) + minNum + "-" + maxNum
				+ act.getString(R.string.must_between);

		if (minNum == null && maxNum == null) {
			myView.setText("(" + prompt + ")");
		} else {
			myView.setText("(" + prompt + prompt1 + ")");
		}
		myView.setTextColor(Color.RED);
		myView.setTextAppearance(act, R.style.public_question_verify_type);
		myView.setPadding(5, 1, 0, 1);
		myView.setSingleLine(true);
		return myView;
	}

	/**
	 * Reads the file as GB2312 and hands it to parseCsv. A missing file returns FILE_NOT_FOUND,
	 * and an exception returns FILE_PARSE_FAILED. If parsing produced nothing, the result is ""
	 * with no zip name appended. The finally block closes the readers on every path, including the
	 * early returns.
	 */
	private String getResultFromCSV(String csvPath, String zipFileName) {
		String result = "";
		InputStreamReader inputStreamReader = null;
		BufferedReader reader = null;
		StringBuilder stringBuilder = new StringBuilder();
		// GB2312 is common Simplified Chinese encoding, UTF-8 is different from
		// GB2312
		String encode = "GB2312";
		try {
			File file = new File(csvPath);
			if (file.exists()) {
				inputStreamReader = new InputStreamReader(new FileInputStream(file), encode);
				reader = new BufferedReader(inputStreamReader);
				stringBuilder = parseCsv(stringBuilder, reader);
				if (stringBuilder.length() > 0) {
					stringBuilder.append(mContext.getString(R.string.see_detail_in));
					stringBuilder.append(zipFileName);
				}
			} else {
				result = FILE_NOT_FOUND;
				return result;
			}
		} catch (Exception e) {
			LogTracer.printException(e);
			result = FILE_PARSE_FAILED;
			return result;
		} finally {
			closeReader(inputStreamReader);
			closeReader(reader);
		}
		result = stringBuilder.toString();
		return result;
	}

	/**
	 * Closes a reader if it is non-null. A failing close is only printed, so cleanup never throws.
	 */
	private void closeReader(Reader reader) {
		if (null != reader) {
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 解析上传/下载测试的 CSV，取平均速率一列
	 * 
	 * @param stringBuilder
	 * @param reader
	 * @throws IOException
	 */
	private StringBuilder parseUploadAndDownloadCsv(StringBuilder stringBuilder, BufferedReader reader)
			throws IOException {
		// indexTestNumber stays 0 until a header row has a column containing the average_speed
		// text. Each later row then appends that column followed by ",\n". For example, header
		// "a,b,avg" gives index 2, and row "x,y,12.3" adds "12.3,\n".
		String line;
		int indexTestNumber = 0;
		while ((line = reader.readLine()) != null) {
			// Each line is turned back into bytes with the default charset and then decoded as
			// UTF-8 before being split on commas.
			String[] item = EncodingUtils.getString(line.getBytes(), "utf-8")
					.split(",");
			// Stops at the first data row shorter than the chosen column.
			if (indexTestNumber >= item.length) {
				break;
			}
			if (indexTestNumber > 0) {
				stringBuilder.append(item[indexTestNumber]);
				stringBuilder.append(",");
				stringBuilder.append("\n");
			} else {
				for (int i = 0; i < item.length; i++) {
					if (item[i].contains(mContext.getString(R.string.average_speed))) {
						indexTestNumber = i;
						stringBuilder.append(mContext.getString(R.string.three_times));
						stringBuilder.append(item[i]);
						stringBuilder.append(": ");
						break;
					}
				}
			}
		}
		return stringBuilder;
	}

	/**
	 * 解析网页扫描测试的 CSV，取网址和时延两列
	 * 
	 * @param stringBuilder
	 * @param reader
	 * @throws IOException
	 */
	private StringBuilder parseWebScanCsv(StringBuilder stringBuilder, BufferedReader reader) throws IOException {
		// The header pass takes the first column containing average_time as the delay column, and
		// the last column containing web_url as the address column. Data rows are written only
		// when their delay cell parses as a number.
		String line;
		int indexTimeDelay = 0;
		int indexWebAddress = 0;
		while ((line = reader.readLine()) != null) {
			String[] item = EncodingUtils.getString(line.getBytes(), "utf-8").split(",");
			if (item.length <= indexTimeDelay) {
				break;
			}
			if (indexTimeDelay > 0) {
				if (this.isDigits(item[indexTimeDelay])) {
					stringBuilder.append("网址: ");
					stringBuilder.append(item[indexWebAddress]);
					stringBuilder.append(" 时延: ");
					stringBuilder.append(item[indexTimeDelay]);
					stringBuilder.append("\n");
				}
			} else {
				for (int i = 0; i < item.length; i++) {
					if (item[i].contains(mContext.getString(R.string.average_time)) && indexTimeDelay == 0) {
						indexTimeDelay = i;
						stringBuilder.append(item[i]);
						stringBuilder.append(":\n");
					}
					if (item[i].contains(mContext.getString(R.string.web_url))) {
						indexWebAddress = i;
					}
				}
			}
		}
		return stringBuilder;
	}

	/**
	 * 解析视频测试的 CSV，取地址、缓冲次数、每次缓冲时延和测试时长
	 * 
	 * @param stringBuilder
	 * @param reader
	 * @throws IOException
	 */
	private StringBuilder parseVideoTestCsv(StringBuilder stringBuilder, BufferedReader reader) throws IOException {
		// The header column must equal "地址" exactly. Each data row is read as: address, a buffer
		// count n, n delay cells, then the duration. For example, row "x,u,2,30,40,900" with the
		// address at index 1 gives count 2, delays 30 and 40, and duration 900.
		String line;
		int indexAddress = 0;
		while ((line = reader.readLine()) != null) {
			String[] item = EncodingUtils.getString(line.getBytes(), "utf-8").split(",");
			if (item.length <= indexAddress) {
				break;
			}
			if (indexAddress > 0) {
				stringBuilder.append("\n");
				stringBuilder.append(item[indexAddress]);
				stringBuilder.append(",");
				stringBuilder.append("\n");
				try {
					stringBuilder.append("缓冲次数: ");
					stringBuilder.append(item[indexAddress + 1]);
					stringBuilder.append(",");
					stringBuilder.append("\n");
					stringBuilder.append("每次缓冲时延(ms): ");
					int times = Integer.parseInt(item[indexAddress + 1]);
					for (int j = 0; j < times; j++) {
						stringBuilder.append(item[indexAddress + 2 + j].replace("\"", ""));
						stringBuilder.append(", ");
					}
					stringBuilder.append("\n");
					stringBuilder.append("测试时长(ms): ");
					stringBuilder.append(item[indexAddress + 2 + times]);
					stringBuilder.append("\n");
				} catch (Exception e) {
					LogTracer.printException(e);
				}
			} else {
				for (int i = 0; i < item.length; i++) {
					if (item[i].equals("地址")) {
						LogTracer.printLogLevelDebug(TAG, "检测到网址两字,在第" + i + "行");
						indexAddress = i;
						stringBuilder.append("视频");
						stringBuilder.append(item[i]);
						stringBuilder.append(": ");
						break;
					}
				}
			}
		}
		return stringBuilder;
	}

	/**
	 * Only the download, upload, web-scan and video types are parsed. Any other type returns the
	 * builder unchanged and empty.
	 */
	private StringBuilder parseCsv(StringBuilder stringBuilder, BufferedReader reader) throws IOException {
		if (TEST_TYPE_DOWNLOAD_FINE.equals(mTestType) || TEST_TYPE_UPLOAD_FINE.equals(mTestType)) {
			stringBuilder = parseUploadAndDownloadCsv(stringBuilder, reader);
		} else if (TEST_TYPE_WEB_SCAN.equals(mTestType)) {
			stringBuilder = parseWebScanCsv(stringBuilder, reader);
		} else if (TEST_TYPE_VIDEO.equals(mTestType)) {
			stringBuilder = parseVideoTestCsv(stringBuilder, reader);
		}
		return stringBuilder;
	}

	/**
	 * True for anything Float.parseFloat accepts, including "-3", "1.5" and "NaN".
	 */
	private boolean isDigits(String text) {
		boolean result = false;
		try {
			Float.parseFloat(text);
			result = true;
		} catch (Exception ignored) {
		}
		return result;
	}

	/**
	 * 获取当前系统日期
	 * 
	 * @return
	 */
	public String getDate() {
		// Formats the current date with underscores, for example year_MM_dd.
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd");
		String nowTime = sDateFormat.format(new Date());
		return nowTime;
	}

	/**
	 * Formats now down to milliseconds and parses it back, giving the current time as epoch
	 * milliseconds in a string. It returns "" if parsing fails. zipFile uses it to make names
	 * unique.
	 */
	public String getDateDetails() {
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String nowTime = sDateFormat.format(new Date());
		String result = "";
		try {
			Date date = sDateFormat.parse(nowTime);
			long time = date.getTime();
			result = String.valueOf(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Maps each TEST_TYPE_* string to the code passed to startTest. The location-address type and
	 * any unknown type give 0.
	 */
	private int getTestCode(String type) {
		int testCode = 0;
		if (TEST_TYPE_WEB_SCAN.equals(type)) {
			testCode = 9997;
		} else if (TEST_TYPE_UPLOAD_FINE.equals(type)) {
			testCode = 9998;
		} else if (TEST_TYPE_DOWNLOAD_FINE.equals(type)) {
			testCode = 9999;
		} else if (TEST_TYPE_NET_INFO.equals(type)) {
			testCode = 9994;
		} else if (TEST_TYPE_DEVICE_INFO.equals(type)) {
			testCode = 9995;
		} else if (TEST_TYPE_VIDEO.equals(type)) {
			testCode = 9996;
		}
		return testCode;
	}

	/**
	 * Turns the parse outcome into one OTSHandler message. FILE_NOT_FOUND posts the no-data error.
	 * FILE_PARSE_FAILED or empty text posts the incorrect-data error. Any other text posts
	 * success. mOTSHandler must already exist; the start click creates it.
	 */
	private void setTestResult(String csvPath, String zipFileName) {
		try {
			String csvText = getResultFromCSV(csvPath, zipFileName);
			if (!FILE_PARSE_FAILED.equals(csvText) && !TextUtils.isEmpty(csvText)) {
				if (FILE_NOT_FOUND.equals(csvText)) {
					String errorMsg = mContext.getString(R.string.toast_you_have_no_data_press_start_test);
					Message msg = Message.obtain(mOTSHandler, GET_CSV_IS_EMPTY_FAILED, errorMsg);
					mOTSHandler.sendMessage(msg);
				} else {
					Message msg = Message.obtain(mOTSHandler, GET_CSV_TEST_SUCCESS, csvText);
					mOTSHandler.sendMessage(msg);
				}
			} else {
				String errorMsg = mContext.getString(R.string.toast_get_data_incorrect_try_later);
				Message msg = Message.obtain(mOTSHandler, GET_CSV_IS_EMPTY_FAILED, errorMsg);
				mOTSHandler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private File zipFile(String targetFilePath) {
		String projectCode = QuestionActivity.getCurrentProjectCode();
		String userId = DaTiBaApplication.getUserInfo().getUserId();
		File filePath = new File(DTBConstants.UPLOAD_ZIP_DIRECTORY);
		if (!filePath.exists()) {
			filePath.mkdir();
		}
		String zipedFilePath = DTBConstants.UPLOAD_ZIP_DIRECTORY + projectCode + AT + userId + AT + mTestTypeDescription
				+ "_" + getDateDetails() + ".zip";
		try {
			RarUtils.zipFolder(targetFilePath, zipedFilePath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		File file = new File(zipedFilePath);
		if (!file.exists()) {
			file = null;
		}
		return file;
	}

	/**
	 * Sends the zip's name and absolute path to DTBTaskEngine with the setOTS.action URL on
	 * SERVER_URL5. A null file is only logged.
	 */
	private void uploadZipFile(File zipFile) {
		if (null == zipFile) {
			LogTracer.printLogLevelDebug(TAG, "uploadZipFile, zipFile is null!");
		} else {
			String fileName = zipFile.getName();
			String filePath = zipFile.getAbsolutePath();
			final String url = SerUrlS.SERVER_URL5 + "setOTS.action";
			DTBTaskEngine.getInstance().doUploadZipFile(fileName, filePath, url);
		}
	}

	/**
	 * 显示测试结束页面
	 */
	private void showTestCompleteView() {
		// Completion view for the file-based types: the status view replaces the text field.
		mViewTestComplete.setVisibility(View.VISIBLE);
		mEditText.setVisibility(View.GONE);
	}

	/**
	 * 显示测试开始界面
	 */
	private void showReadyForTestingView() {
		// Back to the state before a test: only the start button is visible, and retry is hidden
		// too.
		mViewTestComplete.setVisibility(View.GONE);
		mEditText.setVisibility(View.GONE);
		mBtnStartTest.setVisibility(View.VISIBLE);
		mBtnRetry.setVisibility(View.GONE);
	}

	/**
	 * Notify to MATrack that ots test successfully done;
	 */
	private void notifyTestSuccess() {
		// mTestType must be non-null, because a switch on a null String throws
		// NullPointerException. Only the web-scan, upload and download types report to the two
		// tracking helpers; the other listed types do nothing.
		switch (mTestType) {
			case TEST_TYPE_WEB_SCAN:
				MATrackHelper.onOtsTestWebScanSuccess(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestWebScanSuccess(mContext);
				break;
			case TEST_TYPE_UPLOAD_FINE:
				MATrackHelper.onOtsTestUploadFileSuccess(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestUploadFileSuccess(mContext);
				break;
			case TEST_TYPE_DOWNLOAD_FINE:
				MATrackHelper.onOtsTestDownloadFileSuccess(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestDownloadFileSuccess(mContext);
				break;
			case TEST_TYPE_LOCATION_ADDRESS:
				break;
			case TEST_TYPE_VIDEO:
				break;
			case TEST_TYPE_NET_INFO:
				break;
			case TEST_TYPE_DEVICE_INFO:
				break;
		}
	}

	/**
	 * Notify to MATrack that ots test failed done
	 */
	private void notifyTestFailed() {
		// Same dispatch as notifyTestSuccess, reporting failure events.
		switch (mTestType) {
			case TEST_TYPE_WEB_SCAN:
				MATrackHelper.onOtsTestWebScanFailed(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestWebScanFailed(mContext);
				break;
			case TEST_TYPE_UPLOAD_FINE:
				MATrackHelper.onOtsTestUploadFileFailed(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestUploadFileFailed(mContext);
				break;
			case TEST_TYPE_DOWNLOAD_FINE:
				MATrackHelper.onOtsTestDownloadFileFailed(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestDownloadFileFailed(mContext);
				break;
			case TEST_TYPE_LOCATION_ADDRESS:
				break;
			case TEST_TYPE_VIDEO:
				break;
			case TEST_TYPE_NET_INFO:
				break;
			case TEST_TYPE_DEVICE_INFO:
				break;
		}
	}

	/**
	 * Notify to MATrack that ots test started;
	 */
	private void notifyTestStart() {
		// Same dispatch, reporting start events; called right after the start click schedules SDK
		// initialisation.
		switch (mTestType) {
			case TEST_TYPE_WEB_SCAN:
				MATrackHelper.onOtsTestWebScanStart(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestWebScanStart(mContext);
				break;
			case TEST_TYPE_UPLOAD_FINE:
				MATrackHelper.onOtsTestUploadFileStart(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestUploadFileStart(mContext);
				break;
			case TEST_TYPE_DOWNLOAD_FINE:
				MATrackHelper.onOtsTestDownloadFileStart(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestDownloadFileStart(mContext);
				break;
			case TEST_TYPE_LOCATION_ADDRESS:
				break;
			case TEST_TYPE_VIDEO:
				break;
			case TEST_TYPE_NET_INFO:
				break;
			case TEST_TYPE_DEVICE_INFO:
				break;
		}
	}

	/**
	 * Notify to MATrack that ots test ending
	 */
	private void notifyTestEnd() {
		// Same dispatch, reporting end events after either success or failure.
		switch (mTestType) {
			case TEST_TYPE_WEB_SCAN:
				MATrackHelper.onOtsTestWebScanEnd(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestWebScanEnd(mContext);
				break;
			case TEST_TYPE_UPLOAD_FINE:
				MATrackHelper.onOtsTestUploadFileEnd(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestUploadFileEnd(mContext);
				break;
			case TEST_TYPE_DOWNLOAD_FINE:
				MATrackHelper.onOtsTestDownloadFileEnd(mContext);
				BaiduDataStatisticsHelper.getInstance(mContext).onOtsTestDownloadFileEnd(mContext);
				break;
			case TEST_TYPE_LOCATION_ADDRESS:
				break;
			case TEST_TYPE_VIDEO:
				break;
			case TEST_TYPE_NET_INFO:
				break;
			case TEST_TYPE_DEVICE_INFO:
				break;
		}
	}

	/**
	 * Creates the listener on first use and returns the same instance afterwards.
	 */
	private OnStartTestClickListener getOnStartTestClickListener() {
		if (null == mOnStartTestClickListener) {
			mOnStartTestClickListener = new OnStartTestClickListener();
		}
		return mOnStartTestClickListener;
	}

	/**
	 * The location type fills the field directly from QuestionActivity, with a fallback text when
	 * no address is available. Every other type shows a cancellable progress dialog, creates a new
	 * OTSHandler, and initialises OTSHelper 500 ms later on that handler.
	 */
	private class OnStartTestClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (TEST_TYPE_LOCATION_ADDRESS.equals(mTestType)) {
				if (mContext instanceof QuestionActivity) {
					String address = ((QuestionActivity) mContext).getLocationAddress();
					if (TextUtils.isEmpty(address)) {
						address = "暂无位置信息";
					}
					mEditText.setText(address);
					mBtnStartTest.setVisibility(View.GONE);
					mEditText.setVisibility(View.VISIBLE);
				}
			} else {
				mProgressDialog = DialogManager.showProgressDialog(mContext, R.string.dialog_progress_loading_wait_please);
				mProgressDialog.setCancelable(true);
				mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						// Cancelling the dialog restores the start button only if no result text
						// has arrived yet.
						if (null != mEditText && TextUtils.isEmpty(mEditText.getText())) {
							mEditText.setVisibility(View.GONE);
							mBtnStartTest.setVisibility(View.VISIBLE);
						}
					}
				});
				mBtnRetry.setVisibility(View.GONE);
				mOTSHandler = new OTSHandler();
				mBtnStartTest.setVisibility(View.GONE);
				mEditText.setVisibility(View.VISIBLE);
				mOTSHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// The static helper is re-fetched and given this question's mListener
						// before initSDK, so its callbacks reach this instance.
						mOTSHelper = OTSHelper.getInstance(mContext);
						mOTSHelper.setOTSListener(mListener);
						mOTSHelper.initSDK();
					}
				}, 500);
				notifyTestStart();
			}
		}
	}

	/**
	 * Applies results on the handler's thread. Success sets the text and Value and shows the
	 * completion view. The empty or failed case shows a toast and resets to the start-button view.
	 */
	private class OTSHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case GET_CSV_TEST_SUCCESS:
				{
					String text = (String) msg.obj;
					mEditText.setText(text);
					Value = text;
					showTestCompleteView();
					break;
				}
				case GET_CSV_IS_EMPTY_FAILED:
				{
					String errorMsg = (String) msg.obj;
					SystemInfo.Toast(mContext, errorMsg);
					showReadyForTestingView();
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Combined date and time dialog. Month is shifted from 0-based and every field is zero-padded,
	 * for example "2-digit-year-03-05 21:07" style output as yyyy-MM-dd HH:mm. The picker displays
	 * 12-hour mode but the hour is stored 0 to 23, and Clear empties the field.
	 */
	private class DateTimePickerListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
			dialog.setTitle(mContext.getString(R.string.select_date_and_time));
			View textEntryView = LayoutInflater.from(mContext).inflate(R.layout.view_date_time, null);
			final TimePicker tp = (TimePicker) textEntryView.findViewById(R.id.timePicker1);
			final DatePicker dp = (DatePicker) textEntryView.findViewById(R.id.datePicker1);

			tp.setIs24HourView(false);
			dialog.setView(textEntryView);
			dialog.setPositiveButton(R.string.dialog_button_ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					int year = dp.getYear();
					int month = dp.getMonth() + 1;
					int day = dp.getDayOfMonth();
					int hour = tp.getCurrentHour();
					int minute = tp.getCurrentMinute();

					mEditText.setText(year + "-" + (month < 10 ? "0" + month : month) + "-"
							+ (day < 10 ? "0" + day : day)
							+ " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute));
				}
			});

			dialog.setNegativeButton(R.string.dialog_button_clear, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					mEditText.setText("");
				}
			});

			dialog.create().show();

		}

	}
}
