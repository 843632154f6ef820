/*
 * Implements a picture question: a text box for the written answer plus a grid of image paths
 * backed by dataList. showQuestion builds the views and adds a camera_default placeholder while
 * fewer than eight entries exist, and getValue reads the typed text back. getInsertResultSql
 * encodes the text and image paths into Field and Value, and getMonitorInsertResultSql reuses the
 * text and picList saved by that call, so it must run after it. setValue decodes a stored image
 * string back into dataList. The grid, its adapter, dataList and picList are static, so every
 * PictureQuestion instance shares them.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.datiba.adapter.GridImageAdapter;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 图片题：文字输入框加图片网格
 */
public class PictureQuestion extends BaseQuestion {
    private static final String TAG = "PictureQuestion";
    private EditText mEditText;

    public static GridView mGridView;//图片点击显示

    public static ArrayList<String> dataList = new ArrayList<String>();

    public static GridImageAdapter gridImageAdapter;//gridView的适配器

    private String mQuestionTitle = "";//题目标题

    public int max = 0;//输入文字的最大长度
    public int min = 0;//输入文字的最小长度

    Date date = new Date();
    long time = date.getTime();//自1970年起到当前的毫秒数
    /**
     * dateline is fixed when the object is constructed and prefixes each encoded image entry
     * together with its index, e.g. dateline T and index 0 give "T0!".
     */
    String dateline = time + "";//用于区分不同时间的图片，以便回显

    private String openText = "";//最近一次生成插入语句时的文字答案

    public PictureQuestion(Map<String, String> attr) {
        super(attr);
        // The attributes must hold numeric max and min entries; a missing or non-numeric value
        // makes parseInt throw, and the question is not built.
        max = Integer.parseInt(attr.get("max"));
        min = Integer.parseInt(attr.get("min"));
    }

    private PictureQuestion() {
    }
    public static ArrayList<String> picList = new ArrayList<String>();//此处存储的是用于保存的图片

