/*
 * Checks that an OuyaAchievement comes through the parcel format unchanged, both locked and
 * unlocked. A parcel written field by field is read through CREATOR, written again with
 * writeToParcel, and read once more.
 */
package tv.zalvetra.console.api.achievements;

import static org.junit.Assert.*;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An achievement written to a parcel reads back the same, completed or not. */
@RunWith(RobolectricTestRunner.class)
public class OuyaAchievementTest {
    private static OuyaAchievement read(Parcel parcel) {
        // Writing leaves the position at the end, so it is rewound before reading. The parcel is
        // recycled afterwards and must not be used again.
        parcel.setDataPosition(0);
        OuyaAchievement achievement = OuyaAchievement.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return achievement;
    }

    /**
     * The writes must follow the order in which CREATOR reads the fields.
     */
    private static OuyaAchievement roundTrip(String completedAt) {
        Parcel parcel = Parcel.obtain();
        parcel.writeInt(1);
        parcel.writeString("uuid");
        parcel.writeString("First crash");
        parcel.writeString("Crash once");
        parcel.writeInt(10);
        parcel.writeString("Boolean");
        parcel.writeInt(1);
        parcel.writeInt(0);
        parcel.writeByte((byte) 0);
        parcel.writeString("net.prinotor.game.skibs");
        // This presence flag is 1 when a completion string follows and 0 when none does.
        parcel.writeByte((byte) (completedAt != null ? 1 : 0));
        if (completedAt != null)
            parcel.writeString(completedAt);
        parcel.writeString("signature");
        OuyaAchievement achievement = read(parcel);
        // A new parcel is needed because read recycled the first one.
        parcel = Parcel.obtain();
        achievement.writeToParcel(parcel, 0);
        return read(parcel);
    }

    @Test
    public void lockedAndUnlockedKeepTheirSignature() {
        OuyaAchievement locked = roundTrip(null);
        assertFalse(locked.isUnlocked());
        assertEquals("signature", locked.getSignature());
        // The "Boolean" string written above must come back as ValueType.Boolean.
        OuyaAchievement unlocked = roundTrip("2026-12-17");
        assertEquals("2026-12-17", unlocked.getCompletedAt());
        assertEquals("signature", unlocked.getSignature());
        assertEquals(OuyaAchievement.ValueType.Boolean, unlocked.getValueType());
    }
}
