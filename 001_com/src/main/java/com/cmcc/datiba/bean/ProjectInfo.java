/*
 * Holds one project record as strings and fills it from one of three sources: a JSON object
 * through parseJSON, a database row through parseData, or an Android Parcel through the private
 * constructor that CREATOR calls. writeToParcel and the Parcel constructor must handle the same
 * 103 string fields in exactly the same order, because a Parcel is read back by position, not by
 * name. parseJSON and parseData each overwrite only their own fields and leave the rest as they
 * were. Of the fields with setters, only showStatus goes into the Parcel; sortLetters does not,
 * and neither does mUserId, which only parseData sets.
 */
package com.cmcc.datiba.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no field that is not a String, so every value a caller reads back is text, even flags and
 * counts; callers parse numbers or booleans themselves.
 */
public class ProjectInfo implements Parcelable {

    /**
     * Android finds this public static field by reflection when it rebuilds the object from a
     * Parcel, so its name and modifiers have to stay as they are.
     */
    public static final Creator<ProjectInfo> CREATOR = new Creator<ProjectInfo>() {
        // Hands the Parcel to the private constructor, which reads the strings back in the order
        // writeToParcel wrote them.
        public ProjectInfo createFromParcel(Parcel source) {
            return new ProjectInfo(source);
        }

        // Returns an array of nulls of the requested size, which Android fills when it unparcels a
        // list or array of these objects.
        public ProjectInfo[] newArray(int size) {
            return new ProjectInfo[size];
        }
    };
    /**
     * JSON keys that parseJSON reads; each constant below is used once there. The constant name
     * often differs from the key it holds (COMPANY_ID holds "c_Id"), so search by the key text
     * when you match server fields.
     */
    public static final String USER_ID = "u_Id";
    public static final String USER_NAME = "userName";
    public static final String PT_ID = "pT_Id";
    public static final String PS_ID = "pS_Id";
    public static final String COMPANY_ID = "c_Id";
    public static final String QUERY_TIME = "queryTime";
    public static final String PROJECT_NAME = "pr_Name";
    public static final String IS_SINGLE_RECORD = "isSingleRecord";
    public static final String FLAG = "flag";
    public static final String PRIZE_NAME = "prizeName";
    public static final String PROJECT_TYPE = "pr_ProjectType";
    public static final String IS_OPEN_APP = "isOpenApp";
    public static final String IS_TWITTER = "is_Twitter";
    public static final String IS_MICROMSG = "is_Micromsg";
    public static final String PART = "part";
    public static final String IS_MUST_OPENITY = "isMustOpenity";
    public static final String BEGIN_WORD_SHOW_TYPE = "beginWordShowType";
    public static final String PRIJECT_CONTROL_IP_COUNT = "pr_ControlIpCount";
    /**
     * Keys are case-sensitive in org.json: "pr_Code" here fills pr_Code, while C_PR_CODE's
     * "Pr_Code" fills the separate cPr_Code field, so both can arrive in the same object with
     * different values.
     */
    public static final String PROJECT_CODE = "pr_Code";
    public static final String P_CODE = "pCode";
    public static final String CREATE_TIME = "createTime";
    public static final String PROJECT_BEGIN_TIME = "pr_BeginTime";
    public static final String IS_REGULAR = "is_Regular";
    public static final String IS_WEBURL = "is_WebUrl";
    public static final String IS_WAP_URL = "is_WapUrl";
    public static final String IS_NAVIGATION_URL = "is_NavigationUrl";
    public static final String CREATER = "creater";
    /**
     * Differs from PROJECT_CODE only in the case of its first letter, and it is stored in
     * cPr_Code, not pr_Code.
     */
    public static final String C_PR_CODE = "Pr_Code";
    public static final String HAS_Q_TAG = "hasQtag";
    public static final String MAX_COUNT = "maxcnt";
    public static final String IS_MONITOR = "isMonitor";
    public static final String IS_SUBMIT_DEL_SAMPLE = "isSubmitDelSample";
    public static final String IS_UPLOAD_RECORD = "isUploadRecord";
    public static final String IS_START_RECORD = "isStartRecord";
    public static final String IS_LOOK_THROUGH_ERROR_SEND_PHONE = "isLookThroughErrorSendPhone";
    public static final String PARENTS_CODE = "parents_Code";
    public static final String IS_PLATFORM = "is_Platform";
    public static final String SAMPLE_COUNT = "sampleCount";
    public static final String IS_VERIFICATION_CODE = "is_verificationcode";
    public static final String F_PROJECT = "f_Project";
    public static final String IS_LOGIN_ANSWER_QUESTION = "isLoginAnswerQuestion";
    public static final String FINISH_TYPE = "finishType";
    public static final String INSPIRE_WITH = "inspireWith";
    public static final String INSPIRE_CONTENT = "inspireContent";
    public static final String PROJECT_END_TIME = "pr_EndTime";
    public static final String PHONE_IS_NUM_CONTROL = "phoneIsNumControl";
    public static final String PHONE_FINISH_NUM = "phoneFinishNum";
    public static final String PROJECT_FINISH_NUM = "projectFinishNum";
    /**
     * The key text is spelled "finshQuotaContent", and the JSON lookup matches it only as written
     * here, so the server's spelling must match this string.
     */
    public static final String FINISH_QUOTA_CONTENT = "finshQuotaContent";
    public static final String FINISH_QUOTA_URL = "finshQuotaUrl";
    public static final String FINISH_QUOTA_TIME = "finishQuotaTime";
    public static final String FINISH_CONTENT = "finishContent";
    public static final String FINISH_URL_TIME = "finishUrlTime";
    public static final String FINISH_ERROR_TIME = "finishErrorTime";
    public static final String FINISH_ERROR_CONTENT = "finishErrorContent";
    public static final String FINISH_ERROR_URL = "finshErrorUrl";
    public static final String PROJECT_CATEGORY = "pr_Category";
    public static final String PROJECT_CATEGORY_URL = "pr_Category_URL";
    public static final String PROJECT_DESCRIPTION = "pr_Description";
    public static final String PROJECT_BEGIN_WORDS = "pr_BeginWords";
    public static final String PROJECT_END_WORDS = "pr_EndWords";
    public static final String PERMISS = "permiss";
    public static final String BEGIN_COUNT = "begin_count";
    public static final String END_COUNT = "end_count";
    public static final String IS_CHONG_FU_DA_TI = "ischongfudati";
    public static final String BEGIN_PAGE = "beginPage";
    public static final String END_PAGE = "endPage";
    public static final String MIN_DAY = "minDay";
    public static final String PROJECT_IS_NEED_PERSIONAL_DATA = "pr_isNeedPersonalData";
    public static final String ALLOW_BREAK_POINT = "allowBreakPoint";
    public static final String APP_KEY_CODE = "appKeyCode";
    public static final String PROJECT_IS_INVOCATION_PORT = "pr_IsInvocationPort";
    public static final String PROJECT_INVOCATION_PORT_PARAMTER = "pr_InvocationPortParamter";
    public static final String PROJECT_PAGER_LANG = "pr_PaperLang";
    public static final String PROJECT_IMPORT_TYPE = "pr_ImportType";
    public static final String PROJECT_ANSWER_COUNT = "pr_AnswerCount";
    public static final String PROJECT_IS_IP_CONTROL = "pr_IsIpControl";
    public static final String PROJECT_IS_MONITOR_DAY = "pr_IsMonitorDay";
    public static final String PROJECT_IS_MONITOR_SOME_DAY = "pr_IsMonitorSomeDay";
    public static final String PROJECT_MONITOR_SOME_DAY = "pr_MonitorSomeDay";
    public static final String PROJECT_IS_UPDATE_PAPER = "pr_IsUpdatePaper";
    public static final String P_LIST = "pList";
    public static final String PROJECT_MONITOR_USER_NAME = "pr_MonitorUserName";
    public static final String PROJECT_NICK_NAME = "pr_Nickname";
    public static final String CODES = "codes";
    public static final String FINISH_COUNT = "finishCount";
    public static final String IS_KEY_STYLE = "is_KeyStyle";
    public static final String PROJECT_KEY_SURVEY = "pr_KeySurvey";
    public static final String PROJECT_KEY_SURVEY_CONTENT = "pr_KeySurveyContent";
    public static final String PROJECT_IS_OPEN = "pr_IsOpen";
    public static final String PROJECT_IS_STANDARD_QUESTION = "pr_IsStandardQuestion";
    public static final String STATUS = "status";
    public static final String RESULT_TABLE_NUM = "resultTableNum";
    public static final String RESULT_ROWS_FLAG = "result_rowsFlag";
    public static final String GEOUPING = "grouping";
    public static final String PT_RELATION = "ptRelation";
    public static final String FIRST_SHOW_FIELD = "firstShowField";
    public static final String ALL_SHOW_FIELD = "allShowField";
    public static final String CHOOSE_PART = "choosePart";
    public static final String PROJECT_UNANSWER_FINISH_COUNT = "pr_UnAnswerFinishCount";
    public static final String PROJECT_UNFIND_KAY_ADD = "pr_UnFindKeyAdd";
    public static final String CHECK = "check";
    /**
     * Each field keeps the spelling of its JSON key, and apart from the four m-prefixed fields and
     * showStatus and cPr_Code they match their keys exactly. After parseJSON a field holds an
     * empty string when its key was missing, and it stays null when no parse has set it.
     */
    private String is_KeyStyle;
    private String isLookThroughErrorSendPhone;
    private String pr_IsOpen;
    private String pr_ImportType;
    private String isUploadRecord;
    private String is_WebUrl;
    private String finishContent;
    private String creater;
    private String pS_Id;
    private String pr_MonitorSomeDay;
    private String resultTableNum;
    private String pT_Id;
    private String projectFinishNum;
    private String finishUrlTime;
    private String grouping;
    private String appKeyCode;
    private String pr_BeginWords;
    private String pr_Nickname;
    private String hasQtag;
    private String pr_ProjectType;
    private String isMonitor;
    private String maxcnt;
    private String pList;
    private String pr_InvocationPortParamter;
    private String finishErrorContent;
    private String isStartRecord;
    private String finshQuotaContent;
    private String isOpenApp;
    private String finshErrorUrl;
    private String isMustOpenity;
    private String inspireContent;
    private String codes;
    private String finishQuotaTime;
    private String beginPage;
    private String createTime;
    private String isLoginAnswerQuestion;
    private String pr_AnswerCount;
    private String is_WapUrl;
    private String pCode;
    private String parents_Code;
    private String isSingleRecord;
    private String f_Project;
    private String sampleCount;
    private String pr_Code;
    private String pr_EndWords;
    private String phoneFinishNum;
    private String finshQuotaUrl;
    private String pr_IsStandardQuestion;
    private String pr_Name;
    private String inspireWith;
    private String choosePart;
    private String result_rowsFlag;
    private String pr_ControlIpCount;
    private String phoneIsNumControl;
    private String pr_UnFindKeyAdd;
    private String c_Id;
    private String isSubmitDelSample;
    private String finishErrorTime;
    private String part;
    private String pr_BeginTime;
    private String minDay;
    private String allShowField;
    private String is_verificationcode;
    private String pr_UnAnswerFinishCount;
    private String finishType;
    private String permiss;
    private String userName;
    private String prizeName;
    private String status;
    private String pr_IsIpControl;
    private String queryTime;
    private String pr_EndTime;
    private String flag;
    private String is_Regular;
    private String beginWordShowType;
    private String pr_PaperLang;
    private String is_Platform;
    private String endPage;
    private String is_NavigationUrl;
    private String end_count;
    private String pr_Description;
    private String pr_IsInvocationPort;
    private String pr_IsMonitorSomeDay;
    private String pr_IsUpdatePaper;
    private String allowBreakPoint;
    private String pr_MonitorUserName;
    private String finishCount;
    /**
     * Filled from the "Pr_Code" key, not from "pr_Code", which fills pr_Code.
     */
    private String cPr_Code;
    private String pr_KeySurveyContent;
    private String check;
    private String is_Twitter;
    private String is_Micromsg;
    private String firstShowField;
    private String ptRelation;
    /**
     * Filled only from the JSON key "u_Id"; it is separate from mUserId, which parseData fills
     * from the "u_id" column, and getU_Id and getUserId return these two separate fields.
     */
    private String u_Id;
    private String pr_IsMonitorDay;
    private String pr_KeySurvey;
    private String pr_isNeedPersonalData;
    private String begin_count;
    /**
     * No parser sets this field; only setShowStatus does, yet it is written to and read from the
     * Parcel, so a value set before parceling survives the round trip.
     */
    private String showStatus;
    private String ischongfudati;
    /**
     * Filled from "pr_Category" in JSON and returned by getPr_Category; the m prefix is the only
     * difference from the key.
     */
    private String mPr_category;
    private String mPr_categoryUrl;
    /**
     * Set only by parseData and left out of the Parcel, so an object rebuilt from a Parcel returns
     * null from getUserId.
     */
    private String mUserId;
    /**
     * Set only through setSortLetters. It is not parsed and not parceled, so it is lost when the
     * object crosses a Parcel.
     */
    private String sortLetters;

