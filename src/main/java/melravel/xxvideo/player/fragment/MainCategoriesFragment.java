/*
 * Hosts a sort-mode spinner whose choice decides which sorted video list is shown. The spinner is
 * filled from the entries_sort string array. Each selection builds a SortedVideosFragment for that
 * position, hands it to replaceMainFragment, and saves the position in Prefs under
 * SPINNER_POSITION_SORT. When the view is built, the saved position is selected again in the
 * spinner.
 */
package melravel.xxvideo.player.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.SectionSpinnerAdapter;
import melravel.xxvideo.player.util.Prefs;

public class MainCategoriesFragment extends BaseMediaFragment
{

	private static final int mainCategoriesHash = "MainCategories".hashCode();

	/**
	 * Swaps the given fragment into R.id.mainLayout with a committed transaction, and ignores a
	 * null fragment.
	 */
	@Override
	protected void replaceContainerFragment(Fragment fragment)
	{
		if (fragment != null)
		{
			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.mainLayout,
							fragment).commit();
		}
	}

	private Spinner sortSpinner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{

		View root = inflater.inflate(
				R.layout.mmfragment_videos_and_categories, container,
				false);

		initSpinner(root);

		return root;
	}

	private ArrayAdapter<String> sortAdapter;

	/**
	 * Must run after inflation, because it looks up the spinner inside the given root view.
	 */
	private void initSpinner(View root)
	{
		sortSpinner = (Spinner) root.findViewById(R.id.spinner);

		String[] entriesArray = getResources().getStringArray(
				R.array.entries_sort);

		sortAdapter = new SectionSpinnerAdapter(getActivity(),
				entriesArray, SectionSpinnerAdapter.Section.VIDEOS);

		sortAdapter.setDropDownViewResource(R.layout.mmsimple_spinner_dropdown_item);

		sortSpinner.setAdapter(sortAdapter);

		sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id)
			{

				// The spinner position is passed straight through as the sort mode, so the order
				// of entries_sort must match the cases in SortedVideosFragment.buildLoader.
				Fragment frag = SortedVideosFragment.newInstance(position);

				replaceMainFragment(frag);

				// Saving after each pick lets the next initSpinner call restore the same sort
				// mode.
				Prefs.putInt(getActivity(), "SPINNER_POSITION_SORT",
						position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{
			}
		});

		// Restore the last chosen sort mode, falling back to the first one.
		int pos = Prefs.getInt(getActivity(),
				"SPINNER_POSITION_SORT", 0);

		// A stored position past the end of the current entries falls back to 0; for example, a
		// stored 9 with 8 entries selects the first entry.
		if (pos < sortAdapter.getCount())
		{
			sortSpinner.setSelection(pos);
		} else
		{
			sortSpinner.setSelection(0);
		}
	}

}
