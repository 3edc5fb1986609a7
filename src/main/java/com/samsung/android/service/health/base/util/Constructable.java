/*
 * Empty marker interface with no methods; implementing it adds no behaviour.
 */
package com.samsung.android.service.health.base.util;

public interface Constructable {

}
