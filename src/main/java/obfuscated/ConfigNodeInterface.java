package obfuscated;

/**
 * A named configuration group; a group is itself an Element, so groups can hold subgroups.
 */
public interface ConfigNodeInterface extends Element {
    String getName();

    String getDescription();

    ElementCollection getChildren();
}