    /**
     * Leaves every field null until one of the parse methods or setters runs; a caller usually
     * follows it with parseJSON or parseData.
     */
    public ProjectInfo() {

    }

    /**
     * Rebuilds the object field by field, in the exact order writeToParcel writes them. Adding,
     * removing or reordering one read without the same change there shifts every later value into
     * the wrong field. For example, one missing read would put the isLookThroughErrorSendPhone
     * string into is_KeyStyle, and each later field would take its neighbour's value.
     */
    private ProjectInfo(Parcel in) {
        super();
        // The first of 103 readString calls; the count and the order match the writeString calls
        // in writeToParcel.
        is_KeyStyle = in.readString();
        isLookThroughErrorSendPhone = in.readString();
        pr_IsOpen = in.readString();
        pr_ImportType = in.readString();
        isUploadRecord = in.readString();
        is_WebUrl = in.readString();
        finishContent = in.readString();
        creater = in.readString();
        pS_Id = in.readString();
        pr_MonitorSomeDay = in.readString();
        resultTableNum = in.readString();
        pT_Id = in.readString();
        projectFinishNum = in.readString();
        finishUrlTime = in.readString();
        grouping = in.readString();
        appKeyCode = in.readString();
        pr_BeginWords = in.readString();
        pr_Nickname = in.readString();
        hasQtag = in.readString();
        pr_ProjectType = in.readString();
        isMonitor = in.readString();
        maxcnt = in.readString();
        pList = in.readString();
        pr_InvocationPortParamter = in.readString();
        finishErrorContent = in.readString();
        isStartRecord = in.readString();
        finshQuotaContent = in.readString();
        isOpenApp = in.readString();
        finshErrorUrl = in.readString();
        isMustOpenity = in.readString();
        inspireContent = in.readString();
        codes = in.readString();
        finishQuotaTime = in.readString();
        beginPage = in.readString();
        createTime = in.readString();
        isLoginAnswerQuestion = in.readString();
        pr_AnswerCount = in.readString();
        is_WapUrl = in.readString();
        pCode = in.readString();
        parents_Code = in.readString();
        isSingleRecord = in.readString();
        f_Project = in.readString();
        sampleCount = in.readString();
        pr_Code = in.readString();
        pr_EndWords = in.readString();
        phoneFinishNum = in.readString();
        finshQuotaUrl = in.readString();
        pr_IsStandardQuestion = in.readString();
        pr_Name = in.readString();
        inspireWith = in.readString();
        choosePart = in.readString();
        result_rowsFlag = in.readString();
        pr_ControlIpCount = in.readString();
        phoneIsNumControl = in.readString();
        pr_UnFindKeyAdd = in.readString();
        c_Id = in.readString();
        isSubmitDelSample = in.readString();
        finishErrorTime = in.readString();
        part = in.readString();
        pr_BeginTime = in.readString();
        minDay = in.readString();
        allShowField = in.readString();
        is_verificationcode = in.readString();
        pr_UnAnswerFinishCount = in.readString();
        finishType = in.readString();
        permiss = in.readString();
        userName = in.readString();
        prizeName = in.readString();
        status = in.readString();
        pr_IsIpControl = in.readString();
        queryTime = in.readString();
        pr_EndTime = in.readString();
        flag = in.readString();
        is_Regular = in.readString();
        beginWordShowType = in.readString();
        pr_PaperLang = in.readString();
        is_Platform = in.readString();
        endPage = in.readString();
        is_NavigationUrl = in.readString();
        end_count = in.readString();
        pr_Description = in.readString();
        pr_IsInvocationPort = in.readString();
        pr_IsMonitorSomeDay = in.readString();
        pr_IsUpdatePaper = in.readString();
        allowBreakPoint = in.readString();
        pr_MonitorUserName = in.readString();
        finishCount = in.readString();
        cPr_Code = in.readString();
        pr_KeySurveyContent = in.readString();
        check = in.readString();
        is_Twitter = in.readString();
        is_Micromsg = in.readString();
        firstShowField = in.readString();
        ptRelation = in.readString();
        u_Id = in.readString();
        pr_IsMonitorDay = in.readString();
        pr_KeySurvey = in.readString();
        pr_isNeedPersonalData = in.readString();
        begin_count = in.readString();
        // showStatus is read here even though no parser sets it, so the value a caller set through
        // setShowStatus comes back after unparceling.
        showStatus = in.readString();
        ischongfudati = in.readString();
        mPr_category = in.readString();
        // The last value read. mUserId and sortLetters have no read here and stay null in the
        // rebuilt object.
        mPr_categoryUrl = in.readString();
    }

