/*
 * Hosts four bottom tabs, each a fragment in R.id.container, and switches between them from a
 * RadioGroup. The main page can be shown at any time, but the other three tabs only while the
 * application's user is logged in. Otherwise the listener snaps back to the main page and offers a
 * login dialog that starts LoginActivity for a result. Fragments are created on first use and then
 * hidden and shown rather than replaced. When the login screen returns, the three login-only
 * fragments are removed so they are built again for the current user.
 */
package com.cmcc.datiba.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.cmcc.datiba.fragment.MainPageFragment;
import com.cmcc.datiba.fragment.MyFragment;
import com.cmcc.datiba.fragment.ParticipantFragment;
import com.cmcc.datiba.fragment.RewardFragment;
import com.cmcc.datiba.utils.UpdateHelper;
import com.example.datiba.servey.R;

/**
 * 首页主Activity
 */
public class MainActivity extends FragmentActivity {

    /**
     * Request code for LoginActivity; onActivityResult matches on it.
     */
    private static final int REQUEST_CODE_LOGIN = 1231;
    private MainPageFragment mFragmentMainPage;
    private Fragment mFragmentParticipant;
    private Fragment mFragmentReward;
    private Fragment mFragmentMy;
    private RadioGroup mRadioGroup;
    /**
     * Tags serve both as FragmentManager lookup keys and as selectors in createFragment; the
     * reward tab uses "Record".
     */
    private static String FRAGMENT_TAG_QUESTIONNAIRE = "Questionnaire";
    private static String FRAGMENT_TAG_PARTICIPANT = "Participant";
    private static String FRAGMENT_TAG_REWARD = "Record";
    private static String FRAGMENT_TAG_MY = "MyFragment";
    /**
     * Id of the radio button whose fragment is showing, 0 until the first tab is shown. The
     * listener ignores a check of this id, which makes the snap-back to the main page a no-op when
     * it is already current.
     */
    private int mCurrentCheckId = 0;

