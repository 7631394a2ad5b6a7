package com.lantavel;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.inputmethodservice.KeyboardView;
import android.inputmethodservice.InputMethodService;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

import com.lantavel.adapter.KeyBgAdapter;
import com.lantavel.fragment.KeyFragment;
import com.lantavel.utils.KeypadGreenUtils;
import com.lantavel.views.SimpleGreenIME;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import tech.keyboard.myphotokeyboard.R;

/**
 * What the tests share: static state put back as a new start has it, waiting for the main
 * looper and for background work, and the keyboard bound to an editor as the host binds it.
 */
public class Support {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The app keeps its state in statics, which outlive one test in Robolectric.
     */
    public static void freshStart() {
        KeypadGreenUtils.setStaticVariables(app());
        KeypadGreenUtils.SuggestionWords.clear();
        KeypadGreenUtils.dictionaryisLoad = false;
        KeyFragment.isCheckkey = false;
        KeyBgAdapter.isNoKey = false;
        SimpleGreenIME.ims = null;
        // A device always has a default keyboard, at first the stock one.
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                "com.android.inputmethod.latin/.LatinIME");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, giving background threads time.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static View inputView(SimpleGreenIME ime) {
        return (View) ReflectionHelpers.getField(ime, "mInputView");
    }

    public static KeyboardView keys(SimpleGreenIME ime) {
        return (KeyboardView) ((ViewGroup) inputView(ime).findViewById(R.id.keys_holder)).getChildAt(0);
    }

    /**
     * The keys as the keyboard draws them (with GraphicsMode NATIVE).
     */
    public static Bitmap drawKeys(SimpleGreenIME ime) {
        return draw(keys(ime));
    }

    /**
     * The view laid out 320 px wide at its own height, drawn into a bitmap.
     */
    public static Bitmap draw(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The first view of that type in the tree, for views a dialog builds in code.
     */
    public static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static Intent nextStarted() {
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Creates the keyboard service and starts input on the editor, as the system does when the
     * editor is focused with this keyboard selected.
     */
    public static SimpleGreenIME bindKeyboard(EditText editor) {
        SimpleGreenIME ime = Robolectric.buildService(SimpleGreenIME.class).create().get();
        EditorInfo info = new EditorInfo();
        InputConnection connection = editor.onCreateInputConnection(info);
        ReflectionHelpers.callInstanceMethod(InputMethodService.class, ime, "doStartInput",
                from(InputConnection.class, connection), from(EditorInfo.class, info), from(boolean.class, false));
        // The system gives the keyboard's window a token before it shows it.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken", from(IBinder.class, new Binder()));
        ime.setInputView(ime.onCreateInputView());
        ime.showWindow(true);
        return ime;
    }
}
