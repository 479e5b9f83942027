/*
 * Reads this app's own input method entry from the package manager, including its metadata, and
 * lists the display names of its subtypes, one per line. A button opens the system subtype
 * settings for that method's id.
 */
package org.valtemex.boardpro.inputmethod.latin.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.widget.TextView;

import com.raltanor.keyboard.app.R;

import org.valtemex.boardpro.inputmethod.latin.LatinIME;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Shows this keyboard's input languages (the subtypes in its method metadata) and opens the system
 * screen where they are enabled.
 */
public class SettingsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kb_settings);
        Intent service = new Intent(InputMethod.SERVICE_INTERFACE).setClass(this, LatinIME.class);
        // GET_META_DATA is needed so InputMethodInfo can parse the method's XML; a parse failure
        // ends onCreate with an IllegalStateException.
        ResolveInfo info = getPackageManager().resolveService(service, PackageManager.GET_META_DATA);
        final InputMethodInfo ime;
        try {
            ime = new InputMethodInfo(this, info);
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder languages = new StringBuilder();
        for (int i = 0; i < ime.getSubtypeCount(); i++) {
            languages.append(ime.getSubtypeAt(i).getDisplayName(this, getPackageName(), getApplicationInfo())).append('\n');
        }
        ((TextView) findViewById(R.id.kb_languages)).setText(languages.toString().trim());
        findViewById(R.id.kb_enable_languages).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Settings.ACTION_INPUT_METHOD_SUBTYPE_SETTINGS);
                // The id limits the system screen to this keyboard's subtypes.
                intent.putExtra(Settings.EXTRA_INPUT_METHOD_ID, ime.getId());
                startActivity(intent);
            }
        });
    }
}