    /**
     * Returns whatever setSortLetters stored, or null if it was never called or if the object came
     * from a Parcel.
     */
    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Copies 102 keys from the object into fields, one optString call each. optString gives an
     * empty string for a missing key and the text form for a number or boolean, so {"maxcnt": 50}
     * sets maxcnt to "50" and an absent "pr_Name" sets pr_Name to "". showStatus, mUserId and
     * sortLetters are not touched, and neither are cursor-only values.
     */
    public void parseJSON(JSONObject model) throws JSONException {
        // Every assignment below overwrites the field, so a second call on another JSON object
        // replaces earlier values with that object's values, or with "" where its keys are
        // missing, and keeps nothing from the first call.
        is_KeyStyle = model.optString(IS_KEY_STYLE);
        isLookThroughErrorSendPhone = model.optString(IS_LOOK_THROUGH_ERROR_SEND_PHONE);
        pr_IsOpen = model.optString(PROJECT_IS_OPEN);
        pr_ImportType = model.optString(PROJECT_IMPORT_TYPE);
        isUploadRecord = model.optString(IS_UPLOAD_RECORD);
        is_WebUrl = model.optString(IS_WEBURL);
        finishContent = model.optString(FINISH_CONTENT);
        creater = model.optString(CREATER);
        pS_Id = model.optString(PS_ID);
        pr_MonitorSomeDay = model.optString(PROJECT_MONITOR_SOME_DAY);
        resultTableNum = model.optString(RESULT_TABLE_NUM);
        pT_Id = model.optString(PT_ID);
        projectFinishNum = model.optString(PROJECT_FINISH_NUM);
        finishUrlTime = model.optString(FINISH_URL_TIME);
        // The constant is named GEOUPING, but it holds "grouping", and that is the key read.
        grouping = model.optString(GEOUPING);
        appKeyCode = model.optString(APP_KEY_CODE);
        pr_BeginWords = model.optString(PROJECT_BEGIN_WORDS);
        pr_Nickname = model.optString(PROJECT_NICK_NAME);
        hasQtag = model.optString(HAS_Q_TAG);
        pr_ProjectType = model.optString(PROJECT_TYPE);
        isMonitor = model.optString(IS_MONITOR);
        maxcnt = model.optString(MAX_COUNT);
        pList = model.optString(P_LIST);
        pr_InvocationPortParamter = model.optString(PROJECT_INVOCATION_PORT_PARAMTER);
        finishErrorContent = model.optString(FINISH_ERROR_CONTENT);
        isStartRecord = model.optString(IS_START_RECORD);
        finshQuotaContent = model.optString(FINISH_QUOTA_CONTENT);
        isOpenApp = model.optString(IS_OPEN_APP);
        finshErrorUrl = model.optString(FINISH_ERROR_URL);
        isMustOpenity = model.optString(IS_MUST_OPENITY);
        inspireContent = model.optString(INSPIRE_CONTENT);
        codes = model.optString(CODES);
        finishQuotaTime = model.optString(FINISH_QUOTA_TIME);
        beginPage = model.optString(BEGIN_PAGE);
        createTime = model.optString(CREATE_TIME);
        isLoginAnswerQuestion = model.optString(IS_LOGIN_ANSWER_QUESTION);
        pr_AnswerCount = model.optString(PROJECT_ANSWER_COUNT);
        is_WapUrl = model.optString(IS_WAP_URL);
        pCode = model.optString(P_CODE);
        parents_Code = model.optString(PARENTS_CODE);
        isSingleRecord = model.optString(IS_SINGLE_RECORD);
        f_Project = model.optString(F_PROJECT);
        sampleCount = model.optString(SAMPLE_COUNT);
        pr_Code = model.optString(PROJECT_CODE);
        pr_EndWords = model.optString(PROJECT_END_WORDS);
        phoneFinishNum = model.optString(PHONE_FINISH_NUM);
        finshQuotaUrl = model.optString(FINISH_QUOTA_URL);
        pr_IsStandardQuestion = model.optString(PROJECT_IS_STANDARD_QUESTION);
        pr_Name = model.optString(PROJECT_NAME);
        inspireWith = model.optString(INSPIRE_WITH);
        choosePart = model.optString(CHOOSE_PART);
        result_rowsFlag = model.optString(RESULT_ROWS_FLAG);
        // The constant PRIJECT_CONTROL_IP_COUNT holds "pr_ControlIpCount"; use the constant's name
        // as it is spelled when you look it up.
        pr_ControlIpCount = model.optString(PRIJECT_CONTROL_IP_COUNT);
        phoneIsNumControl = model.optString(PHONE_IS_NUM_CONTROL);
        pr_UnFindKeyAdd = model.optString(PROJECT_UNFIND_KAY_ADD);
        c_Id = model.optString(COMPANY_ID);
        isSubmitDelSample = model.optString(IS_SUBMIT_DEL_SAMPLE);
        finishErrorTime = model.optString(FINISH_ERROR_TIME);
        part = model.optString(PART);
        pr_BeginTime = model.optString(PROJECT_BEGIN_TIME);
        minDay = model.optString(MIN_DAY);
        allShowField = model.optString(ALL_SHOW_FIELD);
        is_verificationcode = model.optString(IS_VERIFICATION_CODE);
        pr_UnAnswerFinishCount = model.optString(PROJECT_UNANSWER_FINISH_COUNT);
        finishType = model.optString(FINISH_TYPE);
        permiss = model.optString(PERMISS);
        userName = model.optString(USER_NAME);
        prizeName = model.optString(PRIZE_NAME);
        status = model.optString(STATUS);
        pr_IsIpControl = model.optString(PROJECT_IS_IP_CONTROL);
        queryTime = model.optString(QUERY_TIME);
        pr_EndTime = model.optString(PROJECT_END_TIME);
        flag = model.optString(FLAG);
        is_Regular = model.optString(IS_REGULAR);
        beginWordShowType = model.optString(BEGIN_WORD_SHOW_TYPE);
        pr_PaperLang = model.optString(PROJECT_PAGER_LANG);
        is_Platform = model.optString(IS_PLATFORM);
        endPage = model.optString(END_PAGE);
        is_NavigationUrl = model.optString(IS_NAVIGATION_URL);
        end_count = model.optString(END_COUNT);
        pr_Description = model.optString(PROJECT_DESCRIPTION);
        pr_IsInvocationPort = model.optString(PROJECT_IS_INVOCATION_PORT);
        pr_IsMonitorSomeDay = model.optString(PROJECT_IS_MONITOR_SOME_DAY);
        pr_IsUpdatePaper = model.optString(PROJECT_IS_UPDATE_PAPER);
        allowBreakPoint = model.optString(ALLOW_BREAK_POINT);
        pr_MonitorUserName = model.optString(PROJECT_MONITOR_USER_NAME);
        finishCount = model.optString(FINISH_COUNT);
        // Reads "Pr_Code" with a capital P into cPr_Code, while PROJECT_CODE ("pr_Code") fills
        // pr_Code above; with {"pr_Code":"A1","Pr_Code":"B2"} getPr_Code returns "A1" and
        // getcPr_Code returns "B2".
        cPr_Code = model.optString(C_PR_CODE);
        pr_KeySurveyContent = model.optString(PROJECT_KEY_SURVEY_CONTENT);
        check = model.optString(CHECK);
        is_Twitter = model.optString(IS_TWITTER);
        is_Micromsg = model.optString(IS_MICROMSG);
        firstShowField = model.optString(FIRST_SHOW_FIELD);
        ptRelation = model.optString(PT_RELATION);
        // Stores the JSON user id in u_Id. mUserId, which getUserId returns, keeps whatever
        // parseData last set.
        u_Id = model.optString(USER_ID);
        pr_IsMonitorDay = model.optString(PROJECT_IS_MONITOR_DAY);
        pr_KeySurvey = model.optString(PROJECT_KEY_SURVEY);
        pr_isNeedPersonalData = model.optString(PROJECT_IS_NEED_PERSIONAL_DATA);
        begin_count = model.optString(BEGIN_COUNT);
        // The key "ischongfudati" is all lower case, unlike most keys here; it has to match the
        // server exactly.
        ischongfudati = model.optString(IS_CHONG_FU_DA_TI);
        // The two category keys land in the m-prefixed fields, which getPr_Category and
        // getPr_CategoryUrl return.
        mPr_category = model.optString(PROJECT_CATEGORY);
        mPr_categoryUrl = model.optString(PROJECT_CATEGORY_URL);
    }

