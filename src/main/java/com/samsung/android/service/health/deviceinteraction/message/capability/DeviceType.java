/*
 * Device types, each fixed at construction with a numeric type code, a model name and a model
 * number, read through getters; Wear OS is the only constant.
 */
package com.samsung.android.service.health.deviceinteraction.message.capability;

public enum DeviceType {
   WEAR_OS(10053, "Wear OS", "Wear OS");

   public String mModelName;
   public String mModelNumber;
   public int mType;

   private DeviceType(int type, String modelName, String modelNumber) {
      this.mType = type;
      this.mModelName = modelName;
      this.mModelNumber = modelNumber;
   }

   public String getModelName() {
      return this.mModelName;
   }

   public String getModelNumber() {
      return this.mModelNumber;
   }

   public int getType() {
      return this.mType;
   }
}
