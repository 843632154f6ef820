/*
 * Offers several ways to share an invitation URL that arrives in the launching Intent.
 * getUrlIntent builds that Intent, onCreate stores the URL in mUrl, and each share option passes
 * mUrl to WeChatUtils, QQUtils, WeiboUtils or Face2FaceShareActivity. The WeChat and face-to-face
 * options appear both as buttons on this screen and inside ShareOptionDialog, while QQ, QQ zone
 * and Weibo appear only in the dialog. Before sharing to WeChat, QQ zone or Weibo, the app's
 * package is looked up with CommonUtils.checkApkExist, and a toast is shown instead when the check
 * fails. The listener classes turn each SDK's result into a success, cancel or failure toast.
 */
package com.cmcc.datiba.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.datiba.utils.CommonUtils;
import com.cmcc.datiba.utils.QQUtils;
import com.cmcc.datiba.utils.ShareOptionDialog;
import com.cmcc.datiba.utils.WeChatUtils;
import com.cmcc.datiba.utils.WeiboUtils;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class InviteFriendActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extra key shared by getUrlIntent and onCreate; both must use the same key for the URL to
     * arrive.
     */
    private static final String INTENT_KEY_INVITE_FRIEND_URL = "intent_key_invite_friend_url";

    /**
     * Invitation URL. It is null when the activity starts without the extra, and it is passed to
     * the share calls unchanged.
     */
    private String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        findViews();

        // The URL is read after the views are bound. Click events are only handled after onCreate
        // returns, so every share path sees this value.
        mUrl = getIntent().getStringExtra(INTENT_KEY_INVITE_FRIEND_URL);
    }

    /**
     * Builds the Intent that carries the URL to this screen; ctx is the launching context.
     */
    public static Intent getUrlIntent(Context ctx, String url) {
        Intent intent = new Intent(ctx, InviteFriendActivity.class);
        intent.putExtra(INTENT_KEY_INVITE_FRIEND_URL, url);
        return intent;
    }

    private void findViews(){
        setTitleText();
        View backBtn = findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        // The back button uses the shared onClick, which finishes the activity.
        backBtn.setOnClickListener(this);
        findViewById(R.id.textView_more_way_to_share).setOnClickListener(this);
        findViewById(R.id.textView_face_to_face).setOnClickListener(this);
        findViewById(R.id.textView_we_chat_friend).setOnClickListener(this);
        findViewById(R.id.textView_we_chat_moment).setOnClickListener(this);
    }

    private void setTitleText(){
        ((TextView)findViewById(R.id.text_view_title_bar)).
                setText(R.string.title_activity_invite_friend);
    }

    @Override
    public void onClick(View view) {
        // The "more ways" option opens ShareOptionDialog with a ShareWayChooseListener. The
        // face-to-face option starts Face2FaceShareActivity with the same URL, and an id with no
        // case does nothing.
        switch (view.getId()){
            case R.id.textView_more_way_to_share:
                ShareOptionDialog shareOptionDialog = new ShareOptionDialog(this);
                shareOptionDialog.setOnShareWayChooseListener(new ShareWayChooseListener());
                shareOptionDialog.show();
                break;
            case R.id.textView_we_chat_friend:
                // The friend and moment buttons each check for WeChat first, then share to
                // different targets with a new listener each time.
                if(isWeChatInstalled()){
                    WeChatUtils.share2Friend(this, mUrl, new WeChatEventListener());
                } else {
                    SystemInfo.Toast(this, R.string.toast_cannot_find_we_chat);
                }
                break;
            case R.id.textView_we_chat_moment:
                if(isWeChatInstalled()){
                    WeChatUtils.share2Moment(this, mUrl, new WeChatEventListener());
                } else {
                    SystemInfo.Toast(this, R.string.toast_cannot_find_we_chat);
                }
                break;
            case R.id.textView_face_to_face:
                Intent intent = Face2FaceShareActivity.newInstance(this, mUrl);
                startActivity(intent);
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Each check returns CommonUtils.checkApkExist for one package name, and a false result makes
     * the share paths show a toast instead of sharing.
     */
    private boolean isWeChatInstalled(){
        return CommonUtils.checkApkExist(this, "com.tencent.mm");
    }

    private boolean isQQZoneInstalled(){
        return CommonUtils.checkApkExist(this, "com.qzone");
    }

    private boolean isWeiboInstalled(){
        return CommonUtils.checkApkExist(this, "com.sina.weibo");
    }

    /**
     * Used only for Weibo shares. A null response or an errCode outside 0 to 2 shows nothing.
     */
    private class WeiboResponseListener implements IWeiboHandler.Response{
        @Override
        public void onResponse(BaseResponse baseResponse) {
            LogTracer.printLogLevelDebug(TAG, "WeiboResponseListener, onResponse");
            if(baseResponse != null){
                // 0: success, 1: cancelled, 2: failed
                switch (baseResponse.errCode){
                    case 0:
                        SystemInfo.Toast(InviteFriendActivity.this, "分享成功");
                        break;
                    case 1:
                        SystemInfo.Toast(InviteFriendActivity.this, "分享取消");
                        break;
                    case 2:
                        SystemInfo.Toast(InviteFriendActivity.this, "分享失败");
                        break;
                }
            }
        }
    }

    /**
     * Passed to every WeChat share; onReq only logs.
     */
    private class WeChatEventListener implements IWXAPIEventHandler{
        @Override
        public void onReq(BaseReq baseReq) {
            LogTracer.printLogLevelDebug(TAG, "WeChatEventListener, onReq");
        }

        @Override
        public void onResp(BaseResp baseResp) {
            LogTracer.printLogLevelDebug(TAG, "WeChatEventListener, onResp");
            // Codes other than OK, user cancel and auth denied show no toast.
            switch (baseResp.errCode){
                case BaseResp.ErrCode.ERR_OK:
                    SystemInfo.Toast(InviteFriendActivity.this, "分享成功");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    SystemInfo.Toast(InviteFriendActivity.this, "分享取消");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    SystemInfo.Toast(InviteFriendActivity.this, "授权失败");
                    break;
            }

        }
    }

    /**
     * Each callback logs and shows one toast; both the QQ and the QQ zone shares use this
     * listener.
     */
    private class Share2QQListener implements IUiListener{

        @Override
        public void onComplete(Object o) {
            LogTracer.printLogLevelDebug(TAG, "Share2QQListener, onComplete!");
            SystemInfo.Toast(InviteFriendActivity.this, "分享成功");
        }

        @Override
        public void onError(UiError uiError) {
            LogTracer.printLogLevelDebug(TAG, "Share2QQListener, onError!");
            SystemInfo.Toast(InviteFriendActivity.this, "分享失败");
        }

        @Override
        public void onCancel() {
            LogTracer.printLogLevelDebug(TAG, "Share2QQListener, onCancel!");
            SystemInfo.Toast(InviteFriendActivity.this, "分享取消");
        }
    }

    /**
     * Receives the option picked in ShareOptionDialog. The WeChat and face-to-face paths repeat
     * what the on-screen buttons do, using the outer activity as context.
     */
    private class ShareWayChooseListener implements ShareOptionDialog.OnShareWayChooseListener{

        @Override
        public void onWeChatFriendClicked() {
            if(isWeChatInstalled()){
                WeChatUtils.share2Friend(InviteFriendActivity.this, mUrl, new WeChatEventListener());
            } else {
                SystemInfo.Toast(InviteFriendActivity.this, R.string.toast_cannot_find_we_chat);
            }
        }

        @Override
        public void onWeChatMomentClicked() {
            if(isWeChatInstalled()){
                WeChatUtils.share2Moment(InviteFriendActivity.this, mUrl, new WeChatEventListener());
            } else {
                SystemInfo.Toast(InviteFriendActivity.this, R.string.toast_cannot_find_we_chat);
            }
        }

        @Override
        public void onFace2FaceClicked() {
            Intent intent = Face2FaceShareActivity.newInstance(InviteFriendActivity.this, mUrl);
            startActivity(intent);
        }

        @Override
        public void onQQClicked() {
            // Unlike the other app targets, QQ is shared without first checking that its app is
            // installed.
            QQUtils.share2QQ(InviteFriendActivity.this, mUrl, new Share2QQListener());
        }

        @Override
        public void onQQzoneClicked() {
            if(isQQZoneInstalled()){
                QQUtils.share2QQzone(InviteFriendActivity.this, mUrl, new Share2QQListener());
            } else {
                SystemInfo.Toast(InviteFriendActivity.this, R.string.toast_cannot_find_qq_zone);
            }
        }

        @Override
        public void onWeiboClicked() {
            if(isWeiboInstalled()){
                WeiboUtils.share2Weibo(InviteFriendActivity.this, mUrl, new WeiboResponseListener());
            } else {
                SystemInfo.Toast(InviteFriendActivity.this, R.string.toast_cannot_find_weibo);
            }
        }
    }
}
