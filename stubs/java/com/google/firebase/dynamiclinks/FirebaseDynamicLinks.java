/*
 * Stand-in for Firebase Dynamic Links, which no registry here serves. With no link service, a
 * link is found only in the intent itself: when the intent's data is a long dynamic link (a URL
 * with a "link" query parameter, such as https://example.page.link/?link=https://...), the
 * pending link is that parameter. Any other intent has no link, and the task's result is null.
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static FirebaseDynamicLinks instance;

    FirebaseDynamicLinks() {
    }

    public static synchronized FirebaseDynamicLinks getInstance() {
        if (instance == null) {
            instance = new FirebaseDynamicLinks();
        }
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLinkUri) {
        if (dynamicLinkUri == null || !dynamicLinkUri.isHierarchical()) {
            return Tasks.forResult(null);
        }
        String link = dynamicLinkUri.getQueryParameter("link");
        if (link == null || link.isEmpty()) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(new PendingDynamicLinkData(Uri.parse(link)));
    }
}
