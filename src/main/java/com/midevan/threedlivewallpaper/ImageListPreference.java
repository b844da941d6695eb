/*
 * List preference whose dialog shows a thumbnail beside each entry. The constructor turns a
 * string-array attribute of resource paths into drawable ids, and the dialog step hands those ids,
 * the entries and the stored value's index to ImageArrayAdapter.
 */
package com.midevan.threedlivewallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.widget.ListAdapter;

public class ImageListPreference extends ListPreference {
    private int[] resourceIds = null;

    public ImageListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageListPreference);
            int index = a.getIndexCount() - 1;
            int arrayId = a.getResourceId(index, -1);
            String[] imgArray = context.getResources().getStringArray(arrayId);
            this.resourceIds = new int[imgArray.length];
            // Keeps the text between the first slash and the last dot, e.g.
            // res/drawable/ic_bg1.png becomes drawable/ic_bg1, which getIdentifier resolves as
            // type/name in this package, giving 0 when nothing matches.
            for (int i = 0; i < imgArray.length; ++i) {
                // strip the directory prefix and the file extension to get the resource name
                String img = imgArray[i].substring(imgArray[i].indexOf('/') + 1, imgArray[i].lastIndexOf('.'));
                this.resourceIds[i] = context.getResources().getIdentifier(img, null, context.getPackageName());
            }
            a.recycle();
        }catch (Exception e)
        {
            // On any failure resourceIds may stay null, and the adapter then relies on its
            // label-based arrays.
            e.printStackTrace();
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        // With no stored value the default 1 is looked up; a value not among the entry values
        // yields -1, so no row is checked.
        int index = this.findIndexOfValue(this.getSharedPreferences().getString(this.getKey(), "1"));
        ListAdapter adapter = new ImageArrayAdapter(this.getContext(), R.layout.listitem, this.getEntries(), this.resourceIds, index);
        builder.setAdapter(adapter, this);
        super.onPrepareDialogBuilder(builder);

    }
}
