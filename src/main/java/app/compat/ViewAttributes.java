/*
 * Copies alpha, visibility, visibility mode and motion progress from a view's XML attributes into
 * fields; an attribute that is not set leaves its field unchanged.
 */
package app.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.R;

public final class ViewAttributes {

   public float alpha;
   public float progress;
   public int visibility;
   public int visibilityMode;

   public final void readAttributes(Context context, AttributeSet attrs) {
      TypedArray a = context.obtainStyledAttributes(attrs, ViewStyleable.attributes);

      // getIndexCount and getIndex cover only the attributes actually present, so unset ones never
      // reach the branches below.
      for (int i = 0; i < a.getIndexCount();) {
         int attr = a.getIndex(i);
         if (attr == R.styleable.PropertySet_android_alpha) {
            this.alpha = a.getFloat(attr, this.alpha);
         } else if (attr == R.styleable.PropertySet_android_visibility) {
            this.visibility = a.getInt(attr, this.visibility);
            // The raw enum index from XML is mapped through ModeTable.modeValues; an index outside
            // that table throws.
            this.visibility = ModeTable.modeValues[this.visibility];
         } else if (attr == R.styleable.PropertySet_visibilityMode) {
            this.visibilityMode = a.getInt(attr, this.visibilityMode);
         } else if (attr == R.styleable.PropertySet_motionProgress) {
            this.progress = a.getFloat(attr, this.progress);
         }

         i++;
      }

      // After recycle the TypedArray must not be read, so all values are copied out first.
      a.recycle();
   }
}
