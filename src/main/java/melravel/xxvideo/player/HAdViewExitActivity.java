/*
 * Lists the names from AppItem.getMoreApps in a plain list, and a tapped row opens that app's
 * store page through HTapToStartActivity.openStore. The exit button broadcasts ACTION_CLOSE and
 * then finishes this screen. Names are added in the same order as apps, so a row's position
 * indexes straight into apps.
 */
package melravel.xxvideo.player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import melravel.xxvideo.player.HTapToStartActivity.AppItem;

/**
 * Shown on Back from the start screen: the more-apps list it loaded, and an exit button that closes
 * the start screen through the ACTION_CLOSE broadcast.
 */
public class HAdViewExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hactivity_exit);
        final ArrayList<AppItem> apps = AppItem.getMoreApps();
        ArrayList<String> names = new ArrayList<>();
        for (AppItem app : apps) {
            names.add(app.getName());
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list is captured as final, so a click reads the same AppItem objects whose
                // names were shown.
                HTapToStartActivity.openStore(HAdViewExitActivity.this, apps.get(position).getName(),
                        apps.get(position).getPackageName());
            }
        });
        findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish alone would only return to the start screen beneath, and this broadcast
                // is what closes that screen too.
                sendBroadcast(new Intent("ACTION_CLOSE"));
                finish();
            }
        });
    }
}
