/*
 * Holds a questionnaire parsed from XML as an ordered list of pages of questions, and runs the
 * page-level work: showing a page, reading its answers out of the widgets and validating them,
 * restoring saved answers, and building field and value strings for storage. load must run before
 * anything else, since nearly every method indexes into questionPages. Lookups by QTag scan the
 * pages in order and serve the value and page-index helpers. execJumpScript hands this Paper to
 * the page's script after clearing the stored jump result, which callers then read with
 * getJumpResult.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.widget.LinearLayout;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.tools.Tools;
import com.example.datiba.utils.SerUrlS;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 公用问卷类
 */
public class Paper {
	// 当前PageId
	public int currentpid = 0;
	// 问卷页QuestionPage类
	public ArrayList<QuestionPage> questionPages = null;
	// 需要提示的信息内容
	public String MessageInfo = "";
 
	// 配额已满
	public static final String JUMP_RESULT_QUOTA_FULL = "QuotaFull";
	// 跳转结束
	public static final String JUMP_RESULT_JUMP_END = "JumpEnd";
	// 跳转结束，以判别身份
	public static final String JUMP_RESULT_JUMP_END_DISCRIMINATE = "JumpEndD";
	// 填写中断
	public static final String JUMP_RESULT_INTERRUPT = "Interrupt";
	// log标签
	private final static String TAG = "Paper";
	// 跳转提示信息
	private String mJumpResult = "";

	/**
	 * 加载问卷
	 * 
	 * @param prcode
	 *            项目编码（未使用）
	 * @param XmlPagerStr
	 *            问卷XML内容
	 */
	public void load(String prcode, String XmlPagerStr) {
		// Replaces any earlier pages wholesale; prcode is ignored and currentpid is left as it
		// was.
		questionPages = LoadPaper.Load(XmlPagerStr);
	}

	/**
	 * 在指定页及之前的页中查找题目
	 * 
	 * @param pid
	 *            页ID
	 * @param exp
	 *            题目QTag表达式
	 * @return 找到的题目，找不到时返回null
	 */
	public BaseQuestion findQuestionByQtag(int pid, String exp) {
		BaseQuestion baseQuestion = null;

		// qtag[0] is the text before the first underscore, so "Q3_2" first tries to match a
		// question tagged "Q3".
		String[] qtag = exp.split("_");

		// 优先匹配问题，也就是只匹配下划线前的字符串
		for (int i = 0; i <= pid; i++) {
			// Pages 0 through pid inclusive are scanned, so pid must be below the page count. A
			// later match overwrites an earlier one, so the last matching question in the latest
			// page wins.
			for (int j = 0; j < questionPages.get(i).size(); j++) {
				BaseQuestion tq = questionPages.get(i).get(j);
				if (qtag[0].trim().equals(tq.QTag)) {
					baseQuestion = tq;
				}
			}
		}

		// 上一轮没有找到，则再严格匹配问题
		if (baseQuestion == null) {
			// This pass runs only when the prefix pass found nothing, and compares the whole
			// expression, e.g. "Q3_2" against a question tagged "Q3_2".
			for (int i = 0; i <= pid; i++) {
				for (int j = 0; j < questionPages.get(i).size(); j++) {
					BaseQuestion tq = questionPages.get(i).get(j);
					if (exp.equals(tq.QTag)) {
						baseQuestion = tq;
					}
				}
			}
		}

		return baseQuestion;
	}

	/**
	 * 显示指定页码页面
	 * 
	 * @param context
	 *            Context对象
	 * @param pid
	 *            页码索引，从0开始
	 * @return 页面View的Layout
	 */
	public LinearLayout[] showPage(Activity context, int pid) {
		// An out-of-range index yields null rather than an exception, so callers must check before
		// adding views.
		if (pid < 0 || pid >= questionPages.size())
			return null;
		else
			return this.questionPages.get(pid).show(context, this, pid);

	}

