/*
 * Request body that wraps a list of EventBean so the whole batch can be parcelled. The parcel
 * holds the event count, then each event in its own format. The creator rebuilds the list by
 * reading that many events in sequence.
 */
package com.nortator.fapiaohezi.tracking

import android.os.Parcel
import android.os.Parcelable

data class UserBehaviourLogRequestBody(
    val events: List<EventBean>
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count comes first so the reader knows how many events follow. An empty list writes
        // only 0.
        out.writeInt(events.size)
        events.forEach { event ->
            event.writeToParcel(out, flags)
        }
    }

    class UserBehaviourLogRequestBodyCreator: Parcelable.Creator<UserBehaviourLogRequestBody> {
        override fun createFromParcel(parcel: Parcel): UserBehaviourLogRequestBody {
            val size = parcel.readInt()
            val events = ArrayList<EventBean>(size)
            repeat(size) {
                // Each call advances the parcel past one event, so the events must be read in the
                // order they were written.
                val event = EventBean.CREATOR.createFromParcel(parcel)
                events.add(event)
            }
            return UserBehaviourLogRequestBody(events)
        }

        override fun newArray(size: Int): Array<UserBehaviourLogRequestBody?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UserBehaviourLogRequestBody> = UserBehaviourLogRequestBodyCreator()
    }

}
