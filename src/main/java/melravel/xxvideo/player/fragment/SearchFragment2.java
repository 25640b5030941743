/*
 * Shows external videos whose title contains a search text, with the same grid and tap-to-play
 * behavior as VideosFragment. It differs in using one fixed loader id and a title filter. The
 * query arrives in the arguments and is read in onCreate. onCreateView then inflates the list
 * layout, finds the grid and calls setupGrid, which binds a VideoCursorAdapter, restarts the
 * loader and sets the click handler.
 */
package melravel.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.VideoCursorAdapter;

public class SearchFragment2 extends VideosFragment
{
	/**
	 * A single id shared by all instances, so every search uses the same loader slot.
	 */
	protected static int searchLoaderId = "SearchMedia".hashCode();

	private String searchQuery;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		int layout = getListLayout();

		// The layout from getListLayout must contain an AbsListView with the id grid, or the cast
		// and setupGrid fail.
		View root = inflater.inflate(layout, container, false);

		listView = (AbsListView) root.findViewById(R.id.grid);

		setupGrid();

		return root;
	}

	public static SearchFragment2 newInstance(String query)
	{
		Bundle b = new Bundle();
		b.putString("EXTRA_QUERY", query);

		SearchFragment2 frag = new SearchFragment2();

		frag.setArguments(b);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle args = getArguments();

		// Without arguments, searchQuery stays null and buildLoader applies no filter, so every
		// video is listed.
		if (args != null)
		{
			searchQuery = args.getString("EXTRA_QUERY");
		}
	}

	@Override
	protected void setupGrid()
	{
		String[] from = { "title" };
		int[] to = { R.id.title };

		adapter = new VideoCursorAdapter(getActivity(), R.layout.mmrow_video, null,
				from, to);

		listView.setAdapter(adapter);

		// restartLoader replaces any loader already held under the fixed search id, so each setup
		// runs a fresh query.
		getActivity().getLoaderManager().restartLoader(searchLoaderId, null,
				this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				// For a cursor adapter the item is the cursor moved to the tapped row, which goes
				// to playFromCursor with its position.
				Cursor c = (Cursor) parent.getItemAtPosition(position);

				playFromCursor(getActivity(), c, position, true);
			}
		});
	}

	@Override
	protected Loader<Cursor> buildLoader(int id, Bundle args)
	{
		String query = null;
		String[] queryArgs = null;

		// A null or empty search text means no selection, so all videos are returned.
		if (!TextUtils.isEmpty(searchQuery))
		{
			query = "title like ?";
			// The % wrapping makes LIKE match the text anywhere in the title. For example, "cat"
			// becomes %cat% and matches "My cat clip". A % or _ typed by the user also acts as a
			// wildcard.
			queryArgs = new String[] { "%" + searchQuery + "%" };
		}

		Log.i("getCursorLoader", searchQuery + "");
		Log.i("getCursorLoader", query + "");

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, query,
				queryArgs, null);
	}
}
