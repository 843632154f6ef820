/*
 * Seeds the shared selection from the Intent, builds the title bar, grid and buttons, then reads
 * picture paths from the media store on a worker thread and hands them to the UI thread. There the
 * paths are copied into mAllPictures and grouped by parent folder into mDirPictures; the folder
 * dialog only swaps which of these lists the adapter shows. The selection lives in the adapter's
 * static list, which taps in the grid change and returnSelection copies out. Both list fields are
 * read and written only on the UI thread.
 */
package com.cmcc.datiba.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.datiba.adapter.MultiPictureSelectAdapter;
import com.cmcc.datiba.utils.DialogManager;
import com.cmcc.framework.log.LogTracer;
import com.example.datiba.servey.R;
import com.example.datiba.tools.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks up to 8 local pictures for a picture question. Started for a result with a Bundle whose
 * "dataList" (ArrayList&lt;String&gt;) holds the paths already chosen; these start selected.
 * "Complete" returns RESULT_OK and a Bundle whose "dataList" holds the selected paths; back
 * returns RESULT_CANCELED. The grid shows all pictures of the media store, newest first, or
 * those of one folder chosen with button_choose_dir.
 */
public class MultiPictureSelectActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The same key names the incoming paths and the returned ones.
	 */
	public static final String KEY_DATA_LIST = "dataList";

	private MultiPictureSelectAdapter mAdapter;
	private TextView mTextViewChooseDir;
	/**
	 * Non-null only while loading; onPicturesLoaded and onDestroy each dismiss it and set it to
	 * null, so whichever runs second does nothing.
	 */
	private ProgressDialog mProgressDialog;

	/** All pictures, newest first */
	private final List<String> mAllPictures = new ArrayList<String>();
	/** folder path -> its pictures, in the order first met */
	private final Map<String, List<String>> mDirPictures = new LinkedHashMap<String, List<String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_multi_picture_select);

		// initView must run before loadPictures, because the load callback uses mAdapter. The
		// selection is seeded first so the grid draws the right marks.
		initSelection();
		initView();
		loadPictures();
	}

	/** The paths passed in become the current selection. */
	private void initSelection() {
		// The list is static and outlives any one activity, so a selection from an earlier visit
		// is dropped before the passed paths are added.
		MultiPictureSelectAdapter.mSelectedImage.clear();
		Bundle extras = getIntent().getExtras();
		ArrayList<String> dataList = extras != null ? extras.getStringArrayList(KEY_DATA_LIST) : null;
		if (dataList != null) {
			for (String path : dataList) {
				// Nulls and repeats are skipped, e.g. ["a", "a", null] gives ["a"].
				if (path != null && !MultiPictureSelectAdapter.mSelectedImage.contains(path)) {
					MultiPictureSelectAdapter.mSelectedImage.add(path);
				}
			}
		}
	}

	private void initView() {
		TextView tvTitle = (TextView) findViewById(R.id.text_view_title_bar);
		if (tvTitle != null) {
			tvTitle.setText(R.string.photo_select);
		}
		View btnBack = findViewById(R.id.btn_back);
		if (btnBack != null) {
			btnBack.setVisibility(View.VISIBLE);
			btnBack.setOnClickListener(this);
		}

		GridView gridView = (GridView) findViewById(R.id.id_gridView);
		// The adapter starts on the empty mAllPictures and shows nothing until the load ends.
		mAdapter = new MultiPictureSelectAdapter(this, mAllPictures);
		gridView.setAdapter(mAdapter);

		mTextViewChooseDir = (TextView) findViewById(R.id.button_choose_dir);
		mTextViewChooseDir.setText(R.string.activity_multi_picture_select_all_picture);
		mTextViewChooseDir.setOnClickListener(this);
		findViewById(R.id.button_complete).setOnClickListener(this);
	}

	/** Reads the media store off the UI thread, then fills the grid. */
	private void loadPictures() {
		mProgressDialog = DialogManager.showProgressDialog(this, R.string.dialog_progress_loading_picture);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<String> pictures = queryPictures();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						onPicturesLoaded(pictures);
					}
				});
			}
		}).start();
	}

	private List<String> queryPictures() {
		List<String> pictures = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Only JPEG and PNG rows are read, newest modification first, taking just the file
			// path column.
			cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Images.Media.DATA },
					MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
					new String[] { "image/jpeg", "image/png" },
					MediaStore.Images.Media.DATE_MODIFIED + " DESC");
			while (cursor != null && cursor.moveToNext()) {
				String path = cursor.getString(0);
				// Rows whose file no longer exists are dropped.
				if (path != null && new File(path).exists()) {
					pictures.add(path);
				}
			}
		} catch (Exception e) {
			// On any failure the paths gathered so far are still returned, possibly none.
			LogTracer.printException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return pictures;
	}

	private void onPicturesLoaded(List<String> pictures) {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		// The dialog is closed first, but a finishing activity skips filling its lists.
		if (isFinishing()) {
			return;
		}
		mAllPictures.clear();
		mAllPictures.addAll(pictures);
		mDirPictures.clear();
		for (String path : pictures) {
			// Because pictures come newest first and the map keeps insertion order, folders are
			// listed by their newest picture, e.g. /a/1, /b/2, /a/3 gives {/a: [1, 3], /b: [2]}.
			String dir = new File(path).getParent();
			List<String> list = mDirPictures.get(dir);
			if (list == null) {
				list = new ArrayList<String>();
				mDirPictures.put(dir, list);
			}
			list.add(path);
		}
		mAdapter.setPathList(mAllPictures);
		if (mAllPictures.isEmpty()) {
			SystemInfo.Toast(this, R.string.no_picture);
		}
	}

	/** A list of "all pictures" and of every folder with its count; the choice fills the grid. */
	private void showChooseDirDialog() {
		// The keys are snapshotted so the dialog index maps back to a folder; item 0 is "all", so
		// folders are shifted by one.
		final List<String> dirs = new ArrayList<String>(mDirPictures.keySet());
		String[] items = new String[dirs.size() + 1];
		// E.g. 3 pictures in folders a and b give "All (3)", "a (2)", "b (1)".
		items[0] = getString(R.string.activity_multi_picture_select_all_picture) + " (" + mAllPictures.size() + ")";
		for (int i = 0; i < dirs.size(); i++) {
			items[i + 1] = new File(dirs.get(i)).getName() + " (" + mDirPictures.get(dirs.get(i)).size() + ")";
		}
		new AlertDialog.Builder(this).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					mTextViewChooseDir.setText(R.string.activity_multi_picture_select_all_picture);
					mAdapter.setPathList(mAllPictures);
				} else {
					// which 2 picks dirs.get(1), the second folder.
					String dir = dirs.get(which - 1);
					mTextViewChooseDir.setText(new File(dir).getName());
					mAdapter.setPathList(mDirPictures.get(dir));
				}
			}
		}).show();
	}

	private void returnSelection() {
		Intent data = new Intent();
		Bundle bundle = new Bundle();
		// A copy is returned, so the static list can later be cleared without touching the result.
		bundle.putStringArrayList(KEY_DATA_LIST, new ArrayList<String>(MultiPictureSelectAdapter.mSelectedImage));
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// No result is set here, so the caller gets RESULT_CANCELED.
			finish();
			break;
		case R.id.button_choose_dir:
			showChooseDirDialog();
			break;
		case R.id.button_complete:
			returnSelection();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// If the activity ends while still loading, the dialog is closed here; the worker's later
		// callback then sees isFinishing and stops.
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroy();
	}
}
