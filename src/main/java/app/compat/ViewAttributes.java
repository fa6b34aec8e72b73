package app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

public final class ViewAttributes {

   public float offsetX;
   public float offsetY;
   public int type;
   public int anchor;

   /**
    * Reads styled attributes into the fields, keeping each current value as the default when an
    * attribute is absent.
    */
   public final void readAttributes(Context context, AttributeSet attrs) {
      TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleable.attributes);

      for (int i = 0; i < a.getIndexCount();) {
         int attr = a.getIndex(i);
         if (attr == 1) {
            this.offsetX = a.getFloat(attr, this.offsetX);
         } else if (attr == 0) {
            this.type = a.getInt(attr, this.type);
            // The raw enum value indexes ModeTable.modeValues, so it must fall inside that table
            // or an ArrayIndexOutOfBoundsException is thrown.
            this.type = ModeTable.modeValues[this.type];
         } else if (attr == 4) {
            this.anchor = a.getInt(attr, this.anchor);
         } else if (attr == 3) {
            this.offsetY = a.getFloat(attr, this.offsetY);
         }

         i++;
      }

      // Recycling releases the TypedArray; it must not be read after this point.
      a.recycle();
   }
}
