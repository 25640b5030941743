/*
 * Shows a list whose first row is the new-playlist label and whose other rows are the stored
 * playlist names. The chosen name goes to choose together with the video from EXTRA_TRACK. Row 0
 * starts MMMakePlaylistActivity for a result, and its EXTRA_ALBUM_TITLE comes back through
 * onActivityResult into choose. Subclasses override choose to act differently, as the move screen
 * does.
 */
package melravel.xxvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import melravel.xxvideo.player.db.PlaylistDao;
import melravel.xxvideo.player.settings.SearchSettings;

/**
 * Picks the playlist that the video (EXTRA_TRACK) goes into: the first row makes a new one through
 * MMMakePlaylistActivity.
 */
public class MMMoveToPlaylistActivity extends Activity {
    private static final int REQUEST_NEW_PLAYLIST = 1;

    protected SearchSettings track;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmactivity_playlists);
        track = getIntent().getParcelableExtra("EXTRA_TRACK");
        final String[] playlists = PlaylistDao.getPlaylists(this);
        // One extra slot holds the new-playlist row, so playlist i sits at row i+1, and position -
        // 1 below undoes that offset.
        String[] rows = new String[playlists.length + 1];
        rows[0] = getString(R.string.new_playlist);
        System.arraycopy(playlists, 0, rows, 1, playlists.length);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    startActivityForResult(new Intent(MMMoveToPlaylistActivity.this, MMMakePlaylistActivity.class),
                            REQUEST_NEW_PLAYLIST);
                } else {
                    choose(playlists[position - 1]);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or unrelated result does nothing, and this screen stays open.
        if (requestCode == REQUEST_NEW_PLAYLIST && resultCode == RESULT_OK) {
            choose(data.getStringExtra("EXTRA_ALBUM_TITLE"));
        }
    }

    /**
     * The base behaviour adds the video and closes without setResult, so the caller receives
     * RESULT_CANCELED.
     */
    protected void choose(String playlistName) {
        PlaylistDao.addToPlaylist(this, track, playlistName);
        finish();
    }
}
