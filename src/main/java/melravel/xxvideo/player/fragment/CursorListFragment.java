/*
 * Base for list or grid fragments fed by a loader. Subclasses supply buildLoader and set listView
 * and adapter, and each finished Cursor is swapped into the adapter.
 */
package melravel.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.SimpleCursorAdapter;

 public abstract class CursorListFragment extends BaseMediaFragment implements
         LoaderManager.LoaderCallbacks {
    /**
     * A single static id shared by every subclass, unlike the per-class id in
     * CursorAdapterFragment.
     */
    protected static  int loaderId = 3242234;
    protected AbsListView listView;
    protected SimpleCursorAdapter adapter;
    protected final String simpleName = getClass().getSimpleName();
    protected Class<?> fragmentClass = getClass();
    protected boolean loaderEnabled = true;

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        updateCursor(loader, (Cursor) cursor);
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle b) {
        return buildLoader(id, b);
    }

    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        // Nothing happens until a subclass has created the adapter. Unlike CursorAdapterFragment,
        // this class keeps no reference to the cursor.
        if (adapter != null && cursor != null) {
            adapter.swapCursor(cursor);
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Swapping in null on reset drops the adapter's hold on a cursor the loader is about to
        // release.
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }


    protected abstract Loader<Cursor> buildLoader(int id, Bundle b);

}
