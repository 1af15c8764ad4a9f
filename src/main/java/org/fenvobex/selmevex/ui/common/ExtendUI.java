package org.fenvobex.selmevex.ui.common;

import android.text.TextUtils;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One extra option of a speaker, kept as JSON in Speaker.extendUI (a list of these): the speaker
 * editor shows it as a drop-down named name with the candidate choices, and value is the choice
 * made; the speaker's param refers to it by key.
 */
public final class ExtendUI {
    public String key;
    public String name;
    public String value;
    public Map<String, String> candidate;

    public static ExtendUI create(String key, String name, Map<String, String> candidate) {
        return create(key, name, null, candidate);
    }

    public static ExtendUI create(String key, String name, String value, Map<String, String> candidate) {
        ExtendUI extendUI = new ExtendUI();
        extendUI.key = key;
        extendUI.name = name;
        extendUI.value = value;
        extendUI.candidate = candidate;
        return extendUI;
    }

    /**
     * The chosen value of each option in an extendUI JSON list, by key; empty when there is none.
     */
    public static Map<String, String> parseExtendParams(String extendUI) {
        Map<String, String> params = new HashMap<>();
        if (TextUtils.isEmpty(extendUI)) {
            return params;
        }
        List<ExtendUI> list = gson().fromJson(extendUI, new TypeToken<List<ExtendUI>>() {}.getType());
        for (ExtendUI item : list) {
            if (item != null) {
                params.put(item.key, item.value);
            }
        }
        return params;
    }

    public String toJsonString() {
        return gson().toJson(this);
    }

    /**
     * This option alone as an extendUI JSON list.
     */
    public String toJsonArrayString() {
        return gson().toJson(Collections.singletonList(this));
    }

    // The speaker editor reads the list with the same settings.
    private static Gson gson() {
        return new GsonBuilder()
                .disableHtmlEscaping()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create();
    }
}
