package com.et.familymatter.photo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张图片：路径和媒体库id
 */
public class Item implements Parcelable {
	private String photoPath;
	private long photoID;

	public String getPhotoPath() {
		return photoPath;
	}

	public void setPhotoPath(String photoPath) {
		this.photoPath = photoPath;
	}

	public long getPhotoID() {
		return photoID;
	}

	public void setPhotoID(long photoID) {
		this.photoID = photoID;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(photoPath);
		dest.writeLong(photoID);
	}

	public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
		public Item createFromParcel(Parcel in) {
			Item item = new Item();
			item.photoPath = in.readString();
			item.photoID = in.readLong();
			return item;
		}

		public Item[] newArray(int size) {
			return new Item[size];
		}
	};
}
