/*
 * Presents a question as one spinner whose first entry is a no-answer placeholder followed by the
 * option titles. Value holds the chosen position as text: setValue(Map) restores it, showQuestion
 * preselects it, getValue reads it back, and the SQL methods quote it for an insert.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * 下拉选择题目
 * 
 * 
 */
public class DropSelectQuestion extends BaseQuestion {
	
	/**
	 * These fields are static and shared by every instance. mActivity holds the last activity that
	 * showed a drop-down (LogicScripts' SHideOption finds the spinner through it) until that
	 * activity is destroyed.
	 */
	public static Paper pa = null;
	public static Activity mActivity = null;
	public static Spinner spi = null;
	
	public DropSelectQuestion(){
		
	}
	
	public DropSelectQuestion(Hashtable<String,String> attr){
		super(attr);		
	}
	

	@Override
	public LinearLayout showQuestion(Activity context) {
		LinearLayout linearLayoutQuestion = new LinearLayout(context);
		linearLayoutQuestion.setId(Id);
		linearLayoutQuestion.setOrientation(LinearLayout.VERTICAL);
		linearLayoutQuestion.setPadding(5, 5, 5, 5);
	
		linearLayoutQuestion.addView(getShowTitle(context));
		showImageTitle(context, linearLayoutQuestion);
		
		mActivity = context;
		try {
			// The spinner id is the question Id followed by "0" (Id 7 gives 70), which getValue
			// uses to find it again.
			Spinner sp = (Spinner)mActivity.getLayoutInflater().inflate(R.layout.question_item_spinner, null);
			sp.setId(Integer.parseInt(Id + "0"));
		
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			sp.setLayoutParams(layoutParams);
		
			//添加数组选项   
	       
			List<String> list = new ArrayList<String>();
			List<Option> options = Options;
			
			// Position 0 is the placeholder, so option k sits at position k+1.
			list.add(context.getString(R.string.no_answer));
			
            for (int k = 0; k < options.size(); k++) {  
            	list.add(options.get(k).Title);
            	
            }  
 		   
            //适配器   
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, list);  
            //设置下拉列表的风格   
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);  

			
			
			//将adapter 添加到spinner中  
			sp.setAdapter(adapter);
		
			sp.setPrompt(context.getString(R.string.select_item_please));
				
			linearLayoutQuestion.addView(sp);
		
			if (!"".equals(Value.trim())) {		
				// Value must be a numeric position; a parse failure or any other exception is
				// logged, and the method then returns null.
				sp.setSelection(Integer.parseInt(Value));
			}
			
		} catch (Exception e) {
			LogTracer.printException(e);
			linearLayoutQuestion = null;
		}
		
		return linearLayoutQuestion;
	}//end function showQuestion

	@Override
	public void setInitInfo() {
	
	}

	@Override
	public void setValue(Map<String,String> map) {
		// A missing answer leaves Value untouched.
		String qValue = map.get(QTag);
		if(qValue!=null){
			Value = qValue;
		}
	}//end function setValue
	
	@Override
	public void getValue(Activity context) {
		try {
			Spinner sp = (Spinner)context.findViewById(Integer.parseInt(Id + "0"));
			// ArrayAdapter item ids equal positions, so the placeholder at position 0 leaves Value
			// unchanged rather than clearing it.
			if(sp!=null&&sp.getSelectedItemId()!=0L){
				Value = sp.getSelectedItemId() + "";
				
			}
		} catch (Exception e) {
			SystemInfo.Toast(context, e.toString());
		}
		
	}//function getValue
	@Override
	public void getInsertResultSql(){
		super.getInsertResultSql();
		Field="";
		// With QTag "Q3" and Value "2", Field becomes "[Q3]," and Value becomes "'2',", while an
		// empty Value becomes "'-1',".
		Field += ("[" + this.QTag) + "],";
		if(!"".equals(Value)){
			Value="'"+Value+"',";
		}else{
			Value="'-1',";//空或者“-1”只要赋值即可否则是null
		}
	}

	@Override
	public void getMonitorInsertResultSql(){
		// The column text is the same, but the quoted answer goes to MonitorValue and Value is
		// kept.
		super.getInsertResultSql();
		Field="";
		Field += ("[" + this.QTag)+"],";
		if(!"".equals(Value)){
			MonitorValue="'"+Value+"',";
		}else{
			MonitorValue="'-1',";//空或者“-1”只要赋值即可否则是null
		}
	}

	

}
