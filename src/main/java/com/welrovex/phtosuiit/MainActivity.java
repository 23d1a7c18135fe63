/*
 * Hosts a pager of six sticker category pages and two image views. A tap in a category grid
 * reaches onSnapListener, which shows that bitmap in iv_sticker, and the add-text button opens a
 * new text editor dialog. When the editor finishes, onDone keeps the text, colour and font index
 * and shows the rendered drawable in iv_text_sticker. Tapping that view reopens the editor with
 * those saved values. The editor is built with fontttf_arr, so font indices passed to and from it
 * refer to this list.
 */
package com.welrovex.phtosuiit;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.welrovex.phtosuiit.fragments.RHPSC_Sticker_Selection_Fragment;
import com.welrovex.phtosuiit.fragments.RHPSC_TextEditorDialogFragment;
import com.welrovex.phtosuiit.interfaces.RHPSC_GetSnapListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Launcher: the six sticker categories in a pager, the picked sticker, and the text sticker made
 * in RHPSC_TextEditorDialogFragment, which a tap opens again for editing.
 */
public class MainActivity extends FragmentActivity implements RHPSC_GetSnapListener, RHPSC_TextEditorDialogFragment.TextEditor {

    /**
     * Order matters: a position in this list is what the editor and the font list exchange, so
     * reordering changes which font a saved index means.
     */
    ArrayList<Typeface> fontttf_arr = new ArrayList<>(Arrays.asList(Typeface.DEFAULT, Typeface.DEFAULT_BOLD,
            Typeface.SERIF, Typeface.MONOSPACE, Typeface.create(Typeface.SANS_SERIF, Typeface.ITALIC)));
    ImageView iv_sticker;
    ImageView iv_text_sticker;
    private String sticker_text;
    private int font_color;
    /**
     * Index into fontttf_arr of the last finished font, 0 before any onDone; indexOf gives -1 for
     * a typeface not in the list.
     */
    private int final_font_ttf;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A text editor recreated after rotation or process death has lost its fonts and listener.
        Fragment restoredEditor = getSupportFragmentManager().findFragmentByTag(RHPSC_TextEditorDialogFragment.TAG);
        if (restoredEditor != null) {
            // commitNow removes it at once instead of queuing, so it is gone before the pager and
            // buttons are set up.
            getSupportFragmentManager().beginTransaction().remove(restoredEditor).commitNow();
        }
        setContentView(R.layout.activity_main);
        iv_sticker = findViewById(R.id.iv_sticker);
        iv_text_sticker = findViewById(R.id.iv_text_sticker);
        ViewPager vp_categories = findViewById(R.id.vp_categories);
        // Only the visible page is resumed; each page is a new fragment built from its position.
        vp_categories.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return RHPSC_Sticker_Selection_Fragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Positions 0 to 5 are what newInstance receives.
                return 6;
            }
        });
        findViewById(R.id.btn_add_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextEditor(new RHPSC_TextEditorDialogFragment(MainActivity.this, fontttf_arr));
            }
        });
        iv_text_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTextEditor(new RHPSC_TextEditorDialogFragment(MainActivity.this, sticker_text, font_color, final_font_ttf, fontttf_arr));
            }
        });
    }

    private void showTextEditor(RHPSC_TextEditorDialogFragment textEditorDialogFragment) {
        // Set before show so the dialog can report onDone; a system-recreated editor skips this
        // step, which is why onCreate removes it.
        textEditorDialogFragment.setOnTextEditorListener(this);
        textEditorDialogFragment.show(getSupportFragmentManager(), RHPSC_TextEditorDialogFragment.TAG);
    }

    @Override
    public void onSnapListener(Bitmap sticker) {
        iv_sticker.setImageBitmap(sticker);
    }

    @Override
    public void onDone(String inputText, int colorCode, Typeface currentTypeface, Drawable imageDrawable) {
        sticker_text = inputText;
        font_color = colorCode;
        final_font_ttf = fontttf_arr.indexOf(currentTypeface);
        iv_text_sticker.setImageDrawable(imageDrawable);
        iv_text_sticker.setVisibility(View.VISIBLE);
    }
}
