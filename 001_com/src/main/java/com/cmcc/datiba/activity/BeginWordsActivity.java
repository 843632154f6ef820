/*
 * Shows the project's begin words, rendered from HTML, before a survey starts. onCreate reads the
 * project info and the XML pager string from the launching intent, so the project info must be
 * present. The start button sends those two, plus any sample info, on to QuestionActivity and
 * finishes this screen, so going back from the questions does not return here.
 */
package com.cmcc.datiba.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;

/**
 * 开始语界面
 * 
 */
public class BeginWordsActivity extends BaseActivity {
	private String mXmlPagerStr;
	private TextView titlebar = null;
	private TextView beginWords = null;
	private Button startSurvey = null;
	private ProjectInfo mProjectInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_beginwords);

		beginWords = (TextView) findViewById(R.id.beginWords);
		startSurvey = (Button) findViewById(R.id.startSurvey);
		Intent intent = getIntent();
		mProjectInfo = (ProjectInfo) intent.getParcelableExtra("intent_extra_name_project_info");
		mXmlPagerStr = intent.getStringExtra("intent_extra_name_xml_pager");
		String prname = mProjectInfo.getPr_Name();
		// The begin words are treated as HTML markup, which fromHtml turns into styled text for
		// display.
		String beginWords_int = mProjectInfo.getPr_BeginWords();
		// Logs the rendered text, using the same conversion that is applied to the TextView below.
		LogTracer.printLogLevelDebug(TAG, "开始语界面显示额开始于内容==" + Html.fromHtml(beginWords_int));
		
		// titlebar 从未被赋值，避免空指针
		if (titlebar != null) {
			titlebar.setText(prname);
		}
		beginWords.setText(Html.fromHtml(beginWords_int));
		startSurvey.setText(getString(R.string.start_survey));

		
		startSurvey.setOnClickListener(new startSurveyClickListener());
		
		
		
	}
	
	class startSurveyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Passes the XML pager, the project info and the sample being resumed (if any) on to
			// the question screen.
			Intent intent = new Intent(BeginWordsActivity.this, QuestionActivity.class);
			intent.putExtra("intent_extra_name_xml_pager", mXmlPagerStr);
			intent.putExtra("intent_extra_name_project_info", mProjectInfo);
			intent.putExtra("intent_extra_name_sample_info",
					(android.os.Parcelable) getIntent().getParcelableExtra("intent_extra_name_sample_info"));
			startActivity(intent);
			finish();
		}
		
	}
	

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key event still reaches the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

}
