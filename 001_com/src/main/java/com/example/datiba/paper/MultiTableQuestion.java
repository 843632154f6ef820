/*
 * Renders a grid question whose cells are child questions stored row by row in SubQuestion, Width
 * cells per row, each cell either a text box or a drop-down list. It also moves answers between
 * those views, the child questions and a result map. Each cell view gets the id formed by writing
 * Id followed by the cell's one-based index, and showQuestion and getValue both rebuild that id to
 * reach the same view. setInitInfo must run before setValue and the SQL builders, because they
 * walk rowTitles and columnCount, which only it fills. The SQL builders produce matching
 * comma-terminated lists of bracketed column names and quoted values, one pair per cell in
 * row-major order.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.view.CustomScrollView;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 题目名称 :  MultiTableQuestion.java
 * 功能说明:矩阵码题
 */
public class MultiTableQuestion extends BaseQuestion {
    /**
     * Copied from Width by setInitInfo; while it is still 0 the SQL builders loop over no columns.
     */
    private int columnCount = 0;
    /**
     * One entry per row, taken from each row's first cell; setValue needs it set, and the SQL
     * builders emit empty strings while it is null.
     */
    private String[] rowTitles = null;

    public MultiTableQuestion() {
        super();
    }

    public MultiTableQuestion(Map<String, String> attr) {
        super(attr);
    }

