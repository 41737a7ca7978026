package obfuscated;

import java.util.Vector;

/**
 * Base class implementation for interface ElementCollection.
 * 
 *
 */
public class ElementList implements ElementCollection {
  /** List of elements in the collection */
  public Vector<Element> elements = null;
  /** Local Iterator class */
  public ElementIterator iterator = null;

  /**
   * ElementCollection constructor
   */
  public ElementList() {
    super();
    elements = new Vector<Element>();
    // One cursor is shared by every caller of iterator(), which rewinds its index so each
    // traversal starts from the first element.
    iterator = new ElementIterator();
  }

  /**
   * Add an object to this collection
   * 
   * @param element
   *          - the element to add to the list
   */
  public void add(Object element) {
    // Anything that is not an Element throws ClassCastException.
    elements.add((Element) element);
  }

  /**
   * clear the collection
   */
  @Override
  public void clear() {
    // Leaves the elements in place; ElementIterator.reset is what empties the list.
    return;
  }

  /**
   * Get the current iterator object
   * 
   * @return the ElementIterator
   */
  @Override
  public ElementCursor iterator() {
    iterator.index = 0;
    return iterator;
  }

  /**
   * Get size of collection
   * 
   * @return the number of elements in the collection
   */
  @Override
  public int size() {
    return elements.size();
  }

  /**
   * 
   * Get object at specified index in collection. This can be used as an alternative to iterate through the collection
   * 
   * @param index
   *          - the list index
   * @return the Object of the list, null if invalid index specified
   */
  @Override
  public Object get2(int index) {
    Object ret;
    int sz = elements.size();

    // An index at or past the size returns null instead of throwing.
    if (sz > 0 && index < sz) {
      ret = elements.elementAt(index);
    } else {
      ret = null;
    }

    return ret;
  }

  /**
   * Iterator class used to cycle through elements in this list.
   */
  public class ElementIterator implements ElementCursor {
    /** current index in cursor. */
    public int index = 0;

    /**
     * @return the next Object of the list
     */
    @Override
    public Object getNext() {
      // Post-increment returns the current slot and advances. Past the end, Vector.get throws, so
      // call hasNext first.
      int pos = index++;
      return ElementList.getElements(ElementList.this).get(pos);
    }

    /**
     * @return true is there is an additional item in the coleection.
     */
    @Override
    public boolean hasNext() {
      // A null element also ends iteration, even if elements follow it.
      return (index < ElementList.getElements(ElementList.this).size() && ElementList.getElements(ElementList.this).get(index) != null);
    }

    /**
     *  clear the coleection.
     * 
     */
    @Override
    public void reset() {
      // Empties the backing list and rewinds the index.
      ElementList.getElements(ElementList.this).clear();
      index = 0;
    }
  }

  /**
   * Get elements.
   * @param rv - the list whose elements are returned
   * 
   * @return list of elements
   */
  public static Vector getElements(ElementList rv) {
    return rv.elements;
  }

}
