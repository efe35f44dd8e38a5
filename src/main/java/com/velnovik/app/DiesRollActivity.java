/*
 * Runs the dice-roll reward screen: a spinning textured cube drawn with OpenGL, a roll button
 * gated behind an interstitial ad, and server calls that check eligibility and credit the reward.
 * Control flows from the roll button to an ad, from the ad listeners into startRolling, and from
 * ApiTask back into onTaskResult, which is keyed by request type. The static speed field is shared
 * state: the activity writes it to switch between a slow idle spin and a fast roll, and the
 * renderer reads it on every frame. glView must be paused and resumed with the activity.
 */
package com.velnovik.app;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.InterstitialAd;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import app.ads.AdLoader;
import app.listeners.ApiTask;
import app.listeners.ApiTask.ApiCallback;
import app.listeners.CubeRenderer;
import app.listeners.DiceRollRunnable;
import app.listeners.DiesRollAdListener;
import app.listeners.DiesRollInterstitialListener;
import app.listeners.PrefsStore;
import app.listeners.ReleasePlayerListener;

public class DiesRollActivity extends AppCompatActivity implements ApiCallback {
    // Views
    public GLSurfaceView glView;
    public ImageView diceImage;
    public TextView joinedText;
    /**
     * Only read in the toast that reports a successful reward in onTaskResult.
     */
    public Integer coins;
    public ImageView backButton;

    // Rotation step added to the cube angle on every frame
    public static float speed = 0.2f;
    public int[] diceFaces = {R.drawable.s1, R.drawable.s2, R.drawable.s3, R.drawable.s4, R.drawable.s5, R.drawable.s6};
    /**
     * Set to "join_contest" when the preloaded reward ad is shown.
     */
    public String action = "";

