/*
 * Lists all external videos in an order chosen by an integer mode, which the sort spinner supplies
 * as its position. newInstance stores the mode in the arguments and onCreate reads it back.
 * buildLoader maps the mode to a MediaStore ORDER BY clause.
 */
package melravel.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

public class SortedVideosFragment extends VideosFragment
{

	private int sortOrder;

	public static SortedVideosFragment newInstance(int sortOrder)
	{
		Bundle b = new Bundle();
		b.putInt("EXTRA_ID", sortOrder);

		SortedVideosFragment frag = new SortedVideosFragment();

		frag.setArguments(b);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// A missing EXTRA_ID defaults to mode 0, which sorts by title ascending.
		sortOrder = getArguments().getInt("EXTRA_ID", 0);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> buildLoader(int id, Bundle args)
	{
		String sortString = null;

		// The sort mode is the position chosen in the sort spinner.
		switch (sortOrder)
		{
		case 0:
			sortString = "title ASC";
			break;
		case 1:
			sortString = "title DESC";
			break;
		// For dates, the newest-first mode comes before oldest-first, the reverse of the title and
		// duration pairs.
		case 2:
			sortString = "date_added DESC";
			break;
		case 3:
			sortString = "date_added ASC";
			break;
		case 4:
			sortString = "duration ASC";
			break;
		case 5:
			sortString = "duration DESC";
			break;
		case 6:
			sortString = "_size ASC";
			break;
		case 7:
			sortString = "_size DESC";
			break;
		// Any mode outside 0 to 7 leaves sortString null, so no ORDER BY is passed and the
		// provider chooses the order.
		default:
			break;
		}

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null,
				sortString);
	}
}
