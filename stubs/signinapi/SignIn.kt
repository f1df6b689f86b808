// Stand-in for the Google sign-in service's client and its builder.
package signinapi

/** Builds sign-in clients. */
class ClientBuilder

/** The sign-in service's client: records whether it is connected. */
class SignInClient {
    @JvmField var connected = true

    fun g() {
        connected = false
    }
}
