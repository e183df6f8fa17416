/*
 * Describes one page pushed onto the native page stack: the mini-program id, whether it is new,
 * the JS path, the initial parameters, a type, an md5, a zip URL, an h5 path and share details. It
 * implements Parcelable, so the object can cross Android component boundaries. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order with matching types.
 */
package com.teldatro.weex.lib.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldatro.weex.lib.bean.share.ShareBean;

/**
 * @description :原生栈中每次新push进来的页面信息
 */

public class PageInfo implements Parcelable {
    private String appID;//小程序id
    /**
     * Defaults to true for objects made with the no-argument constructor.
     */
    private boolean isNewProgram = true;// 是否为新的小程序
    private String loadJsPath;//js地址
    private String initParams;//初始化传入的参数
    private int type;//类型
    private String md5;//默认传入""
    private String zipUrl;//若md5传入""，会用此参数下载对应的zip包
    private String h5Path;//原生壳导航栏配置的h5地址
    private ShareBean shareBean;//分享的具体信息(作用于主动分享)
    public PageInfo() {
    }
    /**
     * Reads fields in exactly the order writeToParcel writes them. A field added or moved in only
     * one of the two shifts every later read onto the wrong value.
     */
    protected PageInfo(Parcel parcelIn) {
        appID = parcelIn.readString();
        // The boolean travels as one byte, 1 or 0, and any nonzero byte reads back as true.
        isNewProgram = parcelIn.readByte() != 0;
        loadJsPath = parcelIn.readString();
        initParams = parcelIn.readString();
        type = parcelIn.readInt();
        md5 = parcelIn.readString();
        zipUrl = parcelIn.readString();
        h5Path = parcelIn.readString();
        // shareBean goes through Java serialization inside the parcel, and the cast assumes the
        // object written was a ShareBean.
        shareBean = (ShareBean) parcelIn.readSerializable();
    }

    /**
     * Android finds this factory through the static CREATOR field when it rebuilds the object from
     * a parcel.
     */
    public static final Creator<PageInfo> CREATOR = new Creator<PageInfo>() {
        @Override
        public PageInfo createFromParcel(Parcel in) {
            return new PageInfo(in);
        }


        @Override
        public PageInfo[] newArray(int size) {
            return new PageInfo[size];
        }
    };

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * Leaves h5Path and shareBean null; set them separately if they are needed.
     */
    public PageInfo(String appID, boolean isNewProgram, String loadJsPath, String initParams, int type, String md5, String zipUrl) {
        this.appID = appID;
        this.isNewProgram = isNewProgram;
        this.loadJsPath = loadJsPath;
        this.initParams = initParams;
        this.type = type;
        this.md5 = md5;
        this.zipUrl = zipUrl;
    }

    public boolean isNewProgram() {
        return isNewProgram;
    }

    public void setNewProgram(boolean newProgram) {
        isNewProgram = newProgram;
    }

    public String getLoadJsPath() {
        return loadJsPath;
    }

    public void setLoadJsPath(String loadJsPath) {
        this.loadJsPath = loadJsPath;
    }

    public String getInitParams() {
        return initParams;
    }

    public void setInitParams(String initParams) {
        this.initParams = initParams;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public void setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
    }

    public String getH5Path() {
        return h5Path;
    }

    public void setH5Path(String h5Path) {
        this.h5Path = h5Path;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    @Override
    public int describeContents() {
        // Returns 0 because nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appID);
        dest.writeByte((byte) (isNewProgram ? 1 : 0));
        dest.writeString(loadJsPath);
        dest.writeString(initParams);
        dest.writeInt(type);
        dest.writeString(md5);
        dest.writeString(zipUrl);
        dest.writeString(h5Path);
        dest.writeSerializable(shareBean);
    }

    @Override
    public String toString() {
        // Shows only three fields. For example, appID "a1", loadJsPath "p.js" and md5 "x" give
        // "appId = a1 - loadJsPath = p.js - md5 = x", and a null field prints as "null".
        return "appId = " + appID + " - " + "loadJsPath = " + loadJsPath + " - md5 = " + md5;
    }
}
