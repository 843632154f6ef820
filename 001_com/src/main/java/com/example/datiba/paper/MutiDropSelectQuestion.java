/*
 * Renders a chain of linked drop-down lists, one per entry in Options, where each list offers only
 * the OptionValues whose LastLevel matches the value picked in the list before it, and records the
 * choices per level. The views and bookkeeping live in static fields, so every instance shares
 * them and they describe whichever instance last ran showQuestion. setValue and getInsertResultSql
 * read the spinners through that shared layout. Each level's spinner id is written as qid followed
 * by the level index, and the selection listener reaches the next level by adding one to that id.
 * Saved selections travel as list positions in each OptionValue's SelectedId.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 题目名称 :  MutiDropSelectQuestion.java
 * 功能说明:联动单选题
 */
@SuppressWarnings("deprecation")
public class MutiDropSelectQuestion extends BaseQuestion {
    public static OptionValueList optionvalues;
    public static LinearLayout q;
    public static Paper pa = null;
    public static Activity act = null;
    public static BaseQuestion qu = null;
    /**
     * The parent value used to filter the next list that gets built; "0" selects the top-level
     * entries.
     */
    public static String LastLevel = "0";
    /**
     * The number of levels from the last showQuestion; setValue and the SQL builders loop over
     * this many spinners.
     */
    public static int oSize = 0;
    public static int nowNum = 0;
    public static int qid = 0;

    public static int x = 0;// 正在创建的是哪一个option的下拉
    public static Spinner spi;

    public MutiDropSelectQuestion() {
        super();
    }

    public MutiDropSelectQuestion(Hashtable<String, String> attr) {
        super(attr);
    }

