/*
 * Reduces analyzed scan results to one exception type: it collects each full scan's worst
 * exception and lets ExceptionTypeEnum.getWorstException choose among them.
 */
package de.melteza.mobilesecurity.scan

import de.melteza.mobilesecurity.scan.results.AnalyzedScanResult
import de.melteza.scan.ScanResult

class WorstScanExceptionDecider {
  fun decideWorstScanException(analyzedScanResults: List<AnalyzedScanResult>): ScanResult.ExceptionTypeEnum =
    ScanResult.ExceptionTypeEnum.getWorstException(analyzedScanResults.map { it.fullScanResult.worstException })
}
