/*
 * Builds and runs one question made of several open-answer sub-questions, each with its own text
 * box. showQuestion draws a title and one input per shown sub-question, records each input's min
 * and max under that input's view id, and attaches checks on focus change by validation type. The
 * view id is the question Id followed by the sub-question index. getValue uses it to read the
 * answers back, so showQuestion must run first. setValue loads saved answers, and the two SQL
 * builders turn the answers into bracketed column lists and quoted value lists.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.ImageUtils;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.tools.Tools;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class MutiOpenQuestion extends BaseQuestion
{

	private Activity mActivity = null;
	/**
	 * Length or value bounds for each input, keyed by its view id (Id followed by index); filled
	 * in showQuestion and read by the focus listeners, where 0 means no bound.
	 */
	private HashMap<Integer, Integer> min = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> max = new HashMap<Integer, Integer>();
	/**
	 * Used only to show validation toasts and to build the prompt text under each input.
	 */
	private OpenQuestion op = new OpenQuestion();
	/**
	 * Asks for a side-by-side layout; showQuestion may still fall back to vertical when the title
	 * is too wide.
	 */
	private boolean istransverse = false;

	public MutiOpenQuestion()
	{

	}

	public MutiOpenQuestion(Hashtable<String, String> attr)
	{
		super(attr);
		// Any case of "true", with surrounding spaces, turns it on; a missing attribute leaves it
		// false.
		this.istransverse = attr.get("istransverse") != null ? attr.get(
				"istransverse").toLowerCase().trim().equals("true") : false;
	}

	/**
	 * Copies only the base question fields: istransverse and the min/max maps stay at their
	 * defaults and Options is set to null.
	 */
	protected BaseQuestion clone() throws CloneNotSupportedException
	{
		MutiOpenQuestion q = new MutiOpenQuestion();
		q.Type = this.Type;
		q.Title = this.Title;
		q.IsMust = this.IsMust;
		q.IsRandom = this.IsRandom;
		q.IsShow = this.IsShow;
		q.OScript = this.OScript;
		q.QScript = this.QScript;
		q.JScript = this.JScript;
		q.Options = null;
		return q;
	}

	/**
	 * Returns null if building the layout fails, while a failure in a single sub-question only
	 * logs and skips that sub-question.
	 */
	@Override
	public LinearLayout showQuestion(Activity context)
	{
		mActivity = context;
		LinearLayout linearLayoutQuestion;
		try
		{
			linearLayoutQuestion = new LinearLayout(context);
			linearLayoutQuestion.setId(Id);
			if (this.istransverse)
			{
				linearLayoutQuestion.setOrientation(LinearLayout.HORIZONTAL);
			} else
			{
				linearLayoutQuestion.setOrientation(LinearLayout.VERTICAL);
			}
			linearLayoutQuestion.setGravity(Gravity.CENTER_VERTICAL);
			TextView titleView = getShowTitle(context);
			linearLayoutQuestion.addView(titleView);

			showImageTitle(context, linearLayoutQuestion);

			TextPaint paint;
			float len;
			int tvWidth = 0;
			// In horizontal mode each input gets an equal share of the screen width left over
			// after the title text.
			if (this.istransverse)
			{
				paint = titleView.getPaint();
				len = paint.measureText(titleView.getText().toString());
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				int screenWidth = wm.getDefaultDisplay().getWidth();
				if (len >= screenWidth)
				{
					linearLayoutQuestion.setOrientation(LinearLayout.VERTICAL);
				} else
				{
					int tw = (screenWidth - (int) len);
					try
					{
						// Integer division over all sub-questions, hidden ones included; for
						// example screen 1080 and title 300 give 780, and 3 sub-questions give 260
						// each.
						tvWidth = (int) (tw / this.SubQuestion.size());
					} catch (Exception e)
					{
						LogTracer.printException(e);
						// Reached when there are no sub-questions (division by zero), so inputs
						// get a fixed width of 80.
						tvWidth = 80;
					}
				}
			}

			// Hidden sub-questions are skipped but still keep their index i, so view ids stay
			// stable between showing and reading back.
			for (int i = 0; i < this.SubQuestion.size(); i++)
			{
				try
				{
					if (this.SubQuestion.get(i).IsShow)
					{
						LinearLayout subQ = new LinearLayout(context);
						subQ.setOrientation(LinearLayout.VERTICAL);

						// The "____" marker splits the title around the box, so "Age ____ years"
						// shows "Age " above the input and " years" below it; a title with no
						// marker shows only a prefix.
						String[] tempTitle = this.SubQuestion.get(i).Title.split("____");
						TextView tv = new TextView(context);
						tv.setId(Integer.parseInt((this.Id + "01")));
						if (tempTitle.length > 0)
						{
							tv.setText(tempTitle[0]);
						} else
						{
							tv.setText("");
						}
						tv.setTextAppearance(context, R.style.public_question_verify_type);
						if (tv.getText().length() > 0)
						{
							subQ.addView(tv);
						}

						//// 开放题文本输入框
						EditText et = (EditText) LayoutInflater.from(context).inflate(R.layout.question_item_edit_text, null);
						if (DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150)
							et.setFocusable(false);
						else
							et.setFocusable(true);

						////// 开放题软键盘回车监听事件
						et.setOnEditorActionListener(new TextView.OnEditorActionListener()
						{
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
							{
								// Only the DONE action is consumed, to hide the keyboard; other
								// actions return false and keep their default handling.
								boolean handled = false;
								if (actionId == EditorInfo.IME_ACTION_DONE)
								{
									// 点击DONE之后收起键盘
									InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									handled = true;
								}
								return handled;
							}
						});

						// For example Id 12 and index 3 give id 123; getValue and the min/max maps
						// depend on this same formula.
						et.setId(Integer.parseInt("" + this.Id + i));
						et.setText(this.SubQuestion.get(i).Value);
						if (this.istransverse)
						{
							et.setWidth(tvWidth);
						} else
						{
							et.setWidth(180);
						}
						int paddingValue = ImageUtils.dp2px(mActivity, 10);
						et.setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
						LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
						params.setMargins(0, paddingValue, 0, ImageUtils.dp2px(mActivity, 10));
						et.setLayoutParams(params);
						TextView tvNumOrStr = new TextView(context);
						tvNumOrStr.setTextAppearance(context, R.style.public_question_input_type);

						int temId = Integer.parseInt("" + this.Id + i);
						this.min.put(temId, this.SubQuestion.get(i).getMin());
						this.max.put(temId, this.SubQuestion.get(i).getMax());

						String validateStr = context.getString(R.string.validate_string);
						String validateLength = context.getString(R.string.validate_length);
						String validateNum = context.getString(R.string.validate_number);
						String validateBS = context.getString(R.string.validate_big_and_small);
						String validatePhone = context.getString(R.string.validate_phone);
						String validateURL = context.getString(R.string.validate_url);
						String validateEmail = context.getString(R.string.validate_email);
						String validateIdCard = context.getString(R.string.validate_id_card);
						String validatePostCode = context.getString(R.string.validate_post_code);
						String validateDate = context.getString(R.string.validate_date);
						String validateCnStr = mActivity.getString(R.string.validate_string_cn);
						String validateTime = mActivity.getString(R.string.validate_time);
						// Each case sets the keyboard type and builds the prompt; only Default,
						// Number, Float and CnStr attach a check, and a type with no case keeps
						// the empty prompt.
						switch (this.SubQuestion.get(i)._validateType)
						{
						// 验证文本
						case Default:
							// 未设置长度限制时不显示提示
							if (this.min.get(temId) == 0 && this.max.get(temId) == 0)
							{
								break;
							}
							// Runs on both gaining and losing focus. With min 2 and max 5,
							// "abcdef" (length 6) shows toast type 1 and clears the box, and max 0
							// means no upper limit.
							et.setOnFocusChangeListener(new OnFocusChangeListener()
							{
								@Override
								public void onFocusChange(View v, boolean hasFocus)
								{
									EditText temp = (EditText) v;
									if (temp.getText().length() > 0)
									{
										if (temp.getText().toString().length() < MutiOpenQuestion.this.min.get(v.getId()) || (MutiOpenQuestion.this.max.get(v.getId()) != 0 && temp.getText().toString().length() > MutiOpenQuestion.this.max.get(v.getId())))
										{
											MutiOpenQuestion.this.op.getToast(1, MutiOpenQuestion.this.mActivity, MutiOpenQuestion.this.min.get(v.getId()), MutiOpenQuestion.this.max.get(v.getId()));
											temp.setText("");
										}
									}
								}
							});
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateStr, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证数字，整数
						case Number:
							et.setInputType(InputType.TYPE_CLASS_NUMBER);
							// The check is attached only when a bound is set, but the range prompt
							// is built either way.
							if (this.min.get(temId) != 0 || this.max.get(temId) != 0)
							{
								et.setOnFocusChangeListener(new OnFocusChangeListener()
								{
									@Override
									public void onFocusChange(View v, boolean hasFocus)
									{
										EditText temp = (EditText) v;
										if (temp.getText().toString().length() > 0)
										{
											try
											{
												// Text that does not parse as an int, such as a
												// value too large for int, is treated the same as an
												// out-of-range value.
												if (Integer.parseInt(temp.getText().toString()) < MutiOpenQuestion.this.min.get(v.getId()) || Integer.parseInt(temp.getText().toString()) > MutiOpenQuestion.this.max.get(v.getId()))
												{
													MutiOpenQuestion.this.op.getToast(2, MutiOpenQuestion.this.mActivity, MutiOpenQuestion.this.min.get(v.getId()), MutiOpenQuestion.this.max.get(v.getId()));
													temp.setText("");
												}
											}
											catch (NumberFormatException ex)
											{
												MutiOpenQuestion.this.op.getToast(2, MutiOpenQuestion.this.mActivity, MutiOpenQuestion.this.min.get(v.getId()), MutiOpenQuestion.this.max.get(v.getId()));
												temp.setText("");
											}
										}
									}
								});
							}
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateNum, validateBS, this.min.get(temId), this.max.get(temId));
							break;
						// 验证电话
						case Phone:
							// Phone, Email, URL, IdCard, PostCode and Date only set the keyboard
							// type and prompt; no length check is attached for them here.
							et.setInputType(InputType.TYPE_CLASS_PHONE);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validatePhone, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证Email
						case Email:
							et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateEmail, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证网址
						case URL:
							et.setInputType(InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateURL, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证身份证
						case IdCard:
							et.setInputType(InputType.TYPE_CLASS_TEXT);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateIdCard, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证邮编
						case PostCode:
							et.setInputType(InputType.TYPE_TEXT_VARIATION_POSTAL_ADDRESS);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validatePostCode, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证日期
						case Date:
							et.setInputType(InputType.TYPE_CLASS_DATETIME);
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateDate, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						// 验证小数
						case Float:
							// With both bounds 0 this breaks before the prompt, so no range hint
							// appears.
							et.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
							// 未设置范围时不显示提示
							if (this.min.get(temId) == 0 && this.max.get(temId) == 0)
							{
								break;
							}
							et.setOnFocusChangeListener(new OnFocusChangeListener()
							{
								@Override
								public void onFocusChange(View v, boolean hasFocus)
								{
									EditText temp = (EditText) v;
									if (temp.getText().length() > 0)
									{
										try
										{
											// An out-of-range or unparseable decimal clears the
											// box with no toast, unlike the integer case.
											if (Float.parseFloat(temp.getText().toString()) < MutiOpenQuestion.this.min.get(v.getId()) || Float.parseFloat(temp.getText().toString()) > MutiOpenQuestion.this.max.get(v.getId()))
											{
												temp.setText("");
											}
										}
										catch (Exception ex)
										{
											temp.setText("");
											ex.printStackTrace();
										}
									}
								}
							});
							tvNumOrStr = this.op.showValidatePrompt(mActivity, "",validateBS, this.min.get(temId), this.max.get(temId));
							break;
						// 验证汉字
						case CnStr:
							et.setInputType(InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
							// The check is attached even with no bounds, so non-Chinese text is
							// always rejected, and the length limits apply only when one of them
							// is above 0.
							et.setOnFocusChangeListener(new OnFocusChangeListener()
							{
								@Override
								public void onFocusChange(View v, boolean hasFocus)
								{
									EditText temp = (EditText) v;
									if (temp.getText().length() > 0)
									{
										boolean isChinese = Tools.IsRegex("[\u4e00-\u9fa5]+", new String(temp.getText().toString().getBytes()));
										if (isChinese)
										{
											if (MutiOpenQuestion.this.min.get(v.getId()) > 0 || MutiOpenQuestion.this.max.get(v.getId()) > 0)
											{
												if (temp.getText().toString().length() < MutiOpenQuestion.this.min.get(v.getId()) || (MutiOpenQuestion.this.max.get(v.getId()) != 0 && temp.getText().toString().length() > MutiOpenQuestion.this.max.get(v.getId())))
												{
													MutiOpenQuestion.this.op.getToast(3, MutiOpenQuestion.this.mActivity, MutiOpenQuestion.this.min.get(v.getId()), MutiOpenQuestion.this.max.get(v.getId()));
													temp.setText("");
												}
											}
										} else
										{
											SystemInfo.Toast(mActivity, mActivity.getString(R.string.validate_check_input_correct_chinese_please));
											temp.setText("");
										}
									}
								}
							});
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateCnStr, validateLength, this.min.get(temId), this.max.get(temId));
							break;
						case Time:
							// Time passes 0 for both bounds, so its prompt ignores the
							// sub-question's limits.
							tvNumOrStr = this.op.showValidatePrompt(mActivity, validateTime, validateLength, 0, 0);
							break;
						}

						subQ.addView(et);
						// Text after the marker goes below the input.
						if (tempTitle.length > 1)
						{
							TextView tv1 = new TextView(context);
							tv1.setId(Integer.parseInt((this.Id + "01")));
							tv1.setText(tempTitle[1]);
							tv1.setTextAppearance(context, R.style.public_question_verify_type);
							subQ.addView(tv1);
						}

						int screenWidth_q = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();

						// The prompt goes below the input inside the sub-question when the screen
						// width minus 350 exceeds 150 (1080 gives 730, so inside). At 500 or
						// narrower, or at width 0, a prompt that is not empty is added as a
						// separate row after it instead.
						if ("".equals(tvNumOrStr.getText()) || screenWidth_q == 0 || (screenWidth_q - 350) <= 150)
						{
							if (!"".equals(tvNumOrStr.getText()))
							{
								linearLayoutQuestion.addView(subQ);
								linearLayoutQuestion.addView(tvNumOrStr);
							} else
							{
								linearLayoutQuestion.addView(subQ);
							}
						} else
						{
							subQ.addView(tvNumOrStr);
							linearLayoutQuestion.addView(subQ);
						}
					}

				} catch (Exception e)
				{
					LogTracer.printException(e);
				}
			}
		} catch (Exception e)
		{
			LogTracer.printException(e);
			linearLayoutQuestion = null;
		}

		return linearLayoutQuestion;
	}

	@Override
	public void setInitInfo()
	{
	}

	@Override
	public void getValue(Activity context)
	{
		for (int i = 0; i < this.SubQuestion.size(); i++)
		{
			// Looks views up through the activity saved by showQuestion, not the argument; a
			// sub-question with no input on screen keeps its old Value.
			EditText et = (EditText) mActivity.findViewById(Integer.parseInt("" + Id + i));
			if (et != null)
			{
				this.SubQuestion.get(i).Value = et.getText().toString();
			}
		}
	}

	@Override
	public void setEmptyValue()
	{
		super.setEmptyValue();
	}

	@Override
	public void setValue(Map<String, String> results)
	{
		for (int i = 0; i < this.SubQuestion.size(); i++)
		{
			String qValue;
			if (this.SubQuestion.get(i)._validateType == ValidateType.Number)
			{
				// Keys are 1-based, so the second sub-question of Q3 with Number validation reads
				// "Q3_2_Num".
				qValue = results.get(this.QTag + "_" + (i + 1) + "_Num");
			} else
			{
				qValue = results.get(this.QTag + "_" + (i + 1) + "_QOpen");
			}
			// Empty strings and "-1" count as no answer. Value ends up holding the last accepted
			// sub-answer, and isHavaValue turns true if any sub-answer is accepted.
			if (qValue != null && !"".equals(qValue) && !qValue.equals("-1"))
			{
				this.SubQuestion.get(i).Value = qValue;
				this.Value = qValue;
				this.isHavaValue = true;
			}
		}
	}

	@Override
	public void getInsertResultSql()
	{
		// Both strings are rebuilt from scratch; each entry keeps a trailing comma, as in
		// "[Q3_1_QOpen],[Q3_2_Num]," with "'a','5',".
		this.Field = "";
		this.Value = "";
		for (int i = 0; i < this.SubQuestion.size(); i++)
		{
			if (this.SubQuestion.get(i)._validateType == ValidateType.Number)
			{
				this.Field += "[" + this.QTag + "_" + (i + 1) + "_Num],";
			} else
			{
				this.Field += "[" + this.QTag + "_" + (i + 1) + "_QOpen],";
			}
			// A null sub-answer makes escapeSql return null, and string concatenation then writes
			// it as 'null'.
			this.Value += "'" + escapeSql(this.SubQuestion.get(i).Value) + "',";
		}
	}

	@Override
	public void getMonitorInsertResultSql()
	{
		// Same columns as getInsertResultSql, but the values go to MonitorValue and Value is left
		// unchanged.
		MonitorValue = "";
		Field = "";
		for (int i = 0; i < this.SubQuestion.size(); i++)
		{
			if (this.SubQuestion.get(i)._validateType == ValidateType.Number)
			{
				this.Field += "[" + this.QTag + "_" + (i + 1) + "_Num],";
			} else
			{
				this.Field += "[" + this.QTag + "_" + (i + 1) + "_QOpen],";
			}
			this.MonitorValue += "'" + escapeSql(this.SubQuestion.get(i).Value) + "',";
		}
	}

	// 转义单引号，使输入内容可安全放入SQL字符串字面量
	private static String escapeSql(String value)
	{
		// For example O'Neil becomes O''Neil; null passes through as null.
		return value == null ? null : value.replace("'", "''");
	}

}
