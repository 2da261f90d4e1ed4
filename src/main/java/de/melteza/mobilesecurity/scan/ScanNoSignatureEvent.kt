/*
 * Scan event carrying the ScanRequest it concerns. Equality, hash and string form depend only on
 * that request, so two events for equal requests compare equal.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.ikaruswrapper.scan.ScanRequest

class ScanNoSignatureEvent(val scanRequest: ScanRequest) : ScanEventTypes() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ScanNoSignatureEvent) return false

        if (scanRequest != other.scanRequest) return false

        return true
    }

    override fun hashCode(): Int {
        return scanRequest.hashCode()
    }

    override fun toString(): String {
        return "ScanNoSignatureEvent(scanRequest=$scanRequest)"
    }
}
