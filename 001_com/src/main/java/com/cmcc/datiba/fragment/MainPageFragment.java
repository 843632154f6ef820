/*
 * Drives the main page: a pull-to-refresh screen with the user's name, avatar and reward balance,
 * a banner, a grid of questionnaire category labels and a list of recommended questionnaires. A
 * refresh starts the balance, banner and full-project requests through the shared task engine. The
 * full-project reply builds the labels and then starts the recommendation request, and the pull
 * indicator closes once all four of those task ids are back at -1. Tapping a recommended
 * questionnaire may first ask the server whether it was already answered, then downloads the paper
 * and opens the answering screen. Each task id doubles as a busy flag that blocks duplicate
 * requests.
 */
package com.cmcc.datiba.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.cmcc.datiba.activity.BeginWordsActivity;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.InviteFriendActivity;
import com.cmcc.datiba.activity.MainActivity;
import com.cmcc.datiba.activity.ProjectCategoryAllActivity;
import com.cmcc.datiba.activity.QuestionActivity;
import com.cmcc.datiba.activity.QuestionnaireActivity;
import com.cmcc.datiba.adapter.QuestionnaireLabelAdapter;
import com.cmcc.datiba.adapter.QuestionnaireListAdapter;
import com.cmcc.datiba.bean.BannerInfoBean;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.datiba.engine.DTBEngineListener;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.BannerHelper;
import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.datiba.utils.analysis.BaiduDataStatisticsHelper;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.example.datiba.utils.SerUrlS;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host must be a MainActivity, because the user-name, score and sign-in handlers cast
 * getActivity() to it. Engine listeners are inner classes that write this fragment's task ids,
 * lists and views directly, so they share all of its state.
 */
