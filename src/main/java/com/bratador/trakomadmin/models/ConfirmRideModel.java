/*
 * Carries a message, a RidesStatus and a time value across Android Parcels, so it can be passed in
 * an Intent or Bundle.
 */
package com.bratador.trakomadmin.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfirmRideModel implements Parcelable {

    private String mMessage;
    private RidesStatus mStatus;
    /**
     * This package-private field has no accessor here, but it is still written and read, so it
     * survives parceling.
     */
    long mTime;

    public ConfirmRideModel() {
    }

    public ConfirmRideModel(String message, RidesStatus status) {
        mMessage = message;
        mStatus = status;
    }

    public String getMessage() {
        return mMessage;
    }

    public void semMessage(String message) {
        mMessage = message;
    }

    public RidesStatus getStatus() {
        return mStatus;
    }

    public void setStatus(RidesStatus status) {
        mStatus = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (message, time, status) must match the read order in the Parcel
        // constructor; a new field has to be added at the same position in both.
        dest.writeString(this.mMessage);
        dest.writeLong(this.mTime);
        // Status travels as its enum ordinal, with -1 for null. The third constant is written as 2
        // and read back as values()[2], so reordering RidesStatus constants changes which status a
        // parcel decodes to.
        dest.writeInt(this.mStatus == null ? -1 : this.mStatus.ordinal());
    }

    protected ConfirmRideModel(Parcel in) {
        this.mMessage = in.readString();
        this.mTime = in.readLong();
        int tmpMStatus = in.readInt();


        this.mStatus = tmpMStatus == -1 ? null : RidesStatus.values()[tmpMStatus];

    }

    public static final Parcelable.Creator<ConfirmRideModel> CREATOR = new Parcelable.Creator<ConfirmRideModel>() {
        @Override
        public ConfirmRideModel createFromParcel(Parcel source) {
            return new ConfirmRideModel(source);
        }

        @Override
        public ConfirmRideModel[] newArray(int size) {
            return new ConfirmRideModel[size];
        }
    };
}
