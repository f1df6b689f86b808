package signinapi

/** Builds sign-in clients. */
class ClientBuilder

/** Stand-in for the Google sign-in service's client: records whether it is connected. */
class SignInClient {
    @JvmField var connected = true

    fun g() {
        connected = false
    }
}
