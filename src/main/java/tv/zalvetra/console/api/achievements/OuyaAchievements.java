/*
 * Gives apps access to a remote achievements service through one shared instance, which binds to
 * the service on init and then hands unlock, increment and lookup requests to it. Each request is
 * wrapped in a Runnable: it runs at once if a binder is held, or waits in pendingActions until
 * onServiceConnected has loaded the achievements and drains the queue in order. Unlocks and
 * increments take two remote steps: prepareUpdate returns bytes to sign, CryptoHelper signs them,
 * and the signed string goes back with the update. init must be called before any request, because
 * it creates the queue.
 */
package tv.zalvetra.console.api.achievements;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.security.GeneralSecurityException;
import java.util.LinkedList;

import tv.zalvetra.console.api.accounts.OuyaProfile;
import tv.zalvetra.console.internal.CryptoHelper;
import tv.zalvetra.console.internal.IAchievementsService;
import tv.zalvetra.console.internal.IGetAchievementCallback;
import tv.zalvetra.console.internal.ILoadAchievementsCallback;
import tv.zalvetra.console.internal.IPrepareUpdateCallback;
import tv.zalvetra.console.internal.IUpdateAchievementCallback;

/**
 * Provides access to the OUYA Achievements service. Call {@link #init} first; requests made before
 * the service is connected are queued and run once the achievements have been loaded.
 */
public class OuyaAchievements implements ServiceConnection {

    static final String TAG = "OuyaAchievements";

    /**
     * Created eagerly, so getInstance needs no locking; all callers share its binder, queue and
     * flags.
     */
    private static final OuyaAchievements INSTANCE = new OuyaAchievements();
    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected; its being
     * non-null is what runWhenConnected tests.
     */
    IAchievementsService service;

    private Context context;
    /**
     * True only after loadAchievements reports success, so isAvailable stays false while the
     * binder is held but loading is still running or has failed.
     */
    private boolean connected;
    /**
     * Stops connect from issuing a second bindService while one is still pending; both service
     * callbacks reset it.
     */
    private boolean connecting;
    /**
     * Holds requests in arrival order until the first successful load. If loading fails, they stay
     * queued.
     */
    private LinkedList<Runnable> pendingActions;

    private OuyaAchievements() { }

    /**
     * Tests the binder rather than connected, so a request made after binding but before loading
     * finishes is sent at once instead of waiting.
     */
    private void runWhenConnected(Runnable r) {
        if (service != null) {
            r.run();
        } else {
            pendingActions.add(r);
        }
    }

    private void connect() {
        if (connecting) return;
        connecting = true;
        Intent intent = new Intent();
        intent.setClassName("tv.zalvetra", "tv.zalvetra.console.api.achievements.AchievementsService");
        // The component is named explicitly, so the bind reaches only the AchievementsService
        // class inside the tv.zalvetra package.
        context.bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * Get the shared instance.
     */
    public static OuyaAchievements getInstance() {
        return INSTANCE;
    }

    /**
     * Unlocks an Achievement for the given player.
     */
    public void unlockAchievement(final OuyaProfile profile, final String achievementId,
                                  final UnlockAchievementListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    // A null profile is passed on as a null internal id rather than rejected here.
                    final String internalId = profile != null ? profile.getInternalID() : null;
                    // Captured locally so the later sign-and-send callback keeps using the same
                    // binder even if onServiceDisconnected clears the field meanwhile.
                    final IAchievementsService boundService = service;
                    // An unlock is prepared as a fixed increment of 1; the service answers with
                    // bytes to sign or a failure.
                    boundService.prepareUpdate(internalId, achievementId, 1, new IPrepareUpdateCallback.Stub() {
                        @Override
                        public void onFailure(OuyaProfile profile, int error, String message) {
                            listener.onError(profile, achievementId, error, message);
                        }

                        @Override
                        public void onDataToSign(byte[] bs) throws RemoteException {
                            try {
                                // If signing throws, the update is never sent and the listener
                                // gets error 100 with a null message.
                                String signed = CryptoHelper.getInstance().sign(bs);
                                boundService.unlockAchievement(internalId, achievementId, signed, new IUpdateAchievementCallback.Stub() {
                                    @Override
                                    public void onCompleted(OuyaProfile profile) {
                                        listener.onUnlocked(profile, achievementId);
                                    }

                                    @Override
                                    public void onIncremented(OuyaProfile profile, int remainingIncrements) {
                                        // Not reported for unlocks
                                    }

                                    @Override
                                    public void onFailure(OuyaProfile profile, int error, String message) {
                                        listener.onError(profile, achievementId, error, message);
                                    }
                                });
                            } catch (GeneralSecurityException e) {
                                Log.e(TAG, "Couldn't sign achievement update!", e);
                                listener.onError(profile, achievementId, 100, null);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to unlock achievement", e);
                }
            }
        });
    }

    /**
     * Increments the progress towards an Achievement for the given player.
     */
    public void incrementAchievement(OuyaProfile profile, final String achievementId, final int amount,
                                     final IncrementAchievementListener listener) {
        // Checked before any queuing, so zero or negative amounts fail right away with error 4004
        // and never reach the service, even when it is not bound.
        if (amount <= 0) {
            listener.onError(profile, achievementId, 4004,
                    "Must increment value by a positive number");
            return;
        }

        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    final String internalId = profile != null ? profile.getInternalID() : null;
                    final IAchievementsService boundService = service;
                    // The same amount goes to prepareUpdate and again to incrementAchievement, so
                    // the signed data and the applied change match.
                    boundService.prepareUpdate(internalId, achievementId, amount, new IPrepareUpdateCallback.Stub() {
                        @Override
                        public void onFailure(OuyaProfile profile, int error, String message) {
                            listener.onError(profile, achievementId, error, message);
                        }

                        @Override
                        public void onDataToSign(byte[] bs) throws RemoteException {
                            try {
                                String signed = CryptoHelper.getInstance().sign(bs);
                                boundService.incrementAchievement(internalId, achievementId, signed, amount, new IUpdateAchievementCallback.Stub() {
                                    @Override
                                    public void onIncremented(OuyaProfile profile, int remainingIncrements) {
                                        listener.onIncremented(profile, achievementId, remainingIncrements);
                                    }

                                    @Override
                                    public void onCompleted(OuyaProfile profile) {
                                        listener.onCompleted(profile, achievementId);
                                    }

                                    @Override
                                    public void onFailure(OuyaProfile profile, int error, String message) {
                                        listener.onError(profile, achievementId, error, message);
                                    }
                                });
                            } catch (GeneralSecurityException e) {
                                Log.e(TAG, "Couldn't sign achievement update!", e);
                                listener.onError(profile, achievementId, 100, null);
                            }
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to increment achievement value", e);
                }
            }
        });
    }

