/*
 * Backs a list of profile rows, each showing a name and a check box, and writes every tick
 * straight back into the matching do_TableRow so the caller's list records which rows are
 * selected.
 */
package com.prineren.monitor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public class profile_CheckBoxAdapter extends BaseAdapter{
	private final String           TAG = "[profile_CheckBoxAdapter]";
	private final List<do_TableRow>   rows; 

	/**
	 * The context and layout id are ignored; the list is kept by reference, so selections and
	 * positions land in the caller's own objects.
	 */
	public profile_CheckBoxAdapter(Context context, int resoureId, List<do_TableRow> items) 
	{ 
		rows=items; 
	} 

	@Override 
	public int getCount() 
	{
		return rows.size();
	} 
	
	@Override 
	public Object getItem(int i) 
	{ 
		return rows.get(i); 
	} 
	
	@Override 
	public long getItemId(int i) 
	{ 
		return i; 
	} 
	
	static class ViewHolder
	{ 
		TextView text_name; 
		CheckBox check_box;
    }
	
	@Override 
    public View getView(final int position, View convertView, ViewGroup parent) 
    { 		
    	final do_TableRow row=rows.get(position);
    	View v = convertView; 
    	ViewHolder vHolder; 

    	if (v == null) 
    	{ 
    		Log.d(TAG, "getView() convertView == null");
			LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE);
			v=vi.inflate(R.layout.set_profile_row_delete,null);
			
    		vHolder=new ViewHolder(); 
    		vHolder.text_name=(TextView)v.findViewById(R.id.pro_row_del_name); 	
    		vHolder.check_box = (CheckBox)v.findViewById(R.id.pro_row_del_cb);
    		
    		v.setTag(vHolder);
    		
    		// Attached once per inflated row. It finds the row through the check box tag rather
    		// than a captured variable, because a recycled view is later rebound to a different
    		// row.
    		vHolder.check_box.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Log.d(TAG, "check_box.setOnClickListener()");
					CheckBox cb = (CheckBox) v;
					Log.d(TAG, "check_box.setOnClickListener():cb.isChecked()="+cb.isChecked());
					do_TableRow row=(do_TableRow) cb.getTag();
					row.setSelected(cb.isChecked());
				}
			});
    	} 
    	else 
    	{ 
    		Log.d(TAG, "getView() convertView != null");
    		vHolder=(ViewHolder)v.getTag(); 
    	} 
    	vHolder.text_name.setText(row.getId()); 
    	row.setPos(position);
    	// Resetting the tag on every call keeps the shared listener pointing at the current row.
    	// setChecked below does not fire the click listener, so restoring the state writes nothing
    	// back.
    	vHolder.check_box.setTag(row);
    	vHolder.check_box.setChecked(row.getSelected());
    	
    	Log.d(TAG, "getView() position:" + position);

    	return v; 
    }
}
