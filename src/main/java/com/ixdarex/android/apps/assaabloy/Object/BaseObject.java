package com.ixdarex.android.apps.assaabloy.Object;

/**
 * Base of the mobile-key API's request and response objects: the helper library's BaseObject,
 * whose toString renders the object as JSON.
 */
public class BaseObject extends com.ixdarex.android.apps.mobilevalethelper.object.BaseObject {
}
