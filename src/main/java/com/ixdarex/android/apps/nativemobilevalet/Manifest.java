/*
 * Exposes one custom permission name as a string constant for code to reference.
 */
package com.ixdarex.android.apps.nativemobilevalet;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.ixdarex.android.apps.nativemobilevalet.elpmpm.permission.C2D_MESSAGE";
  }
}
