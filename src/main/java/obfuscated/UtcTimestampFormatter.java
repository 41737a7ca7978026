package obfuscated;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * This class converts a given time in long to a human readable time.
 * 
 *
 */
public class UtcTimestampFormatter {

  /**
   * This method takes in epoch time and formats it as yyyyMMdd'T'HHmmss'Z' by using a Calendar object in UTC.
   * 
   * @param tStamp as the epoch time.
   * 
   * @return the formatted time in string format.
   */
  public static String formatUtcTimestamp(long tStamp) {
    String startTime = null;

    try {
      // Calendar fields come from the UTC time zone.
      Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));

      cal.setTimeInMillis(tStamp);
      // The year is not padded.
      startTime = "" + cal.get(Calendar.YEAR);

      int month = (cal.get(Calendar.MONTH) + 1);

      // Pads to two digits: 3 becomes "03", 12 stays "12". The same rule applies to day, hour,
      // minute and second.
      if (month < 10) {
        startTime += "0" + month;
      } else {
        startTime += month;
      }

      int day = cal.get(Calendar.DAY_OF_MONTH);
      if (day < 10) {
        startTime += "0" + day;
      } else {
        startTime += day;
      }

      startTime += "T";

      int hour = cal.get(Calendar.HOUR_OF_DAY);
      if (hour < 10) {
        startTime += "0" + hour;
      } else {
        startTime += hour;
      }

      int min = cal.get(Calendar.MINUTE);
      if (min < 10) {
        startTime += "0" + min;
      } else {
        startTime += min;
      }

      int sec = cal.get(Calendar.SECOND);

      if (sec < 10) {
        startTime += "0" + sec;
      } else {
        startTime += sec;
      }

      startTime += "Z";
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception yields this all-zero timestamp.
      startTime = "00000000T000000Z";
    }

    return startTime;
  }

}
