/*
 * Gathers the title, text, intents, priority, visibility, actions and flags, then build hands them
 * to the platform Notification.Builder on the stored channel. The notification field only holds
 * values: its icon and deleteIntent are copied into the real Notification. Its flags are OR-ed
 * into the flags of the result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;

import java.util.ArrayList;

/**
 * Collects the parts of a notification on one channel. Callers set the public fields, and the
 * icon, delete intent and flags on `notification`; build() makes the Notification from them all.
 */
public final class NotificationBuilder {
    /**
     * Used as the cut-off for action titles through prepareText.
     */
    private static final int MAX_TEXT_LENGTH = 5120;

    private final Context context;
    private final String channelId;
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int priority;
    public int visibility;
    public final Notification notification = new Notification();
    private final ArrayList<Notification.Action> actions = new ArrayList<>();

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** Text longer than 5120 characters is cut there; null stays null. */
    public static final CharSequence prepareText(CharSequence text) {
        // E.g. text of 6000 characters gives its first 5120; text of exactly 5120 comes back as
        // the same object.
        if (text == null || text.length() <= MAX_TEXT_LENGTH) return text;
        return text.subSequence(0, MAX_TEXT_LENGTH);
    }

    /**
     * The mask may cover several bits; clearing leaves the other bits as they were.
     */
    public final void setFlag(int mask, boolean value) {
        if (value) this.notification.flags |= mask;
        else this.notification.flags &= ~mask;
    }

    public final void addAction(int icon, CharSequence title, PendingIntent intent) {
        // The icon is a resource id, made into an Icon against the stored context.
        this.actions.add(new Notification.Action.Builder(
                Icon.createWithResource(this.context, icon), prepareText(title), intent).build());
    }

    public final Notification build() {
        // The Builder(Context, String) constructor needs API 26; the title and text are passed as
        // given, without prepareText.
        Notification.Builder builder = new Notification.Builder(this.context, this.channelId)
                .setSmallIcon(this.notification.icon)
                .setContentTitle(this.contentTitle)
                .setContentText(this.contentText)
                .setContentIntent(this.contentIntent)
                .setDeleteIntent(this.notification.deleteIntent)
                .setPriority(this.priority)
                .setVisibility(this.visibility);
        for (Notification.Action action : this.actions) {
            builder.addAction(action);
        }
        Notification result = builder.build();
        // OR-ing only adds bits, so a flag the platform builder set stays set even after setFlag
        // cleared it here.
        result.flags |= this.notification.flags;
        return result;
    }
}
