/*
 * Static toolkit shared by the screens: metric fields and colours, text-size fitting, factories
 * that build styled text views, inputs and buttons chained by RelativeLayout rules, permission and
 * settings gates, and sound and vibration helpers. The metric fields are read when a view is
 * built, so a view made before they are set gets zero sizes. The sizing helpers feed the
 * factories; for example, one buttonTextSize result is the px size that createButton takes.
 */
package app.base;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belritor.plank.R;
import com.belritor.plank.main.MainActivity;

import app.plank.support.NotificationHelpers;
import app.ui.DialogHelper;
import app.ui.RateDialogListener;

import java.io.IOException;
import java.util.Locale;

/**
 * Screen metrics, colours and the small view builders the screens share. MainActivity.onCreate
 * fills the metrics before any view is built.
 */
public final class Screen {
    /**
     * Pixels per dp, used by dp. Every int metric below is in pixels, since the factories apply
     * them with COMPLEX_UNIT_PX or as layout sizes, and each reads 0 until it is set.
     */
    public static float density;
    public static int screenWidth;
    public static int screenHeight;
    public static int sideGap;
    public static int statusBarHeight;
    public static int titleTextSize;
    public static int lineHeight;
    public static int subTitleTextSize;
    public static int margin;
    public static int cornerRadius;
    public static int dialogWidth;
    public static int innerPadding;
    public static int rowPadding;
    public static int fullPadding;
    public static int rowHeight;
    public static int circleSize;

    public static final int textColor = Color.WHITE;
    public static final int backgroundColor = Color.rgb(35, 38, 40);
    public static final int barColor = Color.rgb(22, 24, 26);
    public static final int greyColor = Color.rgb(170, 170, 170);

    /**
     * The most recently started player. playSound sets it and stopSound releases and clears it,
     * both under the class lock.
     */
    private static MediaPlayer player;

    private Screen() {
    }

    public static int dp(int dips) {
        // The cast truncates toward zero. At density 2.625, dp(8) is exactly 21, but dp(3) is
        // 7.875 and gives 7. While density is still 0, every result is 0.
        return (int) (dips * density);
    }

    /**
     * Binary search over whole sizes from 1 to maxHeight for the largest size whose text width and
     * line height both fit strictly inside the area. If no size fits, the result is 1.
     */
    public static int fitTextSize(String text, float maxHeight, float maxWidth, Typeface typeface) {
        // The search runs over whole pixel sizes from 1 to maxHeight. A maxHeight below 1 leaves
        // upper at 0, so the loop never runs and the default 1 is returned.
        int lower = 1;
        int upper = (int) maxHeight;
        int size = 1;
        // A fresh Paint carrying the target face, so the measurements match the face the caller
        // will draw with.
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        while (lower <= upper) {
            // Example with maxHeight 40: the first mid is (1+40)/2 = 20. If 20 fits, lower becomes
            // 21 and the next mid is 30. If 30 fails, upper becomes 29. The range halves each time
            // and ends on the largest fitting size after about six measurements.
            int mid = (lower + upper) / 2;
            paint.setTextSize(mid);
            // Both tests are strict and measure the whole string unwrapped, so the text must fit
            // on one line. The search relies on every size below a fitting size also fitting.
            if (paint.measureText(text) < maxWidth && paint.descent() - paint.ascent() < maxHeight) {
                size = mid;
                lower = mid + 1;
            } else {
                upper = mid - 1;
            }
        }
        return size;
    }

