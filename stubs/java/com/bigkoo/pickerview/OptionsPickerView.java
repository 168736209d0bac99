// Stands in for com.bigkoo.pickerview.OptionsPickerView (Bigkoo's Android-PickerView, served by no
// registry): one wheel of items with an optional label after each, confirmed in a dialog. Only what
// the app calls (one level of items), written from its callers.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;

public class OptionsPickerView<T> extends BasePickerView {
    private ArrayList<T> optionsItems;
    private String label;
    private int selected;
    private NumberPicker wheel;
    private OnOptionsSelectListener optionsSelectListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        super(context);
    }

    public void setPicker(ArrayList<T> optionsItems) {
        this.optionsItems = optionsItems;
    }

    public void setLabels(String label) {
        this.label = label;
    }

    /** Every caller passes false: the wheel never wraps. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    /** Opens the dialog on the item picked last time. */
    public void show() {
        String[] texts = new String[optionsItems.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = label == null ? String.valueOf(optionsItems.get(i)) : optionsItems.get(i) + label;
        }
        LinearLayout wheels = new LinearLayout(context);
        wheel = newWheel(wheels, texts, 0, texts.length - 1, selected);
        showDialog(wheels);
    }

    @Override
    protected void onSubmit() {
        selected = wheel.getValue();
        optionsSelectListener.onOptionsSelect(selected, 0, 0);
    }
}
