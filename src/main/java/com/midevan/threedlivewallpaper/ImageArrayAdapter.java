/*
 * Builds each row of a preference's image-list dialog: a freshly inflated row with a thumbnail
 * taken from one of three built-in drawable arrays and a white checked label. The row's label text
 * picks the array and the row position indexes into it, so entry order must match array order. The
 * row whose position equals the index given at construction is marked checked.
 */
package com.midevan.threedlivewallpaper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

public class ImageArrayAdapter extends ArrayAdapter {
	private int index = 0;
	/**
	 * Starts as the array passed in, but getView overwrites it whenever a label names a known set,
	 * and that choice persists for later rows.
	 */
	private int[] resourceIds = null;

    public ImageArrayAdapter(Context context, int textViewResourceId, CharSequence[] entries, int[] resourceIds,
							 int index) {
		super(context, textViewResourceId, entries);
        this.index = index;
		this.resourceIds = resourceIds;
	}

    public View getView(int position, View convertView, ViewGroup parent) {
        System.out.println(("aaaaaaa che var1 #################### " + position));
        Log.e("aaa che var1 $$$$$$$$$$$$$$$$$$$$$"," "+position);
        Log.v("aaa che var1 $$$$$$$$$$$$$$$$$$$$$"," "+position);
        Log.w("aaa che var1 $$$$$$$$$$$$$$$$$$$$$"," "+position);
        Log.i("aaa che var1 $$$$$$$$$$$$$$$$$$$$$"," "+position);

		// The cast requires the adapter's context to be an Activity.
		LayoutInflater inflater = ((Activity) getContext()).getLayoutInflater();
		// A new row is inflated on every call; convertView is not reused.
		View view = inflater.inflate(R.layout.listitem, parent, false);
        // A null label, a null array or a position past the array's end (16 frames, 9 backgrounds,
        // 17 stars) throws here and is caught, leaving the row labelled but without an image.
        try {
            String label=(String)getItem(position);
        System.out.println("!!! "+label);
        // pick the image set from the entry's label
        if (label.contains("Frame")) {
            // Checked in order, so a label containing both Frame and Background uses frames; a
            // label matching none keeps whatever array was chosen last.
            resourceIds = myFrameArray;}
        else if(label.contains("Background"))  {
                resourceIds = myBackgrounds;
        }
        else if(label.contains("Star"))
        {
            resourceIds = myStars;
        }


            ((ImageView) view.findViewById(R.id.image)).setImageResource(resourceIds[position]);
        }catch (Exception e)
        {
e.printStackTrace();
        }
         CheckedTextView textLabel = view.findViewById(R.id.check);
	     textLabel.setTextColor(Color.rgb(255,255,255));
         textLabel.setText((CharSequence) getItem(position));
        // Only the row at index is marked; an index of -1 marks none.
        if (position == this.index) {
            textLabel.setChecked(true);
        }
		return view;
	}



    /**
     * Position 0 is the no-frame image and the numbered frames are out of order, e.g. a Frame row
     * at position 6 shows ic_f11, not ic_f6.
     */
    private int[] myFrameArray = {
            R.drawable.ic_no_frame,
            R.drawable.ic_pinkframe,
            R.drawable.ic_heartframe,
            R.drawable.ic_flowerframe,
            R.drawable.ic_star_frame,
            R.drawable.ic_pentagon_frame,
            R.drawable.ic_f11,
            R.drawable.ic_f2,
            R.drawable.ic_f3,
            R.drawable.ic_f4,
            R.drawable.ic_f5,
            R.drawable.ic_f6,
            R.drawable.ic_f7,
            R.drawable.ic_f8,
            R.drawable.ic_f9,
            R.drawable.ic_f10,


    };
    private int[] myBackgrounds = {
            R.drawable.ic_bg1,
            R.drawable.ic_bg2,
            R.drawable.ic_bg3,
            R.drawable.ic_bg4,
            R.drawable.ic_bg5,
            R.drawable.ic_bg6,
            R.drawable.ic_bg7,
            R.drawable.ic_bg8,
            R.drawable.ic_bg9,


    };

    private int[] myStars = {
            R.drawable.ic_gstar1,
            R.drawable.ic_gstar2,
            R.drawable.ic_gstar3,
            R.drawable.ic_gstar4,
            R.drawable.ic_gstar5,
            R.drawable.ic_gstar6,
            R.drawable.ic_gstar7,
            R.drawable.ic_gstar8,
            R.drawable.ic_gstar9,
            R.drawable.ic_gstar10,
            R.drawable.ic_gstar11,
            R.drawable.ic_gstar12,
            R.drawable.ic_gstar13,
            R.drawable.ic_gstar14,
            R.drawable.ic_gstar15,
            R.drawable.ic_gstar16,
            R.drawable.ic_gstar17

    };
}
