package com.evsaza.bestface.model;

import java.io.Serializable;

/**
 * Base of the sortable contact entries (chat users, friend requests, cities). phone doubles as the index letter of the entry's section in the lettered lists.
 */
public class Contact implements Serializable {

    private String name;
    private String phone;
    private String email;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
