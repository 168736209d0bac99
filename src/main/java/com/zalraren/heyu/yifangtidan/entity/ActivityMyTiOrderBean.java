/*
 * Seven public fields used directly, with no accessors; photo is an untyped ArrayList.
 */
package com.zalraren.heyu.yifangtidan.entity;

import java.util.ArrayList;

public class ActivityMyTiOrderBean {
    public String tital;
    public String money;
    public String moneyTime;
    public String name;
    public String time;
    public String button;
    public ArrayList photo;

}
