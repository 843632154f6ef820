/*
 * Builds the on-screen view of a media question. The view is a vertical layout holding the
 * question tag and title as plain text and the title images added by showImageTitle. When
 * TitleMedia has an entry, it also holds a play button that starts an activity.
 */
package com.example.datiba.paper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.datiba.servey.R;
import com.example.datiba.tools.Tools;

import java.util.ArrayList;
import java.util.Hashtable;

public class MediaQuestion extends BaseQuestion {

	public MediaQuestion(){
	}
	public MediaQuestion(Hashtable<String, String> attr){
		super(attr);
	}

	public void setInitInfo() {
	}
	
	@Override
	public LinearLayout showQuestion(final Activity context) {
		final Activity cont = context;
		// Only the first TitleMedia entry is used. An empty path means no play button is added.
		final String mediapath;
		if(TitleMedia.size()>0)
			mediapath = TitleMedia.get(0);
		else mediapath = "";
		LinearLayout q = new LinearLayout(context);
		q.setId(Id);
		q.setOrientation(LinearLayout.VERTICAL);
		q.setPadding(5, 5, 5, 5);
		
		String mtTitle = Title;
		// The strings that GetRegDataAll returns for the img and embed patterns are removed from
		// the title before it is converted from HTML to plain text.
		ArrayList<String> tempImage = Tools.GetRegDataAll(Title,
				"<img[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
		if (tempImage.size() > 0) {
			for (int i = 0; i < tempImage.size(); i++) {
				mtTitle = mtTitle.replace(tempImage.get(i), "");
			}
		}
		ArrayList<String> tempMedia = Tools.GetRegDataAll(Title,
				"<embed[^>]+src\\s*=\\s*['\"]([^'\"]+)['\"][^>]*>");
		if (tempMedia.size() > 0) {
			for (int i = 0; i < tempMedia.size(); i++) {
				mtTitle = mtTitle.replace(tempMedia.get(i), "");
			}
		}
		

		TextView qtitle = new TextView(context);
		qtitle.setBackgroundDrawable(null);
		qtitle.setTextAppearance(context,R.style.public_question_description);
		
		// The tag and converted title, for example "Q3. text", pass through Tools.replaceBlank
		// before display.
		String mys = Tools.replaceBlank(QTag+". "+Html.fromHtml(mtTitle).toString());
		qtitle.setText(mys);
		qtitle.setTextColor(Color.BLACK);
		qtitle.setMovementMethod(LinkMovementMethod.getInstance());
		q.addView(qtitle);
		
		showImageTitle(context,q);
		
		if(!"".equals(mediapath)){
			final String btnMediaPath = mediapath;
			Button btnPlay = new Button(context);
			btnPlay.setText(Html.fromHtml(context.getString(R.string.dialog_button_play)));
			btnPlay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The media path reaches the started activity as the "mediaUrl" extra.
					Intent myintent = new Intent();
					myintent.putExtra("mediaUrl",btnMediaPath);
					cont.startActivity(myintent);
				}
			});
			q.addView(btnPlay);
		}
		
		return q;
	}

}
