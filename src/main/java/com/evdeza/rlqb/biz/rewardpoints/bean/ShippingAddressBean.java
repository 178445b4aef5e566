/*
 * Plain holder for a shipping address string plus its people and phone strings, each set and read
 * only through its accessors; @Keep stops code shrinking from removing or renaming the class and
 * its members.
 */
package com.evdeza.rlqb.biz.rewardpoints.bean;

import androidx.annotation.Keep;

/**
 * 收货地址bean
 */
@Keep
public class ShippingAddressBean {

    private String address;
    private String people;
    private String phone;

    public String getAddress() {
        return address;
    }

    public String getPeople() {
        return people;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPeople(String people) {
        this.people = people;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
