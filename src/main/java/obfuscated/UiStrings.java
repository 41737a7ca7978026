package obfuscated;

/**
 * Symbols the web UI writes into LED lines as HTML entities; on LED devices that show no HTML they
 * are replaced by the character they stand for (Html.fromHtml).
 */
public final class UiStrings {
    /** Warning sign, shown before emergency texts. */
    public static String primarySymbol = "&#9888;";
    /** Black star. */
    public static String secondarySymbol = "&#9733;";

    private UiStrings() {
    }
}
