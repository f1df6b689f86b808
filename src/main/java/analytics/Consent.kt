/*
 * Models three consent types and four states, stored compactly as one character per type. stateMap
 * fills every type first, so every state map built here has all three entries. ConsentSettings
 * holds storage consent, and DmaConsent adds ad_user_data with a "source;codes;region;display"
 * string that parse reads back. ConsentTask re-reads the stored DMA string when it runs and
 * records the parsed consent on a service client.
 */
package analytics

import android.os.Bundle
import java.util.EnumMap

/**
 * CODES is indexed by ordinal, so reordering these constants would change how stored strings
 * decode.
 */
enum class ConsentState { UNINITIALIZED, POLICY, DENIED, GRANTED }

/**
 * Each type's ordinal is its character position in an encoded string.
 */
enum class ConsentType { AD_STORAGE, ANALYTICS_STORAGE, AD_USER_DATA }

/**
 * Index by state ordinal: '-' UNINITIALIZED, 'p' POLICY, 'd' DENIED, 'g' GRANTED.
 */
private const val CODES = "-pdg"

/** Every consent type, unset ones UNINITIALIZED, then [states]. */
internal fun stateMap(states: Map<ConsentType, ConsentState>) = EnumMap<ConsentType, ConsentState>(ConsentType::class.java).apply {
    // Filling every type before putAll guarantees an entry per type. That is what lets
    // encodeStates use !! without failing.
    for (type in ConsentType.values()) put(type, ConsentState.UNINITIALIZED)
    putAll(states)
}

/**
 * The map needs an entry for every type. Example: AD_STORAGE GRANTED, ANALYTICS_STORAGE
 * UNINITIALIZED and AD_USER_DATA DENIED encode as "g-d".
 */
internal fun encodeStates(states: Map<ConsentType, ConsentState>) = ConsentType.values().joinToString("") { CODES[states[it]!!.ordinal].toString() }

/**
 * A missing character (null or short text) reads as '-'. An unknown character gives indexOf -1,
 * which maxOf turns into 0. Both yield UNINITIALIZED, so "gd" decodes to GRANTED, DENIED,
 * UNINITIALIZED.
 */
internal fun decodeStates(text: String?) = stateMap(ConsentType.values().associateWith { ConsentState.values()[maxOf(0, CODES.indexOf(text?.getOrNull(it.ordinal) ?: '-'))] })

/**
 * Only exact lower-case "granted" or "denied" count; null, "GRANTED" or anything else is
 * UNINITIALIZED.
 */
private fun stateOf(value: String?) = when (value) {
    "granted" -> ConsentState.GRANTED
    "denied" -> ConsentState.DENIED
    else -> ConsentState.UNINITIALIZED
}

/** Storage consent and its source; a lower source takes precedence (absent = 100). */
class ConsentSettings(states: Map<ConsentType, ConsentState>, @JvmField val source: Int) {
    /**
     * The map is mutable so that EventManager.setConsent can overwrite entries of the stored
     * settings before re-encoding them.
     */
    @JvmField val states: MutableMap<ConsentType, ConsentState> = stateMap(states)

    constructor(source: Int) : this(emptyMap(), source)

    /** Not denied: an unset state does not block. */
    fun isGranted(type: ConsentType) = states[type] != ConsentState.DENIED

    companion object {
        /**
         * A lower or equal source wins. For example, 90 may replace a stored 100, but 100 may not
         * replace 90.
         */
        @JvmStatic
        fun isAllowed(proposed: Int, stored: Int) = proposed <= stored

        /**
         * Only the two storage keys are read, so AD_USER_DATA stays UNINITIALIZED.
         */
        @JvmStatic
        fun fromBundle(source: Int, bundle: Bundle) = ConsentSettings(
            mapOf(ConsentType.AD_STORAGE to stateOf(bundle.getString("ad_storage")), ConsentType.ANALYTICS_STORAGE to stateOf(bundle.getString("analytics_storage"))),
            source,
        )
    }
}

/** DMA consent (ad_user_data) with its source, DMA-region flag and consent display; [serialized] is its stored form. */
class DmaConsent(states: Map<ConsentType, ConsentState>, @JvmField val source: Int, private val isDmaRegion: Boolean?, private val cpsDisplay: String?) {
    @JvmField val consentStates: MutableMap<ConsentType, ConsentState> = stateMap(states)
    /**
     * Example: DmaConsent(true, 90, true, null) serializes to "90;--g;true". A null isDmaRegion is
     * written as the text "null", which parse reads back as null.
     */
    @JvmField val serialized = listOfNotNull("$source", encodeStates(consentStates), "$isDmaRegion", cpsDisplay).joinToString(";")

    /**
     * A null adUserData becomes UNINITIALIZED through stateOf(null).
     */
    constructor(adUserData: Boolean?, source: Int, isDmaRegion: Boolean?, cpsDisplay: String?) : this(
        mapOf(ConsentType.AD_USER_DATA to stateOf(adUserData?.let { if (it) "granted" else "denied" })), source, isDmaRegion, cpsDisplay,
    )

    override fun toString() = "source=$source, states=$consentStates, isDmaRegion=$isDmaRegion, cpsDisplay=$cpsDisplay"

    companion object {
        @JvmStatic
        fun parse(text: String?): DmaConsent {
            // Null or empty text gives source 100 with every state UNINITIALIZED.
            if (text.isNullOrEmpty()) return DmaConsent(emptyMap(), 100, null, null)
            // The limit of 4 keeps any semicolons inside cpsDisplay in the last part. Fewer than
            // three parts, or a non-numeric source, throws.
            val parts = text.split(";", limit = 4)
            return DmaConsent(decodeStates(parts[1]), parts[0].toInt(), parts[2].toBooleanStrictOrNull(), parts.getOrNull(3))
        }

        @JvmStatic
        fun fromBundle(source: Int, bundle: Bundle) = DmaConsent(mapOf(ConsentType.AD_USER_DATA to stateOf(bundle.getString("ad_user_data"))), source, null, null)

        @JvmStatic
        fun adPersonalization(bundle: Bundle): Boolean? = when (stateOf(bundle.getString("ad_personalization"))) {
            ConsentState.GRANTED -> true
            ConsentState.DENIED -> false
            else -> null
        }
    }
}

/** A consent push to the measurement service; kind 1 sends the stored DMA consent. */
class ConsentTask(private val kind: Int) : Runnable {
    /**
     * Must be set to a ServiceClient before run, or the cast fails.
     */
    @JvmField var target: Any? = null

    override fun run() {
        val client = target as ServiceClient
        // Kinds other than 1 do nothing. The stored string is read when the task runs, so the
        // latest stored consent is sent.
        if (kind == 1) client.sent.add(DmaConsent.parse(client.prefs().getPrefs().getString("dma_consent_settings", null)))
    }
}