    public String getIs_KeyStyle() {
        return is_KeyStyle;
    }

    public String getIsLookThroughErrorSendPhone() {
        return isLookThroughErrorSendPhone;
    }

    public String getPr_IsOpen() {
        return pr_IsOpen;
    }

    public String getPr_ImportType() {
        return pr_ImportType;
    }

    public String getIsUploadRecord() {
        return isUploadRecord;
    }

    public String getIs_WebUrl() {
        return is_WebUrl;
    }

    public String getFinishContent() {
        return finishContent;
    }

    public String getCreater() {
        return creater;
    }

    public String getpS_Id() {
        return pS_Id;
    }

    public String getPr_MonitorSomeDay() {
        return pr_MonitorSomeDay;
    }

    public String getResultTableNum() {
        return resultTableNum;
    }

    public String getpT_Id() {
        return pT_Id;
    }

    public String getProjectFinishNum() {
        return projectFinishNum;
    }

    public String getFinishUrlTime() {
        return finishUrlTime;
    }

    public String getGrouping() {
        return grouping;
    }

    public String getAppKeyCode() {
        return appKeyCode;
    }

    public String getPr_BeginWords() {
        return pr_BeginWords;
    }

    public String getPr_Nickname() {
        return pr_Nickname;
    }

    public String getHasQtag() {
        return hasQtag;
    }

