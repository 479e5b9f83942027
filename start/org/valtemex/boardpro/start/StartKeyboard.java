package org.valtemex.boardpro.start;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.valtemex.boardpro.appkey.helpers.Files;
import org.valtemex.boardpro.appkey.helpers.ThemeManager;
import org.valtemex.boardpro.inputmethod.latin.LatinIME;

import java.io.FileOutputStream;

/**
 * Starts the keyboard as the system would, under Robolectric: the service is created, its input
 * view made and input started on a text field; the laid-out keyboard is saved as
 * target/keyboard.png. The LED files are unpacked first, as the app's setup screen does.
 * Run: mvn -o -q test -Dtest=StartKeyboard
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartKeyboard {

    @Test
    public void start() throws Exception {
        if (!ThemeManager.isLedUnzip()) {
            ThemeManager.unzipLed();
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        field.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        activity.setContentView(field);

        LatinIME ime = Robolectric.buildService(LatinIME.class).create().get();
        View keyboard = ime.onCreateInputView();
        EditorInfo info = new EditorInfo();
        ime.onCreateInputMethodInterface().startInput(field.onCreateInputConnection(info), info);
        ime.onStartInputView(info, false);

        int width = activity.getResources().getDisplayMetrics().widthPixels;
        keyboard.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        keyboard.layout(0, 0, width, keyboard.getMeasuredHeight());
        Bitmap bitmap = Files.captureScreen(keyboard);
        try (FileOutputStream out = new FileOutputStream("target/keyboard.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
