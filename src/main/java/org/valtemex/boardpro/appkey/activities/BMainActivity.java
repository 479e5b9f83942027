/*
 * Home screen: it locks the screen to portrait, prepares banner and interstitial ads, requests the
 * theme list and shows the update dialog. Each of the four tiles first shows an interstitial and
 * adds its fragment only from the ad callback. chooseImage runs a chain: storage permission, then
 * the gallery picker (request 22), then the cropper, and finally the cropped file path goes to the
 * stored Task. Permission results are passed on to mRequestObject. Every resume sends the user
 * back to BSetupActivity while this keyboard is not enabled or not current.
 */
package org.valtemex.boardpro.appkey.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.github.kayvannj.permission_utils.Func;
import com.github.kayvannj.permission_utils.PermissionUtil;
import com.raltanor.keyboard.app.R;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import org.valtemex.boardpro.appkey.Task;
import org.valtemex.boardpro.appkey.ads.Callback;
import org.valtemex.boardpro.appkey.ads.MyAds;
import org.valtemex.boardpro.appkey.ads.UpdateDialog;
import org.valtemex.boardpro.appkey.fragments.BBaseFragment;
import org.valtemex.boardpro.appkey.fragments.MoreFragmentB;
import org.valtemex.boardpro.appkey.fragments.MyThemeFragmentB;
import org.valtemex.boardpro.appkey.fragments.SettingFragmentB;
import org.valtemex.boardpro.appkey.fragments.ThemeFragmentB;
import org.valtemex.boardpro.appkey.helpers.OnTouch;
import org.valtemex.boardpro.appkey.helpers.ThemeLoader;
import org.valtemex.boardpro.appkey.models.CustomTheme;
import org.valtemex.boardpro.inputmethod.latin.common.FileUtils;

public class BMainActivity extends AppCompatActivity {
    /**
     * Set anew on each chooseImage call so that onRequestPermissionsResult can route the system's
     * answer to it.
     */
    public PermissionUtil.PermissionRequestObject mRequestObject;
    /**
     * Set only once permission is granted. It is never cleared, so a later crop result is also
     * delivered to the last task.
     */
    private Task<String> task;

    public CustomTheme customTheme;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Any exception from the orientation request is swallowed so that the layout is still set
        // up.
        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } catch (Exception e) {
        }
        setContentView(R.layout.b_activity_main);
        // Ads are prepared here, before setIcon binds the tile clicks that call
        // MyAds.showInterFull.
        MyAds.initBannerHeight(this);
        MyAds.initBannerIds(this);
        MyAds.initInterAds(this);
        setIcon();

        // Passing null supplies no callback object, so nothing is handed back to this activity.
        ThemeLoader.get().getThemes(null);

        new UpdateDialog(this).showDialog();
    }

    private void setIcon() {
        Glide.with(this).load(R.drawable.a_home_logo).into((ImageView) findViewById(R.id.img_logo));
        Glide.with(this).load(R.drawable.a_home_background).into((ImageView) findViewById(R.id.home_bg));

        ImageView themeView = findViewById(R.id.img_theme);
        ImageView myThemeView = findViewById(R.id.img_my_theme);
        ImageView settingView = findViewById(R.id.img_setting);
        ImageView moreView = findViewById(R.id.img_more);

        // Each tile gets its own OnTouch instance for touch handling, while the click listeners
        // below do the navigation.
        themeView.setOnTouchListener(new OnTouch());
        myThemeView.setOnTouchListener(new OnTouch());
        settingView.setOnTouchListener(new OnTouch());
        moreView.setOnTouchListener(new OnTouch());

        themeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is added only when MyAds invokes callBack; its data and state are
                // ignored. The other three tiles follow the same pattern.
                MyAds.showInterFull(BMainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        BBaseFragment.add(BMainActivity.this, ThemeFragmentB.newInstance());
                    }
                });
            }
        });

        myThemeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(BMainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        BBaseFragment.add(BMainActivity.this, MyThemeFragmentB.newInstance());
                    }
                });
            }
        });

        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(BMainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        BBaseFragment.add(BMainActivity.this, SettingFragmentB.newInstance());
                    }
                });
            }
        });

        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyAds.showInterFull(BMainActivity.this, new Callback() {
                    @Override
                    public void callBack(Object data, int state) {
                        BBaseFragment.add(BMainActivity.this, MoreFragmentB.newInstance());
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the keyboard is not enabled or not current, checkPermission starts BSetupActivity in
        // a new, cleared task, which replaces this screen.
        BSetupActivity.checkPermission(this);
    }

    /**
     * Flow: permission granted → gallery pick (code 22) → onActivityResult resolves a file path →
     * CropImage → crop result → task.callback(path). If permission is denied, nothing is started
     * and the previous task stays.
     */
    public void chooseImage(final Task<String> task) {
        mRequestObject = PermissionUtil.with(BMainActivity.this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onAllGranted(new Func() {
                    @Override
                    protected void call() {
                        BMainActivity.this.task = task;

                        Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 22 must match the check in onActivityResult.
                        startActivityForResult(i, 22);
                    }
                })
                .ask(12);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, missing data, or a path FileUtils cannot resolve all end here without
        // cropping.
        if (requestCode == 22 && resultCode == RESULT_OK && data != null) {
            // FileUtils turns the picked content into a filesystem path. A null path skips
            // cropping.
            String path = FileUtils.getPath(BMainActivity.this, data);
            if (path != null) {
                Uri uri = Uri.fromFile(new File(path));
                CropImage.activity(uri)
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setOutputUri(Uri.fromFile(new File(getCacheDir(), "bg_cache.jpg")))
                        .start(BMainActivity.this);
            }
        }

        // Crop results are read through CropImage.getActivityResult.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK && result.getUri() != null) {
                if (task != null) {
                    try {
                        // Exceptions thrown by the task are caught and printed, so a failing
                        // handler does not break result delivery.
                        task.callback(result.getUri().getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Stays null until chooseImage first runs, so earlier permission results only reach super.
        if (mRequestObject != null) {
            mRequestObject.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
