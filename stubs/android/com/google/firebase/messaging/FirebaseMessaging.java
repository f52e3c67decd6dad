/*
 * Stand-in for Firebase Cloud Messaging: the library is served, but it needs a Firebase project,
 * Google Play services and the push server, none of which exist here. So, as on a device without
 * them, no registration token can be had and no topic can be subscribed to: both calls return
 * tasks that fail with an exception saying so. The app treats a failed token task as "no token"
 * and does not depend on the subscription.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /** Always fails: there is no messaging service here to issue a token. */
    public Task<String> getToken() {
        return Tasks.forException(new IOException(
                "SERVICE_NOT_AVAILABLE: no push server or Google Play services on this machine,"
                        + " so no messaging token can be issued"));
    }

    /** Always fails: there is no messaging service here to hold the subscription. */
    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forException(new IOException(
                "SERVICE_NOT_AVAILABLE: no push server or Google Play services on this machine,"
                        + " so topic \"" + topic + "\" cannot be subscribed to"));
    }
}
