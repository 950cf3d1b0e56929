/*
 * Checks, under Robolectric's simulated Android runtime, that the app's compiled resources match
 * what the code relies on. Every generated id must map back to its type and entry name, and the
 * manifest must point at the expected label, icon and theme. Strings and settings must hold fixed
 * values, layouts must inflate into the expected widget classes, and one XML resource must have
 * the expected element structure. All tests read through the same Application and Resources pair
 * and depend on no call order between them.
 */
package com.fennelia.CrookedPath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xmlpull.v1.XmlPullParser;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void everyIdOfBothRClassesNamesItsResource() throws Exception {
        // Walks both generated R classes by reflection. Each nested class is a resource type and
        // each field is an id, read with getInt(null) because the fields are static. For example,
        // R.string.app_name must report type "string" and entry "app_name", which also shows the
        // library's ids resolve in the app's resource table.
        for (Class<?> r : new Class<?>[] {R.class, com.aldelia.plugin.review.R.class}) {
            for (Class<?> type : r.getDeclaredClasses()) {
                for (Field field : type.getFields()) {
                    int id = field.getInt(null);
                    assertEquals(type.getSimpleName(), res.getResourceTypeName(id));
                    assertEquals(field.getName(), res.getResourceEntryName(id));
                }
            }
        }
    }

    @Test
    public void manifestGivesTheAppItsLabelIconAndTheme() {
        ApplicationInfo info = app.getApplicationInfo();
        // loadLabel resolves the manifest label to text through the PackageManager, so it is
        // compared with the resolved string rather than with an id.
        assertEquals(res.getString(R.string.app_name), info.loadLabel(app.getPackageManager()).toString());
        assertEquals(R.drawable.app_icon, info.icon);
        assertEquals(R.style.UnityThemeSelector, info.theme);
    }

    @Test
    public void reviewDialogTextsResolveThroughTheLibraryR() {
        // The expected texts are literals, so any change to these library strings must be mirrored
        // here.
        assertEquals("Rate this app", res.getString(com.aldelia.plugin.review.R.string.dialog_title));
        assertEquals("Would you rate it?", res.getString(com.aldelia.plugin.review.R.string.rate_message));
        assertEquals("Rate", res.getString(com.aldelia.plugin.review.R.string.rate));
        assertEquals("Later", res.getString(com.aldelia.plugin.review.R.string.later));
        assertEquals("No thanks", res.getString(com.aldelia.plugin.review.R.string.no_thanks));
    }

    @Test
    public void layoutsInflateWithTheirViews() {
        LayoutInflater inflater = LayoutInflater.from(app);
        // Inflating with a null root returns the unattached layout root, and findViewById searches
        // it and its descendants. Because instanceof is false for null, a missing id fails the
        // same way as a wrong widget class.
        View toggle = inflater.inflate(R.layout.unityads_button_audio_toggle, null);
        assertTrue(toggle.findViewById(R.id.unityAdsMuteButtonSpeakerWaves) instanceof ImageView);
        assertTrue(toggle.findViewById(R.id.unityAdsMuteButtonSpeakerX) instanceof TextView);
        View pause = inflater.inflate(R.layout.unityads_button_pause, null);
        assertTrue(pause.findViewById(R.id.unityAdsPauseButton) instanceof ImageButton);
        // Here the layout's root itself must be the ImageView, so no lookup is needed.
        assertTrue(inflater.inflate(R.layout.unityads_view_video_paused, null) instanceof ImageView);
        View play = inflater.inflate(R.layout.unityads_view_video_play, null);
        assertTrue(play.findViewById(R.id.unityAdsVideoView) instanceof VideoView);
        assertTrue(play.findViewById(R.id.unityAdsVideoSkipText) instanceof TextView);
        assertTrue(play.findViewById(R.id.unityAdsVideoBufferingText) instanceof TextView);
        View countDown = play.findViewById(R.id.unityAdsVideoCountDown);
        for (int id : new int[] {R.id.unityAdsVideoTimeLeftPrefix, R.id.unityAdsVideoTimeLeftText,
                R.id.unityAdsVideoTimeLeftSuffix}) {
            // The time-left texts are searched only inside the count-down container, so they must
            // be its descendants; a missing container throws instead of failing an assertion.
            assertTrue(countDown.findViewById(id) instanceof TextView);
        }
        assertTrue(play.findViewById(R.id.unityAdsAudioToggleView) instanceof FrameLayout);
    }

    @Test
    public void serviceSettingsHoldTheirValues() {
        // getBoolean and getInteger throw when an entry has another resource type, so these lines
        // also check each value's type.
        assertTrue(res.getBoolean(R.bool.ga_autoActivityTracking));
        assertTrue(res.getBoolean(R.bool.ga_reportUncaughtExceptions));
        assertEquals(0, res.getInteger(R.integer.google_play_services_version));
        assertEquals("UA-00000000-0", res.getString(R.string.ga_trackingId));
        assertEquals("000000000000", res.getString(R.string.app_id));
        assertEquals("leaderboard_best_scores", res.getString(R.string.leaderboard_best_scores));
    }

    @Test
    public void filePathsIsAPathsDocumentWithItsEntry() throws Exception {
        XmlResourceParser parser = res.getXml(R.xml.file_paths);
        // A fresh parser first reports START_DOCUMENT. nextTag then skips whitespace and throws if
        // it meets anything but a tag, so the root must be paths and its first child must be
        // files-path.
        assertEquals(XmlPullParser.START_DOCUMENT, parser.next());
        assertEquals(XmlPullParser.START_TAG, parser.nextTag());
        assertEquals("paths", parser.getName());
        assertEquals(XmlPullParser.START_TAG, parser.nextTag());
        assertEquals("files-path", parser.getName());
        assertEquals("files", parser.getAttributeValue(null, "name"));
        assertEquals(".", parser.getAttributeValue(null, "path"));
    }
}
