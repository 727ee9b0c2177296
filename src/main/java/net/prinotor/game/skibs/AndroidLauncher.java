/*
 * Launches the libGDX game on Android and connects it to Google Play Games sign-in, achievements
 * and leaderboards, plus a few device checks. onCreate builds the sign-in client, reads the
 * achievement map and ad-removal flag from the launching intent, and creates a Main whose create
 * installs AndroidInterfaceClass before the game's own setup runs. Interactive sign-in results
 * come back through onActivityResult, which stores signedInAccount and then loads achievements.
 * Every achievement and leaderboard method in the interface does nothing while signedInAccount is
 * null, and outcomes are reported back through main.menuGameServices.finishSigningPlayerInOrOut.
 */
package net.prinotor.game.skibs;

import android.app.AlertDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesClient;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;

import java.util.HashMap;

public class AndroidLauncher extends AndroidApplication {
	private Main main;
	/**
	 * Set by onActivityResult, isSignedIn and signPlayerInSilently; read by the achievement and
	 * leaderboard calls.
	 */
	private GoogleSignInAccount signedInAccount;
	private GoogleSignInClient signInClient;

	//ActivityResult codes
	private static final int RC_SIGN_IN = 0;
    /**
     * Only RC_SIGN_IN results are acted on in onActivityResult; results returned under the other
     * two codes are ignored.
     */
    private static final int RC_UNUSED = 1;
	private static final int RC_UI = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A null result from the intent is ignored, so no completion is reported to the game in
        // that case.
        if (requestCode == RC_SIGN_IN) {
				GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);

