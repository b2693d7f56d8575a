/*
 * Creates growable int lists: a shared empty instance, and a factory that builds a list sized to
 * its arguments and copies them in.
 */
package unnamed;

public abstract class IntListFactory {

   public static final GrowableIntList EMPTY = new GrowableIntList(0);


   /**
    * Allocates capacity values.length, then appends at the current size, which is 0 for a new
    * list, so the size ends at values.length. An empty argument returns the new list untouched.
    */
   public static final GrowableIntList ofInts(int... values) {
      GrowableIntList list = new GrowableIntList(values.length);
      int start = list.size;
      if(start >= 0) {
         if(values.length == 0) {
            return list;
         } else {
            list.ensureCapacity(values.length + start);
            int[] content = list.content;
            int size = list.size;
            if(start != size) {
               ArrayCopy.copyInto(content, values.length + start, start, content, size);
            }
            ArrayCopy.copyIntoWithDefaults(values, start, 0, content, 12);
            list.size += values.length;
            return list;
         }
      } else {
         Failures.throwIndexOutOfBounds("");
         return null;
      }
   }
}
