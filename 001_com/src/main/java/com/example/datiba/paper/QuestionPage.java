/*
 * Holds one page's questions as a list and turns them into views. show first runs each question's
 * script, then builds the views and gathers every question's JScript into JumpScript.
 * execJumpScript later passes JumpScript to LogicScripts.parse, so show must run before
 * execJumpScript on a page.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * 问题列表
 */
public class QuestionPage extends ArrayList<BaseQuestion> {

    private static final long serialVersionUID = 1L;

    public boolean isShow = true;
    public String JumpScript = "";

    public void setEmptyValue() {
        for (int i = 0; i < size(); i++) {
            get(i).setEmptyValue();
        }
    }

    /**
     * 设置问题是否可见.
     */
    public void setVisible(boolean visible) {
        // Sets IsShow on every question too, so hiding a page hides its questions in show.
        isShow = visible;
        for (int i = 0; i < this.size(); i++) {
            this.get(i).IsShow = visible;
        }
    }

    /**
     * 显示本页的问题
     */
    public LinearLayout[] show(Activity context, Paper paper, int pageIndex) {
        // 先对问题进行脚本判断
        for (int i = 0; i < size(); i++) {
            BaseQuestion q = (BaseQuestion) get(i);
            // Scripts for all questions run before any view is built, so IsShow is read only after
            // every script has run; a question of type NuLL gets neither a script nor a view.
            if (q.Type == QuestionType.open || q.Type == QuestionType.ms
                    || q.Type == QuestionType.mo || q.Type == QuestionType.rs
                    || q.Type == QuestionType.ds || q.Type == QuestionType.table
                    || q.Type == QuestionType.mt || q.Type == QuestionType.desc
                    || q.Type == QuestionType.sum
                    || q.Type == QuestionType.mutiopen
                    || q.Type == QuestionType.medesc
                    || q.Type == QuestionType.md
                    || q.Type == QuestionType.pic) {
                q.execScript(context, paper, pageIndex);
            }
        }

        // The array has one slot per question; hidden questions leave their slot null, so callers
        // must skip nulls.
        LinearLayout[] cPageQuestions = new LinearLayout[size()];
        JumpScript = "";
        // 拼装问题控件，并收集跳转脚本
        for (int i = 0; i < size(); i++) {
            BaseQuestion q = (BaseQuestion) get(i);
            q.toString();
            // JScript is collected before the IsShow check, so hidden questions still contribute,
            // each followed by ;.
            JumpScript += ((BaseQuestion) get(i)).JScript + ";";
            if (q.IsShow == false)
                continue;
            cPageQuestions[i] = null;

            if (q.Type == QuestionType.open || q.Type == QuestionType.ms
                    || q.Type == QuestionType.mo || q.Type == QuestionType.rs
                    || q.Type == QuestionType.ds || q.Type == QuestionType.table
                    || q.Type == QuestionType.mt || q.Type == QuestionType.desc
                    || q.Type == QuestionType.sum
                    || q.Type == QuestionType.mutiopen
                    || q.Type == QuestionType.medesc
                    || q.Type == QuestionType.md
                    || q.Type == QuestionType.pic) {
                cPageQuestions[i] = q.showQuestion(context);
            }
        }
        return cPageQuestions;
    }

    public void execJumpScript(Context context, Paper paper, int pageIndex) {
        LogicScripts.parse(context, paper, null, pageIndex, true, JumpScript);
    }
}
