/*
 * This test subscribes to LogRegistry's log stream and logs one format at debug, info and error
 * through the static Log facade. It then checks that each collected message has its %s and %d
 * filled with that call's arguments, in call order.
 */
package de.melteza.mobile.modularlog.api.facade;

import static org.junit.Assert.assertEquals;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.registry.LogRegistry;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Java code logs through the static facade; a format's arguments fill in its message. */
public class LogTest {

    @Test
    public void formatArgumentsFillTheMessageAtEachLevel() {
        List<String> messages = new ArrayList<>();
        Disposable stream = LogRegistry.INSTANCE.getLogStream().subscribe(event -> messages.add(event.getMessage()));

        Log.debug(Flow.CORE, LogTest.class, "%s of %d", "step", 2);
        Log.info(Flow.CORE, LogTest.class, "%s of %d", "step", 3);
        Log.error(Flow.CORE, LogTest.class, "%s of %d", "step", 4);
        // Disposing before the assertion stops any further event from reaching the list.
        stream.dispose();

        assertEquals(Arrays.asList("step of 2", "step of 3", "step of 4"), messages);
    }
}
