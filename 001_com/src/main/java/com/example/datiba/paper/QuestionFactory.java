/*
 * Builds the BaseQuestion subclass that matches the type attribute and sets its QuestionType,
 * mapping several aliases onto one type: fileupload to open, vrs and imgmark to rs, vms to ms, and
 * audesc to medesc. An unknown type returns null, and the attributes map must contain a type
 * entry.
 */
package com.example.datiba.paper;

import java.util.Hashtable;

/**
 * 问题创建工厂,根据属性创建问题
 */
public class QuestionFactory {
    public static BaseQuestion Create(Hashtable<String, String> attributes) {
        BaseQuestion q = null;
        String s = attributes.get("type");

        if (attributes.get("type").equals("open") || attributes.get("type").equals("fileupload")) {
            q = new OpenQuestion(attributes);
            q.Type = QuestionType.open;
        } else if (attributes.get("type").equals("ds")) {
            q = new DropSelectQuestion(attributes);
            q.Type = QuestionType.ds;
        } else if (attributes.get("type").equals("rs") || attributes.get("type").equals("vrs") || attributes.get("type").equals("imgmark")) {
            q = new RadioSelectQuestion(attributes);
            q.Type = QuestionType.rs;
        } else if (attributes.get("type").equals("ms") || attributes.get("type").equals("vms") || attributes.get("type").equals("mo")) {
            q = new MultiSelectQuestion(attributes);
            // mo is built as a MultiSelectQuestion but keeps its own mo type.
            q.Type = attributes.get("type").equals("mo") ? QuestionType.mo : QuestionType.ms;
        } else if (attributes.get("type").equals("table")) {
            q = new TableQuestion(attributes);
            q.Type = QuestionType.table;
        } else if (attributes.get("type").equals("mt")) {
            q = new MultiTableQuestion(attributes);
            q.Type = QuestionType.mt;
        } else if (attributes.get("type").equals("desc")) {
            q = new DescQuestion(attributes);
            q.Type = QuestionType.desc;
        } else if (attributes.get("type").equals("sum")) {
            q = new SumQuestion(attributes);
            q.Type = QuestionType.sum;
        } else if (attributes.get("type").equals("mutiopen")) {
            q = new MutiOpenQuestion(attributes);
            q.Type = QuestionType.mutiopen;
        } else if (attributes.get("type").equals("medesc") || attributes.get("type").equals("audesc")) {
            q = new MediaQuestion(attributes);
            q.Type = QuestionType.medesc;
        } else if (attributes.get("type").substring(0, 2).equals("md")) {
            q = new MutiDropSelectQuestion(attributes);
            q.Type = QuestionType.md;
        } else if (attributes.get("type").equals("pic")) {
            q = new PictureQuestion(attributes);
            q.Type = QuestionType.pic;
        }

        return q;
    }
}
