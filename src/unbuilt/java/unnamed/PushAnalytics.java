/*
 * Sends analytics events to a replaceable Function2 sender and turns push messages into event
 * property maps. trackEvent hands an event straight to eventSender once initialized is true and a
 * sender is set. Otherwise it queues a PendingEvent under lock and calls flushPendingEvents at
 * once. Flushing takes a snapshot of the queue and clears it inside the lock, then replays the
 * snapshot in arrival order outside it. Queued events wait for the next trackEvent or
 * flushPendingEvents call after the sender becomes ready.
 */
package unnamed;

import android.app.Application;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

public abstract class PushAnalytics {
    /**
     * Every access to pendingEvents in this class happens while holding this monitor.
     */
    public static final Object lock;
    public static final ArrayList pendingEvents;
    static {
        Object object = new Object();
        lock = object;
        pendingEvents = new ArrayList();
    }
    public static volatile Application application;
    public static volatile String appKey;
    public static volatile String appSecret;
    public static volatile String region;
    public static volatile boolean isEnabled;
    public static volatile boolean initialized;
    public static volatile Function2 eventSender;

    public static void trackEvent(String name, Map properties) {
        // The volatile sender is read once, so the null check and the call see the same function.
        Function2 function2Var = eventSender;
        if (!initialized || function2Var == null) {
            synchronized (lock) {
                pendingEvents.add(new PendingEvent(name, properties));
            }
            // Flushing straight after the add delivers the event when initialization finished
            // between the check above and the add.
            flushPendingEvents();
        } else {
            function2Var.invoke(name, properties);
        }
    }

    public static void flushPendingEvents() {
        Function2 function2Var = eventSender;
        if (initialized && function2Var != null) {
            List eventsForAnalytics;

            ArrayList localPendingEvents = pendingEvents;
            synchronized (lock) {
                if (localPendingEvents.isEmpty()) {
                    // No copy is made for an empty queue; ij3.a is iterated instead.
                    eventsForAnalytics = ij3.a;
                } else {
                    eventsForAnalytics = CollectionUtils.toList(localPendingEvents);
                    // Clearing inside the same lock means an event queued during the replay below
                    // lands in a later flush and is not sent twice.
                    localPendingEvents.clear();
                }
            }
            Iterator arrayIterator = eventsForAnalytics.iterator();
            while (arrayIterator.hasNext()) {
                PendingEvent eventForAnalytics = (PendingEvent) arrayIterator.next();
                // The sender runs outside the lock, so threads queueing events are not held up by
                // it.
                function2Var.invoke(eventForAnalytics.name, eventForAnalytics.properties);
            }
        }
    }

    /**
     * The first five keys are always present; extra falls back to jj3.a when the message has none.
     */
    public static LinkedHashMap buildMessageParams(MiPushMessage message) {
        Map maybeExtra = message.getExtra();
        if (maybeExtra == null) {
            maybeExtra = jj3.a;
        }

        LinkedHashMap params = MapUtils.linkedMapOf(new Pair[]{
                new Pair<>("notifyId", message.getNotifyId()),
                new Pair<>("notifyType", message.getNotifyType()),
                new Pair<>("passThrough", message.getPassThrough()),
                new Pair<>("isNotified", message.isNotified()),
                new Pair<>("extra", maybeExtra)
        });


        // Each optional string is added only when it is non-null and not blank, in this fixed
        // order, e.g. a title of three spaces is left out.
        String messageId = message.getMessageId();
        if (messageId != null) {
            String maybeMessageId = StringUtils.isBlank(messageId) ? null : messageId;
            if(maybeMessageId != null) {
                params.put("messageId", maybeMessageId);
            }
        }

        String title = message.getTitle();
        if (title != null) {
            String maybeTitle = StringUtils.isBlank(title) ? null : title;

            if(maybeTitle != null) {
                 params.put("title", maybeTitle);
            }
        }
        String description = message.getDescription();
        if (description != null) {
            String maybeDescription = StringUtils.isBlank(description) ? null : description;

            if(maybeDescription != null) {
                params.put("description", maybeDescription);
            }
        }
        String content = message.getContent();
        if (content != null) {
            String maybeContent = StringUtils.isBlank(content) ? null : content;

            if(maybeContent != null) {
                params.put("content", maybeContent);
            }
        }
        String topic = message.getTopic();
        if (topic != null) {
            String maybeTopic = StringUtils.isBlank(topic) ? null : topic;

            if(maybeTopic != null) {
                params.put("topic", maybeTopic);
            }
        }
        String alias = message.getAlias();
        if (alias != null) {
            String maybeAlias = StringUtils.isBlank(alias) ? null : alias;

            if(maybeAlias != null) {
                params.put("alias", maybeAlias);
            }
        }
        String userAccount = message.getUserAccount();
        if (userAccount != null) {
            String maybeUserAccount = StringUtils.isBlank(userAccount) ? null : userAccount;

            if(maybeUserAccount != null) {
                params.put("userAccount", maybeUserAccount);
            }
        }
        String category = message.getCategory();
        if (category != null) {
            String maybeCategory= StringUtils.isBlank(category) ? null : category;

            if(maybeCategory != null) {
                params.put("category", maybeCategory);
            }
        }
        // path comes from the extra map and follows the same rule; a non-String value there fails
        // the cast with ClassCastException.
        String rawPath = (String) maybeExtra.get("path");
        if (rawPath != null) {
            String maybePath = StringUtils.isBlank(rawPath) ? null : rawPath;

            if(maybePath != null) {
                params.put("path", maybePath);
            }
        }
        return params;
    }
}
