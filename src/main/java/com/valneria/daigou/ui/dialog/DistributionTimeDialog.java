/*
 * Two-wheel picker shown in a bottom AnimatedDialog: the first wheel lists keys, and the second
 * lists the strings mapped to the chosen key. The constructor finds views, wires listeners and,
 * only if checkData accepts the map, fills the wheels and shows itself; bad data gets a toast and
 * nothing is shown. Turning the first wheel reloads the second through FirstWheelChangeListener,
 * and ok passes both values and indexes to the TimeSelectedListener before dismissing.
 */
package com.valneria.daigou.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.daigou.R;
import com.valneria.daigou.ui.widgets.wheelview.WheelAdapter;
import com.valneria.daigou.ui.widgets.wheelview.WheelView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择配送时间的dialog
 */
public class DistributionTimeDialog {

    private Context mContext;
    private AnimatedDialog dialog;
    private View mView;

    private WheelView firstWheel, secondWheel;
    private WheelAdapter<String> firstAdapter;
    private int initialFirstIndex, initialSecondIndex;
    /**
     * Maps each first-wheel value to its second-wheel list, and also holds the first list itself
     * under extra_list_key.
     */
    private HashMap<String, ArrayList<String>> secondItemsMap;
    private ArrayList<String> firstItems;

    private TextView titleView;

    public DistributionTimeDialog(Context context, HashMap<String, ArrayList<String>> secondItemsMap, View userView, int initialFirstIndex, int initialSecondIndex) {
        mContext = context;
        // A caller's view needs the wheel and ok button ids; the title and cancel views may be
        // absent, as setTitle and bindEvents check them.
        if (userView == null) {
            userView = LayoutInflater.from(context).inflate(R.layout.dialog_select_distribution_time, null);
        }
        mView = userView;
        this.initialFirstIndex = initialFirstIndex;
        this.initialSecondIndex = initialSecondIndex;
        // findViews runs first: bindEvents and setupWheels use the views it assigns.
        findViews();
        bindEvents();
        if (checkData(secondItemsMap)) {
            setupWheels();
        }
    }

    private void bindEvents() {

        firstWheel.addChangingListener(new FirstWheelChangeListener(this));

        okButton.setOnClickListener(new CompleteClickListener(this));
        if (cancelButton != null) cancelButton.setOnClickListener(new CancelClickListener(this));
    }

    private boolean checkData(HashMap<String, ArrayList<String>> secondItemsMap) {
        // A null map, or a missing or empty first list, shows a toast and returns false, so
        // nothing is set up or shown.
        boolean result = false;
        if (secondItemsMap == null) {
            Toast.makeText(mContext, "暂无数据！", Toast.LENGTH_SHORT).show();
        } else {
            this.secondItemsMap = secondItemsMap;
            // the first wheel's items are stored in the map under this key
            firstItems = secondItemsMap.get("extra_list_key");
            result = !(firstItems == null || firstItems.size() == 0);
            if (!result) {
                Toast.makeText(mContext, "暂无数据！", Toast.LENGTH_SHORT).show();
            }
        }
        return result;
    }

    private void findViews() {
        titleView = (TextView) mView.findViewById(R.id.tv_title);
        cancelButton = (Button) mView.findViewById(R.id.btn_cancel);
        okButton = (Button) mView.findViewById(R.id.btn_ok);
        firstWheel = (WheelView) mView.findViewById(R.id.dialog_wheelView_first);
        secondWheel = (WheelView) mView.findViewById(R.id.dialog_wheelView_second);
        // Default even split: 5/(5+5) = 0.5 of the screen width to each wheel.
        setWidthRatio(5, 5);
    }

    /**
     * Sets the first wheel, second wheel width ratio.
     */
    public void setWidthRatio(int first, int second) {
        // Widths come from the full screen width. Example: (2, 3) on 1080 px gives a ratio of 0.4,
        // so 432 px and 648 px; (0, 0) gives NaN, and both widths cast to 0.
        int widthScreen = mContext.getResources().getDisplayMetrics().widthPixels;
        float ratioFirst = first / (float) (first + second);
        LinearLayout.LayoutParams firstLayout = new LinearLayout.LayoutParams((int) (widthScreen * ratioFirst), LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams secondLayout = new LinearLayout.LayoutParams((int) (widthScreen * (1 - ratioFirst)), LinearLayout.LayoutParams.WRAP_CONTENT);
        firstWheel.setLayoutParams(firstLayout);
        secondWheel.setLayoutParams(secondLayout);
    }

    private Button cancelButton, okButton;

    private void setupWheels() {
        firstAdapter = new WheelAdapter<>(firstItems);
        firstWheel.setAdapter(firstAdapter);
        // Applies the constructor's indexes, then shows the dialog.
        selectItems(initialFirstIndex, initialSecondIndex);
        show();
    }


    /**
     * Set wheel title
     *
     * @param title
     */
    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Select the first and second items
     *
     * @param indexFirst  the index should choose from first wheel
     * @param indexSecond the index should choose from second wheel
     */
    public void selectItems(int indexFirst, int indexSecond) {
        int firstIndex = indexFirst;
        // An index past the last item falls back to 0.
        if (firstItems.size() <= indexFirst) {
            firstIndex = 0;
        }
        firstWheel.setCurrentItem(firstIndex);
        String key = firstWheel.getCurrentItemValue();
        // Looked up by the first wheel's displayed value, not its index; a missing key gives an
        // empty second wheel.
        ArrayList<String> secondItems = secondItemsMap.get(key);
        if (secondItems == null) {
            secondItems = new ArrayList<>();
        }
        secondWheel.setAdapter(new WheelAdapter<>(secondItems));
        // indexSecond is passed through as given, with no fallback to 0.
        secondWheel.setCurrentItem(indexSecond);
    }

    /**
     * the on complete button clicked
     */
    public void complete() {
        // Read before dismiss(), so the reported indexes and values are those on screen at the
        // click.
        int selectedFirst = firstWheel.getCurrentItem();
        int selectedSecond = secondWheel.getCurrentItem();

        String valueFirst = firstWheel.getCurrentItemValue();
        String valueSecond = secondWheel.getCurrentItemValue();

        // Without a listener, ok only closes the dialog.
        if (mSelectedListener != null) {
            mSelectedListener.onTimeSelected(valueFirst, valueSecond, selectedFirst, selectedSecond);
        }

        dismiss();
    }


    public void show() {
        // Built on the first show and reused; show() comes before setAnimatedView so the dialog's
        // root exists when the view is added. Later calls replay the show animation.
        if (dialog == null) {
            dialog = new AnimatedDialog(mContext);
            dialog.show();
            dialog.setAnimatedView(mView);
        } else {
            dialog.show();
        }
    }


    public void dismiss() {
        // Does nothing before the first show, when no dialog exists yet.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TimeSelectedListener mSelectedListener;

    public void setOnSelectedListener(TimeSelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

}
