/*
 * Builds, once at class initialization, a static three-element int array whose first entry is 1
 * and whose others are 0.
 */
package app.compat;

public abstract class IntArrayDefaults {
   public static final int[] values;

   static {
      int[] copy = new int[3];
      // IntArraySource.source must hold at least three entries, or class initialization fails.
      System.arraycopy(IntArraySource.source, 0, copy, 0, copy.length);
      int[] result = new int[copy.length];

      try {
         result[0] = 1;
      } catch (NoSuchFieldError ignored) {
      }

      values = result;
   }
}
