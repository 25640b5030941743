/*
 * Shows every video in external storage in a grid and plays the one that is tapped. onCreateView
 * inflates the layout from getListLayout, finds the grid and calls setupGrid. setupGrid binds a
 * VideoCursorAdapter that maps the title column to the row title, starts a loader and sets the
 * click handler. Subclasses override buildLoader to add a selection or sort order; here it has
 * neither.
 */
package melravel.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.VideoCursorAdapter;

public class VideosFragment extends CursorListFragment
{
	/**
	 * Static, so one counter is shared by this class and all subclasses, and it only grows for the
	 * life of the process.
	 */
	protected static int videoLoaderId = "VideoMedia".hashCode();

	public VideosFragment()
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		int layout = getListLayout();

		View root = inflater.inflate(layout, container, false);

		listView = (AbsListView) root.findViewById(R.id.grid);

		setupGrid();

		return root;
	}

	protected void setupGrid()
	{
		String[] from = { "title" };
		int[] to = { R.id.title };

		// Created with no cursor, so rows appear only after a cursor is supplied to the adapter.
		adapter = new VideoCursorAdapter(getActivity(), R.layout.mmrow_video, null,
				from, to);

		listView.setAdapter(adapter);

		// A new id each time means restartLoader starts a separate loader rather than replacing
		// another instance's one.
		getActivity().getLoaderManager().restartLoader(nextLoaderId(), null,
				this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Cursor c = (Cursor) parent.getItemAtPosition(position);

				playFromCursor(getActivity(), c, position, true);
			}
		});
	}

	// Each call hands out a new loader id so every instance gets its own loader.
	private int nextLoaderId()
	{
		// Post-increment returns the current value and then adds one. The first call gets the hash
		// of "VideoMedia" and the next call gets that hash plus one.
		return videoLoaderId++;
	}

	@Override
	protected Loader<Cursor> buildLoader(int id, Bundle args)
	{
		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				null);
	}
}
