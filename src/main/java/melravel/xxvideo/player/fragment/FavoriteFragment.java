/*
 * Shows the user's favorite videos in a list or grid, with a spinner to choose between all
 * favorites and each named playlist, plus a native app-install ad. View creation picks the layout
 * from BaseActivity.gridMode, starts the ad load and calls initViews. initViews wires the drag,
 * rename and delete buttons and then calls loadPlaylists. loadPlaylists fills the spinner from the
 * playlists table; on each selection it requeries favorite videos into videoAdapter and stores the
 * chosen name in playlistName, which the three dialogs then read. Rename and delete write on
 * worker threads and broadcast ACTION_UPDATE_MAIN_FAVORITE, which updateReceiver turns into a
 * playlist reload; a saved reorder instead rebuilds the whole fragment.
 */
package melravel.xxvideo.player.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import melravel.xxvideo.player.AppConfig;
import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.FavoriteDragAdapter;
import melravel.xxvideo.player.adapter.FavoriteVideosAdapter;
import melravel.xxvideo.player.adapter.SectionSpinnerAdapter;
import melravel.xxvideo.player.db.MyProvider;
import melravel.xxvideo.player.db.PlaylistDao;
import com.mobeta.android.dslv.DragSortListView;
import melravel.xxvideo.player.util.Prefs;

public class FavoriteFragment extends BaseMediaFragment {
    protected static int favoriteAllKey = "FavoriteAll".hashCode();

    private AbsListView gridView;
    /**
     * Cursor adapter for the current spinner selection; it is null until the spinner first reports
     * a selection, which showDragDialog checks before using it.
     */
    private FavoriteVideosAdapter videoAdapter;
    private ArrayAdapter<String> playlistAdapter;
    private Spinner playlistSpinner;

    private ImageView dragButton;
    private ImageView renameButton;
    private ImageView deleteButton;
    /**
     * Name of the selected playlist, or the marker "---xxvideo---" while the all-videos entry is
     * selected; null before any selection. Rename, delete and drag all act on this value.
     */
    private String playlistName;