	/**
	 * 获取上一可显示页码序号
	 * 
	 * @param pid
	 *            当前页索引，从0开始
	 * @return 上一页码，且该页可显示
	 */
	public int getPrevPageIndex(int pid) {
		// The walk starts at pid itself, not pid-1, and stops above 0. Page 0 is returned without
		// checking isShow. Example: pid 3 hidden and page 2 shown gives 2; pages 3 to 1 all hidden
		// gives 0.
		for (int i = pid; i > 0; i--)
			if (questionPages.get(i).isShow)
				return i;

		return 0;
	}

	/**
	 * 检查填空题 其他 其他选项的值是否为空
	 */
	private boolean checkOptionValue(Activity context, BaseQuestion q) {
		// 如果是单选或多选时，判断选项的其他文本框是否为空
		if (q.Type == QuestionType.rs || q.Type == QuestionType.ms
				|| q.Type == QuestionType.mo) {
			// The first shown, checked option that takes free text but has an empty OpenValue
			// fails the question. A null OpenValue is not treated as empty here.
			for (int i = 0; i < q.Options.size(); i++) {
				if (q.Options.get(i).IsShow
						&& q.Options.get(i).IsChecked
						&& q.Options.get(i).IsOpenity
						&& "".equals(q.Options.get(i).OpenValue)) {
					// 请选择选项文本
					String selectOpentext = context
							.getString(R.string.select_open_text);
					// 不能为空
					String qIsEmpty = context.getString(R.string.can_not_be_empty);
					// The message names the question tag and the option title, then the two prompt
					// strings.
					String msg = q.QTag + "."
							+ Tools.FilterStr(q.Options.get(i).Title)
							+ selectOpentext + "\n\n" + qIsEmpty;
					SystemInfo.Toast(context, msg);

					return false;
				}
			}
		}
		return true;
	}

