/*
 * Spinner adapter over a fixed array of section names. It uses a simple item layout for the closed
 * spinner and a dropdown layout for the open list. Both paths go through createRow, which inflates
 * a new row and puts the string at that position into R.id.text.
 */
package melravel.xxvideo.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import melravel.xxvideo.player.R;

public class SectionSpinnerAdapter extends ArrayAdapter<String> {

    public enum Section {
        FAVORITE, FOLDERS, VIDEOS
    }

    private static int itemLayoutRes = R.layout.mmsimple_spinner_item;
    private static int dropdownLayoutRes = R.layout.mmsimple_spinner_dropdown_item;
    private LayoutInflater inflater;
    private Context context;
    private Section section;

    public SectionSpinnerAdapter(Context context, String[] items, Section section) {
        super(context, itemLayoutRes, items);
        this.context = context;
        this.section = section;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return createRow(dropdownLayoutRes, position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return createRow(itemLayoutRes, position, convertView, parent);
    }

    public View createRow(int layoutRes, int position, View row, ViewGroup parent) {
        // The convertView is ignored, so every call inflates a fresh row. Each layout used must
        // contain a TextView with the id text.
        row = inflater.inflate(layoutRes, parent, false);
        TextView textView = (TextView) row.findViewById(R.id.text);
        textView.setText(getItem(position));

        return row;
    }
}
