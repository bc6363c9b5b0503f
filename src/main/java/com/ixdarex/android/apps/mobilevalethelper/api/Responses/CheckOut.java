/*
 * Check-out result; every field it has comes from BaseResponseDetails.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

public class CheckOut extends BaseResponseDetails {
}
