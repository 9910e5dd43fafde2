/*
 * Runs a TV app whose interface is a web page in a WebView, with a native ExoPlayer view placed
 * over it. The page calls in through the three callback interfaces, and this class answers by
 * running JavaScript calls such as TVA_Player.onUpdateState, TVA._triggerEvent or Main.deepLink
 * through evaluateJavascript. To start playback, playVideo or playDRM stores the URL, DRM and
 * start-time fields, then calls releasePlayer, preparePlayer and initializePlayer in that order.
 * Player listener callbacks then update playerState, the renderer indices and the duration, and a
 * repeating timer pushes the position and buffered percentage to the page. The class also serves a
 * Room key-value store, sets up TV recommendations, runs a SafetyNet attestation, and handles
 * speech input and alarm-driven notifications.
 */
package com.raltenia.orange;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.arch.persistence.room.Room;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.media.tv.TvContract;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector.MappedTrackInfo;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.raltenia.orange.callbacks.TvaCustomInterfaceCallbacks;
import com.raltenia.orange.callbacks.TvaInterfaceCallbacks;
import com.raltenia.orange.callbacks.TvaPlayerInterfaceCallbacks;
import com.raltenia.orange.domain.service.UpdateRecommendationsService;
import com.raltenia.orange.exoplayer.EventLogger;
import com.raltenia.orange.exoplayer.PlayerOption;
import com.raltenia.orange.exoplayer.TrackSelectionHelper;
import com.raltenia.orange.interfaces.AndroidTVACustomInterface;
import com.raltenia.orange.model.MockDatabase;
import com.raltenia.orange.model.Movie;
import com.raltenia.orange.model.Subscription;
import com.raltenia.orange.notifications.NotificationsAlarmReceiver;
import com.raltenia.orange.rootverification.JWS;
import com.raltenia.orange.rootverification.JWSRequest;
import com.raltenia.orange.rootverification.Response;
import com.raltenia.orange.rootverification.RetrofitInterface;
import com.raltenia.orange.storage.AppDatabase;
import com.raltenia.orange.storage.Storage;
import com.raltenia.orange.utils.JsonUtils;
import com.raltenia.orange.utils.PopupUtils;
import com.raltenia.orange.utils.TvUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static com.raltenia.orange.utils.Utils.message;

/**************************************************************************************************/