    /**
     * 构造题目控件
     */
    @Override
    public LinearLayout showQuestion(Activity context) {
        LinearLayout linearLayoutQuestion = new LinearLayout(context);
        linearLayoutQuestion.setId(Id);// 由题目顺号确定的id
        linearLayoutQuestion.setOrientation(LinearLayout.VERTICAL);
        linearLayoutQuestion.setPadding(5, 5, 5, 5);
        linearLayoutQuestion.addView(getShowTitle(context));
        showImageTitle(context, linearLayoutQuestion);// 获取查看大图控件

        // 创建可滚动控件
        CustomScrollView hsc = new CustomScrollView(
                context);
        // The id is built from written digits, not arithmetic: Id 7 gives 71010.
        hsc.setId(Integer.parseInt(Id + "1010"));
        hsc.setBackgroundColor(Color.WHITE);
        hsc.setFocusable(true);
        linearLayoutQuestion.addView(hsc);
        LinearLayout qbody = new LinearLayout(context);

        qbody.setOrientation(LinearLayout.VERTICAL);
        hsc.addView(qbody);

        LinearLayout tr = new LinearLayout(context); // 创建行
        tr.setOrientation(LinearLayout.HORIZONTAL);
        qbody.addView(tr);

        TextView tv = new TextView(context);
        tv.setBackgroundDrawable(null);
        tv.setTextColor(Color.BLACK);
        tv.setWidth(200);
        tv.setText("");
        // A blank corner cell, 200 wide like every cell, so the column titles line up above the
        // cells rather than above the row titles.
        tr.addView(tv);

        // Column headers come from the first row's cells; a column whose first-row cell has
        // IsMulitiColumnShow false gets no header here and no cells in any row below.
        for (int i = 0; i < this.Width; i++)// 列标题
        {
            if (SubQuestion.get(i).IsMulitiColumnShow) {
                TextView tv1 = new TextView(context);// 创建
                tv1.setBackgroundDrawable(null);
                tv1.setText(SubQuestion.get(i).Title);
                tv1.setTextColor(Color.BLACK);
                tv1.setWidth(200);
                tv1.setPadding(5, 2, 5, 2);
                tv1.setGravity(Gravity.CENTER);
                tv1.setTextAppearance(context, R.style.public_question_verify_type);
                tr.addView(tv1);
            }
        }
        int index = 0;// 创建数据参数
        // Integer division: with 7 children and Width 3, only 2 rows are built and the seventh
        // child is never shown.
        for (int i = 0; i < this.SubQuestion.size() / this.Width; i++) {
            LinearLayout tr1 = new LinearLayout(context); // 创建行
            tr1.setBackgroundColor(Color.WHITE);// 设置行的背景颜色
            tr1.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams tllp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            tr1.setLayoutParams(tllp);
            qbody.addView(tr1);

            // Only the row's first cell decides whether the row shows; a hidden row is skipped by
            // advancing index a full Width, so the next row still starts at a multiple of Width.
            if (this.SubQuestion.get(index).IsShow) {
                TextView tv1 = new TextView(context);// 创建
                tv1.setBackgroundDrawable(null);
                tv1.setGravity(Gravity.RIGHT);
                tv1.setText(SubQuestion.get(index).RowTitle);
                tv1.setTextColor(Color.BLACK);
                tv1.setWidth(200);
                tv1.setTextAppearance(context, R.style.public_question_verify_type);
                tv1.setPadding(5, 2, 5, 2);
                tr1.addView(tv1);

                for (int j = 0; j < this.Width; j++) {

                    BaseQuestion tempQ = this.SubQuestion.get(index);
                    // Column visibility is read from the first row's cell in the same column;
                    // index % Width gives that column, e.g. index 5 with Width 3 is column 2.
                    if (this.SubQuestion.get(index % this.Width).IsMulitiColumnShow) {
                        if (tempQ.Type == QuestionType.open) {
                            // 设置 pcimg_m 为 150 时编辑框不可获取焦点
                            EditText et = (EditText) LayoutInflater.from(context).inflate(R.layout.question_item_edit_text, null);
                            // When the stored preference value is 150, the box shows its value but
                            // cannot take focus.
                            if(DaTiBaApplication.preference.getInt("pcimg_m", 0) == 150){
                                et.setFocusable(false);
                            }else{
                                et.setFocusable(true);
                            }
                            // 点击完成键时隐藏软键盘
                            et.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                public boolean onEditorAction(TextView v, int actionId,
                                                              KeyEvent event) {
                                    boolean flag = false;
                                    // Only the Done action is consumed, after hiding the keyboard;
                                    // returning false for other actions leaves them to the default
                                    // handling.
                                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                        flag = true;
                                    }
                                    return flag;
                                }
                            });
                            // Id 3 and index 4 give the id 35; getValue rebuilds the same string
                            // to find this box again.
                            et.setId(Integer.parseInt(""
                                    + Id + (index + 1)));
                            et.setText(tempQ.Value);
                            et.setWidth(200);
                            et.setPadding(5, 2, 5, 2);
                            et.setTextAppearance(context, R.style.public_question_verify_type);
                            tr1.addView(et);
                        } else {
                            Spinner sp = new Spinner(context);
                            sp.setId(Integer.parseInt(""
                                    + Id + (index + 1)));
                            sp.setLayoutParams(new LinearLayout.LayoutParams(200,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            tr1.addView(sp);
                            List<String> list = new ArrayList<String>();
                            OptionList options = tempQ.Options;
                            // Position 0 is always the no-answer entry, so option k sits at
                            // position k+1, and a stored Value is a position rather than an option
                            // title.
                            list.add(context.getString(R.string.no_answer));
                            for (int k = 0; k < options.size(); k++)
                                list.add(options.get(k).Title);

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                                    R.layout.spaner_item, list);

                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            sp.setAdapter(adapter);
                            // 此段代码为获结果的时候判断有值无值所用
                            if (!"".equals(tempQ.Value.trim()))
                                sp.setSelection(Integer.parseInt(tempQ.Value));

                            sp.setPrompt(context.getString(R.string.select_item_please));
                        }

                    }
                    index++;
                }

            } else
                index = index + this.Width;
        }
        return linearLayoutQuestion;

    }

    @Override
    public void setInitInfo() {
        // The row count uses the same integer division as showQuestion, so leftover children
        // beyond the last full row are ignored here too.
        rowTitles = new String[this.SubQuestion.size() / this.Width];
        for (int i = 0; i < this.SubQuestion.size() / this.Width; i++) {
            rowTitles[i] = this.SubQuestion.get(Width * i).RowTitle;
        }

        columnCount = this.Width;
    }

    /**
     * 获取题目的回答结果
     */
    @Override
    public void getValue(Activity context) {
        // Each child's Value is cleared first, so a cell whose view cannot be found ends up empty;
        // the question's own Value only has answered cells appended, with no separator.
        for (int i = 0; i < this.SubQuestion.size(); i++) {
            try {
                this.SubQuestion.get(i).Value = "";
                if (this.SubQuestion.get(i).Type == QuestionType.open) {
                    TextView tv = (TextView) context.findViewById(Integer
                            .parseInt(""
                                    + Id + (i + 1)));
                    if (tv != null) {
                        this.SubQuestion.get(i).Value = tv.getText()
                                .toString();
                        this.Value += this.SubQuestion.get(i).Value;
                    }
                } else {
                    Spinner sp = (Spinner) context
                            .findViewById(Integer.parseInt(""
                                    + Id + (i + 1)));
                    // ArrayAdapter item ids are positions, so id 0 is the no-answer entry and
                    // leaves the cell empty, while picking the second option stores "2".
                    if (sp != null && sp.getSelectedItemId() != 0) {
                        this.SubQuestion.get(i).Value = sp
                                .getSelectedItemId() + "";
                        this.Value += this.SubQuestion.get(i).Value;
                    }
                }
            } catch (Exception e) {
                // A failure on one cell, such as a view of the other type under this id, is
                // printed and the loop moves on to the next cell.
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置当前控件所表示的问题的回答结果
     */
    @Override
    public void setValue(Map<String, String> results) {
        // Walks the cells in the same row-major order as the SQL builders; result keys use a
        // one-based row and column, e.g. QTag Q5, row 2, column 3 gives Q5_2_3, with _QOpen
        // appended for text cells.
        int index = 0;
        //关键为这里获取的qValue为空或者为－1时表示没有回答 否则回情况下就是有回答 此处特别写进去
        for (int i = 0; i < rowTitles.length; i++) {
            for (int j = 0; j < columnCount; j++) {
                BaseQuestion q = SubQuestion.get(index);
                String qValue = "";
                if (q.Type == QuestionType.open) {
                    qValue = results.get(this.QTag + "_" + (i + 1) + "_" + (j + 1) + "_QOpen");
                } else {
                    qValue = results.get(this.QTag + "_" + (i + 1) + "_" + (j + 1));
                }
                // Null, empty and -1 all mean unanswered and leave the cell's current Value
                // untouched; any other value is stored and marks the whole question as answered.
                if (qValue != null && !"".equals(qValue) && !qValue.equals("-1")) {
                    q.Value = qValue;
                    this.isHavaValue = true;
                }
                index++;
            }
        }
    }

    @Override
    public void getInsertResultSql() {
        // Field and Value are rebuilt from scratch on each call, so repeated calls do not
        // accumulate.
        Field = "";
        Value = "";
        int index = 0;
        String newQtag = "";
        if (rowTitles != null && rowTitles.length > 0) {
            for (int j = 0; j < rowTitles.length; j++) {
                for (int i = 0; i < columnCount; i++) {
                    BaseQuestion q = SubQuestion.get(index);
                    // The row comes first in the name: row 1, column 2 of Q5 gives [Q5_1_2, which
                    // is closed with ] after the optional _QOpen suffix.
                    newQtag = "[" + QTag + "_" + (j + 1) + "_" + (i + 1);
                    // A text cell is written as typed, even when empty, while an unanswered
                    // drop-down cell is written as '-1', the value setValue reads back as no
                    // answer.
                    if (q.Type == QuestionType.open) {
                        Field += newQtag + "_QOpen" + "],";
                        Value += quoteLiteral(q.Value) + ",";
                    } else {
                        Field += newQtag + "],";
                        if (!"".equals(q.Value))
                            Value += quoteLiteral(q.Value) + ",";
                        else
                            Value += "'" + "-1" + "',";
                    }
                    index++;
                }
            }
        }
    }

    /**
     * 获取被访对象信息字段名及字段值的拼接字符串<br>
     */
    @Override
    public void getMonitorInsertResultSql() {
        // Follows the same walk as getInsertResultSql, but the values go to MonitorValue and Value
        // is left empty.
        Field = "";
        Value = "";
        int index = 0;
        MonitorValue = "";
        String newQtag = "";
        if (rowTitles != null && rowTitles.length > 0) {
            for (int j = 0; j < rowTitles.length; j++) {
                for (int i = 0; i < columnCount; i++) {
                    BaseQuestion q = SubQuestion.get(index);
                    newQtag = "[" + QTag + "_" + (j + 1) + "_" + (i + 1);
                    if (q.Type == QuestionType.open) {
                        Field += newQtag + "_QOpen" + "],";
                        MonitorValue += quoteLiteral(q.Value) + ",";
                    } else {
                        Field += newQtag + "],";
                        if (!"".equals(q.Value))
                            MonitorValue += quoteLiteral(q.Value) + ",";
                        else
                            MonitorValue += "'" + "-1" + "',";
                    }
                    index++;
                }
            }
        }
    }

    /**
     * Wraps the value in single quotes and doubles any inner quote, so it's becomes 'it''s'; a
     * null value becomes 'null' through String.valueOf.
     */
    private static String quoteLiteral(String v) {
        return "'" + String.valueOf(v).replace("'", "''") + "'";
    }
}
