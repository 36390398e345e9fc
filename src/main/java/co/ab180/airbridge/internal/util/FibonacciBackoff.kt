/*
 * Steps through a fixed Fibonacci-like table of delays, advancing while observed delays stay
 * within a threshold and retreating otherwise.
 */
package co.ab180.airbridge.internal.util

internal class FibonacciBackoff {
    private val threshold = 100L
    private val delays = listOf(1, 2, 3, 5, 8, 13, 21, 32)
    private var index = 0

    fun reset() {
        index = 0
    }

    fun adjust(delay: Long) {
        // E.g. adjust(150) at index 3 moves to index 2; a retreat never goes below index 1.
        if (delay > threshold) {
            // retreat
            if (index > 1) {
                index--
            }
        } else {
            // advance
            if (index < delays.size - 1) {
                index++
            }
        }
    }

    /**
     * If the index is out of range, it resets to 0 and returns the first entry.
     */
    fun currentDelay(): Int = delays.getOrNull(index) ?: run {
        index = 0
        delays[0]
    }
}