    /**
     * Loads an Achievement for the given player.
     */
    public void getAchievement(final OuyaProfile profile, final String achievementId,
                               final GetAchievementListener listener) {
        runWhenConnected(new Runnable() {
            @Override
            public void run() {
                try {
                    // The profile id goes as the first argument; failures return the requested id,
                    // since no achievement object exists then.
                    service.getAchievement(profile != null ? profile.getInternalID() : null, null, achievementId, new IGetAchievementCallback.Stub() {
                        @Override
                        public void onFailure(OuyaProfile profile, int error, String message) {
                            listener.onAchievementLoadFailed(profile, achievementId, error, message);
                        }

                        @Override
                        public void onSuccess(OuyaProfile profile, OuyaAchievement achievement) {
                            listener.onAchievementLoaded(profile, achievement);
                        }
                    });
                } catch (RemoteException e) {
                    Log.e(TAG, "Unable to get achievement", e);
                }
            }
        });
    }

    /**
     * Starts connecting to the Achievements service. Use {@link #isAvailable} to find out
     * whether the service is ready.
     * @param context
     */
    public void init(Context context) {
        // Replacing the queue drops any requests waiting from an earlier init.
        this.context = context;
        this.pendingActions = new LinkedList<Runnable>();
        connect();
    }

    /**
     * Return true if the Achievements service is ready to service requests.
     */
    public boolean isAvailable() {
        // Asks the remote service only once the binder exists and achievements have loaded; a
        // remote error falls through to false.
        if (connected && service != null) {
            try {
                return service.isAvailable();
            } catch (RemoteException e) {
                Log.e(TAG, "Unable to determine status of Achievement service", e);
            }
        }
        return false;
    }

    @Override
    public void onServiceConnected(ComponentName component, IBinder binder) {
        // Setting the binder first lets new requests run straight away, even before loading below
        // finishes.
        service = IAchievementsService.Stub.asInterface(binder);
        connecting = false;
        try {
            // Queued work is released only from onSuccess, so a failed or thrown load leaves
            // earlier requests waiting.
            service.loadAchievements(null, new ILoadAchievementsCallback.Stub() {
                @Override
                public void onSuccess(String product, String etag) {
                    // Achievements are loaded; run the queued requests
                    connected = true;
                    // pop takes from the head, so queued requests run first in, first out; each
                    // runs through runWhenConnected's body and sends its own remote call.
                    while (!pendingActions.isEmpty()) {
                        pendingActions.pop().run();
                    }
                }

                @Override
                public void onFailure(String product, String etag, int error, String message) {
                    Log.e(TAG, "There was an error loading achievements: (" + error + ") " + message);
                }
            });
        } catch (RemoteException e) {
            Log.e(TAG, "Couldn't load achievements!", e);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName component) {
        // Clearing all three makes new requests queue again and isAvailable return false until a
        // later connection and a successful load.
        service = null;
        connecting = false;
        connected = false;
    }

    /**
     * Receives the result of getAchievement: either the loaded achievement or the error code and
     * message from the service.
     */
    public interface GetAchievementListener {
        void onAchievementLoaded(OuyaProfile profile, OuyaAchievement achievement);
        void onAchievementLoadFailed(OuyaProfile profile, String id, int error, String message);
    }

    /**
     * Receives incrementAchievement results; error 4004 comes from the local amount check and 100
     * from a signing failure.
     */
    public interface IncrementAchievementListener {
        void onIncremented(OuyaProfile profile, String id, int remainingIncrements);
        void onCompleted(OuyaProfile profile, String id);
        void onError(OuyaProfile profile, String id, int error, String message);
    }

    /**
     * Receives unlockAchievement results; error 100 means signing failed locally, and other codes
     * come from the service.
     */
    public interface UnlockAchievementListener {
        void onUnlocked(OuyaProfile profile, String id);
        void onError(OuyaProfile profile, String id, int error, String message);
    }
}
