/*
 * Holds the data for one entry of a multi-type list. Each constructor fills only the fields that
 * one kind of entry needs, and every field it leaves out keeps its Java default of null or 0.
 * Fields are set only by the constructors and read only through getters, so an instance never
 * changes after it is built. getItemType returns the type given at construction, as
 * MultiItemEntity requires.
 */
package com.evranor.icebreaker.view.hunt.holder;

import com.sylarix.recycle.entity.MultiItemEntity;

public class Child implements MultiItemEntity {
    private String icon;
    private String username;
    private int age;
    private String distance;
    private String sex;

    private String sign;

    private String tag;

    private int number;

    private int itemType;

    private Long id;

    private String imageUri;

    private int width;
    private int height;

    private String title;
    private String ct;
    private int myLevel;

    /**
     * Sets only the type and sex, so every other getter returns null or 0.
     */
    public Child(int itemType, String sex) {
        this.itemType = itemType;
        this.sex = sex;
    }

    public Child(int itemType, String sex, String title, String ct) {
        this.itemType = itemType;
        this.sex = sex;
        this.title = title;
        this.ct = ct;
    }

    /**
     * This is the only constructor without an itemType, so getItemType returns 0 for entries built
     * here. It also leaves icon, age, distance, sex, width and height unset.
     */
    public Child(String username, String imageUri, String tag, String sign,int number, Long id, int myLevel) {
        this.username = username;
        this.imageUri = imageUri;
        this.tag = tag;
        this.sign = sign;
        this.number = number;
        this.id = id;
        this.myLevel = myLevel;
    }

    /**
     * Fills the image fields imageUri, width and height along with icon, name and id. Age,
     * distance, sex, tag, sign, number and myLevel stay at their defaults.
     */
    public Child(int itemType, String icon, String username, String imageUri, int width, int height, Long id) {
        this.itemType = itemType;
        this.icon = icon;
        this.username = username;
        this.imageUri = imageUri;
        this.width = width;
        this.height = height;
        this.id = id;
    }

    public Child(int itemType, String icon, String username, int age, String distance, Long id, String sex) {
        this.itemType = itemType;
        this.icon = icon;
        this.username = username;
        this.age = age;
        this.distance = distance;
        this.id = id;
        this.sex = sex;
    }


    public String getTitle() {
        return title;
    }

    public String getCt() {
        return ct;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public int getMyLevel() {
        return myLevel;
    }

    public String getSex() {
        return sex;
    }

    public Long getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getNumber() {
        return number;
    }

    public String getTag() {
        return tag;
    }

    public String getSign() {
        return sign;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getDistance() {
        return distance;
    }

    public String getIcon() {
        return icon;
    }

    public String getUsername() {
        return username;
    }

    public int getAge() {
        return age;
    }
}
