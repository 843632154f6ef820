/*
 * Supplies the plain-list variant for the shared pull-to-refresh fragment base by creating a
 * PullToRefreshListView on the hosting activity, ignoring the inflater and saved state.
 */
package com.handmark.pulltorefresh.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class PullToRefreshListFragment extends PullToRefreshBaseListFragment<PullToRefreshListView> {

	@Override
	protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
		return new PullToRefreshListView(getActivity());
	}

}
