/*
 * Parcelable row of the permission dialog: a display name, a selected flag and the permissions
 * that the row covers. Fields go out and come back in the same order: name, selected, then the
 * list.
 */
package com.ralrivia.cctool.bean.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 一组权限：对话框中的一行
 */
public class PermissionItemBean implements Parcelable {

    public String name;
    public boolean selected;
    /**
     * Starts empty rather than null, so callers can add to it directly.
     */
    public ArrayList<String> permissions = new ArrayList<>();

    public PermissionItemBean() {
    }

    protected PermissionItemBean(Parcel in) {
        name = in.readString();
        // The boolean travels as a byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        selected = in.readByte() != 0;
        permissions = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeStringList(permissions);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionItemBean> CREATOR = new Creator<PermissionItemBean>() {
        @Override
        public PermissionItemBean createFromParcel(Parcel in) {
            return new PermissionItemBean(in);
        }

        @Override
        public PermissionItemBean[] newArray(int size) {
            return new PermissionItemBean[size];
        }
    };
}