	/**
	 * 获取指定页的上的内容值
	 * 
	 * @param context
	 *            Activity对象
	 * @param pid
	 *            页ID
	 * @param isMustPrompt
	 *            是否 必填提示
	 * @return boolean 是否填写正确
	 */
	public boolean getPageValue(Activity context, int pid, boolean isMustPrompt) {
		// Unloaded pages fail the check, while an out-of-range page has nothing to validate and
		// passes.
		if (questionPages == null)
			return false;
		if (pid < 0 || pid >= questionPages.size())
			return true;
		String qpromote = context.getString(R.string.dialog_question_tips)
				+ "：\n\n";
		// Validation stops at the first failing question, so each call shows at most one toast.
		for (int i = 0; i < questionPages.get(pid).size(); i++) {
			BaseQuestion q = questionPages.get(pid).get(i);

			LogTracer.printLogLevelDebug(TAG, q.Title + "_isShow_" + q.IsShow);
			// Hidden questions are neither read nor checked. Shown questions whose type is not in
			// the list below are skipped before getValue, so their values are not refreshed here.
			if (q.IsShow) {
				// 去除了题型title,content的支持
				if (!(q.Type == QuestionType.open || q.Type == QuestionType.ms
						|| q.Type == QuestionType.mo
						|| q.Type == QuestionType.rs
						|| q.Type == QuestionType.ds
						|| q.Type == QuestionType.table
						|| q.Type == QuestionType.mt
						|| q.Type == QuestionType.desc
						|| q.Type == QuestionType.mutiopen
						|| q.Type == QuestionType.md
						|| q.Type == QuestionType.sum || q.Type == QuestionType.pic))
					continue;
				// 将返回的结果直接存储数据
				q.getValue(context);
				boolean isMust = q.IsMust; // 该题是否为必选题
				// 如果是必填题目,再进行验证
				if (q.IsMust && isMustPrompt || q.Type == QuestionType.mt) {
					// The enclosing test groups as (IsMust and isMustPrompt) or mt, so matrix-text
					// questions are checked even when prompts are off or the question is optional.
					if (q.IsMust && (q.Type == QuestionType.table)) {
						// A table fails on its first shown, required sub-question whose Value is
						// empty.
						for (int j = 0; j < q.SubQuestion.size(); j++) {
							if (q.SubQuestion.get(j).IsShow
									&& "".equals(q.SubQuestion.get(j).Value)
									&& q.SubQuestion.get(j).IsMust) {
								SystemInfo
										.Toast(context,
												qpromote
														+ // 问题描述：
														"\""
														+ q.QTag
														+ "."
														+ Tools.FilterStr(q.Title)
														+ "\""
														+ "\n\n"
														+ "\""
														+ Tools.FilterStr(q.SubQuestion
																.get(j).Title)
														+ "\" "
														+ "\n\n"
														+ context
																.getString(R.string.no_answer_check_please));
								return false;
							}
						}
					} else if (q.IsMust && (q.Type == QuestionType.md)) {
						// The loop runs over Options but reads OptionValues at the same index; any
						// entry whose SelectedId is "0" counts as unanswered.
						for (int j = 0; j < q.Options.size(); j++) {
							LogTracer.printLogLevelDebug(TAG,
									"q.OptionValues.get(j).SelectedId:"
											+ q.OptionValues.get(j).SelectedId);
							if (q.OptionValues.get(j).SelectedId.equals("0")) {
								SystemInfo
										.Toast(context,
												qpromote
														+ // 问题描述：
														"\""
														+ q.QTag
														+ "."
														+ Tools.FilterStr(q.Title)
														+ "\""
														+ "\n\n"
														+ context
																.getString(R.string.no_answer_check_please));
								return false;

							}

						}
					} else if (q.Type == QuestionType.mt) {
						// Same rule as for tables, but without requiring the parent question to be
						// IsMust.
						for (int j = 0; j < q.SubQuestion.size(); j++) {
							if (q.SubQuestion.get(j).IsShow
									&& "".equals(q.SubQuestion.get(j).Value)
									&& q.SubQuestion.get(j).IsMust) {
								SystemInfo
										.Toast(context,
												qpromote
														+ // 问题描述：
														"\""
														+ q.QTag
														+ "."
														+ Tools.FilterStr(q.Title)
														+ "\""
														+ "\n\n"
														+ context
																.getString(R.string.no_answer_check_please));
								return false;
							}
						}
					} else if (q.Type == QuestionType.mutiopen) { // 多项填空
						// Every sub-question must be filled, whatever its own IsMust; a filled one
						// is then checked against its pattern and its length or numeric bounds.
						for (int m = 0; m < q.SubQuestion.size(); m++) {
							String subStr = q.SubQuestion.get(m).Value;
							// 子问题
							OpenQuestion subQ = (OpenQuestion) q.SubQuestion
									.get(m);
							try {
								if ("".equals(subStr)) { // 未填写完,请返回继续填写
									SystemInfo
											.Toast(context,
													qpromote
															+ // 问题描述：
															"\""
															+ q.QTag
															+ "."
															+ Tools.FilterStr(q.Title)
															+ "\" "
															+ // 第...个子问题
															context.getString(R.string.sub_question_of_someone)
															+ "\" "
															+ "\n\n"
															+ Tools.FilterStr(subQ.Title)
															+ "\" "
															+ "\n\n"
															+ // 没有作答
															context.getString(R.string.no_answer_check_please));
									return false;
								} else { // 判断当前项是否符合验证规则
									StringBuilder str = new StringBuilder();
									// On failure RegexpValidate leaves the reason in str, which
									// becomes the toast text.
									if (!ValidateCheck.RegexpValidate(context,
											subQ._validateType, subQ.Value,
											str)) {
										String msg = qpromote + "\""
												+ q.QTag + ":"
												+ subQ.Title + "\" "
												+ "\n\n" + str.toString();
										SystemInfo.Toast(context, msg);
										return false;
									} else {
										// 开始验证长度
										switch (subQ._validateType) {
										// Length is checked with min inclusive, and a max of 0
										// means no upper limit. Example: min 2, max 0 rejects "a"
										// and accepts any longer text.
										case CnStr:
										case Default:
											if (subStr.length() < subQ.getMin()
													|| (subStr.length() > subQ
															.getMax() && subQ
															.getMax() > 0)) {
												String msg = qpromote + "\""
														+ q.QTag + "."
														+ subQ.Title + "\" "
														+ "\n\n"
														+ // 输入不正确
														context.getString(R.string.input_incorrect);
												SystemInfo.Toast(context, msg);
												return false;
											}
											break;
										// An unparsable number throws, is caught and logged below,
										// and the loop moves on, so that row passes.
										case Number:
											if (Integer.parseInt(subStr) < subQ
													.getMin()
													|| (Integer
															.parseInt(subStr) > subQ
															.getMax() && subQ
															.getMax() > 0)) {
												String msg = qpromote + "\""
														+ q.QTag + "."
														+ subQ.Title + "\" "
														+ "\n\n"
														+ // 输入不正确
														context.getString(R.string.input_incorrect);
												SystemInfo.Toast(context, msg);
												return false;
											}
											break;
										}
									}
								}
							} catch (Exception ex) {
								LogTracer.printException(ex);
							}
						}
					} else if (q.Type == QuestionType.sum) { // 数量题
						// Non-empty entries are summed; an unparsable entry is logged and left out
						// of the total.
						int inputCount = 0;
						for (int m = 0; m < q.SubQuestion.size(); m++) {
							try {
								if (q.SubQuestion.get(m).Value.length() > 0)
									inputCount += Integer
											.parseInt(q.SubQuestion.get(m).Value);
							} catch (Exception ex) {
								LogTracer.printException(ex);
							}
						}

						// 各项之和必须等于设定值
						if (inputCount != q.Width) {
							// The total must equal Width exactly. Example: Width 100 with entries
							// 30 and 70 passes, while 30 and an empty entry gives 30 and fails.
							String msg = qpromote
									+ "\""
									+ q.QTag
									+ context
											.getString(R.string.sum_must_equals)
									+ q.Width;
							SystemInfo.Toast(context, msg);
							return false;
						}
					} else if (("".equals(q.Value)) || (q.Value.equals("-1"))) {
						// For every other type an empty value or "-1" means no answer was given.
						String msg = qpromote + "\"" + q.QTag + "."
								+ Tools.FilterStr(q.Title) + "\"\n\n"
								+ // 没有作答
								context.getString(R.string.no_answer_check_please);
						SystemInfo.Toast(context, msg);
						return false;
					}

					// 如果是否或单选题，根据选项是否输入文本进行验证
					if (!this.checkOptionValue(context, q))
						return false;
				}

				// 图片上传
				if (q.Type == QuestionType.pic) {
					int m = q.Value.length();
					int min = q.getMin();
					int max = q.getMax();
					// With both limits 0 there is nothing to check, and continue also skips the
					// open-text and selection-count checks below for this question.
					if (min == 0 && max == 0) {
						continue;
					} else if (min == 0 && max > 0) {
						// dataList is static, so it holds the files of any picture question. The
						// bound size()-1 leaves out its last entry.
						for (int x = 0; x < PictureQuestion.dataList.size() - 1; x++) {
							try {
								File dF = new File(PictureQuestion.dataList.get(
										x).toString());
								FileInputStream fis = new FileInputStream(dF);
								int picmax;
								try {
									// Size is the stream's available byte count in whole
									// kilobytes, e.g. 2047 bytes gives 1.
									picmax = fis.available() / 1024;
								} finally {
									fis.close();
								}

								// With min 0 only the upper limit applies.
								if (picmax > max) {
									String msg = qpromote + "\""
											+ q.QTag + "."
											+ Tools.FilterStr(q.Title)
											+ "\"\n\n"
											+ context.getString(R.string.input_picmax)
											+ max
											+ "--"
											+ min
											+ context
													.getString(R.string.input_picmin);
									SystemInfo.Toast(context, msg);
									return false;

								}

							} catch (FileNotFoundException e) {
								// A missing or unreadable file is only printed and does not fail
								// validation.
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}

					} else {
						for (int x = 0; x < PictureQuestion.dataList.size() - 1; x++) {
							try {
								File dF = new File(PictureQuestion.dataList.get(
										x).toString());
								FileInputStream fis = new FileInputStream(dF);
								int picmax;
								try {
									picmax = fis.available() / 1024;
								} finally {
									fis.close();
								}

								// With a lower limit the file must reach min, and max applies only
								// when non-zero. Example: min 10, max 0 rejects a 5 KB file and
								// accepts a 500 KB one.
								if (picmax < min || (max != 0 && picmax > max)) {
									String msg = qpromote + "\""
											+ q.QTag + "."
											+ Tools.FilterStr(q.Title)
											+ "\"\n\n"
											+ context.getString(R.string.input_picmax)
											+ max
											+ "--"
											+ min
											+ context
													.getString(R.string.input_picmin);
									SystemInfo.Toast(context, msg);
									return false;
								}

							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}

						}
					}

				}

				// 如果是填空控件,则验证是否正确
				if (q.Type == QuestionType.open
						&& q.Value.length() > 0
						&& isMustPrompt) {

					// Reached only for non-empty open answers with prompts on; empty ones were
					// handled by the required check above.
					try {
						StringBuilder str = new StringBuilder();
						// Date and time types skip the pattern check, and none of the length or
						// range branches below covers them, so they pass unchecked here.
						if ((q._validateType != ValidateType.Date)
								&& (q._validateType != ValidateType.Time)
								&& (q._validateType != ValidateType.DateTime)) {
							if (!ValidateCheck.RegexpValidate(context,
									q._validateType, q.Value, str)) {
								String msg = qpromote + "\"" + q.QTag
										+ "."
										+ Tools.FilterStr(q.Title)
										+ "\"\n\n "
										+ // 输入格式不正确,
										str.toString();
								SystemInfo.Toast(context, msg);
								return false;
							}
						}
						// 开始验证长度
						if (q._validateType == ValidateType.Default
								|| q._validateType == ValidateType.CnStr) {
							// Same length rule as multi-open rows: min inclusive, max of 0 means
							// unbounded.
							if (q.Value.length() < q.getMin()
									|| (q.Value.length() > q.getMax() && q
											.getMax() > 0)) {
								String msg = qpromote + "\"" + q.QTag
										+ "."
										+ Tools.FilterStr(q.Title)
										+ "\"\n\n"
										+ // 输入不正确
										context.getString(R.string.input_incorrect);
								SystemInfo.Toast(context, msg);
								return false;
							}
						} else if (q._validateType == ValidateType.Number) {
							if (q.Value.length() > 0) {
								try {

									int m1 = q.Value.length();

									// The number itself, not its length, is compared with min and
									// max, as the input field and the multi-open rows do.
									if ((Integer.parseInt(q.Value) < q.getMin())
											|| ((Integer.parseInt(q.Value) > q.getMax())
													&& (q.getMax() > 0))) {
										String msg = qpromote + "\""
												+ q.QTag
												+ "."
												+ Tools.FilterStr(q.Title)
												+ "\"\n\n"
												+ // 输入不正确
												context.getString(R.string.input_incorrect);
										SystemInfo.Toast(context, msg);
										return false;
									}
								} catch (Exception ex) {

									// Unlike multi-open rows, a value that does not parse fails
									// the question here.
									ex.printStackTrace();
									return false;
								}
							}
						} else if (q._validateType == ValidateType.Float) {
							if (q.Value.length() > 0) {
								try {
									// Bounds are compared as floats, and max 0 again means no
									// upper limit. Example: min 1, max 5 rejects "5.5", and the
									// toast shows the range "1-5".
									if ((Float.parseFloat(q.Value) < q.getMin())
											|| (Float.parseFloat(q.Value) > q
													.getMax() && q.getMax() > 0)) {
										String str1 = context
												.getString(R.string.must_in);
										String str2 = context
												.getString(R.string.must_between);
										String msg = qpromote + "\""
												+ q.QTag
												+ "."
												+ Tools.FilterStr(q.Title)
												+ "\"\n\n" + // 必须在
												str1 + q.getMin() + "-"
												+ q.getMax() + str2;
										SystemInfo.Toast(context, msg);
										return false;
									}
								} catch (Exception ex) {
									ex.printStackTrace();

									return false;
								}
							}
						}

					} catch (Exception ex) {
						// Any other error in these checks is logged and the question passes.
						LogTracer.printException(ex);
					}
				}
				// 如果有多选或单选，且必填（则判选择的选项个数是否合法
				else if ((q.Type == QuestionType.ms || q.Type == QuestionType.mo)
						&& q.Value != "" && isMustPrompt) {
					// Counts the checked options; a limit of 0 means that side is unbounded.
					// Example: min 2, max 3 rejects one or four choices.
					int sCount = 0;
					for (int j = 0; j < q.Options.size(); j++) {
						try {
							if (q.Options.get(j).IsChecked)
								sCount++;
						} catch (Exception ex) {
						}
					}
					MultiSelectQuestion msq = (MultiSelectQuestion) q;

					if (sCount < msq.min && msq.min != 0) {
						String msg = qpromote + "\"" + q.QTag + "."
								+ Tools.FilterStr(q.Title) + "\"\n\n"
								+ context.getString(R.string.min_select)
								+ msq.min
								+ context.getString(R.string.selection);
						SystemInfo.Toast(context, msg);
						return false;
					}

					if (sCount > msq.max && msq.max != 0) {
						String msg = qpromote + "\"" + q.QTag + "."
								+ Tools.FilterStr(q.Title) + "\"\n\n"
								+ context.getString(R.string.max_select)
								+ msq.max
								+ context.getString(R.string.selection);
						SystemInfo.Toast(context, msg);
						return false;
					}

				}
			}
		}

		// Reached only when every shown question on the page passed.
		return true;
	}

	/**
	 * 将数据库中的值，绑定到相应的控件或选项中
	 * 
	 * @param reuslts
	 *            包含问卷所有题目结果的数据库记录
	 * @param InterruptPageId
	 *            中断时的页码，小于0时为全部页
	 */
	public void setQuestionValue(Map<String, String> reuslts, int InterruptPageId) {
		try {
			LogTracer.printLogLevelDebug(TAG,
					"测试问题答案的result的值:\n" + reuslts.toString());
			// A non-negative page id restores pages 0 through that id and hides any page on which
			// no question took a value. If the id is not below the page count, the loop condition
			// fails at once and nothing is restored. A negative id restores every page and hides
			// none.
			if (InterruptPageId >= 0) {
				for (int i = 0; i < InterruptPageId + 1
						&& InterruptPageId < questionPages.size(); i++) {
					QuestionPage qp = questionPages.get(i);
					int quesCount = qp.size();
					int tempNullPage = 0;
					for (int j = 0; j < qp.size(); j++) {
						// A failing question is printed and skipped, so the remaining questions
						// still get their values.
						try {
							((BaseQuestion) qp.get(j)).setValue(reuslts);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

						// 如果题目没有值，则判页是否需要显示
						if (!((BaseQuestion) qp.get(j)).isHavaValue)
							tempNullPage += 1;

					}

					// A page with no questions also matches, since 0 equals 0, and is hidden.
					if (quesCount == tempNullPage)
						questionPages.get(i).isShow = false;
				}
			} else {

				for (int i = 0; i < questionPages.size(); i++) {
					QuestionPage qp = questionPages.get(i);
					for (int j = 0; j < qp.size(); j++) {
						try {
							((BaseQuestion) qp.get(j)).setValue(reuslts);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				}

			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 获取指定题目Q Tag的Value值
	 * 
	 * @param pid
	 *            当前页
	 * @param qtag
	 *            题目的QTag
	 * @return 题目的值
	 */
	public String getqValueByQtag(int pid, String qtag) {
		// Only pages up to pid are searched. The value is cut at the first "|", so "2|3" gives
		// "2"; an unknown tag gives "0".
		BaseQuestion q = findQuestionByQtag(pid, qtag);

		return ((q != null) ? q.Value.split("\\|")[0] : "0");
	}

	/**
	 * 显示或隐藏指定ID的问卷页
	 * 
	 * @param pid
	 *            页ID，从0开始
	 * @param visible
	 *            true 显示，false隐藏
	 */
	public void showHideQuestionPage(int pid, boolean visible) {
		// Out-of-range page ids are ignored silently.
		if (pid >= 0 && pid < questionPages.size()) {
			this.questionPages.get(pid).setVisible(visible);
		}
	}

	/**
	 * 从当前页之后顺序匹配到对应qtag
	 * 
	 * @param pid
	 *            当前页码
	 * @param qtag
	 *            被匹配qtag
	 * @return the pid
	 */
	public int getPageIndexByQtag(int pid, String qtag) {
		// The search starts after the current page and returns a 0-based index, or -1 when no
		// later page has the tag.
		for (int i = pid + 1; i < questionPages.size(); i++) {
			for (int j = 0; j < questionPages.get(i).size(); j++) {
				BaseQuestion q = questionPages.get(i).get(j);
				if (qtag.equals(q.QTag)) {
					return i;
				}
			}
		}

		return -1;
	}

	/**
	 * 从第一页起顺序匹配到对应qtag
	 * 
	 * @param qtag
	 *            被匹配qtag
	 * @return 页码，从1开始；找不到时返回-1
	 */
	public int getPageIndexByQtag(String qtag) {
		// Unlike the overload above, this returns a 1-based page number, so a tag on the first
		// page gives 1.
		for (int i = 0; i < questionPages.size(); i++) {
			for (int j = 0; j < questionPages.get(i).size(); j++) {
				BaseQuestion q = questionPages.get(i).get(j);
				if (qtag.equals(q.QTag)) {
					return i + 1;
				}
			}
		}

		return -1;
	}

	/**
	 * 执行指定页码的页跳转
	 * 
	 * @param context
	 *            Activity对象
	 * @param pid
	 *            页码，从0开始
	 */
	public void execJumpScript(Activity context, int pid) {
		// The result is cleared before each run, so any value from the previous page does not
		// carry over. pid is not range-checked.
		mJumpResult = "";
		questionPages.get(pid).execJumpScript(context, this, pid);
	}

	/**
	 * 获取Insert to 表结果SQL语句
	 * 
	 * @return String SQL语句
	 */
	public String[] getInsertResultSql() {
		try {
			StringBuilder strFields = new StringBuilder();
			StringBuilder strValues = new StringBuilder();

			for (int i = 0; i < questionPages.size(); i++) {
				for (int j = 0; j < questionPages.get(i).size(); j++) {
					// The return value is not used; Field and Value are read from the question
					// right after this call.
					questionPages.get(i).get(j).getInsertResultSql();
					strFields.append(questionPages.get(i).get(j).Field);
					// Each answer passes through replaceBlank before it is appended.
					String value = SerUrlS
							.replaceBlank(questionPages.get(i).get(j).Value);
					strValues.append(value);
				}
			}

			// The final character of each string is dropped, the separator left by the last
			// question. With no text at all, substring(0, -1) throws and the method returns null.
			String ss[] = { strFields.substring(0, strFields.length() - 1),
					strValues.substring(0, strValues.length() - 1) };
			return ss;
		} catch (Exception ex) {
			LogTracer.printException(ex);
		}

		return null;
	}

	/**
	 * 获取监测结果的字段和值
	 * 
	 * @return 字段与值，出错时返回null
	 */
	public String[] getmonitorInsertResultSql() {
		try {
			StringBuilder strFields = new StringBuilder();
			StringBuilder strValues = new StringBuilder();

			for (int i = 0; i < questionPages.size(); i++) {
				for (int j = 0; j < questionPages.get(i).size(); j++) {
					// Both are cleared first, so a question that writes nothing adds empty strings
					// rather than text from an earlier call.
					questionPages.get(i).get(j).Field = "";
					questionPages.get(i).get(j).MonitorValue = "";
					questionPages.get(i).get(j).getMonitorInsertResultSql();
					String Fields = questionPages.get(i).get(j).Field;
					String Values = questionPages.get(i).get(j).MonitorValue;
					strFields.append(Fields);
					strValues.append(Values);
				}
			}
			String ss[] = { strFields.substring(0, strFields.length() - 1),
					strValues.substring(0, strValues.length() - 1) };
			return ss;
		} catch (Exception e) {
			e.getStackTrace();
			// Any failure, including having no fields at all, gives null.
			return null;
		}
	}

	/**
	 * 获取跳转结果文本
	 * 
	 * @return 跳转结果文本
	 */
	public String getJumpResult() {
		// Empty until a jump script stores a result after execJumpScript has run.
		return mJumpResult;
	}

	/**
	 * 设置跳转结果
	 * 
	 * @param jumpResult
	 *            跳转结果
	 */
	public void setJumpResult(String jumpResult) {
		// Overwritten with an empty string at the start of the next execJumpScript call.
		mJumpResult = jumpResult;
	}

}
