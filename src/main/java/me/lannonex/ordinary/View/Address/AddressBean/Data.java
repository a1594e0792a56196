/*
 * Serializable address record holding an id, address text, school id and name, phone and username,
 * each behind a plain getter and setter; being Serializable lets it travel in Intent or Bundle
 * extras.
 */
package me.lannonex.ordinary.View.Address.AddressBean;

import java.io.Serializable;

public class Data implements Serializable {

    private int id;
    private String address;
    private int schoolId;
    private String phone;
    private String schoolname;
    private String username;

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setSchoolId(int schoolId) {
        this.schoolId = schoolId;
    }

    public int getSchoolId() {
        return schoolId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * The accessors say SchoolName while the backing field is schoolname; AddressAdapter reads it
     * through getSchoolName.
     */
    public void setSchoolName(String schoolname) {
        this.schoolname = schoolname;
    }

    public String getSchoolName() {
        return schoolname;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }
}
