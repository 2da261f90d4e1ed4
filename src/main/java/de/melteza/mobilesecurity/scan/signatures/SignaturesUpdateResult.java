/*
 * Outcomes of a signature update attempt, as produced by SignaturesUpdateInteractor.
 */
package de.melteza.mobilesecurity.scan.signatures;

public enum SignaturesUpdateResult {
    SUCCEED, ALREADY_UPDATED, LICENSE_FAULT, ERROR_NO_CONNECTION, ERROR_UNKNOWN
}
