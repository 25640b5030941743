/*
 * Shows an action menu for one video passed in the launching intent: favorite toggle, move to
 * another playlist, open its folder, file info, share, rename and delete. initViews reads the
 * intent extras and binds one click listener per row. Each action either opens another screen,
 * shows a dialog or closes the menu. Favorite removal and rename run PlaylistDao on background
 * threads, and the menu finishes without waiting for them. A move that returns RESULT_OK under
 * request code 20 broadcasts a favorites update before closing. The info dialog builds an HTML
 * summary from media metadata and file attributes, and falls back to file attributes alone when
 * the metadata cannot be read.
 */
package melravel.xxvideo.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import melravel.xxvideo.player.app.MyApp;
import melravel.xxvideo.player.db.PlaylistDao;
import melravel.xxvideo.player.settings.SearchSettings;
import melravel.xxvideo.player.util.ImageLoader;
import melravel.xxvideo.player.util.Prefs;

public class MM_MenuActivity_sion extends Activity {

	/**
	 * The video from EXTRA_TRACK. Every action reads it, and initViews dereferences it at once, so
	 * the intent must carry it.
	 */
	private SearchSettings track;

	/**
	 * When true, the favorite row treats the video as already a favorite, whatever
	 * MyApp.containsVideo says.
	 */
	private Boolean isFavorite;
	private Boolean fromLastView;
	private Boolean fromPlayer;

	/**
	 * Prefix for the remove-from-favorites message. It is loaded once in initViews and then joined
	 * with the video's source path.
	 */
	private String deleteFavoriteBody;

	private ImageLoader imageLoader;
	LinearLayout linearFavourite, linearTransfer, linearGallery, linearInfo,
			linearShare, linearRename, linearDelete;

	ImageView imageFavourite;

