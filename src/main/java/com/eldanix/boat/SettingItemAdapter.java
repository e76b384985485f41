/*
 * Builds the rows of a settings menu list from a string array. Each row gets its label, a
 * highlighted or normal icon depending on the stored selected position, a text colour from
 * ColorPickerActivity.currentColor2, and a tiled background that alternates between even and odd
 * rows. Click listeners set the selection and call notifyDataSetChanged so that getView runs
 * again.
 */
package com.eldanix.boat;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

     public class SettingItemAdapter extends ArrayAdapter {
         private final Context context;
         private final String[] items;
         /**
          * -1 matches no row, because positions start at 0, so nothing is highlighted until
          * setSelectedPosition is called.
          */
         private int selectedPosition = -1;

         public SettingItemAdapter(Context context, String[] items) {
            super(context, R.layout.setting_item_01, items);
            this.context=context;
            this.items=items;
            }
         
         /**
          * Changes only the stored index; callers must call notifyDataSetChanged afterwards for
          * the rows to be redrawn.
          */
         public void setSelectedPosition(int pos){
	        selectedPosition = pos;
         }
         
         @Override
          public View getView(int position, View convertView, ViewGroup parent) {
             // 1. Create inflater 
             LayoutInflater inflater = (LayoutInflater) context
                 .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
             // 2. Get rowView from inflater

             View rowView = inflater.inflate(R.layout.setting_item_01, parent, false);
                         
             // 3. Get icon and text views from the rowView
             TextView label = (TextView) rowView.findViewById(R.id.label);
             ImageView imageView = (ImageView) rowView.findViewById(R.id.icon);
             
             // 4. Set the text for textView 
             label.setText(items[position]);
             
             // 5. Set the images
             if(selectedPosition == position){
            	 // Only the row whose position equals selectedPosition gets the exchange_on icon;
            	 // every other row gets the plain exchange icon.
            	 imageView.setImageResource(R.drawable.exchange_on);
            	 label.setTextColor(Color.rgb(200, 200, 200));
            	 
             }else{
            	 imageView.setImageResource(R.drawable.exchange);
            	 label.setTextColor(Color.rgb(200, 200, 200));
            	 
             }
             
             // The colour chosen in either branch above is replaced here. OR-ing with 0xff000000
             // forces the alpha byte to opaque, so a stored value of 0x00c8c8c8 is drawn as solid
             // 0xffc8c8c8.
             label.setTextColor(ColorPickerActivity.currentColor2 | 0xff000000);
             
             // 6. Set backgrounds for it
             if(position % 2 == 0)
             {
	             rowView.setBackgroundResource(R.drawable.backrepeat_d);
		         Drawable background = rowView.getBackground();
			     if (background != null) {
			         if (background instanceof BitmapDrawable) {
		             // Mutate this drawable so that we don't modify a shared drawable object
		             BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
		             bitmapDrawable.mutate();
		             // REPEAT on both axes tiles the bitmap across the whole row instead of
		             // stretching it.
		             bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			         }
			     }
             }
             else
             {
	             rowView.setBackgroundResource(R.drawable.backrepeat_l);
		         Drawable background = rowView.getBackground();
			     if (background != null) {
			         if (background instanceof BitmapDrawable) {
			         // Mutate this drawable so that we don't modify a shared drawable object
			         BitmapDrawable bitmapDrawable = (BitmapDrawable) background;
			         bitmapDrawable.mutate();
			         bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
			         }
			     }
             }
             return rowView;
          }

     }
