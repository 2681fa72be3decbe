/*
 * Parcelable analytics event that carries a behaviour name, its source, the preceding behaviour,
 * device text, optional params and a time string. writeToParcel and EventBeanCreator must read and
 * write the fields in the same order. The optional ParamsBean is preceded by a presence flag and
 * parcels itself in place.
 */
package com.nortator.fapiaohezi.tracking

import android.os.Parcel
import android.os.Parcelable

data class EventBean(
    val behaviour_name: String,
    val source_id: Int = 2,
    val refer_behaviour_name: String? = null,
    val device_info: String,
    val params: ParamsBean? = null,
    val event_time: String? = null,
) : Parcelable {

    /**
     * Maps the event-style argument names onto the fields, with eventSource going to device_info;
     * source_id keeps its default of 2.
     */
    constructor(eventName: String, preEventName: String?, eventSource: String, params: ParamsBean?, eventTime: String?) : this(
        behaviour_name = eventName,
        refer_behaviour_name = preEventName,
        device_info = eventSource,
        params = params,
        event_time = eventTime,
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(behaviour_name)
        out.writeInt(source_id)
        out.writeString(refer_behaviour_name)
        out.writeString(device_info)
        // A 0 or 1 flag tells the reader whether ParamsBean data follows. Without it the reader
        // could not tell an absent params from the next field.
        if (params == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            params.writeToParcel(out, flags)
        }
        out.writeString(event_time)
    }

    class EventBeanCreator : Parcelable.Creator<EventBean> {
        override fun createFromParcel(parcel: Parcel): EventBean {

            // The reads follow the write order exactly. The non-null asserts throw if a null
            // string is read for behaviour_name or device_info.
            return EventBean(
                behaviour_name = parcel.readString()!!,
                source_id = parcel.readInt(),
                refer_behaviour_name = parcel.readString(),
                device_info = parcel.readString()!!,
                params = if (parcel.readInt() != 0) ParamsBean.CREATOR.createFromParcel(parcel) else null,
                event_time = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<EventBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<EventBean> = EventBeanCreator()
    }

}
