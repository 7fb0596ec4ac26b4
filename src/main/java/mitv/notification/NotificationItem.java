/*
 * Holds one notification's text, timing, flags, icons, intents and optional action buttons, and
 * carries it between processes as an Android Parcelable. writeToParcel and the Parcel constructor
 * must stay in step: most nullable fields are preceded by an int marker, 1 when present, and are
 * read back only when that marker is nonzero, so the field order on both sides must match exactly.
 * Actions are cloned into a fresh array when an item is built from a list or updated from another
 * item, so the arrays are never shared, but the titles and intents inside them are. getTimeText
 * formats the when timestamp through TimeFormatter.
 */
package mitv.notification;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class NotificationItem implements Parcelable {
	public static final String TICK_BUNDLE_INTERVAL_KEY = "tick_interval";
	public static final String TICK_BUNDLE_COUNT_KEY = "tick_count";
	public static final String TICK_BUNDLE_SHOW_TIME_KEY = "tick_showtime";
	public static final int TICK_DEFAULT_SHOW_TIME = 10000;
	public static final int TICK_DEFAULT_COUNT = 1;
	public static final int TICK_DEFAULT_INTERVAL = 60000;

	public static final int FLAG_DEFAULT_PRIORITY = 0x00000001;
	public static final int FLAG_HIGH_PRIORITY = 0x00000002;
	public static final int FLAG_MAX_PRIORITY = 0x00000004;
	
	public static final int FLAG_STAY_ALWAYS = 0x00000002;

	private static final int MAX_ACTION_BUTTONS = 2;

	/**
	 * key and id have no public setters; they are set only by the constructors and updateToItem,
	 * and are read through getKey and getID.
	 */
	String key;
	int id;
	public CharSequence title;
	public CharSequence description;
	public int priority;
	public CharSequence pkg;
	public int number;
	public long when;
	public int flags;
	public CharSequence tag;
	public int category;
	public PendingIntent contentPendingIntent;
	public PendingIntent deletePendingIntent;
	public Bitmap smallIcon;
	public Bitmap largeIcon;
	public CharSequence tickerText;
	public Uri sound;
	public Bundle bundle;

	public static final int HEADSUP_NOTIFICATION = 1;
	public static final int NORMAL_NOTIFICATION = 0;
	public static final int ALERT_NOTIFICATION = 2;
	public static final int PRIORITY_SHOW_ALWAYS = 0;
	public static final int PRIORITY_SHOW_WHEN_STATUS_BAR_VISIBLE = 1;
	public static final int PRIORITY_NOT_SHOW = -1;

	public static final String TAG_CALL = "type:headsup_call";

	private static final CharSequence TAG = NotificationItem.class
			.getSimpleName();

	/**
	 * Stays null rather than empty when there are no actions, because every path that fills it
	 * allocates only when the count is above zero.
	 */
	public Action actions[];

	public static class Action implements Parcelable {
		public CharSequence title;
		public PendingIntent actionIntent;

		/**
		 * Reads in the order writeToParcel writes: the title is always present, then a 1/0 marker
		 * says whether an intent follows.
		 */
		private Action(Parcel in) {
			title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
			if (in.readInt() == 1) {
				actionIntent = PendingIntent.CREATOR.createFromParcel(in);
			}
		}

		public Action(CharSequence title, PendingIntent actionIntent) {
			this.title = title;
			this.actionIntent = actionIntent;
		}

		@Override
		public Action clone() {
			// The new Action shares the same title and intent objects, so replacing a field on the
			// copy leaves the original untouched, but both still point at one PendingIntent.
			return new Action(title, // safe to alias
					actionIntent // safe to alias
			);

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			TextUtils.writeToParcel(title, dest, flags);
			if (actionIntent != null) {
				dest.writeInt(1);
				actionIntent.writeToParcel(dest, flags);
			} else {
				dest.writeInt(0);
			}
		}

		public static final Parcelable.Creator<Action> CREATOR = new Parcelable.Creator<Action>() {
			public Action createFromParcel(Parcel in) {
				return new Action(in);
			}

			public Action[] newArray(int size) {
				return new Action[size];
			}
		};
	}

	/**
	 * Every field except the actions is stored by reference. Each action in the list is cloned
	 * into a new array, and a null or empty list leaves actions null.
	 */
	NotificationItem(String key, int id, CharSequence title,
			CharSequence description, int priority, int category,
			CharSequence pkg, int number, long when, int flags,
			CharSequence tag, PendingIntent contentPendingIntent,
			PendingIntent deletePendingIntent, Bitmap smallIcon,
			Bitmap largeIcon, CharSequence tickerText, Uri sound,
			Bundle bundle, ArrayList<Action> actionItems) {
		this.key = key;
		this.id = id;
		this.title = title;
		this.description = description;
		this.priority = priority;
		this.category = category;
		this.pkg = pkg;
		this.number = number;
		this.when = when;
		this.flags = flags;
		this.tag = tag;
		this.contentPendingIntent = contentPendingIntent;
		this.deletePendingIntent = deletePendingIntent;
		this.smallIcon = smallIcon;
		this.largeIcon = largeIcon;
		this.tickerText = tickerText;
		this.sound = sound;
		this.bundle = bundle;

		if (actionItems != null) {
			final int N = actionItems.size();
			if (N > 0) {
				actions = new Action[N];
				for (int i = 0; i < N; ++i) {
					actions[i] = actionItems.get(i).clone();
				}
			}
		}

	}

	/**
	 * Must mirror writeToParcel field for field. For example, if the first marker is 0, key stays
	 * null and the next int read is the id.
	 */
	public NotificationItem(Parcel in) {
		if (in.readInt() != 0) {
			this.key = in.readString();
		}
		this.id = in.readInt();
		if (in.readInt() != 0) {
			this.title = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			this.description = TextUtils.CHAR_SEQUENCE_CREATOR
					.createFromParcel(in);
		}

		this.priority = in.readInt();
		if (in.readInt() != 0) {
			this.pkg = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		}
		this.number = in.readInt();

		this.when = in.readLong();

		this.flags = in.readInt();

		if (in.readInt() != 0) {
			this.tag = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
		}

		if (in.readInt() != 0) {
			this.contentPendingIntent = PendingIntent.CREATOR
					.createFromParcel(in);
		}

		if (in.readInt() != 0) {
			this.deletePendingIntent = PendingIntent.CREATOR
					.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			this.smallIcon = Bitmap.CREATOR.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			this.largeIcon = Bitmap.CREATOR.createFromParcel(in);
		}
		if (in.readInt() != 0) {
			this.tickerText = TextUtils.CHAR_SEQUENCE_CREATOR
					.createFromParcel(in);
		}

		if (in.readInt() != 0) {
			this.sound = Uri.CREATOR.createFromParcel(in);
		}
		// The bundle has no separate marker because Parcel.writeBundle and readBundle encode null
		// themselves.
		this.bundle = in.readBundle();
		// category comes after the bundle here, unlike its place near priority elsewhere; it must
		// keep this position to match writeToParcel.
		this.category = in.readInt();

		// A count of zero leaves actions null, which restores the null that writeToParcel encodes
		// as a zero count.
		final int N = in.readInt();
		if (N > 0) {
			this.actions = new Action[N];
			for (int i = 0; i < N; ++i) {
				actions[i] = Action.CREATOR.createFromParcel(in);
			}
		}

	}

	public CharSequence getTimeText() {
		return TimeFormatter.formatTime(when);
	}

	// Fields are taken from the given item, and its actions are cloned into this item.
	public void updateToItem(NotificationItem target) {
		// Everything except the actions is copied by reference, so this item then shares its text
		// objects, intents, bitmaps and bundle with the target.
		key = target.key;
		id = target.id;
		title = target.title;
		description = target.description;
		priority = target.priority;
		category = target.category;
		pkg = target.pkg;
		number = target.number;
		when = target.when;
		flags = target.flags;
		tag = target.tag;
		contentPendingIntent = target.contentPendingIntent;
		deletePendingIntent = target.deletePendingIntent;
		smallIcon = target.smallIcon;
		largeIcon = target.largeIcon;
		tickerText = target.tickerText;
		sound = target.sound;
		bundle = target.bundle;

		// When the given item has no actions, or an empty array, this item keeps whatever actions
		// it already had.
		if (target.actions != null) {
			final int N = target.actions.length;
			if (N > 0) {
				actions = new Action[N];
				for (int i = 0; i < N; ++i) {
					actions[i] = target.actions[i].clone();
				}
			}
		}
	}

	public String getKey()
	{
		return this.key;
	}
	
	public int getID() {
		return this.id;
	}

	/**
	 * A null intent does nothing. A cancelled intent only prints its stack trace, so callers never
	 * see the exception.
	 */
	public void fireContentPendingIntent() {
		try {
			if (contentPendingIntent != null) {
				contentPendingIntent.send();
			}
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Behaves like fireContentPendingIntent: a null intent is skipped and a cancellation is only
	 * printed.
	 */
	public void fireDeletePendingIntent() {
		try {
			if (deletePendingIntent != null) {
				deletePendingIntent.send();
			}
		} catch (PendingIntent.CanceledException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// The icons are left out of the text. For example, an item with two actions lists them as
		// "action 0 : ..." and "action 1 : ..." with their intents, or null.
		String actionsString = "no actions";
		if (actions != null && actions.length > 0) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < actions.length; i++) {
				sb.append("action " + i + " : " + actions[i].title + " , "
						+ (actions[i].actionIntent != null ? actions[i].actionIntent.toString() : "null") + ";");
			}
			actionsString = sb.toString();
		}

		// flags is printed in hex through %x, so a flags value of 26 appears as "1a".
		return String
				.format("NotificationItem {key:%s, id:%d, title:%s, description:%s, priority:%d, category:%d, pkg:%s, number:%s, when:%d, flags:%x, tag:%s, contentPendingIntent:%s, deletePendingIntent:%s, tickerText%s, sound:%s, bundle:%s, actions: %s}",
						key, id, title, description, priority, category, pkg,
						number, when, flags, tag, 
						contentPendingIntent != null ? contentPendingIntent.toString() : "null", 
						deletePendingIntent != null ? deletePendingIntent.toString() : "null",
						tickerText, sound != null ? sound.toString() : "null", bundle != null ? bundle.toString() : "null", actionsString);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {
		@Override
		public NotificationItem createFromParcel(Parcel in) {
			return new NotificationItem(in);
		}

		@Override
		public NotificationItem[] newArray(int size) {
			return new NotificationItem[size];
		}
	};

	/**
	 * Each nullable field is written as a 1 followed by its data, or as a lone 0. The
	 * PendingIntent, Bitmap and Uri fields are written with flags 0, while the text fields pass on
	 * the caller's flags.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		if (this.key != null) {
			dest.writeInt(1);
			dest.writeString(this.key);
		} else {
			dest.writeInt(0);
		}

		dest.writeInt(this.id);

		if (this.title != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.title, dest, flags);
		} else {
			dest.writeInt(0);
		}
		if (this.description != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.description, dest, flags);
		} else {
			dest.writeInt(0);
		}

		dest.writeInt(this.priority);

		if (this.pkg != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.pkg, dest, flags);
		} else {
			dest.writeInt(0);
		}

		dest.writeInt(this.number);
		dest.writeLong(this.when);
		dest.writeInt(this.flags);

		if (this.tag != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.tag, dest, flags);
		} else {
			dest.writeInt(0);
		}

		if (this.contentPendingIntent != null) {
			dest.writeInt(1);
			this.contentPendingIntent.writeToParcel(dest, 0);
		} else {
			dest.writeInt(0);
		}

		if (this.deletePendingIntent != null) {
			dest.writeInt(1);
			this.deletePendingIntent.writeToParcel(dest, 0);
		} else {
			dest.writeInt(0);
		}

		if (this.smallIcon != null) {
			dest.writeInt(1);
			this.smallIcon.writeToParcel(dest, 0);
		} else {
			dest.writeInt(0);
		}

		if (this.largeIcon != null) {
			dest.writeInt(1);
			this.largeIcon.writeToParcel(dest, 0);
		} else {
			dest.writeInt(0);
		}

		if (this.tickerText != null) {
			dest.writeInt(1);
			TextUtils.writeToParcel(this.tickerText, dest, flags);
		} else {
			dest.writeInt(0);
		}

		if (this.sound != null) {
			dest.writeInt(1);
			this.sound.writeToParcel(dest, 0);
		} else {
			dest.writeInt(0);
		}
		// The bundle is written without a marker because writeBundle records null itself;
		// readBundle on the other side relies on this.
		dest.writeBundle(this.bundle);

		dest.writeInt(this.category);

		// A null actions array is written as a count of 0, and the constructor reads that back as
		// null.
		int N = actions != null ? actions.length : 0;
		dest.writeInt(N);
		for (int i = 0; i < N; i++) {
			actions[i].writeToParcel(dest, 0);
		}
	}

}
