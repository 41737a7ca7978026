/*
 * Iterator base whose remove always throws; subclasses supply hasNext and next.
 */
package obfuscated;

import java.util.Iterator;

public abstract class ReadOnlyIterator implements Iterator {
   @Override
   @Deprecated
   public final void remove() {
      throw new UnsupportedOperationException();
   }
}
