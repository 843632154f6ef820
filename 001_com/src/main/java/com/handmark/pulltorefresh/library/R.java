/*
 * R of the pull-to-refresh library (its sources are unpacked from the apklib at build time).
 * Its resources are merged into the app's resource table, so each id is the app's.
 */
package com.handmark.pulltorefresh.library;

public final class R {
    public static final class anim {
        public static final int slide_in_from_bottom = com.example.datiba.servey.R.anim.slide_in_from_bottom;
        public static final int slide_in_from_top = com.example.datiba.servey.R.anim.slide_in_from_top;
        public static final int slide_out_to_bottom = com.example.datiba.servey.R.anim.slide_out_to_bottom;
        public static final int slide_out_to_top = com.example.datiba.servey.R.anim.slide_out_to_top;
    }
    public static final class dimen {
        public static final int indicator_internal_padding = com.example.datiba.servey.R.dimen.indicator_internal_padding;
        public static final int indicator_right_padding = com.example.datiba.servey.R.dimen.indicator_right_padding;
    }
    public static final class drawable {
        public static final int default_ptr_flip = com.example.datiba.servey.R.drawable.default_ptr_flip;
        public static final int default_ptr_rotate = com.example.datiba.servey.R.drawable.default_ptr_rotate;
        public static final int indicator_arrow = com.example.datiba.servey.R.drawable.indicator_arrow;
        public static final int indicator_bg_bottom = com.example.datiba.servey.R.drawable.indicator_bg_bottom;
        public static final int indicator_bg_top = com.example.datiba.servey.R.drawable.indicator_bg_top;
    }
    public static final class id {
        public static final int fl_inner = com.example.datiba.servey.R.id.fl_inner;
        public static final int gridview = com.example.datiba.servey.R.id.gridview;
        public static final int pull_to_refresh_image = com.example.datiba.servey.R.id.pull_to_refresh_image;
        public static final int pull_to_refresh_progress = com.example.datiba.servey.R.id.pull_to_refresh_progress;
        public static final int pull_to_refresh_sub_text = com.example.datiba.servey.R.id.pull_to_refresh_sub_text;
        public static final int pull_to_refresh_text = com.example.datiba.servey.R.id.pull_to_refresh_text;
        public static final int scrollview = com.example.datiba.servey.R.id.scrollview;
        public static final int webview = com.example.datiba.servey.R.id.webview;
    }
    public static final class layout {
        public static final int pull_to_refresh_header_horizontal = com.example.datiba.servey.R.layout.pull_to_refresh_header_horizontal;
        public static final int pull_to_refresh_header_vertical = com.example.datiba.servey.R.layout.pull_to_refresh_header_vertical;
    }
    public static final class string {
        public static final int pull_to_refresh_from_bottom_pull_label = com.example.datiba.servey.R.string.pull_to_refresh_from_bottom_pull_label;
        public static final int pull_to_refresh_from_bottom_refreshing_label = com.example.datiba.servey.R.string.pull_to_refresh_from_bottom_refreshing_label;
        public static final int pull_to_refresh_from_bottom_release_label = com.example.datiba.servey.R.string.pull_to_refresh_from_bottom_release_label;
        public static final int pull_to_refresh_pull_label = com.example.datiba.servey.R.string.pull_to_refresh_pull_label;
        public static final int pull_to_refresh_refreshing_label = com.example.datiba.servey.R.string.pull_to_refresh_refreshing_label;
        public static final int pull_to_refresh_release_label = com.example.datiba.servey.R.string.pull_to_refresh_release_label;
    }
    public static final class styleable {
        public static final int[] PullToRefresh = com.example.datiba.servey.R.styleable.PullToRefresh;
        public static final int PullToRefresh_ptrAdapterViewBackground = com.example.datiba.servey.R.styleable.PullToRefresh_ptrAdapterViewBackground;
        public static final int PullToRefresh_ptrAnimationStyle = com.example.datiba.servey.R.styleable.PullToRefresh_ptrAnimationStyle;
        public static final int PullToRefresh_ptrDrawable = com.example.datiba.servey.R.styleable.PullToRefresh_ptrDrawable;
        public static final int PullToRefresh_ptrDrawableBottom = com.example.datiba.servey.R.styleable.PullToRefresh_ptrDrawableBottom;
        public static final int PullToRefresh_ptrDrawableEnd = com.example.datiba.servey.R.styleable.PullToRefresh_ptrDrawableEnd;
        public static final int PullToRefresh_ptrDrawableStart = com.example.datiba.servey.R.styleable.PullToRefresh_ptrDrawableStart;
        public static final int PullToRefresh_ptrDrawableTop = com.example.datiba.servey.R.styleable.PullToRefresh_ptrDrawableTop;
        public static final int PullToRefresh_ptrHeaderBackground = com.example.datiba.servey.R.styleable.PullToRefresh_ptrHeaderBackground;
        public static final int PullToRefresh_ptrHeaderSubTextColor = com.example.datiba.servey.R.styleable.PullToRefresh_ptrHeaderSubTextColor;
        public static final int PullToRefresh_ptrHeaderTextAppearance = com.example.datiba.servey.R.styleable.PullToRefresh_ptrHeaderTextAppearance;
        public static final int PullToRefresh_ptrHeaderTextColor = com.example.datiba.servey.R.styleable.PullToRefresh_ptrHeaderTextColor;
        public static final int PullToRefresh_ptrListViewExtrasEnabled = com.example.datiba.servey.R.styleable.PullToRefresh_ptrListViewExtrasEnabled;
        public static final int PullToRefresh_ptrMode = com.example.datiba.servey.R.styleable.PullToRefresh_ptrMode;
        public static final int PullToRefresh_ptrOverScroll = com.example.datiba.servey.R.styleable.PullToRefresh_ptrOverScroll;
        public static final int PullToRefresh_ptrRefreshableViewBackground = com.example.datiba.servey.R.styleable.PullToRefresh_ptrRefreshableViewBackground;
        public static final int PullToRefresh_ptrRotateDrawableWhilePulling = com.example.datiba.servey.R.styleable.PullToRefresh_ptrRotateDrawableWhilePulling;
        public static final int PullToRefresh_ptrScrollingWhileRefreshingEnabled = com.example.datiba.servey.R.styleable.PullToRefresh_ptrScrollingWhileRefreshingEnabled;
        public static final int PullToRefresh_ptrShowIndicator = com.example.datiba.servey.R.styleable.PullToRefresh_ptrShowIndicator;
        public static final int PullToRefresh_ptrSubHeaderTextAppearance = com.example.datiba.servey.R.styleable.PullToRefresh_ptrSubHeaderTextAppearance;
    }
}
