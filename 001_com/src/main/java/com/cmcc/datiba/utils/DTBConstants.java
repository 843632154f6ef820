/*
 * Constants shared across the app: paging values, package name, storage paths, network and Intent
 * keys, and a project status enum. The path constants are computed once, when the class loads,
 * from the external storage directory. Every file path builds on BASE_FILE_PATH.
 */
package com.cmcc.datiba.utils;

import android.os.Environment;

import java.io.File;

/**
 * 应用中使用到的一些常量类。
 */
public class DTBConstants {
    // 默认常量值
    public static final String NULL = "null";
    // 数字常量
    public static final int FIRST_PAGE = 1;
    /**
     * Paging starts at FIRST_PAGE (1); list screens such as RewardIncomeFragment ask for
     * FIRST_PAGE and then current page + 1.
     */
    public static final int PAGE_SIZE = 10;

    // Application
    public static final String APPLICATION_PACKAGE_NAME = "com.example.datiba.servey";

    // File Path
    public static final String BASE_STORAGE_DIRECTORY = Environment.getExternalStorageDirectory().getPath();
    /**
     * BASE_FILE_PATH ends with "/", so the paths below append names directly; for example
     * FILE_PATH_PORTRAIT is <storage>/com.cmcc.datiba/icon/.
     */
    public static final String BASE_FILE_PATH = BASE_STORAGE_DIRECTORY + "/com.cmcc.datiba/";
    public static final String PICTURE_EXTENSION_NAME =".jpg";
    public static final String FILE_PATH_PORTRAIT = BASE_FILE_PATH + "icon/";
    public static final String UPLOAD_ZIP_DIRECTORY = BASE_FILE_PATH + "upload/";
    public static final String DOWNLOAD_APK_FILE_PATH = BASE_FILE_PATH + "DaTiBa.apk";
    /**
     * LOG_FILE_FOLDER_NAME has no trailing separator, unlike the other folders here, so callers
     * must add one before a file name.
     */
    public final static String LOG_FILE_FOLDER_NAME = BASE_FILE_PATH + "logs";
    /**
     * File.separator is used here instead of a literal "/"; on Android both give the same result.
     */
    public final static String OTS_FOLDER_NAME = BASE_FILE_PATH + "ots/useCase" + File.separator;

    // 用于Network KEY 的字符串
    public static final String DATA="data";
    public static final String RESULT = "result";
    public static final String ERROR_INFO = "errorInfo";
    public static final String SCORE = "score";
    

    // 用于KEY 的字符串
    public static final String INTENT_EXTRA_WEB_TITLE = "intent_extra_title";
    public static final String INTENT_EXTRA_WEB_URL = "intent_extra_web_url";

    // 用Intent 传递的数据KEY
    public static final String INTENT_EXTRA_NAME_SAMPLE_INFO = "intent_extra_name_sample_info";
    public static final String INTENT_EXTRA_NAME_PROJECT_INFO = "intent_extra_name_project_info";
    public static final String INTENT_EXTRA_NAME_IS_HAS_RESULT = "intent_extra_name_is_has_result";
    public static final String INTENT_EXTRA_NAME_IS_REGISTER_FROM_QUESTION_ACVITITY = "intent_extra_name_is_register_from_question_activity";
    public static final String INTENT_EXTRA_NAME_XML_PAGER = "intent_extra_name_xml_pager";
    public static final String INTENT_EXTRA_NAME_DATE_TIME = "intent_extra_name_date_time";
    public static final String INTENT_EXTRA_NAME_IS_CAN_MODIFY = "intent_extra_is_can_modify";
    public static final String INTENT_EXTRA_NAME_REWARD_VALUE = "intent_extra_name_reward_value";
    public static final String INTENT_EXTRA_NAME_RECORD_TAG= "intent_extra_name_record_tag";
    
    
    // 枚举类型；项目状态
    public static enum ModelType {
        /**
         * Declaration order fixes ordinal() from 0 for ceshi to 6 for shibai; reordering changes
         * any ordinal that is stored or compared.
         */
        ceshi, zhipai, zancun, tuihui, shenhe, chenggong, shibai;
    }
}
