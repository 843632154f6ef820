/*
 * Builds a matrix question as a table in a horizontally scrolling area: a header row of option
 * titles, then one row per sub-question with a radio button or check box for each visible option.
 * Column visibility is read only from the first sub-question's options, so no sub-question may
 * have more options than the first. Answer state lives in the SubQuestion list: setValue and
 * getValue delegate to each sub-question, and the two SQL builders concatenate the sub-questions'
 * Field and value strings in list order.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.cmcc.datiba.activity.DaTiBaApplication;
import com.example.datiba.servey.R;

import java.util.Hashtable;
import java.util.Map;

public class TableQuestion extends BaseQuestion {

	public TableQuestion(){
		
	}
	public TableQuestion(Hashtable<String, String> attr){
		super(attr);
	}
	
	@Override
	public void setInitInfo() {		
	}
	
	public LinearLayout showQuestion(Activity context){
		
		LinearLayout linearLayoutQuestion = new LinearLayout(context);
		linearLayoutQuestion.setId(this.Id);
		linearLayoutQuestion.setOrientation(LinearLayout.VERTICAL);
		linearLayoutQuestion.setPadding(5, 5, 5, 5);
		linearLayoutQuestion.setBackgroundDrawable(null);
		
		linearLayoutQuestion.addView(getShowTitle(context));
		HorizontalScrollView hsc = new HorizontalScrollView(context);
		linearLayoutQuestion.addView(hsc);
		
		TableLayout qbody = new TableLayout(context);
		qbody.setBackgroundDrawable(null);
		hsc.setBackgroundDrawable(null);
		hsc.addView(qbody);
		
		TableRow dr = new TableRow(context);
		dr.setBackgroundDrawable(null);
		qbody.addView(dr);
		
		//图片指示
		showImageTitle(context,linearLayoutQuestion);
		// The blank first header cell sits above the column of row titles, so the option titles
		// line up with the answer columns.
		TextView tv = new TextView(context);
		tv.setBackgroundDrawable(null);
		tv.setText("");
		dr.addView(tv);
		
		int i=0;
		// Header cells appear only for options the first sub-question marks visible. Every answer
		// row uses the same test, which keeps headers and controls aligned.
		for(i=0; i< this.SubQuestion.get(0).Options.size(); i++){				
			if(this.SubQuestion.get(0).Options.get(i).IsShow == true){
				TextView tv1 = new TextView(context);
				tv1.setBackgroundDrawable(null);
				tv1.setTextColor(Color.BLACK);	
				tv1.setPadding(5, 4, 5, 4);
				tv1.setTextAppearance(context, R.style.public_question_verify_type);
				tv1.setText(this.SubQuestion.get(0).Options.get(i).Title);
				dr.addView(tv1);	
			}
		}		
		
		
		// The row is added before the visibility check, so a hidden sub-question still leaves an
		// empty row in the table.
		for(i=0; i < this.SubQuestion.size(); i++){
			TableRow dr1 = new TableRow(context);
			qbody.addView(dr1);
			if(this.SubQuestion.get(i).IsShow==false)
			{
				continue;
			}
			
			TextView tv1 = new TextView(context);
			tv1.setBackgroundDrawable(null);
			tv1.setText(this.SubQuestion.get(i).Title);
			tv1.setTextColor(Color.BLACK);	
			tv1.setTextAppearance(context, R.style.public_question_verify_type);
			tv1.setGravity(Gravity.RIGHT);
			tv1.setPadding(5, 5, 5, 5);
			dr1.addView(tv1);
			
			OptionList options = this.SubQuestion.get(i).Options;		
		
			
			// Sub-questions of type rs get radio buttons wired to RadioEventHandler. Every other
			// type gets check boxes, with no listener set here.
			if(this.SubQuestion.get(i).Type == QuestionType.rs){
				for(int j = 0; j< options.size(); j++){
					if(this.SubQuestion.get(0).Options.get(j).IsShow == true){
						RadioButton radioButton = (RadioButton)context.getLayoutInflater().inflate(R.layout.question_item_radio_button, null);		
						// A stored "pcimg_m" of exactly 150 makes the controls unclickable. Any
						// other value, including the default 0 when the key is unset, leaves them
						// clickable.
						if(DaTiBaApplication.preference.getInt("pcimg_m", 0) ==150){
							radioButton.setClickable(false);							
						}else{
							radioButton.setClickable(true);
						}
						//设置id标号，保持每项id不同且能够取到它的所在的第几行与第几列	
						radioButton.setId(Integer.parseInt(this.SubQuestion.get(i).Id + "0" +(j+1)));						
						radioButton.setOnClickListener(new RadioEventHandler());
						if(options.get(j).IsChecked){
							radioButton.setChecked(true);							
						}
						dr1.addView(radioButton);							
					}
				}					
			}
			
			else{
				for(int j = 0; j < options.size(); j++){		
					if(this.SubQuestion.get(0).Options.get(j).IsShow == true){
						CheckBox cb = (CheckBox)context.getLayoutInflater().inflate(R.layout.question_item_check_box, null);
						if(DaTiBaApplication.preference.getInt("pcimg_m", 0) ==150){
							cb.setClickable(false);
						}else{
							cb.setClickable(true);
						}
						//设置id标号，保持每项id不同且能够取到它的所在的第几行与第几列	
						cb.setId(Integer.parseInt(this.SubQuestion.get(i).Id + "0" +(j+1)));						
						if(options.get(j).IsChecked){
							cb.setChecked(true);						
						}
						dr1.addView(cb);							
					}
				}						
			}
		}
		
		return linearLayoutQuestion;
	}
	
	public void setValue(Map<String, String> results){		
		for(int i=0; i < this.SubQuestion.size(); i++){
			this.SubQuestion.get(i).setValue(results);
			// The flag turns true once any sub-question reports a value and is never reset to
			// false here.
			if(this.SubQuestion.get(i).isHavaValue == true){
                isHavaValue = true;			    
			}
		}				
	}

	public void getValue(Activity context) {
		for(int i=0; i< this.SubQuestion.size(); i++){
			this.SubQuestion.get(i).getValue(context);		
		}		
	}
	
	public void getInsertResultSql(){
		// The base builder runs first. Field and Value are then cleared and rebuilt only from the
		// sub-questions.
		super.getInsertResultSql();
		this.Field = "";
		this.Value = "";
		for(int i=0; i< this.SubQuestion.size(); i++){
		    	this.SubQuestion.get(i).getInsertResultSql();    		
		    	this.Field += this.SubQuestion.get(i).Field;
		    	this.Value += this.SubQuestion.get(i).Value;
		    
		}
	}	
	@Override
	public void getMonitorInsertResultSql(){
		// This follows the same pattern as getInsertResultSql, but it collects MonitorValue
		// instead of Value.
		super.getInsertResultSql();
		this.Field = "";
		this.MonitorValue = "";
		for(int i=0; i< this.SubQuestion.size(); i++){
		    	this.SubQuestion.get(i).getMonitorInsertResultSql();    		
		    	this.Field += this.SubQuestion.get(i).Field;
		    	this.MonitorValue += this.SubQuestion.get(i).MonitorValue;
		    
		}
	}
}
