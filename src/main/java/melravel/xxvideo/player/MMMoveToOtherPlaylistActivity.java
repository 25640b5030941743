package melravel.xxvideo.player;

import melravel.xxvideo.player.db.PlaylistDao;

/**
 * Moves the video (EXTRA_TRACK) into the chosen playlist, out of any other, and answers RESULT_OK.
 */
public class MMMoveToOtherPlaylistActivity extends MMMoveToPlaylistActivity {

    @Override
    protected void choose(String playlistName) {
        PlaylistDao.moveToPlaylist(this, track, playlistName);
        setResult(RESULT_OK);
        finish();
    }
}
