package com.nordatec.tamara.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;

/**
 * The request timer ends once its length has passed, also when the answer came first and cancelled
 * it (every login, sign-up step and reset request starts one).
 */
public class TimerTest {

    @Test
    public void endsAfterLengthWhetherCancelledOrNot() throws InterruptedException {
        Timer cancelled = new Timer(200);
        cancelled.start();
        cancelled.cancel();
        Timer timedOut = new Timer(200);
        timedOut.start();

        cancelled.join(2000);
        timedOut.join(2000);
        assertFalse(cancelled.isAlive());
        assertFalse(timedOut.isAlive());
    }
}
