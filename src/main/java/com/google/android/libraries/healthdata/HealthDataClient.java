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

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Client for interacting with health data.
 *
 * <p>Use {@link HealthDataService} to get an instance.
 */
public interface HealthDataClient {
  /** Inserts data to the health platform. */
  ListenableFuture insertData(InsertDataRequest request);

  /** Returns data that have intersection with the provided request. */
  ListenableFuture readData(ReadDataRequest request);

  /** Returns sample data for the provided request. */
  ListenableFuture readSampleData(ReadSampleDataRequest request);

  /** Returns series data for the provided request. */
  ListenableFuture readSeriesData(ReadSeriesDataRequest request);

  /** Returns interval data for the provided request. */
  ListenableFuture readIntervalData(ReadIntervalDataRequest request);

  /** Returns associated data for the provided request. */
  ListenableFuture readAssociatedData(ReadAssociatedDataRequest request);

  /** Deletes the data described by the request. */
  ListenableFuture deleteData(DeleteDataRequest request);

  /** Updates the data described by the request. */
  ListenableFuture updateData(UpdateDataRequest request);

  /** Reads aggregated data. */
  ListenableFuture readAggregatedData(ReadAggregatedDataRequest request);

  /** Aggregates aggregated data by time group. */
  ListenableFuture readTimeGroupAggregatedData(ReadTimeGroupAggregatedDataRequest request);

  /** Subscribes for data change notifications described by the request. */
  ListenableFuture requestDataChangeNotification(DataChangeNotificationRequest request);

  /** Batch-delete data points in a given range. */
  ListenableFuture deleteDataRange(DeleteDataRangeRequest request);

  /** Returns the granted {@link Permission}s. */
  ListenableFuture getGrantedPermissions(Set<Permission> permissions);

  /** Requests the given permissions from the health platform. */
  ListenableFuture requestPermissions(Set<Permission> permissions);

  /** Registers a device. */
  ListenableFuture registerDevice(RegisterDeviceRequest request);

  /** Returns the registered devices. */
  ListenableFuture getDevices();

  /** Returns the device that represents the local device. */
  ListenableFuture getLocalDevice();

  /** Returns the device that matches the request. */
  ListenableFuture getDevice(GetDeviceRequest request);
}
