/*
 * Callback interface that accepts one value of type T.
 */
package obfuscated;

public interface ValueSetter<T> {
    void setValue(T value);
}
