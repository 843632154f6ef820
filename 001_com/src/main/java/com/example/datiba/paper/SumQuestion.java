/*
 * Renders a constant-sum question: one numeric input for each shown sub-question, plus a summary
 * that shows the target total (Width) and how much is still needed. showQuestion stores the
 * Activity and the id of the still-needed view, and the focus listeners and getValue depend on
 * both, so showQuestion must run first. On each focus change getInputNum sums the inputs and the
 * remainder is redrawn. The answers are then copied into the sub-questions and written as one _Num
 * column per sub-question.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.util.Hashtable;
import java.util.Map;

public class SumQuestion extends BaseQuestion {
	private int totalNum = 0;
	private Activity mActivity = null;
	private int requSumId = 0;

	public SumQuestion(Hashtable<String, String> attr) {
		super(attr);
		// The target total comes from Width; the no-arg constructor leaves it at 0.
		this.totalNum = this.Width;
	}

	public SumQuestion() {
	}

	@Override
	public void setInitInfo() {
	}

	@Override
	public LinearLayout showQuestion(final Activity act) {
		mActivity = act;
		LinearLayout qlayout = null;
		try {
			qlayout = new LinearLayout(act);
			qlayout.setId(Id);
			qlayout.setOrientation(LinearLayout.VERTICAL);
			qlayout.addView(getShowTitle(act));
			showImageTitle(act, qlayout); // 题中图
			// temp starts at the target and loses each pre-filled value, so Width 100 with saved
			// 30 and 45 shows 25 still needed.
			int temp = this.Width;
			for (int i = 0; i < SubQuestion.size(); i++) {
				// A failure on one sub-question is logged and skips only that row; a failure
				// outside the loop makes the method return null.
				try {
					if (SubQuestion.get(i).IsShow) {
						LinearLayout li = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.question_item_sum_sub_item, null);
						TextView tv = (TextView) li.findViewById(R.id.textView_sub_question);
						tv.setId(Integer.parseInt(this.Id + "001"));
						tv.setText(SubQuestion.get(i).Title);

						EditText et = (EditText) li.findViewById(R.id.editText_sub_question_value);
						if (DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150) {
							et.setFocusable(false);
						} else {
							et.setFocusable(true);
						}
						et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
							@Override
							public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
								if (actionId == EditorInfo.IME_ACTION_DONE) {
									InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
									return true;// 隐藏键盘
								}
								return false;
							}

						});
						// The input id is Id followed by the loop index as digits, so Id 7 with i
						// 3 gives 73; getInputNum and getValue rebuild it the same way.
						et.setId(Integer.parseInt("" + Id + i));
						et.setText(SubQuestion.get(i).Value);
						qlayout.addView(li);

						et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								EditText ed = null;
								try {
									ed = (EditText) v;
									// On losing focus, text that is not an integer triggers a
									// toast and is cleared, so it counts as 0 in the new sum.
									if (!hasFocus) {// 失去焦点
										try {
											if (ed.getText().toString().length() > 0 && ed.getText().toString().trim() != null && ed.getText().toString().trim() != "") {
												Integer.parseInt(ed.getText().toString().trim());
											}
										} catch (Exception ex) {
											SystemInfo.Toast(mActivity, mActivity.getString(R.string.validate_check_input_int_please));
											ed.setText("");
										}
									}
									// The remainder is recomputed on every focus change in either
									// direction as target minus all entered numbers, and it can go
									// negative.
									int requNum = getInputNum();
									TextView tv = (TextView) mActivity.findViewById(requSumId);
									tv.setText(String.valueOf(totalNum - requNum));
								} catch (Exception ex) {
									LogTracer.printException(ex);
								}
							}
						});

						// A saved value that is not an integer throws here; the row has already
						// been added, but its value is not subtracted from temp.
						if (SubQuestion.get(i).Value.length() > 0) {
							temp -= Integer.parseInt(SubQuestion.get(i).Value);
						}
					}
				} catch (Exception ex) {
					LogTracer.printException(ex);
				}
			}
			LinearLayout layout = getSumUpLayout(temp);
			qlayout.addView(layout);
		} catch (Exception ex) {
			LogTracer.printException(ex);
			qlayout = null;
		}
		return qlayout;
	}

	/**
	 * 得到总结性布局
	 */
	private LinearLayout getSumUpLayout(int temp) {
		LinearLayout li = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.question_item_sum_sum_up, null);
		TextView tv = (TextView) li.findViewById(R.id.textView_sum_up_label);
		tv.setId(Integer.parseInt(this.Id + "001"));
		// The total view shows Width and the still-needed view shows the passed remainder;
		// requSumId records the still-needed view's id (Id with 02 appended) so the focus
		// listeners can update it.
		tv = (TextView) li.findViewById(R.id.textView_sum_up);
		tv.setId(Integer.parseInt(this.Id + "01"));
		tv.setText(String.valueOf(this.Width));
		tv = (TextView) li.findViewById(R.id.textView_still_need_label);
		tv.setId(Integer.parseInt(this.Id + "001"));
		tv = (TextView) li.findViewById(R.id.textView_still_need);
		tv.setId(Integer.parseInt(this.Id + "02"));
		tv.setText(String.valueOf(temp));
		requSumId = Integer.parseInt(this.Id + "02");
		return li;
	}

	/**
	 * 获取输入的实际的分数值
	 */
	private int getInputNum() {
		// Unparsable entries and sub-questions with no view, e.g. hidden ones, count as 0.
		int usefulNum = 0;
		try {
			for (int i = 0; i < SubQuestion.size(); i++) {
				EditText et = (EditText) mActivity.findViewById(Integer.parseInt("" + Id + i));
				if (et != null && et.getText().toString().length() > 0) {
					try {
						usefulNum += Integer.parseInt(et.getText().toString().trim());
					} catch (Exception e) {
						usefulNum += 0;
					}
				}
			}
		} catch (Exception e) {
			// Any failure while building ids or finding views resets the whole sum to 0.
			usefulNum = 0;
		}
		return usefulNum;
	}

	@Override
	public void getValue(Activity act) {
		// Views are looked up in the Activity saved by showQuestion, not in the act argument; a
		// sub-question without a view keeps its previous Value.
		for (int i = 0; i < SubQuestion.size(); i++) {
			EditText et = (EditText) mActivity.findViewById(Integer.parseInt("" + Id + i));
			if (et != null) {
				SubQuestion.get(i).Value = et.getText().toString();
			}
		}
	}

	// 照片续答填数据，就在这里
	@Override
	public void setValue(Map<String, String> results) {
		for (int i = 0; i < SubQuestion.size(); i++) {
			// Saved answers use the keys QTag_1_Num, QTag_2_Num and so on; Value ends as the last
			// usable sub-answer, and isHavaValue is set if any is found.
			String qValue = results.get(QTag + "_" + (i + 1) + "_Num");
			if (qValue != null && !"".equals(qValue) && !qValue.equals("-1")) {
				SubQuestion.get(i).Value = qValue;
				Value = qValue;
				isHavaValue = true;
			}
		}
	}

	@Override
	public void getInsertResultSql() {
		Field = "";
		Value = "";
		// Every sub-question gets a column, shown or not; for QTag Q5 with values 30 and 45 this
		// gives [Q5_1_Num],[Q5_2_Num], and '30','45', with single quotes doubled, and
		// String.valueOf writes a null Value as the text null.
		for (int i = 0; i < SubQuestion.size(); i++) {
			Field += "[" + QTag + "_" + (i + 1) + "_Num],";
			Value += "'" + String.valueOf(SubQuestion.get(i).Value).replace("'", "''") + "',";
		}
	}

	@Override
	public void getMonitorInsertResultSql() {
		Field = "";
		MonitorValue = "";
		// Produces the same columns as getInsertResultSql, but the values go to MonitorValue.
		for (int i = 0; i < SubQuestion.size(); i++) {
			Field += "[" + QTag + "_" + (i + 1) + "_Num],";
			MonitorValue += "'" + String.valueOf(SubQuestion.get(i).Value).replace("'", "''") + "',";
		}
	}

	@Override
	protected BaseQuestion clone() throws CloneNotSupportedException {
		// The copy gets the type, title, flags and the three script fields; sub-questions, Id,
		// QTag and Width are not copied, and Options is left null.
		SumQuestion q = new SumQuestion();
		q.Type = this.Type;
		q.Title = Title;
		q.IsMust = this.IsMust;
		q.IsRandom = this.IsRandom;
		q.IsShow = this.IsShow;
		String s = this.OScript;
		q.OScript = this.OScript;
		q.QScript = this.QScript;
		q.JScript = this.JScript;
		q.Options = null;
		return q;
	}
}