public class MainPageFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = MainPageFragment.class.getSimpleName();

    /**
     * Only this request code makes onActivityResult run a full refresh; results for any other code
     * are ignored here.
     */
    private static final int REQUEST_CODE_LOGIN = 12345;

    private static final String CAN_ANSWER_AGAIN = "1";
    private static final String CAN_NOT_ANSWER_AGAIN = "0";

    // Held by a task id between a start method and its delayed request.
    private static final int TASK_ID_PENDING = -2;

    /**
     * Root scroll view; its pull handler and every refresh-related listener go through it to show
     * or complete the pull indicator.
     */
    private PullToRefreshScrollView mPullToRefreshScrollView;

    private QuestionnaireListAdapter mQuestionnaireListAdapter;
    private QuestionnaireLabelAdapter mQuestionnaireLabelAdapter;

    private TextView mTextViewUserName;
    private TextView mTextViewScore;
    private ImageView mImageViewAvatar;

    private ImageView mImageViewSignIn;

    private FrameLayout mFrameLayoutBanner;

    private OnQuestionnaireItemClickListener mOnQuestionnaireItemClickListener;

    /**
     * Listener fields are filled lazily by their getters and then reused, so every request of one
     * kind reports back to the same listener object.
     */
    private GetJsonProjectListener mGetJsonProjectListener;
    private GetXmlPaperListener mGetXmlPaperListener;
    private QueryScoreListener mQueryScoreListener;
    private GetRecommendProjectListener mGetRecommendProjectListener;
    private GetBannerInfoListener mGetBannerInfoListener;
    private IsAgainAnswerListener mIsAgainAnswerListener;
    private InviteFriendListener mInviteFriendListener;
    private SignInListener mSignInListener;

    /**
     * Set by a tap on the recommended list and read later by the repeat-answer reply and by
     * generateIntent. A second tap before those replies arrive changes which questionnaire gets
     * downloaded and opened.
     */
    private ProjectInfo mCurrentSelectedBean;

    private ProgressDialog mProgressDialog;

    /**
     * Each task id is -1 when idle and otherwise holds the id the engine returned or the pending
     * value. The start methods skip a request whose id is not -1, and the matching listener puts
     * it back to -1.
     */
    private int mGetRewardBalanceTaskId = -1;
    private int mGetRecommendProjectTaskId = -1;
    private int mGetJsonProjectTaskId = -1;
    private int mGetBannerInfoTaskId = -1;
    private int mInviteFriendTaskId = -1;
    private int mSignInTaskId = -1;

    private int mIsAgainAnswerTaskId = -1;

    private int mGetXmlPagerTaskId = -1;
    // Posts the delayed paper request; cleared at destroy.
    private final Handler mHandler = new Handler();

    /**
     * Full project list from the last successful full-project reply; the grid listener hands it to
     * the category screens as an ArrayList.
     */
    private List<ProjectInfo> mAllJsonProjectList;
    /**
     * All distinct category labels, kept even when the grid shows only a shortened list.
     */
    private List<QuestionnaireLabelInfo> mLabelInfoList;

    private OnGridViewItemClickListener mOnGridViewItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        initView(view);

        // After 500 ms the pull indicator is shown and the first refresh starts, so the user sees
        // loading from the start.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPullToRefreshScrollView.setRefreshing();
                startRefreshTask();
            }
        }, 500);

        return view;
    }

    /**
     * The recommendation request is not started here; it follows a successful full-project reply.
     * Start methods skip requests that are already running, so repeated pulls never stack
     * duplicate requests of one kind.
     */
    private void startRefreshTask() {
        startGetRewardBalanceTask();
        startGetBannerInfoTask();
        startGetJsonProjectTask();

        // User info and the sign-in button state come from locally stored data rather than from
        // the replies, so they update at once, before any request returns.
        setUserInfo();

        checkIsSignIn();
    }

    /**
     * Creates both adapters empty; the listeners fill them later. Only the nick name, avatar,
     * sign-in and invite views get this fragment as click handler.
     */
    private void initView(View view) {
        mPullToRefreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.scrollView_root);
        mPullToRefreshScrollView.setOnRefreshListener(new OnRefreshListener());
        // Pulling is allowed only from the top, so only onPullDownToRefresh is triggered.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshScrollView.setPullToRefreshOverScrollEnabled(true);

        mQuestionnaireListAdapter = new QuestionnaireListAdapter(getActivity());
        ListView listView = (ListView) view.findViewById(R.id.listView_questionnaire);
        listView.setAdapter(mQuestionnaireListAdapter);
        listView.setOnItemClickListener(getOnQuestionnaireItemClickListener());

        mTextViewScore = (TextView) view.findViewById(R.id.textView_reward_balance);
        mTextViewUserName = (TextView) view.findViewById(R.id.textView_nick_name);
        mTextViewUserName.setOnClickListener(this);
        mImageViewAvatar = (ImageView) view.findViewById(R.id.imageView_avatar);
        mImageViewAvatar.setOnClickListener(this);

        GridView gridView = (GridView) view.findViewById(R.id.grid_view_questionnaire_label);
        mQuestionnaireLabelAdapter = new QuestionnaireLabelAdapter(getActivity());
        gridView.setAdapter(mQuestionnaireLabelAdapter);
        gridView.setOnItemClickListener(getOnGridViewItemClickListener());

        mImageViewSignIn = (ImageView) view.findViewById(R.id.btn_sign_in);
        mImageViewSignIn.setOnClickListener(this);

        view.findViewById(R.id.btn_invite_friend).setOnClickListener(this);

        mFrameLayoutBanner = (FrameLayout) view.findViewById(R.id.layout_banner);
    }

    private void setUserInfo() {
        downloadPortrait(mImageViewAvatar);
        setUserNickName();
    }

    private OnGridViewItemClickListener getOnGridViewItemClickListener() {
        if (null == mOnGridViewItemClickListener) {
            mOnGridViewItemClickListener = new OnGridViewItemClickListener();
        }
        return mOnGridViewItemClickListener;
    }

    @Override
    public void onClick(View v) {
        // Avatar and nick name share one handler; any id not listed is ignored.
        int clickId = v.getId();
        switch (clickId) {
            case R.id.textView_reward_balance:
                handleScoreClicked();
                break;
            case R.id.imageView_avatar:
            case R.id.textView_nick_name:
                handleOnUserNameClicked();
                break;
            case R.id.btn_sign_in:
                handleSignInClicked();
                break;
            case R.id.btn_invite_friend:
                startInviteFriendTask();
                break;
            default:
                break;
        }
    }

    /**
     * A logged-in user is sent to the host's user-name handler; otherwise the host shows its login
     * dialog.
     */
    private void handleOnUserNameClicked() {
        if (DaTiBaApplication.getUserInfo().isLogin()) {
            ((MainActivity) getActivity()).onMainPageFragmentUserNameClicked();
        } else {
            ((MainActivity) getActivity()).showLoginDialog();
        }
    }

    /**
     * Signing in needs a logged-in user; a running sign-in request makes further taps do nothing
     * but log.
     */
    private void handleSignInClicked() {
        if (DaTiBaApplication.getUserInfo().isLogin()) {
            startSignInTask();
        } else {
            ((MainActivity) getActivity()).showLoginDialog();
        }
    }

    /**
     * Same login gate as the user-name handler, leading to the host's score handler.
     */
    private void handleScoreClicked() {
        if (DaTiBaApplication.getUserInfo().isLogin()) {
            ((MainActivity) getActivity()).onMainPageFragmentScoreClicked();
        } else {
            ((MainActivity) getActivity()).showLoginDialog();
        }
    }

    /**
     * Loads only when the stored image name is non-empty and not the literal text "null";
     * otherwise the avatar keeps what it already shows. A new ImageLoader is built on each call,
     * but it uses the engine's request queue and the application bitmap cache, and the default
     * avatar is shown both while loading and on error.
     */
    private void downloadPortrait(ImageView avatar) {
        String imgName = DaTiBaApplication.getUserInfo().getImageName();
        if (!TextUtils.isEmpty(imgName) && !"null".equals(imgName)) {
            String url = SerUrlS.PIC_DOWNLOAD + imgName;
            RequestQueue requestQueue = DTBTaskEngine.getInstance().getVolleyRequestQueue();
            ImageLoader.ImageCache imageCache = DaTiBaApplication.getInstance().getAppBitmapCache();
            ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
            ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(avatar,
                    R.drawable.default_user_avatar, R.drawable.default_user_avatar);
            imageLoader.get(url, imgListener);
        }
    }

    /**
     * Falls back from nick name to mobile phone number to the not-logged-in text, so an empty nick
     * name with a stored phone number shows the number.
     */
    private void setUserNickName() {  //nick  name
        String nickname = DaTiBaApplication.getUserInfo().getUserName();
        if (TextUtils.isEmpty(nickname)) {         //先显示昵称
            String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
            if (TextUtils.isEmpty(phoneNum)) {
                mTextViewUserName.setText(R.string.not_login);
            } else {
                mTextViewUserName.setText(phoneNum);
            }
        } else {
            mTextViewUserName.setText(nickname);
        }
    }


    /**
     * Called by each refresh listener after it resets its id. It always scrolls back to the top,
     * but completes the pull only when the balance, banner, full-project and recommendation ids
     * are all -1; sign-in, invite, paper and repeat-answer tasks never hold it open.
     */
    private void checkRefreshState() {
        mPullToRefreshScrollView.getRefreshableView().fullScroll(
                ScrollView.FOCUS_UP);
        if (mGetRewardBalanceTaskId == -1 && mGetBannerInfoTaskId == -1 && mGetJsonProjectTaskId == -1
                && mGetRecommendProjectTaskId == -1) {
            refreshFinished();
        }
    }

    private void refreshFinished() {
        mPullToRefreshScrollView.onRefreshComplete();
    }

    /**
     * The balance is queried by mobile phone number, which may be empty when no one is logged in;
     * on a failed reply the listener shows a balance of "0".
     */
    private void startGetRewardBalanceTask() {
        if (-1 == mGetRewardBalanceTaskId) {
            String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
            mGetRewardBalanceTaskId = DTBTaskEngine.getInstance().doQueryScoreTask(phoneNum, getQueryScoreListener());
        } else {
            LogTracer.printLogLevelDebug(TAG, "GetRewardBalanceTask has already started!");
        }
    }

    private QueryScoreListener getQueryScoreListener() {
        if (null == mQueryScoreListener) {
            mQueryScoreListener = new QueryScoreListener();
        }
        return mQueryScoreListener;
    }

    //推荐问卷
    private void startGetRecommendProjectTask() {
        // Started only from the full-project success path, so the recommended list always follows
        // a fresh full-project reply.
        if (-1 == mGetRecommendProjectTaskId) {
            String userId = DaTiBaApplication.getUserInfo().getUserId();
            mGetRecommendProjectTaskId = DTBTaskEngine.getInstance().doGetRecommendProjectTask(userId, getGetRecommendProjectListener());
            LogTracer.printLogLevelDebug(TAG, "GetRecommendProject start!");
        } else {
            LogTracer.printLogLevelDebug(TAG, "GetRecommendProject has already started!");
        }
    }

    private GetRecommendProjectListener getGetRecommendProjectListener() {
        if (null == mGetRecommendProjectListener) {
            mGetRecommendProjectListener = new GetRecommendProjectListener();
        }
        return mGetRecommendProjectListener;
    }

    /**
     * Banner data is requested by user id, which may be empty for a user who is not logged in.
     */
    private void startGetBannerInfoTask() {
        if (-1 == mGetBannerInfoTaskId) {
            String userId = DaTiBaApplication.getUserInfo().getUserId();
            mGetBannerInfoTaskId = DTBTaskEngine.getInstance().doGetBannerInfoTask(userId, getGetBannerInfoListener());
            LogTracer.printLogLevelDebug(TAG, "GetBannerInfoTask start!");
        } else {
            LogTracer.printLogLevelDebug(TAG, "GetBannerInfoTask has already started!");
        }
    }

    private GetBannerInfoListener getGetBannerInfoListener() {
        if (null == mGetBannerInfoListener) {
            mGetBannerInfoListener = new GetBannerInfoListener();
        }
        return mGetBannerInfoListener;
    }

    private GetXmlPaperListener getGetXmlPaperListener() {
        if (null == mGetXmlPaperListener) {
            mGetXmlPaperListener = new GetXmlPaperListener();
        }
        return mGetXmlPaperListener;
    }


    /**
     * Runs on a successful repeat-answer reply. A null or empty payload goes straight to the
     * download. Otherwise the payload is parsed as JSON and "result" is read with optString, which
     * gives "" when the key is missing: "0" or "" start the download, while any other value, such
     * as "1", closes the dialog and shows the already-answered message. A payload that is not
     * valid JSON throws to the listener.
     */
    private void handleIsAgainAnswer(Object extraData) throws JSONException {
        if (extraData != null && !extraData.equals("")) {
            String object = extraData.toString();

            JSONObject object1 = new JSONObject(object);
            String isAnswerAgain = object1.optString("result");

            if (!isAnswerAgain.equals(CAN_NOT_ANSWER_AGAIN) && !isAnswerAgain.equals("")
                    && (isAnswerAgain != null)) {
                dismissDialog();
                SystemInfo.Toast(getActivity(), R.string.you_have_answered_this_question);
            } else {
                //可以回答
                startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());
            }

        } else {
            startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());

        }


    }


    /**
     * Called before the listener closes the dialog, so the dialog stays up until the next screen
     * has been requested.
     */
    private void handleGetXmlPagerSucceed(Object extraData) {
        if (extraData instanceof String) {
            String xmlPagerStr = (String) extraData;
            // The paper arrives with entity-escaped markup. &lt; and &gt; are restored, and &quot;
            // becomes a single quote rather than a double quote. If the payload is not a String,
            // no activity starts, and the caller still dismisses the dialog.
            xmlPagerStr = xmlPagerStr.toString().replace("&lt;", "<")
                    .replace("&gt;", ">").replace("&quot;", "'");
            Intent intent = generateIntent(xmlPagerStr);


            startActivity(intent);
        }
    }


    /**
     * Passes the paper text and the selected project under fixed string keys that the receiving
     * screens must read with the same text. A project with non-empty begin words opens
     * BeginWordsActivity first; otherwise QuestionActivity opens directly.
     */
    private Intent generateIntent(String xmlPagerStr) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_name_xml_pager", xmlPagerStr);
        intent.putExtra("intent_extra_name_project_info", mCurrentSelectedBean);
        if (!TextUtils.isEmpty(mCurrentSelectedBean.getPr_BeginWords())) {
            intent.setClass(getActivity(), BeginWordsActivity.class);
        } else {
            intent.setClass(getActivity(), QuestionActivity.class);
        }
        return intent;
    }

    /**
     * Does nothing when no dialog is open. Clearing the field lets startGetXmlPagerTask and
     * startInviteFriendTask show a new dialog next time.
     */
    private void dismissDialog() {
        if (null != mProgressDialog) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing mHandler's callbacks drops a paper request still inside its 1 second delay,
        // before the stored id is passed to cancelTask.
        mHandler.removeCallbacksAndMessages(null);
        dismissDialog();
        DTBTaskEngine.getInstance().cancelTask(mGetXmlPagerTaskId);
    }

    /**
     * Uses the same -1 guard as the other start methods; the id returns to -1 in both success and
     * error callbacks of task type 37.
     */
    private void startSignInTask() {
        if (-1 == mSignInTaskId) {
            String userId = DaTiBaApplication.getUserInfo().getUserId();
            mSignInTaskId = DTBTaskEngine.getInstance().doSingInTask(userId, getSignInListener());
            LogTracer.printLogLevelDebug(TAG, "SignInTask start!");
        } else {
            LogTracer.printLogLevelDebug(TAG, "SignInTask has already started!");
        }
    }

    private SignInListener getSignInListener() {
        if (null == mSignInListener) {
            mSignInListener = new SignInListener();
        }
        return mSignInListener;
    }

    /**
     * The pending value blocks further taps during the delay. The dialog goes into
     * mProgressDialog, the same field the paper download uses, and the invite listener closes it.
     */
    private void startInviteFriendTask() {
        if (-1 == mInviteFriendTaskId) {
            mInviteFriendTaskId = TASK_ID_PENDING;
            mProgressDialog = DialogManager.showProgressDialog(getActivity(),
                    R.string.dialog_progress_get_invite_friend_url);
            // The invite request is sent 1 second after the progress dialog appears. The id holds
            // a pending value until the runnable assigns the real one.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String userId = DaTiBaApplication.getUserInfo().getUserId();
                    mInviteFriendTaskId = DTBTaskEngine.getInstance()
                            .doInviteFriendTask(userId, getInviteFriendListener());
                    LogTracer.printLogLevelDebug(TAG, "InviteFriendTask start!");
                }
            }, 1000);
        } else {
            LogTracer.printLogLevelDebug(TAG, "InviteFriendTask has already started!");
        }
    }

    private InviteFriendListener getInviteFriendListener() {
        if (null == mInviteFriendListener) {
            mInviteFriendListener = new InviteFriendListener();
        }
        return mInviteFriendListener;
    }

    private IsAgainAnswerListener getIsAgainAnswerListener() {
        if (mIsAgainAnswerListener == null) {
            mIsAgainAnswerListener = new IsAgainAnswerListener();
        }
        return mIsAgainAnswerListener;
    }

    //点击问卷时 判断是否不能重复答题
    private void startIsAgainAnswerTask(String prCode, String uid) {
        if (mIsAgainAnswerTaskId == -1) {
            mIsAgainAnswerTaskId = DTBTaskEngine.getInstance().doIsAggainAnswerTask(prCode, uid, getIsAgainAnswerListener());
            LogTracer.printLogLevelDebug(TAG, "IsAggainAnswerTask Task Started!");
        }
    }

    private OnQuestionnaireItemClickListener getOnQuestionnaireItemClickListener() {
        if (mOnQuestionnaireItemClickListener == null) {
            mOnQuestionnaireItemClickListener = new OnQuestionnaireItemClickListener();
        }
        return mOnQuestionnaireItemClickListener;
    }

    /**
     * User type, user id and IMEI are read when the request is scheduled, not when it is sent a
     * second later. An open dialog is reused rather than replaced, so one dialog covers both the
     * delay and the download.
     */
    private void startGetXmlPagerTask(String prCode) {
        if (mGetXmlPagerTaskId == -1) {
            mGetXmlPagerTaskId = TASK_ID_PENDING;
            String userType = DaTiBaApplication.getUserInfo().getUserType();
            String uid = DaTiBaApplication.getUserInfo().getUserId();
            String imei = CommonUtils.getImei(getActivity());
            if (mProgressDialog == null) {
                mProgressDialog = DialogManager.showProgressDialog(getActivity(),
                        R.string.dialog_progress_download_paper_wait_please);
            }

            // The dialog appears at once, and the paper request is sent 1 second later. The task
            // id holds a pending value until the delayed runnable assigns the real one.
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mGetXmlPagerTaskId = DTBTaskEngine.getInstance().
                            doGetXmlPager(prCode, userType, imei, uid, "0", getGetXmlPaperListener());

                }
            }, 1000);

            LogTracer.printLogLevelDebug(TAG, "GetXmlPagerTask start.");

        }
    }

    private GetJsonProjectListener getGetJsonProjectListener() {
        if (null == mGetJsonProjectListener) {
            mGetJsonProjectListener = new GetJsonProjectListener();
        }
        return mGetJsonProjectListener;
    }

    /**
     * Both tracking helpers record the start here; the listener records success or failure
     * followed by the end.
     */
    private void startGetJsonProjectTask() {  //所有的问卷信息
        if (mGetJsonProjectTaskId == -1) {
            Context ctx = getActivity();
            String userType = DaTiBaApplication.getUserInfo().getUserType();
            String userId = DaTiBaApplication.getUserInfo().getUserId();

            // 未登录时以设备标识请求
            if (TextUtils.isEmpty(userId)) {
                userId = CommonUtils.getImei(getActivity());
                // Anonymous requests send the IMEI in place of the user id together with user type
                // "6".
                userType = "6";
            }

            mGetJsonProjectTaskId = DTBTaskEngine.getInstance().doGetJsonProject(
                    ctx, userId, 1, userType,
                    getGetJsonProjectListener());

            LogTracer.printLogLevelDebug(TAG, "GetJsonProject Task Started!");
            MATrackHelper.onGetJsonProjectListStart(getActivity());
            BaiduDataStatisticsHelper.getInstance(getActivity())
                    .onGetJsonProjectListStart(getActivity());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                resetUserMessage();
                break;
            default:
                break;
        }
    }

    /**
     * Public so the host can refresh after the user changes, as onActivityResult does after login.
     * It shows the pull indicator itself because checkRefreshState only ever closes it.
     */
    public void resetUserMessage() {
        mPullToRefreshScrollView.setRefreshing();
        startRefreshTask();
    }

    @Override
    public void onResume() {
        // Reports launch end to both tracking helpers on every resume, not only the first one.
        super.onResume();
        Activity activity = getActivity();
        MATrackHelper.onLaunchEnd(activity);
        BaiduDataStatisticsHelper.getInstance(activity)
                .onLaunchEnd(activity);
    }

    /**
     * Builds one label per distinct category in list order, keeping the first URL seen for it.
     * Projects with an empty category go under the no-category label with an empty URL, and the
     * "other" category is held back and appended last. The grid gets at most 8 entries: with 11
     * labels, the first 7 are shown followed by an "all" label with an empty URL, while
     * mLabelInfoList keeps all 11 for the all-categories screen.
     */
    private void getLabelList(List<ProjectInfo> list) {
        mLabelInfoList = new ArrayList<QuestionnaireLabelInfo>();
        QuestionnaireLabelInfo infoOther = null;

        String strOtherKey = getString(R.string.project_category_other);

        for (ProjectInfo info : list) {
            String prCategory = info.getPr_Category();
            String prCategoryUrl = info.getPr_CategoryUrl();
            if (TextUtils.isEmpty(prCategory)) {
                prCategory = getString(R.string.no_category_questionnaire);
                prCategoryUrl = "";
            }

            if (strOtherKey.equals(prCategory)) {
                if (infoOther == null) {
                    infoOther = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
                }
            } else {
                if (!isLabelExist(mLabelInfoList, prCategory)) {
                    QuestionnaireLabelInfo qli = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
                    mLabelInfoList.add(qli);
                }
            }
        }

        // Appending here, after the loop, keeps the "other" label behind every named category.
        if (infoOther != null) {
            mLabelInfoList.add(infoOther);
        }

        int listSize = mLabelInfoList.size();
        LogTracer.printLogLevelDebug(TAG, "mLabelInfoList.size = " + listSize);
        // Exactly 8 labels still fit unshortened, so truncation starts at 9 labels.
        if (listSize > 8) {
            List<QuestionnaireLabelInfo> shortInfoList = new ArrayList<QuestionnaireLabelInfo>();
            for (QuestionnaireLabelInfo info : mLabelInfoList) {
                shortInfoList.add(info);
                if (shortInfoList.size() >= 7) {
                    break;
                }
            }

            String prCategory = getString(R.string.label_main_page_all_activity);
            String prCategoryUrl = "";
            QuestionnaireLabelInfo qli = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
            shortInfoList.add(qli);
            mQuestionnaireLabelAdapter.setLabelList(shortInfoList);
        } else {
            mQuestionnaireLabelAdapter.setLabelList(mLabelInfoList);
        }

    }

    /**
     * Linear scan by label name, so building labels costs up to one comparison per existing label
     * for each project. The "other" label is never in this list during the scan, as it is kept
     * apart until the end.
     */
    private boolean isLabelExist(List<QuestionnaireLabelInfo> infoList, String labelName) {
        for (QuestionnaireLabelInfo qli : infoList) {
            if (qli.getProjectName().equals(labelName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares today's date string with the one saved after the last successful sign-in; both come
     * from CommonUtils.getToadyDate, so they must keep the same format. On a match the button is
     * made unclickable and drawn pressed.
     */
    private void checkIsSignIn() {
        String strDate = CommonUtils.getToadyDate();
        String lastSignInDate = AppSettingManager.readSignInDate(getActivity());
        if (strDate.equals(lastSignInDate)) {
            mImageViewSignIn.setClickable(false);
            mImageViewSignIn.setPressed(true);
        } else {
            mImageViewSignIn.setClickable(true);
        }
    }

    private class OnRefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // A pull from the top reruns the same refresh as the first load.
            startRefreshTask();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {

        }
    }


    /**
     * Handles the full-project request; success handling runs only for task type 1 with succeed
     * code 0.
     */
    private class GetJsonProjectListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetJsonProjectListener onDTBEngineSucceed");

            if (taskType == 1
                    && succeedCode == 0) {
                // The id is cleared and the recommendation request started before
                // checkRefreshState, so the pull indicator stays open until the recommendations
                // arrive, as long as the engine returns an id other than -1.
                mGetJsonProjectTaskId = -1;
                startGetRecommendProjectTask();

                if (extraData instanceof List) {
                    // The cast assumes the engine delivers an ArrayList; the grid listener later
                    // passes this list on as an ArrayList too.
                    mAllJsonProjectList = (ArrayList<ProjectInfo>) extraData;
                    getLabelList(mAllJsonProjectList);
                }

                checkRefreshState();

                Activity activity = getActivity();
                MATrackHelper.onGetJsonProjectListSuccess(activity);
                BaiduDataStatisticsHelper.getInstance(activity)
                        .onGetJsonProjectListSuccess(activity);

                MATrackHelper.onGetJsonProjectListEnd(getActivity());
                BaiduDataStatisticsHelper.getInstance(getActivity())
                        .onGetJsonProjectListEnd(getActivity());
            }
        }

        /**
         * A failure also clears the id and reruns the refresh check, so the pull indicator can
         * still close; the recommendation request is not started on this path.
         */
        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "GetJsonProjectListener onDTBEngineError");
            if (taskType == 1) {
                mGetJsonProjectTaskId = -1;
                checkRefreshState();

                Activity activity = getActivity();
                MATrackHelper.onGetJsonProjectListFailed(activity);
                BaiduDataStatisticsHelper.getInstance(activity)
                        .onGetJsonProjectListFailed(activity);

                MATrackHelper.onGetJsonProjectListEnd(getActivity());
                BaiduDataStatisticsHelper.getInstance(getActivity())
                        .onGetJsonProjectListEnd(getActivity());
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetJsonProjectListener onDTBEngineInProgress");
        }
    }

    /**
     * Handles the paper download started by startGetXmlPagerTask.
     */
    private class GetXmlPaperListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetXmlPaperListener onDTBEngineSucceed");
            if (taskType == 6) {
                // Resetting the id first lets the user start another download as soon as this
                // reply is handled.
                mGetXmlPagerTaskId = -1;
                handleGetXmlPagerSucceed(extraData);
                dismissDialog();
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "GetXmlPaperListener onDTBEngineError");
            if (taskType == 6) {
                mGetXmlPagerTaskId = -1;
                // Message priority: error code 3 gives the connection-failed text, an empty server
                // message gives server-busy, otherwise the server's own message is shown.
                if (errorCode == 3) {
                    SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
                } else if (TextUtils.isEmpty(errorMsg)) {
                    SystemInfo.Toast(getActivity(), R.string.server_busy);
                } else {
                    SystemInfo.Toast(getActivity(), errorMsg);
                }

                dismissDialog();
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {

        }
    }


    /**
     * Handles the banner request started during refresh.
     */
    private class GetBannerInfoListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetBannerInfoListener onDTBEngineSucceed");
            if (taskType == 50
                    && succeedCode == 0) {
                // Old banner views are removed before a new BannerHelper fills the frame, so
                // repeated refreshes don't stack banners. The id and the refresh check are handled
                // only inside this List branch.
                if (extraData instanceof List) {
                    List<BannerInfoBean> list = (List<BannerInfoBean>) extraData;
                    mFrameLayoutBanner.removeAllViews();
                    BannerHelper bannerHelper = new BannerHelper(getActivity(), mFrameLayoutBanner);
                    bannerHelper.setBannerInfoList(list);
                    mGetBannerInfoTaskId = -1;
                    checkRefreshState();
                }
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "GetBannerInfoListener onDTBEngineError");
            // Unlike the success path, the task type is not checked here. Error code 3 shows the
            // connection message; other codes show the server message only when it is non-empty.
            mGetBannerInfoTaskId = -1;

            if (3 == errorCode) {
                SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
            } else {
                if (!TextUtils.isEmpty(errorMsg)) {
                    SystemInfo.Toast(getActivity(), errorMsg);
                }
            }
            checkRefreshState();
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetBannerInfoListener onDTBEngineInProgress");
        }
    }

    /**
     * Handles the reward balance query started during refresh.
     */
    private class QueryScoreListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "QueryScoreListener onDTBEngineSucceed");
            if (taskType == 38
                    && succeedCode == 0) {
                if (extraData instanceof String) {
                    String balance = (String) extraData;
                    // The balance string is stored in the shared user info object as well as shown
                    // in the score view.
                    DaTiBaApplication.getUserInfo().setRewardBalance(balance);
                    mTextViewScore.setText(balance);
                    mGetRewardBalanceTaskId = -1;
                    checkRefreshState();
                }
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "QueryScoreListener onDTBEngineError");
            mGetRewardBalanceTaskId = -1;
            checkRefreshState();
            // On any failure both the stored and the shown balance become the text "0".
            DaTiBaApplication.getUserInfo().setRewardBalance("0");
            mTextViewScore.setText("0");
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "QueryScoreListener onDTBEngineInProgress");
        }
    }

    /**
     * Handles the recommendation request chained from the full-project reply.
     */
    private class GetRecommendProjectListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetRecommendProjectListener onDTBEngineSucceed");
            if (taskType == 49
                    && succeedCode == 0) {
                if (extraData instanceof List) {
                    List<ProjectInfo> list = (List<ProjectInfo>) extraData;
                    // The adapter is cleared before the new list is set, so the view shows only
                    // the latest recommendations.
                    mQuestionnaireListAdapter.clearData();
                    mQuestionnaireListAdapter.setProjectInfoList(list);
                    mGetRecommendProjectTaskId = -1;
                    checkRefreshState();
                }

            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "GetRecommendProjectListener onDTBEngineError");
            mGetRecommendProjectTaskId = -1;
            checkRefreshState();
            // A failure empties the list and shows a fixed message asking the user to check the
            // network.
            mQuestionnaireListAdapter.clearData();
            SystemInfo.Toast(getActivity(), "获取推荐问卷失败, 请检查网络");
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "GetRecommendProjectListener onDTBEngineInProgress");
        }
    }

    /**
     * Handles taps on the recommended list and decides between the repeat-answer check, the quota
     * check and the download.
     */
    private class OnQuestionnaireItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            mCurrentSelectedBean = mQuestionnaireListAdapter.getItem(position);

            //不验证时问卷跳转类型
            DaTiBaApplication.editor.putInt("zhenbie", 100).commit();
            // The three editor values are committed on every tap before a branch is chosen;
            // "zhenbie" is written again in the first branch.
            DaTiBaApplication.editor.putInt("pcimg", 50).commit();
            DaTiBaApplication.editor.putInt("pcimg_m", 50).commit();
            String uid = DaTiBaApplication.getUserInfo().getUserId();
            String prCode = mCurrentSelectedBean.getPr_Code();

            // A value of "0" asks the server first, using the IMEI when there is no user id; "1"
            // or "" go straight to the quota check; any other value does nothing.
            if ("0".equals(mCurrentSelectedBean.getIschongfudati())) {   //0 不能重复答题   1 能重复答题

                if (TextUtils.isEmpty(uid)) {
                    uid = CommonUtils.getImei(getActivity());

                }

                startIsAgainAnswerTask(mCurrentSelectedBean.getPr_Code(), uid);

                DaTiBaApplication.editor.putInt("zhenbie", 100).commit();
            } else if ("1".equals(mCurrentSelectedBean.getIschongfudati()) || mCurrentSelectedBean.getIschongfudati().equals("")) {


                // Both fields must hold integer text because parseInt is used. Maxcnt 0 skips the
                // check. With Maxcnt 100 and 100 answers isFull is 0 and the quota-full message
                // shows; with Maxcnt 100 and 40 answers isFull is 60 and the paper download
                // starts.
                int Maxcnt = Integer.parseInt(mCurrentSelectedBean.getMaxcnt());
                int answercount = Integer.parseInt(mCurrentSelectedBean.getPr_AnswerCount());

                int isFull = 0;
                if (Maxcnt != 0) {
                    isFull = Maxcnt - answercount;
                }
                if (isFull <= 0 && (Maxcnt != 0)) {
                    SystemInfo.Toast(getActivity(), "配额已满，您不能再答此题了");

                } else {

                    startGetXmlPagerTask(mCurrentSelectedBean.getPr_Code());

                }

            }

        }
    }

    //用户是否可以重复 回答问卷
    private class IsAgainAnswerListener implements DTBEngineListener {

        /**
         * Handles the server check for whether this user already answered the questionnaire.
         */
        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "IsAgainAnswerListener onDTBEngineSucceed");
            if (taskType == 4
                    && succeedCode == 0) {
                // The id is cleared before the payload is handled, so a failed parse still allows
                // a new check on the next tap.
                mIsAgainAnswerTaskId = -1;
                try {
                    // A malformed reply is logged and the server-busy message is shown.
                    handleIsAgainAnswer(extraData);
                } catch (JSONException e) {
                    LogTracer.printException(e);
                    SystemInfo.Toast(getActivity(), R.string.server_busy);
                }
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "IsAgainAnswerListener onDTBEngineError");
            // Error code 3 shows the connection message; every other code shows server-busy, and
            // any open dialog is closed.
            if (taskType == 4) {
                mIsAgainAnswerTaskId = -1;
                if (errorCode == 3) {
                    SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
                } else {
                    SystemInfo.Toast(getActivity(), R.string.server_busy);
                }
                dismissDialog();
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
        }
    }

    /**
     * Handles taps on the category grid and opens a category screen.
     */
    private class OnGridViewItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogTracer.printLogLevelDebug(TAG, "OnGridViewItemClickListener");

            QuestionnaireLabelInfo info = mQuestionnaireLabelAdapter.getItem(position);
            String projectName = info.getProjectName();
            Intent intent = null;

            // The "all" label is recognised only by its text, so a real category with the same
            // text would also open the all-categories screen. That screen receives the full label
            // list, not the shortened grid list.
            if (getString(R.string.label_main_page_all_activity).equals(projectName)) {
                intent = ProjectCategoryAllActivity.newInstance(getActivity(),
                        (ArrayList<ProjectInfo>) mAllJsonProjectList, (ArrayList<QuestionnaireLabelInfo>) mLabelInfoList);
            } else {
                intent = QuestionnaireActivity.newInstance(getActivity(),
                        (ArrayList<ProjectInfo>) mAllJsonProjectList, projectName);
            }

            startActivity(intent);
        }
    }

    /**
     * Handles the invite request and opens the invite page.
     */
    private class InviteFriendListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "InviteFriendListener, onDTBEngineSucceed");
            if (taskType == 51
                    && succeedCode == 0) {
                mInviteFriendTaskId = -1;

                if (extraData instanceof String) {
                    String url = (String) extraData;
                    // The returned path is joined to the server base and the user id appended as a
                    // query, so a path p.html gives base + "p.html?uid=" + id. The dialog is
                    // closed only when the payload is a String.
                    url = SerUrlS.SERVER_URL5 + url + "?uid=" + DaTiBaApplication.getUserInfo().getUserId();
                    dismissDialog();

                    Intent intent = InviteFriendActivity.getUrlIntent(getActivity(), url);
                    startActivity(intent);
                }
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "InviteFriendListener, onDTBEngineError");
            if (taskType == 51) {
                mInviteFriendTaskId = -1;
                dismissDialog();

                // Error codes other than 3 and 2 close the dialog without any message.
                if (3 == errorCode) {
                    SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
                } else if (2 == errorCode) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        SystemInfo.Toast(getActivity(), errorMsg);
                    }
                }
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "InviteFriendListener, onDTBEngineInProgress");
        }
    }

    /**
     * Handles the daily sign-in request.
     */
    private class SignInListener implements DTBEngineListener {

        @Override
        public void onDTBEngineSucceed(int taskType, int succeedCode, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "SignInListener, onDTBEngineSucceed");
            if (taskType == 37
                    && succeedCode == 0) {
                mSignInTaskId = -1;

                SystemInfo.Toast(getActivity(), R.string.toast_sign_in_success);

                String strDate = CommonUtils.getToadyDate();
                // The saved date is what checkIsSignIn compares at the next refresh; the button is
                // not disabled here, so it stays clickable until then.
                AppSettingManager.saveSignInDate(getActivity(), strDate);
            }
        }

        @Override
        public void onDTBEngineError(int taskType, int errorCode, String errorMsg) {
            LogTracer.printLogLevelDebug(TAG, "SignInListener, onDTBEngineError");
            if (taskType == 37) {
                mSignInTaskId = -1;

                // Code 3 shows the connection message; otherwise the server message is shown only
                // when it is non-empty.
                if (3 == errorCode) {
                    SystemInfo.Toast(getActivity(), R.string.network_connect_failed);
                } else if (!TextUtils.isEmpty(errorMsg)) {
                    SystemInfo.Toast(getActivity(), errorMsg);
                }
            }
        }

        @Override
        public void onDTBEngineInProgress(int taskType, Object extraData) {
            LogTracer.printLogLevelDebug(TAG, "SignInListener, onDTBEngineInProgress");
        }
    }
}
