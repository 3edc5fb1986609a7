/*
 * Declares an interface with no members other than an empty companion object.
 */
package com.samsung.android.service.health.wear.settings.widget

interface RoundedCornerInterface {

    companion object

}
