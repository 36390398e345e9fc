/*
 * Provides a leveled logger that formats messages, appends stack traces and splits long text into
 * numbered pages before writing them to Android's Log. Every public logging method of Tree funnels
 * into logWithArgs, which filters by level, builds the text and hands it to printLog for paging
 * and printing. The Forest companion is itself a Tree but never prints: each of its logging calls
 * asks autoPlantTreeListener for a Tree and forwards the call to it. Planted trees live in a
 * tag-keyed map that is written under a lock on that map and read without locking through a
 * volatile immutable snapshot.
 */
package co.ab180.airbridge.core.common.log

import android.util.Log
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Collections
import kotlin.math.min

class AbTimber private constructor() {

    init {
        // Creating an instance always throws, so AbTimber serves only as the holder of Tree and
        // Forest.
        throw AssertionError()
    }

    /**
     * logLevel is mutable and compared with Android priority constants; the VERBOSE default lets
     * every standard level through.
     */
    open class Tree(val tag: String, var logLevel: Int = Log.VERBOSE) {

        protected open fun isLoggable(priority: Int): Boolean {
            // For example, with logLevel set to Log.WARN (5), a DEBUG call (3) is dropped and an
            // ERROR call (6) is printed.
            return priority >= logLevel
        }

        /**
         * Splits at every newline and at most pageLength characters per page; all pages from one
         * call share an id taken from the current time in milliseconds.
         */
        fun paginateLog(message: String, pageLength: Int = PAGE_LENGTH): List<String> {
            val id = System.currentTimeMillis()
            val pageList = mutableListOf<String>()

            // A message shorter than pageLength is returned as the only page with no suffix, while
            // one of exactly pageLength goes through the loop and gets a suffix.
            if (message.length < pageLength) {
                pageList.add(message)
                return pageList
            }

            val messageLength = message.length
            var lineEndIdx: Int
            var pageStartIdx = 0

            while (pageStartIdx < messageLength) {
                // Each outer pass handles one line, from pageStartIdx up to the next newline or
                // the end of the message.
                lineEndIdx = message.indexOf('\n', startIndex = pageStartIdx)
                if (lineEndIdx == -1) {
                    lineEndIdx = messageLength
                }

                // Cuts the line into chunks of at most pageLength, so a 9000-character line with
                // pageLength 4000 gives pages of 4000, 4000 and 1000; being a do-while, an empty
                // line between two adjacent newlines still yields an empty page.
                do {
                    val pageEndIdx = min(lineEndIdx, pageStartIdx + pageLength)
                    pageList.add(message.substring(pageStartIdx, pageEndIdx))
                    pageStartIdx = pageEndIdx
                } while (pageStartIdx < lineEndIdx)

                // Steps over the newline so it appears on no page; after the last line this moves
                // pageStartIdx past the end and stops the loop.
                pageStartIdx++
            }

            // The total is only known after splitting, so the suffixes are added in a second pass,
            // numbered from 1, such as page=2/3.
            return pageList.mapIndexed { index: Int, page: String ->
                "${page}log{page=${index + 1}/${pageList.size}, id=$id}"
            }.toList()
        }

        protected open fun format(message: String, args: Array<out Any?>): String {
            // Only called when args is non-empty; a pattern that does not match its args makes
            // String.format throw.
            return String.format(message, *args)
        }

        /**
         * throwable is not used here because logWithArgs has already put its stack trace into
         * message.
         */
        protected open fun printLog(
            priority: Int,
            tag: String?,
            message: String,
            throwable: Throwable?
        ) {
            for (page in paginateLog(message)) {
                // Every page is printed as a separate log entry with the same priority and tag.
                Log.println(priority, tag, page)
            }
        }

        /* DEBUG */

        open fun d(message: String?, vararg args: Any?) {
            // This and every level method below only pick a priority and forward to logWithArgs;
            // the throwable-only forms pass a null message, so the output is just the stack trace.
            logWithArgs(Log.DEBUG, null, message, *args)
        }

        open fun d(throwable: Throwable?) {
            logWithArgs(Log.DEBUG, throwable, null)
        }

        open fun d(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.DEBUG, throwable, message, *args)
        }

        /* ERROR */

        open fun e(message: String?, vararg args: Any?) {
            logWithArgs(Log.ERROR, null, message, *args)
        }

        open fun e(throwable: Throwable?) {
            logWithArgs(Log.ERROR, throwable, null)
        }

