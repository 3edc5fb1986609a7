package com.google.android.libraries.healthdata.internal;

/** Which provider a client binds to: its package and the action of its service. */
public final class ClientOptions {
  private final String providerPackage;
  private final String bindAction;

  public ClientOptions(String providerName, String providerPackage, String bindAction) {
    this.providerPackage = providerPackage;
    this.bindAction = bindAction;
  }

  public String getProviderPackage() {
    return providerPackage;
  }

  public String getBindAction() {
    return bindAction;
  }
}
