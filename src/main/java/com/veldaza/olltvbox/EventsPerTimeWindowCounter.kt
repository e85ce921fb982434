package com.veldaza.olltvbox

class EventsPerTimeWindowCounter(private val counterListener: CounterListener, private val timeoutMs: Long) {

    interface CounterListener {
        fun onCounterEvent(counter: Int)
    }

    private var lastEventTime: Long = 0
    private var counter: Int = 0

    fun onEvent() {
        // Must run before lastEventTime is overwritten, because the gap is measured from the
        // previous event. With a 1000 ms timeout, a 1500 ms gap restarts the count at 1.
        resetCounterOnTimeout()
        lastEventTime = System.currentTimeMillis()
        counterListener.onCounterEvent(++counter)
    }

    // Starts counting from zero again when the previous event is older than the timeout
    private fun resetCounterOnTimeout() {
        val currentTime = System.currentTimeMillis()
        if (currentTime - lastEventTime > timeoutMs) {
            counter = 0
        }
    }
}
