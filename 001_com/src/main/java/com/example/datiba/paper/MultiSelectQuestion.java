/*
 * Renders a multiple-choice or ranking question as Android views, reads the answers back from
 * those views, and turns them into a bracketed column list and a matching list of quoted values.
 * showQuestion creates checkboxes, open-text boxes and ranking rows with ids built from the
 * question Id; getValue later rebuilds the same ids to refresh the Options flags and Value.
 * setValue fills Options and Value from a saved result map before display. For ranking (mo)
 * questions Value holds option titles joined by commas, otherwise option Index values each
 * followed by "|". getInsertResultSql and getMonitorInsertResultSql parse Value, so getValue or
 * setValue must have run first.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.utils.ImageUtils;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.tools.Tools;

import java.util.Map;

public class MultiSelectQuestion extends BaseQuestion {
	/**
	 * Zero turns the limit check in the checked-change listener off; any other value makes a check
	 * beyond this count get undone.
	 */
	public int max = 0;// 最大可选
	public int min = 0;// 最小可选

	public MultiSelectQuestion(Map<String, String> qDic) {
		super(qDic);
		// parseInt throws NumberFormatException when a key is missing or not numeric, so the map
		// must carry both "max" and "min".
		this.max = Integer.parseInt(qDic.get("max"));// 最大可选
		this.min = Integer.parseInt(qDic.get("min"));// 最小可选
	}

	public void setInitInfo() {

	}

	public LinearLayout showQuestion(Activity appParent) {
		// 所有可见的元素直接添加到LinearLayout就可以了；
		LinearLayout mainLinearLayout1 = new LinearLayout(appParent);
		mainLinearLayout1.setId(this.Id);
		mainLinearLayout1.setOrientation(LinearLayout.VERTICAL);
		mainLinearLayout1.setPadding(5, 15, 5, 5);

		mainLinearLayout1.addView(getShowTitle(appParent));
		showImageTitle(appParent, mainLinearLayout1);
		
		int screenWidth = appParent.getWindowManager().getDefaultDisplay()
		.getWidth();
		// This width, 10 px less than the display, sizes the open-text boxes and the ranking area.
		screenWidth -= 10;
		// act is static, so it is shared by every instance and points to the activity that last
		// showed any question of this class; the checked-change listener reads answers through it.
		act = appParent;
		// 选项
		for (int i = 0; i < this.Options.size(); i++) {
			if (this.Options.get(i).IsShow) {
				LayoutInflater inflater1 = appParent.getLayoutInflater();
				CheckBox checkBox = (CheckBox) inflater1.inflate(
						R.layout.question_item_check_box, null);
				// When the stored preference "pcimg_m" equals 150, checkboxes can't be toggled by
				// tapping and open boxes below can't take focus.
				if(DaTiBaApplication.preference.getInt("pcimg_m", 0)==150){
					checkBox.setClickable(false);
				}else{
					checkBox.setClickable(true);
				}
				mainLinearLayout1.addView(checkBox);

				// The id joins Id, "0" and the 1-based list position: Id 12, third option gives
				// "1203", so 1203. getValue rebuilds the same string, so both places must change
				// together. Hidden options still use up a position number.
				checkBox.setId(Integer.parseInt(this.Id
						+ "0" + (i + 1)));
				checkBox.setText(this.Options.get(i).Title);
				checkBox.setTag(this);
				// The restored check is set before the listener is attached, so it doesn't run the
				// max check.
				if (this.Options.get(i).IsChecked) {
					checkBox.setChecked(true);
				}

				// CheckboxEventHandler is attached only when an option script is present or the
				// question is a ranking one.
				if (!"".equals(this.OScript) || Type == QuestionType.mo) {
					checkBox.setOnClickListener(new CheckboxEventHandler());
				}
				checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (max != 0) {
							getValue(act);
							int j = -1;
							for (int i = 0; i < Options.size(); i++) {
								if (Options.get(i).IsChecked) {
									j++;
								}
							}
							// j ends one below the checked count. With max 3, a fourth check gives
							// count 4 and j 3, so the box is unchecked and a toast is shown; that
							// uncheck re-enters this listener, which then counts 3 and does
							// nothing.
							if (max == j) {
								buttonView.setChecked(false);
								SystemInfo.Toast(
										act,
										act.getString(R.string.max_select) + max
												+ act.getString(R.string.selection));
							}
						}
					}
				});

				// 如果是开放选项，添加一个输入框
				if (this.Options.get(i).IsOpenity) {

					LayoutInflater inflater = LayoutInflater.from(appParent);
					EditText edittext = (EditText) inflater.inflate(
							R.layout.question_item_edit_text, null);


					if(DaTiBaApplication.preference.getInt("pcimg_m", 0)==150){
						edittext.setFocusable(false);
					}else{
						edittext.setFocusable(true);
					}
					edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {

						@Override
						public boolean onEditorAction(TextView v, int actionId,
								KeyEvent arg2) {
							boolean handled = false;
							// Only the Done action is handled; any other action returns false, so
							// the default handling still runs.
							if (actionId == EditorInfo.IME_ACTION_DONE) {
								InputMethodManager imm = (InputMethodManager) v
										.getContext().getSystemService(
												Context.INPUT_METHOD_SERVICE); 
								imm.hideSoftInputFromWindow(v.getWindowToken(),
										0);
								handled = true;
							}
							return handled;
						}
					});
					// The open box id appends "99" to its checkbox id, e.g. 1203 becomes 120399;
					// getValue reads the text through this same id.
					edittext.setId(Integer.parseInt(this.Id
							+ "0" + (i + 1) + "99"));
					edittext.setTextAppearance(appParent,
							R.style.public_question_half_open);
					edittext.setWidth(screenWidth);
					edittext.setText(this.Options.get(i).OpenValue);
					edittext
							.setPadding(5, ImageUtils.dp2px(appParent, 2),
									5,ImageUtils.dp2px(appParent, 2));
					mainLinearLayout1.addView(edittext);
				}

			}
		}

		if (Type == QuestionType.mo) {// 排序题
			ScrollView scrollView = new ScrollView(appParent);
			LinearLayout.LayoutParams slayoutParams = new LinearLayout.LayoutParams(
					screenWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
			scrollView.setLayoutParams(slayoutParams);
			mainLinearLayout1.addView(scrollView);

			// Id followed by "100", e.g. 12100; the move buttons, the row taps and getValue all
			// find this layout by that id.
			LinearLayout orderLinearLayout = new LinearLayout(appParent);
			orderLinearLayout
					.setId(Integer.parseInt(this.Id
							+ "100"));
			orderLinearLayout.setOrientation(LinearLayout.VERTICAL);

			orderLinearLayout.setPadding(5, 2, 5, 2);
			LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
					screenWidth, 100);
			orderLinearLayout.setLayoutParams(linearLayoutParams);
			scrollView.addView(orderLinearLayout);

			LinearLayout buttonLinearLayout = new LinearLayout(appParent);
			buttonLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
			buttonLinearLayout.setPadding(0, 5, 5, 5);
			mainLinearLayout1.addView(buttonLinearLayout);

			Button button = new Button(appParent);
			button.setText(appParent.getString(R.string.button_move_up));
			button.setTextColor(Color.BLACK);
			button.setPadding(20, 0, 20, 0);
			// The tag carries only the Id, so each handler rebuilds the layout and hidden-view ids
			// from the clicked view alone.
			button.setTag(this.Id);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Activity myActivity = (Activity) view.getContext();
					try {
						LinearLayout usedLinearLayout = (LinearLayout) myActivity
								.findViewById(Integer.parseInt(view.getTag() + "100"));
						// With a single row there is nothing to move.
						if (usedLinearLayout.getChildCount() != 1) {
							TextView tv = (TextView) myActivity
									.findViewById(Integer
											.parseInt(view.getTag()
													+ "101"));
							String str = "";
							int position = 0;
							TextView current = null;
							// The selected row is the first one whose text equals the hidden "101"
							// view, so rows with the same title always resolve to the first of
							// them.
							for (int i = 0; i < usedLinearLayout
									.getChildCount(); i++) {
								current = (TextView) usedLinearLayout
										.getChildAt(i);
								str = current.getText().toString();
								if ((tv.getText().toString()).equals(str)) {
									position = i;
									break;
								}
							}
							// When no row matches, position stays 0 and nothing moves; otherwise
							// the row is reinserted one place earlier, swapping it with its
							// predecessor.
							if (position != 0 && current != null) {
								usedLinearLayout.removeView(current);
								usedLinearLayout.addView(current, position - 1);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			buttonLinearLayout.addView(button);

			button = new Button(appParent);
			button.setText(appParent.getString(R.string.button_move_down));
			button.setTag(this.Id);
			button.setTextColor(Color.BLACK);
			button.setPadding(20, 0, 20, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Activity myActivity = (Activity) view.getContext();
					try {
						LinearLayout usedLinearLayout = (LinearLayout) myActivity
								.findViewById(Integer.parseInt(view.getTag() + "100"));
						if (usedLinearLayout.getChildCount() != 1) {
							TextView tv = (TextView) myActivity
									.findViewById(Integer
											.parseInt(view.getTag()
													+ "101"));
							String str = "";
							int position = 0;
							TextView current = null;
							for (int i = 0; i < usedLinearLayout
									.getChildCount(); i++) {
								current = (TextView) usedLinearLayout
										.getChildAt(i);
								str = current.getText().toString();
								if ((tv.getText().toString()).equals(str)) {
									position = i;
									break;
								}
							}
							// current is read again at position. With no match position is 0, so
							// this button moves the first row down one place.
							current = (TextView) usedLinearLayout.getChildAt(position);
							// The last row can't move further down.
							if (position != usedLinearLayout.getChildCount() - 1) {
								if (current != null) {
									usedLinearLayout.removeView(current);
									usedLinearLayout.addView(current,
											position + 1);
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			buttonLinearLayout.addView(button);

			button = new Button(appParent);
			button.setText(appParent.getString(R.string.button_move_head));
			button.setTag(this.Id);
			button.setTextColor(Color.BLACK);
			button.setPadding(20, 0, 20, 0);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Activity myActivity = (Activity) view.getContext();
					try {
						LinearLayout usedLinearLayout = (LinearLayout) myActivity
								.findViewById(Integer.parseInt(view.getTag() + "100"));
						if (usedLinearLayout.getChildCount() != 1) {
							TextView tv = (TextView) myActivity
									.findViewById(Integer
											.parseInt(view.getTag()
													+ "101"));
							String str = "";
							int position = 0;
							TextView current = null;
							for (int i = 0; i < usedLinearLayout
									.getChildCount(); i++) {
								current = (TextView) usedLinearLayout
										.getChildAt(i);
								str = current.getText().toString();
								if ((tv.getText().toString()).equals(str)) {
									position = i;
									break;
								}
							}
							// Reinserting at index 0 puts the selected row first; a row already
							// first, or no match, leaves the order unchanged.
							if (position != 0) {
								if (current != null) {
									usedLinearLayout.removeView(current);
									usedLinearLayout.addView(current, 0);
								}
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			buttonLinearLayout.addView(button);

			// This hidden view holds the text of the row last tapped and starts empty, so the move
			// buttons act on nothing until a row is tapped.
			TextView tv = new TextView(appParent);
			tv.setBackgroundDrawable(null);			
			tv.setId(Integer.parseInt(this.Id + "101"));
			tv.setText("");
			tv.setLayoutParams(new LinearLayout.LayoutParams(10,
					LinearLayout.LayoutParams.MATCH_PARENT));
			tv.setVisibility(View.INVISIBLE);
			tv.setLines(1);
			tv.setTextColor(Color.BLACK);
			buttonLinearLayout.addView(tv);
			tv = new TextView(appParent);
			tv.setBackgroundDrawable(null);			
			tv.setId(Integer.parseInt(this.Id + "102"));
			tv.setText("");
			tv.setLayoutParams(new LinearLayout.LayoutParams(10,
					LinearLayout.LayoutParams.MATCH_PARENT));
			tv.setVisibility(View.INVISIBLE);
			tv.setTextColor(Color.BLACK);
			tv.setLines(1);
			buttonLinearLayout.addView(tv);

			// Value holds ranked titles separated by commas; each non-blank entry becomes one row,
			// e.g. "C,A" gives rows C then A.
			if (!"".equals(Value)) {
				String[] datas = Value.split(",");
				for (int i = 0; i < datas.length; i++) {
					if (!("".equals(datas[i].trim()))) {
						tv = new TextView(appParent);
						tv.setBackgroundDrawable(null);						
						tv.setText(datas[i]);
						tv.setLayoutParams(new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
						tv.setLines(1);
						tv.setTag(this.Id);
						tv.setTextColor(Color.BLACK);
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View view) {
								Activity myActivity = (Activity) view
										.getContext();
								LinearLayout current = (LinearLayout) myActivity
										.findViewById(Integer
												.parseInt((view.getTag()
																.toString()
														+ "100")));
								// Clearing every row's background first keeps exactly one row
								// highlighted.
								for (int i = 0; i < current.getChildCount(); i++) {
									current.getChildAt(i).setBackgroundColor(0);
								}
								view.setBackgroundColor(0xff4ca9ff);

								TextView tv = (TextView) myActivity
										.findViewById(Integer
												.parseInt((view.getTag()
																.toString()
														+ "101")));
								// Copying the tapped text into the hidden view is what makes the
								// move buttons act on this row.
								tv.setText(((TextView) view).getText());
							}
						});
						orderLinearLayout.addView(tv);
					}
				}
				// The first row is highlighted, but the hidden view stays empty, so it is not yet
				// the selected row for the move buttons.
				orderLinearLayout.getChildAt(0).setBackgroundColor(0xff4ca9ff);				 
			}
		}
		return mainLinearLayout1;
	}

	/**
	 * Only the option flags and open texts are cleared; Value is left as it is.
	 */
	public void setEmptyValue() {
		for (int i = 0; i < this.Options.size(); i++) {
			this.Options.get(i).IsChecked = false;
			this.Options.get(i).OpenValue = "";
		}
	}

	public void setValue(String qValue) {
		// The split is on a literal "|". Entries are 1-based list positions, not Index values:
		// "1|3" checks the first and third options. Checks already set are not cleared.
		String[] values = qValue.split("\\|");// [1|2]
		for (int i = 0; i < values.length; i++) {
			int j = Tools.safeConvertInt(values[i], -1);
			// Entries that don't convert, or fall outside 1..size, are skipped.
			if (j > 0 && j <= this.Options.size()) {
				this.Options.get(j - 1).IsChecked = true;
			}
		}
	}

	public void setValue(Map<String, String> qResultDic) {
		if (Type == QuestionType.mo) {
			String _orderValue = "";
			for (int i = 0; i < this.Options.size(); i++) {
				// Key is QTag + "_Order" + slot number, e.g. "Q1_Order2"; its value is the Index
				// of the option ranked in that slot.
				String qValue = qResultDic.get(this.QTag
						+ "_Order"
						+ this.Options.get(i).Index);

				if (qValue == null || "".equals(qValue) || qValue.equals("-1"))
					continue;

				// GetOptionByIndex returns an array whose first element is the option; a null
				// result adds nothing to the order.
				Object[] temp = this.Options.GetOptionByIndex(qValue);
				if (temp != null) {
					Option option = (Option) temp[0];
					_orderValue += option.Title + ",";
					option.IsChecked = true;

					// The open text is read for the option at list position i, under its own _Open
					// key.
					if (this.Options.get(i).IsOpenity) {
						String qValue1 = qResultDic.get(this.QTag
								+ "_Open"
								+ this.Options.get(i).Index);

						if (qValue1 != null) {
							this.Options.get(i).OpenValue = "";
							this.Options.get(i).OpenValue = qValue1;
						}
					}
				}

				// Set for any non-empty slot, even when the lookup above returned null.
				this.isHavaValue = true;
			}

			// 去掉末尾的逗号
			if (_orderValue.length() > 0) {
				_orderValue = _orderValue.substring(0, _orderValue.length() - 1);
			}
			this.Value = _orderValue;

		} else {
			for (int i = 0; i < this.Options.size(); i++) {
				String qValue = qResultDic.get(this.QTag
						+ "_M"
						+ this.Options.get(i).Index);

				// Null entries are skipped; any other value goes on to the comparison below, where
				// only a value equal to this option's Index marks it checked.
				if (qValue == null || ("".equals(qValue) && qValue.equals("-1")))
					continue;

				if (qValue
						.equals(this.Options.get(i).Index + "")) {
					this.Options.get(i).IsChecked = true;

					if (this.Options.get(i).IsOpenity) {

						String qValue1 = qResultDic.get(this.QTag
								+ "_Open"
								+ this.Options.get(i).Index);

						if (qValue1 != null) {
							this.Options.get(i).OpenValue = "";
							this.Options.get(i).OpenValue = qValue1;
						}
					}

					// Appends to the current Value without resetting it, each Index followed by
					// "|", e.g. "1|3|".
					this.Value += this.Options.get(i).Index + "|";
					this.isHavaValue = true;
				}
			}
		}

		// The base class runs after this class has filled Options and Value.
		super.setValue(qResultDic);
	}

	public void getValue(Activity appParent) {
		// Value and every option flag are rebuilt from the views on each call, so the on-screen
		// state decides the answer.
		this.Value = "";
		int i = 0;
		try {
			for (; i < this.Options.size(); i++) {
				this.Options.get(i).IsChecked = false;
				this.Options.get(i).OpenValue = "";
				// Hidden options have no checkbox, so they stay unchecked with empty open text.
				if (this.Options.get(i).IsShow) {
					CheckBox checkBox = (CheckBox) appParent
							.findViewById(Integer.parseInt(this.Id
									+ "0" + (i + 1)));
					if (checkBox.isChecked()) {
						this.Value += this.Options.get(i).Index + "|";
						this.Options.get(i).IsChecked = true;

						if (this.Options.get(i).IsOpenity) {
							TextView tv = (TextView) appParent
									.findViewById(Integer.parseInt(this.Id
											+ "0" + (i + 1) + "99"));
							this.Options.get(i).OpenValue = tv.getText().toString();
						}
					}
				}
			}
		} catch (Exception ex) {
			// A failed lookup, such as a view missing from appParent, ends the loop here, and the
			// remaining options stay cleared.
			ex.printStackTrace();
		}

		// 排序题按当前排列顺序取值
		if (Type == QuestionType.mo) {
			try {
				this.Value = "";
				LinearLayout orderLinearLayout = (LinearLayout) appParent
						.findViewById(Integer.parseInt(this.Id + "100"));
				// For ranking questions Value is replaced by the row texts in their current order,
				// each followed by a comma, e.g. "C,A,".
				for (i = 0; i < orderLinearLayout.getChildCount(); i++) {
					this.Value += ((TextView) orderLinearLayout.getChildAt(i)).getText() + ",";
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void getInsertResultSql() {
		super.getInsertResultSql();
		// Value is split before being overwritten with quoted literals below, so a second call
		// without getValue or setValue would parse those literals instead of titles.
		String[] values = this.Value.split(",");

		this.Field = "";
		this.Value = "";
		Option option;
		// One [QTag_M<Index>] column per option holds its Index when checked and -1 otherwise:
		// options 1 and 2 with only 2 checked give "[Q1_M1],[Q1_M2]," and "'-1','2',".
		if (Type == QuestionType.ms) {
			for (int i = 0; i < this.Options.size(); i++) {
				option = this.Options.get(i);
				this.Field += "[" + this.QTag
						+ "_M"
						+ option.Index + "],";
				if (option.IsChecked) {

					this.Value += "'" + option.Index + "',";
				} else {
					this.Value += "'-1',";
				}

				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					// Single quotes are doubled so the text stays inside the quoted value.
					this.Value += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}

			}
		} else {
			// This branch handles ranking and any type other than ms.
			int index = 0;
			for (int i = 0; i < values.length; i++) {
				if (!"".equals(values[i])) {
					index++;
					// The slot number is the array position i+1; empty entries are skipped but
					// still advance i. An empty Value splits to one empty entry, so index stays 0
					// and every slot gets -1 below.
					this.Field += "[" + this.QTag + "_Order"
							+ (i + 1) + "],";
					// Each ranked title maps to its option Index, or -1 when no title matches.
					int myIndex = getIndex(values[i]);
					if (myIndex == -1) {
						Value += "'-1',";
					} else {
						Value += "'" + myIndex + "',";
					}
				}
			}

			// Open-text columns are written for the first index options by list position, not for
			// the ranked options.
			for (int i = 0; i < index && i < this.Options.size(); i++) {
				option = this.Options.get(i);
				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					this.Value += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}
			}

			// Remaining slots are filled with -1 and named by each option's Index. With Index 1..3
			// and Value "C,A,": Order1='3', Order2='1', then Order3='-1'.
			for (int i = index; i < this.Options.size(); i++) {
				option = this.Options.get(i);

				this.Field += "[" + this.QTag + "_Order"
						+ option.Index + "],";
				this.Value += "'-1',";

				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					this.Value += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}
			}
		}
	}

	// -----------------Monitor------------------------------------
	public void getMonitorInsertResultSql() {
		// Unlike getInsertResultSql, this neither calls the base class nor overwrites Value;
		// results go to MonitorValue, and Field is rebuilt the same way.
		String[] values = this.Value.split(",");

		this.Field = "";
		this.MonitorValue = "";

		Option option;
		if (Type == QuestionType.ms) {
			for (int i = 0; i < this.Options.size(); i++) {
				option = this.Options.get(i);
				this.Field += "[" + this.QTag
						+ "_M"
						+ option.Index + "],";
				if (option.IsChecked) {
					this.MonitorValue += "'" + option.Index + "',";
				} else {
					this.MonitorValue += "'-1',";
				}

				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					this.MonitorValue += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}

			}
		} else {
			int index = 0;
			for (int i = 0; i < values.length; i++) {
				if (!"".equals(values[i])) {
					index++;
					this.Field += "[" + this.QTag + "_Order"
							+ (i + 1) + "],";
					int myIndex = getIndex(values[i]);
					if (myIndex == -1) {
						this.MonitorValue += "'-1',";
					} else {
						this.MonitorValue += "'" + myIndex + "',";
					}
				}
			}

			for (int i = 0; i < index && i < this.Options.size(); i++) {
				option = this.Options.get(i);
				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					this.MonitorValue += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}
			}

			for (int i = index; i < this.Options.size(); i++) {
				option = this.Options.get(i);

				this.Field += "[" + this.QTag + "_Order"
						+ option.Index + "],";
				this.MonitorValue += "'-1',";

				if (option.IsOpenity) {
					this.Field += "[" + this.QTag + "_Open"
							+ option.Index + "],";
					this.MonitorValue += "'"
							+ option.OpenValue.replace("'", "''") + "',";
				}
			}
		}
	}

	/**
	 * Matches trimmed titles and returns the first match's Index, or -1 when none match.
	 */
	private int getIndex(String title) {
		for (int j = 0; j < this.Options.size(); j++) {
			if (this.Options.get(j).Title.trim().equals(title.trim())) {
				return this.Options.get(j).Index;
			}
		}

		return -1;
	}

	/**
	 * Set in showQuestion; the checked-change listener reads answers from this activity.
	 */
	public static Activity act = null;
}
