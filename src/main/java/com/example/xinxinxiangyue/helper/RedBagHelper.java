/*
 * Keeps two JSON lists in the default MMKV store, one of group and one of user red bag details.
 * Each setter reads the whole list, drops matching or null entries, appends the new one, and
 * writes the whole list back, so the newest copy of an id sits last. Reads do not throw: a missing
 * or unparsable value yields an empty list.
 */
package com.example.xinxinxiangyue.helper;

import com.example.xinxinxiangyue.bean.GroupRedBagDetail;
import com.example.xinxinxiangyue.bean.UserRedBagDetail;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Local cache of opened red bag details (Gson lists in MMKV), one entry per red bag id.
 */
public class RedBagHelper {
    private static final String GROUP_KEY = "redbag_group";
    private static final String USER_KEY = "redbag_user";

    public void clearRedBag() {
        // Removes both cached lists, so later reads return empty lists.
        MMKV.defaultMMKV().remove(GROUP_KEY).remove(USER_KEY);
    }

    public ArrayList<GroupRedBagDetail.DataBean> getLocalGroupRedBagDetail() {
        return read(GROUP_KEY, new TypeToken<ArrayList<GroupRedBagDetail.DataBean>>() {}.getType());
    }

    /** Replaces the cached entry with the same info id, or adds one. */
    public void setLocalGroupRedBagDetail(GroupRedBagDetail.DataBean bean) {
        if (bean == null) return;
        ArrayList<GroupRedBagDetail.DataBean> list = getLocalGroupRedBagDetail();
        // A bean without info has no id; it is then not stored, though the loop below still purges
        // null and info-less entries.
        String id = bean.getInfo() == null ? null : bean.getInfo().getId();
        // Walking backwards keeps indexes valid while removing, e.g. stored ids [a, b] and a new
        // bean with id b end as [a, new b].
        for (int i = list.size() - 1; i >= 0; i--) {
            GroupRedBagDetail.DataBean b = list.get(i);
            if (b == null || b.getInfo() == null || (id != null && id.equals(b.getInfo().getId()))) list.remove(i);
        }
        if (id != null) list.add(bean);
        MMKV.defaultMMKV().putString(GROUP_KEY, new Gson().toJson(list));
    }

    public ArrayList<UserRedBagDetail.DataBean> getLocalUserRedBagDetail() {
        return read(USER_KEY, new TypeToken<ArrayList<UserRedBagDetail.DataBean>>() {}.getType());
    }

    /** Replaces the cached entry with the same id, or adds one. */
    public void setLocalUserRedBagDetail(UserRedBagDetail.DataBean bean) {
        if (bean == null) return;
        ArrayList<UserRedBagDetail.DataBean> list = getLocalUserRedBagDetail();
        for (int i = list.size() - 1; i >= 0; i--) {
            // Drops null entries and those matching the new id, then appends the bean, so a
            // re-saved red bag moves to the end.
            if (list.get(i) == null || list.get(i).getId() == bean.getId()) list.remove(i);
        }
        list.add(bean);
        MMKV.defaultMMKV().putString(USER_KEY, new Gson().toJson(list));
    }

    /**
     * A missing key gives null JSON, which Gson turns into null, and bad JSON is caught; both end
     * as a new empty list, never null.
     */
    private <E> ArrayList<E> read(String key, Type type) {
        ArrayList<E> list = null;
        try {
            list = new Gson().fromJson(MMKV.defaultMMKV().getString(key, null), type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list == null ? new ArrayList<E>() : list;
    }
}
