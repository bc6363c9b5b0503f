/*
 * Wraps a single org.json JSONObject in a public, unannotated field.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

import org.json.JSONObject;

public class StaticContentMessageDictionaty {
    public JSONObject data;
}
