/*
 * Drives AndroidLauncher's games-services bridge under Robolectric. Each run starts the launcher
 * signed out, with every achievement locked, and installs the bridge and a recorder for menu
 * callbacks on the launcher's Main. It then signs in, loads, shows or signs out, and checks what
 * the menu was told. Asynchronous replies only land once idle() drains the main looper, so checks
 * on the recorder come after it.
 */
package net.prinotor.game.skibs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** AndroidLauncher's bridge reaches the games services; Main.create() can't run without GL, so the test installs the bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class BridgeTest {
	/**
	 * Sign-in result data naming an account. It is handed back as an activity result, or read with
	 * getSignInResultFromIntent to stand the player as already signed in.
	 */
	private final Intent account = new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, "player");
	/**
	 * One entry per menuGameServices call, as "signedIn loaded", e.g. "true true" after a sign-in
	 * whose achievements loaded.
	 */
	private final List<String> finished = new ArrayList<>();
	private ActivityController<AndroidLauncher> controller;
	private AndroidLauncher launcher;
	private Main main;

	@Before
	public void build() throws Exception {
		// Signing out first means no account carries over from an earlier run.
		GoogleSignIn.getClient(RuntimeEnvironment.getApplication(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN).signOut();
		Intent intent = new Intent().putExtra("achievementStatusList", LaunchTest.locked()).putExtra("adRemovalPurchased", true);
		controller = Robolectric.buildActivity(AndroidLauncher.class, intent).setup();
		launcher = controller.get();
		// main is private in AndroidLauncher, so it is read by reflection.
		Field field = AndroidLauncher.class.getDeclaredField("main");
		field.setAccessible(true);
		main = (Main) field.get(launcher);
		main.interfaceAndroid = launcher.new AndroidInterfaceClass();
		main.menuGameServices = (signedIn, loaded) -> finished.add(signedIn + " " + loaded);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void signIn() {
		main.interfaceAndroid.signPlayerInInteractively(0);
		// Interactive sign-in is started for a result with request code 0. The result is then fed
		// back as RESULT_OK carrying the account.
		ShadowActivity.IntentForResult signIn = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(0, signIn.requestCode);
		shadowOf(launcher).receiveResult(signIn.intent, Activity.RESULT_OK, account);
	}

	@Test
	public void signedInPlayerUnlocksAnAchievement() {
		String id = LaunchTest.IDS[0];
		signIn();
		idle();
		assertEquals(List.of("true true"), finished);
		assertTrue(main.achievementsLoaded);
		// Still false, from the locked map the launch intent carried.
		assertFalse(main.achievementStatusList.get(id));
		main.interfaceAndroid.unlockAchievement(id);
		// The unlock shows in achievementStatusList only after a reload and an idle.
		main.interfaceAndroid.loadAchievements();
		idle();
		assertTrue(main.achievementStatusList.get(id));
		main.interfaceAndroid.showAchievements();
		idle();
		// The achievements screen is the next activity started for a result, with request code 1.
		assertEquals(1, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void switchingAwayWhileTheAchievementsLoadStillReachesTheMenu() {
		signIn();
		// Pausing and stopping before the looper is idled checks that the callback is still
		// delivered once the queued work runs.
		controller.pause().stop();
		idle();
		assertEquals(List.of("true true"), finished);
	}

	@Test
	public void silentSignInKeepsTheAccount() {
		Auth.GoogleSignInApi.getSignInResultFromIntent(account);
		main.interfaceAndroid.signPlayerInSilently();
		idle();
		main.interfaceAndroid.showLeaderboards();
		idle();
		// Leaderboards are started for a result with request code 2.
		assertEquals(2, shadowOf(launcher).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signOutReachesTheMenu() {
		Auth.GoogleSignInApi.getSignInResultFromIntent(account);
		assertTrue(main.interfaceAndroid.isSignedIn());
		main.interfaceAndroid.signPlayerOut();
		idle();
		// Signing out reports signed-out, with the achievements still counted as loaded.
		assertEquals(List.of("false true"), finished);
		assertFalse(main.interfaceAndroid.isSignedIn());
	}

	/** Robolectric's UiModeManager does not follow the qualifiers, so it is handed the configuration's mode type. */
	private boolean isTV() {
		UiModeManager uiModeManager = (UiModeManager) launcher.getSystemService(Context.UI_MODE_SERVICE);
		// UI_MODE_TYPE_MASK keeps only the type bits of uiMode, e.g. the television type under the
		// television qualifier.
		shadowOf(uiModeManager).setCurrentModeType(launcher.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK);
		return main.interfaceAndroid.isTV();
	}

	@Test
	@Config(qualifiers = "television")
	public void isTVOnATelevision() {
		assertTrue(isTV());
	}

	@Test
	public void isNotTVOnAPhone() {
		assertFalse(isTV());
	}

	@Test
	public void failedSignInShowsItsMessageFirst() {
		launcher.onActivityResult(0, Activity.RESULT_OK, new Intent());
		// An OK result with no message shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		launcher.onActivityResult(0, Activity.RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_MESSAGE, "No network"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No network", shadowOf(dialog).getMessage());
		// One callback is recorded while the dialog is still up. Pressing its neutral button and
		// idling records a second, identical one.
		assertEquals(List.of("true false"), finished);
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("true false", "true false"), finished);
	}
}
