/*
 * Holds two shared schema instances: a lite one built directly and a full one loaded by reflection
 * when the class is initialized.
 */
package obfuscated;

public final class SchemaFactory {

  public static final iu0 FULL_SCHEMA = loadFullSchema();
  public static final iu0 LITE_SCHEMA = new ju0();

  public static iu0 getFullSchema() {
    return FULL_SCHEMA;
  }

  public static iu0 getLiteSchema() {
    return LITE_SCHEMA;
  }

  public static iu0 loadFullSchema() {
    try {
      Class<?> clazz = Class.forName("com.google.crypto.tink.shaded.protobuf.NewInstanceSchemaFull");
      return (iu0) clazz.getDeclaredConstructor().newInstance();
    } catch (Exception e) {
      return null;
    }
  }
}
