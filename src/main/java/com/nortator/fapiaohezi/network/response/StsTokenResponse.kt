/*
 * Holds an access key pair, a security token, expiry strings, a bucket name and a region, and
 * makes them Parcelable so they can be passed between Android components. All seven values are
 * nullable Strings, written and read in declaration order, so writeToParcel and the creator must
 * stay aligned.
 */
package com.nortator.fapiaohezi.network.response

import android.os.Parcel
import android.os.Parcelable

data class StsTokenResponse(
        val AccessKeyId: String?,
        val AccessKeySecret: String?,
        val Expiration: String?,
        val SecurityToken: String?,
        val bucketName: String?,
        val region: String?,
        val TokenExpireTime: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(AccessKeyId)
        out.writeString(AccessKeySecret)
        out.writeString(Expiration)
        out.writeString(SecurityToken)
        out.writeString(bucketName)
        out.writeString(region)
        out.writeString(TokenExpireTime)
    }

    companion object {
        /**
         * 因为对象类实现了Parcelable接口，所以必须创建一个名为CREATOR的public内部类
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StsTokenResponse> = StsTokenResponseCreator()
    }

    class StsTokenResponseCreator : Parcelable.Creator<StsTokenResponse> {
        override fun createFromParcel(parcel: Parcel): StsTokenResponse {
            // Reads the seven strings by position, in the same order writeToParcel used;
            // readString gives back null wherever null was written.
            return StsTokenResponse(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                    parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<StsTokenResponse?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Replaces the generated data-class toString with the same name=value layout, covering all
     * seven properties in declaration order.
     */
    override fun toString(): String {
        return "StsTokenResponse(AccessKeyId=$AccessKeyId, AccessKeySecret=$AccessKeySecret, Expiration=$Expiration, SecurityToken=$SecurityToken, bucketName=$bucketName, region=$region, TokenExpireTime=$TokenExpireTime)"
    }
}
