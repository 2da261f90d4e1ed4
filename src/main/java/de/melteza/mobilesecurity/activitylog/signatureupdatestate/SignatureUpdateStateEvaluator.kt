/*
 * Rates how recent a signature update date is and returns its formatted text with a display
 * colour. The choice depends on the whole calendar days between the date's local date and today's:
 * 0 to 3 is positive, 4 to 7 is warning, and anything else is error. A date not after the fixed
 * timestamp shows as a plain "-" instead.
 */
package de.melteza.mobilesecurity.activitylog.signatureupdatestate

import de.melteza.mobilesecurity.activitylog.base.CardViewDisplayValue
import de.melteza.mobilesecurity.activitylog.base.CardViewEvaluator
import de.melteza.mobilesecurity.activitylog.base.DisplayColor

import java.text.DateFormat

import org.joda.time.DateTime
import org.joda.time.Days

class SignatureUpdateStateEvaluator : CardViewEvaluator {

    // Update dates after this instant are marked in red; earlier ones count as never updated.
    private val timeStampFarInThePast = 978565740L

    fun getSignatureUpdateState(signatureUpdateDate: DateTime): CardViewDisplayValue {
        // Uses short date and time styles in the default locale, and is formatted before the
        // branch even when "-" is returned.
        val formattedDate = DateFormat.getDateTimeInstance(
            DateFormat.SHORT,
            DateFormat.SHORT
        ).format(signatureUpdateDate.toDate())

        return if (isSignatureUpdateNotOlderThanThreeDays(signatureUpdateDate)) {
            CardViewDisplayValue(formattedDate, DisplayColor.POSITIVE)

        }  else if (isSignatureUpdateNotOlderThanSevenDays(
                signatureUpdateDate
            )
        ) {
            CardViewDisplayValue(formattedDate, DisplayColor.WARNING)

        } else {
            // If the signatures were never updated, display "-".
            if (signatureUpdateDate.isAfter(timeStampFarInThePast)) {
                CardViewDisplayValue(formattedDate, DisplayColor.ERROR)
            } else {
                CardViewDisplayValue("-", DisplayColor.NORMAL)
            }
        }
    }

    private fun isSignatureUpdateNotOlderThanThreeDays(signatureUpdateDate: DateTime): Boolean {
        val daysBetween = Days.daysBetween(
            signatureUpdateDate.toLocalDate(), DateTime().toLocalDate())
        val days = daysBetween.days
        return (days>= 0 && days < 4)

    }

    private fun isSignatureUpdateNotOlderThanSevenDays(signatureUpdateDate: DateTime): Boolean {
        val daysBetween = Days.daysBetween(
            DateTime(signatureUpdateDate).toLocalDate(), DateTime().toLocalDate())
        val days = daysBetween.days
        return (days >= 4 && days < 8)
    }
}
