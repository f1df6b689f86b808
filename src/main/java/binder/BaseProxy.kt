package binder

import android.os.IBinder
import android.os.IInterface
import android.os.Parcel
import android.os.RemoteException

/** Client side of a binder interface: writes the interface token and transacts on [remote]. */
open class BaseProxy(@JvmField val remote: IBinder, @JvmField val descriptor: String) : IInterface {
    override fun asBinder(): IBinder = remote

    fun obtainData(): Parcel {
        val data = Parcel.obtain()
        // The remote side checks this token against its own descriptor before reading the rest.
        data.writeInterfaceToken(descriptor)
        return data
    }

    /** Sends [data] under [code] and returns the reply, after any exception it carries was thrown. */
    @Throws(RemoteException::class)
    fun transact(data: Parcel, code: Int): Parcel {
        val reply = Parcel.obtain()
        try {
            remote.transact(code, data, reply, 0)
            reply.readException()
        } catch (e: RuntimeException) {
            // The caller never gets this reply, so it is recycled here before rethrowing.
            reply.recycle()
            throw e
        } finally {
            // Data is recycled on every path, so the caller must not reuse it after this call.
            data.recycle()
        }
        return reply
    }
}
