/*
 * Holds one lazily created instance for a type name and optional qualifier. DebrisScope matches
 * beans with find and builds them through get.
 */
package co.ab180.airbridge.core.common.di

import java.io.Closeable

class DebrisBean<T>(
    private val type: Class<*>,
    private val definition: DebrisScope.() -> T,
    private val qualifier: Qualifier? = null,
    private val name: String = type.name
): Closeable {
    private var instance: T? = null

    /**
     * Two null qualifiers also match, so an unqualified lookup finds only unqualified beans.
     */
    fun find(name: String, qualifier: Qualifier?): Boolean = name == this.name && this.qualifier?.value == qualifier?.value

    fun get(scope: DebrisScope): T? = synchronized(definition) {
        if (instance == null) {
            instance = definition(scope)
        }
        instance
    }

    override fun close() {
        when (val instance = instance) {
            is Closeable -> instance.close()
            is AutoCloseable -> instance.close()
        }
        // A later get runs the definition again and builds a new instance.
        this.instance = null
    }
}
