/*
 * Base class for the media fragments. It swaps fragments into the activity's main or container
 * layouts, picks a list or grid layout from the saved grid mode, and starts playback from a cursor
 * row. Both play methods turn cursor rows into SearchSettings objects. When
 * BaseActivity.mainVideoViewer is on, they send the whole cursor as a list to the in-app player
 * with the chosen position; otherwise they hand one path or stream to Prefs.playVideo. In both
 * branches, when isPlayback is true the chosen item is also stored with Prefs.saveVideo.
 */
package melravel.xxvideo.player.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

import melravel.xxvideo.player.BaseActivity;
import melravel.xxvideo.player.R;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.player_video.VideoPlayerActivity_marwella;
import melravel.xxvideo.player.util.Prefs;

/**
 * A simple {@link Fragment} subclass.
 */
public class BaseMediaFragment extends Fragment {
    /**
     * Each subclass gets its own simple class name here, for use as a log tag.
     */
    protected final String logTag = getClass().getSimpleName();

    /**
     * Replaces whatever is in R.id.mainLayout; a null fragment is ignored. The fragment must be
     * attached, because getActivity is called.
     */
    protected void replaceMainFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.mainLayout, fragment)
                    .commit();
        }
    }


    /**
     * Opens the video at the cursor's current row. With mainVideoViewer, every row is copied
     * into a list and the player activity starts at position; otherwise only the current row is
     * used and the file path is handed to Prefs.playVideo.
     */
    protected void playFromCursor(final Context context, Cursor cursor, int position, boolean isPlayback) {
        // Read from the current row before the cursor moves. Only the single-video branch uses it,
        // passing it to Prefs.playVideo.
        final String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        if (BaseActivity.mainVideoViewer) {
            final ArrayList<SearchSettings> videos = new ArrayList<SearchSettings>();
            // moveToFirst rewinds the cursor and the loop walks every row, so the list order
            // matches the cursor order and a position counted in cursor rows indexes the same
            // item. After the loop the cursor sits past the last row.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    final String id =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    final String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    final String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    // MediaStore gives the duration in milliseconds and the date added in seconds
                    // since the epoch.
                    final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    final long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    SearchSettings video = new SearchSettings();
                    // The width and height columns exist from API 16, so on older devices the
                    // resolution extra is left unset.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                        int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                        // Width and height are joined with an underscore: for example, 1920 and
                        // 1080 give "1920_1080".
                        final String resolution = width + "_" + height;
                        video.setExtra(resolution);
                    }
                    // Duration is converted to whole seconds before formatting: for example,
                    // 125400 ms becomes 125.
                    video.setLabel(Prefs.formatDuration(duration / 1000));
                    video.setFilter(Prefs.formatDate(date_added));
                    video.setName(id);
                    video.setPath(title);
                    video.setAlbum(bucket_name);
                    video.setBucket(bucket_id);
                    video.setDescription(data);
                    // Every MediaStore item is tagged with the fixed folder "xxvideo".
                    video.setFolder("xxvideo");
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            Intent intent = new Intent(context, VideoPlayerActivity_marwella.class);
            // The player receives the full list and the tapped position, so it can move between
            // items without the cursor.
            intent.putParcelableArrayListExtra("EXTRA_VIDEOS", videos);
            intent.putExtra("EXTRA_POSITION", position);
            startActivity(intent);

            // The activity is started before the item is saved. videos.get throws
            // IndexOutOfBoundsException when position is outside the list, for example on an empty
            // cursor; the catch only logs it, so nothing is saved in that case.
            try {
                SearchSettings video = videos.get(position);
                if (isPlayback) {
                    Prefs.saveVideo(context, video);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else
        {
            // Without the main video viewer only the current row is read, and the cursor stays put.
            final String bucket_id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            final String bucket_name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            final String data = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            final String id =  cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            final String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            final long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));

            final long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

            SearchSettings video = new SearchSettings();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                final String resolution = width + "_" + height;
                video.setExtra(resolution);
            }
            video.setLabel(Prefs.formatDuration(duration / 1000));
            video.setFilter(Prefs.formatDate(date_added));
            video.setName(id);
            video.setPath(title);
            video.setAlbum(bucket_name);
            video.setBucket(bucket_id);
            video.setDescription(data);
            video.setFolder("xxvideo");

            try {
                if (isPlayback) {
                    Prefs.saveVideo(context, video);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // Prefs.playVideo gets only the file path captured at the start. The SearchSettings
            // built above is used just for saving.
            Prefs.playVideo(getActivity(), videoPath);
        }

    }

    /**
     * Follows the same flow as playFromCursor, but for rows from a track table whose columns are
     * named track_id, stream, channel_id and so on, all read as strings. The duration and
     * published date are stored as read, with no formatting.
     */
    protected void playTrackFromCursor(final Context context, Cursor cursor, int position, boolean isPlayback) {

        if (BaseActivity.mainVideoViewer) {
            final ArrayList<SearchSettings> videos = new ArrayList<SearchSettings>();
            // Unlike playFromCursor, no column is read before this check, so a null cursor here
            // simply gives an empty list.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    final String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    final String id = cursor.getString(cursor.getColumnIndex("track_id"));
                    final String name = cursor.getString(cursor.getColumnIndex("track_name"));
                    final String stream = cursor.getString(cursor.getColumnIndex("stream"));
                    final String type = cursor.getString(cursor.getColumnIndex("type"));
                    final String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    final String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    final String bucket_id = cursor.getString(cursor.getColumnIndex("channel_id"));
                    final String bucket_name = cursor.getString(cursor.getColumnIndex("channel_title"));

                    SearchSettings video = new SearchSettings();
                    // Folder is first set to "xxvideo" and then replaced by the row's type a few
                    // lines below, so the type is the value the object keeps.
                    video.setFolder("xxvideo");
                    video.setName(id);
                    video.setEnabled(true);
                    video.setLabel(duration);
                    // The stream column goes into description, the field that holds the file path
                    // in playFromCursor.
                    video.setDescription(stream);
                    video.setFolder(type);
                    video.setCategory(artwork);
                    video.setPath(name);
                    video.setBucket(bucket_id);
                    video.setAlbum(bucket_name);
                    video.setFilter(publishedAt);
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            Intent intent = new Intent(context, VideoPlayerActivity_marwella.class);
            intent.putParcelableArrayListExtra("EXTRA_VIDEOS", videos);
            intent.putExtra("EXTRA_POSITION", position);
            startActivity(intent);

            try {
                SearchSettings video = videos.get(position);
                if (isPlayback) {
                    Prefs.saveVideo(context, video);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else
        {

            final String publishedAt = cursor.getString(cursor.getColumnIndex("publishedAt"));
            final String id = cursor.getString(cursor.getColumnIndex("track_id"));
            final String name = cursor.getString(cursor.getColumnIndex("track_name"));
            final String stream = cursor.getString(cursor.getColumnIndex("stream"));
            final String type = cursor.getString(cursor.getColumnIndex("type"));
            final String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            final String duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            final String bucket_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            final String bucket_name = cursor.getString(cursor.getColumnIndex("channel_title"));


            SearchSettings video = new SearchSettings();
            video.setFolder("xxvideo");
            video.setName(id);
            video.setEnabled(true);
            video.setLabel(duration);
            video.setDescription(stream);
            video.setFolder(type);
            video.setCategory(artwork);
            video.setPath(name);
            video.setBucket(bucket_id);
            video.setAlbum(bucket_name);
            video.setFilter(publishedAt);
            try {
                if (isPlayback) {
                    Prefs.saveVideo(context, video);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }


            // In this branch the stream value is what gets played.
            Prefs.playVideo(getActivity(),stream);
        }
    }
    protected int getListLayout() {
        int result = R.layout.mmfragment_list;
        // gridMode 1, 2 and 3 choose the grid layouts, while 0 and any other value keep the list
        // layout. For example, gridMode 2 returns R.layout.mmfragment_grid_3.
        switch(BaseActivity.gridMode){

            case 1:
                result = R.layout.mmfragment_grid_2;
                break;
            case 2:
                result = R.layout.mmfragment_grid_3;
                break;
            case 3:
                result = R.layout.mmfragment_grid_4;
                break;
            default:
                break;
        }
        return result;
    }
    /**
     * Works like replaceMainFragment but targets R.id.container.
     */
    protected void replaceContainerFragment(Fragment fragment) {
        if (fragment != null) {
            getActivity()
                    .getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        }
    }
}
