package tv.zalvetra.console.api.achievements;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Describes an Achievement.
 */
public class OuyaAchievement implements Parcelable {
    /**
     * Written first by writeToParcel and overwritten from the parcel on read, so a received
     * instance carries the sender's version.
     */
    private int version = 1;

    /* metadata */
    private String uuid;
    private String name;
    private String description;
    private int points;
    private ValueType valueType;
    private int targetValue;
    private int currentValue;
    private boolean hidden;

    /* status */
    private String packageName;
    private String completedAt;

    /* signature */
    private String signature;

    /**
     * Package-private; outside callers get instances through CREATOR.
     */
    OuyaAchievement() { }

    // Unknown type names leave the value type unchanged
    void setValueType(String valueType) {
        // Matching ignores case, so the names writeToParcel writes with ValueType.toString() read
        // back as the same constant. A null name throws NullPointerException.
        if (valueType.equalsIgnoreCase("boolean"))
            this.valueType = ValueType.Boolean;
        else if (valueType.equalsIgnoreCase("integer"))
            this.valueType = ValueType.Integer;
        else if (valueType.equalsIgnoreCase("time"))
            this.valueType = ValueType.Time;
    }

    /**
     * The OUYA UUID for the Achievement.
     */
    public String getUUID() {
        return uuid;
    }

    /**
     * The display name of the Achievement.
     */
    public String getName() {
        return name;
    }

    /**
     * The description of the Achievement.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The number of points of this Achievement.
     */
    public int getPoints() {
        return points;
    }

    /**
     * The value type of the Achievement.
     *
     * Possible values: Boolean, Integer, Time
     */
    public ValueType getValueType() {
        return valueType;
    }

    /**
     * The target value of the Achievement.
     */
    public int getTargetValue() {
        return targetValue;
    }

    /**
     * The current progress towards this Achievement.
     */
    public int getCurrentValue() {
        return currentValue;
    }

    /**
     * Return {@code true} if the Achievement is marked as hidden.
     */
    public boolean isHidden() {
        return hidden;
    }

    /**
     * The time at which the Achievement was completed, or null if it has not been.
     */
    public String getCompletedAt() {
        return completedAt;
    }

    /**
     * Return true if this achievement has been unlocked.
     */
    public boolean isUnlocked() {
        // Unlocked exactly when completedAt is non-null.
        return completedAt != null;
    }

    /**
     * The package name that contains these Achievements.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * The signature of the Achievement.
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Fields must be read in the same order and with the same types as writeToParcel writes them.
     * Any reordering shifts every later field.
     */
    public static Parcelable.Creator<OuyaAchievement> CREATOR = new Parcelable.Creator<OuyaAchievement>() {
        public OuyaAchievement createFromParcel(Parcel in) {
            OuyaAchievement p = new OuyaAchievement();
            p.version = in.readInt();
            p.uuid = in.readString();
            p.name = in.readString();
            p.description = in.readString();
            p.points = in.readInt();
            p.setValueType(in.readString());
            p.targetValue = in.readInt();
            p.currentValue = in.readInt();
            // One byte holds the flag; any nonzero value reads as true.
            p.hidden = in.readByte() != 0;
            p.packageName = in.readString();
            // A flag byte of 1 comes before a completion time; any other value leaves completedAt
            // null.
            if (in.readByte() == 1)
                p.completedAt = in.readString();
            p.signature = in.readString();
            return p;
        }
        public OuyaAchievement[] newArray(int size) {
            return new OuyaAchievement[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(version);
        out.writeString(uuid);
        out.writeString(name);
        out.writeString(description);
        out.writeInt(points);
        // Throws NullPointerException if valueType was never set.
        out.writeString(valueType.toString());
        out.writeInt(targetValue);
        out.writeInt(currentValue);
        out.writeByte((byte)(hidden ? 1 : 0));
        out.writeString(packageName);
        // Presence flag matching the check in createFromParcel.
        out.writeByte((byte)(completedAt != null ? 1 : 0));
        if (completedAt != null)
            out.writeString(completedAt);
        out.writeString(signature);
    }

    /**
     * The kinds of value an Achievement tracks.
     */
    public enum ValueType {
        Boolean,
        Integer,
        Time
    }
}
