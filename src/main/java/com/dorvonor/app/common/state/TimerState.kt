/*
 * Models a timer's lifecycle as a start, counter updates while it runs, and a finish.
 */
package com.dorvonor.app.common.state

sealed class TimerState {
    object TimerStart : TimerState()
    class TimerAction(val counter: Long) : TimerState()
    object TimerFinish : TimerState()
}
