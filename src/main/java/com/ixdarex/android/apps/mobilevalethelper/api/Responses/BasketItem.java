/*
 * Package-private basket item type used by BasketContent's items list; it declares no fields.
 */
package com.ixdarex.android.apps.mobilevalethelper.api.Responses;

class BasketItem {
}