    public String getPr_ProjectType() {
        return pr_ProjectType;
    }

    /**
     * One of only three setters; callers can replace the project type after parsing, and the new
     * value is written to the Parcel along with the rest.
     */
    public void setPr_ProjectType(String pr_ProjectType) {
        this.pr_ProjectType = pr_ProjectType;
    }

    public String getIsMonitor() {
        return isMonitor;
    }

    public String getMaxcnt() {
        return maxcnt;
    }

    public String getpList() {
        return pList;
    }

    public String getPr_InvocationPortParamter() {
        return pr_InvocationPortParamter;
    }

    public String getFinishErrorContent() {
        return finishErrorContent;
    }

    public String getIsStartRecord() {
        return isStartRecord;
    }

    public String getFinshQuotaContent() {
        return finshQuotaContent;
    }

    public String getIsOpenApp() {
        return isOpenApp;
    }

    public String getFinshErrorUrl() {
        return finshErrorUrl;
    }

    public String getIsMustOpenity() {
        return isMustOpenity;
    }

    public String getInspireContent() {
        return inspireContent;
    }

    public String getCodes() {
        return codes;
    }

    public String getFinishQuotaTime() {
        return finishQuotaTime;
    }

    public String getBeginPage() {
        return beginPage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getIsLoginAnswerQuestion() {
        return isLoginAnswerQuestion;
    }

    public String getPr_AnswerCount() {
        return pr_AnswerCount;
    }

    public String getIs_WapUrl() {
        return is_WapUrl;
    }

    public String getpCode() {
        return pCode;
    }

    public String getParents_Code() {
        return parents_Code;
    }

    public String getIsSingleRecord() {
        return isSingleRecord;
    }

    public String getF_Project() {
        return f_Project;
    }

    public String getSampleCount() {
        return sampleCount;
    }

    /**
     * Returns mPr_category, filled from "pr_Category" by parseJSON; parseData does not set it.
     */
    public String getPr_Category() {
        return mPr_category;
    }

    /**
     * Returns mPr_categoryUrl, filled from the "pr_Category_URL" key.
     */
    public String getPr_CategoryUrl() {
        return mPr_categoryUrl;
    }

    public String getPr_Code() {
        return pr_Code;
    }

    public String getPr_EndWords() {
        return pr_EndWords;
    }

    public String getPhoneFinishNum() {
        return phoneFinishNum;
    }

    public String getFinshQuotaUrl() {
        return finshQuotaUrl;
    }

    public String getPr_IsStandardQuestion() {
        return pr_IsStandardQuestion;
    }

    /**
     * Holds the "pr_Name" JSON value or, after parseData, the cursor's "title" column, whichever
     * ran last.
     */
    public String getPr_Name() {
        return pr_Name;
    }

    public String getInspireWith() {
        return inspireWith;
    }

    public String getChoosePart() {
        return choosePart;
    }

    public String getResult_rowsFlag() {
        return result_rowsFlag;
    }

    public String getPr_ControlIpCount() {
        return pr_ControlIpCount;
    }

    public String getPhoneIsNumControl() {
        return phoneIsNumControl;
    }

    public String getPr_UnFindKeyAdd() {
        return pr_UnFindKeyAdd;
    }

    public String getC_Id() {
        return c_Id;
    }

    public String getIsSubmitDelSample() {
        return isSubmitDelSample;
    }

    public String getFinishErrorTime() {
        return finishErrorTime;
    }

    public String getPart() {
        return part;
    }

    public String getPr_BeginTime() {
        return pr_BeginTime;
    }

    public String getMinDay() {
        return minDay;
    }

    public String getAllShowField() {
        return allShowField;
    }

    public String getIs_verificationcode() {
        return is_verificationcode;
    }

    public String getPr_UnAnswerFinishCount() {
        return pr_UnAnswerFinishCount;
    }

    public String getFinishType() {
        return finishType;
    }

    public String getPermiss() {
        return permiss;
    }

    public String getUserName() {
        return userName;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getStatus() {
        return status;
    }

    public String getPr_IsIpControl() {
        return pr_IsIpControl;
    }

    public String getQueryTime() {
        return queryTime;
    }

    public String getPr_EndTime() {
        return pr_EndTime;
    }

    public String getFlag() {
        return flag;
    }

    public String getIs_Regular() {
        return is_Regular;
    }

    public String getBeginWordShowType() {
        return beginWordShowType;
    }

    public String getPr_PaperLang() {
        return pr_PaperLang;
    }

    public String getIs_Platform() {
        return is_Platform;
    }

    public String getEndPage() {
        return endPage;
    }

    public String getIs_NavigationUrl() {
        return is_NavigationUrl;
    }

    public String getEnd_count() {
        return end_count;
    }

    public String getPr_Description() {
        return pr_Description;
    }

    public String getPr_IsInvocationPort() {
        return pr_IsInvocationPort;
    }

    public String getPr_IsMonitorSomeDay() {
        return pr_IsMonitorSomeDay;
    }

    public String getPr_IsUpdatePaper() {
        return pr_IsUpdatePaper;
    }

    public String getAllowBreakPoint() {
        return allowBreakPoint;
    }

    public String getPr_MonitorUserName() {
        return pr_MonitorUserName;
    }

    public String getFinishCount() {
        return finishCount;
    }

    /**
     * Returns the value of the "Pr_Code" key, which differs from getPr_Code's "pr_Code" only in
     * case.
     */
    public String getcPr_Code() {
        return cPr_Code;
    }

    public String getPr_KeySurveyContent() {
        return pr_KeySurveyContent;
    }

    public String getCheck() {
        return check;
    }

    public String getIs_Twitter() {
        return is_Twitter;
    }

    public String getIs_Micromsg() {
        return is_Micromsg;
    }

    public String getFirstShowField() {
        return firstShowField;
    }

    public String getPtRelation() {
        return ptRelation;
    }

    /**
     * Returns the JSON "u_Id" value. It is not the same as getUserId, which reads the
     * cursor-filled mUserId.
     */
    public String getU_Id() {
        return u_Id;
    }

    public String getPr_IsMonitorDay() {
        return pr_IsMonitorDay;
    }

    public String getPr_KeySurvey() {
        return pr_KeySurvey;
    }

    public String getPr_isNeedPersonalData() {
        return pr_isNeedPersonalData;
    }

    public String getBegin_count() {
        return begin_count;
    }


    /**
     * Returns the value given to setShowStatus, or null if none was set; no parse method fills it.
     */
    public String getShowStatus() {
        return showStatus;
    }

    /**
     * A value set here is kept when the object is parceled, because showStatus is among the
     * parceled strings.
     */
    public void setShowStatus(String showStatus) {
        this.showStatus = showStatus;
    }

    public String getIschongfudati() {
        return ischongfudati;
    }

    /**
     * Returns mUserId, set only by parseData from the "u_id" column; it stays null after parseJSON
     * or unparceling.
     */
    public String getUserId() {
        return mUserId;
    }

    /**
     * Returns 0 because the object holds only strings and no file descriptors that need special
     * marshalling.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 103 strings in declaration order; it must match the Parcel constructor read for read.
     * The flags argument is ignored because every value is a plain string.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, and the matching readString returns null, so fields that were
        // never set survive the round trip as null.
        dest.writeString(is_KeyStyle);
        dest.writeString(isLookThroughErrorSendPhone);
        dest.writeString(pr_IsOpen);
        dest.writeString(pr_ImportType);
        dest.writeString(isUploadRecord);
        dest.writeString(is_WebUrl);
        dest.writeString(finishContent);
        dest.writeString(creater);
        dest.writeString(pS_Id);
        dest.writeString(pr_MonitorSomeDay);
        dest.writeString(resultTableNum);
        dest.writeString(pT_Id);
        dest.writeString(projectFinishNum);
        dest.writeString(finishUrlTime);
        dest.writeString(grouping);
        dest.writeString(appKeyCode);
        dest.writeString(pr_BeginWords);
        dest.writeString(pr_Nickname);
        dest.writeString(hasQtag);
        dest.writeString(pr_ProjectType);
        dest.writeString(isMonitor);
        dest.writeString(maxcnt);
        dest.writeString(pList);
        dest.writeString(pr_InvocationPortParamter);
        dest.writeString(finishErrorContent);
        dest.writeString(isStartRecord);
        dest.writeString(finshQuotaContent);
        dest.writeString(isOpenApp);
        dest.writeString(finshErrorUrl);
        dest.writeString(isMustOpenity);
        dest.writeString(inspireContent);
        dest.writeString(codes);
        dest.writeString(finishQuotaTime);
        dest.writeString(beginPage);
        dest.writeString(createTime);
        dest.writeString(isLoginAnswerQuestion);
        dest.writeString(pr_AnswerCount);
        dest.writeString(is_WapUrl);
        dest.writeString(pCode);
        dest.writeString(parents_Code);
        dest.writeString(isSingleRecord);
        dest.writeString(f_Project);
        dest.writeString(sampleCount);
        dest.writeString(pr_Code);
        dest.writeString(pr_EndWords);
        dest.writeString(phoneFinishNum);
        dest.writeString(finshQuotaUrl);
        dest.writeString(pr_IsStandardQuestion);
        dest.writeString(pr_Name);
        dest.writeString(inspireWith);
        dest.writeString(choosePart);
        dest.writeString(result_rowsFlag);
        dest.writeString(pr_ControlIpCount);
        dest.writeString(phoneIsNumControl);
        dest.writeString(pr_UnFindKeyAdd);
        dest.writeString(c_Id);
        dest.writeString(isSubmitDelSample);
        dest.writeString(finishErrorTime);
        dest.writeString(part);
        dest.writeString(pr_BeginTime);
        dest.writeString(minDay);
        dest.writeString(allShowField);
        dest.writeString(is_verificationcode);
        dest.writeString(pr_UnAnswerFinishCount);
        dest.writeString(finishType);
        dest.writeString(permiss);
        dest.writeString(userName);
        dest.writeString(prizeName);
        dest.writeString(status);
        dest.writeString(pr_IsIpControl);
        dest.writeString(queryTime);
        dest.writeString(pr_EndTime);
        dest.writeString(flag);
        dest.writeString(is_Regular);
        dest.writeString(beginWordShowType);
        dest.writeString(pr_PaperLang);
        dest.writeString(is_Platform);
        dest.writeString(endPage);
        dest.writeString(is_NavigationUrl);
        dest.writeString(end_count);
        dest.writeString(pr_Description);
        dest.writeString(pr_IsInvocationPort);
        dest.writeString(pr_IsMonitorSomeDay);
        dest.writeString(pr_IsUpdatePaper);
        dest.writeString(allowBreakPoint);
        dest.writeString(pr_MonitorUserName);
        dest.writeString(finishCount);
        dest.writeString(cPr_Code);
        dest.writeString(pr_KeySurveyContent);
        dest.writeString(check);
        dest.writeString(is_Twitter);
        dest.writeString(is_Micromsg);
        dest.writeString(firstShowField);
        dest.writeString(ptRelation);
        dest.writeString(u_Id);
        dest.writeString(pr_IsMonitorDay);
        dest.writeString(pr_KeySurvey);
        dest.writeString(pr_isNeedPersonalData);
        dest.writeString(begin_count);
        // showStatus is written here so that a value set through setShowStatus reaches the
        // receiving side.
        dest.writeString(showStatus);
        dest.writeString(ischongfudati);
        dest.writeString(mPr_category);
        // The last value written; mUserId and sortLetters are not written, so the receiver gets
        // null for both.
        dest.writeString(mPr_categoryUrl);
    }

    /**
     * Fills 14 fields from the cursor's current row by column name; the caller must have moved the
     * cursor onto a row before calling. Several column names differ from the JSON keys for the
     * same field, for example "title" fills pr_Name and "type" fills pr_ProjectType. Fields that
     * are not listed keep their earlier values, so running this after parseJSON overwrites only
     * these 14.
     */
    public void parseData(Cursor cursor) {

        // getColumnIndex looks the column up by name on every call; the names here have to match
        // the table's column names exactly, including case.
        pr_AnswerCount = cursor.getString(cursor.getColumnIndex("answer_count"));
        pr_BeginWords = cursor.getString(cursor.getColumnIndex("begin_words"));
        createTime = cursor.getString(cursor.getColumnIndex("create_time"));
        // The column name is spelled "discription", and the lookup matches it only as written; it
        // fills pr_Description.
        pr_Description = cursor.getString(cursor.getColumnIndex("discription"));
        pr_EndTime = cursor.getString(cursor.getColumnIndex("end_time"));
        pr_EndWords = cursor.getString(cursor.getColumnIndex("end_words"));
        finishErrorContent = cursor.getString(cursor.getColumnIndex("finish_error_content"));
        finshQuotaContent = cursor.getString(cursor.getColumnIndex("finish_quota_content"));
        ischongfudati = cursor.getString(cursor.getColumnIndex("is_chong_fu_da_ti"));
        cursor.getString(cursor.getColumnIndex("logo_name"));
        // The "max_count" column fills maxcnt, the same field the JSON key "maxcnt" fills.
        maxcnt = cursor.getString(cursor.getColumnIndex("max_count"));
        // The column "prcode" fills pr_Code; cPr_Code has no column here and keeps its value.
        pr_Code = cursor.getString(cursor.getColumnIndex("prcode"));
        // The cursor's "title" column becomes the project name returned by getPr_Name.
        pr_Name = cursor.getString(cursor.getColumnIndex("title"));
        pr_ProjectType = cursor.getString(cursor.getColumnIndex("type"));
        // The only place mUserId is set; getUserId returns this row's "u_id" value, and u_Id from
        // JSON stays unchanged.
        mUserId = cursor.getString(cursor.getColumnIndex("u_id"));

    }
}
