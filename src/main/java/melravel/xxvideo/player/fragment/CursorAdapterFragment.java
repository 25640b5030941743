/*
 * Base for fragments that show a loader's Cursor in a SimpleCursorAdapter. Subclasses provide the
 * loader through buildLoader and set adapter, and the callbacks here swap each loaded cursor into
 * that adapter.
 */
package melravel.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.SimpleCursorAdapter;

 public abstract class CursorAdapterFragment extends BaseMediaFragment implements
         LoaderManager.LoaderCallbacks {
    protected SimpleCursorAdapter adapter;
    protected Cursor cursor;
    protected final String simpleName = getClass().getSimpleName();
    protected Class<?> fragmentClass = getClass();
    /**
     * Derived from the runtime subclass name, so each subclass gets its own id unless two names
     * share a hash.
     */
    protected int loaderId = fragmentClass.getSimpleName().hashCode();
    protected boolean loaderEnabled = true;

    @Override
    public void onLoadFinished(Loader loader, Object cursor) {
        updateCursor(loader, (Cursor) cursor);
    }


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setHasOptionsMenu(false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle b) {
        return buildLoader(id, b);
    }

    public void updateCursor(Loader<Cursor> loader, Cursor cursor) {
        if (adapter != null && cursor != null) {
            // swapCursor returns the old cursor without closing it. A null cursor or a missing
            // adapter leaves everything as it was.
            adapter.swapCursor(cursor);
            this.cursor = cursor;
        }
    }


    @Override
    public void onLoaderReset(Loader loader) {
        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }


    protected abstract Loader<Cursor> buildLoader(int id, Bundle b);
}
