/*
 * Shows the about screen: a title bar reading the about string, a back arrow that closes the
 * activity, and a version line made of the app name, a space and the installed package's
 * versionName. onCreate calls initView before init because init writes into the version TextView
 * that initView looks up.
 */
package com.cmcc.datiba.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

public class AboutActivity extends BaseActivity {

    private TextView mTextViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_about);
        initView();
        init();
    }

    private void init() {
        // 得到PackageManager对象
        PackageManager pm = getPackageManager();
        try {
            // 得到PackageInfo对象，封装了一些版本信息
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            String versionName = pi.versionName;
            mTextViewVersion.setText(getString(R.string.app_name) + " "
                    + versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogTracer.printException(e);
        }
    }

    private void initView() {
        TextView titleBar = (TextView) findViewById(R.id.text_view_title_bar);
        titleBar.setText(R.string.about);
        ImageView btnBack = (ImageView) findViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        mTextViewVersion = (TextView) findViewById(R.id.about_version);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
