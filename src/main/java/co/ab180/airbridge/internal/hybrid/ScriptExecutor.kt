/*
 * Functional interface for running a script string, so callers can pass a lambda.
 */
package co.ab180.airbridge.internal.hybrid

internal fun interface ScriptExecutor {
    fun execute(script: String)
}
