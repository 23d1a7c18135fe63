/*
 * Full-screen dialog that lets the user enter or edit sticker text with a chosen font and color,
 * then turns the text into an image. The caller passes the current text, color, font index and
 * font list, and registers a TextEditor through setOnTextEditorListener. onViewCreated wires up
 * the font list, color slider and close button, fills the edit field from those values and opens
 * the keyboard. The done button snapshots the edit field into a bitmap and writes it as a JPEG
 * under the app's external media folder. It then reports the text, color, typeface and a drawable
 * of the bitmap to the listener.
 */
package com.welrovex.phtosuiit.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welrovex.phtosuiit.R;
import com.welrovex.phtosuiit.TextViewOutline;
import com.welrovex.phtosuiit.adapters.RHPSC_FontAdapter;
import com.welrovex.phtosuiit.interfaces.RHPSC_FontInterface;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

public class RHPSC_TextEditorDialogFragment extends DialogFragment {
    public static final String TAG = RHPSC_TextEditorDialogFragment.class.getSimpleName();
    public static final String EXTRA_INPUT_TEXT = "extra_input_text";
    public static final String EXTRA_TEXT_TTF_NUMBER = "extra_text_ttf_number";
    public static final String EXTRA_COLOR_CODE = "extra_color_code";
    ImageView close_text_selection_dialog;
    private TextViewOutline mAddTextEditText;
    private TextView mAddTextDoneTextView;
    private InputMethodManager mInputMethodManager;
    // White without alpha
    private int mColorCode = 0xFFFFFF;
    /**
     * Index into fontttf_arr of the font the dialog opens with; it is also passed to the font
     * adapter and scrolled to.
     */
    private int mFontttf;
    private TextEditor mTextEditor;
    private RecyclerView rv_font;
    /**
     * Set only by ImgDrawableFromFile.
     */
    Drawable imageDrawable = null;
    Context mContext;
    private String sticker_text;
    private int font_color;
    private int final_font_ttf;
    ArrayList<Typeface> fontttf_arr;

    /**
     * Used to edit an existing sticker; final_font_ttf must be a valid index into fontttf_arr
     * because onViewCreated looks it up directly.
     */
    public RHPSC_TextEditorDialogFragment(Context mContext, String sticker_text, int font_color, int final_font_ttf, ArrayList<Typeface> fontttf_arr) {
        this.mContext = mContext;
        this.sticker_text = sticker_text;
        this.font_color = font_color;
        this.final_font_ttf = final_font_ttf;
        this.fontttf_arr = fontttf_arr;

    }
    /**
     * Used for a new sticker. sticker_text stays null and final_font_ttf stays 0, so onViewCreated
     * starts with the first font and opaque white text.
     */
    public RHPSC_TextEditorDialogFragment(Context mContext, ArrayList<Typeface> fontttf_arr) {
        this.mContext=mContext;
        this.fontttf_arr=fontttf_arr;
        this.font_color=Color.WHITE;
    }

    /**
     * Used by the fragment manager to recreate the dialog. Fonts and listener are not saved, so
     * the host closes a recreated dialog.
     */
    public RHPSC_TextEditorDialogFragment() {
    }

    /**
     * Receives the finished text, its color, its typeface and a drawable of the rendered field. It
     * is called only when the text is non-empty and a listener has been set.
     */
    public interface TextEditor {
        void onDone(String inputText, int colorCode, Typeface currentTypeface, Drawable imageDrawable);
    }


