/*
 * Shows a description or hint with no answer input, using the inflated description layout, the
 * HTML title and any title images.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.datiba.servey.R;

import java.util.Hashtable;

/**
 * 说明、提示组件
 * 
 *
 */
public class DescQuestion extends BaseQuestion {

	public DescQuestion(Hashtable<String,String> attr){
		super(attr);
	}
	
	@Override
	public LinearLayout showQuestion(Activity context) {
	

		LinearLayout linearLayoutQuestion = (LinearLayout)context.getLayoutInflater().inflate(R.layout.question_item_page_description, null);
		// The layout takes the question Id as its view id, and unlike getShowTitle no tag number
		// is prefixed to the text.
		linearLayoutQuestion.setId(Id);

		TextView questionTitle = (TextView)linearLayoutQuestion.findViewById(R.id.textView_description);
		// Html.fromHtml(...) keeps the formatting spans, so links in the title stay clickable.
		questionTitle.setText(Html.fromHtml(Title));
		questionTitle.setMovementMethod(LinkMovementMethod.getInstance());
		showImageTitle(context, linearLayoutQuestion);
		return linearLayoutQuestion;
	}
	//end function showQuestion

	@Override
	public void setInitInfo() {
		
		
	}

}
