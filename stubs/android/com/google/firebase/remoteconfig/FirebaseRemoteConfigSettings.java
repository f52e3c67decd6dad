/*
 * Stand-in for Firebase Remote Config's settings class, which is not served here (Firebase
 * Remote Config has no package in the reachable registries). It carries the one setting the app
 * makes, the minimum fetch interval, to the stand-in FirebaseRemoteConfig beside it.
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    /** The library's default: a fetch within 12 hours of the last one reuses its values. */
    static final long DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS = 12L * 60 * 60;

    private final long minimumFetchIntervalInSeconds;

    private FirebaseRemoteConfigSettings(Builder builder) {
        this.minimumFetchIntervalInSeconds = builder.minimumFetchIntervalInSeconds;
    }

    long getMinimumFetchIntervalInSeconds() {
        return minimumFetchIntervalInSeconds;
    }

    public static class Builder {
        private long minimumFetchIntervalInSeconds = DEFAULT_MINIMUM_FETCH_INTERVAL_IN_SECONDS;

        public Builder() {
        }

        /** 0 makes every fetch read the source again; a negative interval is refused. */
        public Builder setMinimumFetchIntervalInSeconds(long duration) {
            if (duration < 0) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. "
                                + duration + " is an invalid argument");
            }
            this.minimumFetchIntervalInSeconds = duration;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(this);
        }
    }
}
