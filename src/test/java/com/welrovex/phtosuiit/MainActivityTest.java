/*
 * Robolectric tests that launch MainActivity, drain the main looper after actions, and check what
 * a user sees. They cover sticker grids per category, a tap showing its sticker, and the text
 * editor's typing, colour, font, done, close and recreate paths. Helpers find a pager page by the
 * FragmentPagerAdapter tag, read a sticker's centre pixel, find the editor by its TAG, and send a
 * touch at a given x. The asserted colours and counts depend on the bundled asset images.
 */
package com.welrovex.phtosuiit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.welrovex.phtosuiit.fragments.RHPSC_TextEditorDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Runs the app as a user would: launched from its launcher activity, driven through its views.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // setup() drives the activity through create, start and resume and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Runs work posted during startup, such as pager and grid layout, before a test inspects
        // views.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    RecyclerView page(int position) {
        ViewPager pager = activity.findViewById(R.id.vp_categories);
        pager.setCurrentItem(position);
        idle();
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>"; a page
        // that is not attached gives null, and the next line then throws.
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_categories + ":" + position);
        return (RecyclerView) page.getView();
    }

    static int centrePixel(View cell) {
        Bitmap sticker = ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
        return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
    }

    @Test
    public void startShowsFirstCategoryThreeToARow() {
        RecyclerView grid = page(0);
        assertEquals(3, grid.getChildCount());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Compares against a third of the display width, using the same integer division as the
        // adapter.
        assertEquals(width / 3, grid.getChildAt(0).getWidth());
        assertEquals(Color.rgb(156, 39, 176), centrePixel(grid.getChildAt(0)));
        System.out.println("MainActivity started: " + grid.getChildCount() + " stickers in the masks grid");
    }

    @Test
    public void otherCategoryListsItsFolderAndTapShowsSticker() {
        RecyclerView grid = page(3);
        assertEquals(3, grid.getChildCount());
        assertEquals(Color.rgb(244, 67, 54), centrePixel(grid.getChildAt(1)));
        grid.getChildAt(1).performClick();
        ImageView shown = activity.findViewById(R.id.iv_sticker);
        // assertSame checks that the listener got the cell's own Bitmap object, not a second
        // decode.
        assertSame(((BitmapDrawable) ((ImageView) grid.getChildAt(1)).getDrawable()).getBitmap(),
                ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }

    RHPSC_TextEditorDialogFragment editor() {
        idle();
        // Idle first so pending show or dismiss transactions have run; null means the dialog is
        // gone.
        return (RHPSC_TextEditorDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(RHPSC_TextEditorDialogFragment.TAG);
    }

    View openNewEditor() {
        activity.findViewById(R.id.btn_add_text).performClick();
        return editor().getView();
    }

    static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is sent, so the view must act on the press alone.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, view.getHeight() / 2f, 0));
    }

    @Test
    public void textStickerIsTypedColouredFinishedAndEdited() {
        View dialog = openNewEditor();
        EditText text = dialog.findViewById(R.id.add_text_edit_text);
        assertTrue(text.isFocused());
        assertEquals(Color.WHITE, text.getCurrentTextColor());
        // Virtual-keyboard key events type "Hi" as real key presses would.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("Hi".toCharArray())) {
            text.dispatchKeyEvent(key);
        }
        View colours = dialog.findViewById(R.id.colorSlider);
        // x = 2.5 of 9 band widths maps to 2.5 * 9 / 9 = 2.5, truncated to band 2, which is red in
        // the bar's colour list.
        touch(colours, colours.getWidth() * 2.5f / 9);
        assertEquals(Color.RED, text.getCurrentTextColor());
        RecyclerView fonts = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        // Taps the third font; idle lets the rebind caused by the tap run before selection is
        // checked.
        fonts.findViewHolderForAdapterPosition(2).itemView.performClick();
        idle();
        assertSame(activity.fontttf_arr.get(2), text.getTypeface());
        assertTrue(fonts.findViewHolderForAdapterPosition(2).itemView.isSelected());
        assertFalse(fonts.findViewHolderForAdapterPosition(0).itemView.isSelected());

        // Registers an external storage root so that Done has somewhere to write its JPEG.
        File storage = ShadowEnvironment.addExternalDir("storage/emulated/0");
        dialog.findViewById(R.id.add_text_done_tv).performClick();
        assertNull(editor());
        // Done is expected to leave exactly one decodable image under this app-specific media
        // folder.
        File folder = new File(storage, "Android/media/com.welrovex.phtosuiit/Stickers/temp");
        File[] jpegs = folder.listFiles();
        assertEquals(1, jpegs.length);
        assertNotNull(BitmapFactory.decodeFile(jpegs[0].getPath()));
        ImageView sticker = activity.findViewById(R.id.iv_text_sticker);
        assertEquals(View.VISIBLE, sticker.getVisibility());
        assertNotNull(sticker.getDrawable());

        // Reopens the editor seeded from the values saved in onDone.
        sticker.performClick();
        dialog = editor().getView();
        text = dialog.findViewById(R.id.add_text_edit_text);
        assertEquals("Hi", text.getText().toString());
        // The cursor is placed after the restored text, at 2 for "Hi".
        assertEquals(2, text.getSelectionStart());
        assertEquals(Color.RED, text.getCurrentTextColor());
        assertSame(activity.fontttf_arr.get(2), text.getTypeface());
        fonts = dialog.findViewById(R.id.add_text_color_picker_recycler_view);
        assertTrue(fonts.findViewHolderForAdapterPosition(2).itemView.isSelected());
    }

    @Test
    public void doneWithEmptyTextToastsAndStaysOpen() {
        openNewEditor().findViewById(R.id.add_text_done_tv).performClick();
        // With nothing typed, Done shows this toast instead of closing.
        assertEquals("Edit text value is empty", ShadowToast.getTextOfLatestToast());
        assertNotNull(editor());
    }

    @Test
    public void closeDismissesEditor() {
        openNewEditor().findViewById(R.id.close_text_selection_dialog).performClick();
        assertNull(editor());
    }

    @Test
    public void recreatingWithEditorOpenClosesItAndKeepsTheAppWorking() {
        openNewEditor();
        // The recreated activity's onCreate removes the editor the FragmentManager restored, and a
        // new one can still be opened afterwards.
        activity = controller.recreate().get();
        assertNull(editor());
        assertNotNull(openNewEditor());
    }

    @Test
    public void imgDrawableFromFileIsNullForMissingFile() {
        // A path with no asset behind it yields null rather than throwing.
        assertNull(new RHPSC_TextEditorDialogFragment(activity, activity.fontttf_arr)
                .ImgDrawableFromFile(activity.getResources(), "missing.png", null));
    }
}
