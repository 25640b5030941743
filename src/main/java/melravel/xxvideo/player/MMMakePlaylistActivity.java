/*
 * Shows a title-less, full-width, dialog-style screen that asks for a playlist name and returns it
 * to the caller. Create returns the text under EXTRA_ALBUM_TITLE with RESULT_OK, while Cancel
 * finishes without setting a result.
 */
package melravel.xxvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class MMMakePlaylistActivity extends Activity {

    private TextView promptText;
    private EditText playlistInput;
    private Button createButton;

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // While this screen is in front, the volume keys adjust music volume.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mmactivity_make_playlist);

        // Full width, with a height that fits the content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        promptText = (TextView) findViewById(R.id.prompt);
        playlistInput = (EditText) findViewById(R.id.playlist);
        // The 200 ms delay lets the field attach to the window before the keyboard is requested
        // for it.
        playlistInput.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(playlistInput, 0);
            }
        }, 200);
        createButton = (Button) findViewById(R.id.create);
        createButton.setOnClickListener(createListener);
        Button cancel = (Button) findViewById(R.id.cancel);
        cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        String format = getString(R.string.create_playlist);
        // The format argument is an empty string, so a %s placeholder in the resource adds nothing
        // to the prompt.
        String msg = String.format(format, "");
        promptText.setText(msg);
    }

    private View.OnClickListener createListener = new View.OnClickListener() {
        public void onClick(View v) {
            String str = playlistInput.getText().toString();
            // An empty field shows a toast and keeps the screen open; any non-empty text, even
            // spaces, is returned.
            if (str == null || str.length() <= 0) {
                Toast.makeText(MMMakePlaylistActivity.this, R.string.empty_field, Toast.LENGTH_LONG).show();
            } else {
                setResult(RESULT_OK, new Intent().putExtra("EXTRA_ALBUM_TITLE", str));
                finish();
            }
        }
    };
}
