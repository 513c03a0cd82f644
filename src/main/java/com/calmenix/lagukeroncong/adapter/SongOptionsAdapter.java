/*
 * Builds all rows once in the constructor, as two parallel lists of icons and titles, and serves
 * them through BaseAdapter. Row positions depend on both flags, so a click handler must map
 * positions the same way.
 */
package com.calmenix.lagukeroncong.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmenix.lagukeroncong.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the song dialog, in the order SongItemClickListener reads them: "add to queue" (only
 * when forCurrentSong is false), then ringtone, alarm and notification for a local song, or
 * download for an online one.
 */
public class SongOptionsAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Integer> icons = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    public SongOptionsAdapter(Context context, boolean forCurrentSong, boolean available) {
        inflater = LayoutInflater.from(context);
        // The "add to queue" row takes position 0 here; for the current song every later row moves
        // up by one.
        if (!forCurrentSong) {
            addRow(context, R.drawable.ic_queue, R.string.menu_add_to_queue);
        }
        // A local song gets three rows, so together with the queue row there are four, at
        // positions 0 to 3.
        if (available) {
            addRow(context, android.R.drawable.ic_lock_silent_mode_off, R.string.menu_set_as_ringtone);
            addRow(context, android.R.drawable.ic_lock_idle_alarm, R.string.menu_set_as_alarm);
            addRow(context, R.drawable.ic_notification, R.string.menu_set_as_notification);
        } else {
            // An online song gets one row, at position 1, or at 0 when forCurrentSong is true.
            addRow(context, android.R.drawable.stat_sys_download, R.string.menu_download);
        }
    }

    /**
     * Icons and titles are added together, so the same index addresses both lists.
     */
    private void addRow(Context context, int icon, int title) {
        icons.add(icon);
        titles.add(context.getString(title));
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the title string; the icon is only reached through getView.
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the rows never change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflates only when there is no recycled row; a recycled row gets its icon and text
        // overwritten below.
        if (view == null) {
            view = inflater.inflate(R.layout.song_option_row, parent, false);
        }
        ((ImageView) view.findViewById(R.id.myImageViewOption)).setImageResource(icons.get(position));
        ((TextView) view.findViewById(R.id.myTextViewOption)).setText(titles.get(position));
        return view;
    }
}
