/*
 * Click listener that unchecks every RadioButton in the clicked view's TableRow from child index 1
 * onward and then checks the clicked button, so each row keeps a single selection.
 */
package com.example.datiba.paper;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TableRow;

/**
 * 单选题的委托事件处理：同一行中只选中被点击的单选框
 */
public class RadioEventHandler implements View.OnClickListener {

	@Override
	public void onClick(View v) {
		try {
			TableRow dr = (TableRow) v.getParent();
			for (int i = 1; i < dr.getChildCount(); i++) {
				if (((View) dr.getChildAt(i)).getClass().getSimpleName()
						.equals("RadioButton"))
					((RadioButton) dr.getChildAt(i)).setChecked(false);
			}
			RadioButton rb = (RadioButton) v;
			rb.setChecked(true);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
