/*
 * Builds a background loader that collects the distinct bucket display names of all external
 * videos. The loader queries MediaStore for the bucket and data columns and walks every row. It
 * adds each name to a HashSet, so duplicates collapse and row order is not kept.
 */
package melravel.xxvideo.player.loaders;

import android.content.AsyncTaskLoader;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

public class BucketLoaders {

	/**
	 * The context is captured as final so the anonymous loader can use its content resolver on the
	 * background thread.
	 */
	public static Loader<HashSet<String>> createBucketLoader(final Context context) {
		return new AsyncTaskLoader<HashSet<String>>(
				context) {
			@Override
			public HashSet<String> loadInBackground() {
				return queryBucketNames();
			}

			public HashSet<String> queryBucketNames() {
				HashSet<String> bucketList = new HashSet<String>();
				String bucket;
				String[] projection = { MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
						MediaStore.Video.Media.DATA };

				ContentResolver cr = context.getContentResolver();

				Cursor c = cr.query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
						null, null, null);

				// A null cursor, or one with no rows, yields an empty set.
				if (c != null) {
					if (c.moveToFirst()) {
						int bucketColumn = c.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

						do {
							bucket = c.getString(bucketColumn);

							// A null column value comes back as null and is stored as a single
							// null entry, because HashSet accepts null.
							bucketList.add(bucket);
						} while (c.moveToNext());
					}

					// The close sits inside the null check after the loop, so the cursor is
					// released whether or not it had rows.
					c.close();
				}
				return bucketList;
			}
		};
	}

}
