/*
 * Plain data holder for a version-check reply: site, download link, upgrade text, newest version
 * and an upgrade-forcing flag, each kept in a field with a getter and setter and no checks or
 * conversion.
 */
package com.valsalio.xasq.ui.main;

public class ServerReturnAppVersionBean {
    //官网
    private String site;
    //下载地址
    private String download;
    //升级描述
    private String upgradeDesc;
    //最新版本
    private String versionCode;
    //是否强制升级
    private int forceUpgrade;

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getUpgradeDesc() {
        return upgradeDesc;
    }

    public void setUpgradeDesc(String upgradeDesc) {
        this.upgradeDesc = upgradeDesc;
    }

    public String getVersionCode() {
        return versionCode;
    }

    /**
     * The version is stored as a String, so any comparison with the installed version has to be
     * done by whoever reads it.
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * The flag is an int rather than a boolean and reads 0 until set.
     */
    public int getForceUpgrade() {
        return forceUpgrade;
    }

    public void setForceUpgrade(int forceUpgrade) {
        this.forceUpgrade = forceUpgrade;
    }
}
