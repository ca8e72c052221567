/*
 * Holds one release record from the update check. MainActivity compares its version code with the
 * installed one, then uses the name, description and force flag to fill the dialog and the url to
 * start the download.
 */
package com.android.tea.entity;

/**
 * 检查更新返回的版本信息
 */
public class UpdateAppVO {
    private int id;
    private String url;
    /**
     * Kept as text even when the server sends a number: parserUpdate stores 12 as "12", and
     * MainActivity parses it back with Integer.parseInt.
     */
    private String versionCode;
    private String versionName;
    private String description;
    /**
     * Stays 0 when the field is absent or unreadable.
     */
    private int isForceUpdate;

    public void setId(int id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsForceUpdate() {
        return isForceUpdate;
    }

    public void setIsForceUpdate(int isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }
}
