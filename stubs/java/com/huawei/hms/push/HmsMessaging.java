/*
 * Part of the stand-in for HMS Push Kit (see HmsMessageService): topic subscriptions, kept in
 * memory for the process.
 */
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.regex.Pattern;

public class HmsMessaging {
    private static final Pattern TOPIC = Pattern.compile("[\\u4e00-\\u9fa5\\w-_.~%]{1,900}");
    private static HmsMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private HmsMessaging() {
    }

    public static synchronized HmsMessaging getInstance(Context context) {
        if (instance == null) {
            instance = new HmsMessaging();
        }
        return instance;
    }

    /**
     * Here subscribing only records the topic in memory and returns a finished task, whereas HMS
     * Push Kit registers it with the push server.
     */
    public Task<Void> subscribe(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic: " + topic);
        }
        synchronized (topics) {
            topics.add(topic);
        }
        return Tasks.fromResult(null);
    }

    public Task<Void> unsubscribe(String topic) {
        if (topic == null || !TOPIC.matcher(topic).matches()) {
            throw new IllegalArgumentException("Invalid topic: " + topic);
        }
        synchronized (topics) {
            topics.remove(topic);
        }
        return Tasks.fromResult(null);
    }
}
