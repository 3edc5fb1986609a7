/*
 * Shows a list of package names as RecyclerView rows, each with the app's label and icon looked up
 * through PackageManager. setDataList replaces the whole list and redraws every row.
 * onBindViewHolder tells each AppItemViewHolder whether it is first or last, so the holder can
 * round the group's outer corners and hide the first row's divider. Tapping a row opens
 * PermissionDataListActivity for that package and logs an analytics event.
 */
package com.samsung.android.service.health.wear.settings.home

import android.content.Intent
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.service.health.base.contract.SamsungAnalyticsProvider
import com.samsung.android.service.health.base.util.LOG
import com.samsung.android.service.health.wear.settings.R
import com.samsung.android.service.health.wear.settings.databinding.SettingsConnectedAppItemViewBinding
import com.samsung.android.service.health.wear.settings.permission.PermissionDataListActivity
import com.samsung.context.sdk.samsunganalytics.LogBuilders

internal class SettingsAppListAdapter(loggingProvider: SamsungAnalyticsProvider): RecyclerView.Adapter<SettingsAppListAdapter.AppItemViewHolder>() {
    /**
     * Package names in display order; only setDataList changes it, so the row count and the
     * first/last flags always come from the same list.
     */
    private val mAppList: MutableList<String> = ArrayList()

    private val loggingProvider: SamsungAnalyticsProvider = loggingProvider
    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): AppItemViewHolder {
        LOG.d(TAG, "onCreateViewHolder")
        // The row is inflated without attaching it to the parent, because RecyclerView attaches it
        // itself.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
                LayoutInflater.from(parent.context),
                R.layout.settings_connected_app_item_view,
                parent,
                false)
        return AppItemViewHolder(binding as SettingsConnectedAppItemViewBinding)
    }

    override fun getItemCount(): Int {
        LOG.d(TAG, "getItemCount: " + mAppList.size)
        return mAppList.size
    }

    override fun onBindViewHolder(
            viewHolder: AppItemViewHolder,
            position: Int
    ) {
        // With a single row, position 0 is both first and last, which selects the fully rounded
        // case in setData.
        val isFirstItem = position == 0
        val isLastItem = position == mAppList.size - 1
        val pkgName: String = mAppList.get(position)
        LOG.d(TAG, "onBindViewHolder: $position, $pkgName")
        viewHolder.setData(pkgName, isFirstItem, isLastItem)
        // The listener is replaced on every bind and captures this position's pkgName, so a
        // recycled view opens the package it currently shows.
        viewHolder.itemView.setOnClickListener(object:View.OnClickListener {
            override fun onClick(view: View) {
                if (pkgName.isEmpty()) {
                    LOG.d(TAG, "AppItemView::onClick: invalid packageName $pkgName")
                } else {
                    LOG.d(TAG, "AppItemView::onClick: goto permission: $pkgName")
                    val context = view.context
                    val intent = Intent(context, PermissionDataListActivity::class.java)
                    // If PermissionDataListActivity is already in the task, the activities above
                    // it are cleared and it receives this intent instead of a new copy being
                    // started.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    intent.putExtra("package_name", pkgName)
                    view.context.startActivity(intent)
                }
                // The analytics event is sent on every tap, including the empty package name case
                // that opens nothing.
                loggingProvider.insertEventLog(LogBuilders.EventBuilder().setScreenView("HP002")
                    .setEventName("HP0006")
                    .setEventType(LogBuilders.EventType.NORMAL))
            }
        })
    }

    /**
     * The list is replaced rather than merged, and every row is redrawn, since a new size can
     * change which rows are first and last.
     */
    internal fun setDataList(appList: List<String>) {
        LOG.d(TAG, "setDataSet: " + appList.size)
        mAppList.clear()
        mAppList.addAll(appList)
        notifyDataSetChanged()
    }

    class AppItemViewHolder(mBinding: SettingsConnectedAppItemViewBinding):RecyclerView.ViewHolder(mBinding.root) {
        private val mBinding: SettingsConnectedAppItemViewBinding = mBinding
        fun setData(pkgName: String, isFirstItem: Boolean, isLastItem: Boolean) {
            val context = itemView.context

            // corner flags: the first item rounds its top corners, the last item its bottom ones
            var roundedRegion = 0
            // The flags combine: 3 rounds the top corners, 12 the bottom ones, and 15 both, so a
            // one-row list is rounded on all sides while middle rows keep 0 and stay square.
            if (isFirstItem) {
                if (isLastItem) {
                    roundedRegion = 15
                } else {
                    roundedRegion = 3
                }
            } else {
                if (isLastItem) {
                    roundedRegion = 12
                }
            }
            mBinding.appItemContainer.roundedCorners = roundedRegion
            mBinding.appItemContainer.setRoundedCornerColor(roundedRegion, ContextCompat.getColor(context, R.color.common_activity_background))
            val divider: View = mBinding.appDivider
            // Every row but the first shows its divider.
            divider.visibility = if (isFirstItem) View.GONE else View.VISIBLE
            val pm = context.packageManager
            try {
                // MATCH_UNINSTALLED_PACKAGES also resolves the label for packages that were
                // uninstalled while their data was kept. A package that cannot be found is logged
                // and shown by its package name with the default icon.
                val applicationInfo = pm.getApplicationInfo(pkgName, PackageManager.MATCH_UNINSTALLED_PACKAGES)
                mBinding.setAppName(pm.getApplicationLabel(applicationInfo).toString())
                mBinding.setAppIcon(pm.getApplicationIcon(pkgName))
            } catch (e: PackageManager.NameNotFoundException) {
                LOG.e(TAG, "AppItemViewHolder::setData: fail to get info("+ position + ", " + pkgName + "): " + e)
                mBinding.setAppName(pkgName)
                mBinding.setAppIcon(pm.defaultActivityIcon)
            }
        }

    }

    companion object {
        private const val TAG = "SHS#ConnectedAppListAdapter"
    }
}
