package com.google.android.libraries.healthdata.internal;

import com.google.android.libraries.healthdata.permission.Permission;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Turns the caller's set of permissions into the list the binder call carries. */
final class PermissionConverter {
  private PermissionConverter() {}

  static List<Permission> convert(Set<Permission> permissions) {
    return new ArrayList<>(permissions);
  }
}