    @Override
    public LinearLayout showQuestion(Activity context) {
        Value = Value.replace("'", "").replace(",", "");//去掉存储时不能有的符号

        // 标题为空时使用题目标题
        if (mQuestionTitle.trim().length() <= 0)
            mQuestionTitle = Title;

        // 然后构造显示控件，设置好之后返回
        LinearLayout question = new LinearLayout(context);
        question.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        question.setId(Id);
        question.setOrientation(LinearLayout.VERTICAL);

        // 按UTF-8重新解码标题
        if (mQuestionTitle != null && !"".equals(mQuestionTitle)) {
            try {
                mQuestionTitle = new String(mQuestionTitle.getBytes(), "UTF-8");
            } catch (Exception ex) {
                LogTracer.printException(ex);
            }
        }
        TextView titleView = getShowTitle(context);
        question.addView(titleView);
        showImageTitle(context, question);//显示图片题目

        LinearLayout contentLayout = (LinearLayout) context.getLayoutInflater().inflate(R.layout.question_item_picture_question, null);

        mEditText = (EditText) contentLayout.findViewById(R.id.editText_content);
        // The edit text id is the question Id with a 0 appended, e.g. Id 12 gives 120.
        mEditText.setId(Integer.parseInt(Id + "0"));
        mEditText.setText(Value);

        // The check runs only when at least one bound is non-zero, and only on focus change.
        // Non-empty text shorter than min or longer than max is cleared. A max of 0 means no
        // maximum.
        if (min != 0 || max != 0) {
            mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    EditText temp = (EditText) v;
                    if (temp.getText().length() > 0 && (temp.getText().toString().length() < min || (max != 0 && temp.getText().toString().length() > max))) {
                        temp.setText("");
                    }
                }
            });
        }

        mGridView = (GridView) contentLayout.findViewById(R.id.gridView_picture);
        // The placeholder is added once, and only while the list has fewer than eight entries, so
        // a list already holding eight gets no camera slot.
        if(dataList.size()<8){
            if(!dataList.contains("camera_default")){
                dataList.add("camera_default");
            }
        }/*添加拍照占位项*/
        gridImageAdapter = new GridImageAdapter(context, dataList);
        mGridView.setAdapter(gridImageAdapter);
        gridImageAdapter.notifyDataSetChanged();//刷新显示的图片
        question.addView(contentLayout);
        return question;
    }

    @Override
    public void setInitInfo() {

    }

    @Override
    protected BaseQuestion clone() throws CloneNotSupportedException {
        // The copy shares the same Options list object and gets its own dateline from
        // construction; fields not assigned here keep what the no-arg constructors set.
        PictureQuestion q = new PictureQuestion();
        q.max = max;
        q.min = min;
        q.Type = Type;
        q.Title = Title;
        q.IsMust = IsMust;
        q.IsRandom = IsRandom;
        q.IsShow = IsShow;
        q.OScript = OScript;
        q.QScript = QScript;
        q.JScript = JScript;
        q.Options = Options;
        return q;
    }

    @Override
    public void getValue(Activity context) {
        try {
            Value = mEditText.getText().toString();
        } catch (Exception ex) {
            Value = "";
            ex.printStackTrace();
        }
    }

    @Override
    public void setValue(Map<String, String> results) {
        Value = "";
        // results must contain the QTag_QPic entry, since result_pic is used without a null check;
        // an _Open entry that is missing, empty or -1 leaves Value empty.
        String qValue = results.get(super.QTag + "_Open");
        String result_pic = results.get(super.QTag + "_QPic");
        result_pic = result_pic.replace("=", ",");// 将=转为逗号将字符串转化为一个数组
        String result_pic1[] = result_pic.substring(1, result_pic.length() - 1).split(",");//去掉首尾的中括号

        dataList.clear();
        for (int i = 0; i < result_pic1.length; i++) {
        int index=result_pic1[i].indexOf("!");
            result_pic1[i] = result_pic1[i].substring(index + 1);
            result_pic1[i] = result_pic1[i].replaceAll("@", "/");
            dataList.add(result_pic1[i].trim());
        }
        LogTracer.printLogLevelDebug(TAG, "调试图片题的设置答案0==" + results.toString());
        if (qValue != null && !"".equals(qValue) && !qValue.equals("-1")) {
            // 赋值
            Value = qValue;
            isHavaValue = true;
        }
        super.setValue(results);
    }


    @Override
    public void getInsertResultSql() {
        // picList is rebuilt on each call, so repeated saves do not pile up entries.
        picList.clear();
        super.Field = "[" + super.QTag + "_Open]" + ",";
        Field += "[" + super.QTag + "_QPic]" + ",";
        Value = Value.replace("'", "").replace(",", "");//去掉存储时不能有的符号
        openText = Value;
        Value = "'" + Value + "',";

        for (int i = 0; i < dataList.size(); i++) {
            String s = dataList.get(i);
            Pattern p = Pattern.compile("/");
            s=p.matcher(s).replaceAll("@");
            String s1=dateline+i+"!"+s;
            picList.add(s1);
        }

        String s = picList.toString();
        String newPath = s.replaceAll(",".trim(), "=");//将逗号替换为等号
        Value += "'" + newPath + "',";
    }

    @Override
    public void getMonitorInsertResultSql() {

        super.Field = "[" + super.QTag + "_Open]" + ",";
        Field += "[" + super.QTag + "_QPic]" + ",";
        // Uses openText and picList left by the last getInsertResultSql, not Value, which that
        // call has already wrapped in quotes.
        MonitorValue = openText.replace("'", "").replace(",", "");//去掉存储时不能有的符号
        MonitorValue = "'" + MonitorValue + "',";

        String newpath=picList.toString().replace(",","=");
        LogTracer.printLogLevelDebug(TAG,"存到答案里的图片的路径啊=="+newpath);
        MonitorValue+="'"+newpath+"',";

    }

    @Override
    public int getMin() {
        return min;
    }

    @Override
    public int getMax() {
        return max;
    }
}
