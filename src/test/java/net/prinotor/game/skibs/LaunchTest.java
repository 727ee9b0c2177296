/*
 * Runs LoadingActivity under Robolectric from the package's launch intent, with each run beginning
 * signed out. It checks the hand-off to AndroidLauncher: the next started activity must be the
 * launcher, the loading activity must be finishing, and the intent must carry the achievement map
 * and adRemovalPurchased. The paths covered are interactive sign-in, a cancelled sign-in, an
 * account already present, and leaving the app while achievements load.
 */
package net.prinotor.game.skibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.games.Games;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.HashMap;

/** LoadingActivity signs the player in, loads the achievements and starts AndroidLauncher. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	/**
	 * The nine achievement ids the loading activity is expected to report. locked() maps each to
	 * false, and BridgeTest reuses both.
	 */
	static final String[] IDS = {"CgkIy_Gl5NgbEAIQAw", "CgkIy_Gl5NgbEAIQCg", "CgkIy_Gl5NgbEAIQCw", "CgkIy_Gl5NgbEAIQDA",
			"CgkIy_Gl5NgbEAIQAg", "CgkIy_Gl5NgbEAIQDQ", "CgkIy_Gl5NgbEAIQEA", "CgkIy_Gl5NgbEAIQEQ", "CgkIy_Gl5NgbEAIQEg"};
	private final Context context = RuntimeEnvironment.getApplication();
	private LoadingActivity activity;

	@Before
	public void signOut() {
		GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
	}

	private ActivityController<LoadingActivity> build() {
		// The package's launch intent, so the activity starts as the system would start it.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage("net.prinotor.game.skibs");
		return Robolectric.buildActivity(LoadingActivity.class, intent);
	}

	private void launch() {
		activity = build().setup().get();
	}

	/** Checks the started intent is the game's and that loading finished. */
	private Intent assertLauncherStarted() {
		// Loading finishes on posted work, so the main looper is drained before the started
		// activity is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(AndroidLauncher.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		return next;
	}

	/** Checks the game was started with the given achievement states. */
	private void assertGameStarted(HashMap<String, Boolean> achievements) {
		Intent next = assertLauncherStarted();
		assertEquals(achievements, next.getSerializableExtra("achievementStatusList"));
		// The default false makes a missing extra fail.
		assertTrue(next.getBooleanExtra("adRemovalPurchased", false));
	}

	static HashMap<String, Boolean> locked() {
		HashMap<String, Boolean> achievements = new HashMap<>();
		// Every id maps to false; callers flip single entries, as with IDS[3] below.
		for (String id : IDS)
			achievements.put(id, false);
		return achievements;
	}

	@Test
	public void signsInThenStartsTheGameWithTheAchievements() {
		launch();
		ViewGroup content = activity.findViewById(android.R.id.content);
		// While signing in, the first child of the content view is expected to have a plain black
		// background.
		assertEquals(Color.BLACK, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(0, signIn.requestCode);
		// Unlocked before the sign-in result arrives, so the load that follows sees IDS[3] as
		// unlocked and only that entry turns true.
		Games.getAchievementsClient(context, null).unlock(IDS[3]);
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
		HashMap<String, Boolean> achievements = locked();
		achievements.put(IDS[3], true);
		assertGameStarted(achievements);
	}

	@Test
	public void cancelledSignInStartsTheGameWithoutAnAccount() {
		launch();
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// A cancelled result carries no data. The game still starts, with every achievement locked
		// and ad removal still passed as true.
		shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
		assertNull(GoogleSignIn.getLastSignedInAccount(context));
		assertGameStarted(locked());
	}

	@Test
	public void signedInPlayerGoesStraightToTheGame() {
		Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
		launch();
		// With an account already present, only the hand-off is checked here, not the achievement
		// map.
		assertLauncherStarted();
	}

	@Test
	public void switchingAwayWhileTheAchievementsLoadStillStartsTheGame() {
		Auth.GoogleSignInApi.getSignInResultFromIntent(new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player"));
		// The lifecycle is taken to stopped before the looper is idled, so the load completes
		// while the activity is in the background.
		activity = build().create().start().resume().pause().stop().get();
		assertLauncherStarted();
	}
}
