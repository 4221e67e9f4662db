/*
 * Decides whether an API response string is usable. Blank text is rejected. Text starting with {
 * must parse as JSON and must have no ErrorCode key. Any other text passes. Both isValidData
 * overloads route to isHogeValidData, and the two-argument one always turns the toast on.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * 判断接口返回是否可用：不为空，也不是接口的错误对象 {"ErrorCode":..,"ErrorText":..}
 */
public class ValidateHelper {

    public static boolean isHogeValidData(Context context, String json, boolean showToast) {
        // Null, empty and whitespace-only responses are invalid.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(json.trim())) {
            return false;
        }
        String text = json.trim();
        // Only object-shaped text is inspected; arrays and plain text are accepted as they are.
        if (text.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(text);
                if (obj.has("ErrorCode")) {
                    if (showToast && context != null) {
                        // The toast shows ErrorText, or an empty string when that key is absent. A
                        // null context suppresses the toast.
                        CustomToast.showToast(context, obj.optString("ErrorText"), 0);
                    }
                    return false;
                }
            } catch (Exception e) {
                // Malformed JSON that starts with { counts as invalid, and no toast is shown.
                return false;
            }
        }
        return true;
    }

    /**
     * 同上，接口的错误对象提示其文字
     */
    public static boolean isValidData(Context context, String json) {
        return isHogeValidData(context, json, true);
    }

    public static boolean isValidData(Context context, String json, boolean showToast) {
        return isHogeValidData(context, json, showToast);
    }
}
