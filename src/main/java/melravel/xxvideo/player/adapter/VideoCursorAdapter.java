/*
 * Binds device videos from a MediaStore cursor into list or grid rows and opens the item menu when
 * a row's menu button is tapped. bindView fills the title, the formatted duration and the date
 * added, starts the thumbnail load from the file path, and tags the menu button with the cursor
 * position. onClick moves the cursor back to that position, copies its columns into a new
 * SearchSettings, and passes that object to MM_MenuActivity_sion as a non-favorite.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.MM_MenuActivity_sion;
import melravel.xxvideo.player.R;
import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.ImageLoader;
import melravel.xxvideo.player.util.Prefs;

public class VideoCursorAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private int layoutRes;
    protected LayoutInflater inflater;
    private ImageLoader imageLoader;
    private FragmentActivity activity;
    private boolean gridMode;

    public VideoCursorAdapter(FragmentActivity activity, int layout, Cursor c, String[] from, int[] to) {
        super(activity, layout, c, from, to, 0);
        this.layoutRes = layout;
        // The static flag is read once; an existing adapter keeps the layout it chose here.
        gridMode = BaseActivity.gridMode != 0;
        if (gridMode) {
            layoutRes = R.layout.mmrow_video_grid;
        }
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.imageLoader = MyApp.getInstance().getImageLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        ImageView menuButton = (ImageView) row.findViewById(R.id.menuButton);
        TextView titleView = (TextView) row.findViewById(R.id.title);
        TextView publishedAtView = (TextView) row.findViewById(R.id.titlePublishedAt);
        TextView durationView = (TextView) row.findViewById(R.id.time);
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        // MediaStore stores DURATION in milliseconds, so it is divided by 1000 before formatting.
        // For example, 125000 becomes 125, which is then passed to formatDuration.
        Long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
        // MediaStore stores DATE_ADDED in seconds since the epoch, and the value is passed
        // unchanged to formatDate.
        long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

        titleView.setText(title);
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        durationView.setText("Duratation: " + Prefs.formatDuration(duration / 1000));
        // Only some row layouts contain this view.
        if (publishedAtView != null) {
            publishedAtView.setText("Date: " + Prefs.formatDate(dateAdded));
        }

        ImageView thumbnailView = (ImageView) row.findViewById(R.id.thumbnail);
        imageLoader.loadThumbnail(path, thumbnailView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            Integer position = (Integer) v.getTag();
            Cursor cursor = getCursor();
            // This repositions the adapter's own cursor, so the reads below come from the tapped
            // row.
            cursor.moveToPosition(position);

            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));
            String bucket = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));

            // The fields are filled as follows: name is the video id, album is the bucket name,
            // bucket is the bucket id, label is the formatted duration, description is the file
            // path, folder is the constant "studiovideo", filter is the formatted date, and path
            // is the title. Code that reads the extra must use the same mapping.
            SearchSettings track = new SearchSettings();
            track.setName(videoId);
            track.setAlbum(bucketName);
            track.setBucket(bucket);
            track.setLabel(Prefs.formatDuration(duration / 1000));
            track.setDescription(path);
            track.setFolder("studiovideo");
            track.setFilter(Prefs.formatDate(dateAdded));
            track.setPath(title);
            // The cast throws ClassCastException unless the SearchSettings object implements
            // Parcelable. Unlike FavoriteVideosAdapter, this passes false for EXTRA_IS_FAVORITE
            // and sends no playlist name.
            activity.startActivity(new Intent(activity, MM_MenuActivity_sion.class)
                    .putExtra("EXTRA_TRACK", (Parcelable) track)
                    .putExtra("EXTRA_IS_FAVORITE", false)
            );
        }
    }
}
