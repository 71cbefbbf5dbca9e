/*
 * Parcelable request for one permission prompt: a key, the permission rows and a callback binder,
 * so it can travel in an Intent to another activity and still reach the caller. The Parcel
 * constructor reads the fields in exactly the order that writeToParcel writes them, so a new field
 * has to be added to both at the same position.
 */
package com.ralrivia.cctool.bean.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import app.config.PermissionCallback;

/**
 * 一次权限申请：key 在对话框关闭后保存，callback 在全部授权后回调
 */
public class PermissionBean implements Parcelable {

    public String key;
    public ArrayList<PermissionItemBean> items = new ArrayList<>();
    public PermissionCallback callback;

    public PermissionBean() {
    }

    protected PermissionBean(Parcel in) {
        key = in.readString();
        // Rows are read with PermissionItemBean's CREATOR, matching the writeTypedList call on the
        // write side.
        items = in.createTypedArrayList(PermissionItemBean.CREATOR);
        // The callback crosses as a binder; when the callback was null, a null binder is written
        // and asInterface gives null back.
        callback = PermissionCallback.Stub.asInterface(in.readStrongBinder());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(key);
        dest.writeTypedList(items);
        dest.writeStrongBinder(callback != null ? callback.asBinder() : null);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PermissionBean> CREATOR = new Creator<PermissionBean>() {
        @Override
        public PermissionBean createFromParcel(Parcel in) {
            return new PermissionBean(in);
        }

        @Override
        public PermissionBean[] newArray(int size) {
            return new PermissionBean[size];
        }
    };
}
