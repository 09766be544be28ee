package com.evsaza.bestface.model;

import java.io.Serializable;

public class RecommendUser implements Serializable {

    private String username;
    private boolean checked;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
