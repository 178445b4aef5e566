/*
 * Describes one messenger record as a flat set of fields, each value stored and returned unchanged
 * by its getter and setter. It is the element type of MessengerListBean and BondMessengerListBean
 * pages and is nested inside each MessengerReportListBean record. No method checks or links
 * fields, so id, userId and userCode can hold unrelated values. Counts such as reportCount,
 * awardCount and acceptCount are plain numbers set from outside rather than tallied here.
 */
package com.evdeza.rlqb.biz.police.bean;

public class MessengerBean {

    private String qqid;
    private String name;
    /**
     * birthday, createDate and updateDate are kept as Strings; nothing here parses or checks them,
     * so their format is whatever the setter was given.
     */
    private String birthday;
    private String createDate;
    private String bz;
    private String nickName;
    /**
     * The int fields reportCount, score, delFlag, mall, awardCount and acceptCount default to 0
     * when never set, so a zero cannot be told apart from a missing value; the String fields
     * default to null instead.
     */
    private int reportCount;
    private String sex;
    private String district;
    private int score;
    private String company;
    /**
     * Stored as an int; the class attaches no meaning to its values and does not filter anything
     * by it.
     */
    private int delFlag;
    private String type;
    /**
     * Held as a String with no format or length check.
     */
    private String idCard;
    private String phone;
    /**
     * Kept as a free String; no set of allowed values is enforced.
     */
    private String status;
    private int mall;
    private String avatar;
    private String id;
    private String updateDate;
    private String userCode;
    private String userId;
    private String currAddress;
    private String wxid;
    private int awardCount;
    private String deptName;
    private String deptId;
    private int acceptCount;
    /**
     * password, districtCode and username have their accessors at the end of the class rather than
     * beside the others, but they behave the same way: plain store and return.
     */
    private String password;
    private String districtCode;
    private String username;

    public String getQqid() {
        return qqid;
    }

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getBz() {
        return bz;
    }

    public String getNickName() {
        return nickName;
    }

    public int getReportCount() {
        return reportCount;
    }

    public String getSex() {
        return sex;
    }

    public String getDistrict() {
        return district;
    }

    public int getScore() {
        return score;
    }

    public String getCompany() {
        return company;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public String getType() {
        return type;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getPhone() {
        return phone;
    }

    public String getStatus() {
        return status;
    }

    public int getMall() {
        return mall;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public String getUserCode() {
        return userCode;
    }

    public String getUserId() {
        return userId;
    }

    public String getCurrAddress() {
        return currAddress;
    }

    public String getWxid() {
        return wxid;
    }

    public int getAwardCount() {
        return awardCount;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDeptId() {
        return deptId;
    }

    public int getAcceptCount() {
        return acceptCount;
    }

    public void setQqid(String qqid) {
        this.qqid = qqid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMall(int mall) {
        this.mall = mall;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Replaces the id with no uniqueness or null check; duplicates across instances are possible
     * and nothing here notices.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setCurrAddress(String currAddress) {
        this.currAddress = currAddress;
    }

    public void setWxid(String wxid) {
        this.wxid = wxid;
    }

    public void setAwardCount(int awardCount) {
        this.awardCount = awardCount;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public void setAcceptCount(int acceptCount) {
        this.acceptCount = acceptCount;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }
}
