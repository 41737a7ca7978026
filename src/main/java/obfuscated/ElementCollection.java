package obfuscated;

/**
 * A collection of Elements walked with an ElementCursor.
 */
public interface ElementCollection {
    void clear();

    ElementCursor iterator();

    int size();

    Object get2(int index);
}
