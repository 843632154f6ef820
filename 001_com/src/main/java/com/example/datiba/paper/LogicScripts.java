/*
 * Interprets survey logic scripts. parse splits a script into statements and evaluates each one's
 * optional condition. It then passes the action to executeQuestion for question and page logic, or
 * to ExecutOption for option logic. Both dispatchers find the keyword with indexOfScript, cut out
 * the bracketed argument and call a helper that changes the Paper or BaseQuestion in place:
 * visibility, table rows and columns, computed values, or a jump. The Paper's jump result is
 * shared state: parse clears it first, the Jump, JumpEnd and Message branches set it, and Jump and
 * parse both read it.
 */
package com.example.datiba.paper;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.Tools;

import java.util.ArrayList;
import java.util.List;

public class LogicScripts {
	/**
	 * indexOfScript tries these keywords in array order, so order matters. "JumpEndD" and
	 * "JumpEnd6" come before "JumpEnd", and "RelationShowRowColumn[" comes before
	 * "ShowRowColumn[", because each shorter keyword also occurs inside the longer one.
	 */
	private static String[] scriptkeywords = { "Evaluate[", "FinalScring[", "Jump[", "JumpEndD", "JumpEnd6", "JumpEnd", "Message[",
			"RelationShowRowColumn[", "RelationHideRowColumn[", "Mutex[", "Infection[", "Show[", "ShowAdd[", "ShowType[",
			"ShowRowColumn[", "ShowRowColumnAdd[", "SHideOption[", "Hide[", "HideAdd[", "HideType[", "HideRowColumn[",
			"HideRowColumnAdd[", "HideLess[", "HideMore[" };

	/*
	 * 逻辑语句处理 paper 当前问卷 pid 当前页 isQScript 是否是问题逻辑，是问题逻辑 true 的执行指定的问题，false 执行选项逻辑 script
	 * 要执行的逻辑脚本
	 */
	public static void parse(Context context, Paper paper, BaseQuestion currentq, int pid, boolean isQScript,
			String script) {
		String[] scripts = script.split(";");
		// Cleared first, so the early-return check below only reacts to a result set during this
		// run.
		paper.setJumpResult("");
		String[] iscripts;
		boolean expression;
		String item_script = "";
		String conditionResult = "";
		for (int i = 0; i < scripts.length; i++) {
			try {
				if ("".equals(scripts[i].trim())) {
					continue;
				}
				iscripts = scripts[i].split("TODO");
				expression = true;
				item_script = iscripts[0];
				if (iscripts.length > 1) {
					// LogicExpression.Parse resolves the condition against the paper and
					// ExpressionString.If tests it. A failure in the test counts as false, so the
					// action is skipped rather than run.
					conditionResult = LogicExpression.Parse(paper, pid, iscripts[0].trim());
					try {
						expression = ExpressionString.If(conditionResult);
					} catch (Exception e) {
						expression = false;
						e.printStackTrace();
					}
					item_script = iscripts[1];
				}
				if (expression) {
					if (!isQScript) {
						// 选项逻辑
						ExecutOption(paper, pid, currentq, item_script);
					} else {
						// 问题逻辑
						executeQuestion(context, paper, pid, currentq, item_script);
						// 跳出时
						if (!"".equals(paper.getJumpResult())) {
							// For question logic, the first statement that leaves a jump result (a
							// Jump that moves, a JumpEnd variant or Message) ends the run. Later
							// statements are not executed.
							return;
						}
					}
				}
			} catch (Exception ex) {
				// An exception in one statement is logged, and the loop goes on with the next
				// statement.
				LogTracer.printException(ex);
			}
		}
	}

	/**
	 * Returns the index of the first keyword, in array order, that appears anywhere in the
	 * statement, or -1 if none does.
	 */
	private static int indexOfScript(String script) {
		int i = 0;
		for (; i < scriptkeywords.length; i++) {
			if (script.indexOf(scriptkeywords[i]) != -1) {
				break;
			}
		}
		if (i >= scriptkeywords.length) {
			i = -1;
		}
		return i;
	}

