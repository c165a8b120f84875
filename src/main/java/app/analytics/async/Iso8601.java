/*
 * Converts between a Calendar and ISO-8601 text whose zone offset has a colon, using
 * SimpleDateFormat's "Z" offset form (such as +0100) and adding or removing the colon by its fixed
 * position.
 */
package app.analytics.async;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public final class Iso8601 {

	public static String formatIso8601(Calendar calendar){
		Date date = calendar.getTime();
		String iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(date);
		// The first 22 characters run through the offset's sign and hours, so inserting at index
		// 22 turns +0100 into +01:00.
		iso = iso.substring(0, 22) + ":" + iso.substring(22);
		return iso;
	}



	public static Calendar parseIso8601(String date) throws ParseException {
		Calendar cal = GregorianCalendar.getInstance();
		String localTime = date.toString().replace("Z", "+00:00");

		try {
			// Drops the colon at index 22, after "Z" was rewritten as +00:00; text shorter than 23
			// characters becomes a ParseException at offset 0.
			localTime = localTime.substring(0, 22) + localTime.substring(23);
		} catch (IndexOutOfBoundsException e) {
			throw new ParseException("Invalid length", 0);
		}
		Date date2 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").parse(localTime);
		cal.setTime(date2);
		return cal;
	}

}