    @Override
    public LinearLayout showQuestion(final Activity context) {
        q = new LinearLayout(context);
        qid = this.Id;
        q.setId(qid);
        q.setOrientation(LinearLayout.VERTICAL);
        q.setPadding(5, 5, 5, 5);
        // Reset so the first list built here is filtered by the top-level parent value "0".
        LastLevel = "0";
        q.addView(getShowTitle(context));
        showImageTitle(context, q);
        act = context;
        LinearLayout result;
        try {
            oSize = this.Options.size();

            for (int i = 0; i < this.Options.size(); i++) {

                x = i;
                final Spinner sp = new Spinner(context);
                // With qid 4 the levels get ids 40, 41, 42 and so on, which the listener reaches
                // by adding one.
                sp.setId(Integer.parseInt(qid + "" + i));
                sp.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

                optionvalues = this.OptionValues;

                // Filtered by the current LastLevel, which the end of the previous iteration set
                // to that level's selected value.
                List<OptionValue> d = getListByLastLevel(context, nowNum, LastLevel, optionvalues);

                ArrayAdapter<OptionValue> adapter = new ArrayAdapter<OptionValue>(context, android.R.layout.simple_spinner_item, d);

                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sp.setAdapter(adapter);
                sp.setPrompt(context.getString(R.string.select_item_please));

                // 选中上一级后刷新下一级下拉的选项
                sp.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int position, long id) {
                        // Picking an entry makes its value the parent for the next level.
                        OptionValue d = (OptionValue) sp.getSelectedItem();
                        String oValue = d.getValue();
                        LastLevel = oValue;

                        Spinner newSp = (Spinner) q.findViewById(sp.getId() + 1);
                        if (newSp != null) {
                            List<OptionValue> d1 = getListByLastLevel(context, nowNum, LastLevel, optionvalues);
                            // Only the no-answer entry is left, so every later level, looked up at
                            // ids one to oSize above this one, is given that same list; ids with
                            // no spinner are skipped.
                            if (d1.size() <= 1) {
                                for (int j = 1; j < oSize + 1; j++) {
                                    Spinner allSp = (Spinner) q.findViewById(sp.getId() + j);
                                    if (allSp != null) {
                                        ArrayAdapter<OptionValue> newAdapter = new ArrayAdapter<OptionValue>(context, android.R.layout.simple_spinner_item, d1);
                                        newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        allSp.setAdapter(newAdapter);
                                    }
                                }
                            } else if (!sameValues(newSp, d1)) {
                                // The list is replaced only when its entries differ, because
                                // setting a new adapter resets the next level's current pick.
                                ArrayAdapter<OptionValue> newAdapter = new ArrayAdapter<OptionValue>(context, android.R.layout.simple_spinner_item, d1);
                                newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                newSp.setAdapter(newAdapter);
                            }
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }
                });
                // SelectedId holds a list position saved by getValue or setValue; 0 is the
                // no-answer entry and needs no call.
                int SelectedId = Integer
                        .parseInt(OptionValues.get(i).getSelectedId());
                if (SelectedId > 0) {
                    sp.setSelection(SelectedId, true);
                }
                // The next level's list is filtered by this level's current choice.
                OptionValue chosen = (OptionValue) sp.getSelectedItem();
                if (chosen != null) {
                    LastLevel = chosen.getValue();
                }

                q.addView(sp);
            }
            result = q;
        } catch (Exception e) {
            // Any failure while building, such as a SelectedId that is not a number, is shown as a
            // toast, and no layout is returned.
            SystemInfo.Toast(context, e.toString());
            result = null;
        }
        return result;
    }

    /**
     * The first entry is always a no-answer item with value -2, so real entries start at position
     * 1, and they are copied rather than shared. When nowNum is non-zero and the parent is "0",
     * only that first entry is returned.
     */
    public List<OptionValue> getListByLastLevel(Context context, int nowNum, String LastLevel, OptionValueList optionvalues) {
        List<OptionValue> list = new ArrayList<OptionValue>();
        OptionValue ov = new OptionValue();
        ov.Text = context.getString(R.string.no_answer);
        ov.Value = "-2";
        list.add(ov);
        if (nowNum == 0 || !LastLevel.equals("0")) {// 获值用
            for (int k = 0; k < optionvalues.size(); k++) {
                if (optionvalues.get(k).LastLevel.equals(LastLevel)) {
                    OptionValue ovk = new OptionValue();
                    ovk.Text = optionvalues.get(k).Text;
                    ovk.Value = optionvalues.get(k).Value;
                    list.add(ovk);
                }
            }

        }
        return list;
    }

    /**
     * Compares the count and then each entry's value in order; a spinner without an adapter never
     * matches, so it always receives the new list.
     */
    private boolean sameValues(Spinner s, List<OptionValue> list) {
        SpinnerAdapter a = s.getAdapter();
        if (a == null || a.getCount() != list.size()) {
            return false;
        }
        for (int k = 0; k < list.size(); k++) {
            if (!list.get(k).getValue().equals(((OptionValue) a.getItem(k)).getValue())) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setValue(Map<String, String> results) {
        // The results map is not read: the current spinner positions are copied into each level's
        // SelectedId, and Value ends up holding the last level's position.
        for (int i = 0; i < oSize; i++) {
            Spinner resSp = (Spinner) q.findViewById(Integer.parseInt(qid + ""
                    + i));
            String oSelectId = resSp.getSelectedItemId() + "";
            ((OptionValue) this.OptionValues.get(i)).SelectedId = oSelectId;
            this.Value = oSelectId;
        }
    }

    @Override
    public void getValue(Activity context) {
        try {
            for (int i = 0; i < oSize; i++) {
                // Works like setValue but finds the spinners through the activity using this
                // instance's Id rather than the shared qid; a level whose spinner is missing keeps
                // its old SelectedId.
                Spinner sp = (Spinner) context.findViewById(Integer
                        .parseInt(Id + "" + i));
                if (sp != null) {

                    ((OptionValue) this.OptionValues.get(i))
                            .SelectedId = sp.getSelectedItemId() + "";
                }
            }
        } catch (Exception e) {
            SystemInfo.Toast(context, e.toString());
        }
    }

    @Override
    public void getInsertResultSql() {
        super.getInsertResultSql();
        // The base result is overwritten: Field lists one column per level, and Value lists the
        // selected entries' values, unquoted. For QTag Q7 with two levels set to an entry of value
        // 3 and to no answer, Field is [Q7_1],[Q7_2], and Value is 3,-2,.
        String newQtag = "";
        String newQvalue = "";
        for (int i = 0; i < oSize; i++) {
            newQtag += "[" + QTag + "_" + (i + 1) + "],";
            Spinner resSp = (Spinner) q.findViewById(Integer.parseInt(qid + ""
                    + i));
            OptionValue d = (OptionValue) resSp.getSelectedItem();
            String oValue = d.getValue();
            // Only an empty value becomes -1; the no-answer entry keeps its -2.
            if ("".equals(oValue.trim()))
                oValue = "-1";
            newQvalue += oValue + ",";
        }


        Field = newQtag;
        Value = newQvalue;
    }

    /**
     * 获取被访对象信息字段名及字段值的拼接字符串<br>
     */
    @Override
    public void getMonitorInsertResultSql() {
        // Runs the base class's builder, not the override above, to fill Value, then reports the
        // question under a single [QTag] column with that Value quoted, or '-1' when it is empty.
        super.getInsertResultSql();
        Field = "";
        String newQtag = "";
        newQtag += "[" + QTag;
        Field += newQtag + "],";
        if (!"".equals(Value))
            MonitorValue = "'" + Value + "',";
        else
            MonitorValue = "'" + "-1" + "',";
    }

    @Override
    public void setInitInfo() {
    }

}
