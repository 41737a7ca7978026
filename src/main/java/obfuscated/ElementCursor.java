package obfuscated;

/**
 * Cursor over an ElementCollection.
 */
public interface ElementCursor {
    boolean hasNext();

    Object getNext();

    void reset();
}
