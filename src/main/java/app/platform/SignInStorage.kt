/*
 * Keeps one process-wide store over the "signin" shared preferences; getInstance creates it on the
 * first call from the application context, and both getters go through read, which holds the lock
 * around each lookup.
 */
package app.platform

import android.content.Context
import android.content.SharedPreferences
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/** The process's saved sign-in: account and options kept in shared preferences under [lock]. */
class SignInStorage private constructor(context: Context) {
    @JvmField
    val lock: Lock = ReentrantLock()

    @JvmField
    val preferences: SharedPreferences = context.getSharedPreferences("signin", Context.MODE_PRIVATE)

    fun getSavedAccount(): GoogleSignInAccount? = read("account")?.let { GoogleSignInAccount(it) }

    fun getSavedOptions(): Any? = read("options")

    private fun read(key: String): String? {
        lock.lock()
        try {
            return preferences.getString(key, null)
        } finally {
            lock.unlock()
        }
    }

    companion object {
        private var instance: SignInStorage? = null

        /**
         * Synchronized so two first callers cannot build two stores; context must be non-null only
         * on the first call, because later calls return the cached instance without touching it.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): SignInStorage =
            instance ?: SignInStorage(context!!.applicationContext).also { instance = it }
    }
}
