/*
 * Shows MediaStore video rows as search results, with a title and a thumbnail loaded from the file
 * path, both in the list and in a dropdown. bindView and getDropDownView both call bindResult,
 * which reads the TITLE and DATA columns and starts the thumbnail load.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.util.ImageLoader;

public class SearchResultsAdapter extends SimpleCursorAdapter {

    /**
     * This value is shared by all instances and used both by the superclass constructor and by
     * newView.
     */
    private static int layoutRes = R.layout.mmrow_search_video;
    protected LayoutInflater inflater;
    protected Context context;

    private final ImageLoader imageLoader;

    public SearchResultsAdapter(Context context, Cursor cursor, String[] from, int[] to) {
        super(context, layoutRes, cursor, from, to, 0);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = MyApp.getInstance().getImageLoader();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(layoutRes, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        bindResult(view, cursor);
    }

    private View bindResult(View result, Cursor cursor) {
        TextView titleView = (TextView) result.findViewById(R.id.title);
        ImageView thumbnailView = (ImageView) result.findViewById(R.id.thumbnail);

        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        titleView.setText(title);
        // The stale bitmap is cleared before the load so that a recycled view does not briefly
        // show another video.
        thumbnailView.setImageBitmap(null);
        imageLoader.loadThumbnail(path, thumbnailView);

        return result;
    }

    @Override
    public View getDropDownView(int position, View row, ViewGroup parent) {
        // A new dropdown row is inflated on every call, and the recycled view is ignored.
        row = inflater.inflate(layoutRes, parent, false);
        // getItem returns the adapter's cursor moved to this position. bindResult is called
        // without super.bindView, so dropdown rows fill only the title and thumbnail, not the
        // from/to mapped views.
        Cursor cursor = (Cursor) getItem(position);

        return bindResult(row, cursor);
    }
}
