/*
 * Turns taps on a RecyclerView's rows into callbacks that carry the row's adapter position. Each
 * row gets the one shared click listener when it is attached to the window. That listener forwards
 * to whichever OnItemClickListener is set at tap time, so the listener may be set after addTo.
 */
package melravel.xxvideo.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives a RecyclerView item clicks: each row that it attaches reports its position when tapped.
 */
public class ItemClickSupport {
    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView recyclerView;
    private OnItemClickListener listener;

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // This replaces any click listener already set on the row's root view.
                view.setOnClickListener(clickListener);
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getChildAdapterPosition returns RecyclerView.NO_POSITION (-1) for a row being
                // removed or for data changed since layout, and that value is passed on unchanged.
                listener.onItemClicked(recyclerView, recyclerView.getChildAdapterPosition(v), v);
            }
        }
    };

    /**
     * Each call adds another attach listener to the view, so keep the returned object to set the
     * callback.
     */
    public static ItemClickSupport addTo(RecyclerView view) {
        return new ItemClickSupport(view);
    }

    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }
}
