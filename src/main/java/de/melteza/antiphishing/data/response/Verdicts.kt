/*
 * Verdict names, matching the Actions flags apart from TTL and CATEGORIES.
 */
package de.melteza.antiphishing.data.response

enum class Verdicts {
    MALWARE,PHISHING,SCAM,PUP,CHILDSAFE;
}
