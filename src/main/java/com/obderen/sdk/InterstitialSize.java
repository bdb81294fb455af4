/*
 * Lists the fixed interstitial dimensions, each with the ad type id it is requested under, and
 * lets a size travel in a Parcel as its ordinal.
 */
package com.obderen.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.EnumSet;

public enum InterstitialSize implements Parcelable {
    SIZE_300x250(300, 250, 6), 
    SIZE_320x480(320, 480, 7), 
    SIZE_480x320(480, 320, 8),
    SIZE_768x1024(768, 1024, 9), 
    SIZE_1024x768(1024, 768, 10);

    /**
     * Holds every constant in declaration order; the cache manager copies and re-sorts it to try
     * sizes widest first.
     */
    public static final EnumSet<InterstitialSize> ALL_SIZES = EnumSet.of(SIZE_300x250, SIZE_320x480, SIZE_480x320, SIZE_768x1024, SIZE_1024x768);
    
    private int width;
    private int height;
    // Ad type id used when requesting ads of this size
    private int adTypeId;
    
    InterstitialSize(int width, int height, int adTypeId) {
        this.width = width;
        this.height = height;
        this.adTypeId = adTypeId;
    }
    
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public int getAdTypeId() { return adTypeId; }
    
    @Override
    public String toString() {
        return String.format("[InterstitialSize width=%d height=%d adTypeId=%d]", width, height, adTypeId);
    }
    
    /**
     * Creates an InterstitialSize instance from a Parcel.
     */
    public static final Parcelable.Creator<InterstitialSize> CREATOR = new Parcelable.Creator<InterstitialSize>() {
        @Override
        public InterstitialSize createFromParcel(Parcel in) {
            // Decodes by ordinal, so writer and reader must share the same constant order; an int
            // outside 0 to 4 throws ArrayIndexOutOfBoundsException.
            return InterstitialSize.values()[in.readInt()];
        }

        @Override
        public InterstitialSize[] newArray(int size) {
            return new InterstitialSize[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes just one int, the ordinal that createFromParcel indexes back into values().
        dest.writeInt(this.ordinal());
    }
}
