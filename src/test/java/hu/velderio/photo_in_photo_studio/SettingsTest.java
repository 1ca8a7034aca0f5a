/*
 * Checks the settings and pro screens by clicking their controls and reading what Robolectric
 * recorded: the intent each settings row starts, the toast shown when nothing can take that
 * intent, and that both the on-screen back button and the Back key finish the activity. Each
 * closing check sets up a fresh activity.
 */
package hu.velderio.photo_in_photo_studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Builds the view for row `position` from the list's own adapter, clicks it with that position
     * as both position and id, and returns the next activity the screen started, or null when the
     * click started none.
     */
    private static Intent clickRow(settings activity, int position) {
        ListView list = activity.findViewById(R.id.settings_list);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void rowsSendTheirIntentsAndBackCloses() {
        settings activity = Robolectric.setupActivity(settings.class);
        ListView list = activity.findViewById(R.id.settings_list);
        // Five rows: 0 pro store page, 1 this app's store page, 2 feedback mail, 3 privacy policy,
        // 4 other apps.
        assertEquals(5, list.getAdapter().getCount());

        assertEquals(activity.getString(R.string.pro_store_url), clickRow(activity, 0).getDataString());
        // This app's store link is the store prefix with the package name appended.
        assertEquals(activity.getString(R.string.store_url) + "hu.velderio.photo_in_photo_studio",
                clickRow(activity, 1).getDataString());
        assertEquals(activity.getString(R.string.privacy_policy_url), clickRow(activity, 3).getDataString());
        assertEquals(activity.getString(R.string.other_apps_url), clickRow(activity, 4).getDataString());
        Intent mail = clickRow(activity, 2);
        // The mail row wraps its send intent in a chooser, so the address is read from the inner
        // intent's email extra.
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        Intent send = mail.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@mail.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // The row clicks have left this activity finishing, so the back checks below use fresh
        // ones.
        assertTrue(activity.isFinishing());

        settings other = Robolectric.setupActivity(settings.class);
        other.findViewById(R.id.settings_back).performClick();
        assertTrue(other.isFinishing());
        settings third = Robolectric.setupActivity(settings.class);
        third.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(third.isFinishing());
    }

    @Test
    public void withNoAppToTakeTheIntentAToastTells() {
        settings activity = Robolectric.setupActivity(settings.class);
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // that no activity resolves, and the screen answers with a toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        clickRow(activity, 3);
        assertEquals(activity.getString(R.string.no_app), ShadowToast.getTextOfLatestToast());
        clickRow(activity, 2);
        // The mail row shows its own message rather than the shared no_app text.
        assertEquals("There is no email client installed.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void proScreenBuysAndCloses() {
        pro_screen activity = Robolectric.setupActivity(pro_screen.class);
        // Buy starts the same pro store link as settings row 0.
        activity.findViewById(R.id.pro_buy).performClick();
        assertEquals(activity.getString(R.string.pro_store_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.pro_back).performClick();
        assertTrue(activity.isFinishing());
        pro_screen other = Robolectric.setupActivity(pro_screen.class);
        other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(other.isFinishing());
    }
}