        open fun e(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.ERROR, throwable, message, *args)
        }

        /* INFO */

        open fun i(message: String?, vararg args: Any?) {
            logWithArgs(Log.INFO, null, message, *args)
        }

        open fun i(throwable: Throwable?) {
            logWithArgs(Log.INFO, throwable, null)
        }

        open fun i(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.INFO, throwable, message, *args)
        }

        open fun log(priority: Int, message: String?, vararg args: Any?) {
            // The caller's priority is not checked here; like the fixed levels, it is only
            // compared with logLevel.
            logWithArgs(priority, null, message, *args)
        }

        open fun log(priority: Int, throwable: Throwable?) {
            logWithArgs(priority, throwable, null)
        }

        open fun log(priority: Int, throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(priority, throwable, message, *args)
        }

        /* VERBOSE */

        open fun v(message: String?, vararg args: Any?) {
            logWithArgs(Log.VERBOSE, null, message, *args)
        }

        open fun v(throwable: Throwable?) {
            logWithArgs(Log.VERBOSE, throwable, null)
        }

        open fun v(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.VERBOSE, throwable, message, *args)
        }

        /* WARNING */

        open fun w(message: String?, vararg args: Any?) {
            logWithArgs(Log.WARN, null, message, *args)
        }

        open fun w(throwable: Throwable?) {
            logWithArgs(Log.WARN, throwable, null)
        }

        open fun w(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.WARN, throwable, message, *args)
        }

        /* WTF */

        open fun wtf(message: String?, vararg args: Any?) {
            logWithArgs(Log.ASSERT, null, message, *args)
        }

        open fun wtf(throwable: Throwable?) {
            logWithArgs(Log.ASSERT, throwable, null)
        }

        open fun wtf(throwable: Throwable?, message: String?, vararg args: Any?) {
            logWithArgs(Log.ASSERT, throwable, message, *args)
        }

        private fun stackTraceOf(throwable: Throwable): String {
            // 256 is just the starting capacity of the buffer; the writer grows to fit the whole
            // trace.
            val sw = StringWriter(256)
            val pw = PrintWriter(sw, false)
            throwable.printStackTrace(pw)
            // Flushes so everything printed by printStackTrace is in the StringWriter before it is
            // read.
            pw.flush()
            return sw.toString()
        }

        private fun logWithArgs(
            priority: Int,
            throwable: Throwable?,
            message: String?,
            vararg args: Any?
        ) {
            // Checking the level first means filtered calls never format arguments or render stack
            // traces.
            if (!isLoggable(priority)) {
                return
            }

            // A null or empty message with no throwable prints nothing; with only a throwable the
            // text is its stack trace.
            val formattedMessage = if (message.isNullOrEmpty()) {
                if (throwable == null) {
                    return
                }
                stackTraceOf(throwable)
            } else {
                // With no args the message is used as is, so a percent sign in it is not treated
                // as a format specifier.
                val infoMessage = if (args.isEmpty()) message else format(message, args)
                if (throwable == null) {
                    infoMessage
                } else {
                    "$infoMessage\n${stackTraceOf(throwable)}"
                }
            }
            // Uses this.tag, so calls forwarded from Forest print under the tag of the tree that
            // received them.
            printLog(priority, this.tag, formattedMessage, throwable)
        }

        companion object {
            /**
             * Default page size in characters used by printLog through paginateLog.
             */
            private const val PAGE_LENGTH = 4000
        }
    }

    /**
     * Called once for each Forest logging call, and whichever Tree it returns receives that call.
     */
    fun interface AutoPlantTreeListener {
        fun plantTree(): Tree
    }

    /**
     * A [Tree] that delegates each call to the tree supplied by [autoPlantTreeListener].
     * Planting it into itself is not allowed.
     */
    companion object Forest : Tree("AbTimber") {

        /**
         * The default builds a new VERBOSE Tree tagged with Forest's tag on every call, so
         * Forest's own logLevel is never consulted.
         */
        private var autoPlantTreeListener: AutoPlantTreeListener = AutoPlantTreeListener {
            Tree(Forest.tag)
        }
        /**
         * Changed only while synchronized on itself, and each change republishes treesSnapshot.
         */
        private val trees = HashMap<String, Tree>()

        @Volatile
        private var treesSnapshot = mapOf<String, Tree>()

        override fun printLog(
            priority: Int,
            tag: String?,
            message: String,
            throwable: Throwable?
        ) {
            // Forest's logging overrides forward instead of calling logWithArgs, so any call that
            // reaches here throws.
            throw AssertionError()
        }

        /* DEBUG */

        @JvmStatic
        override fun d(message: String?, vararg args: Any?) {
            // Each call asks the listener again; planted trees are not used here and are reached
            // through getTree instead.
            autoPlantTreeListener.plantTree().d(message, *args)
        }

        @JvmStatic
        override fun d(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().d(throwable)
        }

        @JvmStatic
        override fun d(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().d(throwable, message, *args)
        }

        /* ERROR */

        @JvmStatic
        override fun e(message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().e(message, *args)
        }

        @JvmStatic
        override fun e(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().e(throwable)
        }

        @JvmStatic
        override fun e(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().e(throwable, message, *args)
        }

        /* INFO */

        @JvmStatic
        override fun i(message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().i(message, *args)
        }

        @JvmStatic
        override fun i(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().i(throwable)
        }

        @JvmStatic
        override fun i(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().i(throwable, message, *args)
        }

        @JvmStatic
        override fun log(priority: Int, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().log(priority, message, *args)
        }

        @JvmStatic
        override fun log(priority: Int, throwable: Throwable?) {
            autoPlantTreeListener.plantTree().log(priority, throwable)
        }

        @JvmStatic
        override fun log(priority: Int, throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().log(priority, throwable, message, *args)
        }

        /* VERBOSE */

        @JvmStatic
        override fun v(message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().v(message, *args)
        }

        @JvmStatic
        override fun v(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().v(throwable)
        }

        @JvmStatic
        override fun v(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().v(throwable, message, *args)
        }

        /* WARNING */

        @JvmStatic
        override fun w(message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().w(message, *args)
        }

        @JvmStatic
        override fun w(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().w(throwable)
        }

        @JvmStatic
        override fun w(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().w(throwable, message, *args)
        }

        /* WTF */

        @JvmStatic
        override fun wtf(message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().wtf(message, *args)
        }

        @JvmStatic
        override fun wtf(throwable: Throwable?) {
            autoPlantTreeListener.plantTree().wtf(throwable)
        }

        @JvmStatic
        override fun wtf(throwable: Throwable?, message: String?, vararg args: Any?) {
            autoPlantTreeListener.plantTree().wtf(throwable, message, *args)
        }

        /* Trees */

        @JvmStatic
        fun forest(): Map<String, Tree> {
            synchronized(trees) {
                // The copy is taken under the lock, so plant or uproot calls made later do not
                // change the returned map.
                return Collections.unmodifiableMap(trees.toMap())
            }
        }

        @JvmStatic
        fun getTree(tag: String): Tree {
            // An unknown tag falls back to Forest itself, whose calls still reach the listener's
            // tree.
            return treesSnapshot[tag] ?: this@Forest
        }

        @JvmStatic
        fun plant(tag: String, tree: Tree) {
            if (tree == this) {
                throw IllegalArgumentException("Cannot plant AbTimber into itself.")
            }
            synchronized(trees) {
                // An existing tag is kept, so planting again under the same tag is silently
                // ignored and does not replace the tree.
                if (!trees.contains(tag)) {
                    trees[tag] = tree
                    treesSnapshot = trees.toMap()
                }
            }
        }

        @JvmStatic
        fun setAutoPlantTreeListener(autoPlantTreeListener: AutoPlantTreeListener) {
            // Affects only later Forest logging calls and leaves planted trees unchanged.
            Forest.autoPlantTreeListener = autoPlantTreeListener
        }

        @JvmStatic
        fun treeCount(): Int {
            // Counts the snapshot, so the number matches the trees getTree can return.
            return treesSnapshot.size
        }

        @JvmStatic
        fun uproot(tag: String) {
            synchronized(trees) {
                // Unlike plant, which ignores a duplicate, removing a tag that is not planted
                // throws.
                if (trees.remove(tag) == null) {
                    throw IllegalArgumentException("Cannot uproot tree which is not planted: key={$tag}")
                }
                treesSnapshot = trees.toMap()
            }
        }

        @JvmStatic
        fun uprootAll() {
            synchronized(trees) {
                // Map and snapshot are cleared together under the lock so readers never see a
                // stale tree afterwards.
                trees.clear()
                treesSnapshot = emptyMap()
            }
        }
    }
}
