/*
 * Turns an epoch-millisecond timestamp into 24-hour time followed by month/day/year, using the
 * default time zone.
 */
package mitv.notification;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatter {

	public static String formatTime(long when) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm MM/dd/yyyy");
        Date date = new Date(when);
        return format.format(date);
	}

}
