package obfuscated;

/**
 * Runtime permission checks under the name part of the code uses; see PermissionHelper.
 */
public final class PermissionUtil extends PermissionHelper {
    private PermissionUtil() {
    }
}
