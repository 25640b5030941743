/*
 * Binds saved playlist entries from a cursor into list or grid rows and opens the item menu screen
 * when a row's menu button is tapped. bindView first lets SimpleCursorAdapter fill the mapped
 * views, then sets the duration, date and thumbnail, and tags the menu button with the cursor
 * position. onClick reads that tag, moves the adapter's cursor to it and builds the track with
 * PlaylistDao.fromCursor. It then starts MM_MenuActivity_sion, passing the track and this
 * playlist's name.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Parcelable;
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
import melravel.xxvideo.player.db.PlaylistDao;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.ImageLoader;

public class FavoriteVideosAdapter extends SimpleCursorAdapter implements View.OnClickListener {

    private Context context;
    private LayoutInflater inflater;
    private int layoutRes;
    private ImageLoader imageLoader;
    private boolean gridMode;
    private String playlistName;

    public FavoriteVideosAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to, String playlistName) {
        super(context, layout, c, from, to, 0);
        this.layoutRes = layout;
        this.playlistName = playlistName;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        imageLoader = MyApp.getInstance().getImageLoader();
        // The static flag is read once here; later changes do not affect an existing adapter.
        gridMode = BaseActivity.gridMode != 0;
        if (gridMode) {
            // The grid layout must contain the same view ids that bindView looks up, except
            // titlePublishedAt, which may be absent.
            layoutRes = R.layout.mmrow_video_grid;
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflating with a null parent means the layout parameters on the row XML's root are not
        // applied.
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        ImageView menuButton = (ImageView) row.findViewById(R.id.menuButton);
        TextView durationView = (TextView) row.findViewById(R.id.time);
        TextView publishedAtView = (TextView) row.findViewById(R.id.titlePublishedAt);

        String path = cursor.getString(cursor.getColumnIndex("stream"));
        cursor.getString(cursor.getColumnIndex("type"));
        cursor.getString(cursor.getColumnIndex("artwork"));
        String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
        String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));

        // onClick uses this tag to find the row again. It holds the cursor position at bind time.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);
        durationView.setVisibility(View.VISIBLE);
        durationView.setText(duration);

        ImageView thumbnailView = (ImageView) row.findViewById(R.id.thumbnail);
        // The old bitmap is cleared first so that a recycled row does not show the previous
        // entry's thumbnail while the new one loads.
        thumbnailView.setImageBitmap(null);
        imageLoader.loadThumbnail(path, thumbnailView);

        // Only some row layouts contain this view.
        if (publishedAtView != null) {
            publishedAtView.setText(publishedAt);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.menuButton) {
            Integer position = (Integer) v.getTag();
            Cursor cursor = getCursor();
            // This moves the adapter's own cursor, and it must come before fromCursor, which is
            // given the cursor at that row.
            cursor.moveToPosition(position);
            SearchSettings track = PlaylistDao.fromCursor(cursor);
            // The cast throws ClassCastException unless the SearchSettings object implements
            // Parcelable. EXTRA_IS_FAVORITE is true here, and the playlist name tells the menu
            // screen which list the entry came from.
            context.startActivity(new Intent(context, MM_MenuActivity_sion.class)
                    .putExtra("EXTRA_TRACK", (Parcelable) track)
                    .putExtra("EXTRA_IS_FAVORITE", true)
                    .putExtra("EXTRA_PLAYLIST_NAME", playlistName)
            );
        }
    }
}
