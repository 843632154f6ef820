/*
 * Enforces the Mutex and Infection rules in OScript when a checkbox of a multi-select question is
 * clicked. The option number comes from the view id (question Id, "0", option number): Mutex
 * unchecks the options on the other side, and Infection checks them up to the question's max. For
 * type mo, a click also updates the label list in view Id+"100" and the text of view Id+"101".
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.framework.log.LogTracer;
import com.example.datiba.tools.Tools;

/**
 * 多选框的监听，主要用来处理选项的互斥
 * 
 * 
 */
public class CheckboxEventHandler implements View.OnClickListener {
	
	private static final String TAG = "CheckboxEventHandler";
	
	@Override
	public void onClick(View v) {
		
		
		// The view's tag must be its MultiSelectQuestion, otherwise the cast throws
		// ClassCastException.
		MultiSelectQuestion q = (MultiSelectQuestion)v.getTag();				
		
		
		
		//选中的脚本，才有效
		CheckBox cb = (CheckBox)v;
		// Rules fire only on checking, except that for type mo an uncheck also enters so that the
		// label list can be updated.
		if (cb.isChecked() || q.Type == QuestionType.mo) {
			LinearLayout qs = (LinearLayout)v.getParent();
			String[] scripts = q.OScript.split(";");
			// Scripts are read in order only while each one contains Mutex or Infection, so the
			// first other entry ends the loop. "Mutex[1,2:5]" gives left items 1,2 and right item
			// 5.
			for (int i = 0; i < scripts.length && (scripts[i].indexOf("Mutex") != -1 || scripts[i].indexOf("Infection") != -1); i++) {
				int pl = scripts[i].indexOf("[");
				int pm = scripts[i].indexOf(":");
				int pr = scripts[i].indexOf("]");
				if (pr != -1 && pm != -1 && pl != -1) {
				
					String[] items = scripts[i].substring(pl+1, pr).split(":");
					String[] litems = items[0].trim().split(",");
					String[] ritems = items[1].trim().split(",");
					
					String newid = v.getId()+"";
					// Stripping the Id plus "0" leaves the option number, so Id 12 and view id
					// 1203 give "3".
					newid = newid.substring((q.Id+"0").length());
				
					boolean lexist = IsExistItem(litems, newid);
					boolean rexist = IsExistItem(ritems, newid);
					
					// A script that does not mention the clicked option is skipped.
					if(!lexist&&!rexist){
						continue;
					}
					
					// With Mutex[1,2:5], clicking 5 unchecks 1 and 2, and clicking 1 unchecks 5;
					// setChecked does not fire this click listener, so nothing cascades.
					if(scripts[i].indexOf("Mutex[")!=-1){
						if(lexist){
							//如果左边存在的话，是取消的,让右边不选中
							CancelSelectedItem(qs, q, ritems);
						}else{
							CancelSelectedItem(qs, q, litems);
						}
						
					}
					if(scripts[i].indexOf("Infection[")!=-1){
						if(lexist){
							SelectedItem(qs, q, ritems);
						}else{
							SelectedItem(qs, q, litems);
						}
						
					}
					
				}
			
			}//end for
			
			//如果是多选的话，就在新选项卡下面显示相关的内容
			if (q.Type == QuestionType.mo) {
				Activity myActivity = (Activity)v.getContext();
				
				LinearLayout ll = (LinearLayout)myActivity.findViewById(Integer.parseInt(q.Id+"100"));
				ll.setOrientation(LinearLayout.VERTICAL);
				// On uncheck, the first label matching the checkbox text is removed and the
				// handler stops.
				if (!cb.isChecked()) {
					
				
					
					for (int i = 0; i < ll.getChildCount(); i++) {
						TextView tv = (TextView)ll.getChildAt(i);
						String tvt = (String)tv.getText();
						if (tvt.equals(cb.getText())) {
							ll.removeView(tv);
							break;
						}
						
					}
						
					return; 
				}
				
				for (int i = 0; i < ll.getChildCount(); i++) {
					TextView tv = (TextView)ll.getChildAt(i);
					if (tv.getText().toString().equals(cb.getText().toString())) {
						return;
					}

				}//判断是否已经存在
				
				TextView tv = new TextView(v.getContext());
				LogTracer.printLogLevelDebug(TAG, "选项的positions===" + ll.getChildCount());
				tv.setText(cb.getText());
				tv.setTag(q.Id);
				tv.setBackgroundDrawable(null);
				// Tapping a label highlights only that label and copies its text into view
				// Id+"101", where the tag supplies the Id.
				tv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {					
						Activity myActivity = (Activity)v.getContext();
						LinearLayout ll = (LinearLayout)myActivity.findViewById(Integer.parseInt(v.getTag().toString() + "100"));
						for (int i = 0;  i < ll.getChildCount(); i++) {
							ll.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);														
						}
						v.setBackgroundColor(-11752961);
						TextView tv = (TextView)myActivity.findViewById(Integer.parseInt(v.getTag().toString() + "101"));
						tv.setText(((TextView)v).getText());
					}
				});
				
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT);
				tv.setLayoutParams(layoutParams);
				tv.setLines(1);
				tv.setTextColor(Color.BLACK);
				ll.addView(tv);	

				for (int i = 0;  i < ll.getChildCount(); i++) {
					ll.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);														
				}
				ll.getChildAt(ll.getChildCount()-1).setBackgroundColor(-11752961);
			
				try {
					TextView myTextView = ((TextView)myActivity.findViewById(Integer.parseInt(q.Id + "101")));
					myTextView.setText(((CheckBox)v).getText());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}		
	}//end function onClick

	/**
	 * 判断选项是否在设置的数组中
	 * @param items
	 * @param item
	 * @return
	 */
	private boolean IsExistItem(String[] items, String item) {
		// Only the whole item list is trimmed, so an item written as " 3" does not match "3".
		for(int i=0; i<items.length; i++){
			if(items[i].equals(item)){
				return true;
			}
		}
		return false;
	}//end function IsExistItem
	
	/**
	 * 取消选中设置的所有选项
	 * @param qs
	 * @param q
	 * @param items
	 */
	private void CancelSelectedItem(LinearLayout qs, BaseQuestion q,String[] items) {
		for(int i=0; i<items.length;i++){
			LogTracer.printLogLevelDebug(TAG, "items[i]:"+i+","+items[i]);
			//选项控件ID：Id+"0"+选项序号
			int index = Tools.safeConvertInt(items[i], -1);
			
			if(index>0){
				if(i>q.Options.size()){
					continue;
				}
				CheckBox cb = (CheckBox)qs.findViewById(Integer.parseInt(q.Id+"0"+index));
				if(cb!=null){
					cb.setChecked(false);
				}
			}
		}
		
	}//end function CancelSelectedItem
	
	/**
	 * 选中设置的所有选项
	 * @param qs
	 * @param bq
	 * @param items
	 */
	private void SelectedItem(LinearLayout qs, BaseQuestion bq,String[] items) {
		MultiSelectQuestion q = (MultiSelectQuestion)bq;
		
		// The count is recomputed before each item, so checking stops once it reaches q.max, and a
		// max of 0 means no limit; numbers above the option count are skipped.
		for(int i=0; i<items.length;i++){
			int selectedItemCount=getSelectedItemCount(qs,bq);
			
			if(q.max!=0 && selectedItemCount>=q.max){
				break;
			}
			
			//选项控件ID：Id+"0"+选项序号
			int index = Tools.safeConvertInt(items[i], -1);
			if(index>0){
				if(index>q.Options.size()){
					continue;
				}
				
				CheckBox cb = (CheckBox)qs.findViewById(Integer.parseInt(q.Id+"0"+index));
				if(cb!=null){
					cb.setChecked(true);
				}
			}
		}
		
	}//end function SelectedItem

	/**
	 * Counts the checked boxes for option numbers 1 through Options.size().
	 */
	private int getSelectedItemCount(LinearLayout qs, BaseQuestion q) {
		int selectedItemCount=0;		
		for(int i=0; i<q.Options.size(); i++){
			//选项控件ID：Id+"0"+选项序号
			CheckBox cb = (CheckBox)qs.findViewById(Integer.parseInt(q.Id+"0"+(i+1)));
			if(cb!=null && cb.isChecked()){
				selectedItemCount+=1;
			}			
		}		
		return selectedItemCount;
	}
}
