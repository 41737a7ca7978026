package obfuscated;

/**
 * An entry of an ElementList (config nodes, call history records, group members).
 */
public interface Element {
}
