/*
 * Drives the main page list. Position 0 shows the user's avatar, name, reward balance and sign-in
 * and invite buttons; position 1 shows the banner; position 2 shows a grid of questionnaire
 * categories. Every later position is a project row drawn by the parent QuestionnaireListAdapter.
 * The first three entries of the inherited mProjectList are null placeholders that hold the header
 * positions, so real projects start at index 3. setAllProjectList builds the category labels and
 * setBannerList feeds the banner; header clicks go to an OnUserInfoClickListener, while category
 * taps start activities.
 */
package com.cmcc.datiba.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.cmcc.datiba.activity.DaTiBaApplication;
import com.cmcc.datiba.activity.ProjectCategoryAllActivity;
import com.cmcc.datiba.activity.QuestionnaireActivity;
import com.cmcc.datiba.bean.BannerInfoBean;
import com.cmcc.datiba.bean.ProjectInfo;
import com.cmcc.datiba.bean.QuestionnaireLabelInfo;
import com.cmcc.datiba.engine.DTBTaskEngine;
import com.cmcc.datiba.utils.BannerHelper;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.utils.SerUrlS;

import java.util.ArrayList;
import java.util.List;

public class MainPageListAdapter extends QuestionnaireListAdapter
		implements View.OnClickListener {
	private static final String TAG = MainPageListAdapter.class.getSimpleName();
	/**
	 * Four view types, one per header row plus project rows, so the list view only recycles a view
	 * into a row of the same kind.
	 */
	private static final int TYPE_MAX_COUNT = 4;
	private static final int TYPE_USER_INFO_VIEW = 0;
	private static final int TYPE_BANNER = 1;
	private static final int TYPE_PROJECT_CATEGORY_VIEW = 2;
	private static final int TYPE_RECOMMEND_PROJECT_VIEW = 3;

	private QuestionnaireLabelAdapter mQuestionnaireLabelAdapter;
	private List<ProjectInfo> mAllProjectList;
	private OnGridViewItemClickListener mOnGridViewItemClickListener;
	private OnUserInfoClickListener mOnUserInfoClickListener;

	private String mRewardBalance;
	private BannerHelper mBannerHelper;
	private List<QuestionnaireLabelInfo> mLabelInfoList;

	public MainPageListAdapter(Context ctx) {
		super(ctx);
		// Placeholders for the three header rows; getItemViewType maps indexes 0 to 2 to them.
		mProjectList.add(null);
		mProjectList.add(null);
		mProjectList.add(null);
		mQuestionnaireLabelAdapter = new QuestionnaireLabelAdapter(mContext);
	}

	public void setAllProjectList(List<ProjectInfo> list) {
		if (list == null || list.isEmpty()) {
			LogTracer.printLogLevelDebug(TAG, "setAllProjectList, list is null!");
			return;
		}

		// Stored for the category click handler, which casts it to ArrayList, so callers must pass
		// an ArrayList.
		mAllProjectList = list;
		getLabelList(list);
		notifyDataSetChanged();
	}

	public interface OnUserInfoClickListener {
		void onUserNameClicked();

		void onRewardClicked();

		void onSignInClicked();

		void onInviteFriendClicked();
	}

	public void setOnUserInfoClickListener(OnUserInfoClickListener listener) {
		mOnUserInfoClickListener = listener;
	}

	/**
	 * Stores the balance shown in the header row and redraws; an empty value is shown as "0".
	 */
	public void setRewardBalance(String rewardBalance) {
		mRewardBalance = rewardBalance;
		notifyDataSetChanged();
	}

	public void addProjectList(List<ProjectInfo> list) {
		if (list == null || list.size() == 0) {
			LogTracer.printLogLevelDebug(TAG, "addProjectList, list is null!");
			return;
		}

		for (ProjectInfo info : list) {
			addProjectInfo(info);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends after the header placeholders, so the first added project lands at position 3.
	 */
	private void addProjectInfo(ProjectInfo info) {
		if (info == null) {
			LogTracer.printLogLevelDebug(TAG, "addProjectInfo, info is null!");
		}

		mProjectList.add(info);
	}

	@Override
	public void clearData() {
		// Re-adding the placeholders keeps the header rows in place after a clear; without them,
		// project rows would be drawn at header positions.
		mProjectList.clear();
		mProjectList.add(null);
		mProjectList.add(null);
		mProjectList.add(null);
	}

	@Override
	public int getItemViewType(int position) {
		// Any position from 3 upward is a project row.
		int result = TYPE_RECOMMEND_PROJECT_VIEW;
		switch (position) {
			case 0:
				result = TYPE_USER_INFO_VIEW;
				break;
			case 1:
				result = TYPE_BANNER;
				break;
			case 2:
				result = TYPE_PROJECT_CATEGORY_VIEW;
				break;
			default:
				break;
		}
		return result;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	/**
	 * Created on first use and then kept, so the banner row always returns the same root view.
	 */
	private BannerHelper getBannerHelper() {
		if (mBannerHelper == null) {
			FrameLayout rootLayout = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.view_banner, null);
			mBannerHelper = new BannerHelper(mContext, rootLayout);
		}
		return mBannerHelper;
	}

	public void setBannerList(List<BannerInfoBean> list) {
		if (list == null || list.isEmpty()) {
			LogTracer.printLogLevelDebug(TAG, "setBannerList, list is null!");
			return;
		}

		getBannerHelper().setBannerInfoList(list);
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (getItemViewType(position)) {
			case TYPE_USER_INFO_VIEW:
				// Header rows are inflated anew on each call and convertView is not reused, so
				// they always reflect the current user info and balance.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_fragment_main_user_info, null);
				ImageView avatar = (ImageView) convertView.findViewById(R.id.imageView_avatar);
				downloadPortrait(avatar);
				avatar.setOnClickListener(this);

				TextView title = (TextView) convertView.findViewById(R.id.textView_nick_name);
				setUserNickName(title);
				title.setOnClickListener(this);

				// 初始化奖励金额
				TextView rewardBalance = (TextView) convertView.findViewById(R.id.textView_reward_balance);
				setRewardBalance(rewardBalance, mRewardBalance);

				// 签到
				View mButtonSignIn = convertView.findViewById(R.id.btn_sign_in);
				mButtonSignIn.setOnClickListener(this);

				// 邀请好友
				convertView.findViewById(R.id.btn_invite_friend).setOnClickListener(this);
				break;
			case TYPE_BANNER:
				BannerHelper helper = getBannerHelper();
				convertView = helper.getRootView();
				break;
			case TYPE_PROJECT_CATEGORY_VIEW:
				convertView = LayoutInflater.from(mContext).inflate(R.layout.view_project_category, null);
				GridView gridView = (GridView) convertView.findViewById(R.id.grid_view_questionnaire_label);
				// Every category grid shares the one label adapter, so setLabelList in
				// getLabelList updates whichever grid is showing.
				gridView.setAdapter(mQuestionnaireLabelAdapter);
				gridView.setOnItemClickListener(getOnGridViewItemClickListener());

				break;
			case TYPE_RECOMMEND_PROJECT_VIEW:
				convertView = super.getView(position, convertView, parent);
				break;
		}
		return convertView;
	}

	private OnGridViewItemClickListener getOnGridViewItemClickListener() {
		if (mOnGridViewItemClickListener == null) {
			mOnGridViewItemClickListener = new OnGridViewItemClickListener();
		}
		return mOnGridViewItemClickListener;
	}

	@Override
	public void onClick(View v) {
		// The avatar and the nickname both report onUserNameClicked; the reward balance view gets
		// no listener here.
		switch (v.getId()) {
			case R.id.imageView_avatar:
			case R.id.textView_nick_name:
				if (mOnUserInfoClickListener != null) {
					mOnUserInfoClickListener.onUserNameClicked();
				}
				break;
			case R.id.btn_sign_in:
				if (mOnUserInfoClickListener != null) {
					mOnUserInfoClickListener.onSignInClicked();
				}
				break;
			case R.id.btn_invite_friend:
				if (mOnUserInfoClickListener != null) {
					mOnUserInfoClickListener.onInviteFriendClicked();
				}
				break;
		}
	}

	private void downloadPortrait(ImageView avatar) {
		//从网络上下载头像显示
		String imgName = DaTiBaApplication.getUserInfo().getImageName();
		// Skips the download when the image name is empty or the literal text "null". Otherwise
		// Volley fetches PIC_DOWNLOAD plus the name through the app bitmap cache, showing the
		// default avatar while loading and on error.
		if (!TextUtils.isEmpty(imgName) && !"null".equals(imgName)) {
			String url = SerUrlS.PIC_DOWNLOAD + imgName;
			RequestQueue requestQueue = DTBTaskEngine.getInstance().getVolleyRequestQueue();
			ImageLoader.ImageCache imageCache = DaTiBaApplication.getInstance().getAppBitmapCache();
			ImageLoader imageLoader = new ImageLoader(requestQueue, imageCache);
			ImageLoader.ImageListener imgListener = ImageLoader.getImageListener(avatar, R.drawable.default_user_avatar, R.drawable.default_user_avatar);
			imageLoader.get(url, imgListener);
		}
	}

	private void setUserNickName(TextView textView) {
		String nickname = DaTiBaApplication.getUserInfo().getUserName();
		// Falls back from the user name to the mobile number, then to the not-logged-in text.
		if (TextUtils.isEmpty(nickname)) {
			String phoneNum = DaTiBaApplication.getUserInfo().getMobilePhone();
			if (TextUtils.isEmpty(phoneNum)) {
				textView.setText(R.string.not_login);
			} else {
				textView.setText(phoneNum);
			}
		} else {
			textView.setText(nickname);
		}
	}

	private void setRewardBalance(TextView textView, String balance) {
		textView.setText(TextUtils.isEmpty(balance) ? "0" : balance);
	}

	/**
	 * Collects one label per distinct category in first-seen order. Projects with an empty
	 * category go under the no-category label with an empty picture URL. The "other" category is
	 * held back and appended last, keeping the URL of its first project.
	 */
	private void getLabelList(List<ProjectInfo> list) {
		mLabelInfoList = new ArrayList<>();
		String strOtherKey = mContext.getString(R.string.project_category_other);
		QuestionnaireLabelInfo infoOther = null;
		for (ProjectInfo info : list) {
			String prCategory = info.getPr_Category();
			String prCategoryUrl = info.getPr_CategoryUrl();
			if (TextUtils.isEmpty(prCategory)) {
				prCategory = mContext.getString(R.string.no_category_questionnaire);
				prCategoryUrl = "";
			}
			if (strOtherKey.equals(prCategory)) {
				if (infoOther == null) {			// 把“其他”放在最后一个
					infoOther = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
				}
				continue;
			}

			if (isLabelExist(mLabelInfoList, prCategory)) {
				continue;
			}

			QuestionnaireLabelInfo qli = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
			mLabelInfoList.add(qli);
		}

		if (infoOther != null) {
			mLabelInfoList.add(infoOther);
		}

		int listSize = mLabelInfoList.size();
		LogTracer.printLogLevelDebug(TAG, "mLabelInfoList.size = " + listSize);
		// More than eight labels are cut to the first seven plus an "all" entry, keeping the grid
		// at eight cells: ten labels give seven plus "all", while exactly eight are shown
		// unchanged. The full list stays in mLabelInfoList for the "all" screen.
		if (listSize > 8) {
			List<QuestionnaireLabelInfo> shortInfoList = new ArrayList<>();
			for (QuestionnaireLabelInfo info : mLabelInfoList) {
				shortInfoList.add(info);
				if (shortInfoList.size() >= 7) {
					break;
				}
			}

			String prCategory = mContext.getString(R.string.label_main_page_all_activity);
			String prCategoryUrl = "";
			QuestionnaireLabelInfo qli = new QuestionnaireLabelInfo(prCategory, prCategoryUrl);
			shortInfoList.add(qli);

			mQuestionnaireLabelAdapter.setLabelList(shortInfoList);
		} else {
			mQuestionnaireLabelAdapter.setLabelList(mLabelInfoList);
		}
	}

	/**
	 * Matches by exact name, so duplicates are dropped by text alone, whatever their URL.
	 */
	private boolean isLabelExist(List<QuestionnaireLabelInfo> infoList, String labelName) {
		for (QuestionnaireLabelInfo qli : infoList) {
			if (qli.getProjectName().equals(labelName)) {
				return true;
			}
		}
		return false;
	}

	private class OnGridViewItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogTracer.printLogLevelDebug(TAG, "OnGridViewItemClickListener");
			String projectName = mQuestionnaireLabelAdapter.getItem(position).getProjectName();
			Intent intent;
			// The "all" entry, recognised by its label text, opens the all-categories screen with
			// every project and the full label list; any other label opens the questionnaire
			// screen for that category name.
			if (mContext.getString(R.string.label_main_page_all_activity).equals(projectName)) {
				intent = ProjectCategoryAllActivity.newInstance(mContext, (ArrayList<ProjectInfo>) mAllProjectList,
						(ArrayList<QuestionnaireLabelInfo>) mLabelInfoList);
			} else {
				intent = QuestionnaireActivity.newInstance(mContext, (ArrayList<ProjectInfo>) mAllProjectList,
						projectName);
			}
			mContext.startActivity(intent);
		}
	}
}
