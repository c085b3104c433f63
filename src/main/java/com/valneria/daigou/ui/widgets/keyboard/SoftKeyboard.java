package com.valneria.daigou.ui.widgets.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.valneria.daigou.R;

/**
 * Number pad that types a quantity into an EditText, up to a maximum. Enter confirms through
 * OnOkClick, cancel puts back the text the field had when the pad opened; both then close the
 * window the pad is shown in, as the Back key would.
 */
public class SoftKeyboard implements View.OnClickListener {
    /**
     * A key's index in this array is the digit it types: DIGIT_KEYS[7] types 7.
     */
    private static final int[] DIGIT_KEYS = {R.id.keyboard_btn0, R.id.keyboard_btn1, R.id.keyboard_btn2,
            R.id.keyboard_btn3, R.id.keyboard_btn4, R.id.keyboard_btn5, R.id.keyboard_btn6, R.id.keyboard_btn7,
            R.id.keyboard_btn8, R.id.keyboard_btn9};

    private final View view;
    private final EditText editText;
    private final int max;
    private final OnOkClick okClick;
    private final String originalText;
    /**
     * The first digit replaces the shown quantity; later digits are appended.
     */
    private boolean typed;

    public interface OnOkClick {
        void onOkClick();
    }

    /**
     * Listener of a number pad input: confirmed, or cancelled with the text to put back.
     */
    public interface InputDialogListener {
        void onConfirm();

        void onCancel(String result, boolean isChanged);
    }

    public SoftKeyboard(Context context, EditText editText, int max, OnOkClick okClick) {
        this.editText = editText;
        this.max = max;
        this.okClick = okClick;
        // Taken once, when the pad is built. Cancel and an empty enter both restore this text.
        originalText = editText.getText().toString();
        view = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
        for (int id : DIGIT_KEYS) {
            view.findViewById(id).setOnClickListener(this);
        }
        view.findViewById(R.id.keyboard_del).setOnClickListener(this);
        view.findViewById(R.id.tv_keyboard_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_keyboard_enter).setOnClickListener(this);
    }

    public View getView() {
        return view;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String text = editText.getText().toString();
        if (id == R.id.tv_keyboard_cancel) {
            editText.setText(originalText);
            close();
        } else if (id == R.id.tv_keyboard_enter) {
            // If the field is empty, the original text is put back before okClick runs, so the
            // callback sees that text and not an empty field.
            if (text.length() == 0) {
                editText.setText(originalText);
            }
            if (okClick != null) {
                okClick.onOkClick();
            }
            close();
        } else if (id == R.id.keyboard_del) {
            // Delete also counts as typing, so the next digit is appended to what is left.
            typed = true;
            if (text.length() > 0) {
                editText.setText(text.substring(0, text.length() - 1));
            }
        } else {
            for (int i = 0; i < DIGIT_KEYS.length; i++) {
                if (DIGIT_KEYS[i] == id) {
                    // Example with max 50 and 5 shown: pressing 3 gives 3, then 8 gives 38, then 1
                    // gives 381, which is shown as 50.
                    text = (typed ? text : "") + i;
                    typed = true;
                    // Leading zeros are dropped and the quantity never goes over max.
                    long value = Long.parseLong(text);
                    editText.setText(String.valueOf(Math.min(value, max)));
                }
            }
        }
        // The cursor goes to the end after every key, including cancel and enter.
        editText.setSelection(editText.getText().length());
    }

    /**
     * Closes the window that holds the pad (its popup) the way the Back key does.
     */
    private void close() {
        View root = view.getRootView();
        // A view with no parent is its own root. In that case no Back event is sent.
        if (root != view) {
            // Both down and up are sent, as a real Back press sends both.
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }
}