				if (result != null) {
					if (result.isSuccess()) {
						signedInAccount = result.getSignInAccount();
						GamesClient gamesClient = Games.getGamesClient(this, signedInAccount);
						// Anchors Play Games pop-ups to the activity's root content view, at top
						// centre, so they appear over the game view.
						gamesClient.setViewForPopups(findViewById(android.R.id.content));
						gamesClient.setGravityForPopups(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
						// On success this leads to finishSigningPlayerInOrOut(true, true) once the
						// achievements have loaded.
						main.interfaceAndroid.loadAchievements();
					} else {
						// A failed sign-in shows its status message if there is one; either way
						// finishSigningPlayerInOrOut(true, false) is reported, after OK is pressed
						// when the dialog is shown.
						String message = result.getStatus().getStatusMessage();
						if (message != null && !message.isEmpty()) {
							new AlertDialog.Builder(this).setMessage(message).setNeutralButton(android.R.string.ok,
									(dialog, which) -> main.menuGameServices.finishSigningPlayerInOrOut(true, false)
							).show();
						} else {
							main.menuGameServices.finishSigningPlayerInOrOut(true, false);
						}
					}
				}
        }
    }
	public class AndroidInterfaceClass implements Main.AndroidInterface {

		AndroidInterfaceClass() {
		}

		@Override
		public void initGamePurchase(){
		}

		@Override
		public boolean isAmazonTV() {
			return getPackageManager().hasSystemFeature("amazon.hardware.fire_tv");
		}

		@Override
		public boolean isOUYA() {
			// True only when the package lookup succeeds; a missing package throws
			// NameNotFoundException, which leaves valid false.
			boolean valid = false;
			try {
				getPackageManager().getPackageInfo("tv.zalvetra", 0);
				valid = true;
			} catch (PackageManager.NameNotFoundException ignored) {}
			return valid;
		}

		@Override
		public boolean isPlayServicesAvailable() {
			return (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext()) == ConnectionResult.SUCCESS);
		}

		@Override
		public boolean isRequestLocationInEeaOrUnknown(){
			return false;
		}

		@Override
		public boolean isSignedIn() {
			// Besides answering, this caches the last signed-in account in signedInAccount, so
			// later achievement and leaderboard calls can run without a fresh sign-in.
			if (GoogleSignIn.getLastSignedInAccount(getApplicationContext()) != null) {
				// Player already signed in
				signedInAccount = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
				return GoogleSignIn.hasPermissions(signedInAccount);
			} else {
				return false;
			}
		}

		@Override
		public boolean isTV() {
			UiModeManager uiModeManager = (UiModeManager) getSystemService(UI_MODE_SERVICE);
			// Counts as TV when the system UI mode is television, or otherwise when either the
			// OUYA package or the Fire TV feature is present.
			if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
				return true;
			}
			return isOUYA() ||
					isAmazonTV();
		}

		@Override
		public void loadAchievements() {
			if (signedInAccount != null) {
				Games.getAchievementsClient(getApplicationContext(), signedInAccount).load(false)
						.addOnCompleteListener(task -> {
					// On success each achievement id is mapped to whether it is unlocked. The
					// buffer is then released, and the game is told loading finished.
					if (task.isSuccessful()) {
						AchievementBuffer achievements = task.getResult().get();
						for (Achievement achievement: achievements) {
							main.achievementStatusList.put(achievement.getAchievementId(), achievement.getState() == Achievement.STATE_UNLOCKED);
						}
						achievements.release();
						main.achievementsLoaded = true;
						main.menuGameServices.finishSigningPlayerInOrOut(true, true);
					} else {
						Exception error = task.getException();
						// SIGN_IN_REQUIRED starts interactive sign-in under RC_SIGN_IN, so a
						// successful result returns through onActivityResult and calls
						// loadAchievements again.
						if (error instanceof ApiException && ((ApiException) error).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED) {
							signPlayerInInteractively(RC_SIGN_IN);
						} else {
							main.menuGameServices.finishSigningPlayerInOrOut(false, false);
						}
					}
				});
			}
		}

		@Override
		public void resetAdPreferences() {
		}

		@Override
		public void showAchievements() {
			if (signedInAccount != null) {
				Games.getAchievementsClient(getApplicationContext(), signedInAccount).getAchievementsIntent()
						.addOnSuccessListener(intent -> {
							startActivityForResult(intent, RC_UNUSED);
						});
			}
		}

		@Override
		public void showLeaderboards() {
			if (signedInAccount != null) {
				Games.getLeaderboardsClient(getApplicationContext(), signedInAccount).getAllLeaderboardsIntent()
						.addOnSuccessListener(intent -> {
							startActivityForResult(intent, RC_UI);
						});
			}
		}

		@Override
		public void showSingleLeaderboard(String leaderboardId) {
			if (signedInAccount != null) {
				Games.getLeaderboardsClient(getApplicationContext(), signedInAccount).getLeaderboardIntent(leaderboardId)
						.addOnSuccessListener(intent -> {
							startActivityForResult(intent, RC_UI);
						});
			}
		}

		@Override
		public void signPlayerInInteractively(int requestCode) {
			Intent intent = signInClient.getSignInIntent();
			startActivityForResult(intent, requestCode);
		}

		@Override
		public void signPlayerInSilently() {
			// Binding the listener to the activity ties the callback to its lifecycle. Only the
			// account is stored on success: neither achievements nor the game are notified.
			signInClient.silentSignIn().addOnCompleteListener(AndroidLauncher.this, task -> {
				if (task.isSuccessful()) {
					// The signed in account is stored in the task's result.
					signedInAccount = task.getResult();
				}
			});
		}

		@Override
		public void signPlayerOut() {
			// Runs only on a successful sign-out; it marks achievements as not loaded and reports
			// finishSigningPlayerInOrOut(false, true).
			signInClient.signOut().addOnSuccessListener(AndroidLauncher.this, result -> {
				main.achievementsLoaded = false;
				main.menuGameServices.finishSigningPlayerInOrOut(false, true);
			});
		}

		@Override
		public void toast(String msg, int duration) {
			Toast.makeText(getApplicationContext(), msg, duration).show();
		}

		@Override
		public void unlockAchievement(String achievementId) {
			if (signedInAccount != null) {
				Games.getAchievementsClient(getApplicationContext(), signedInAccount).unlock(achievementId);
			}
		}

		@Override
		public void updateIncrementalAchievement(String achievementId, int numSteps, double percentageGoal) {
			if (signedInAccount != null) {
				// Adds numSteps to the achievement's current progress on the Play Games side.
				Games.getAchievementsClient(getApplicationContext(), signedInAccount).increment(achievementId, numSteps);
			}
		}

		@Override
		public void updateLeaderboardScore(String leaderboardId, long score) {
			if (signedInAccount != null) {
				Games.getLeaderboardsClient(getApplicationContext(), signedInAccount).submitScore(leaderboardId, score);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		signInClient = GoogleSignIn.getClient(getApplicationContext(),
				GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN);

		// getSerializableExtra returns null when the launching intent has no such extra. In that
		// case main.achievementStatusList is set to null.
		HashMap<String, Boolean> achievementStatusList = (HashMap<String, Boolean>) getIntent().getSerializableExtra("achievementStatusList");
		// Defaults to false when the launching intent has no such extra.
		boolean hasAdRemovalPurchase = getIntent().getBooleanExtra("adRemovalPurchased", false);


		// create assigns interfaceAndroid before super.create, so Main's own create can already
		// use the Android interface.
		main = new Main() {

			@Override
			public void create() {

				AndroidLauncher.this.main.interfaceAndroid = new AndroidInterfaceClass();
				super.create();
			}
		};

		main.achievementStatusList = achievementStatusList;

		main.setHasAdRemovalPurchase(hasAdRemovalPurchase);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		// Hands the game to the libGDX Android backend with default configuration; the backend
		// calls main.create later.
		initialize(main, config);
	}
}
