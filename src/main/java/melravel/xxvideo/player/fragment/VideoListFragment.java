/*
 * Lists recently viewed videos. Their ids come from the provider's last-viewed table, and the
 * matching rows are loaded from the MediaStore external video collection. Creating the view binds
 * an empty VideoCursorAdapter and restarts a loader whose query buildLoader supplies; tapping a
 * row plays from that cursor position.
 */
package melravel.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.VideoCursorAdapter;
import melravel.xxvideo.player.db.MyProvider;

public class VideoListFragment extends CursorAdapterFragment {
	protected static int lastViewedLoaderId = "MainLastView".hashCode();

	protected AbsListView gridView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		final View rootView = inflater.inflate(getListLayout(), container, false);
		gridView = (AbsListView) rootView.findViewById(R.id.grid);

		setupGrid();

		return rootView;
	}

	protected void setupGrid() {
		String[] fromColumns = { MediaStore.Video.VideoColumns.TITLE };
		int[] toViews = new int[] { R.id.title };

		// Starts with a null cursor. Because restartLoader gets a new id on each call, an earlier
		// loader is never reused.
		adapter = new VideoCursorAdapter(getActivity(), R.layout.mmrow_video, null, fromColumns, toViews);
		gridView.setAdapter(adapter);
		getActivity().getLoaderManager().restartLoader(nextLoaderId(), null, this);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Cursor cursor = (Cursor) parent.getItemAtPosition(position);
				playFromCursor(getActivity(), cursor, position, false);
			}
		});

	}

	protected int nextLoaderId() {
		// Static and post-incremented, so ids are shared by all instances: the first call returns
		// the hash of "MainLastView" and each later call returns one more.
		return lastViewedLoaderId++;
	}

	@Override
	protected Loader<Cursor> buildLoader(int id, Bundle args) {

		// Collects track_id values newest first and joins them with commas, skipping the separator
		// after the last row; ids 12, 7 and 3 give _id IN (12,7,3). No sort order is passed to the
		// loader, so the result order comes from the provider.
		StringBuilder selection = new StringBuilder();
		Cursor cursor = getActivity().getContentResolver().query(MyProvider.LAST_VIEWED_URI, null, null, null, MediaStore.Video.VideoColumns.DATE_ADDED + " DESC");
		if (cursor != null && cursor.moveToFirst()) {
			do {
				selection.append(cursor.getString(cursor.getColumnIndex("track_id")));
				if (!cursor.isLast())
					selection.append(",");
			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		selection = new StringBuilder().append(BaseColumns._ID).append(" IN (").append(selection.toString()).append(")");
		return new CursorLoader(getActivity(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, selection.toString(), null, null);
	}
}
