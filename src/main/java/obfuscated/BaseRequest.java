package obfuscated;

/** A request whose result is of type T. */
public interface BaseRequest<T> {
}
