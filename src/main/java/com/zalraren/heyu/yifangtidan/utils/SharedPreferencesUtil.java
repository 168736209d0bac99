/*
 * Reads and writes app data in one private preferences file: login details, a first-run flag,
 * gesture passwords and two search histories. Every instance opens the same file through the
 * application context, so each instance from getinstance sees earlier writes. Strings fall back to
 * "" when absent, gesture arrays are stored as comma-joined text and lists as JSON. Each write is
 * committed synchronously before its setter returns.
 */
package com.zalraren.heyu.yifangtidan.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地存储 用户信息 手势密码 搜索记录
 * 字符串未保存时返回"" 手势密码以"1,2,3"保存 空数组表示没有
 */
public class SharedPreferencesUtil {
    private static final String NAME = "yifangtidan";
    private SharedPreferences sp;

    private SharedPreferencesUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getinstance(Context context) {
        return new SharedPreferencesUtil(context);
    }

    private String getString(String key) {
        return sp.getString(key, "");
    }

    private void putString(String key, String value) {
        // commit blocks until the write is stored and returns whether it succeeded; that result is
        // ignored here.
        sp.edit().putString(key, value).commit();
    }

    public boolean getAppFirst() {
        return sp.getBoolean("appFirst", false);
    }

    public void setAppFirst(boolean appFirst) {
        sp.edit().putBoolean("appFirst", appFirst).commit();
    }

    public String getUserId() {
        return getString("userId");
    }

    public void setUserId(String userId) {
        putString("userId", userId);
    }

    public String getTypeId() {
        return getString("typeId");
    }

    public void setTypeId(String typeId) {
        putString("typeId", typeId);
    }

    public String getCityId() {
        return getString("cityId");
    }

    public void setCityId(String cityId) {
        putString("cityId", cityId);
    }

    public String getName() {
        return getString("name");
    }

    public void setName(String name) {
        putString("name", name);
    }

    public String getSex() {
        return getString("sex");
    }

    public void setSex(String sex) {
        putString("sex", sex);
    }

    public String getPHONE_NUM() {
        return getString("PHONE_NUM");
    }

    public void setPHONE_NUM(String phoneNum) {
        putString("PHONE_NUM", phoneNum);
    }

    /** 第一次绘制的手势密码 **/
    public int[] getShoushiMm() {
        return toArray(getString("ShoushiMm"));
    }

    public void setShoushiMm(int[] shoushiMm) {
        putString("ShoushiMm", toText(shoushiMm));
    }

    /** 确认后的手势密码 **/
    public int[] getRootShoushiMm() {
        return toArray(getString("RootShoushiMm"));
    }

    public void setRootShoushiMm(int[] rootShoushiMm) {
        putString("RootShoushiMm", toText(rootShoushiMm));
    }

    /** 没有设置手势密码 **/
    public boolean isNoROOTShoushiMm() {
        // An empty array stands both for "never saved" and for "saved as an empty array", since
        // both read back as "".
        return getRootShoushiMm().length == 0;
    }

    /**
     * [1,2,3] becomes "1,2,3"; an empty array becomes "", which toArray turns back into an empty
     * array. A null array throws.
     */
    private String toText(int[] array) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < array.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(array[i]);
        }
        return sb.toString();
    }

    /**
     * Reverses toText. Each piece has to be a plain integer or parseInt throws
     * NumberFormatException; for example "1,,2" fails on the empty middle piece.
     */
    private int[] toArray(String text) {
        if (TextUtils.isEmpty(text)) {
            return new int[0];
        }
        String[] parts = text.split(",");
        int[] array = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            array[i] = Integer.parseInt(parts[i]);
        }
        return array;
    }

    /** 经纪人搜索记录 最多五条 最后一条为最新 **/
    public List<String> getSearchManList() {
        return getList("searchManList");
    }

    public void setSearchManList(String search) {
        addToList("searchManList", search);
    }

    public void cleanSearchManList() {
        sp.edit().remove("searchManList").commit();
    }

    /** 订单搜索记录 最多五条 最后一条为最新 **/
    public List<String> getSearchorderList() {
        return getList("searchorderList");
    }

    public void setSearchorderList(String search) {
        addToList("searchorderList", search);
    }

    public void cleanSearchorderList() {
        sp.edit().remove("searchorderList").commit();
    }

    private List<String> getList(String key) {
        String json = getString(key);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<String>();
        }
        // The TypeToken carries the List<String> element type, which a plain class literal cannot
        // express because of erasure.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * Appends without removing duplicates, then trims from the front: with five entries saved, a
     * sixth makes the size 6, index 0 (the oldest) is removed, and five remain with the new one
     * last.
     */
    private void addToList(String key, String search) {
        List<String> list = getList(key);
        list.add(search);
        // 只保留最近五条
        while (list.size() > 5) {
            list.remove(0);
        }
        putString(key, new Gson().toJson(list));
    }
}
