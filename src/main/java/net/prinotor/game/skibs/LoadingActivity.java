/*
 * Shows a loading screen while it gathers Google Play Games achievement unlock states, then hands
 * them to AndroidLauncher. onCreate seeds a map of achievement ids with false, builds the games
 * sign-in client and starts the flow through checkIfTV. If Play services are missing, the launcher
 * starts at once. Otherwise an account lacking permissions goes through the sign-in intent, whose
 * result arrives in onActivityResult, and a signed-in account loads achievements into the map.
 * Each path ends in beginInit, which passes the map and the ad-removal flag to the launcher and
 * closes this screen.
 */
package net.prinotor.game.skibs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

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

public class LoadingActivity extends Activity
{
	private GoogleSignInClient signInClient;
	private GoogleSignInAccount signedInAccount;
	/**
	 * Keys are achievement ids and values say whether each is unlocked; HashMap is Serializable,
	 * so it can travel as an Intent extra.
	 */
	private HashMap<String, Boolean> achievementStatusList;
	/**
	 * Captured once at creation; only ConnectionResult.SUCCESS allows the sign-in path.
	 */
	private int isPlayServicesAvailable;
	private boolean adRemovalPurchased;

	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_loading );
		isPlayServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( getApplicationContext() );
		achievementStatusList = new HashMap<String, Boolean>();
		// Seeding every id with false gives the launcher a full map even when loading fails or is
		// skipped; ids returned by the server that are not listed here are added as new keys.
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQAw" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQCg" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQCw" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQDA" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQAg" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQDQ" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQEA" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQEQ" , false );
		achievementStatusList.put( "CgkIy_Gl5NgbEAIQEg" , false );
		signInClient = GoogleSignIn.getClient( getApplicationContext(), GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN );
		checkIfTV();
	}

	private void checkIfTV()
	{
		// Set before the games flow starts, so every path to beginInit passes true.
		adRemovalPurchased = true;
		doGoogleGamesServicesFlow();
	}

	private boolean isSignedIn()
	{
		if( GoogleSignIn.getLastSignedInAccount( getApplicationContext() ) != null )
		{
			signedInAccount = GoogleSignIn.getLastSignedInAccount( getApplicationContext() );
			// A cached account without the games permissions counts as signed out, so the sign-in
			// intent is shown.
			return GoogleSignIn.hasPermissions( signedInAccount );
		}
		else
			return false;
	}

	private void loadAchievements()
	{
		if( signedInAccount != null )
		{
			// The listener is not tied to this activity, so it is still delivered after the
			// activity has stopped.
			Games.getAchievementsClient( getApplicationContext(), signedInAccount ).load( false ).addOnCompleteListener( task -> {
				if( task.isSuccessful() )
				{
					AchievementBuffer achievements = task.getResult().get();
					for( Achievement achievement : achievements )
						achievementStatusList.put( achievement.getAchievementId(), achievement.getState() == Achievement.STATE_UNLOCKED );
					// The buffer holds loaded data until released, so it is freed once the map is
					// filled.
					achievements.release();
				}
				else
				{
					Exception exception = task.getException();
					if( exception instanceof ApiException && ( (ApiException) exception ).getStatusCode() == CommonStatusCodes.SIGN_IN_REQUIRED )
					{
						// The same request code 0 routes the outcome back to onActivityResult,
						// which loads again or continues; returning here keeps the launcher from
						// starting while sign-in is pending.
						startActivityForResult( signInClient.getSignInIntent(), 0 );
						return;
					}
				}
				// Other failures still continue, with the map left at its seeded values.
				beginInit();
			} );
		}
	}

	private void beginInit()
	{
		Intent i = new Intent( LoadingActivity.this, AndroidLauncher.class );
		i.putExtra( "achievementStatusList", achievementStatusList );
		i.putExtra( "adRemovalPurchased", adRemovalPurchased );
		startActivity( i );
		// Finishing removes the loading screen, so Back from the launcher does not return here.
		finish();
	}

	private void doGoogleGamesServicesFlow()
	{
		if( isPlayServicesAvailable == ConnectionResult.SUCCESS )
		{
			if( !isSignedIn() )
				startActivityForResult( signInClient.getSignInIntent(), 0 );
			else
				loadAchievements();
		}
		else
			beginInit();
	}

	@Override
	public void onActivityResult( int requestCode, int resultCode, Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		if( requestCode == 0 )
		{
			GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent( data );
			// A cancelled or failed sign-in still reaches the launcher, with every achievement
			// false.
			if( result != null && result.isSuccess() )
			{
				signedInAccount = result.getSignInAccount();
				GamesClient gamesClient = Games.getGamesClient( this, signedInAccount );
				// Play Games popups draw over this activity's content view, top-centred.
				gamesClient.setViewForPopups( findViewById( android.R.id.content ) );
				gamesClient.setGravityForPopups( Gravity.TOP | Gravity.CENTER_HORIZONTAL );
				loadAchievements();
			}
			else
				beginInit();
		}
	}
}