	public static void executeQuestion(Context context, Paper paper, int currentpid, BaseQuestion q, String statement) {
		int scriptType = indexOfScript(statement);
		if (scriptType != -1) {
			// exp is the text between the first "[" and the first "]". For "Jump[Q5]", start is 5
			// and end is 7, giving "Q5". Without a "[", start is 0 and end is -1, so exp stays
			// empty.
			int start = statement.indexOf("[") + 1;
			int end = statement.indexOf("]");
			String exp = "";
			String s = scriptkeywords[scriptType];
			if (end - start > 0) {
				exp = statement.substring(start, end);
			}
			if (scriptkeywords[scriptType].equals("Evaluate[")) {
				Evaluate(paper, currentpid, q, exp);
			} else if (scriptkeywords[scriptType].equals("FinalScring[")) {
				try {
					// FinalScring receives the whole statement, not exp, and cuts out its own
					// argument.
					FinalScring(paper, currentpid, q, statement);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (scriptkeywords[scriptType].equals("Jump[")) {
				Jump(paper, currentpid, q, exp);
			} else if (scriptkeywords[scriptType].equals("JumpEndD")) {
				paper.setJumpResult("JumpEndD");
			} else if (scriptkeywords[scriptType].equals("JumpEnd6")) {
				paper.setJumpResult("JumpEnd6");
			} else if (scriptkeywords[scriptType].equals("JumpEnd")) {
				paper.setJumpResult("JumpEnd");
			} else if (scriptkeywords[scriptType].equals("Message[")) {
				paper.setJumpResult("Message");
				paper.MessageInfo = exp;
			} else if (scriptkeywords[scriptType].equals("Show[")) { // 显示问题
				// "ALL" applies to the whole page. Otherwise the page-wide call runs first, and
				// ShowHide then sets IsShow on the listed questions, so their values come after
				// it.
				if (exp.equals("ALL")) {
					paper.showHideQuestionPage(currentpid, true);
				} else {
					paper.showHideQuestionPage(currentpid, false);
					ShowHide(paper, currentpid, exp, true);
				}
			} else if (scriptkeywords[scriptType].equals("Hide[")) { // 隐藏问题
				if (exp.equals("ALL")) {
					paper.showHideQuestionPage(currentpid, false);
				} else {
					paper.showHideQuestionPage(currentpid, true);
					ShowHide(paper, currentpid, exp, false);
				}
			} else if (scriptkeywords[scriptType].equals("SHideOption[")) { // 隐藏下拉选项
				SHideOption(context, paper, currentpid, exp, false);
			} else if (scriptkeywords[scriptType].equals("ShowAdd[")) { // 显示问题
				// The Add variants change only the listed questions and leave the rest of the page
				// as it is.
				ShowHide(paper, currentpid, exp, true);
			} else if (scriptkeywords[scriptType].equals("HideAdd[")) { // 隐藏问题
				ShowHide(paper, currentpid, exp, false);
			} else if (scriptkeywords[scriptType].equals("ShowType[")) { // 按问题类型显示问题
			} else if (scriptkeywords[scriptType].equals("HideType[")) { // 按问题类型隐藏问题
			} else if (scriptkeywords[scriptType].equals("ShowRowColumn[")) { // 显示表格问题的行列
				// The last argument chooses whether all rows and columns are reset before the
				// listed ones are set. The Add variants pass false.
				ShowRowColumn(paper, currentpid, q, exp, true, true);
			} else if (scriptkeywords[scriptType].equals("HideRowColumn[")) { // 隐藏表格问题的行列
				ShowRowColumn(paper, currentpid, q, exp, false, true);
			} else if (scriptkeywords[scriptType].equals("HideRowColumnAdd[")) { // 隐藏表格问题的行列
				ShowRowColumn(paper, currentpid, q, exp, false, false);
			} else if (scriptkeywords[scriptType].equals("ShowRowColumnAdd[")) { // 显示表格问题的行列
				ShowRowColumn(paper, currentpid, q, exp, true, false);
			} else if (scriptkeywords[scriptType].equals("RelationHideRowColumn[")) { // 隐藏表格问题的行列关联隐藏
				RelationShowRowColumn(paper, currentpid, q, exp, false, true);
			} else if (scriptkeywords[scriptType].equals("RelationShowRowColumn[")) { // 显示表格问题的行列关联显示
				RelationShowRowColumn(paper, currentpid, q, exp, true, true);
			}
		}

	}

	/**
	 * ComputeItem computes each comma-separated item. A single item is stored as is. Several items
	 * are each followed by "|": items Q1 (value 2) and 5 give "2|5|", and trim keeps the trailing
	 * "|".
	 */
	private static void Evaluate(Paper paper, int currentpid, BaseQuestion q, String exp) {
		String computeValue = "";
		String[] items = exp.split(",");
		if (items.length == 1) {
			computeValue = ComputeItem(paper, currentpid, items[0]);
		} else {
			for (int i = 0; i < items.length; i++) {
				computeValue = computeValue + ComputeItem(paper, currentpid, items[i]) + "|";
			}
		}

		q.setValue(computeValue.trim());

	}

	/**
	 * An item without "+" is either a question reference, when it contains "Q", whose Value is
	 * returned, or a constant returned unchanged. An item with "+" goes through
	 * LogicExpression.Parse, and ExpressionString.Eval evaluates the result.
	 */
	private static String ComputeItem(Paper paper, int currentpid, String item) {
		String temp;
		BaseQuestion q;
		String returnValue;
		if (item.split("\\+").length == 1) {
			// 单个引用，包括常量
			if (item.indexOf("Q") != -1) {
				q = paper.findQuestionByQtag(currentpid, item);
				returnValue = q.Value;
			} else {
				returnValue = item;
			}
		} else {
			// 多个引用相加
			temp = LogicExpression.Parse(paper, currentpid, item);
			returnValue = ExpressionString.Eval(temp);
		}
		return returnValue;
	}

	/**
	 * Adds up the "+"-separated terms and stores the sum as text in q.Value. A statement shorter
	 * than 11 characters leaves q unchanged.
	 */
	private static void FinalScring(Paper paper, int currentpid, BaseQuestion q, String exp) {
		if (exp.length() >= 11) {
			// Drops everything up to and including the "FinalScring[" keyword. The next line drops
			// the last character and splits the terms on '+'.
			String s = exp.substring(exp.indexOf("FinalScring[") + 12).trim();
			String[] items = s.substring(0, s.length() - 1).split("\\+");
			String[] subitem;
			String[] optionScore;
			double[] qitems = new double[items.length];
			String qValue;
			for (int i = 0; i < items.length; i++) {
				if (items[i].indexOf("QScore") != -1) {
					// 分值数组
					subitem = items[i].substring(7, items[i].length() - 8).split(":");
					if (subitem.length != 2) {
						qitems[i] = 0;
					} else {
						qitems[i] = 0;
						subitem[0] = paper.getqValueByQtag(currentpid, subitem[0]);
						if (!"".equals(subitem[0]) && !subitem[0].equals("-1")) {
							try {
								int temp = Tools.safeConvertInt(subitem[0], -1);
								if (temp != -1 && temp > 0) {
									optionScore = subitem[1].split(",");
									if (optionScore.length >= temp) {
										qitems[i] = Float.parseFloat(optionScore[temp - 1]);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} else if (items[i].indexOf("Q") != -1) {
					// 值
					try {
						qValue = paper.getqValueByQtag(currentpid, items[i]);
						qitems[i] = Tools.safeConvertDouble(qValue.trim(), 0);
					} catch (Exception e) {
						e.printStackTrace();
						qitems[i] = 0;
					}
				}
			}

			double sum = 0;
			for (int i = 0; i < qitems.length; i++) {
				sum += qitems[i];
			}

			// A NaN total is stored as 0, so q.Value ends up as, for example, "4.0" or "0.0".
			if (Double.isNaN(sum)) {
				sum = 0;
			}

			q.Value = "" + sum;
		}
	}

	private static void Jump(Paper paper, int currentpid, BaseQuestion q, String exp) {
		// Once a jump has been made in this run, later Jump statements are ignored.
		if ("Jump".equals(paper.getJumpResult())) {
			return;
		}
		int jumpPid;
		// The target is the page that holds the tagged question, or a 1-based page number:
		// "Jump[3]" gives page index 2. An unparseable number gives -2, which the range check
		// rejects.
		if (exp.indexOf("Q") != -1) {
			jumpPid = paper.getPageIndexByQtag(currentpid, exp);
		} else {
			jumpPid = Tools.safeConvertInt(exp, -1) - 1;
		}

		// 只跳到当前页之后且在问卷范围内的页
		if (jumpPid > currentpid && jumpPid < paper.questionPages.size()) {
			// Pages strictly between the current page and the target are hidden and cleared.
			// Jumping from page 0 to page 3 clears pages 1 and 2.
			for (int i = currentpid + 1; i < jumpPid; i++) {
				paper.questionPages.get(i).setVisible(false);
				paper.questionPages.get(i).setEmptyValue();
			}
			// currentpid and "Jump" are set together, so parse stops and the guard above blocks
			// any further jump.
			paper.currentpid = jumpPid;
			paper.setJumpResult("Jump");

		}
	}

	/**
	 * Sets IsShow on each listed question tag. Items without "Q", and tags that find no question,
	 * are skipped.
	 */
	private static void ShowHide(Paper paper, int currentpid, String exp, boolean isshow) {
		BaseQuestion ques;
		String[] items;
		items = exp.split(",");
		for (int i = 0; i < items.length; i++) {
			if (items[i].indexOf("Q") != -1) {
				ques = paper.findQuestionByQtag(currentpid, items[i]);
				if (ques != null) {
					ques.IsShow = isshow;
				}
			}
		}
	}

	/*
	 * 执行下拉隐藏选项
	 */
	private static void SHideOption(Context ctx, Paper paper, int currentpid, String exp, boolean isshow) {
		try {
			// exp has the form "tag:indexes". The question is looked up in DropSelectQuestion.pa
			// at that paper's own currentpid, not in the paper argument.
			String[] exps = exp.split(":");
			String[] temp = exps[1].split(",");
			Paper patemp = DropSelectQuestion.pa;
			BaseQuestion qustion = patemp.findQuestionByQtag(patemp.currentpid, exps[0]);
			// The spinner's view id is the question Id with "0" appended, so Id 12 gives 120.
			DropSelectQuestion.spi = (Spinner) DropSelectQuestion.mActivity
					.findViewById(Integer.parseInt(qustion.Id + "0"));
			List<String> list = new ArrayList();
			OptionList options = qustion.Options;
			list.add(ctx.getString(R.string.no_answer));
			// Options are copied in order, skipping any whose 1-based number equals the next
			// index-list entry. key only advances on a match, so the list must be ascending. With
			// five options and "2,4" the list is the no-answer entry, then options 1, 3 and 5.
			// With "4,2" only option 4 is skipped.
			for (int k = 0, key = 0; k < options.size(); k++) {
				if (key == temp.length || (k + 1) != Integer.parseInt(temp[key].toString())) {
					list.add(options.get(k).Title);
				} else {
					key += 1;
				}
			}
			ArrayAdapter adapter = new ArrayAdapter(DropSelectQuestion.mActivity,
					android.R.layout.simple_spinner_item, list);
			// 设置下拉样式
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			DropSelectQuestion.spi.setAdapter(adapter);
			DropSelectQuestion.spi.setPrompt(ctx.getString(R.string.select_item_please));
		} catch (Exception e) {
			LogTracer.printException(e);
		}
	}

	/* 切换表格行列先隐藏或都显示 */
	private static void RelationShowRowColumn(Paper paper, int currentPid, BaseQuestion baseQuestion, String exp, boolean isShow, boolean isHideAll) {
		if (isHideAll) {
			// 先显示所有行列
			baseQuestion.setTableRowVisible(true);
			baseQuestion.setTableColumVisible(true, baseQuestion.Type);
		}

		String[] items = exp.split(":");
		if (items.length >= 1) { // 对行操作
			if (items[0].trim().length() > 0) {
				// With isHideAll, every row is first set to !isShow, so only the listed rows end
				// up with isShow.
				if (isHideAll) {
					baseQuestion.setTableRowVisible(!isShow);
				}
				// 要操作的行号
				String[] rowindexs = paper.findQuestionByQtag(currentPid, items[0]).Value.split("\\|");
				if (rowindexs.length > 0) {
					if (baseQuestion.Type == QuestionType.mt) {
						// 多项填空
						// 单项填空除第一列和最后一列
						for (int i = 0; i < rowindexs.length; i++) {
							// For the mt type, row n maps to subquestion (n - 1) * Width: with
							// Width 3, row 2 is subquestion 3. A non-numeric or out-of-range
							// number is logged and skipped, and the other numbers are still
							// applied.
							try {
								int index = Integer.parseInt(rowindexs[i]);
								baseQuestion.SubQuestion.get((index - 1) * baseQuestion.Width).IsShow = isShow;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// 1-5矩阵，表格
						for (int i = 0; i < rowindexs.length; i++) {
							try {
								int index = Integer.parseInt(rowindexs[i]);
								baseQuestion.SubQuestion.get(index - 1).IsShow = isShow;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		if (items.length >= 2) { // 对列操作
			if (items[1].trim().length() > 0) {
				if (isHideAll) {
					baseQuestion.setTableColumVisible(!isShow, baseQuestion.Type);
				}
				// 要操作的列号
				String[] columnIndexs = paper.findQuestionByQtag(currentPid, items[1]).Value.split("\\|");
				if (columnIndexs.length > 0) {
					if (baseQuestion.Type == QuestionType.mt) {
						// 多项填空操作最后一列
						for (int i = 0; i < columnIndexs.length; i++) {
							try {
								int index = Integer.parseInt(columnIndexs[i]);
								// For mt, column n sets IsMulitiColumnShow on subquestion n - 1.
								baseQuestion.SubQuestion.get(index - 1).IsMulitiColumnShow = isShow;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						// For other types a column is an option index, so option n - 1 of every
						// subquestion gets the new IsShow.
						for (int j = 0; j < baseQuestion.SubQuestion.size(); j++) {
							BaseQuestion subQuestion = (BaseQuestion) baseQuestion.SubQuestion.get(j);
							if (subQuestion != null) {
								for (int i = 0; i < columnIndexs.length; i++) {
									try {
										int index = Integer.parseInt(columnIndexs[i]);
										subQuestion.Options.get(index - 1).IsShow = isShow;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/* 切换表格行列先隐藏或都显示 */
	private static void ShowRowColumn(Paper paper, int currentpid, BaseQuestion q, String exp, boolean isshow, boolean ishideall) {
		// exp is "rows:columns" with comma-separated 1-based numbers. For example, "2,3:1" sets
		// rows 2 and 3 and column 1, and either part may be empty. With ishideall, every row and
		// column is first made visible. Each non-empty part is then set the opposite way before
		// the listed entries are set.
		if (ishideall) {
			// 先显示所有行列
			q.setTableRowVisible(true);
			q.setTableColumVisible(true, q.Type);
		}

		String[] items = exp.split(":");
		if (items.length >= 1) { // 对行操作
			if (items[0].trim().length() > 0) {
				if (ishideall) {
					q.setTableRowVisible(!isshow);
				}
				String[] rowindexs = items[0].split(",");
				if (rowindexs.length > 0) {
					if (q.Type == QuestionType.mt) {
						// 多项填空
						// 单项填空除第一列和最后一列
						for (int i = 0; i < rowindexs.length; i++) {
							try {
								int index = Integer.parseInt(rowindexs[i]);
								// Same mapping as in RelationShowRowColumn: row n of an mt table
								// is subquestion (n - 1) * Width.
								q.SubQuestion.get((index - 1) * q.Width).IsShow = isshow;

							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					} else {
						// 1-5矩阵，表格
						for (int i = 0; i < rowindexs.length; i++) {
							try {
								int index = Integer.parseInt(rowindexs[i]);
								q.SubQuestion.get(index - 1).IsShow = isshow;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				}
			}
		}
		if (items.length >= 2) { // 对列操作
			if (items[1].trim().length() > 0) {
				if (ishideall) {
					q.setTableColumVisible(!isshow, q.Type);
				}
				String[] columnIndexs = items[1].split(",");
				if (columnIndexs.length > 0) {
					if (q.Type == QuestionType.mt) {
						for (int i = 0; i < columnIndexs.length; i++) {
							try {
								int index = Integer.parseInt(columnIndexs[i]);
								q.SubQuestion.get(index - 1).IsMulitiColumnShow = isshow;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					} else {
						for (int j = 0; j < q.SubQuestion.size(); j++) {
							BaseQuestion subQuestion = (BaseQuestion) q.SubQuestion.get(j);
							if (subQuestion != null) {
								for (int i = 0; i < columnIndexs.length; i++) {
									try {
										int index = Integer.parseInt(columnIndexs[i]);
										subQuestion.Options.get(index - 1).IsShow = isshow;
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Option-level counterpart of executeQuestion. Only Show, Hide, ShowAdd, HideAdd, HideLess and
	 * HideMore act on q's options here.
	 */
	public static void ExecutOption(Paper paper, int currentpid, BaseQuestion q, String statement) {
		int scriptType = indexOfScript(statement);
		if (scriptType != -1) {
			int start = statement.indexOf("[") + 1;
			int end = statement.indexOf("]");
			String exp = "";
			if (end - start > 0) {
				exp = statement.substring(start, end);
			}
			if (scriptkeywords[scriptType].equals("Show[")) { // 显示选项
				// "ALL" sets every option. A list first sets all options the opposite way, so the
				// listed options are the exceptions.
				if (exp.equals("ALL")) {
					q.showHideAllOption(true);
				} else {
					// 先隐藏所有选项
					q.showHideAllOption(false);
					ShowHideOption(paper, currentpid, q, exp, true);
				}
			} else if (scriptkeywords[scriptType].equals("Hide[")) { // 隐藏选项
				if (exp.equals("ALL")) {
					q.showHideAllOption(false);
				} else {
					// 先显示所有选项
					q.showHideAllOption(true);
					ShowHideOption(paper, currentpid, q, exp, false);
				}
			} else if (scriptkeywords[scriptType].equals("ShowAdd[")) { // 显示选项
				ShowHideOption(paper, currentpid, q, exp, true);
			} else if (scriptkeywords[scriptType].equals("HideAdd[")) { // 隐藏选项
				ShowHideOption(paper, currentpid, q, exp, false);
			} else if (scriptkeywords[scriptType].equals("HideLess[")) { // 隐藏
				HideLessMoreOption(paper, currentpid, q, exp, false, true);
			} else if (scriptkeywords[scriptType].equals("HideMore[")) { // 隐藏选项
				HideLessMoreOption(paper, currentpid, q, exp, false, false);
			}
		}

	}

	private static void ShowHideOption(Paper paper, int currentpid, BaseQuestion q, String exp, boolean isshow) {
		String[] items;
		BaseQuestion ques;
		items = exp.split(",");
		// 引用其他问题时，按该问题的选中项显示或隐藏
		if (items.length == 1 && items[0].indexOf("Q") != -1) {
			ques = paper.findQuestionByQtag(currentpid, items[0].trim());
			if (ques != null) {
				for (int i = 0; i < ques.Options.size(); i++) {
					if (ques.Options.get(i).IsChecked) {
						q.showHideAppointOption(i, isshow);
					}
				}
			}
		} else {
			for (int i = 0; i < items.length; i++) {
				try {
					// Otherwise the items are 1-based option numbers. Unparseable numbers and
					// numbers outside q's options are skipped.
					int index = Integer.parseInt(items[i]) - 1;
					if (index >= 0 && index < q.Options.size()) {
						q.showHideAppointOption(index, isshow);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/*
	 * 默认隐藏，传进去的是要显示的项数 exp 表达式字串
	 * 
	 * isshow True为显示false为隐藏 isless true表示隐藏小于该选项的选项，false隐藏大于该选项
	 */
	private static void HideLessMoreOption(Paper paper, int currentpid, BaseQuestion q, String exp, boolean isshow,
			boolean isless) {
		BaseQuestion tempq;
		int resultValue = -1;
		// HideLess uses the first "|"-separated value of the referenced question and HideMore uses
		// the last. With value "2|4", HideLess keeps options from 2 on and HideMore keeps options
		// up to 4.
		if (exp.indexOf("Q") != -1) {
			tempq = paper.findQuestionByQtag(currentpid, exp);
			if (tempq != null) {
				if (isless) {
					resultValue = Tools.safeConvertInt(tempq.Value.split("\\|")[0], -1);
				} else {
					String[] temp = tempq.Value.split("\\|");
					resultValue = Tools.safeConvertInt(temp[temp.length - 1], -1);
				}
			}
		} else {
			resultValue = Tools.safeConvertInt(exp.trim(), -1);
		}

		// 传进去的是要显示的项数，我们隐藏的是索引，在这儿要减一
		resultValue = resultValue - 1;
		// An unusable value (-1 becomes -2), or one past the last option, leaves q unchanged and
		// skips the show-all step. HideLess[3] hides options 1 and 2. HideMore[3] hides every
		// option after the third.
		if (resultValue >= 0 && resultValue < q.Options.size()) {
			// 先显示所有
			q.showHideAllOption(true);
			// 隐藏大或者小
			if (isless) {
				for (int i = 0; i < resultValue; i++) {
					q.Options.get(i).IsShow = false;
				}
			} else {
				for (int i = resultValue + 1; i < q.Options.size(); i++) {
					q.Options.get(i).IsShow = false;
				}
			}
		}

	}

}
