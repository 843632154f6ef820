package com.cmcc.datiba.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.cmcc.datiba.fragment.RewardExpenditureFragment;
import com.example.datiba.servey.R;

/**
 * Spending history of the reward balance: a title bar with back button over
 * RewardExpenditureFragment (score history of type 1) in frameLayout_container.
 */
public class RewardExpenditureDetailActivity extends FragmentActivity implements View.OnClickListener {
	private static final String FRAGMENT_TAG_REWARD_EXPENDITURE = "reward_expenditure";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_reward_expenditure_detail);

		TextView tvTitle = (TextView) findViewById(R.id.text_view_title_bar);
		tvTitle.setText(R.string.title_activity_reward_expenditure_detail);

		View btnBack = findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		btnBack.setVisibility(View.VISIBLE);

		// After a re-creation the fragment manager has already restored the fragment
		if (getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_REWARD_EXPENDITURE) == null) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.add(R.id.frameLayout_container, new RewardExpenditureFragment(), FRAGMENT_TAG_REWARD_EXPENDITURE);
			ft.commit();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			finish();
		}
	}
}
