/*
 * Builds the drawer's rows from the ROWS string ids into a RecyclerView backed by a DrawerAdapter.
 * A tapped row's position is passed to the hosting activity, which must implement
 * ItemClickListener. The activity must call setUp after the view exists, to hand over its
 * DrawerLayout and the drawer's container view. Until then isDrawerOpen returns false and
 * closeDrawer has no layout to use.
 */
package melravel.xxvideo.player;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's drawer: its rows in the order MM_MainActivity_sion.onItemClick handles them.
 */
public class MMNavigationDrawerFragment extends Fragment implements ItemClickListener {
    /**
     * A row's index in this array is the position the activity receives, so reordering it changes
     * what each tap does there.
     */
    private static final int[] ROWS = { R.string.all_video, R.string.folder, R.string.last_watched,
            R.string.favorite, R.string.search, R.string.settings };

    private DrawerLayout drawerLayout;
    private View containerView;
    private DrawerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.mmfragment_drawer, container, false);
        List<DrawerItem> items = new ArrayList<>();
        for (int row : ROWS) {
            items.add(new DrawerItem(getString(row), null));
        }
        adapter = new DrawerAdapter(items);
        adapter.setItemClickListener(this);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        return list;
    }

    /**
     * fragmentId is the id of the drawer's container in the activity's layout, and closeDrawer and
     * isDrawerOpen pass that view to the DrawerLayout.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        containerView = getActivity().findViewById(fragmentId);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar,
                R.string.app_name, R.string.app_name);
        drawerLayout.addDrawerListener(toggle);
        // syncState matches the toolbar's drawer icon to whether the drawer is open right now.
        toggle.syncState();
    }

    @Override
    public void onItemClick(int position) {
        // The row is highlighted first, then the activity reacts, then the drawer closes. The cast
        // throws ClassCastException if the host doesn't implement ItemClickListener.
        adapter.setSelectedPosition(position);
        ((ItemClickListener) getActivity()).onItemClick(position);
        closeDrawer();
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(containerView);
    }

    public boolean isDrawerOpen() {
        return drawerLayout != null && drawerLayout.isDrawerOpen(containerView);
    }
}
