package com.example.datiba.paper;

// 解析标题中的 @@Set[...]@@ 和 @@OpenValue[...]@@ 脚本
public class ParseTitleScript {

	public static String exec(Paper paper, int currentpid, String title) {
		title = parseSet(paper, currentpid, title);
		return parseOpenValue(paper, currentpid, title);
	}

	private static String parseSet(Paper paper, int currentpid, String qtitle) {
		while (qtitle.indexOf("@@Set[") != -1) {
			int _start = qtitle.indexOf("@@Set[");
			// The first "]@@" after the marker start closes the marker.
			int _end = qtitle.indexOf("]@@", _start);

			// Each marker must be closed by ]@@; otherwise _end is -1 and substring throws.
			String exp = qtitle.substring(_start + 6, _end);
			String expValue = "";
			boolean expression_result = true;
			String[] args = exp.split("TODO");
			int length = args.length;
			// With a condition present, args[1] is both the test and, copied into args[0], the
			// body to evaluate; when the test fails expValue stays empty and the marker becomes
			// blanks.
			if (args.length >= 2) {
				expression_result = ExpressionString.If(LogicExpression
						.Parse(paper, currentpid, args[1]));
				args[0] = args[1];
			}
			if (expression_result == true) {
				args = args[0].split(":");
				if (args[0].indexOf("Q") != -1) {
					BaseQuestion q = paper.findQuestionByQtag(currentpid,
							args[0]);
					if (q != null) {
						// 多选题多个值
						if (args.length > 1 && q.Type.equals("ms")) {
							String[] arg2_items = args[1].split(",");
							for (int i = 0; i < arg2_items.length; i++) {
								try {
									int index = Integer.parseInt(arg2_items[i]);
									if (index > 0
											&& index <= q.Options.size()
											&& ((Option) q.Options
													.get(index - 1)).IsChecked) {
										expValue += ((Option) q.Options
												.get(index - 1)).Title + ",";
									}
								} catch (Exception e) {
								}
							}
						} else if ((q.Type.equals("rs") || q.Type.equals("ms"))
								&& !"".equals(q.Value)) {
							// Otherwise the stored Value, e.g. "2|4", is read as 1-based option
							// numbers, giving the titles of options 2 and 4; any bad number
							// empties the whole result.
							try {
								String[] argValues = q.Value.split("\\|");
								for (int i = 0; i < argValues.length; i++) {
									expValue += ((Option) q.Options
											.get(Integer.parseInt(argValues[i]) - 1)).Title
											+ ",";
								}
							} catch (Exception e) {
								expValue = "";
							}
						}
						// 选择一项时
						else
							expValue = q.Value + ",";
					} else {
						// 问题没有找到
						expValue = "";
					}

				}
				// 是表达式，则直接给expValue赋值
				else
					expValue = exp + ",";
			}
			// 去逗号
			if (expValue.length() > 0)
				expValue = expValue.substring(0, expValue.length() - 1);
			// The whole marker, including its three-character ]@@, is replaced, e.g.
			// "A@@Set[x]@@B" becomes "A x B".
			qtitle = qtitle.substring(0, _start) + " " + expValue +" "
					+ qtitle.substring(_end + 3);
		}
		return qtitle;
	}

	/**
	 * Scans like parseSet but collects each chosen option's OpenValue, only from options flagged
	 * IsOpenity; a tag without Q or a question that is not found gives an empty value.
	 */
	private static String parseOpenValue(Paper paper, int currentpid,
			String qtitle) {
		while (qtitle.indexOf("@@OpenValue[") != -1) {
			int _start = qtitle.indexOf("@@OpenValue[");
			int _end = qtitle.indexOf("]@@");

			String exp = qtitle.substring(_start + 12, _end);
			String expValue = "";
			boolean expression_result = true;
			String[] args = exp.split("TODO");
			exp = args[0];
			if (args.length >= 2) {
				expression_result = ExpressionString.If(LogicExpression
						.Parse(paper, currentpid, args[1]));
				exp = args[1];
			}
			if (expression_result == true) {
				args = exp.split(":");

				if (args[0].indexOf("Q") != -1) {
					// 选择一项 多选项
					BaseQuestion q = paper.findQuestionByQtag(currentpid,
							args[0]);
					if (q != null) {
						if (args.length > 1 && q.Type.equals("ms")) {
							args = args[1].split(",");
							for (int i = 0; i < args.length; i++) {
								try {
									int index = Integer.parseInt(args[i]);
									if (index > 0
											&& index <= q.Options.size()
											&& ((Option) q.Options.get(index - 1))
													.IsChecked
											&& ((Option) q.Options.get(index - 1)).IsOpenity)
										expValue += ((Option) q.Options
												.get(index - 1)).OpenValue + ",";
								} catch (Exception e) {
								}
							}
						} else if ((q.Type.equals("rs") || q.Type.equals("ms"))
								&& !"".equals(q.Value)) {
							// Stored values are parsed here without a local catch, so a
							// non-numeric or out-of-range entry in Value propagates out of exec.
							args = q.Value.split("\\|");
							for (int i = 0; i < args.length; i++) {
								int index = Integer.parseInt(args[i]);
								if (((Option) q.Options.get(index - 1)).IsOpenity)
									expValue += ((Option) q.Options
											.get(index - 1)).OpenValue + ",";
							}
						}
					}
				}
			}
			// 条件不成立时，直接用表达式给expValue赋值
			else
				expValue = exp + ",";
			// 去逗号
			if (expValue.length() > 0)
				expValue = expValue.substring(0, expValue.length() - 1);
			qtitle = qtitle.substring(0, _start) + " " + expValue +" "
					+ qtitle.substring(_end + 3);
		}
		return qtitle;
	}
}
