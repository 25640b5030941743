/*
 * Shows favorite entries from a cursor in a drag-sortable list and tracks their order by row id as
 * the user drags. The constructor records each row's _ID in cursor order. drop moves the matching
 * id in that list while the superclass reorders the display, so getOrder returns the ids in
 * on-screen order. getView binds each row's title and thumbnail from the track_name and stream
 * columns.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.LinkedList;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.app.MyApp;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import melravel.xxvideo.player.util.ImageLoader;

public class FavoriteDragAdapter extends SimpleDragSortCursorAdapter {

    /**
     * Index i holds the _ID of the row shown at position i. The list has to stay the same length
     * as the cursor so that the indices passed to drop line up.
     */
    final LinkedList<String> order = new LinkedList<>();
    private Context context;
    private int layoutRes;
    protected LayoutInflater inflater;

    private ImageLoader imageLoader;

    public FavoriteDragAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
        super(context, layout, c, from, to, flags);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.layoutRes = layout;
        imageLoader = MyApp.getInstance().getImageLoader();

        // An empty cursor leaves order empty. The loop leaves the cursor moved past its last row.
        if (c.moveToFirst()) {
            do {
                String id = c.getString(c.getColumnIndex(BaseColumns._ID));
                order.add(id);
            } while (c.moveToNext());
        }

    }

    public LinkedList<String> getOrder() {
        return order;
    }

    /**
     * The removal happens before the insertion, so to is applied to the shortened list. For
     * example, with [a,b,c], drop(0,2) removes a to give [b,c], then inserts it at 2 to give
     * [b,c,a].
     */
    @Override
    public void drop(int from, int to) {
        super.drop(from, to);
        Log.i("drop old", order.toString());
        String item = order.remove(from);
        order.add(to, item);
        Log.i("drop new", order.toString());
    }

    private static class ViewHolder {
        private TextView titleView;
        private ImageView imageView;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows reuse the holder
        // stored in their tag.
        if (null == row) {
            row = inflater.inflate(layoutRes, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) row.findViewById(R.id.title);
            holder.imageView = (ImageView) row.findViewById(R.id.image);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        Cursor cursor = (Cursor) getItem(position);
        // Concatenating with "" always yields a String; a null column becomes the text "null". The
        // stream value below is handled the same way before it reaches the thumbnail loader.
        String title = "" + cursor.getString(cursor.getColumnIndex("track_name"));
        String uri = cursor.getString(cursor.getColumnIndex("stream"));

        holder.titleView.setText(title);
        imageLoader.loadThumbnail("" + uri, holder.imageView);

        return row;
    }
}
