/*
 * Supplies the expandable-list variant for the shared pull-to-refresh list fragment base by
 * creating a PullToRefreshExpandableListView on the hosting activity, ignoring the inflater and
 * saved state.
 */
package com.handmark.pulltorefresh.extras;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

public class PullToRefreshExpandableListFragment extends PullToRefreshBaseListFragment<PullToRefreshExpandableListView> {
	
	@Override
	protected PullToRefreshExpandableListView onCreatePullToRefreshListView(LayoutInflater inflater,
			Bundle savedInstanceState) {
		return new PullToRefreshExpandableListView(getActivity());
	}

}
