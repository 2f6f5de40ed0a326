/*
 * Each test starts the SDK, opens one dialog over a freshly set-up activity, and clicks its views
 * the way a user would. Listener calls are appended to heard in the order they happen, and the
 * final assertions compare that whole sequence.
 */
package com.ab.ads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ab.ads.abadinterface.enums.ClickType;
import com.ab.ads.bellalor.R;
import com.ab.ads.testing.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The dialogs of the landing pages and the video end card, shown as their screens show them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * Shared by every dialog within one test, so a later assertion still sees entries left by an
     * earlier dialog.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        Sdk.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void imageMenuSavesOrCancelsAndCloses() {
        SaveDialog save = new SaveDialog(activity);
        save.setListener(new SaveDialog.SaveListener() {
            public void onSave() { heard.add("save"); }
            public void onCancel() { heard.add("cancel"); }
        });
        save.show();
        // Clicking save both reports onSave and dismisses the dialog, which is why it has to be
        // shown again before the background click.
        save.findViewById(com.bellalor.modulebase.R.id.tv_save).performClick();
        assertFalse(save.isShowing());
        save.show();
        // A click on the background layer counts as a cancel.
        save.findViewById(com.bellalor.modulebase.R.id.ll_bg).performClick();
        assertEquals(Arrays.asList("save", "cancel"), heard);
    }

    @Test
    public void alertBoxHasOneButtonThatAnswersAndAConfirmBoxTwo() {
        ConfirmDialog alert = new ConfirmDialog(activity);
        // Mode 1 hides the no button (GONE), leaving only the yes button; the confirm box below
        // uses mode 0 and keeps both.
        alert.setNoButtonMode(1);
        // The label and action passed here are applied to the yes button once the dialog is shown.
        alert.setYesButton("OK", () -> heard.add("yes"));
        alert.show();
        assertEquals(View.GONE, alert.findViewById(R.id.no).getVisibility());
        Button yes = alert.findViewById(R.id.yes);
        assertEquals("OK", yes.getText().toString());
        yes.performClick();
        assertEquals(Arrays.asList("yes"), heard);

        ConfirmDialog confirm = new ConfirmDialog(activity);
        confirm.setNoButtonMode(0);
        confirm.setNoButton("Cancel", () -> heard.add("no"));
        confirm.show();
        Button no = confirm.findViewById(R.id.no);
        assertEquals("Cancel", no.getText().toString());
        no.performClick();
        // "yes" is still present from the alert box, because heard is never cleared between the
        // two dialogs.
        assertEquals(Arrays.asList("yes", "no"), heard);
    }

    @Test
    public void endCardShowsTheAdAndTellsWhatWasClicked() {
        // Each setter returns the dialog, so title, description, button text and listener chain
        // into a single expression.
        RewardVideoDialog card = new RewardVideoDialog(activity).setTitle("Title").setDescription("Text").setButtonText("Get")
                .setListener(new RewardVideoDialog.RewardVideoDialogListener() {
                    public void onItemClick(View view, ViewGroup group, ClickType type) { heard.add(type.name()); }
                    public void onClose() { heard.add("close"); }
                });
        card.show();
        assertEquals("Title", ((TextView) card.findViewById(com.bellalor.modulebase.R.id.ab_reward_video_title)).getText().toString());
        assertEquals("Get", ((Button) card.findViewById(com.bellalor.modulebase.R.id.ab_reward_video_download)).getText().toString());
        // The download button reports ClickType.DOWNLOAD, and its name() is what gets recorded.
        card.findViewById(com.bellalor.modulebase.R.id.ab_reward_video_download).performClick();
        // The close button reports onClose, with no click type.
        card.findViewById(com.bellalor.modulebase.R.id.ab_reward_video_close).performClick();
        assertEquals(Arrays.asList("DOWNLOAD", "close"), heard);
    }
}