    private static final String TAG = MainActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragments are back in the manager, so these lookups pick them up;
        // on a fresh start all four are null.
        mFragmentMainPage = (MainPageFragment) fm.findFragmentByTag(FRAGMENT_TAG_QUESTIONNAIRE);
        mFragmentParticipant = fm.findFragmentByTag(FRAGMENT_TAG_PARTICIPANT);
        mFragmentReward = fm.findFragmentByTag(FRAGMENT_TAG_REWARD);
        mFragmentMy = fm.findFragmentByTag(FRAGMENT_TAG_MY);
        initView();
        // The update check runs on every creation of this screen.
        UpdateHelper updateHelper = new UpdateHelper(this);
        updateHelper.checkIsNeedUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup_bottom_bar);
        // The listener is set before any check below so that the first check reaches it.
        mRadioGroup
                .setOnCheckedChangeListener(new OnRadioGroupItemSelectorListener());
        // Checking the main page fires the listener, so the main page fragment is created and
        // shown during onCreate.
        if (mCurrentCheckId == 0) {
            mRadioGroup.check(R.id.radio_main_page);
        } else {
            mRadioGroup.check(mCurrentCheckId);
        }
    }

    /**
     * Hides every fragment held in the four fields, then shows the one with the given tag or
     * creates and adds it. All of this is one transaction, so after commit the chosen tab is the
     * only one of the four left visible.
     */
    private void showFragment(String name) {
        FragmentManager fm = getSupportFragmentManager();

        FragmentTransaction ft = fm.beginTransaction();

        if (mFragmentMainPage != null) {
            ft.hide(mFragmentMainPage);
        }
        if (mFragmentParticipant != null) {
            ft.hide(mFragmentParticipant);
        }
        if (mFragmentReward != null) {
            ft.hide(mFragmentReward);
        }
        if (mFragmentMy != null) {
            ft.hide(mFragmentMy);
        }

        // Looking up by tag rather than by field means a fragment already added, or restored, is
        // shown again rather than added twice.
        Fragment frg = fm.findFragmentByTag(name);
        if (frg != null) {
            ft.show(frg);
        } else {
            Fragment fragment = createFragment(name);
            ft.add(R.id.container, fragment, name);
        }

        ft.commit();
    }

    /**
     * Returns the cached fragment for a tag, creating and caching it when its field is null; a tag
     * other than the four known ones gives null.
     */
    private Fragment createFragment(String name) {
        Fragment fragment;

        if (FRAGMENT_TAG_QUESTIONNAIRE.equals(name)) {
            if (mFragmentMainPage == null) {
                mFragmentMainPage = new MainPageFragment();
            }
            fragment = mFragmentMainPage;
        } else if (FRAGMENT_TAG_PARTICIPANT.equals(name)) {
            if (mFragmentParticipant == null) {
                mFragmentParticipant = new ParticipantFragment();
            }
            fragment = mFragmentParticipant;
        } else if (FRAGMENT_TAG_REWARD.equals(name)) {
            if (mFragmentReward == null) {
                mFragmentReward = new RewardFragment();
            }
            fragment = mFragmentReward;
        } else if (FRAGMENT_TAG_MY.equals(name)) {
            if (mFragmentMy == null) {
                mFragmentMy = new MyFragment();
            }
            fragment = mFragmentMy;
        } else {
            fragment = null;
        }

        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press asks for confirmation instead of leaving, and the event is consumed
        // either way. Repeat events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK // 按下的如果是BACK，同时没有重复
                && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {

        // Only OK finishes the activity; Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.dialog_confirm_quit);
        builder.setTitle(R.string.dialog_tips);
        builder.setPositiveButton(R.string.dialog_button_ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        MainActivity.this.finish();
                    }
                });

        builder.setNegativeButton(R.string.dialog_button_cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    private class OnRadioGroupItemSelectorListener implements
            RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Re-checking the current tab does nothing, and the id is recorded only after its
            // fragment is shown.
            if (checkedId != mCurrentCheckId) {
                switch (checkedId) {
                    case R.id.radio_main_page:
                        showFragment(FRAGMENT_TAG_QUESTIONNAIRE);
                        mCurrentCheckId = checkedId;
                        break;
                    case R.id.radio_participant:
                        if (DaTiBaApplication.getUserInfo().isLogin()) {
                            showFragment(FRAGMENT_TAG_PARTICIPANT);
                            mCurrentCheckId = checkedId;
                        } else {
                            // Example: logged out on the main page, the user taps reward. This
                            // check fires the listener again with the main page id, which equals
                            // mCurrentCheckId and so does nothing, and then the login dialog
                            // appears.
                            mRadioGroup.check(R.id.radio_main_page);
                            showLoginDialog();
                        }
                        break;
                    case R.id.radio_reward:
                        if (DaTiBaApplication.getUserInfo().isLogin()) {
                            showFragment(FRAGMENT_TAG_REWARD);
                            mCurrentCheckId = checkedId;
                        } else {
                            mRadioGroup.check(R.id.radio_main_page);
                            showLoginDialog();
                        }
                        break;
                    case R.id.radio_my:
                        if (DaTiBaApplication.getUserInfo().isLogin()) {
                            showFragment(FRAGMENT_TAG_MY);
                            mCurrentCheckId = checkedId;
                        } else {
                            mRadioGroup.check(R.id.radio_main_page);
                            showLoginDialog();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Cancel has a null listener, so it only closes the dialog. Back also closes it, but a touch
     * outside does not.
     */
    public void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_tips);
        builder.setMessage(R.string.dialog_login_text);
        builder.setPositiveButton(R.string.dialog_button_go_login,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MainActivity.this,
                                LoginActivity.class);
                        MainActivity.this.startActivityForResult(intent,
                                REQUEST_CODE_LOGIN);
                    }
                });
        builder.setNegativeButton(R.string.dialog_button_cancel, null);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(true);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the application-wide LruCache when this screen goes away.
        DaTiBaApplication.getInstance().getLruCache().evictAll();
    }

    /**
     * Returns to the main page tab and resets its user details. Expects mFragmentMainPage to be
     * set, as it is once the main page has been shown.
     */
    public void onLogout() {
        mRadioGroup.check(R.id.radio_main_page);
        mFragmentMainPage.resetUserMessage();
    }

    /**
     * 用戶名被点击
     */
    public void onMainPageFragmentUserNameClicked() {
        // Checking the tab goes through the listener, so the login rule still applies.
        mRadioGroup.check(R.id.radio_my);
    }

    /**
     * 积分被点击
     */
    public void onMainPageFragmentScoreClicked() {
        mRadioGroup.check(R.id.radio_reward);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_LOGIN is handled whatever the result code, so this also runs when the login
        // screen closes without logging in.
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                if (mFragmentMainPage != null) {
                    // The main page is kept and only its user details are refreshed.
                    mFragmentMainPage.resetUserMessage();
                }
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                if (mFragmentParticipant != null) {
                    ft.hide(mFragmentParticipant);
                    // Removed so the next visit builds fresh fragments for whoever is now signed
                    // in; nulling the fields below makes createFragment do that.
                    ft.remove(mFragmentParticipant);
                }
                if (mFragmentReward != null) {
                    ft.hide(mFragmentReward);
                    ft.remove(mFragmentReward);
                }
                if (mFragmentMy != null) {
                    ft.hide(mFragmentMy);
                    ft.remove(mFragmentMy);
                }
                ft.commit();
                mFragmentParticipant = null;
                mFragmentReward = null;
                mFragmentMy = null;
                break;
            default:
                break;
        }
    }
}
