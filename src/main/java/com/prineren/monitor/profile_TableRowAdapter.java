/*
 * Supplies profile_view's list with one row per profile, each holding a name and an image button,
 * and reuses recycled views through a ViewHolder kept in the view tag.
 */
package com.prineren.monitor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

public class profile_TableRowAdapter extends BaseAdapter{
	private final List<do_TableRow>   rows; 

	/**
	 * The context and layout id are ignored and the list is kept by reference, so rows the
	 * activity replaces show up after notifyDataSetChanged.
	 */
	public profile_TableRowAdapter(Context context, int resoureId, List<do_TableRow> items) 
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
		ImageButton img_btn;
    }
	
	@Override 
    public View getView(final int position, View convertView, ViewGroup parent) 
    { 		
    	final do_TableRow row=rows.get(position);
    	View v = convertView; 
    	ViewHolder vHolder; 

    	if (v == null) 
    	{ 
    		Log.d("$$daniel-2", "profile_TableRowAdapter getView() convertView == null");
			LayoutInflater vi = (LayoutInflater)parent.getContext().getSystemService(
			    Context.LAYOUT_INFLATER_SERVICE);
			v=vi.inflate(R.layout.profile_row,null);
			
    		vHolder=new ViewHolder(); 
    		vHolder.img_btn = (ImageButton)v.findViewById(R.id.pro_row_btn);
    		vHolder.text_name=(TextView)v.findViewById(R.id.pro_row_name); 
    		v.setTag(vHolder);
    	} 
    	else 
    	{ 
    		Log.d("$$daniel-2", "profile_TableRowAdapter getView() convertView != null");
    		vHolder=(ViewHolder)v.getTag(); 
    	} 
    	vHolder.text_name.setText(row.getId()); 
    	// Storing the position in the row and the row in the button's tag lets
    	// profile_view.onClick, which receives only the clicked view, find which profile to edit.
    	row.setPos(position);
    	vHolder.img_btn.setTag(row);
    	Log.d("$$daniel-2", "do_TableRowAdapter getView position:" + position);

    	return v; 
    } 

}
