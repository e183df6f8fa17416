/*
 * Collects the display fields of a mini program from its entity and page info, and carries them
 * across components as a Parcelable. newInstance is the only way to create one in code. The parcel
 * constructor rebuilds an instance by reading the eight strings in the order writeToParcel wrote
 * them.
 */
package com.teldatro.weex.lib.bean.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.teldatro.weex.lib.bean.db.MiniProgramEntity;

/**
 * What the navigation "more" panel shows of the mini program on screen.
 */
public class MiniProgramNavInfo implements Parcelable {
    private String appId;
    private String appName;
    private String icon;
    private String description;
    private String company;
    private String wealthId;
    private String wealthName;
    private String wealthIcon;

    /**
     * This constructor is private, so code outside the class must go through newInstance.
     */
    private MiniProgramNavInfo() {
    }

    public static MiniProgramNavInfo newInstance(MiniProgramEntity entity, PageInfo pageInfo) {
        MiniProgramNavInfo info = new MiniProgramNavInfo();
        // The page info's id is a fallback: it is set first and kept only if the entity is null or
        // has no id.
        if (pageInfo != null) {
            info.appId = pageInfo.getAppID();
        }
        if (entity != null) {
            // Example: page id "a" with entity id null keeps "a", while entity id "b" replaces it
            // with "b". When both are null, appId stays null.
            if (entity.getAppId() != null) {
                info.appId = entity.getAppId();
            }
            // The other fields have no fallback and are copied even when null, and a null entity
            // leaves them all null.
            info.appName = entity.getAppName();
            info.icon = entity.getIcon();
            info.description = entity.getDescription();
            info.company = entity.getCompany();
            info.wealthId = entity.getWealthId();
            info.wealthName = entity.getWealthName();
            info.wealthIcon = entity.getWealthIcon();
        }
        return info;
    }

    /**
     * Read order must match writeToParcel exactly; swapping two lines would, for instance, put the
     * company into description.
     */
    protected MiniProgramNavInfo(Parcel in) {
        appId = in.readString();
        appName = in.readString();
        icon = in.readString();
        description = in.readString();
        company = in.readString();
        wealthId = in.readString();
        wealthName = in.readString();
        wealthIcon = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appName);
        dest.writeString(icon);
        dest.writeString(description);
        dest.writeString(company);
        dest.writeString(wealthId);
        dest.writeString(wealthName);
        dest.writeString(wealthIcon);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MiniProgramNavInfo> CREATOR = new Creator<MiniProgramNavInfo>() {
        @Override
        public MiniProgramNavInfo createFromParcel(Parcel in) {
            return new MiniProgramNavInfo(in);
        }

        @Override
        public MiniProgramNavInfo[] newArray(int size) {
            return new MiniProgramNavInfo[size];
        }
    };

    public String getAppId() {
        return appId;
    }

    public String getAppName() {
        return appName;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getCompany() {
        return company;
    }

    public String getWealthId() {
        return wealthId;
    }

    public String getWealthName() {
        return wealthName;
    }

    public String getWealthIcon() {
        return wealthIcon;
    }
}
