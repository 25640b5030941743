/*
 * Lists the device's external videos that belong to one named bucket, or every video when that
 * name equals the localized "all" string. The name arrives in the fragment arguments and is read
 * in onCreate before the superclass setup runs. buildLoader then turns it into a MediaStore
 * selection.
 */
package melravel.xxvideo.player.fragment;

import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import melravel.xxvideo.player.R;

public class BucketVideosFragment extends VideosFragment
{
	private String bucketName;

	private String allLabel;

	/**
	 * Stores the bucket name in the arguments under EXTRA_ID, where onCreate reads it back.
	 */
	public static BucketVideosFragment newInstance(String bucketName)
	{
		Bundle b = new Bundle();
		b.putString("EXTRA_ID", bucketName);

		BucketVideosFragment frag = new BucketVideosFragment();

		frag.setArguments(b);

		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		bucketName = getArguments().getString("EXTRA_ID");

		allLabel = getString(R.string.all);

		super.onCreate(savedInstanceState);
	}

	@Override
	protected Loader<Cursor> buildLoader(int id, Bundle args)
	{
		String query = null;
		String[] queryArgs = null;

		// The "all" entry shows every video without a bucket filter.
		if (!allLabel.equals(bucketName))
		{
			// The ? placeholder keeps the name out of the SQL text. For example, bucket "Camera"
			// gives the selection bucket_display_name = ? with the args {"Camera"}.
			query = "bucket_display_name = ?";

			queryArgs = new String[] { bucketName };
		}

		return new CursorLoader(getActivity(),
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, query,
				queryArgs, null);
	}
}
