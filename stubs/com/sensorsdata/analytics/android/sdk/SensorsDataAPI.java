/*
 * Small stand-in for the Sensors Data analytics SDK written for this project from the way the app
 * calls it; it is not the library's code. The analytics service cannot be had here: this is a plain
 * stand-in that lets the code run, and it keeps everything it is told in memory.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * One shared instance per process. Tracked events, profile properties and the login id are kept
 * in memory; nothing is sent anywhere.
 */
public class SensorsDataAPI {

    /** One tracked event: its name and a copy of its properties (never null). */
    public static class TrackedEvent {
        public final String name;
        public final JSONObject properties;

        TrackedEvent(String name, JSONObject properties) {
            this.name = name;
            this.properties = properties;
        }
    }

    private static SensorsDataAPI instance;

    private final String anonymousId = UUID.randomUUID().toString();
    private final List<TrackedEvent> events = new ArrayList<>();
    private final JSONObject profile = new JSONObject();
    private String loginId;

    private SensorsDataAPI() {
    }

    public static synchronized SensorsDataAPI sharedInstance(Context context) {
        if (instance == null) {
            instance = new SensorsDataAPI();
        }
        return instance;
    }

    /** The id used for this device before login; the same for the life of the process. */
    public String getAnonymousId() {
        return anonymousId;
    }

    /** Ties later events to the signed-in user. */
    public synchronized void login(String loginId) {
        this.loginId = loginId;
    }

    public synchronized void track(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        events.add(new TrackedEvent(eventName, copy(properties)));
    }

    /** Sets (or overwrites) the user's profile properties. */
    public synchronized void profileSet(JSONObject properties) {
        if (properties == null) {
            return;
        }
        Iterator<String> keys = properties.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                profile.put(key, properties.opt(key));
            } catch (JSONException ignored) {
                // opt never gives a value put rejects (NaN etc. cannot be stored in a JSONObject)
            }
        }
    }

    /** The login id, or null before login. */
    public synchronized String getLoginId() {
        return loginId;
    }

    public synchronized List<TrackedEvent> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(events));
    }

    public synchronized JSONObject getProfile() {
        return copy(profile);
    }

    private static JSONObject copy(JSONObject source) {
        if (source == null) {
            return new JSONObject();
        }
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }
}
