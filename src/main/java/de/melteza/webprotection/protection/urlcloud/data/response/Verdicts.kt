/*
 * Its constants are named like the MALWARE to CHILDSAFE keys in Actions.
 */
package de.melteza.webprotection.protection.urlcloud.data.response

enum class Verdicts { MALWARE, PHISHING, SCAM, PUP, CHILDSAFE }