	/**
	 * Playlist passed to PlaylistDao for removal and rename. It is null when the intent has no
	 * EXTRA_PLAYLIST_NAME.
	 */
	private String playlistName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mmactivity_menu);
		initViews();

	}

	private void initViews() {
		imageLoader = MyApp.getInstance().getImageLoader();

		// Getting the data from intent & init vars:

		Intent intent = getIntent();

		deleteFavoriteBody = getString(R.string.dialog_delete_from_favorite_body);
		track = intent.getParcelableExtra("EXTRA_TRACK");
		isFavorite = intent.getBooleanExtra("EXTRA_IS_FAVORITE",
				false);
		fromPlayer = intent.getBooleanExtra("EXTRA_IS_FROM_PLAYER",
				false);
		fromLastView = intent.getBooleanExtra("EXTRA_FROM_LAST_VIEW",
				false);
		playlistName = intent.getStringExtra("EXTRA_PLAYLIST_NAME");

		linearFavourite = (LinearLayout) findViewById(R.id.linfavourite);
		linearTransfer = (LinearLayout) findViewById(R.id.lintransfer);
		linearGallery = (LinearLayout) findViewById(R.id.lingallery);
		linearInfo = (LinearLayout) findViewById(R.id.lininfo);
		linearShare = (LinearLayout) findViewById(R.id.linshare);
		linearRename = (LinearLayout) findViewById(R.id.linrename);
		linearDelete = (LinearLayout) findViewById(R.id.lindelete);
		imageFavourite = (ImageView) findViewById(R.id.imgfavourite);

		track.getDescription();

		// Shows the plain icon only when the video is neither flagged as a favorite by the intent
		// nor found by MyApp.containsVideo. The click handler below uses the same test, so the
		// icon always matches the action the row performs.
		if (!isFavorite && !MyApp.getInstance().containsVideo(track)) {
			imageFavourite.setImageResource(R.drawable.menu_favorite);
		} else {
			imageFavourite.setImageResource(R.drawable.menu_favorite_hover);
		}

		linearFavourite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isFavorite && !MyApp.getInstance().containsVideo(track)) {
					// Adding opens the playlist picker with CLEAR_TOP and NEW_TASK, then closes
					// this menu.
					startActivity(new Intent(MM_MenuActivity_sion.this,
							MMMoveToPlaylistActivity.class).putExtra(
							"EXTRA_TRACK", (Parcelable) track).setFlags(
							Intent.FLAG_ACTIVITY_CLEAR_TOP
									| Intent.FLAG_ACTIVITY_NEW_TASK));
					finish();
				} else {
					showDeleteFavoriteDialog(track);
				}

			}
		});

		linearTransfer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 20 is matched in onActivityResult.
				startActivityForResult(
						new Intent(MM_MenuActivity_sion.this,
								MMMoveToOtherPlaylistActivity.class).putExtra(
								"EXTRA_TRACK", (Parcelable) track), 20);

			}
		});

		linearGallery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MM_MenuActivity_sion context = MM_MenuActivity_sion.this;
				// Builds a folder item whose name and path are both the video's album, labels its
				// folder "xxvideo" and opens the category screen with it.
				SearchSettings folder=new SearchSettings();
				folder.setName(track.getAlbum());
				folder.setPath(track.getAlbum());
				folder.setFolder("xxvideo");
				startActivity(new Intent(context,
						MM_CategoryActivity_sion.class).putExtra(
						"EXTRA_TRACK", (Parcelable) folder));
				finish();

			}
		});

		linearInfo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showFileInfoDialog(track.getSourcePath(), track.getDescription());

			}
		});

		linearShare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent shareIntent = new Intent();
				shareIntent.setAction(Intent.ACTION_SEND);
				shareIntent.setType("video/*");
				shareIntent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("file:///" + track.getDescription()));
				// The chooser starts only if some activity can handle the intent, otherwise a
				// toast is shown. In both cases the menu finishes.
				if (Prefs.isIntentAvailable(MM_MenuActivity_sion.this, shareIntent)) {
				startActivity(Intent.createChooser(shareIntent,getResources().getString(R.string.share)));
				} else {
					 Toast.makeText(MM_MenuActivity_sion.this, 
								R.string.cannot_share,
						Toast.LENGTH_SHORT).show();
					
					
				 }
				
				finish();
			}
		});

		linearRename.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showRenameDialog(track);

			}
		});

		linearDelete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Arguments are in the order name, path, file. The source path is shown as the
				// name, the description as the path, and the item's name is what
				// PlaylistDao.deleteFile receives.
				showDeleteDialog(track.getSourcePath(),
							track.getDescription(), track.getName());

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// when returned from MMMoveToOtherPlaylistActivity
		if (requestCode == 20 && resultCode == RESULT_OK) {
			sendBroadcast(new Intent("ACTION_UPDATE_MAIN_FAVORITE"));
			finish();
		}
	}

	private void showDeleteFavoriteDialog(final SearchSettings item) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

		alertDialog.setTitle(R.string.dialog_delete_from_favorite_title);

		// For example, a body ending in "Remove " with source path "clip" reads "Remove clip ?".
		alertDialog.setMessage(deleteFavoriteBody + item.getSourcePath() + " ?");
		alertDialog.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Removal runs on its own thread and finish is called right away. The
						// change can complete after the menu has closed, and a failure there is
						// not reported here.
						new Thread(new Runnable() {
									public void run() {
										PlaylistDao
												.removeFromPlaylist(
														getApplicationContext(),
														item, playlistName);
									}
								}).start();

						finish();
					}
				});
		alertDialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		alertDialog.create().show();
	}

	private void showRenameDialog(final SearchSettings item) {

		View dialogView = LayoutInflater.from(this).inflate(R.layout.mmdialog_edit_video,
				null);
		final EditText titleEdit = (EditText) dialogView.findViewById(R.id.titleEdit);
		try {
			// show the current name:

			String currentName = item.getPath();
			titleEdit.setText(currentName);
			titleEdit.setSelection(currentName.length());

		} catch (Exception e) {
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.rename);
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final String newName = titleEdit.getText().toString()
								.trim();

						// Input is trimmed first, so whitespace-only input counts as empty. It
						// only produces a toast, and the menu stays open.
						if (TextUtils.isEmpty(newName)) {
							Toast.makeText(MM_MenuActivity_sion.this, R.string.empty_field,
									Toast.LENGTH_SHORT).show();
						} else {
							// The outer thread only starts the inner one, which performs the
							// rename. finish does not wait for either.
							new Thread(new Runnable() {
								public void run() {

									new Thread(new Runnable() {
										public void run() {
											PlaylistDao
													.renameVideo(
															getApplicationContext(),
															item, playlistName,
															newName);

										}
									}).start();

								}
							}).start();
							finish();
							
							
						}
					}
				});
		builder.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		builder.setView(dialogView);
		builder.show();
	}


	protected void showDeleteDialog(final String name, final String path, final String file) {
		final Activity activity = this;
		new AlertDialog.Builder(this)
				.setTitle(getString(R.string.dialog_delete_from_media_title) + " ")
				.setMessage(getString(R.string.dialog_delete_from_media_title) + " " + name + " ?\n" + path)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						try {
						// A true result closes the menu. A false result or an exception shows the
						// same toast and keeps the menu open.
						if (PlaylistDao.deleteFile(activity, file,path)) {
							finish();
						} else {
							Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
						}} catch (Exception e) {
							Toast.makeText(activity, R.string.cannot_delete_file, Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				})
				.create()
				.show();
	}

	protected void showFileInfoDialog(String name, String path) {
		// An empty or null path shows nothing, and the menu stays open.
		if (TextUtils.isEmpty(path))
			return;
		StringBuilder info = new StringBuilder();
		File file = new File(path);
		String fullPath = file.getAbsolutePath();
		MediaMetadataRetriever mRetriever = null;
		try {
			mRetriever = new MediaMetadataRetriever();
			FileInputStream inputStream = new FileInputStream(file);
			// The stream is closed right after setDataSource, even when it throws, so the retriever
			// must not rely on it being open later.
			try {
				// The retriever reads through the file descriptor of a stream opened on the path.
				// Opening the stream throws for an unreadable file and sends control to the
				// fallback dialog.
				mRetriever.setDataSource(inputStream.getFD());
			} finally {
				inputStream.close();
			}
			String val = mRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			// Width and height lines are added only when the retriever returns a non-empty value.
			if (!TextUtils.isEmpty(val))
				info.append(Prefs.getResString(this, R.string.video_width)).append(": ").append(val).append("<br>");
			val = mRetriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (!TextUtils.isEmpty(val))
				info.append(Prefs.getResString(this, R.string.video_height)).append(": ").append(val).append("<br>");
			try {
				val = mRetriever
						.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				// Duration metadata is in milliseconds and integer division drops the remainder,
				// so 125700 ms becomes 125 seconds. A missing value makes Integer.valueOf throw,
				// and only the duration line is skipped.
				Integer seconds = Integer.valueOf(val) / 1000;
				info.append(Prefs.getResString(this, R.string.duration)).append(": ")
						.append(Prefs.formatDuration(seconds))
						.append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				long size = file.length();
				String txt = Prefs.formatFileSize(size);
				info.append(Prefs.getResString(this, R.string.size)).append(": ").append(txt).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String txt = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_read)).append(": ").append(txt).append("<br>");
			txt = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_write)).append(": ").append(txt).append("<br>");
			txt = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_execute)).append(": ").append(txt).append("<br>");
			Date d = new Date(file.lastModified());
			SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			info.append(Prefs.getResString(this, R.string.modified)).append(": ").append(df.format(d)).append("<br>");
			if (!TextUtils.isEmpty(fullPath))
				info.append(Prefs.getResString(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("" + name);
			// The lines are joined with <br>, so Html.fromHtml renders one attribute per line.
			dialog.setMessage(Html.fromHtml(info.toString()));
			// On the success path, closing the dialog also finishes the menu.
			dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					finish();
				}
			});
			dialog.create().show();
		} catch (Exception ex) {
			ex.printStackTrace();
			// Fallback for any failure above. It appends size, permissions, modification time and
			// full path to the same builder, so lines already added, such as width and height,
			// stay in the message.
			try {
				long size = file.length();
				String txt = Prefs.formatFileSize(size);
				info.append(Prefs.getResString(this, R.string.size)).append(": ").append(txt).append("<br>");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String txt = file.canRead() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_read)).append(": ").append(txt).append("<br>");
			txt = file.canWrite() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_write)).append(": ").append(txt).append("<br>");
			txt = file.canExecute() ? getString(R.string.yes) : getString(R.string.no);
			info.append(Prefs.getResString(this, R.string.can_execute)).append(": ").append(txt).append("<br>");
			Date d = new Date(file.lastModified());
			SimpleDateFormat df = new SimpleDateFormat("d MMM yyyy (HH:mm)", Locale.getDefault());
			info.append(Prefs.getResString(this, R.string.modified)).append(": ").append(df.format(d)).append("<br>");
			if (!TextUtils.isEmpty(fullPath))
				info.append(Prefs.getResString(this, R.string.fullPath)).append(": ").append(fullPath).append("<br>");

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle("" + name);
			dialog.setMessage(Html.fromHtml(info.toString()));
			// Unlike the success path, closing this dialog only dismisses it and leaves the menu
			// open.
			dialog.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.create().show();
		} finally {
			// Runs after either path. mRetriever is null only if its constructor threw.
			if (mRetriever != null) {
				try {
					mRetriever.release();
					Log.i("mRetriever", "mRetriever release()");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Log.i("mRetriever", "mRetriever is null");
			}
		}
	}
}