    // OpenGL Cube Renderer
    public static class DiceRenderer implements GLSurfaceView.Renderer {
        public CubeRenderer mCube;
        /**
         * Static, so the angle carries over to any new renderer or activity instance; it grows by
         * speed on every frame and is never reset or wrapped.
         */
        public static float anglex;
        public DiceRenderer(Context context) {
            mCube = new CubeRenderer(context);
        }
        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            // The zero alpha in the clear colour, the 8-bit alpha in the EGL config and
            // setZOrderOnTop together let the layout behind the cube show through.
            gl.glClearColor(0, 0, 0, 0);
            gl.glClearDepthf(1.0f);
            gl.glEnable(GL10.GL_DEPTH_TEST);
            // LEQUAL lets a fragment whose depth equals the stored value still be drawn, so cube
            // edges that share a depth are not dropped.
            gl.glDepthFunc(GL10.GL_LEQUAL);
            gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);
            gl.glShadeModel(GL10.GL_SMOOTH);
            gl.glDisable(GL10.GL_DITHER);
            // Load one texture per cube face
            gl.glGenTextures(mCube.faceCount, mCube.textureIds, 0);
            for (int i = 0; i < mCube.faceCount; i++) {
                gl.glBindTexture(GL10.GL_TEXTURE_2D, mCube.textureIds[i]);
                // Shrunk faces use nearest-pixel sampling and enlarged faces use linear smoothing.
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
                GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mCube.faceBitmaps[i], 0);
            }
            gl.glEnable(GL10.GL_TEXTURE_2D);
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
            gl.glLoadIdentity();
            // Moves the cube 6 units away from the camera, well inside the 0.1 to 100 depth range
            // set in onSurfaceChanged, so that it is visible.
            gl.glTranslatef(0, 0, -6.0f);
            // Rotates by anglex degrees around the axis (32, 4, 16), which OpenGL normalises,
            // giving a tumbling spin rather than one about a single axis.
            gl.glRotatef(anglex, 32, 4, 16);
            mCube.draw(gl);
            // This runs on the rendering thread, while the activity writes speed. At 60 frames per
            // second, a speed of 0.2 gives 12 degrees per second, and the rolling speed of 20
            // gives 1200 degrees per second.
            anglex += speed;
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            // Adjust the viewport and projection matrix when the surface size changes.
            if (height == 0) { //Prevent A Divide By Zero By
                height = 1; //Making Height Equal One
            }
            // For a 1080 by 1920 surface the ratio is 1080 / 1920 = 0.5625. A height of 0 becomes
            // 1 first, so the ratio is never infinite.
            float aspectRatio = (float) width / (float) height;
            gl.glViewport(0, 0, width, height);
            gl.glMatrixMode(GL10.GL_PROJECTION);
            gl.glLoadIdentity();
            // Uses a 45-degree vertical field of view. The matrix mode is switched back to
            // model-view afterwards, because onDrawFrame loads and transforms the current matrix.
            GLU.gluPerspective(gl, 45.0f, aspectRatio, 0.1f, 100.0f);
            gl.glMatrixMode(GL10.GL_MODELVIEW);
            gl.glLoadIdentity();
        }
    }

    // Preferences
    public PrefsStore sessionManager;

    // Facebook Ad Variables
    public InterstitialAd rewardAd, fallbackAd;
    public Dialog progressDialog;
    public RelativeLayout diceLayout;
    public Button rollButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dies_roll);
        // Get Banner Ad
        LinearLayout adFrame = findViewById(R.id.banner_ad_fb);
        AdLoader.loadBanner(this, adFrame);

        // Get device Preferences
        sessionManager = new PrefsStore(this);

        // Progress bar Initialization
        progressDialog = new Dialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setContentView(R.layout.custom_dialog_progress);
        TextView tvProgress = progressDialog.findViewById(R.id.progress_tv);
        tvProgress.setPadding(20, 20, 20, 20);
        tvProgress.setTextSize(15);
        // A dialog's window can be null, so the transparent background is set only when one
        // exists.
        if (null != progressDialog.getWindow()) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The back key and outside taps cannot dismiss the progress dialog.
        progressDialog.setCancelable(false);

        // Reward ad Initialization
        rewardAd = new InterstitialAd(this, getString(R.string.fb_int_Ad));
        rewardAd.setAdListener(new DiesRollAdListener(this));
        rewardAd.loadAd();

        // OpenGL Initialization
        glView = new GLSurfaceView(this);
        diceImage = findViewById(R.id.dice);
        diceLayout = findViewById(R.id.dice_rl);
        rollButton = findViewById(R.id.roll_btn);
        backButton=findViewById(R.id.back_btn);
        joinedText = findViewById(R.id.joined_text);
        // Puts the GL surface above the window, so the cube draws over other views in the layout.
        glView.setZOrderOnTop(true);
        // Requests 8 bits for each of red, green, blue and alpha, a 16-bit depth buffer and no
        // stencil buffer. The alpha channel is what makes the transparent background possible.
        glView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glView.getHolder().setFormat(PixelFormat.RGBA_8888);
        glView.setRenderer(new DiceRenderer(this));
        // Continuous mode keeps calling onDrawFrame, which is what advances anglex even while
        // nothing else changes.
        glView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        diceLayout.addView(glView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.slid_right, R.anim.slid_right_out);
            }
        });

        // On dice roll
        rollButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the preloaded ad is ready it is shown at once. Otherwise a fresh ad is loaded
                // on every tap while the progress dialog blocks the screen.
                if (rewardAd.isAdLoaded()) {
                    rewardAd.show();
                    action = "join_contest";
                } else {
                    progressDialog.show();
                    // The fallback listener receives the same "join_contest" tag that the direct
                    // path stores in action.
                    fallbackAd = new InterstitialAd(DiesRollActivity.this, getString(R.string.fb_int_Ad));
                    fallbackAd.setAdListener(new DiesRollInterstitialListener(DiesRollActivity.this, "join_contest"));
                    fallbackAd.loadAd();
                }
            }
        });

        // Check if user has played
        new ApiTask(this, this, getString(R.string.check_dice), true).execute(sessionManager.getPref(getString(R.string.user_id)));

    }

    @Override
    public void onTaskResult(String result, String requestType) {
        // The two request types are tested one after the other, independently. A result whose type
        // matches neither is ignored.
        if (requestType.equals(getString(R.string.add_dice_reward))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // getBoolean throws JSONException when the key is absent or not a boolean, so a
                // malformed response ends in the "Please Retry" toast.
                if (!jsonObject.getBoolean("error")) {
                    Toast.makeText(this, coins + " Coins Added", Toast.LENGTH_SHORT).show();
                    // Sound
                    MediaPlayer winSound = MediaPlayer.create(this, R.raw.win_gold);
                    // The completion listener is attached before start, so the player gets its
                    // listener before playback can finish.
                    winSound.setOnCompletionListener(new ReleasePlayerListener());
                    winSound.start();

                    // Update Balance
                    String updatedCoins = jsonObject.getString(getString(R.string.user_balance));
                    sessionManager.setPref(getString(R.string.user_balance), updatedCoins);

                    // Show Dice
                    glView.setVisibility(View.VISIBLE);
                    diceImage.setVisibility(View.GONE);
                    // Returns the cube from the fast rolling speed of 20 to the idle speed.
                    speed = 0.2f;
                    // When the server reports the rolls are used up, the roll button is hidden and
                    // the joined message is shown.
                    if (jsonObject.getBoolean("dice_roll_over")){
                        joinedText.setVisibility(View.VISIBLE);
                        rollButton.setVisibility(View.GONE);
                    }
                } else Toast.makeText(this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
        if (requestType.equals(getString(R.string.check_dice))) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // An error flag in the check result shows the joined message, hides the roll
                // button and leaves the cube spinning slowly. A false flag leaves the screen as it
                // is.
                if (jsonObject.getBoolean("error")) {
                    joinedText.setVisibility(View.VISIBLE);
                    rollButton.setVisibility(View.GONE);
                    // Show Dice
                    glView.setVisibility(View.VISIBLE);
                    diceImage.setVisibility(View.GONE);
                    speed = 0.2f;
                }
            } catch (JSONException e) {
                Toast.makeText(this, "Please Retry", Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // GLSurfaceView must be told about pause and resume so that its rendering thread stops and
        // restarts with the activity.
        glView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        glView.onResume();
    }

    // Spin the dice fast and hand over to a delayed task that stops it
    public static void startRolling(DiesRollActivity activity) {
        // Disabling the button prevents a second roll while this one is spinning.
        activity.rollButton.setEnabled(false);
        // Hide Dice
        speed = 20f;
        activity.diceImage.setVisibility(View.GONE);
        activity.glView.setVisibility(View.VISIBLE);
        // The Handler attaches to the Looper of the thread that calls this method, and runs the
        // runnable on that thread after 5500 ms.
        new Handler().postDelayed(new DiceRollRunnable(activity), 5500);
    }
}
