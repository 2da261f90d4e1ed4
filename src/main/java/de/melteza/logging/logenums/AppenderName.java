/*
 * Defines three log destinations, each with an SLF4J Marker of the same name, which getMarker
 * hands out to tag log calls.
 */
package de.melteza.logging.logenums;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

public enum AppenderName {

	LOGCAT(MarkerFactory.getMarker("LOGCAT")),
	DB(MarkerFactory.getMarker("DB")),
	FILE(MarkerFactory.getMarker("FILE"));

	private Marker marker;

	private AppenderName(Marker marker) {
        this.marker = marker;
    }

	public Marker getMarker() {
        return this.marker;
    }
}
