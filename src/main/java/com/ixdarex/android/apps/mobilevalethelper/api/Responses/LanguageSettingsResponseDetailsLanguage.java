/*
 * Adds nothing to BaseResponseDetails, so this result carries only the inherited fields.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class LanguageSettingsResponseDetailsLanguage extends BaseResponseDetails {
}
