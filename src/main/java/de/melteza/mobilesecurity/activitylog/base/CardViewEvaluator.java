/*
 * Interface with no methods that card evaluators implement, so getEvaluator can return them.
 */
package de.melteza.mobilesecurity.activitylog.base;

public interface CardViewEvaluator {
}
