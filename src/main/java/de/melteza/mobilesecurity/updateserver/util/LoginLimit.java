package de.melteza.mobilesecurity.updateserver.util;

import android.content.Context;
import android.text.TextUtils;

import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.Trial;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Diese-Klasse dient der Interpretation und Arbeit mit dem Format des übergebenen "loginlimit" String.
 * Das Format liegt als yyyyMMdd vor, muss also geeignet geparsed werden.
 */
public class LoginLimit
{
	/**
	 * Diese Methode wandelt einen String, wie er vom Server geliefert wird in ein Date um.
	 *
	 * @param loginLimit Der String, der das Loginlimit enthält.
	 * @return Das Date-Äquivalent
	 */
	public static Date getFromString(String loginLimit)
	{
		if (TextUtils.isEmpty(loginLimit)) {
			return null;
		}

		try {
			// Non-digits are stripped first, so "2024-03-15" and "20240315" parse the same way.
			loginLimit = loginLimit.replaceAll("\\D", "");

			// Fewer than eight digits makes substring throw; the catch below then returns null.
			String yyyyString = loginLimit.substring(0, 4);
			String MMString = loginLimit.substring(4, 6);
			String ddString = loginLimit.substring(6, 8);

			int year = Integer.parseInt(yyyyString);
			int month = Integer.parseInt(MMString);
			int day = Integer.parseInt(ddString);

			// The Calendar month field is zero-based, so month 3 becomes 2.
			GregorianCalendar cal = new GregorianCalendar(year, month - 1, day);

			// Angefangener Tag soll enthalten sein:
			cal.add(Calendar.DAY_OF_MONTH, 1);

			// For "20240315" this returns midnight of 16 March, local time.
			return cal.getTime();
		}
		catch (Exception e) {
			return null;
		}
	}

	/**
	 * Aktualisiert das Loginlimit im übergebenen BasePreferences-Container.
	 *
	 * Liefert der Server kein Limit oder ein um mehr als 80 Tage späteres Limit, wird der Trial
	 * die Verlängerung gemeldet.
	 *
	 * @param context      Der Context, in dem die Aktualisierung stattfindet
	 * @param prefs        Das Preference-Objekt, in dem die Logindaten aktualisiert werden sollen
	 * @param newLoginDate Die übergebenen Logindaten (Loginlimit) des Servers
	 */
	public static void update(Context context, BasePreferences prefs, Date newLoginDate)
	{
		Date currentLoginDate = prefs.getLoginLimit();
		boolean extendTrial = false;
		// The first limit ever received is stored without signalling a trial extension.
		if (currentLoginDate == null && newLoginDate != null) {
			// Altes Loginlimit war noch nicht gesetzt -> muss gesetzt werden
			prefs.setLoginLimit(context, newLoginDate);
		}
		else {
			// A missing server limit always counts as an extension, whether an old limit is
			// cleared or an unlimited one is stored.
			if (newLoginDate == null) {
				// Serverdaten sind null

				if (currentLoginDate != null) {
					prefs.setLoginLimit(context, null);
				}
				else {
					// Kein Limit bekannt -> unbegrenzt setzen
					prefs.setLoginLimit(context, new Date(Long.MAX_VALUE));
				}
				extendTrial = true;
			}
			else { // newLoginDate != null
				if (currentLoginDate == null) {
					// Altes Loginlimit war noch nicht gesetzt -> muss gesetzt werden
					prefs.setLoginLimit(context, newLoginDate);
				}
				else if (!currentLoginDate.equals(newLoginDate)) {
					// Neue Daten sind geliefert worden
					if (currentLoginDate.before(newLoginDate)) {
						long diff = newLoginDate.getTime() - currentLoginDate.getTime();
						// Integer division truncates, so 80 days and 23 hours count as 80 and do
						// not pass the check.
						diff /= (1000 * 60 * 60 * 24); // ms in Tage umrechnen
						// Moving the limit earlier, or later by 80 days or fewer, only stores the
						// new date.
						if (diff > 80) {
							extendTrial = true;
						}
					}
					prefs.setLoginLimit(context, newLoginDate);
				}
			}
			if (extendTrial) {
				Trial.getI(context).loginLimitWasExtended();
			}
		}
	}
}
