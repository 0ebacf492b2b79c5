/*
 * Plain data for a directory entry of a public-service phone number, with title, number, industry,
 * address and cover image, filled through the setters by a JSON parser.
 */
package com.belvavia.ijb.mvp.model.bean;

/**
 * 便民电话
 */
public class Tel {

    private int id;
    private String title;
    /**
     * Kept as text, so leading zeros, dashes and extensions pass through unchanged instead of
     * being parsed as a number.
     */
    private String number;
    private String industry;
    private String address;
    private String coverUrl;

    public Tel() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

}
