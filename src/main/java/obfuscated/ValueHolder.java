/*
 * Mutable box for one value of any type; toString prints "null" when it is empty.
 */
package obfuscated;

public final class ValueHolder<T> {
  public T value;

  public T getValue() {
    return value;
  }

  public void setValue(final T value) {
    this.value = value;
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
