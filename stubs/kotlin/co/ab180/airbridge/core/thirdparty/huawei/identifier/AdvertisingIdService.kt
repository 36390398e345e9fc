// Stand-in for the airbridge SDK's Huawei identifier service proxy (the SDK is not served by any
// registry): reads the id and the tracking limit through the bound binder.
package co.ab180.airbridge.core.thirdparty.huawei.identifier

import android.os.IBinder
import android.os.Parcel

internal class AdvertisingIdService(private val binder: IBinder) {
    private fun call(code: Int, read: (Parcel) -> Any?): Any? {
        val data = Parcel.obtain()
        val reply = Parcel.obtain()
        return try {
            data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService")
            binder.transact(code, data, reply, 0)
            reply.readException()
            read(reply)
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    fun getId(): String = call(1) { it.readString() } as String? ?: ""

    val isLimitAdTrackingEnabled: Boolean
        get() = call(2) { it.readInt() != 0 } as Boolean
}
