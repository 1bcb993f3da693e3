package com.bribeza.famulus.utilities;

/**
 * A library named on the licences screen; licenceType is a LicenseType ordinal.
 */
public class License {
    private String name;
    private String copyright;
    /**
     * Defaults to 0, the ordinal of LicenseType's first constant, until setLicenceType runs.
     */
    private int licenceType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getLicenceType() {
        return licenceType;
    }

    public void setLicenceType(int licenceType) {
        this.licenceType = licenceType;
    }
}
