/*
 * Renders a single-choice question as a RadioGroup of option buttons, with a free-text box after
 * each option marked open, and moves the answer between those views, the Options list and SQL
 * column/value fragments. showQuestion gives each view an id built from Id and the option
 * position, and getValue later finds the same views by rebuilding those ids, so both must keep the
 * same scheme. Saved answers come in through setValue, and getValue reads the screen state. The
 * answer is carried in Value as a 1-based position string until getInsertResultSql or
 * getMonitorInsertResultSql turn it into a quoted option Index plus an optional _Open column.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.example.datiba.servey.R;
import com.example.datiba.tools.Tools;

import java.util.Map;

public class RadioSelectQuestion extends BaseQuestion {

	public RadioSelectQuestion(Map<String, String> attr) {
		super(attr);
	}

	public RadioSelectQuestion() {

	}

	@SuppressWarnings("deprecation")
	@Override
	public LinearLayout showQuestion(final Activity act) {
		LinearLayout qlayout = new LinearLayout(act);// 题目容器
		qlayout.setId(this.Id);
		qlayout.setOrientation(LinearLayout.VERTICAL);
		qlayout.addView(getShowTitle(act));// qlayout中加入Title

		showImageTitle(act, qlayout); // 题中图
		// 题目容器中加入Group
		final RadioGroup radioGroup = new RadioGroup(act);
		// The group id is Id with a 0 appended; for Id 12 it is 120, and the option buttons extend
		// that prefix.
		radioGroup.setId(Integer.parseInt(Id + "0"));
		qlayout.addView(radioGroup);

		// 题目容器中加入option
		int i = 0;
		for (i = 0; i < Options.size(); i++) {
			if (Options.get(i).IsShow) {
				LayoutInflater inflater = act.getLayoutInflater();// 用于装载布局
				RadioButton rb = (RadioButton) inflater.inflate(
						R.layout.question_item_radio_button, null);

				radioGroup.addView(rb);
				// When the stored preference pcimg_m equals 150, the buttons cannot be clicked and
				// the open text boxes cannot take focus; any other value, or no value (default 0),
				// leaves them active.
				if (DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150) {
					rb.setClickable(false);
				} else {
					rb.setClickable(true);
				}
				// The button id is Id, 0 and the 1-based position joined as digits, so Id 12 with
				// i 2 gives 1203; getValue rebuilds the same number, and the joined digits must
				// fit in an int or parseInt throws.
				rb.setId(Integer.parseInt(Id + "0" + (i + 1)));
				String title = Options.get(i).Title;
				if (!TextUtils.isEmpty(title)) {
					// A title starting with 4G$$ shows every $$ as +, so 4G$$Pack becomes 4G+Pack.
					if (title.startsWith("4G$$")) {
						title = title.replace("$$", "+");
					}
				}
				rb.setText(title);
				rb.setTag(this);
				rb.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				if (Options.get(i).IsChecked)
					rb.setChecked(true);
				// The open text box is added to the group right after its button, so it appears
				// directly below that option.
				if (Options.get(i).IsOpenity) {// 选项中有开放标记
					LayoutInflater from = LayoutInflater.from(act);
					EditText inflate = (EditText) from.inflate(
							R.layout.question_item_edit_text, null);
					if (DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150) {
						inflate.setFocusable(false);
					} else {
						inflate.setFocusable(true);
					}
					inflate.setOnEditorActionListener(new TextView.OnEditorActionListener() {
						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent event) {
							// Done on the keyboard only hides the soft input; returning true
							// consumes the action.
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0);
								return true;// 隐藏键盘 这里是按回车事件
							}
							return false;
						}
					});
					// The text box id is the button id with 999 appended, e.g. 1203999, which
					// getValue uses to read the open text.
					inflate.setId(Integer.parseInt(Id + "0" + (i + 1) + "999"));
					inflate.setText(Options.get(i).OpenValue);
					RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT);
					inflate.setLayoutParams(params);
					radioGroup.addView(inflate);
				}
				// Each change of selection passes the question tag and the checked view id to
				// StartToParseScript.
				radioGroup
						.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

							@Override
							public void onCheckedChanged(RadioGroup group,
									int checkedId) {
								StartToParseScript(getCurrentQtag(),
										checkedId);
							}
						});
			}
		}
		return qlayout;
	}

	private void StartToParseScript(String currentQtag, int checkedId) {
	}

	/**
	 * 给题目设置空值
	 */
	@Override
	public void setEmptyValue() {
		for (int i = 0; i < Options.size(); i++) {
			Options.get(i).IsChecked = false;
			Options.get(i).OpenValue = "";
		}
		Value = "";
	}

	/**
	 * 给题目设置值
	 * 
	 * @param qValue
	 *            选项序号
	 */
	@Override
	public void setValue(String qValue) {
		if ((!"".equals(qValue)) || !(qValue.equals("-1"))) {
			// The text is parsed as a 1-based option position; a non-number becomes -1 and, like 0
			// or anything past the last option, changes nothing, and other options are not
			// unchecked here.
			int index = Tools.safeConvertInt(qValue, -1);
			if (index > 0 && index <= Options.size()) {
				Options.get(index - 1).IsChecked = true;
				Value = index + "";
			}
		}
	}

	// 照片续答填数据，就在这里
	@Override
	public void setValue(Map<String, String> results) {
		// Resumed answers are keyed by QTag; an open option also takes its text from QTag_Open,
		// which is null when that key is absent.
		String qValue = results.get(this.QTag);
		if (qValue != null && (!"".equals(qValue)) && !(qValue.equals("-1"))) {
			int index = Tools.safeConvertInt(qValue, -1);
			if (index > 0 && index <= Options.size()) {
				Options.get(index - 1).IsChecked = true;
				Value = index + "";
				if (Options.get(index - 1).IsOpenity == true) {// 开放就做开放
					Options.get(index - 1).OpenValue = "";
					Options.get(index - 1).OpenValue = results.get(QTag
							+ "_Open");
				}
			}
			// isHavaValue is set for any non-empty value other than -1, even one that names no
			// existing option.
			isHavaValue = true;
		}
	}

	/**
	 * 获取题目的值
	 * 
	 * @param act
	 *            current Page instance
	 */
	@Override
	public void getValue(Activity act) {
		// All options are reset first, so hidden or unmatched options end up unchecked with empty
		// open text. Value becomes the option's 1-based position.
		Value = "";
		for (int i = 0; i < Options.size(); i++) {
			Options.get(i).IsChecked = false;
			Options.get(i).OpenValue = "";

			if (!Options.get(i).IsShow) {
				continue;
			}

			RadioButton rb = (RadioButton) act.findViewById(Integer
					.parseInt(Id + "0" + (i + 1)));
			if (rb == null) {
				continue;
			}
			if (rb.isChecked()) {
				Options.get(i).IsChecked = true;
				Value = "" + (i + 1);
				if (Options.get(i).IsOpenity) {
					try {
						TextView tView = (TextView) act.findViewById(Integer
								.parseInt(Id + "0" + (i + 1) + "999"));
						Options.get(i).OpenValue = tView.getText().toString();
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}
	}

	@Override
	public void getInsertResultSql() {
		// A Value already in the quoted form '-1', is cleared, so the early return below applies
		// to it.
		if (Value.equals("'-1',")) {
			Value = "";
		}

		super.getInsertResultSql();
		Option tempOption = null;
		// Only the part before the first || is used, with quotes and commas stripped before
		// parsing, so both 3 and '3', select Options.get(2), and Value becomes that option's Index
		// in quotes, e.g. '5',.
		String[] tempValue = Value.split("\\|\\|");
		this.Field = "[" + this.QTag + "]" + ",";
		// '-1', is the value written when nothing usable was selected; Field then holds only
		// [QTag],.
		this.Value = "'-1',";
		if ("".equals(tempValue[0].trim()) || tempValue[0].trim().equals("-1")) {
			return;
		}
		try {
			tempOption = Options.get(Integer
					.parseInt(tempValue[0].replaceAll("'", "").replaceAll(",",
							"")) - 1);
			this.Value = "'" + tempOption.Index + "',";
			isOptionOpenity(tempOption);
		} catch (Exception ex) {
			ex.printStackTrace();
			// 找不到选项，考虑模拟数据索引跟选项索引可能一致
			tempOption = null;
			// Fallback: match the text against each option's Index instead. A matching option's
			// Index is written and its open column is appended.
			for (Option option : Options) {
				if (tempValue[0].equals(String.valueOf(option.Index))) {
					tempOption = option;
					break;
				}
			}
			if (tempOption != null) {
				this.Value = "'" + tempOption.Index + "',";
				isOptionOpenity(tempOption);
			}
		}
	}

	/**
	 * Keeps the _Open column present whenever the question has any open option: a non-open choice
	 * writes an empty string there, and an open choice writes its text with each single quote
	 * doubled, so O'Hara becomes 'O''Hara',.
	 */
	private void isOptionOpenity(Option option) {
		if (!option.IsOpenity) {
			for (int i = 0; i < Options.size(); i++) {
				if (Options.get(i).IsOpenity) {
					this.Field = this.Field + "[" + this.QTag + "_Open],";
					this.Value = this.Value + "'',";
					break;
				}
			}
		} else {
			this.Field = this.Field + "[" + this.QTag + "_Open],";
			this.Value = this.Value + "'"
					+ option.OpenValue.replace("'", "''") + "',";
		}
	}

	@Override
	public void getMonitorInsertResultSql() {
		if (Value.equals("'-1',")) {
			Value = "";
		}
		super.getInsertResultSql();
		Option o = null;
		String[] tempValue = Value.split("\\|\\|");
		this.Field = "[" + this.QTag + "]" + ",";
		this.MonitorValue = "'-1',";
		if ("".equals(tempValue[0].trim())
				|| tempValue[0].trim().equals("-1")) {
			return;
		}
		// Builds the same Field as getInsertResultSql but writes the value into MonitorValue;
		// there is no Index fallback here, so an unparsable or out-of-range entry leaves
		// MonitorValue at '-1',.
		try {
			o = Options.get(Integer.parseInt(tempValue[0]
					.replaceAll("'", "").replaceAll(",", "")) - 1);
			this.MonitorValue = "'" + o.Index + "',";
			if (!o.IsOpenity) {
				for (int i = 0; i < Options.size(); i++) {
					if (Options.get(i).IsOpenity) {
						this.Field = this.Field + "[" + this.QTag + "_Open],";
						this.MonitorValue = this.MonitorValue + "'',";
						return;
					}
				}
			} else {// 选项中有开放标记
				this.Field = this.Field + "[" + this.QTag + "_Open],";
				this.MonitorValue = this.MonitorValue + "'"
						+ o.OpenValue.replace("'", "''") + "',";
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setInitInfo() {
	}
}
