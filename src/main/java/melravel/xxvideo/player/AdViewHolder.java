/*
 * Looks up a tile's image, title and background views once, when the holder is made, so the
 * adapter can bind each promoted app without searching the layout again.
 */
package melravel.xxvideo.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One promoted app's tile in the start screen's grid (adview_listitem).
 */
public class AdViewHolder extends RecyclerView.ViewHolder {
    public ImageView icon;
    public TextView title;
    public View background;

    public AdViewHolder(View itemView) {
        super(itemView);
        icon = (ImageView) itemView.findViewById(R.id.image);
        title = (TextView) itemView.findViewById(R.id.title);
        background = itemView.findViewById(R.id.background);
    }
}
