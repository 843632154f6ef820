/*
 * Holds registration details for a user and device as plain mutable string properties, with one
 * getter and one setter for each of its eighteen fields and no validation or derived values. The
 * six account-identifier fields and the IMSI and IMEI fields start as empty strings. The ten
 * organisation, location, contact and description fields start as null. So an unset property reads
 * as "" or null depending on which group it belongs to.
 */
package com.chinamobile.ots.saga.license;

public class OTSRegister {
	
	
	/**
	 * These account fields default to "", so their getters return an empty string rather than null
	 * until a setter stores something else.
	 */
	private String acGuestCookie = "";
	private String acEmail = "";
	private String ac3rdWechat = "";
	private String ac3rdQq = "";
	private String ac3rdWebo = "";
	private String acMiguId = "";
	/**
	 * These fields have no initializer and read as null until set.
	 */
	private String orgName;
	private String orgCode;
	private String projectCode;
	private String department;
	private String subDepartment;
	private String userRole;
	private String province;
	private String city;
	private String description;
	private String phoneNum;
	
	private String imsi = "";//用户手机IMSI

    private String imei = "";//用户手机IMEI
	
    /**
     * The account getters use upper-case names with underscores, such as getAC_3RD_QQ for field
     * ac3rdQq, so callers must use these exact spellings; each getter returns the stored reference
     * as is.
     */
    public String getAC_3RD_QQ()
    {
        return ac3rdQq;
    }

    public String getAC_3RD_WEBO()
    {
        return ac3rdWebo;
    }

    public String getAC_3RD_WECHAT()
    {
        return ac3rdWechat;
    }

    public String getAC_EMAIL()
    {
        return acEmail;
    }

    public String getAC_GUEST_COOKIE()
    {
        return acGuestCookie;
    }

    public String getAC_MIGU_ID()
    {
        return acMiguId;
    }

    public String getCity()
    {
        return city;
    }

    public String getDepartment()
    {
        return department;
    }

    public String getDescription()
    {
        return description;
    }

    /**
     * getIMEI and getIMSI return "" when never set, unlike getOrgCode, getPhoneNum and the other
     * non-account getters, which return null.
     */
    public String getIMEI()
    {
        return imei;
    }

    public String getIMSI()
    {
        return imsi;
    }

    public String getOrgCode()
    {
        return orgCode;
    }

    public String getOrgName()
    {
        return orgName;
    }

    public String getPhoneNum()
    {
        return phoneNum;
    }

    public String getProjectCode()
    {
        return projectCode;
    }

    public String getProvince()
    {
        return province;
    }

    public String getSubDepartment()
    {
        return subDepartment;
    }

    public String getUserRole()
    {
        return userRole;
    }

    /**
     * Each setter stores its argument unchanged, with no trimming, null check or format check, so
     * passing null here replaces the empty-string default with null.
     */
    public void setAC_3RD_QQ(String ac3rdQq)
    {
        this.ac3rdQq = ac3rdQq;
    }

    public void setAC_3RD_WEBO(String ac3rdWebo)
    {
        this.ac3rdWebo = ac3rdWebo;
    }

    public void setAC_3RD_WECHAT(String ac3rdWechat)
    {
        this.ac3rdWechat = ac3rdWechat;
    }

    public void setAC_EMAIL(String acEmail)
    {
        this.acEmail = acEmail;
    }

    public void setAC_GUEST_COOKIE(String acGuestCookie)
    {
        this.acGuestCookie = acGuestCookie;
    }

    public void setAC_MIGU_ID(String acMiguId)
    {
        this.acMiguId = acMiguId;
    }

    public void setCity(String city)
    {
        this.city = city;
    }

    public void setDepartment(String department)
    {
        this.department = department;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /**
     * The value is whatever the caller supplies; nothing in this class reads it from the device.
     */
    public void setIMEI(String imei)
    {
        this.imei = imei;
    }

    public void setIMSI(String imsi)
    {
        this.imsi = imsi;
    }

    public void setOrgCode(String orgCode)
    {
        this.orgCode = orgCode;
    }

    public void setOrgName(String orgName)
    {
        this.orgName = orgName;
    }

    public void setPhoneNum(String phoneNum)
    {
        this.phoneNum = phoneNum;
    }

    public void setProjectCode(String projectCode)
    {
        this.projectCode = projectCode;
    }

    public void setProvince(String province)
    {
        this.province = province;
    }

    public void setSubDepartment(String subDepartment)
    {
        this.subDepartment = subDepartment;
    }

    public void setUserRole(String userRole)
    {
        this.userRole = userRole;
    }
}
