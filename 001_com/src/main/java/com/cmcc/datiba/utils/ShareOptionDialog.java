/*
 * Shows a bottom-anchored, full-width sheet of share channels and reports the tapped channel
 * through an OnShareWayChooseListener. The theme constructor inflates the layout and wires every
 * button to this dialog's onClick. onCreate sizes the window when the dialog is first shown, and
 * onClick maps the tapped view id to one listener method. The listener is optional and may be set
 * or replaced at any time before a tap; every tap on a known button closes the dialog.
 */
package com.cmcc.datiba.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.datiba.servey.R;

public class ShareOptionDialog extends Dialog implements View.OnClickListener {

    /**
     * Null until setOnShareWayChooseListener is called; onClick checks it before each callback, so
     * taps without a listener only dismiss the dialog.
     */
    private OnShareWayChooseListener mOnShareWayChooseListener;
    private Context mContext;

    /**
     * Uses the share_option_dialog style from resources; the context field is assigned only after
     * the other constructor has already built the content.
     */
    public ShareOptionDialog(Context context) {
        this(context, R.style.share_option_dialog);
        this.mContext = context;
    }

    /**
     * 设置监听回调接口
     * @param listener
     */
    public void setOnShareWayChooseListener(OnShareWayChooseListener listener) {
        this.mOnShareWayChooseListener = listener;
    }

    /**
     * All seven buttons route to this object's onClick, so the ids in that switch must match the
     * ones wired here.
     */
    public ShareOptionDialog(Context context, int theme) {
        super(context, theme);
        View contentView = getLayoutInflater().inflate(R.layout.view_share_option, null);
        contentView.findViewById(R.id.textView_we_chat_friend).setOnClickListener(this);
        contentView.findViewById(R.id.textView_we_chat_moment).setOnClickListener(this);
        contentView.findViewById(R.id.textView_face_to_face).setOnClickListener(this);
        contentView.findViewById(R.id.textView_mobile_qq).setOnClickListener(this);
        contentView.findViewById(R.id.textView_qq_zone).setOnClickListener(this);
        contentView.findViewById(R.id.textView_wei_bo).setOnClickListener(this);
        contentView.findViewById(R.id.textView_cancel).setOnClickListener(this);

        // The no-title feature has to be requested before setContentView on the next line, since
        // the platform rejects feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Gravity pins the window to the bottom of the screen. The attributes are then read back
        // and overwritten so the width is the default display's full pixel width and the height
        // follows the content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager m = getWindow().  getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.width = d.getWidth();
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View v) {
        // 1、优先判断取消按钮
        // 2、判断回调监听是否已经设置，如果已经设置然后执行回调方法
        switch (v.getId()) {
            // Cancel closes the dialog without notifying the listener.
            case R.id.textView_cancel:
                dismiss();
                break;
            case R.id.textView_we_chat_friend:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onWeChatFriendClicked();
                }
                dismiss();
                break;
            case R.id.textView_we_chat_moment:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onWeChatMomentClicked();
                }
                dismiss();
                break;
            case R.id.textView_face_to_face:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onFace2FaceClicked();
                }
                dismiss();
                break;
            case R.id.textView_mobile_qq:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onQQClicked();
                }
                dismiss();
                break;
            case R.id.textView_qq_zone:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onQQzoneClicked();
                }
                dismiss();
                break;
            case R.id.textView_wei_bo:
                if (mOnShareWayChooseListener != null) {
                    mOnShareWayChooseListener.onWeiboClicked();
                }
                dismiss();
                break;
            // Views other than the seven wired buttons leave the dialog open.
            default:
                break;
        }
    }

    /**
     * callbacks for the chosen share channel
     */
    public interface OnShareWayChooseListener {
        /**
         * wechat Friend();
         */
        public void onWeChatFriendClicked();

        /**
         * wechat circle like friend;
         */
        public void onWeChatMomentClicked();

        /**
         * face to face
         */
        public void onFace2FaceClicked();

        /**
         * QQ, tencent
         */
        public void onQQClicked();

        /**
         * sina weibo
         */
        public void onWeiboClicked();

        /**
         * QQ zone circle like
         */
        public void onQQzoneClicked();
    }
}
