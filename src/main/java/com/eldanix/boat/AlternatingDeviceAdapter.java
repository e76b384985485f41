/*
 * Supplies rows for a raw ArrayAdapter of text items: each row is inflated from the device_name
 * layout, its label shows the item in a fully opaque colour read from ColorPickerActivity, and its
 * background alternates between two tiled bitmaps by row parity.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
* ArrayAdapter, который окрашивает элементы массива
* попеременно в разные цвета
* 
*/
public class AlternatingDeviceAdapter extends ArrayAdapter {
	private final Context context;

	public AlternatingDeviceAdapter(Context context) {
		// getView inflates this same layout itself, so the resource given here only matters to
		// superclass code.
		super(context, R.layout.device_name);
		this.context = context;
	}
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
	  
	
    LayoutInflater inflater = 
      (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View row = inflater.inflate(R.layout.device_name, parent, false);
    
    TextView rowText = (TextView) row.findViewById(R.id.label_1);
    // Items must be CharSequence, or this cast throws.
    rowText.setText((CharSequence)getItem(position));
    // OR-ing in 0xFF000000 forces the alpha byte to full, so 0x00336699 becomes 0xFF336699.
    rowText.setTextColor(ColorPickerActivity.currentColor2 | 0xFF000000);
    // Positions 0, 2, 4 get backrepeat_d; 1, 3, 5 get backrepeat_l.
    if(position % 2 == 0)
    {
	  //четная строка
    	
    	row.setBackgroundResource(R.drawable.backrepeat_d);
		Drawable backgroundd=row.getBackground();
		if(backgroundd != null && backgroundd instanceof BitmapDrawable) {
			BitmapDrawable rectangle = (BitmapDrawable)backgroundd;
			// mutate() gives this row its own drawable state, so the tile mode set next does not
			// change other drawables loaded from the same resource.
			rectangle.mutate();    // Set mutate state to true.
			rectangle.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
    }
    else
    {
    	row.setBackgroundResource(R.drawable.backrepeat_l);		
    	Drawable background=row.getBackground();
		if(background != null && background instanceof BitmapDrawable) {
			BitmapDrawable rectangle = (BitmapDrawable)background;
			rectangle.mutate();    // Set mutate state to true.
			rectangle.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		}
    }

    return row;
  }
}