    @Override
    public void onStart() {
        super.onStart();

        // Stretches the dialog window to the whole screen and clears the default dialog background
        // so that the layout's own background shows.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }


    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.add_text_dialog_full, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mAddTextEditText = view.findViewById(R.id.add_text_edit_text);
        close_text_selection_dialog = view.findViewById(R.id.close_text_selection_dialog);
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mAddTextDoneTextView = view.findViewById(R.id.add_text_done_tv);
        rv_font = view.findViewById(R.id.add_text_color_picker_recycler_view);
        // Attaches a horizontal layout manager and a first adapter; that adapter is replaced
        // further down once the starting font index is known.
        setFontRecyclerview();
        ColorSeekBar colorSeekBar = view.findViewById(R.id.colorSlider);

        // Each slider move recolors both the text and the cursor and stores the color, which the
        // done button later reads back from the field.
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            @Override
            public void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color) {
                mColorCode = color;
                mAddTextEditText.setTextColor(color);
                setCursorDrawableColor(mAddTextEditText, mColorCode);

            }

        });

        close_text_selection_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                dismiss();

            }
        });


        // Focuses the field and forces the keyboard open so the user can start typing at once.
        mAddTextEditText.requestFocus();
        mAddTextEditText.setFocusable(true);
        mInputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);


        // Starting values come from the constructor; for a new sticker sticker_text is null, and
        // setText(null) leaves the field empty.
        mAddTextEditText.setText(sticker_text);
        mColorCode = font_color;
        mFontttf = final_font_ttf;


        // Places the cursor after any existing text.
        mAddTextEditText.setSelection(mAddTextEditText.getText().length());
        setCursorDrawableColor(mAddTextEditText, mColorCode);
        mAddTextEditText.setTextColor(mColorCode);
        mAddTextEditText.setFocusable(true);
        // Moves the slider to the starting color so that the slider and the text agree.
        colorSeekBar.setColor(mColorCode);
        // The font list must hold an entry at mFontttf, so it needs at least one font even for a
        // new sticker, which uses index 0.
        mAddTextEditText.setTypeface(fontttf_arr.get(mFontttf));


        // Unlike the adapter from setFontRecyclerview, this one receives the starting font index.
        RHPSC_FontAdapter RHPSC_fontAdapter = new RHPSC_FontAdapter(getActivity(), fontttf_arr, fontInterface, mFontttf);
        rv_font.setAdapter(RHPSC_fontAdapter);
        rv_font.getAdapter().notifyDataSetChanged();
        rv_font.scrollToPosition(mFontttf);


        // While the field has focus the activity keeps the keyboard visible; when focus leaves,
        // the keyboard is hidden using the window token of the dialog's root view.
        mAddTextEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                } else {
                    mInputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }


            }
        });


        mAddTextDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty field only shows a toast and keeps the dialog open.
                if (mAddTextEditText.getText().toString().length() != 0) {
                    mInputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    dismiss();
                    String inputText = mAddTextEditText.getText().toString();


                    // Color and typeface are read back from the field, so they reflect the last
                    // slider change or font tap, or the starting values if nothing changed.
                    int colorCode = mAddTextEditText.getCurrentTextColor();

                    Typeface currentTypeface = mAddTextEditText.getTypeface();
                    // The drawing cache renders the field as it appears on screen, with its text,
                    // font and color, into a bitmap; caching is switched off again once the bitmap
                    // has been made.
                    mAddTextEditText.setDrawingCacheEnabled(true);
                    mAddTextEditText.buildDrawingCache(true);
                    Bitmap bitmap = Bitmap.createBitmap(mAddTextEditText
                            .getDrawingCache());
                    mAddTextEditText.setDrawingCacheEnabled(false);
                    Canvas canvas = new Canvas(bitmap);
                    // Uses the first external media directory whose path lies under the primary
                    // shared storage media folder. If none matches, it falls back to that folder
                    // plus the package name, which is created if missing.
                    File[] file_folder_img = getActivity().getExternalMediaDirs();
                    File file_image_temp = new File("/storage/emulated/0/Android/media/" + getActivity().getPackageName() + "/");

                    if (file_image_temp.exists() == false) {
                        file_image_temp.mkdirs();
                    }

                    File f_temp = file_image_temp;
                    for (File f : file_folder_img
                    ) {


                        if (f.getAbsolutePath().contains("/storage/emulated/0/Android/media/")) {
                            f_temp = f;
                            break;
                        }


                    }

                    // Images go into a subfolder named by the folder_name and temp_folder_name
                    // strings, created on demand. Each file is named by the current time in
                    // milliseconds plus .jpg.
                    File file_image = new File(f_temp.getAbsolutePath() + "/" + getResources().getString(R.string.folder_name) + "/" + getResources().getString(R.string.temp_folder_name) + "/");
                    if (file_image.exists() == false) {
                        file_image.mkdirs();
                    }

                    File file_final_image = new File(file_image + "/" + System.currentTimeMillis() + ".jpg");
                    // try-with-resources closes the stream. A write failure is only printed, and
                    // the listener is still called with the in-memory bitmap.
                    try (OutputStream fOut = new FileOutputStream(file_final_image)) {
                        canvas.drawBitmap(bitmap, 0, 0, null);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Log.d("imagesticker", bitmap + "bit");
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                    // The listener is skipped when none has been registered; the dialog has
                    // already been dismissed at this point.
                    if (!TextUtils.isEmpty(inputText) && mTextEditor != null) {
                        Log.d("imagesticker", bitmapDrawable + "bitD");
                        mTextEditor.onDone(inputText, colorCode, currentTypeface, bitmapDrawable);
                    }
                } else {

                    Toast.makeText(getActivity(), "Edit text value is empty", Toast.LENGTH_SHORT).show();

                }


            }
        });

    }


    /**
     * Loads an image from a fixed directory plus path, wraps it in a drawable and also stores that
     * drawable in imageDrawable. Returns null when the file does not exist or cannot be decoded.
     */
    public Drawable ImgDrawableFromFile(Resources res, String path, Bitmap bitmap) {
        File imgFile = new File("/data/data/yourpkgname/app_my_sub_dir/images/" + path);
        if (imgFile.exists()) {
            Bitmap bitmapFile = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            if (bitmapFile != null) {
                return imageDrawable = new BitmapDrawable(res, bitmapFile);
            }
        }
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the activity's soft input mode, which the focus listener set to always visible.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("in_fragment", "pause");

    }

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Must be called before the user taps done for the result to reach the caller; otherwise done
     * only saves the image and closes the dialog.
     */
    public void setOnTextEditorListener(TextEditor textEditor) {
        mTextEditor = textEditor;
    }

    public void setFontRecyclerview() {

        LinearLayoutManager linearlayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        rv_font.setLayoutManager(linearlayoutmanager);
        // This adapter has no starting font index; onViewCreated replaces it once the index is
        // known.
        RHPSC_FontAdapter RHPSC_fontAdapter = new RHPSC_FontAdapter(getActivity(), fontttf_arr, fontInterface);
        rv_font.setAdapter(RHPSC_fontAdapter);
    }


    /**
     * Tints the text cursor by reading and writing private TextView and Editor fields through
     * reflection. It reads the cursor drawable resource id, loads that drawable and applies the
     * color with a SRC_IN filter. On Android P and later it writes one drawable to
     * mDrawableForCursor; on older versions it writes a two-element array to mCursorDrawable. Any
     * failure, such as a field missing on a given version, is logged as a warning and leaves the
     * cursor as it was.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);

            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);

            Class<?> clazz = editor.getClass();

            Resources res = editText.getContext().getResources();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {

                Field fCursorDrawable = clazz.getDeclaredField("mDrawableForCursor");
                fCursorDrawable.setAccessible(true);

                Drawable drawable = res.getDrawable(mCursorDrawableRes);
                drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);

                fCursorDrawable.set(editor, drawable);
            } else {
                Field fCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
                fCursorDrawable.setAccessible(true);
                Drawable[] drawables = {res.getDrawable(mCursorDrawableRes), res.getDrawable(mCursorDrawableRes)};
                drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
                fCursorDrawable.set(editor, drawables);
            }

        } catch (Throwable e) {
            Log.w(TAG, e);
        }
    }

    /**
     * A font tap changes only the field's typeface and redraws the list; the done button reads the
     * typeface back from the field.
     */
    public RHPSC_FontInterface fontInterface = new RHPSC_FontInterface() {


        @Override
        public void fontclicked(int position) {


            mAddTextEditText.setTypeface(fontttf_arr.get(position));
            rv_font.getAdapter().notifyDataSetChanged();


        }


    };


}
