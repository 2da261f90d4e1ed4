/*
 * Mutable snapshot of the values shown in debug mode, filled in place by DebugModeInteractorImpl
 * and passed on to the settings listener.
 */
package de.melteza.mobilesecurity.debugmode

import org.joda.time.DateTime

/**
 * Every field is a var, so the interactor can refill the same instance.
 */
data class DebugInformation(var guid: String,
                            var trialId: String,
                            var signatureVersion: Long,
                            var signatureDate: DateTime,
                            var signatureSize: Long,
                            var nextPeriodicScanTime: DateTime,
                            var nextPeriodicSignaturesUpdateTime: DateTime,
                            var nextPeriodicSyncTime: String,
                            var appendTimestampLogfile: Boolean)
