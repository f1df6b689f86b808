// Stand-in for the Google sign-in service's client.
package signinapi

/** The sign-in service's client: records whether it is connected. */
class SignInClient {
    @JvmField var connected = true

    fun disconnect() {
        connected = false
    }
}
