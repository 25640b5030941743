/*
 * Shows a spinner of video folders above the main area. A loader from BucketLoaders produces the
 * folder names, and the spinner lists them after an "all" entry. Choosing an entry swaps in a
 * BucketVideosFragment for that folder and remembers the choice in shared preferences.
 */
package melravel.xxvideo.player.fragment;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.HashSet;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.SectionSpinnerAdapter;
import melravel.xxvideo.player.loaders.BucketLoaders;

/**
 * A simple {@link android.support.v4.app.Fragment} subclass.
 */
public class CategoriesFragment extends BaseMediaFragment {
    /**
     * Hashing a fixed string gives the same loader id every time, so initLoader reuses an existing
     * loader for this fragment.
     */
    private static final int categoriesLoaderId = "MainCategories".hashCode();
    private Spinner spinner;
    private ArrayAdapter<String> categoryAdapter ;
    /**
     * Replaced by each non-null loader result.
     */
    private HashSet<String> categories = new HashSet<String>();
    private LoaderManager.LoaderCallbacks<HashSet<String>> categoriesCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public void onLoadFinished(Loader loader, Object folders) {
            updateCategories(loader, (HashSet<String>) folders);

        }
        public void updateCategories(Loader<HashSet<String>> loader,final HashSet<String> c){
            // A null result is ignored, leaving the previous folders and spinner in place.
            if(c!=null) {
                categories = c;
                populateSpinner(c);
            }
        }
        @Override
        public void onLoaderReset(Loader loader) {

        }

        @Override
        public Loader<HashSet<String>> onCreateLoader(int id, Bundle b) {
            return BucketLoaders.createBucketLoader(getActivity().getApplicationContext());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v= inflater
                .inflate(R.layout.mmfragment_videos_and_categories, container, false);
        spinner = (Spinner) v.findViewById(R.id.spinner);
        // Uses the activity's framework LoaderManager. forceLoad makes the loader run again each
        // time the view is created, even when initLoader returns an existing one.
        getActivity().getLoaderManager().initLoader(categoriesLoaderId, savedInstanceState, categoriesCallbacks).forceLoad();
        return v;
    }
    private void populateSpinner(HashSet<String> c) {
        final ArrayList<String> entries = new ArrayList<String>();
        final String all = getString(R.string.all);
        entries.add(all);
        // The localized "all" entry always sits at index 0, followed by the folder names in
        // HashSet iteration order.
        for(String entry:c){
            entries.add(entry);
        }
        categoryAdapter = new  SectionSpinnerAdapter(getActivity(), entries.toArray (new String[]{}), SectionSpinnerAdapter.Section.FOLDERS);
        categoryAdapter.setDropDownViewResource(R.layout.mmsimple_spinner_dropdown_item);
        spinner.setAdapter(categoryAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
                final String val = (String)parent.getItemAtPosition(position);
                // Picking "all" passes its display text to BucketVideosFragment like any folder
                // name.
                replaceMainFragment(BucketVideosFragment.newInstance(val));
                // The folder name is saved, not the position, since the order changes between loads.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit().putString("SPINNER_FOLDER_CATEGORIES", val).apply();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The saved folder defaults to the "all" text, so with nothing saved indexOf returns 0. A
        // name no longer in the list returns -1.
        int selected = entries.indexOf(PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("SPINNER_FOLDER_CATEGORIES", all));
        // Falls back to the first entry when the saved folder is gone.
        if(selected>=0) {
            spinner.setSelection(selected);
        } else {
            spinner.setSelection(0);
        }
    }
}
