/*
 * Gson type token for List<String>, letting a generic string list be deserialized.
 */
package com.samsung.android.service.health.base.sdkpolicy.database

import com.google.gson.reflect.TypeToken

internal class SignatureListTypeToken : TypeToken<List<String>>()
