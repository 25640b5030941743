/*
 * Search screen for local videos. Typing in the autocomplete box runs a title LIKE query against
 * the MediaStore external video collection and shows the matches as suggestions. Every route to a
 * search ends in performSearch: picking a suggestion, the search button, the keyboard's done
 * action, or choosing a voice match. performSearch hides the keyboard and puts a SearchFragment2
 * built from the current text into R.id.searchResultLayout. Voice input starts a speech recognizer
 * with request code 10, and the three-argument override turns its results into a pick list.
 */
package melravel.xxvideo.player.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.SearchResultsAdapter;

public class SearchFragment extends BaseMediaFragment {

	private SearchResultsAdapter searchAdapter;
	/**
	 * Kept in a field so the list's item listener, which is created before the dialog exists, can
	 * dismiss it.
	 */
	private AlertDialog resultDialog = null;

	private AutoCompleteTextView searchInput;
	private ImageView voiceButton;


	private void setupVoiceButton(View view) {
		voiceButton = (ImageView) view.findViewById(R.id.voiceButton);
		voiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.voice_search));
				// Request code 10 is the value the result override checks; results with any other
				// code are ignored there.
				startActivityForResult(intent, 10);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> matchText = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			// A null or empty match list only shows a toast; otherwise the matches are offered as
			// a list inside a dialog.
			if (matchText == null || matchText.size() <= 0) {
				Toast.makeText(getActivity(), R.string.nothing_found, Toast.LENGTH_SHORT).show();
			} else {
				final FragmentActivity activity = getActivity();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				ListView matchList = new ListView(activity);
				ArrayAdapter<String> suggestionsAdapter = new ArrayAdapter<String>(activity,
						android.R.layout.simple_list_item_1, matchText);
				matchList.setAdapter(suggestionsAdapter);
				matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The chosen match goes into the box before searching, because
						// performSearch reads the box's text.
						String text = (String) parent.getItemAtPosition(position);
						searchInput.setText(text);
						performSearch();
						resultDialog.dismiss();
					}
				});
				builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
				resultDialog = builder.create();
				resultDialog.setView(matchList);
				resultDialog.show();
				Log.i("REQUEST_VOICE_SEARCH", matchText.toString());
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.mmfragment_search, container, false);

		ImageView searchButton = (ImageView) root.findViewById(R.id.searchButton);
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				performSearch();
			}
		});
		searchInput = (AutoCompleteTextView) root.findViewById(R.id.autocomplete);

		// Starts with no cursor; the filter query provider supplies cursors as the user types. The
		// string converter sets the text a chosen suggestion writes into the box, here the TITLE
		// column.
		searchAdapter = new SearchResultsAdapter(getActivity(), null, new String[] { MediaStore.Video.Media.TITLE },
				new int[] { R.id.title });
		searchAdapter.setDropDownViewResource(R.layout.mmrow_search_video);

		searchInput.setAdapter(searchAdapter);
		searchInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				performSearch();
			}
		});
		searchAdapter.setFilterQueryProvider(new FilterQueryProvider() {
			@Override
			public Cursor runQuery(CharSequence constraint) {
				return searchVideos(constraint);
			}
		});
		searchAdapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
			@Override
			public CharSequence convertToString(Cursor cursor) {
				return cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.TITLE));
			}
		});
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// Only the done action is consumed; other editor actions return false and fall
				// through to default handling.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					performSearch();
					handled = true;
				}
				return handled;
			}
		});

		setupVoiceButton(root);

		return root;
	}

	@Override
	public void onDestroy() {
		hideKeyboard();
		super.onDestroy();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Takes the window token from searchInput, so it needs the view created in the inflater
		// override to exist.
		imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
	}

	public Cursor searchVideos(CharSequence constraint) {
		String selection = MediaStore.Video.VideoColumns.TITLE + " LIKE ? ";
		// The typed text is wrapped in wildcards and bound as an argument, so typing cat binds
		// %cat% and matches any title containing cat. _ID is projected because cursor adapters
		// need that column.
		String[] selectionArgs = { "%" + constraint + "%" };
		String[] projection = { MediaStore.Video.VideoColumns._ID, MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.DATA };

		return getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, selection,
				selectionArgs, null);
	}

	private void performSearch() {
		Log.i("performSearch() ", "performSearch() ");
		// The text is read before the keyboard is hidden and handed to the new results fragment.
		String query = searchInput.getText().toString();
		hideKeyboard();
		replaceContainerFragment(SearchFragment2.newInstance(query));
	}
	
	@Override
	protected void replaceContainerFragment(Fragment fragment) {
		// A null fragment is ignored; otherwise the fragment is placed in R.id.searchResultLayout.
		if (fragment != null)
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.searchResultLayout, fragment).commit();
	}
}
