/*
 * Callback that receives the adapter position of a clicked row.
 */
package melravel.xxvideo.player;

public interface ItemClickListener {

    void onItemClick(int position);
}
