package com.google.android.libraries.healthdata;

import com.google.android.libraries.healthdata.data.DeleteDataRangeRequest;
import com.google.android.libraries.healthdata.data.DeleteDataRequest;
import com.google.android.libraries.healthdata.data.InsertDataRequest;
import com.google.android.libraries.healthdata.data.ReadAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadAssociatedDataRequest;
import com.google.android.libraries.healthdata.data.ReadDataRequest;
import com.google.android.libraries.healthdata.data.ReadIntervalDataRequest;
import com.google.android.libraries.healthdata.data.ReadSampleDataRequest;
import com.google.android.libraries.healthdata.data.ReadSeriesDataRequest;
import com.google.android.libraries.healthdata.data.ReadTimeGroupAggregatedDataRequest;
import com.google.android.libraries.healthdata.data.UpdateDataRequest;
import com.google.android.libraries.healthdata.device.GetDeviceRequest;
import com.google.android.libraries.healthdata.device.RegisterDeviceRequest;
import com.google.android.libraries.healthdata.notification.DataChangeNotificationRequest;
import com.google.android.libraries.healthdata.permission.Permission;

import java.util.Set;

import unnamed.HealthTask;

/**
 * Client for interacting with health data.
 *
 * <p>Use {@link HealthDataService} to get an instance.
 */
public interface HealthDataClient {
  /** Inserts data to the health platform. */
  HealthTask insertData(InsertDataRequest request);

  /** Returns data that have intersection with the provided request. */
  HealthTask readData(ReadDataRequest request);

  /** Returns sample data for the provided request. */
  HealthTask readSampleData(ReadSampleDataRequest request);

  /** Returns series data for the provided request. */
  HealthTask readSeriesData(ReadSeriesDataRequest request);

  /** Returns interval data for the provided request. */
  HealthTask readIntervalData(ReadIntervalDataRequest request);

  /** Returns associated data for the provided request. */
  HealthTask readAssociatedData(ReadAssociatedDataRequest request);

  /** Deletes the data described by the request. */
  HealthTask deleteData(DeleteDataRequest request);

  /** Updates the data described by the request. */
  HealthTask updateData(UpdateDataRequest request);

  /** Reads aggregated data. */
  HealthTask readAggregatedData(ReadAggregatedDataRequest request);

  /** Aggregates aggregated data by time group. */
  HealthTask readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest request);

  /** Subscribes for data change notifications described by the request. */
  HealthTask requestDataChangeNotification(DataChangeNotificationRequest request);

  /** Batch-delete data points in a given range. */
  HealthTask deleteDataRange(DeleteDataRangeRequest request);

  /** Returns the granted {@link Permission}s. */
  HealthTask getGrantedPermissions(Set<Permission> permissions);

  /** Requests the given permissions from the health platform. */
  HealthTask requestPermissions(Set<Permission> permissions);

  /** Registers a device. */
  HealthTask registerDevice(RegisterDeviceRequest request);

  /** Returns the registered devices. */
  HealthTask getDevices();

  /** Returns the device that represents the local device. */
  HealthTask getLocalDevice();

  /** Returns the device that matches the request. */
  HealthTask getDevice(GetDeviceRequest request);
}
