/*
 * Describes a book-library channel that can be sent through a Parcel and cloned, with equality
 * decided by id alone. writeToParcel and the Parcel constructor handle the fields in one fixed
 * order: strings, booleans as bytes or an int, ints, and nested channels as a typed list rebuilt
 * with the same CREATOR. The two methods must change together. The string constants match the
 * field names.
 */
package com.torbedor.iReader.bookLibrary.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.torbedor.iReader.ui.fragment.base.FragmentClient;

import java.util.List;

public class Channel implements Parcelable, Cloneable {
	public static final String NAME = "name";
	public static final String IS_EDIT = "isEdit";
	public static final String SORT_INDEX = "sortIndex";
	public static final String ISNATIVE = "isNative";
	public static final String URL = "url";
	public static final String ID = "id";
	public static final String PREFERENCE = "preferenceKey";
	public static final String SHOW_NEW_ICON = "showNewIcon";
	public static final String PIC = "pic";
	public static final String EXT = "ext";
	public static final String IS_NAV = "is_nav";
	public static final String SUB_NAV = "subNav";

	public String id; //频道id
	public String name; //频道name
	public String url; //频道链接
	public boolean isEditable; //频道是否可编辑
	public boolean showNewIcon;//频道是否显示新频道图标
	public int sortIndex;//频道排序索引index
	public int preference;//偏好排序字段
	/**true:native实现，false:H5实现*/
	public boolean isNative;
	public String pic;  //频道icon
	public String ext;//扩展信息
	public int is_nav;
	public List<Channel> subNav;
	/**
	 * Not written to the Parcel, so it is null on a copy rebuilt from one.
	 */
	public FragmentClient mFragmentClient;
	@Override
	protected Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow copy, so subNav and mFragmentClient are shared with the
		// original.
		return (Channel) super.clone();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof Channel) {
			// Only ids are compared; if the argument's id is null this throws
			// NullPointerException, and a null argument returns false.
			return ((Channel) o).id.equals(id);
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.url);
		dest.writeByte(this.isEditable ? (byte) 1 : (byte) 0);
		dest.writeByte(this.showNewIcon ? (byte) 1 : (byte) 0);
		dest.writeInt(this.sortIndex);
		dest.writeInt(this.preference);
		// isNative is written as an int while the other two flags are bytes; the constructor must
		// read the same types in the same order.
		dest.writeInt(this.isNative ? 1 : 0);
		dest.writeString(this.pic);
		dest.writeString(this.ext);
		dest.writeInt(this.is_nav);
		dest.writeTypedList(this.subNav);
	}

	public Channel() {
	}

	protected Channel(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.url = in.readString();
		this.isEditable = in.readByte() != 0;
		this.showNewIcon = in.readByte() != 0;
		this.sortIndex = in.readInt();
		this.preference = in.readInt();
		this.isNative = in.readInt()==1;
		this.pic = in.readString();
		this.ext = in.readString();
		this.is_nav = in.readInt();
		// Nested channels are rebuilt recursively through CREATOR; a null list written by
		// writeTypedList comes back as null.
		this.subNav = in.createTypedArrayList(CREATOR);
	}

	public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
		@Override
		public Channel createFromParcel(Parcel source) {
			return new Channel(source);
		}

		@Override
		public Channel[] newArray(int size) {
			return new Channel[size];
		}
	};
}
