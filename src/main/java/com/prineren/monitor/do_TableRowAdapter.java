/*
 * Supplies list row views backed by a list of do_TableRow, one view per item, using the
 * view-holder pattern. New views are inflated from do_view and their child views cached in a
 * ViewHolder stored as the view's tag, while recycled views reuse that holder. Each bind writes
 * the row's id and description and stores the row on the image button as its tag.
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

/**
 * Custom adapter for displaying a list of do_TableRow objects.
 */
public class do_TableRowAdapter extends BaseAdapter {
 
  private final List<do_TableRow> rows;
 
  /**
   * Context and textViewResourceId are ignored; the list is held by reference, so changes to it
   * show once the adapter is refreshed.
   */
  public do_TableRowAdapter(Context context, int textViewResourceId, List<do_TableRow> objects) {
	  	    rows = objects;
  }
 
  public int getCount() {
    return rows.size();
  }
 
  public Object getItem(int position) {
    return rows.get(position);
  }
 
  public long getItemId(int position) {
    // The position doubles as the item id.
    return position;
  }
  
  static class ViewHolder {
        ImageButton img_btn;
        TextView text_name;
        TextView text_status;
  }
  
  public View getView(int position, View convertView, ViewGroup parent) {
    View vi = convertView;
    do_TableRow row = rows.get(position);
    ViewHolder vHolder = null;

    if (vi == null) {
    	Log.d("$$dev-2","do_TableRowAdapter getView convertView == null");
        LayoutInflater vi1 = (LayoutInflater)parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        vi = vi1.inflate(R.layout.do_view, null);
        
        vHolder = new ViewHolder();
        vHolder.img_btn = (ImageButton) vi.findViewById(R.id.doViewIcon);
        vHolder.text_name = (TextView) vi.findViewById(R.id.doViewName);
        vHolder.text_status = (TextView) vi.findViewById(R.id.doViewStatus);
        vi.setTag(vHolder);
    }
    else
    {
    	Log.d("$$dev-2","do_TableRowAdapter getView convertView != null");
    	vHolder = (ViewHolder) vi.getTag();
    }
    // The row is given its position on every bind, since a recycled view may now show a different
    // position.
    row.setPos(position);
    vHolder.text_name.setText(row.getId());  
    vHolder.text_status.setText(row.getDescription());
    // Tagging the button with the row lets a click handler on the button find the row it belongs
    // to.
    vHolder.img_btn.setTag(row);
    
    Log.d("$$dev-2","do_TableRowAdapter getView position:" + position);
    
    return vi;
  }
 
}