    /**
     * Must match the action string the rename and delete workers below broadcast; the same literal
     * is repeated there.
     */
    private IntentFilter updateFilter = new IntentFilter("ACTION_UPDATE_MAIN_FAVORITE");

    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reload the playlists once the fragment is added, retrying every second
            handler.postDelayed(new Runnable() {
                public void run() {
                    if (isAdded()) {
                        loadPlaylists();
                    } else {
                        // Re-posting this same Runnable keeps polling once a second until the
                        // check passes, while onReceive itself returns at once, so loadPlaylists
                        // never runs inside the broadcast callback.
                        handler.postDelayed(this, 1000);
                    }
                }
            }, 1000);
        }
    };

    /**
     * Created when the fragment is constructed, so it posts to the looper of the constructing
     * thread; updateReceiver only reads it when a broadcast arrives, after field initialisation
     * has finished.
     */
    private Handler handler = new Handler();

    @Override
    public void onDestroy() {
        // Pairs with the registerReceiver call in the Bundle override, made on the same object, so
        // the receiver is removed once for each registration.
        getActivity().unregisterReceiver(updateReceiver);
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActivity().registerReceiver(updateReceiver, updateFilter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every layout variant must contain R.id.grid, the ad placeholder, the spinner and the
        // three buttons, because they are looked up and used without null checks.
        final View root = inflater.inflate(getLayoutResource(), container, false);
        gridView = (AbsListView) root.findViewById(R.id.grid);
        // A native ad is requested on every view creation. The loaded callback inflates the ad
        // layout and swaps it into the placeholder; a failure leaves the placeholder as laid out.
        MobileAds.initialize(getContext(), AppConfig.admobAppId);

        AdLoader.Builder builder = new AdLoader.Builder(getContext(), AppConfig.adUnitId);
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                FrameLayout frameLayout =
                        (FrameLayout) root.findViewById(R.id.fl_adplaceholder);
                NativeAppInstallAdView adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install, null);
                bindAdView(ad, adView);
                // Clearing first makes a newer ad replace an older one instead of stacking beside
                // it.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        }).build().loadAd(new AdRequest.Builder().build());

        initViews(root);

        return root;
    }

    /**
     * Registers each asset view with the ad view, fills it from the ad, and calls setNativeAd only
     * at the end, on a fully populated view. Headline, body, call to action and icon are set
     * unconditionally, and the first image only when the list is non-empty. Price, store and star
     * rating are optional: when the ad returns null for one, it is made INVISIBLE, which keeps its
     * space in the layout.
     */
    private void bindAdView(NativeAppInstallAd ad, NativeAppInstallAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));

        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(
                ad.getIcon().getDrawable());

        List<NativeAd.Image> images = ad.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(
                    images.get(0).getDrawable());
        }

        if (ad.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(ad.getPrice());
        }

        if (ad.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(ad.getStore());
        }

        if (ad.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(ad.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        adView.setNativeAd(ad);
    }

    /**
     * Maps gridMode 1, 2 and 3 to mmfragment_favorite_grid_2, _3 and _4; any other value,
     * including 0, keeps the list layout.
     */
    private int getLayoutResource() {
        int resource = R.layout.mmfragment_favorite_list;
        switch (BaseActivity.gridMode) {
            case 1:
                resource = R.layout.mmfragment_favorite_grid_2;
                break;
            case 2:
                resource = R.layout.mmfragment_favorite_grid_3;
                break;
            case 3:
                resource = R.layout.mmfragment_favorite_grid_4;
                break;
            default:
                break;
        }
        return resource;
    }

    /**
     * Must run after gridView is assigned, because it sets the item-click listener on it. It ends
     * with loadPlaylists, which triggers the first spinner selection and so the first video query.
     */
    protected void initViews(View view) {
        playlistSpinner = (Spinner) view.findViewById(R.id.spinnerPlaylist);

        // One listener serves all three buttons and dispatches on the clicked view's id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.favoriteDrag:
                        showDragDialog();
                        break;
                    case R.id.favoriteRename:
                        showRenameDialog();
                        break;
                    case R.id.favoriteDelete:
                        showDeleteDialog();
                        break;
                }
            }
        };
        dragButton = (ImageView) view.findViewById(R.id.favoriteDrag);
        renameButton = (ImageView) view.findViewById(R.id.favoriteRename);
        deleteButton = (ImageView) view.findViewById(R.id.favoriteDelete);

        dragButton.setOnClickListener(listener);
        renameButton.setOnClickListener(listener);
        deleteButton.setOnClickListener(listener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is cursor-backed, so the item at a position is its cursor already
                // moved to that row; it is passed on together with the position.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                playTrackFromCursor(getActivity(), cursor, position, true);
            }
        });
        loadPlaylists();
    }

    /**
     * Rebuilds the spinner from scratch on every call, both from initViews and from updateReceiver
     * after a rename or delete. Entry 0 is always the localized all-videos label, and entries 1..n
     * are the playlist_name values in provider order, so spinner position p maps to playlist row
     * p-1.
     */
    private void loadPlaylists() {
        ArrayList<String> playlistNames = new ArrayList<>();
        String[] fromColumns = { "playlist_name" };
        playlistNames.add(getString(R.string.all_videos));
        Cursor cursor = getActivity().getContentResolver().query(MyProvider.PLAYLISTS_URI, fromColumns, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                playlistNames.add(cursor.getString(cursor.getColumnIndex("playlist_name")));
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        // A new adapter and listener replace the old ones on each reload, so listeners do not pile
        // up.
        playlistAdapter = new SectionSpinnerAdapter(getActivity(), playlistNames.toArray(new String[0]),
                SectionSpinnerAdapter.Section.FAVORITE);
        playlistAdapter.setDropDownViewResource(R.layout.mmsimple_spinner_dropdown_item);
        playlistSpinner.setAdapter(playlistAdapter);
        playlistSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 leaves selection null, so every favorite is returned ordered by
                // position_video, and rename and delete are hidden. Any other position filters on
                // playlist_name, bound as an argument so names containing quotes need no escaping,
                // and orders by position_playlist.
                String orderBy = null;
                String selection = null;
                String[] selectionArgs = null;
                String[] fromColumns = { "track_name", "publishedAt" };
                int[] toViews = new int[] { R.id.title, R.id.titlePublishedAt };
                // This local shadows the field. The adapter gets "" for the all-videos entry,
                // while the field gets the marker, so the two differ only at position 0.
                String playlistName = "";
                String name = (String) parent.getItemAtPosition(position);
                if (position != 0) {
                    orderBy = "position_playlist";
                    selection = "playlist_name = ?";
                    selectionArgs = new String[] { name };
                    playlistName = name;
                    FavoriteFragment.this.playlistName = name;
                    renameButton.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                } else if (position == 0) {
                    orderBy = "position_video";
                    FavoriteFragment.this.playlistName = PlaylistDao.ALL_VIDEOS;
                    renameButton.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }
                Cursor cursor = getActivity().getContentResolver().query(MyProvider.FAVORITE_VIDEOS_URI, null, selection, selectionArgs, orderBy); // поиск в бд записей по запросу
                // Each selection builds a fresh adapter over a fresh cursor, closing the previous one;
                // showDragDialog later reads this cursor back through getCursor.
                if (videoAdapter != null)
                    videoAdapter.changeCursor(null);
                videoAdapter = new FavoriteVideosAdapter(getActivity(), R.layout.mmrow_video, cursor, fromColumns, toViews, playlistName);
                gridView.setAdapter(videoAdapter);
                videoAdapter.notifyDataSetChanged();
                // Saving the position lets the next loadPlaylists, after a broadcast or on a new
                // view, reselect the same entry.
                Prefs.saveInt(getActivity(), "SPINNER_POSITION_FAVORITE", position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // A saved index can outrun the list once playlists disappear. With the all-videos entry
        // and two playlists the count is 3, so a saved 3 falls back to 0, while a saved 2 is kept.
        int lastPlaylistPosition = Prefs.getInt(getActivity(), "SPINNER_POSITION_FAVORITE", 0);
        if (lastPlaylistPosition < playlistAdapter.getCount()) {
            playlistSpinner.setSelection(lastPlaylistPosition);
        } else {
            playlistSpinner.setSelection(0);
        }
    }

    /* Show rename playlist dialog */
    private void showRenameDialog() {
        // Prefills the field with playlistName and puts the caret at its end; playlistName must be
        // non-null here because its length is read.
        final Activity activity = getActivity();
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.mmdialog_edit_video, null);
        final EditText editText = (EditText) layout.findViewById(R.id.titleEdit);
        editText.setText(playlistName);
        editText.setSelection(playlistName.length());

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.dialog_edit_playlist);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // The trimmed input is checked for an unchanged name before the empty check;
                // either case only shows a toast and returns without writing.
                final String newName = editText.getText().toString().trim();
                if (newName.equals(playlistName)) {
                    Toast.makeText(activity, R.string.msg_nothing_update, Toast.LENGTH_LONG).show();
                    return;
                } else if (TextUtils.isEmpty(newName)) {
                    Toast.makeText(activity, R.string.msg_cannot_edit_empty_filed, Toast.LENGTH_LONG).show();
                    return;
                }
                // The rename and the broadcast run off the click thread. The broadcast reaches
                // updateReceiver, which posts loadPlaylists to the handler, so the spinner is
                // rebuilt on the handler's thread and not on this worker.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PlaylistDao.renamePlaylist(activity, playlistName, newName);
                        activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                    }
                }).start();

            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.setView(layout);
        dialog.show();
        // getButton returns the buttons only once show() has built them, so the white text colour
        // is applied afterwards.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
    }

    /* Show delete playlist dialog */
    private void showDeleteDialog() {
        // Does nothing while playlistName is null or empty, which is the case before any spinner
        // selection.
        if (!TextUtils.isEmpty(playlistName)) {
            final Activity activity = getActivity();
            LayoutInflater inflater = LayoutInflater.from(activity);
            View layout = inflater.inflate(R.layout.mmdialog_remove_playlist, null);
            // When OK is pressed, the checkbox decides between deletePlaylistWithItems and
            // deletePlaylist.
            final CheckBox checkBox = (CheckBox) layout.findViewById(R.id.checkboxIsRemoveItems);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(getString(R.string.dialog_delete_playlist_body) + " " + playlistName + " ?");
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    Log.e("checkbox.isChecked()", "" + checkBox.isChecked());
                    // Both branches run on a worker thread. Only when the DAO reports success do
                    // they reset the saved spinner position to 0 and then broadcast, so the reload
                    // selects the all-videos entry instead of an index that may now point at
                    // another playlist or past the end.
                    if (checkBox.isChecked()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (PlaylistDao.deletePlaylistWithItems(activity.getApplicationContext(), playlistName)) {
                                    Prefs.saveInt(activity,"SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }

                            }
                        }).start();

                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (PlaylistDao.deletePlaylist(activity.getApplicationContext(), playlistName)) {
                                    Prefs.saveInt(activity,"SPINNER_POSITION_FAVORITE", 0);
                                    activity.sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
                                }

                            }
                        }).start();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.setView(layout);
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
        }
    }

    /* Show drag video dialog */
    private void showDragDialog() {
        // Needs a selection to have happened, so that videoAdapter is set, and a cursor on it;
        // otherwise the click does nothing. The drag list is built over the same cursor the grid
        // shows and displays only track_name.
        final Activity activity = getActivity();
        if (videoAdapter != null) {
            Cursor cursor = videoAdapter.getCursor();// получаем все данные из бд
            if (cursor != null) {
                LayoutInflater inflater = LayoutInflater.from(activity);
                View view = inflater.inflate(R.layout.mmfragment_list_drag, null);
                String[] fromColumns = { "track_name" };
                int[] toViews = new int[] { R.id.title };
                final FavoriteDragAdapter dragAdapter = new FavoriteDragAdapter(activity,
                        R.layout.mmrow_video_drag, cursor, fromColumns, toViews, 0);
                // This local DragSortListView lives inside the dialog layout and shadows the
                // gridView field, which stays untouched.
                DragSortListView gridView = (DragSortListView) view.findViewById(R.id.grid);
                gridView.setAdapter(dragAdapter); // список данных для перетаскивания

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The dragged order is saved under playlistName on the click thread, not
                        // on a worker; for the all-videos entry this passes the marker name. The
                        // fragment is then replaced by a new FavoriteFragment, so the list is
                        // queried again in the saved order.
                        LinkedList<String> order = dragAdapter.getOrder();
                        PlaylistDao.saveOrder(activity, order, playlistName);
                        replaceContainerFragment(new FavoriteFragment());
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setView(view);
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#ffffff"));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }
}
