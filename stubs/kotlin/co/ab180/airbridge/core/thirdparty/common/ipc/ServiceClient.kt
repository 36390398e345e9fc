// Stand-in for the airbridge SDK's bound-service client (the SDK is not served by any registry):
// binds the store or identifier service that createIntent names, when that app is installed.
package co.ab180.airbridge.core.thirdparty.common.ipc

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import java.io.Closeable

abstract class ServiceClient<T>(protected val context: Context) : Closeable {
    private var connection: ServiceConnection? = null

    abstract fun createIntent(): Intent
    abstract fun getPackageName(): String
    abstract fun getLogTag(): String
    abstract fun isInstalled(): Boolean
    abstract suspend fun request(): T?

    fun connect(onConnected: (IBinder) -> Unit): Boolean {
        if (!isInstalled()) return false
        val next = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) = onConnected(service)
            override fun onServiceDisconnected(name: ComponentName?) = Unit
        }
        connection = next
        return try {
            context.bindService(createIntent(), next, Context.BIND_AUTO_CREATE)
        } catch (e: SecurityException) {
            false
        }
    }

    override fun close() {
        connection?.let { runCatching { context.unbindService(it) } }
        connection = null
    }
}

internal fun Context.isPackageInstalled(packageName: String): Boolean = try {
    packageManager.getPackageInfo(packageName, 0)
    true
} catch (e: Exception) {
    false
}
