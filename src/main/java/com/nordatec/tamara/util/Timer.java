/*
 * Background thread that advances an elapsed count in steps of m_rate milliseconds and stops the
 * first time it passes the given length. Other threads can reset the count, cancel, and read the
 * flag under the same lock. getTimeout returns true unless cancel was called, whether or not the
 * length has passed.
 */
package com.nordatec.tamara.util;

public class Timer extends Thread {
    protected int m_rate = 100;
    private int m_length;
    private int m_elapsed;
    private boolean isTimeout;
    private int m_count;

    public Timer(int length) {
        m_length = length;
        m_elapsed = 0;
        isTimeout = true;
        m_count = 0;
    }

    /**
     * Restarts the count, which postpones the thread's end by the full length.
     */
    public synchronized void reset() {
        m_elapsed = 0;
    }

    public synchronized void cancel() {
        isTimeout = false;
    }

    public synchronized boolean getTimeout() {
        return isTimeout;
    }

    public void run() {
        while(true) {
            try {
                // An interrupt skips the rest of the loop body, so that step adds nothing to
                // elapsed.
                Thread.sleep(m_rate);
            } catch (InterruptedException ie) {
                continue;
            }

            synchronized(this) {
                // With length 1000, the eleventh step reaches 1100, which exceeds it and ends the
                // thread about 1.1 s after start.
                m_elapsed += m_rate;

                // The thread ends the first time the length is exceeded, cancelled or not
                if (m_elapsed > m_length) {
                    m_count++;

                    if (m_count == 1)
                        break;
                }
            }
        }
    }
}
