/*
 * Plays the EXTRA_VIDEOS list in a VideoView beside a list of the same videos, starting at
 * EXTRA_POSITION. play is the one place a video is chosen: it records the index, highlights the
 * row and starts the file. The MediaPlayer from onPrepared is kept so the volume bar, saved in
 * MyApp, can be applied. The completion listener moves on only while
 * BaseActivity.switchToNextVideo is set and a next video exists.
 */
package melravel.xxvideo.player.player_video;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.VideoView;

import java.util.ArrayList;

import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.R;
import melravel.xxvideo.player.adapter.TrackListAdapter;
import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.settings.SearchSettings;

/**
 * Plays EXTRA_VIDEOS from EXTRA_POSITION, with the list beside it; with "switch to next video" on
 * (BaseActivity.switchToNextVideo) a finished video is followed by the next.
 */
public class VideoPlayerActivity_marwella extends BaseActivity {
    private ArrayList<SearchSettings> videos;
    private int position;
    private VideoView videoView;
    private TrackListAdapter adapter;
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mmactivity_video_player);
        videos = getIntent().getParcelableArrayListExtra("EXTRA_VIDEOS");
        videoView = (VideoView) findViewById(R.id.video);
        adapter = new TrackListAdapter(this, videos);
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Each prepared video brings a new player, so the saved volume is reapplied every
                // time. Before the first prepare, setVolume does nothing.
                mediaPlayer = mp;
                setVolume(MyApp.getInstance().getPlayerVolume());
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // After the last video, playback stops and the highlight stays on it.
                if (BaseActivity.switchToNextVideo && position + 1 < videos.size()) {
                    play(position + 1);
                }
            }
        });
        SeekBar volume = (SeekBar) findViewById(R.id.volume);
        // The value is set before the listener is attached, and the listener checks fromUser, so
        // this initial value is not written back.
        volume.setProgress(MyApp.getInstance().getPlayerVolume());
        volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    MyApp.getInstance().setPlayerVolume(progress);
                    setVolume(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // A missing EXTRA_POSITION starts at 0, and an index outside the list makes videos.get
        // throw inside play.
        play(getIntent().getIntExtra("EXTRA_POSITION", 0));
    }

    private void setVolume(int volume) {
        if (mediaPlayer != null) {
            // MediaPlayer takes 0.0 to 1.0 per channel, so a progress of 40 becomes 0.4 on both
            // channels.
            mediaPlayer.setVolume(volume / 100f, volume / 100f);
        }
    }

    private void play(int position) {
        this.position = position;
        adapter.setSelectedPosition(position);
        adapter.notifyDataSetChanged();
        // A video's file path is kept in its description, the field PlaylistDao stores in the
        // stream column.
        videoView.setVideoPath(videos.get(position).getDescription());
        videoView.start();
    }
}
