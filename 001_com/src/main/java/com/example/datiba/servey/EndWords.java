/*
 * Shows the survey's closing screen with its navigation buttons. The sample-list button and the
 * Back key both simply finish this activity. The project-list button passes on the isDownProject
 * flag received at launch, together with a "from" marker of "endwords", then finishes.
 */
package com.example.datiba.servey;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.datiba.activity.BaseActivity;
import com.example.datiba.tools.SystemInfo;

public class EndWords extends com.cmcc.datiba.activity.BaseActivity {

	TextView titlebar = null;
	//title
	TextView endWords = null;
	//结束词
	Button reStartSurvey = null;
	//返回样本列表
	Button returnProjectList = null;
	//返回项目列表
	Button continueSyrvey =null;
    boolean isDownProject = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_endwords); 
		endWords = (TextView) findViewById(R.id.endWords);
		reStartSurvey = (Button) findViewById(R.id.returnSampleList);
		returnProjectList = (Button) findViewById(R.id.returnProjectList);
		continueSyrvey = (Button) findViewById(R.id.continueSyrvey);
		continueSyrvey.setText(R.string.continue_survey);
		reStartSurvey.setText(R.string.sample_list);
		returnProjectList.setText(R.string.survey_project_list);
		// Defaults to false when the launching intent carries no such extra. Only the project-list
		// button reads it.
		isDownProject = getIntent().getBooleanExtra("isDownProject", false);
    	reStartSurvey.setOnClickListener(new startSurveyClickListener());    	
    	returnProjectList.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {							
				Intent intent = new Intent();
				intent.putExtra("isDownProject", isDownProject);
				intent.putExtra("from", "endwords");
				startActivity(intent);
				finish();
			}
		});    
    	
    	continueSyrvey.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {									
				
				
			}
		});    	
	}


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Returning true consumes Back after finishing, so the superclass handler never sees it.
    	// All other keys fall through.
    	if(keyCode == KeyEvent.KEYCODE_BACK){	
    		finish();
    		return true;
    	}
    	
    	return super.onKeyDown(keyCode, event);
    }
 

	/**
	 * Finishing is the whole action, so the screen beneath this activity comes back into view.
	 */
	class startSurveyClickListener implements View.OnClickListener{		
			@Override
			public void onClick(View v) {		
				finish();			
			}
	}

	private void makeToast(String msg){	
		SystemInfo.Toast(this, msg);
    }
}
