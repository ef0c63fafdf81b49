/*
 * Provides a base activity whose subclasses render a JSON detail list as label/value rows.
 * addDetailRows takes a JSONArray of objects with "key" and "value" strings, filters it through
 * parseDetailItems and appends one row plus a divider per item to the given layout.
 */
package com.obdaren.emoney.emoney_activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdaren.emoney.activity.BaseActivity;
import com.obdaren.emoney.model.KeyValuePair;
import com.pede.emoney.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EmoneyConfirmActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each row splits its width evenly between a left label and a right-aligned value, both weight
	 * 1. Any exception stops adding, but rows already appended stay.
	 */
	protected final void addDetailRows(LinearLayout linearLayout, JSONArray items) {
		try {
			List<KeyValuePair> parsedItems = parseDetailItems(items);

			for (KeyValuePair parsedItem : parsedItems) {
				LinearLayout row = new LinearLayout(this);
				row.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				row.setOrientation(LinearLayout.HORIZONTAL);

				TextView label = new TextView(this);
				label.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				label.setTextSize(16);
				label.setTextColor(getResources().getColor(R.color.dark_gray));

				TextView text = new TextView(this);
				text.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
				text.setGravity(Gravity.RIGHT);
				text.setTextSize(16);
				text.setTextColor(getResources().getColor(R.color.dark_gray));

				// The divider is a 2 px white strip with 10 px above and below, added after every
				// row including the last.
				View line = new View(this);
				LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				lineParams.setMargins(0,10,0,10);
				line.setLayoutParams(lineParams);
				line.setBackgroundColor(getResources().getColor(R.color.white));

				label.setText(parsedItem.getKey());
				text.setText(parsedItem.getValue());

				row.addView(label);
				row.addView(text);

				linearLayout.addView(row);
				linearLayout.addView(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drops items whose trimmed key is "Waktu Transaksi"; for example, keys "Nominal" and " Waktu
	 * Transaksi " give one pair. A JSONException ends the loop and returns the pairs found so far.
	 */
	private static List parseDetailItems(final JSONArray items) {
		List list = new ArrayList();

		try {
			for (int i = 0; i < items.length(); i++) {
				if (!items.getJSONObject(i).getString("key").trim().equals("Waktu Transaksi")) {
					list.add(new KeyValuePair(items.getJSONObject(i).getString("key"), items.getJSONObject(i).getString("value")));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}
}