    /**
     * Height of the text wrapped at width, at sizePx in the given face.
     */
    public static int textHeight(Context context, String text, float sizePx, int width, Typeface typeface) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sizePx);
        paint.setTypeface(typeface);
        // StaticLayout.Builder needs API 23 or later. The width is raised to at least 1, so a zero
        // or negative width still builds a layout. The returned height covers every wrapped line.
        StaticLayout layout = StaticLayout.Builder.obtain(text, 0, text.length(), paint, Math.max(1, width))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .build();
        return layout.getHeight();
    }

    public static String longestString(String... strings) {
        // The strict > keeps the first of equally long strings, and an input with no non-empty
        // string gives the empty string. Length counts UTF-16 chars, not drawn width; for example,
        // ("ab", "cd", "e") gives "ab". A null element throws.
        String longest = "";
        for (String s : strings) {
            if (s.length() > longest.length()) {
                longest = s;
            }
        }
        return longest;
    }

    public static String longestString(Context context, int... resIds) {
        String[] strings = new String[resIds.length];
        for (int i = 0; i < resIds.length; i++) {
            // Each id must name a string resource, or getString throws.
            strings[i] = context.getString(resIds[i]);
        }
        return longestString(strings);
    }

    /**
     * One size for a set of buttons: the longest label fitted to width and to half a row height,
     * in the font createButton uses.
     */
    public static float buttonTextSize(Context context, int[] resIds, float width) {
        // rowHeight / 2f caps the text height at half a row. The float result is the px size that
        // createButton takes, so every button given it gets the same size.
        return fitTextSize(longestString(context, resIds), rowHeight / 2f, width,
                FontStyle.ROBOTO_REGULAR.typeface(context));
    }

    /**
     * Whole seconds as mm:ss; minutes are not capped, so 125 gives "02:05" and 6000 "100:00".
     */
    public static String formatTime(int seconds) {
        // Locale.US keeps ASCII digits whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * A rounded fill of color. The second colour is not used by the fill.
     */
    public static GradientDrawable createRoundedDrawable(int color, int secondColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * The card behind each dialog's content.
     */
    public static Drawable dialogBackground() {
        // The corners have an 8 dp radius, and createRoundedDrawable ignores the -1 second colour.
        return createRoundedDrawable(backgroundColor, -1, dp(8));
    }

    public static TextView createTitle(int resId, Context context) {
        TextView title = new TextView(context);
        // Each factory gives its view a fresh generated id, so the returned view can serve as the
        // belowId anchor of the next one. This is how dialog contents chain from top to bottom.
        title.setId(View.generateViewId());
        title.setText(resId);
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
        title.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
        title.setTextColor(textColor);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        // The title is a single line of fixed lineHeight height across the parent's width, so a
        // long title is cut rather than wrapped.
        title.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, lineHeight));
        return title;
    }

    public static TextView createDialogMessage(Context context, int resId, int belowId) {
        TextView message = new TextView(context);
        message.setId(View.generateViewId());
        message.setText(resId);
        message.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        message.setTypeface(FontStyle.ROBOTO_LIGHT.typeface(context));
        message.setTextColor(textColor);
        message.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The view is placed under belowId with side margins and only a bottom margin, so the next
        // view chained below it starts one margin lower.
        params.addRule(RelativeLayout.BELOW, belowId);
        params.setMargins(margin, 0, margin, margin);
        message.setLayoutParams(params);
        return message;
    }

    public static View createLabel(Context context, int resId, float sizePx, int belowId) {
        TextView label = new TextView(context);
        label.setId(View.generateViewId());
        label.setText(resId);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        label.setTypeface(FontStyle.ROBOTO_BOLD.typeface(context));
        label.setTextColor(textColor);
        // The label is bold and start-aligned, so it follows the reading direction in RTL locales.
        // Its half margin on top keeps it close to the view above.
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        params.setMargins(margin, margin / 2, margin, 0);
        label.setLayoutParams(params);
        return label;
    }

    public static EditText createEditText(int belowId, Context context) {
        EditText input = new EditText(context);
        input.setId(View.generateViewId());
        // A single line stops Enter from adding new lines. There is no bottom margin, so the view
        // chained below sets the gap.
        input.setSingleLine();
        input.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        input.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(context));
        input.setTextColor(textColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        params.setMargins(margin, 0, margin, 0);
        input.setLayoutParams(params);
        return input;
    }

    public static LinearLayout createButtonRow(int belowId, Context context) {
        LinearLayout row = new LinearLayout(context);
        row.setId(View.generateViewId());
        // The row is horizontal and centred, so buttons from createButton sit side by side in the
        // middle, spaced by their own rowPadding margins.
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        params.setMargins(margin, margin, margin, margin);
        row.setLayoutParams(params);
        return row;
    }

    public static Button createButton(Context context, int resId, float sizePx) {
        Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setText(resId);
        // setAllCaps(false) keeps the label's own case. Pass the same buttonTextSize result to
        // each button of a row so that their sizes match.
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        button.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(context));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each button has half a rowPadding above and below, so two stacked rows get one full
        // rowPadding between their buttons.
        params.setMargins(rowPadding, rowPadding / 2, rowPadding, rowPadding / 2);
        button.setLayoutParams(params);
        return button;
    }

    public static View createShareButton(int belowId, Context context) {
        Button button = new Button(context);
        button.setId(View.generateViewId());
        button.setText(R.string.share_app);
        button.setAllCaps(false);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, subTitleTextSize);
        button.setTypeface(FontStyle.ROBOTO_REGULAR.typeface(context));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, belowId);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.setMargins(0, 0, 0, margin);
        button.setLayoutParams(params);
        return button;
    }

    /**
     * Below API 33 notifications need no permission. From 33 the permission is requested when it
     * is missing, and the call answers false until it is granted.
     */
    public static boolean isNotificationAllowed(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }
        if (activity.checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request code is 1, and the answer comes back to the activity's
        // onRequestPermissionsResult. A caller gets true only by calling again after the
        // permission is granted.
        activity.requestPermissions(new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1);
        return false;
    }

    /**
     * Below API 31 exact alarms need no permission. From 31, while they are not allowed, a prompt
     * offers the settings screen that allows them, and the call answers false.
     */
    public static boolean isAlarmAllowed(MainActivity activity) {
        // The short-circuit calls canScheduleExactAlarms only from API 31, where AlarmManager has
        // it.
        if (Build.VERSION.SDK_INT < 31
                || ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
            return true;
        }
        DialogHelper.showAlert(activity, -1, R.string.dialog_alarm_message, R.string.btn_settings, R.string.btn_cancel, new RateDialogListener(1, activity));
        return false;
    }

    /**
     * Gate before a workout or test: false while the background-restriction prompt is shown.
     */
    public static boolean canStart(MainActivity activity) {
        return !activity.checkBackgroundRestricted();
    }

    /**
     * Opens the store page of packageName: the store app first, the web listing when no app
     * handles market: links.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            // Only an ActivityNotFoundException leads to the web fallback.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static boolean isRtl() {
        // The direction comes from the default locale, so it follows the device language, not a
        // layout direction set on any view.
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Plays one sound from the assets. A sound that cannot be played is skipped.
     */
    public static synchronized void playSound(Context context, String asset) {
        // Each call makes a new player. An earlier sound is not stopped here, and only the newest
        // player is kept in player.
        MediaPlayer mediaPlayer = new MediaPlayer();
        // Try-with-resources closes the asset descriptor once prepare and start are done. openFd
        // throws IOException for a missing or compressed asset.
        try (AssetFileDescriptor fd = context.getAssets().openFd(asset)) {
            mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
            // prepare is synchronous, so the call blocks until the sound is ready, holding the
            // class lock meanwhile.
            mediaPlayer.prepare();
            mediaPlayer.start();
            player = mediaPlayer;
        } catch (IOException | RuntimeException e) {
            // On any failure the new player is released and player keeps its previous value.
            mediaPlayer.release();
        }
    }

    public static synchronized void stopSound(Context context) {
        // Nothing happens when no sound has started or it was already stopped. release also stops
        // any playback.
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // The single-argument effect overload exists from API 26, and NotificationHelpers builds
        // the effect. Older levels get a single 1500 ms buzz.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(NotificationHelpers.createVibration());
        } else {
            vibrator.vibrate(1500L);
        }
    }
}
