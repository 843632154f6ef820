/*
 * Builds the "my" tab: it shows the stored user name as the phone number, loads the avatar, and
 * routes taps to account, inbox, settings and logout. The avatar is fetched through the task
 * engine's Volley queue and the application's bitmap cache. It is loaded again when the account
 * screen returns RESULT_OK under request code RESULT_CODE_NEED_CHANGE_PORTRAIT. Logout asks for
 * confirmation first. It then clears the stored id, type and password and the in-memory user info,
 * and finally calls MainActivity.onLogout.
 */
package com.cmcc.datiba.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.cmcc.datiba.activity.AccountInfoActivity;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.InboxMessageActivity;
import com.cmcc.datiba.activity.MainActivity;
import com.cmcc.datiba.activity.SettingActivity;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.AppSettingManager;
import com.cmcc.datiba.utils.analysis.MATrackHelper;
import com.cmcc.datiba.view.CircleImageView;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

public class MyFragment extends FixedOnActivityResultBugFragment implements View.OnClickListener {
    private static final String TAG = MyFragment.class.getSimpleName();
    /**
     * Assigned in initView; downloadPortrait binds its image listener to this view, so initView
     * must run first.
     */
    private CircleImageView mImgViewPortrait;
    
    /** 该界面需要重新获取用户头像 */
	public static final int RESULT_CODE_NEED_CHANGE_PORTRAIT = 111;

    public MyFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my, container, false);
        // initView runs before downloadPortrait so that mImgViewPortrait is not null when the
        // image listener is built.
        initView(view);
        downloadPortrait();
        return view;
    }
    
    /**
     * Skips the request when the image name is empty or is the literal text "null". Otherwise the
     * URL is SerUrlS.PIC_DOWNLOAD followed by the name. For example, a name of "a.png" is
     * requested as PIC_DOWNLOAD + "a.png". The default avatar is shown while loading and on error.
     * A new ImageLoader is built on each call, but it shares the engine queue and the application
     * cache.
     */
    private void downloadPortrait() {
    	String imgName = DaTiBaApplication.getUserInfo().getImageName();
    	if (TextUtils.isEmpty(imgName) || "null".equals(imgName)) {
    		return;
    	}
    	
    	String url = SerUrlS.PIC_DOWNLOAD + imgName;
    	RequestQueue requestQueue = getVolleyRequestQueue();
    	ImageLoader.ImageCache imageCache = DaTiBaApplication.getInstance().getAppBitmapCache();
    	ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
    	ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(mImgViewPortrait,
    			R.drawable.default_user_avatar, R.drawable.default_user_avatar);
		// 加载图片
		imageLoader.get(url, imgListener);
    }
    
    private RequestQueue getVolleyRequestQueue() {
    	return DTBTaskEngine.getInstance().getVolleyRequestQueue();
    }

    private void initView(View v) {
    	TextView textViewPhoneNum = (TextView) v.findViewById(R.id.text_view_phone_num);
    	// The phone-number label shows the user name saved by AppSettingManager, not a value from
    	// the in-memory user info.
    	String mobilePhone = AppSettingManager.readUserName(getActivity());
    	textViewPhoneNum.setText(mobilePhone);
    	
        v.findViewById(R.id.layout_my_account).setOnClickListener(this);
        v.findViewById(R.id.layout_message).setOnClickListener(this);
        v.findViewById(R.id.layout_setting).setOnClickListener(this);
        v.findViewById(R.id.btn_logout).setOnClickListener(this);
        
        mImgViewPortrait = (CircleImageView) v.findViewById(R.id.circleImageView_portrait);
        
        setTitleText(v);
    }
    
    private void setTitleText(View v) {
        TextView textView = (TextView) v.findViewById(R.id.text_view_title_bar);
        textView.setText(R.string.title_fragment_mine);
    }

    /**
     * The constant is used as a request code here, matching the one passed to
     * startActivityForResult; only RESULT_OK triggers a reload of the avatar.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	switch (requestCode) {
    	case RESULT_CODE_NEED_CHANGE_PORTRAIT:
    		if (resultCode == Activity.RESULT_OK) {
    			downloadPortrait();
    		}
    		break;
    	default:
    		break;
    	}
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.layout_my_account:
            Intent intent_account = new Intent(getActivity(), AccountInfoActivity.class);
            // Started for a result so that onActivityResult can refresh the avatar after the
            // account screen closes.
            startActivityForResult(intent_account, RESULT_CODE_NEED_CHANGE_PORTRAIT);
            break;
        case R.id.layout_message:
            //我的消息    收件箱
            Intent intentInbox = new Intent(getActivity(), InboxMessageActivity.class);
            startActivity(intentInbox);
            break;
        case R.id.layout_setting:
            // 跳 转到设置界面
            Intent intentSetting = new Intent(getActivity(), SettingActivity.class);
            startActivity(intentSetting);
            break;
        case R.id.btn_logout:
            // 弹框：确定退出吗？确定后清除用户信息并退出登录
            Dialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setMessage(R.string.dialog_confirm_logout)
                    .setPositiveButton(R.string.dialog_button_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                	// 清空用户信息
                                	clearUserData();
                                	MATrackHelper.onEvent(getActivity(), "logout_time");
                                	((MainActivity)getActivity()).onLogout();
                                }
                            }).setNegativeButton(R.string.dialog_button_cancel, null).create();
            alertDialog.show();
            break;
        }
    }
    
    /**
     * Writes empty strings for the user id, type and password, then clears the application's user
     * info; the saved user name is left untouched.
     */
    private void clearUserData() {
    	AppSettingManager.saveUserId(getActivity(), "");
		AppSettingManager.saveUserType(getActivity(), "");
		AppSettingManager.savePassword(getActivity(), "");
		
		DaTiBaApplication.clearUserInfo();
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
    	super.onHiddenChanged(hidden);
    	
    	LogTracer.printLogLevelDebug(TAG, "onHiddenChanged, hidden = " + hidden);
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
    }
}
