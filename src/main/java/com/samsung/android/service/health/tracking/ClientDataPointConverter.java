/*
 * Turns service data points into client DataPoint objects: the tracker type string selects one
 * ServiceDataPoint conversion method, which is applied to each element in list order. Both skin
 * temperature types share one conversion, and no tracker type keeps its service data point
 * unconverted.
 */
package com.samsung.android.service.health.tracking;

import com.samsung.android.service.health.tracking.data.DataPoint;
import com.samsung.android.service.health.tracking.data.ServiceDataPoint;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Converts service data points to client data points for the given tracker type.
 * Returns null for an unknown tracker type.
 */

class ClientDataPointConverter {
    public static List<DataPoint> convertToGenericDataPoint(List<ServiceDataPoint> serviceDataPoints, String trackerType) {

        // Matching is exact and case-sensitive, and a null trackerType makes the string switch
        // throw NullPointerException.
        switch (trackerType) {
            case "HEART_RATE":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertHrToDataPoint)
                        .collect(Collectors.toList());
            case "ACCELEROMETER":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertAccToDataPoint)
                        .collect(Collectors.toList());
            case "PPG_GREEN":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertPpgGreenToDataPoint)
                        .collect(Collectors.toList());
            case "PPG_RED":
                // PPG_RED uses the general convertPpgToDataPoint, while PPG_GREEN and PPG_IR each
                // have their own method.
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertPpgToDataPoint)
                        .collect(Collectors.toList());
            case "SKIN_TEMPERATURE":
            // The one-shot and continuous skin temperature types fall through to the same
            // conversion.
            case "SKIN_TEMPERATURE_CONTINUOUS":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertSkinTemperatureToDataPoint)
                        .collect(Collectors.toList());
            case "ECG":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertEcgToDataPoint)
                        .collect(Collectors.toList());
            case "SPO2":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertSpO2ToDataPoint)
                        .collect(Collectors.toList());

            case "PPG_IR":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertIrToDataPoint)
                        .collect(Collectors.toList());
            case "SWEAT_LOSS":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertSweatLossToDataPoint)
                        .collect(Collectors.toList());
            case "BIA":
                return serviceDataPoints.stream()
                        .map(ServiceDataPoint::convertBiaToDataPoint)
                        .collect(Collectors.toList());
            default:
                return null;
        }
    }

    public ClientDataPointConverter() {
    }
}
