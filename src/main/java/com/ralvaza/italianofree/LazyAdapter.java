/*
 * Feeds a ListView from a list of string maps: getView fills one list_row per position with the
 * map's title and icon. A row is inflated only when no recycled view is given. The icon value is
 * parsed and passed straight to setImageResource, so the data must hold drawable ids written in
 * decimal.
 */
package com.ralvaza.italianofree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter of the list menu: one list_row for each map, with its KEY_TITLE and the icon whose
 * drawable id KEY_THUMB_URL holds as a decimal string.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A non-null convertView is reused, and only its text and image are overwritten. Inflating
	 * with attachToRoot false leaves it to the ListView to add the row.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.list_row, parent, false);
		}

		HashMap<String, String> voce = data.get(position);
		TextView title = (TextView) vi.findViewById(R.id.title);
		title.setText(voce.get(MainActivity.KEY_TITLE));
		ImageView thumbImage = (ImageView) vi.findViewById(R.id.list_image);
		// A missing or non-numeric KEY_THUMB_URL value makes parseInt throw NumberFormatException.
		thumbImage.setImageResource(Integer.parseInt(voce.get(MainActivity.KEY_THUMB_URL)));
		return vi;
	}
}
