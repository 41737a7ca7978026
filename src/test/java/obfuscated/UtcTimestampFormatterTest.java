/*
 * Checks that formatUtcTimestamp writes epoch milliseconds as a compact UTC stamp with zero-padded
 * fields, even under a non-UTC default zone.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;
import org.junit.Test;

public class UtcTimestampFormatterTest {

  @Test
  public void formatsInUtcWhateverTheDefaultZoneWithPadding() {
    TimeZone saved = TimeZone.getDefault();
    try {
      TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
      // 2024-03-05 07:08:09 UTC is 09:08:09 at GMT+2; the 'Z' stamp keeps UTC.
      assertEquals("20240305T070809Z", UtcTimestampFormatter.formatUtcTimestamp(1709622489000L));
    } finally {
      // Restores the JVM-wide default so other tests are unaffected.
      TimeZone.setDefault(saved);
    }
  }
}
