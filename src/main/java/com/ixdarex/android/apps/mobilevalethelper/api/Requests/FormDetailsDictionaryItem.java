/*
 * Declares no fields or methods, so an instance serialises to an empty JSON object.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Requests;

public class FormDetailsDictionaryItem {
}
