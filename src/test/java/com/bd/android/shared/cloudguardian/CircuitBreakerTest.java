package com.bd.android.shared.cloudguardian;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The circuit of a cloud service: CLOSED -> OPEN on failures, HALF_OPEN after the wait, CLOSED on successes. */
@RunWith(RobolectricTestRunner.class)
public class CircuitBreakerTest {

    @Test
    public void failuresOpenTheCircuitWhichAnswersWithTheLastError() {
        CircuitBreaker.init();
        CircuitBreaker breaker = CircuitBreaker.getInstance();
        breaker.addConfigFor("connect/push", "register", new CircuitBreakerConfig.Builder()
                .failureThreshold(2).successThreshold(1).periodOpenToHalfOpen(30).build());
        long now = System.currentTimeMillis();

        // With failureThreshold 2, the first error keeps the circuit closed and the second opens
        // it. Both errors carry the same time stamp.
        breaker.addErrorEvent("connect/push", "register", now, "first", 500, null);
        assertTrue(breaker.isServiceAlive("connect/push", "register").isServiceAlive());
        breaker.addErrorEvent("connect/push", "register", now, "timeout", 503, null);

        IsServiceAliveResponse blocked = breaker.isServiceAlive("connect/push", "register");
        assertFalse(blocked.isServiceAlive());
        // The open circuit answers with the last recorded error, the 503 "timeout", not the first
        // one.
        assertTrue(blocked.getLastResponse().getSecond().contains("timeout"));
    }

    @Test
    public void afterTheWaitOneTrialRequestPassesAndItsSuccessClosesTheCircuit() {
        CircuitBreaker.init();
        CircuitBreaker breaker = CircuitBreaker.getInstance();
        breaker.addConfigFor("connect/push", "register", new CircuitBreakerConfig.Builder()
                .failureThreshold(1).successThreshold(1).periodOpenToHalfOpen(0).build());
        breaker.addErrorEvent("connect/push", "register", System.currentTimeMillis(), "down", 500, null);

        assertTrue(breaker.isServiceAlive("connect/push", "register").isServiceAlive());
        // a second request while the trial request is under way is held back
        assertFalse(breaker.isServiceAlive("connect/push", "register").isServiceAlive());

        breaker.addSuccessEvent("connect/push", "register", System.currentTimeMillis());
        // With successThreshold 1, one success closes the circuit, and every request passes again.
        assertTrue(breaker.isServiceAlive("connect/push", "register").isServiceAlive());
        assertTrue(breaker.isServiceAlive("connect/push", "register").isServiceAlive());
    }
}
