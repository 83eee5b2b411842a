/*
 * A parcelable holder for four int bounds and two strings; writeToParcel and the Parcel
 * constructor must stay in step so the bean can be passed between Android components.
 */
package cn.raldelor.hybrid.lib.dragphoto;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageShownBean implements Parcelable {
    public int top;
    public int left;
    public int width;
    public int height;
    public String imgUrl;
    public String imgName;

    public ImageShownBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so reordering or adding a field
     * in one place requires the same change in the other.
     */
    public ImageShownBean(Parcel source) {
        top = source.readInt();
        left = source.readInt();
        width = source.readInt();
        height = source.readInt();
        imgUrl = source.readString();
        imgName = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(top);
        dest.writeInt(left);
        dest.writeInt(width);
        dest.writeInt(height);
        // writeString accepts null, so null url or name values survive the round trip.
        dest.writeString(imgUrl);
        dest.writeString(imgName);
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays.
     */
    public static final Creator<ImageShownBean> CREATOR = new Creator<ImageShownBean>() {
        @Override
        public ImageShownBean createFromParcel(Parcel source) {
            return new ImageShownBean(source);
        }

        @Override
        public ImageShownBean[] newArray(int size) {
            return new ImageShownBean[size];
        }
    };
}
