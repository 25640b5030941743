/*
 * Shows a list of SearchSettings tracks, each with a title and a thumbnail, and a play icon only
 * on the selected row. The constructor copies the given list into ArrayAdapter's own storage, and
 * getView reads items back through getItem. setSelectedPosition only stores the index and triggers
 * no redraw, so the icon moves when rows are next bound.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.ImageLoader;

public class TrackListAdapter extends ArrayAdapter<SearchSettings> {

    private int layoutRes = R.layout.mmrow_track_list_video;
    private Context context;
    protected LayoutInflater inflater;
    protected MyApp app;
    private ArrayList<SearchSettings> tracks;
    /**
     * Starts at 0, so the first row shows the play icon until another index is set.
     */
    private int selectedPosition;

    private ImageLoader imageLoader;

    public TrackListAdapter(Context context, ArrayList<SearchSettings> tracks) {
        // The resource id is 0 because getView is overridden and inflates layoutRes itself.
        super(context, 0);
        this.context = context;
        this.tracks = tracks;
        inflater = LayoutInflater.from(this.context);
        this.app = MyApp.getInstance();
        this.imageLoader = app.getImageLoader();
        // addAll copies the items into ArrayAdapter's internal list. Later changes to the caller's
        // list do not reach the displayed rows.
        addAll(tracks);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    private static class ViewHolder {

        private TextView titleView;
        private ImageView thumbnailView, playIcon;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        final ViewHolder holder;
        if (null == row) {
            row = inflater.inflate(layoutRes, parent, false);

            holder = new ViewHolder();
            holder.titleView = (TextView) row.findViewById(R.id.title);
            holder.thumbnailView = (ImageView) row.findViewById(R.id.image);
            holder.playIcon = (ImageView) row.findViewById(R.id.play);

            row.setTag(holder);

        } else {
            holder = (ViewHolder) row.getTag();
        }

        final SearchSettings track = getItem(position);
        // The title comes from getSourcePath and the thumbnail from getDescription.
        // VideoCursorAdapter stores the file path in the description, so that is the source the
        // loader receives.
        holder.titleView.setText(track.getSourcePath());
        imageLoader.loadThumbnail(track.getDescription(), holder.thumbnailView);

        // Both branches are set because rows are recycled. GONE also collapses the icon's space on
        // rows that are not selected.
        if (getSelectedPosition() == position) {
            holder.playIcon.setVisibility(View.VISIBLE);
        } else {
            holder.playIcon.setVisibility(View.GONE);
        }

        return row;
    }
}