public class MainActivity extends Activity implements
        TvaCustomInterfaceCallbacks,
        TvaPlayerInterfaceCallbacks,
        TvaInterfaceCallbacks,
        ExoPlayer.EventListener {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Base URL given to Retrofit in isDeviceRooted; the request path comes from RetrofitInterface.
     */
    public static final String GOOGLE_API_VERIFY_URL = "https://www.googleapis.com/androidcheck/v1/attestations/";
    public static final String WEB_APP_SOURCE_PATH = "file:///android_asset/www/index_android.html";
    /**
     * Page that reload() loads into the web view; it holds the same value as WEB_APP_SOURCE_PATH.
     */
    private static final String LOCAL_FILES_SOURCE_PATH = "file:///android_asset/www/index_android.html";

    private static final String API_KEY = "YOUR_API_KEY";

    /**
     * Request code for the channel-browsable prompt; onActivityResult only handles
     * REQ_CODE_SPEECH_INPUT, so no result for this code is processed here.
     */
    private static final int MAKE_BROWSABLE_REQUEST_CODE = 9001;

    public static final String EXTRA_MOVIE = "com.raltenia.orange.extra.MOVIE";
    /**
     * Movie waiting to be sent to the page as a deep link; onLoadFinish sets it back to null once
     * the call is sent.
     */
    public Movie myMovie;

    // Speech input (onActivityResult)
    private final int REQ_CODE_SPEECH_INPUT = 1001;

    // Storage
    private AppDatabase database;

    // Exoplayer
    private static final String EXOPLAYER_TAG = "Exoplayer: ";
    /**
     * When false, initializePlayer still creates the EventLogger but never attaches it as a
     * listener.
     */
    private static final boolean EXOPLAYER_LOGS_ENABLED = false;

    /**
     * Playback states reported to the page; updateStatus sends getValue(), so the numbers, not the
     * order or names, are what the script receives.
     */
    private enum Status {
        STOPPED         (0),
        PLAYING         (1),
        PAUSED          (2),
        CONNECTING      (3),
        BUFFERING       (4),
        FINISHED        (5),
        ERROR           (6);

        private final int _val;
        Status(int val) { this._val = val; }
        public int getValue(){ return _val; }
    }

    /**
     * Shared by every player instance and every data source factory, so bandwidth estimates carry
     * over from one playback to the next.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();
    /**
     * Installed as the process-wide CookieHandler in onCreate, so HttpURLConnection-based data
     * sources keep cookies only for the server that set them.
     */
    private static final CookieManager DEFAULT_COOKIE_MANAGER;
    static {
        DEFAULT_COOKIE_MANAGER = new CookieManager();
        DEFAULT_COOKIE_MANAGER.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }

    /**
     * Built once in onCreate and reused for HLS, progressive media and DASH/SS chunks; manifests
     * get a fresh factory from buildDataSourceFactory.
     */
    private DataSource.Factory mediaDataSourceFactory;
    private Handler mainHandler;
    private EventLogger eventLogger;


    /**
     * Last state sent through updateStatus or set by onPlayerStateChanged; the progress timer only
     * reports while it is PLAYING.
     */
    private Status playerState;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;
    private TrackSelectionHelper trackSelectionHelper;
    private PlayerView playerView;
    private Handler exoplayerHandler;
    /**
     * -1 means the duration has not been read for the current playback; preparePlayer resets it
     * and the first STATE_READY fills it.
     */
    private long duration = -1;

    private Uri contentUri;
    /**
     * Position in milliseconds to seek to on the next STATE_READY; it is cleared after that seek,
     * or by stop().
     */
    private int startTime = 0;
    /**
     * License server URL passed to HttpMediaDrmCallback; playVideo sets it to null.
     */
    private String license;
    /**
     * DRM system name from playDRM; null means clear playback, and buildDrmSessionManager compares
     * it case-sensitively.
     */
    private String drmType;
    /**
     * Extra DRM request data from the page; keys and values become key-request headers, and for
     * PlayReady the values alone are joined into the custom data string.
     */
    private HashMap<String,String> keyValuesCustomData = new HashMap<>();

    /**
     * When true, initializePlayer prepares a new media source on the existing player instead of
     * only building a new player.
     */
    private boolean needRetrySource;

    // Player Track Selection
    private int audioIndex = -1;
    /**
     * Renderer indexes of the current player for video, audio and text, or -1 when none; set in
     * onTracksChanged and used by every track getter and selector.
     */
    private int videoIndex = -1;
    private int subtitleIndex = -1;

    // WebView
    private WebView myWebView = null;

    // Exoplayer Handler
    private boolean stopExoplayerHandler = true;
    /**
     * Period in milliseconds of the progress timer; 0 or less keeps setupExoplayerTimer from
     * starting it.
     */
    private int refreshInterval = 1000;

    // Deep link and recommendations refresh
    boolean makeSearch;
    /**
     * Hour stamp in yyyyMMddHH form as an int; it grows over time, which lets onResume compare
     * stamps numerically to decide when to refresh recommendations.
     */
    int DATE = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(Calendar.getInstance().getTime()));

    /************************************** Available keys **************************************/

    private static ArrayList keyCodesToDispatch = new ArrayList() {{
        // Remote-control keys forwarded to the page instead of Android; the list is a raw
        // ArrayList of boxed Integers, so contains(keyCode) matches by value through autoboxing.
        add( KeyEvent.KEYCODE_PROG_RED              /*183*/);
        add( KeyEvent.KEYCODE_PROG_GREEN            /*184*/);
        add( KeyEvent.KEYCODE_PROG_YELLOW           /*185*/);
        add( KeyEvent.KEYCODE_PROG_BLUE             /*186*/);

        add( KeyEvent.KEYCODE_MEDIA_PAUSE           /*127*/);
        add( KeyEvent.KEYCODE_MEDIA_PLAY            /*126*/);
        add( KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE      /*85*/);
        add( KeyEvent.KEYCODE_MEDIA_REWIND          /*89*/);
        add( KeyEvent.KEYCODE_MEDIA_FAST_FORWARD    /*90*/);
        add( KeyEvent.KEYCODE_MEDIA_RECORD          /*130*/);
        add( KeyEvent.KEYCODE_MEDIA_STOP            /*86*/);
    }};

    /************************************* Basic Operations *************************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        message(this, TAG, "onCreate()");

        // Room database named Storage.db; main-thread queries are allowed because the storage
        // methods below run the queries synchronously, and a schema change drops the old data.
        this.database = Room.databaseBuilder(this,
                AppDatabase.class, "Storage.db" )
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration()
                .build();

        setContentView(R.layout.activity_main);

        // Web contents debugging is enabled only when the installed app carries FLAG_DEBUGGABLE.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // The web view is created in code and added to the root layout below, so it must exist
        // before cookies are configured for it.
        this.myWebView = new TVAWebView(this);

        // A movie extra means the app was opened from a recommendation; it is kept and sent as a
        // deep link once onLoadFinish runs.
        Movie maybeMovie = getIntent().getParcelableExtra( EXTRA_MOVIE );
        if ( maybeMovie != null ) {
            this.myMovie = maybeMovie;
            makeSearch = true;
        }

        // The two literal package names are compared to choose the component state; since they
        // differ, COMPONENT_ENABLED_STATE_DISABLED is chosen.
        int shouldChannelsAndProgramsBeShown = "com.orange.es.androidtv"
                .equals("com.raltenia.orange")
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        ComponentName component = new ComponentName(getApplicationContext(), "com.raltenia.orange.data.VideoContentProvider");
        // Flag 0, without DONT_KILL_APP, lets the system stop the app when the provider's enabled
        // state changes.
        getApplicationContext().getPackageManager().setComponentEnabledSetting(component, shouldChannelsAndProgramsBeShown, 0);

        android.webkit.CookieManager cookieManager = android.webkit.CookieManager.getInstance();
        // The page may need third-party cookies, which WebView blocks unless they are turned on
        // for that view.
        cookieManager.setAcceptThirdPartyCookies(myWebView,true);

        ((ViewGroup) findViewById(R.id.root)).addView(this.myWebView);

        // Playback state and the shared data source factory must exist before the page calls any
        // player method.
        playerState = Status.STOPPED;
        mediaDataSourceFactory = buildDataSourceFactory();
        mainHandler = new Handler();

        // Only replaces the default handler when it differs, so recreating the activity does not
        // reinstall it.
        if (CookieHandler.getDefault() != DEFAULT_COOKIE_MANAGER) {
            CookieHandler.setDefault(DEFAULT_COOKIE_MANAGER);
        }

        playerView = findViewById(R.id.player_view);

        // Recommendations are refreshed only on a normal launch; a launch from a recommended movie
        // skips it.
        if ( maybeMovie == null ) {
            configureRecommendations();
        }
    }

    /**
     * Oreo and later publish programs into a launcher channel; older versions start
     * UpdateRecommendationsService to post recommendations.
     */
    private void configureRecommendations() {
        message( this, TAG, "configureRecommendations()");

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            Log.d( TAG, "[configureRecommendations] OS version >= Oreo");
            addProgramsToChannel();
        } else {
            Log.d( TAG, "[configureRecommendations] OS version < Oreo");
            Intent recommendationIntent = new Intent( this, UpdateRecommendationsService.class );
            startService( recommendationIntent );
        }
    }

    private void addProgramsToChannel() {
        message(this, TAG, "addProgramsToChannel");
        // The subscription comes from MockDatabase, and the channel is created off the main thread
        // in AddChannelTask.
        Subscription subscription = MockDatabase.getTvShowSubscription( getApplicationContext() );
        new AddChannelTask( getApplicationContext() ).execute( subscription );
    }

    /**
     * Creates the channel in the background and then asks the user on the main thread to make it
     * browsable.
     */
    private class AddChannelTask extends AsyncTask<Subscription, Void, Long> {

        private final Context mContext;

        AddChannelTask( Context context ) {
            mContext = context;
        }

        @Override
        protected Long doInBackground( Subscription... subscriptions ) {
            message(null, TAG, "doInBackground(Subscription... varArgs)");

            // Exactly one subscription is expected; any other count returns -1 without creating a
            // channel.
            List<Subscription> subs = Arrays.asList( subscriptions );
            if ( subs.size() != 1 ) {
                return -1L;
            }

            Subscription subscription = subs.get(0);

            // The new channel id is stored on the subscription and saved, so later syncs can find
            // the channel.
            long id = TvUtil.createChannel( mContext, subscription );
            subscription.setChannelId( id );
            MockDatabase.saveSubscription( mContext, subscription );

            // Schedules the job that fills the channel with programs; it needs the id created
            // above.
            TvUtil.scheduleSyncingProgramsForChannel( MainActivity.this.getApplicationContext(), id );

            return id;
        }

        @Override
        protected void onPostExecute( Long channelId ) {
            message(null, TAG, "onPostExecute(Long channelId)");

            super.onPostExecute( channelId );
            // Runs on the main thread, where startActivityForResult in promptUserToDisplayChannel
            // may be called.
            MainActivity.this.promptUserToDisplayChannel( channelId );
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        message(this, TAG, "onNewIntent(Intent intent)");

        // When the activity is already running, a new recommendation intent replaces the pending
        // movie and sends the deep link at once, since the page is presumably already loaded.
        Movie maybeMovie = intent.getParcelableExtra( EXTRA_MOVIE );
        if ( maybeMovie != null ) {
            myMovie = maybeMovie;
            makeSearch = true;

            onLoadFinish();
        }
    }

    public void onLoadFinish() {
        message(this, TAG, "onLoadFinish()");

        // makeSearch is cleared before sending, so each received movie produces at most one
        // deep-link call.
        if ( this.makeSearch && this.myMovie != null ) {
            this.makeSearch = false;
            // JSONObject.quote makes each value a valid JS string literal; for example, id 42 and
            // type movie give Main.deepLink("42","movie").
            String msg = "Main.deepLink("
                    + JSONObject.quote( String.valueOf( this.myMovie.getExternalId() ) )
                    + ","
                    + JSONObject.quote( String.valueOf( this.myMovie.getContentType() ) )
                    + ")";
            evaluateJavascript( msg, null );
            myMovie = null;
        }
    }

    @Override
    public void onStart() {
        message(this, TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onResume() {
        message(this, TAG, "onResume()");
        super.onResume();

        // Recommendations are refreshed when the hour stamp has advanced since the last refresh
        // and the stamp is divisible by 3; DATE then moves forward so the same hour does not
        // trigger again.
        int parsedDate = Integer.parseInt(new SimpleDateFormat("yyyyMMddHH").format(Calendar.getInstance().getTime()));
        if ( parsedDate > DATE && (parsedDate % 3) == 0 ){
            configureRecommendations();
            DATE = parsedDate;
        }

        // DEBUG MESSAGE
        Log.d( TAG, "DEBUG === > NO es debugueable!!!!!!!!!!" );
    }

    @Override
    public void onPause() {
        message(this, TAG, "onPause()");
        super.onPause();
        // Pausing sets playWhenReady to false and keeps the player and its position, so playback
        // can continue after resume.
        if (player != null) {
            pause(true); // pause playback
        }
    }

    @Override
    public void onStop() {
        message(this, TAG, "onStop()");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        message(this, TAG, "onPause()");
        // Stops the progress timer's next repost before the player is released, so the timer stops
        // rescheduling itself.
        this.stopExoplayerHandler = true;
        releasePlayer();

        // The dialog is dismissed here so it does not outlive the activity window.
        if ( this.systemMessage != null && this.systemMessage.isShowing() ) {
            this.systemMessage.dismiss();
        }

        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults ) {
        super.onRequestPermissionsResult( requestCode, permissions, grantResults );
        message(this, TAG, "onRequestPermissionsResult(...)");

        // Request codes other than the two known ones are reported to the page as NONE.
        String result = "NONE";
        switch ( requestCode ) {
            case AndroidTVACustomInterface.REQUEST_STORAGE_PERMISSION:
                result = "STORAGE_PERMISSION";
                break;
            case AndroidTVACustomInterface.REQUEST_LOCATION_PERMISSION:
                result = "LOCATION_PERMISSION";
                break;
        }
        // Only the first grant result is read; an empty result (a cancelled request) sends nothing
        // to the page.
        if ( grantResults.length > 0 ) {
            if ( grantResults[0] == PackageManager.PERMISSION_GRANTED ) {
                String msg = "TVA_Android.dispatchOnPermissionGranted('" + result + "')";
                evaluateJavascript( msg, null );
            }
            else if ( grantResults[0] == PackageManager.PERMISSION_DENIED ) {
                String msg = "TVA_Android.dispatchOnPermissionRefused('" + result + "')";
                evaluateJavascript( msg, null );
            }
        }
    }

    /************************************* Player Selectors *************************************/

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        // Indexes are reset first, so a renderer type missing from the new tracks reads as -1.
        this.audioIndex = -1;
        this.videoIndex = -1;
        this.subtitleIndex = -1;

        MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        if ( mappedTrackInfo == null ) {
            return;
        }

        // Walks the renderers, not the track groups; if several renderers share a type, the last
        // one wins.
        for ( int i = 0; i < mappedTrackInfo.length; ++i ) {
            // This checks the whole track group array, so when it is empty every renderer is
            // skipped and all indexes stay -1.
            if ( trackGroups.length == 0 ) {
                continue;
            }

            switch ( this.player.getRendererType(i) ) {
                case C.TRACK_TYPE_VIDEO:
                    this.videoIndex = i;
                    break;
                case C.TRACK_TYPE_AUDIO:
                    this.audioIndex = i;
                    break;
                case C.TRACK_TYPE_TEXT:
                    this.subtitleIndex = i;
                    break;
            }
        }
    }

    @Override
    public ArrayList<PlayerOption> getVideoOptions() {

        // An empty list is returned until a player has mapped tracks and a video renderer was
        // found.
        if ( this.trackSelector == null || this.trackSelector.getCurrentMappedTrackInfo() == null || this.videoIndex < 0 ) {
            return new ArrayList<>();
        }

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();

        return this.trackSelectionHelper.getOptionsForIndex(trackInfo, this.videoIndex );
    }

    /**
     * Assumes a player exists; trackSelector is null after releasePlayer.
     */
    public void selectVideoTrack(Activity activity, PlayerOption playerOption) {

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        this.trackSelectionHelper.selectVideoOption(activity, trackInfo, this.videoIndex, playerOption);

    }

    @Override
    public ArrayList<PlayerOption> getAudioOptions() {

        if ( this.trackSelector == null || this.trackSelector.getCurrentMappedTrackInfo() == null || this.audioIndex < 0 ) {
            return new ArrayList<>();
        }

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();

        return this.trackSelectionHelper.getOptionsForIndex(trackInfo, this.audioIndex );
    }

    /**
     * Selects track trackIndex of group groupIndex within the audio renderer found in
     * onTracksChanged.
     */
    @Override
    public void selectAudio(int groupIndex, int trackIndex) {
        MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        this.trackSelectionHelper.selectOption(mappedTrackInfo, this.audioIndex, groupIndex, trackIndex);
    }

    @Override
    public String getCurrentAudioTrackId() {
        return trackSelectionHelper.getCurrentOptionId( this.audioIndex );
    }

    @Override
    public int getAudioIndex() {
        return this.audioIndex;
    }

    /**
     * The helper's selectVideoOption is called with the audio renderer index, so the same option
     * logic serves audio.
     */
    public void selectAudioTrack(Activity activity, PlayerOption playerOption) {

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        this.trackSelectionHelper.selectVideoOption(activity, trackInfo, this.audioIndex, playerOption);

    }

    @Override
    public ArrayList<PlayerOption> getSubtitlesOptions() {

        if ( this.trackSelector == null || this.trackSelector.getCurrentMappedTrackInfo() == null || this.subtitleIndex < 0 ) {
            return new ArrayList<>();
        }

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();

        return this.trackSelectionHelper.getOptionsForIndex(trackInfo, this.subtitleIndex );
    }

    @Override
    public void selectSubtitle(int groupIndex, int trackIndex) {
        // The text renderer is re-enabled first, because disableSubtitles turns it off and a
        // selection on a disabled renderer would not show.
        this.trackSelector.setRendererDisabled( this.subtitleIndex, false);

        MappedTrackInfo mappedTrackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        this.trackSelectionHelper.selectOption(mappedTrackInfo, this.subtitleIndex, groupIndex, trackIndex);

    }

    @Override
    public void disableSubtitles() {
        // Turns off the whole text renderer rather than clearing a selection; selectSubtitle
        // enables it again.
        this.trackSelector.setRendererDisabled( this.subtitleIndex, true);
    }

    @Override
    public String getCurrentSubtitleTrack() {
        return trackSelectionHelper.getCurrentOptionId( this.subtitleIndex );
    }

    @Override
    public int getSubtitleIndex() {
        return this.subtitleIndex;
    }

    @Override
    public SimpleExoPlayer getPlayer() {
        return this.player;
    }

    public void selectSubtitleTrack(Activity activity, PlayerOption playerOption) {

        MappedTrackInfo trackInfo = this.trackSelector.getCurrentMappedTrackInfo();
        // Same helper call as for video, with the text renderer index.
        this.trackSelectionHelper.selectVideoOption(activity, trackInfo, this.subtitleIndex, playerOption);

    }

    @Override
    public void onLoadingChanged(boolean isLoading) { }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) { }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) { }

    @Override
    public void onRepeatModeChanged(int repeatMode) { }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) { }

    /**
     * Maps ExoPlayer states to Status and always reports the result to the page at the end.
     */
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {

        switch (state) {
            case Player.STATE_IDLE:
                this.playerState = Status.STOPPED;
                break;
            case Player.STATE_BUFFERING:
                this.playerState = Status.BUFFERING;
                break;
            case Player.STATE_READY:
                // READY counts as PLAYING only while playWhenReady is set; otherwise it is PAUSED.
                if ((this.player != null) && this.player.getPlayWhenReady()) {
                    this.playerState = Status.PLAYING;
                    playerView.setBackgroundColor( Color.TRANSPARENT );
                }
                else {
                    this.playerState = Status.PAUSED;
                }

                // The requested start position is applied once, on the first READY, because
                // seeking only works after a source has been prepared.
                if ( this.startTime > 0 ) {
                    tvaLog("playing with startTime = " + this.startTime);
                    seekTo(this.startTime);
                    this.startTime = 0;
                }

                // The duration is read on the first READY of each playback; if the player still
                // gives a negative value (unknown), it stays negative and is read again on the
                // next READY.
                if (this.duration < 0) {
                    this.duration = getDuration();
                    onUpdateDuration();
                }
                // The view background is cleared on every READY, so video shows after stop()
                // painted it black.
                playerView.setBackgroundColor( Color.TRANSPARENT );

                break;
            case Player.STATE_ENDED:
                this.playerState = Status.FINISHED;
                break;
            default:
                this.playerState = Status.STOPPED;
                break;
        }

        updateStatus( this.playerState );

    }

    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // The page gets ERROR before the message is logged; the player is not released here.
        updateStatus(Status.ERROR);
        if (e != null && e.getMessage() != null) {
            tvaLog(EXOPLAYER_TAG + e.getMessage());
        }
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        tvaLog(EXOPLAYER_TAG + "onPositionDiscontinuity");
    }

    @Override
    public void onSeekProcessed() { }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false keeps Android's own key handling from acting on key downs; keys reach
        // the page through dispatchKeyEvent instead.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        message(this, TAG, "dispatchKeyEvent(KeyEvent event)");

        // false tells the system the forwarded and Escape keys were not consumed.
        boolean returnValue = false;
        int keyCode = event.getKeyCode();

        // Escape closes this activity and every activity below it in the same task.
        if ( keyCode == KeyEvent.KEYCODE_ESCAPE ) {
            this.finishAffinity();
            return returnValue;
        }

        else if ( keyCodesToDispatch.contains( keyCode ) ) {

            String keyEvent = "";

            int action = event.getAction();
            if (action == KeyEvent.ACTION_DOWN) {
                keyEvent = "keydown";
            } else if (action == KeyEvent.ACTION_UP) {
                keyEvent = "keyup";
            }

            // Other actions, such as ACTION_MULTIPLE, are ignored; for example, a red key press
            // sends TVA._triggerEvent('keydown', '183') and then a keyup.
            if ( (action == KeyEvent.ACTION_DOWN) || (action == KeyEvent.ACTION_UP) ) {
                evaluateJavascript("TVA._triggerEvent('" + keyEvent + "', '" + keyCode + "');", null);
            }
        }
        else {
            // Keys outside the list go through normal dispatch, which delivers them to the focused
            // web view.
            returnValue = super.dispatchKeyEvent(event);
        }

        return returnValue;
    }

    /*************************************** Android SDK ***************************************/

    /**
     * SafetyNet API needs GooglePlayServices library as dependency
     *
     * Attests the device with SafetyNet and notifies the UI when it looks rooted
     */
    @Override
    public void isDeviceRooted() {

        // Random bytes plus the current time make each attestation request unique.
        byte[] requestNonce = getRequestNonce();

        // Attestation runs only when Play services are available; otherwise the page is never
        // notified either way.
        if ( GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable( this ) == ConnectionResult.SUCCESS ){
            Log.d( TAG, "verifySafetyNet: Google play available");

            // Listeners tied to this activity are removed when it stops, so results after that are
            // dropped.
            SafetyNet.getClient(this).attest(requestNonce, API_KEY)
                    .addOnSuccessListener(this, new OnSuccessListener<SafetyNetApi.AttestationResponse>() {
                        @Override
                        public void onSuccess(SafetyNetApi.AttestationResponse response) {

                            if( response != null ){
                                final String jws = response.getJwsResult();

                                // A new Retrofit client is built for each attestation, using Gson
                                // to convert the request and response bodies.
                                Retrofit retrofit = new Retrofit.Builder()
                                        .baseUrl(GOOGLE_API_VERIFY_URL)
                                        .addConverterFactory(GsonConverterFactory.create())
                                        .build();

                                // Verification call
                                RetrofitInterface retrofitInterface = retrofit.create( RetrofitInterface.class );

                                JWSRequest jwsRequest = new JWSRequest();
                                jwsRequest.setSignedAttestation(jws);

                                Call<Response> call = retrofitInterface.getResult(jwsRequest, API_KEY);

                                call.enqueue(new Callback<Response>() {
                                    @Override
                                    public void onResponse(@NonNull Call<Response> call,
                                                           @NonNull retrofit2.Response<Response> response) {

                                        Response res = response.body();
                                        boolean isValid = false;
                                        if ( res != null ) {
                                            isValid = res.isValidSignature();
                                        }
                                        // Reads the integrity verdict from the payload of the same
                                        // token whose signature was just checked.
                                        JWS jws1 = decodeJWS(jws);

                                        // The page is told the device is rooted only when the
                                        // signature is valid and either the basic integrity or the
                                        // CTS profile check failed; an invalid signature or a
                                        // missing body sends nothing.
                                        if ( isValid && (!jws1.isBasicIntegrity() || !jws1.isCtsProfileMatch())) {
                                            notifyDeviceIsRooted();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<Response> call, Throwable t) {
                                        Log.d(TAG, "onFailure: " + t.getLocalizedMessage());
                                    }
                                });
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            // Both branches only print the stack trace, and the status code is
                            // read but not used.
                            if (e instanceof ApiException) {
                                // An error occurred while communicating with the service.
                                ApiException apiException = (ApiException) e;
                                int apiStatusCode = apiException.getStatusCode();
                                e.printStackTrace();
                            } else {
                                // A different, unknown type of error occurred.
                                e.printStackTrace();
                            }
                        }
                    });
        }else{
            Log.d( TAG, "verifySafetyNet: Google play unavailable");
        }
    }

    private JWS decodeJWS( String jwt ){
        // A JWS has the form header.payload.signature; index 1 is the payload, which is
        // Base64URL-decoded; for example, "h.p.s" decodes "p".
        byte[] data = Base64.decode(jwt.split("[.]")[1], Base64.URL_SAFE);
        String body = new String(data, StandardCharsets.UTF_8);

        Gson gson = new Gson();
        return gson.fromJson(body, JWS.class);
    }

    /**
     * Builds the attestation nonce as 24 random bytes followed by the decimal digits of the
     * current milliseconds; a 13-digit time gives a 37-byte nonce.
     */
    private byte[] getRequestNonce(){
        String message = String.valueOf(System.currentTimeMillis());

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] nonce = new byte[24];

        SecureRandom random = new SecureRandom();
        random.nextBytes(nonce);

        try {
            bytes.write(nonce);
            // getBytes() uses the platform charset, which is fine here because the string holds
            // only ASCII digits.
            bytes.write(message.getBytes());

        } catch (IOException e) {
            return null;
        }
        return bytes.toByteArray();
    }

    /**************************************** Storage *****************************************/

    @Override
    public String getStorage() {
        // Returns every stored entry as a single JSON object string built by JsonUtils.
        return JsonUtils.createJsonObjectStorage(database.storageRepository().getStorage()).toString();
    }

    @Override
    public String getStorage(String key) {
        // Queries run on the calling thread because the database allows main-thread queries.
        Storage storage = database.storageRepository().getStorage(key);
        if (storage != null) {
            return storage.getValue();
        } else {
            // A missing key returns the four-letter text null, which the page can tell apart from
            // a stored value.
            return "null";
        }
    }

    @Override
    public void insertStorage(String key, String value) {
        Storage storage = new Storage(key, value);
        database.storageRepository().insert(storage);
    }

    @Override
    public void deleteStorage() {
        database.storageRepository().delete();
    }

    @Override
    public void deleteStorage(String key) {
        database.storageRepository().delete(key);
    }

    /************************************** Exoplayer Methods **************************************/

    private UUID getDrmUuid(String typeString) throws ParserException {

        // Matching ignores case; cenc selects the ClearKey UUID, and any other text must be a UUID
        // string or a ParserException is thrown.
        switch (Util.toLowerInvariant(typeString)) {
            case "widevine":
                return C.WIDEVINE_UUID;
            case "playready":
                return C.PLAYREADY_UUID;
            case "cenc":
                return C.CLEARKEY_UUID;
            default:
                try {
                    return UUID.fromString(typeString);
                } catch (RuntimeException e) {
                    throw new ParserException("Unsupported drm type: "+ typeString);
                }
        }
    }

    // Prepare metadata for the player.
    private void initializePlayer() {

        // Logging goes to the page through TVA.log, which needs the web view to exist.
        if ( this.contentUri != null && !TextUtils.isEmpty( this.contentUri.toString() ) ) {
            tvaLog(EXOPLAYER_TAG + "content URI: " + this.contentUri.toString());
        }
        if ((this.license != null) && !TextUtils.isEmpty(this.license)) {
            tvaLog(EXOPLAYER_TAG + "content license: " + this.license);
        }

        // A new player is built only when none exists; playVideo and playDRM release the old one
        // first, so each call builds a fresh player.
        boolean playerNeedsSource = (this.player == null);
        if (playerNeedsSource) {
            UUID drmSchemeUuid = null;
            if ( this.drmType != null ) {
                try {
                    // An unknown DRM type leaves the UUID null, and playback continues without a
                    // DRM session manager.
                    drmSchemeUuid = getDrmUuid(this.drmType);
                } catch (ParserException e) {
                    e.printStackTrace();
                }
            }

            DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
            // Widevine, PlayReady or ClearKey needs a session manager built from the license URL
            // and the custom key-value headers.
            if ( drmSchemeUuid != null ) {

                String customData[] = generateCustomData();
                try {
                    drmSessionManager = buildDrmSessionManager(drmSchemeUuid, this.license, customData);
                }
                catch (UnsupportedDrmException e) {
                    // If the DRM session manager cannot be built, the method returns before any
                    // player exists, so player stays null and the player methods return without
                    // acting.
                    String reasonId = e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
                            ? "drm not supported"
                            : "drm not known";

                    Log.i(TAG, reasonId );
                    return;
                }
            }

            // The literal comparison is false, so extension renderers are turned off.
            @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                    "".equals("withExtensions")
                            ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                            : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
            DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this, drmSessionManager, extensionRendererMode);

            // Adaptive selection uses the shared bandwidth meter; the helper gets the same
            // selector and factory so that its overrides go to this player.
            AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(BANDWIDTH_METER);
            this.trackSelector = new DefaultTrackSelector(trackSelectionFactory);
            this.trackSelectionHelper = new TrackSelectionHelper(this.trackSelector, trackSelectionFactory);

            // The renderers carry the DRM session manager, so the DRM scheme is fixed for this
            // player's lifetime.
            this.player = ExoPlayerFactory.newSimpleInstance(renderersFactory, this.trackSelector);
            this.trackSelectionHelper.setPlayer(this.player);
            this.player.addListener(this);
            this.eventLogger = new EventLogger(this.trackSelector);
            // The activity is always a listener; the event logger is added only when logging is
            // enabled.
            if (EXOPLAYER_LOGS_ENABLED) this.player.addListener(this.eventLogger);

            this.playerView.setPlayer(this.player);
            // playWhenReady is set before prepare, so playback starts as soon as the first READY
            // arrives.
            this.player.setPlayWhenReady(true);
        }
        // Preparing with resetPosition false and resetState false keeps the current position when
        // a source is retried.
        if (playerNeedsSource || this.needRetrySource) {
            // The override extension is empty, so the stream type is always inferred from the URI.
            MediaSource mediaSource = buildMediaSource(this.contentUri, "");

            this.player.prepare(mediaSource, false, false);
            this.needRetrySource = false;
        }
    }

    private String[] generateCustomData() {

        // Builds key/value pairs at 2i and 2i+1; for example, {a:1, b:""} becomes [a, 1, null,
        // null], with order following HashMap iteration, and buildDrmSessionManager skips the null
        // pairs.
        String result[] = new String[ this.keyValuesCustomData.size() * 2 ];
        int current = 0;
        for ( Map.Entry<String, String> entry : this.keyValuesCustomData.entrySet() ) {
            if ( entry.getKey().isEmpty() || entry.getValue().isEmpty() ) {
                current += 2;
                continue;
            }

            result[ current ] = entry.getKey();
            result[ current + 1] = entry.getValue();
            current +=2;
        }

        return result;
    }

    private MediaSource buildMediaSource(Uri uri, String overrideExtension) {
        // The type is inferred from the URI's extension; for example, .mpd gives DASH, .m3u8 gives
        // HLS, .ism gives SmoothStreaming, and anything else is OTHER.
        int type = TextUtils.isEmpty(overrideExtension)
                ? Util.inferContentType(uri)
                : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:

                tvaLog(EXOPLAYER_TAG + "preparing player with DASH");
                // The manifest uses a new data source factory, while chunks use the shared
                // mediaDataSourceFactory.
                return new DashMediaSource(uri, buildDataSourceFactory(),
                        new DefaultDashChunkSource.Factory(this.mediaDataSourceFactory), this.mainHandler, null);

            case C.TYPE_SS:

                tvaLog(EXOPLAYER_TAG + "preparing player with SS");
                return new SsMediaSource(uri, buildDataSourceFactory(),
                        new DefaultSsChunkSource.Factory(this.mediaDataSourceFactory), this.mainHandler, null);

            case C.TYPE_HLS:

                tvaLog(EXOPLAYER_TAG + "preparing player with HLS");
                return new HlsMediaSource(uri, this.mediaDataSourceFactory, this.mainHandler, null);

            case C.TYPE_OTHER:

                tvaLog(EXOPLAYER_TAG + "preparing player with OTHER");
                return new ExtractorMediaSource(uri, this.mediaDataSourceFactory, new DefaultExtractorsFactory(),
                        this.mainHandler, null);

            // Util.inferContentType returns only the four handled types, so this branch only
            // guards against other values.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager( UUID uuid, String url, String[] keyRequestPropertiesArray ) throws UnsupportedDrmException {
        // The callback posts key requests to the license URL; true makes it use that URL even when
        // the content supplies its own.
        HttpMediaDrmCallback drmCallback = new HttpMediaDrmCallback(url, true, buildHttpDataSourceFactory());

        if ( keyRequestPropertiesArray != null ) {
            // Walks the pairs two at a time, and an odd trailing element is ignored; pairs with a
            // null key or value are skipped.
            for (int i = 0; i < keyRequestPropertiesArray.length - 1; i += 2) {
                if (keyRequestPropertiesArray[i] != null && keyRequestPropertiesArray[i + 1] != null)
                    drmCallback.setKeyRequestProperty(keyRequestPropertiesArray[i], keyRequestPropertiesArray[i + 1]);
            }
        }

        // This check is case-sensitive, unlike getDrmUuid; a type such as Widevine still gets its
        // UUID but goes to the generic manager at the end.
        if (this.drmType.equals("playready")) {

            // PlayReady custom data is the concatenated values from keyValuesCustomData.
            String customData = generatePlayReadyCustomData();

            return DefaultDrmSessionManager.newPlayReadyInstance(drmCallback, customData, this.mainHandler, null);
        }
        // Widevine takes this path only when custom data exists; otherwise the generic manager
        // below is used with the same UUID.
        if (this.drmType.equals("widevine") && !this.keyValuesCustomData.isEmpty()) {
            return DefaultDrmSessionManager.newWidevineInstance(drmCallback, null, this.mainHandler, null);
        }

        return new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmCallback, null, this.mainHandler, null);
    }

    private String generatePlayReadyCustomData() {
        String customGeneratedParameters = "";
        // Only the values are joined, in HashMap order; for example, {k1:"ab", k2:"cd"} can give
        // "abcd" or "cdab".
        for (Map.Entry<String, String> entry : this.keyValuesCustomData.entrySet()) {
            customGeneratedParameters += entry.getValue();
        }

        if (!customGeneratedParameters.isEmpty()) {
            tvaLog(EXOPLAYER_TAG + "custom data: " + customGeneratedParameters);
        }

        return customGeneratedParameters;
    }

    private DataSource.Factory buildDataSourceFactory() {
        // The default factory handles file, asset and content URIs itself and uses the HTTP
        // factory for network URIs.
        return new DefaultDataSourceFactory(this, BANDWIDTH_METER, buildHttpDataSourceFactory());
    }

    private HttpDataSource.Factory buildHttpDataSourceFactory() {
        // Every HTTP request, including DRM license calls, sends TVAWrapper as the user agent.
        return new DefaultHttpDataSourceFactory( "TVAWrapper", BANDWIDTH_METER);
    }

    // prepare player for playing new URL
    private void preparePlayer() {
        // Resets the page's view of progress before a new source starts, so the next READY reports
        // a new duration.
        this.duration = -1;
        updateBufferedPercentage(0);
        // Sends a position only if a player exists; after releasePlayer nothing is sent.
        updateCurrentPosition();
        setupExoplayerTimer();
        System.gc();
    }

    // Release player used by the player
    private void releasePlayer() {
        // Releasing frees the decoders; the fields are nulled so initializePlayer builds a new
        // player, but trackSelectionHelper keeps its old reference.
        if (this.player == null) {
            return;
        }

        this.player.release();
        this.player = null;
        this.trackSelector = null;
        this.eventLogger = null;
    }

    // Create timer to follow player video progress
    private void setupExoplayerTimer() {
        // exoplayerHandler only serves as a start-once guard and is never cleared in this class,
        // so the timer is set up on the first playback only and then keeps running.
        if ( (this.exoplayerHandler != null) || (this.refreshInterval <= 0) ) {
            return;
        }

        this.stopExoplayerHandler = false;
        this.exoplayerHandler = new Handler();
        Runnable writeExoplayerHandler = new Runnable() {
            public void run() {

                // Position and buffering are reported only while PLAYING, so a paused or stopped
                // player sends nothing.
                if ((playerState == Status.PLAYING) && (player != null)) {
                    updateCurrentPosition();
                    updateBufferedPercentage(player.getBufferedPercentage());
                }
                // The runnable reposts itself on the web view each interval until
                // stopExoplayerHandler becomes true, which happens in onDestroy.
                if (stopExoplayerHandler != true) {
                    myWebView.postDelayed(this, refreshInterval);
                }
            }
        };
        this.myWebView.postDelayed(writeExoplayerHandler, this.refreshInterval);
    }

    /***************************************** Player Callbacks *****************************************/

    public void tvaLog(String msg) {
        // quote makes the message a valid JS string literal, so quotes or line breaks in it cannot
        // break the script.
        evaluateJavascript("TVA.log(" + JSONObject.quote(msg) + ");", null);
    }

    public void setVideoURL(String url) {
        contentUri = Uri.parse(url);
    }

    public void setLicenseUrl(String url) {
        license = url;
    }

    @Override
    public void setHeight(int height) {
        // The player view's parent must use RelativeLayout params, otherwise this cast throws.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.playerView.getLayoutParams();
        params.height = height;
        this.playerView.setLayoutParams(params);
    }

    @Override
    public void setWidth(int width) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.playerView.getLayoutParams();
        params.width = width;
        this.playerView.setLayoutParams(params);
    }

    @Override
    public void setXY(int x, int y) {
        // Position is set in pixels relative to the parent, on top of any layout placement.
        this.playerView.setX(x);
        this.playerView.setY(y);
    }

    @Override
    public long getDuration() {
        // The result is in milliseconds; with no player it is 0, and the player itself may return
        // a negative value while the duration is unknown.
        if ( player == null )  {
            return 0;
        }

        return player.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        if (this.player == null) {
            return 0;
        }

        // Returns whole seconds, unlike the milliseconds sent by updateCurrentPosition; for
        // example, 65432 ms gives 65.
        return (int) (player.getCurrentPosition() / 1000 );
    }

    @Override
    public void forward(long milliseconds) {
        if ( this.player == null ) {
            return;
        }

        long currentPosition = this.player.getCurrentPosition();
        // No clamping happens here; ExoPlayer handles targets beyond the stream's bounds.
        seekTo( currentPosition + milliseconds );
    }

    @Override
    public void rewind(long milliseconds) {
        if ( this.player == null ) {
            return;
        }

        long currentPosition = this.player.getCurrentPosition();
        // Can pass a negative target, for example 3000 - 10000 = -7000, with no check here.
        seekTo( currentPosition - milliseconds );
    }

    @Override
    public void seekTo(long milliseconds) {
        if (this.player == null) {
            return;
        }

        // Logs the target in minutes; integer division drops milliseconds first, so 90500 ms logs
        // 1.5.
        Log.d(TAG, (milliseconds/1000)/60.0f + "" );
        player.seekTo( milliseconds );
    }

    @Override
    public void stop() {

        if (player == null) {
            return;
        }

        // After stop the player goes IDLE and keeps its source; the black background hides the
        // last frame until the next READY clears it.
        player.stop();
        this.startTime = 0;
        seekTo(0);
        this.playerView.setBackgroundColor( Color.BLACK );
        updateStatus( Status.STOPPED );
    }

    @Override
    public void pause(boolean pause) {

        if (player != null) {
            // Only changes playWhenReady; the resulting PLAYING or PAUSED is reported through
            // onPlayerStateChanged.
            player.setPlayWhenReady(!pause);
        }

    }

    @Override
    public void showPlayer(boolean show) {
        this.playerView.setVisibility( show ? View.VISIBLE : View.GONE );
    }

    @Override
    public void playVideo(String contentUrl, int startTime) {

        // drmType and license are cleared so initializePlayer builds a player without DRM.
        this.drmType = null;
        this.startTime = startTime;
        // The order matters: releasing first makes initializePlayer build a new player, and
        // preparePlayer resets the duration before READY arrives.
        releasePlayer();
        preparePlayer();
        setVideoURL( contentUrl );
        setLicenseUrl(null);
        // PLAYING is reported before the source is prepared; the listener corrects it to BUFFERING
        // or READY.
        updateStatus(Status.PLAYING);
        initializePlayer();

    }

    @Override
    public void playDRM(String drmSystem, String licenseUrl, String contentUrl, int startTime, HashMap<String, String> keyValuesCustomData) {

        this.drmType = drmSystem;
        this.startTime = startTime;
        // The caller's map is stored as given and must not be null, since generateCustomData reads
        // its size.
        this.keyValuesCustomData = keyValuesCustomData;
        releasePlayer();
        preparePlayer();
        setVideoURL( contentUrl );
        setLicenseUrl( licenseUrl );
        updateStatus(Status.PLAYING);
        initializePlayer();

    }

    /************************************** WebView Interface *************************************/

    @Override
    public WebView getWebView() {
        return this.myWebView;
    }

    /************************ System Dialogs *****************************/

    private Dialog systemMessage;

    @Override
    public void showSystemPopupMessage(String title, String message, String buttonText) {
        Log.d( TAG, "title: " + title + " message: " + message + " buttonText: " + buttonText);
        // Only one dialog is shown at a time; a new message closes the previous one.
        if ( this.systemMessage != null && this.systemMessage.isShowing() ) {
            this.systemMessage.dismiss();
        }
        // The web view is passed along, so the popup can presumably return focus to it.
        this.systemMessage = PopupUtils.showSystemAlertMessagePopup(this, title, message, buttonText, myWebView);
    }

    /************************ Speech Recognizer *****************************/

    @Override
    public void promptSpeechInput( String prompt, String language ) {
        Log.d(TAG, "Language: " + language);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // With no language given, the device locale's BCP 47 tag is used.
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language == null ? Locale.getDefault().toLanguageTag() : language );
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                prompt);

        try {
            // Without a speech recognizer the page is told through onSpeechNotSupported().
            startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);

        } catch (ActivityNotFoundException a) {
            String msg = "onSpeechNotSupported()";
            evaluateJavascript( msg, null );
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        message(this, TAG, "onActivityResult(...)");
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQ_CODE_SPEECH_INPUT: {
                if ( resultCode == RESULT_OK ) {
                    if ( data != null ) {
                        // Only the best match at index 0 is sent to the page, quoted as a JS
                        // string.
                        ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                        if (result.isEmpty()) {
                            String msg = "onSpeechTextEmpty()";
                            evaluateJavascript( msg, null );
                        }
                        else {
                            String searchTerm = result.get(0);
                            String msg = "onSpeechText(" + JSONObject.quote(searchTerm) + ")";
                            evaluateJavascript( msg, null );
                        }
                    }
                    else {
                        String msg = "onSpeechTextEmpty()";
                        evaluateJavascript( msg, null );
                    }
                }
                else {
                    String msg = "onSpeechTextError()";
                    evaluateJavascript( msg, null );
                }
            }
        }
    }

    /************************ Notifications *****************************/

    @Override
    public void createNotification( long startTime ) {
        // The alarm fires at startTime, a wall-clock time in milliseconds, and wakes the device
        // because of RTC_WAKEUP.
        AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(this, NotificationsAlarmReceiver.class);

        //Load image and send the notification
        Picasso.with(this)
                .load("not empty")
                .into(new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        intent.putExtra("bitmap", bitmap);
                        // Request code 101 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so a
                        // newer call replaces the earlier alarm and its extras.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Program the notification setting the action time.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // If the image fails, the same alarm is set without a bitmap extra, so the
                        // notification is still scheduled.
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(MainActivity.this, 101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        // Program the notification setting the action time.
                        alarmMgr.set(AlarmManager.RTC_WAKEUP, startTime, pendingIntent);
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {
                    }
                });
    }

    /***************************** Update Player Interface ******************************/

    public void updateBufferedPercentage(int percentage) {
        // The percentage is sent as it is; ExoPlayer gives it in the range 0 to 100.
        String msg = "TVA_Player.onBufferingPctChange(" + percentage + ");";
        evaluateJavascript( msg, null );
    }

    public void onUpdateDuration() {
        // Only a positive duration is sent, so an unknown (negative) value does not reach the
        // page.
        if ( this.duration > 0) {
            String msg = "TVA_Player.onUpdateDuration(" + this.duration + ");";
            evaluateJavascript( msg, null );
        }
    }

    public void updateCurrentPosition() {
        // The position is sent in milliseconds, unlike getCurrentPosition, which returns seconds.
        long position = this.player != null ? this.player.getCurrentPosition() : 0;
        if ( this.player != null ) {
            String msg = "TVA_Player.onUpdatePosition(" + position + ");";
            evaluateJavascript( msg, null );
        }
    }

    private void updateStatus(Status state) {
        this.playerState = state;
        // Stores the state and sends its numeric value; for example, BUFFERING sends
        // TVA_Player.onUpdateState(4).
        String msg = "TVA_Player.onUpdateState(" + Integer.toString(this.playerState.getValue()) + ");";
        evaluateJavascript( msg, null );
    }

    /***************************** Utilities ******************************/

    public void reload() {
        // Loading must happen on the UI thread, because the web view may only be used there.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                myWebView.loadUrl( LOCAL_FILES_SOURCE_PATH);
            }
        });
    }

    public int getScreenHeight() {
        // Uses the default display's size in pixels, which can leave out system decoration areas.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.y;
    }

    public int getScreenWidth() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size.x;
    }

    private void notifyDeviceIsRooted(){

        // Called only after a valid attestation with a failed integrity check.
        evaluateJavascript("Main.deviceIsRooted()", null);
    }

    public void evaluateJavascript(final String msg, final ValueCallback<String> callback) {
        // Posts to the web view's thread so this method can be called from bridge, network or
        // background threads; calls run in the order they were posted.
        this.myWebView.post(new Runnable() {
            @Override
            public void run() {
                myWebView.evaluateJavascript(msg, callback);
            }
        });
    }

    private void promptUserToDisplayChannel( long channelId ) {
        message(this, TAG, "promptUserToDisplayChannel(long channelId)");

        // Asks the system to show the new channel on the home screen; devices without a handler
        // only log the failure.
        Intent intent = new Intent( TvContract.ACTION_REQUEST_CHANNEL_BROWSABLE );
        intent.putExtra( TvContract.EXTRA_CHANNEL_ID, channelId );
        try {
            startActivityForResult( intent, MAKE_BROWSABLE_REQUEST_CODE );
        }
        catch( ActivityNotFoundException e ) {
            Log.e( TAG, "Could not start activity: " + intent.getAction(), e );
        }
    }
}

/**************************************************************************************************/
