/*
 * Plain tag record with a name, a code and a description, set and read through getters and setters
 * with no checks; fields never set read as null.
 */
package com.evsaza.bestface.model;

public class TagInfo {

    private String name;
    private String code;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

}
