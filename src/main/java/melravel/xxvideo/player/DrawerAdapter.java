/*
 * Shows the navigation drawer's rows in a RecyclerView, each row holding a DrawerItem's name and
 * icon. One row can be highlighted as selected and one as pressed. A touch listener tracks the
 * pressed row, and a click listener passes the row's adapter position to the ItemClickListener;
 * the host calls setSelectedPosition to move the selection. Both positions are kept in the
 * adapter, and each change redraws only the affected rows through notifyItemChanged.
 */
package melravel.xxvideo.player;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until the host selects another.
     */
    private int selectedPosition;
    private ItemClickListener listener;
    private List<DrawerItem> items;
    /**
     * -1 means that no row is pressed.
     */
    private int pressedPosition = -1;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.mmdrawer_row, parent, false);
        final ViewHolder holder = new ViewHolder(row);
        // Down, up, cancel and move return false, so the event still reaches the click listener
        // below; any other action returns true and is consumed here.
        row.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // pressed
                        setPressedPosition(holder.getAdapterPosition());
                        return false;
                    case MotionEvent.ACTION_UP:
                        // released
                        setPressedPosition(-1);
                        return false;
                    case MotionEvent.ACTION_CANCEL:
                        // cancelled
                        setPressedPosition(-1);
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        return false;
                    default:
                        return true;
                }
            }
        });
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clicks are ignored until a listener has been set.
               if (listener != null){
                    listener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
        return holder;
    }

    /**
     * Both the old row and the new row are redrawn so that the highlight moves. Moving from 2 to 5
     * notifies 2, then 5. The position is not range-checked.
     */
    public void setSelectedPosition(int position) {
        int lastPosition = selectedPosition;
        this.selectedPosition = position;
        notifyItemChanged(lastPosition);
        notifyItemChanged(position);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.titleView.setText(items.get(position).getName());
        holder.titleView.setCompoundDrawablesWithIntrinsicBounds(items.get(position).getIcon(), null, null, null);

        // Either the selected state or the pressed state gives the gray background. Transparent is
        // set explicitly in the other branch because a recycled row may still carry the gray
        // background.
        if (selectedPosition == position || pressedPosition == position) {
            holder.itemView.setBackgroundColor(holder.itemView.getContext().getResources().getColor(R.color.selected_gray));
        } else {
            holder.itemView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Negative positions are not notified. For example, pressing row 3 and then releasing it
     * notifies row 3 once on down (-1 to 3) and once on up (3 to -1).
     */
    private void setPressedPosition(int position) {
        int lastPosition = pressedPosition;
        pressedPosition = position;
        if (lastPosition >= 0) {
            notifyItemChanged(lastPosition);
        }
        if (position >= 0) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;

        public ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.item_name);
        }
    }
}
