/*
 * Handles the device-report response by saving the posted JSON text in the given store, under the
 * reporter's reportKey.
 */
package com.velritec.fgsdk.module.device;

import com.velritec.fgsdk.module.http.HttpRequest;
import com.velritec.fgsdk.utils.NativeInfoStore;

import org.json.JSONObject;

class DeviceReportCallback implements HttpRequest.ResponseCallback {
    final DeviceInfoReporter owner;
    final NativeInfoStore storage;
    final JSONObject jsonObject;

    DeviceReportCallback(DeviceInfoReporter owner, NativeInfoStore storage, JSONObject jsonObject) {
        this.owner = owner;
        this.storage = storage;
        this.jsonObject = jsonObject;
    }

    @Override
    public void onCallback(JSONObject ret) {
        // The response body ret is not read here.
        storage.put(owner.reportKey, jsonObject.toString());
    }
}
