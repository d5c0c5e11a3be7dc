/*
 * Adapts a list of smart_settings to a spinner, showing each item's get_pro_name text in the
 * platform's standard spinner layouts for the closed view and for the drop-down rows. Both methods
 * inflate a fresh row on every call, using the inflater of the Activity held as the context.
 */
package com.prineren.monitor;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import java.util.List;

public class smart_adapter extends ArrayAdapter<smart_settings> implements SpinnerAdapter
{
	Context mContext;
	private List<smart_settings> servers;
	/**
	 * The context must be an Activity, because both view methods cast it to reach the inflater.
	 * servers is the same list that is passed to the superclass.
	 */
	public smart_adapter(Context context, int textViewResourceId, List<smart_settings> objects) {
		super(context, textViewResourceId, objects);
		servers = objects;
		mContext = context;
	}
	
	
	
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
		View row = inflater.inflate(android.R.layout.simple_spinner_item, parent, false);
		TextView tv = (TextView)row.findViewById(android.R.id.text1);
		tv.setText(servers.get(position).get_pro_name());
		return row;
	}
	
	

	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
		View row = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
		TextView tv = (TextView)row.findViewById(android.R.id.text1);
		tv.setText(servers.get(position).get_pro_name());
		return row;
	}

	
}
