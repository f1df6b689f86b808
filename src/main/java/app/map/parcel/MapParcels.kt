package app.map.parcel

import com.google.android.gms.common.api.Status

/** Location-settings result: the call's status and the six location flags. */
class StatusResult(@JvmField val status: Status?, @JvmField val flags: BooleanFlags?)

/** The six location-settings flags. */
class BooleanFlags(
    @JvmField val flag1: Boolean, @JvmField val flag2: Boolean, @JvmField val flag3: Boolean,
    @JvmField val flag4: Boolean, @JvmField val flag5: Boolean, @JvmField val flag6: Boolean,
) {
    companion object {
        /**
         * As a static field, CREATOR is where Android's parcel reading looks for this type's
         * creator.
         */
        @JvmField val CREATOR = MapParcelCreator(1)
    }
}

/** A network-location status entry (element of LocationAvailability). */
class AvailabilityEntry(
    @JvmField val firstInt: Int, @JvmField val secondInt: Int,
    @JvmField val firstLong: Long, @JvmField val secondLong: Long,
) {
    companion object {
        /**
         * Takes 2 where BooleanFlags takes 1.
         */
        @JvmField val CREATOR = MapParcelCreator(2)
    }
}

/** A device-orientation sample. */
class StrokeData(
    @JvmField val values: FloatArray?, @JvmField val first: Float, @JvmField val second: Float,
    @JvmField val timestamp: Long, @JvmField val flags: Byte, @JvmField val third: Float, @JvmField val fourth: Float,
)
