/*
 * Turns a free-text place name into coordinates on a background thread and sends the result back
 * through a Handler. The worker asks Geocoder for at most one match, and a finally block posts a
 * message with what set to 1 and a bundle holding the "lati" and "longi" strings. When a match is
 * found these hold the latitude and longitude as decimal text; when there is no match or an
 * IOException occurs they hold fixed error text. Because what is the same in both cases, the
 * receiver must tell them apart by the content of the bundle.
 */
package com.hi.earthonline.livestreetview.liveworldwebcams.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeocodingLocation {

    private static final String TAG = "GeocodingLocation";

    public static void getAddressFromLocation(final String locationAddress,
                                              final Context context, final Handler handler) {
        Log.i("Locatoin", "" + locationAddress);
        // Geocoder lookups block on network I/O, so they run on a new thread, which keeps them off
        // the caller's thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                String result = null, longi = null;
                try {
                    // maxResults is 1, so only the best match is ever used.
                    List<Address> addressList = geocoder.getFromLocationName(
                            locationAddress, 1);
                    if (addressList != null && addressList.size() > 0) {
                        Address address = addressList.get(0);

                        StringBuilder sb = new StringBuilder();
                        sb.append(address.getLatitude()).append("\n");
                        sb.append(address.getLongitude()).append("\n");
                        // Doubles become plain strings through String.valueOf; a latitude of
                        // 40.7128 is sent as "40.7128".
                        result = String.valueOf(address.getLatitude());
                        longi = String.valueOf(address.getLongitude());

                    }
                } catch (IOException e) {
                    Log.e(TAG, "Unable to connect to Geocoder", e);
                } finally {
                    // A pooled Message is taken and bound to the handler; this runs in finally, so
                    // the receiver gets a reply even when the lookup throws.
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result != null) {
                        message.what = 1;
                        Bundle bundle = new Bundle();

                        bundle.putString("lati", result);
                        bundle.putString("longi", longi);
                        message.setData(bundle);
                    } else {
                        message.what = 1;
                        Bundle bundle = new Bundle();
                        result = " Unable to get Latitude ";
                        longi = "Unable to get longitutde";
                        bundle.putString("lati", result);
                        bundle.putString("longi", longi);
                        message.setData(bundle);
                    }
                    // The message is delivered on the thread whose Looper backs the handler, not
                    // on this worker thread.
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
